/*
 * Adds one phone number to the roster. The screen starts with the application's current place and
 * can take another from a chooser result under request code 1000. sendAddRequest sends a
 * user-query IQ and shows a loading dialog; handleCheckResult takes a list of JIDs and, when that
 * list is empty and a roster manager is set, adds phoneNumber@service. setupContent subscribes
 * three bus listeners, for codes 7, 55 and 65.
 */
package com.soltavan.roundball.activity.contacts;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.configs.ServerConfig;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.PlaceBean;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;
import com.soltavan.roundball.xmpp.roster.RosterApi;

import lib.common.base.event.EventBus2;
import app.core.base.util.LoadingDialog;
import lib.common.base.util.ToastUtils;

import java.util.ArrayList;

public class PhoneAddActivity extends BaseActivity {
    /**
     * contact, phoneNumber and xmppManager are package-private and not assigned in this class;
     * handleCheckResult reads phoneNumber and xmppManager.
     */
    Contact contact = null;
    /**
     * Starts as the application's current place and is replaced by an OK chooser result.
     */
    PlaceBean place;
    String phoneNumber;

    private TextView placeNameView;
    private TextView placeNumView;
    EditText phoneEdit;

    RosterApi xmppManager;
    private EventBus2 eventHub;

    private void registerHandlers() {
        eventHub = EventBus2.getInstance();
        eventHub.reset();
        eventHub.register(7, this, new PhoneAddStateListener(this));
        eventHub.register(55, this, new PhoneAddNumbersListener(this));
        eventHub.register(65, this, new PhoneAddUserListener(this));
    }

    @Override
    public void onXmppConnected() {
        xmppConnection.startListening();
        xmppConnection.requestUserInfo();
    }

    @Override
    public void onXmppDisconnected() {
    }

    @Override
    protected void initViews() {
        phoneEdit = (EditText) findViewById(R.id.phoneAdd_edit_phone);
        placeNameView = (TextView) findViewById(R.id.phoneAdd_txt_place);
        placeNumView = (TextView) findViewById(R.id.phoneAdd_txt_placeNum);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_phone_add;
    }

    @Override
    protected void setupContent() {
        place = TApplication.getPlace();
        placeNameView.setText(place.getPlace_name());
        placeNumView.setText(place.getPlace_num());

        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.title_phoneAdd);

        registerHandlers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1000 that carries data replaces place and its two labels;
        // a cancelled pick keeps the earlier place.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            place = data.getParcelableExtra("intent_bean");
            placeNameView.setText(place.getPlace_name());
            placeNumView.setText(place.getPlace_num());
        }
    }

    @Override
    protected void bindListeners() {
        titleView.setRightButton(getString(R.string.title_phoneAdd_right),
                new PhoneAddSearchClickListener(this));
        findViewById(R.id.phoneAdd_rl_choose_place).setOnClickListener(
                new PhoneAddPlaceClickListener(this));
    }

    /**
     * The loading dialog shows even with no connection, in which case no query is sent.
     */
    final void sendAddRequest(final String phoneNo) {
        if (xmppConnection != null) {
            xmppConnection.sendIq(XmppPacketFactory.buildUserQuery(phoneNo));
        }
        LoadingDialog.show(thisActivity, getString(R.string.process_hand), true);
    }

    /**
     * A non-empty jids list ends with the not-exist toast; only an empty list goes on to the
     * roster. With no manager it only restarts listening. Otherwise a mutual contact gets the
     * already-added toast, and any other JID is removed and then added; e.g. number "123" and
     * service "s" give "123@s".
     */
    void handleCheckResult(ArrayList<String> jids) {
        if (jids.size() != 0) {
            ToastUtils.show(thisActivity, R.string.toast_user_not_exist);
        } else {
            if (xmppManager == null) {
                xmppConnection.startListening();
            } else {
                String jid = phoneNumber.concat("@").concat(ServerConfig.getServiceName());
                if (xmppManager.isMutualContact(jid)) {
                    ToastUtils.show(thisActivity, R.string.phoneAdd_is_family);
                } else if (xmppManager.removeContact(jid) && xmppManager.addContact(jid, phoneNumber, null)) {
                    ToastUtils.show(thisActivity, R.string.phoneAdd_add_ok);
                    finish();
                } else {
                    ToastUtils.show(thisActivity, R.string.phoneAdd_add_error);
                }
            }
        }
    }
}
