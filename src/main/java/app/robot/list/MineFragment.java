/*
 * Shows the user's profile screen and manages the avatar. A photo from the camera or gallery is
 * cropped to a square, decoded and saved as a local PNG, then shown and uploaded to cloud storage
 * under a per-user key. Request codes link each started activity to its branch in
 * onActivityResult, and captureUri and cropUri carry file locations from the launching method to
 * that handler. loadAvatar reuses the local file unless the session marks the avatar as changed,
 * and downloads it otherwise. bumpAvatarVersion reads the stored avatar version and writes the
 * incremented value to the Cognito user attribute.
 */
package app.robot.list;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.yanzhenjie.permission.AndPermission;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.activity.mine.EditNameActivity;
import com.soltavan.roundball.activity.mine.SettingActivity;
import com.soltavan.roundball.activity.mine.ThreeActivity;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.utils.permit.PermissionHelper;
import com.soltavan.roundball.view.dialog.ConfirmDialog3;
import com.soltavan.roundball.xmpp.chat.ChatActivity;

import app.aws.AwsServiceManager;
import app.aws.RobotCloud;

import app.core.base.util.ActivityNavigator;
import app.util.AppSession;
import app.common.core.util.BitmapUtils;
import app.util.DensityUtils;
import app.core.base.util.Logger;
import app.util.StorageConfig;
import lib.common.base.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private TextView csNumText;
    private ImageView csNumBadge;

    private ImageView avatarView;
    private TextView phoneText;
    private TextView nameText;
    private View versionView;
    /**
     * Set by openCamera or by a gallery result, and read when the capture result arrives. The
     * capture result's intent data is never read.
     */
    private Uri captureUri;

    /**
     * Both are fixed per user at construction: the remote key sits under the user's JID and the
     * local file name is the encoded JID. loadAvatar, saveAvatarFile, showLocalAvatar and
     * uploadAvatar all use this same pair.
     */
    private final String avatarRemoteKey;
    private final String avatarLocalPath;
    /**
     * Each code routes a returned activity result to its own case in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 160;
    private static final int REQUEST_CAPTURE_IMAGE = 161;
    private static final int REQUEST_CROP_IMAGE = 162;
    private View headLayout;

    /**
     * Where startCrop asks the crop activity to write its output; handleCroppedAvatar reads the
     * image back from here.
     */
    private Uri cropUri;
    /**
     * Crop output size in pixels. Equal values combined with the 1:1 aspect extras give a square
     * image.
     */
    private static int cropOutputX = 480;
    private static int cropOutputY = 480;

    private ConfirmDialog3 photoChooserDialog;
    private Contact contact = null;
    private boolean needsRefresh = true;

    public MineFragment() {
        avatarRemoteKey = "UserData/" + TApplication.getUserJid() + "/avatar.png";
        avatarLocalPath = StorageConfig.getInstance().getAvatarDir() + encodeUserId() + ".png";
    }

    final void openCamera() {
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // grant read and write access to the output URI
        captureIntent.addFlags(3);
        File captureFile = new File(StorageConfig.getInstance().getCapturePath());
        if (Build.VERSION.SDK_INT >= 24) {
            this.captureUri = FileProvider.getUriForFile(getContext().getApplicationContext(), "com.soltavan.roundball.fileProvider", captureFile);
        } else {
            this.captureUri = Uri.fromFile(captureFile);
        }

        if (this.captureUri != null) {
            captureIntent.putExtra("output", this.captureUri);
            captureIntent.putExtra("android.intent.extra.videoQuality", 1);
        }
        this.startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);
    }

    final void openGallery() {
        Intent pickIntent = new Intent("android.intent.action.PICK");
        pickIntent.setType("image/*");
        this.startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
    }

    /**
     * Uses the cached file unless the session flag says the avatar changed or the file is missing.
     * In either of those cases it downloads the remote key into the same local path.
     */
    final void loadAvatar() {
        File localAvatarFile = new File(this.avatarLocalPath);
        if (!AppSession.getInstance().isAvatarChanged() && localAvatarFile.exists()) {
            if (localAvatarFile.exists()) {
                this.showLocalAvatar();
            }
        } else {
            // DownloadListener receives this transfer's events on behalf of this fragment.
            AwsServiceManager.getInstance().getTransferUtility().download(this.avatarRemoteKey, localAvatarFile).setTransferListener(new DownloadListener(this));
        }
    }

    private String encodeUserId() {
        // URL-safe, unpadded, single-line Base64
        return Base64.encodeToString(TApplication.getUserJid().getBytes(), 11);
    }

    final void showLocalAvatar() {
        try {
            File localAvatarFile = new File(this.avatarLocalPath);
            if (!localAvatarFile.exists()) {
                return;
            }
            // Decodes the file through the content resolver. It then builds both the round avatar
            // and the header background from the same bitmap.
            Bitmap avatarBitmap = MediaStore.Images.Media.getBitmap(this.getActivity().getContentResolver(), Uri.fromFile(localAvatarFile));
            // A file that can't be decoded is deleted, so the next loadAvatar finds no local copy
            // and downloads it again.
            if (avatarBitmap == null) {
                localAvatarFile.delete();
                return;
            }
            this.avatarView.setImageBitmap(BitmapUtils.toAvatar(avatarBitmap));
            // Before layout the header measures 0, so the screen width and 186dp are used instead.
            // For example, on a 1080px-wide screen before measuring, the background is built 1080
            // pixels wide and 186dp high.
            int headerWidth = headLayout.getWidth() != 0 ? headLayout.getWidth() : getResources().getDisplayMetrics().widthPixels;
            int headerHeight = headLayout.getHeight() != 0 ? headLayout.getHeight() : DensityUtils.dp2px(MineFragment.this.context, 186.0F);
            headLayout.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.toBackground(avatarBitmap, headerWidth, headerHeight)));
            // The source is recycled only after both derived images have been built from it.
            avatarBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the crop output and passes it to BitmapUtils.resize with 140. It saves the result as
     * the local avatar, shows it, and starts the upload with version 5. Any failure is only
     * printed, so the old avatar stays on screen.
     */
    private void handleCroppedAvatar() {
        try {
            Bitmap croppedBitmap = BitmapUtils.resize(MediaStore.Images.Media.getBitmap(this.getActivity().getContentResolver(), this.cropUri), 140.0F);
            this.saveAvatarFile(croppedBitmap);
            this.showLocalAvatar();
            if (this.bitmapToPngBytes(croppedBitmap) != null) {
                this.uploadAvatar(5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void requestStoragePermission() {
        // Asks for storage write permission each time setupContent runs; PermissionCallback
        // receives the outcome.
        AndPermission.with(this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(new PermissionCallback(this)).start();
    }

    final void bumpAvatarVersion() {
        // Requests fresh user details first, then writes the next avatar version.
        RobotCloud.refreshUserDetails();

        String currentVersion = AppSession.getInstance().getAvatarVersion();
        try {
            // For example, a stored version "4" becomes 5. A null or non-numeric version throws
            // here and is caught, so no attribute update is sent.
            this.updateAvatarVersion(Integer.valueOf(currentVersion) + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setupContent() {
        // The host activity must be MainActivity, or this cast fails.
        titleView.setup(((MainActivity) getActivity()).getStatusBarHeight(), R.color.colorPrimaryDark);
        titleView.setTitle(R.string.main_title_txt4);
        requestStoragePermission();
        phoneText.setText(TApplication.getUserJid());
    }

    @Override
    protected void bindListeners() {
        findView(R.id.mine_img_camera).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        findView(R.id.mine_ll_name).setOnClickListener(this);
        findView(R.id.mine_ll_online).setOnClickListener(this);
        findView(R.id.mine_ll_setting).setOnClickListener(this);
        findView(R.id.mine_ll_three).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is RESULT_CANCELED. Backing out of the picker, camera or crop leaves the current
        // avatar untouched.
        if (resultCode == 0) {
            return;
        }

        switch (requestCode) {

            case REQUEST_PICK_IMAGE: {
                // The gallery result's URI is stored in captureUri and cropped the same way as a
                // camera photo. This requires a non-null data intent.
                this.captureUri = data.getData();
                Logger.d("选择相册结果：", this.captureUri.toString());
                this.startCrop(this.captureUri);
                break;
            }
            case REQUEST_CAPTURE_IMAGE: {
                if (this.captureUri != null) {
                    Logger.d("拍照结果：", this.captureUri.toString());
                    this.startCrop(this.captureUri);
                } else {
                    ToastUtils.show(this.context, R.string.toast_no_sdcard);
                }
                break;
            }
            case REQUEST_CROP_IMAGE: {
                // The crop result's intent is not read; the image is taken from cropUri.
                this.handleCroppedAvatar();
                break;
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 拍照
            case R.id.moreSelect_txt_first:
                // Taking a photo needs camera and storage permission; choosing from the gallery
                // needs only storage.
                PermissionHelper.request(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermitRefreshAction(this));
                break;
            // 从相册中选取照片
            case R.id.moreSelect_txt_second:
                PermissionHelper.request(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermitLoadAction(this));
                break;
            case R.id.mine_img_camera:
            case R.id.mine_img_head:
                // The dialog is built once and reused. It takes this fragment as its click
                // listener, which is how the two moreSelect options above reach this method.
                if (photoChooserDialog == null) {
                    photoChooserDialog = new ConfirmDialog3(context, getString(R.string.mine_take_photo), getString(R.string.mine_pick_photo), this);
                }

                photoChooserDialog.show();
                break;
            // 名称
            case R.id.mine_ll_name:
                Bundle nameExtras = new Bundle();
                nameExtras.putString("intent_str", this.nameText.getText().toString());
                ActivityNavigator.start(this.context, EditNameActivity.class, nameExtras);
                break;
            // 在线短信
            case R.id.mine_ll_online:
                Bundle chatExtras = new Bundle();
                chatExtras.putParcelable("intent_bean", new Contact("11111111111@family"));
                chatExtras.putBoolean("intent_bl", true);
                ActivityNavigator.start(this.context, ChatActivity.class, chatExtras);
                break;
            // 设置
            case R.id.mine_ll_setting:
                ActivityNavigator.start(this.context, SettingActivity.class);
                break;
            // 3号活动
            case R.id.mine_ll_three:
                ActivityNavigator.start(this.context, ThreeActivity.class);
                break;
        }
    }

    private void updateAvatarVersion(int newAvatarVersion) {
        // Without a current Cognito user nothing is sent.
        CognitoUser cognitoUser = RobotCloud.getCurrentUser2();
        if (cognitoUser == null) {
            return;
        }

        CognitoUserAttributes userAttributes = new CognitoUserAttributes();
        userAttributes.addAttribute("custom:avatarVersion", newAvatarVersion + "");


        // The version is written as a string in the background, and UpdateAttributesCallback is
        // given the same number.
        cognitoUser.updateAttributesInBackground(userAttributes, new UpdateAttributesCallback(this, newAvatarVersion));
    }

    /**
     * Does nothing before initViews has run. 0 is VISIBLE and 4 is INVISIBLE. For example, 3 shows
     * the text "3" with no badge, 12 shows empty text with the badge, and 0 or less hides both.
     */
    public void setCsNumber(int csCount) {
        if (this.csNumText != null) {
            if (csCount > 0) {
                this.csNumText.setVisibility(0);
                this.csNumText.setText(csCount > 9 ? "" : String.valueOf(csCount));
                this.csNumBadge.setVisibility(csCount > 9 ? 0 : 4);
            } else {
                this.csNumText.setVisibility(4);
                this.csNumBadge.setVisibility(4);
            }
        }
    }

    @Override
    protected void initViews() {
        this.csNumText = (TextView) findView(R.id.mine_txt_cs_num);
        this.csNumBadge = (ImageView) findView(R.id.mine_img_cs_num);
        this.avatarView = (ImageView) findView(R.id.mine_img_head);
        this.phoneText = (TextView) findView(R.id.mine_txt_phone);
        this.nameText = (TextView) findView(R.id.mine_txt_name);
        this.versionView = findView(R.id.mine_view_version);
        this.headLayout = findView(R.id.mine_rl_head);
    }

    @Override
    protected View createView() {
        return View.inflate(context, R.layout.f_mine, null);
    }

    @Override
    public void onXmppBound() {

    }

    @Override
    public void onXmppUnbound() {

    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        // TextUtils.isEmpty also covers null, so a missing nickname falls back to the JID.
        String oldName = AppSession.getInstance().getNickname();
        if (TextUtils.isEmpty(oldName)) {
            this.nameText.setText(TApplication.getUserJid());
        } else {
            this.nameText.setText(oldName);
        }
    }

    /**
     * Sends the image to the system crop action, asking for a 1:1 region scaled to 480 by 480 and
     * written to cropUri. With return-data false the result carries no bitmap, so
     * handleCroppedAvatar reads the file instead.
     */
    public void startCrop(Uri source) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(source, "image/*");
        cropIntent.putExtra("crop", true);
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", cropOutputX);
        cropIntent.putExtra("outputY", cropOutputY);
        cropIntent.addFlags(3);
        this.cropUri = Uri.fromFile(new File(StorageConfig.getInstance().getCropPath()));
        cropIntent.putExtra("output", this.cropUri);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("return-data", false);
        this.startActivityForResult(cropIntent, REQUEST_CROP_IMAGE);
    }

    /**
     * Encodes the whole bitmap into an in-memory PNG byte array.
     */
    public byte[] bitmapToPngBytes(Bitmap source) {
        ByteArrayOutputStream pngOutput = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, pngOutput);
        return pngOutput.toByteArray();
    }

    /**
     * Deletes any old file before writing. A failure is only printed, which can leave no file
     * behind; showLocalAvatar and uploadAvatar then return without doing anything.
     */
    private void saveAvatarFile(Bitmap source) {
        try {
            File avatarTarget = new File(this.avatarLocalPath);
            if (avatarTarget.exists()) {
                avatarTarget.delete();
            }

            FileOutputStream avatarOutput = new FileOutputStream(avatarTarget);
            source.compress(Bitmap.CompressFormat.PNG, 90, avatarOutput);
            avatarOutput.flush();
            avatarOutput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Skips the upload for a negative version or a missing local file. Otherwise it uploads the
     * local PNG under the remote key and gives versionNumber to UploadListener.
     */
    final void uploadAvatar(int versionNumber) {
        if (versionNumber < 0) {
            return;
        }

        File avatarFile = new File(this.avatarLocalPath);
        if (!avatarFile.exists())
            return;
        TransferObserver uploadObserver = AwsServiceManager.getInstance().getTransferUtility().upload(this.avatarRemoteKey, avatarFile);
        Logger.d("上传的路径：", this.avatarRemoteKey);
        uploadObserver.setTransferListener(new UploadListener(this, versionNumber));
    }


}
