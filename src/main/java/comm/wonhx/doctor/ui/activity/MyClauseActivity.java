package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.ui.activity.base.BaseAc;

/**
 * 服务条款：shows the page of the "url" extra (a bundled asset such as the registration agreement)
 * under the "titleName" extra.
 */
public class MyClauseActivity extends BaseAc {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_clause);
		setBack(R.id.iv_bar_left11);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
			tv_bar_title.setText(extras.getString("titleName"));
			WebView webView = (WebView) findViewById(R.id.my_web_view);
			webView.loadUrl(extras.getString("url"));
		}
	}
}
