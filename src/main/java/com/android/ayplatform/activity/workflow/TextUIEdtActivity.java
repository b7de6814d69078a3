/*
 * Shows a text value either read-only or for editing, as chosen by the "isEdit" extra, with the
 * text passed in the "content" extra. In read-only mode, a value containing "#@" shows only its
 * leading part underlined, and tapping it hands the full value to DataSourceTraceUtil. In edit
 * mode, the done button returns the edited text as the result. The voice button opens a speech
 * dialog whose partial results are collected and appended to the text once the last one arrives.
 * The recognizer is cancelled and destroyed when the activity is destroyed.
 */
package com.android.ayplatform.activity.workflow;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.activity.BaseActivity;
import com.altano.appresource.util.xunfei.JsonParser;
import com.altano.base.utils.FastClickUtil;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.workflow.core.utils.DataSourceTraceUtil;
import com.elvishew.xlog.XLog;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.galveza.util.ToastUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TextUIEdtActivity extends BaseActivity {

  @BindView(R.id.activity_textui_edt_content)
  EditText contentEdt;

  private boolean isEdit = false;

  private String title;
  private String content;

  private SpeechRecognizer mIat;
  private RecognizerDialog mIatDialog;
  private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_textui_edt);
    ButterKnife.bind(this);
    getWindow().setBackgroundDrawable(null);
    getBodyParent().setBackgroundColor(Color.WHITE);

    // The recognizer and dialog are created before the header buttons are wired, so they exist
    // before voice can be tapped.
    initVoice();

    Intent intent = getIntent();
    title = intent.getStringExtra("title");
    content = intent.getStringExtra("content");
    // A missing extra defaults to false, giving the read-only view.
    isEdit = intent.getBooleanExtra("isEdit", false);

    View rightTextView = View.inflate(this, R.layout.head_right_text_ui, null);
    final TextView doingView = (TextView) rightTextView.findViewById(R.id.head_right_doing);
    View voice = rightTextView.findViewById(R.id.head_right_voice);
    doingView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        doing();
      }
    });
    voice.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        voiceClick();
      }
    });
    setHeadRightView(rightTextView);
    getTitleView().setText("");

    if (!isEdit) {
      doingView.setVisibility(View.GONE);
      // Removing the key listener blocks typing, while setTextIsSelectable still allows selecting
      // and copying.
      contentEdt.setKeyListener(null);
      contentEdt.setTextIsSelectable(true);
      voice.setVisibility(View.GONE);
      CharSequence contentSequence = content;
      // Text from the first "#@" onward is hidden: for "Order 12#@ref", only "Order 12" is shown,
      // underlined and in head_bg colour.
      if (content.contains("#@")) {
        contentSequence = content.substring(0, content.indexOf("#@"));
        contentEdt.setTextColor(getResources().getColor(R.color.head_bg));
        contentSequence = Html.fromHtml("<u>" + contentSequence + "</u>");
      }
      contentEdt.setText(contentSequence);
      contentEdt.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The full content, including the part after "#@", is passed on.
          DataSourceTraceUtil.getDatasourceSchema(TextUIEdtActivity.this, content);
        }
      });
    }
    else {
      contentEdt.requestFocus();
      contentEdt.setText(content);
      // The cursor moves to the end of the existing text; this step is skipped when content is
      // null or empty.
      if (!TextUtils.isEmpty(content)) {
        contentEdt.setSelection(content.length());
      }
    }
  }

  /**
   * Puts the current text under the "content" extra with RESULT_OK and closes, so the caller
   * receives it in its activity result.
   */
  @Override public void doing() {
    Intent intent = new Intent();
    intent.putExtra("content", contentEdt.getText().toString());
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override public boolean hasShowDoingView() {
    return true;
  }

  private void initVoice() {
    mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
    mIatDialog = new RecognizerDialog(this, mInitListener);
  }

  /**
   * Runs on every voice tap, so these settings are reapplied before each dialog: cloud engine,
   * JSON results, Mandarin Chinese, and a wav copy of the audio on external storage.
   */
  public void setParam() {
    mIat.setParameter("params", null);
    mIat.setParameter("engine_type", "cloud");
    mIat.setParameter("result_type", "json");
    mIat.setParameter("language", "zh_cn");
    mIat.setParameter("accent", "mandarin");
    mIat.setParameter("vad_bos", "4000");
    mIat.setParameter("vad_eos", "1000");
    mIat.setParameter("asr_ptt", "0");
    mIat.setParameter("audio_format", "wav");
    mIat.setParameter("asr_audio_path",
        Environment.getExternalStorageDirectory() + "/msc/iat.wav");
  }

  private void voiceClick() {
    // Rapid repeat taps are ignored. Otherwise, earlier partial results are cleared so each
    // session starts empty.
    if (!FastClickUtil.isFastDoubleClick()) {
      FlowerCollector.onEvent(this, "iat_recognize");
      mIatResults.clear();
      setParam();
      // The listener is attached before show so that no result is missed.
      mIatDialog.setListener(mRecognizerDialogListener);
      mIatDialog.show();
    }
  }

  private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
    // Called once per partial result; isLast marks the final one.
    public void onResult(RecognizerResult results, boolean isLast) {
      XLog.tag("听写").e(isLast + "/" + results.getResultString());
      printResult(results, isLast);
    }

    public void onError(SpeechError error) {
      ToastUtil.getInstance().showShortToast(error.getPlainDescription(true));
    }
  };

  /**
   * Each partial result is keyed by its "sn" field. The LinkedHashMap keeps insertion order, so
   * parts "hello" (sn 1) and " world" (sn 2) join into "hello world". A repeated sn overwrites its
   * earlier text, and a JSON parse failure stores the text under a null key.
   */
  private void printResult(RecognizerResult results, boolean isLast) {
    String text = JsonParser.parseIatResult(results.getResultString());

    String sn = null;
    try {
      JSONObject resultJson = new JSONObject(results.getResultString());
      sn = resultJson.optString("sn");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    mIatResults.put(sn, text);

    if (isLast) {
      StringBuffer resultBuffer = new StringBuffer();
      for (String key : mIatResults.keySet()) {
        resultBuffer.append(mIatResults.get(key));
      }

      // Recognized text is appended after the existing text rather than replacing it, and the
      // cursor is moved to the end.
      contentEdt.append(resultBuffer.toString());
      contentEdt.setSelection(contentEdt.length());
    }
  }

  private InitListener mInitListener = new InitListener() {

    // The initialization result code is ignored.
    @Override public void onInit(int i) {

    }
  };

  @Override protected void onDestroy() {
    super.onDestroy();
    if (null != mIat) {
      // 退出时释放连接
      mIat.cancel();
      mIat.destroy();
    }
  }
}
