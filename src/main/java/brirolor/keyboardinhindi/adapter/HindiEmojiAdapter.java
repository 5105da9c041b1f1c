/*
 * Backs a grid of emoji cells for the Hindi keypad, one cell per entry of the icon name list. Each
 * cell shows either a Unicode string in an EmojiTextView or a drawable found by name, depending on
 * the global HindiUtils.emojisupport flag. A release on a cell passes its position to the handler
 * on HindiKeypad.ims chosen by category. The icon and emojiText fields are reassigned on every
 * getView call, so they only refer to the most recently bound cell.
 */
package brirolor.keyboardinhindi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import brirolor.keyboardinhindi.HindiKeypad;
import brirolor.keyboardinhindi.HindiUtils;
import brirolor.keyboardinhindi.R;

public class HindiEmojiAdapter extends BaseAdapter {

	Context mContext = null;
	ArrayList<String> iconArray = null;
	String[] unicodeArray;
	RelativeLayout bg;
	ImageView icon;
	EmojiTextView emojiText;
	int category = 0;
	private LayoutInflater inflater;

	public HindiEmojiAdapter(Context context, ArrayList<String> icons,
			int category, String[] unicodes) {

		mContext = context;
		this.iconArray = icons;
		this.unicodeArray = unicodes;
		this.category = category;
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The row count comes from iconArray, so with emoji support on, unicodeArray needs at
		// least as many entries or getView indexes past its end.
		return iconArray.size();
	}

	@Override
	public String getItem(int position) {
		return iconArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {

		ImageView icon;
		RelativeLayout bg;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;

		ViewHolder holder;

		// New rows inflate the item layout and store a fresh holder in the tag; recycled rows
		// reuse the holder from their tag.
		if (v == null) {
			// Get a new instance of the row layout view
			holder = new ViewHolder();

			v = inflater.inflate(R.layout.hindi_emoji_item, null);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		icon = (ImageView) v.findViewById(R.id.imageView2);
		emojiText = (EmojiTextView) v.findViewById(R.id.imageView1);
		holder.bg = (RelativeLayout) v.findViewById(R.id.lybg);

		// Color 0 is fully transparent, which clears any background left on a recycled row.
		holder.bg.setBackgroundColor(0);

		Log.d("position", position + "");

		if (HindiUtils.emojisupport) {
			emojiText.setVisibility(View.VISIBLE);
			icon.setVisibility(View.GONE);
		} else {
			emojiText.setVisibility(View.GONE);
			icon.setVisibility(View.VISIBLE);
		}

		if (HindiUtils.emojisupport) {

			emojiText.setText(unicodeArray[position]);

		} else {
			// The drawable is looked up by the icon's name, so each entry must match a drawable
			// resource name.
			icon.setBackgroundResource(getResId(iconArray.get(position),
					Drawable.class));
		}

		v.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Dispatch the click to the keypad for the current category on release
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// category selects which keypad handler gets the position: 0 to 4 each map to one
					// category, and any other value makes a release do nothing.
					if (category == 0) {
						((HindiKeypad) HindiKeypad.ims).clickevent(position);
					} else if (category == 1) {
						((HindiKeypad) HindiKeypad.ims).clickeventfl(position);
					} else if (category == 2) {
						((HindiKeypad) HindiKeypad.ims).clickeventfg(position);
					} else if (category == 3) {
						((HindiKeypad) HindiKeypad.ims).clickeventcar(position);
					} else if (category == 4) {
						((HindiKeypad) HindiKeypad.ims).clickeventsymbol(position);
					}
				}

				// Returning true consumes every touch event on the cell, not only the release.
				return true;
			}

		});
		return v;
	}

	public int getResId(String resName, Class<?> resType) {
		// Resources.getIdentifier returns 0 when no drawable of that name exists in this package.
		String pkgName = mContext.getPackageName();

		return mContext.getResources().getIdentifier(resName, "drawable",
				pkgName);

	}

}
