/*
 * Lets the user change one stored time point of a weekly schedule, picked from the intent by
 * groupPosition (index into dataList) and childPosition (entry in that day's list), on the add
 * screen's layout. setupContent reads the list, builds the hour, minute and temperature wheels,
 * and only then calls parseTimePoint, which needs those wheels to move them to the stored entry
 * and fill selectedHour, selectedMinute and selectedTemp. updateTimePoint writes a new entry over
 * the old one, then re-sorts and pads the day. serializeWeek turns a day into the comma-joined
 * string passed on through submitSchedule.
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

public class TctEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Offset between the temperature-wheel index and the stored value: wheel index 0 stands for
     * 10, which is also the first item's source, 10/2 = 5.0.
     */
    private static final int DEFAULT_VALUE = 10;
    private RelativeLayout numberRow;
    private View divider1;
    private View divider2;
    private LinearLayout headerLayout;
    private String[] weekNames;
    private List<String> itemList;
    String thingName;
    ArrayList<TemperDataInfo> dataList;
    private LinearLayout timeLayout;
    private LinearLayout numberLayout;
    WheelView hourWheel;
    WheelView minuteWheel;
    private WheelView leftWheel;
    private WheelView rightWheel;
    private int wheelIndex;

    WheelView tempWheel;
    private WheelView tempLeftWheel;
    private WheelView tempRightWheel;
    /**
     * Index into dataList of the day being edited; childPosition is the entry within that day's
     * list, and both fall back to 0 when the intent lacks them.
     */
    int groupPosition;
    private int childPosition;

    TitleView titleView5;
    TextView titleText;
    TextView subtitleText;
    private RelativeLayout timeRow;
    /**
     * -1 means not set; parseTimePoint fills these from the stored entry, and isFormComplete looks
     * only at hour and temperature.
     */
    int selectedHour = -1;
    int selectedMinute = -1;
    int selectedTemp = -1;

    private boolean editing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tct_add;
    }

    @Override
    protected void initViews() {
        titleView5 = (TitleView) findViewById(R.id.view_title);
        titleText = findViewById(R.id.tct_add_tv1);
        timeRow = findViewById(R.id.tct_add_rl1);
        divider1 = findViewById(R.id.tct_add_v);
        divider2 = findViewById(R.id.tct_add_v3);
        numberRow = findViewById(R.id.tct_add_rl2);
        subtitleText = findViewById(R.id.tct_add_tv2);
        timeLayout = findViewById(R.id.tct_add_time);
        numberLayout = findViewById(R.id.tct_add_number);
        headerLayout = findViewById(R.id.tct_add_ll1);
    }

    private void initTitle() {
        titleView5.setTitle(R.string.tct_edit);
        titleView5.setLeftBtn(R.drawable.img_title_back, new CloseClickListener(this));
        titleView5.setRightBtn(getResources().getString(R.string.save), new SaveClickListener(this), getResources().getColor(R.color.thermostat_gray));
        titleView5.setRightBtnEnable(false);
    }

    private ArrayList<String> hourItems = new ArrayList<>();
    private ArrayList<String> minuteItems = new ArrayList<>();
    private ArrayList<String> leftItems = new ArrayList<>();
    private ArrayList<String> tempItems = new ArrayList<>();
    private ArrayList<String> blankItems = new ArrayList<>();
    int[] minuteValues = {0, 10, 20, 30, 40, 50};

    private void initTimeWheels() {
        hourWheel = findViewById(R.id.bespoke_wheel_HH);
        minuteWheel = findViewById(R.id.bespoke_wheel_mm);
        leftWheel = findViewById(R.id.bespoke_wheel_left);
        rightWheel = findViewById(R.id.bespoke_wheel_right);

        for (int i = 0; i < 24; i++) {
            hourItems.add(String.valueOf(i));
        }
        for (int i = 0; i < minuteValues.length; i++) {
            minuteItems.add(String.valueOf(minuteValues[i]));
        }
        leftItems.add("");
        hourWheel.setAdapter(new ArrayWheelAdapter(hourItems));
        minuteWheel.setAdapter(new ArrayWheelAdapter(minuteItems));
        leftWheel.setAdapter(new ArrayWheelAdapter(leftItems));
        rightWheel.setAdapter(new ArrayWheelAdapter(leftItems));

        hourWheel.setTextSize(20);
        minuteWheel.setTextSize(20);
        leftWheel.setTextSize(20);
        rightWheel.setTextSize(20);

        hourWheel.setCyclic(true);
        minuteWheel.setCyclic(true);

        hourWheel.setCurrentItem(0);
        minuteWheel.setCurrentItem(0);

        hourWheel.setOnItemSelectedListener(new HourMinuteWheelListener(this));
        minuteWheel.setOnItemSelectedListener(new WheelTimeListener(this));
    }

    @Override
    protected void setupContent() {
        // The add screen's layout is reused here, so its tct_add_ll1 block is hidden.
        headerLayout.setVisibility(View.GONE);
        dataList = getIntent().getParcelableArrayListExtra("data_size");
        // Returning right after finish() keeps the later lines from indexing an empty list.
        if (dataList.size() == 0) {
            finish();
            return;
        }
        thingName = getIntent().getStringExtra("thing_name");
        groupPosition = getIntent().getIntExtra("groupPosition", 0);
        childPosition = getIntent().getIntExtra("childPosition", 0);
        // This is the entry being edited, such as "08:00_038C"; parseTimePoint reads it at the end
        // of setup, after both wheel builders have run.
        String timepoints = dataList.get(groupPosition).getWeekData().get(childPosition);
        Logger.d("传递结果：", timepoints);

        initTitle();

        initTimeWheels();
        initTempWheel();
        parseTimePoint(timepoints);
    }

    @Override
    public void onClick(View v) {
        // Each row tap toggles its own panel and hides the other; the Save button's state is not
        // changed here.
        switch (v.getId()) {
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

    }

    final boolean isFormComplete() {
        // There is no day choice on this screen, so only hour and temperature are checked; a
        // stored entry whose temperature lies within 10 to 180 sets both during parseTimePoint.
        return !(selectedHour == -1 || selectedTemp == -1);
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
    }

    final boolean isValid() {
        return true;
    }

    /**
     * Replaces the entry at childPosition in the given day, so hour 6, minute 50 and temperature
     * 41 give "06:50_041C". Sorting follows, so the edited entry may end up at another index, and
     * a list shorter than six is padded with its last sorted entry.
     */
    final boolean updateTimePoint(int dayIndex) {
        TemperDataInfo info = dataList.get(dayIndex);
        String h = String.format("%02d", selectedHour);
        String m = String.format("%02d", selectedMinute);
        String t = String.format("%03d", selectedTemp);
        String entry = h + ":" + m + "_" + t + "C";
        info.getWeekData().set(childPosition, entry);
        sortItems(info.getWeekData());
        int count = info.getWeekData().size();
        if (count < 6) {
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

        // Index k shows (k + 10)/2, so a stored value v sits at index v - 10.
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

        tempWheel.setOnItemSelectedListener(new SingleWheelListener(this));
    }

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
                .setPositiveButton(getResources().getString(R.string.ok), new DismissDialogListener(this))
                .create()
                .show();
    }

    // Accessor used by the submit task to serialize a day's time points.
    static String access$4100(TctEditActivity activity, TemperDataInfo info) {
        return activity.serializeWeek(info);
    }

    /**
     * The submit work runs through TaskRunner in AwsCtrlRequestCallback.
     */
    public void submitSchedule(final HashMap<String, Object> params, final boolean b) {
        TaskRunner.execute(new AwsCtrlRequestCallback(this, params, b));
    }

    // Pads the week data to six entries and joins them without brackets or spaces.
    String serializeWeek(TemperDataInfo info) {
        // Pads in place: an empty list gets six "08:00_038C", and a shorter list repeats its last
        // entry, so the caller's TemperDataInfo keeps the padding.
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
        // Dropping the brackets of List.toString and every space turns [a, b] into "a,b".
        String str = info.getWeekData().toString();
        String substring = str.substring(1, str.length() - 1);
        return substring.replaceAll(" ", "");
    }

    /**
     * Sorts in place using the order defined by TimeStringComparator3.
     */
    private static void sortItems(List<String> items) {
        Collections.sort(items, new TimeStringComparator3());
    }

    // Parses an entry like "HH:mm_tttC" and moves the wheels to it.
    private void parseTimePoint(String time) {
        // "08:00_038C" splits on '_' into "08:00" and "038C"; any other number of parts leaves the
        // wheels and selections untouched.
        String[] split = time.split("_");
        if (split.length == 2) {
            String[] tt;
            try {
                tt = split[0].trim().split(":");
                if (tt.length == 2) {
                    // A one-digit hour such as "8:00" is shown as "08:00"; the rest of the time is
                    // shown as stored.
                    if (tt[0].trim().length() == 1) {
                        titleText.setText("0" + split[0].trim());
                    } else {
                        titleText.setText(split[0].trim());
                    }

                }

                String[] mm = split[0].trim().split(":");

                // The hour is used directly as the wheel index, since item i shows i, and
                // selectedHour is then read back from the wheel.
                hourWheel.setCurrentItem(Integer.valueOf(mm[0]));
                selectedHour = hourWheel.getCurrentItem();

                // Finds the stored minute's index in minuteValues; a minute not in the list, such
                // as 15, leaves m at 0, so the wheel selects 0.
                int m = 0;
                for (int i = 0; i < minuteValues.length; i++) {
                    if (Integer.valueOf(mm[1]) == minuteValues[i]) {
                        m = i;
                    }
                }
                minuteWheel.setCurrentItem(m);

                if (minuteWheel.getCurrentItem() < minuteValues.length) {
                    selectedMinute = minuteValues[minuteWheel.getCurrentItem()];
                }

                String temp = split[1].trim();
                if (temp != null && temp.length() > 1) {
                    // Drops the trailing unit letter and reads the rest as twice the shown value:
                    // "038C" gives 38, shown as 19.0, at wheel index ceil(38 - 10) = 28, so
                    // selectedTemp = 28 + 10 = 38 again. Values outside 10 to 180 leave the text,
                    // the wheel and selectedTemp as they were.
                    Double aDouble = Double.valueOf(temp.substring(0, temp.length() - 1));
                    String s = aDouble / 2d + "";
                    if (aDouble <= 180 && aDouble >= 10) {
                        subtitleText.setText(s);
                        tempWheel.setCurrentItem((int) Math.ceil(aDouble - 10));
                        selectedTemp = tempWheel.getCurrentItem() + DEFAULT_VALUE;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
