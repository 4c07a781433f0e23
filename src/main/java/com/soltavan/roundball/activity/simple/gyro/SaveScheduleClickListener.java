/*
 * Saves a new thermostat time point from TctAddActivity. Once a time and a temperature are chosen
 * and hasDayCapacity allows it, the point is added to each checked day. If every add passes, all
 * seven days are serialised and submitted under the keys Mon to Sun. The updated dataList then
 * goes back to the caller with result code 8112 before the screen closes.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.content.Intent;
import android.view.View;

import com.soltavan.roundball.model.TemperDataInfo;

import java.util.HashMap;

class SaveScheduleClickListener implements View.OnClickListener {
    final TctAddActivity activity;

    SaveScheduleClickListener(TctAddActivity tctAddActivity) {
        this.activity = tctAddActivity;
    }

    @Override
    public void onClick(View view) {
        // selectedHour and selectedTemp use -1 for unset; if either is unset or capacity is
        // lacking, the click does nothing.
        if (this.activity.selectedHour != -1 && this.activity.selectedTemp != -1 && this.activity.hasDayCapacity()) {
            // Evaluation stops at the first checked day whose addTimePoint returns true, and the
            // save is abandoned. By then addTimePoint has already run for the earlier checked
            // days, while later days are not touched.
            if ((!this.activity.dayChecked[0] || !this.activity.addTimePoint(0)) && ((!this.activity.dayChecked[1] || !this.activity.addTimePoint(1)) && ((!this.activity.dayChecked[2] || !this.activity.addTimePoint(2)) && ((!this.activity.dayChecked[3] || !this.activity.addTimePoint(3)) && ((!this.activity.dayChecked[4] || !this.activity.addTimePoint(4)) && ((!this.activity.dayChecked[5] || !this.activity.addTimePoint(5)) && (!this.activity.dayChecked[6] || !this.activity.addTimePoint(6)))))))) {
                // dataList must hold at least seven TemperDataInfo entries, index 0 for Mon
                // through index 6 for Sun, matching the keys below.
                String serializeWeek = this.activity.serializeWeek((TemperDataInfo) this.activity.dataList.get(0));
                String serializeWeek2 = this.activity.serializeWeek((TemperDataInfo) this.activity.dataList.get(1));
                String serializeWeek3 = this.activity.serializeWeek((TemperDataInfo) this.activity.dataList.get(2));
                String serializeWeek4 = this.activity.serializeWeek((TemperDataInfo) this.activity.dataList.get(3));
                String serializeWeek5 = this.activity.serializeWeek((TemperDataInfo) this.activity.dataList.get(4));
                String serializeWeek6 = this.activity.serializeWeek((TemperDataInfo) this.activity.dataList.get(5));
                String serializeWeek7 = this.activity.serializeWeek((TemperDataInfo) this.activity.dataList.get(6));
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("Mon", serializeWeek);
                hashMap.put("Tues", serializeWeek2);
                hashMap.put("Wed", serializeWeek3);
                hashMap.put("Thur", serializeWeek4);
                hashMap.put("Fri", serializeWeek5);
                hashMap.put("Sat", serializeWeek6);
                hashMap.put("Sun", serializeWeek7);
                this.activity.submitSchedule(hashMap, false);
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("data_size", this.activity.dataList);
                this.activity.setResult(8112, intent);
                this.activity.finish();
            }
        }
    }
}
