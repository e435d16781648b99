/*
 * Turns raw touch events into scroll, fling and pinch-scale callbacks on a TouchListener, choosing
 * at run time an implementation suited to the device's API level. create builds the handler and
 * attaches the listener, and after that every MotionEvent is passed to onTouchEvent. The
 * single-touch base detects drags and flings from two fields holding the last reported position.
 * The multi-touch subclass only changes which pointer those positions are read from, and the scale
 * subclass feeds each event to the platform pinch detector before running the same drag logic.
 */
package com.weldedex.camera.common.viewer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class TouchGestureHandler
{
    /**
     * Callbacks for recognised gestures; onScroll receives the movement since the previously
     * reported position, not an absolute point.
     */
    public static interface TouchListener
    {
        void onFling(float x, float y, float vx, float vy);
        void onScale(float scale, float x, float y);
        void onScroll(float x, float y);
    }

    /**
     * Assigned by create before the handler is returned; the gesture code calls it without a null
     * check.
     */
    TouchListener listener;

    public static TouchGestureHandler create(Context context, TouchListener tl)
    {
        final int sdkInt = android.os.Build.VERSION.SDK_INT;
        TouchGestureHandler handler;
        // Below ECLAIR there is no multi-pointer API and below FROYO no ScaleGestureDetector, so
        // the richest handler the platform supports is chosen.
        if (sdkInt < Build.VERSION_CODES.ECLAIR) {
            handler = new SingleTouchHandler(context);
        } else if (sdkInt < Build.VERSION_CODES.FROYO) {
            handler = new MultiTouchHandler(context);
        } else {
            handler = new ScaleGestureHandler(context);
        }
        handler.listener = tl;
        return handler;
    }

    abstract public boolean onTouchEvent(MotionEvent event);
    /**
     * True while a pinch is underway; only the scale handler can ever report true.
     */
    abstract public boolean isInProgress();

    private static class SingleTouchHandler extends TouchGestureHandler
    {
        /**
         * Obtained on DOWN, then recycled and cleared on UP or CANCEL, so it is null outside a
         * gesture; the null checks cover a MOVE or UP that arrives without a preceding DOWN.
         */
        private VelocityTracker velocityTracker;
        private boolean isDragging;
        /**
         * Both thresholds come from ViewConfiguration already scaled to screen density, so they
         * are in pixels.
         */
        final float minFlingVelocity;
        final float touchSlop;
        /**
         * Position of the last reported scroll, or of the DOWN until dragging starts; deltas are
         * measured from here.
         */
        float lastX;
        float lastY;

        public SingleTouchHandler(Context context)
        {
            final ViewConfiguration configuration = ViewConfiguration.get(context);

            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        /**
         * Overridden by the multi-touch subclass to read the active pointer; here it reads the
         * event's primary coordinates.
         */
        float getPointerX(MotionEvent event)
        {
            return event.getX();
        }

        float getPointerY(MotionEvent event)
        {
            return event.getY();
        }

        @Override
        public boolean isInProgress()
        {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            // The raw action is compared without masking, so only the plain action codes match and
            // other actions fall through unhandled.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);

                lastX = getPointerX(event);
                lastY = getPointerY(event);
                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                    final float x = getPointerX(event);
                    final float y = getPointerY(event);

                    final float dx = x - lastX;
                    final float dy = y - lastY;

                    // Because lastX and lastY do not move until dragging begins, the slop test
                    // measures total distance from the DOWN point: with a slop of 8, a move of (3,
                    // 4) is distance 5 and reports nothing, and a later move to (6, 8) is distance
                    // 10 and reports onScroll(6, 8) at once.
                    if (!isDragging) {
                        // Use Pythagoras to see if drag length is larger than
                        // touch slop
                        isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (isDragging) {
                        listener.onScroll(dx, dy);
                        lastX = x;
                        lastY = y;

                        // Only moves made while dragging are recorded, so the fling velocity
                        // reflects the drag itself.
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(event);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isDragging && velocityTracker != null) {
                    lastX = getPointerX(event);
                    lastY = getPointerY(event);

                    // Compute velocity in pixels per second
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);

                    final float vX = velocityTracker.getXVelocity();
                    final float vY = velocityTracker.getYVelocity();

                    // If the velocity is greater than minVelocity, perform a
                    // fling
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        // Velocities are negated before being passed on, and the larger axis
                        // decides whether the fling fires: (-50, 1200) px/s passes a minimum of
                        // 100 on its Y component alone.
                        listener.onFling(lastX, lastY, -vX, -vY);
                    }
                }

                // Recycle Velocity Tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Recycle Velocity Tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            // Returns true for every action, whether or not a gesture was recognised.
            return true;
        }
    }

    /**
     * Sub-class of {@link SingleTouchHandler} which solely exists to parse out
     * pointer index data.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static class MultiTouchHandler extends SingleTouchHandler
    {
        /**
         * Index of the tracked pointer within the current event, recomputed from activePointerId
         * on every event before the base logic runs, because indexes can change between events
         * while ids do not.
         */
        private int activePointerIndex = 0;
        private int activePointerId = MotionEvent.INVALID_POINTER_ID;

        public MultiTouchHandler(Context context)
        {
            super(context);
        }

        /**
         * If the stored index is not valid for this event, such as -1 from a failed lookup, the
         * read throws and the primary pointer's coordinate is used instead.
         */
        final float getPointerX(MotionEvent event)
        {
            try {
                return event.getX(activePointerIndex);
            } catch (Exception e) {
                return event.getX();
            }
        }

        final float getPointerY(MotionEvent event)
        {
            try {
                return event.getY(activePointerIndex);
            } catch (Exception e) {
                return event.getY();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            // Masking strips the pointer-index bits so that ACTION_POINTER_UP is matched whichever
            // pointer lifted.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);

                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // When the tracked finger lifts, the other of the first two pointers takes
                    // over (index 0 lifting hands over to index 1), and lastX and lastY jump to
                    // its position so the next MOVE delta starts there instead of leaping.
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
            }

            // With no active id, after UP or CANCEL, pointer id 0 is looked up instead;
            // findPointerIndex gives -1 when the id is absent, which the coordinate getters fall
            // back from.
            activePointerIndex = event.findPointerIndex(
                    activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);

            return super.onTouchEvent(event);
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private static final class ScaleGestureHandler extends MultiTouchHandler
    {
        private final ScaleGestureDetector scaleDetector;
        /**
         * onScaleBegin accepts every pinch, and each scale step forwards the detector's factor
         * relative to the previous step together with the pinch's focal point.
         */
        private final ScaleGestureDetector.OnScaleGestureListener scaleListener =
            new ScaleGestureDetector.OnScaleGestureListener() {

                @Override
                public final boolean onScale(ScaleGestureDetector detector)
                {
                    listener.onScale(
                            detector.getScaleFactor(),
                            detector.getFocusX(),
                            detector.getFocusY());
                    return true;
                }

                @Override
                public final boolean onScaleBegin(ScaleGestureDetector detector)
                {
                    return true;
                }

                @Override
                public final void onScaleEnd(ScaleGestureDetector detector) {
                }
        };

        public ScaleGestureHandler(Context context)
        {
            super(context);

            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public final boolean isInProgress() {
            return scaleDetector.isInProgress();
        }

        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            // The detector sees every event first and its result is ignored; the drag logic still
            // runs, so scrolling and scaling may both be reported during a pinch.
            scaleDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }
    }
}
