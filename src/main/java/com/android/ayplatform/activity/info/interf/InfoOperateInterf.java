/*
 * The contract for actions on a single information record. register supplies the screen and the
 * record identity. After that, operate dispatches a chosen InfoOperate, and the action methods
 * cover editing, deletion, follow state, permissions, history and printing. Two factories build
 * vertical and horizontal operation lists, and afterDelete and afterFollowOrUn serve as hooks.
 */
package com.android.ayplatform.activity.info.interf;

import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;

import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.info.models.InfoOperate;
import com.android.ayplatform.activity.info.view.InfoOperateView;
import com.android.ayplatform.activity.workflow.core.models.Node;

import java.util.List;

public interface InfoOperateInterf {
    void register(BaseActivity context, String appId, String tableId, String recordId, String infoTitle, String isWatch, Node node, String access_deleteable);

    void register(BaseActivity context, String appId, String tableId, String recordId, String infoTitle, String isWatch, Node node, String access_deleteable, boolean isEditOrNew);

    void operate(InfoOperate infoOperate);

    void edit();

    ListAdapter getVerAdapter(List<InfoOperate> list);

    RecyclerView.Adapter getHorAdapter(List<InfoOperate> list, InfoOperateView.OnItemClickListener onItemClickListener);

    void delete();

    void follow();

    void unFollow();

    void viewPermission();

    void viewHistory();

    void print();

    /**
     * 删除后处理一些业务逻辑，此方法不需要直接调用
     */
    void afterDelete();

    /**
     * 关注后处理一些业务逻辑，此方法不需要直接调用
     */
    void afterFollowOrUn();
}
