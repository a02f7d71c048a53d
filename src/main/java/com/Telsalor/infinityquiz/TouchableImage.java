package com.Telsalor.infinityquiz;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * The Class TouchableImage.
 */
public class TouchableImage extends ImageView {

    /** The context *. */
    Context context;

    /** The matrix *. */
    Matrix matrix;

    /** The base matrix *. */
    Matrix baseMatrix;

    /** The matrix values *. */
    float[] matrixValues;

    /** The touch mode *. */
    int touchMode = 0;

    /** The scale detector *. */
    ScaleGestureDetector scaleDetector;

    /** The last touch. */
    PointF lastTouch = new PointF();

    /** The down point. */
    PointF downPoint = new PointF();

    /** The min zoom. */
    float minZoom = 1f, maxZoom = 3f;

    /** The current zoom. */
    float currentZoom = 1f;

    /** The measured view size and the previously measured size. */
    int viewWidth, viewHeight, prevHeight, prevWidth;

    /** The content width. */
    protected float contentWidth;

    /** The content height. */
    protected float contentHeight;

    /**
     * Instantiates a new touchable image.
     *
     * @param context
     *            the context
     */
    public TouchableImage(Context context) {
        super(context);
        init(context);
    }

    /**
     * Instantiates a new touchable image.
     *
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public TouchableImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Initializes the view and its touch handling.
     *
     * @param context
     *            the context
     */
    private void init(Context context) {
        // Clickable so that the tap detected on ACTION_UP can reach the click listener through
        // performClick().
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix = new Matrix();
        baseMatrix = new Matrix();
        matrixValues = new float[9];
        // The matrix set here only takes effect because the scale type below is MATRIX.
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        // touchMode: 0 is idle, 1 is a one-finger drag, 2 is a pinch set by ScaleListener.
        setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees every event first, so onScaleBegin switches touchMode to 2
                // before the switch below and ACTION_MOVE stops panning during a pinch.
                scaleDetector.onTouchEvent(event);
                PointF curr = new PointF(event.getX(), event.getY());

                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouch.set(curr);
                    downPoint.set(lastTouch);
                    touchMode = 1;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) {
                        float deltaX = curr.x - lastTouch.x;
                        float deltaY = curr.y - lastTouch.y;
                        // On an axis where the zoomed content fits inside the view, the drag is
                        // dropped so the image does not slide there.
                        float fixTransX = getFixDragTrans(deltaX, viewWidth, contentWidth * currentZoom);
                        float fixTransY = getFixDragTrans(deltaY, viewHeight, contentHeight * currentZoom);
                        matrix.postTranslate(fixTransX, fixTransY);
                        // Clamp after each move so the edges never pull inside the view.
                        fixTranslation();
                        // Storing the current point makes the next delta incremental, not measured
                        // from the down point.
                        lastTouch.set(curr.x, curr.y);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    touchMode = 0;
                    int xDiff = (int) Math.abs(curr.x - downPoint.x);
                    int yDiff = (int) Math.abs(curr.y - downPoint.y);
                    // A tap is a release within 3 px of the down point on both axes.
                    if (xDiff < 3 && yDiff < 3) {
                        performClick();
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = 0;
                    break;
                }

                // Reapplied on every event because resetZoom swaps in a new Matrix object.
                setImageMatrix(matrix);
                invalidate();
                return true;
            }
        });
    }

    /**
     * Gets the fix translation.
     *
     * @param trans
     *            the trans
     * @param viewSize
     *            the view size
     * @param contentSize
     *            the content size
     * @return the fix translation
     */
    float getFixTranslation(float trans, float viewSize, float contentSize) {
        // Returns the shift that brings trans back into [minTrans, maxTrans]. For view 100 and
        // content 150 the range is [-50, 0], so trans -70 returns 20. For content 80 the range is
        // [0, 20], which keeps the content inside the view.
        float minTrans, maxTrans;

        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans)
            return -trans + minTrans;
        if (trans > maxTrans)
            return -trans + maxTrans;
        return 0;
    }

    /**
     * Fix translation.
     */
    void fixTranslation() {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        // Content size is the fitted size from onMeasure times the current zoom.
        float fixTransX = getFixTranslation(transX, viewWidth, contentWidth * currentZoom);
        float fixTransY = getFixTranslation(transY, viewHeight, contentHeight * currentZoom);

        if (fixTransX != 0 || fixTransY != 0)
            matrix.postTranslate(fixTransX, fixTransY);
    }

    /**
     * Gets the fix drag trans.
     *
     * @param delta
     *            the delta
     * @param viewSize
     *            the view size
     * @param contentSize
     *            the content size
     * @return the fix drag trans
     */
    float getFixDragTrans(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    /**
     * Reset zoom.
     */
    public void resetZoom() {
        // A copy, so later postScale and postTranslate calls leave baseMatrix unchanged.
        matrix = new Matrix(baseMatrix);
        // Zoom 1 also lets onMeasure refit the image.
        currentZoom = 1f;
        setImageMatrix(matrix);
        invalidate();

    }

    /**
     * Scales the image on pinch gestures, clamped to the min and max zoom.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Stops the drag branch in onTouch until the next ACTION_DOWN.
            touchMode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float mScaleFactor = detector.getScaleFactor();
            float origScale = currentZoom;
            currentZoom *= mScaleFactor;

            // When clamping, the factor is recomputed so the matrix stops exactly at the limit. At
            // zoom 2.5 with factor 1.5 and max 3, the factor becomes 3 / 2.5 = 1.2.
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;

                mScaleFactor = maxZoom / origScale;
            } else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                mScaleFactor = minZoom / origScale;
            }

            // While the content fits the view on either axis, scaling pivots on the view centre.
            // Otherwise it pivots on the fingers.
            if (contentWidth * currentZoom <= viewWidth || contentHeight * currentZoom <= viewHeight) {
                matrix.postScale(mScaleFactor, mScaleFactor, viewWidth / 2, viewHeight / 2);
            } else {
                matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
            }
            // Scaling about a pivot can expose edges, so the translation is clamped again.
            fixTranslation();

            return true;
        }
    }

    /* (non-Javadoc)
     *
     * @see android.widget.ImageView#onMeasure(int, int) */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Rescales image on rotation
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if ((prevHeight == viewWidth && prevHeight == viewHeight) || viewWidth == 0) {
            return;
        }
        // A zero height leaves nothing to fit.
        if (viewHeight == 0) {
            return;
        }
        prevHeight = viewHeight;
        prevWidth = viewWidth;

        // Fit to screen.
        float scale;
        float offsetX = 0, offsetY = 0;
        // Refits only at zoom 1, so a re-measure does not discard the user's zoom. The clamp at
        // the end still runs for the new size.
        if (currentZoom == 1) {
            Drawable drawable = getDrawable();
            if (drawable == null || drawable.getIntrinsicWidth() == 0)
                return;
            if (drawable.getIntrinsicHeight() == 0)
                return;

            int bmWidth = drawable.getIntrinsicWidth();
            int bmHeight = drawable.getIntrinsicHeight();

            Log.d("bmSize", "bmWidth: " + bmWidth + " bmHeight : " + bmHeight);

            float scaleX = (float) viewWidth / (float) bmWidth;
            float scaleY = (float) viewHeight / (float) bmHeight;
            // Fit inside the view. With a 1080x1920 view and a 540x540 image the scale is min(2,
            // 3.56) = 2, giving 1080x1080.
            scale = Math.min(scaleX, scaleY);
            matrix.setScale(scale, scale);

            // Center the image
            float redundantYSpace = (float) viewHeight - (scale * (float) bmHeight);
            float redundantXSpace = (float) viewWidth - (scale * (float) bmWidth);
            // In the example the offsets are 0 and (1920 - 1080) / 2 = 420.
            offsetY = redundantYSpace / 2;
            offsetX = redundantXSpace / 2;

            matrix.postTranslate(offsetX, offsetY);
            // resetZoom returns to this fitted matrix.
            baseMatrix.set(matrix);

            // This is the image size at zoom 1, e.g. 1080x1080.
            contentWidth = viewWidth - 2 * offsetX;
            contentHeight = viewHeight - 2 * offsetY;
            setImageMatrix(matrix);
        }
        fixTranslation();
    }

    /**
     * Sets the max zoom.
     *
     * @param floatExtra
     *            the new max zoom
     */
    public void setMaxZoom(float floatExtra) {

        // Read on each pinch step, so a new limit applies from the next scale event.
        maxZoom = floatExtra;
    }

}
