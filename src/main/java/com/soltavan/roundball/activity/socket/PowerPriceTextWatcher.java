/*
 * Watches the price field. The title bar's right button is enabled only while the field has text.
 * A value above 99.99, after truncation to two decimals, is replaced with "99.99".
 */
package com.soltavan.roundball.activity.socket;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.core.base.util.Logger;

class PowerPriceTextWatcher implements TextWatcher {
    final SetPowerPriceActivity activity;

    PowerPriceTextWatcher(SetPowerPriceActivity setPowerPriceActivity) {
        this.activity = setPowerPriceActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            activity.titleView.setMyRightBtnEnable(true);
        } else {
            activity.titleView.setMyRightBtnEnable(false);
        }
        String obj = editable.toString();
        if (!TextUtils.isEmpty(obj)) {
            double price;
            try {
                // Multiplying by 100, flooring and dividing back truncates to two decimals:
                // "123.456" gives 12345.6, then 12345, then 123.45, which is above the cap.
                price = Double.valueOf(obj).doubleValue() * 100.0d;
            } catch (NumberFormatException e) {
                // Text that does not parse, such as ".", is left as typed.
                return;
            }
            double price_int = Math.floor(price) / 100.0d;
            Logger.d("结果：", "" + price_int);
            if (price_int > 99.99d) {
                activity.priceEdit.setText("99.99");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
}
