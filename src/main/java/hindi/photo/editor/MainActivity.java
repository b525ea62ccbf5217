/*
 * Runs the editing screen. On a fresh start it adds a CropFragment built from the path in the
 * launch intent, and sets up a tab strip whose eight tabs swap tool fragments into one container.
 * Once setEditorImage or setEditorImagePath has found the Holder, the options menu appears; text
 * overlays are added through a dialog and kept in TextOverlay's shared static list, with the
 * Holder's selectedSticker as the active one. Saving and sharing go through two AsyncTask
 * subclasses run on the main executor. Each one captures the Holder's drawing cache, crops it to
 * the drawable, writes a PNG under the public Pictures directory and then reports or shares the
 * result.
 */
package hindi.photo.editor;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.entrypoint.sdk.EntryPointManager;

import hindi.photo.editor.fragments.ActionsFragment;
import hindi.photo.editor.fragments.ColorFragment;
import hindi.photo.editor.fragments.CropFragment;
import hindi.photo.editor.fragments.FontFragment;
import hindi.photo.editor.fragments.OpacityFragment;
import hindi.photo.editor.fragments.OutlineFragment;
import hindi.photo.editor.fragments.RangeAdjustFragment;
import hindi.photo.editor.fragments.RotateFragment;
import hindi.photo.editor.fragments.TabColorFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Random;

public class MainActivity extends AppCompatActivity {
    /**
     * Set by the first BACK press and cleared by a delayed runnable two seconds later; while it is
     * true, the next BACK press goes to the default handling.
     */
    private boolean exitPending;
    /**
     * Last text confirmed in the add-text dialog; it is kept after addText has used it.
     */
    protected String inputText;
    /**
     * Null until setEditorImage or setEditorImagePath looks the Holder up. onCreateOptionsMenu and
     * onDestroy check for null, and the menu items that use it only exist once it is set.
     */
    public Holder editorView;
    /**
     * Color given to a new overlay when no overlay is selected; white unless changed from outside.
     */
    public int textColor = Color.WHITE;
    private String logTag = "MainActivity";

    /**
     * Writes the Holder's current rendering, cropped to its drawable, into Pictures/Hindi Photo
     * Editor, has the media scanner index it and returns the cropped bitmap. Called from
     * SaveTask.doInBackground, which runs on the main thread, since the capture draws the Holder.
     * showBorder is set back to true once the file is written.
     */
    public static Bitmap saveImage(Holder view) throws FileNotFoundException {
        Bitmap bmpOverlay = null;
        // The drawing cache is turned off and then built so the capture is fresh, and showBorder
        // is cleared first so the Holder draws without its border.
        view.setDrawingCacheEnabled(false);
        view.showBorder = false;
        view.buildDrawingCache();
        view.invalidate();
        Drawable d = view.getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        Log.e("Save", "Drawing cache width = " + bitmap.getWidth() + "height = " + bitmap.getHeight());
        // x and y are the margins on each side, assuming the drawable sits centred in the cache.
        // Example: a 1080x1920 cache and a 1080x1440 drawable give x = 0 and y = (1920 - 1440) / 2
        // = 240.
        int x = (bitmap.getWidth() - d.getIntrinsicWidth()) / 2;
        int y = (bitmap.getHeight() - d.getIntrinsicHeight()) / 2;
        Log.e("Save", "Drawbale Width and hegiht =" + d.getIntrinsicWidth() + " and = " + d.getIntrinsicHeight() + "X = " + x + "Y = " + y);
        Log.e("Save", "before Saving Width = " + bitmap.getWidth() + "height = " + bitmap.getHeight());
        // Crop away the padding around the drawable
        if (y == 0) {
            bmpOverlay = Bitmap.createBitmap(bitmap, x, 0, bitmap.getWidth() - x * 2, bitmap.getHeight());
            Log.e("Save", " After Saving Width" + bmpOverlay.getWidth() + "height" + bmpOverlay.getHeight());
        }
        // With x = 0 and y = 240 only this branch runs and keeps rows 240 to 1679, a 1080x1440
        // bitmap. When x and y are both 0, the first branch and this one each take the whole
        // bitmap, so the result is the full capture.
        if (x == 0) {
            bmpOverlay = Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth(), bitmap.getHeight() - y * 2);
            Log.e("Save", " After Saving Width" + bmpOverlay.getWidth() + "height" + bmpOverlay.getHeight());
        }

         /* Normal rezise*/
        if (x != 0 && y != 0) {
            // Both margins are non-zero when the drawable is smaller than the view both ways: a
            // 1080x1920 cache and an 800x600 drawable give x = 140, y = 660 and an 800x600 crop.
            bmpOverlay = Bitmap.createBitmap(bitmap, x, y, bitmap.getWidth() - x * 2, bitmap.getHeight() - y * 2);
            Log.d("Save", "ReZing the small Image");
        }
        if (bmpOverlay == null)
            return bmpOverlay;
        // Files go to a Hindi Photo Editor folder in the shared Pictures directory; mkdirs creates
        // it and any missing parents the first time.
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File myDir = new File(root + "/Hindi Photo Editor");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        // The time in the name keeps each picture apart from those saved before.
        Random generator = new Random();
        // nextInt(10000) yields 0 to 9999, which separates two saves made in the same millisecond.
        int n = 10000;
        n = generator.nextInt(n);
        String fname = "Image-" + System.currentTimeMillis() + "-" + n + ".png";
        File file = new File(myDir, fname);
        // A file that cannot be opened throws FileNotFoundException to the caller, and SaveTask
        // turns that into a null result.
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the compressor ignores the quality value 95.
        bmpOverlay.compress(Bitmap.CompressFormat.PNG, 95, out);
        try {
            out.flush();
            out.close();
            view.showBorder = true;
            view.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Re-enabling and then destroying the cache drops the capture, so the next export builds a
        // new one.
        view.setDrawingCacheEnabled(true);
        view.destroyDrawingCache();
        return bmpOverlay;
    }

    /**
     * Same capture and crop as saveImage, but I/O errors are caught here and the file path is
     * returned, or null when the file could not be written. showBorder is set back to true only
     * when the write finishes without an exception.
     */
    public static String exportImageToFile(Holder view) {
        // The capture, margins and crop below follow saveImage step for step; the worked numbers
        // there apply here too.
        Bitmap bmpOverlay = null;
        view.setDrawingCacheEnabled(false);
        view.showBorder = false;
        view.buildDrawingCache();
        view.invalidate();
        Drawable d = view.getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        Log.e("Save", "Drawing cache width = " + bitmap.getWidth() + "height = " + bitmap.getHeight());
        int x = (bitmap.getWidth() - d.getIntrinsicWidth()) / 2;
        int y = (bitmap.getHeight() - d.getIntrinsicHeight()) / 2;
        Log.e("Save", "Drawbale Width and hegiht =" + d.getIntrinsicWidth() + " and = " + d.getIntrinsicHeight() + "X = " + x + "Y = " + y);
        Log.e("Save", "before Saving Width = " + bitmap.getWidth() + "height = " + bitmap.getHeight());
        // Crop away the padding around the drawable
        if (y == 0) {
            bmpOverlay = Bitmap.createBitmap(bitmap, x, 0, bitmap.getWidth() - x * 2, bitmap.getHeight());
            Log.e("Save", " After Saving Width" + bmpOverlay.getWidth() + "height" + bmpOverlay.getHeight());
        }
        if (x == 0) {
            bmpOverlay = Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth(), bitmap.getHeight() - y * 2);
            Log.e("Save", " After Saving Width" + bmpOverlay.getWidth() + "height" + bmpOverlay.getHeight());
        }

         /* Normal rezise*/
        if (x != 0 && y != 0) {
            bmpOverlay = Bitmap.createBitmap(bitmap, x, y, bitmap.getWidth() - x * 2, bitmap.getHeight() - y * 2);
            Log.d("Save", "ReZing the small Image");
        }
        if (bmpOverlay == null)
            return null;
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File myDir = new File(root + "/Hindi Photo Editor");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        String fname = "Image-" + System.currentTimeMillis() + "-" + n + ".png";
        File file = new File(myDir, fname);
        // Opening, writing, flushing and closing share one try, so a failure at any of these steps
        // returns null before the cache reset further down.
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmpOverlay.compress(Bitmap.CompressFormat.PNG, 95, out);
            out.flush();
            out.close();
            view.showBorder = true;
            view.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.destroyDrawingCache();
        // The caller gets the path of the file just written, not the bitmap.
        return file.getPath();
    }

    private void loadCounter() {
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        settings.getInt("counter", 0);
    }

    /**
     * Makes the fragment container visible and swaps newFragment into it; the tab listener in
     * onCreate calls this. commit only schedules the change, and the fragment manager applies it
     * on the main thread afterwards.
     */
    public void showFragment(Fragment newFragment) {
        // Replace whatever is in the container view with this fragment
        FrameLayout container = findViewById(R.id.container);
        container.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, newFragment);
        // Commit the transaction
        transaction.commit();
    }

    /**
     * Puts image in the Holder and switches the screen to editing: the bottom controls and the
     * container become visible, ActionsFragment fills the container and the toolbar is set again
     * with the editor title. invalidateOptionsMenu makes onCreateOptionsMenu run again, now with
     * editorView set, so the menu is inflated.
     */
    public void setEditorImage(Bitmap image) {
        loadCounter();

        // The Holder is looked up here rather than in onCreate; from this point on, onDestroy and
        // the menu handlers can reach it.
        editorView = findViewById(R.id.holder);

        editorView.setVisibility(View.VISIBLE);
        editorView.setImage(image);
        editorView.invalidate();
        invalidateOptionsMenu();

        // Show the bottom controls; the toolbar stays, since it carries the editor's menu

        findViewById(R.id.bottom_container).setVisibility(View.VISIBLE);
        FrameLayout container = findViewById(R.id.container);
        container.setVisibility(View.VISIBLE);
        getFragmentManager().beginTransaction().replace(R.id.container, new ActionsFragment()).commit();
        Toolbar toolbar = findViewById(R.id.my_aweseome_toolbar);
        toolbar.setTitle("Hindi Photo Editor");
        setSupportActionBar(toolbar);
    }

    /**
     * Same steps as setEditorImage, except that the Holder gets a file path to load instead of a
     * bitmap and loadCounter is not called.
     */
    public void setEditorImagePath(String imagePath) {
        editorView = findViewById(R.id.holder);

        editorView.setVisibility(View.VISIBLE);
        editorView.setImagePath(imagePath);
        editorView.invalidate();
        invalidateOptionsMenu();

        // Show the bottom controls; the toolbar stays, since it carries the editor's menu

        findViewById(R.id.bottom_container).setVisibility(View.VISIBLE);
        FrameLayout container = findViewById(R.id.container);
        container.setVisibility(View.VISIBLE);
        getFragmentManager().beginTransaction().replace(R.id.container, new ActionsFragment()).commit();
        Toolbar toolbar = findViewById(R.id.my_aweseome_toolbar);
        toolbar.setTitle("Hindi Photo Editor");
        setSupportActionBar(toolbar);
    }

    /**
     * Adds text as a new overlay and makes it the selection; the Holder is not redrawn here.
     */
    public void addText(String text) {
        Typeface notoTypeface = Typeface.createFromAsset(getAssets(), "noto.ttf");

        // With an overlay selected, the new one copies that overlay's color and typeface, so
        // additions made one after another share a style. Otherwise it takes textColor and the
        // noto.ttf asset. Both kinds start at size 50 and at TextOverlay's default position.
        if (editorView.selectedSticker != null) {
            TextOverlay overlay = new TextOverlay(text, 50, editorView.selectedSticker.getTextColor(), editorView.selectedSticker.getTypeface());
            // addInstance appends to TextOverlay's static list, so the new overlay joins all the
            // others whichever object the call is made on.
            overlay.addInstance(overlay);
            editorView.selectedSticker = overlay;
        } else {
            TextOverlay overlay = new TextOverlay(text, 50, textColor, notoTypeface);
            overlay.addInstance(overlay);
            editorView.selectedSticker = overlay;
        }
    }

    /**
     * Anchors a short snackbar to bottom_container, which setEditorImage makes visible.
     */
    public void showSnackbar(String message) {
        Snackbar.make(findViewById(R.id.bottom_container), message, Snackbar.LENGTH_SHORT).show();

    }

    /**
     * Called from ShareTask.doInBackground, which runs on the main thread, since the capture draws
     * the Holder. Here the border flag is cleared before buildDrawingCache, so the capture is drawn
     * without the border. Returns null when the file could not be opened.
     */
    public String exportImageForShare(Holder view) {
        Bitmap bmpOverlay = null;
        view.showBorder = false;
        view.invalidate();
        view.setDrawingCacheEnabled(false);
        view.buildDrawingCache();
        Drawable d = view.getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        Log.e("Save", "Drawing cache width = " + bitmap.getWidth() + "height = " + bitmap.getHeight());
        int x = (bitmap.getWidth() - d.getIntrinsicWidth()) / 2;
        int y = (bitmap.getHeight() - d.getIntrinsicHeight()) / 2;
        Log.e("Save", "Drawbale Width and hegiht =" + d.getIntrinsicWidth() + " and = " + d.getIntrinsicHeight() + "X = " + x + "Y = " + y);
        Log.e("Save", "before Saving Width = " + bitmap.getWidth() + "height = " + bitmap.getHeight());

        // Sets the Holder's layout height to the capture height scaled to the view width, keeping
        // the aspect ratio. The cast to double keeps the ratio from being cut to 0 by integer
        // division. Example: a 1080x1920 capture in a view 540 wide gives 1920 * 0.5 = 960. The
        // capture has already been taken, so this only affects later layout passes.
        view.getLayoutParams().height = (int) (bitmap.getHeight() * ((double) view.getWidth() / bitmap.getWidth()));

        // Crop away the padding around the drawable
        if (y == 0) {
            bmpOverlay = Bitmap.createBitmap(bitmap, x, 0, bitmap.getWidth() - x * 2, bitmap.getHeight());
            Log.e("Save", " After Saving Width" + bmpOverlay.getWidth() + "height" + bmpOverlay.getHeight());
        }
        if (x == 0) {
            bmpOverlay = Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth(), bitmap.getHeight() - y * 2);
            Log.e("Save", " After Saving Width" + bmpOverlay.getWidth() + "height" + bmpOverlay.getHeight());
        }

         /* Normal rezise*/
        if (x != 0 && y != 0) {
            bmpOverlay = Bitmap.createBitmap(bitmap, x, y, bitmap.getWidth() - x * 2, bitmap.getHeight() - y * 2);
            Log.d(logTag, "ReZing the small Image");
        }
        if (bmpOverlay == null)
            return null;
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File myDir = new File(root + "/Hindi Photo Editor");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        String fname = "Image-" + System.currentTimeMillis() + "-" + n + ".png";
        File file = new File(myDir, fname);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        bmpOverlay.compress(Bitmap.CompressFormat.PNG, 95, out);
        try {
            out.flush();
            out.close();
            editorView.showBorder = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        view.setDrawingCacheEnabled(true);
        view.destroyDrawingCache();
        // No media scan is sent here; ShareTask.shareImage sends one after it starts the chooser.
        return file.getPath();

    }

    @Override
    public void onBackPressed() {

        // A second press while exitPending is still true, within two seconds of the first, goes to
        // the default BACK handling.
        if (exitPending) {
            super.onBackPressed();
            return;
        }

        // The Handler is made on the main thread, so the reset runs there 2000 ms later. Presses
        // at 0 ms and 1500 ms leave the screen, while a second press at 2500 ms only shows the
        // toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPending = false;
            }
        }, 2000);

        exitPending = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Toolbar toolbar = findViewById(R.id.my_aweseome_toolbar);
        toolbar.setTitle("Hindi");
        setSupportActionBar(toolbar);
        // Path of the picture to edit, read from the launch intent's extra KEY; it is null when
        // the extra is absent and is passed to CropFragment as it is.
        String imagePath = getIntent().getStringExtra("KEY");
        Log.i(logTag, "onCreate: imagepath" + imagePath);

        CropFragment cropfragment = CropFragment.newInstance(imagePath);
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // already holds, and adding it again would stack a second copy in holder_frame.
        if (savedInstanceState == null) {

            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.holder_frame, cropfragment)
                    .commit();
        }

        final TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setVisibility(View.VISIBLE);

        // The order in which the eight tabs are added gives the positions 0 to 7 that the listener
        // below maps to fragments.
        tabLayout.addTab(tabLayout.newTab().setText("Main"));
        tabLayout.addTab(tabLayout.newTab().setText("Font"));
        tabLayout.addTab(tabLayout.newTab().setText("Color"));
        tabLayout.addTab(tabLayout.newTab().setText("Rotate"));
        tabLayout.addTab(tabLayout.newTab().setText("Size"));
        tabLayout.addTab(tabLayout.newTab().setText("Opacity"));
        tabLayout.addTab(tabLayout.newTab().setText("Outline"));
        tabLayout.addTab(tabLayout.newTab().setText("Background"));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The listener reads the selected position rather than the tab argument. Position
                // 0 is tested on its own, so the else-if chain below does nothing for it; it shows
                // ActionsFragment without an entry event. Positions 1 to 7 each report their label
                // to EntryPointManager and then show their fragment.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    showFragment(new ActionsFragment());
                }

                if (tabLayout.getSelectedTabPosition() == 1) {
                    EntryPointManager.getInstance().onEntry("TAB_FONT");
                    showFragment(new FontFragment());
                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    EntryPointManager.getInstance().onEntry("TAB_COLOR");
                    showFragment(new TabColorFragment());
                } else if (tabLayout.getSelectedTabPosition() == 3) {
                    EntryPointManager.getInstance().onEntry("TAB_ROTATE");
                    showFragment(new RotateFragment());
                } else if (tabLayout.getSelectedTabPosition() == 4) {
                    EntryPointManager.getInstance().onEntry("TAB_SIZE");
                    showFragment(new RangeAdjustFragment());
                } else if (tabLayout.getSelectedTabPosition() == 5) {
                    EntryPointManager.getInstance().onEntry("TAB_OPACITY");
                    showFragment(new OpacityFragment());
                } else if (tabLayout.getSelectedTabPosition() == 6) {
                    EntryPointManager.getInstance().onEntry("TAB_OUTLINE");
                    showFragment(new OutlineFragment());
                } else if (tabLayout.getSelectedTabPosition() == 7) {
                    EntryPointManager.getInstance().onEntry("TAB_BACKGROUND");
                    showFragment(new ColorFragment());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the tab that is already selected does nothing, so its tool fragment is not
            // rebuilt.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // editorView is null if no picture was ever shown. Otherwise the Holder's overlays,
        // drawing cache and source image are released before super.onDestroy runs.
        if (editorView != null) {
            editorView.clearAll();
            editorView.destroyDrawingCache();
            editorView.recycleSource();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // add opens a dialog with one EditText; OK passes the text to addText and then redraws.
        if (id == R.id.add) {

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this, R.style.Theme_MyDialog);

            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.dialog, null);
            builder.setView(dialogLayout);
            final EditText editText = dialogLayout.findViewById(R.id.edittext);

            // Setting OK Button
            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            inputText = editText.getText().toString();
                            addText(inputText);
                            // addText does not redraw, so the canvas is redrawn here, but only
                            // while its bitmap exists and has not been recycled.
                            if (editorView.canvasBitmap != null && !editorView.canvasBitmap.isRecycled())
                                editorView.redrawCanvas();
                        }
                    });

            // Setting Cancel Button
            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            // Showing Alert Message
            builder.show();
            return true;

        }

        if (id == R.id.action_delete) {
            // Delete the selected text object
            if (TextOverlay.getInstances().size() == 0)
                showSnackbar("No Text found in the screen, Please add text");

            // The loop leaves through break right after removeInstance. That change to the list
            // being iterated would make the for-each iterator throw
            // ConcurrentModificationException on its next step.
            for (TextOverlay textOverlay : TextOverlay.getInstances()) {
                if (editorView.selectedSticker != null) {
                    // Removes the selected overlay from the shared list whatever element the loop
                    // is on; the selection is then cleared and the Holder redrawn.
                    textOverlay.removeInstance(editorView.selectedSticker);
                    editorView.selectedSticker = null;
                    editorView.invalidate();
                    break;
                }
                showSnackbar("Please tap on text to make it active to delete");
            }


        }
        if (id == R.id.action_save) {
            SaveTask task = new SaveTask(editorView);
            // doInBackground can cast params to Holder[] because a Holder[] is passed here as the
            // varargs array. The main executor runs it on the main thread, the only one that may
            // draw the Holder.
            task.executeOnExecutor(getMainExecutor(), new Holder[]{editorView});

        }
        // clearText leaves the removal to the Holder's clearAll and then redraws.
        if (id == R.id.clearText) {
            if (editorView != null) {
                editorView.clearAll();
                editorView.invalidate();
            }


        }
        if (id == R.id.action_share) {

            // Runs like the save task: on the main executor, with the Holder passed as the varargs
            // array itself.
            ShareTask task = new ShareTask(editorView);
            task.executeOnExecutor(getMainExecutor(), new Holder[]{editorView});
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items act on the editor, so they are offered once a picture is loaded.
        if (editorView != null)
            getMenuInflater().inflate(R.menu.menu_main, menu);
        // true is returned even when nothing was inflated, so the menu stays active and gets its
        // items when invalidateOptionsMenu calls this again.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Exports the editor image after the progress dialog is shown. It then offers the image through
     * a chooser, by a content URI that the receiving app may read, and asks the media scanner to
     * index the file.
     */
    class ShareTask extends AsyncTask {
        ProgressDialog progressDialog;
        /**
         * Stored at construction, but the export uses the Holder passed to executeOnExecutor.
         */
        private final WeakReference<Holder> holderRef;

        public ShareTask(Holder holder) {
            holderRef = new WeakReference<Holder>(holder);
        }


        /**
         * Hands the first Holder to the activity's exportImageForShare and returns the written
         * path, or null.
         */
        protected String prepareShareImage(Holder... values) {
            return exportImageForShare(values[0]);
        }

        protected void shareImage(String path) {
            // With a null path nothing is shared; only the dialog is closed below.
            if (holderRef != null && path != null) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // The authority string must match the FileProvider declared for the app, and the
                // file must lie under one of its configured paths; otherwise getUriForFile throws
                // IllegalArgumentException. The receiving app gets a content URI rather than a
                // file URI.
                Uri uri = FileProvider.getUriForFile(MainActivity.this, "hindi.photo.editor.fileprovider", new File(path));
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the app picked in the chooser read this one URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share image using"));
                // Has the media scanner index the exported file, which exportImageForShare does
                // not do.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File f = new File(path);
                Uri contentUri = Uri.fromFile(f);
                mediaScanIntent.setData(contentUri);
                MainActivity.this.sendBroadcast(mediaScanIntent);
            }
            // The dialog is closed whether or not the image was shared.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.cancel();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return prepareShareImage((Holder[]) params);

        }

        @Override
        protected void onPostExecute(Object o) {
            // doInBackground returns the path as a String or null, and it is cast back here.
            shareImage((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute already runs on the main thread, so runOnUiThread runs this block at
            // once and the dialog shows before doInBackground starts.
            runOnUiThread(new Runnable() {
                public void run() {
                    progressDialog = new ProgressDialog(MainActivity.this, R.style.Theme_MyDialog);
                    progressDialog.setMessage("Prepare the Image For Sharing"); // Setting Message
                    // Because the dialog can be cancelled, BACK closes it while the export goes
                    // on; shareImage checks isShowing before cancelling it.
                    progressDialog.setCancelable(true);

                    progressDialog.show();

                }


            });
        }
    }

    /**
     * Saves the editor image after the progress dialog is shown, then reports through a snackbar
     * whose action opens the gallery, or says that the image could not be saved.
     */
    public class SaveTask extends AsyncTask {
        ProgressDialog progressDialog;
        private final WeakReference<Holder> holderRef;

        public SaveTask(Holder holder) {
            holderRef = new WeakReference<Holder>(holder);
        }


        /**
         * A FileNotFoundException from saveImage becomes a null result, which showSaveResult
         * reports as a failure.
         */
        protected Bitmap saveInBackground(Holder... holders) {
            Bitmap bitmap = null;
            try {
                bitmap = saveImage(holders[0]);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Runs from onPostExecute; the dialog is closed first, so it is gone before either message
         * appears.
         */
        protected void showSaveResult(final Bitmap bitmap) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.cancel();
            if (bitmap == null) {
                showSnackbar("Image could not be saved");
                return;
            }

            // The long snackbar's action opens the shared images collection in any app that
            // handles ACTION_VIEW for that URI.
            Snackbar.make(MainActivity.this.findViewById(R.id.bottom_container), "Image is saved  to gallery", Snackbar.LENGTH_LONG)
                    .setAction("Open Gallery",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivity(intent);

                                }
                            })
                    .setActionTextColor(MainActivity.this.getResources().getColor(android.R.color.holo_red_light))
                    .show();

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return saveInBackground((Holder[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showSaveResult((Bitmap) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created directly, without runOnUiThread, because onPreExecute is called on the main
            // thread.
            progressDialog = new ProgressDialog(MainActivity.this, R.style.Theme_MyDialog);
            progressDialog.setMessage("Saving into Sdcard");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }
}
