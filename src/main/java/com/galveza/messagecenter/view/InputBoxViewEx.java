/*
 * Provides a bottom-aligned input bar with emoji and @ buttons, a text field and a send button.
 * The constructor inflates the layout, routes all four clicks to onClick and registers a watcher
 * that keeps send enabled only while the field is non-empty. onClick forwards each click to the
 * matching callback the host set, skipping it when that callback is null; a send first counts the
 * text with each emoji token as one character.
 */
package com.galveza.messagecenter.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.altano.appresource.view.AYEditText;
import com.galveza.messagecenter.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputBoxViewEx extends LinearLayout implements View.OnClickListener {

    private ImageView faceImg;
    private ImageView atImg;
    private AYEditText input;
    private Button sendMsg;
    private FaceImgClickInterface faceImgClick;
    private AtImgClickInterface atImgClick;
    private SendMsgInterface smsg;
    /**
     * Last count from getEditTextNum; onClick passes it to the send callback right after computing
     * it.
     */
    private int editNum = 0;
    // 输入字符数上限
    private static final int INPUT_TEXT_NUM_LIMIT = 300;

    public InputBoxViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.messagecenter_input_box_view_ex, this);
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
                // Runs after every edit, including text set in code, so send is disabled whenever
                // the field is empty.
                if (s.length() == 0) {
                    sendMsg.setEnabled(false);
                } else {
                    sendMsg.setEnabled(true);
                }
            }
        });
    }

    //获取实际输入的字符长度(整个str的长度-（正则匹配到的个数）*多余的字符数)
    private int getEditTextNum(String str) {
        // Each match is a 29-character emoji token counted as one character: "hi" plus one token
        // is 31 characters and counts as 31 - 29 + 1 = 3.
        String regex = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
        Pattern emojisPattern = Pattern.compile(regex);
        Matcher matcher = emojisPattern.matcher(str);
        int num = 0;
        while (matcher.find() == true) {
            num++;
        }
        editNum = str.length() - num * 29 + num;
        return editNum;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.input_box_view_image_face) {
            if (faceImgClick == null) {
                return;
            }
            faceImgClick.faceImgClick(true);
        } else if (id == R.id.input_box_view_at) {
            if (atImgClick == null) {
                return;
            }
            atImgClick.atImgClick();
        } else if (id == R.id.input_box_view_input_sms) {
            if (faceImgClick == null) {
                return;
            }
            faceImgClick.faceImgClick(false);
        } else if (id == R.id.input_box_view_send_sms) {
            if (smsg == null) {
                return;
            }
            int num = getEditTextNum(input.getText().toString());
            // The first argument is the count minus 300, so a positive value is how far the text
            // exceeds the limit; 310 counted characters pass 10 and 310.
            smsg.sendMsg(num - INPUT_TEXT_NUM_LIMIT, editNum);
        }
    }

    public void setFaceState(boolean faceState) {
        faceImg.setSelected(faceState);
    }

    public AYEditText getInput() {
        return this.input;
    }

    public void setFaceImgClick(FaceImgClickInterface faceImgClick) {
        this.faceImgClick = faceImgClick;
    }

    public void setAtImgClick(AtImgClickInterface atImgClick) {
        this.atImgClick = atImgClick;
    }

    public void setSmsg(SendMsgInterface smsg) {
        this.smsg = smsg;
    }

    public ImageView getFaceImg() {
        return faceImg;
    }

    /**
     * Changes only clickability; the enabled state is driven separately by the text watcher.
     */
    public void setButtonClickState(boolean state) {
        this.sendMsg.setClickable(state);
    }

    /**
     * Callbacks the host implements; onClick invokes each only if it has been set.
     */
    public interface FaceImgClickInterface {
        void faceImgClick(boolean isGone);
    }

    public interface AtImgClickInterface {
        void atImgClick();
    }

    public interface SendMsgInterface {
        void sendMsg(int num, int editNum);
    }
}
