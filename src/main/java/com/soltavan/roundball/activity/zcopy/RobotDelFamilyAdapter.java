/*
 * Adapter subclass whose constructor passes every argument to ContactListAdapter except the
 * activity, which it replaces with null.
 */
package com.soltavan.roundball.activity.zcopy;

import android.content.Context;

import com.soltavan.roundball.model.Contact;

import java.util.List;

/**
 * The same selectable member rows as ContactListAdapter, which keeps no use for its activity.
 */
class RobotDelFamilyAdapter extends ContactListAdapter {

    RobotDelFamilyAdapter(RobotDelFamilyActivity activity, Context context, List<Contact> contacts, int layoutId) {
        super(null, context, contacts, layoutId);
    }
}
