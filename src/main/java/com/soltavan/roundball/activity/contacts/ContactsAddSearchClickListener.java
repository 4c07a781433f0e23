/*
 * Opens SearchContactsActivity with the whole loaded phones list under "intent_beans" and request
 * code 1000, which ContactsAddActivity.onActivityResult matches before it checks the chosen row. A
 * tap before any contacts have loaded does nothing.
 */
package com.soltavan.roundball.activity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ContactsAddSearchClickListener implements View.OnClickListener {
    final ContactsAddActivity activity;

    ContactsAddSearchClickListener(ContactsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View argView) {
        if (activity.phones.size() == 0) {
            return;
        }
        Bundle intentBundle = new Bundle();
        intentBundle.putParcelableArrayList("intent_beans", activity.phones);
        Intent intent = new Intent(activity.thisActivity, SearchContactsActivity.class);
        intent.putExtras(intentBundle);
        activity.startActivityForResult(intent, 1000);
    }
}
