/*
 * Lets the user set a lamp color as four channel levels (white, red, green and blue), starting
 * from the levels passed in the "colors" extra. The picker view, the value slider and this
 * activity all share one ColorController. applyColors pushes currentColors into the controller and
 * the lamp preview, and onColorChanged writes touch changes back into currentColors. The four
 * channel buttons share one click listener, and the title bar's confirm action goes to
 * DeviceBespokeColorConfirmListener.
 */
package com.soltavan.roundball.activity.robot;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.view.LampView;
import com.soltavan.roundball.view.color.ColorController;
import com.soltavan.roundball.view.color.ColorPickerView;
import com.soltavan.roundball.view.color.ValueView;

public class DeviceBespokeColorActivity extends BaseActivity implements
        View.OnClickListener, ColorController.ColorChangeListener {

    private ImageView whiteView, blueView, greenView, redView;

    /**
     * The chosen channel button, which is shown disabled; null when the color is a blend that
     * matches no single channel.
     */
    ImageView selectedView;
    ColorController colorController;
    private ColorPickerView colorPickerView;
    private ValueView valueView;
    private LampView lampView;
    /**
     * Full-brightness ARGB colors for white, red, green and blue, in the same index order as
     * currentColors.
     */
    int[] presetColors = new int[]{0xFFFFFFFF, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
    /**
     * Channel levels from 0 to 255. setupContent replaces this array with the one from the extras,
     * which must hold at least four entries.
     */
    int[] currentColors = new int[4];//w r g b

    public DeviceBespokeColorActivity() {
        // Created at construction so initViews can bind the picker and value views to it before
        // any color is set.
        colorController = new ColorController();
    }

    @Override
    protected void initViews() {
        lampView = (LampView) findViewById(R.id.lamp_view_lamp);
        whiteView = (ImageView) findViewById(R.id.lamp_view_w);
        // White starts as the selected channel, and applyColors then moves the selection to match
        // the incoming levels.
        selectedView = whiteView;
        redView = (ImageView) findViewById(R.id.lamp_view_r);
        greenView = (ImageView) findViewById(R.id.lamp_view_g);
        blueView = (ImageView) findViewById(R.id.lamp_view_b);

        colorPickerView = (ColorPickerView) findViewById(R.id.lamp_colorPickerView);
        valueView = (ValueView) findViewById(R.id.lamp_valueView);

        colorPickerView.bindController(colorController);
        valueView.bindController(colorController);

        // Registered after both views are bound, so changes made in either view reach
        // onColorChanged.
        colorController.setListener(this);
    }

    @Override
    protected void setupContent() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            closeActivity();
            return;
        } else {
            Bundle extras = getIntent().getExtras();
            // This array object is the one that onColorChanged later changes in place.
            currentColors = extras.getIntArray("colors");
        }
        titleView.setBgColor(R.color.colorPrimaryTrans, true);
        titleView.setLineColor(0x19E8E8E8);
        titleView.setBackBtnImg(R.drawable.img_title_back2);
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.bespoke_color);
        titleView.setTitleColor(R.color.white);
        titleView.setActionBtn(getString(R.string.ok), new DeviceBespokeColorConfirmListener(this), getResources().getColor(R.color.white));
        // Runs after the views exist and the array is loaded, because applyColors reads both.
        applyColors();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Built during construction with this activity; bindListeners attaches it to all four channel
     * buttons.
     */
    private View.OnClickListener clickListener = new DeviceBespokeColorLampClickListener(this);

    @Override
    protected void bindListeners() {
        whiteView.setOnClickListener(clickListener);
        redView.setOnClickListener(clickListener);
        greenView.setOnClickListener(clickListener);
        blueView.setOnClickListener(clickListener);
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {
    }

    /**
     * 根据当前颜色值选择通道并刷新灯的颜色
     */
    public void applyColors() {
        // If r, g and b are all zero, or all equal to w as the white channel stores them, white is
        // selected with level w. If exactly one of r, g, b is nonzero, that channel is selected.
        // Any other mix shows a blended color with no channel selected. For example, {0, 0, 128,
        // 0} selects green at 128/255, about 0.5.
        if (currentColors[1] == currentColors[2] && currentColors[2] == currentColors[3]
                && (0 == currentColors[1] || currentColors[0] == currentColors[1])) {
            selectChannel(whiteView, presetColors[0], currentColors[0]);
        } else if (0 == currentColors[2] && 0 == currentColors[3]) {
            selectChannel(redView, presetColors[1], currentColors[1]);
        } else if (0 == currentColors[1] && 0 == currentColors[3]) {
            selectChannel(greenView, presetColors[2], currentColors[2]);
        } else if (0 == currentColors[1] && 0 == currentColors[2]) {
            selectChannel(blueView, presetColors[3], currentColors[3]);
        } else {
            // Only r, g and b form the blend; the white level plays no part in it.
            int color = Color.argb(0xFF, currentColors[1], currentColors[2], currentColors[3]);
            colorController.setColor(color, this);
            lampView.setColor(color);
            // Re-enables the previously chosen button, because no single channel matches a blend.
            if (selectedView != null) selectedView.setEnabled(true);
            selectedView = null;
        }
    }

    /**
     * Makes view the only disabled channel button, sets the controller to that channel's full
     * color, then scales it by value. For example, value 128 gives 128/255f, about 0.502, and the
     * lamp takes the controller's scaled color, not the raw preset.
     */
    private void selectChannel(ImageView view, int color, int value) {
        if (selectedView != null) selectedView.setEnabled(true);
        selectedView = view;
        selectedView.setEnabled(false);
        colorController.setColor(color, this);
        colorController.setValue(value / 255f, this, -1);
        lampView.setColor(colorController.getColor());
    }

    @Override
    public void onColorChanged(ColorController controller, int flag, int color) {
        // The lamp always follows the controller; currentColors is rewritten only for touch
        // changes, which arrive as flag 1.
        lampView.setColor(controller.getColor());
        if (1 == flag) {//触摸选色
            if (1 == color && selectedView == whiteView) {//白色通道
                // The slider value is scaled to 0..255 with truncation: 0.5 gives (int) 127.5 =
                // 127, so all four entries become 127, the all-equal form that applyColors reads
                // as white.
                currentColors[0] = (int) (controller.getValue() * 255);
                currentColors[1] = currentColors[2] = currentColors[3] = currentColors[0];
            } else {//彩色通道
                // A color of 0 clears the selection and re-enables the previously chosen button.
                if (0 == color) {
                    if (selectedView != null) selectedView.setEnabled(true);
                    selectedView = null;
                }
                // Splits the controller's color into red, green and blue bytes and zeroes white;
                // for example, 0xFF8040C0 gives {0, 128, 64, 192}.
                int c = controller.getColor();
                currentColors[0] = 0;
                currentColors[1] = Color.red(c);
                currentColors[2] = Color.green(c);
                currentColors[3] = Color.blue(c);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_device_bespoke_color;
    }
}
