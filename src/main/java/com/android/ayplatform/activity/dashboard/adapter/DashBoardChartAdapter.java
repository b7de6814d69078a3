/*
 * Fills a RecyclerView with chart image cards, each with a title, an image and an optional share
 * icon. onBindViewHolder shows a placeholder title when the entity title is empty and loads the
 * image from the entity data parsed as a URI. When the entity is not empty, the share icon writes
 * the data to a file with BitmapUtils.base64ToFile and opens MessageForwardActivity with a file
 * URI to that file.
 */
package com.android.ayplatform.activity.dashboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.MessageForwardActivity;
import com.android.ayplatform.activity.dashboard.models.DashBoardChartEntity;
import com.android.ayplatform.view.IconTextView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.galveza.utils.BitmapUtils;
import com.galveza.view.ScaleImageView.FbImageView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DashBoardChartAdapter extends BaseRecyclerAdapter<BaseHolder> {
    private Context mContext;
    /**
     * The constructor replaces this start list with the caller's list, so the caller's later
     * changes show up after a notify.
     */
    private List<DashBoardChartEntity> mDashBoardChartEntityList = new ArrayList<>();

    public DashBoardChartAdapter(Context context, List<DashBoardChartEntity> dashBoardChartEntities) {
        mContext = context;
        mDashBoardChartEntityList = dashBoardChartEntities;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DashBoardChartViewHolder
                (LayoutInflater.from(mContext).inflate(R.layout.item_dashboard_chart_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The title must not be null, because isEmpty is called on it directly.
        final DashBoardChartEntity dashBoardChartEntity = mDashBoardChartEntityList.get(position);
        ((DashBoardChartViewHolder) holder).titleTextView.setText(dashBoardChartEntity.getTitle().isEmpty() ?
                "图表标题" : dashBoardChartEntity.getTitle());
        //设置展示的图片
        ((DashBoardChartViewHolder) holder).fbImageView.setImageURI(Uri.parse(dashBoardChartEntity.getData()));
        // Holders are recycled, so visibility is set in both branches; a new click listener is
        // attached on every visible bind and captures the current entity.
        if (dashBoardChartEntity.isEmpty()) {
            ((DashBoardChartViewHolder) holder).shareIconTextView.setVisibility(View.GONE);
        } else {
            ((DashBoardChartViewHolder) holder).shareIconTextView.setVisibility(View.VISIBLE);
            ((DashBoardChartViewHolder) holder).shareIconTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //分享到聊天，转发图片
                    String content = dashBoardChartEntity.getData();
                    // The file is written when the icon is tapped, not when the row is bound.
                    String bitmapPath = BitmapUtils.base64ToFile(mContext, content);
                    Log.i("DashBoardChartAdapter", "onClick: "+bitmapPath);
                    Intent intent = new Intent(mContext, MessageForwardActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("image_uri", Uri.parse("file://" + bitmapPath));
                    mContext.startActivity(intent);
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // An empty list gives 0, which is the same as its size.
        return mDashBoardChartEntityList.isEmpty() ? 0 : mDashBoardChartEntityList.size();
    }

    /**
     * The view lookups and image settings run once per holder, not once per bind.
     */
    public static class DashBoardChartViewHolder extends BaseHolder {
        private IconTextView shareIconTextView;
        private FbImageView fbImageView;
        private TextView titleTextView;


        public DashBoardChartViewHolder(View view) {
            super(view);
            shareIconTextView = view.findViewById(R.id.item_dashboard_chart_share);
            titleTextView = view.findViewById(R.id.item_dashboard_chart_tv);
            fbImageView = view.findViewById(R.id.item_dashboard_chart_iv);
            // The image is aligned to the start and scaled to fit; the failure drawable is shown
            // when the URI cannot be loaded.
            fbImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_START);
            fbImageView.getHierarchy().setFailureImage(R.drawable.dashboard_nonsupport);
        }
    }
}
