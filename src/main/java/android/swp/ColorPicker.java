/*
 * Shows a dialog with red, green and blue sliders that edit a colour and report it to a listener
 * when OK is pressed. The constructor inflates the layout, seeds the sliders and the preview
 * swatch from the starting colour, and builds the dialog, which show() opens. Each slider move
 * recomputes the colour field from all three sliders and repaints the swatch. The positive button
 * hands whatever that field holds to the OnColorSetListener, while Cancel only dismisses.
 */
package android.swp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

/**
 * Simple color chooser dialog (using R / G / B sliders).
 */
class ColorPicker implements SeekBar.OnSeekBarChangeListener, DialogInterface.OnClickListener {
	private final AlertDialog dialog;
	private final OnColorSetListener colorSetListener;
	private View dialogColorIndicator;
	private SeekBar red, green, blue;
	/**
	 * Holds the colour to report: the constructor argument until a slider moves, then the colour
	 * rebuilt from the sliders.
	 */
	private int color;

	public ColorPicker(Context ctx, int color, OnColorSetListener colorSetListener) {
		View view = LayoutInflater.from(ctx).inflate(R.layout.color_chooser, null);
		dialogColorIndicator = view.findViewById(R.id.indicator);
		red = (SeekBar) view.findViewById(R.id.red);
		green = (SeekBar) view.findViewById(R.id.green);
		blue = (SeekBar) view.findViewById(R.id.blue);
		dialogColorIndicator.setBackgroundColor(color);
		red.setProgress(Color.red(color));
		green.setProgress(Color.green(color));
		blue.setProgress(Color.blue(color));
		// Listeners are attached only after the initial setProgress calls, so seeding the sliders
		// does not fire onProgressChanged.
		red.setOnSeekBarChangeListener(this);
		green.setOnSeekBarChangeListener(this);
		blue.setOnSeekBarChangeListener(this);
		dialog = new AlertDialog.Builder(ctx).setTitle("color picker")
				.setView(view).setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null).create();
		this.color = color;
		this.colorSetListener = colorSetListener;
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button is wired here; Cancel has a null listener, so the callback
		// never runs on cancel.
		colorSetListener.onSetColor(color);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Rebuilds from all three sliders, not just the one that moved, and Color.rgb forces full
		// opacity; e.g. red 255, green 128, blue 0 gives 0xFFFF8000.
		color = Color.rgb(red.getProgress(), green.getProgress(),
				blue.getProgress());
		dialogColorIndicator.setBackgroundColor(color);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	interface OnColorSetListener {
		void onSetColor(int color);
	}
}
