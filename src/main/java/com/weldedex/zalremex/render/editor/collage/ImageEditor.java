/*
 * Base for collage editors that draw a template on a GL surface and route multi-touch gestures to
 * its widgets. The constructor reads the item's info XML and sizes the template so its longer side
 * equals the maximum collage size, fits it into the host bounds, and passes the parsed root to the
 * subclass's setupLayout. Each drawFrame eases the scale and vertical centre toward their targets,
 * builds the model matrix, fills the background with a colour or a sprite, calls drawContent, and
 * then refreshes screenBounds. Image swaps go through switchTo, startSwitch, endSwitch and
 * startFlyBack, which set a pending item and timing flags. drawAnimatedItem reads those flags to
 * animate a floating preview and calls onSwitchFinished when a cancel or switch-back animation
 * ends.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.weldedex.camera.common.Logger2;
import com.weldedex.camera.common.xml.XmlNode;
import com.weldedex.camera.common.xml.XmlParser;
import com.weldedex.zalremex.BrushManager.ItemEntry;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.MultiTouchController;
import com.weldedex.zalremex.render.MultiTouchController.TouchListener;
import com.weldedex.zalremex.render.MultiTouchController.TouchSnapshot;
import com.weldedex.zalremex.render.MultiTouchController.TransformState;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.collage.CollageEditor.BackgroundType;
import com.weldedex.zalremex.render.editor.collage.CollageEditor.Widget;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public abstract class ImageEditor implements TouchListener{
    /**
     * Factor applied by scaleValue. Nothing in this class assigns it, so it stays 0 until a
     * subclass sets it.
     */
    protected float unitScale;
    protected int layoutSlot;
    FrameType frameType;
    /**
     * True while the switch-in animation runs (50 ms from switchStartTime); cleared by
     * drawAnimatedItem when it completes.
     */
    private boolean switching;
    /**
     * True while the reversed switch animation runs (100 ms); when it ends, drawAnimatedItem calls
     * onSwitchFinished.
     */
    private boolean switchingBack;
    /**
     * Pixel position where the switch began; the switch animations interpolate between this point
     * and animX/animY.
     */
    private float switchStartX;
    private float switchStartY;
    private long switchStartTime;
    /**
     * End point of the fly-back animation, set in startFlyBack.
     */
    private PointF cancelPoint = new PointF();
    private boolean cancelling;
    private long cancelStartTime;
    private Vibrator vibrator;

    public static enum FrameType {
        Grid("grid"),
        Free("free");

        String name;

        FrameType(String name) {
            this.name = name;
        }
    }


    /**
     * Horizontal centre of the template on screen, recomputed at the start of every drawFrame from
     * offsetX and bounds.
     */
    protected float drawX;
    /**
     * Current vertical centre; each drawFrame moves it one fifth of the way toward homeCenterY.
     */
    protected float animCenterY;

    protected float offsetX;
    protected float centerX;
    protected float centerY;
    /**
     * Current display scale; each drawFrame moves it one third of the way toward targetScale.
     */
    protected float scale;
    protected float baseScale;
    protected float targetScale;
    protected float imageWidth;
    protected float imageHeight;

    /**
     * Span factor read by computeSlotOffset.
     */
    protected float slotSpan;
    /**
     * When true, drawAnimatedItem draws the preview at alpha 0.5. switchTo and undim clear it.
     */
    protected boolean dimmed;
    protected float targetCenterY;
    protected float homeCenterY;

    /**
     * Selects what drawFrame paints behind the content: a solid colour (white by default) or
     * fillImage.
     */
    protected CollageEditor.BackgroundType fillMode = CollageEditor.BackgroundType.Color;
    protected int colorR = 0xff;
    protected int colorG = 0xff;
    protected int colorB = 0xff;

    protected Sprite fillImage = null;

    public static enum EditMode {
        MULTITOUCH, IMAGESWITCH
    }

    /**
     * Reused scale-then-translate matrix that updateTransform uses to map the template rectangle
     * into screenBounds.
     */
    private Matrix transform = new Matrix();
    protected EditorHost host;
    protected RectF bounds = null;
    /**
     * The template's rectangle in screen coordinates, refreshed at the end of every drawFrame.
     */
    public RectF screenBounds = new RectF();

    protected MultiTouchController<Widget> touchHandler = null;
    protected RenderView renderView;
    protected EditMode editMode = EditMode.MULTITOUCH;
    /**
     * Item being switched in. Declared volatile so a write from switchTo is visible to other
     * threads, including readers that take no lock, such as startFlyBack.
     */
    protected volatile ImageSource pendingItem;
    protected volatile CollageDecoBase pendingTarget;

    /**
     * The touch controller asks which widget lies under the touch; the subclass answers through
     * findItemAt.
     */
    @Override
    public Object getTarget(TouchSnapshot snapshot) {
        return findItemAt(snapshot);
    }

    protected float animX, animY;

    /**
     * Seeds the controller's transform state from the widget's current position, scale and
     * rotation.
     */
    @Override
    public void applyAnchor(Object currEntity, TransformState nextState) {
        drawItem((Widget) currEntity, nextState);
    }

    /**
     * Writes the gesture result back into the widget; the controller always gets true.
     */
    @Override
    public boolean applyTransform(Object currEntity, TransformState nextState,
            TouchSnapshot touchPoints) {
        return handleItemGesture((Widget) currEntity, nextState);
    }

    @Override
    public void releaseTarget(Object obj) {
        bringToFront((Widget) obj);
    }

    /**
     * Final and always false, so subclasses cannot change it.
     */
    @Override
    public final boolean shouldGrab(TouchSnapshot touchPoints) {
        return false;
    }

    /**
     * bounds is fetched from the host first because the fit scale below divides it by the template
     * size. If item is null, the stream is null, or parsing fails, xmlRoot stays null. In that
     * case frameType stays null, the sizes and scales stay 0, and setupLayout is not called,
     * although the touch controller and vibrator are still created.
     */
    public ImageEditor(Context context, ItemEntry item, RenderView renderView, EditorHost host) {
        this.host = host;
        bounds = this.host.getBounds();

        this.renderView = renderView;
        offsetX = 0;

        XmlNode xmlRoot = null;

        if (item != null) {
            // The stream is closed in the finally block even when parse throws. Parse exceptions
            // are swallowed, which leaves xmlRoot null.
            InputStream is = item.getInfoFileInputStream(context, false);

            if (is != null) {
                try {
                    String[] tags = new String[] {
                            "", ""
                    };
                    XmlParser parser = new XmlParser(tags);

                    xmlRoot = parser.parse(is);

                } catch (Exception e) {
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        if (xmlRoot != null) {

            String frameTypeStr = xmlRoot.get("type");

            // Any other type value, including a missing one, gives Free.
            if (FrameType.Grid.name.equals(frameTypeStr)) { // grid
                frameType = FrameType.Grid;
            } else { // free
                frameType = FrameType.Free;
            }

            // A missing or non-integer width or height becomes 100, for example "12.5" fails
            // Integer.parseInt and yields 100.
            float jsonWidth = parseIntOrDefault(xmlRoot.get("width"));
            float jsonHeight = parseIntOrDefault(xmlRoot.get("height"));

            // Scales the longer side to maxCollageSize. A 200x100 template gives jsonScale =
            // max/200, so imageWidth = max and imageHeight = max/2. Equal sides take the height
            // branch, which gives the same result.
            float jsonScale;
            if (jsonWidth > jsonHeight)
                jsonScale = (ZalremexCamera.maxCollageSize / jsonWidth);
            else
                jsonScale = (ZalremexCamera.maxCollageSize / jsonHeight);

            this.imageWidth = jsonWidth * jsonScale;
            this.imageHeight = jsonHeight * jsonScale;

            // Fits the whole template inside bounds. With bounds 800x600 and a 1000x500 image, the
            // scale is min(0.8, 1.2) = 0.8.
            this.scale = Math.min(bounds.width() / imageWidth, bounds.height()
                    / imageHeight);
            this.targetScale = this.baseScale = this.scale;

            this.animCenterY = bounds.top + bounds.height() / 2f;
            this.targetCenterY = this.animCenterY;
            this.homeCenterY = this.animCenterY;

            this.centerX = 0;
            this.centerY = 0;

            Logger2.e("=================================");
            Logger2.e("WIDTH : " + imageWidth);
            Logger2.e("HEIGHT : " + imageHeight);

            Logger2.e("=================================");


            // The subclass gets the raw template size and jsonScale so it can convert template
            // coordinates into imageWidth/imageHeight units.
            setupLayout(context, xmlRoot, jsonWidth, jsonHeight, jsonScale);
        }

        touchHandler = new MultiTouchController<Widget>(this);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    // MUST be overriden!!!!!!!
    public abstract void setupLayout(Context context, XmlNode xmlRoot, float jsonWidth,
            float jsonHeight, float jsonScale);

    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }


    public void onBindItem(ImageSource item, int slot) {

    }

    /**
     * For a selected widget, x is negated both here and in handleItemGesture, so the flip cancels
     * out. The controller works on -x, and writing back -(-x) restores the widget's own x.
     */
    public void drawItem(Widget item, TransformState state) {
        if (item != null && state != null) {
            float selfFaceScaleX = 1;
            if (item.isSelected()) {
                selfFaceScaleX *= -1;
            }
            state.set(selfFaceScaleX * item.getX(), item.getY(), item.getScale(), false, 1, 1,
                    item.getRotation());
        }
    }

    public boolean handleItemGesture(Widget currEntity, TransformState nextState) {
        if (currEntity != null) {
            float selfFaceScaleX = 1;
            if (currEntity.isSelected()) {
                selfFaceScaleX *= -1;
            }
            currEntity.layout(selfFaceScaleX * nextState.x, nextState.y,
                    nextState.getScale(), nextState.getAngle());
        }
        return true;
    }

    /**
     * switchTo runs first: it stores the target (u, v) and the pending item, vibrates, and enters
     * IMAGESWITCH. The pixel start point is then recorded, and drawAnimatedItem moves the preview
     * from it to (u, v) over 50 ms.
     */
    public final void startSwitch(ImageSource item, float u, float v, float pixelU,
            float pixelV) {
        switchTo(u, v, item, null);
        switchStartX = pixelU;
        switchStartY = pixelV;
        animX = u;
        animY = v;
        switchStartTime = System.currentTimeMillis();
        switching = true;
        switchingBack = false;

    }

    /**
     * Restarts the clock and plays the switch animation in reverse over 100 ms. onSwitchFinished
     * follows when it ends.
     */
    public final void endSwitch() {
        switchStartTime = System.currentTimeMillis();
        switching = false;
        switchingBack = true;
    }

    /**
     * Synchronized with drawFrame and drawAnimatedItem, so a frame never sees the new item with
     * stale animation fields. Nothing in this class sets editMode back to MULTITOUCH.
     */
    public synchronized void switchTo(float u, float v, ImageSource item, CollageDecoBase slotItem) {
        animX = u;
        animY = v;
        pendingItem = item;
        pendingTarget = slotItem;
        vibrator.vibrate(50);
        editMode = EditMode.IMAGESWITCH;
        dimmed = false;
    }

    public final boolean isSwitching() {
        return editMode == EditMode.IMAGESWITCH;
    }

    public void cancel() {

    }

    /**
     * With no pending image, the host handles the fly-back itself. Otherwise the preview spins and
     * shrinks toward cancelPoint over 500 ms, and then onSwitchFinished is called.
     */
    public final void startFlyBack() {
        if (pendingItem == null || pendingItem.image == null) {
            host.onFlyBackRequested();
            return;
        }

        ImageSource item = pendingItem;

        cancelPoint.x = switchStartX;
        // Dividing by scale turns a 10-unit screen offset into template units; at scale 0.5 the
        // point sits 20 units above the switch start.
        cancelPoint.y = switchStartY - 10 / scale;

        cancelStartTime = System.currentTimeMillis();
        cancelling = true;
    }
    
    /**
     * Parses "x,y" percentages of gw and gh, multiplied by scale. For "50,25" with gw 200, gh 100
     * and scale 2, the result is (200, 50). Input without exactly two parts returns null, and an
     * unparseable component counts as 0.
     */
    protected static PointF parsePointOrNull(String str, float gw, float gh, float scale) {
        PointF result = null;
        try {
            if (str != null) {
                String[] splitted = str.split(",");
                if (splitted.length == 2) {
                    float left = parseFloatOrDefault(splitted[0], 0) * scale
                            * gw / 100f;
                    float top = parseFloatOrDefault(splitted[1], 0) * scale
                            * gh / 100f;
                    result = new PointF(left, top);
                }
            }
        } catch (NumberFormatException e) {
        }
        return result;
    }

    private static int parseIntOrDefault(String str) {
        int result = 100;
        try {
            if (str != null) {
                result = Integer.parseInt(str);
            }
        } catch (NumberFormatException e) {
        }
        return result;
    }

    protected static final float parseFloatOrDefault(String str, float def) {
        float result = def;
        try {
            if (str != null) {
                result = Float.parseFloat(str);
            }
        } catch (NumberFormatException e) {
        }
        return result;
    }

    /**
     * Converts a screen x into template units measured from the centre of bounds. With bounds left
     * 0, width 800 and scale 0.5, x = 600 maps to (600 - 400) / 0.5 = 400.
     */
    public final float toLocalX(float localX) {
        return (localX - this.bounds.left - this.bounds.width() / 2) / this.scale;
    }

    public final float toLocalY(float localY) {
        return (localY - this.bounds.top - this.bounds.height() / 2)
                / this.scale;
    }

    /** An image was set in or taken out of a frame: the host starts an edit step. */
    public final void notifyImageSet(ImageSource imageSource) {
        // The host is not told when the image or its path is null.
        if (imageSource == null || imageSource.path == null) return;
        host.onEditStart();
    }

    public final int getSlot() {
        return layoutSlot;
    }

    public CollageDecoBase getSelectedItem() {
        return null;
    }

    public CollageDecoBase getLayerAt(int index) {
        return null;
    }

    public final float getWidth() {
        return this.imageWidth;
    }

    public final float getHeight() {
        return this.imageHeight;
    }

    public final void setCenterX(float newX) {
        this.centerX = newX;
    }

    public final float getCenterX() {
        return centerX;
    }

    public final void setCenterY(float newY) {
        this.centerY = newY;
    }

    public final float getCenterY() {
        return this.centerY;
    }

    public final void setOffsetX(float newOffsetX) {
        this.offsetX = newOffsetX;
    }

    public final void setColor(int red, int green, int blue) {
        this.fillMode = BackgroundType.Color;
        this.colorR = red;
        this.colorG = green;
        this.colorB = blue;
    }

    public final void setImage(Sprite image) {
        if (image != null) {
            this.fillMode = BackgroundType.Image;
            this.fillImage = image;
        }
    }

    protected final float scaleValue(float x) {
        return this.unitScale * x;
    }

    /**
     * Example: slotSpan 1, offset 0.25 and height 100 give 0.5 * 100 * (1 - 0.5) = 25.
     */
    protected final float computeSlotOffset(float offset, float height) {
        return 0.5f * height * (this.slotSpan - 2 * offset);
    }

    public final RectF getBounds() {
        return this.bounds;
    }

    /**
     * Builds the same model matrix as drawFrame from the current fields, but without advancing the
     * easing.
     */
    public final void applyModelMatrix() {
        android.opengl.Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
        android.opengl.Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, this.drawX, this.animCenterY,
                0);
        android.opengl.Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, this.scale, this.scale, 1);
    }

    /**
     * Example of the easing: scale 1.0 with targetScale 1.3 becomes 1.1 on the next frame, then
     * 1.1667. The vertical centre closes a fifth of its gap per frame.
     */
    public synchronized void drawFrame(GL10 gl, float alpha) {
        this.drawX = (this.offsetX + this.bounds.left)
                + (this.bounds.width() / 2f);
        float fSpeed = 3;
        this.scale += (this.targetScale - this.scale) / fSpeed;
        fSpeed = 5;
        this.animCenterY += (this.homeCenterY - this.animCenterY) / fSpeed;

        android.opengl.Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
        android.opengl.Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, this.drawX, this.animCenterY, 0);
        android.opengl.Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, this.scale, this.scale, 1);

        // The colour channels go from 0–255 to 0–1 and are multiplied by alpha.
        if (this.fillMode == BackgroundType.Color) {
            this.renderView.fillRect(-this.imageWidth / 2,
                    -this.imageHeight / 2, this.imageWidth,
                    this.imageHeight, this.colorR * alpha / 255f,
                    this.colorG * alpha / 255f, this.colorB * alpha / 255f,
                    alpha);
        } else if (this.fillImage != null) {
            this.fillImage.drawAtOrigin();
        }

        // The model matrix is still in template space, centred at the template's middle, when the
        // subclass draws.
        drawContent(gl, alpha);

        Sprite.resetBoundTexture();

        // Runs after the easing so that screenBounds matches the frame just drawn.
        updateTransform();
    }

    public void undim() {
        this.dimmed = false;
    }

    /**
     * Draws the floating preview in template space, with its origin at the centre of bounds
     * shifted by offsetX. The local scale is the preview's size factor, while this.scale is the
     * editor zoom.
     */
    public synchronized final void drawAnimatedItem(GL10 gl, float alpha) {
        ImageSource item = this.pendingItem;
        if (item == null) {
            return;
        }

        // If no sprite can be loaded, nothing is drawn this frame.
        Sprite anim = item.loadSprite(gl);

        if (anim != null) {
            if (this.dimmed) {
                alpha = .5f;
            }

            float scale = 1f;
            float rot = 0;

            float slotItemLeft = this.bounds.width();
            float slotItemTop = this.bounds.height();

            android.opengl.Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
            android.opengl.Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, slotItemLeft / 2f + (offsetX + this.bounds.left), slotItemTop / 2f
                    + this.bounds.top, 0);

            float animateWidth = this.animX;
            float animateHeight = this.animY;

            // Over 500 ms, per runs from 0 to 1. Rotation reaches 540° (360 * 1.5), the size
            // shrinks to 0.1, and x moves linearly to cancelPoint. y also moves linearly, minus an
            // arc of 100/scale * sin(pi * per). At per 0.5 the rotation is 270° and the size 0.55.
            if (this.cancelling) {

                float per = (System.currentTimeMillis() - cancelStartTime)
                        / (float) 500;
                // On the first frame past 500 ms, per is clamped and onSwitchFinished runs once.
                // The preview is still drawn at its end pose.
                if (per > 1) {
                    per = 1;
                    onSwitchFinished();
                    cancelling = false;
                }
                float ratio = 1 * per + (per * .5f);
                rot = 360f * ratio;
                scale *= 1f - per * .9f;

                animateWidth -= (animX - cancelPoint.x) * per;
                animateHeight = (float) (animateHeight - (animY - cancelPoint.y) * per
                        - 100f / this.scale * Math.sin(per * Math.PI));
            }

            // Moves from the pixel start point to (animX, animY) in 50 ms while alpha rises from
            // half to full and the size from 0.5 to 1.
            if (this.switching) {
                float per = (System.currentTimeMillis() - switchStartTime)
                        / (float) 50;
                if (per > 1) {
                    per = 1;
                    switching = false;
                }
                animateWidth = switchStartX - (switchStartX - animX)
                        * per;
                animateHeight = switchStartY - (switchStartY - animY)
                        * per;

                alpha = alpha / 2f + (alpha / 2f * per);
                scale = .5f + .5f * per;
            }

            if (this.switchingBack) {
                float per = (System.currentTimeMillis() - switchStartTime)
                        / (float) 100;
                if (per > 1) {
                    per = 1;
                    switchingBack = false;

                    onSwitchFinished();
                }
                // Inverting per runs the switch-in path backward: the preview returns to the start
                // point, fading and shrinking back to half.
                per = 1 - per;

                animateWidth = switchStartX - (switchStartX - animX)
                        * per;
                animateHeight = switchStartY - (switchStartY - animY)
                        * per;

                alpha = alpha / 2f + (alpha / 2f * per);
                scale = .5f + .5f * per;
            }
            // Scaling by the editor zoom makes the following translate and sizes template units.
            android.opengl.Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, this.scale, this.scale, 1);


            int tw = (int) anim.width;
            int th = (int) anim.height;
            
            float textureSize = Math.max(tw, th);

            // imageScale maps the texture's longer side to previewSize on screen whatever the
            // editor zoom. For a 300x200 texture with size factor 1 and editor scale 0.5,
            // imageScale = 150 / (0.5 * 300) = 1. That gives a 320x220 box including the 20-unit
            // margin.
            float previewSize = 150f * scale;
            float imageScale = previewSize / (this.scale * textureSize);
            int margin = 20;
            float bw = (tw + margin) * imageScale;
            float bh = (th + margin) * imageScale;
            android.opengl.Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, animateWidth,
                    animateHeight, 0);
            android.opengl.Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, rot, 0, 0, 1);

            // drop shadow, then the preview box
            this.renderView.fillRect(-bw / 2f + 3f * imageScale,
                    -bh / 2f + 3f * imageScale, bw, bh, 0, 0, 0, .2f
                            * alpha);
            this.renderView.fillRect(-bw / 2f, -bh / 2f, bw, bh, .5f * alpha,
                    .5f * alpha, .5f * alpha, .5f * alpha);

            
            // The preview is tinted at 0.7, multiplied by alpha.
            anim.setColor(.7f * alpha, .7f * alpha, .7f * alpha, .7f * alpha);

            anim.drawFaded(previewSize/ (this.scale * textureSize));
            
        }
    }
    
    /**
     * setScale resets the matrix before postTranslate. Example: imageWidth 1000, imageHeight 500,
     * scale 0.8, drawX 400, animCenterY 300 give screenBounds (0, 100, 800, 500).
     */
    public final void updateTransform() {
        this.transform.setScale(this.scale, this.scale);
        this.transform.postTranslate(this.drawX, this.animCenterY);

        this.screenBounds.set(-this.imageWidth / 2, -this.imageHeight / 2,
                this.imageWidth / 2, this.imageHeight / 2);
        this.transform.mapRect(this.screenBounds);

    }

    public abstract int getEmptyCount();

    public abstract int getCount();

    public abstract boolean isReady();

    public abstract void drawContent(GL10 gl, float alpha);

    public abstract void openPickerToReplace(CollageDecoBase item);

    /**
     * Called from drawAnimatedItem while it holds this editor's lock, once a cancel or switch-back
     * animation completes.
     */
    public abstract void onSwitchFinished();

    /**
     * Called through releaseTarget when the touch controller lets go of a widget.
     */
    public abstract void bringToFront(Widget widget);

    public abstract ArrayList<ImageSource> getItems();

    public abstract ArrayList<String> getItemNames();

    public abstract void setItems(ArrayList<ImageSource> items);
    
    public abstract Bitmap createBitmap(Context context);

    public void openPickerToAdd(CollageDecoBase currEntity) {
    }

    /**
     * Backs getTarget, so it decides which widget a gesture acts on.
     */
    public abstract Widget findItemAt(TouchSnapshot snapshot);

    public abstract void onSetItem(ImageSource medImage, boolean vertical);
    
    public abstract void onPause();

    public abstract void releaseGl(GL10 gl);

}
