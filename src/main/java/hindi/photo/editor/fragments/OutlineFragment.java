/*
 * Shared colour strip for the Outline, Color and Background tools. onCreate parses ColorPalette
 * into mData and finds the Holder, and onCreateView lays the swatches out horizontally and routes
 * each tap to applyColor; subclasses override applyColor, removeColor and the menu. In the menu,
 * action_remove calls removeColor only when a sticker is selected and action_ok swaps in
 * ActionsFragment, while BACK selects the first tab.
 */
package hindi.photo.editor.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import hindi.photo.editor.ColorPalette;
import hindi.photo.editor.Holder;
import hindi.photo.editor.R;
import hindi.photo.editor.adapters.ColorAdapter;
import hindi.photo.editor.adapters.RecyclerItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal colour strip that gives the selected sticker a coloured shadow. action_remove takes
 * the shadow off again.
 */
public class OutlineFragment extends Fragment {

    /**
     * Built once in onCreate, so it outlives view recreation, while the adapter and colorGrid are
     * made again in each onCreateView.
     */
    List<Integer> mData;
    ColorAdapter adapter;
    RecyclerView colorGrid;
    /**
     * The editor view, found on the activity by id; every edit goes through its selectedSticker
     * and ends with invalidate to redraw.
     */
    Holder holder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        // Looked up on the activity, so the activity's layout must already hold R.id.holder when
        // this fragment is created.
        this.holder = getActivity().findViewById(R.id.holder);
        this.mData = new ArrayList<>();
        // Color.parseColor throws IllegalArgumentException on an unparseable entry, so every
        // palette string must be a valid colour such as "#RRGGBB".
        for (String v : ColorPalette.colors) {
            int color = Color.parseColor(v);
            mData.add(color);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.color_fragment, container, false);

        colorGrid = root.findViewById(R.id.color_grid);
        // The strip's own size does not depend on its items, so adapter changes need not relayout
        // it.
        colorGrid.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorGrid.setLayoutManager(layoutManager);
        adapter = new ColorAdapter(mData, getActivity().getApplicationContext());
        colorGrid.setAdapter(adapter);

        colorGrid.addOnItemTouchListener(new RecyclerItemListener(getActivity(), new RecyclerItemListener.OnItemClickListener() {

            @Override
            public void onItemClick(View childView, int position) {
                // position indexes mData, the same list given to the adapter, so taps and colours
                // line up.
                applyColor(mData.get(position));
            }
        }));

        return root;
    }

    /**
     * What a tap on colour c does; the Color and Background tools, which share this strip, each
     * give it their own meaning.
     */
    protected void applyColor(int c) {
        // A tap with nothing selected changes nothing.
        if (holder.selectedSticker == null) return;
        // The underline flag is set here and cleared on action_remove, always together
        // with the shadow.
        holder.selectedSticker.setUnderlined(true);
        holder.selectedSticker.setShadowRadius(c);

        // Radius 2 with zero x/y offset centres the shadow on the glyphs, so it draws
        // as a glow around them.
        holder.selectedSticker.getPaint().setShadowLayer(2, 0, 0, c);
        holder.invalidate();
    }

    /**
     * What action_remove does to the selected sticker.
     */
    protected void removeColor() {
        holder.selectedSticker.setUnderlined(false);
        // Removes only the shadow layer. Colours stored elsewhere on the sticker are left
        // as they are.
        holder.selectedSticker.getPaint().clearShadowLayer();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getView() != null) {
            // The key listener gets keys only while the root view holds focus, hence focusable in
            // touch mode and requestFocus each time the fragment resumes.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Back is consumed and moves to the first tab, the same as in the other tool
                    // fragments.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Skips the tab switch while the activity is detached or finishing; BACK
                        // is consumed either way.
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


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // menu_tool_remove carries the remove action; TabColorFragment inflates menu_tool instead.
        inflater.inflate(R.menu.menu_tool_remove, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_ok) {
            // OK closes the tool by replacing whatever sits in R.id.container with a new
            // ActionsFragment.
            getActivity().getFragmentManager().beginTransaction()
                    .replace(R.id.container, new ActionsFragment())
                    .commit();
        }

        if (id == R.id.action_remove) {
            // removeColor implementations may assume a selection, and ColorFragment's does not
            // check, so this test is their guard; invalidate then redraws without the removed
            // effect.
            if (holder.selectedSticker != null) {
                removeColor();
                holder.invalidate();

            }
        }

        return super.onOptionsItemSelected(item);
    }
}
