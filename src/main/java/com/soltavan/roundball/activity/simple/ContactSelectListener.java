/*
 * Handles a click on a contact row to make that contact the only one selected. All flags in the
 * activity's list are cleared, then the clicked contact's flag is flipped.
 */
package com.soltavan.roundball.activity.simple;

import android.view.View;
import android.widget.ImageView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.Contact;

import app.core.base.util.Logger;

class ContactSelectListener implements View.OnClickListener {
    final ContactAdapter adapter;
    final Contact contact;
    final ImageView imageView;

    ContactSelectListener(ContactAdapter adapter, Contact contact, ImageView imageView) {
        this.adapter = adapter;
        this.contact = contact;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // Clearing every flag first is what keeps the selection to a single contact.
        for (Contact contact : adapter.activity.contacts) {
            contact.setIsSelect(false);
        }
        adapter.notifyDataSetChanged();
        // If the contact is in activity.contacts, its flag was just cleared, so this flip always
        // sets it to true.
        contact.setIsSelect(!contact.isSelect());
        // Only this row's icon is set directly; other rows pick up the cleared state through the
        // redraw above.
        imageView.setImageResource(contact.isSelect() ? R.drawable.select : R.drawable.unselect);
        if(contact.isSelect()) Logger.d("选择的联系人", contact.getJID());
    }
}
