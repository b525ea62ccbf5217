/*
 * Robolectric tests of the crop step: a drag then Crop, Skip with photos of two sizes, and paths
 * that hold no picture; the first two check, through assertShowsFitted, what the editor's Holder
 * ends up showing.
 */
package hindi.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CropFragmentTest {

    @Test
    public void cropGivesTheEditorTheDraggedRectangle() throws IOException {
        MainActivity activity = Editor.open(Editor.photo(2000, 1500));
        View cropView = activity.findViewById(R.id.crop_view);
        // A 120 by 40 drag centred on the view; when the view-to-photo mapping scales both axes
        // alike, the cut keeps that 3:1 shape, which is what the test expects.
        float centreX = cropView.getWidth() / 2f, centreY = cropView.getHeight() / 2f;
        Editor.touch(cropView, MotionEvent.ACTION_DOWN, centreX - 60, centreY - 20);
        Editor.touch(cropView, MotionEvent.ACTION_MOVE, centreX + 60, centreY + 20);
        Editor.touch(cropView, MotionEvent.ACTION_UP, centreX + 60, centreY + 20);
        activity.findViewById(R.id.crop).performClick();
        Editor.idle();

        assertShowsFitted(activity, 3.0);
    }

    @Test
    public void skipGivesTheEditorTheWholePhotoFittedAlsoAtTheHoldersAspect() throws IOException {
        MainActivity activity = Editor.loaded(2000, 1500);
        assertShowsFitted(activity, 2000 / 1500.0);
        Holder holder = activity.editorView;

        // A photo four times the Holder's size in each dimension must arrive scaled to exactly the
        // Holder's size.
        activity = Editor.open(Editor.photo(holder.getWidth() * 4, holder.getHeight() * 4));
        activity.findViewById(R.id.skip).performClick();
        Editor.idle();
        Drawable picture = activity.editorView.getDrawable();
        assertEquals(holder.getWidth(), picture.getIntrinsicWidth());
        assertEquals(holder.getHeight(), picture.getIntrinsicHeight());
    }

    @Test
    public void aPathThatHoldsNoPictureGivesAMessage() throws IOException {
        File text = File.createTempFile("photo", ".jpg");
        Files.write(text.toPath(), "no picture".getBytes());
        // As on a device, a file that holds no picture decodes to nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Each case opens a fresh activity; a null path appears as "null" in the expected message,
        // just as string concatenation in the fragment gives it.
        for (String path : new String[]{null, "/no/such/photo.jpg", text.getPath()}) {
            MainActivity activity = Editor.open(path);
            assertEquals("Can't open the photo: " + path, ShadowToast.getTextOfLatestToast());
            assertFalse(activity.findViewById(R.id.skip).isEnabled());
            assertFalse(activity.findViewById(R.id.crop).isEnabled());
        }
    }

    /** The Holder shows a picture of that aspect ratio, fitted to it, with the hint selected. */
    private static void assertShowsFitted(MainActivity activity, double aspect) {
        Holder holder = activity.editorView;
        Drawable picture = holder.getDrawable();
        // Compared with 0.05 slack since pixel sizes are whole numbers, so a 120x40 cut may land a
        // little off 3.0 after scaling.
        assertEquals(aspect, picture.getIntrinsicWidth() / (double) picture.getIntrinsicHeight(), 0.05);
        // Fitted means at least one side equals the Holder's.
        assertTrue(picture.getIntrinsicWidth() == holder.getWidth() || picture.getIntrinsicHeight() == holder.getHeight());
        // After loading, the hint overlay is selected and the tool strip is visible.
        assertEquals(holder.hintText, holder.selectedSticker.text);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_container).getVisibility());
    }
}
