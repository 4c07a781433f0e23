/*
 * Scans device QR codes through a camera it opens itself, or from a picked photo decoded on a
 * separate thread, and routes the decoded text to the next setup screen. setupContent starts the
 * scan-line animation, creates the camera holder and asks for the camera permission. startCamera
 * then opens the camera and adds a preview view wired to the preview, autofocus and decode
 * callbacks. handleScanResult unwraps a Base64 JSON payload when it can, checks a cloud device's
 * region and hands an id to dispatchResult, which picks the boot screen, the old-device screen, a
 * binding request or an error dialog. onStop releases the camera and onResume reopens it through a
 * new holder, while computeCropRect maps the on-screen scan frame into camera resolution
 * coordinates.
 */
package com.soltavan.roundball.activity.deploy;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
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
import com.soltavan.roundball.camera.CameraPreview;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.utils.permit.PermissionHelper;

import core.app.base.config.cloud.AppConfigManager;
import app.protocol.RobotModel;
import lib.common.base.net.ResponseCallback;
import lib.common.base.task.TaskDispatcher;
import app.task.TaskRunner;
import app.core.base.util.ActivityNavigator;
import app.core.base.util.LoadingDialog;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import core.app.base.util.UriUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Hashtable;

import org.json.JSONObject;

public class BarcodeScan3Activity extends CloseActivity {
    private static final int REQUEST_PERMISSION_STORAGE = 303;
    private static final int REQUEST_PERMISSION_CAMERA = 300;
    private static final int REQUEST_PICK_PHOTO = 100;
    /**
     * Request code for the settings page opened by openAppSettings. On return, onActivityResult
     * asks for the camera again.
     */
    private final int REQUEST_SETTINGS = 134;
    /**
     * Set to false when releaseCamera runs, and back to true when onResume reopens the camera.
     */
    boolean previewing = true;
    /**
     * The scan frame in camera resolution coordinates, filled in by computeCropRect.
     */
    Rect cropRect;
    ProgressDialog progressDialog;
    /**
     * Set from the holder by startCamera and cleared by releaseCamera. onResume treats null here
     * as the sign that the camera must be reopened.
     */
    Camera camera;
    private app.core.lib.utils.camera.CameraHolder cameraHelper;
    TranslateAnimation scanLineAnimation;
    private CameraPreview cameraPreview;
    private RelativeLayout cropLayout;
    private RelativeLayout scanFrame;
    private FrameLayout previewContainer;
    private app.core.lib.utils.camera.CameraPreview2 previewView;
    private com.soltavan.roundball.view.dialog.ConfirmDialog2 errorDialog;
    private TextView numberText;
    private ImageView scanLine;
    private ObjectAnimator scanAnimator;
    private com.soltavan.roundball.view.dialog.ConfirmDialog2 rescanDialog;
    private RelativeLayout container;
    private com.soltavan.roundball.view.dialog.ConfirmDialog2 cameraFailDialog;
    private com.soltavan.roundball.view.dialog.ConfirmDialog2 failureDialog;
    private com.soltavan.roundball.view.dialog.ConfirmDialog2 confirmDialog;
    ImageView scanLineView;
    Handler handler;
    /**
     * These callbacks go to the preview view in startCamera. decodeHandler is bound to the looper
     * of the thread that constructs the activity.
     */
    Runnable autoFocusRunnable = new AutoFocusRunnable(this);
    Camera.PreviewCallback previewCallback = new BarcodeScan3PreviewCallback(this);
    Camera.AutoFocusCallback autoFocusCallback = new BarcodeScan3AutoFocusCallback(this);
    Handler decodeHandler = new Handler(new BarcodeScan3DecodeCallback(this));
    /**
     * Set by checkBound before the bind request runs, so dispatchResult sends no second request
     * for later cloud scans. Nothing in this class clears it.
     */
    boolean scanHandled = false;

    /**
     * Looks up the platform's internal status_bar_height dimension by reflection and converts it
     * to pixels. Any failure is printed and returns 0, in which case computeCropRect does not
     * shift the frame.
     */
    private int getStatusBarHeight() {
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

    final void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", thisActivity.getPackageName(), null));
        startActivityForResult(intent, REQUEST_SETTINGS);
    }

    /**
     * Screen x values are scaled by the camera resolution's y, and screen y values by its x, as if
     * the preview were turned a quarter turn against the layout. Example: a 720x1280 container, a
     * resolution with x 1920 and y 1080, and a frame at left 100, top 300, 520 wide and 520 tall
     * give left 150, top 450, 780 by 780. The container must be laid out first, because a width or
     * height of 0 makes the division throw.
     */
    final void computeCropRect() {
        int cameraHeight = cameraHelper.getCameraResolution().y;
        int cameraWidth = cameraHelper.getCameraResolution().x;
        int[] location = new int[2];
        cropLayout.getLocationInWindow(location);
        int left = location[0];
        // The top is measured from below the status bar, since getLocationInWindow counts from the
        // top of the window.
        int top = location[1] - getStatusBarHeight();
        int width = cropLayout.getWidth();
        int height = cropLayout.getHeight();
        int parentWidth = container.getWidth();
        int parentHeight = container.getHeight();
        left = (left * cameraHeight) / parentWidth;
        top = (top * cameraWidth) / parentHeight;
        width = (width * cameraHeight) / parentWidth;
        height = (height * cameraWidth) / parentHeight;
        cropRect = new Rect(left, top, width + left, height + top);
    }

    /**
     * When opening fails, the scan line stops, the camera dialog appears and no preview view is
     * added. With no preview view, onResume later has nothing to reopen.
     */
    final void startCamera() {
        try {
            cameraHelper.openDriver();
        } catch (IOException | RuntimeException e) {
            scanLineView.clearAnimation();
            showCameraFailDialog();
            return;
        }
        camera = cameraHelper.getCamera();
        previewView = new app.core.lib.utils.camera.CameraPreview2(this, camera, previewCallback, autoFocusCallback);
        previewContainer.addView(previewView);
    }

    /**
     * Called from onStop, onDestroy and the paths that leave the screen. The null check makes
     * repeated calls do nothing. The preview callback is detached before release so no frame
     * arrives for a released camera, and camera is set to null so onResume knows to reopen it.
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
     * Built once into the failureDialog field and reused, with a rescan button and a cancel
     * button. It is not called within this class.
     */
    final void showRescanDialog() {
        if (failureDialog == null) {
            failureDialog = new com.soltavan.roundball.view.dialog.ConfirmDialog2(this);
            failureDialog.setTitleButton(getString(R.string.rescan_qr), 0xFF080808, new ScanRestartClickListener(this));
            failureDialog.setHeadline(getString(R.string.phoneAdd_add_error), 0xff000000);
            failureDialog.setImage(R.drawable.img_deploy_conn_error);
            failureDialog.getRootView().setBackgroundResource(R.drawable.shape_bg_custom_2);
            failureDialog.setCancelButton(getString(R.string.cancel), 0xFFC3C3C3, new BarcodeScanCloseClickListener(this));
        }

        if (failureDialog != null) {
            failureDialog.show();
        }
    }

    /**
     * Built once and reused, with a single confirm button that goes to the back listener. It is
     * not called within this class.
     */
    final void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new com.soltavan.roundball.view.dialog.ConfirmDialog2(this);

            confirmDialog.setHeadline(getString(R.string.swConfig_hint7), 0xFF5D5D5D);
            confirmDialog.getRootView().setBackgroundResource(R.drawable.shape_bg_custom_2);
            confirmDialog.setImage(R.drawable.img_deploy_conn_ok);
            confirmDialog.getRootView().setBackgroundResource(R.drawable.shape_bg_custom_2);
            confirmDialog.setConfirmButton(getString(R.string.confirm), 0xFF636E71, new BarcodeScan3BackListener(this));
        }

        if (confirmDialog != null) {
            confirmDialog.show();
        }
    }

    /**
     * Built anew on every call and kept in no field. startCamera shows it when opening the camera
     * fails.
     */
    private void showCameraFailDialog() {
        new com.soltavan.roundball.view.dialog.ConfirmDialog2(thisActivity)
                .setNegativeButton(getResources().getString(R.string.commLogin_txt_cancel), new BarcodeScanNoOpClickListener(this))
                .setPositiveButton(getResources().getString(R.string.dialog_open), new BarcodeScanClickListener(this))
                .setMessage(R.string.hint_open_camera).show();
    }

    /**
     * Shown when a cloud device's region differs from getRegion. It is built once into the
     * rescanDialog field, with a rescan button and a cancel button.
     */
    private void showFailureDialog() {
        if (rescanDialog == null) {
            rescanDialog = new com.soltavan.roundball.view.dialog.ConfirmDialog2(this);
            rescanDialog.setTitleButton(getString(R.string.rescan_qr), 0xFF080808, new BarcodeScan3ResumeListener(this));
            rescanDialog.setHeadline(getString(R.string.phoneAdd_add_error), 0xff000000);
            rescanDialog.setContentText(getString(R.string.can_not_add_device), 0xff000000);
            rescanDialog.getRootView().setBackgroundResource(R.drawable.shape_bg_custom_2);
            rescanDialog.setCancelButton(getString(R.string.cancel), 0xFFC3C3C3, new BarcodeScan3ExitListener(this));
        }

        if (rescanDialog != null) {
            rescanDialog.show();
        }
    }

    /**
     * Each dialog is created only when first needed, so each one is null-checked before its
     * showing state is read.
     */
    final void dismissDialogs() {
        if (cameraFailDialog != null && cameraFailDialog.isShowing()) {
            cameraFailDialog.dismiss();
        }
        if (failureDialog != null && failureDialog.isShowing()) {
            failureDialog.dismiss();
        }

        if (rescanDialog != null && rescanDialog.isShowing()) {
            rescanDialog.dismiss();
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * The dial prefix "+86" maps to "cn-north-1". Any other prefix uses the Region of the
     * CognitoUserPool entry in the AWS configuration, which handleScanResult compares with the
     * code's thing_region.
     */
    private String getRegion() {
        String diannumber = TApplication.getPlaceNum();
        if (diannumber.equalsIgnoreCase("+86"))
            return "cn-north-1";
        else {
            String region = AppConfigManager.getInstance().getAwsConfiguration()
                    .optJsonObject("CognitoUserPool").optString("Region");
            return region;
        }
    }

    /**
     * A picked photo is decoded off the main thread behind a progress dialog that cannot be
     * cancelled. Back from the settings page, the camera opens once its permission is granted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_PHOTO:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // A path that cannot be resolved still goes to the runnable, and
                    // decodeQrFromFile returns null for an empty or null path.
                    String photo_path = UriUtil.getPath(thisActivity, uri);

                    Logger.info((Object) ("photo_path " + photo_path));
                    progressDialog = new ProgressDialog(thisActivity);
                    progressDialog.setMessage(getString(R.string.process_hand));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    new Thread(new BarcodeScan3DecodeRunnable(this, photo_path)).start();
                }
                break;
            case REQUEST_SETTINGS:
                // resultCode is not read, so the permission is asked again however the user left
                // the settings page.
                PermissionHelper.request(this, new String[]{Manifest.permission.CAMERA},
                        new CameraPermissionCallback(this));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the camera first, then closes the error dialog and any kept dialog that is
        // still showing.
        super.onDestroy();
        releaseCamera();
        if (errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        dismissDialogs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after onStop released a camera that already had a preview view. The old view
        // is removed before startCamera adds the new one, so the container keeps a single preview.
        if (previewView != null && camera == null) {
            previewContainer.removeView(previewView);
            previewing = true;
            // The holder keeps the camera that onStop released, so a new one opens it again.
            cameraHelper = new app.core.lib.utils.camera.CameraHolder(this);
            startCamera();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Frees the camera whenever the screen is hidden. onResume opens it again.
        releaseCamera();
    }

    final void handleScanResult(String result) {
        String jid;
        try {
            byte[] bytes = result.getBytes();
            byte[] buffer = Base64.decode(bytes, Base64.DEFAULT);

            String params = new String(buffer);
            JSONObject json = new JSONObject(params);
            String id = json.getString("id");
            jid = id;
            if (RobotUtil.isCloudThing(id)) {
                // For a cloud device, frames and the scan line stop before the region check. A
                // missing thing_region compares as an empty string, and a mismatch shows the
                // failure dialog without dispatching.
                camera.stopPreview();
                scanLineView.clearAnimation();
                String region = getRegion();
                String region1 = json.optString("thing_region", "");
                if (!region1.equalsIgnoreCase(region)) {
                    showFailureDialog();
                    return;
                }
            }
            Logger.debug("scanResult", id);
        } catch (Exception e) {
            // Strips leading dashes, so "--R1-23" becomes "R1-23". Text made only of dashes, or
            // text containing a line break, does not match and is kept as it is.
            jid = result.replaceAll("^-*([^-].*)$", "$1");
        }

        Logger.info((Object) (new StringBuilder("scan:")).append(result).append(" jid:")
                .append(jid).toString());
        dispatchResult(jid);
    }

    /**
     * The tests run in a set order: HXS codes first, then boot type or serial codes, then cloud
     * devices. A code that matches none shows the shared error dialog, and the isShowing check
     * keeps repeated frames from showing it again while it is open.
     */
    private void dispatchResult(String result) {
        if (RobotUtil.isHxsCode(result)) {
            handleHxsCode(result);
            return;
        }

        if (RobotUtil.isBootTypeCode(result) || RobotUtil.isBootSerialCode(result)) {
            openBootActivity(result, "");
            return;
        }

        if (RobotUtil.isCloudThing(result)) {
            if (!scanHandled) {
                checkBound(result);
            }
        } else {
            if (!errorDialog.isShowing()) {
                errorDialog.show();
            }
        }
    }

    /**
     * A C1 code must be "hxs-c1-" followed by digits only, after lowercasing. "HXS-C1-0042" opens
     * the boot screen; "HXS-C1-A7" shows the write hint and keeps the camera. Other boot-model
     * codes open the boot screen. The remaining HXS codes are recorded, then open OldUseActivity.
     * Each path that leaves the screen releases the camera after closing.
     */
    private void handleHxsCode(String result) {
        //类型为HXS
        if (RobotUtil.isModel(result, RobotModel.ROBOT_HXS_C1)) {
            if (!result.toLowerCase().matches("hxs-c1-[\\d]+")) {
                errorDialog.setMessage(R.string.barcodeWrite_hint3)
                        .build().show();
                return;
            }
            openBootActivity(result, "");
            return;
        }
        if (RobotUtil.isBootModelCode(result)) {
            openBootActivity(result, "");
            return;
        }
        recordScan(result);
        ActivityNavigator.start(thisActivity, OldUseActivity.class);
        closeActivity();
        releaseCamera();
    }

    private void recordScan(final String result) {
        TaskDispatcher.getInstance().submit(new ScanResultRunnable(this, result));
    }

    /**
     * Every caller passes an empty model. The code travels as "intent_str" and the model as
     * "intent_str3". The camera is released after this screen closes.
     */
    private void openBootActivity(String result, String model) {
        recordScan(result);
        Bundle bundle = new Bundle();
        bundle.putString("intent_str", result);
        bundle.putString("intent_str3", model);
        ActivityNavigator.startWithBundle(thisActivity, BootActivity.class, bundle);
        closeActivity();
        releaseCamera();
    }

    /**
     * The flag is set before the request executes, so later cloud scans skip binding.
     * handleBinding shows the loading dialog before TaskRunner starts the request.
     */
    private void checkBound(String jid) {
        scanHandled = true;
        BarcodeScan3AddDeviceRequest request = new BarcodeScan3AddDeviceRequest(this, jid);
        handleBinding(request);
        TaskRunner.execute(request);
    }

    private void handleBinding(ResponseCallback callback) {
        LoadingDialog.show(this);
    }

    /**
     * Downscales by the height divided by 200 before decoding. A 3000-pixel-tall photo gives 15,
     * which BitmapFactory may round down to a power of two, and heights under 200 give 1. Returns
     * null for an empty path, an unreadable file, or an image with no code found.
     */
    public Result decodeQrFromFile(String videoFileName) {
        if (TextUtils.isEmpty(videoFileName)) {
            return null;
        }
        Bitmap barcode = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 获取新的大小
        BitmapFactory.decodeFile(videoFileName, options);
        options.inJustDecodeBounds = false;
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        try {
            barcode = BitmapFactory.decodeFile(videoFileName, options);
            int width = barcode.getWidth(), height = barcode.getHeight();
            int[] pixels = new int[width * height];
            barcode.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(barcode.getWidth(), barcode.getHeight(), pixels);
            BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
            Reader reader = new MultiFormatReader();
            Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
            hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); // 设置二维码内容的编码
            return reader.decode(bitmap1, hints);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void initViews() {
        previewContainer = (FrameLayout) findViewById(R.id.capture_preview);
        container = (RelativeLayout) findViewById(R.id.capture_container);
        cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLineView = (ImageView) findViewById(R.id.capture_scan_line);
        // Built once and reused by dispatchResult and handleHxsCode. onDestroy dismisses it if it
        // is still showing.
        errorDialog = new com.soltavan.roundball.view.dialog.ConfirmDialog2(thisActivity).setMessage(R.string.barcodeScan_error).build();
        numberText = (TextView) findViewById(R.id.barcodeWrite_num);
    }

    @Override
    protected void setupContent() {
        titleView.setTitle(R.string.title_barcodeScan);
        titleView.setBackBtn(R.string.back);
        setLifecycleFlags(false, false);

        handler = new Handler();

        // Moves the line from the top of its parent to the parent's full height in 6 seconds. A
        // repeat count of -1 equals Animation.INFINITE, so the movement restarts from the top
        // without end.
        scanLineAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f);
        scanLineAnimation.setDuration(6000);
        scanLineAnimation.setRepeatCount(-1);
        scanLineAnimation.setInterpolator(new LinearInterpolator());

        scanLineView.startAnimation(scanLineAnimation);

        // The holder is created before the permission request, because startCamera and
        // computeCropRect read it.
        cameraHelper = new app.core.lib.utils.camera.CameraHolder(this);
        PermissionHelper.request(this, new String[]{Manifest.permission.CAMERA},
                new CameraPermissionCallback(this));
    }

    @Override
    protected void bindListeners() {
        titleView.setRightButton(getString(R.string.robotAddDevice_txt_right), new StoragePermissionClickListener(this));

        numberText.setOnClickListener(new ScanWriteClickListener(this));
    }

    @Override
    public void onXmppConnected() {
    }

    @Override
    public void onXmppDisconnected() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_barcode_scan3;
    }
}
