package hindi.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveShareExportTest extends Editor {
    @Test
    public void exportWritesThePictureAndExitActivityShowsIt() throws IOException {
        activity.findViewById(R.id.export).performClick();
        Editor.idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), started.getComponent().getClassName());
        String path = started.getStringExtra("PATH");
        assertIsThePicture(new File(path));

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, started).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) exit.findViewById(R.id.image)).getDrawable();
        assertEquals(holder.getDrawable().getIntrinsicWidth(), shown.getBitmap().getWidth());
        assertEquals(path, ((TextView) exit.findViewById(R.id.path)).getText().toString());
    }

    @Test
    public void saveWritesThePictureAndItsSnackbarOpensTheGallery() throws IOException {
        Editor.menu(activity, R.id.action_save);

        File[] saved = pictures().listFiles();
        assertEquals(1, saved.length);
        assertIsThePicture(saved[0]);
        assertTrue(holder.showBorder);
        assertEquals("Image is saved  to gallery", Editor.snackbar(activity).toString());
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gallery.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
    }

    @Test
    public void shareOffersTheWrittenFileAndHasItScanned() throws IOException {
        Editor.menu(activity, R.id.action_share);

        File file = pictures().listFiles()[0];
        assertIsThePicture(file);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(file.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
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
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), size);
        assertEquals(holder.getDrawable().getIntrinsicWidth(), size.outWidth);
        assertEquals(holder.getDrawable().getIntrinsicHeight(), size.outHeight);
        BufferedImage picture = ImageIO.read(file);
        for (int x = 0; x < picture.getWidth(); x++)
            for (int y = 0; y < picture.getHeight(); y++)
                assertNotEquals(0xffffffff, picture.getRGB(x, y));
    }
}
