/*
 * Reads every phone row from the Android contacts provider and turns each into a Phone with name,
 * number without spaces or dashes, contact id, pinyin and an index letter. sendRequest builds and
 * sorts the list with PhoneSorter; onSuccess then refills the activity's phones list in place and
 * notifies its adapter.
 */
package com.soltavan.roundball.activity.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.soltavan.roundball.model.Phone;
import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.PhoneSorter;
import lib.common.base.util.PinyinConverter;

import java.util.ArrayList;

class LoadPhoneContactsTask extends ResponseCallback<ArrayList<Phone>> {
    final ContactsAddActivity activity;

    LoadPhoneContactsTask(ContactsAddActivity activity, Context context, String message, boolean processing) {
        super(context, message, processing);
        this.activity = activity;
    }

    /**
     * Clearing and refilling keeps the list object the activity already holds rather than putting
     * a new one in its place.
     */
    @Override
    public void onSuccess(ResponseBean<ArrayList<Phone>> response) {
        activity.phones.clear();
        activity.phones.addAll(response.getObject());
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public ResponseBean<ArrayList<Phone>> sendRequest() {
        ArrayList<Phone> phones = new ArrayList<>();
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
        };

        ResponseBean<ArrayList<Phone>> responseBean = ResponseBean.getOkBean();
        responseBean.setObject(phones);

        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null,
            "sort_key asc");
        if (cursor == null) {
            return responseBean;
        }

        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            String contactId = cursor.getString(cursor.getColumnIndex(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            String sortKey = PinyinConverter.getInstance().toPinyin(name);
            // The first pinyin character, upper-cased; a pinyin starting with "z" gives "Z", one
            // starting with "1" gives "1", which fails the [A-Z] test below and becomes "#".
            // substring(0, 1) needs the pinyin to have at least one character.
            String sortLetter = sortKey.substring(0, 1).toUpperCase();

            Phone contact = new Phone();
            contact.setmChineseName(name);
            // Only spaces and dashes are stripped; e.g. "138-0000 1111" becomes "13800001111",
            // while characters such as "+" or brackets stay.
            contact.setmPhoneNumber(number.replace(" ", "").replace("-", ""));
            // Same conversion as sortKey, stored for SearchContactsActivity to match against.
            contact.setmPinYinName(PinyinConverter.getInstance().toPinyin(name));
            contact.setmId(contactId);
            // names whose pinyin does not start with a letter are grouped under "#"
            if (sortLetter.matches("[A-Z]")) {
                contact.setmSortLetters(sortLetter.toUpperCase());
            } else {
                contact.setmSortLetters("#");
            }

            phones.add(contact);
        }

        cursor.close();
        PhoneSorter.sort(phones);

        return responseBean;
    }

    @Override
    public void onFail(ResponseBean<ArrayList<Phone>> response) {
    }
}
