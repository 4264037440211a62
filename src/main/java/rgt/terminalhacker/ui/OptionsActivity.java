/*
 * Options screen that lets the player toggle sound and adjust the game's font size. Each sound
 * toggle is saved at once. The font size lives in the fontSize field, where the stepper views and
 * the reset view change it. It is written to RatingHelper and saved in onPause. Holding a stepper
 * repeats the change on a timer until the finger lifts.
 */
package rgt.terminalhacker.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import rgt.terminalhacker.R;
import rgt.terminalhacker.helpers.RatingHelper;
import rgt.terminalhacker.helpers.SoundHelper;

public class OptionsActivity extends Activity {

	private SoundHelper soundHelper;
	private RatingHelper ratingHelper;

	private TextView sizeState;
	private TextView soundStateView;
	private TextView decrement;
	private TextView increment;

	/**
	 * Font size in pixels as shown on the stepper. A value of 0 means unset: ItemView renders it
	 * as 200 px and this screen shows it as "?".
	 */
	private float fontSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options);

		// Order matters here. updateFontSize touches increment and decrement, which are only
		// looked up in addListeners, so calling it earlier would hit null fields.
		initComponents();
		initSoundView();
		addListeners();
		updateFontSize();
	}

	@Override
	protected void onResume() {
		super.onResume();
		soundHelper.playPowerOn();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The edited size is only stored here, so leaving the screen in any way persists it, while
		// the sound setting is saved separately on each toggle.
		ratingHelper.setFontSize(fontSize);
		RatingHelper.getInstance(this).save();
		overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
	}

	private void initComponents() {
		fontSize = RatingHelper.getInstance(this).getFontSize();
		soundHelper = SoundHelper.getInstance(this);
		ratingHelper = RatingHelper.getInstance(this);
		soundStateView = (TextView) findViewById(R.id.soundStateView);
		sizeState = (TextView) findViewById(R.id.sizeStateView);
	}

	private void updateFontSize() {
		String value;
		// Zero hides both steppers, so after a reset the size cannot be stepped again from this
		// screen.
		if (fontSize == 0) {
			value = "?";
			increment.setVisibility(View.INVISIBLE);
			decrement.setVisibility(View.INVISIBLE);
		} else {
			// Rounded for display because fontSize is a float, e.g. 14.0 shows as 14.
			value = String.valueOf(Math.round(fontSize));
			increment.setVisibility(View.VISIBLE);
			decrement.setVisibility(View.VISIBLE);
		}
		sizeState.setText(value);
	}

	private void addListeners() {
		TextView back = (TextView) findViewById(R.id.backView);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		decrement = (TextView) findViewById(R.id.decrementSizeView);
		decrement.setOnTouchListener(new FontListener(-1));

		increment = (TextView) findViewById(R.id.incrementSizeView);
		increment.setOnTouchListener(new FontListener(+1));

		TextView reset = (TextView) findViewById(R.id.resetView);
		reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				soundHelper.playPassGood();
				// Returns the size to the unset value 0 rather than to a number.
				fontSize = 0;
				updateFontSize();
			}
		});
	}

	private void initSoundView() {
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the flag, plays the feedback sound and persists right away, then refreshes
				// the label to match.
				soundHelper.setEnabled(!soundHelper.isEnabled());
				soundHelper.playPassBad();
				soundHelper.save();
				updateSoundView();
			}
		};
		soundStateView.setOnClickListener(onClickListener);
		updateSoundView();
	}

	private void updateSoundView() {
		CharSequence sequence;
		if (soundHelper.isEnabled()) {
			sequence = getResources().getText(R.string.on);
		} else {
			sequence = getResources().getText(R.string.off);
		}
		soundStateView.setText(" " + sequence + " ");
	}

	// Changes the font size repeatedly while the view is held down
	private class FontListener implements OnTouchListener {

		private int increase;
		private Timer timer;
		private TimerTask timerTask;

		public FontListener(int increase) {
			super();
			this.increase = increase;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean result = false;
			// A press starts a timer that fires at once and then every 200 ms. Returning true
			// keeps this listener receiving the matching up or cancel event.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				timerTask = new TimerTask() {

					@Override
					public void run() {
						// The tick runs on the timer thread, so the field and views are changed on
						// the UI thread instead.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Keeps the size within 1 to 1000. Decreasing from 2 gives 1, then
								// 1 < 2 stops. Increasing from 999 gives 1000, then 1000 > 999
								// stops. The cancel call is the enclosing TimerTask's and ends
								// further ticks.
								if (increase < 0 && fontSize < 2 || increase > 0 && fontSize > 999) {
									cancel();
									return;
								}
								soundHelper.playTyping();
								fontSize += increase;
								updateFontSize();
							}
						});
					}
				};
				timer = new Timer();
				timer.schedule(timerTask, 0, 200);
				result = true;
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				// Cancelling both the task and the timer ends the repeat and the timer's thread.
				timerTask.cancel();
				timer.cancel();
				result = true;
			}
			return result;
		}
	}
}
