/*
 * Supplies the item views for a scrolling indicator strip of picked members and departments, drawn
 * from one mixed list of OrgColleaguesEntity and OrganizationStructureEntity objects. A flag fixed
 * at construction chooses between a compact avatar with a delete button, which hands the entry to
 * an OnItemDeleteListener, and a larger cell with a name and, for departments, a struck-through
 * list of excluded names. When an entry arrives without a name, getView asks a remote service for
 * it. The callback either fills the name in or drops the entry, then refreshes the strip so
 * getView runs again. Every cell gets one shared fixed size.
 */
package com.android.ayplatform.activity.organizationstructure.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.android.ayplatform.proce.interfImpl.AccountInfoServieImpl;
import com.android.ayplatform.proce.interfImpl.OrganizationStructureServiceImpl;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.android.ayplatform.view.TabsVIewPager.indicator.Indicator;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.entity.User;
import com.galveza.utils.DensityUtil;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动显示选择部门用户的adapter
 */
public class DisplayScrollAdapter extends Indicator.IndicatorAdapter {
    Context context;
    /**
     * Raw list mixing OrgColleaguesEntity and OrganizationStructureEntity items; an element of any
     * other type yields a cell with nothing bound to it. The async callbacks remove items from it
     * in place.
     */
    List list;
    /**
     * Cell height and width in pixels, converted from 70 dp and 55 dp in the constructors.
     */
    int height = 0;
    int width = 0;
    /**
     * One LayoutParams instance built from width and height and set on every cell, so all cells
     * share the same size.
     */
    LinearLayout.LayoutParams params;
    /**
     * Fixed for the adapter's lifetime. Both getView branches cast a recycled view's tag to their
     * own holder class, so one adapter must only ever use one of the two layouts.
     */
    private boolean isQuickSelectMember = false;

    /**
     * Builds the adapter in the larger name-cell mode.
     */
    public DisplayScrollAdapter(Context context) {
        this.context = context;
        height = DensityUtil.dip2px(context, 70);
        width = DensityUtil.dip2px(context, 55);
        list = new ArrayList<>();
        params = new LinearLayout.LayoutParams(width, height);
    }


    public DisplayScrollAdapter(Context context, boolean isQuickSelectMember) {
        this.context = context;
        this.isQuickSelectMember = isQuickSelectMember;
        height = DensityUtil.dip2px(context, 70);
        width = DensityUtil.dip2px(context, 55);
        list = new ArrayList<>();
        params = new LinearLayout.LayoutParams(width, height);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    private OnItemDeleteListener onItemDeleteListener;

    /**
     * Replaces the backing list by reference without refreshing; pending lookups later remove
     * entries from whichever list is set when their response arrives.
     */
    public void setList(List list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isQuickSelectMember){
            MemberSelectorHolder memberSelectorHolder;
            // The holder is stored as the view's tag so that a recycled view skips the
            // findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_new_member_selector, null);
                memberSelectorHolder = new MemberSelectorHolder();
                memberSelectorHolder.userAvatar = convertView.findViewById(R.id.item_user_avatar);
                memberSelectorHolder.userAvatarDel = convertView.findViewById(R.id.item_user_avatar_del);
                convertView.setTag(memberSelectorHolder);
            } else {
                memberSelectorHolder = (MemberSelectorHolder) convertView.getTag();
            }
            Object o = list.get(position);
            if (o instanceof OrgColleaguesEntity){
                OrgColleaguesEntity orgColleaguesEntity = (OrgColleaguesEntity) o;
                String url = LoadAvatarUtils.getLoadAvatarUrl(orgColleaguesEntity.getId());
                memberSelectorHolder.userAvatar.setImageUriWithHttp(url);

                // A fresh listener is set on every bind so the button reports the entry shown now,
                // not the one from an earlier bind.
                memberSelectorHolder.userAvatarDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemDeleteListener != null) {
                            onItemDeleteListener.onDelete(((OrgColleaguesEntity) o));
                        }
                    }
                });
            }else if (o instanceof OrganizationStructureEntity){
                // Department entries only get the group icon. Any delete listener from an earlier
                // bind is cleared here.
                memberSelectorHolder.userAvatar.setImageUriWithRes(R.drawable.chat_group);
                memberSelectorHolder.userAvatarDel.setOnClickListener(null);
            }
            convertView.setLayoutParams(params);
        }else {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.view_orgui, null);
                holder = new ViewHolder();
                holder.orguiImageView = (FbImageView) convertView.findViewById(R.id.orgui_ImageView);
                holder.orguiBlacklist = (LinearLayout) convertView.findViewById(R.id.orgui_blacklist);
                holder.orguiwhiteName = (TextView) convertView.findViewById(R.id.orgui_whiteName);
                holder.orguiBlackName = (TextView) convertView.findViewById(R.id.orgui_blackName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Any exception while binding is printed, and the view is still returned with whatever
            // content it already had.
            try {
                Object o = list.get(position);

                if (o instanceof OrgColleaguesEntity) {
                    OrgColleaguesEntity colleaguesEntity = (OrgColleaguesEntity) o;
                    List<String> name = colleaguesEntity.getName();
                    // With an empty or null name list, the name text stays as the recycled view
                    // left it until the lookup's callback triggers a rebind.
                    if (name != null && name.size() > 0) {

                        holder.orguiBlacklist.setVisibility(View.GONE);
                        holder.orguiwhiteName.setText(name.get(name.size() - 1));
                    } else {
                        getUserInfo(null, colleaguesEntity);
                    }
                    // Colleague cells never show the excluded-names row, whichever branch ran
                    // above.
                    holder.orguiBlacklist.setVisibility(View.GONE);

                    String url = LoadAvatarUtils.getLoadAvatarUrl(colleaguesEntity.getId());

                    holder.orguiImageView.setImageUriWithHttp(url);
                } else if (o instanceof OrganizationStructureEntity) {
                    OrganizationStructureEntity structureEntity = (OrganizationStructureEntity) o;
                    // Brackets are stripped from the toString form, so names [X, Y] show as "X,
                    // Y", drawn with strike-through.
                    if (structureEntity.getBlackList() != null && structureEntity.getBlackList().size() > 0) {
                        holder.orguiBlacklist.setVisibility(View.VISIBLE);
                        holder.orguiBlackName.setText(structureEntity.getBlackNames().toString().replace("[", "").replace("]", ""));
                        holder.orguiBlackName.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        holder.orguiBlacklist.setVisibility(View.GONE);
                    }
                    // The name is set even when empty; an empty name then starts a lookup that
                    // later fills it in or drops the entry.
                    holder.orguiwhiteName.setText(structureEntity.getName());
                    holder.orguiImageView.setImageUriWithRes(R.drawable.chat_group);
                    if (TextUtils.isEmpty(structureEntity.getName())) {
                        getDepartmentInfo(null, structureEntity);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            convertView.setLayoutParams(params);
        }

        return convertView;
    }


    /**
     * An empty real name removes the entity from the list. Otherwise the name is appended as the
     * last entry (of a new name list when the entity has none), which getView reads as the
     * display name. Either way, notifyDataSetChanged triggers a rebind.
     */
    private void getUserInfo(OrganizationStructureEntity parent, OrgColleaguesEntity entity) {
        // The lookup is keyed by the entity's id. The callback changes the entity object itself
        // and reads the list field as it stands when the response arrives.
        AccountInfoServieImpl.getUserBaseInfo(entity.getId(), new AyResponseCallback<User>() {
            @Override
            public void onSuccess(User response) {
                if (TextUtils.isEmpty(response.getRealName())) {
                    list.remove(entity);
                } else {
                    if (entity.getName() == null) {
                        entity.setName(new ArrayList<String>());
                    }
                    entity.getName().add(response.getRealName());
                }
                notifyDataSetChanged();
            }
        });
    }

    private void getDepartmentInfo(OrganizationStructureEntity parent, OrganizationStructureEntity entity) {
        // The department id is sent as a string, together with the type. An empty response removes
        // the entity from the list, otherwise it becomes the entity's name; either way
        // notifyDataSetChanged triggers a rebind of the strip.
        OrganizationStructureServiceImpl.getDepartMentName(entity.getId() + "", entity.getType(), new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    list.remove(entity);
                } else {
                    entity.setName(response);
                }
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Caches the larger cell's image, its excluded-names container and its two name texts.
     */
    class ViewHolder {
        FbImageView orguiImageView;
        LinearLayout orguiBlacklist;
        TextView orguiwhiteName;
        TextView orguiBlackName;
    }

    /**
     * Caches the compact cell's avatar and delete button.
     */
    class MemberSelectorHolder {
        FbImageView userAvatar;
        ImageView userAvatarDel;
    }

    /**
     * Receives the colleague whose delete button was tapped in compact mode. The adapter itself
     * removes nothing, so the listener must update the list and refresh.
     */
    public interface OnItemDeleteListener {
        void onDelete(OrgColleaguesEntity deleteOrgColleaguesEntity);
    }
}
