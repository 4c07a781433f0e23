/*
 * Opens TctEditActivity for one schedule row, packing every day's time list from weekData into
 * TemperDataInfo objects together with the thing name and the row's group and child positions. The
 * editor is started with startActivityForResult, so its result returns to the timing activity
 * under request code 8111.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.content.Intent;
import android.view.View;

import com.soltavan.roundball.model.TemperDataInfo;

import java.util.ArrayList;
import java.util.List;

class OpenEditClickListener implements View.OnClickListener {

    final TctTimingActivity.TimingAdapter adapter;
    final int groupPosition;
    final int childPosition;

    OpenEditClickListener(TctTimingActivity.TimingAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, TctEditActivity.class);
        ArrayList<TemperDataInfo> datas = new ArrayList<>();
        // Week numbers follow weekData's order, which FetchScheduleTask fills Monday first.
        for (int i = 0; i < adapter.activity.weekData.size(); i++) {
            List<String> timeData = adapter.activity.weekData.get(i);
            TemperDataInfo dataInfo = new TemperDataInfo();
            dataInfo.setWeek(i);    // 0 是周一
            dataInfo.setWeekData(timeData);
            datas.add(dataInfo);
        }
        intent.putParcelableArrayListExtra("data_size", datas); // 周一到周日的时间设置数据
        intent.putExtra("thing_name", adapter.activity.robotInfo.getThing_Name());
        intent.putExtra("groupPosition", groupPosition);
        intent.putExtra("childPosition", childPosition);
        adapter.activity.startActivityForResult(intent, 8111);
    }
}
