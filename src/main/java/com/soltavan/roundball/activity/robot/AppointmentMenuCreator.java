/*
 * Builds the swipe menu for each appointment row: a single delete button, 68 dp wide, with an
 * 18-size white title on a solid colour background. AppointmentLongClickListener answers a tap on
 * it by removing the appointment.
 */
package com.soltavan.roundball.activity.robot;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.soltavan.roundBall.R;

import app.util.DensityUtils;

import com.soltavan.roundball.view.swipemenulistview.SwipeMenu;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenuCreator;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenuItem;

class AppointmentMenuCreator implements SwipeMenuCreator {
    final DeviceBespokeActivity activity;

    AppointmentMenuCreator(DeviceBespokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem instructionItem = new SwipeMenuItem(activity.thisActivity);
        instructionItem.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x72, 0x52)));
        // dpToPx converts the 68 dp width into pixels for the screen density, so the button keeps
        // the same physical width across devices.
        instructionItem.setWidth(DensityUtils.dpToPx(activity.thisActivity, 68.0F));
        instructionItem.setTitle(R.string.del);
        instructionItem.setTitleSize(18);
        instructionItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(instructionItem);
    }
}
