/*
 * Tests the three ways the edited picture leaves the editor: the export button, the save menu item
 * and the share menu item. Each test triggers the action through the UI of the activity inherited
 * from Editor. It then checks the file written to the "Hindi Photo Editor" folder under the public
 * Pictures directory, the media-scan broadcast for it, and the intent the activity started.
 * assertIsThePicture and assertScanned hold the checks that the tests share, and the last two
 * tests cover a folder that cannot be made and an export that finishes after the main tab is left.
 */
package hindi.photo.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveShareExportTest extends Editor {
    @Test
    public void exportWritesThePictureAndExitActivityShowsIt() throws IOException {
        activity.findViewById(R.id.export).performClick();
        // The export has not ended when the click returns; its started activity and file are
        // looked for only after idling, as anExportThatEndsAfterMainIsLeftOnlyWritesThePicture
        // relies on.
        Editor.idle();

        // getNextStartedActivity hands out each started intent once, so this consumes the export's
        // launch.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), started.getComponent().getClassName());
        // The "PATH" extra is the only link between the written file and the screen that shows it.
        String path = started.getStringExtra("PATH");
        assertIsThePicture(new File(path));
        assertScanned(new File(path));

        // ExitActivity is built from the very intent the export started, so it reads the same PATH
        // extra.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, started).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) exit.findViewById(R.id.image)).getDrawable();
        // Equal widths show the exit screen displays the full-size picture, not a scaled preview.
        assertEquals(holder.getDrawable().getIntrinsicWidth(), shown.getBitmap().getWidth());
        assertEquals(path, ((TextView) exit.findViewById(R.id.path)).getText().toString());
    }

    @Test
    public void saveWritesThePictureAndItsSnackbarOpensTheGallery() throws IOException {
        Editor.menu(activity, R.id.action_save);

        // listFiles gives null if the folder was never made, so a save that wrote nothing fails
        // here.
        File[] saved = pictures().listFiles();
        assertEquals(1, saved.length);
        assertIsThePicture(saved[0]);
        assertScanned(saved[0]);
        // The saved picture must lack the selection border (see assertIsThePicture), yet the
        // border has to be showing again once the save is over.
        assertTrue(holder.showBorder);
        assertEquals("Image is saved  to gallery", Editor.snackbar(activity).toString());
        // The snackbar's action button is what opens the gallery: an ACTION_VIEW on the external
        // images collection.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gallery.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
    }

    @Test
    public void shareOffersTheWrittenFileAndHasItScanned() throws IOException {
        // As on a device, Pictures is in the external storage, where the file provider looks.
        ShadowEnvironment.setExternalStorageDirectory(pictures().getParentFile().getParentFile().toPath());
        Editor.menu(activity, R.id.action_share);

        // The share writes the picture into the same gallery folder before offering it.
        File file = pictures().listFiles()[0];
        assertIsThePicture(file);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The receiving app reads the picture through the URI that it is given.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Without the read grant, the app chosen from the chooser could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            // Byte-for-byte equality proves the URI resolves to the file that was just written,
            // not to some other file.
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
        assertScanned(file);
    }

    @Test
    public void saveKeepsThePicturesSavedBefore() throws IOException {
        // Pictures under every name that a number below 10000 alone would give.
        pictures().mkdirs();
        for (int n = 0; n < 10000; n++)
            new File(pictures(), "Image-" + n + ".png").createNewFile();
        Editor.menu(activity, R.id.action_save);
        // A save that reused one of those names would overwrite it and leave the count at 10000.
        assertEquals(10001, pictures().listFiles().length);
    }

    @Test
    public void aPictureThatCannotBeWrittenIsNotReportedAsSaved() throws IOException {
        // A file where the folder should be: the folder can't be made and no picture can be written.
        pictures().getParentFile().mkdirs();
        // A plain file now takes the folder's path, so mkdirs and every write under it fail.
        pictures().createNewFile();

        Editor.menu(activity, R.id.action_save);
        assertEquals("Image could not be saved", Editor.snackbar(activity).toString());
        Editor.menu(activity, R.id.action_share);
        // With nothing written, share must not start a chooser either.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anExportThatEndsAfterMainIsLeftOnlyWritesThePicture() throws IOException {
        activity.findViewById(R.id.export).performClick();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // The fragment switch is committed before idling, so the main tab is already left when the
        // export completes.
        activity.getFragmentManager().executePendingTransactions();
        Editor.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertIsThePicture(pictures().listFiles()[0]);
    }

    private void assertScanned(File file) {
        // Only the first broadcast is read, so the scan must be the first broadcast each test
        // sends.
        Intent scan = shadowOf(activity).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
    }

    private static File pictures() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Hindi Photo Editor");
    }

    /**
     * The file is in the gallery folder and holds a picture of the size shown in the Holder, drawn
     * without the selection's white border.
     */
    private void assertIsThePicture(File file) throws IOException {
        assertEquals(pictures(), file.getParentFile());
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without decoding
        // pixels.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), size);
        assertEquals(holder.getDrawable().getIntrinsicWidth(), size.outWidth);
        assertEquals(holder.getDrawable().getIntrinsicHeight(), size.outHeight);
        // ImageIO decodes the real pixels on the JVM, and getRGB returns packed ARGB, where
        // 0xffffffff is opaque white, the border's colour.
        BufferedImage picture = ImageIO.read(file);
        for (int x = 0; x < picture.getWidth(); x++)
            for (int y = 0; y < picture.getHeight(); y++)
                assertNotEquals(0xffffffff, picture.getRGB(x, y));
    }
}
