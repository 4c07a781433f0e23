/*
 * Displays a static layout for one XmlPage integration, chosen by ordinal in the "intent_type"
 * extra. getLayoutId both picks the layout and sets xmlPage, which initViews then reads for the
 * title.
 */
package com.soltavan.roundball.activity.mine;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;

/**
 * 平台对接
 */
public class XmlActivity extends BaseActivity {

	private XmlPage xmlPage;

	@Override
	protected void initViews() {
		titleView.setBackBtn(R.string.cancel);
		// The title is set only if getLayoutId has already set xmlPage; with no extras, xmlPage
		// stays null and no title is set.
		if (xmlPage != null) {
			titleView.setTitle(xmlPage.titleRes);
		}
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected int getLayoutId() {
		// With no extras, a default layout is used and xmlPage stays null.
		if (getIntent() == null || getIntent().getExtras() == null) {
			return R.layout.a_aaa;
		}
		// Ordinal 0 selects ALEXA and 1 selects GOOGLE_HOME; any other value throws
		// ArrayIndexOutOfBoundsException.
		xmlPage = XmlPage.values()[getIntent().getExtras().getInt("intent_type")];
		return xmlPage.layoutRes;
	}

	@Override
	protected void setupContent() {
	}

	@Override
	public void onXmppConnected() {

	}

	@Override
	public void onXmppDisconnected() {

	}

	/**
	 * Pairs each integration's title with the layout that describes it.
	 */
	public enum XmlPage {

		ALEXA(R.string.three_alexa, R.layout.a_xml_alexa),
		GOOGLE_HOME(R.string.three_google_home, R.layout.a_xml_google_home);

		public int titleRes;
		public int layoutRes;

		XmlPage(int titleRes, int layoutRes) {
			this.titleRes = titleRes;
			this.layoutRes = layoutRes;
		}

	}

}
