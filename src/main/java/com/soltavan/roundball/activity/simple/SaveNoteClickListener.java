/*
 * Click listener that calls SRobotNoteActivity.saveNote whenever its view is clicked.
 */
package com.soltavan.roundball.activity.simple;

import android.view.View;

class SaveNoteClickListener implements View.OnClickListener {
    final SRobotNoteActivity activity;

    SaveNoteClickListener(SRobotNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveNote();
    }
}
