/*
 * Collects free-text feedback and an e-mail address and submits them together. The TextWatcher and
 * the clear icon both pass through updateCount, which keeps the remaining-character counter, the
 * title bar's submit button and the clear icon in step with the text. Pressing submit joins both
 * fields into one string and passes it to SubmitIdeaTask on TaskRunner.
 */
package com.soltavan.roundball.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;

import app.task.TaskRunner;

public class IdeaSubmitActivity extends BaseActivity {

	EditText ideaEdit;
	private ImageView deleteImage;
	private TextView countText;
	private EditText emailEdit;

	@Override
	protected void initViews() {
		ideaEdit = (EditText) findViewById(R.id.ideaSubmit_edit);
		emailEdit = (EditText) findViewById(R.id.ideaSubmit_edit_email);
		countText = (TextView) findViewById(R.id.ideaSubmit_txt_num);
		deleteImage = (ImageView) findViewById(R.id.ideaSubmit_img_del);
	}

	@Override
	protected void bindListeners() {
		ideaEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Runs on every edit, including the programmatic clear from the delete icon, so
				// the counter and button state never go stale.
				updateCount();
			}
			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		deleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ideaEdit.setText("");
			}
		});
	}

	/**
	 * Derives all the input-dependent UI from the feedback length. For example, 15 characters
	 * shows 385 remaining, enables submit and shows the clear icon. Empty text disables submit and
	 * hides the icon.
	 */
	final void updateCount() {
		int len = ideaEdit.getText().length();
		countText.setText(String.valueOf(400 - len));
		titleView.setRightBtnEnable(len != 0);
		deleteImage.setVisibility(len == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.a_idea_submit;
	}

	@Override
	protected void setupContent() {
		titleView.setBackBtn(getString(R.string.back));
		titleView.setTitle(R.string.title_ideaSubmit);
		titleView.setRightTextBtn(getString(R.string.idea_submit), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitIdea();
			}
		});
		
		editTexts.add(ideaEdit);
		editTexts.add(emailEdit);
		
		// Sets the starting state before the user types anything, since the watcher fires only on
		// later changes.
		updateCount();
	}

	final void submitIdea() {
		String idea = ideaEdit.getText().toString();
		// Both fields go out as one string: the e-mail text, then "==", then the feedback. For
		// example, "a@b" and "hi" become "a@b==hi".
		String mail = emailEdit.getText().toString() + "==";
		mail += idea;
		TaskRunner.execute(new SubmitIdeaTask(this, thisActivity, getString(R.string.process_hand), true, mail));
	}

	@Override
	public void onXmppConnected() {
	}

	@Override
	public void onXmppDisconnected() {
	}

}
