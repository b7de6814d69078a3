/*
 * Draws a radar face: three concentric rings and, while scanning, a sweep-gradient disk that fades
 * in and rotates around the view centre. startScan posts a runnable that rotates a shared Matrix,
 * invalidates, and reposts itself every 20 ms until stopScan clears the flag. On each tick it also
 * passes one item index to the registered listener until the configured item count is reached,
 * then reports success. onMeasure must run before drawing, because it sets the cached size and
 * builds the shader that onDraw uses.
 */
package com.android.ayplatform.activity.bluetooth.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class RadarView extends View {
    private int mWidth;
    private int mHeight;

    private Paint mPaintLine;//定义直线
    private Paint mPaintCircle;//定义圆
    private Paint mPaintScan;//定义雷达扫描 画笔
    /**
     * Gives 20 evenly spaced slots for the random scan angle, 18 degrees apart.
     */
    public static final int MAX_VALUE = 20;
    private Shader scanShader;//雷达扫描 的渐变区域
    private int scanAngle;//扫描角度
    private int scanSpeed = 1;//扫描的速率
    /**
     * Ring radii are fractions of the width only; for a 700 px wide view they come to 150, 300 and
     * about 431 px.
     */
    private static float[] circleProportion = {0.214285714f, 0.428571429f, 0.615384615f};//各个圆的比例


    //监听
    public interface IScanningListener {
        void onScanning(int position, float scanAngle);

        void onScanSuccess();
    }

    //监听
    private IScanningListener iScanningListener;

    public void setScanningListener(IScanningListener iScanningListener) {
        this.iScanningListener = iScanningListener;
    }

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //画直线
        mPaintLine = new Paint();
        mPaintLine.setColor(Color.WHITE);
        mPaintLine.setAntiAlias(true);
        mPaintLine.setStrokeWidth(1);
        mPaintLine.setStyle(Paint.Style.STROKE);

        //画圆的
        mPaintCircle = new Paint();
        mPaintCircle.setColor(Color.WHITE);
        mPaintCircle.setAntiAlias(true);

        //画扫描
        mPaintScan = new Paint();
        mPaintScan.setStyle(Paint.Style.FILL_AND_STROKE);


    }

    //累计的旋转变换
    private Matrix matrix = new Matrix();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = measureSize(widthMeasureSpec);
        int heightSize = measureSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        //不能通过getWidth() getHeight()来获得，因为测量还没有完成
        mWidth = getMeasuredWidth();
        // The cached size feeds drawing and the rotation pivot. The gradient below is rebuilt on
        // every measure because its centre depends on this size.
        mHeight = getMeasuredHeight();

        //初始化 渐变控件
        //(width/2,height/2) 圆心坐标
        //colors所设置的颜色
        //gradientPositions颜色的相对位置
        scanShader = new SweepGradient(mWidth / 2, mHeight / 2, new int[]{Color.TRANSPARENT, Color.parseColor("#60ffffff")}, null);

    }

    /**
     * MATCH_PARENT 、精确尺寸
     */
    private int measureSize(int measureSpec) {
        // EXACTLY takes the parent's size. AT_MOST caps 300 at the parent's limit, so a limit of
        // 250 gives 250 and a limit of 800 gives 300. UNSPECIFIED keeps 300.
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

    @Override
    protected void onDraw(Canvas canvas) {
        drawCircle(canvas);

        // The rings are always drawn; the scan layer appears only while the flag is set.
        if (startScan) {
            drawScan(canvas);
        }


    }

    private void drawCircle(Canvas canvas) {
        //画圆
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth * circleProportion[0], mPaintLine);
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth * circleProportion[1], mPaintLine);
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth * circleProportion[2], mPaintLine);
    }

    /**
     * Fade-in counter for the scan layer; stopScan resets it so the next scan fades in again.
     */
    int alpha = 0;

    private void drawScan(Canvas canvas) {
        canvas.save();
        mPaintScan.setShader(scanShader);

        // Alpha climbs 0, 6, …, 252 over 43 frames; the next step passes 255, and from then on the
        // paint stays fully opaque.
        if (alpha < 255) {
            mPaintScan.setAlpha(alpha);
            alpha += 6;
        } else {
            mPaintScan.setAlpha(255);
        }


        // Applying the accumulated rotation turns the gradient's sharp edge around the centre;
        // save/restore keep it from affecting later drawing.
        canvas.concat(matrix);//通过matrix获取

        // The scan disk uses the middle ring's radius.
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth * circleProportion[1], mPaintScan);

        canvas.restore();

    }


    private Runnable run = new Runnable() {
        @Override
        public void run() {
            //获取当前的角度
            scanAngle = (scanAngle + scanSpeed) % 360;//360度旋转
            // The rotation builds up in matrix by scanSpeed degrees per tick, while scanAngle is
            // only kept wrapped into 0–359. After stopScan the last tick still rotates and
            // invalidates once but posts nothing further.
            matrix.postRotate(scanSpeed, mWidth / 2, mHeight / 2);//获取旋转
            invalidate();//重新执行 draw


            if (startScan) {//延迟执行
                // At 1 degree per 20 ms tick, one revolution takes at least about 7.2 s.
                postDelayed(run, 20);
                //利用接口执行一些对数据有影响的操作 ，只能指定一个
                if (iScanningListener != null && currentScanningItem < maxScanItemCount) {
                    // A random integer 0–19 is scaled in int arithmetic; for example 7 gives
                    // 7*360/20 = 126 degrees.
                    float scanningAngle = (int) (Math.random() * MAX_VALUE) * 360 / MAX_VALUE;
                    iScanningListener.onScanning(currentScanningItem, scanningAngle);
                    // One item per tick: with a count of 5, ticks one to five report positions
                    // 0–4, and every later tick while scanning calls onScanSuccess.
                    currentScanningItem++;

                } else if (iScanningListener != null && currentScanningItem == maxScanItemCount) {
                    iScanningListener.onScanSuccess();

                }


            }
        }
    };

    //播放控制
    private boolean startScan = false;//停止扫描

    //最大的item 数
    private int maxScanItemCount;
    //当前第几个
    private int currentScanningItem;


    public void setMaxScanItemCount(int maxScanItemCount) {
        // With the default of 0, the first tick that has a listener goes straight to
        // onScanSuccess.
        this.maxScanItemCount = maxScanItemCount;
    }

    //开始扫描 执行run方法
    public void startScan() {
        startScan = true;
        // Posting queues the first tick on the view's message queue instead of running it inside
        // this call.
        post(run);
    }

    //停止扫描
    public void stopScan() {
        startScan = false;
        alpha = 0;
    }
}
