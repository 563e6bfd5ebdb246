/*
 * Shows a title-less screen with one button that opens ConsultDetailsActivity for the request id
 * received under "DT_RowId", then closes itself. The id is read in onCreate before initView, so
 * the click listener can pass it on.
 */
package comm.wonhx.doctor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import comm.wonhx.doctor.R;

public class AnswerDialogVideoActivity extends Activity {

	private Button btn_phone_answer_item;

	private String req_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_answer);
		// getExtras() is used directly, so this screen has to be started with extras present.
		req_id = getIntent().getExtras().getString("DT_RowId");
		initView();
	}

	private void initView() {
		btn_phone_answer_item = (Button) findViewById(R.id.btn_phone_answer_item);
		btn_phone_answer_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AnswerDialogVideoActivity.this, ConsultDetailsActivity.class);
				Bundle bundle = new Bundle();
				// Appending "" turns a null id into the text "null" rather than a null extra.
				bundle.putString("DT_RowId", req_id + "");
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing here means going back from the details screen skips this screen.
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
