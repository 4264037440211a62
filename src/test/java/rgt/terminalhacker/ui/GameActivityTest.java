/*
 * Drives the real game screen, launched through Launch.start() as a device would launch it, by
 * clicking item views in its two columns. It then reads back the console, the attempts label and
 * the intent for ResultActivity. Singletons are cleared before each test, so rating, sound and
 * font size come from that test's fresh preferences. Tests that need a fixed board save one with
 * StateSaver before start(), because onCreate restores it.
 */
package rgt.terminalhacker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rgt.terminalhacker.Launch;
import rgt.terminalhacker.R;
import rgt.terminalhacker.data.Item;
import rgt.terminalhacker.data.Values;
import rgt.terminalhacker.helpers.RatingHelper;
import rgt.terminalhacker.helpers.SoundHelper;
import rgt.terminalhacker.helpers.StateSaver;
import rgt.terminalhacker.ui.view.ItemView;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private ActivityController<? extends Activity> controller;
	private Activity activity;

	@Before
	public void resetSingletons() {
		ReflectionHelpers.setStaticField(RatingHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(SoundHelper.class, "instance", null);
	}

	private void start() throws Exception {
		controller = Launch.start();
		activity = controller.get();
	}

	/**
	 * Walks column, then line, then item view, the same nesting that drawColumn builds, so views
	 * come in board order.
	 */
	private List<ItemView> itemViews() {
		List<ItemView> views = new ArrayList<>();
		for (int column : new int[]{R.id.columnA, R.id.columnB}) {
			ViewGroup lines = activity.findViewById(column);
			for (int i = 0; i < lines.getChildCount(); i++) {
				ViewGroup line = (ViewGroup) lines.getChildAt(i);
				for (int j = 0; j < line.getChildCount(); j++) {
					views.add((ItemView) line.getChildAt(j));
				}
			}
		}
		return views;
	}

	/**
	 * Returns the first word (length over 1) whose likeness lies in the inclusive range. A word
	 * split over two lines has two views sharing one Item, and a click on either picks that Item.
	 */
	private ItemView find(int minOverlap, int maxOverlap) {
		for (ItemView view : itemViews()) {
			Item item = view.getItem();
			if (item.getValue().length() > 1 && item.getOverlap() >= minOverlap && item.getOverlap() <= maxOverlap) {
				return view;
			}
		}
		throw new AssertionError("no such item");
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the text of every view across both columns in order, so the result changes whenever
	 * any shown item does.
	 */
	private String board() {
		StringBuilder board = new StringBuilder();
		for (ItemView view : itemViews()) {
			board.append(view.getText());
		}
		return board.toString();
	}

	private Intent nextResult() {
		// getNextStartedActivity() consumes the intent, so each call sees only activities started
		// since the last call.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void freshStartShowsTwoColumnsOfFullLines() throws Exception {
		start();
		for (int column : new int[]{R.id.columnA, R.id.columnB}) {
			ViewGroup lines = activity.findViewById(column);
			assertEquals(Values.LINE_QUANTITY, lines.getChildCount());
			for (int i = 0; i < lines.getChildCount(); i++) {
				ViewGroup line = (ViewGroup) lines.getChildAt(i);
				int length = 0;
				for (int j = 0; j < line.getChildCount(); j++) {
					length += ((TextView) line.getChildAt(j)).getText().length();
				}
				assertEquals(Values.LINE_LENGTH, length);
			}
		}
		assertEquals("ATTEMPTS LEFT: 4", text(R.id.attemptsView));
	}

	@Test
	public void wrongWordLogsLikenessAndCostsAnAttempt() throws Exception {
		start();
		ItemView word = find(0, Values.WORDS_LENGTH - 1);
		word.performClick();
		// log() writes each entry as '>', then the text, then a newline: first the word, then the
		// denial, then its likeness.
		assertEquals(">" + word.getItem().getValue() + "\n>Entry denied.\n>Likeness=" + word.getItem().getOverlap() + "\n",
				text(R.id.consoleView));
		assertEquals("ATTEMPTS LEFT: 3", text(R.id.attemptsView));
	}

	@Test
	public void passwordWinsAndDealsANewBoard() throws Exception {
		start();
		// A wrong guess comes first, so the empty console and full attempts below prove that
		// endRound reset them.
		find(0, Values.WORDS_LENGTH - 1).performClick();
		String board = board();
		find(Values.WORDS_LENGTH, Values.WORDS_LENGTH).performClick();
		Intent result = nextResult();
		assertTrue(result.getBooleanExtra("result", false));
		// Fresh preferences start the rating at 0, and a win adds 1.
		assertEquals(1, result.getIntExtra("rating", -1));
		assertNotEquals(board, board());
		assertEquals("", text(R.id.consoleView));
		assertEquals("ATTEMPTS LEFT: 4", text(R.id.attemptsView));
	}

	@Test
	public void runningOutOfAttemptsLosesWithoutGoingBelowZero() throws Exception {
		start();
		for (int i = 0; i < Values.ATTEMPTS_QUANTITY; i++) {
			// find returns the same first dud each time. pick leaves wrong words in place, so each
			// repeat costs one attempt and no result starts before the last one.
			assertEquals(null, shadowOf(activity).getNextStartedActivity());
			find(0, Values.WORDS_LENGTH - 1).performClick();
		}
		Intent result = nextResult();
		assertFalse(result.getBooleanExtra("result", true));
		// The loss takes the rating down from 0, and it stays at 0.
		assertEquals(0, result.getIntExtra("rating", -1));
	}

	@Test
	public void blocksRemoveADudAndRestoreAttempts() throws Exception {
		// The column holds four 7-character items: a dud block, a word with likeness 2, an
		// attempts block and the password. It is saved into both columns with 4 attempts.
		List<Item> column = Arrays.asList(new Item("(.....)", Values.BLOCK_DUD_CODE), new Item("ACCOUNT", 2),
				new Item("[.....]", Values.BLOCK_ATTEMPTS_CODE), new Item("ADJOINS", Values.WORDS_LENGTH));
		new StateSaver(RuntimeEnvironment.getApplication()).save(4, new List[]{column, column}, "");
		start();
		find(2, 2).performClick();
		assertEquals("ATTEMPTS LEFT: 3", text(R.id.attemptsView));
		find(Values.BLOCK_ATTEMPTS_CODE, Values.BLOCK_ATTEMPTS_CODE).performClick();
		assertEquals("ATTEMPTS LEFT: 4", text(R.id.attemptsView));
		find(Values.BLOCK_DUD_CODE, Values.BLOCK_DUD_CODE).performClick();
		// The first 28 characters are column A's four items; after the clicks only the password
		// still shows its letters.
		assertEquals(".....................ADJOINS", board().substring(0, 28));
		// Each block logs its own text, then its message.
		assertTrue(text(R.id.consoleView).endsWith(">[.....]\n>Tries reset.\n>(.....)\n>Dud removed.\n"));
	}

	@Test
	public void pauseAndRestartGiveBackTheGame() throws Exception {
		start();
		find(0, Values.WORDS_LENGTH - 1).performClick();
		String board = board();
		String console = text(R.id.consoleView);
		// The cursor view's timer is taken before destroy so it can still be checked afterwards.
		Timer cursorTimer = ReflectionHelpers.getField(activity.findViewById(R.id.cursorView), "timer");
		// onPause saves attempts, board and console before the activity goes.
		controller.pause().stop().destroy();
		try {
			// java.util.Timer throws IllegalStateException on schedule once it has been cancelled,
			// so reaching the next line means the cursor's timer outlived the activity.
			cursorTimer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 0);
			throw new AssertionError("cursor still blinks");
		} catch (IllegalStateException cancelled) {
		}
		start();
		assertEquals(board, board());
		assertEquals(console, text(R.id.consoleView));
		assertEquals("ATTEMPTS LEFT: 3", text(R.id.attemptsView));
	}

	@Test
	public void musicIsUnmutedAfterTheAdWithSoundOff() throws Exception {
		SoundHelper soundHelper = SoundHelper.getInstance(RuntimeEnvironment.getApplication());
		// Sound is saved off before launch, so a win calls adHelper.show(false);
		// InterstitialAd.show() closes a loaded ad at once.
		soundHelper.setEnabled(false);
		soundHelper.save();
		start();
		find(Values.WORDS_LENGTH, Values.WORDS_LENGTH).performClick();
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		assertFalse(audioManager.isStreamMute(AudioManager.STREAM_MUSIC));
		// An ad that failed to load shows nothing and must not leave the music muted.
		ReflectionHelpers.setField(ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "adHelper"), "interstitial"), "loaded", false);
		// A second win on the newly dealt board, this time with the ad not loaded.
		find(Values.WORDS_LENGTH, Values.WORDS_LENGTH).performClick();
		assertFalse(audioManager.isStreamMute(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void fontSizeZeroIsFittedAndStored() throws Exception {
		start();
		// Fresh preferences hold size 0, so onResume fitted a size and stored it under "size".
		float size = RatingHelper.getInstance(activity).getFontSize();
		assertTrue(size > 0);
		assertEquals(size, activity.getSharedPreferences(Values.PREFERENCE, Context.MODE_PRIVATE).getFloat("size", 0), 0);
		activity.findViewById(R.id.optionsView).performClick();
		Intent options = shadowOf(activity).getNextStartedActivity();
		// The options screen shows the same stored size, rounded to a whole number.
		Activity optionsActivity = Robolectric.buildActivity(OptionsActivity.class, options).setup().get();
		assertEquals(String.valueOf(Math.round(size)), ((TextView) optionsActivity.findViewById(R.id.sizeStateView)).getText());
	}
}
