/*
 * Renders the "next step" node of a workflow form: a header with the node name, and a collapsible
 * six-column grid of assignees, which can be members or departments. build inflates the views.
 * parseToList turns nextNodeUser.AssignedTo maps into entity lists, and buildDraft then decides
 * whether assignees can be added or removed. Edits come from the avatar delete dialog or from the
 * organization picker's result in onActivityResult. Every adapter refresh rebuilds AssignedTo from
 * displayList, so that map list always mirrors the grid. Missing member or department names are
 * fetched asynchronously, and each reply triggers another refresh.
 */
package com.android.ayplatform.activity.workflow.core.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.organizationstructure.OrganizationStructureActivity;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.android.ayplatform.activity.workflow.core.models.NextNodeUser;
import com.android.ayplatform.activity.workflow.core.provider.IWorkActivityObserver;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.core.utils.ORGUtils;
import com.galveza.work_world.view.MyGridView;
import com.android.ayplatform.entiy.core.IActivityObservable;
import com.android.ayplatform.proce.interfImpl.AccountInfoServieImpl;
import com.android.ayplatform.proce.interfImpl.OrganizationStructureServiceImpl;
import com.galveza.fontlib.FontIconUtil;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.android.ayplatform.view.AlertDialog;
import com.android.ayplatform.view.CornerImageView;
import com.android.ayplatform.view.IconTextView;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.entity.User;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as an activity-result observer, so picker results reach it, and as the listener that
 * ORGUtils calls back for department and colleague name lookups.
 */
public class NextNodeView implements IWorkActivityObserver, ORGUtils.OrgDataChangeListener {

    /**
     * Drawn once per instance; nextInt(0xffff) yields 0 to 65534, which fits in 16 bits. It lets
     * onActivityResult tell this view's picker result apart from other requests.
     */
    private final int REQ_CODE_ORG = new Random().nextInt(0xffff);
    NextUserAdapter adapter;
    Activity activity;
    IActivityObservable observable;
    NextNodeUser nextNodeUser;

    private LinearLayout nextNodeTopLayout;
    private IconTextView nextNodestatusView;
    private TextView nextNodeNameTv;
    private View nextNodeArrowView;
    private LinearLayout scrollView;
    private LinearLayout nextNodeUserLayout;
    private ORGUtils.OrgDataChangeListener listener;
    /**
     * Holds nextStep's assigned method, captured in build when nextStep is present.
     */
    private String AssignedMethod;

    /**
     * Set to this view in buildUser; onActivityResult passes it to ORGUtils.putIntoWhiteList so
     * name lookups route back to getDepartmentName and getColleagueName.
     */
    public void setListener(ORGUtils.OrgDataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before any adapter use, because it creates the views and, through flowEnd,
     * the adapter. It returns null when nextNodeUser is null.
     */
    public View build(final Activity activity, IActivityObservable observable, NextNodeUser nextNodeUser, LinearLayout parentView) {
        this.activity = activity;
        this.observable = observable;
        this.nextNodeUser = nextNodeUser;
        // Registration happens before the null check, so a null nextNodeUser still leaves this
        // view registered even though build returns null.
        observable.addObserver(this);
        if (this.nextNodeUser == null) return null;

        View nextNodeView = init();

        // Overwrites AssignedMethods with the step's value; onActivityResult later replaces it
        // with "manual" once the picker returns members.
        if(null!=nextNodeUser.nextStep){
           this.nextNodeUser.AssignedMethods= nextNodeUser.nextStep.getAssignedMethods();
        }


        if (this.nextNodeUser.nextStep != null) {
            AssignedMethod = this.nextNodeUser.nextStep.getAssignedMethod();
        }
        nextNodeNameTv.setText(nextNodeUser.node_name + " (下一步)");
        // Views must already be inflated by init, since flowEnd fills nextNodeUserLayout and wires
        // the header click.
        flowEnd();

        return nextNodeView;
    }

    private View init() {
        View nextNodeView = View.inflate(activity, R.layout.view_next_node, null);
        nextNodeTopLayout = (LinearLayout) nextNodeView.findViewById(R.id.view_nextnode_topLayout);
        nextNodestatusView = (IconTextView) nextNodeView.findViewById(R.id.view_nextnode_statusImg);
        nextNodeNameTv = (TextView) nextNodeView.findViewById(R.id.view_nextnode_nameTv);
        nextNodeArrowView = nextNodeView.findViewById(R.id.view_nextnode_arrowView);
        scrollView = (LinearLayout) nextNodeView.findViewById(R.id.view_nextnode_usersScrollview);
        nextNodeUserLayout = (LinearLayout) nextNodeView.findViewById(R.id.view_nextnode_usersLayout);

        // Text colors mark the node as the next, still-waiting step; the status icon is looked up
        // by name through FontIconUtil.
        nextNodeNameTv.setTextColor(activity.getResources().getColor(R.color.form_node_current));
        nextNodestatusView.setTextColor(activity.getResources().getColor(R.color.form_node_status_wait));
        nextNodestatusView.setText(FontIconUtil.getInstance().getIcon("圆"));

        return nextNodeView;
    }

    private void flowEnd() {
        // Uses a substring test, not equality: "-1", "5-1" and "-12" all take the else branch,
        // which hides the user area and arrow and never creates the adapter.
        if (!nextNodeUser.node_id.contains("-1")) {
            buildUser(nextNodeUserLayout, nextNodeUser);
            // Tapping the header toggles the user area, and the arrow drawable switches between
            // its down and right variants to match.
            nextNodeTopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (scrollView.getVisibility() == View.GONE) {
                        scrollView.setVisibility(View.VISIBLE);
                        nextNodeArrowView.setBackgroundResource(R.drawable.info_block_more);
                    } else {
                        scrollView.setVisibility(View.GONE);
                        nextNodeArrowView.setBackgroundResource(R.drawable.info_block_more_right);
                    }
                }
            });

        } else {
            scrollView.setVisibility(View.GONE);
            nextNodeArrowView.setVisibility(View.GONE);
        }

    }

    private void buildUser(LinearLayout parent, NextNodeUser nextNodeUser) {
        // Width 0 with weight 1 makes the grid take the row's full free width inside the
        // horizontal layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        layoutParams.weight = 1.0f;


        MyGridView gridView = new MyGridView(activity, null);
        gridView.setNumColumns(6);

        // The grid goes into the nextNodeUserLayout field; the parent argument is only forwarded
        // to buildDraft.
        nextNodeUserLayout.addView(gridView, layoutParams);

        // Must run before the adapter's first notifyDataSetChanged, because that override clears
        // AssignedTo and rebuilds it from displayList; reversing the order would empty the input
        // before it is read.
        parseToList();
        setListener(NextNodeView.this);

        adapter = new NextUserAdapter();
        // The add cell stays hidden until buildDraft decides the editing mode.
        adapter.setAdd(false);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        buildDraft(parent);

    }


    /**
     * 是否将<追加>按钮，以及是否允许删除
     */
    private boolean isDeleteUser;

    /**
     * Chooses one of three modes. A draft can be freely edited, with no range limits. A step whose
     * executor JSON has defaultExecutor "1" is locked to its preset assignees. Any other step
     * starts empty but stays editable inside the preset range.
     */
    private void buildDraft(LinearLayout parent) {
        // Clearing both range lists lets the picker open without a whitelist or blacklist bound;
        // the parsed assignees stay shown and deletable.
        if (nextNodeUser.isDraft) {
            isDeleteUser = true;
            rangeBlackList.clear();
            rangeWhiteList.clear();
            adapter.setAdd(true);
            return;
        }
        // Executor is a JSON string such as {"defaultExecutor":"1"}; a missing nextStep or empty
        // executor leaves defaultExecutor as "".
        String executor = nextNodeUser.nextStep != null ? nextNodeUser.nextStep.getExecutor() : null;
        String defaultExecutor = "";
        // A malformed executor string is only logged, leaving defaultExecutor "" and so falling
        // into the editable branch.
        try {
            if (!TextUtils.isEmpty(executor)) {
                JSONObject obj = new JSONObject(executor);
                defaultExecutor = obj.optString("defaultExecutor");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With "1", isDeleteUser and isAdd are both false: the preset assignees are shown but
        // cannot be removed and no add cell appears.
        if ("1".equals(defaultExecutor)) {
            isDeleteUser = false;
            adapter.setAdd(false);
        } else {

            // Preset assignees are discarded, but rangeWhiteList and rangeBlackList keep them, so
            // the picker is limited to that range. The notify also empties AssignedTo.
            whiteList.clear();
            displayList.clear();
            blackList.clear();
            adapter.notifyDataSetChanged();

            isDeleteUser = true;
            adapter.setAdd(true);
        }

    }

    /**
     * 白名单列表  （原始的）
     */
    private List whiteList = new ArrayList<>();
    /**
     * 黑名单列表  （原始的）
     */
    private List blackList = new ArrayList<>();

    /**
     * 经过黑白名单过滤
     */
    private List displayList = new ArrayList<>();

    /**
     * 白名单范围列表
     */
    private List rangeWhiteList = new ArrayList<>();
    /**
     * 黑名单范围列表
     */
    private List rangeBlackList = new ArrayList<>();


    /**
     * Receives results through the observer registration made in build; other request codes and
     * non-OK results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE_ORG) {
            //处理选人
            if (data != null) {
                // The previous selection is replaced, not merged, whenever data is present.
                whiteList.clear();
                displayList.clear();
                // Each getParcelableArrayListExtra call reads the extra again, and the null and
                // size checks guard the addAll calls.
                if (data.getParcelableArrayListExtra("whiteList") != null) {
                    if (data.getParcelableArrayListExtra("whiteList").size() > 0) {
                        whiteList.addAll(data.getParcelableArrayListExtra("whiteList"));
                        displayList.addAll(data.getParcelableArrayListExtra("whiteList"));
                        // AssignedMethods becomes "manual" only when at least one entry comes
                        // back. An empty result leaves displayList empty and AssignedMethods
                        // unchanged.
                        nextNodeUser.AssignedMethods = "manual";
                    }
                }
                // The blacklist is always reset from the result, even when the result has no
                // blacklist entries.
                blackList.clear();
                if (data.getParcelableArrayListExtra("blackList") != null) {
                    if (data.getParcelableArrayListExtra("blackList").size() > 0) {
                        blackList.addAll(data.getParcelableArrayListExtra("blackList"));
                        // Runs only when the picker returned blacklist entries, after displayList
                        // holds the new whitelist, and passes the listener so ORGUtils can request
                        // names via the callbacks below.
                        ORGUtils.putIntoWhiteList(listener, displayList, blackList);//若黑名单中的人在白名单中，放入白名单中
                    }
                }
            }

            // Refreshes the grid and, through the override, rewrites AssignedTo. It runs even when
            // data is null.
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 根据部门id请求到对应的部门名称
     *
     * @param entity
     */
    @Override
    public void getDepartmentName(OrganizationStructureEntity parent, OrganizationStructureEntity entity) {
        // ORGUtils callback; delegates to the same fetch the adapter uses for unnamed departments.
        getDepartmentInfo(parent, entity);
    }

    /**
     * 根据用户id请求到对应的用户昵称
     *
     * @param entity
     */
    @Override
    public void getColleagueName(OrganizationStructureEntity parent, OrgColleaguesEntity entity) {
        // ORGUtils callback for colleagues; the name is appended asynchronously.
        getUserInfo(parent, entity);
    }


    /**
     * The fetched real name is appended to the entity's name list; getView shows the last entry,
     * so a later fetch wins. When parent is given, the name also joins that department's
     * struck-through blacklist label.
     */
    private void getUserInfo(final OrganizationStructureEntity parent, final OrgColleaguesEntity entity) {
        AccountInfoServieImpl.getUserBaseInfo(entity.getId(), new AyResponseCallback<User>() {
            @Override
            public void onSuccess(User response) {
                entity.getName().add(response.getRealName());
                if (parent != null)
                    parent.getBlackNames().add(response.getRealName());
                // Refreshing re-renders the grid with the new name and rewrites AssignedTo with
                // it.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Looks up the name by id, sent as a string, and by type. The reply becomes the entity name
     * and, if parent is given, is also appended to the parent's blacklist names.
     */
    private void getDepartmentInfo(final OrganizationStructureEntity parent, final OrganizationStructureEntity entity) {
        OrganizationStructureServiceImpl.getDepartMentName(entity.getId() + "",
                entity.getType(), new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        entity.setName(response);
                        if (parent != null) {
                            parent.getBlackNames().add(response);
                        }
                        adapter.notifyDataSetChanged();

                    }
                });
    }

    /**
     * The grid adapter: one cell per displayList entry, plus a trailing add cell when isAdd is
     * true. It reads the outer lists directly rather than through getItem.
     */
    class NextUserAdapter extends BaseAdapter {
        boolean isAdd;

        public void setAdd(boolean add) {
            isAdd = add;
        }

        /**
         * Every refresh also serializes displayList into nextNodeUser.AssignedTo, which is what
         * the rest of the workflow reads as the chosen assignees.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            nextNodeUser.AssignedTo.clear();
            // An empty displayList leaves AssignedTo empty, since it was cleared first.
            if (displayList == null || displayList.size() < 1)
                return;
            for (Object o : displayList) {
                Map map = new HashMap();
                if (o instanceof OrganizationStructureEntity) {
                    OrganizationStructureEntity osEntity = (OrganizationStructureEntity) o;
                    // Type and parent are written under every key spelling that getType and
                    // getParentId accept, so a map produced here can be read back by parseToList.
                    map.put("id", "" + osEntity.getId());
                    map.put("name", osEntity.getName());
                    map.put("type", osEntity.getType());
                    map.put("Type", osEntity.getType());
                    map.put("parent_id", "" + osEntity.getParent());
                    map.put("parent", "" + osEntity.getParent());
                    map.put("Parent", "" + osEntity.getParent());
                    // Only departments carry a blacklist; member maps have no blacklist key.
                    map.put("blacklist", osEntity.getBlackList());

                } else if (o instanceof OrgColleaguesEntity) {
                    OrgColleaguesEntity colleaguesEntity = (OrgColleaguesEntity) o;
                    map.put("id", colleaguesEntity.getId());
                    map.put("name", colleaguesEntity.getName());
                    map.put("type", "member");
                    map.put("Type", "member");
                    map.put("parent_id", colleaguesEntity.getParentId());
                    map.put("parent", colleaguesEntity.getParentId());
                    map.put("Parent", colleaguesEntity.getParentId());
                }
                nextNodeUser.AssignedTo.add(map);
            }
        }


        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The position just past the last entry is the add cell. With 3 entries and isAdd
            // true, getCount is 4 and position 3 is type 1.
            return position == displayList.size() ? 1 : 0;
        }

        @Override
        public int getCount() {
            // Without isAdd the count equals displayList.size(), so type 1 never occurs.
            return isAdd ? displayList.size() + 1 : displayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null; getView reads displayList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            FootViewHolder viewHolder = null;
            // Each view type has its own layout and holder class, so a recycled view's tag matches
            // the type of the position being bound.
            if (convertView == null) {
                if (getItemViewType(position) == 0) {

                    convertView = View.inflate(activity, R.layout.view_orgui, null);
                    holder = new ViewHolder();
                    holder.orguiImageView = (FbImageView) convertView.findViewById(R.id.orgui_ImageView);
                    holder.orguiBlacklist = (LinearLayout) convertView.findViewById(R.id.orgui_blacklist);
                    holder.orguiwhiteName = (TextView) convertView.findViewById(R.id.orgui_whiteName);
                    holder.orguiBlackName = (TextView) convertView.findViewById(R.id.orgui_blackName);
                    convertView.setTag(holder);
                } else {
                    convertView = View.inflate(activity, R.layout.view_org_add_user, null);

                    viewHolder = new FootViewHolder();
                    viewHolder.org_add_user = (CornerImageView) convertView.findViewById(R.id.org_add_user_imageView);
                    convertView.setTag(viewHolder);
                }
            } else {


                if (getItemViewType(position) == 0) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    viewHolder = (FootViewHolder) convertView.getTag();

                }
            }
            try {


                if (getItemViewType(position) == 0) {
                    Object o = displayList.get(position);
                    // A member with no cached name triggers a fetch and keeps the recycled text
                    // until the fetch's refresh rebinds the cell.
                    if (o instanceof OrgColleaguesEntity) {
                        OrgColleaguesEntity colleaguesEntity = (OrgColleaguesEntity) o;
                        List name = colleaguesEntity.getName();
                        if (name == null || name.size() <= 0) {
                            getUserInfo(null, colleaguesEntity);
                        } else {
                            holder.orguiBlacklist.setVisibility(View.GONE);
                            // The last element is shown, matching how parseToList and getUserInfo
                            // append names.
                            holder.orguiwhiteName.setText((String) name.get(name.size() - 1));
                        }
                        holder.orguiBlacklist.setVisibility(View.GONE);
                        String url = LoadAvatarUtils.getLoadAvatarUrl(colleaguesEntity.getId());
                        holder.orguiImageView.setImageUriWithHttp(url);
                    } else if (o instanceof OrganizationStructureEntity) {
                        OrganizationStructureEntity structureEntity = (OrganizationStructureEntity) o;
                        // The blacklist strip is shown only for departments whose blacklist is
                        // non-empty.
                        if (structureEntity.getBlackList() == null || structureEntity.getBlackList().size() <= 0) {
                            holder.orguiBlacklist.setVisibility(View.GONE);
                        } else {
                            holder.orguiBlacklist.setVisibility(View.VISIBLE);
                            // List.toString gives "[a, b]"; removing the brackets leaves "a, b".
                            holder.orguiBlackName.setText(structureEntity.getBlackNames().toString().replace("[", "").replace("]", ""));
                            // Strike-through marks the names as excluded from the department.
                            holder.orguiBlackName.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        }


                        holder.orguiwhiteName.setText(structureEntity.getName());
                        holder.orguiImageView.setImageUriWithRes(R.drawable.chat_group);
                        // A department parsed without a name is fetched; the callback sets the
                        // name and refreshes.
                        if (TextUtils.isEmpty(structureEntity.getName())) {
                            getDepartmentInfo(null, structureEntity);
                        }
                    }
                    holder.orguiImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Deletion is possible only in modes where buildDraft set
                            // isDeleteUser.
                            if (isDeleteUser) {
                                final AlertDialog dialog = new AlertDialog(activity);
                                dialog.setTipTextGravity(Gravity.CENTER);
                                dialog.setMessage("确定要删除该接收人吗？");
                                // The positive button carries the cancel label and only dismisses;
                                // the deletion runs from the negative button labelled as confirm.
                                dialog.setPositiveButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setNegativeButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Uses the position captured when this cell was bound. The
                                        // removed object is also dropped from whiteList by
                                        // equality; blackList is left as is.
                                        Object removed = displayList.remove(position);
                                        whiteList.remove(removed);
                                        adapter.notifyDataSetChanged();
                                    }
                                });

                            }
                        }
                    });
                } else {
                    viewHolder.org_add_user.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the organization picker for multi-select of members,
                            // departments and roles, preloaded with the current lists so the
                            // previous selection and range show again.
                            Intent intent = new Intent(activity, OrganizationStructureActivity.class);
                            intent.putExtra("canCheck", true);
                            intent.putExtra("orgIsRadio", false);
                            intent.putExtra("canJumpColleagues", true);
                            intent.putExtra("isRadio", false);
                            intent.putExtra("canCheckRole", true);
                            // The casts hold because every list field is created as an ArrayList.
                            intent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
                            intent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
                            intent.putParcelableArrayListExtra("rangeWhiteList", (ArrayList<? extends Parcelable>) rangeWhiteList);
                            intent.putParcelableArrayListExtra("rangeBlackList", (ArrayList<? extends Parcelable>) rangeBlackList);
                            // The result comes back through onActivityResult with REQ_CODE_ORG.
                            activity.startActivityForResult(intent, REQ_CODE_ORG);
                        }
                    });
                }
            } catch (Exception e) {
                // A binding failure is only logged, and the partly bound cell is still returned.
                e.printStackTrace();
            }


            return convertView;
        }

        class FootViewHolder {
            CornerImageView org_add_user;
        }

        class ViewHolder {
            FbImageView orguiImageView;
            TextView orguiwhiteName;
            LinearLayout orguiBlacklist;
            TextView orguiBlackName;
        }
    }

    /**
     * Turns AssignedTo maps into entities. Members go to whiteList, displayList and
     * rangeWhiteList, once per id. Departments go to the same lists, each with its own blacklist,
     * whose entries also go to blackList and rangeBlackList. An entry that throws is logged and
     * skipped.
     */
    private void parseToList() {
        if (nextNodeUser.AssignedTo == null || nextNodeUser.AssignedTo.size() <= 0)
            return;
        Map userMap = new HashMap();
        for (Map c : nextNodeUser.AssignedTo) {
            try {
                if ("member".equals(getType(c, null))) {
                    OrgColleaguesEntity member = new OrgColleaguesEntity();
                    member.setId(c.get("id").toString());
                    member.setType("member");
                    if (c.get("name") != null) {
                        List<String> names = new ArrayList<>();
                        String name = c.get("name").toString();
                        // A name stored as a JSON array string uses its last element;
                        // "[\"a\",\"b\"]" yields "b".
                        if (name.startsWith("[")) {
                            JSONArray array = new JSONArray(name);
                            if (array != null) {
                                if (array.length() > 0) {
                                    name = array.get(array.length() - 1).toString();
                                }
                            }
                        }
                        // Keeps the text after the last "-": "x-y-z" gives "z". With no "-",
                        // lastIndexOf returns -1 and the whole name is kept.
                        names.add(name.substring(name.lastIndexOf("-") + 1, name.length()));
                        member.setName(names);
                    }
                    member.setParentId(getParentId(c, null));

                    // Only the first occurrence of a member id is kept; departments are not
                    // deduplicated.
                    if (userMap.get(member.getId()) == null) {
                        userMap.put(member.getId(), member);
                        whiteList.add(member);
                        displayList.add(member);
                        rangeWhiteList.add(member);
                    }

                } else {
                    OrganizationStructureEntity department = new OrganizationStructureEntity();
                    department.setType(getType(c, null));
                    if (null != c.get("id")) {
                        // The id "contacts" and a missing id both map to -100; any other id must
                        // parse as a long, or the entry is skipped by the catch.
                        if ("contacts".equals(c.get("id").toString())) {
                            department.setId(-100L);
                        } else {
                            department.setId(Long.valueOf(c.get("id").toString()));
                        }
                    } else {
                        department.setId(-100L);
                    }
                    if (c.get("name") != null) {
                        department.setName(c.get("name").toString());
                    }
                    // With no parent key, getParentId returns "", Long.valueOf throws, and the
                    // catch drops this department before it is added to any list.
                    department.setParent(Long.valueOf(getParentId(c, null)));
                    whiteList.add(department);
                    rangeWhiteList.add(department);
                    // Blacklist is a JSON array of objects read with the same type and parent key
                    // fallbacks as the map entries.
                    if (c.get("blacklist") != null && !FieldFilterUtil.isFieldEmpty(c.get("blacklist").toString())) {
                        JSONArray array = new JSONArray(c.get("blacklist").toString());
                        List list = new ArrayList();
                        List<String> nameList = new ArrayList<>();//用于黑名单展示
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            // Blacklisted members get the same after-last-"-" name trimming as
                            // whitelisted ones; a blank name leaves the member without a name list
                            // and adds nothing to nameList.
                            if ("member".equals(getType(null, obj))) {
                                OrgColleaguesEntity member = new OrgColleaguesEntity();
                                member.setId(obj.getString("id"));
                                member.setType("member");
                                List<String> names1 = new ArrayList<>();
                                String name = obj.optString("name");
                                if (!TextUtils.isEmpty(name)) {
                                    names1.add(name.substring(name.lastIndexOf("-") + 1, name.length()));
                                    member.setName(names1);
                                    nameList.add(name.substring(name.lastIndexOf("-") + 1, name.length()));//显示用

                                }
                                member.setParentId(getParentId(null, obj));

                                // Each blacklisted entity is added to three lists: the global
                                // blackList sent to the picker, this department's own list, and
                                // the range bound.
                                blackList.add(member);
                                list.add(member);
                                rangeBlackList.add(member);
                            } else {
                                OrganizationStructureEntity depart = new OrganizationStructureEntity();
                                depart.setType(getType(null, obj));
                                // Blacklisted departments need numeric id and parent values; a
                                // failure aborts the rest of this map entry.
                                depart.setId(Long.valueOf(obj.getString("id")));
                                depart.setName(obj.optString("name"));
                                depart.setParent(Long.valueOf(getParentId(null, obj)));

                                blackList.add(depart);
                                list.add(depart);
                                nameList.add(obj.optString("name")); //显示用
                                rangeBlackList.add(depart);
                            }
                        }
                        // The per-department list and display names feed the struck-through label
                        // in getView and the "blacklist" value in AssignedTo.
                        department.setBlackList(list);
                        department.setBlackNames(nameList);
                    }
                    // Added to displayList only after its blacklist is parsed, so a shown
                    // department always carries its blacklist.
                    displayList.add(department);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void userFilter() {
        //向白名单中添加用户，需要过滤
        if (displayList == null || displayList.size() < 1)
            return;
        Map userMap = new HashMap();
        for (Object o : displayList) {
            if (o instanceof OrgColleaguesEntity) {
                OrgColleaguesEntity colleaguesEntity = (OrgColleaguesEntity) o;
                if (userMap.get(colleaguesEntity.getId()) != null) {
                    userMap.put(colleaguesEntity.getId(), colleaguesEntity);
                }
            }

        }

    }


    /**
     * Reads the type from the map when one is given, otherwise from the JSON object, never from
     * both. Keys are tried lowercase first. "" is returned when none is found, which callers treat
     * as a non-member.
     */
    private String getType(Map c, JSONObject obj) {
        if (c != null) {
            if (c.containsKey("type")) {
                return c.get("type").toString();
            } else if (c.containsKey("Type")) {
                return c.get("Type").toString();
            }
        } else if (obj != null) {
            try {
                // optString returns "" for a missing key, so the isEmpty test picks the first key
                // that holds a non-empty value.
                if (!TextUtils.isEmpty(obj.optString("type"))) {
                    return obj.getString("type");

                } else if (!TextUtils.isEmpty(obj.optString("Type"))) {
                    return obj.getString("Type");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Same lookup pattern as getType, in the order parent_id, parent, Parent. It returns "" when
     * none is present, which Long.valueOf rejects for departments.
     */
    private String getParentId(Map c, JSONObject obj) {
        if (c != null) {
            if (c.containsKey("parent_id")) {
                return c.get("parent_id").toString();
            } else if (c.containsKey("parent")) {
                return c.get("parent").toString();
            } else if (c.containsKey("Parent")) {
                return c.get("Parent").toString();
            }
        } else if (obj != null) {
            try {
                if (!TextUtils.isEmpty(obj.optString("parent_id"))) {
                    return obj.getString("parent_id");
                } else if (!TextUtils.isEmpty(obj.optString("parent"))) {
                    return obj.getString("parent");
                } else if (!TextUtils.isEmpty(obj.optString("Parent"))) {
                    return obj.getString("Parent");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
