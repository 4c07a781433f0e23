/*
 * Shows one contact passed in as "intent_bean": display name, phone number and avatar, with
 * actions to edit its note, start an audio or video call, or delete it from the roster.
 * setupContent binds the views and subscribes three bus listeners only when the intent has extras.
 * Delete goes through a confirm dialog that has this activity as its click listener, so its
 * confirm button comes back to onClick, which calls deleteContact. On success the connection is
 * asked to load the contact's JID and the screen closes.
 */
package com.soltavan.roundball.activity.contacts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.rtc.ChatAudioActivity;
import com.soltavan.roundball.rtc.ChatVideoActivity;
import com.soltavan.roundball.view.dialog.RobotDeleteDialog;
import com.soltavan.roundball.view.popup.MenuPopup;
import com.soltavan.roundball.xmpp.roster.RosterApi;

import lib.common.base.event.EventBus2;
import app.core.base.util.ActivityNavigator;
import app.common.core.util.BitmapUtils;
import app.core.base.util.RobotUtil;
import lib.common.base.util.ToastUtils;

public class InfoDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the intent in setupContent; each action here uses its JID or passes it on.
     */
    Contact contact;
    /**
     * Package-private and not assigned in this class; while it is null, deleteContact reports
     * failure.
     */
    RosterApi xmppManager;

    /**
     * Dismissed just before the delete dialog opens.
     */
    private MenuPopup menu = new MenuPopup();
    private RobotDeleteDialog deleteDialog;

    private TextView nameView;
    private TextView phoneView;
    private TextView phone2View;
    private ImageView avatarView;

    private EventBus2 eventHub;

    /**
     * The dialog is built once, with the name shown at that moment, and reused on later taps.
     */
    final void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new RobotDeleteDialog(thisActivity, nameView.getText().toString(), false, this);
        }
        deleteDialog.show();
    }

    /**
     * A missing manager, a missing connection and removeContact returning false all end in the
     * same failure toast; only success closes the screen.
     */
    private void deleteContact() {
        if (xmppManager == null || xmppConnection == null || !xmppManager.removeContact(contact.getJID())) {
            ToastUtils.show(thisActivity, R.string.toast_delete_failed);
        } else {
            xmppConnection.loadContact(contact.getJID());
            ToastUtils.show(thisActivity, R.string.toast_delete_success);
            finish();
        }
    }

    /**
     * Both phone fields show the same value from RobotUtil.getPhoneNumber. The decoded source
     * bitmap is recycled right after processAvatar, so the view relies on processAvatar returning
     * a separate bitmap.
     */
    final void bindContactInfo() {
        nameView.setText(RobotUtil.getDisplayName(contact));
        phoneView.setText(RobotUtil.getPhoneNumber(contact));
        phone2View.setText(RobotUtil.getPhoneNumber(contact));

        if (contact.getUserAvatar() != null) {
            Bitmap bitmap = BitmapUtils.decodeBitmap(contact.getUserAvatar());
            avatarView.setImageBitmap(BitmapUtils.processAvatar(bitmap));
            bitmap.recycle();
        }
    }

    /**
     * Runs only when the intent had extras, after the views are bound.
     */
    private void registerHandlers() {
        eventHub = EventBus2.getInstance();
        eventHub.reset();
        eventHub.register(41, this, new InfoDetailUpdateListener(this));
        eventHub.register(57, this, new InfoDetailContactsListener(this));
        eventHub.register(7, this, new InfoDetailStateListener(this));
    }

    @Override
    public void onXmppConnected() {
        xmppConnection.startListening();
    }

    @Override
    public void onXmppDisconnected() {
    }

    @Override
    protected void initViews() {
        avatarView = (ImageView) findViewById(R.id.infoDetail_img_head);
        nameView = (TextView) findViewById(R.id.infoDetail_txt_name);
        phoneView = (TextView) findViewById(R.id.infoDetail_txt_phone);
        phone2View = (TextView) findViewById(R.id.infoDetail_txt_phone2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_info_detail;
    }

    @Override
    protected void setupContent() {
        // Without extras the screen closes with no views bound and no handlers registered.
        if ((getIntent() == null) || (getIntent().getExtras() == null)) {
            closeActivity();
        } else {
            contact = getIntent().getExtras().getParcelable("intent_bean");
            bindContactInfo();
            titleView.setTitle(R.string.title_infoDetail);
            titleView.setBackBtn(R.string.back);
            titleView.setColoredRightButton(getString(R.string.infoDetail_del),
                    new InfoDetailClickListener(this),
                    getResources().getColor(R.color.def_font_22));
            registerHandlers();
        }
    }

    @Override
    public void onClick(View view) {
        // One handler serves the dialog's confirm button, the delete entry and the three rows
        // bound in bindListeners.
        switch (view.getId()) {
            case R.id.commDel_txt_select2:
                // deleteDialog is not null here, because this id comes only from the dialog that
                // showDeleteDialog created.
                deleteDialog.dismiss();
                deleteContact();
                break;
            case R.id.infoDetail_rl_note:
                Bundle rlNoteBundle = new Bundle();
                rlNoteBundle.putParcelable("intent_bean", contact);
                ActivityNavigator.start(thisActivity, FamilyNoteActivity.class, rlNoteBundle);
                break;
            case R.id.infoDetail_txt_del:
                menu.dismiss();
                showDeleteDialog();
                break;
            // Both call screens get the contact under "intentContact" and "chatInitationFlag" set
            // to true.
            case R.id.infoDetail_txt_music:
                Intent intent = new Intent(thisActivity, ChatAudioActivity.class);
                intent.putExtra("intentContact", contact);
                intent.putExtra("chatInitationFlag", true);
                thisActivity.startActivity(intent);
                break;
            case R.id.infoDetail_txt_video:
                Intent video = new Intent(thisActivity, ChatVideoActivity.class);
                video.putExtra("intentContact", contact);
                video.putExtra("chatInitationFlag", true);
                thisActivity.startActivity(video);
                break;
        }
    }

    @Override
    protected void bindListeners() {
        // Only these three rows are bound here; the dialog's confirm reaches onClick through the
        // dialog's constructor.
        findViewById(R.id.infoDetail_rl_note).setOnClickListener(this);
        findViewById(R.id.infoDetail_txt_music).setOnClickListener(this);
        findViewById(R.id.infoDetail_txt_video).setOnClickListener(this);
    }
}
