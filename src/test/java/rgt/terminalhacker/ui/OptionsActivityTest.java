/*
 * Opens the options screen on a stored font size of 20 and checks the size buttons, the reset
 * button and the sound switch, along with what each writes to preferences. Setup saves the size
 * and loads SoundHelper before building the activity, so the screen starts at 20 with sound ON.
 */
package rgt.terminalhacker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import rgt.terminalhacker.R;
import rgt.terminalhacker.data.Values;
import rgt.terminalhacker.helpers.RatingHelper;
import rgt.terminalhacker.helpers.SoundHelper;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

	private ActivityController<OptionsActivity> controller;
	private OptionsActivity activity;

	@Before
	public void startWithSavedSize() {
		ReflectionHelpers.setStaticField(RatingHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(SoundHelper.class, "instance", null);
		SoundHelper.getInstance(RuntimeEnvironment.getApplication()).load();
		RatingHelper ratingHelper = RatingHelper.getInstance(RuntimeEnvironment.getApplication());
		ratingHelper.setFontSize(20);
		ratingHelper.save();
		controller = Robolectric.buildActivity(OptionsActivity.class).setup();
		activity = controller.get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private SharedPreferences preferences() {
		return activity.getSharedPreferences(Values.PREFERENCE, Context.MODE_PRIVATE);
	}

	// Holds the view down until the timer has stepped the size once
	private int hold(int id) throws InterruptedException {
		String before = text(R.id.sizeStateView);
		View view = activity.findViewById(id);
		// Only the press is sent here; the release waits until the label has changed.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Polls up to 500 times, 10 ms apart, about 5 s in all. Each idle runs whatever was queued
		// on the main thread, which lets the label update. If the label never changes, the old
		// number is returned and the caller's check fails.
		for (int i = 0; i < 500 && before.equals(text(R.id.sizeStateView)); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// Returns the value shown after release; parseInt throws if the label reads "?".
		return Integer.parseInt(text(R.id.sizeStateView));
	}

	@Test
	public void holdingStepsChangeTheSizeThatPauseSaves() throws Exception {
		assertEquals("20", text(R.id.sizeStateView));
		int raised = hold(R.id.incrementSizeView);
		// Only the direction is checked, because the size may step more than once before the
		// release.
		assertTrue(raised > 20);
		assertTrue(hold(R.id.decrementSizeView) < raised);
		controller.pause();
		// Pausing writes the shown size to preferences under "size".
		assertEquals(Float.parseFloat(text(R.id.sizeStateView)), preferences().getFloat("size", 0), 0);
	}

	@Test
	public void resetShowsQuestionMarkAndHidesSteps() {
		activity.findViewById(R.id.resetView).performClick();
		assertEquals("?", text(R.id.sizeStateView));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.incrementSizeView).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.decrementSizeView).getVisibility());
	}

	@Test
	public void tappingSoundFlipsAndSavesIt() {
		assertEquals(" ON ", text(R.id.soundStateView));
		activity.findViewById(R.id.soundStateView).performClick();
		// The labels keep their padding spaces. The setting is written at once, without a pause,
		// and the default of true makes a missing key fail the check.
		assertEquals(" OFF ", text(R.id.soundStateView));
		assertFalse(preferences().getBoolean("sound", true));
	}
}
