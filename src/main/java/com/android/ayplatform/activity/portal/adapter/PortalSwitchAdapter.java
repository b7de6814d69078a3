/*
 * Shows a list of portals to switch between and highlights the one whose id equals the id given at
 * construction. The constructor and setData both pass through checkData, so the list is never null
 * when getItemCount or a bind reads it. While rows are bound, the adapter records the position of
 * the highlighted portal, and callers read it through getCurrentPosition.
 */
package com.android.ayplatform.activity.portal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.portal.data.PortalData;
import com.android.ayplatform.utils.Utils;
import com.galveza.view.ScaleImageView.FbImageView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PortalSwitchAdapter extends BaseRecyclerAdapter<BaseHolder> {
    private Context mContext;
    private List<PortalData> mDataList;
    private String currentPortalId;
    /**
     * Position of the row whose id matched currentPortalId. It changes only when that row is
     * bound, so it stays 0 until then, including after setData resets it.
     */
    private int currentPosition=0;

    public PortalSwitchAdapter(Context mContext, List<PortalData> mDataList,String currentPortalId) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.currentPortalId=currentPortalId;
        checkData();
    }

    public void setData(List<PortalData> data){
        mDataList=data;
        currentPosition=0;
        checkData();
    }
    public List<PortalData> getData(){
        return mDataList;
    }
    /**
     * Replaces a null list with an empty one, so getItemCount and get(position) can run without
     * null checks.
     */
    private void checkData(){
        if(mDataList==null){
            mDataList=new ArrayList<>();
        }
    }
    public int getCurrentPosition(){
        return currentPosition;
    }
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PortalSwitchHolder(View.inflate(mContext, R.layout.item_portal_switch,null));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PortalData portalData=mDataList.get(position);
        PortalSwitchHolder portalSwitchHolder= (PortalSwitchHolder) holder;
        portalSwitchHolder.nameTv.setText(portalData.getTitle());
        portalSwitchHolder.thumbImg.setImageUriWithHttp(portalData.getThumb());
        // A usage of 0 leaves this line empty; any other count is placed inside the text.
        portalSwitchHolder.useTv.setText(portalData.getUsage()==0?"":"已有"+portalData.getUsage()+"人使用");
        portalSwitchHolder.descTv.setText(TextUtils.isEmpty(portalData.getDesc())?"":"描述："+portalData.getDesc());
        portalSwitchHolder.infoTv.setText(portalData.getAuthor()+" 创建于 "+ Utils.resetTime(portalData.getCreateTime()));
        // get_id() is dereferenced, so every item needs a non-null id. A matching row shows
        // bgLayout and records its position. Other rows hide bgLayout, so a recycled row does not
        // keep an earlier highlight.
        if(portalData.get_id().equals(currentPortalId)){
            portalSwitchHolder.bgLayout.setVisibility(View.VISIBLE);
            currentPosition=position;
        }else {
            portalSwitchHolder.bgLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Row views are filled by ButterKnife through the generated binding class. bind runs in the
     * constructor, so the fields are set before onBindViewHolder reads them.
     */
    static class PortalSwitchHolder extends BaseHolder{
        @BindView(R.id.item_portal_switch_bgLayout)
        View bgLayout;
        @BindView(R.id.item_portal_switch_thumb)
        FbImageView thumbImg;
        @BindView(R.id.item_portal_switch_name)
        TextView nameTv;
        @BindView(R.id.item_portal_desc)
        TextView descTv;
        @BindView(R.id.item_portal_info)
        TextView infoTv;
        @BindView(R.id.item_portal_use)
        TextView useTv;
        public PortalSwitchHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
