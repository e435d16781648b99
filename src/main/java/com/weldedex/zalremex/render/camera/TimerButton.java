/*
 * Draws a timer button on the GL camera screen that sinks while pressed and shows a themed ring
 * whose strength follows the inherited animation progress. applyOffset eases a vertical press
 * offset each frame, then draws the current state sprite and either the ring or, when the button
 * is disabled, the contents at half alpha. A separate state cycle driven by advanceTimer and
 * resetTimer chooses the sprite id for each timer state. applyTheme re-reads the theme flag and
 * recolours the ring in place.
 */
package com.weldedex.zalremex.render.camera;

import android.content.Context;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.DirectionalEffect;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.TouchButton;

import javax.microedition.khronos.opengles.GL10;

/**
 * Timer button drawn on the GL camera screen.
 */
public final class TimerButton extends DirectionalEffect {

    /**
     * Possible timer states
     */
    public enum TimerState {
        /** Timer is OFF state. */
        OFF,
        /** Timer is set to 1 second. */
        ONE_SEC,
        /** Timer is set to 3 seconds. */
        THREE_SEC,
        /** Timer is set to 5 seconds. */
        FIVE_SEC,
        /** Timer is set to 7 seconds. */
        SEVEN_SEC
    };
    
    
    /**
     * offset eases toward targetOffset each frame, and both start at 0.
     */
    private float offset, targetOffset;
    private float[] shadowColor, ringColor;
    /**
     * Sprite id for the current timer state; 335 belongs to OFF.
     */
    private int spriteIndex = 335;
    
    public TimerState timerState = TimerState.OFF;

    public TimerButton(Context context) {
        super(context, 3, DirectionalEffect.Direction.VERTICAL_BOTTOM_UP);
        setLayout(0, 0, 38, 38, 19, 19);
        
        offset = 0;
        targetOffset = 0;

        shadowColor = new float[] { 0.2f, 0.2f, 0.2f };
        if (ZalremexCamera.cameraState.redTheme) {
            ringColor = new float[] { 1f, 0.28f, 0.28f };
        } else {
            ringColor = new float[] { 0.16f, 0.72f, 0.69f };
        }
    }

    @Override
    public final void applyOffset(GL10 gl, float centerAlpha) {
        float x = getAbsoluteX();
        float y = getAbsoluteY();

        if (state == TouchButton.ButtonState.PRESSED) {
            targetOffset = 10f;
        } else {
            targetOffset = 0f;
        }

        final float ANIMATION_RATE = 3;
        // Each frame the offset moves a third of the remaining distance. Pressed from rest it goes
        // 0, 3.33, 5.56, 7.04 and approaches 10 without reaching it, and on release it eases back
        // toward 0 the same way.
        offset += (targetOffset - offset) / ANIMATION_RATE;

        y = y + offset;

        // The progress also scales the ring alpha, so at progress 0.25 with full centerAlpha the
        // ring draws at 0.25.
        float timerAngle = getAnimationProgress();
        
        if (isEnabled()) {
            if (RenderView.SPRITE.get(spriteIndex) != null)
                RenderView.SPRITE.get(spriteIndex).drawAt(x, y, centerAlpha);
            drawTimerRing(x, y, timerAngle, centerAlpha, centerAlpha * timerAngle);
        } else {
            // A disabled button draws at half alpha and shows its contents instead of the ring.
            centerAlpha *= 0.5f;
            if (RenderView.SPRITE.get(spriteIndex) != null)
                RenderView.SPRITE.get(spriteIndex).drawAt(x, y, centerAlpha);
            drawContents(gl, x, y, centerAlpha);
        }
    }
    
    private void drawTimerRing(float x, float y, float progress, float centerAlpha, float ringAlpha) {
        // With no progress, only the shadow is drawn, at the full centerAlpha. The same sprite is
        // recoloured before each pass.
        if (RenderView.SPRITE.get(spriteIndex) != null && progress > 0) {
            // Ring
            RenderView.SPRITE.get(spriteIndex).setColor(ringColor[0], ringColor[1], ringColor[2], 1f);
            RenderView.SPRITE.get(spriteIndex).drawTransformed(x, y, 1f, -getRotation(), ringAlpha);
            
            // Shadow
            RenderView.SPRITE.get(spriteIndex).setColor(shadowColor[0], shadowColor[1], shadowColor[2], 1f);
            // The shadow fades as the ring appears. For example, at full alpha a ring alpha of
            // 0.25 gives a shadow alpha of 0.75.
            RenderView.SPRITE.get(spriteIndex).drawTransformed(x, y, 1f, -getRotation(), centerAlpha - ringAlpha);
        } else if (RenderView.SPRITE.get(spriteIndex) != null) {
            RenderView.SPRITE.get(spriteIndex).setColor(shadowColor[0], shadowColor[1], shadowColor[2], 1f);
            RenderView.SPRITE.get(spriteIndex).drawTransformed(x, y, 1f, -getRotation(), centerAlpha);
        }
    }
    
    public final void applyTheme() {
        // Overwrites the existing array in place with the same two colour sets the constructor
        // chooses between.
        if (ZalremexCamera.cameraState.redTheme) {
            ringColor[0] = 1f;
            ringColor[1] = 0.28f;
            ringColor[2] = 0.28f;
        } else {
            ringColor[0] = 0.16f;
            ringColor[1] = 0.72f;
            ringColor[2] = 0.69f;
        }
    }
    
    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
        // The button is laid out again every frame so it follows the parent's current height: x is
        // 134.5 and y is 30 past half the parent's height.
        setLayout(134.5f, 30 + parent.getHeight() / 2.0f, 38, 38, 19, 19);
        
        super.drawChildren(gl, width, height);
    }
    
    /**
     * Resets the timer state to TimerState.OFF
     */
    public final void resetTimer() {
        timerState = TimerState.OFF;
        spriteIndex = 335;
    }

    /**
     * Make the timer advance to next state.
     */
    public final void advanceTimer() {
        // Cycles OFF, ONE_SEC, THREE_SEC, FIVE_SEC, SEVEN_SEC and back to OFF. The timed states
        // use sprite ids 331 to 334, and OFF uses 335.
        switch (timerState) {
        case OFF:
            timerState = TimerState.ONE_SEC;
            spriteIndex = 331;
            break;
        case ONE_SEC:
            timerState = TimerState.THREE_SEC;
            spriteIndex = 332;
            break;
        case THREE_SEC:
            timerState = TimerState.FIVE_SEC;
            spriteIndex = 333;
            break;
        case FIVE_SEC:
            timerState = TimerState.SEVEN_SEC;
            spriteIndex = 334;
            break;
        case SEVEN_SEC:
            timerState = TimerState.OFF;
            spriteIndex = 335;
            break;
        default: break;
        }
    }
}
