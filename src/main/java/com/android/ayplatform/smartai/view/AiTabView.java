/*
 * A tab-bar entry for the assistant that stays hidden until the server config says the assistant
 * is open. It inflates its own layout, then on a successful "open" reply sets the hint text with
 * the robot name, marks itself shown and runs a fade and slide-up animation. A first-use hint is
 * visible until clearNotice() stores a flag in Cache, so it stays hidden on later launches.
 */
package com.android.ayplatform.smartai.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ayplatform.smartai.R;
import com.android.ayplatform.smartai.data.AiConfig;
import com.android.ayplatform.smartai.net.AiNetService;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.network.HttpResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AiTabView extends LinearLayout {


  private View icon_view;
  private TextView first_view;
  private ValueAnimator animator;
  /**
   * Becomes true only after a config reply with status "open" and is never set back to false here;
   * show() and hide() do nothing before it is true.
   */
  private boolean isShow = false;
  private boolean isFirst = true;
  private String robotName =  "";
  public AiTabView(Context context) {
    super(context);
    init(context);
  }

  public AiTabView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AiTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {

    // Inflates into this LinearLayout, so first_view and icon_view are found as its children right
    // after.
    LayoutInflater.from(context).inflate(R.layout.ai_tab_view,this);

    first_view = findViewById(R.id.first_view);
    icon_view = findViewById(R.id.icon_view);

    animator = new ValueAnimator().setDuration(400);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setFloatValues(0.f,1.f);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        first_view.setAlpha(value);
        icon_view.setAlpha(value);
        // As the value goes from 0 to 1 the icon rises from 100 px below its place to 0 while both
        // views fade in.
        icon_view.setTranslationY((1-value)*100);
      }
    });
    // Defaults to true, so the hint shows on first use until clearNotice() stores false.
    isFirst = Cache.get("ai_need_notice",true);

    first_view.setVisibility(isFirst?View.VISIBLE:View.INVISIBLE);
  }

  public void requestConfig(){
    RetrofitManager.create(AiNetService.class)
        .getAiConfig()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new HttpResponse<AiConfig>(getContext()){

          @Override
          public void onNextHandler(AiConfig body) {
            super.onNextHandler(body);
            Log.i("ai_log", "onNextHandler: " + body.toString());
            // A null status counts as not open.
            if("open".equals(body.getRobotStatus())){
              // The name can be null if the config omits it; the hint text then contains "null",
              // while getRobotName() still returns "".
              robotName = body.getRobotName();
              first_view.setText("我是"+ robotName+"，长按这里试试！");
              isShow = true;
              show();
             }

          }

          @Override
          public void onErrorHandler(String errMsg) {
            super.onErrorHandler(errMsg);
            Log.i("ai_log", "onErrorHandler: " + errMsg);
          }
        });
  }

  /**
   * Restarts the fade from alpha 0 each time, which also undoes an earlier hide().
   */
  public void show(){
    if(isShow){
      animator.start();
    }
  }

  public void clearNotice(){
    isFirst = false;
    Cache.put("ai_need_notice",isFirst);
    // Clearing uses GONE, unlike INVISIBLE at startup, so the hint no longer takes up space in the
    // layout.
    first_view.setVisibility(isFirst?View.VISIBLE:View.GONE);
  }

  /**
   * Only sets alpha to 0 without an animation; the views keep their space and can still receive
   * touches.
   */
  public void hide(){
    if(isShow){
      first_view.setAlpha(0.f);
      icon_view.setAlpha(0.f);
    }
  }

  public String getRobotName() {
    // Returns "" instead of null so callers can build text from the name directly.
    if(robotName == null) return "";
    return robotName;
  }

  public boolean isShow() {
    return isShow;
  }
}
