/*
 * List adapter that fills one row per DisplayNotifyMsg for NewFamilyActivity with an avatar,
 * formatted name, hint line, time, and refuse and agree buttons. Each bind attaches new click
 * listeners that hold this adapter and the row's message; through this adapter they reach the
 * activity's XMPP connection, handler and searchKeyword, and their results come back to the
 * activity's handler.
 */
package com.soltavan.roundball.activity.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.DisplayNotifyMsg;

import app.ui.adapter.BaseListAdapter;
import app.common.core.util.BitmapUtils;
import app.core.base.util.RobotUtil;

import java.util.List;

class NewFamilyAdapter extends BaseListAdapter<DisplayNotifyMsg> {
    /**
     * Owning activity; the row click listeners reach the connection, handler and searchKeyword
     * through this field.
     */
    final NewFamilyActivity activity;
    
    NewFamilyAdapter(NewFamilyActivity activity, Context a, List<DisplayNotifyMsg> bookList, int layoutId) {
        super(a, bookList, layoutId);
        this.activity = activity;
    }

    @Override
	public void bindView(int position, View v, DisplayNotifyMsg bean) {
		ImageView photo = (ImageView) findView(v, R.id.newFamily_head);
		TextView name = (TextView) findView(v, R.id.newFamily_name);
		final TextView phone = (TextView) findView(v, R.id.newFamily_phone);
		TextView time = (TextView) findView(v, R.id.newFamily_time);
		
		// Rows without avatar data get the default person image.
		if (bean.getmAvatar() != null) {
		    Bitmap bitmap = BitmapUtils.decode(bean.getmAvatar());
			photo.setImageBitmap(BitmapUtils.toAvatar(bitmap));
			// Releases the decoded bitmap once toAvatar's result has been set on the view.
			bitmap.recycle();
		} else {
			photo.setImageResource(R.drawable.img_def_person);
		}
		//添加的好友可能是名字，可能是手机，因此需要进行不同的处理
		if(bean.getmName() != null) {
		    // Both branches format with RobotUtil.formatLabel; the JID is used only when the name
		    // is null.
		    phone.setText(activity.getString(R.string.newFamily_add_hint, RobotUtil.formatLabel(bean.getmName())));
		} else {
	        phone.setText(activity.getString(R.string.newFamily_add_hint, RobotUtil.formatLabel(bean.getmJid())));
		}
		name.setText(RobotUtil.formatName(bean.getmJid()));
		// A null time leaves the time view's text as it already was.
		if(bean.getmTime() != null) {
		    time.setText(bean.getmTime());
		}
		
		// Listeners are built on every bind, so each button acts on the message bound to that row.
		setOnClick(v, R.id.newFamily_refuse, new NewFamilyRefuseClickListener(this, bean));
		setOnClick(v, R.id.newFamily_agree, new NewFamilyAgreeClickListener(this, bean));
	}
}
