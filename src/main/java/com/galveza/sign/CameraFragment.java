/*
 * Hosts the camera preview and turns a captured picture into a saved image file. The CameraView
 * starts in onResume when camera permission is granted and stops in onPause. The host activity
 * switches lens and flash through this fragment and triggers takePicture. The captured bytes are
 * decoded, shrunk if large, and saved in a background task. The result then goes to the
 * TakeCallBack on the main thread.
 */
package com.galveza.sign;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.cameraview.CameraView;
import com.galveza.utils.BitmapUtils;
import com.galveza.utils.ToastUtil;

public class CameraFragment extends Fragment {

    private static final String TAG = "CameraFragment";
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final String FRAGMENT_PERMISSION = "permission";
    /**
     * Sets the order of the flash cycle: mCurrentFlash indexes this array, and changeFlash steps
     * AUTO, OFF, ON and back to AUTO.
     */
    private static final int[] FLASH_OPTIONS = {
            CameraView.FLASH_AUTO,
            CameraView.FLASH_OFF,
            CameraView.FLASH_ON,
    };

    private CameraView mCameraView;
    /**
     * Index into FLASH_OPTIONS, starting at 0. getCameraFlash reports this index's option; it does
     * not read the value from the view.
     */
    private int mCurrentFlash;
    /**
     * Must be set before a picture is taken, since onPostExecute calls it without a null check.
     */
    private TakeCallBack takeCallBack;


    private CameraView.Callback mCallback
            = new CameraView.Callback() {

        @Override
        public void onCameraError(CameraView cameraView) {
            Log.e(TAG, "onCameraError");

        }

        @Override
        public void onCameraOpened(CameraView cameraView) {
            Log.d(TAG, "onCameraOpened");
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            Log.d(TAG, "onCameraClosed");
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            Log.d(TAG, "onPictureTaken " + data.length);
            // Decoding, resizing and saving run off the main thread; onPostExecute then reports
            // the result on the main thread.
            new AsyncTask<Void, Void, Boolean>() {
                String picPath = "";

                @Override
                protected Boolean doInBackground(Void... voids) {
                    Bitmap originalBitmap = BitmapUtils.Bytes2Bimap(data);
                    if (originalBitmap != null) {
                        // If either side exceeds 2000 px, both sides are halved once. 4000x3000
                        // becomes 2000x1500, but 5000x3000 becomes 2500x1500 and stays above the
                        // limit.
                        if (originalBitmap.getWidth() > 2000 || originalBitmap.getHeight() > 2000) {
                            originalBitmap = BitmapUtils.zoomBitmap(originalBitmap, originalBitmap.getWidth() / 2,
                                    originalBitmap.getHeight() / 2);
                        }
                        picPath = BitmapUtils.saveImageWithRandomPath(originalBitmap, getActivity());
                        originalBitmap.recycle();
                        return true;
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    // Success needs both a decoded image and a non-empty saved path.
                    if (aBoolean && !TextUtils.isEmpty(picPath)) {
                        takeCallBack.onSuccess(picPath);
                    } else {
                        takeCallBack.onFaild();
                    }
                }
            }.execute();
        }

    };


    public static CameraFragment getInstance() {
        // Returns a new fragment on each call.
        return new CameraFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout parameters are ignored.
        View rootView = inflater.inflate(R.layout.fragment_camera_preview, null);
        mCameraView = (CameraView) rootView.findViewById(R.id.camera_view);
        // The callback is attached only when the layout contains the camera view; without it, no
        // picture results arrive.
        if (mCameraView != null) {
            mCameraView.addCallback(mCallback);
        }
        return rootView;
    }

    /**
     * 获取相机的facing
     *
     * @return
     */
    public int getCameraFacing() {
        return mCameraView.getFacing();
    }

    /**
     * 更改相机镜头方向
     *
     * @return 返回更改前1代表前置0代表后置,-1代表异常
     */
    @SuppressLint("WrongConstant")
    public int changeFacing() {
        // Returns the facing before the switch, or -1 when there is no view.
        int facing = -1;
        if (mCameraView != null) {
            facing = mCameraView.getFacing();
            mCameraView.setFacing(facing == CameraView.FACING_FRONT ? CameraView.FACING_BACK : CameraView.FACING_FRONT);
        }
        return facing;
    }

    /**
     * 获取闪光灯
     *
     * @return 获取的结果 则参照CameraView中的静态常量
     */
    @SuppressLint("WrongConstant")
    public int getCameraFlash() {
        int flash = -1;
        if (mCameraView != null) {
            flash = FLASH_OPTIONS[mCurrentFlash];
        }
        return flash;
    }

    /**
     * 改变闪光灯
     *
     * @return 更改后闪光灯 则参照CameraView中的静态常量
     */
    public int changeFlash() {
        if (mCameraView != null) {
            // Example: index 2 (ON) wraps to 0 (AUTO). Without a view, the index stays the same
            // and the current option is returned.
            mCurrentFlash = (mCurrentFlash + 1) % FLASH_OPTIONS.length;
            mCameraView.setFlash(FLASH_OPTIONS[mCurrentFlash]);
        }
        return FLASH_OPTIONS[mCurrentFlash];
    }

    /**
     * 进行拍摄动作
     */
    public void takePicture() {
        if (mCameraView != null) {
            mCameraView.takePicture();
        }
    }

    @Override
    public void onPause() {
        try {
            // A null or unstarted camera view throws here; the exception is logged so it does not
            // escape onPause.
            mCameraView.stop();
        } catch (Exception e) {
            Log.e(TAG, "stop camera fail", e);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The camera starts only with permission. Otherwise a rationale dialog or a system request
        // is shown, and the camera starts on the next onResume after permission is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                mCameraView.start();
            } catch (Exception e) {
                Log.e(TAG, "start camera fail", e);
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
            ConfirmationDialogFragment.newInstance("签到功能需要相机访问权限，请打开相机使用许可！", new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION, "未获取到拍照权限~")
                    .show(getActivity().getSupportFragmentManager(), FRAGMENT_PERMISSION);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // Any result other than exactly one permission and one grant value is treated as
                // an error and throws.
                if (permissions.length != 1 || grantResults.length != 1) {
                    throw new RuntimeException("Error on requesting camera permission.");
                }
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.getInstance().showShortToast("未获取到拍照权限~");
                }
                // No need to start camera here; it is handled by onResume
                break;
        }
    }

    public void setTakeCallBack(TakeCallBack callBack) {
        this.takeCallBack = callBack;
    }


    /**
     * onSuccess receives the saved image path; onFaild covers a failed decode or an empty path.
     */
    interface TakeCallBack {
        void onSuccess(String picPath);

        void onFaild();
    }
}
