/*
 * Turns raw MotionEvents into drag, pinch and grab gestures on an object supplied by a
 * TouchListener. onTouchEvent reads each historical sample and then the current one into shared
 * static buffers, using reflection for per-pointer data when the multi-pointer methods exist.
 * pushSnapshot swaps the current and previous snapshots and calls updateMode, a state machine over
 * modes 0 to 3. On entering a mode, or after a large jump, the controller re-anchors: the listener
 * fills the transform from the object, and ratios to the current touch are stored. Later samples
 * rebuild position, scale, size and angle from those ratios and hand them to
 * listener.applyTransform.
 */
package com.weldedex.zalremex.render;

import android.view.MotionEvent;

import com.weldedex.camera.common.Logger2;
import com.weldedex.common.BuildConfig;

import java.lang.reflect.Method;

public final class MultiTouchController<T> {
    /**
     * Static scratch buffers with 20 slots, shared by every controller and every sample;
     * pushSnapshot copies them into a snapshot before the next sample overwrites them.
     */
    private static final float[] xs;

    private static final float[] ys;

    private static final float[] pressures;

    private static final int[] pointerIds;

    /**
     * True only when all eight MotionEvent methods were found by reflection; otherwise only
     * pointer 0 is read through the plain getters.
     */
    public static final boolean multiTouchSupported;

    /**
     * Set by listener.getTarget on a press and cleared on release; anchoring and moving return
     * early while it is null.
     */
    private T currentTarget;
    /**
     * Filled by listener.applyAnchor when anchoring; updated in place and passed to applyTransform
     * on each accepted move.
     */
    private TransformState transform;
    /**
     * Once true, performDragOrPinch skips its movement threshold until the gesture ends and resets
     * it.
     */
    private boolean moved;

    public int mode; // 0: nothing / 1: drag / 2: pinch / 3: st_grab
    /**
     * Finger distance at the last refresh, floored at 21.3, so the scale ratio stays finite for a
     * single finger or touching fingers.
     */
    private float referenceSpan;
    private float anchorX; // relative to object origin
    private float anchorY;
    /**
     * Object scale divided by the finger distance at anchor time. For example, scale 2 at distance
     * 100 gives 0.02; spreading to 150 then yields scale 3.
     */
    private float anchorScale;
    private float anchorWidthRatio;
    private float anchorHeightRatio;
    /**
     * Object angle minus the finger angle at anchor time, in radians, so that adding the current
     * finger angle turns the object with the fingers.
     */
    private float anchorRotation;
    private float curX;
    private float curY;
    /**
     * Finger spans, floored at 30 px, used as the denominators for the width and height ratios.
     */
    private float referenceWidth;
    private float referenceHeight;
    private float startAngle;
    /**
     * Two snapshots are swapped on every sample, so the previous one is always available for
     * deltas without allocating.
     */
    private TouchSnapshot currentTouch;
    private TouchSnapshot previousTouch;
    private boolean enabled;
    private long startTime;
    /**
     * Samples arriving before this time re-anchor instead of moving, giving a 20 ms settling
     * window after a mode change.
     */
    private long nextCheckTime; // to make sure when the anchor changes, we
                                // don't become unstable immediately

    private final void refreshValues() {
        // Distance, span and angle come from the touch only when the transform reports having that
        // property; otherwise the floors apply (21.3 for distance, 30 for spans) and the angle is
        // 0.
        curX = currentTouch.centerX;
        curY = currentTouch.centerY;
        referenceSpan = Math.max(LAZY_THRESHOLD,
                transform.hasScale ? currentTouch.getRadius() : 0.0F);
        referenceWidth = Math.max(30.0F,
                transform.hasSpan ? currentTouch.getSpanX() : 0.0F);
        referenceHeight = Math.max(30.0F,
                transform.hasSpan ? currentTouch.getSpanY() : 0.0F);
        startAngle = transform.hasAngle ? currentTouch.getAngle() : 0.0F;
    }

    /**
     * Starts idle, in mode 0, and enabled, with two empty snapshots and an empty transform.
     */
    private MultiTouchController(TouchListener<T> touchlistener, byte byte0) {
        currentTarget = null;
        transform = new TransformState();
        moved = false;
        mode = 0;
        currentTouch = new TouchSnapshot();
        previousTouch = new TouchSnapshot();
        enabled = true;
        listener = touchlistener;
    }

    public MultiTouchController(TouchListener<T> touchlistener) {
        this(touchlistener, (byte) 0);
    }

    TouchListener<T> listener;
    /**
     * Lowest finger distance used as a scale reference.
     */
    private static final float LAZY_THRESHOLD = 21.3F;
    /**
     * Used as 0.5: for midpoints in TouchSnapshot.update and to halve span changes in the pinch
     * jump test.
     */
    private static final float MULTITOUCH_STRICTNESS = .5f;
    /**
     * Length in ms of the settling window after a mode change or re-anchor.
     */
    private static final int ANIMATION_FRAMERATE_MS = 20;
    /**
     * In grab mode, a step that would take the scale below this is not applied.
     */
    private static final float ST_STRETCH_THRESHOLD = .35f;
    /**
     * Scale change applied per sample in grab mode.
     */
    private static final float ST_STRETCH_PERCENTAGE = .04f;

    /**
     * These hold the defaults 6 and 8 and are replaced by the MotionEvent constants when
     * reflection finds them.
     */
    private static int ACTION_POINTER_UP;
    private static int ACTION_POINTER_INDEX_SHIFT;
    private static Method getPointerCountMethod;
    private static Method getPointerIdMethod;
    private static Method getPressureMethod;
    private static Method getHistoricalXMethod;
    private static Method getHistoricalYMethod;
    private static Method getHistoricalPressureMethod;
    private static Method getXMethod;
    private static Method getYMethod;

    static {
        ACTION_POINTER_UP = 6;
        ACTION_POINTER_INDEX_SHIFT = 8;
        boolean flag;
        // A single failed lookup disables the multi-pointer path entirely.
        try {
            getPointerCountMethod = MotionEvent.class.getMethod("getPointerCount");
            getPointerIdMethod = MotionEvent.class.getMethod("getPointerId", Integer.TYPE);
            getPressureMethod = MotionEvent.class.getMethod("getPressure",
                    Integer.TYPE);
            getHistoricalXMethod = MotionEvent.class.getMethod("getHistoricalX",
                    Integer.TYPE, Integer.TYPE);
            getHistoricalYMethod = MotionEvent.class.getMethod("getHistoricalY",
                    Integer.TYPE, Integer.TYPE);
            getHistoricalPressureMethod = MotionEvent.class.getMethod(
                    "getHistoricalPressure", Integer.TYPE, Integer.TYPE);
            getXMethod = MotionEvent.class.getMethod("getX", Integer.TYPE);
            getYMethod = MotionEvent.class.getMethod("getY", Integer.TYPE);
            flag = true;
        } catch (Exception exception) {
            flag = false;

            if (BuildConfig.DEBUG) {
                Logger2.errorWithTagAndException("MultiTouchController",
                        "static initializer failed", exception);
            }
        }
        multiTouchSupported = flag;
        if (multiTouchSupported)
            try {
                ACTION_POINTER_UP = MotionEvent.class.getField("ACTION_POINTER_UP")
                        .getInt(null);
                ACTION_POINTER_INDEX_SHIFT = MotionEvent.class
                        .getField("ACTION_POINTER_INDEX_SHIFT").getInt(null);
            } catch (Exception exception1) {
            }
        xs = new float[20];
        ys = new float[20];
        pressures = new float[20];
        pointerIds = new int[20];
    }

    /**
     * Returns true when the event was processed. Returns false when it is ignored (idle, disabled,
     * one finger) or when any step throws.
     */
    public final boolean onTouchEvent(MotionEvent motionevent) {
        try {
            int pointerCount = 1;
            if (multiTouchSupported)
                pointerCount = ((Integer) getPointerCountMethod.invoke(motionevent))
                        .intValue();
            if (BuildConfig.DEBUG) {
                Logger2.i("MultiTouch", "Got here 1 - "
                        + multiTouchSupported + " " + mode + " " + enabled
                        + " " + pointerCount);
            }
            // A disabled controller still handles an event that is part of a gesture in progress
            // or that has more than one finger.
            if (mode == 0 && !enabled && pointerCount == 1)
                return false;
            if (BuildConfig.DEBUG) {
                Logger2.i("MultiTouch", "Got here 2");
            }
            int action = motionevent.getAction();
            // The history size is divided by the pointer count, e.g. 4 with 2 pointers gives 2
            // historical passes, and the loop adds one pass for the current sample.
            int historyCount = motionevent.getHistorySize() / pointerCount;
            // historical samples first, then the current one
            for (int sampleIndex = 0; sampleIndex <= historyCount; sampleIndex++) {
                boolean historical;
                if (sampleIndex < historyCount) {
                    historical = true;
                } else {
                    historical = false;
                }
                // Reads pointer 0 only, through the plain getters; pointerIds is not written on
                // this path.
                if (!multiTouchSupported || pointerCount == 1) {
                    if (BuildConfig.DEBUG) {
                        Logger2.i("MultiTouch", "Got here 3");
                    }
                    xs[0] = historical ? motionevent.getHistoricalX(sampleIndex)
                            : motionevent.getX();
                    ys[0] = historical ? motionevent.getHistoricalY(sampleIndex)
                            : motionevent.getY();
                    pressures[0] = historical ? motionevent.getHistoricalPressure(sampleIndex)
                            : motionevent.getPressure();
                } else {
                    if (BuildConfig.DEBUG) {
                        Logger2.i("MultiTouch", "Got here 4");
                    }
                    // The buffers hold 20 entries, so only the first 20 pointers are read.
                    int readCount = Math.min(pointerCount, 20);
                    for (int i = 0; i < readCount; i++) {
                        pointerIds[i] = ((Integer) getPointerIdMethod.invoke(
                                motionevent, Integer.valueOf(i))).intValue();
                        xs[i] = ((Float) (historical ? getHistoricalXMethod.invoke(
                                motionevent, Integer.valueOf(i),
                                Integer.valueOf(sampleIndex)) : getXMethod.invoke(
                                motionevent, Integer.valueOf(i)))).floatValue();
                        ys[i] = ((Float) (historical ? getHistoricalYMethod.invoke(
                                motionevent, Integer.valueOf(i),
                                Integer.valueOf(sampleIndex)) : getYMethod.invoke(
                                motionevent, Integer.valueOf(i)))).floatValue();
                        pressures[i] = ((Float) (historical ? getHistoricalPressureMethod
                                .invoke(motionevent, Integer.valueOf(i),
                                        Integer.valueOf(sampleIndex))
                                : getPressureMethod.invoke(motionevent,
                                        Integer.valueOf(i)))).floatValue();
                    }

                }
                boolean pressed;
                // Historical samples always count as pressed. The current sample counts as
                // released on ACTION_UP, ACTION_CANCEL or a pointer-up. The mask (1 << 8)
                // - 1 = 0xFF strips the pointer index, e.g. 0x0106 becomes 6. Because of this,
                // lifting one of two fingers reports released and ends the gesture.
                if (historical) {
                    pressed = true;
                } else if (action != MotionEvent.ACTION_UP
                        && ((1 << ACTION_POINTER_INDEX_SHIFT) - 1 & action) != ACTION_POINTER_UP
                        && action != MotionEvent.ACTION_CANCEL) {
                    pressed = true;
                } else {
                    pressed = false;
                }
                long eventTime;
                if (historical)
                    eventTime = motionevent.getHistoricalEventTime(sampleIndex);
                else
                    eventTime = motionevent.getEventTime();
                // Historical samples are passed as ACTION_MOVE, whatever the event's own action
                // is.
                pushSnapshot(pointerCount, xs, ys, pressures, pointerIds,
                        historical ? MotionEvent.ACTION_MOVE : action, pressed, eventTime);
            }

            return true;
        } catch (Exception exception) {
            if (BuildConfig.DEBUG) {
                Logger2.errorWithTagAndException("MultiTouchController",
                        "onTouchEvent() failed", exception);
            }
            return false;
        }

    }

    private void pushSnapshot(int count, float sampleXs[], float sampleYs[], float samplePressures[],
            int sampleIds[], int sampleAction, boolean samplePressed, long sampleTime) {
        if (BuildConfig.DEBUG) {
            Logger2.i("MultiTouch", "Got here 5 - " + count + " " + sampleAction
                    + " " + samplePressed);
        }
        // previousTouch must end up holding the last sample before updateMode runs, because the
        // mode logic and performDragOrPinch read deltas between the two.
        TouchSnapshot touchsnapshot = previousTouch;
        previousTouch = currentTouch;
        currentTouch = touchsnapshot;
        currentTouch.update(count, sampleXs, sampleYs, samplePressures, sampleIds,
                sampleAction, samplePressed, sampleTime);
        updateMode();
    }

    /**
     * Records where the object sits relative to the touch. For example, with the object at x=100,
     * scale 2 and the touch at 160, anchorX is (160-100)/2 = 30. A later touch at 200 gives newX =
     * 200-30*2 = 140, which keeps the same object point under the finger.
     */
    private void anchorAtThisPositionAndScale() {
        if (BuildConfig.DEBUG) {
            Logger2.i("MulitTouch", "anchorAtThisPositionAndScale()");
        }
        if (currentTarget == null) {
            return;
        }
        listener.applyAnchor(currentTarget, transform);
        // A missing or zero scale counts as 1, so the inverse below is finite.
        float scale = transform.hasScale ? transform.scale : 1.0f;
        if (scale == 0.0F) {
            scale = 1.0F;
        }
        float inverseScale = 1.0F / scale;
        refreshValues();
        anchorX = (curX - transform.x) * inverseScale;
        anchorY = (curY - transform.y) * inverseScale;
        anchorScale = transform.scale / referenceSpan;
        anchorWidthRatio = transform.widthScale / referenceWidth;
        anchorHeightRatio = transform.heightScale / referenceHeight;
        anchorRotation = transform.angle - startAngle;
    }

    /**
     * Rebuilds the transform from the anchor ratios and the current touch, then pushes it to the
     * listener.
     */
    private void performDragOrPinch() {
        if (currentTarget == null) {
            return;
        }
        float scale = transform.hasScale ? transform.scale : 1.0f;
        if (scale == 0.0F) {
            scale = 1.0F;
        }

        refreshValues();

        float newX = curX - anchorX * scale;
        float newY = curY - anchorY * scale;
        float centerDeltaX = currentTouch.centerX - previousTouch.centerX;
        float centerDeltaY = currentTouch.centerY - previousTouch.centerY;
        float newScale;

        if (mode == 3) {
            // Grab mode ignores the fingers' distance. The scale shrinks by 0.04 if the center
            // moved left or up (either delta negative) and grows otherwise. A result below 0.35
            // returns without changing anything, position included.
            if (centerDeltaX < 0.0F || centerDeltaY < 0.0F)
                newScale = transform.scale - ST_STRETCH_PERCENTAGE;
            else
                newScale = transform.scale + ST_STRETCH_PERCENTAGE;
            if (newScale < ST_STRETCH_THRESHOLD)
                return;
        } else {
            // With one finger the distance is floored to 21.3 both at anchor time and here, so a
            // drag keeps the anchored scale.
            newScale = anchorScale * referenceSpan;
        }
        // Until the first move is accepted, a sample is dropped if both center deltas are under 1
        // px and the scale is unchanged.
        if (!moved && !passesThreshold(Math.abs(centerDeltaX), Math.abs(centerDeltaY), newScale)) {
            if (BuildConfig.DEBUG) {
                Logger2.i("MultiTouch",
                        "Change received by performDragOrPinch was below the threshold");
            }
        } else {
            float newWidthScale = anchorWidthRatio * referenceWidth;
            float newHeightScale = anchorHeightRatio * referenceHeight;
            float newAngle = anchorRotation + startAngle;

            transform.update(newX, newY, newScale, newWidthScale, newHeightScale, newAngle);

            // The listener's boolean result is not used; moved is set after every applied change.
            listener.applyTransform(currentTarget, transform, currentTouch);
            moved = true;
        }
    }

    private boolean passesThreshold(float deltaX, float deltaY, float newScale) {
        // Both deltas must be under 1 px and the scale must be exactly equal to fail. For example,
        // deltas of 0.5 and 0.3 at the same scale fail, while a 1.0 px delta passes.
        if ((deltaX < 1.0F) && (deltaY < 1.0F) && (newScale == transform.scale)) {
            moved = false;
            return false;
        } else {
            moved = true;
            return true;
        }
    }

    /**
     * Runs once per sample after the snapshot swap and decides whether to start, anchor, move or
     * end a gesture.
     */
    private void updateMode() {
        if (BuildConfig.DEBUG) {
            Logger2.i("MultiTouch", "Got here 6 - " + mode + " "
                    + currentTouch.pointerCount + " " + currentTouch.pressed
                    + currentTouch.multiTouch);
        }
        switch (mode) {
        case 0:
            if (BuildConfig.DEBUG) {
                Logger2.i("MultiTouch", "MODE_NOTHING");
            }
            // A press starts a gesture only when the listener returns a target, and shouldGrab
            // chooses grab over drag. startTime equals nextCheckTime here, so the next sample can
            // already move the object.
            if (currentTouch.pressed) {
                currentTarget = listener.getTarget(currentTouch);

                if (currentTarget != null) {
                    if (listener.shouldGrab(currentTouch)) {
                        mode = 3;
                        listener.releaseTarget(currentTarget);
                        anchorAtThisPositionAndScale();
                        startTime = nextCheckTime = currentTouch.eventTime;
                    } else {
                        mode = 1;
                        listener.releaseTarget(currentTarget);
                        anchorAtThisPositionAndScale();
                        startTime = nextCheckTime = currentTouch.eventTime;
                    }
                }
            }
            break;
        case 1:
            if (BuildConfig.DEBUG) {
                Logger2.i("MultiTouch", "MODE_DRAG");
            }
            // Releasing ends the drag and notifies the listener with null.
            if (!currentTouch.pressed) {
                mode = 0;
                currentTarget = null;
                listener.releaseTarget(null);
                moved = false;
                break;
            }

            // A second finger switches to pinch and re-anchors, so the change of reference from
            // one point to a midpoint does not make the object jump.
            if (currentTouch.multiTouch) {
                mode = 2;
                anchorAtThisPositionAndScale();
                startTime = currentTouch.eventTime;
                nextCheckTime = startTime + ANIMATION_FRAMERATE_MS;
            } else if (currentTouch.eventTime < nextCheckTime)
                anchorAtThisPositionAndScale();
            else
                performDragOrPinch();
            break;
        case 2:
            if (BuildConfig.DEBUG) {
                Logger2.i("MultiTouch", "MODE_PINCH");
            }
            // Lifting all fingers ends the gesture; a single pressed finger falls back to drag
            // with a fresh anchor and window.
            if (!currentTouch.multiTouch || !currentTouch.pressed) {
                if (!currentTouch.pressed) {
                    mode = 0;
                    currentTarget = null;
                    listener.releaseTarget(null);
                    moved = false;
                } else {
                    mode = 1;
                    anchorAtThisPositionAndScale();
                    startTime = currentTouch.eventTime;
                    nextCheckTime = startTime + ANIMATION_FRAMERATE_MS;
                }
                break;
            }

            // A midpoint jump of more than 30 px in one sample, e.g. from 100 to 135, is treated
            // as a reset rather than a move.
            if ((Math.abs(currentTouch.centerX - previousTouch.centerX) > 30f)
                    || (Math.abs(currentTouch.centerY - previousTouch.centerY) > 30f)) {
                anchorAtThisPositionAndScale();
                startTime = currentTouch.eventTime;
                nextCheckTime = startTime + ANIMATION_FRAMERATE_MS;
            } else if ((Math.abs(currentTouch.getSpanX()
                    - previousTouch.getSpanX()) * MULTITOUCH_STRICTNESS) > 40.0F
                    || (Math.abs(currentTouch.getSpanY()
                            - previousTouch.getSpanY()) * MULTITOUCH_STRICTNESS) > 40.0F) {
                anchorAtThisPositionAndScale();
                startTime = currentTouch.eventTime;
                nextCheckTime = startTime + ANIMATION_FRAMERATE_MS;
            } else if (currentTouch.eventTime < nextCheckTime) {
                anchorAtThisPositionAndScale();
            } else {
                performDragOrPinch();
            }
            break;
        case 3:
            if (BuildConfig.DEBUG) {
                Logger2.i("MultiTouch", "MODE_ST_GRAB");
            }
            // Grab mode has no settling window and no re-anchoring: each pressed sample steps the
            // scale.
            if (!currentTouch.pressed) {
                mode = 0;
                currentTarget = null;
                listener.releaseTarget(null);
                moved = false;
            } else {
                performDragOrPinch();
            }
            break;
        default:
            break;
        }
        if (BuildConfig.DEBUG) {
            Logger2.i("MultiTouch", "Got here 7 - " + mode + " "
                    + currentTouch.pointerCount + " " + currentTouch.pressed
                    + currentTouch.multiTouch);
        }
    }

    /**
     * Callbacks that own the objects. getTarget returning null means no gesture starts, and
     * shouldGrab selects mode 3. applyAnchor fills the transform from the object, and
     * applyTransform receives each new transform. releaseTarget gets the target at gesture start
     * and null at the end.
     */
    public static interface TouchListener<T> {
        public abstract void applyAnchor(T t, TransformState transformstate);

        public abstract boolean applyTransform(T t,
                TransformState transformstate, TouchSnapshot touchsnapshot);

        public abstract T getTarget(TouchSnapshot touchsnapshot);

        public abstract void releaseTarget(T t);

        public abstract boolean shouldGrab(TouchSnapshot touchsnapshot);
    }

    /**
     * One sample of up to 20 pointers. Center and spans come from pointers 0 and 1 only. Distance,
     * angle and squared span are computed on first request and cached until the next update.
     */
    public static final class TouchSnapshot {
        private float xs[];
        private float ys[];
        private float pressures[];
        private int pointerIds[];
        private float centerPressure;
        private float spanX;
        private float spanY;
        private float radius;
        private float spanSquared;
        private float angle;
        int pointerCount;
        public boolean multiTouch;
        boolean pressed;
        public float centerX;
        public float centerY;
        long eventTime;
        private int action;
        private boolean spanSquaredCached;
        private boolean radiusCached;
        private boolean angleCached;

        /**
         * Overwrites every field from the given buffers and clears the three caches, so the
         * getters recompute for the new sample.
         */
        private void update(int count, float sampleXs[], float sampleYs[], float samplePressures[],
                int sampleIds[], int sampleAction, boolean samplePressed, long sampleTime) {
            if (BuildConfig.DEBUG) {
                Logger2.i("MultiTouch", "Got here 8 - " + count + " "
                        + sampleXs[0] + " " + sampleYs[0] + " "
                        + (count <= 1 ? sampleXs[0] : sampleXs[1]) + " "
                        + (count <= 1 ? sampleYs[0] : sampleYs[1]) + " " + sampleAction
                        + " " + samplePressed);
            }
            eventTime = sampleTime;
            action = sampleAction;
            pointerCount = count;
            for (int k = 0; k < count; k++) {
                xs[k] = sampleXs[k];
                ys[k] = sampleYs[k];
                pressures[k] = samplePressures[k];
                pointerIds[k] = sampleIds[k];
            }

            pressed = samplePressed;
            multiTouch = count >= 2;
            if (multiTouch) {
                // Midpoint of the first two pointers, e.g. x values 100 and 300 give centerX 200
                // and spanX 200.
                centerX = (sampleXs[0] + sampleXs[1]) * MULTITOUCH_STRICTNESS;
                centerY = (sampleYs[0] + sampleYs[1]) * MULTITOUCH_STRICTNESS;
                centerPressure = (samplePressures[0] + samplePressures[1]) * MULTITOUCH_STRICTNESS;
                spanX = Math.abs(sampleXs[1] - sampleXs[0]);
                spanY = Math.abs(sampleYs[1] - sampleYs[0]);
            } else {
                centerX = sampleXs[0];
                centerY = sampleYs[0];
                centerPressure = samplePressures[0];
                spanX = spanY = 0.0F;
            }
            angleCached = false;
            radiusCached = false;
            spanSquaredCached = false;
        }

        public final float getSpanX() {
            return multiTouch ? spanX : 0.0F;
        }

        public final float getSpanY() {
            return multiTouch ? spanY : 0.0F;
        }

        // integer square root, one result bit per step from the top
        private static int isqrt(int n) {
            int bit = 32768;
            int shift = 15;
            int root = 0;

            while (true) {
                // Because bit equals 2^shift, trial is (2*root+bit)*bit. Subtracting it keeps n
                // equal to the input minus root squared, e.g. 640000 yields 800.
                int trial = ((root << 1) + bit) << shift;
                if (n >= trial) {
                    root += bit;
                    n -= trial;
                }
                bit >>= 1;
                if (bit <= 0) {
                    return root;
                }
                shift--;
            }
        }

        private float getSpanSquared() {
            if (!spanSquaredCached) {
                spanSquared = multiTouch ? spanX * spanX
                        + spanY * spanY : 0.0F;
                spanSquaredCached = true;
            }
            return spanSquared;
        }

        /**
         * Gives the distance between the first two pointers to 1/16 px: the squared span is scaled
         * by 256, rooted as an integer and divided by 16. For example, spans 30 and 40 give 2500,
         * then 640000, then 800, then 50. The result is never below either span.
         */
        public final float getRadius() {
            if (!radiusCached) {
                if (!multiTouch) {
                    radius = 0.0F;
                } else {
                    float squaredSpan = getSpanSquared();
                    radius = squaredSpan != 0.0F ? (float) isqrt((int) ((squaredSpan * 16f) * 16f)) / 16f
                            : 0.0F;
                    if (radius < spanX)
                        radius = spanX;
                    if (radius < spanY)
                        radius = spanY;
                }
                radiusCached = true;
            }
            return radius;
        }

        /**
         * Angle in radians, from atan2, of the line from pointer 0 to pointer 1, read from this
         * snapshot's copied arrays.
         */
        public final float getAngle() {
            if (!angleCached) {
                if (!multiTouch) {
                    angle = 0.0F;
                } else {
                    float dx = xs[1] - xs[0];
                    float dy = ys[1] - ys[0];
                    angle = (float) Math.atan2(dy, dx);
                }
                angleCached = true;
            }
            return angle;
        }

        {
            // Each snapshot owns its arrays, so the values it holds stay fixed when the shared
            // static buffers are refilled.
            xs = new float[20];
            ys = new float[20];
            pressures = new float[20];
            pointerIds = new int[20];
        }
    }

    /**
     * Object position, scale, width and height scales, and angle exchanged with the listener; the
     * flags tell refreshValues which touch measures to take into account.
     */
    public static final class TransformState {
        boolean hasScale;
        boolean hasSpan;
        boolean hasAngle;
        public float x;
        public float y;
        float scale;
        float widthScale;
        float heightScale;
        float angle;

        /**
         * Marks scale and angle as present and sets hasSpan as given. A zero scale, width or
         * height scale is stored as 1.
         */
        public final void set(float newX, float newY, float newScale, boolean newHasSpan,
                float newWidthScale, float newHeightScale, float newAngle) {

            x = newX;
            y = newY;
            hasScale = true;
            scale = newScale == 0.0F ? 1.0F : newScale;
            hasSpan = newHasSpan;
            widthScale = newWidthScale == 0.0F ? 1.0F : newWidthScale;
            heightScale = newHeightScale == 0.0F ? 1.0F : newHeightScale;
            hasAngle = true;
            angle = newAngle;
        }

        /**
         * Changes only the values, keeping the flags chosen by set; zero scales become 1 as in
         * set.
         */
        protected final void update(float newX, float newY, float newScale, float newWidthScale,
                float newHeightScale, float newAngle) {

            x = newX;
            y = newY;
            scale = newScale == 0.0F ? 1.0F : newScale;
            widthScale = newWidthScale == 0.0F ? 1.0F : newWidthScale;
            heightScale = newHeightScale == 0.0F ? 1.0F : newHeightScale;
            angle = newAngle;
        }

        public final float getScale() {
            return !hasScale ? 1.0F : scale;
        }

        public final float getAngle() {
            return !hasAngle ? 0.0F : angle;
        }

    }
}
