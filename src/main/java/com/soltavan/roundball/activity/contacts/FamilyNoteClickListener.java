/*
 * Click listener that has the owning FamilyNoteActivity save the nickname on every click of the
 * view it is attached to.
 */
package com.soltavan.roundball.activity.contacts;

import android.view.View;

class FamilyNoteClickListener implements View.OnClickListener {
    
    final FamilyNoteActivity activity;
    
    FamilyNoteClickListener(FamilyNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveNickname();
    }
}
