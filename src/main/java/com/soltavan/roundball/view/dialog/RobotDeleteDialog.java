/*
 * Formats the robot or contact delete question with the name, labels the action with the shared
 * delete string, and hands all of it to ConfirmDialog, which owns the buttons.
 */
package com.soltavan.roundball.view.dialog;

import android.content.Context;
import android.view.View;

import com.soltavan.roundBall.R;

/**
 * Asks whether to delete a robot (isRobot) or a contact by name; the delete row
 * (commDel_txt_select2) goes to the caller's listener.
 */
public class RobotDeleteDialog extends ConfirmDialog {
    public RobotDeleteDialog(Context context, String name, boolean isRobot, View.OnClickListener listener) {
        super(context, context.getString(isRobot ? R.string.view_delete_robot : R.string.view_delete_contact, name),
                context.getString(R.string.del), listener);
    }
}
