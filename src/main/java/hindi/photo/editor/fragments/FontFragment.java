/*
 * Typeface picker: builds a plain ListView whose rows are drawn in the face they name, and on a
 * tap gives that face to the selected sticker and redraws the holder; with nothing selected a tap
 * does nothing.
 */
package hindi.photo.editor.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The typefaces that the selected sticker can take, each named in its own face: the bundled
 * noto.ttf and Android's built-in families. The holder, the menu and BACK are RotateFragment's.
 */
public class FontFragment extends RotateFragment {

    private static final String[] names = {"Noto", "Sans", "Serif", "Monospace"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Indexed by list position alongside names, so both arrays must keep the same order and
        // length; the asset face is loaded anew each time the view is created.
        final Typeface[] typefaces = {Typeface.createFromAsset(getActivity().getAssets(), "noto.ttf"),
                Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE};

        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // Set on every call because convertView may be a recycled row still showing
                // another face.
                view.setTypeface(typefaces[position]);
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (holder.selectedSticker != null) {
                    holder.selectedSticker.setTypeface(typefaces[position]);
                    holder.invalidate();
                }
            }
        });
        return list;
    }
}
