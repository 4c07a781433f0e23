/*
 * Makes the family contact list single-select: a tap clears the selected flag on every contact of
 * the activity's list, then toggles the tapped contact and sets its row icon to match.
 */
package com.soltavan.roundball.activity.robot;

import android.view.View;
import android.widget.ImageView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.Contact;

import app.core.base.util.Logger;

class ContactSelectListener implements View.OnClickListener {
    final RobotFamilyAdapter adapter;
    final Contact contact;
    final ImageView selectIcon;

    ContactSelectListener(RobotFamilyAdapter adapter, Contact contact, ImageView selectIcon) {
        this.adapter = adapter;
        this.contact = contact;
        this.selectIcon = selectIcon;
    }

    @Override
    public void onClick(View v) {
        for (Contact c : adapter.activity.contacts) {
            c.setIsSelect(false);
        }
        // notifyDataSetChanged asks the list to rebind its rows so every icon reflects the cleared
        // flags.
        adapter.notifyDataSetChanged();

        contact.setIsSelect(!contact.isSelect());
        // The tapped row's icon is also set directly, from the flag as it stands after the toggle.
        selectIcon.setImageResource(contact.isSelect() ? R.drawable.select : R.drawable.unselect);
        if (contact.isSelect()) Logger.debug("选择的联系人", contact.getJID());
    }
}
