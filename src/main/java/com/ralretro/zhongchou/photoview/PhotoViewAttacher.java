/*
 * Adds pinch zoom, double-tap zoom and panning to an ImageView by driving its image matrix.
 * baseMatrix fits the whole image centred in the view, and suppMatrix holds the user's zoom and
 * pan. apply combines the two into drawMatrix, keeps the image edges against the view and sets the
 * result on the view. Every touch passes through onTouch to both detectors. update rebuilds the
 * fit and clears the zoom whenever the image or the view size changes.
 */
package com.ralretro.zhongchou.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给ImageView加上缩放：双指缩放、双击放大/还原、放大后拖动，单击图片回调OnPhotoTapListener。
 * 图片先按居中完整显示（基础矩阵），用户的缩放和拖动叠加在上面。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * Zoom is measured against the fitted size, so 3 means three times the fit; pinching never
     * goes below 1.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array reused by getScale so no array is allocated per call.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener onPhotoTapListener;

    /**
     * 单击落在图片上时回调，x、y是点击位置在图片宽高中的比例（0到1）。
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        if (imageView instanceof PhotoView) {
            ((PhotoView) imageView).attacher = this;
        }
        Context context = imageView.getContext();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the wanted scale to 1..3 and turns it back into a step from the current
                // scale. For a current scale of 2.5 and a pinch factor of 1.4, the product 3.5
                // clamps to 3 and the step is 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!scaleDetector.isInProgress() && getScale() > 1f) {
                    // Distances are the previous position minus the current one, so negating them
                    // moves the image with the finger. Panning waits until the image is zoomed and
                    // stops while a pinch runs.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                //未放大时以点击处为中心放大，已放大时还原
                if (getScale() > 1f) {
                    suppMatrix.reset();
                } else {
                    // The scale here is exactly 1, because pinching clamps at 1 and the other
                    // branch resets. This step therefore lands on 2 around the tap point.
                    suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (onPhotoTapListener != null && rect.contains(e.getX(), e.getY())) {
                    // Converts the tap to fractions of the shown image. With the image at left 0
                    // and top 690, sized 1080 by 540, a tap at (540, 960) gives 0.5, 0.5.
                    onPhotoTapListener.onPhotoTap(imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    return true;
                }
                // Taps outside the image, or taps with no listener set, are left unhandled.
                return false;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.onPhotoTapListener = listener;
    }

    /**
     * 图片或控件大小变化后调用：重新按居中完整显示计算基础矩阵，并清除用户的缩放。
     */
    public void update() {
        baseMatrix.reset();
        Drawable d = imageView.getDrawable();
        float vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            // Fits the image whole. In a 1080 by 1920 view, a 2000 by 1000 image gets min(0.54,
            // 1.92) = 0.54, becomes 1080 by 540 and moves down by (1920 - 540) / 2 = 690.
            float scale = Math.min(vw / d.getIntrinsicWidth(), vh / d.getIntrinsicHeight());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((vw - d.getIntrinsicWidth() * scale) / 2, (vh - d.getIntrinsicHeight() * scale) / 2);
        }
        // Runs even without a drawable or a size, so the identity base and the cleared zoom still
        // reach the view.
        suppMatrix.reset();
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Consumes every event so the view keeps receiving the rest of each gesture.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only size changes trigger a refit; a move without a resize keeps the current zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // suppMatrix only ever receives postScale, postTranslate and reset, so its x scale entry
        // is the user's zoom; 1 means no zoom.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 图片当前在控件中的显示区域；没有图片尺寸时为整个控件。
     */
    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Uses drawMatrix as apply last set it, so the rectangle is only current after apply has
        // run.
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * 合成显示矩阵。放大后图片比控件小的方向居中，比控件大的方向不留空边。
     */
    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        float vw = imageView.getWidth(), vh = imageView.getHeight();
        // An image narrower than the view is centred. A wider one has any gap at either edge
        // pulled back. For an image 2160 wide with its left edge at 100 in a 1080-wide view, dx is
        // -100.
        float dx = rect.width() <= vw ? (vw - rect.width()) / 2 - rect.left
                : rect.left > 0 ? -rect.left : rect.right < vw ? vw - rect.right : 0;
        float dy = rect.height() <= vh ? (vh - rect.height()) / 2 - rect.top
                : rect.top > 0 ? -rect.top : rect.bottom < vh ? vh - rect.bottom : 0;
        // The correction goes into suppMatrix too, so the next gesture starts from the corrected
        // position rather than the raw one.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        imageView.setImageMatrix(drawMatrix);
    }
}
