/*
 * Scans a QR code with the camera preview and returns its text to the caller as the "result" extra
 * with RESULT_OK. The camera opens only once the preview surface exists: onResume opens it at once
 * if the surface is there, or else waits for surfaceCreated. onPause stops the CaptureHandler and
 * closes the camera driver. handleDecode takes a decoded Result, confirms it with a beep and a
 * vibration, and returns the text. decodeImageFile decodes a stored image, downsampling it before
 * running the QR reader.
 */
package com.soltavan.roundball.activity.zcopy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.utils.qrcodescan.view.ViewfinderView;

import lib.common.base.util.ToastUtils;
import app.common.core.util.qrcode.camera.ScanCameraManager;
import app.common.core.util.qrcode.decoding.BitmapLuminanceSource;
import app.common.core.util.qrcode.decoding.CaptureHandler;
import app.common.core.util.qrcode.decoding.InactivityTimer;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

//二维码扫描
public class RobotAddDevice3Activity extends BaseActivity implements SurfaceHolder.Callback
{

	private ViewfinderView viewfinderView;
	private CaptureHandler captureHandler;
	/**
	 * Tells whether the preview surface exists; onResume checks it to decide when to open the
	 * camera, and surfaceDestroyed clears it.
	 */
	private boolean hasSurface;
	/**
	 * Both are reset to null on each resume and passed to CaptureHandler when it is created.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Set again on each resume: false unless the ringer is in normal mode.
	 */
	private boolean playBeep;
	private boolean vibrate;
	private static final float VOLUME = 0.1f;
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private static final int MAX_SCAN_IMAGE_SIZE = 300;
	
	// 添加扫描图片获取二维码的处理
    ProgressDialog progressDialog;
    String picturePath;
    private Bitmap scanBitmap;
	private static final int REQUEST_CODE_SCAN = 303;
	
	Handler mHandler;

	/**
	 * Returns true for every message, so anything sent to mHandler is consumed with no effect.
	 */
	private Handler.Callback handlerCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			return true;
		}
	};

	@Override
	protected void setupContent()
	{
		titleView.setTitle(R.string.title_robotAddDevice);
		titleView.setBackBtn(getString(R.string.back));
		setLifecycleFlags(false, false);

		mHandler = new Handler(handlerCallback);
		// The ScanCameraManager.get() calls in onPause and initCamera rely on this init.
		ScanCameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	   @Override
	   protected void initViews()
	    {
	        
	    }
	   
	   @Override
	   protected void onActivityResult(int requestCode, int resultCode, Intent data)
	    {
	        super.onActivityResult(requestCode, resultCode, data);
	        // -1 is RESULT_OK; cancelled or failed picks are ignored.
	        if(resultCode != -1)
	            return;
	        switch(requestCode)
	        {
	        // Code 100 equals REQUEST_CODE_PICK_IMAGE; the returned content URI is turned into a
	        // file path through its _data column.
	        case 100:
	            Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
	            int columnIndex = cursor.getColumnIndex("_data");
	            // picturePath keeps its earlier value when the cursor is empty or lacks a _data
	            // column.
	            if(cursor.moveToFirst() && columnIndex >= 0)
	            {
	                picturePath = cursor.getString(columnIndex);
	            }
	            cursor.close();
	            // The dialog can't be cancelled, so it stays up until code dismisses it.
	            progressDialog = new ProgressDialog(thisActivity);
	            progressDialog.setMessage("正在扫描...");
	            progressDialog.setCancelable(false);
	            progressDialog.show();
	            (new Thread(new MenuPopup(this))).start();
	            break;
	        }
	    }

	@Override
	protected int getLayoutId()
	{
		return R.layout.a_robot_add_device;
	}

	@Override
	protected void bindListeners()
	{
		titleView.setRightBtn(getString(R.string.robotAddDevice_txt_right), new MsgRecord(this));
	}

	@Override
	public void onXmppConnected()
	{
	}

	@Override
	public void onXmppDisconnected()
	{
	}

	@Override
	protected void onDestroy()
	{
		// Stops the inactivity timer before the base class tears down.
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	public void fetchIdentity()
	{
		viewfinderView.drawViewfinder();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Dropping the handler lets initCamera build a new one on the next resume, and closing the
		// driver frees the camera while paused.
		if (captureHandler != null)
		{
			captureHandler.quit();
			captureHandler = null;
		}
		ScanCameraManager.get().closeDriver();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface outlived the pause, the camera opens now; otherwise opening waits for
		// surfaceCreated.
		if (hasSurface)
		{
			initCamera(surfaceHolder);
		}
		else
		{
			surfaceHolder.addCallback(this);
			// 3 is SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS, a legacy setting for camera preview
			// surfaces.
			surfaceHolder.setType(3);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService("audio");
		// Silent or vibrate ringer modes turn the beep off for this resume.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
		{
			playBeep = false;
		}
		// Must follow the playBeep decision, since initBeepSound builds the player only when
		// playBeep is true.
		initBeepSound();
		vibrate = true;
	}

	public ViewfinderView getViewfinderView()
	{
		return viewfinderView;
	}

	public Handler getCaptureHandler()
	{
		return captureHandler;
	}

	/**
	 * Records activity on the inactivity timer, confirms with beep and vibration, then hands the
	 * decoded text to returnScanResult.
	 */
	public void handleDecode(Result result) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		returnScanResult(result.getText());
	}

	final void returnScanResult(String packetId) {
		// Empty text shows an error toast and leaves the scanner open. Otherwise the text goes
		// back under "result" and the activity finishes.
		if (TextUtils.isEmpty(packetId)) {
			ToastUtils.show(thisActivity, R.string.toast_hand_error);
		}else{
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putString("result", packetId);
			i.putExtras(b);
			setResult(RESULT_OK, i);
			finish();
		}
	}

	/**
	 * Returns null for an empty path or when no QR code is found, since decode exceptions are
	 * swallowed.
	 */
	public Result decodeImageFile(String picturePath) {

	    if (TextUtils.isEmpty(picturePath)) {
			return null;
		}

		Result result = null;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); //设置二维码内容的编码

		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds the first decode fills only the size fields and returns no
		// pixels, so the second decode gives the bitmap actually used.
		options.inJustDecodeBounds = true; // 先获取原大小
		scanBitmap = BitmapFactory.decodeFile(picturePath, options);
		options.inJustDecodeBounds = false; // 获取新的大小
		// The sample size is the height divided by 200, cut to an integer. Example: a 1000 px tall
		// image gives 5, which BitmapFactory rounds down to the power of two 4, so it decodes at
		// about 250 px. Images under 200 px give 0, raised to 1 for full size.
		int sampleSize = (int) (options.outHeight / (float) 200);
		if (sampleSize <= 0)
			sampleSize = 1;
		options.inSampleSize = sampleSize;
		scanBitmap = BitmapFactory.decodeFile(picturePath, options);
		
		BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap); //这里需要将从获取到的图像解析出来
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source)); // 二值化
		QRCodeReader reader = new QRCodeReader();
		try {
			result = reader.decode(bitmap, hints);
		} catch (Exception e) {

		}
		return result;
	}


	private void playBeepAndVibrate()
	{
		// A beep needs both playBeep and a player; initBeepSound leaves mediaPlayer null if setup
		// failed.
		if (playBeep && mediaPlayer != null)
		{
			mediaPlayer.start();
		}
		if (vibrate)
		{
			Vibrator vibrator = (Vibrator) getSystemService("vibrator");
			// Vibrates for VIBRATE_DURATION, 200 ms.
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	private void initCamera(SurfaceHolder surfaceHolder)
	{
		try
		{
			// If the camera can't be opened, the method returns before a CaptureHandler exists, so
			// no decoding starts.
			ScanCameraManager.get().openDriver(surfaceHolder);
		}
		catch (IOException ioe)
		{
			return;
		}
		catch (RuntimeException e)
		{
			return;
		}
		// An existing handler is kept rather than made again.
		if (captureHandler == null)
		{
			captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}

	private static final long VIBRATE_DURATION = 200L;

	private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener()
	{
		@Override
		public void onCompletion(MediaPlayer mediaPlayer)
		{
			// Rewinding after each play lets the same prepared player beep again.
			mediaPlayer.seekTo(0);
		}
	};

	private void initBeepSound()
	{
		if (playBeep && mediaPlayer == null)
		{
			// 3 is AudioManager.STREAM_MUSIC, so the volume keys and the beep both use the media
			// stream.
			setVolumeControlStream(3);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(3);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try
			{
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				// Both channels play at VOLUME, 0.1, a tenth of full scale.
				mediaPlayer.setVolume(VOLUME, VOLUME);
				mediaPlayer.prepare();
			}
			catch (IOException e)
			{
				// A failed setup leaves mediaPlayer null, so playBeepAndVibrate skips the beep.
				mediaPlayer = null;
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// The guard opens the camera once for each surface.
		if (!hasSurface)
		{
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// With this cleared, the next onResume waits for a new surface before opening the camera.
		hasSurface = false;
	}
}
