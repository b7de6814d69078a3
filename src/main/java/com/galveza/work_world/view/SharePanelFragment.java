/*
 * Shows a share dialog anchored to the bottom of the screen, with a grid of five share targets,
 * and reports a tapped target through a listener. onCreateDialog styles the window and then calls
 * initView, which fills shareList; GridAdapter reads that list for both its count and its rows. A
 * grid tap looks up the item through the adapter and passes it to ShareClickListener. Set the
 * listener with setShareClickListener; taps made while it is null are dropped.
 */
package com.galveza.work_world.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveza.work_world.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class SharePanelFragment extends DialogFragment {

    private GridView gridView;
    private GridAdapter adapter;
    private ShareClickListener shareClickListener;

    /**
     * Shared state: initView fills it and GridAdapter reads it by position.
     */
    private List<ShareItem> shareList = new ArrayList<>();

    public static SharePanelFragment newInstance() {
        return new SharePanelFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.WorkWorldBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Bottom gravity with full width and wrap-content height makes the dialog a strip along
        // the lower edge of the screen; dimAmount 0.4 dims what is behind it on a 0-to-1 scale.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.dimAmount = 0.4f;
        window.setAttributes(wlp);

        // The grid lives in the dialog's own content view, so it can only be looked up after
        // setContentView above.
        initView(dialog);

        return dialog;
    }

    private void initView(Dialog dialog) {
        gridView = (GridView) dialog.findViewById(R.id.dialog_share_gv);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // adapter is assigned later in initView, but this listener only runs on taps,
                // which can only come after setAdapter.
                ShareItem item = (ShareItem) adapter.getItem(i);
                if (shareClickListener != null) {
                    shareClickListener.share(item);
                }
            }
        });

        // Clearing first keeps the list at five entries if the dialog is created again for the
        // same fragment.
        shareList.clear();
        // Each entry pairs a label, an icon drawable and the SHARE_MEDIA target that the listener
        // receives.
        shareList.add(new ShareItem("新浪微博", R.drawable.share_weibo, SHARE_MEDIA.SINA));
        shareList.add(new ShareItem("微信好友", R.drawable.share_weixin, SHARE_MEDIA.WEIXIN));
        shareList.add(new ShareItem("朋友圈", R.drawable.share_weixin_circle, SHARE_MEDIA.WEIXIN_CIRCLE));
        shareList.add(new ShareItem("QQ好友", R.drawable.share_qq, SHARE_MEDIA.QQ));
        shareList.add(new ShareItem("QQ空间", R.drawable.share_qq_zone, SHARE_MEDIA.QZONE));

        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shareList.size();
        }

        @Override
        public Object getItem(int i) {
            return shareList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the ID because the list holds no other key.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // A new row is inflated and its Holder is stored as the tag; a recycled row reuses
            // that tag, so only item_share rows may reach this adapter.
            if (view == null) {
                view = View.inflate(getContext(), R.layout.item_share, null);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            ShareItem item = shareList.get(i);
            holder.iconView.setImageResource(item.resId);
            holder.nameView.setText(item.name);
            return view;
        }
    }

    /**
     * ButterKnife fills the two annotated fields through this holder's binding class.
     */
    static class Holder {
        @BindView(R.id.item_share_img)
        ImageView iconView;
        @BindView(R.id.item_share_name)
        TextView nameView;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Plain data holder. The adapter reads name and resId directly, and the listener receives the
     * whole item, including action.
     */
    public static class ShareItem {
        private String name;
        private int resId;
        private SHARE_MEDIA action;

        public ShareItem(String name, int resId, SHARE_MEDIA action) {
            this.name = name;
            this.resId = resId;
            this.action = action;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public SHARE_MEDIA getAction() {
            return action;
        }

        public void setAction(SHARE_MEDIA action) {
            this.action = action;
        }
    }

    /**
     * Called on each grid tap with the tapped item, but only while a listener is set.
     */
    public interface ShareClickListener {
        void share(ShareItem shareItem);
    }

    public void setShareClickListener(ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }
}
