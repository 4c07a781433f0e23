/*
 * Lets the user add one time point (an hour, a minute and a temperature) to any chosen weekdays of
 * a schedule that arrives in the intent as a list of TemperDataInfo, one per day. setupContent
 * relies on the views that initViews looked up, and it builds the hour, minute and temperature
 * wheels, whose listener classes are given this activity. Day taps flip dayChecked, and every
 * click ends by re-checking isFormComplete to enable or grey the Save button. hasDayCapacity,
 * addTimePoint and serializeWeek all work on dataList in place: they check a day's room, insert a
 * sorted "HH:mm_tttC" entry, and turn a day into the comma-joined string passed on through
 * submitSchedule.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.TemperDataInfo;
import com.soltavan.roundball.view.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.core.base.util.Logger;
import app.task.TaskRunner;

public class TctAddActivity extends BaseActivity implements View.OnClickListener {
    private static final int DEFAULT_VALUE = 10;
    private RelativeLayout numberRow;
    private View divider1;
    private View divider2;
    private TextView mondayText;
    private TextView tuesdayText;
    private TextView wednesdayText;
    private TextView thursdayText;
    private TextView fridayText;
    private TextView saturdayText;
    private TextView sundayText;
    private String[] weekNames;
    private List<String> itemList;
    String thingName;
    /**
     * Holds one TemperDataInfo per weekday, indexed like dayChecked; checked days are read by
     * index 0 to 6, so the list needs seven entries once any day is selected.
     */
    ArrayList<TemperDataInfo> dataList;
    private LinearLayout timeLayout;
    private LinearLayout numberLayout;
    WheelView hourWheel;
    WheelView minuteWheel;
    private WheelView leftWheel;
    private WheelView rightWheel;
    private int selectedIndex;

    WheelView tempWheel;
    private WheelView tempLeftWheel;
    private WheelView tempRightWheel;

    TitleView titleView3;
    TextView titleText;
    TextView subtitleText;
    private RelativeLayout timeRow;
    /**
     * Index 0 is Monday through 6 for Sunday, matching the day views in onClick; true marks a day
     * the new time point goes to.
     */
    boolean[] dayChecked = {false, false, false, false, false, false, false};
    /**
     * -1 means the wheel has not been chosen yet; the minute starts at 0, the minute wheel's
     * displayed default. isFormComplete tests hour and temperature but not the minute.
     */
    int selectedHour = -1;
    int selectedMinute = 0;
    int selectedTemp = -1;

    private boolean editing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tct_add;
    }

    @Override
    protected void initViews() {
        titleView3 = (TitleView) findViewById(R.id.view_title);
        titleText = findViewById(R.id.tct_add_tv1);
        timeRow = findViewById(R.id.tct_add_rl1);
        divider1 = findViewById(R.id.tct_add_v);
        divider2 = findViewById(R.id.tct_add_v3);
        numberRow = findViewById(R.id.tct_add_rl2);
        subtitleText = findViewById(R.id.tct_add_tv2);
        mondayText = findViewById(R.id.tct_add_day1);
        tuesdayText = findViewById(R.id.tct_add_day2);
        wednesdayText = findViewById(R.id.tct_add_day3);
        thursdayText = findViewById(R.id.tct_add_day4);
        fridayText = findViewById(R.id.tct_add_day5);
        saturdayText = findViewById(R.id.tct_add_day6);
        sundayText = findViewById(R.id.tct_add_day7);
        timeLayout = findViewById(R.id.tct_add_time);
        numberLayout = findViewById(R.id.tct_add_number);
    }

    private void initTitle() {
        titleView3.setTitle(R.string.tct_add);
        titleView3.setLeftBtn(R.drawable.img_title_back, new CloseClickListener2(this));
        titleView3.setRightBtn(getResources().getString(R.string.save), new SaveScheduleClickListener(this), getResources().getColor(R.color.thermostat_gray));
        titleView3.setRightBtnEnable(false);
    }

    private ArrayList<String> hourItems = new ArrayList<>();
    private ArrayList<String> minuteItems = new ArrayList<>();
    private ArrayList<String> leftItems = new ArrayList<>();
    private ArrayList<String> tempItems = new ArrayList<>();
    private ArrayList<String> blankItems = new ArrayList<>();
    /**
     * Maps a minute-wheel index to its minute, so index 3 is 30; the minute wheel shows these same
     * six values.
     */
    int[] minuteValues = {0, 10, 20, 30, 40, 50};

    private void initTimeWheels() {
        hourWheel = findViewById(R.id.bespoke_wheel_HH);
        minuteWheel = findViewById(R.id.bespoke_wheel_mm);
        leftWheel = findViewById(R.id.bespoke_wheel_left);
        rightWheel = findViewById(R.id.bespoke_wheel_right);

        // Item i shows i, so the hour-wheel index equals the hour, 0 to 23.
        for (int i = 0; i < 24; i++) {
            hourItems.add(String.valueOf(i));
        }
        for (int i = 0; i < minuteValues.length; i++) {
            minuteItems.add(String.valueOf(minuteValues[i]));
        }
        // The two side wheels share this one-item list, show a single blank entry and get no
        // listener.
        leftItems.add("");
        hourWheel.setAdapter(new ArrayWheelAdapter(hourItems));
        minuteWheel.setAdapter(new ArrayWheelAdapter(minuteItems));
        leftWheel.setAdapter(new ArrayWheelAdapter(leftItems));
        rightWheel.setAdapter(new ArrayWheelAdapter(leftItems));

        hourWheel.setTextSize(20);
        minuteWheel.setTextSize(20);
        leftWheel.setTextSize(20);
        rightWheel.setTextSize(20);

        // Cyclic wheels wrap, so scrolling past 23 returns to 0 and past 50 returns to 0.
        hourWheel.setCyclic(true);
        minuteWheel.setCyclic(true);

        hourWheel.setCurrentItem(0);
        minuteWheel.setCurrentItem(0);

        hourWheel.setOnItemSelectedListener(new StartTimeWheelListener(this));
        minuteWheel.setOnItemSelectedListener(new EndTimeWheelListener(this));
    }

    @Override
    protected void setupContent() {
        // The key is "data_size" but it carries the whole per-day list; an empty list calls
        // finish().
        dataList = getIntent().getParcelableArrayListExtra("data_size");
        if (dataList.size() == 0) {
            finish();
        }
        thingName = getIntent().getStringExtra("thing_name");
        Logger.d("传递结果：", dataList.toString());

        setupWeekNames(weekNames);
        initTitle();

        initTimeWheels();
        initTempWheel();
    }

    @Override
    public void onClick(View v) {
        // Day taps only flip their flag; each row tap toggles its own panel and always hides the
        // other, so a row tap leaves at most one panel open.
        switch (v.getId()) {
            case R.id.tct_add_day1:
                toggleDay(0, mondayText);
                break;
            case R.id.tct_add_day2:
                toggleDay(1, tuesdayText);
                break;
            case R.id.tct_add_day3:
                toggleDay(2, wednesdayText);
                break;
            case R.id.tct_add_day4:
                toggleDay(3, thursdayText);
                break;
            case R.id.tct_add_day5:
                toggleDay(4, fridayText);
                break;
            case R.id.tct_add_day6:
                toggleDay(5, saturdayText);
                break;
            case R.id.tct_add_day7:
                toggleDay(6, sundayText);
                break;
            case R.id.tct_add_rl1:
                if (timeLayout.getVisibility() == View.GONE) {
                    timeLayout.setVisibility(View.VISIBLE);
                } else {
                    timeLayout.setVisibility(View.GONE);
                }
                numberLayout.setVisibility(View.GONE);
                break;

            case R.id.tct_add_rl2:
                if (numberLayout.getVisibility() == View.GONE) {
                    numberLayout.setVisibility(View.VISIBLE);
                } else {
                    numberLayout.setVisibility(View.GONE);
                }
                timeLayout.setVisibility(View.GONE);
                break;
        }
        // Save turns black and clickable only while isFormComplete holds; otherwise it goes back
        // to the grey, disabled state first set in initTitle.
        if (isFormComplete()) {
            titleView3.setRightBtnColor(getResources().getColor(R.color.black));
            titleView3.setRightBtnEnable(true);
        } else {
            titleView3.setRightBtnColor(getResources().getColor(R.color.thermostat_gray));
            titleView3.setRightBtnEnable(false);
        }
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    protected void bindListeners() {
        timeRow.setOnClickListener(this);
        numberRow.setOnClickListener(this);
        mondayText.setOnClickListener(this);
        tuesdayText.setOnClickListener(this);
        wednesdayText.setOnClickListener(this);
        thursdayText.setOnClickListener(this);
        fridayText.setOnClickListener(this);
        saturdayText.setOnClickListener(this);
        sundayText.setOnClickListener(this);
    }

    /**
     * Reads only checked days and stops at the first one whose list already holds six or more
     * entries, showing the dialog for that day and returning false. For example, Wednesday checked
     * with six entries shows the dialog for index 2; a full day that is not checked never blocks.
     */
    final boolean hasDayCapacity() {
        for (int i = 0; i < 7; i++) {
            if (dayChecked[i]) {
                int size = dataList.get(i).getWeekData().size();
                if (size >= 6) {
                    showDayConflict(i);
                    return false;
                }
            }
        }
        return true;
    }

    final boolean isFormComplete() {
        if (selectedHour == -1 || selectedTemp == -1) {
            return false;
        }
        for (int i = 0; i < 7; i++) {
            if (dayChecked[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a zero-padded entry from the selections, so hour 7, minute 30 and temperature 38 give
     * "07:30_038C", then appends it to the day's list and sorts it in place, so dataList itself
     * changes.
     */
    final boolean addTimePoint(int dayIndex) {
        TemperDataInfo info = dataList.get(dayIndex);
        String h = String.format("%02d", selectedHour);
        String m = String.format("%02d", selectedMinute);
        String t = String.format("%03d", selectedTemp);
        String entry = h + ":" + m + "_" + t + "C";
        info.getWeekData().add(entry);
        sortItems(info.getWeekData());
        int count = info.getWeekData().size();
        if (count < 6) {
            // The filler is the last entry in sorted order, and it is repeated until the day holds
            // six entries.
            String filler = info.getWeekData().get(count - 1);
            for (int i = info.getWeekData().size(); i < 6; i++) {
                info.getWeekData().add(filler);
            }
        }
        return false;
    }

    private void initTempWheel() {
        tempWheel = findViewById(R.id.bespoke_wheel_HH2);
        tempLeftWheel = findViewById(R.id.bespoke_wheel_left2);
        tempRightWheel = findViewById(R.id.bespoke_wheel_right2);

        // i runs from 10 to 180 and each item is i/2, so the wheel lists 5.0 to 90.0 in 0.5 steps,
        // 171 items, with index 0 showing 5.0.
        for (int i = 10; i <= 180; i++) {
            tempItems.add(String.valueOf(i / 2.0f));
        }
        blankItems.add("");
        tempWheel.setAdapter(new ArrayWheelAdapter(tempItems));
        tempLeftWheel.setAdapter(new ArrayWheelAdapter(blankItems));
        tempRightWheel.setAdapter(new ArrayWheelAdapter(blankItems));

        tempWheel.setTextSize(20);
        tempLeftWheel.setTextSize(20);
        tempRightWheel.setTextSize(20);

        tempWheel.setCyclic(true);

        tempWheel.setCurrentItem(0);

        tempWheel.setOnItemSelectedListener(new TemperatureWheelListener(this));
    }

    /**
     * dayIndex picks from this Monday-first array, so it must be 0 to 6; the message wraps that
     * name in the two hint strings, and OK closes the dialog through DismissDialogListener2.
     */
    private void showDayConflict(int dayIndex) {
        String[] dayNames = new String[]{
                getResources().getString(R.string.mon1),
                getResources().getString(R.string.tues1),
                getResources().getString(R.string.wed1),
                getResources().getString(R.string.thurs1),
                getResources().getString(R.string.fri1),
                getResources().getString(R.string.sat1),
                getResources().getString(R.string.sun1)
        };
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.tct_add_hint_a) + dayNames[dayIndex] + getResources().getString(R.string.tct_add_hint_b))
                .setPositiveButton(getResources().getString(R.string.ok), new DismissDialogListener2(this))
                .create()
                .show();
    }

    // Accessor used by the submit task to serialize a day's time points.
    static String access$4100(TctAddActivity activity, TemperDataInfo info) {
        return activity.serializeWeek(info);
    }

    /**
     * The submit work runs through TaskRunner in AwsCommandTask rather than inline here.
     */
    public void submitSchedule(final HashMap<String, Object> params, final boolean b) {
        TaskRunner.execute(new AwsCommandTask(this, params, b));
    }

    // Pads the week data to six entries and joins them without brackets or spaces.
    String serializeWeek(TemperDataInfo info) {
        // Padding changes the TemperDataInfo's own list: an empty list gets six copies of
        // "08:00_038C", and a shorter list repeats its last entry until it has six.
        List<String> weekData = info.getWeekData();
        int size = weekData.size();
        if (size == 0) {
            for (int i = 0; i < 6; i++) {
                weekData.add("08:00_038C");
            }
        } else if (size < 6) {
            for (int i = weekData.size(); i < 6; i++) {
                weekData.add(weekData.get(weekData.size() - 1));
            }
        }
        // List.toString gives "[a, b, ...]"; cutting the first and last characters drops the
        // brackets, and replaceAll drops every space, so ["07:00_040C", "09:30_036C"] ends as
        // "07:00_040C,09:30_036C,09:30_036C,09:30_036C,09:30_036C,09:30_036C".
        String str = info.getWeekData().toString();
        String substring = str.substring(1, str.length() - 1);
        return substring.replaceAll(" ", "");
    }

    private void setupWeekNames(String[] weekNames) {

    }

    /**
     * Sorts in place using the order defined by TimeStringComparator.
     */
    private static void sortItems(List<String> items) {
        Collections.sort(items, new TimeStringComparator());
    }

    /**
     * Flips the day's flag and shows orange for selected, gray for not; the Save button is updated
     * by onClick after this returns.
     */
    private void toggleDay(int index, TextView selectView) {
        if (dayChecked[index]) {
            selectView.setBackgroundResource(R.drawable.gray_bg_rectangle);
            dayChecked[index] = false;
        } else {
            selectView.setBackgroundResource(R.drawable.orange_bg_rectangle);
            dayChecked[index] = true;
        }
    }
}
