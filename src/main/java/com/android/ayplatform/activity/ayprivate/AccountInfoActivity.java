/*
 * Shows and edits the signed-in user's profile. onCreate reads the User from Cache, fills the
 * labelled rows, and sends taps on the avatar, signature, sex, birthday and QR rows to their
 * handlers. An avatar change is a chain of activity results. doHandlerPhoto creates a target file
 * in photoUri, the gallery or camera returns, ClipImageActivity crops the image, and
 * updateUserAvatar uploads it and refreshes the image and IM caches. Signature, sex and birthday
 * edits change the shared user object, put it back under "CacheKey_USER" and post the editable
 * fields through updateUserInfo.
 */
package com.android.ayplatform.activity.ayprivate;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.chat.QrcodeShowActivity;
import com.android.ayplatform.entiy.QrcodeBean;
import com.android.ayplatform.proce.interfImpl.AccountInfoServieImpl;
import com.android.ayplatform.proce.interfImpl.ImServiceImpl;
import com.android.ayplatform.utils.BitmapUtils;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.android.ayplatform.view.AlertDialog;
import com.android.ayplatform.view.ItemTextSetView;
import com.android.ayplatform.view.bottomsheet.datetime.SlideDateTimeListener;
import com.android.ayplatform.view.bottomsheet.datetime.SlideDateTimePicker;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galveza.entity.User;
import com.galveza.upload.UploadServiceImpl;
import com.galveza.utils.FileUtil;
import com.galveza.utils.ToastUtil;
import com.galveza.utils.Utils;
import com.galveza.view.ScaleImageView.FbImageView;
import com.galveza.work_world.entity.AyUserInfo;
import com.altano.appresource.util.UrlUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * ProgressDialogCallBack is met by forwarding to BaseActivity's showProgress and hideProgress; the
 * avatar upload callback is built with this activity.
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener, ProgressDialogCallBack {

    @BindView(R.id.item_home_private_photo_post)
    FbImageView photoView;
    @BindView(R.id.activity_ayprivate_accountinfo_avatar_linear)
    LinearLayout avatarLinear;
    @BindView(R.id.activity_ayprivate_accountinfo_qianming_linear)
    LinearLayout qianmingLinear;
    @BindView(R.id.activity_ayprivate_accountinfo_qianming_tv)
    TextView qianmingTextView;

    @BindView(R.id.activity_ayprivate_accountinfo_name)
    ItemTextSetView nameView;
    @BindView(R.id.activity_ayprivate_accountinfo_sex)
    ItemTextSetView sexView;
    @BindView(R.id.activity_ayprivate_accountinfo_birth)
    ItemTextSetView birthView;
    @BindView(R.id.activity_ayprivate_accountinfo_qrcode)
    LinearLayout qrcodeView;
    @BindView(R.id.activity_ayprivate_accountinfo_main_role)
    ItemTextSetView mainRoleView;
    @BindView(R.id.activity_ayprivate_accountinfo_ex_role)
    ItemTextSetView exRoleView;
    @BindView(R.id.activity_ayprivate_accountinfo_mobile)
    ItemTextSetView mobileView;
    @BindView(R.id.activity_ayprivate_accountinfo_email)
    ItemTextSetView emailView;

    /**
     * File URI of the image being picked, shot or cropped. doHandlerPhoto sets it, a gallery
     * return may replace it, and onCreate restores it from the "path" state key.
     */
    private Uri photoUri;
    /**
     * Profile object read from Cache; each edit mutates it and puts it back under the same key.
     * loadPhoto, updateView and showQrcode do nothing when it is null.
     */
    private User user;
    /**
     * These request codes (1, 0, 2) and REQ_CODE_SIGN tell onActivityResult which step returned,
     * so the four values must stay distinct.
     */
    private final int PIC_FROM_CAMERA = 1;
    private final int PIC_FROM＿LOCALPHOTO = 0;
    private final int PIC_FROM＿CLOP = 2;
    /**
     * Holds the "bitmap" extra returned by the crop screen, which updateUserAvatar receives as the
     * path to upload.
     */
    private String bitmap;
    private static final int REQ_CODE_SIGN = 5376;
    /**
     * Stays true here, so gallery and camera results both go through cropping; false would upload
     * photoUri's file as is.
     */
    private boolean isCrop = true;
    /**
     * Only onDestroy touches this field; setUserPhoto and setUserSex use local BottomSheetDialog
     * variables of the same name.
     */
    private AlertDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ayprivate_accountinfo, "个人资料");
        // Views must be bound before init, register and updateView use them.
        ButterKnife.bind(this);
        user = (User) Cache.get("CacheKey_USER");
        // Restores photoUri after recreation while the camera or gallery was in front. Uri.parse
        // of the saved plain path gives a URI whose getPath returns that path, and getPath is all
        // that later steps use.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("path");
            if (path != null) {
                photoUri = Uri.parse(path);
            }
        }
        // Order: row titles, then click listeners, then the avatar image and the field values.
        init();
        register();
        loadPhoto();
        updateView();
    }

    private void init() {
        nameView.setTitle("姓名");
        sexView.setTitle("性别");
        sexView.setArrow(true);
        birthView.setTitle("生日");
        birthView.setArrow(true);
        mainRoleView.setTitle("主职");
        exRoleView.setTitle("兼职");
        mobileView.setTitle("手机");
        emailView.setTitle("邮箱");
    }

    private void register() {
        avatarLinear.setOnClickListener(this);
        qianmingLinear.setOnClickListener(this);
        sexView.setOnClickListener(this);
        birthView.setOnClickListener(this);
        qrcodeView.setOnClickListener(this);
    }

    @Override
    public void Back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void loadPhoto() {
        if (user == null) {
            return;
        }
        // The avatar URL is built from the user id and enterprise id. updateUserAvatar builds the
        // same URL, so its cache entry can be evicted after an upload.
        String url = LoadAvatarUtils.getLoadAvatarUrl(user.getUserid(), user.getEntId());
        photoView.setImageURI(url);
    }

    private void updateView() {
        if (user != null) {
            qianmingTextView.setText(user.getSign());
            nameView.setValue(user.getRealName());
            // Sex code "0" shows "男"; any other code shows "女", matching the codes that setUserSex
            // writes.
            sexView.setValue(user.getSex().equals("0") ? "男" : "女");
            birthView.setValue(user.getBirthday());
            mainRoleView.setValue(user.getMainjobshow());
            mobileView.setValue(user.getPhone());
            emailView.setValue(user.getEmail());
            String jobString = "";
            try {
                // getJobs holds a JSON array of strings. For ["A","B"] the loop gives "A\nB", one
                // job per line. A parse error is caught and leaves "", so the row shows blank.
                List<String> jobs = JSON.parseArray(user.getJobs(), String.class);
                if (jobs != null && jobs.size() > 0) {
                    for (String job : jobs) {
                        // The first job goes in without a leading newline.
                        if (TextUtils.isEmpty(jobString)) {
                            jobString = job;
                        } else {
                            jobString += "\n" + job;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            exRoleView.setValue(jobString);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PIC_FROM＿LOCALPHOTO:
                // Any other result than RESULT_OK, such as a cancel, is ignored.
                if (resultCode == RESULT_OK) {
                    try {
                        // With no data URI, the picker returned the image as a "data" Bitmap
                        // extra, which is saved into photoUri's file. Otherwise photoUri is
                        // replaced by the URI UrlUtil makes from the returned one.
                        if (data.getData() == null) {
                            Bundle bundle = data.getExtras();
                            if (bundle != null) {
                                Bitmap photo = (Bitmap) bundle.get("data"); //get bitmap
                                BitmapUtils.saveImage(photo, photoUri.getPath());
                            }
                        } else {
                            photoUri = UrlUtil.toURIFromURI(this, data.getData());
                        }

                        // Cropping sends the file on to ClipImageActivity; the upload then happens
                        // when PIC_FROM＿CLOP returns.
                        if (isCrop) {
                            startCropImageIntent();
                        } else {
                            updateUserAvatar(photoUri.getPath());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // 此处不需要处理
                    }
                }
                break;
            // The camera wrote into the file behind photoUri, either directly or through the
            // MediaStore entry on API 24+, so only cropping or upload is left.
            case PIC_FROM_CAMERA:
                if (resultCode == RESULT_OK) {
                    try {
                        if (isCrop) {
                            startCropImageIntent();
                        } else {
                            updateUserAvatar(photoUri.getPath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 此处不需要处理的
                    }
                }
                break;
            case PIC_FROM＿CLOP: //截图
                if (resultCode == RESULT_OK) {
                    try {
                        // The crop screen returns the cropped image's path in the "bitmap" extra.
                        bitmap = data.getStringExtra("bitmap");
                        updateUserAvatar(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // A new signature updates the label, the cached user and the server. A result with no
            // data or no "result_data" extra is ignored.
            case REQ_CODE_SIGN: {
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getStringExtra("result_data") != null) {
                        String newData = data.getStringExtra("result_data");
                        qianmingTextView.setText(newData);
                        user.setSign(newData);
                        Cache.put("CacheKey_USER", user);
                        updateUserInfo();
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the five views given listeners in register().
        switch (v.getId()) {
            case R.id.activity_ayprivate_accountinfo_avatar_linear:
                setUserPhoto();
                break;
            case R.id.activity_ayprivate_accountinfo_qianming_linear:
                setUserSign();
                break;
            case R.id.activity_ayprivate_accountinfo_sex:
                setUserSex();
                break;
            case R.id.activity_ayprivate_accountinfo_birth:
                setUserBirth();
                break;
            case R.id.activity_ayprivate_accountinfo_qrcode:
                showQrcode();
                break;
        }
    }

    private void setUserSign() {
        Intent intent = new Intent(this, ModifySignActivity.class);
        // The current signature goes out as "data"; the edited one comes back as "result_data"
        // under REQ_CODE_SIGN.
        intent.putExtra("data", user.getSign());
        startActivityForResult(intent, REQ_CODE_SIGN);
    }

    private void setUserPhoto() {
        // Bottom sheet with camera, gallery and cancel. Each capture choice starts doHandlerPhoto
        // first and dismisses the sheet after; cancel only dismisses.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.bottom_sheet_avatar_selector);
        dialog.show();
        dialog.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doHandlerPhoto(PIC_FROM_CAMERA);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.album_selection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doHandlerPhoto(PIC_FROM＿LOCALPHOTO);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the target path so that onCreate can rebuild photoUri if the activity is recreated
        // during capture.
        if (photoUri != null) {
            outState.putCharSequence("path", photoUri.getPath());
        }
    }

    private void doHandlerPhoto(int type) {
        try {
            // Each attempt gets a new file in the app directory, named with a 14-digit timestamp
            // followed by "Ay.jpg".
            String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "Ay.jpg";
            photoUri = Uri.fromFile(FileUtil.createFile(FileUtil.getAppPath(this), fileName));
            if (type == PIC_FROM＿LOCALPHOTO) {
                getImageFromLocation();
            } else {
                getImageFromCamera();
            }

        } catch (Exception e) {
            Log.i("HandlerPicError", "处理图片出现错误");
        }
    }

    private void getImageFromLocation() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PIC_FROM＿LOCALPHOTO);
    }


    private void getImageFromCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, photoUri.getPath());
            Uri insertedUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, insertedUri);
        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }
        startActivityForResult(cameraIntent, PIC_FROM_CAMERA);
    }

    // 选中照片，跳转到截图的界面
    private void startCropImageIntent() {
        // Reuses this activity's own launch intent, retargeted to ClipImageActivity, and adds the
        // source file path as "photoUrl".
        Intent intent = getIntent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("photoUrl", photoUri.getPath());
        startActivityForResult(intent, PIC_FROM＿CLOP);
    }


    /**
     * Writes "0" for "男" and "1" for "女", the codes updateView reads. The label, cache and server
     * are each updated before the sheet closes.
     */
    private void setUserSex() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.bottom_sheet_sex_selector);
        dialog.show();
        dialog.findViewById(R.id.man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexView.setValue("男");
                user.setSex("0");
                Cache.put("CacheKey_USER", user);
                updateUserInfo();
                dialog.dismiss();

            }
        });

        dialog.findViewById(R.id.women).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexView.setValue("女");
                user.setSex("1");
                Cache.put("CacheKey_USER", user);
                updateUserInfo();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The picked date is formatted as yyyy-MM-dd and stored in the row, user and cache before the
     * update is posted.
     */
    private void setUserBirth() {
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setTitle("设置生日")
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(DialogFragment dialogFragment, Date date) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String dateString = dateFormat.format(date);
                        birthView.setValue(dateString);
                        user.setBirthday(dateString);
                        Cache.put("CacheKey_USER", user);
                        dialogFragment.dismiss();
                        updateUserInfo();
                    }
                })
                .setInitialDate(new Date())
                .setIs24HourTime(true)
                .setDateTimeLength(3)
                .build()

                .showBottom();
    }

    private void showQrcode() {
        if (user != null) {

            // The QR payload is a JSON bean of type "person_info". Its data is a JSON object of
            // id, name, IM user id and entId, encoded as UTF-8 bytes in single-line Base64.
            QrcodeBean bean = new QrcodeBean();
            bean.setType("person_info");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", user.getUserId());
            jsonObject.put("name", user.getRealName());
            jsonObject.put("uid", RongIMClient.getInstance().getCurrentUserId());
            jsonObject.put("entId", user.getEntId());
            try {
                bean.setData(Base64.encodeToString(jsonObject.toJSONString().getBytes("UTF-8"), Base64.NO_WRAP));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String qrcode = JSONObject.toJSONString(bean);
            // An empty serialized bean shows a toast instead of opening the QR screen.
            if (!TextUtils.isEmpty(qrcode)) {
                Intent intent = new Intent(this, QrcodeShowActivity.class);
                intent.putExtra("name", user.getRealName());
                intent.putExtra("userId", user.getUserid());
                intent.putExtra("qrcodeStr", qrcode);
                intent.putExtra("title", "我的二维码");
                startActivity(intent);
            } else {
                ToastUtil.getInstance().showShortToast("暂无数据");
            }
        }
    }

    // 更新用户信息
    private void updateUserInfo() {
        // Each edit posts all seven fields from user, so one change sends a full snapshot. Only
        // failure gets handling here, a toast with the message.
        HashMap<String, String> params = new HashMap<>();
        params.put("userMessage[login_user_id]", user.getLoginId());
        params.put("userMessage[real_name]", user.getRealName());
        params.put("userMessage[sex]", user.getSex());
        params.put("userMessage[phone]", user.getPhone());
        params.put("userMessage[email]", user.getEmail());
        params.put("userMessage[sign]", user.getSign());
        params.put("userMessage[birthday]", user.getBirthday());
        AccountInfoServieImpl.updateUserInfo(params, new AyResponseCallback<String>() {

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast(e.message);
            }
        });
    }

    // 修改用户头像
    private void updateUserAvatar(String path) {
        // The upload endpoint is the Retrofit base URL plus "api/user/avatar", passed through
        // Utils.replaceUrl.
        String url = Utils.replaceUrl(RetrofitManager.getRetrofitBuilder().getBaseUrl() + "api/user/avatar");
        UploadServiceImpl.upload1(url, path, new AyResponseCallback<String>(AccountInfoActivity.this) {
            @Override
            public void onSuccess(String response) {
                // The avatar URL does not change after an upload, so its Fresco cache entry is
                // evicted first. Otherwise setImageURI would show the old image.
                String url = LoadAvatarUtils.getLoadAvatarUrl(user.getUserid(), user.getEntId());
                Uri avatarUri = Uri.parse(url);
                Fresco.getImagePipeline().evictFromCache(avatarUri);
                photoView.setImageURI(url);
                // After the image view, the IM user cache is refreshed with the new avatar.
                getImId(user.getUserid());
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast(e.message);
            }
        });
    }

    // 获取融云用户信息并刷新其缓存
    private void getImId(final String userId) {
        // Runs only when the IM instance exists and its status value equals CONNECTED; otherwise
        // the IM cache is left unchanged.
        if (RongIM.getInstance() != null && RongIM.getInstance().getCurrentConnectionStatus().getValue() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED.getValue()) {
            ImServiceImpl.getImUserinfo(userId, new AyResponseCallback<AyUserInfo>() {
                @Override
                public void onSuccess(AyUserInfo response) {
                    // The IM entry gets the URL from getAvatarUrlWithTime together with the
                    // returned IM id and name.
                    String rongUri = LoadAvatarUtils.getAvatarUrlWithTime(userId);
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(response.imuserid,response.username, Uri.parse(rongUri)));
                }
            });
        }
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }
}
