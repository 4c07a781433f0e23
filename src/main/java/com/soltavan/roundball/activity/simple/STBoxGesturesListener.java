/*
 * Maps gestures on a sliding view to key commands: slides with index 0 to 3 send key codes 19 to
 * 22 in that order, and a tap sends 23, each with "0" as the first argument. Other indices and
 * long presses send nothing.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundball.view.GesturesSlidingView;

import app.core.base.util.Logger;

 class STBoxGesturesListener implements GesturesSlidingView.SlidingListener {
    final STBoxActivity2 activity;

     STBoxGesturesListener(STBoxActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSlide(int index) {
        switch(index){
            case 0:
                this.activity.sendKeyCommand("0", String.valueOf(19));
                break;
            case 1:
                this.activity.sendKeyCommand("0", String.valueOf(20));
                break;
            case 2:
                this.activity.sendKeyCommand("0", String.valueOf(21));
                break;
            case 3:
                this.activity.sendKeyCommand("0", String.valueOf(22));
                break;
        }
    }

    @Override
    public void onTap() {
        Logger.d("触发了单击事件","");
        this.activity.sendKeyCommand("0", String.valueOf(23));
    }

    @Override
    public void onLongPress() {

    }


}
