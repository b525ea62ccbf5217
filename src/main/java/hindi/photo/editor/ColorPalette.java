/*
 * Fifteen colour strings that OutlineFragment parses in this order, so a swatch's position in the
 * strip is its index in this array.
 */
package hindi.photo.editor;

/**
 * The colours offered by the colour strips, as "#RRGGBB" strings for Color.parseColor.
 */
public class ColorPalette {
    public static final String[] colors = {
            "#FFFFFF", "#000000", "#9E9E9E", "#F44336", "#E91E63", "#9C27B0", "#3F51B5",
            "#2196F3", "#00BCD4", "#009688", "#4CAF50", "#CDDC39", "#FFEB3B", "#FF9800",
            "#795548"
    };
}
