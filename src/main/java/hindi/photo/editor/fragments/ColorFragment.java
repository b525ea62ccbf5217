/*
 * Background tool: reuses OutlineFragment's strip and menu, turning a tap into the sticker's
 * shadowed flag and shadow colour, and action_remove into clearing that flag.
 */
package hindi.photo.editor.fragments;

/**
 * The Background tool: the colour strip of OutlineFragment, where a tap fills the selected
 * sticker's background (Holder.renderText draws it) and action_remove takes the fill off.
 */
public class ColorFragment extends OutlineFragment {

    @Override
    protected void applyColor(int c) {
        if (holder.selectedSticker == null) return;
        holder.selectedSticker.setShadowed(true);
        holder.selectedSticker.setShadowColor(c);
        holder.invalidate();
    }

    @Override
    protected void removeColor() {
        // No null check here because OutlineFragment calls this only after testing
        // selectedSticker.
        holder.selectedSticker.setShadowed(false);
    }
}
