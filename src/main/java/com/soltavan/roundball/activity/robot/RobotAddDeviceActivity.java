/*
 * Reads a QR code either from the live camera or from a picked photo and returns its text as the
 * activity result under "result". startCamera opens the camera and attaches a CameraPreview2 wired
 * to PreviewFrameCallback and AutoFocusCallbackImpl; live frames are decoded inside cropRect,
 * which updateCropRect maps from the crop view. A picked photo is decoded on a worker thread by
 * DecodeImageRunnable, which reports to resultHandler and ScanResultCallback. closeCamera releases
 * the camera and can safely run more than once.
 */
package com.soltavan.roundball.activity.robot;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.utils.permit.PermissionHelper;

import app.core.base.util.Logger;
import lib.common.base.util.ToastUtils;
import core.app.base.util.UriUtil;
import app.core.lib.utils.camera.CameraHolder;
import app.core.lib.utils.camera.CameraPreview2;
import app.common.core.util.qrcode.decoding.BitmapLuminanceSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Hashtable;

/**
 * 机器人添加设备
 */
public class RobotAddDeviceActivity extends BaseActivity {
    private final static int REQUEST_CODE_PICK_PHOTO = 100;
    /**
     * DecodeImageRunnable and ScanResultCallback use these two values as literals rather than
     * through these constants.
     */
    private static final int MSG_DECODE_SUCCESS = 300;
    private static final int MSG_DECODE_FAILED = 303;

    private FrameLayout previewContainer;

    private RelativeLayout captureContainer;
    private RelativeLayout cropView;
    private ImageView scanLine;

    private CameraPreview2 cameraPreview;
    ProgressDialog progressDialog;

    private CameraHolder cameraManager;

    Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.a_robot_add_device2;
    }


    /**
     * Scan window in rotated-frame pixels; null until updateCropRect runs, which
     * PreviewFrameCallback calls before each decode.
     */
    Rect cropRect = null;

    Camera camera;

    boolean previewing = true;

    /**
     * 关闭相机
     */
    final void closeCamera() {
        // The null check makes repeat calls no-ops: a successful live scan calls this before
        // finish, and onDestroy calls it again. Clearing the preview callback before release stops
        // further frames reaching PreviewFrameCallback.
        if (camera != null) {
            previewing = false;
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            cameraPreview.release();
        }
    }


    Runnable autoFocusRunnable = new AutoFocusRunnable(this);

    Camera.PreviewCallback previewCallback = new PreviewFrameCallback(this);

    Camera.AutoFocusCallback autoFocusCallback = new AutoFocusCallbackImpl(this);

    /**
     * Built during field initialization, so it binds to the looper of the thread constructing the
     * activity, the main thread; messages sent from the decode worker are handled there.
     */
    Handler resultHandler = new Handler(new ScanResultCallback(this));


    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Looks up the platform's internal status_bar_height dimension id by reflection and
        // converts it to pixels; any failure yields 0, leaving the crop top unadjusted.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 更新裁剪区域
     */
    final void updateCropRect() {
        int pich = cameraManager.getCameraResolution().y;
        int picw = cameraManager.getCameraResolution().x;

        int[] location = new int[2];
        cropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // The crop view's window position is shifted up by the status bar height before scaling.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = cropView.getWidth();
        int cropHeight = cropView.getHeight();

        int cameraPreviewWidth = captureContainer.getWidth();
        int cameraPreviewHeight = captureContainer.getHeight();

        // Width scales by resolution y and height by resolution x because frames are rotated a
        // quarter turn before decoding. Example: resolution 1920x1080, container 720x1280, crop
        // view 600x600 at (240, 400): w = 600*1080/720 = 900, x = 240*1080/720 = 360, h =
        // 600*1920/1280 = 900, y = 400*1920/1280 = 600. Multiplying before dividing limits integer
        // truncation; the containers must be laid out with non-zero size.
        int w = cropWidth * pich / cameraPreviewWidth;
        int h = cropHeight * picw / cameraPreviewHeight;
        int x = cropLeft * pich / cameraPreviewWidth;
        int y = cropTop * picw / cameraPreviewHeight;

        cropRect = new Rect(x, y, x + w, y + h);
    }

    /**
     * 开启相机
     */
    final void startCamera() {
        try {
            // If opening fails with an IOException or RuntimeException, a toast is shown and the
            // activity closes without creating a preview.
            cameraManager.openDriver();
        } catch (IOException | RuntimeException ioe) {
            ToastUtils.show(thisActivity, getString(R.string.robotAddDevice_hint_camera_error));
            closeActivity();
            return;
        }
        camera = cameraManager.getCamera();
        // Frames go to PreviewFrameCallback and focus completions to AutoFocusCallbackImpl, which
        // repeats focusing through handler.
        cameraPreview = new CameraPreview2(this, camera, previewCallback, autoFocusCallback);
        previewContainer.addView(cameraPreview);
    }

    @Override
    protected void initViews() {
        previewContainer = (FrameLayout) findViewById(R.id.capture_preview);
        captureContainer = (RelativeLayout) findViewById(R.id.capture_container);
        cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
    }

    @Override
    protected void setupContent() {
        titleView.setTitle(R.string.title_robotAddDevice);
        titleView.setBackBtn(getString(R.string.back));
        setLifecycleFlags(false, false);
        // Assigned here, ahead of the permission request below; AutoFocusCallbackImpl posts its
        // delayed autofocus to this handler.
        handler = new Handler();
        // Moves the scan line from the top to the bottom of its parent in 6 s at constant speed,
        // repeating without end (repeat count -1).
        TranslateAnimation animation =
                new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                        TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                        TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);
        animation.setDuration(1000 * 6);
        animation.setRepeatCount(-1);
        animation.setInterpolator(new LinearInterpolator());
        scanLine.startAnimation(animation);

        cameraManager = new CameraHolder(this);
        PermissionHelper.request(this, new String[]{
                Manifest.permission.CAMERA
        }, new RobotAddPermissionCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PICK_PHOTO:   //相册数据
            {
                // The path is resolved from the returned URI; decodeQrFromFile returns null for an
                // empty path, which ends in the error toast.
                String path = UriUtil.getPath(thisActivity, data.getData());
                Logger.log((Object) ("photo_path " + path));
                progressDialog = new ProgressDialog(thisActivity);
                progressDialog.setMessage(getString(R.string.process_hand));
                progressDialog.setCancelable(false);
                progressDialog.show();
                // progressDialog is assigned before the worker starts because ScanResultCallback
                // dismisses it when the result message arrives.
                new Thread(new DecodeImageRunnable(this, path)).start();
                break;
            }
        }
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera if a successful scan has not already done so.
        closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void bindListeners() {
        titleView.setRightBtn(getString(R.string.robotAddDevice_txt_right), new ScanConfirmClickListener(this));
    }

    /**
     * 二维码
     */
    public Result decodeQrFromFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The character set hint tells the reader to interpret byte content as UTF8.
        Hashtable<DecodeHintType, Object> hints = new Hashtable();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the bounds into options, so the sample size can be chosen
        // from the height before any pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // Divides the height by 200 and truncates: a 1000 px tall image gives 5, while anything
        // under 200 px gives 0, raised to 1 for a full-size decode.
        int sampleSize = (int) (options.outHeight / 200f);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            // Any decode failure, including no QR code in the image, is logged and returned as
            // null.
            return reader.decode(bitmap1, hints);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
