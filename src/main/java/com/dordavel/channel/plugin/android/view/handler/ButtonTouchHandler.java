/*
 * Fades a view while it is pressed by swapping its alpha between a normal value (default 1) and a
 * pressed value (default 0.3) as touches go down, up or cancel.
 */
package com.dordavel.channel.plugin.android.view.handler;

import android.view.MotionEvent;
import android.view.View;

/**
 *
 * Transparency effect provider for the View
 */
public class ButtonTouchHandler implements View.OnTouchListener {

    private float normal = 1f;
    private float pressed = 0.3f;

    public ButtonTouchHandler(View v) {
        v.setAlpha(normal);
    }

    public ButtonTouchHandler(View v, float normal, float pressed) {
        this.normal = normal;
        this.pressed = pressed;
        v.setAlpha(normal);
    }

    public ButtonTouchHandler() {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Disabled views are left alone.
        if (v.isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(normal);
                    break;
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(pressed);
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
