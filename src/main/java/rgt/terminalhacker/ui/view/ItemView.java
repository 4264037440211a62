/*
 * Monospace text view for one puzzle item, carrying the item and an integer link for its caller to
 * read back.
 */
package rgt.terminalhacker.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import rgt.terminalhacker.R;
import rgt.terminalhacker.data.Item;
import rgt.terminalhacker.helpers.RatingHelper;
import rgt.terminalhacker.utils.StringUtils;

public class ItemView extends TextView {

	private Item item;
	private final int link;

	public ItemView(Context context, Item item, int link, String text) {
		super(context);
		this.item = item;
		this.link = link;
		// An overlap of -1 masks the text with a run of dots of the same length, e.g. five
		// characters become five dots.
		this.setText(item.getOverlap() == -1 ? StringUtils.createDotsLine(text.length()) : text);
		this.setTextColor(getResources().getColor(R.color.text));
		// The size is in raw pixels, and a stored size of 0 falls back to 200 px.
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				RatingHelper.getInstance(context).getFontSize() == 0 ? 200 : RatingHelper.getInstance(context).getFontSize());
		this.setTypeface(Typeface.MONOSPACE);
	}

	public Item getItem() {
		return item;
	}

	public int getLink() {
		return link;
	}
}
