/*
 * Adapter for the colour strip: each row inflates color_item and is painted with the ARGB int at
 * its position, so the list passed in decides both how many swatches there are and their order.
 */
package hindi.photo.editor.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hindi.photo.editor.R;

import java.util.List;

/**
 * One solid swatch per colour of the strip.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.SwatchHolder> {

    /**
     * Kept by reference rather than copied here, so position n of the strip is element n of the
     * caller's list.
     */
    private final List<Integer> colors;
    private final LayoutInflater inflater;

    public ColorAdapter(List<Integer> colors, Context context) {
        this.colors = colors;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SwatchHolder(inflater.inflate(R.layout.color_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SwatchHolder holder, int position) {
        // Set on every bind because holders are recycled, and a reused view would otherwise keep
        // the previous swatch's colour.
        holder.itemView.setBackgroundColor(colors.get(position));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    static class SwatchHolder extends RecyclerView.ViewHolder {
        SwatchHolder(View itemView) {
            super(itemView);
        }
    }
}
