/*
 * Shows a contact's avatar and lets the user replace it with a cropped camera shot or gallery
 * image. The title-bar icon opens a two-choice dialog whose listeners start either takePhoto or
 * openGallery. Each of those returns through onActivityResult into cropImage. The crop result then
 * returns to saveCroppedAvatar, which scales the image, encodes it as PNG and sends it over the
 * XMPP connection. cameraUri and cropUri carry the image between these separate result callbacks.
 */
package com.soltavan.roundball.activity.mine;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.ContactStruct;

import lib.common.base.event.EventBus2;
import app.common.core.util.BitmapUtils;
import app.core.base.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.jivesoftware.smack.util.StringUtils;

public class LogoActivity extends BaseActivity {

	private static final String TEMP_IMAGE_NAME = "temp_head_image.png";
	/**
	 * Request codes that let onActivityResult tell the picker, camera and crop results apart.
	 */
	private static final int REQUEST_PICK = 160;
	private static final int REQUEST_CAMERA = 161;
	private static final int REQUEST_CROP = 162;
	/**
	 * Square output size asked of the cropper, in pixels.
	 */
	private static int maxWidth = 480;
	private static int maxHeight = 480;
	private ImageView headImage;
	
	Contact contact;
	private EventBus2 permissionHelper;
	/**
	 * Source image for the cropper. It holds either the MediaStore entry the camera writes into or
	 * the URI returned by the picker.
	 */
	private Uri cameraUri;
	/**
	 * File the cropper writes to; saveCroppedAvatar reads the result back from it.
	 */
	private Uri cropUri;

	@Override
	protected void initViews() {
		headImage = (ImageView) findViewById(R.id.logo_img_head);
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.a_logo;
	}

	@Override
	protected void setupContent() {
		// contact stays null when no extras are passed; showAvatar then draws nothing.
		if (getIntent() != null && getIntent().getExtras() != null) {
			contact = getIntent().getExtras().getParcelable("intent_bean");
		}
		titleView.setRightIconBtn(R.drawable.app_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPickDialog();
			}
		});
		showAvatar();
		setupCallbacks();
	}
	
	final void showAvatar() {
		if (contact == null)	
			return;
		if (contact.getUserAvatar() != null) {
			headImage.setImageBitmap(BitmapUtils.toBitmap(contact.getUserAvatar()));
		}
	}

	private void setupCallbacks() {
		// The shared EventBus2 instance is cleared before this screen registers its two callbacks,
		// keyed by 65 and 24.
		permissionHelper = EventBus2.getInstance();
		permissionHelper.clear();
		permissionHelper.register(65, this, new TakePhotoCallback(this));
		permissionHelper.register(24, this, new PickPhotoCallback(this));
	}

	final void showPickDialog() {
		ContextThemeWrapper wrapper = new ContextThemeWrapper(thisActivity, android.R.style.Theme_Light);
		String[] items = {getString(R.string.mine_take_photo), getString(R.string.mine_pick_photo)};
		ArrayAdapter adapter = new ArrayAdapter<>(wrapper, android.R.layout.simple_list_item_1, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
		builder.setTitle(R.string.dialog_title_hint);
		// A checked index of -1 opens the dialog with no option preselected.
		builder.setSingleChoiceItems(adapter, -1, new PhotoSourceListener(this));
		builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
		builder.create().show();
	}

	final void takePhoto() {
		Intent tentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		tentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		ContentValues values = new ContentValues(1);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
		// An empty MediaStore image entry is created first so the camera writes its full-size
		// picture there. If the insert fails, cameraUri stays null, the camera starts without an
		// output target, and its result is not cropped.
		cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		if (cameraUri != null) {
			Logger.info("Uri", cameraUri.toString());
			tentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			tentCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		}
		startActivityForResult(tentCamera, REQUEST_CAMERA);
	}

	final void openGallery() {
		Intent photoPicker = new Intent(Intent.ACTION_PICK);
		photoPicker.setType("image/*");
		startActivityForResult(photoPicker, REQUEST_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel from any of the three steps shows the same toast and stops the chain.
		if (resultCode == RESULT_CANCELED) {
			Toast.makeText(getApplication(), R.string.cancel, Toast.LENGTH_LONG).show();
			return;
		}
		switch (requestCode) {
			case (REQUEST_CAMERA):
				if (cameraUri != null) {
					cropImage(cameraUri);
				}
				break;
			case (REQUEST_PICK):
				// The picked image is kept in cameraUri so both sources reach cropImage the same
				// way.
				cameraUri = data.getData();
				cropImage(cameraUri);
				break;
			case REQUEST_CROP:
				saveCroppedAvatar();
				break;
		}
	}

	private void saveCroppedAvatar() {
		try {
			Bitmap result = MediaStore.Images.Media.getBitmap(getContentResolver(), cropUri);
			// The cropped bitmap is read from cropUri and scaled with a 140 argument before
			// encoding.
			Bitmap temp = BitmapUtils.scaleBitmap(result, 140.0F);
			if (bitmapToBytes(temp) != null) {
				ContactStruct c = new ContactStruct();
				// The bare address keeps the JID without its resource part. The contact entry is
				// removed before the new avatar bytes are sent.
				c.setmUserJid(StringUtils.parseBareAddress(contact.getJID()));
				c.setmUserName(contact.getName());
				c.setmUserAvatar(bitmapToBytes(temp));
				xmppConnection.removeContact(c);
				xmppConnection.sendBytes(bitmapToBytes(temp));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public byte[] bitmapToBytes(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public void cropImage(Uri uri) {
		// Asks the system crop activity for a 1:1 crop at maxWidth × maxHeight. With return-data
		// false, the result is written to a temporary file in external storage and read back from
		// cropUri rather than taken from the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", true);

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", maxWidth);
		intent.putExtra("outputY", maxHeight);
		cropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TEMP_IMAGE_NAME));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, REQUEST_CROP);
	}

	@Override
	public void onXmppConnected() {
		// When this screen was opened without a contact, a connect event resets the XMPP
		// connection.
		if (contact == null)
			xmppConnection.resetConnection();
	}

	@Override
	public void onXmppDisconnected() {
	}

}
