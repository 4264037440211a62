package rgt.terminalhacker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rgt.terminalhacker.R;
import rgt.terminalhacker.data.Item;
import rgt.terminalhacker.data.Values;
import rgt.terminalhacker.helpers.AdHelper;
import rgt.terminalhacker.helpers.AttemptsHelper;
import rgt.terminalhacker.helpers.ItemHelper;
import rgt.terminalhacker.helpers.RatingHelper;
import rgt.terminalhacker.helpers.SoundHelper;
import rgt.terminalhacker.helpers.StateSaver;
import rgt.terminalhacker.ui.view.CursorView;
import rgt.terminalhacker.ui.view.ItemView;

/**
 * The game screen: two columns of words, symbols and blocks, a console that logs each pick, and
 * the attempts left. A round ends on the password or when the attempts run out.
 */
public class GameActivity extends Activity {

	private final Random random = new Random();

	private RatingHelper ratingHelper;
	private SoundHelper soundHelper;
	private ItemHelper itemHelper;
	private AttemptsHelper attemptsHelper;
	private StateSaver stateSaver;
	private AdHelper adHelper;

	private LinearLayout[] columns;
	private TextView attemptsView;
	private TextView consoleView;
	private ScrollView consoleScrollView;

	private final OnClickListener itemListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			pick(((ItemView) v).getItem());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		initComponents();
		restoreState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		soundHelper.playPowerOn();
		// A size of 0 means none was chosen yet, or it was reset in the options.
		if (ratingHelper.getFontSize() == 0) {
			fitFontSize();
		}
		drawBoard();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stateSaver.save(attemptsHelper.getAttempts(), itemHelper.getItemLists(), consoleView.getText().toString());
	}

	private void initComponents() {
		ratingHelper = RatingHelper.getInstance(this);
		ratingHelper.load();
		soundHelper = SoundHelper.getInstance(this);
		soundHelper.load();
		itemHelper = new ItemHelper(this);
		attemptsHelper = new AttemptsHelper();
		stateSaver = new StateSaver(this);
		adHelper = new AdHelper(this);

		columns = new LinearLayout[]{(LinearLayout) findViewById(R.id.columnA), (LinearLayout) findViewById(R.id.columnB)};
		attemptsView = (TextView) findViewById(R.id.attemptsView);
		consoleView = (TextView) findViewById(R.id.consoleView);
		consoleScrollView = (ScrollView) findViewById(R.id.consoleScrollView);
		((CursorView) findViewById(R.id.cursorView)).startAnimation(this);
		findViewById(R.id.optionsView).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(GameActivity.this, OptionsActivity.class));
			}
		});
	}

	private void restoreState() {
		stateSaver.load();
		attemptsHelper.reset();
		// With no save the lists stay null, and getItemLists() deals a new board.
		if (stateSaver.getItemLists() != null) {
			itemHelper.setItemLists(stateSaver.getItemLists());
			consoleView.setText(stateSaver.getConsole());
			// AttemptsHelper has no setter, and its check passes only steps of one.
			while (attemptsHelper.getAttempts() > stateSaver.getAttempts()) {
				attemptsHelper.decrement();
			}
		}
	}

	// Picks the size at which the lines of both columns fill the screen's width
	private void fitFontSize() {
		// With no size stored, ItemView measures at 200 px.
		ItemView fakeView = new ItemView(this, new Item(Values.FAKE_LINE), 0, Values.FAKE_LINE);
		float linesWidth = fakeView.getPaint().measureText(Values.FAKE_LINE) / Values.FAKE_LINE.length() * Values.LINE_LENGTH * 2;
		ratingHelper.setFontSize((float) Math.floor(200 * getResources().getDisplayMetrics().widthPixels / linesWidth));
		ratingHelper.save();
	}

	private void drawBoard() {
		List<Item>[] itemLists = itemHelper.getItemLists();
		for (int i = 0; i < columns.length; i++) {
			drawColumn(columns[i], itemLists[i]);
		}
		attemptsView.setText(getString(R.string.attempts, attemptsHelper.getAttempts()));
	}

	// Runs the items along lines of LINE_LENGTH characters; an item that passes a line's end is
	// split into views that share its index in the list as their link.
	private void drawColumn(LinearLayout column, List<Item> items) {
		column.removeAllViews();
		LinearLayout line = null;
		int free = 0;
		for (int i = 0; i < items.size(); i++) {
			String text = items.get(i).getValue();
			while (!text.isEmpty()) {
				if (free == 0) {
					line = new LinearLayout(this);
					column.addView(line);
					free = Values.LINE_LENGTH;
				}
				String part = text.substring(0, Math.min(free, text.length()));
				ItemView itemView = new ItemView(this, items.get(i), i, part);
				itemView.setOnClickListener(itemListener);
				line.addView(itemView);
				free -= part.length();
				text = text.substring(part.length());
			}
		}
	}

	private void pick(Item item) {
		int overlap = item.getOverlap();
		// Dots stand for a removed dud or a used block.
		if (overlap == -1) {
			return;
		}
		soundHelper.playTyping();
		if (item.getValue().length() == 1) {
			return;
		}
		if (overlap == Values.WORDS_LENGTH) {
			endRound(true);
			return;
		}
		log(item.getValue());
		if (overlap == Values.BLOCK_DUD_CODE) {
			removeDud();
			item.setOverlap(-1);
			log(getString(R.string.dud_removed));
		} else if (overlap == Values.BLOCK_ATTEMPTS_CODE) {
			attemptsHelper.reset();
			item.setOverlap(-1);
			log(getString(R.string.attempts_restored));
		} else {
			log(getString(R.string.denied));
			log(getString(R.string.likeness, overlap));
			soundHelper.playPassBad();
			attemptsHelper.decrement();
			if (attemptsHelper.getAttempts() == 0) {
				endRound(false);
				return;
			}
		}
		drawBoard();
	}

	// Turns one of the remaining wrong words into dots
	private void removeDud() {
		List<Item> duds = new ArrayList<>();
		for (List<Item> items : itemHelper.getItemLists()) {
			for (Item item : items) {
				if (item.getValue().length() > 1 && item.getOverlap() >= 0 && item.getOverlap() < Values.WORDS_LENGTH) {
					duds.add(item);
				}
			}
		}
		if (!duds.isEmpty()) {
			duds.get(random.nextInt(duds.size())).setOverlap(-1);
		}
	}

	private void endRound(boolean win) {
		if (win) {
			ratingHelper.increment();
			soundHelper.playPassGood();
		} else {
			ratingHelper.decrement();
			soundHelper.playPowerOff();
		}
		ratingHelper.save();
		adHelper.show(soundHelper.isEnabled());
		itemHelper.createItemList();
		attemptsHelper.reset();
		consoleView.setText("");
		drawBoard();
		Intent intent = new Intent(this, ResultActivity.class);
		intent.putExtra("result", win);
		intent.putExtra("rating", ratingHelper.getRating());
		startActivity(intent);
	}

	private void log(String line) {
		consoleView.append(">" + line + "\n");
		consoleScrollView.post(new Runnable() {

			@Override
			public void run() {
				consoleScrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
	}
}
