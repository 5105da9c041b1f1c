/*
 * Builds the picker in code: a vertical layout whose first child is the swatch, followed by one
 * SeekBar from 0 to 255 per colour channel. The whole layout is wrapped in an AlertDialog that is
 * created here but appears only when show() is called. Every slider change repaints the swatch
 * from getColor. OK and Cancel report to the listener the constructor received.
 */
package brirolor.keyboardinhindi.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A colour picker: a swatch and a red, a green and a blue slider, starting at the given colour.
 * OK hands the picked colour to the listener, Cancel tells it nothing was picked.
 */
public class ColorDialog {

	public interface OnAmbilWarnaListener {
		void onOk(ColorDialog dialog, int color);

		void onCancel(ColorDialog dialog);
	}

	final AlertDialog dialog;
	final SeekBar[] channels = new SeekBar[3];
	final View swatch;
	final boolean supportsAlpha;
	/**
	 * The starting colour's alpha is kept here because the sliders cover only red, green and blue.
	 */
	final int alpha;

	public ColorDialog(Context context, int color, boolean supportsAlpha, final OnAmbilWarnaListener listener) {
		this.supportsAlpha = supportsAlpha;
		alpha = Color.alpha(color);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(32, 32, 32, 32);
		swatch = new View(context);
		layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
		int[] values = {Color.red(color), Color.green(color), Color.blue(color)};
		for (int i = 0; i < channels.length; i++) {
			channels[i] = new SeekBar(context);
			channels[i].setMax(255);
			// The listener is attached only after setProgress, so building the sliders triggers no
			// repaint while later channels are still null.
			channels[i].setProgress(values[i]);
			channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					swatch.setBackgroundColor(getColor());
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			layout.addView(channels[i]);
		}
		// The swatch is painted after the loop because getColor reads all three sliders.
		swatch.setBackgroundColor(getColor());
		dialog = new AlertDialog.Builder(context).setView(layout)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onOk(ColorDialog.this, getColor());
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onCancel(ColorDialog.this);
					}
				}).create();
	}

	/**
	 * The colour the sliders show, opaque unless the caller supports alpha.
	 */
	int getColor() {
		// For example, a starting colour of 0x80FF0000 gives 0xFFFF0000 with supportsAlpha false
		// and keeps 0x80 with it true, until a slider moves.
		return Color.argb(supportsAlpha ? alpha : 255, channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
	}

	public void show() {
		dialog.show();
	}
}
