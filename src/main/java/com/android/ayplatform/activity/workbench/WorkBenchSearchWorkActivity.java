/*
 * A search screen that loads a default fragment into its content container, then swaps in a result
 * fragment whenever a search runs. On create it slides the search bar in from the left and grows a
 * header strip; on leaving it plays the reverse and finishes with no window transition. Search
 * text comes from the keyboard's search action or from voice dictation, whose partial results are
 * joined before searching. Each non-empty search is saved as a history entry with its mode, time
 * and the cached user's id. The mode is read from the result fragment on screen, defaulting to
 * "all".
 */
package com.android.ayplatform.activity.workbench;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.view.WorkBenchSearchClearEditText;
import com.android.ayplatform.utils.Utils;
import com.altano.appresource.util.xunfei.JsonParser;
import com.altano.base.cache.Cache;
import com.elvishew.xlog.XLog;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.galveza.entity.User;
import com.galveza.utils.DensityUtil;
import com.galveza.utils.TimeUtils;
import com.galveza.utils.ToastUtil;
import com.galveza.work_world.entity.WorkbenchSearchHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作台搜索页面
 * 初始界面 : 等同于切换到SearchDefaultFragment
 * 搜索结果页 : 切换到SearchResultFragment
 */
public class WorkBenchSearchWorkActivity extends WorkBenchBaseActivity {

    @BindView(R.id.filter_edit)
    WorkBenchSearchClearEditText filter_edit;
    @BindView(R.id.activity_back_iv)
    ImageView backImageView;
    @BindView(R.id.activity_cancel_tv)
    TextView cancenTextView;
    @BindView(R.id.activity_worksearch_content)
    FrameLayout mFrameLayout;
    @BindView(R.id.activity_worksearch_rl)
    RelativeLayout mSearchRelativeLayout;
    @BindView(R.id.activity_worksearch_ll)
    LinearLayout mSearchLinearLayout;

    /**
     * Created in initVoice, configured by setParam before each dictation, and cancelled and
     * destroyed in onDestroy.
     */
    private SpeechRecognizer mIat;
    private RecognizerDialog mIatDialog;
    /**
     * Holds the partial results of one dictation, keyed by each result's "sn" field. The
     * LinkedHashMap keeps insertion order, so segments join in arrival order; a repeated sn
     * replaces the text but keeps its first position.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    private List<String> globalSearchHints = new ArrayList<>();
    /**
     * Starts at -1 so the first onResume moves it to 0 and shows the first hint.
     */
    private int nextHint = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏

        setContentView(R.layout.activity_search);

        // Binding must happen first, because the animation and listener setup below read the bound
        // views.
        ButterKnife.bind(this);
        initVoice();
        initAnimation();
        registerListener();
        initGlobalSearchHints();
        showFragment(new WorkBenchSearchDefaultFragment());
    }

    private void initGlobalSearchHints() {
        globalSearchHints.add("全平台检索，从这里开始");
        globalSearchHints.add("快速找到目标？试试看吧");
        globalSearchHints.add("你想找的都在这里");
    }

    @Override
    protected void onResume() {
        super.onResume();
        nextHint++;
        if (nextHint >= globalSearchHints.size()) {
            nextHint = 0;
        }
        // Each resume advances one hint and wraps after the last, so four resumes show hints 0, 1,
        // 2, 0.
        filter_edit.setHint(globalSearchHints.get(nextHint));
    }

    private void registerListener() {
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initOutAnimation();
            }
        });
        cancenTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initOutAnimation();
            }
        });
    }

    private void initAnimation() {
        // Grows the strip from its current layout height to 109dp over 500 ms. Each frame writes
        // the value into the layout params and requests a layout pass.
        ValueAnimator animator = ValueAnimator.ofInt(mSearchLinearLayout.getLayoutParams().height, DensityUtil.dip2px(this, 109));
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator(2));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                mSearchLinearLayout.getLayoutParams().height = currentValue;
                mSearchLinearLayout.requestLayout();
            }
        });
        animator.start();

        // This is posted so it runs after layout, when getWidth() is non-zero. The bar starts one
        // full width off-screen to the left and slides back to 0.
        mSearchRelativeLayout.post(new Runnable() {
            @Override
            public void run() {
                float translateX = mSearchRelativeLayout.getWidth();
                ObjectAnimator anim = ObjectAnimator.ofFloat(mSearchRelativeLayout, "translationX", -translateX, 0);
                anim.setInterpolator(new AccelerateInterpolator(2));
                anim.setDuration(500);
                anim.start();
            }
        });
    }

    private void initOutAnimation() {
        mSearchRelativeLayout.post(new Runnable() {
            @Override
            public void run() {
                float translateX = mSearchRelativeLayout.getWidth();
                // The bar slides from 0 to minus its width plus 100 px. For a 1080 px bar it ends
                // at -1180, fully off-screen.
                ObjectAnimator anim = ObjectAnimator.ofFloat(mSearchRelativeLayout, "translationX", 0, - (translateX + 100));
                anim.setInterpolator(new AccelerateInterpolator(2));
                anim.setDuration(500);
                anim.start();
                // The listener is added after start() but still fires, because the animation ends
                // on a later frame. Finishing only at the end keeps the slide visible, and
                // overridePendingTransition(0, 0) stops a second, system exit animation.
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        finishWithNoAnim();
                        overridePendingTransition(0, 0);
                    }
                });
            }
        });


        // This collapses the strip from 109dp to 0 at the same time as the slide-out, with the
        // same duration and interpolator.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(DensityUtil.dip2px(this, 109), DensityUtil.dip2px(this, 0));
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new AccelerateInterpolator(2));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                mSearchLinearLayout.getLayoutParams().height = currentValue;
                mSearchLinearLayout.requestLayout();
            }
        });
        valueAnimator.start();
    }

    /**
     * Both objects share mInitListener, whose onInit has an empty body.
     */
    private void initVoice() {
        // 初始化识别无UI识别对象
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);

        // 初始化听写Dialog
        mIatDialog = new RecognizerDialog(this, mInitListener);
    }

    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);

        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "4000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，自动停止录音
        mIat.setParameter("vad_eos", "1000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "0");

        // 设置音频保存路径
        mIat.setParameter("audio_format", "wav");
        // The recording goes to "msc/iat.wav" under the external storage root.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @OnClick(R.id.activity_worksearch_voice)
    public void voiceClick() {
        // A click is ignored when Utils.isFastDoubleClick() reports a rapid repeat.
        if (!Utils.isFastDoubleClick()) {
            // 设置参数
            FlowerCollector.onEvent(this, "iat_recognize");
            // Clearing first keeps segments from an earlier dictation out of this one's joined
            // text.
            mIatResults.clear();
            setParam();
            mIatDialog.setListener(mRecognizerDialogListener);
            mIatDialog.show();
        }
    }

    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {

        }
    };

    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        public void onResult(RecognizerResult results, boolean isLast) {
            // Logs the last-segment flag and the raw JSON of each segment.
            XLog.tag("听写").d(isLast + "/" + results.getResultString());
            printResult(results, isLast);
        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
            // On error only a short toast is shown; the text field and any collected segments stay
            // as they are.
            ToastUtil.getInstance().showShortToast(error.getPlainDescription(true));
        }

    };

    /**
     * Extracts the text with JsonParser and stores it under the segment's sn. Only when isLast is
     * true does it append all collected text to the field and search.
     */
    private void printResult(RecognizerResult results, boolean isLast) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            // If parsing fails, sn stays null and the text is stored under a null key, which
            // LinkedHashMap accepts.
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        if (isLast) {
            StringBuffer resultBuffer = new StringBuffer();
            for (String key : mIatResults.keySet()) {
                resultBuffer.append(mIatResults.get(key));
            }
            // The text is appended, not replaced. Existing "abc" plus segments "你好" and "世界" gives
            // "abc你好世界", which is then trimmed and searched.
            filter_edit.append(resultBuffer.toString());
            filter_edit.setSelection(filter_edit.length());
            // This calls the two-argument search directly, so the soft keyboard is not hidden
            // here.
            search(getSearchMode(), filter_edit.getText().toString().trim());
        }
    }

    @OnEditorAction(R.id.filter_edit)
    public boolean searchAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                search(getSearchMode());
                break;
        }
        // Returning false leaves the editor's default handling in place. Action ids other than
        // IME_ACTION_SEARCH do nothing.
        return false;
    }

    /**
     * Searching again from the results page keeps that page's mode. With no result fragment, or an
     * empty mode, the mode is "all".
     */
    private String getSearchMode() {
        String searchMode = null;
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof WorkBenchSearchResultFragment) {
            searchMode = ((WorkBenchSearchResultFragment) fragment).getSearchMode();
        }
        if (TextUtils.isEmpty(searchMode)) {
            searchMode = "all";
        }
        return searchMode;
    }

    public void search(String searchMode) {
        // 隐藏系统软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(filter_edit.getWindowToken(), 0);

        // 取得用户输入的值
        String searchKey = filter_edit.getText().toString().trim();

        // 展示切换至搜索结果页
        search(searchMode, searchKey);
    }

    /**
     * An empty key skips the history save but still replaces the content with a result fragment
     * carrying the empty key. The key and mode reach the fragment as arguments named "searchKey"
     * and "searchMode".
     */
    public void search(String searchMode, String searchKey) {
        if (!TextUtils.isEmpty(searchKey)) {
            // The cached user is read on every non-empty search to stamp the history entry with
            // its id.
            User user = (User) Cache.get("CacheKey_USER");
            WorkbenchSearchHistory history = new WorkbenchSearchHistory(searchKey, searchMode, TimeUtils.getCurrentDataStr(), user.getUserid());
            history.save();
        }

        WorkBenchSearchResultFragment searchFragment = new WorkBenchSearchResultFragment();
        Bundle b = new Bundle();
        b.putString("searchKey", searchKey);
        b.putString("searchMode", searchMode);
        searchFragment.setArguments(b);
        showFragment(searchFragment);
    }

    /**
     * Puts the cursor after the new text, so further typing or dictation continues at the end.
     */
    public void setSearchEditContent(String content) {
        filter_edit.setText(content);
        filter_edit.setSelection(filter_edit.getText().length());
    }

    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in the container, so only one of the default or
        // result fragments exists at a time.
        transaction.replace(R.id.activity_worksearch_content, fragment);
        // commitAllowingStateLoss lets a swap go through even after the state has been saved, for
        // example from a late voice callback. The change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.activity_worksearch_content);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is closed while the
        // activity still exists.
        if (null != mIatDialog) {
            mIatDialog.dismiss();
        }
        super.onDestroy();
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
    }

    /**
     * Back from the results page returns to a new default fragment. Back from the default page, or
     * with no fragment, plays the slide-out and finishes. super is not called, so Back never
     * finishes the screen directly.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof WorkBenchSearchDefaultFragment) {
                initOutAnimation();
            } else {
                showFragment(new WorkBenchSearchDefaultFragment());
            }
        } else {
            initOutAnimation();
        }
    }
}
