/*
 * Sends a tap on the title bar's right button to ContactsAddActivity.confirmSelection, which
 * checks for a selection and adds the picks.
 */
package com.soltavan.roundball.activity.contacts;

import android.view.View;

class ContactsAddConfirmClickListener implements View.OnClickListener {
    final ContactsAddActivity activity;

    ContactsAddConfirmClickListener(ContactsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View argView) {
        activity.confirmSelection();
    }
}
