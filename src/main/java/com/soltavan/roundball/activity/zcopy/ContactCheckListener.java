/*
 * Flips a contact's isSelect flag when its row is tapped, and swaps the row's check image to
 * select or unselect to match. The flag is written into the Contact object itself, so the
 * selection stays on the bound data.
 */
package com.soltavan.roundball.activity.zcopy;

import android.view.View;
import android.widget.ImageView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.Contact;

/**
 * 选择联系人
 */
class ContactCheckListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final Contact contact;
    final ImageView checkImage;

    ContactCheckListener(ContactListAdapter adapter, Contact contact, ImageView checkImage) {
        this.adapter = adapter;
        this.contact = contact;
        this.checkImage = checkImage;
    }

    @Override
    public void onClick(View v) {
        contact.setIsSelect(!contact.isSelect());
        checkImage.setImageResource(contact.isSelect() ? R.drawable.select : R.drawable.unselect);
    }
}
