/*
 * Shows a QR code built from the qrcodeStr extra, with an avatar drawn in as its logo, under a
 * title, name and tip text. When the userId extra is empty the screen is in group mode: a bundled
 * group portrait fills the avatar view and serves as the logo. Otherwise the user's avatar is
 * loaded through Fresco, and the view's listener then fetches the same URL again as a decoded
 * Bitmap. Each outcome of that load (a bitmap, a null result or a failure) calls createQrCodeBmp
 * with either that bitmap or the default user photo. createQrCodeBmp encodes the code off the main
 * thread and hides the loading bar when the image is set.
 */
package com.android.ayplatform.activity.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.utils.LoadAvatarUtils;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mylhyl.zxing.scanner.encode.QREncode;
import com.galveza.utils.DensityUtil;
import com.galveza.utils.QYConfigUtils;
import com.galveza.view.ScaleImageView.FbImageView;

public class QrcodeShowActivity extends BaseActivity {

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
     * Copied from the launching Intent in onCreate; each is null when its extra was not supplied.
     */
    private String name;
    private String userId;
    private String qrcodeStr;
    private String title;


    /**
     * Keys under which callers put the extras that onCreate reads.
     */
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_QRCODE = "qrcodeStr";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        // Binding must come before init, which writes to every bound view.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        name = intent.getStringExtra(EXTRA_NAME);
        userId = intent.getStringExtra(EXTRA_USER_ID);
        qrcodeStr = intent.getStringExtra(EXTRA_QRCODE);
        title = intent.getStringExtra(EXTRA_TITLE);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        TextView titleView = getTitleView();
        titleView.setText(title);
        nameTv.setText(name);
        // The bar stays shown through the avatar load and the encoding, until the task's
        // onPostExecute hides it.
        loadingBar.show();
        // TextUtils.isEmpty treats a missing extra (null) and an empty string alike, so both take
        // the group branch.
        if (TextUtils.isEmpty(userId)) {
            tipTv.setText("用" + QYConfigUtils.getMessage("system_message") + "app扫码加入群组");
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(getResources().getDrawable(R.drawable.rc_default_group_portrait), ScalingUtils.ScaleType.FIT_XY)
                    .setRoundingParams(RoundingParams.fromCornersRadius(10f))
                    .build();
            avatarImg.setHierarchy(hierarchy);
            avatarImg.setImageUriWithRes(R.drawable.rc_default_group_portrait);
            // The same portrait is decoded as a Bitmap to serve as the logo, so in this branch the
            // code is encoded at once with no network load.
            Bitmap loadedImage = BitmapFactory.decodeResource(getResources(), R.drawable.rc_default_group_portrait);
            createQrCodeBmp(loadedImage);
        } else {
            tipTv.setText("用" + QYConfigUtils.getMessage("system_message") + "app扫码查看我的资料");
            // The avatar URL is built by LoadAvatarUtils from the user ID, and this value is used
            // for both the displayed request and the later bitmap fetch.
            final String url = LoadAvatarUtils.getAvatarUrlWithTime(userId);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(getResources().getDrawable(R.drawable.user_photo), ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(getResources().getDrawable(R.drawable.user_photo), ScalingUtils.ScaleType.FIT_XY)
                    .setRoundingParams(RoundingParams.fromCornersRadius(10f))
                    .build();
            avatarImg.setHierarchy(hierarchy);
            // The request for display is resized to 400x400 for the view, and FULL_FETCH lets it
            // go to the network when the image is not already cached.
            final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(new ResizeOptions(400,400))
                    .setAutoRotateEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            frescoGetBitmap(url);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);
                            Bitmap loadedImage = BitmapFactory.decodeResource(getResources(), R.drawable.user_photo);
                            createQrCodeBmp(loadedImage);
                        }
                    })
                    .build();
            avatarImg.setController(controller);
        }


    }

    /**
     * Encodes qrcodeStr as a black QR code with the logo embedded, working on an AsyncTask worker
     * thread, while onPostExecute runs on the main thread where views may be touched. w is 250 dp
     * converted by DensityUtil and is passed along with the logo.
     */
    private void createQrCodeBmp(final Bitmap logo) {
        final int w = DensityUtil.dip2px(this, 250f);

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return new QREncode.Builder(QrcodeShowActivity.this)
                        .setColor(getResources().getColor(R.color.black))
                        .setContents(qrcodeStr)
                        .setLogoBitmap(logo, w)
                        .build()
                        .encodeAsBitmap();
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                loadingBar.hide();
                qrcodeImg.setImageBitmap(bitmap);
            }
        }.execute();
    }


    /**
     * This request has no ResizeOptions, so the bitmap comes at the pipeline's own decoded size
     * rather than the 400x400 used for display. The activity is passed as the caller context.
     */
    private void frescoGetBitmap(String imgUrl) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imgUrl))
                .setAutoRotateEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .build();
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        // CallerThreadExecutor runs these callbacks on whichever thread delivers the result, so
        // createQrCodeBmp may be started from off the main thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // A null result is handled like a failure, falling back to the bundled user photo.
                if (bitmap == null) {
                    Bitmap loadedImage = BitmapFactory.decodeResource(getResources(), R.drawable.user_photo);
                    createQrCodeBmp(loadedImage);
                } else {
                    // The bitmap given to this callback is tied to a pipeline reference that is
                    // released when the callback returns, so an immutable ARGB_8888 copy is handed
                    // to the background encoder instead.
                    createQrCodeBmp(bitmap.copy(Bitmap.Config.ARGB_8888, false));
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                Bitmap loadedImage = BitmapFactory.decodeResource(getResources(), R.drawable.user_photo);
                createQrCodeBmp(loadedImage);
            }
        }, CallerThreadExecutor.getInstance());

    }
}
