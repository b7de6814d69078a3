/*
 * Shows a QR code for a user or a group, with the avatar drawn in its centre, plus the name and a
 * scan hint. onCreate reads the extras and first sends the QR content to a workbench service. When
 * that request completes, onComplete calls init, so the code encodes the service's returned string
 * on success and the original extra otherwise. init picks the group or user display from whether
 * userId is empty and gets a logo bitmap from the avatar URL or a bundled drawable.
 * createQrCodeBmp then encodes the code on a background thread and hides the loading bar once the
 * image is shown.
 */
package com.galveza.component_chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.QYConfigUtils;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mylhyl.zxing.scanner.encode.QREncode;
import com.android.ayplatform.proce.interfImpl.WorkbenchMenuServiceImpl;
import com.galveza.view.ScaleImageView.FbImageView;

/**
 * 功能：二维码显示
 */
@Route(path = "/chat/QrcodeShowActivity")
public class QrcodeShowActivity extends BaseActivity {

    public static final String EXTRA_NAME = "name";//用户名，或群名称
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_QRCODE = "qrcodeStr";//二维码内容
    public static final String EXTRA_TITLE = "title";//标题显示
    public static final String EXTRA_AVATAR = "avatar";//头像

    @BindView(R.id.activity_qrcode_qrcodeImg)
    ImageView qrcodeImg;
    @BindView(R.id.activity_qrcode_avatarImg)
    FbImageView avatarImg;
    @BindView(R.id.activity_qrcode_name)
    TextView nameTv;
    @BindView(R.id.activity_qrcode_tip)
    TextView tipTv;
    @BindView(R.id.loadingBar)
    ContentLoadingProgressBar loadingBar;

    /**
     * These are copied from the Intent in onCreate; qrcodeStr is later overwritten by the service
     * result on success.
     */
    private String name;
    private String userId;
    private String qrcodeStr;
    private String title;
    private String avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);


        Intent intent = getIntent();
        name = intent.getStringExtra(EXTRA_NAME);
        userId = intent.getStringExtra(EXTRA_USER_ID);
        qrcodeStr = intent.getStringExtra(EXTRA_QRCODE);
        title = intent.getStringExtra(EXTRA_TITLE);
        avatar = intent.getStringExtra(EXTRA_AVATAR);


        // init is not called here. It runs from the request's onComplete, so the QR encoding uses
        // the settled qrcodeStr.
        getLongQrcodeStr();
    }

    private void init() {
        getTitleView().setText(title);
        nameTv.setText(name);
        loadingBar.show();

        // An empty or null userId selects the group display; any other value selects the user
        // display.
        if (TextUtils.isEmpty(userId)) {//群组
            tipTv.setText("用" + QYConfigUtils.getMessage("system_message") + "app扫码加入群组");

            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(getResources().getDrawable(R.drawable.rc_default_group_portrait), ScalingUtils.ScaleType
                    .FIT_XY)
                    .setRoundingParams(RoundingParams.fromCornersRadius(10))
                    .build();
            avatarImg.setHierarchy(hierarchy);
            // With no avatar URL, the group portrait drawable serves as both the shown image and
            // the QR logo.
            if (TextUtils.isEmpty(avatar)) {
                avatarImg.setImageUriWithRes(R.drawable.rc_default_group_portrait);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rc_default_group_portrait);
                createQrCodeBmp(bitmap);
            } else {//原图获取bitmap，加到二维码中间

                // The avatar is loaded twice. This request fills avatarImg, and once its final
                // image is set, frescoGetBitmap fetches a decoded bitmap for the logo. A load
                // failure uses user_photo as the logo, even for a group.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatar))
                        .setResizeOptions(new ResizeOptions(400, 400))//最大尺寸，防止OOM
                        .setAutoRotateEnabled(true)//根据EXIF旋转照片
                        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                        .build();

                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, ImageInfo info, Animatable anim) {
                                super.onFinalImageSet(id, info, anim);
                                frescoGetBitmap(avatar);
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                super.onFailure(id, throwable);
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_photo);
                                createQrCodeBmp(bitmap);
                            }
                        })
                        .build();
                avatarImg.setController(controller);
            }

        } else {
            tipTv.setText("用" + QYConfigUtils.getMessage("system_message") + "app扫码查看我的资料");
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(getResources().getDrawable(R.drawable.user_photo), ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(getResources().getDrawable(R.drawable.user_photo), ScalingUtils.ScaleType.FIT_XY)
                    .setRoundingParams(RoundingParams.fromCornersRadius(10))
                    .build();
            avatarImg.setHierarchy(hierarchy);
            // The early return skips the Fresco load, so avatarImg keeps its placeholder.
            if (TextUtils.isEmpty(avatar)) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_photo);
                createQrCodeBmp(bitmap);
                return;
            }

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatar))
                    .setResizeOptions(new ResizeOptions(400, 400))//最大尺寸，防止OOM
                    .setAutoRotateEnabled(true)//根据EXIF旋转照片
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .build();

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo info, Animatable anim) {
                            super.onFinalImageSet(id, info, anim);
                            frescoGetBitmap(avatar);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_photo);
                            createQrCodeBmp(bitmap);
                        }
                    })
                    .build();
            avatarImg.setController(controller);
        }

    }


    public void getLongQrcodeStr() {
        showProgress();
        // On success the returned string replaces qrcodeStr. On failure qrcodeStr keeps the Intent
        // value and the error message is shown as a toast.
        WorkbenchMenuServiceImpl.createQRShortString(qrcodeStr, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                qrcodeStr = s;
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast(e.message);
            }

            @SuppressLint("StaticFieldLeak")
            @Override
            public void onComplete() {
                super.onComplete();
                hideProgress();

                // This runs after the request ends, so the screen is built only once the QR
                // content is settled.
                init();
            }
        });
    }

    /**
     * Every logo path in init and frescoGetBitmap ends here, and each call starts a new task.
     */
    private void createQrCodeBmp(final Bitmap logo) {
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void[] params) {
                // qrcodeStr and the logo are read on the background thread, and the logo is first
                // shrunk to 50dp by changeBitmapSize.
                QREncode encode = new QREncode.Builder(QrcodeShowActivity.this)
                        .setColor(getResources().getColor(R.color.black))
                        .setContents(qrcodeStr)//内容
                        .setLogoBitmap(changeBitmapSize(logo))//设置中间的logo图标

                        .build();

                return encode.encodeAsBitmap();
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // onPostExecute runs on the main thread, so the views can be updated here.
                loadingBar.hide();
                qrcodeImg.setImageBitmap(bitmap);
            }
        }.execute();
    }


    //通过fresco获取Bitmap
    private void frescoGetBitmap(String path) {
        // Unlike the display request, this one sets no resize options, so the bitmap is decoded
        // without a size limit before changeBitmapSize shrinks it.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                .setAutoRotateEnabled(true)//根据EXIF旋转照片
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .build();

        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
        // CallerThreadExecutor runs the callback directly on whichever thread delivers the result.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                Bitmap viewBitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The pipeline releases its bitmap once this callback returns, so a copy is
                    // taken before it is handed to the background encoder.
                    viewBitmap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                } else {
                    //加载头像失败，显示默认的
                    viewBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_photo);
                }
                createQrCodeBmp(viewBitmap);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_photo);
                createQrCodeBmp(bitmap);
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Width and height are scaled independently to a 50dp square, so the aspect ratio is not kept.
     * If 50dp is 150px, a 400×200 bitmap gets scales 0.375 and 0.75 and becomes 150×150.
     */
    private Bitmap changeBitmapSize(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int newWidth = DensityUtil.dip2px(this, 50);
        int newHeight = DensityUtil.dip2px(this, 50);

        float scaleWidth;
        float scaleHeight;
        scaleWidth = ((float) newWidth) / width;
        scaleHeight = ((float) newHeight) / height;

        // 创建操作图片用的 matrix 对象
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // createBitmap returns a new filtered bitmap built through the matrix and leaves the
        // source unchanged.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
