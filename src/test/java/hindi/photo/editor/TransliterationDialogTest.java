/*
 * Tests the dialog that turns typed Latin letters into Devanagari. The add button or a double tap
 * on an overlay opens the dialog, and Editor.answer types a word and presses a dialog button.
 * Positive adds a new selected overlay or rewrites the tapped one, and negative changes nothing.
 */
package hindi.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TransliterationDialogTest extends Editor {
    @Test
    public void addButtonPutsTheTypedWordInDevanagariAsANewSelection() {
        activity.findViewById(R.id.add).performClick();
        Editor.answer("namaste", DialogInterface.BUTTON_POSITIVE);

        TextOverlay added = holder.selectedSticker;
        assertEquals("नमस्ते", added.text);
        // New text comes at size 50 and is appended after hint in the instance list.
        assertEquals(50, added.getTextSize());
        assertEquals(Arrays.asList(hint, added), TextOverlay.getInstances());
    }

    @Test
    public void hindiSpellingsGiveTheirLongVowelsAndNoFinalVirama() {
        String[][] cases = {{"aap kaise ho", "आप कैसे हो"}, {"Bharat", "भरत"}, {"meera", "मीरा"}, {"doodh", "दूध"}, {"kya", "क्या"},
                {"hai", "है"}, {"dhanyavaad", "धन्यवाद"}, {"Delhi", "देल्ही"}, {"hindi", "हिंदी"}, {"paani", "पानी"}, {"Holi", "होली"},
                {"chaand", "चांद"}, {"chalo", "चलो"}, {"chhat", "छत"}, {"accha", "अच्छा"}};
        // Each case adds a new overlay that becomes the selection, so its text is the latest
        // conversion.
        for (String[] typed : cases) {
            activity.findViewById(R.id.add).performClick();
            Editor.answer(typed[0], DialogInterface.BUTTON_POSITIVE);
            assertEquals(typed[1], holder.selectedSticker.text);
        }
    }

    @Test
    public void doubleTapOnAnOverlayEditsItsText() {
        // Drawing first gives hint the position that the taps below aim just inside of.
        Editor.draw(holder);
        float x = hint.getPosX() + 1, y = hint.getPosY() + 1;
        Editor.touch(holder, MotionEvent.ACTION_DOWN, x, y, 0);
        Editor.touch(holder, MotionEvent.ACTION_UP, x, y, 50);
        // The second tap begins 100 ms after the first ends, timed to count as a double tap.
        Editor.touch(holder, MotionEvent.ACTION_DOWN, x, y, 150);
        Editor.touch(holder, MotionEvent.ACTION_UP, x, y, 200);

        EditText field = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edittext);
        // The dialog opens filled with the overlay's current text.
        assertEquals(hint.text, field.getText().toString());
        Editor.answer("dost", DialogInterface.BUTTON_POSITIVE);
        assertEquals("दोस्त", hint.text);
        // Editing rewrites hint in place without adding an overlay.
        assertEquals(Arrays.asList(hint), TextOverlay.getInstances());
    }

    @Test
    public void cancelLeavesTheOverlaysAsTheyWere() {
        // The list is copied, so the comparison is against the overlays as they were before the
        // dialog.
        List<TextOverlay> before = new ArrayList<>(TextOverlay.getInstances());
        activity.findViewById(R.id.add).performClick();
        Editor.answer("namaste", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(before, TextOverlay.getInstances());
        assertSame(hint, holder.selectedSticker);
        assertEquals(holder.hintText, hint.text);
    }
}
