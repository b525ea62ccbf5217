/*
 * Builds the editor's bottom bar with three buttons: add opens the transliteration dialog, clear
 * deletes the selected sticker, and export saves the edited image. onClick casts the host to
 * MainActivity and works on its editorView. Export runs through ExportTask: onPreExecute shows a
 * progress dialog, saveHolder writes the image through MainActivity.exportImageToFile, and
 * showResult reports the path it returns. The task is an inner class, so its callbacks use the
 * fragment's own activity, resources and startActivity.
 */
package hindi.photo.editor.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.entrypoint.sdk.EntryPointManager;

import hindi.photo.editor.ExitActivity;
import hindi.photo.editor.Holder;
import hindi.photo.editor.MainActivity;
import hindi.photo.editor.R;
import hindi.photo.editor.TextOverlay;
import hindi.photo.editor.translit.TransliterationDialog;

import java.lang.ref.WeakReference;

/**
 * Each click branch casts the host activity: clear and export to MainActivity, add to
 * AppCompatActivity.
 */
public class ActionsFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add) {
            TransliterationDialog.newInstance((AppCompatActivity) getActivity());

        } else if (id == R.id.clear) {
            // Removes the selected sticker from the first overlay while one is selected
            for (TextOverlay textOverlay : TextOverlay.getInstances()) {
                // This call runs on every pass before the selection check. With no sticker
                // selected it runs once per overlay and nothing is removed. With no overlays it
                // does not run at all.
                EntryPointManager.getInstance().onEntry("ENTRY_CAMERA");
                MainActivity activity = (MainActivity) getActivity();
                if (activity.editorView.selectedSticker != null) {
                    textOverlay.removeInstance(activity.editorView.selectedSticker);
                    // Clearing the selection stops a second tap from removing anything, and
                    // invalidate redraws the view without the sticker.
                    activity.editorView.selectedSticker = null;
                    activity.editorView.invalidate();
                    break;
                }
            }
        }
        if (id == R.id.export) {
            EntryPointManager.getInstance().onEntry("ENTRY_RATE_US");
            MainActivity activity = (MainActivity) getActivity();
            // The main executor runs the export on the main thread, the only one that may draw the
            // Holder. doInBackground reads only the execute parameter, not the weak reference.
            new ExportTask(activity.editorView).executeOnExecutor(activity.getMainExecutor(), new Holder[]{activity.editorView});
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppCompat keeps this flag for the whole process; it is set here, before onCreateView
        // loads the three drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.base_new_fragment, container, false);

        root.findViewById(R.id.add).setOnClickListener(this);
        root.findViewById(R.id.export).setOnClickListener(this);
        root.findViewById(R.id.clear).setOnClickListener(this);

        // The same views are fetched again as TextView, so in base_new_fragment each of these ids
        // must be a TextView or a subclass, or the assignment throws ClassCastException.
        TextView addView = root.findViewById(R.id.add);
        TextView clearView = root.findViewById(R.id.clear);
        TextView exportView = root.findViewById(R.id.export);

        // The icon goes in the top slot of the left, top, right, bottom order, so it sits above
        // the label at its intrinsic size.
        addView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.add), null, null);
        clearView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_twotone_delete_24px), null, null);
        exportView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.export), null, null);

        return root;
    }

    public class ExportTask extends AsyncTask {
        private final WeakReference<Holder> holderRef;
        ProgressDialog progressDialog;

        public ExportTask(Holder holder) {
            holderRef = new WeakReference<>(holder);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works only because onClick passes a real Holder[] as the varargs array; an
            // Object[] that held holders would throw ClassCastException here.
            return saveHolder((Holder[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((String) o);
        }

        protected String saveHolder(Holder... holders) {
            // Runs on the main executor and exports only the first holder passed in.
            return MainActivity.exportImageToFile(holders[0]);
        }

        /**
         * Runs on the main thread after export: closes the dialog and, while this fragment is still
         * attached, opens ExitActivity with the path under "PATH", then shows a snackbar. With no
         * path, the snackbar says that the image could not be saved.
         */
        protected void showResult(String path) {
            // The isShowing check skips cancel when the user has already dismissed the dialog.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.cancel();

            // A null activity means the fragment was detached during the export. Returning keeps
            // startActivity and getResources from running, since both need an attached fragment.
            if (getActivity() == null)
                return;
            if (path == null) {
                ((MainActivity) getActivity()).showSnackbar("Image could not be saved");
                return;
            }

            Intent intent = new Intent(getActivity(), ExitActivity.class);
            intent.putExtra("PATH", path);
            startActivity(intent);

            // The host layout must contain R.id.bottom_container.
            Snackbar.make(getActivity().findViewById(R.id.bottom_container), "Image is saved  to gallery", Snackbar.LENGTH_LONG)
                    .setAction("Open Gallery", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivity(intent);
                        }
                    }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                    .show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(getActivity(), R.style.Theme_MyDialog);
            this.progressDialog.setMessage("Exporting");
            // Back can dismiss the dialog, but that only hides it: the task is not cancelled and
            // showResult still runs.
            this.progressDialog.setCancelable(true);
            this.progressDialog.show();
        }
    }
}
