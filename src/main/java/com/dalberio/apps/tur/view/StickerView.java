/*
 * Draws one bitmap through a Matrix that maps it into view coordinates, so moving, scaling and
 * rotating change only the matrix while the view itself stays put. A new bitmap is centred once
 * the view has a size. A press first checks the delete handle, then whether it lands on the
 * transformed bitmap. Moves that follow either drag the sticker with one finger, or zoom and
 * rotate it about the midpoint of two.
 */
package com.dalberio.apps.tur.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker drawn through its own matrix: one finger drags it, two fingers scale and rotate it. In
 * edit mode it shows a frame and a delete handle at its top-left corner. Touches outside the
 * sticker pass on to the views beneath it.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * DRAG follows one finger, ZOOM scales and rotates with two, and NONE ignores moves until the
     * next press.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private boolean inEdit;
    private boolean placed;
    private OperationListener operationListener;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float deleteRadius;
    private int mode = NONE;
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        deleteRadius = 16 * getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        matrix.reset();
        // Clearing placed lets centre() place the new bitmap, either now or when the view first
        // gets a size.
        placed = false;
        centre();
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        inEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centre();
    }

    /** Puts a new sticker in the middle of the view, once the view has a size. */
    private void centre() {
        if (!placed && bitmap != null && getWidth() > 0) {
            // Centring is a translation only: a 100 by 100 bitmap in a 500 by 300 view is shifted
            // to (200, 100).
            matrix.postTranslate((getWidth() - bitmap.getWidth()) / 2F, (getHeight() - bitmap.getHeight()) / 2F);
            placed = true;
        }
    }

    private float[] corners() {
        // Holds the corners top-left, top-right, bottom-right, bottom-left as x,y pairs mapped
        // through the matrix, so they follow any scale and rotation. Callers must check that
        // bitmap is not null first.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] p = corners();
            for (int i = 0; i < 8; i += 2) {
                // Indexing mod 8 joins each corner to the next and the last back to the first,
                // closing the frame.
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], framePaint);
            }
            canvas.drawCircle(p[0], p[1], deleteRadius, deletePaint);
        }
    }

    private boolean onDeleteHandle(float x, float y) {
        float[] p = corners();
        return Math.hypot(x - p[0], y - p[1]) <= deleteRadius;
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // The touch is mapped back into bitmap pixels, so the test follows the rotated, scaled
        // outline rather than a bounding box.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle is checked before onSticker because part of its circle lies outside
                // the bitmap. The press is consumed even when there is no listener.
                if (inEdit && onDeleteHandle(x, y)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (!onSticker(x, y)) {
                    return false;
                }
                // Only a press on a sticker not yet in edit mode notifies the listener. setInEdit
                // is not called here, so showing the frame is left to the listener.
                if (!inEdit && operationListener != null) {
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                }
                mode = DRAG;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                lastAngle = angle(event);
                // Fingers within 10 px of each other give NONE, which avoids ratios against a
                // near-zero distance.
                mode = lastDistance > 10 ? ZOOM : NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // A one-finger drag uses view coordinates, which stay valid because the view
                    // itself never moves.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == ZOOM && event.getPointerCount() >= 2) {
                    float newDistance = distance(event), newAngle = angle(event);
                    float midX = (event.getX(0) + event.getX(1)) / 2, midY = (event.getY(0) + event.getY(1)) / 2;
                    // Scale and rotation are incremental and applied about the current finger
                    // midpoint: a distance going from 100 to 120 scales by 1.2, and an angle going
                    // from 30 to 40 degrees rotates by 10.
                    matrix.postScale(newDistance / lastDistance, newDistance / lastDistance, midX, midY);
                    matrix.postRotate(newAngle - lastAngle, midX, midY);
                    lastDistance = newDistance;
                    lastAngle = newAngle;
                }
                break;
            default:
                // Lifting any finger, a cancel or any other action stops both drag and zoom, so
                // after a pinch the sticker stays still until a new press.
                mode = NONE;
                break;
        }
        invalidate();
        return true;
    }
}
