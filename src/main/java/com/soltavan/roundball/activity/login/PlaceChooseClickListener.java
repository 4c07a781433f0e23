/*
 * Opens SearchPlaceActivity for a result with request code 1000, passing the loaded place list as
 * intent_beans.
 */
package com.soltavan.roundball.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PlaceChooseClickListener implements View.OnClickListener {

    final SelectPlaceActivity activity;

    PlaceChooseClickListener(SelectPlaceActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // While the list is still empty, for example before loading finishes, the click is
        // ignored.
        if (activity.places.size() != 0) {
            Bundle b = new Bundle();
            b.putParcelableArrayList("intent_beans", activity.places);
            Intent i = new Intent(activity.thisActivity, SearchPlaceActivity.class);
            i.putExtras(b);
            activity.startActivityForResult(i, 1000);
        }
    }
}
