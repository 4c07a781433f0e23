/*
 * Edits the roster display name of one contact passed in as "intent_bean". setupContent reads the
 * contact, fills the name field with its display name, puts a save button in the title bar and
 * registers FamilyNoteResultHandler for bus code 7. saveNickname renames through xmppManager and
 * closes the screen on success; with no manager it restarts listening and reports failure, so the
 * user has to save again later.
 */
package com.soltavan.roundball.activity.contacts;

import android.widget.EditText;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.xmpp.roster.RosterApi;

import lib.common.base.event.EventBus2;
import app.core.base.util.RobotUtil;
import lib.common.base.util.ToastUtils;

public class FamilyNoteActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText nexusEdit;
    private EditText depictsEdit;

    private Contact contact;
    /**
     * Package-private and cleared on disconnect; while it is null, every save fails.
     */
    RosterApi xmppManager;

    private EventBus2 eventHub;

    /**
     * An empty name is refused before any call to the manager. A failed rename and a missing
     * manager show the same failure toast, and only the missing case also restarts listening.
     */
    final void saveNickname() {
        String nickname = nameEdit.getText().toString();
        if (nickname.length() == 0) {
            ToastUtils.show(thisActivity, R.string.toast_nick_null);
        } else {
            if (xmppManager == null || !xmppManager.renameContact(contact.getJID(), nickname)) {
                if (xmppManager == null) {
                    xmppConnection.startListening();
                }
                ToastUtils.show(thisActivity, R.string.toast_set_failed);
                return;
            }
            ToastUtils.show(thisActivity, R.string.toast_set_success);
            finish();
        }
    }

    private void registerHandlers() {
        eventHub = EventBus2.getInstance();
        eventHub.reset();
        eventHub.register(7, this, new FamilyNoteResultHandler(this));
    }

    @Override
    public void onXmppConnected() {
        xmppConnection.startListening();
    }

    @Override
    public void onXmppDisconnected() {
        xmppManager = null;
    }

    @Override
    protected void initViews() {
        nameEdit = (EditText) findViewById(R.id.familyNote_edit_name);
        nexusEdit = (EditText) findViewById(R.id.familyNote_edit_nexus);
        depictsEdit = (EditText) findViewById(R.id.familyNote_edit_depicts);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_family_note;
    }

    @Override
    protected void setupContent() {
        // Without extras the screen closes, but the title bar and the bus handler are still set up
        // below while contact stays null.
        if ((getIntent() == null) || (getIntent().getExtras() == null)) {
            closeActivity();
        } else {
            contact = getIntent().getExtras().getParcelable("intent_bean");
            nameEdit.setText(RobotUtil.getDisplayName(contact));
        }
        titleView.setBackBtn(getString(R.string.back));
        titleView.setTitle(R.string.title_familyNote);
        titleView.setRightButton(getString(R.string.save), new FamilyNoteClickListener(this));
        registerHandlers();
    }

    @Override
    protected void bindListeners() {
    }
}
