/*
 * Shows the contacts bound to a device by reconciling the app's contacts with the JID list held
 * for the device. registerListeners subscribes to EventBus2 codes 51 and 80 with
 * ContactsLoadCallback and ContactRemoveCallback. onXmppConnected sets status 80, shows a loading
 * dialog and posts RefreshRunnable. refreshContacts rebuilds addedContacts, the list the grid
 * shows, and hides the delete link when that list is empty.
 */
package com.soltavan.roundball.activity.zcopy;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.RobotInfo;

import app.ui.adapter.ContactAdapter;
import lib.common.base.event.EventBus2;
import app.core.base.util.LoadingDialog;

import java.util.ArrayList;

/**
 * 绑定人员
 */
public class RelationHand2Activity extends BaseActivity {

    RobotInfo robotInfo;
    private GridView gridView;
    private ContactAdapter adapter;

    ArrayList<String> jidList; // 设备上的绑定人员
    /**
     * contacts holds the app's own contacts. addedContacts is what the grid shows, and
     * removedContacts is scratch space for app contacts the device lacks.
     */
    ArrayList<Contact> contacts = new ArrayList<>();
    ArrayList<Contact> addedContacts = new ArrayList<>();
    ArrayList<Contact> removedContacts = new ArrayList<>();
    private boolean needRefresh = false;

    // 延迟获取设备上绑定联系人
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.a_relation_hand2;
    }

    @Override
    protected void initViews() {
        gridView = (GridView) findViewById(R.id.relation_gv);
    }

    @Override
    protected void setupContent() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            // When extras are missing, robotInfo stays null and setup continues.
            this.closeActivity();
        } else {
            robotInfo = getIntent().getExtras().getParcelable("intent_bean");
        }

        titleView.setBackBtn(getString(R.string.back));
        titleView.setTitle(R.string.title_relationHand);

        adapter = new ContactAdapter(thisActivity, addedContacts, robotInfo);
        gridView.setAdapter(adapter);

        registerListeners();
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.relationHand_txt_add).setOnClickListener(new AddClickListener(this));
        findViewById(R.id.relationHand_txt_del).setOnClickListener(new DelClickListener(this));
    }

    final void refreshContacts() {
        // 没有联系人
        if (jidList == null || contacts.size() <= 0) {
            return;
        }

        addedContacts.clear();
        removedContacts.clear();
        addedContacts.addAll(contacts);
        removedContacts.addAll(contacts);

        // 设备上有，APP上没有，新增
        for (int i = 0; i < jidList.size(); i++) {
            int j = 0;
            for (j = 0; j < contacts.size(); j++) {
                if (jidList.get(i).equals(contacts.get(j).getJID())) {
                    removedContacts.remove(contacts.get(j));
                    break;
                }
            }
            if (j == contacts.size()) {
                addedContacts.add(new Contact(jidList.get(i)));
            }
        }

        // 移除设备上没有的联系人
        addedContacts.removeAll(removedContacts);

        if (addedContacts.size() == 0) {
            findViewById(R.id.relationHand_txt_del).setVisibility(View.GONE);
        } else {
            findViewById(R.id.relationHand_txt_del).setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        LoadingDialog.dismiss();
        // The JID list is cleared so the same device list is not reconciled again.
        jidList = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from request 1000 marks that the next connect should wait before refreshing.
        if (1000 == requestCode && resultCode == Activity.RESULT_OK) {
            needRefresh = true;
        }
    }

    @Override
    public void onXmppConnected() {
        xmppConnection.setStatus(80);

        LoadingDialog.show(thisActivity, R.string.process_loading, true);
        // The delay is one second after a flagged result and zero otherwise, and the flag resets
        // once the runnable is posted.
        handler.postDelayed(new RefreshRunnable(this), needRefresh ? 1000L : 0L);
        needRefresh = false;
    }

    @Override
    public void onXmppDisconnected() {
    }

    private void registerListeners() {
        final EventBus2 connection = EventBus2.getInstance();
        connection.register();
        connection.subscribe(51, this, new ContactsLoadCallback(this));
        connection.subscribe(80, this, new ContactRemoveCallback(this));
    }
}
