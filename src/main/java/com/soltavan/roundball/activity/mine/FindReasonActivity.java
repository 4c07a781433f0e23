/*
 * Explains the cause of an error notification that arrives as the Parcelable "intent_bean" extra.
 * setupContent reads the message's content type, maps it through ReasonType.fromType, and fills up
 * to three sections from that type: causes, solutions and a note. ReasonType holds string resource
 * ids. Both lists use the inner ReasonAdapter, which reads the activity's pointSuffix to number
 * the rows, so pointSuffix must be loaded before either adapter is attached.
 */
package com.soltavan.roundball.activity.mine;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.adapter.BaseListAdapter;
import app.protocol.ReasonType;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.NotifyMessage;

import java.util.ArrayList;
import java.util.List;

public class FindReasonActivity extends BaseActivity {

	private ListView reasonListView;
	private ListView solveListView;
	private TextView noteText;
	private TextView errorText;
	private TextView hintText;
	private View reasonView;
	private View bottomListView;
	private View noteView;
	private NotifyMessage notifyMessage;
	/**
	 * Separator placed after the row number in ReasonAdapter; it is loaded in setupContent before
	 * any adapter is attached.
	 */
	private String pointSuffix;
	private ReasonType reasonType;

	@Override
	protected void initViews() {
		errorText = (TextView) findViewById(R.id.reason_txt_error);
		hintText = (TextView) findViewById(R.id.reason_txt_hint1);
		
		reasonView = findViewById(R.id.reason_view_reason);
		bottomListView = findViewById(R.id.reason_view_solve);
		noteView = findViewById(R.id.reason_view_note);
		
		reasonListView = (ListView) findViewById(R.id.reason_lv_reason);
		solveListView = (ListView) findViewById(R.id.reason_lv_solve);
		noteText = (TextView) findViewById(R.id.reason_txt_note);
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.a_find_reason;
	}

	@Override
	protected void setupContent() {
		// With no extras there is no message to explain, so the screen is closed. reasonType still
		// gets the type-0 entry so the field is not left null.
		if (getIntent() == null || getIntent().getExtras() == null) {
			closeActivity();
			reasonType = ReasonType.fromType(0);
			return;
		}
		notifyMessage = getIntent().getExtras().getParcelable("intent_bean");
		// The notification's content type picks the ReasonType that supplies every resource id
		// used below.
		reasonType = ReasonType.fromType(notifyMessage.getContentType());
		pointSuffix = getString(R.string.reason_point);
		
		titleView.setBackBtn(R.string.back);
		titleView.setTitle(R.string.title_reason);
		
		errorText.setText(notifyMessage.getText());
		// REASON_5 gets its own hint line; every other type shares reason_hint11.
		hintText.setText(reasonType == ReasonType.REASON_5 ? R.string.reason_hint12 : R.string.reason_hint11);
		
		// Each section is made visible only when its ReasonType entry supplies data. Otherwise the
		// view keeps the visibility the layout gives it.
		if (reasonType.reasonIds != null) {
			reasonView.setVisibility(View.VISIBLE);
			// The resource-id array is boxed into a List<Integer> because BaseListAdapter takes a
			// list.
			List<Integer> reasonList = new ArrayList<>();
			for(int i = 0; i < reasonType.reasonIds.length; i ++) {
				reasonList.add(reasonType.reasonIds[i]);
			}
			reasonListView.setAdapter(new ReasonAdapter(thisActivity, reasonList, R.layout.item_reason));
		}
		if (reasonType.solveIds != null) {
			bottomListView.setVisibility(View.VISIBLE);
			List<Integer> solveList = new ArrayList<>();
			for(int i = 0; i < reasonType.solveIds.length; i ++) {
				solveList.add(reasonType.solveIds[i]);
			}
			solveListView.setAdapter(new ReasonAdapter(thisActivity, solveList, R.layout.item_reason));
		}
		// A noteId of 0 means this type has no note, so the note view is left untouched.
		if (reasonType.noteId != 0) {
			noteView.setVisibility(View.VISIBLE);
			noteText.setText(getString(reasonType.noteId));
		}
	}

	private class ReasonAdapter extends BaseListAdapter<Integer> {

		public ReasonAdapter(Context context, List<Integer> list, int layout) {
			super(context, list, layout);
		}

		@Override
		public void bindView(int position, View view, Integer bean) {
			// Rows are numbered only when there is more than one. For example, the first of three
			// rows reads "1" + pointSuffix + text, while a single row shows its text alone.
			if (getCount() > 1) {
				setText(view, R.id.reason_txt_item, String.valueOf(position + 1) + pointSuffix + getString(bean.intValue()));
			} else {
				setText(view, R.id.reason_txt_item, getString(bean.intValue()));
			}
		}

	}

	@Override
	public void onXmppConnected() {
	}

	@Override
	public void onXmppDisconnected() {
	}

}
