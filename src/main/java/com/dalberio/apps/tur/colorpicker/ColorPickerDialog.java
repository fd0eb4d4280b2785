/*
 * Builds the dialog's content in code: a swatch above three SeekBars for red, green and blue, each
 * running from 0 to 255 and seeded from the matching channel of initialColor. Every bar reports to
 * the dialog itself, which repaints the swatch from the current values. OK reads the same values
 * into an opaque colour for the listener, while Cancel closes without calling it. Any alpha in
 * initialColor is dropped.
 */
package com.dalberio.apps.tur.colorpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.dalberio.apps.tur.R;

/**
 * Picks a colour with red, green and blue bars over a swatch of the colour, starting at the given
 * colour. OK hands the chosen colour to the listener; Cancel keeps the old one.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final View swatch;
    private final SeekBar red, green, blue;

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // This is 16 dp in pixels; it pads the layout, and tripled it sets the swatch height to 48
        // dp.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        swatch = new View(context);
        layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3 * padding));
        red = addBar(layout, Color.red(initialColor));
        green = addBar(layout, Color.green(initialColor));
        blue = addBar(layout, Color.blue(initialColor));
        swatch.setBackgroundColor(color());
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onColorSelected(color());
            }
        });
        // A null click listener still gives a Cancel button, which only dismisses the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (OnClickListener) null);
    }

    private SeekBar addBar(LinearLayout layout, int value) {
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(255);
        // The progress is set before the listener is attached, so seeding a bar does not call
        // onProgressChanged.
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(this);
        layout.addView(bar);
        return bar;
    }

    private int color() {
        // Color.rgb makes the colour fully opaque; bars at 255, 128 and 0 give 0xFFFF8000.
        return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // color() reads all three bars, so the swatch is repainted only once blue has been
        // assigned. A change that arrives while the constructor is still building the bars is
        // skipped.
        if (blue != null) {
            swatch.setBackgroundColor(color());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
