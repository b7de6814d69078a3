/*
 * Adapter listing portal components, where each item's view type comes from ComponentTypeHub and
 * its ComponentStatus state decides what binding does. Lifecycle calls (resume, activity result,
 * destroy) are forwarded to every data item, whether or not it is on screen.
 */
package com.android.ayplatform.activity.portal.basecomponent;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.ayplatform.activity.portal.ComponentManager;
import com.android.ayplatform.activity.portal.componentdata.AppStartComponentData;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class PortalComponentAdapter<T extends BaseComponentData> extends BaseRecyclerAdapter<BasePortalViewHolder> {

    private List<T> dataList;
    private Context context;
    private RecyclerView rootView;
    private ComponentDataOnLoadListener onLoadListener;



    public PortalComponentAdapter(Context context, RecyclerView rootView, List<T> dataList, ComponentDataOnLoadListener onLoadListener) {
        this.context = context;
        this.rootView = rootView;
        this.dataList = dataList;
        this.onLoadListener = onLoadListener;
    }

    @Override
    public BasePortalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type to holder mapping is delegated to ComponentManager.
        return ComponentManager.getViewHolder(context, parent, viewType);
    }

    public RecyclerView getRootView() {
        return rootView;
    }

    @Override
    public int getItemViewType(int position) {
        T data = dataList.get(position);
        return ComponentTypeHub.getInstance().getViewHolderType(data);
    }

    @Override
    public void onBindViewHolder(final BasePortalViewHolder holder, final int position) {
        holder.component.matchStatusLayoutHeight();
        final T data = dataList.get(position);
        // Only a pre-load item starts a load, and only a complete item binds full data; loading,
        // failed and warning items bind no content, and their overlay is set below.
        switch (data.getState()) {
            case ComponentStatus.STATE_PRE_LOAD:
                // The data is told its position before the listener is asked to load it, and the
                // pre-load content is bound in the same pass.
                data.startLoadingAndSetPosition(position);
                onLoadListener.onLoad(data, position);
                holder.component.bindPreData(this,data);
                break;
            case ComponentStatus.STATE_LOADING:
                break;
            case ComponentStatus.STATE_COMPLETE:
                holder.component.bindFullData(this,data);
                break;
            case ComponentStatus.STATE_FAILED:

                break;
            case ComponentStatus.STATE_WARNING:
                break;
        }
        // Replaced on every bind because holders are reused. It captures this bind's data and
        // position. A retry sets loading, asks the listener to load again and refreshes the
        // overlay.
        holder.component.setOnFailedClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.setState(ComponentStatus.STATE_LOADING);
                onLoadListener.onLoad(data, position);
                holder.component.setViewState(data.getState());
            }
        });
            // Runs after the retry listener is set, so a failed state picks up the current item's
            // handler.
            holder.component.setTitle(data.getTitle());
            holder.component.setViewState(data.getState());
            if(data instanceof AppStartComponentData){
                holder.component.setTitleShow(false);
            }else {
                // The title shows only when getIsHidden() returns 0; app-start components always
                // hide it.
                holder.component.setTitleShow(data.getIsHidden() == 0 ? true : false);
            }
    }

    /**
     * Lets every data item reload itself with this adapter.
     */
    public void onResume(){
        for(int i = 0;i < dataList.size();i++){
            T data = dataList.get(i);
            data.onReLoadData(this);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent bundle){
        for(int i = 0;i < dataList.size();i++){
            T data = dataList.get(i);
            data.onActivityResult(requestCode,resultCode,bundle);
        }
    }

    public void onDestroy(){
        for(int i = 0;i < dataList.size();i++){
            T data = dataList.get(i);
            data.onComponentDestroy();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
