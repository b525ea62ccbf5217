/*
 * Shared Robolectric harness: open clears the static overlays, makes AsyncTasks run inline, starts
 * MainActivity with the path under KEY and drains the main looper, and loaded then presses Skip.
 * The other helpers drive the UI as a user would, through touches, menu taps and dialog answers,
 * each followed by idle so its effects have landed before the test asserts.
 */
package hindi.photo.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helpers: a photo on disk, MainActivity opened on it as the host opens it, and touches. A
 * test class that extends it starts each test with a 2000x1500 photo loaded and its hint selected.
 */
abstract class Editor {
    /**
     * Filled by load before each test: the activity, its editorView and the overlay selected after
     * loading, which is the hint.
     */
    MainActivity activity;
    Holder holder;
    TextOverlay hint;

    @Before
    public void load() throws IOException {
        activity = loaded(2000, 1500);
        holder = activity.editorView;
        hint = holder.selectedSticker;
    }

    /** A PNG photo of the given size in a temporary folder. */
    static String photo(int width, int height) throws IOException {
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        // An all-black RGB image of the requested size.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    /** MainActivity started with the photo's path in KEY, its crop step shown. */
    static MainActivity open(String path) {
        // The overlays are static: each test starts with none.
        TextOverlay.getInstances().clear();
        // Background work runs at once on the calling thread, so each step can be awaited with idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent().putExtra("KEY", path);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        // setup() drives the activity through create, start, post-create, resume and visible, and
        // idle then runs whatever those steps posted.
        MainActivity activity = controller.setup().get();
        idle();
        return activity;
    }

    /** MainActivity with a width x height photo loaded into the editor through the crop step's Skip. */
    static MainActivity loaded(int width, int height) throws IOException {
        MainActivity activity = open(photo(width, height));
        activity.findViewById(R.id.skip).performClick();
        idle();
        return activity;
    }

    /** A tap of the options menu's item, as the toolbar's menu gives it. */
    static void menu(MainActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.my_aweseome_toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Types into the latest dialog's text field and presses its button. */
    static void answer(String typed, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(typed);
        // The button is picked by its DialogInterface constant, such as BUTTON_POSITIVE.
        dialog.getButton(button).performClick();
        idle();
    }

    /** What the latest snackbar says. */
    static CharSequence snackbar(MainActivity activity) {
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText();
    }

    /** One frame of the view, as the screen would draw it. */
    static void draw(View view) {
        // A full draw onto a throwaway bitmap of the view's size runs onDraw; the view must
        // already have a non-zero size or createBitmap throws.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static void idle() {
        // Runs every task queued on the main looper that is due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        touch(view, action, x, y, 0);
    }

    static void touch(View view, int action, float x, float y, long time) {
        long now = SystemClock.uptimeMillis();
        // time sets how far the event time lies after the down time; dispatchTouchEvent sends the
        // event down the view's normal touch path, and recycle afterwards returns it to the pool.
        MotionEvent event = MotionEvent.obtain(now, now + time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }
}
