/*
 * A floating assistant button that the user can drag around the screen and that snaps to the
 * nearer side edge when released. It asks the server for the assistant configuration and fades and
 * scales itself in only when the status is "open", otherwise it goes GONE. Touch handling in
 * onTouchEvent moves the view with layout() on each move, tells a tap from a long press or drag on
 * release, then slides to the edge either with a TranslateAnimation or directly. vertifyLayout
 * fixes the final position into RelativeLayout margins, so the view must sit inside a
 * RelativeLayout.
 */
package com.android.ayplatform.smartai.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.android.ayplatform.smartai.R;
import com.android.ayplatform.smartai.data.AiConfig;
import com.android.ayplatform.smartai.net.AiNetService;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.ScreenUtils;
import com.altano.network.HttpResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 可拖动的悬浮按钮，松手后贴边
 */
public class AiFloatView extends AppCompatImageView {

    private static final String TAG = "DragView";


    /**
     * Finger position inside the view at ACTION_DOWN, in view-local pixels.
     */
    private int startX;
    private int startY;
    private int bottomBoundary;
    private int topBoundary;
    private int leftBoundary;
    private int rightBoundary;
    private int targetX;
    private int targetY;
    private Context context;
    private boolean hasAnimation;
    /**
     * Set once any move event exceeds 3 px from the down point; it then blocks the click callbacks
     * on release even if the finger comes back.
     */
    private boolean move;
    private long startTime;
    /**
     * Length in ms of the slide to the edge only; the show and hide animators use a fixed 400 ms.
     */
    private long animationDuration =500;
    /**
     * Full display size in pixels, read once at construction; boundaries and snapping are measured
     * against it, not against the parent's size.
     */
    private int windowWidth;
    private int windowHeight;
    private onDragViewClickListener onDragViewClickListener;
    private onDragViewLongClickListener onDragViewLongClickListener;

    private ValueAnimator startAnimator;  // 初始化动画
    private ValueAnimator hideAnimator;  // 结束动画

    /**
     * Guards show() and hide() so repeated calls do not restart an animation that is already
     * running or finished.
     */
    private boolean isShow = false;
    private String robotName =  "";

    public AiFloatView(Context context) {
        super(context);
        init(context);
    }

    public AiFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AiFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        hasAnimation = true;
        setBackgroundResource(R.drawable.icon_ai);
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        windowWidth = displayMetrics.widthPixels;
        windowHeight = displayMetrics.heightPixels;


        // Default margin of 12 dp on every side; at a density of 3 that is 36 px from each screen
        // edge.
        int padding = ScreenUtils.dp2px(context,12);
        setBoundary(padding,padding,padding,padding);

        //初始化动画
        startAnimator = new ValueAnimator().setDuration(400);
        startAnimator.setInterpolator(new DecelerateInterpolator());
        startAnimator.setFloatValues(0.f,1.f);
        startAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setAlpha(value);
                setScaleX(value);
                setScaleY(value);
            }
        });

        //结束动画
        hideAnimator = new ValueAnimator().setDuration(400);
        hideAnimator.setInterpolator(new DecelerateInterpolator());
        hideAnimator.setFloatValues(1.f,0.f);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               float value = (float) animation.getAnimatedValue();
                setAlpha(value);
                setScaleX(value);
                setScaleY(value);
                // The hide animator's last update gives exactly 0f, so the view leaves layout only
                // when the fade completes; a cancelled hide leaves it VISIBLE.
                if(value == 0f){
                    setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 松手贴边时是否使用动画
     * @param hasAnimation
     */
    public AiFloatView setAnimation(boolean hasAnimation){
        // Chosen at release time: true slides with startTranslateAnimation, false jumps straight
        // to the edge via vertifyLayout.
        this.hasAnimation = hasAnimation;
        return this;
    }

    /**
     * 输入动画时间
     * @param duration
     */
    public AiFloatView setDuration(long duration){
        // Read when the next slide starts, so a change does not affect a slide already running.
        this.animationDuration = duration;
        return this;
    }

    /**
     * 请求机器人配置信息
     */
    public void requestConfig(){
        // Results arrive on the main thread, so the visibility changes in the callbacks are made
        // on the UI thread.
        RetrofitManager.create(AiNetService.class)
                .getAiConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponse<AiConfig>(getContext()){

                    @Override
                    public void onNextHandler(AiConfig body) {
                        super.onNextHandler(body);
                        // Any value other than "open", or none, hides the button.
                        if("open".equals(body.getRobotStatus())){
                            robotName = body.getRobotName();
                            show();
                        }else{
                            setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onErrorHandler(String errMsg) {
                        super.onErrorHandler(errMsg);
                        setVisibility(View.GONE);
                    }
                });
    }

    public String getRobotName() {
        return robotName;
    }

    /**
     * 显示动画
     */
    public void show(){
        // Cancels a running hide first so its final GONE cannot land after the view is made
        // visible again; alpha starts at 0 and the animator raises alpha and scale to 1.
        if(!isShow){
            isShow = true;
            hideAnimator.cancel();
            setVisibility(View.VISIBLE);
            setAlpha(0);
            startAnimator.start();
        }
    }

    /**
     * 结束动画
     */
    public void hide(){
        // Only a shown view can hide; cancelling the start animator stops it from raising alpha
        // while the hide fades it out.
        if(isShow){
            isShow = false;
            startAnimator.cancel();
            hideAnimator.start();
        }
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * 输入边界的距离
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public AiFloatView setBoundary(int left, int top, int right, int bottom) {
        // These are distances in pixels kept between the view and the display edges while dragging
        // and after snapping.
        this.leftBoundary = left;
        this.topBoundary = top;
        this.rightBoundary = right;
        this.bottomBoundary = bottom;

        return this;
    }

    public AiFloatView setOnDragViewClickListener(onDragViewClickListener onDragViewClickListener) {
        this.onDragViewClickListener = onDragViewClickListener;
        return this;
    }

    public AiFloatView setOnDragViewLongClickListener(onDragViewLongClickListener onDragViewLongClickListener) {
        this.onDragViewLongClickListener = onDragViewLongClickListener;
        return this;
    }

    /**
     * Always returns true, so this view takes the whole gesture and the parent never receives the
     * touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // getX and getY are relative to the view, and the view is moved under the finger on every
        // move, so newX minus startX is the finger's shift since the last layout rather than since
        // the down.
        int newX = (int) event.getX();
        int newY = (int) event.getY();

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getX();
                startY = (int) event.getY();
                startTime = System.currentTimeMillis();
                move = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: left 100, startX 40, finger now at local x 55 gives dx 15 and a new
                // left of 115.
                int dx = newX - startX;
                int dy = newY - startY;

                int l = getLeft() + dx;
                int t = getTop() + dy;
                int r = getRight() + dx;
                int b = getBottom() + dy;

                // Each edge is clamped while keeping the width or height unchanged. Example:
                // leftBoundary 36, left 40, dx -10 gives 30, so left becomes 36 and right 36 plus
                // the width.
                if(getLeft()+dx < leftBoundary){
                    l = leftBoundary;
                    r = l + getWidth();
                }
                if(getTop()+dy < topBoundary){
                    t = topBoundary;
                    b = t + getHeight();
                }
                if(getRight()+dx > windowWidth - rightBoundary){
                    r = windowWidth - rightBoundary;
                    l = r - getWidth();
                }
                if(getBottom()+dy > windowHeight - bottomBoundary){
                    b = windowHeight - bottomBoundary;
                    t = b - getHeight();
                }
                Log.i("ai_log", "onTouchEvent: " + l + " | " + t +" | " + r +" | "+ b);
                // layout() changes position only until the parent lays out again; vertifyLayout
                // later writes the position into the layout params.
                layout(l, t, r, b);
                //move如果为真，说明发生了移动，如果为假，说明发生了点击
                if(Math.abs(newX - startX) > 3 || Math.abs(newY - startY) > 3){
                    // Once set, move stays true until the release handler clears it.
                    move = true;
                }
                break;

            case MotionEvent.ACTION_UP:

                // A click needs the release within 3 px of the down point and no earlier move past
                // 3 px; a hold longer than 1200 ms counts as a long click, shorter as a normal
                // click.
                if(Math.abs(newX - startX) < 3 && Math.abs(newY-startY) < 3 && !move){
                    //点击事件
                    if(System.currentTimeMillis() - startTime > 1200){
                        //长点击
                        if(onDragViewLongClickListener != null){
                            onDragViewLongClickListener.onLongClick();
                        }
                    }else{
                        //普通点击
                        if(onDragViewClickListener != null){
                            onDragViewClickListener.onClick();
                        }
                    }
                }

                // The view snaps to the side holding its horizontal centre. Example: display width
                // 1080, left 300, width 120: the centre 360 is at most 540, so targetX is -(300 -
                // 36) = -264 with a 36 px boundary; a positive targetX means a move right.
                move = false;

                //边距的判断
                if (getRight() - (getRight() - getLeft()) / 2 <= windowWidth / 2) {
                    //靠近左侧
                    //靠左移动的距离
                    targetX = -(getLeft() - leftBoundary);

                } else {
                    //靠近右侧
                    //靠右移动的距离
                    targetX = windowWidth - rightBoundary - getRight();
                }

                // The snap runs on every release, including after a click.
                if(hasAnimation){
                    startTranslateAnimation();
                }else{
                    vertifyLayout();
                }

                break;
        }
        return true;
    }

    //开始位移动画
    private void startTranslateAnimation() {
        // Translates from the current spot by targetX and targetY; the animation only draws the
        // view shifted and does not move its real bounds.
        TranslateAnimation translateAnimation = new TranslateAnimation(0,targetX,0,targetY);
        translateAnimation.setDuration(animationDuration);
        // Keeps the shifted drawing after the animation ends so the view does not flash back
        // before onAnimationEnd moves it for real.
        translateAnimation.setFillAfter(true);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation before the real layout change avoids adding the
                // translation on top of the new position.
                clearAnimation();
                vertifyLayout();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        startAnimation(translateAnimation);
    }

    //重新定位到位移之后
    @SuppressLint("NewApi")
    private void vertifyLayout(){

        // When targetX is 0 the view is already at its edge, so only the layout params below are
        // updated.
        if(targetX > 0){
            //如果X > 0 重新定位到右边
            int l = windowWidth - getWidth() - rightBoundary;
            int t = getTop();
            int r = windowWidth - rightBoundary;
            int b = getBottom();

            layout(l,t,r,b);

        }else if(targetX < 0){
            //如果X < 0 重新定位到左边
            int l = leftBoundary;
            int t = getTop();
            int r = l + getWidth();
            int b = getBottom();

            layout(l,t,r,b);

        }

        //清除右下角定位规则
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
        // removeRule needs API 17, which is why NewApi is suppressed; without removing these rules
        // the parent's next layout would put the view back at the bottom right corner.
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        Log.i("ai_log", "vertifyLayout: " + getLeft()+" | " + getTop() +" | " + getRight() +" | " + getBottom());

        // The margins hold the position reached by layout(), so the view stays where it was
        // dropped through later layout passes.
        layoutParams.setMargins(getLeft(),getTop(),getRight(),getBottom());

        setLayoutParams(layoutParams);

    }

    /**
     * Fired from onTouchEvent on a short tap and on a hold over 1200 ms; both are optional and
     * skipped when null.
     */
    public interface onDragViewClickListener{
        void onClick();
    }

    public interface onDragViewLongClickListener{
        void onLongClick();
    }
}
