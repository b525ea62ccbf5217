/*
 * Tests of MainActivity's editing flow, each starting from Editor's loaded photo with the hint
 * selected: adding text through the menu and the dialog, selecting and dragging overlays by touch,
 * deleting and clearing, and the double BACK to leave.
 */
package hindi.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Editor {
    @Test
    public void menuAddPutsTheTypedTextOnTheHolderAsTheSelection() {
        Editor.menu(activity, R.id.add);
        Editor.answer("hello", DialogInterface.BUTTON_POSITIVE);

        TextOverlay added = holder.selectedSticker;
        assertEquals("hello", added.text);
        assertEquals(50, added.getTextSize());
        assertEquals(hint.getTextColor(), added.getTextColor());
        assertEquals(Arrays.asList(hint, added), TextOverlay.getInstances());
    }

    @Test
    public void aDownSelectsAnOverlayAndAMoveCentresItOnTheFinger() {
        // Registered by hand in the static overlay list that Editor.open cleared, so the holder
        // sees it alongside the hint.
        TextOverlay other = new TextOverlay("other", 50, Color.WHITE, null);
        other.addInstance(other);
        other.setPosition(10, 10);
        // A down on empty space keeps the selection and draws the other overlays, giving them their size.
        Editor.touch(holder, MotionEvent.ACTION_DOWN, 300, 200);
        Editor.touch(holder, MotionEvent.ACTION_UP, 300, 200);
        assertSame(hint, holder.selectedSticker);

        // (11, 11) lies just inside the other overlay, whose corner is at (10, 10), so this down
        // selects it rather than the hint.
        Editor.touch(holder, MotionEvent.ACTION_DOWN, 11, 11);
        assertSame(other, holder.selectedSticker);
        Editor.touch(holder, MotionEvent.ACTION_MOVE, 100, 100);
        // A move centres the overlay on the finger: for a rendered width of 80, the left edge goes
        // to 100 - 40 = 60.
        assertEquals(100 - other.getRenderedWidth() / 2, other.getPosX(), 0);
        assertEquals(100 - other.getRenderedHeight() / 2, other.getPosY(), 0);
    }

    @Test
    public void deleteButtonRemovesTheSelectedOverlay() {
        activity.findViewById(R.id.clear).performClick();
        assertNull(holder.selectedSticker);
        assertFalse(TextOverlay.getInstances().contains(hint));
    }

    @Test
    public void menuDeleteRemovesTheSelectionOrSaysWhyNot() {
        TextOverlay other = new TextOverlay("other", 50, Color.WHITE, null);
        other.addInstance(other);
        // The hint is still selected from loading, so delete removes it and leaves only other in
        // the list.
        Editor.menu(activity, R.id.action_delete);
        assertNull(holder.selectedSticker);
        assertEquals(Arrays.asList(other), TextOverlay.getInstances());

        // Now nothing is selected but other remains, giving the first message; after clearText the
        // list is empty, giving the second.
        Editor.menu(activity, R.id.action_delete);
        assertEquals("Please tap on text to make it active to delete", Editor.snackbar(activity).toString());
        Editor.menu(activity, R.id.clearText);
        Editor.menu(activity, R.id.action_delete);
        assertEquals("No Text found in the screen, Please add text", Editor.snackbar(activity).toString());
    }

    @Test
    public void menuClearRemovesAllText() {
        TextOverlay other = new TextOverlay("other", 50, Color.WHITE, null);
        other.addInstance(other);
        Editor.menu(activity, R.id.clearText);
        assertTrue(TextOverlay.getInstances().isEmpty());
        assertNull(holder.selectedSticker);
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        back();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // First press at 0 ms; 2500 ms later the second press is outside the two-second window and
        // counts as a first press again; 1500 ms after that the third falls within the window and
        // the activity finishes.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        back();
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        back();
        assertTrue(activity.isFinishing());
    }

    private void back() {
        // A full press, down then up, as a hardware key sends it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
