/*
 * Item-click listener that returns the tapped search result to the caller by putting the item at
 * that position into a result Intent under intent_bean, setting RESULT_OK, and finishing the
 * activity.
 */
package com.soltavan.roundball.activity.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

class SearchContactsItemClickListener implements AdapterView.OnItemClickListener {
    
	final SearchContactsActivity activity;
    
    SearchContactsItemClickListener(SearchContactsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The item must be Parcelable, otherwise the cast throws ClassCastException.
        intent.putExtra("intent_bean", (Parcelable) activity.resultAdapter.getItems().get(position));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
