/*
 * Reads a device id from a QR code, taken either from the live camera preview or from a picked
 * image file, and routes the user to the matching setup screen. setupContent starts the scan-line
 * animation, creates the CameraHolder and requests camera permission with a callback object.
 * openCamera then builds a CameraPreview2 wired to the preview and auto-focus callbacks. Each
 * decoded string passes through handleScanResult, checkJid and handleRobotJid, and ends in
 * BootActivity, OldUseActivity or an error dialog. The camera is released in onStop and reopened
 * in onResume. Picked photos are decoded on a worker thread through decodeBarcodeFromFile.
 */
package com.soltavan.roundball.activity.deploy;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.utils.permit.PermissionHelper;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

import app.protocol.RobotModel;
import lib.common.base.task.TaskDispatcher;
import app.core.base.util.ActivityNavigator;
import core.app.base.util.UriUtil;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import lib.common.base.util.ToastUtils;
import app.core.lib.utils.camera.CameraHolder;
import app.core.lib.utils.camera.CameraPreview2;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * <p>
 * 二维码扫描
 */
public class BarcodeScanActivity extends CloseActivity {
    private static final int CAMERA_ERROR_CODE = 300;
    private RelativeLayout cropView;
    private RelativeLayout containerLayout;
    private FrameLayout previewFrame;
    private ImageView scanLine;
    private CameraPreview2 previewView;
    private ConfirmDialog2 errorDialog;
    /**
     * Must match the request code used when the image chooser is started for this screen;
     * onActivityResult only reacts to this value.
     */
    private static final int PICK_PHOTO_REQUEST_CODE = 100;
    private int scanState;
    private CameraHolder cameraHolder;

    private static final int SCAN_REQUEST_CODE = 303;
    private TextView numberText;

    /**
     * Null whenever the camera is released; onResume treats a null camera next to an existing
     * previewView as "opened before, now needs reopening".
     */
    Camera camera;
    Handler uiHandler;
    ProgressDialog progressDialog;
    /**
     * Stays null until calculateCropRect runs; it then holds the crop frame in camera-resolution
     * pixels.
     */
    Rect cropRect = null;
    /**
     * Cleared in releaseCamera before the camera is released, and set again in onResume before the
     * camera is reopened.
     */
    boolean previewing = true;
    /**
     * Each callback object keeps a reference to this activity so it can call back into the
     * package-private methods below.
     */
    Runnable scanRunnable = new ScanRunnable(this);
    Camera.PreviewCallback previewCallback = new ScanPreviewCallback(this);
    Camera.AutoFocusCallback autoFocusCallback = new ScanAutoFocusCallback(this);
    Handler messageHandler = new Handler(new ScanHandlerCallback(this));

    @Override
    protected int getLayoutId() {
        return R.layout.a_barcode_scan;
    }

    @Override
    protected void initViews() {
        previewFrame = ((FrameLayout) findViewById(R.id.capture_preview)); // 相机预览画面
        containerLayout = ((RelativeLayout) findViewById(R.id.capture_container)); // 二维码预览界面
        cropView = ((RelativeLayout) findViewById(R.id.capture_crop_view)); // 取景框
        scanLine = ((ImageView) findViewById(R.id.capture_scan_line)); // 取景框内移动的线
        errorDialog = new ConfirmDialog2(thisActivity).setMessage(R.string.barcodeScan_error).build();
        numberText = findViewById(R.id.barcodeWrite_num);
    }

    @Override
    protected void setupContent() {
        titleView.setTitle(R.string.title_barcodeScan);
        titleView.setBackBtn(R.string.back);
        setLifecycleFlags(false, false);
        uiHandler = new Handler();
        // Moves the line from the top of its parent (Y fraction 0) to the bottom (Y fraction 1.0)
        // in 6 s at constant speed, then jumps back and repeats without end.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        animation.setDuration(6000L);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        scanLine.startAnimation(animation);
        // Created before the permission request because openCamera calls openDriver on this
        // holder.
        cameraHolder = new CameraHolder(this);
        PermissionHelper.request(this, new String[]{ Manifest.permission.CAMERA }, new ScanPermissionCallback(this));
    }

    @Override
    protected void bindListeners() {
        titleView.setRightBtn(getString(R.string.robotAddDevice_txt_right), new ScanRightButtonClickListener(this));
        numberText.setOnClickListener(new ScanNumberClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume previewView is still null, so nothing happens here; this branch only
        // runs after an earlier openCamera followed by releaseCamera.
        if (previewView != null && camera == null) {
            // The old preview is removed first, because openCamera adds a fresh CameraPreview2 and
            // would otherwise stack a second one.
            previewFrame.removeView(previewView);
            previewing = true;
            // The holder keeps the camera that onStop released, so a new one opens it again.
            cameraHolder = new CameraHolder(this);
            openCamera();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also called from onStop; the null check on camera inside releaseCamera makes the second
        // call do nothing.
        releaseCamera();
        if (errorDialog.isShowing())
            errorDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored; data is used without a null
        // check, so a RESULT_OK answer must carry a Uri.
        if (resultCode == RESULT_OK && requestCode == PICK_PHOTO_REQUEST_CODE) {
            String photo_path = UriUtil.getPath(thisActivity, data.getData());
            Logger.print((Object) ("photo_path " + photo_path));
            progressDialog = new ProgressDialog(thisActivity);
            progressDialog.setMessage(getString(R.string.process_hand));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Decoding runs off the UI thread, and the non-cancelable progress dialog blocks input
            // until that work ends.
            new Thread(new DecodePhotoRunnable(this, photo_path)).start();
        }
    }

    /**
     * If the driver cannot be opened, the user sees a toast and the screen closes, so the fields
     * below are left unset.
     */
    final void openCamera() {
        try {
            cameraHolder.openDriver();
        } catch (IOException | RuntimeException e) {
            ToastUtils.show(thisActivity, getString(R.string.robotAddDevice_hint_camera_error));
            closeActivity();
            return;
        }
        camera = cameraHolder.getCamera();
        previewView = new CameraPreview2(this, camera, previewCallback, autoFocusCallback);
        previewFrame.addView(previewView);
    }

    /**
     * The preview callback is removed before release so that no frame reaches a released camera.
     * previewView is only released when a camera existed, which keeps the method safe to call
     * repeatedly.
     */
    private void releaseCamera() {
        if (camera != null) {
            previewing = false;
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            previewView.release();
        }
    }

    /**
     * Maps the on-screen crop frame into camera-resolution coordinates, treating the resolution as
     * rotated a quarter turn (y becomes width). For example, with resolution 1920x1080, a 720x1280
     * container and a 400x400 frame at (160, 400) below the status bar, the result is Rect(240,
     * 600, 840, 1200). The container must already be laid out, or a zero width causes a division
     * by zero.
     */
    final void calculateCropRect() {
        int screenWidth = cameraHolder.getCameraResolution().y;
        int screenHeight = cameraHolder.getCameraResolution().x;
        int[] l = new int[2];
        cropView.getLocationInWindow(l);
        int x = l[0];
        int y = l[1];
        int statusBarHeight = getStatusBarHeight();
        // getLocationInWindow counts from the top of the window, so the status bar height is
        // subtracted to measure from below it.
        y = y - statusBarHeight;
        int width = cropView.getWidth();
        int height = cropView.getHeight();

        int containerWidth = containerLayout.getWidth();
        int containerHeight = containerLayout.getHeight();

        // Each term is scaled and truncated separately, so x2 - x1 may differ by one pixel from
        // scaling x + width as a whole.
        int x1 = x * screenWidth / containerWidth;
        int y1 = y * screenHeight / containerHeight;
        int x2 = x * screenWidth / containerWidth + width * screenWidth / containerWidth;
        int y2 = y * screenHeight / containerHeight + height * screenHeight / containerHeight;

        cropRect = new Rect(x1, y1, x2, y2);
    }

    /**
     * Looks up the platform's internal status_bar_height dimension id by reflection and resolves
     * it to pixels; any failure in the lookup yields 0, which leaves the crop offset unadjusted.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /*
       扫描结果：Base64 编码的 JSON 取其 id，否则去掉开头的 '-'
    */
    final void handleScanResult(String result) {
        String jid;
        try {
            // Input that is not Base64, not JSON, or has no "id" field throws and falls through to
            // the plain-text path.
            jid = new JSONObject(new String(Base64.decode(result.getBytes(), Base64.DEFAULT))).getString("id");
            Logger.log("scanResult", jid);
        } catch (Exception e) {
            // The regex removes only leading dashes, so "--abc-1" becomes "abc-1". A string made
            // only of dashes does not match and is left as it is.
            jid = result.replaceAll("^-*([^-].*)$", "$1");
        }
        Logger.print((Object) ("scan:" + result + " jid:" + jid));
        checkJid(jid);
    }

    /**
     * The robot-id test runs before the boot8/boot9 test, so an id matching both goes through
     * handleRobotJid. The shown check keeps repeated failed scans from reopening an already
     * visible dialog.
     */
    private void checkJid(String jid) {
        if (RobotUtil.isRobotJid(jid)) {
            handleRobotJid(jid);
        } else if (RobotUtil.isBoot8Device(jid) || RobotUtil.isBoot9Device(jid)) {
            openBootActivity(jid, "");
        } else {
            if (!errorDialog.isShowing())
                errorDialog.show();
        }
    }

    private void handleRobotJid(String jid) {
        // Ids of this model must match "hxs-c1-" plus digits after lower-casing: "HXS-C1-0012"
        // passes, "hxs-c1-a1" is rejected.
        if (RobotUtil.isModel(jid, RobotModel.ROBOT_HXS_C1)) {
            if (!jid.toLowerCase().matches("hxs-c1-[\\d]+")) {
                // This changes the message on the shared errorDialog, so later failures from
                // checkJid show this text too.
                errorDialog.setMessage(R.string.barcodeWrite_hint3).build().show();
            } else {
                openBootActivity(jid, "");
            }
        } else if (RobotUtil.isBootRobotJid(jid)) {
            openBootActivity(jid, "");
        } else {//老机器人跳转到老机器人配网
            // The id is saved to history before leaving, and the camera is released right after
            // the screen is asked to close.
            saveHistory(jid);
            ActivityNavigator.start(thisActivity, OldUseActivity.class);
            closeActivity();
            releaseCamera();
        }
    }

    private void saveHistory(String jid) {
        TaskDispatcher.getInstance().execute(new ScanHistorySaveTask(this, jid));
    }

    /**
     * Returns null for an empty path, an unreadable file, or an image with no decodable barcode,
     * since every exception is swallowed.
     */
    public Result decodeBarcodeFromFile(String barcodePath) {
        if (TextUtils.isEmpty(barcodePath))
            return null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 先获取原大小
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight; the returned
        // bitmap is not used.
        Bitmap scanBitmap = BitmapFactory.decodeFile(barcodePath, options);
        options.inJustDecodeBounds = false; // 获取新的大小
        float reqHeight = 200f; // 这里设置高度为200f
        // Scales the image to roughly 200 px tall, for example 1000 px high gives a factor of 5.
        // Images under 200 px give 0, which is raised to 1.
        int be = (int) (options.outHeight / reqHeight);
        if (be <= 0)
            be = 1;
        options.inSampleSize = be; // 设置缩放比例
        try {
            scanBitmap = BitmapFactory.decodeFile(barcodePath, options);
            // The ARGB pixels are copied row by row, using the width as stride, into the luminance
            // source ZXing binarizes.
            int[] pixels = new int[scanBitmap.getWidth() * scanBitmap.getHeight()];
            scanBitmap.getPixels(pixels, 0, scanBitmap.getWidth(), 0, 0, scanBitmap.getWidth(), scanBitmap.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap.getWidth(), scanBitmap.getHeight(), pixels);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            Reader reader = new MultiFormatReader();
            Hashtable<DecodeHintType, String> hints = new Hashtable<>();
            hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
            return reader.decode(bitmap, hints);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 打开启动页面
     */
    private void openBootActivity(String barcode, String personal) {
        // The extras use the keys that BootActivity.getLayoutId reads to choose its layout. The
        // empty second argument is stored under "intent_str3".
        saveHistory(barcode);
        Bundle bundle = new Bundle();
        bundle.putString("intent_str", barcode);
        bundle.putString("intent_str3", personal);
        ActivityNavigator.startWithExtras(thisActivity, BootActivity.class, bundle);
        closeActivity();
        releaseCamera();
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }
}
