/*
 * Saves the day's edited time point when its button is clicked. It applies the change to that
 * day's TemperDataInfo, serialises the day and submits it under a weekday key. It then returns the
 * whole data list to the caller and closes the activity.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.content.Intent;
import android.view.View;

import com.soltavan.roundball.model.TemperDataInfo;
import app.core.base.util.Logger;

import java.util.HashMap;

class SaveClickListener implements View.OnClickListener {
	final TctEditActivity activity;
	SaveClickListener(TctEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 选择了时间和温度才行
		if(activity.selectedHour!=-1 && activity.selectedTemp!=-1) {
			if (activity.isValid()) {
				activity.updateTimePoint(activity.groupPosition);

				String data = activity.serializeWeek((TemperDataInfo) activity.dataList.get(activity.groupPosition));
				HashMap<String, Object> sendParams = new HashMap<>();
				// groupPosition 0 to 6 becomes the keys Mon to Sun; any other value leaves the map
				// empty but still submits it.
				switch (activity.groupPosition) {
				case 0:
					sendParams.put("Mon", data);
					break;
				case 1:
					sendParams.put("Tues", data);
					break;
				case 2:
					sendParams.put("Wed", data);
					break;
				case 3:
					sendParams.put("Thur", data);
					break;
				case 4:
					sendParams.put("Fri", data);
					break;
				case 5:
					sendParams.put("Sat", data);
					break;
				case 6:
					sendParams.put("Sun", data);
					break;
				}

				Logger.info("请求结果：-----：", sendParams.toString());
				// The request is sent before the activity finishes, with false as the second
				// argument.
				activity.submitSchedule(sendParams,false);

				Intent intent = new Intent();
				// The caller gets the full updated dataList under "data_size" with result code
				// 8112.
				intent.putParcelableArrayListExtra("data_size", activity.dataList);
				activity.setResult(8112, intent);

				activity.finish();
			}
		}
	}
}
