/*
 * Changes the text size of the sticker selected in the activity's Holder with plus and minus
 * buttons and a seek bar, and shows the size in a count label. Bar progress is the size minus 20,
 * so every bar update subtracts that offset and the bar listener adds it back. The buttons step by
 * one and move the bar to match. The OK menu item swaps in ActionsFragment, and back selects the
 * first tab.
 */
package hindi.photo.editor.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import hindi.photo.editor.Holder;
import hindi.photo.editor.R;

public class RangeAdjustFragment extends Fragment {

    TextView countView;
    SeekBar rangeSeekBar;
    TextView minusView;
    TextView plusView;
    private Holder holder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        // The activity must already hold R.id.holder in its layout when this fragment is created,
        // since the view code uses holder with no null check.
        this.holder = getActivity().findViewById(R.id.holder);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The rotate layout is reused, and its seekbar_rotate bar serves as the size bar.
        View root = inflater.inflate(R.layout.roatate_fragment, container, false);

        minusView = root.findViewById(R.id.minus);
        plusView = root.findViewById(R.id.plus);
        countView = root.findViewById(R.id.count);
        rangeSeekBar = root.findViewById(R.id.seekbar_rotate);


        plusView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (holder.selectedSticker != null) {
                    int size = holder.selectedSticker.getTextSize();
                    // The bounds test reads the size before the step: 30 becomes 31 and the bar
                    // moves to 11. A size already outside 20 to Holder.textSize makes the button
                    // do nothing.
                    if (size <= Holder.textSize && size >= 20) {
                        holder.selectedSticker.setTextSize(holder.selectedSticker.getTextSize() + 1);
                        holder.invalidate();

                        // When this changes the progress, onProgressChanged also fires and sets
                        // the size to progress plus 20. That is the same size while it lies within
                        // the bar's range.
                        rangeSeekBar.setProgress(holder.selectedSticker.getTextSize() - 20);
                        countView.setText(String.valueOf(holder.selectedSticker.getTextSize()));

                    }
                }
            }
        });

        minusView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (holder.selectedSticker != null) {
                    int size = holder.selectedSticker.getTextSize();
                    if (size <= Holder.textSize && size >= 20) {
                        // Mirrors plus, stepping down by one under the same test on the size
                        // before the step.
                        holder.selectedSticker.setTextSize(holder.selectedSticker.getTextSize() - 1);
                        holder.invalidate();

                        rangeSeekBar.setProgress(holder.selectedSticker.getTextSize() - 20);
                        countView.setText(String.valueOf(holder.selectedSticker.getTextSize()));
                    }
                }
            }
        });


        // With the 20 offset, the bar's right end is the largest size, Holder.textSize.
        rangeSeekBar.setMax(Holder.textSize - 20);

        // The starting progress is set before the listener is attached, so showing the current
        // size does not write it back to the sticker.
        if (holder.selectedSticker != null) {
            rangeSeekBar.setProgress(holder.selectedSticker.textSize - 20);
            countView.setText(String.valueOf(holder.selectedSticker.textSize));

        }
        // The listener acts on whichever sticker is selected when the bar moves.
        rangeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Seek bar progress starts at the minimum text size of 20
                i = i + 20;
                if (holder.selectedSticker != null) {
                    // Progress 15 sets size 35, and progress 0 gives 20.
                    holder.selectedSticker.setTextSize(i);
                    holder.invalidate();
                    countView.setText(String.valueOf(holder.selectedSticker.getTextSize()));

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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tool, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_ok) {
            // OK replaces this tool in R.id.container with a new ActionsFragment. Every item, OK
            // included, then returns the base class result.
            getActivity().getFragmentManager().beginTransaction()
                    .replace(R.id.container, new ActionsFragment())
                    .commit();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getView() != null) {
            // Key events go to the focused view, so the root must be focusable and focused for
            // this listener to see back.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Back is consumed on both its press and release events and selects tab 0. Any
                    // other key returns false and is handled as usual.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            TabLayout tabLayout = getActivity().findViewById(R.id.tabs);
                            if (tabLayout != null) {
                                TabLayout.Tab tab = tabLayout.getTabAt(0);
                                if (tab != null)
                                    tab.select();
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
