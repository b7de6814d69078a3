/*
 * Receives system share intents for text, images and other files and forwards the shared item to a
 * chat or to the work-world post screen. `onCreate` calls `authUser`, which after 500 ms checks
 * the cached user. If a user is cached, `connectRongIM` runs and on success calls `init`, which
 * wires the buttons and calls `nextStep`. `nextStep` classifies the intent into the shared
 * `resultType`, `resultData` and `resultExtra` fields, which `onClick` later packs into the target
 * intent. For text that holds only a bare URL, `ParseTask` fetches the page title in the
 * background and upgrades the item to a link when one is found.
 */
package com.android.ayplatform.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.chat.MessageForwardActivity;
import com.android.ayplatform.proce.interfImpl.ImServiceImpl;
import com.android.ayplatform.utils.ContentUriUtil;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;
import com.galveza.utils.ToastUtil;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.activity.WorkworldTalkingActivity;
import com.galveza.work_world.utils.UriUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SysShareActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Values written to `resultType`; it stays 0 until `nextStep` classifies the share.
     */
    public final static int TYPE_TEXT = 241;
    public final static int TYPE_IMAGE = 242;
    public final static int TYPE_LINK = 243;
    public final static int TYPE_FILE = 244;
    private String shareAction;
    private String shareType;
    /**
     * Holds the shared text, the link URL, or the local file path, depending on `resultType`.
     */
    private String resultData = "";
    private int resultType = 0;
    /**
     * Holds the link title for links or the file name for files.
     */
    private String resultExtra = "";

    //分享内容根布局
    private View shareContentLayout;

    //文本描述布局
    private View shareDescLayout;
    //分享内容描述，图片描述，文件路径
    private TextView shareDesc;
    //分享图片
    private FbImageView sharePic;
    //文件名，链接标题
    private TextView shareTitle;
    //链接，文本，图片，文件类型标识
    private FbImageView typeIcon;
    //解析网址标题等待框
    private ContentLoadingProgressBar loadingBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_share);
        Intent intent = getIntent();
        shareAction = intent.getAction();
        shareType = intent.getType();
        // A send intent that arrives while this activity is not the root of its task is closed at
        // once, without auth or UI.
        if (!isTaskRoot() && Intent.ACTION_SEND.equals(shareAction) && shareType != null) {
            finish();
            return;
        }
        authUser();
    }

    /**
     * 初始化UI
     */
    private void init(){
        // Ends the progress shown by `authUser` now that the IM connection has succeeded.
        hideProgress();
        shareContentLayout = findViewById(R.id.shareContentLayout);
        shareDesc = findViewById(R.id.shareDesc);
        shareTitle = findViewById(R.id.shareTitle);
        sharePic = findViewById(R.id.sharePic);
        shareDescLayout = findViewById(R.id.shareDescLayout);
        typeIcon = findViewById(R.id.typeIcon);
        loadingBar = findViewById(R.id.loadingBar);
        findViewById(R.id.shareToMember).setOnClickListener(this);
        findViewById(R.id.shareToWorkWorld).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        nextStep();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void nextStep(){

        shareContentLayout.setVisibility(View.VISIBLE);
        Log.i("SysShareActivity", "nextStep: " + shareType);
        // `text/` shares stay TYPE_TEXT unless a valid link can be cut out of them.
        if (shareType.startsWith("text/")){
            shareDesc.setVisibility(View.VISIBLE);
            resultData = getIntent().getStringExtra(Intent.EXTRA_TEXT);
            shareDescLayout.setVisibility(View.VISIBLE);
            typeIcon.setImageUriWithRes(R.drawable.share_icon_txt);
            resultType = TYPE_TEXT;

            shareDesc.setText(resultData);
            if (TextUtils.isEmpty(resultData) || !resultData.contains("http")){
                return;
            }

            int split = resultData.indexOf("http");
            String title = resultData.substring(0,split);
            String url = resultData.substring(split);
            if (url.contains(" ")){
                url = url.substring(0,url.indexOf(" "));
            }
            if (url.contains("\n")){
                url = url.substring(0,url.indexOf('\n'));
            }
            // If the cut-out part is not accepted as a link, the share stays plain text.
            if (!UriUtil.isLink(url)){
                return;
            }
            // A non-empty prefix is used directly as the link title; a bare URL instead starts a
            // title fetch, and the item only becomes a link if that fetch returns a title.
            if (!TextUtils.isEmpty(title)){
                typeIcon.setImageUriWithRes(R.drawable.share_icon_link);
                resultType = TYPE_LINK;
                resultExtra = title;
                resultData = url;
                shareTitle.setVisibility(View.VISIBLE);
                shareTitle.setText(resultExtra);
                shareDesc.setText(resultData);
            } else {
                new ParseTask().execute(url);
            }
        } else if (shareType.startsWith("image/")) {
            resultType = TYPE_IMAGE;
            sharePic.setVisibility(View.VISIBLE);
            // The stream URI is resolved to a file path, which is what the preview and both share
            // targets use.
            Uri resultUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
            resultData = ContentUriUtil.getPath(this, resultUri);
            // Images whose path resolves inside this app's own data directory are not shared; the
            // activity just closes.
            if (isInAppDataDir(resultData)){
                finish();
                return;
            }
            sharePic.setImageUriWithFile(resultData);
        } else {
            // Files cannot be posted to the work world, so that button is hidden; `onClick` also
            // starts nothing for files on that target.
            findViewById(R.id.shareToWorkWorld).setVisibility(View.GONE);
            typeIcon.setImageUriWithRes(R.drawable.share_icon_file);
            resultType = TYPE_FILE;
            shareDescLayout.setVisibility(View.VISIBLE);
            Uri resultUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
            resultData = ContentUriUtil.getPath(this, resultUri);
            if (isInAppDataDir(resultData)){
                finish();
                return;
            }
            shareDesc.setText(resultData);
            File file = new File(resultData);
            if (file!=null){
                resultExtra = file.getName();
                shareTitle.setVisibility(View.VISIBLE);
                shareTitle.setText(resultExtra);
            }
        }
    }

    /**
     * Both paths are canonicalised, so ".." segments and links are resolved before comparing. A
     * match requires the exact directory or a path under it plus a separator, so a sibling such as
     * "<dataDir>2/x" does not match. A null path counts as outside. An unresolvable path counts as
     * inside, which makes callers close the activity.
     */
    private boolean isInAppDataDir(String path){
        if (path == null){
            return false;
        }
        try {
            String base = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * 验证用户登录状态
     */
    private void authUser(){
        showProgress();
        // The check runs after a 500 ms delay on the main thread; with no cached user the activity
        // shows a toast and closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAutoLogin()){
                    connectRongIM();
                } else {
                    ToastUtil.getInstance(SysShareActivity.this).showShortToast("用户尚未登录！");
                    finish();
                }
            }
        }, 500);
    }

    /**
     * 连接RongIM，成功后初始化UI
     */
    private void connectRongIM() {
        // `isAutoLogin` has just found this cache entry non-null on the same main-thread step.
        User u = (User) Cache.get("CacheKey_USER");
        final String realName=u.getRealName();
        final String avatarUrl=LoadAvatarUtils.getLoadAvatarUrl(u.getUserId(),u.getEntId());
        ImServiceImpl.connect(u.getUserid(), new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The id returned by the connect call becomes the IM user id. It is put into both
                // the IM user-info cache and the current-user slot before the UI is built.
                UserInfo currentInfo = new UserInfo(s, realName, Uri.parse(avatarUrl));
                RongIM.getInstance().refreshUserInfoCache(currentInfo);
                RongIM.getInstance().setCurrentUserInfo(currentInfo);
                init();
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // Connection failure ends the share flow instead of showing a preview that could
                // not be sent.
                ToastUtil.getInstance(SysShareActivity.this).showShortToast("分享启动失败！");
                finish();
            }
        });
    }

    /**
     * 是否处于登录状态
     */
    private boolean isAutoLogin() {
        User user = (User) Cache.get("CacheKey_USER");
        return user != null;
    }

    @Override
    public boolean hideFootView() {
        return true;
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel:
                finish();
                break;
            case R.id.shareToMember:
                Intent intent = new Intent(this, MessageForwardActivity.class);
                if (resultType == TYPE_LINK){
                    intent.putExtra("type", 1);
                    intent.putExtra("text", resultExtra + "\n链接:" + resultData);
                } else if (resultType == TYPE_IMAGE){
                    intent.putExtra("type", 0);
                    intent.putExtra("image_uri",  Uri.parse("file://" + resultData));
                } else if (resultType == TYPE_TEXT){
                    intent.putExtra("type", 1);
                    intent.putExtra("text", resultData);
                } else {
                    intent.putExtra("type", 3);
                    intent.putExtra("file_uri", Uri.parse("file://" + resultData));
                    intent.putExtra("text", resultExtra);
                }
                startActivity(intent);
                finish();
                break;
            case R.id.shareToWorkWorld:
                Intent workWorldIntent = new Intent(this, WorkworldTalkingActivity.class);
                workWorldIntent.putExtra("fromShare", true);
                if (resultType == TYPE_LINK){
                    workWorldIntent.putExtra("linktitle", resultExtra);
                    workWorldIntent.putExtra("url", resultData);
                } else if (resultType == TYPE_IMAGE){
                    workWorldIntent.putExtra("sharePic", resultData);
                } else if (resultType == TYPE_TEXT){
                    workWorldIntent.putExtra("shareTxt", resultData);
                } else {
                    // Files leave this screen open without starting the post screen.
                    break;
                }
                startActivity(workWorldIntent);
                finish();
                break;
        }
    }

    /**
     * Fetches the HTML title of a bare URL off the main thread, showing the loading bar meanwhile.
     */
    private class ParseTask extends AsyncTask<String, Void, String>{

        private String url;

        @Override
        protected String doInBackground(String... params) {
            String s = "";
            try {
                url = params[0];
                if (!url.startsWith("http://") && !url.startsWith("https://")){
                    url =  "http://" + url;
                }
                // Any failure, including the 2000 ms timeout, is caught and leaves `s` empty, so
                // the share stays plain text.
                Document doc = Jsoup.parse(new URL(url), 2000);
                s = doc.head().getElementsByTag("title").text();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return s;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingBar.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loadingBar.hide();
            // Only a non-empty title turns the share into a link, using the scheme-adjusted URL.
            if (!TextUtils.isEmpty(s)){
                typeIcon.setImageUriWithRes(R.drawable.share_icon_link);
                resultType = TYPE_LINK;
                resultExtra = s;
                resultData = url;
                shareTitle.setVisibility(View.VISIBLE);
                shareTitle.setText(resultExtra);
                shareDesc.setText(resultData);
            }
        }
    }
}
