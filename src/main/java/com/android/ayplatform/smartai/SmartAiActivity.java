/*
 * Runs a chat screen where the user talks to a reply service by voice or by typing, and also
 * finishes a photo sign-in started from another screen. Speech comes from an iFlytek recognizer,
 * whose partial results are joined and sent as one message once the last result arrives. Each sent
 * message adds a bubble and then a loading bubble to a shared list. When the reply comes back, the
 * loading bubble is swapped for the answer, and every list change is pushed to the adapter by
 * diffing against a snapshot. A separate path runs after a sign-in screen returns: it uploads the
 * image, posts a sign-in record with a GMT+8 timestamp, and retries the post on failure.
 */
package com.android.ayplatform.smartai;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.android.ayplatform.http.AyResponseCode;
import com.android.ayplatform.smartai.data.AiMessageItem;
import com.android.ayplatform.smartai.data.AiMessageType;
import com.android.ayplatform.smartai.data.AiReplayItem;
import com.android.ayplatform.smartai.data.AiStatus;
import com.android.ayplatform.smartai.data.MessageDirection;
import com.android.ayplatform.smartai.messagelist.AiMessageAdapter;
import com.android.ayplatform.smartai.net.AiNetService;
import com.android.ayplatform.smartai.utils.AdapterDiffUtil;
import com.android.ayplatform.smartai.utils.AiRecognizerListener;
import com.android.ayplatform.smartai.view.RippleView;
import com.altano.appresource.config.BaseInfo;
import com.galveza.upload.UploadServiceImpl;
import com.altano.appresource.util.xunfei.JsonParser;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.altano.base.utils.QYConfigUtils;
import com.altano.network.HttpResponse;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.galveza.baseview.CoreActivity;
import com.galveza.entity.User;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "/smartai/SmartAiActivity")
public class SmartAiActivity extends CoreActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code checked in onActivityResult; a successful result with this code starts the
     * upload and sign-in chain.
     */
    public static final int REQ_MY_APPS_SIGN_IN = 1383;

    /**
     * Starts at NORMAL; actionStartListen sets it to LISTENING and actionStopListen sets it back,
     * so the voice button and the start guard can tell whether the recognizer is running.
     */
    private AiStatus status = AiStatus.NORMAL;

    @BindView(R2.id.ic_close_ai)
    View icCloseAi;
    @BindView(R2.id.empty_view)
    View emptyView;

    @BindView(R2.id.main_info)
    TextView mainInfo;

    @BindView(R2.id.recycler_view)
    RecyclerView messageListView;
    /**
     * The same list instance is handed to the adapter in init, so every change here must be
     * followed by a DiffUtil dispatch or the adapter's view of the list goes stale.
     */
    private ArrayList<AiMessageItem> messageList = new ArrayList<>();
    private AiMessageAdapter aiMessageAdapter;

    /**
     * Position of the loading bubble added by requestAiMessage; the reply and error handlers use
     * it to remove or replace that bubble.
     */
    private int currentLoadingIndex = 0;
    @BindView(R2.id.input_layout)
    FrameLayout inputLayout;

    @BindView(R2.id.input_change_to_voice)
    ImageView inputChangeToVoice;
    @BindView(R2.id.input_change_to_text)
    ImageView inputChangeToText;

    @BindView(R2.id.input_voice_notice)
    TextView inputVoiceNotice;
    @BindView(R2.id.input_voice_layout)
    RelativeLayout inputVoiceLayout;

    @BindView(R2.id.ripple_view)
    RippleView rippleView;

    @BindView(R2.id.input_voice)
    ImageView inputVoice;

    @BindView(R2.id.input_text_edit)
    EditText inputTextEdit;
    @BindView(R2.id.input_text_layout)
    LinearLayout inputTextLayout;
    @BindView(R2.id.input_text_send)
    ImageView inputTextSend;
    private String robotName = "";

    /**
     * Created in setVoiceParam during init, so every listening call after onCreate uses this one
     * recognizer.
     */
    private SpeechRecognizer mIat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_ai);
        ButterKnife.bind(this);
        // Lets the layout fit the system windows and switches the status bar to dark icons for the
        // light page background.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true, 0f).init();
        robotName = getIntent().getStringExtra("robotName");
        init();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit plays the fade and slide-down animations instead of
        // the default transition.
        overridePendingTransition(R.anim.alpha_in, R.anim.uptodown);
    }

    @Override
    protected void onDestroy() {
        // Cancel comes before destroy so any session still in progress is dropped before the
        // recognizer is released.
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
        super.onDestroy();
    }

    public void setVoiceParam() {
        // 1.创建SpeechRecognizer对象
        mIat = SpeechRecognizer.createRecognizer(this, null);
        // Passing null for "params" resets earlier settings before the specific values below are
        // applied.
        mIat.setParameter("params", null);
        // 2.设置听写参数
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");
        // 设置语音前端点
        mIat.setParameter("vad_bos", "2200");
        // 设置语音后端点
        mIat.setParameter("vad_eos", "1000");
        // 设置标点符号
        mIat.setParameter("asr_ptt", "0");
        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter("audio_format", "wav");
        // Saves each recording as a wav file on external storage.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    private void init() {
        // The recognizer must exist before methodRequiresPermission can lead to actionStartListen,
        // which calls mIat directly.
        setVoiceParam();

        mainInfo.setText("我是您的工作助理" + robotName);
        aiMessageAdapter = new AiMessageAdapter(this, messageList);
        messageListView.setAdapter(aiMessageAdapter);
        messageListView.setLayoutManager(new LinearLayoutManager(this));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(400);
        itemAnimator.setChangeDuration(0);
        messageListView.setItemAnimator(itemAnimator);
        // Hides the keyboard while the message list is being dragged.
        messageListView.setOnTouchListener(new View.OnTouchListener() {
            long time = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Checks move events at most once every 800 ms, so a long drag hides the keyboard
                // at most once per 800 ms rather than on every move event.
                if (event.getAction() == MotionEvent.ACTION_MOVE && System.currentTimeMillis() - time > 800) {
                    time = System.currentTimeMillis();
                    closeSoftKeyboard();
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls.
                return false;
            }
        });

        // Listening starts automatically as soon as the screen opens and the microphone permission
        // is available.
        methodRequiresPermission();
    }


    private static final int AUDIO_CODE = 0x102;

    /**
     * If audio permission is already held, listening starts after 300 ms; otherwise a request is
     * made and onPermissionsGranted starts listening later.
     */
    private void methodRequiresPermission() {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(this, perms)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    actionStartListen();
                }
            }, 300);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "此功能需要申请录音权限",
                    AUDIO_CODE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Uses the same 300 ms delay as the already-granted path, so both paths start listening
        // the same way.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                actionStartListen();
            }
        }, 300);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A plain denial does nothing; the settings dialog appears only when the permission has
        // been permanently refused, since asking again would not reach the user.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("警告")
                    .setRationale(QYConfigUtils.getMessage("system_message") + "此功能必须需要以下权限：" + "\n" + "录音")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .build()
                    .show();
        }
    }

    @Override
    public boolean hideFootView() {
        return true;
    }


    /**
     * Adds the user's bubble, then sends the text to the reply service after 600 ms. Empty or null
     * text is ignored.
     */
    private void sendMessage(final String msgSend) {
        if (TextUtils.isEmpty(msgSend)) {
            return;
        }


        // The empty placeholder is hidden only when the first message is about to be added.
        if (messageList.size() == 0) {
            emptyView.setVisibility(View.GONE);
        }
        closeSoftKeyboard();
        // Copies the list before the change so DiffUtil can compare the old and new contents and
        // animate only the added row.
        final List<AiMessageItem> oldMessage = new ArrayList<>();
        oldMessage.addAll(messageList);
        messageList.add(new AiMessageItem(msgSend, new ArrayList<>(), MessageDirection.SEND_DIRECTION, System.currentTimeMillis(), AiMessageType.TYPE_TEXT));
        DiffUtil.calculateDiff(new AdapterDiffUtil(oldMessage, messageList)).dispatchUpdatesTo(aiMessageAdapter);
        messageListView.smoothScrollToPosition(messageList.size() - 1);
        // Both send paths stay disabled until onCompletedHandler re-enables them, so only one
        // request can be pending at a time.
        inputVoice.setEnabled(false);
        inputTextSend.setEnabled(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestAiMessage(msgSend);
            }
        }, 600);

    }

    /**
     * Appends a loading bubble, records its position, dims the voice hint, and calls the reply
     * service on an IO thread with callbacks on the main thread.
     */
    private void requestAiMessage(final String msg) {
        final List<AiMessageItem> oldMessage = new ArrayList<>();
        oldMessage.addAll(messageList);
        messageList.add(new AiMessageItem("", new ArrayList<>(), MessageDirection.RECEIVER_DIRECTION, System.currentTimeMillis(), AiMessageType.TYPE_LOADING));
        // The loading bubble is always last here, so its index is size - 1. For example, with 2
        // items before the add, the index is 2.
        currentLoadingIndex = messageList.size() - 1;

        DiffUtil.calculateDiff(new AdapterDiffUtil(oldMessage, messageList)).dispatchUpdatesTo(aiMessageAdapter);
        messageListView.smoothScrollToPosition(currentLoadingIndex);
        // Dims the hint while waiting; onCompletedHandler restores the blue colour.
        inputVoiceNotice.setTextColor(0xffaaaaaa);
        RetrofitManager.create(AiNetService.class).getReply(msg).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponse<AiReplayItem>(this) {
                    @Override
                    public void onNextHandler(AiReplayItem data) {
                        super.onNextHandler(data);
                        Log.i("SmartAi", "onNextHandler: " + data.toString());

                        // Takes a new snapshot, because the earlier one was made before the
                        // loading bubble was added.
                        oldMessage.clear();
                        oldMessage.addAll(messageList);
                        // Removing the loading bubble and then appending a new item puts the new
                        // item back at the same index when the loading bubble was last. For
                        // example, size 3 with loading at index 2 becomes size 2, and the append
                        // lands at index 2 again.
                        messageList.remove(currentLoadingIndex);


                        messageList.add(new AiMessageItem("", new ArrayList<>(), MessageDirection.RECEIVER_DIRECTION, System.currentTimeMillis(), AiMessageType.TYPE_LOADING));
                        // The fresh item at currentLoadingIndex is passed to convertData with the
                        // reply before the diff. The snapshot in oldMessage still holds the
                        // untouched loading bubble, so DiffUtil sees the replacement.
                        AiMessageItem.convertData(messageList.get(currentLoadingIndex), data);
                        DiffUtil.calculateDiff(new AdapterDiffUtil(oldMessage, messageList)).dispatchUpdatesTo(aiMessageAdapter);
                        messageListView.smoothScrollToPosition(currentLoadingIndex);
                    }

                    @Override
                    public void onErrorHandler(String errorMessage) {
                        super.onErrorHandler(errorMessage);
                        Log.i("SmartAi", "onErrorHandler: ");
                        oldMessage.clear();
                        oldMessage.addAll(messageList);
                        // On failure the loading bubble is removed and a toast is shown, with no
                        // reply bubble in its place.
                        messageList.remove(currentLoadingIndex);
                        showToast("网络开小差了，请稍后再试");
                        DiffUtil.calculateDiff(new AdapterDiffUtil(oldMessage, messageList)).dispatchUpdatesTo(aiMessageAdapter);
                    }

                    @Override
                    public void onCompletedHandler() {
                        super.onCompletedHandler();
                        // Restores the hint colour and re-enables both send buttons that
                        // sendMessage disabled.
                        inputVoiceNotice.setTextColor(0xff3765ff);
                        inputVoice.setEnabled(true);
                        inputTextSend.setEnabled(true);
                    }
                });

    }

    private final void actionStartListen() {
        // Guards against a second start while already listening, which would restart the
        // recognizer and replay the animation.
        if (status == AiStatus.LISTENING) {
            return;
        }
        status = AiStatus.LISTENING;
        inputVoiceNotice.setText("我在听你说");
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(320);
        // With a single value the animator runs from 0 to 20 over 320 ms. The hint moves up from 0
        // to -20 px and grows from scale 1 to 1 + 20/80 = 1.25.
        valueAnimator.setFloatValues(20f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                inputVoiceNotice.setTranslationY(0 - (Float) valueAnimator.getAnimatedValue());
                inputVoiceNotice.setScaleX(1 + (Float) valueAnimator.getAnimatedValue() / 80);
                inputVoiceNotice.setScaleY(1 + (Float) valueAnimator.getAnimatedValue() / 80);

            }
        });

        valueAnimator.start();
        rippleView.startListening();
        // Results arrive in pieces. Pieces that are not the last are collected in voiceString, and
        // the last piece completes the message.
        mIat.startListening(new AiRecognizerListener() {
            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                String text = JsonParser.parseIatResult(recognizerResult.getResultString());
                Log.i("SmartAi", "语音 => text:" + text + " | onResult:" + recognizerResult.getResultString() + "  | isLast=>" + isLast);

                // Each piece that is not the last is followed by a full-width comma. For example,
                // "明天" then a final "开会" gives "明天，开会". If the final piece is empty, "明天，" loses
                // its trailing comma and becomes "明天".
                if (isLast) {
                    voiceString = voiceString + text;
                    if (voiceString.endsWith("，")) {
                        voiceString = voiceString.substring(0, voiceString.length() - 1);
                    }
                    // Listening stops before sending, and voiceString is cleared afterward, so the
                    // next session starts with empty text.
                    actionStopListen(false);
                    sendMessage(voiceString);
                    voiceString = "";
                } else {
                    voiceString = voiceString + text + "，";
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                super.onError(speechError);
                // Drops any partial text so it cannot be prefixed to the next utterance.
                voiceString = "";
                actionStopListen(false);
            }
        });
    }

    /**
     * Collects partial recognition text across onResult calls for one listening session.
     */
    private String voiceString = "";
    

    /**
     * Stops the recognizer and plays the reverse animation. The clear flag is passed to the ripple
     * view's stop call.
     */
    private final void actionStopListen(boolean clear) {
        // Does nothing only when the status is already NORMAL and the hint already reads "点击继续说",
        // so repeated stops don't replay the animation.
        if (status != AiStatus.NORMAL || !inputVoiceNotice.getText().toString().equals("点击继续说")) {
            status = AiStatus.NORMAL;
            mIat.stopListening();
            inputVoiceNotice.setText("点击继续说");

            ValueAnimator valueAnimator = new ValueAnimator();
            valueAnimator.setDuration(320);
            valueAnimator.setFloatValues(20f);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Log.i("SmartAi", "onAnimationUpdate: " + valueAnimator.getAnimatedValue());
                    // Runs the start animation in reverse: translation goes from -20 to 0 px and
                    // scale from 1.25 to 1 as the value moves from 0 to 20.
                    inputVoiceNotice.setTranslationY(((float) valueAnimator.getAnimatedValue()) - 20f);
                    inputVoiceNotice.setScaleX(1 + 0.25f - (Float) valueAnimator.getAnimatedValue() / 80);
                    inputVoiceNotice.setScaleY(1 + 0.25f - (Float) valueAnimator.getAnimatedValue() / 80);
                }
            });

            valueAnimator.start();
            rippleView.stopListener(clear);
        }
    }

    /**
     * The annotation uses R2 ids for ButterKnife, while the body compares against R ids from
     * view.getId().
     */
    @OnClick({R2.id.ic_close_ai, R2.id.input_change_to_text, R2.id.input_change_to_voice, R2.id.input_voice, R2.id.input_text_send})
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.ic_close_ai) {
            finish();
        } else if (id == R.id.input_change_to_text) {
            inputTextLayout.setVisibility(View.VISIBLE);
            inputVoiceLayout.setVisibility(View.GONE);
            inputVoiceNotice.setVisibility(View.GONE);
            // Switching to text mode stops any active listening and passes true to the ripple
            // view's stop call, then focuses the edit box and toggles the keyboard.
            actionStopListen(true);
            inputTextEdit.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (id == R.id.input_change_to_voice) {
            // Switching back to voice mode only swaps layouts and hides the keyboard. Listening
            // resumes only when the voice button is tapped.
            inputTextEdit.clearFocus();
            closeSoftKeyboard();
            inputVoiceNotice.setVisibility(View.VISIBLE);
            inputVoiceLayout.setVisibility(View.VISIBLE);
            inputTextLayout.setVisibility(View.GONE);

        } else if (id == R.id.input_voice) {
            // The voice button toggles: it stops an active session, otherwise it starts one.
            if (status == AiStatus.LISTENING) {
                actionStopListen(false);
                return;
            }
            actionStartListen();
        } else if (id == R.id.input_text_send) {
            // The field is cleared right after sending. Empty text is dropped inside sendMessage,
            // so an empty tap only clears the field.
            sendMessage(inputTextEdit.getText().toString());
            inputTextEdit.setText("");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is ignored before the request code is checked.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQ_MY_APPS_SIGN_IN:
                // Reads the image path and address extras from the returned intent to start the
                // upload.
                startUploadPic(data.getStringExtra("image"),
                        data.getStringExtra("address"),
                        data.getStringExtra("latitude"));
                break;
        }
    }

    @Override
    protected void doMessage(Message message) {

    }

    /**
     * Counts failed sign-in posts across the recursive retries in signUser and is reset after the
     * failure is reported.
     */
    private int sginCount = 0;

    private void startUploadPic(String localPath, final String address, String latitude) {
        // On a successful upload, element 1 of the returned array is used as the attachment URL
        // for the sign-in post.
        UploadServiceImpl.upload("-1", localPath, BaseInfo.REQ_SIGNIN_ATTACH_UPLOAD, new AyResponseCallback<String[]>() {
            @Override
            public void onSuccess(String[] result) {
                signUser(result[1], address);
            }
        });
    }

    public void signUser(String attachUrl, final String address) {
        // The sign-in name comes from the cached user object under "CacheKey_USER".
        final String user = ((User) Cache.get("CacheKey_USER")).getRealName();
        sign(user, address, attachUrl, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                showToast("签到成功");
                // Records the sign-in moment under a key built from the user's name plus
                // "_signtime".
                Cache.put(user + "_signtime", System.currentTimeMillis());
            }

            @Override
            public void onFail(ApiException e) {
                // retry up to three times before reporting the failure
                sginCount++;
                // Traced: first failure sets the count to 1 and retries, second sets it to 2 and
                // retries, third reaches 3, shows the error and resets. That makes three attempts
                // in total.
                if (sginCount >= 3) {
                    showToast(e.message);
                    sginCount = 0;
                } else {
                    signUser(attachUrl, address);
                }
            }
        });
    }

    /**
     * Builds a form post for the sign-in record and sends it through Rx, checking the reply status
     * inside the map function.
     */
    public void sign(String user, String address, String attachUrl, AyResponseCallback<String> callback) {
        try {

            Date date = new Date();
            SimpleDateFormat originTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The timestamp is always formatted in GMT+8, whatever the device's zone, for example
            // "2020-01-01 08:00:00" when the UTC time is midnight.
            originTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            String sginTime = originTimeFormat.format(date);

            String fileName = attachUrl;
            // Keeps the part after the first underscore as the file name. For example,
            // "a1_photo.jpg" gives "photo.jpg"; a URL with no underscore is used whole.
            if (attachUrl.contains("_"))
                fileName = attachUrl.substring(attachUrl.indexOf('_') + 1);

            RequestParams params = new RequestParams();
            // Each record field is sent as a name/value pair under params[data][n]; the attachment
            // value uses the array form value[].
            params.add("params[appId]", "QianDaoc9d");
            params.add("params[data][0][name]", "yonghuqiandao_yonghuming");
            params.add("params[data][0][value]", user);
            params.add("params[data][3][name]", "yonghuqiandao_qiandaoshijian");
            params.add("params[data][3][value]", sginTime);
            params.add("params[data][4][name]", "yonghuqiandao_diliweizhi");
            params.add("params[data][4][value]", address);
            params.add("params[data][5][name]", "yonghuqiandao_fujian");
            params.add("params[data][5][value][]", attachUrl);
            params.add("params[data][6][name]", "yonghuqiandao_filename");
            params.add("params[data][6][value]", fileName);

            Rx.req(RxHttpManager.post(RetrofitManager.getRetrofitBuilder().getBaseUrl() + "api/information/data/yonghuqiandao/", params), new Function<String, String>() {
                @Override
                public String apply(@io.reactivex.annotations.NonNull String s) throws Exception {
                    // A reply whose "status" differs from CODE_SUCCESS1 is turned into an
                    // ApiException, so the subscribed callback gets it as an error rather than a
                    // success.
                    if (JSON.parseObject(s).getIntValue("status") != AyResponseCode.CODE_SUCCESS1) {
                        throw new ApiException("签到失败");
                    }
                    return "";
                }
            }).subscribe(callback);

        } catch (Exception ex) {
            // An exception thrown while building or starting the request is only printed, and the
            // callback is not invoked from here.
            ex.printStackTrace();
        }
    }
}
