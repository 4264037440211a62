/*
 * Builds the result screen from the same "result" and "rating" extras that GameActivity.endRound
 * sends. It checks the verdict, the rating change and the rating shown.
 */
package rgt.terminalhacker.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rgt.terminalhacker.R;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	private Activity start(boolean result, int rating) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
		intent.putExtra("result", result);
		intent.putExtra("rating", rating);
		// setup() runs the activity through resume, so the texts are set by the time it returns.
		return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void winShowsGrantedAndTheRating() {
		Activity activity = start(true, 3);
		assertEquals("ACCESS GRANTED", text(activity, R.id.resultView));
		assertEquals("+1", text(activity, R.id.RatingChangeView));
		// The rating extra is shown exactly as given, not recomputed.
		assertEquals("3", text(activity, R.id.RatingView));
	}

	@Test
	public void lossShowsLocked() {
		Activity activity = start(false, 2);
		assertEquals("TERMINAL LOCKED", text(activity, R.id.resultView));
		assertEquals("-1", text(activity, R.id.RatingChangeView));
	}

	@Test
	public void ratingZeroHidesTheExtraRows() {
		Activity activity = start(false, 0);
		// The rows are INVISIBLE rather than GONE, so they keep their space and the layout does
		// not shift.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.ResultExtraView).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.RatingExtraView).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.RatingChangeView).getVisibility());
	}
}
