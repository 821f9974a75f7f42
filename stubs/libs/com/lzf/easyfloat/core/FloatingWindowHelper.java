// Stand-in for EasyFloat's FloatingWindowHelper; see com/lzf/easyfloat/EasyFloat.java.
package com.lzf.easyfloat.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.data.FloatConfig;
import com.lzf.easyfloat.enums.SidePattern;

/**
 * One shown float: its view, wrapped in a frame added to the activity's content at the configured
 * location. While config.dragEnable is set, a drag on the float moves it.
 */
public class FloatingWindowHelper {
    public final Activity activity;
    public final FloatConfig config;
    private FrameLayout frame;

    public FloatingWindowHelper(Activity activity, FloatConfig config) {
        this.activity = activity;
        this.config = config;
    }

    /**
     * config.hasEditText and config.showPattern are never read here, so a float with text fields
     * gets no special keyboard focus handling, unlike EasyFloat, which uses hasEditText to let
     * such a float open the soft keyboard.
     */
    void createWindow() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        frame = new DragFrame();
        View view = config.layoutView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(config.layoutId, frame, false);
            config.layoutView = view;
        }
        frame.addView(view);
        content.addView(frame, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.setX(config.locationPair.getFirst());
        frame.setY(config.locationPair.getSecond());
        if (config.invokeView != null) {
            config.invokeView.invoke(view);
        }
    }

    void remove() {
        if (frame != null && frame.getParent() instanceof ViewGroup) {
            ((ViewGroup) frame.getParent()).removeView(frame);
        }
    }

    /** Takes a touch that moves past the touch slop away from the float's children to drag it. */
    private class DragFrame extends FrameLayout {
        private final int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        private float downX;
        private float downY;
        private boolean dragging;

        DragFrame() {
            super(activity);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return config.dragEnable && track(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return config.dragEnable && track(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
        }

        private boolean track(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX() - getX();
                    downY = event.getRawY() - getY();
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float x = event.getRawX() - downX;
                    float y = event.getRawY() - downY;
                    if (!dragging && Math.abs(x - getX()) < touchSlop && Math.abs(y - getY()) < touchSlop) {
                        return false;
                    }
                    dragging = true;
                    setX(x);
                    setY(y);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean wasDragging = dragging;
                    dragging = false;
                    if (wasDragging && config.sidePattern == SidePattern.RESULT_SIDE && getParent() instanceof View) {
                        int parentWidth = ((View) getParent()).getWidth();
                        // The float jumps straight to the left or right edge with no animation,
                        // unlike EasyFloat, which slides it there.
                        setX(getX() + getWidth() / 2f < parentWidth / 2f ? 0 : parentWidth - getWidth());
                    }
                    return wasDragging;
                default:
                    return false;
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // The activity went away with the float in it: the float is no longer shown.
            String tag = FloatingWindowManager.getTag(config.floatTag);
            if (FloatingWindowManager.windowMap.get(tag) == FloatingWindowHelper.this) {
                FloatingWindowManager.windowMap.remove(tag);
            }
        }
    }
}
