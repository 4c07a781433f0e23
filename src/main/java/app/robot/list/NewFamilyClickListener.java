/*
 * Click listener that opens the new-family screen using the fragment's context, ignoring which
 * view was clicked.
 */
package app.robot.list;

import android.view.View;

import com.soltavan.roundball.activity.contacts.NewFamilyActivity;

import app.core.base.util.ActivityNavigator;

class NewFamilyClickListener implements View.OnClickListener {
    final ContactsFragment fragment;

    NewFamilyClickListener(ContactsFragment contactsFragment) {
        fragment = contactsFragment;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.start(fragment.context, NewFamilyActivity.class);
    }
}
