package com.android.ayplatform.activity.bluetooth.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One found device on the radar: a round mark with the device's name, placed by RadarViewGroup
 * at its angle and distance from the centre.
 */
public class CircleView extends TextView {
    /**
     * Ranging results in a row the device may miss before its mark is hidden.
     */
    public static final int DEFAULT_RETENTION_TIMES = 3;
    public int retentionTimes = DEFAULT_RETENTION_TIMES;
    private RadarViewGroup.Info info;
    private float proportion;
    private float angle;
    private float disX;
    private float disY;

    public CircleView(Context context) {
        super(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#4680ff"));
        setBackground(circle);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int size = RadarViewGroup.dip2px(context, 40);
        setMinWidth(size);
        setMinHeight(size);
    }

    public RadarViewGroup.Info getInfo() {
        return info;
    }

    public void setInfo(RadarViewGroup.Info info) {
        this.info = info;
        setText(info.getName());
    }

    public float getProportion() {
        return proportion;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getDisX() {
        return disX;
    }

    public void setDisX(float disX) {
        this.disX = disX;
    }

    public float getDisY() {
        return disY;
    }

    public void setDisY(float disY) {
        this.disY = disY;
    }
}
