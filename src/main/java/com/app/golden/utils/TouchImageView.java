/*
 * Pinch gestures go through a ScaleGestureDetector into a matrix applied to the image. The running
 * scale is clamped between 1 and 4. Each step scales by the ratio of the new scale to the old one,
 * around the pinch focus.
 */
package com.app.golden.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms with a pinch, between its fitted size and four times that.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Total zoom relative to the fitted image; the matrix carries this zoom on top of the starting
     * fit.
     */
    private float scale = MIN_SCALE;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // On the first pinch it copies the matrix the current scale type produced, so
                // switching to MATRIX does not make the image jump.
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // Scaling by the ratio keeps the total at newScale: at scale 3.5, a gesture factor
                // of 1.5 clamps to 4, so the matrix grows by 4/3.5.
                float factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Consumes every event so the detector sees the whole gesture; taps and panning are not
        // handled.
        return true;
    }
}
