package rgt.terminalhacker.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class CursorView extends TextView {

	private Timer timer;

	public CursorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CursorView(Context context) {
		super(context);
	}

	// Blinks the cursor by toggling its visibility every 500 ms
	public void startAnimation(final Activity parentActivity) {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The visibility is read on the timer thread, but it is only set on the UI thread,
				// because views may be changed only there.
				final int visibility = getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
				parentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CursorView.this.setVisibility(visibility);
					}
				});
			}
		}, 0, 500);
	}

	// Stops the blinking when the view leaves its window, as when its activity is destroyed
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
		}
	}
}
