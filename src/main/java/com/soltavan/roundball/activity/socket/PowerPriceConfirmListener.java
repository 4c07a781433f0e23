/*
 * Confirm action of the power price screen: non-empty text is returned to the caller under the
 * extra "power_price" with result code 8118, and the screen closes.
 */
package com.soltavan.roundball.activity.socket;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

class PowerPriceConfirmListener implements OnClickListener {
    final SetPowerPriceActivity activity;

    PowerPriceConfirmListener(SetPowerPriceActivity setPowerPriceActivity) {
        this.activity = setPowerPriceActivity;
    }

    @Override
    public void onClick(View view) {
        String text = activity.priceEdit.getText().toString();
        // An empty field does nothing, so the screen stays open.
        if (text != null && !TextUtils.isEmpty(text)) {
            Intent intent = new Intent();
            intent.putExtra("power_price", text);
            activity.setResult(8118, intent);
            activity.finish();
        }
    }
}
