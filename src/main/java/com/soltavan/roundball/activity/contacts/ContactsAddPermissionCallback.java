/*
 * Starts the phone-contact load once READ_CONTACTS is granted; this class handles only the granted
 * case.
 */
package com.soltavan.roundball.activity.contacts;

import com.soltavan.roundball.utils.permit.PermissionCallback;

class ContactsAddPermissionCallback extends PermissionCallback {
    final ContactsAddActivity activity;

    ContactsAddPermissionCallback(ContactsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.loadContacts();
    }
}
