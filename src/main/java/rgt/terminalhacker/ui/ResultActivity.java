/*
 * Shows the outcome of a hack attempt passed in through the launching Intent: a granted or locked
 * message, a fixed +1 or -1 change, and the new rating. The button view closes the screen, and a
 * slide transition is applied on pause.
 */
package rgt.terminalhacker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import rgt.terminalhacker.R;

public class ResultActivity extends Activity {

	private TextView resultView;
	private TextView ratingView;
	private TextView ratingChangeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		initComponents();
		showResult();
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
	}

	private void initComponents() {
		resultView = (TextView) findViewById(R.id.resultView);
		ratingChangeView = (TextView) findViewById(R.id.RatingChangeView);
		ratingView = (TextView) findViewById(R.id.RatingView);
		TextView buttonView = (TextView) findViewById(R.id.ButtonView);
		buttonView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showResult() {
		Intent intent = getIntent();
		// A missing result extra defaults to false and is shown as a loss.
		if (intent.getBooleanExtra("result", false)) {
			resultView.setText(getResources().getText(R.string.access_granted));
			ratingChangeView.setText("+1");
		} else {
			resultView.setText(getResources().getText(R.string.locked));
			ratingChangeView.setText("-1");
		}
		int rating = intent.getIntExtra("rating", 0);
		// A missing rating defaults to 0, which hides the rating rows and the change label. For
		// example, result true with rating 5 shows granted, +1 and 5.
		if(rating == 0){
			findViewById(R.id.ResultExtraView).setVisibility(View.INVISIBLE);
			findViewById(R.id.RatingExtraView).setVisibility(View.INVISIBLE);
			ratingChangeView.setVisibility(View.INVISIBLE);
		}else{
			ratingView.setText(String.valueOf(rating));
		}
	}

}
