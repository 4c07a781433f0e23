/*
 * Dismisses the dialog whose button was pressed, whichever button it was, and leaves the activity
 * alone.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final TctEditActivity activity;
	DismissDialogListener(TctEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
