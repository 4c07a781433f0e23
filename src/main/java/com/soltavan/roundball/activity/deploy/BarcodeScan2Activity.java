/*
 * Scans device QR codes from the live camera preview, or from a picked photo decoded on a separate
 * thread, and routes each decoded text to the next setup screen. The scan callback and the message
 * handler feed text into handleScanResult. That method unwraps a Base64 JSON payload when it can,
 * checks the region of a cloud device and hands an id to dispatchResult. dispatchResult then opens
 * the boot screen, opens the old-device screen, starts a binding request or shows an error dialog,
 * depending on the kind of code. The scan-line animator is built on the first window focus.
 * onPause stops the preview and the animator, and onResume asks for the camera permission again
 * once that animator exists.
 */
package com.soltavan.roundball.activity.deploy;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.animation.LinearInterpolator;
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
import com.yanzhenjie.permission.AndPermission;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.camera.CameraPreview;
import com.soltavan.roundball.camera.CameraScanCallback;
import com.soltavan.roundball.configs.TApplication;

import core.app.base.config.cloud.AppConfigManager;
import app.protocol.RobotModel;
import lib.common.base.task.TaskDispatcher;
import app.task.TaskRunner;
import app.core.base.util.ActivityNavigator;
import app.core.base.util.LoadingDialog;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import core.app.base.util.UriUtil;

import java.util.Hashtable;

import org.json.JSONObject;

public class BarcodeScan2Activity extends CloseActivity {
    /**
     * Request codes. Only REQUEST_PICK_PHOTO is matched in onActivityResult here.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 300;
    private static final int REQUEST_PICK_PHOTO = 100;
    private static final int REQUEST_PERMISSION_STORAGE = 303;
    CameraPreview cameraPreview;
    ObjectAnimator scanAnimator;
    private RelativeLayout cropLayout;
    com.soltavan.roundball.view.dialog.ConfirmDialog2 errorDialog;
    private TextView numberText;
    private ImageView scanLine;
    private com.soltavan.roundball.view.dialog.ConfirmDialog2 rescanDialog;
    private com.soltavan.roundball.view.dialog.ConfirmDialog2 confirmDialog;
    private com.soltavan.roundball.view.dialog.ConfirmDialog2 failureDialog;
    /**
     * Callback handed to the camera preview in setupContent, before the camera permission is first
     * requested.
     */
    private CameraScanCallback cameraCallback = new BarcodeScan2ScanCallback(this);
    ProgressDialog progressDialog;
    Handler handler1 = new Handler(new BarcodeScan2MessageHandler(this));
    /**
     * Set by checkBound before the bind request runs, so dispatchResult sends no second request
     * for later cloud-device scans. Nothing in this class clears it.
     */
    boolean scanHandled = false;

    /**
     * Returns the decoded code, or null for an empty or null path, an unreadable file, or an image
     * where the reader finds no code.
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
        // The sample size is the height divided by 200, truncated. A 1000-pixel-tall photo gives
        // 5. A photo under 200 pixels, or an unreadable file whose bounds pass reports a height of
        // -1, gives 0 and is raised to 1. BitmapFactory may round the value down to a power of
        // two.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        try {
            // If the file cannot be decoded, the bitmap is null and getWidth throws. The catch
            // turns that into null, as it does when the reader finds no code.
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
    protected int getLayoutId() {
        return R.layout.a_barcode_scan2;
    }

    @Override
    protected void initViews() {
        cameraPreview = (CameraPreview) findViewById(R.id.capture_preview);
        cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        // Built once here and reused by dispatchResult and handleHxsCode. onDestroy dismisses it
        // if it is still showing.
        errorDialog = new com.soltavan.roundball.view.dialog.ConfirmDialog2(thisActivity).setMessage(R.string.barcodeScan_error).build();
        numberText = (TextView) findViewById(R.id.barcodeWrite_num);
    }

    @Override
    protected void setupContent() {
        titleView.setTitle(R.string.title_barcodeScan);
        titleView.setBackBtn(R.string.back);
        setLifecycleFlags(false, false);
        cameraPreview.setScanCallback(cameraCallback);
        // The permission is asked here, again on the first window focus, and again in onResume
        // once the animator exists, so the permission flow can run more than once per launch.
        requestCameraPermission();
    }

    @Override
    protected void bindListeners() {
        titleView.setRightButton(getString(R.string.robotAddDevice_txt_right), new BarcodeScan2TitleRightListener(this));

        errorDialog.setOnConfirmListener(new BarcodeScan2RetryListener(this));
        numberText.setOnClickListener(new BarcodeScan2WriteListener(this));
    }

    @Override
    public void onXmppConnected() {
    }

    @Override
    public void onXmppDisconnected() {
    }

    final void requestCameraPermission() {
        AndPermission.with(this)
                .permission(Manifest.permission.CAMERA)
                .callback(new BarcodeScan2PermissionListener(this))
                .start();
    }

    /**
     * Starts the preview first. The scan line moves only if onWindowFocusChanged has already built
     * the animator. If the preview cannot start, a non-cancellable alert is shown instead.
     */
    final void startScanAnimation() {
        if (cameraPreview.startPreview()) {
            if (scanAnimator != null) {
                scanAnimator.start();
            }
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.camera_failure).setMessage(R.string.camera_hint)
                    .setCancelable(false).setPositiveButton(R.string.ok, new BarcodeScan2DialogListener(this)).show();
        }
    }

    /**
     * The null checks let this run before the animator exists, which is the case for onPause
     * before the first window focus.
     */
    final void stopScan() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        if (cameraPreview != null) {
            cameraPreview.stopPreview();
        }
    }

    @Override
    public void onPause() {
        stopScan();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume, because the animator exists only after the first window
        // focus and setupContent has already asked for the permission.
        if (scanAnimator != null) {
            requestCameraPermission();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog is not left attached to the destroyed activity's window.
        if (errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Built on the first focus change, from the crop layout's measured height at that moment.
        // The line travels from 0 to that height less 25 pixels (575 in a 600-pixel frame), takes
        // 3 seconds each way, and reverses without end.
        if (scanAnimator == null) {
            final int dis = cropLayout.getMeasuredHeight() - 25;
            scanAnimator = ObjectAnimator.ofFloat(scanLine, "translationY", 0.0f, dis).setDuration(3000);
            scanAnimator.setInterpolator(new LinearInterpolator());
            scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scanAnimator.setRepeatMode(ValueAnimator.REVERSE);
            requestCameraPermission();
        }
    }

    /**
     * A payload that is Base64 JSON with an "id" field yields that id. Anything else (bad Base64,
     * text that is not JSON, a missing id) reaches the catch and uses the raw text.
     */
    final void handleScanResult(String result) {
        String jid;
        try {
            byte[] bytes = result.getBytes();
            byte[] buffer = Base64.decode(bytes, Base64.DEFAULT);

            String params = new String(buffer);
            JSONObject json = new JSONObject(params);
            String id = json.getString("id");
            jid = id;
            // For a cloud device, scanning stops, and the device's thing_region must equal
            // getRegion, ignoring case. A missing thing_region compares as an empty string. On a
            // mismatch, the failure dialog is shown and nothing is dispatched.
            if (RobotUtil.isCloudThing(id)) {
                stopScan();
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
     * Built on first use and reused after that. It is not called within this class, so its callers
     * are the listener and request classes.
     */
    final void showRescanDialog() {
        if (rescanDialog == null) {
            rescanDialog = new com.soltavan.roundball.view.dialog.ConfirmDialog2(this);
            rescanDialog.setTitleButton(getString(R.string.rescan_qr), 0xFF080808, new BarcodeScan2ResumeListener(this));
            rescanDialog.setHeadline(getString(R.string.phoneAdd_add_error), 0xff000000);
            rescanDialog.setImage(R.drawable.img_deploy_conn_error);
            rescanDialog.getRootView().setBackgroundResource(R.drawable.shape_bg_custom_2);
            rescanDialog.setCancelButton(getString(R.string.cancel), 0xFFC3C3C3, new BarcodeScan2BackListener(this));
        }

        if (rescanDialog != null) {
            rescanDialog.show();
        }
    }

    /**
     * Built once and reused. Its single confirm button goes to the home listener. It is not called
     * within this class.
     */
    final void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new com.soltavan.roundball.view.dialog.ConfirmDialog2(this);

            confirmDialog.setHeadline(getString(R.string.swConfig_hint7), 0xFF5D5D5D);
            confirmDialog.getRootView().setBackgroundResource(R.drawable.shape_bg_custom_2);
            confirmDialog.setImage(R.drawable.img_deploy_conn_ok);
            confirmDialog.getRootView().setBackgroundResource(R.drawable.shape_bg_custom_2);
            confirmDialog.setConfirmButton(getString(R.string.confirm), 0xFF636E71, new BarcodeScan2HomeListener(this));
        }

        if (confirmDialog != null) {
            confirmDialog.show();
        }
    }

    /**
     * Shown when a cloud device's region differs from getRegion. It is built once, with a rescan
     * button and a cancel button.
     */
    private void showFailureDialog() {
        if (failureDialog == null) {
            failureDialog = new com.soltavan.roundball.view.dialog.ConfirmDialog2(this);
            failureDialog.setTitleButton(getString(R.string.rescan_qr), 0xFF080808, new BarcodeScan2RestartListener(this));
            failureDialog.setHeadline(getString(R.string.phoneAdd_add_error), 0xff000000);
            failureDialog.setContentText(getString(R.string.can_not_add_device), 0xff000000);
            failureDialog.getRootView().setBackgroundResource(R.drawable.shape_bg_custom_2);
            failureDialog.setCancelButton(getString(R.string.cancel), 0xFFC3C3C3, new BarcodeScan2ExitListener(this));
        }

        if (failureDialog != null) {
            failureDialog.show();
        }
    }

    /**
     * Each dialog is created only when first needed, so each one is null-checked before its
     * showing state is read.
     */
    final void dismissDialogs() {
        if (rescanDialog != null && rescanDialog.isShowing()) {
            rescanDialog.dismiss();
        }
        if (failureDialog != null && failureDialog.isShowing()) {
            failureDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * The dial prefix "+86" maps to the fixed region "cn-north-1". Any other prefix uses the
     * Region of the CognitoUserPool entry in the app's AWS configuration. handleScanResult
     * compares the result with the code's thing_region.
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
     * The tests run in a set order: HXS codes first, then boot type or serial codes, then cloud
     * devices. A code that matches none of them shows the shared error dialog, and the isShowing
     * check keeps repeated scans from showing it again while it is open.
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
     * the boot screen; "HXS-C1-A7" shows the write hint instead. Other boot-model codes also open
     * the boot screen. The remaining HXS codes are recorded, then open OldUseActivity and close
     * this screen.
     */
    private void handleHxsCode(String result) {
        //类型为HXS
        if (RobotUtil.isModel(result, RobotModel.ROBOT_HXS_C1)) {
            if(!result.toLowerCase().matches("hxs-c1-[\\d]+")) {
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
    }

    private void recordScan(final String result) {
        TaskDispatcher.getInstance().submit(new BarcodeScan2SubmitRunnable(this, result));
    }

    /**
     * Every caller passes an empty model. The code travels as "intent_str" and the model as
     * "intent_str3". This screen closes after the boot screen is started.
     */
    private void openBootActivity(String result, String model) {
        recordScan(result);
        Bundle bundle = new Bundle();
        bundle.putString("intent_str", result);
        bundle.putString("intent_str3", model);
        ActivityNavigator.startWithBundle(thisActivity, BootActivity.class, bundle);
        closeActivity();
    }

    /**
     * The flag is set first, so a second cloud scan that arrives while this request runs is
     * ignored. The loading dialog appears before the request is executed.
     */
    private void checkBound(String jid) {
        scanHandled = true;
        BarcodeScan2AddDeviceRequest request = new BarcodeScan2AddDeviceRequest(this, jid);
        LoadingDialog.show(this);
        TaskRunner.execute(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the photo picker result is handled. A path that cannot be resolved is still passed
        // on, and decodeQrFromFile returns null for an empty or null path. The progress dialog
        // cannot be cancelled, so it blocks the screen while the runnable decodes on its own
        // thread.
        switch (requestCode) {
            case REQUEST_PICK_PHOTO:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    String photo_path = UriUtil.getPath(thisActivity, uri);

                    Logger.info((Object) ("photo_path " + photo_path));
                    progressDialog = new ProgressDialog(thisActivity);
                    progressDialog.setMessage(getString(R.string.process_hand));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    new Thread(new BarcodeScan2DecodeRunnable(this, photo_path)).start();
                }
                break;
        }
    }

}
