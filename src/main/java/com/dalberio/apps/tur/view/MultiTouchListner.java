/*
 * Drags the touched view with one finger and, once a second finger comes down far enough from the
 * first, scales it instead. It consumes every event so that it keeps the whole gesture. Its fields
 * carry the last finger position and the scale baseline from one event to the next, so one
 * instance should serve one view at a time.
 */
package com.dalberio.apps.tur.view;

import android.view.MotionEvent;
import android.view.View;

/** Lets one finger move the touched view and two fingers scale it. */
public class MultiTouchListner implements View.OnTouchListener {
    private float lastX, lastY, startDistance, startScale;
    private boolean scaling;

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves under the finger, and
                // view-relative ones would shift with each translation.
                lastX = event.getRawX();
                lastY = event.getRawY();
                scaling = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                startScale = view.getScaleX();
                // Fingers within 10 px of each other leave it dragging, which also keeps
                // startDistance from being a near-zero divisor.
                scaling = startDistance > 10;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaling && event.getPointerCount() >= 2) {
                    // Scale is relative to the start of the pinch: starting at scale 1 with
                    // fingers 100 px apart, spreading them to 150 px gives 1.5.
                    float scale = startScale * distance(event) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (!scaling) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
