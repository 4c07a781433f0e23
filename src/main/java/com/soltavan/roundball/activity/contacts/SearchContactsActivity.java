/*
 * Filters a contact list received as "intent_beans" and shows the matches in a result list.
 * setupContent reads the list and creates an empty result adapter; filterContacts rebuilds the
 * matches from the full list for a given string and passes them to that adapter. finish is routed
 * through closeActivity, whose override applies anim_no in both directions, so the cancel button
 * and other finish calls leave the same way.
 */
package com.soltavan.roundball.activity.contacts;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.Phone;

import lib.common.base.adapter.HandlerCallback;
import lib.common.base.util.PhoneSorter;

import java.util.ArrayList;
import java.util.List;

public class SearchContactsActivity extends BaseActivity implements View.OnClickListener {
    HandlerCallback resultAdapter;

    private ListView resultList;
    private EditText searchEdit;
    /**
     * The full list from the caller; it is not changed here, and each filter pass scans it again.
     */
    private ArrayList<Phone> phones;

    /**
     * Upper-cased fields are compared with filterStr exactly as given, so a query with lower-case
     * letters matches only where those characters have no upper case. Pinyin and number match
     * anywhere, the name only as a prefix; e.g. "ZHANG" or "138" find pinyin "zhangsan" with
     * number "13800001111". An empty query gives an empty result.
     */
    final void filterContacts(String filterStr) {
        List<Phone> filterContacts = new ArrayList<>();

        if (!TextUtils.isEmpty(filterStr)) {
            filterContacts.clear();

            for (Phone contact : phones) {
                String pinYin = contact.getmPinYinName().toUpperCase();
                String chineseName = contact.getmChineseName().toUpperCase();
                String phoneNo = contact.getmPhoneNumber().toUpperCase();
                if (pinYin.contains(filterStr) || chineseName.startsWith(filterStr)
                    || phoneNo.contains(filterStr)) {
                    filterContacts.add(contact);
                }
            }
        }

        PhoneSorter.sort(filterContacts);
        resultAdapter.updateData(filterContacts);
    }

    @Override
    public void finish() {
        closeActivity();
    }

    @Override
    protected void initViews() {
        searchEdit = (EditText) findViewById(R.id.contacts_edit_search);
        resultList = (ListView) findViewById(R.id.contacts_search_lv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_search_contacts;
    }

    @Override
    public void closeActivity() {
        super.closeActivity();
        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    @Override
    protected void setupContent() {
        // Without extras the screen closes before the result adapter is created.
        if ((getIntent() == null) || (getIntent().getExtras() == null)) {
            closeActivity();
        } else {
            phones = getIntent().getExtras().getParcelableArrayList("intent_beans");
            resultAdapter = new HandlerCallback(thisActivity, new ArrayList<>());
            resultList.setAdapter(resultAdapter);
        }
    }

    @Override
    public void onXmppConnected() {
    }

    @Override
    public void onXmppDisconnected() {
    }

    @Override
    public void onClick(View v) {
        // contacts_view_gap is bound to this listener too but has no case, so a tap on it does
        // nothing here.
        switch (v.getId()) {
            case R.id.contacts_txt_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.contacts_view_gap).setOnClickListener(this);
        findViewById(R.id.contacts_txt_cancel).setOnClickListener(this);
        searchEdit.addTextChangedListener(new SearchContactsTextWatcher(this));
        resultList.setOnItemClickListener(new SearchContactsItemClickListener(this));
        resultList.setOnTouchListener(new SearchContactsTouchListener(this));
    }
}
