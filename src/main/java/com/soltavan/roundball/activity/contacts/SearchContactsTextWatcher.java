/*
 * TextWatcher that refilters SearchContactsActivity's contacts on every text change, passing the
 * whole current text in upper case; its before-change and after-change callbacks do nothing.
 */
package com.soltavan.roundball.activity.contacts;

import android.text.Editable;
import android.text.TextWatcher;

class SearchContactsTextWatcher implements TextWatcher {
    
    final SearchContactsActivity activity;
    
    SearchContactsTextWatcher(SearchContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Upper-cased with the default locale, e.g. "ann" becomes "ANN".
        String filterString = s.toString().toUpperCase();
        activity.filterContacts(filterString);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
