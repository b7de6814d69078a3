/*
 * A chat input bar with face and @ buttons, an edit field and a send button, inflated from a
 * layout. Clicks are routed to three optional callbacks, and a click does nothing while its
 * callback is unset. A text watcher enables send only while the field has text. On send, the
 * length is computed with each face token counted as one character, and it is passed along with
 * its excess over INPUT_TEXT_NUM_LIMIT.
 */
package com.android.ayplatform.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.ayplatform.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 带表情和@功能的打字窗口类
 *
 */
public class InputBoxViewEx extends LinearLayout implements View.OnClickListener{

    /**
     * 输入框最大长度上限
     */
    private static final int INPUT_TEXT_NUM_LIMIT = 300;
    /**
     * 表情
     */
    private ImageView faceImg;
    /**
     * 添加@图片
     */
    private ImageView atImg;
    /**
     * 输入框
     */
    private AYEditText input;
    /**
     * 发送按钮
     */
    private Button sendMsg;

    /**
     * Last effective length from getEditTextNum; onClick reads it right after that call.
     */
    private int editNum = 0;

    public InputBoxViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.input_box_view_ex, this);
        setGravity(Gravity.BOTTOM);
        faceImg = (ImageView) findViewById(R.id.input_box_view_image_face);
        atImg = (ImageView) findViewById(R.id.input_box_view_at);
        input = (AYEditText) findViewById(R.id.input_box_view_input_sms);
        sendMsg = (Button) findViewById(R.id.input_box_view_send_sms);
        faceImg.setOnClickListener(this);
        atImg.setOnClickListener(this);
        input.setOnClickListener(this);
        sendMsg.setOnClickListener(this);
        registerListener();
    }

    /**
     * 注册一些监听
     */
    private void registerListener() {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so send stays disabled while the field is empty; before the
                // first edit, the state comes from the layout.
                if (s.length() == 0) {
                    sendMsg.setEnabled(false);
                } else {
                    sendMsg.setEnabled(true);
                }
            }
        });
    }

    /**
     * 获取编辑框中内容的长度判断表情为整个表情的前端符后端符的和
     */
    private int getEditTextNum(String s) {
        int pngNum = 0;
        // A face token is 29 characters: "#[face/png/f_static_", three digits and ".png]#".
        String pattern = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(s);
        while (m.find()) {
            pngNum++;
        }
        // Each token counts as 1: "hi" plus one token is 31 characters, which gives 31 - 29 + 1 =
        // 3.
        editNum = s.length() - pngNum * 29 + pngNum;
        return editNum;
    }

    /**
     * 实现View.OnClick接口对点击事件进行监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the field reports false and the face button reports true to the same
            // callback.
            case R.id.input_box_view_input_sms:
                if (faceImgClick != null)
                    faceImgClick.faceImgClick(false);

                break;
            case R.id.input_box_view_at:
                if (atImgClick != null)
                    atImgClick.atImgClick();

                break;
            case R.id.input_box_view_image_face:
                if (faceImgClick != null)
                    faceImgClick.faceImgClick(true);

                break;
            case R.id.input_box_view_send_sms:
                // Arguments are evaluated left to right, so editNum has already been updated by
                // getEditTextNum when it is passed. For example, 320 effective characters give a
                // num of 20; a positive num means the text is over the limit.
                if (smsg != null)
                    smsg.sendMsg(getEditTextNum(input.getText().toString()) - INPUT_TEXT_NUM_LIMIT,
                            editNum);
                break;
        }
    }

    public void setFaceState(boolean state) {
        faceImg.setSelected(state);
    }

    /************************对外提供的方法************************/
    public AYEditText getInput() {
        return input;
    }

    /**
     * 表情按钮监听接口开始
     */
    public interface FaceImgClickInterface {
        void faceImgClick(boolean IsShowKb);
    }

    private FaceImgClickInterface faceImgClick;

    public void setFaceImgClick(FaceImgClickInterface faceImgClick) {
        this.faceImgClick = faceImgClick;
    }

    /**
     * @按钮监听接口开始
     */
    public interface AtImgClickInterface {
        void atImgClick();
    }

    private AtImgClickInterface atImgClick;

    public void setAtImgClick(AtImgClickInterface atImgClick) {
        this.atImgClick = atImgClick;
    }

    /**
     * 发送按钮回调接口开始
     */
    public interface SendMsgInterface {
        void sendMsg(int num, int editNum);
    }

    private SendMsgInterface smsg;

    public void setSmsg(SendMsgInterface smsg) {
        this.smsg = smsg;
    }

    /**
     * 获取表情按钮
     *
     * @return ImageView
     */
    public ImageView getFaceImg() {
        return faceImg;
    }

    /**
     * 设置Button状态可以使用方法
     */
    public void setButtonClickState(boolean isClick) {
        // Changes only the clickable state, which is separate from the enabled state the text
        // watcher sets.
        sendMsg.setClickable(isClick);
    }
}
