/*
 * Shows energy statistics for the RobotInfo passed in the launching intent: a line chart of usage
 * per date, plus today's and total saved money. The money figures come from saved watt-hours and a
 * power price read from AwsStatusManager. Tapping the set-price text opens SetPowerPriceActivity
 * with request 8117. A returned price is saved back to AwsStatusManager and redisplayed with
 * recomputed savings.
 */
package com.soltavan.roundball.activity.socket;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;

import app.util.AwsStatusManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PowerStatisticActivity extends BaseActivity implements View.OnClickListener {
    private LineChartView chartView;
    /**
     * Parsed price, 0.0 until setPowerPrice parses one.
     */
    private double powerPrice = 0.0d;
    private RobotInfo robotInfo;
    private TextView setPriceText;
    private TextView totalSaveMoneyText;
    private int totalSaveWh;
    private TextView localPriceText;
    private TextView todaySaveMoneyText;
    private int todaySaveWh;

    /**
     * Expects a JSON array of objects, each giving a chart label from "date" and a value from
     * "use_W_h". Underscores in the date become dots, e.g. "03_15" becomes "03.15". optString and
     * optInt give "" and 0 for absent keys. On a JSONException the entries read before it are kept
     * and still charted.
     */
    private void loadChartData(String str) {
        List<String> arrayList = new ArrayList<>();
        List<Integer> arrayList2 = new ArrayList<>();
        try {
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                String optString = jSONObject.optString("date");
                int optInt = jSONObject.optInt("use_W_h");
                jSONObject.optInt("save_W_h");
                arrayList.add(optString.replace("_", "."));
                arrayList2.add(Integer.valueOf(optInt));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.chartView.setChartData(arrayList, arrayList2);
    }

    private void setPowerPrice(String str) {
        // A non-numeric string makes Double.valueOf throw NumberFormatException before the text is
        // updated.
        this.powerPrice = Double.valueOf(str).doubleValue();
        this.localPriceText.setText(String.format(getString(R.string.format_local_price), str));
    }

    private void initTitleBar() {
        this.titleView.setLeftImageBtn(R.drawable.img_title_back_2, new PowerStatisticClickListener(this));
        this.titleView.setTitle(getResources().getString(R.string.power_statistic));
    }

    private void updateSaveMoney() {
        // Multiplies watt-hours by price, floors, then divides by 1000, so the amount is
        // truncated, not rounded, to three decimals; e.g. 1234 Wh at 0.55 gives floor(678.7) =
        // 678, shown as 0.678.
        double floor = Math.floor(this.todaySaveWh * this.powerPrice) / 1000.0d;
        double floor2 = Math.floor(this.totalSaveWh * this.powerPrice) / 1000.0d;
        this.todaySaveMoneyText.setText(String.format(getString(R.string.save_money), Double.valueOf(floor)));
        this.totalSaveMoneyText.setText(String.format(getString(R.string.save_money), Double.valueOf(floor2)));
    }

    @Override // com.soltavan.roundball.activity.BaseActivity
    protected void initViews() {
        this.chartView = (LineChartView) findViewById(R.id.chartView);
        this.setPriceText = (TextView) findViewById(R.id.set_local_power_price);
        this.localPriceText = (TextView) findViewById(R.id.local_power_price);
        this.totalSaveMoneyText = (TextView) findViewById(R.id.total_save_money);
        this.todaySaveMoneyText = (TextView) findViewById(R.id.today_save_money);
    }

    @Override // com.soltavan.roundball.activity.BaseActivity
    protected void setupContent() {
        initTitleBar();
        this.robotInfo = (RobotInfo) getIntent().getParcelableExtra("intent_bean");
        RobotStatus robotStatus = this.robotInfo.getmRobotStatus();
        int total_save_W_h = robotStatus.getTotal_save_W_h();
        int today_save_W_h = robotStatus.getToday_save_W_h();
        String energy_info = robotStatus.getEnergy_info();
        // The saved watt-hours and the price must be set before updateSaveMoney, which reads those
        // fields.
        loadChartData(energy_info);
        this.todaySaveWh = today_save_W_h;
        this.totalSaveWh = total_save_W_h;
        setPowerPrice(AwsStatusManager.getInstance().getPowerPrice());
        updateSaveMoney();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Only the request started by onClick (8117) with result code 8118 is handled.
        if (i != 8117 || i2 != 8118) {
            return;
        }
        String stringExtra = intent.getStringExtra("power_price");
        // A missing or empty price is ignored, leaving the stored and shown price unchanged.
        if (stringExtra == null || TextUtils.isEmpty(stringExtra)) {
            return;
        }
        // Stored in AwsStatusManager, the same source setupContent reads the price from.
        AwsStatusManager.getInstance().setPowerPrice(stringExtra);
        setPowerPrice(stringExtra);
        updateSaveMoney();
    }

    @Override // com.soltavan.roundball.activity.BaseActivity
    protected void bindListeners() {
        this.setPriceText.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == R.id.set_local_power_price) {
            startActivityForResult(new Intent(this, SetPowerPriceActivity.class), 8117);
        }
    }

    @Override // com.soltavan.roundball.activity.BaseActivity
    public void onXmppConnected() {
    }

    @Override // com.soltavan.roundball.activity.BaseActivity
    public void onXmppDisconnected() {
    }

    @Override // com.soltavan.roundball.activity.BaseActivity
    protected int getLayoutId() {
        return R.layout.activity_power_statistic;
    }
}
