/*
 * Lets the user pick numbers from the device address book and add them as roster contacts.
 * setupContent subscribes two event-bus callbacks, builds the list adapter over phones and asks
 * for READ_CONTACTS; once that is granted, LoadPhoneContactsTask fills phones. Row check changes
 * and rows picked in SearchContactsActivity both pass through updateSelection, which keeps
 * selectedPhones in step with the checked rows, and confirmSelection hands the picks to
 * addSelectedPhones. The roster manager and the contact to compare against arrive only through the
 * callbacks, so nothing is added until the code-7 event has set xmppManager.
 */
package com.soltavan.roundball.activity.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.configs.ServerConfig;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.Phone;
import com.soltavan.roundball.model.PlaceBean;
import com.soltavan.roundball.utils.permit.PermissionHelper;
import com.soltavan.roundball.xmpp.roster.RosterApi;

import app.ui.adapter.PhoneListAdapter;
import lib.common.base.event.EventBus2;
import app.task.TaskRunner;
import lib.common.base.util.ToastUtils;

import java.util.ArrayList;

import org.jivesoftware.smack.util.StringUtils;

public class ContactsAddActivity extends BaseActivity
    implements PhoneListAdapter.PhoneClickListener {

    /**
     * Built in setupContent over phones; the loader and the selection code call
     * notifyDataSetChanged on it after they change phones.
     */
    PhoneListAdapter adapter;
    /**
     * Set by ContactsAddContactCallback; while it is null, addSelectedPhones skips no phone for
     * matching its name part.
     */
    Contact contact = null;
    /**
     * Filled by LoadPhoneContactsTask and sent whole to SearchContactsActivity; returned rows are
     * found again by id and number.
     */
    ArrayList<Phone> phones = new ArrayList<>();
    private ListView contactsListView;

    /**
     * Set from the code-7 bus message; while it is null, a confirm only restarts listening.
     */
    RosterApi xmppManager;
    /**
     * Phones picked so far, in pick order; emptied after every add pass.
     */
    private ArrayList<Phone> selectedPhones = new ArrayList<>();
    /**
     * Row to scroll to on the next onResume, or -1 for none; set when a search result comes back.
     */
    private int selectedPosition = -1;

    /**
     * Both callbacks write straight into this activity's fields, so they have to be registered
     * before the connection produces those events.
     */
    private void registerHandlers() {
        EventBus2 eventBus = EventBus2.getInstance();
        eventBus.reset();
        eventBus.register(7, this, new ContactsAddConnectionCallback(this));
        eventBus.register(65, this, new ContactsAddContactCallback(this));
    }

    /**
     * With no roster manager yet it restarts listening and returns, keeping the selection so a
     * later confirm can retry. Otherwise the JID for each phone is phone.getJid(placeBean) joined
     * with "@" and the service name; e.g. a local part "123" and service "s" give "123@s".
     */
    private void addSelectedPhones() {
        if (xmppManager == null) {
            xmppConnection.startListening();
            return;
        }

        Phone phone;
        PlaceBean placeBean = TApplication.getPlace();
        for (int i = 0; i < selectedPhones.size(); i++) {
            phone = selectedPhones.get(i);
            // Unchecking comes before the skip tests, so skipped phones are unchecked in the list
            // as well.
            phone.setmIsChecked(0);
            // skip the loaded user's own number and numbers already in the roster
            if (contact != null && StringUtils.parseName(contact.getJID()).equals(phone.getJid(placeBean))) {
                continue;
            }

            // The mutual test needs the full JID, while the test above compares only the local
            // part that parseName returns.
            if (xmppManager.isMutualContact(
                phone.getJid(placeBean)
                    .concat("@")
                    .concat(ServerConfig.getServiceName()))) {
                continue;
            }

            xmppManager.addContact(
                phone.getJid(placeBean)
                    .concat("@")
                    .concat(ServerConfig.getServiceName()),
                phone.getJid(placeBean),
                null);
        }

        // The selection is emptied whatever addContact returned, and the success toast shows once
        // per confirm.
        selectedPhones.clear();
        adapter.notifyDataSetChanged();
        ToastUtils.show(thisActivity, R.string.phoneAdd_add_ok);
    }

    /**
     * Called from the title-bar button and from updateSelection; an empty selection only shows a
     * toast.
     */
    final void confirmSelection() {
        if (selectedPhones.size() <= 0) {
            ToastUtils.show(thisActivity, R.string.toast_not_choose_family);
        } else {
            addSelectedPhones();
        }
    }

    /**
     * Reached only from the permission callback; the task shows the loading text and replaces
     * phones when it succeeds.
     */
    final void loadContacts() {
        TaskRunner.execute(new LoadPhoneContactsTask(this, thisActivity, getString(R.string.process_loading), true));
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
        contactsListView = (ListView) findViewById(R.id.contactsAdd_lv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_contacts_add;
    }

    @Override
    protected void setupContent() {
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.title_phoneAdd);

        registerHandlers();
        adapter = new PhoneListAdapter(thisActivity, phones);
        contactsListView.setAdapter(adapter);
        // The list is filled only from the granted callback; the adapter already exists by then,
        // so the loader has something to notify.
        PermissionHelper.request(this, new String[]{Manifest.permission.READ_CONTACTS}, new ContactsAddPermissionCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the request code ContactsAddSearchClickListener starts the search with. A
        // returned phone is matched on both contact id and number, because one contact id can own
        // several number rows; each matching row is checked, and added to the selection if it
        // isn't there yet.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            Phone selected = data.getParcelableExtra("intent_bean");
            for (int i = 0; i < phones.size(); i++) {
                if (phones.get(i).getmId().equals(selected.getmId()) && phones.get(i).getmPhoneNumber().equals(selected.getmPhoneNumber())) {
                    selectedPosition = i;
                    Phone phone = phones.get(selectedPosition);
                    phone.setmIsChecked(1);
                    if (!selectedPhones.contains(phone)) {
                        updateSelection(true, phone, selectedPosition);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Android calls onActivityResult before onResume, so this scroll happens right after a
        // search result is applied; resetting to -1 makes it happen once.
        if (selectedPosition != -1) {
            contactsListView.smoothScrollToPositionFromTop(selectedPosition, 0);
            selectedPosition = -1;
        }
    }

    @Override
    protected void bindListeners() {
        titleView.setRightButton(getString(R.string.title_phoneAdd_right),
            new ContactsAddConfirmClickListener(this));
        // Check changes on rows reach onCheckChanged through this listener.
        adapter.setClickListener(this);
        findViewById(R.id.contactsAdd_rl_search)
            .setOnClickListener(new ContactsAddSearchClickListener(this));
    }

    @Override
    public void onCheckChanged(boolean isCheck, Phone phone) {
        // indexOf uses Phone's equals; -1 makes updateSelection skip the reinsertion step.
        int position = phones.indexOf(phone);
        updateSelection(isCheck, phone, position);
    }

    /**
     * Removing and reinserting at the same index puts the passed instance into phones in place of
     * the stored one. For named phones, isCheck true appends without a contains test (only
     * onActivityResult tests first), and false removes one occurrence.
     */
    private void updateSelection(boolean isCheck, Phone phone, int position) {
        if (position >= 0) {
            phones.remove(position);
            phones.add(position, phone);
        }
        // an entry without a name replaces the selection and is submitted at once
        if (phone.getmChineseName() == null) {
            for (int i = 0; i < selectedPhones.size(); i++) {
                Phone p = selectedPhones.get(i);
                p.setmIsChecked(0);
                // Each earlier pick is unchecked and written back into phones at its own index.
                int pos = phones.indexOf(p);
                phones.remove(pos);
                phones.add(pos, p);
            }
            selectedPhones.clear();
            selectedPhones.add(phone);
            confirmSelection();
        } else {
            if (isCheck) {
                selectedPhones.add(phone);
            } else {
                selectedPhones.remove(phone);
            }
        }
    }
}
