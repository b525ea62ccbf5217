/*
 * A photo view that scales a chosen image to its own measured size and paints movable text
 * overlays over it. setImage and setImagePath only store a source. onSizeChanged then calls
 * loadPendingImage, which runs a background task sized by the viewWidth and viewHeight that
 * onMeasure recorded. When the task finishes, it shows the result and adds a hint overlay as the
 * selected one. Unselected overlays are baked into canvasBitmap by redrawCanvas, while onDraw
 * renders the selected overlay live on top. Touches pick and drag overlays by pointer id, and a
 * double tap on an overlay opens a transliteration dialog.
 */
package hindi.photo.editor;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

import hindi.photo.editor.translit.TransliterationDialog;

public class Holder extends AppCompatImageView {


    /**
     * Static, so every instance shares it; each constructor call re-reads it from the
     * texttotalsize dimension through initPaint.
     */
    public static int textSize;
    /**
     * Text of the overlay that each finished load task adds and selects.
     */
    public final String hintText = "Double Tap to Edit ";
    /**
     * The overlay drawn live in onDraw and skipped by redrawCanvas. It changes only on a
     * touch-down that hits an overlay, or after a load finishes.
     */
    public TextOverlay selectedSticker;
    /**
     * View-sized cache holding every overlay except selectedSticker. onDraw paints it only while
     * it exists and is not recycled.
     */
    public Bitmap canvasBitmap;
    /**
     * Gates the outline that onDraw draws around the selected overlay.
     */
    public Boolean showBorder = true;
    /**
     * White stroke paint used only for that outline.
     */
    TextPaint textPaint;
    /**
     * Last touch point, truncated to whole pixels. The double-tap listener also reads it.
     */
    float touchX, touchY;
    /**
     * Copied from the measure specs in onMeasure. These are the target size for image scaling and
     * the size of canvasBitmap.
     */
    int viewWidth, viewHeight;
    /**
     * Pointer id of the finger reported by the last ACTION_POINTER_UP.
     */
    int activePointerId;
    /**
     * Value onTouchEvent returns for down, move and up events.
     */
    boolean isTouching = false;
    /**
     * Pending bitmap source. loadPendingImage does not clear it, so each size change rescales it
     * again until recycleSource.
     */
    private Bitmap sourceBitmap;
    /**
     * Pending file source. loadPendingImage clears it once the decode task starts, so it loads
     * once.
     */
    private String imagePath;
    /**
     * Maps a pointer id to the overlay it grabbed on ACTION_DOWN; the entry is null when the touch
     * missed every overlay.
     */
    private SparseArray<TextOverlay> stickersByPointer = new SparseArray<>();
    private GestureDetector gestureDetector;

    public Holder(Context context) {
        super(context);
        initPaint(context);
    }

    public Holder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public Holder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    /**
     * Fits the bitmap inside wantedWidth x wantedHeight and keeps its aspect ratio. If a side is
     * at least the target, its ratio is source/target, and the larger ratio divides both sides.
     * For 4000x3000 into 1000x1000, the ratios are 4 and 3, so the result is 1000x750.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int sourceWidth, sourceHeight;
        double factor, factorF = 0.0, widthF = 0.0, heightF = 0.0;
        double scaledWidth, scaledHeight;
        sourceWidth = bitmap.getWidth();
        sourceHeight = bitmap.getHeight();
        Log.d("Holder", "Photo width = " + sourceWidth + "height =" + sourceHeight + "Screen Width = " + wantedWidth + "Screen Height" + wantedHeight);

        // Uses >=, so a side exactly equal to the target counts as oversized, with ratio 1.0.
        if (sourceWidth >= wantedWidth) {
            //calculate factor
            factor = (double) sourceWidth / wantedWidth;
            widthF = factor;
            Log.d("Holder", "Width Factor" + factor);
        }
        if (sourceHeight >= wantedHeight) {
            factor = (double) sourceHeight / wantedHeight;
            heightF = factor;
            Log.d("Holder", "Height Factor" + factor);
        }


        int scaleFactor = 1;
        if (widthF >= heightF) {
            scaleFactor = (int) widthF;
            factorF = widthF;
            Log.d("Holder", "Resize fcator based on width" + widthF);
        } else if (heightF > widthF) {
            scaleFactor = (int) heightF;
            factorF = heightF;
            Log.d("Holder", "Resize fcator based on height" + heightF);
        } else {
            factorF = 1.0;
        }
        Log.e("Holder", "Scale Factor" + scaleFactor);
        // Neither side exceeds the target size: scale the image up to fit
        if (heightF == 0.0 && widthF == 0.0) {
            Log.e("Holder", "UPSCALING--------------------");
            Log.d("Holder", "Photo width = " + sourceWidth + "height =" + sourceHeight + "Screen Width = " + wantedWidth + "Screen Height" + wantedHeight);
            if (wantedWidth >= sourceWidth) {
                //calculate factor
                factor = (double) wantedWidth / sourceWidth;
                widthF = factor;
                Log.d("Holder", "Width Factor" + factor);
            }
            if (wantedHeight >= sourceHeight) {
                factor = (double) wantedHeight / sourceHeight;
                heightF = factor;
                Log.d("Holder", "Height Factor" + factor);
            }

            if (widthF <= heightF) {
                factorF = widthF;
                Log.d("Holder", "Resize fcator based on width" + widthF);
            } else if (heightF < widthF) {
                factorF = heightF;
                Log.d("Holder", "Resize fcator based on height" + heightF);

            }
            if (factorF == 0.0) {
                Log.d("Holder", "No Resizing");
                return Bitmap.createScaledBitmap(bitmap, sourceWidth, sourceHeight, true);
            }

            scaledWidth = sourceWidth * factorF;
            scaledHeight = sourceHeight * factorF;
            Log.d("Holder", "Before Loading into HolderWidthh" + scaledWidth + "Height" + scaledHeight);
            Log.e("Save", "Before Loading into HolderWidthh" + scaledWidth + "Height" + scaledHeight);

        } else {
            // Guards the divisions below against a zero factor.
            if (factorF == 0.0) {
                Log.d("Holder", "No Resizing");
                return Bitmap.createScaledBitmap(bitmap, sourceWidth, sourceHeight, true);
            }

            // Dividing by the larger ratio puts the side that overflowed most exactly on its
            // target and keeps the other side inside its target.
            scaledWidth = sourceWidth / factorF;
            scaledHeight = sourceHeight / factorF;
            Log.d("Holder", "Before Loading into HolderWidthh" + scaledWidth + "Height" + scaledHeight);
            Log.e("Save", "Before Loading into HolderWidthh" + scaledWidth + "Height" + scaledHeight);
        }

        // The casts truncate, so fractional results lose up to one pixel per side.
        return Bitmap.createScaledBitmap(bitmap, (int) scaledWidth, (int) scaledHeight, true);
    }

    /**
     * Same fitting rule as scaleBitmap, but it reads the file and only counts a side as oversized
     * when it is strictly larger than the target. The first decode sets inJustDecodeBounds, so it
     * fills outWidth and outHeight without allocating pixels.
     */
    public static Bitmap decodeScaledBitmap(String filePath, int wantedWidth, int wantedHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int sourceWidth, sourceHeight;
        sourceWidth = options.outWidth;
        sourceHeight = options.outHeight;
        double factor = 0.0, factorF = 0.0, widthF = 0.0, heightF = 0.0;
        double scaledWidth, scaledHeight;
        Log.d("Holder", "Photo width = " + sourceWidth + "height =" + sourceHeight + "Screen Width = " + wantedWidth + "Screen Height" + wantedHeight);

        if (sourceWidth > wantedWidth) {
            //calculate factor
            factor = (double) sourceWidth / wantedWidth;
            widthF = factor;
            Log.d("Holder", "Width Factor" + widthF);
        }
        if (sourceHeight > wantedHeight) {
            factor = (double) sourceHeight / wantedHeight;
            heightF = factor;
            Log.d("Holder", "Height Factor" + heightF);
        }


        // The integer part of the larger ratio becomes inSampleSize for a cheaper subsampled
        // decode. When no side is oversized, the value is 0, which BitmapFactory treats like 1,
        // meaning a full decode.
        int scaleFactor = 1;
        if (widthF >= heightF) {
            scaleFactor = (int) widthF;
            factorF = widthF;

            Log.d("Holder", "Resize fcator based on width" + widthF);
        } else if (heightF > widthF) {

            Log.d("Holder", "Resize fcator based on height" + heightF);
            scaleFactor = (int) heightF;
            factorF = heightF;

        } else {
            factorF = 1.0;
        }

        Log.e("Holder", "Scale Factor" + scaleFactor);
        options.inJustDecodeBounds = false;
        options.inSampleSize = scaleFactor;
        options.inPurgeable = true;
        // The decoder may subsample by a power of two not above inSampleSize, so the preliminary
        // size can vary. The final sizes below are therefore computed from the original
        // dimensions, not from this bitmap.
        Bitmap preliminaryBitmap = BitmapFactory.decodeFile(filePath, options);

        // Neither side exceeds the target size: scale the image up to fit
        if (heightF == 0.0 && widthF == 0.0) {
            Log.e("Holder", "UPSCALING--------------------");
            Log.d("Holder", "Photo width = " + sourceWidth + "height =" + sourceHeight + "Screen Width = " + wantedWidth + "Screen Height" + wantedHeight);
            if (wantedWidth >= sourceWidth) {
                //calculate factor
                factor = (double) wantedWidth / sourceWidth;
                widthF = factor;
                Log.d("Holder", "Width Factor" + widthF);
            }
            if (wantedHeight >= sourceHeight) {
                factor = (double) wantedHeight / sourceHeight;
                heightF = factor;
                Log.d("Holder", "Height Factor" + heightF);
            }

            if (widthF <= heightF) {
                factorF = widthF;
                Log.d("Holder", "Resize fcator based on width" + widthF);
            } else if (heightF < widthF) {
                factorF = heightF;
                Log.d("Holder", "Resize fcator based on height" + heightF);

            }

            if (factorF == 0.0) {
                Log.d("Holder", "No Resizing");
                // Scales the preliminary bitmap back to the full source size.
                return Bitmap.createScaledBitmap(preliminaryBitmap, sourceWidth, sourceHeight, true);
            }

            scaledWidth = sourceWidth * factorF;
            scaledHeight = sourceHeight * factorF;
            Log.d("Holder", "Before Loading into HolderWidthh" + scaledWidth + "Height" + scaledHeight);
            Log.e("Save", "Before Loading into HolderWidthh" + scaledWidth + "Height" + scaledHeight);

            return Bitmap.createScaledBitmap(preliminaryBitmap, (int) scaledWidth, (int) scaledHeight, true);


        } else {
            if (factorF == 0.0) {
                return Bitmap.createScaledBitmap(preliminaryBitmap, sourceWidth, sourceHeight, true);
            }

            // For 4000x3000 into 1600x1600, the factor is 2.5 and inSampleSize is 2, so the decode
            // is about 2000x1500 and the output is 1600x1200.
            scaledWidth = sourceWidth / factorF;
            scaledHeight = sourceHeight / factorF;
            Log.d("Holder", "Before Loading into HolderWidthh = " + scaledWidth + "Height = " + scaledHeight+"Screen width = "+wantedWidth+"Screen Height"+wantedHeight);
            return Bitmap.createScaledBitmap(preliminaryBitmap, (int) scaledWidth, (int) scaledHeight, true);
        }
    }

    /**
     * Hit-tests the point against each overlay's box, from its position to position plus the size
     * recorded by the last renderText. The first match in list order wins and sets isTouching. On
     * a miss it requests a redraw and returns null.
     */
    private TextOverlay findStickerAt(float x, float y) {

        // Search all texts

        for (TextOverlay st : TextOverlay.getInstances()) {


            // The size of the overlay's last rendered bitmap, set in renderText.
            if (x >= st.getPosX() && x < st.getPosX() +st.getRenderedWidth() &&
                    y >= st.getPosY() && y < st.getPosY()+st.getRenderedHeight()) {

                Log.d("Holder", "Touched circe-Width of image and heightif loop" + st.getRenderedWidth() + st.getRenderedHeight());
                isTouching = true;
                return st;
            }

        }
        invalidate();

        return null;

    }

    /**
     * Draws the overlay text onto a fresh bitmap of measured width plus 3 px and
     * baseline-plus-descent height plus about 3 px. It rotates the result, then stores the rotated
     * bitmap's size on the overlay for hit-testing, dragging and the border.
     */
    public Bitmap renderText(String text, int rotation, TextPaint paint, final float baseline, TextOverlay st) {


        Canvas textCanvas = new Canvas();
        int width = (int) (paint.measureText(text) + 3.0f);

        int height = (int) (baseline + paint.descent() + 3.05f);

        // Used only in the log line below.
        float baselineBottom = (int) (-paint.ascent() + 0.5f);
        Bitmap textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        textCanvas.setBitmap(textBitmap);
        int xPos = (textCanvas.getWidth() / 2);
        // Places the baseline so the midpoint of ascent and descent sits at half the height. With
        // height 60, ascent -40 and descent 10, yPos = 30 + 15 = 45.
        int yPos = (int) ((textCanvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));

        Log.d("Holder", "Xpos" + xPos + "Ypos" + yPos + "Width" + width + "Baseline" + baselineBottom + "Ascent" + paint.ascent() + "Descent" + paint.descent());
        // The shadow fills a rectangle reaching past the bitmap on all sides, so it covers the
        // whole bitmap behind the text.
        if (st.isShadowed()) {
            Paint shadow = new Paint();
            shadow.setColor(st.getShadowColor());
            shadow.setStyle(Paint.Style.FILL);
            int w = width + 20 + 10;
            int s = height + 5;
            textCanvas.drawRect(-20, 0, w, s, shadow);
        }
        textCanvas.drawText(text, xPos, yPos, paint);
        Matrix matrix = new Matrix();
        // Rotates about the text anchor. createBitmap with a matrix enlarges the bounds to hold
        // the rotated content, so the rendered size grows with the angle.
        matrix.postRotate(rotation, xPos, yPos);
        Bitmap createdBitmap = Bitmap.createBitmap(textBitmap, 0, 0, textCanvas.getWidth(), textCanvas.getHeight(), matrix, true);

        st.setRenderedWidth(createdBitmap.getWidth());
        st.setRenderedHeight(createdBitmap.getHeight());
        return createdBitmap;
    }

    /**
     * Rebuilds the cache as a new view-sized bitmap holding every overlay except selectedSticker.
     * It needs non-zero viewWidth and viewHeight, because createBitmap rejects zero sizes.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void redrawCanvas() {
        canvasBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        canvasBitmap.setHasMipMap(false);

        Canvas canvas = new Canvas(canvasBitmap);

        if (TextOverlay.getInstances().size() != 0) {
            for (TextOverlay st : TextOverlay.getInstances()) {

                if (selectedSticker != st) {
                    canvas.drawBitmap(renderText(st.text, st.getRotation(), st.paint, st.baseline, st), st.posX, st.posY, st.paint);
                }

            }
        }
        Log.e("Holder", "While saving Width" + viewWidth + "Height" + viewHeight + "canvas widht" + canvas.getWidth() + "Canvas get heighjt" + canvas.getHeight());

        invalidate();
    }

    /**
     * Runs from every constructor; the detector must exist before the first touch reaches
     * onTouchEvent.
     */
    void initPaint(Context c) {
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.STROKE);
        gestureDetector = new GestureDetector(c, new DoubleTapListener());

        textSize = getContext().getResources().getDimensionPixelSize(R.dimen.texttotalsize);

    }

    /**
     * Starts the scaling work once the view size is known. A pending path and a pending bitmap
     * each start their own task, so both may run.
     */
    void loadPendingImage() {
        if (imagePath != null) {
            new ResizePathTask(this).execute(imagePath);
            imagePath = null;

        }

        if (sourceBitmap != null) {
            Log.d("Holder", "Before Async");
            new ResizeBitmapTask(this).execute(sourceBitmap);

            Log.d("Holder", "After Async");
        }

    }

    /**
     * Drops the selection and empties the shared overlay list. The cache is recycled but kept, and
     * onDraw's isRecycled check then skips it.
     */
    public void clearAll() {
        selectedSticker = null;
        if (canvasBitmap != null) {
            canvasBitmap.recycle();
        }
        TextOverlay.getInstances().clear();


    }

    public void recycleSource() {
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    /**
     * The order is: the image set via setImageBitmap, then the cached overlays, then the selected
     * overlay re-rendered each frame, so dragging never rebuilds the cache.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
            canvas.drawBitmap(canvasBitmap, 0, 0, null);
        }
        if (TextOverlay.getInstances().size() != 0) {
            for (TextOverlay st : TextOverlay.getInstances()) {
                if (st == selectedSticker) {
                    canvas.drawBitmap(renderText(st.text, st.getRotation(), st.paint, st.baseline, st), st.posX, st.posY, st.paint);

                    if (showBorder) {
                        // The right edge works out to posX + renderedWidth, so the padding is 10
                        // px on the left and top only. For posX 100 and width 80, the outline
                        // spans 90 to 180.
                        canvas.drawRect(st.posX - 10, st.posY - 10, st.posX - 10 + st.getRenderedWidth() + 10, st.posY - 10 + st.getRenderedHeight() + 10, textPaint);

                    }

                }
            }
        }

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Takes the spec sizes whatever their mode, so the view fills what its parent offers
        // regardless of the image's aspect.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        Log.e("Save", "measure-width and height" + viewWidth + viewHeight);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first moment a real size is known, so pending sources are loaded here.
        loadPendingImage();
        Log.d("Holder", "onSizeChanged() called with: " + "w = [" + w + "], h = [" + h + "], oldw = [" + oldw + "], oldh = [" + oldh + "]");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

         // Fed before the switch, so the double-tap callback runs before touchX and touchY take
         // this event's position.
         gestureDetector.onTouchEvent(event);
        isTouching = true;

        TextOverlay st = null;
        int pointerIndex = event.getActionIndex();
        int maskedAction = event.getActionMasked();
        switch (maskedAction) {
            // A miss leaves the previous selectedSticker as it is. The cache is rebuilt so the
            // current selection is left out of it and drawn live instead.
            case MotionEvent.ACTION_DOWN:
                Log.e("Holder", "Down");
                touchX = (int) event.getX(0);
                touchY = (int) event.getY(0);
                st = findStickerAt(touchX, touchY);
                if (st != null) {
                    selectedSticker = st;
                    isTouching = true;
                } else {
                    isTouching = false;
                }
                invalidate();
                if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
                    canvasBitmap.recycle();
                }

                redrawCanvas();

                invalidate();
                // Records the overlay, or null, for the first pointer so move events can find what
                // it grabbed.
                stickersByPointer.put(event.getPointerId(0), st);

                break;
            case MotionEvent.ACTION_MOVE:

                touchX = (int) event.getX(pointerIndex);
                touchY = (int) event.getY(pointerIndex);
                TextOverlay sticker = stickersByPointer.get(event.getPointerId(pointerIndex));
                if (selectedSticker != null && sticker != null) {
                    isTouching = true;
                    // Centers the overlay under the finger. Touching (300,200) with a 100x40
                    // overlay moves it to (250,180).
                    sticker.setPosition(touchX - sticker.renderedWidth / 2 , touchY - sticker.renderedHeight /2 );
                    Log.e("Holder", "Move");
                    invalidate();
                }
                else {

                    isTouching = false;
                    Log.d("Holder", "Not moving");

                    invalidate();
                }

                break;
            // Bakes the current layout into the cache and returns false.
            case MotionEvent.ACTION_UP:

                redrawCanvas();
                isTouching = false;
                invalidate();

                break;
            case MotionEvent.ACTION_POINTER_UP: {

                activePointerId = event.getPointerId(pointerIndex);
                invalidate();

                isTouching = false;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                isTouching = true;
                return true;
            default:
                return true;
        }
        // Returning false from ACTION_DOWN, after a miss, means the platform stops sending the
        // rest of that gesture to this view.
        return isTouching;
    }

    /**
     * Only stores the bitmap; it is shown after the next onSizeChanged.
     */
    public void setImage(Bitmap bitmap) {

        sourceBitmap = bitmap;

    }

    /**
     * Only stores the path; it is decoded after the next onSizeChanged.
     */
    public void setImagePath(String path) {

        imagePath = path;

    }

    /**
     * Inner task, so it reads the enclosing view's fields directly. onPreExecute shows a progress
     * dialog on the UI thread, doInBackground scales using viewWidth and viewHeight, and
     * onPostExecute shows the result.
     */
    class ResizeBitmapTask extends AsyncTask<Bitmap, Void, Bitmap> {
        private final WeakReference<Holder> holderRef;
        ProgressDialog progressDialog;

        public ResizeBitmapTask(Holder holder) {
            this.holderRef = new WeakReference<>(holder);
        }

        protected Bitmap resize(Bitmap... bitmap) {

            return scaleBitmap(bitmap[0], viewWidth, viewHeight);
        }

        protected void showResult(final Bitmap result) {
            if (holderRef == null || result == null) {
                return;
            }
            final TextOverlay textOverlay;
            // Sets the scaled image as the view's own drawable, which super.onDraw paints under
            // the overlays.
            setImageBitmap(result);

            // The hint overlay is registered and made the selection, so onDraw draws it live
            // rather than from the cache.
            textOverlay = new TextOverlay(hintText, 50, Color.parseColor("#E91E63"), null);
            textOverlay.addInstance(textOverlay);

            selectedSticker = textOverlay;
            invalidate();

            progressDialog.cancel();

        }

        @Override
        protected Bitmap doInBackground(Bitmap... bitmap) {

            return resize(bitmap);
        }


        @Override
        protected void onPostExecute(Bitmap result) {

            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            progressDialog = new ProgressDialog(getContext(), R.style.Theme_MyDialog);
            progressDialog.setMessage("Resizing Please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * Same flow as ResizeBitmapTask, but it decodes and scales from a file path through
     * decodeScaledBitmap, and its hint overlay uses size 46.
     */
    class ResizePathTask extends AsyncTask<String, Void, Bitmap> {
        private final WeakReference<Holder> holderRef;
        ProgressDialog progressDialog;

        public ResizePathTask(Holder holder) {
            this.holderRef = new WeakReference<>(holder);
        }

        protected Bitmap resizePath(String... filePath) {

            return decodeScaledBitmap(filePath[0], viewWidth, viewHeight);
        }

        protected void showResult(final Bitmap result) {
            final TextOverlay textOverlay;


            if (holderRef != null && result != null) {
                setImageBitmap(result);
                textOverlay = new TextOverlay(hintText, 46, Color.parseColor("#E91E63"), null);
                textOverlay.addInstance(textOverlay);
                selectedSticker = textOverlay;
                invalidate();


            }
            // Runs whether or not a bitmap was produced, so the dialog closes even when decoding
            // fails.
            progressDialog.cancel();
        }

        @Override
        protected Bitmap doInBackground(String... filePath) {

            return resizePath(filePath);
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            progressDialog = new ProgressDialog(getContext(), R.style.Theme_MyDialog);
            progressDialog.setMessage("Resizing Please Wait...");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The detector fires this on the second tap's down event, before onTouchEvent updates
            // the coordinates, so this hit-tests the first tap's location. The cast requires the
            // view to live in an AppCompatActivity.
            TextOverlay overlay = findStickerAt(touchX, touchY);
            if (overlay != null) {
                TransliterationDialog.newInstance((AppCompatActivity) getContext(), true);
            }

            return true;
        }


    }


}
