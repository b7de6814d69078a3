/*
 * Shows a portal chart as an image. Tapping the image opens the chart detail screen, and the share
 * icon forwards the chart image as a file. bindFullData copies the ChartsData out of the component
 * data and hands its chart string to Fresco as a URI. The controller listener then resizes the
 * image view: full width when an image loads, or a 150 dp placeholder chosen by status code when
 * loading fails. The click handlers read the fields stored by the most recent bindFullData, so
 * they act on the item this view was last bound to.
 */
package com.android.ayplatform.activity.portal.componentview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.portal.basecomponent.BaseComponentData;
import com.android.ayplatform.activity.portal.basecomponent.BaseComponentView;
import com.android.ayplatform.activity.portal.basecomponent.PortalComponentAdapter;
import com.android.ayplatform.activity.portal.componentdata.ChartsComponentData;
import com.android.ayplatform.activity.portal.data.ChartDataSource;
import com.android.ayplatform.activity.portal.data.ChartsData;
import com.altano.base.utils.BitmapUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.android.ayplatform.activity.chat.MessageForwardActivity;
import com.galveza.dashboard.DashboardChartDetailActivity;
import com.galveza.view.ScaleImageView.FbImageView;

public class ChartsComponentView extends BaseComponentView<ChartsComponentData> {
    private FbImageView mChartsPicImageView;
    /**
     * Replaced on every bind with a non-null component data and may become null, which makes both
     * click handlers do nothing.
     */
    private ChartsData mChartsData;
    /**
     * Kept for the failure callback, which reads the component's hidden flag from it.
     */
    private ChartsComponentData mChartsComponentData;

    public ChartsComponentView(Context context) {
        super(context);
    }

    public ChartsComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartsComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void viewCreated() {
        setTypeIconViewSrc(R.drawable.portal_icon_charts);
        mChartsPicImageView = (FbImageView) findViewById(R.id.charts_component_pic);
        mChartsPicImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mChartsData is null when bindFullData receives no ChartsData. A blank
                // id blocks both tap and share. The detail screen takes its id, mode and field
                // from the attached ChartDataSource, not from ChartsData.
                if (mChartsData != null && !TextUtils.isEmpty(mChartsData.getId())) {
                    ChartDataSource chartDataSource = mChartsData.getChartDataSource();
                    Intent intent = new Intent(getContext(), DashboardChartDetailActivity.class);
                    intent.putExtra("title", mChartsData.getTitle());
                    intent.putExtra("chart_id", chartDataSource.getId());
                    intent.putExtra("chart_mode", chartDataSource.getMode());
                    intent.putExtra("from", "portal");
                    intent.putExtra("chart_from_field", chartDataSource.getFromField());
                    intent.putExtra("chart_app_id", chartDataSource.getApp());
                    intent.putExtra("chart_module", chartDataSource.getModule());
                    getContext().startActivity(intent);
                }
            }
        });
        getShareIconTextView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChartsData != null && !TextUtils.isEmpty(mChartsData.getId())) {
                    // The chart string is written to a file through BitmapUtils.base64ToFile, and
                    // the returned path is passed on as a file URI for forwarding.
                    String path = BitmapUtils.base64ToFile(getContext(), mChartsData.getChart());
                    Intent intent = new Intent(getContext(), MessageForwardActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("image_uri", Uri.parse("file://" + path));
                    getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void bindFullData(PortalComponentAdapter portalComponentAdapter, ChartsComponentData chartsComponentData) {
        // A null component data leaves the image and the stored fields from the previous bind
        // unchanged.
        mChartsComponentData = chartsComponentData;
        if(mChartsComponentData != null){
            ChartsData chartsData = mChartsComponentData.getChartsData();
            // When ChartsData is null, an empty string is handed to configController as the URI.
            String uri = "";
            mChartsData = chartsData;
            if(chartsData != null){
                uri = mChartsData.getChart();
            }
            configController(uri);
        }
    }

    @Override
    protected void bindPreData(PortalComponentAdapter portalComponentAdapter, BaseComponentData baseComponentData) {

    }

    @Override
    protected int loadContentView() {
        return R.layout.charts_component_layout;
    }

    private void configController(String uri) {
        // Both the final and the intermediate image switch the view to its full-width layout, so a
        // progressive load is resized as soon as the first frame arrives.
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                if (imageInfo != null) {
                    updatePhotoView();
                }
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                super.onIntermediateImageSet(id, imageInfo);
                if (imageInfo != null) {
                    updatePhotoView();
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                // The title shows only when getIsHidden returns 0. The share icon is hidden
                // because no image loaded.
                setTitleShow(mChartsComponentData.getIsHidden() == 0);
                setShareIconShow(false);
                // Clears the aspect ratio of 1 that updatePhotoView sets, before the fixed 150 dp
                // box is applied below.
                mChartsPicImageView.setAspectRatio(0f);
                RelativeLayout.LayoutParams params;
                // Status codes 2180101 and 2180104 select the error drawable, and 2180105 and
                // 2180106 select the deleted drawable. Any other code, or a null ChartsData,
                // selects the empty-data drawable. All three use the same 150 by 150 dp box.
                if (mChartsData != null && (mChartsData.getStatusCode() == 2180101 || mChartsData.getStatusCode() == 2180104)){
                    mChartsPicImageView.setImageUriWithRes(R.drawable.charts_component_error);
                    params = (RelativeLayout.LayoutParams) mChartsPicImageView.getLayoutParams();
                    params.width = dp2px(getContext(), 150);
                    params.height = dp2px(getContext(), 150);
                } else if (mChartsData != null && (mChartsData.getStatusCode() == 2180105 || mChartsData.getStatusCode() == 2180106)){
                    mChartsPicImageView.setImageUriWithRes(R.drawable.charts_component_deleted);
                    params = (RelativeLayout.LayoutParams) mChartsPicImageView.getLayoutParams();
                    params.width = dp2px(getContext(), 150);
                    params.height = dp2px(getContext(), 150);
                } else {
                    mChartsPicImageView.setImageUriWithRes(R.drawable.dashboard_empty_data);
                    params = (RelativeLayout.LayoutParams) mChartsPicImageView.getLayoutParams();
                    params.width = dp2px(getContext(), 150);
                    params.height = dp2px(getContext(), 150);
                }
                mChartsPicImageView.setLayoutParams(params);
            }
        };
        // A new controller and listener are built on every bind, replacing the ones the image view
        // held before.
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(uri))
                .setControllerListener(controllerListener)
                .build();
        mChartsPicImageView.setController(draweeController);
    }

    /**
     * Called from both image callbacks. It reverses what onFailure changed: share icon shown, full
     * width, wrap-content height, fit-center scaling, and an aspect ratio of 1 so the height
     * follows the width.
     */
    private void updatePhotoView() {
        setShareIconShow(true);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChartsPicImageView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mChartsPicImageView.setLayoutParams(params);
        mChartsPicImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mChartsPicImageView.setAspectRatio(1f);
    }
}
