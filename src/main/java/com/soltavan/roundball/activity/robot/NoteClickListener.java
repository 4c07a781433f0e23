/*
 * Saves the edited name on RobotNoteActivity when clicked. AWS robots go through renameRobot; all
 * other robots go through saveNote.
 */
package com.soltavan.roundball.activity.robot;

import android.view.View;

class NoteClickListener implements View.OnClickListener {
    final RobotNoteActivity activity;

    NoteClickListener(RobotNoteActivity robotNoteActivity) {
        this.activity = robotNoteActivity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.robotInfo.getIsAwsRobot()) {
            this.activity.renameRobot();
        } else {
            this.activity.saveNote();
        }
    }
}
