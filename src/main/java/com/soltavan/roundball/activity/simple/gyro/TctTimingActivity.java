/*
 * Shows a thermostat's weekly timer schedule as an expandable list with one group per weekday,
 * Monday at index 0 through Sunday at 6, each holding "time_value" entries from weekData.
 * setupContent starts a background FetchScheduleTask, the add button hands all seven lists to
 * TctAddActivity, and that screen's result replaces them. Entries can be deleted here, or one day
 * can be copied onto others. Copy mode is a small state machine over selectedGroup, selectedDays
 * and checkStates: toggleGroup picks a source and toggles targets, the ensure button copies and
 * uploads, and cancel or ensure resets it. Uploads made here go through buildTimeString, which
 * pads each day to six entries and joins them with commas, and then through uploadTimers.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.TemperDataInfo;
import com.soltavan.roundball.view.TitleView;

import app.task.TaskRunner;
import app.ui.adapter.TimingListAdapter;
import app.core.base.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TctTimingActivity extends BaseActivity implements
		View.OnClickListener {
	// 机器人信息
	RobotInfo robotInfo;

	TitleView titleView7;
	RelativeLayout addLayout;// 添加按钮
	SwipeExpandableListView listView;// 数据显示列表
	TimingListAdapter adapter;

	private TextView cancelText;// 取消文本
	private TextView ensureText;// 确定文本
	private TextView chooseText;// 选择的日期
	private View lineView;// 横线显示

	LinearLayout copyLayout;// 复制选项

	/**
	 * 0:不选中 1：选中 2：复制源
	 * */
	int[] checkImages = { R.drawable.temper_no_check,
			R.drawable.temper_img_check, R.drawable.temper_img_copy };
	/**
	 * One entry per weekday, Monday first; each value is an index into checkImages, so it must
	 * stay 0, 1 or 2.
	 */
	int[] checkStates = { 0, 0, 0, 0, 0, 0, 0 };

	// 弹性列表是否编辑
	boolean editMode = false;
	// 当前时间选中项
	private int selectedGroup = -1;
	/**
	 * Copy targets by weekday, paired with selectedGroup as the source (-1 when none); the source
	 * day itself is never flagged here.
	 */
	private boolean[] selectedDays = new boolean[] { false, false, false, false,
			false, false, false };// 选中状态
	// 是否显示弹性选择菜单按钮状态
	boolean showCheckState = false;

	// 星期的温度时间值
	List<List<String>> weekData = new ArrayList<List<String>>();

	// 加载定时数据
	private void loadData() {
		// weekData starts empty, and onClick ignores the add button while it has no days.
		TaskRunner.execute(new FetchScheduleTask(this));
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		titleView7.setTitle(R.string.tct_list_timing);
		titleView7.setLeftBtn(R.drawable.img_title_back,
				new FinishClickListener2(this));
		// The right button enters copy mode through EditModeClickListener; onClick re-enables it
		// and restores its black color after cancel or ensure.
		titleView7.setRightBtn(getResources().getString(R.string.copy), new EditModeClickListener(this), getResources().getColor(R.color.black));

	}

	/**
	 * 根据选中的星期更新复制提示文本
	 */

	private void updateDateText() {
		String weekDaysStar[] = new String[7];
		weekDaysStar[0] = getResources().getString(R.string.mon1);
		weekDaysStar[1] = getResources().getString(R.string.tues1);
		weekDaysStar[2] = getResources().getString(R.string.wed1);
		weekDaysStar[3] = getResources().getString(R.string.thurs1);
		weekDaysStar[4] = getResources().getString(R.string.fri1);
		weekDaysStar[5] = getResources().getString(R.string.sat1);
		weekDaysStar[6] = getResources().getString(R.string.sun1);
		int count = 0;
		String dateText = "";
		// Target day names are joined in week order with 、, so Tuesday and Thursday selected give
		// their two short names separated by 、.
		for (int t = 0; t < selectedDays.length; t++) {
			if (selectedDays[t]) {
				count++;
				if (count > 1) {
					dateText += "、" + weekDaysStar[t];
				} else {
					dateText = weekDaysStar[t] ;
				}
			}
		}
		// With targets present the text is the copy string, the source day name in a colored font
		// tag, the to string, then the targets; selectedGroup is a valid index here because
		// targets only exist while a source is set.
		if (!dateText.equals("")) {
			dateText = getResources().getString(R.string.copy) + "<font color='#FE7251'>" + weekDaysStar[selectedGroup]
					+ "</font>" + getResources().getString(R.string.to) + "<font color='#FE7251'>"
					+ dateText + "</font>";
			 chooseText.setText(Html.fromHtml(dateText));
		} else {
			chooseText.setText(getResources().getString(R.string.choose_date));
		}
	}

	/**
	 * Handles a weekday tap, and outside copy mode it only refreshes the confirm controls. The
	 * first tap makes the day the source with preset targets, tapping the source again clears
	 * everything, and tapping another day toggles it as a target. Removing the last target also
	 * drops the source: with source Sat and target Sun, tapping Sun leaves zero targets and resets
	 * to no selection.
	 */
	final void toggleGroup(int groundId) {
		if (editMode) {

			if (selectedGroup == -1) {
				selectedGroup = groundId;
				applyWeekSelection(selectedGroup);
			} else if (selectedGroup == groundId) {
				resetSelection();
			} else {
				if (selectedDays[groundId]) {
					selectedDays[groundId] = false;
					checkStates[groundId] = 0;
					int count = 0;
					for (int t = 0; t < selectedDays.length; t++) {
						if (selectedDays[t]) {
							count++;
						}
					}
					if (count == 0) {
						resetSelection();
					}
				} else {
					selectedDays[groundId] = true;
					checkStates[groundId] = 1;
				}
			}
			updateDateText();
			// Redraws the group icons from checkStates; the data itself has not changed.
			listView.invalidateViews();
		}
		// The confirm button and its divider show only while a source and at least one target
		// exist.
		if (selectedGroup == -1 || (selectedDays[0] == false
				&& selectedDays[1] == false && selectedDays[2] == false
				&& selectedDays[3] == false && selectedDays[4] == false
				&& selectedDays[5] == false && selectedDays[6] == false)) {
			lineView.setVisibility(View.GONE);
			ensureText.setVisibility(View.GONE);
		} else {
			lineView.setVisibility(View.VISIBLE);
			ensureText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据选中组的索引值更新选中的星期几 并改变checkStates的查看状态
	 */
	private void applyWeekSelection(int groupId) {
		// A weekday source (0–4) preselects the other four weekdays, and a weekend source
		// preselects the other weekend day. For example, groupId 2 gives checkStates
		// {1,1,2,1,1,0,0} and marks Mon, Tue, Thu and Fri as targets. The source gets state 2 but
		// no selectedDays flag.
		switch (groupId) {
			case 0:
				checkStates[0] = 2;
				// mon 选中的话，tuesday到friday都选中
				for (int i = 1; i < 5; i++) {
					checkStates[i] = 1;
					selectedDays[i] = true;
				}
				break;
			case 1:
				checkStates[1] = 2;
				// 其余工作日都选中
				for (int i = 0; i < 5; i++) {
					if (i != 1) {
						checkStates[i] = 1;
						selectedDays[i] = true;
					}
				}
				break;
			case 2:
				checkStates[2] = 2;
				// 其余工作日都选中
				for (int i = 0; i < 5; i++) {
					if (i != 2) {
						checkStates[i] = 1;
						selectedDays[i] = true;
					}
				}
				break;
			case 3:
				checkStates[3] = 2;
				// 其余工作日都选中
				for (int i = 0; i < 5; i++) {
					if (i != 3) {
						checkStates[i] = 1;
						selectedDays[i] = true;
					}
				}
				break;
			case 4:
				checkStates[4] = 2;
				// 其余工作日都选中
				for (int i = 0; i < 4; i++) {
					checkStates[i] = 1;
					selectedDays[i] = true;
				}
				break;
			case 5:
				checkStates[5] = 2;
				checkStates[6] = 1;
				selectedDays[6] = true;
				break;
			case 6:
				checkStates[6] = 2;
				checkStates[5] = 1;
				selectedDays[5] = true;
				break;
			default:
				break;
		}
	}

	/**
	 * Returns copy state to no source, no targets and all icons unchecked; callers redraw the list
	 * afterward.
	 */
	private void resetSelection() {
		selectedGroup = -1;
		for (int i = 0; i < 7; i++) {
			checkStates[i] = 0;
			selectedDays[i] = false;
		}
	}

	// 适配器
	class TimingAdapter extends BaseExpandableListAdapter {
		final TctTimingActivity activity = TctTimingActivity.this;

		/**
		 * Deletes the entry from the in-memory list first, then uploads only this day, rebuilt by
		 * buildTimeString, under its day key; the list is invalidated right after the upload task
		 * is handed to TaskRunner.
		 */
		void removeChild(int groupPosition, int childPosition) {

			weekData.get(groupPosition).remove(childPosition);
			// 更新数据
			HashMap<String, Object> parMmap = new HashMap<String, Object>();
			switch (groupPosition) {
				case 0:
					parMmap.put("Mon", buildTimeString(groupPosition).trim());
					uploadTimers(parMmap, false);
					break;
				case 1:
					parMmap.put("Tues", buildTimeString(groupPosition).trim());
					uploadTimers(parMmap, false);
					break;
				case 2:
					parMmap.put("Wed", buildTimeString(groupPosition).trim());
					uploadTimers(parMmap, false);
					break;
				case 3:
					parMmap.put("Thur", buildTimeString(groupPosition).trim());
					uploadTimers(parMmap, false);
					break;
				case 4:
					parMmap.put("Fri", buildTimeString(groupPosition).trim());
					uploadTimers(parMmap, false);
					break;
				case 5:
					parMmap.put("Sat", buildTimeString(groupPosition).trim());
					uploadTimers(parMmap, false);
					break;
				case 6:
					parMmap.put("Sun", buildTimeString(groupPosition).trim());
					uploadTimers(parMmap, false);
					break;
				default:
					return;
			}

			notifyDataSetInvalidated();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return weekData.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return getCombinedChildId(groupPosition, childPosition);
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
								 boolean is, View convertView, ViewGroup parent) {
			// Inflates a child row only when no recycled view is supplied.
			if (convertView == null) {
				convertView = LayoutInflater.from(TctTimingActivity.this).inflate(
						R.layout.item_expandablelistview_child, parent, false);
			}
			TextView time = (TextView) convertView.findViewById(R.id.tv1);
			TextView data = (TextView) convertView.findViewById(R.id.tv2);
			String timeData = weekData.get(groupPosition).get(childPosition);
			// Entries look like 8:00_038C. The part before _ must be an H:MM or HH:MM time, and a
			// one-digit hour gets a leading zero, so 8:00 shows as 08:00.
			String[] arrlis = timeData.split("_");
			if (arrlis.length == 2) {
				String[] ss = arrlis[0].trim().split(":");
				if (ss.length == 2) {
					if (ss[0].trim().length() == 1) {
						time.setText("0" + arrlis[0].trim());
					} else {
						time.setText(arrlis[0].trim());
					}
				}
				// The value drops its last character and is halved: 038C becomes 038, parses as
				// 38.0, and shows as 19.0 in the temper_num format. A value that does not parse
				// only logs the exception.
				String dataStr = arrlis[1].trim();
				if (dataStr != null && dataStr.length() > 1) {
					String data1 = "";
					data1 = dataStr.substring(0, dataStr.length() - 1);
					try {
						data1 = (Double.valueOf(data1) / 2) + "";
						data.setText(String.format(thisActivity.getResources()
								.getString(R.string.temper_num), data1));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Listeners are rebuilt on every bind so a recycled row acts on its current group and
			// child positions.
			convertView.findViewById(R.id.main).setOnClickListener(
					new OpenEditClickListener(this, groupPosition
							, childPosition));
			convertView.findViewById(R.id.delete).setOnClickListener(
					new ItemClickListener(this, groupPosition
							, childPosition));

			return convertView;

		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return weekData.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return "Group " + groupPosition;
		}

		@Override
		public int getGroupCount() {
			// The group count follows weekData, so the list is empty until the schedule is filled.
			return weekData.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return getCombinedGroupId(groupPosition);
		}

		@Override
		public View getGroupView(int groupPosition, boolean is,
								 View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(TctTimingActivity.this)
						.inflate(R.layout.item_expandablelistview_group, parent,
								false);
			}
			TextView tv = ((TextView) convertView.findViewById(R.id.group_tv));
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv1);
			switch (groupPosition) {
				case 0:
					tv.setText(R.string.mon1);
					break;
				case 1:
					tv.setText(R.string.tues1);
					break;
				case 2:
					tv.setText(R.string.wed1);
					break;
				case 3:
					tv.setText(R.string.thurs1);
					break;
				case 4:
					tv.setText(R.string.fri1);
					break;
				case 5:
					tv.setText(R.string.sat1);
					break;
				case 6:
					tv.setText(R.string.sun1);
					break;
				default:
					break;
			}

			// In copy mode the icon is checkImages[checkStates[day]], meaning unchecked, target or
			// source. Otherwise it shows the arrow for the group's expanded flag.
			if (showCheckState) {// 编辑状态
				if (groupPosition < 7) {
					iv.setImageResource(checkImages[checkStates[groupPosition]]);
				}
			} else {
				if (is) {
					iv.setImageResource(R.drawable.temper_down);
				} else {
					iv.setImageResource(R.drawable.temper_up);
				}
			}

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// IDs are derived from positions, which shift when entries are deleted, so they are
			// not declared stable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows react through their own click listeners, not through list selection.
			return false;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 添加界面传
		if (requestCode == 8111
				&& resultCode == 8112) {
			ArrayList<TemperDataInfo> dataList = data
					.getParcelableArrayListExtra("data_size");
			// Fewer than seven entries leave the current schedule untouched.
			if (dataList.size() > 6) {
				// formatWeekData turns each day list into a comma list, and parseTimeList then
				// drops duplicate times and sorts, so the returned days are normalized.
				String mon = formatWeekData(dataList.get(0)).trim();
				String tues = formatWeekData(dataList.get(1)).trim();
				String wed = formatWeekData(dataList.get(2)).trim();
				String thur = formatWeekData(dataList.get(3)).trim();
				String fri = formatWeekData(dataList.get(4)).trim();
				String sat = formatWeekData(dataList.get(5)).trim();
				String sun = formatWeekData(dataList.get(6)).trim();

				ArrayList<String> monList = parseTimeList(mon);
				ArrayList<String> tuesList = parseTimeList(tues);
				ArrayList<String> wedList = parseTimeList(wed);
				ArrayList<String> thurList = parseTimeList(thur);
				ArrayList<String> friList = parseTimeList(fri);
				ArrayList<String> satList = parseTimeList(sat);
				ArrayList<String> sunList = parseTimeList(sun);
				// Refilled in Monday-to-Sunday order because the group position doubles as the day
				// index everywhere else.
				weekData.clear();
				weekData.add(monList);
				weekData.add(tuesList);
				weekData.add(wedList);
				weekData.add(thurList);
				weekData.add(friList);
				weekData.add(satList);
				weekData.add(sunList);

				adapter.notifyDataSetChanged();

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tct_timing_add:// 新建按钮
				// Ignored until weekData has at least one day.
				if (weekData.size() < 1) {
					return;
				}
				// 传递一个数组到添加界面
				Intent intent = new Intent(TctTimingActivity.this,
						TctAddActivity.class);
				// Each day is wrapped with its index 0–6 and its current list.
				ArrayList<TemperDataInfo> dataList = new ArrayList<TemperDataInfo>();
				for (int i = 0; i < weekData.size(); i++) {
					List<String> item = weekData.get(i);
					TemperDataInfo info = new TemperDataInfo();
					info.setWeek(i);
					info.setWeekData(item);
					dataList.add(info);

				}
				intent.putParcelableArrayListExtra("data_size",
						dataList);
				intent.putExtra("thing_name", robotInfo.getThing_Name());
				// Request code 8111 is what onActivityResult matches on return.
				startActivityForResult(intent, 8111);
				break;
			case R.id.tct_timing_txt_cancle:// 取消
				// Cancel leaves copy mode without touching weekData. The copy bar hides, the add
				// bar animates back in, icons reset and the title button is re-enabled.
				copyLayout.setVisibility(View.GONE);
				addLayout.startAnimation(createShowAnimation());
				// 更新list
				editMode = false;
				showCheckState = false;
				// 清空图标
				resetSelection();
				listView.invalidateViews();
				// 顶部按钮状态
				titleView7.setRightBtnEnable(true);
				titleView7.setRightBtnColor(getResources().getColor(R.color.black) );
				chooseText.setText(getResources().getString(R.string.choose_date));
				lineView.setVisibility(View.GONE);
				ensureText.setVisibility(View.GONE);
				break;
			case R.id.tct_timing_txt_ensure:// 确定
				copyLayout.setVisibility(View.GONE);
				addLayout.startAnimation(createShowAnimation());

				// cpData is the source day's own list, not a copy. This works because the source
				// is never flagged in selectedDays, so the loop never clears the list it copies
				// from.
				if (selectedGroup != -1) {
					final List<String> cpData = weekData.get(selectedGroup);
					for (int i = 0; i < 7; i++) {
						if (selectedDays[i] == true) {
							weekData.get(i).clear();
							weekData.get(i).addAll(cpData);
						}
					}
					// All seven days are uploaded together, each padded to six entries, even those
					// the copy did not change.
					String mon = buildTimeString(0);
					String tues = buildTimeString(1);
					String wed = buildTimeString(2);
					String thur = buildTimeString(3);
					String fri = buildTimeString(4);
					String sat = buildTimeString(5);
					String sun = buildTimeString(6);
					// 上传数据
					HashMap<String, Object> parMmap = new HashMap<String, Object>();
					parMmap.put("Mon", mon);
					parMmap.put("Tues", tues);
					parMmap.put("Wed", wed);
					parMmap.put("Thur", thur);
					parMmap.put("Fri", fri);
					parMmap.put("Sat", sat);
					parMmap.put("Sun", sun);
					uploadTimers(parMmap, false);
				}
				// 更新list
				editMode = false;
				showCheckState = false;
				// 清空图标
				resetSelection();
				listView.invalidateViews();
				titleView7.setRightBtnEnable(true);
				titleView7.setRightBtnColor(getResources().getColor(R.color.black) );
				chooseText.setText(getResources().getString(R.string.choose_date));
				lineView.setVisibility(View.GONE);
				ensureText.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * For input 06:00_040C, 08:00_038C, 06:00_042C the parts are split on commas and blanks are
	 * skipped. Trimmed times map to values, so the later 06:00 replaces the earlier one, giving
	 * 06:00_042C and 08:00_038C. Each non-blank part must contain _. An empty string yields an
	 * empty list.
	 */
	final ArrayList<String> parseTimeList(String timeStr) {
		String[] item = timeStr.split(",");
		ArrayList<String> data = new ArrayList<>();
		// 排除重复的数据，最后一条数据应该保存
		HashMap<String, String> map = new HashMap();
		for (int i = 0; i < item.length; i++) {
			if (item[i].trim().isEmpty()) {
				continue;
			}
			String[] timeAndTem = item[i].split("_");

			map.put(timeAndTem[0].trim(), timeAndTem[1].trim());
		}
		// HashMap iteration order is arbitrary, so the rebuilt list is sorted with
		// TimeStringComparator2 before it is returned.
		Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();

			data.add(entry.getKey() + '_' + entry.getValue());
		}
		// 重新排序
		sortList(data);
		return data;
	}

	private static void sortList(List<String> data) {
		Collections.sort(data, new TimeStringComparator2());
	}

	/**
	 * 上传数据
	 */
	public void uploadTimers(HashMap<String, Object> data, boolean retry) {
		// retry is passed to DeleteTaskRequest unchanged; every call in this class passes false.
		TaskRunner.execute(new DeleteTaskRequest(this, data, retry));
	}

	/**
	 * 格式化星期数据为上传的格式
	 */
	private String formatWeekData(TemperDataInfo info) {
		// List.toString gives [a, b]; stripping the brackets leaves a, b, and an empty list gives
		// an empty string.
		String data = info.getWeekData().toString();
		data = data.substring(1, data.length() - 1);
		return data;
	}

	/**
	 * Works on a copy so weekData keeps its real length. A day with fewer than six entries is
	 * padded: an empty day gets six 08:00_038C entries, and [06:00_040C, 22:00_036C] gets four
	 * more copies of 22:00_036C. Longer lists pass through unchanged.
	 */
	private String buildTimeString(int day) {
		ArrayList<String> tem = new ArrayList<>();
		tem.addAll(weekData.get(day));
		if (tem.size() < 6) {
			if (tem.size() == 0) {
				for (int w = 0; w < 6; w++) {
					tem.add("08:00_038C");
				}
			} else {
				String lastT = tem.get(tem.size() - 1);
				for (int h = tem.size(); h < 6; h++) {
					tem.add(lastT);
				}
			}

		}
		// Removing the brackets and every space leaves a plain comma list such as
		// 06:00_040C,22:00_036C,22:00_036C and so on.
		String timeString = tem.toString();
		timeString = timeString.substring(1, timeString.length() - 1)
				.replaceAll(" ", "");
		Logger.d("删除后的结果：", timeString);
		return timeString;
	}

	@Override
	protected void initViews() {
		titleView7 = (TitleView) findViewById(R.id.view_title);
		addLayout = (RelativeLayout) findViewById(R.id.tct_timing_add);
		listView = (SwipeExpandableListView) findViewById(R.id.expandable_listview);
		copyLayout = (LinearLayout) findViewById(R.id.tct_timing_rl_copy);
		cancelText = (TextView) findViewById(R.id.tct_timing_txt_cancle);
		ensureText = (TextView) findViewById(R.id.tct_timing_txt_ensure);
		chooseText = (TextView) findViewById(R.id.tct_timing_txt_choose);
		lineView = findViewById(R.id.tct_timing_view_line);
	}

	@Override
	protected void bindListeners() {
		addLayout.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		ensureText.setOnClickListener(this);
	}

	@Override
	protected void setupContent() {
		// 获取传递过来的数据
		robotInfo = this.getIntent().getParcelableExtra("intent_bean");
		initTitleBar();
		loadData();
		// The list receives TimingAdapter only through the TimingListAdapter wrapper.
		adapter = new TimingListAdapter(new TimingAdapter());
		listView.setAdapter(adapter);
		/**
		 * 设置组监听
		 */
		listView.setOnGroupClickListener(new TctTimingGroupClickListener(this));

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_tct_timing;
	}

	// 动画
	protected Animation getHideAnimation() {
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(300);
		TranslateAnimation rightVisibilityAnim = new TranslateAnimation(
				0f, 0f, 0f, 30f);
		rightVisibilityAnim.setDuration(300);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(alpha);
		set.addAnimation(rightVisibilityAnim);
		return alpha;
	}

	protected Animation createShowAnimation() {
		// Fades in while rising 30 px into place over 300 ms; AnimationSet(true) makes both parts
		// share one interpolator.
		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(300);
		TranslateAnimation rightVisibilityAnim = new TranslateAnimation(
				0f, 0f, 30f, 0f);
		rightVisibilityAnim.setDuration(300);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(alpha);
		set.addAnimation(rightVisibilityAnim);
		return set;
	}

	protected Animation createSlideAnimation() {

		// The same 300 ms fade-in as createShowAnimation, but with a longer 60 px rise.
		TranslateAnimation anim = new TranslateAnimation(
				0f, 0f, 60f, 0f);
		anim.setDuration(300);

		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(300);

		AnimationSet set = new AnimationSet(true);
		set.addAnimation(anim);
		set.addAnimation(alpha);

		return set;
	}

	@Override
	public void onXmppConnected() {

	}

	@Override
	public void onXmppDisconnected() {

	}
}
