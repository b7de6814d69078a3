/*
 * Lays out a RadarView together with marker children (CircleView) on the radar face. Each added
 * Info gets a marker placed at a free angle drawn from a preset pool and at a random fraction of
 * half the width from the centre; the angle goes back to the pool when the marker is hidden.
 * Markers are found by MAC id for show and hide, and hiding is either immediate or counted down
 * across calls. During measure the group registers itself as the RadarView's scanning listener,
 * and each scan tick requests a new layout.
 */
package com.android.ayplatform.activity.bluetooth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 放置扫描item的控件
 */
public class RadarViewGroup extends ViewGroup implements RadarView.IScanningListener {
    /**
     * Caller-supplied list; setmDatas must give a non-null list before addData appends to it. Its
     * size at measure time becomes the radar's item count.
     */
    private List<RadarViewGroup.Info> mDatas;
    /**
     * A repeated MAC id replaces the entry, so show and hide then reach only the newest marker for
     * that id.
     */
    private Map<String, CircleView> viewMap = new HashMap<>();
    /**
     * Pool of free angles in degrees: locateCircleView removes one, and hiding a marker returns
     * its angle.
     */
    private List<Float> preinstallAngle = new ArrayList<>();
    /**
     * Shifts each marker up and left by 20 dp in pixels.
     */
    private int offset;

    public void setiRadarClickListener(IRadarClickListener iRadarClickListener) {
        this.iRadarClickListener = iRadarClickListener;
    }

    private IRadarClickListener iRadarClickListener;
    private int mWidth, mHeight;

    public RadarViewGroup(Context context) {
        this(context, null);
        init(context);
    }

    public RadarViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public RadarViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setmDatas(List<RadarViewGroup.Info> mDatas) {
        this.mDatas = mDatas;
    }

    //初始化
    private void init(Context context) {
        offset = dip2px(context, 20);

        preinstallAngle = new ArrayList<>();

        // Builds 30 angles. Even i gives 18 whole multiples of 20 (0–340), and i divisible by 3
        // gives 12 values just past multiples of 30 (0.1–330.1). i = 0 and i = 6 add both, for
        // example 60 and 60.1. The fractional ones select the inner band in locateCircleView.
        for (int i = 0; i < 36; ++i) {
            if (i % 2 == 0) {
                preinstallAngle.add(10f * i);
            }
            if (i % 3 == 0) {
                preinstallAngle.add(10f * i + 0.1f);
            }
        }
    }

    //测量view的宽高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = measureSize(widthMeasureSpec);
        int heightSize = measureSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);

        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        //遍历测量子view
        measureChildren(widthMeasureSpec, heightMeasureSpec);//测量子view

        //获取自定义的radarView
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView instanceof RadarView) {
                ((RadarView) childView).setScanningListener(this);//this在这里代表本类

                // An empty or null list leaves the radar's previous item count in place.
                if (mDatas != null && mDatas.size() > 0) {
                    ((RadarView) childView).setMaxScanItemCount(mDatas.size());

                }

            }

        }

    }

    //明确children在viewgroup中的位置
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //循环设置子View 的位置
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof RadarView) {
                // The radar sits at the top-left at its own measured size. Every other child is
                // cast to CircleView, so any other child type throws ClassCastException.
                childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
            } else {
                //中心点
                int ll = (int) (((CircleView) childView).getDisX() + mWidth / 2 - offset);
                int tt = (int) ((CircleView) childView).getDisY() + mHeight / 2 - offset;
                int rr = (int) ((CircleView) childView).getDisX() + mWidth / 2 + childView.getMeasuredWidth() - offset;
                int bb = (int) ((CircleView) childView).getDisY() + mHeight / 2 + childView.getMeasuredHeight() - offset;
                childView.layout(ll, tt, rr, bb);
            }

        }

    }

    /**
     * MATCH_PARENT 、精确尺寸
     */
    private int measureSize(int measureSpec) {
        int defaultSize = 300;
        //根据自定义的view 要求的大小 以及父控件所给的大小 综合作用,选择最终自己要的大小

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.EXACTLY:
                defaultSize = size;
                break;
            case MeasureSpec.AT_MOST:
                defaultSize = Math.min(defaultSize, size);
                break;
            case MeasureSpec.UNSPECIFIED://一般应用要求的不高，能够显示就行
                break;
        }
        return defaultSize;

    }

    /**
     * 更新添加数据
     */
    public synchronized void addData(RadarViewGroup.Info mData) {
        // With no free angle the item is dropped entirely and never reaches mDatas.
        if (preinstallAngle.size() == 0) {
            return;
        }

        mDatas.add(mData);

        //这里是把数据 填充进去view
        CircleView circleView = new CircleView(getContext());

        //定位 circleView
        circleView = locateCircleView(circleView);


        circleView.setInfo(mData);
        circleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iRadarClickListener != null) {
                    iRadarClickListener.onRadarItemClick(mData);
                }
            }
        });

        viewMap.put(mData.getMacId(), circleView);
        addView(circleView);//放置在radarViewGroup里

    }

    public void hideView(String macId, boolean isClear) {
        if (viewMap.containsKey(macId)) {
            CircleView view = viewMap.get(macId);
            // An immediate hide returns the angle only if the marker was visible, so hiding an
            // already hidden marker does not put its angle in the pool twice.
            if (isClear) {
                view.retentionTimes = 0;
                if (view.getVisibility() != GONE) {
                    preinstallAngle.add(view.getAngle());
                }
                view.getInfo().setShow(false);
                view.setVisibility(GONE);
            } else {
                // showView resets the countdown, and each call here subtracts one; the marker
                // hides and frees its angle only when it reaches exactly zero, and further calls
                // push it below zero with no effect.
                view.retentionTimes--;

                if (view.retentionTimes == 0) {
                    view.getInfo().setShow(false);
                    view.setVisibility(GONE);
                    preinstallAngle.add(view.getAngle());
                }
            }

        }
    }

    public void showView(String macId) {
        if (viewMap.containsKey(macId)) {
            CircleView view = viewMap.get(macId);
            // The countdown resets even if no angle is free below.
            view.retentionTimes = CircleView.DEFAULT_RETENTION_TIMES;

            // 定位圆圈
            if (view.getVisibility() == View.GONE) {
                // A hidden marker needs a fresh angle; if none is free it stays hidden, although
                // its countdown was reset.
                if (preinstallAngle.size() == 0) {
                    return;
                }
                view = locateCircleView(view);
            }
            view.getInfo().setShow(true);
            view.setVisibility(VISIBLE);

        }

    }

    /**
     * 定位调整 circleView
     */
    private CircleView locateCircleView(CircleView circleView) {
        //随机一个角度
        int tmpRandomIndex = (int) (Math.random() * preinstallAngle.size());  // 随机出一个位置
        // Picks a uniform random index; both callers guarantee the pool is non-empty.
        float tmpAngle = preinstallAngle.get(tmpRandomIndex);

        float tmpRandomProportion = 0;// 随机出比例
        // Fractional angles such as 60.1 land in the inner band (0.3–0.5 of half the width), and
        // whole angles land in the outer band (0.7–0.9).
        if (tmpAngle % 10 != 0) {
            // 如果角度不是整数 距离的随机范围0.3-0.5
            tmpRandomProportion = (float) (0.3f + Math.random() * 0.2f);
        } else {
            // 如果角度是整数 距离的随机范围0.7-0.9
            tmpRandomProportion = (float) (0.7f + Math.random() * 0.2f);
        }

        //移除掉已使用过的角度
        preinstallAngle.remove(tmpRandomIndex);

        //设置转化率 比例，根据随机的产生float类型的位置
        circleView.setProportion(tmpRandomProportion);
        circleView.setAngle(tmpAngle); //设置角度


        //设置偏移量
        //cosx sinx是数学上的三角函数
        //这里转化效率==距离 多少比例
        circleView.setDisX((float) Math.cos(Math.toRadians(circleView.getAngle())) * circleView.getProportion() * mWidth / 2);
        circleView.setDisY((float) Math.sin(Math.toRadians(circleView.getAngle())) * circleView.getProportion() * mWidth / 2);

        return circleView;
    }

    /**
     * scan扫描监听
     *
     * @param position 正在检测到第几个位置
     * @param angle    正在检测到的角度
     */

    @Override
    public void onScanning(int position, float angle) { //position 扫描第几个item    angle 角度
        // Each scan tick re-runs layout, so markers added since the last pass get their positions.
        requestLayout();//重新布局
    }

    @Override
    public void onScanSuccess() {
    }


    public static class Info {
        private String macId;//macid
        private String name;
        private String dataId;
        private String shujuyuan;
        private boolean isShow;

        public Info(String macId, String name, String shujuyuan) {
            this.macId = macId;
            this.name = name;
            this.shujuyuan = shujuyuan;
            // New items start in the shown state.
            isShow = true;
        }

        public String getMacId() {
            return macId;
        }

        public void setMacId(String macId) {
            this.macId = macId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDataId() {
            return dataId;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }

        public String getShujuyuan() {
            return shujuyuan;
        }

        public void setShujuyuan(String shujuyuan) {
            this.shujuyuan = shujuyuan;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }
    }

    public interface IRadarClickListener {
        void onRadarItemClick(Info mData);
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 20 dp at density 2.0 gives 40.5, which becomes 40.
        return (int) (dipValue * scale + 0.5f);
    }
}
