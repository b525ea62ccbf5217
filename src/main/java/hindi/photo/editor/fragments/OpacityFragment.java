/*
 * Opacity tool built on RotateFragment's layout: the parent creates the buttons, the count and the
 * seek bar, and this class swaps their listeners for ones that change the selected sticker's alpha
 * and shows the current value. The buttons only move the bar, and the bar's listener is the one
 * place that writes alpha to the sticker.
 */
package hindi.photo.editor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

/**
 * Opacity controls for the selected sticker on the rotate tool's views: steps of 5 on the buttons
 * and a 0–255 seek bar. The holder, the menu and BACK are RotateFragment's.
 */
public class OpacityFragment extends RotateFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The rotate tool's views, with its listeners replaced by the opacity's.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Detached first so that setMax and setProgress below cannot reach the rotate tool's
        // listener.
        rotateSeekBar.setOnSeekBarChangeListener(null);

        plusView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                step(5);
            }
        });
        minusView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                step(-5);
            }
        });

        // 0–255 is a paint's alpha range, and the bar clamps progress to its max, so step(5) at
        // 253 lands on 255.
        rotateSeekBar.setMax(255);
        if (holder.selectedSticker != null) {
            // Set while no listener is attached, so showing the current value writes nothing back
            // to the sticker.
            rotateSeekBar.setProgress(holder.selectedSticker.getAlpha());
            countView.setText(String.valueOf(holder.selectedSticker.getAlpha()));
        }
        rotateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (holder.selectedSticker != null) {
                    // The paint's alpha is what shows; the overlay keeps the value for the tool.
                    holder.selectedSticker.setAlpha(i);
                    holder.selectedSticker.getPaint().setAlpha(i);
                    holder.invalidate();
                    countView.setText(String.valueOf(i));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return root;
    }

    /**
     * Moves the bar from the selected sticker's alpha; the bar keeps it within 0..255 and its
     * listener applies it.
     */
    private void step(int delta) {
        if (holder.selectedSticker != null)
            rotateSeekBar.setProgress(holder.selectedSticker.getAlpha() + delta);
    }
}
