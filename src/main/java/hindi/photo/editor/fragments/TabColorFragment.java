/*
 * Color tool: a tap stores the colour on MainActivity for text added afterwards, even with nothing
 * selected, and recolours the selected sticker if there is one; its menu is menu_tool rather than
 * the remove menu.
 */
package hindi.photo.editor.fragments;

import android.view.Menu;
import android.view.MenuInflater;

import hindi.photo.editor.MainActivity;
import hindi.photo.editor.R;

/**
 * The Color tool: the colour strip of OutlineFragment, where a tap sets the colour of text added
 * next and of the selected sticker.
 */
public class TabColorFragment extends OutlineFragment {

    @Override
    protected void applyColor(int c) {
        ((MainActivity) getActivity()).textColor = c;
        if (holder.selectedSticker != null) {
            holder.selectedSticker.setTextColor(c);
            holder.invalidate();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tool, menu);
    }
}
