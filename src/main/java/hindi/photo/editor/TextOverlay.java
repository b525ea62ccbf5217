/*
 * Holds one text overlay's content, style and placement, together with a TextPaint that is kept in
 * step with text size, color and typeface, and a baseline offset derived from the paint's ascent.
 * A static list shared by every overlay records the overlays in play; addInstance and
 * removeInstance change that list whichever object they are called on. The size and rotation
 * setters ignore values outside their ranges, while the shadow, underline and alpha setters only
 * store their values.
 */
package hindi.photo.editor;

import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import java.util.ArrayList;

public class TextOverlay {
    /**
     * Starting position until setPosition is called.
     */
    public float posX = 150f, posY = 150f;
    TextPaint paint = new TextPaint();
    public int textColor;
    /**
     * Static, so one list is shared by all overlays in the process; getInstances hands out this
     * list itself, and a caller who changes it changes it for every user.
     */
    protected static ArrayList<TextOverlay> instances = new ArrayList<>();
    Typeface typeface;
    public int textSize;
    public String text;
    private boolean shadowed, underlined;
    private int shadowColor, shadowRadius;
    public int rotation;
    private Shader shader;
    private int alpha;
    /**
     * Distance from the top of the text to its baseline in pixels, rounded; setTextSize computes
     * it again.
     */
    float baseline;
    public float scale = 1f;
    /**
     * Filled only through the setters; nothing in this class computes them.
     */
    int renderedWidth;
    int renderedHeight;

    public TextOverlay(String text, int textSize, int color, Typeface typeface) {
        textColor = color;
        this.textSize = textSize;
        this.text = text;
        this.typeface = typeface;
        // A new overlay starts at alpha 195, which is 60 below fully opaque.
        alpha = 255 - 60;
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTypeface(typeface);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // With centre alignment, the x given to drawText marks the middle of the text rather than
        // its left edge.
        paint.setTextAlign(Paint.Align.CENTER);
        // width and bottom are only logged; they are not stored in renderedWidth or
        // renderedHeight.
        int width = (int) (paint.measureText(text) + 0.5f); // round
        // Example: an ascent of -46.6 gives a baseline of (int)(46.6 + 0.5) = 47.
        baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
        int bottom = (int) (baseline + paint.descent() + 0.5f);


        Log.d("Customview", "Width" + width + "Height" + bottom + "Height" + bottom);
        paint.setShader(shader);
    }

    public static ArrayList<TextOverlay> getInstances() {
        return instances;
    }

    public TextPaint getPaint() {
        return paint;
    }

    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
    }

    public void setShadowRadius(int radius) {
        shadowRadius = radius;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        paint.setTypeface(typeface);
    }

    public void setShadowed(boolean shadowed) {
        this.shadowed = shadowed;
    }

    public boolean addInstance(TextOverlay txt) {
        return instances.add(txt);
    }

    public int getAlpha() {
        return alpha;
    }

    /**
     * Only the field changes; the paint keeps its own alpha.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void removeInstance(TextOverlay txt) {
        instances.remove(txt);
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int size) {
        // Sizes outside 20..Holder.textSize are ignored
        if (size <= Holder.textSize && size >= 20) {
            this.textSize = size;
            paint.setTextSize(size);
            // The baseline follows the new size, using the same rounding as the constructor.
            baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative

            Log.e("CustomTextview", "SIZE" + size);
        }
    }

    public float getPosX() {
        return posX;
    }

    public void setRotation(int rotation) {
        // Inclusive 0 to 360: a value such as 400 or -10 is ignored and the old angle kept.
        if (rotation <= 360 && rotation >= 0)
            this.rotation = rotation;
    }

    public float getPosY() {
        return posY;
    }

    public void setTextColor(int color) {
        // The field and the paint change together, so anything drawing with getPaint uses the new
        // color.
        textColor = color;
        paint.setColor(color);
    }

    public void setRenderedWidth(int width) {
        renderedWidth = width;
    }

    public boolean isShadowed() {
        return shadowed;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setRenderedHeight(int height) {
        renderedHeight = height;
    }

    public int getRotation() {
        return rotation;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getRenderedWidth() {
        return renderedWidth;
    }

    public int getRenderedHeight() {
        return renderedHeight;
    }


}
