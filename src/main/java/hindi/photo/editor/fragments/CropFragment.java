/*
 * Crop step that opens the editor: onCreateView checks that the path decodes and gives it to
 * CropView, which decodes the picture for its own size once laid out and records the dragged
 * rectangle. Crop maps that rectangle through the inverse image matrix into the displayed bitmap
 * and passes the cut bitmap to MainActivity; Skip passes only the path. Either way the fragment
 * then removes itself from its activity.
 */
package hindi.photo.editor.fragments;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import hindi.photo.editor.Holder;
import hindi.photo.editor.MainActivity;
import hindi.photo.editor.R;

/**
 * The first step: shows the photo, lets the user drag a rectangle over it, then hands the
 * cropped picture (Crop) or the photo's path (Skip) to the editor and removes itself.
 */
public class CropFragment extends Fragment {

    private static final String PATH = "path";

    public static CropFragment newInstance(String path) {
        CropFragment fragment = new CropFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.crop_fragment, container, false);
        final String path = getArguments().getString(PATH);
        final CropView cropView = root.findViewById(R.id.crop_view);
        View crop = root.findViewById(R.id.crop);
        View skip = root.findViewById(R.id.skip);

        // A bounds-only decode tells whether the path holds a picture at all.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (path != null)
            BitmapFactory.decodeFile(path, options);
        // A null path skips the decode and leaves outWidth at 0, and a missing file or a
        // non-picture gives no positive size either, so all three end here with both buttons
        // disabled and CropView never given a path.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            Toast.makeText(getActivity(), "Can't open the photo: " + path, Toast.LENGTH_LONG).show();
            crop.setEnabled(false);
            skip.setEnabled(false);
            return root;
        }
        // Set before the view is laid out, so the first onSizeChanged already has the path to
        // decode.
        cropView.path = path;

        // crop() reads the bitmap from CropView's drawable, so Crop works only once the view has
        // been laid out and has decoded its picture.
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setEditorImage(cropView.crop());
                close();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setEditorImagePath(path);
                close();
            }
        });
        return root;
    }

    private void close() {
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * Shows the photo fitted to the view and the rectangle being dragged over it.
     */
    public static class CropView extends AppCompatImageView {
        private final RectF selection = new RectF();
        private final Paint paint = new Paint();
        private float startX, startY;
        String path;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Decodes through Holder.decodeScaledBitmap with the view's size, and again whenever
            // that size changes; with no path the view stays empty.
            if (path != null && w > 0 && h > 0)
                setImageBitmap(Holder.decodeScaledBitmap(path, w, h));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The down fixes one corner and every later event moves the other; min and max order
            // the corners so a drag in any direction gives a proper rectangle: a down at (200,
            // 150) and a move to (100, 50) give left 100, top 50, right 200, bottom 150.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
            }
            selection.set(Math.min(startX, event.getX()), Math.min(startY, event.getY()),
                    Math.max(startX, event.getX()), Math.max(startY, event.getY()));
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Before any drag the rectangle is empty and nothing is drawn over the photo.
            if (!selection.isEmpty())
                canvas.drawRect(selection, paint);
        }

        /**
         * The photo cut to the rectangle, mapped from view to picture coordinates; the whole
         * photo when no rectangle covers it.
         */
        Bitmap crop() {
            Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            RectF area = new RectF(selection);
            Matrix toPicture = new Matrix();
            // The image matrix places the bitmap in the view, so its inverse takes view points to
            // bitmap pixels: with scale 0.5 and offset (0, 100), the view rectangle (100,
            // 150)–(300, 250) becomes bitmap (200, 100)–(600, 300).
            getImageMatrix().invert(toPicture);
            toPicture.mapRect(area);
            // intersect clips the rectangle to the bitmap; an untouched, empty selection, a drag
            // wholly outside the picture, or one narrower or shorter than a pixel all fall back to
            // the whole bitmap.
            if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || area.width() < 1 || area.height() < 1)
                return bitmap;
            return Bitmap.createBitmap(bitmap, (int) area.left, (int) area.top, (int) area.width(), (int) area.height());
        }
    }
}
