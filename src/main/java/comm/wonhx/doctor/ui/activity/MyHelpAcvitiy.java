/*
 * Shows the help page by loading the bundled asset bangzhu.html into a WebView, with the inherited
 * setBack making the top-left image a back button.
 */
package comm.wonhx.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import comm.wonhx.doctor.R;
import comm.wonhx.doctor.ui.activity.base.BaseAc;

public class MyHelpAcvitiy extends BaseAc implements View.OnClickListener{
	

	EditText inpuText;
	ImageView iv_bar_left11;
	String nameString;
	TextView tvTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		iv_bar_left11 = (ImageView) findViewById(R.id.iv_bar_left11);
		setBack(R.id.iv_bar_left11);
		
		String url = "file:///android_asset/bangzhu.html"; 
		WebView webView = (WebView)findViewById(R.id.web_view_bangzhu);
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
	
		default:
			break;
	}

}
}
