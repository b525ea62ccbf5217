/*
 * Rotates the sticker selected in the activity's Holder with plus and minus buttons that step by 3
 * degrees and a seek bar from 0 to 360, and shows the angle in a count label. Progress and
 * rotation are the same number, so the buttons set the bar straight from getRotation and the bar
 * listener writes its value back unchanged. The OK menu item swaps in ActionsFragment, and back
 * selects the first tab.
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

public class RotateFragment extends Fragment {

    Holder holder;
    TextView minusView;
    TextView plusView;
    TextView countView;
    SeekBar rotateSeekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lets the menu callbacks below run for this fragment.
        setHasOptionsMenu(true);
        // The holder is found in the activity's layout, so R.id.holder must exist before this
        // fragment is created; the code below uses holder with no null check.
        this.holder = getActivity().findViewById(R.id.holder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.roatate_fragment, container, false);

        minusView = root.findViewById(R.id.minus);
        plusView = root.findViewById(R.id.plus);
        countView = root.findViewById(R.id.count);
        rotateSeekBar = root.findViewById(R.id.seekbar_rotate);

        plusView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (holder.selectedSticker != null) {
                    int rotate = holder.selectedSticker.getRotation();
                    // The test reads the angle before the step: 90 becomes 93 and the bar moves to
                    // 93, while 360 still steps to 363. An angle outside 0 to 360 makes the button
                    // do nothing.
                    if (rotate <= 360 && rotate >= 0) {
                        holder.selectedSticker.setRotation(holder.selectedSticker.getRotation() + 3);
                        holder.invalidate();

                        // A changed progress also fires onProgressChanged, which sets the same
                        // angle again.
                        rotateSeekBar.setProgress(holder.selectedSticker.getRotation());
                        countView.setText(String.valueOf(holder.selectedSticker.getRotation()));

                    }
                }
            }
        });

        minusView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (holder.selectedSticker != null) {
                    int rotate = holder.selectedSticker.getRotation();
                    if (rotate <= 360 && rotate >= 0) {
                        // Mirrors plus: 0 still steps to -3 under the same test on the angle
                        // before the step.
                        holder.selectedSticker.setRotation(holder.selectedSticker.getRotation() - 3);
                        holder.invalidate();

                        rotateSeekBar.setProgress(holder.selectedSticker.getRotation());
                        countView.setText(String.valueOf(holder.selectedSticker.getRotation()));
                    }
                }
            }
        });


        // A maximum of 360 gives one full turn, the range the buttons test.
        rotateSeekBar.setMax(360);
        // Progress is set before the listener is attached, so showing the angle does not write it
        // back.
        if (holder.selectedSticker != null) {
            rotateSeekBar.setProgress(holder.selectedSticker.getRotation());
            countView.setText(String.valueOf(holder.selectedSticker.getRotation()));

        }
        // The listener acts on whichever sticker is selected when the bar moves, also one selected
        // after the view was built.
        rotateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (holder.selectedSticker != null) {
                    // Progress is used as degrees with no offset, so progress 45 sets the rotation
                    // to 45.
                    holder.selectedSticker.setRotation(i);
                    holder.invalidate();
                    countView.setText(String.valueOf(holder.selectedSticker.getRotation()));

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
            // OK replaces this tool in R.id.container with a new ActionsFragment.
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
            // The root must hold focus to receive key events.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Back is consumed on both press and release and selects tab 0, so it never
                    // reaches the activity. Other keys return false and pass on.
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
