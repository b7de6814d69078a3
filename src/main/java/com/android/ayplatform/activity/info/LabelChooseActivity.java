package com.android.ayplatform.activity.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.models.InfoLabel;
import com.android.ayplatform.activity.info.models.LabelCache;
import com.android.ayplatform.activity.info.models.LabelItemBean;
import com.android.ayplatform.proce.interfImpl.InfoServiceImpl;
import com.android.ayplatform.view.AlertDialog;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.StringUtil;

import java.util.List;

/**
 * Lists an app's labels by group (from LabelCache) for the list screens to switch to. Tapping a
 * label returns it as "selectLabel". The public and custom filter labels of a record app also
 * have a menu: rename ("rename") and, for custom filters, delete ("delete").
 */
public class LabelChooseActivity extends BaseActivity {

    private List<LabelItemBean> groups;
    private String labelId;
    private ExpandableListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_choose, getIntent().getStringExtra("appTitle"));
        labelId = getIntent().getStringExtra("labelId");
        groups = LabelCache.getInstance().getAllLabels();
        listView = (ExpandableListView) findViewById(R.id.activity_label_choose_listView);
        listView.setAdapter(new Adapter());
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                LabelItemBean child = groups.get(groupPosition).getChild().get(childPosition);
                Intent data = new Intent();
                if (child.getInfoLabel() != null) {
                    data.putExtra("selectLabel", child.getInfoLabel());
                } else {
                    data.putExtra("selectLabel", child.getFlowLabel());
                }
                setResult(RESULT_OK, data);
                finish();
                return true;
            }
        });
        listView.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                long packed = listView.getExpandableListPosition(position);
                if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    return false;
                }
                InfoLabel label = groups.get(ExpandableListView.getPackedPositionGroup(packed)).getChild()
                        .get(ExpandableListView.getPackedPositionChild(packed)).getInfoLabel();
                int type = label == null ? 0 : StringUtil.toInt(label.type, 0);
                if (type == 3 || type == 4) {
                    showMenu(label, type == 4);
                    return true;
                }
                return false;
            }
        });
    }

    /** Rename, and for a custom filter delete, the label. */
    private void showMenu(final InfoLabel label, boolean deletable) {
        String[] items = deletable ? new String[]{"重命名", "删除"} : new String[]{"重命名"};
        new android.support.v7.app.AlertDialog.Builder(this).setItems(items, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                if (which == 0) {
                    rename(label);
                } else {
                    delete(label);
                }
            }
        }).show();
    }

    private void rename(final InfoLabel label) {
        final AlertDialog dialog = new AlertDialog(this);
        dialog.setMessage("设置标签名称");
        dialog.setTipTextGravity(Gravity.LEFT);
        dialog.isVisible(true);
        dialog.setMaxLength(8);
        dialog.setMsg(label.name);
        dialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = dialog.getMsg();
                if (TextUtils.isEmpty(name)) {
                    showToast("请填写标签名称");
                    return;
                }
                dialog.dismiss();
                showProgress();
                InfoServiceImpl.renameInfoLabel(label.module, label.app_id, label.id, name, new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        hideProgress();
                        label.name = name;
                        Intent data = new Intent();
                        if (label.id.equals(labelId)) {
                            data.putExtra("rename", name);
                        }
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        hideProgress();
                        showToast(e.message);
                    }
                });
            }
        });
        dialog.show();
    }

    private void delete(final InfoLabel label) {
        showProgress();
        InfoServiceImpl.deleteInfoLabel(label.id, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                hideProgress();
                for (LabelItemBean group : groups) {
                    if (group.getChild() != null) {
                        for (int i = group.getChild().size() - 1; i >= 0; i--) {
                            if (group.getChild().get(i).getInfoLabel() == label) group.getChild().remove(i);
                        }
                    }
                }
                Intent data = new Intent();
                data.putExtra("delete", label.id.equals(labelId));
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFail(ApiException e) {
                hideProgress();
                showToast(e.message);
            }
        });
    }

    private class Adapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<LabelItemBean> child = groups.get(groupPosition).getChild();
            return child == null ? 0 : child.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getChild().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(LabelChooseActivity.this, R.layout.item_label_choose_parent_layout, null);
            }
            ((TextView) convertView.findViewById(R.id.item_info_card_filter_title)).setText(groups.get(groupPosition).getName());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(LabelChooseActivity.this, R.layout.item_label_choose_child_layout, null);
            }
            LabelItemBean child = groups.get(groupPosition).getChild().get(childPosition);
            TextView name = (TextView) convertView.findViewById(R.id.item_info_label_name);
            name.setText(child.getName());
            String id = child.getInfoLabel() != null ? child.getInfoLabel().id : child.getFlowLabel() == null ? null : child.getFlowLabel().id;
            name.setTextColor(getResources().getColor(id != null && id.equals(labelId) ? R.color.head_bg : R.color.color333));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
