/*
 * Draws and positions one draggable handle over the image editor. The handle's drawn position
 * eases toward a target that setClampedX and setClampedY keep inside bounds: X within the image
 * width and Y within the tool's curve length. A change in press state starts a 200 ms crossfade
 * from the normal sprite to the pressed sprite, or back. hitTest does its check in image
 * coordinates, and divides the touch box by the editor scale so it stays the same size on screen.
 */
package com.weldedex.zalremex.render.editor.body;

import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.ImageEditView;

public final class Handle {

    /**
     * posX and posY are the drawn position in image coordinates, and targetX and targetY are the
     * point that easeTowardTarget moves them toward.
     */
    float posX;
    float posY;
    float targetX;
    float targetY;
    private Sprite normalSprite;
    private Sprite pressedSprite;
    private ImageEditView editor;
    private BaseEditTool tool;
    private State state = State.NORMAL;
    private boolean animating = false;
    /**
     * Time of the last change in press state, which getPressProgress measures the fade from.
     */
    private long pressTimeMillis;
    private boolean pressed;
    private float hitWidth;
    private float hitHeight;

    public Handle(BaseEditTool tool, ImageEditView editor, Sprite normal, Sprite pressed, int hitSize) {
        this.tool = tool;
        this.editor = editor;
        this.normalSprite = normal;
        this.pressedSprite = pressed;
        // The sprite size is cut to whole pixels before the hitSize padding is added, so the hit
        // box is always larger than the sprite when hitSize is positive.
        hitWidth = (int) normalSprite.width + hitSize;
        hitHeight = (int) normalSprite.height + hitSize;
    }

    public final void setPressed(boolean flag) {
        // The fade restarts only when the flag actually changes, so repeated calls with the same
        // value leave a running fade alone.
        if (pressed != flag) {
            if (flag) {
                state = State.PRESSED;
            } else {
                state = State.NORMAL;
            }
            animating = true;
            pressTimeMillis = System.currentTimeMillis();
        }
        pressed = flag;
    }

    public final void easeTowardTarget() {
        // Each call covers a third of the remaining distance, so it must run once per frame. From
        // 0 toward 90 the steps are 30, 50, 63.3, and so on, closing in without landing exactly on
        // the target.
        posX += (targetX - posX) / 3.0F;
        posY += (targetY - posY) / 3.0F;
    }

    public final void draw(float alpha) {
        float progress = getPressProgress();
        // Only the X coordinate gets the editor's offsetX added.
        float screenX = editor.imageToViewX(posX) + editor.offsetX;
        float screenY = editor.imageToViewY(posY);
        normalSprite.drawAt(screenX, screenY, alpha);
        if (progress > 0.0F) {
            // The pressed sprite is drawn over the normal one with its alpha scaled by the
            // progress, which gives a crossfade rather than a swap.
            pressedSprite.drawAt(screenX, screenY, progress * alpha);
        }
    }

    public final void setPosition(float x, float y, boolean isTouching) {
        setClampedX(x, isTouching);
        setClampedY(y, isTouching);
    }

    public final void setClampedX(float x, boolean isTouching) {
        if (x < 0.0F) {
            x = 0.0F;
        }
        if (x > editor.imageWidth) {
            x = editor.imageWidth;
        }
        // While touching, the handle jumps straight to the clamped point; otherwise only the
        // target moves and easeTowardTarget animates toward it.
        if (isTouching) {
            posX = x;
        }
        targetX = x;
    }

    public final void setClampedY(float y, boolean isTouching) {
        if (y < 0.0F) {
            y = 0.0F;
        }
        // Y is bounded by the tool's curve length rather than the image height.
        if (y > tool.getCurveLength()) {
            y = tool.getCurveLength();
        }
        if (isTouching) {
            posY = y;
        }
        targetY = y;
    }

    public final boolean hitTest(float touchX, float touchY) {
        float imgX = editor.viewToImageX(touchX) - posX;
        float imgY = editor.viewToImageY(touchY) - posY;
        // Dividing by the scale keeps the box the same size on screen. With hitWidth 60 at scale
        // 2, the box is 30 image units wide, so a touch counts only when it is less than 15 units
        // from the centre, with the edge itself excluded.
        float scaledWidth = hitWidth / editor.getScale();
        float scaledHeight = hitHeight / editor.getScale();
        return (imgX > -scaledWidth / 2.0F) && (imgX < scaledWidth / 2.0F) && (imgY > -scaledHeight / 2.0F) && (imgY < scaledHeight / 2.0F);
    }

    private float getPressProgress() {
        float progress;
        if (animating) {
            // For example, 50 ms after a press the progress is 0.25, and 50 ms after a release it
            // is 0.75, because the NORMAL state reverses it. Once more than 200 ms have passed,
            // animating clears and the value settles at 1 for pressed or 0 for normal.
            long delta = System.currentTimeMillis() - pressTimeMillis;
            // Fades the pressed sprite in or out over 200 ms.
            progress = delta / 200.0F;
            if (progress > 1.0F) {
                animating = false;
                progress = 1.0F;
            }
            if (State.NORMAL == state) {
                progress = 1.0F - progress;
            }
        } else {
            progress = State.NORMAL == state ? 0.0F : 1.0F;
        }
        return progress;
    }

    private static enum State
    {
        NORMAL, PRESSED, DISABLED;
    }
}
