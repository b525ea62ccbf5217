/*
 * Tests the tool tabs that edit text overlays. Position 1 is fonts, 2 colour, 3 rotation, 4 size,
 * 5 opacity, 6 outline and 7 background. Each test selects a tab through tab(), which idles and
 * returns the tool view now in the container, and then taps the tool. The checks fall on hint, the
 * selected overlay, and usually on its Paint too, since a value set only on the overlay would not
 * show in what is drawn. The clamping tests push each bar to its ends and then press plus or minus
 * past them.
 */
package hindi.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import hindi.photo.editor.fragments.ActionsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ToolTabsTest extends Editor {
    @Test
    public void fontTabSetsTheTypeface() {
        ListView fonts = (ListView) tab(1);
        // Item 2 of the font list, clicked with position and id 2, is the one that gives
        // Typeface.SERIF.
        fonts.performItemClick(fonts.getChildAt(2), 2, 2);
        assertSame(Typeface.SERIF, hint.getTypeface());
        assertSame(Typeface.SERIF, hint.getPaint().getTypeface());
    }

    @Test
    public void colorTabColoursTheSelectionAndTheTextAddedNext() {
        tapColor(tab(2), 3);
        // The swatch at position 3 matches entry 3 of ColorPalette.colors.
        int color = Color.parseColor(ColorPalette.colors[3]);
        assertEquals(color, hint.getTextColor());
        assertEquals(color, hint.getPaint().getColor());

        // Clearing and adding a fresh word shows the chosen colour is kept for text added later,
        // not only put on the selection.
        Editor.menu(activity, R.id.clearText);
        Editor.menu(activity, R.id.add);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("next");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Editor.idle();
        assertEquals(color, holder.selectedSticker.getTextColor());
    }

    @Test
    public void rotateTabStepsByThreeAndFollowsTheBarWithin0To360() {
        View tool = tab(3);
        // Minus from the start stays at 0 and plus then adds 3, so rotation is clamped at the
        // bottom and steps by 3.
        tool.findViewById(R.id.minus).performClick();
        assertEquals(0, hint.getRotation());
        tool.findViewById(R.id.plus).performClick();
        assertEquals(3, hint.getRotation());
        ((SeekBar) tool.findViewById(R.id.seekbar_rotate)).setProgress(360);
        // With the bar at 360, plus keeps 360, the top of the range, and the count label follows.
        tool.findViewById(R.id.plus).performClick();
        assertEquals(360, hint.getRotation());
        assertEquals("360", ((TextView) tool.findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void sizeTabStepsByOneAndFollowsTheBarWithin20ToTheLargestSize() {
        View tool = tab(4);
        // The size tool's bar has the id seekbar_rotate as well.
        SeekBar bar = tool.findViewById(R.id.seekbar_rotate);
        int size = hint.getTextSize();
        tool.findViewById(R.id.plus).performClick();
        assertEquals(size + 1, hint.getTextSize());
        // Text size is progress plus 20; for example, a size of 50 gives progress 80, which sets
        // 100.
        bar.setProgress(2 * size - 20);
        assertEquals(2 * size, hint.getTextSize());
        Bitmap rendered = holder.renderText(hint.text, 0, hint.getPaint(), hint.baseline, hint);
        // The rendered bitmap must be at least the glyph height, descent minus ascent, at the
        // doubled size, so large text isn't cut off.
        assertTrue(rendered.getHeight() >= hint.getPaint().descent() - hint.getPaint().ascent());

        bar.setProgress(0);
        // Progress 0 gives the smallest size, 20, and minus keeps it there.
        tool.findViewById(R.id.minus).performClick();
        assertEquals(20, hint.getTextSize());
        bar.setProgress(bar.getMax());
        // The bar's maximum maps to Holder.textSize, and plus cannot go past it.
        assertEquals(Holder.textSize, hint.getTextSize());
        tool.findViewById(R.id.plus).performClick();
        assertEquals(Holder.textSize, hint.getTextSize());
    }

    @Test
    public void opacityTabSetsTheAlphaThatShowsWithin0To255() {
        View tool = tab(5);
        int alpha = hint.getAlpha();
        tool.findViewById(R.id.plus).performClick();
        assertEquals(alpha + 5, hint.getAlpha());
        assertEquals(alpha + 5, hint.getPaint().getAlpha());
        ((SeekBar) tool.findViewById(R.id.seekbar_rotate)).setProgress(253);
        tool.findViewById(R.id.plus).performClick();
        assertEquals(255, hint.getPaint().getAlpha());
        tool.findViewById(R.id.minus).performClick();
        assertEquals(250, hint.getAlpha());
    }

    @Test
    public void outlineTabGivesAGlowThatRemoveTakesOff() {
        tapColor(tab(6), 4);
        // The outline is a shadow layer on the Paint; ShadowPaint exposes its colour.
        assertEquals(Color.parseColor(ColorPalette.colors[4]), shadowOf(hint.getPaint()).getShadowColor());
        Editor.menu(activity, R.id.action_remove);
        // Remove drops the glow, leaving a shadow colour of 0.
        assertEquals(0, shadowOf(hint.getPaint()).getShadowColor());
    }

    @Test
    public void backgroundTabFillsBehindTheTextAndRemoveTakesItOff() {
        tapColor(tab(7), 5);
        // The background tool marks the overlay as shadowed and stores the swatch colour as its
        // shadow colour.
        assertTrue(hint.isShadowed());
        assertEquals(Color.parseColor(ColorPalette.colors[5]), hint.getShadowColor());
        Editor.menu(activity, R.id.action_remove);
        assertFalse(hint.isShadowed());
    }

    @Test
    public void toolsChangeNoOverlayWhenNothingIsSelected() {
        // The clear button is pressed so that no overlay is selected, and other is registered but
        // never selected.
        activity.findViewById(R.id.clear).performClick();
        TextOverlay other = new TextOverlay("other", 50, Color.WHITE, null);
        other.addInstance(other);
        ListView fonts = (ListView) tab(1);
        fonts.performItemClick(fonts.getChildAt(2), 2, 2);
        tapColor(tab(2), 3);
        tab(5).findViewById(R.id.plus).performClick();
        tapColor(tab(7), 5);

        // Only the text colour for later text is remembered; other keeps its white colour, null
        // typeface, alpha and lack of background.
        assertEquals(Color.parseColor(ColorPalette.colors[3]), activity.textColor);
        assertEquals(Color.WHITE, other.getTextColor());
        assertEquals(null, other.getTypeface());
        assertEquals(195, other.getAlpha());
        assertFalse(other.isShadowed());
    }

    @Test
    public void backOrOkInAToolReturnsToMain() {
        tab(3);
        // Back in a tool returns to tab 0 with ActionsFragment in the container, and the OK menu
        // item below does the same.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Editor.idle();
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof ActionsFragment);

        tab(5);
        Editor.menu(activity, R.id.action_ok);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof ActionsFragment);
    }

    /** Selects the tab and returns the view of the tool it shows. */
    private View tab(int position) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        // Idling lets the tab's fragment attach its view before child 0 of the container is read.
        Editor.idle();
        return ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    }

    /** A tap on the strip's swatch at that position. */
    private static void tapColor(View strip, int position) {
        View swatch = ((ViewGroup) strip).getChildAt(position);
        // getLeft and getTop are relative to the strip, so the swatch centre is in the strip's own
        // coordinates, which is what its touch events use.
        float x = swatch.getLeft() + swatch.getWidth() / 2f, y = swatch.getTop() + swatch.getHeight() / 2f;
        Editor.touch(strip, MotionEvent.ACTION_DOWN, x, y);
        // A down and an up at the same point make a tap on the swatch.
        Editor.touch(strip, MotionEvent.ACTION_UP, x, y);
    }
}
