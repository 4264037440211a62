/*
 * Checks the helpers on their own under Robolectric: attempt counting, the rating floor and its
 * storage, the shape of a dealt board, the saved game's round trip and the sound switch.
 * RatingHelper and SoundHelper keep one instance in a static field. Each test clears that field
 * first, or it would reuse an instance that an earlier test already loaded.
 */
package rgt.terminalhacker.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.SoundPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import rgt.terminalhacker.data.Item;
import rgt.terminalhacker.data.Values;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void resetSingletons() {
		ReflectionHelpers.setStaticField(RatingHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(SoundHelper.class, "instance", null);
	}

	@Test
	public void attemptsStepDownByOneFromReset() {
		AttemptsHelper attemptsHelper = new AttemptsHelper();
		// A new helper reads 0 after one decrement, before any reset. GameActivity.restoreState
		// calls reset() right after construction, so play never starts from this state.
		attemptsHelper.decrement();
		assertEquals(0, attemptsHelper.getAttempts());
		attemptsHelper.reset();
		// From reset the count runs from ATTEMPTS_QUANTITY down to 1 in steps of one, e.g. 4, 3,
		// 2, 1, then 0 after the last decrement.
		for (int expected = Values.ATTEMPTS_QUANTITY; expected > 0; expected--) {
			assertEquals(expected, attemptsHelper.getAttempts());
			attemptsHelper.decrement();
		}
		assertEquals(0, attemptsHelper.getAttempts());
	}

	@Test
	public void ratingKeepsItsValueAndStopsAtZero() {
		RatingHelper ratingHelper = RatingHelper.getInstance(app);
		// Before load() an increment leaves the rating at 0, so callers must load first.
		ratingHelper.increment();
		assertEquals(0, ratingHelper.getRating());
		ratingHelper.load();
		// A decrement at 0 stays at 0; the next four calls then go 0 → 1 → 2 → 1 → 2.
		ratingHelper.decrement();
		assertEquals(0, ratingHelper.getRating());
		ratingHelper.increment();
		ratingHelper.increment();
		ratingHelper.decrement();
		ratingHelper.increment();
		ratingHelper.save();
		// Dropping the instance forces a fresh read from stored preferences, which proves save()
		// kept 2.
		resetSingletons();
		ratingHelper = RatingHelper.getInstance(app);
		ratingHelper.load();
		assertEquals(2, ratingHelper.getRating());
		ratingHelper.increment();
		assertEquals(3, ratingHelper.getRating());
	}

	@Test
	public void boardHoldsFullColumnsAndOnePassword() {
		ItemHelper itemHelper = new ItemHelper(app);
		// Dealing is random, so twenty boards are checked rather than one.
		for (int round = 0; round < 20; round++) {
			itemHelper.createItemList();
			List<Item>[] itemLists = itemHelper.getItemLists();
			assertEquals(2, itemLists.length);
			int words = 0;
			int passwords = 0;
			int attemptsBlocks = 0;
			for (List<Item> items : itemLists) {
				int length = 0;
				int blocks = 0;
				for (Item item : items) {
					length += item.getValue().length();
					// Block codes are tested before length because blocks are longer than one
					// character; single characters that are not blocks are symbols.
					if (item.getOverlap() == Values.BLOCK_DUD_CODE || item.getOverlap() == Values.BLOCK_ATTEMPTS_CODE) {
						blocks++;
						attemptsBlocks += item.getOverlap() == Values.BLOCK_ATTEMPTS_CODE ? 1 : 0;
					} else if (item.getValue().length() > 1) {
						words++;
						// A password is the word whose likeness equals its own length.
						passwords += item.getOverlap() == item.getValue().length() ? 1 : 0;
					}
				}
				// Each column's characters exactly fill LINE_QUANTITY lines of LINE_LENGTH, which
				// drawColumn relies on to build full lines.
				assertEquals(Values.LINE_LENGTH * Values.LINE_QUANTITY, length);
				assertTrue(blocks <= Values.BLOCKS_MAX_QUANTITY);
			}
			assertEquals(Values.WORDS_QUANTITY, words);
			assertEquals(1, passwords);
			assertTrue(attemptsBlocks <= 1);
		}
	}

	@Test
	public void stateSaverGivesBackTheGameOrDefaults() {
		StateSaver stateSaver = new StateSaver(app);
		// With nothing saved it returns ATTEMPTS_QUANTITY, no item lists and an empty console;
		// GameActivity takes null lists as the sign to deal a new board.
		stateSaver.load();
		assertEquals(Values.ATTEMPTS_QUANTITY, stateSaver.getAttempts());
		assertNull(stateSaver.getItemLists());
		assertEquals("", stateSaver.getConsole());

		List<Item> column = Arrays.asList(new Item("ACCOUNT", 3), new Item("(.....)", Values.BLOCK_DUD_CODE));
		stateSaver.save(2, new List[]{column, column}, ">ACCOUNT\n");
		// A new StateSaver has to read from storage, not from fields that save() set.
		stateSaver = new StateSaver(app);
		stateSaver.load();
		assertEquals(2, stateSaver.getAttempts());
		assertEquals(">ACCOUNT\n", stateSaver.getConsole());
		assertEquals(Values.BLOCK_DUD_CODE, stateSaver.getItemLists()[1].get(1).getOverlap());
		assertEquals("ACCOUNT", stateSaver.getItemLists()[0].get(0).getValue());
	}

	@Test
	public void soundPlaysOnlyWhenEnabledAndTheSettingIsKept() {
		SoundHelper soundHelper = SoundHelper.getInstance(app);
		// This is the list of sounds that the Robolectric shadow records for the helper's
		// SoundPool. It is taken once and checked after each play.
		List<?> played = ReflectionHelpers.getField(shadowOf((SoundPool) ReflectionHelpers.getField(soundHelper, "mSoundPool")), "playedSounds");
		soundHelper.load();
		assertTrue(soundHelper.isEnabled());
		soundHelper.playTyping();
		assertEquals(1, played.size());
		soundHelper.setEnabled(false);
		soundHelper.playPassBad();
		assertEquals(1, played.size());
		soundHelper.save();
		soundHelper.setEnabled(true);
		// load() overwrites the unsaved setEnabled(true) with the stored false.
		soundHelper.load();
		assertFalse(soundHelper.isEnabled());
	}
}
