/*
 * Lets the user place speech-bubble text over a photo and handle oval face cutouts, built from
 * face detection results or from a manual cut tool, then draws both into the photo when the edit
 * is applied. Touch handlers and editor callbacks mostly store coordinates and set request flags;
 * onFrame, which receives the GL surface, consumes those flags, uploads textures and applies the
 * moves, while drawSelf draws the cutouts, bubbles, overlays and a detection-status icon.
 * setVisible(true) runs setUp and either starts face detection or reuses earlier results, and
 * onDetected then queues cutout creation for the next frame. Event 903 in propagateEvent bakes
 * cutouts and bubbles into the primary bitmap and records the edit, and onHidden deletes the
 * textures and drops the item lists.
 */
package com.weldedex.zalremex.render.meme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.common.effect.BubbleStickerFilter;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.EditorEntries;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.PhotoEditLayer;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.TextureUtil;
import com.weldedex.zalremex.render.editor.deco.DecoEditor;
import com.weldedex.zalremex.render.editor.deco.DecoListener;
import com.weldedex.zalremex.render.editor.deco.DecoTextDialog;
import com.weldedex.zalremex.render.editor.deco.FontEntry;
import com.weldedex.zalremex.render.editor.deco.FontLoader;
import com.weldedex.zalremex.render.editor.deco.TextHistoryManager;
import com.weldedex.zalremex.render.editor.deco.TextKeyboardDialog;
import com.weldedex.zalremex.render.editor.deco.TextStylePanel2;
import com.weldedex.zalremex.render.editor.deco.TypefaceLoader;
import com.weldedex.zalremex.render.shape.ObjectDetector;
import com.weldedex.xui.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Fields below are shared between touch callbacks and the frame and draw callbacks. The item lists
 * and most pending flags are changed inside synchronized (this), and a flag is usually read once
 * without the lock and then checked again inside it before it is cleared.
 */
public final class TextBubbleView extends ProductEditorPanel implements ObjectDetector.Listener, RotaryDial.Listener,
        ImageEditView.FrameListener, DecoTextDialog.DecoTextListener, DecoListener {
    /**
     * Image-space start position of the bubble or face-cut tool found on touch down. A drag sets
     * the item to this position minus the finger's screen offset divided by the view scale.
     */
    private float posX;
    private float posY;
    /**
     * Face detector taken from the render view in setUp. Its running state and result count choose
     * the status icon in drawSparkle, and onDetected turns its results into maskFrames.
     */
    private ObjectDetector faceManager;
    /**
     * Mesh arrays sized by buildMesh for a 4 by 4 vertex grid with two floats per vertex.
     */
    private float[] positions;
    private float[] texCoords;
    /**
     * Index buffer that writeQuad fills with two triangles for each cell of the 3 by 3 grid. The
     * two byte buffers hold the vertex arrays in native byte order.
     */
    private ShortBuffer indexBuffer;
    private ByteBuffer positionBuffer;
    private ByteBuffer texCoordBuffer;
    /**
     * Time base for the face-cut fade in drawSelf, which lasts 500 ms on entering the mode and 150
     * ms on leaving it.
     */
    private long transitionStart;
    /**
     * Resource string array from which pickPhrase draws the starting text of a new bubble.
     */
    private String[] commonPhrases;
    private ArrayList<EditorEntries.Entry> editorEntries;
    private ArrayList<RotaryDial> spareDials;
    /**
     * Bubbles in draw order, with the topmost last. Hit tests walk it from the end, and selecting
     * a bubble moves it to the end so that it is drawn above the others.
     */
    private ArrayList<TransformHandle> textItems;
    /**
     * Dials removed by a touch on their delete handle; pruneDeleted later takes them out of dials
     * as well.
     */
    private ArrayList<RotaryDial> removedDials;
    /**
     * Bubble being edited. Style setters apply their changes to it and onFrame applies its pending
     * moves. It is null when no bubble is selected.
     */
    private TransformHandle selectedText;
    /**
     * While set, touching a handle of an unselected bubble or dial raises that item in draw order
     * but keeps the current selection. It is cleared by setUp and by event 530.
     */
    private boolean lockSelection;
    /**
     * Screen point of the last dial touch down, recorded by the find methods. Dial drags measure
     * from it, and a touch-up within 10 pixels of it counts as a tap.
     */
    private float downX;
    private float downY;
    /**
     * Image position of the dial found on touch down, used as the base for dial drags.
     */
    private float downItemX;
    private float downItemY;
    /**
     * Set when a touch down lands on the selected dial's top handle. Later moves then adjust the
     * dial to the finger point instead of dragging it.
     */
    private boolean selectorActive;
    /**
     * Shared bubble textures built by drawBubbleTextures: a translucent shadow shape and a white
     * fill shape, each a 240 by 178 region of a 256 texture anchored at its centre.
     */
    private Sprite bubbleOuterTex;
    private Sprite bubbleInnerTex;
    /**
     * Set when a touch down hits the knob of the selected bubble. Later moves then aim the
     * bubble's tail at the finger.
     */
    private boolean knobHit;
    /**
     * Finger point for a handle adjustment of the selected dial, applied in onFrame.
     */
    private float dialTouchX;
    private float dialTouchY;
    /**
     * Finger point the selected bubble's tail is aimed at, applied in onFrame.
     */
    private float aimX;
    private float aimY;
    /**
     * Screen offset for a dial drag, computed as the down point minus the current point.
     */
    private float dialOffsetX;
    private float dialOffsetY;
    /**
     * Start time of the 500 ms fade of the dark overlay shown while the text editor is open.
     */
    private long editorFadeStart;
    /**
     * Holds the primary photo bitmap and buffer bitmap 0. onFrame and most of drawSelf do nothing
     * until buffer 0 exists.
     */
    private ImageCache imageCache;
    /**
     * Screen point of the last bubble or face-cut touch down, used for drag offsets and for tap
     * detection.
     */
    private float touchX;
    private float touchY;
    /**
     * Start time of the detection-status icon animation, reset by onDetected.
     */
    private long sparkleStart;
    /**
     * Mesh sizes set by buildMesh: 16 vertices, 32 floats and 18 triangles for a 3 by 3 grid of
     * cells.
     */
    private int vertexCount;
    private int floatCount;
    private int triangleCount;
    private int gridX;
    private int gridY;
    /**
     * Set when a touch down lands on the top handle of the selected bubble or of the face-cut
     * tool. Moves then adjust that item to the finger point instead of dragging it.
     */
    private boolean textSelectorActive;
    /**
     * Latest finger point for a handle adjustment of the selected bubble or the face-cut tool.
     */
    private float dragX;
    private float dragY;
    /**
     * Screen offset for body drags, computed as the down point minus the current finger point.
     */
    private float dragDeltaX;
    private float dragDeltaY;
    /**
     * Text copied from the selected bubble when event 530 opens the keyboard, or empty. When
     * textDirty is consumed, an empty value removes the selected bubble.
     */
    private String text;
    /**
     * Keyboard height reported by the dialog; onFrame uses it to centre the selected bubble in the
     * space above the keyboard.
     */
    private int keyboardHeight;
    /**
     * 256 by 256 scratch bitmap shared by drawBubbleTextures and renderText. Its contents are
     * overwritten on each use, and it is recycled on pause and when textures are released.
     */
    private Bitmap textBitmap;
    /**
     * Scratch copy of textItems or deletedTexts, taken under the lock so that drawing can loop
     * over it without holding the lists.
     */
    private ArrayList<TransformHandle> renderList;
    /**
     * Bubbles removed by the user. pruneDeleted deletes their text textures on the next draw and
     * then forgets them.
     */
    private ArrayList<TransformHandle> deletedTexts;
    /**
     * Style and keyboard panel created once in setUp with this panel as its listener. The
     * overridden style setters below receive its choices.
     */
    DecoEditor decoEditor;
    /**
     * Created lazily when text editing starts, with this panel as the listener for text and
     * keyboard changes.
     */
    TextKeyboardDialog keyboardDialog;
    /**
     * Fonts listed 500 ms after setUp runs. The recently used font can appear twice, once at the
     * front.
     */
    ArrayList<FontEntry> fontList;
    private FontEntry currentFont;
    /**
     * Current fill and stroke colour arrays. More than one colour draws a linear gradient, and a
     * first stroke colour of 0 skips the stroke pass.
     */
    private int[] fillColors;
    private int[] strokeColors;
    /**
     * Scratch array for the render view's position on screen, filled in onTouchForwarded.
     */
    int[] screenLocation = new int[2];
    /**
     * Set by onPause. The next frame re-renders the text texture of every bubble from a copy of
     * textItems.
     */
    private boolean snapshotPending = false;
    /**
     * Consumed by onFrame, which then removes the selected bubble if text is empty.
     */
    private boolean textDirty = false;
    /**
     * editorShown is the target of the overlay fade, and editorFadeActive is true while that fade
     * is still running.
     */
    private boolean editorShown = false;
    private boolean editorFadeActive = false;
    /**
     * Set by setUp and onResume. The next frame with a buffer bitmap redraws both shared bubble
     * textures before it processes other requests.
     */
    private boolean bubbleTexturesPending = false;
    /**
     * Screen rectangle of the displayed image, refilled on each draw and turned into a GL scissor
     * box for the dials.
     */
    private RectF clipRect = new RectF();
    /**
     * Set by event 2001, the id given to the left slide button. onFrame then adds a bubble.
     */
    private boolean addTextPending = false;
    /**
     * Set by a tap on a bubble that is already selected. onFrame then opens the keyboard dialog
     * for it.
     */
    private boolean refreshTextPending = false;
    /**
     * Set by text and style changes. onFrame re-renders the selected bubble's text texture.
     */
    private boolean redrawTextPending = false;
    /**
     * Panel-wide style defaults. renderText uses them when it is given no bubble, loadSnapshot
     * passes them to the sticker, and the setters also push them to the selected bubble.
     */
    private TextStylePanel2.TextStyle textStyle = TextStylePanel2.TextStyle.None;
    private boolean bold = false;
    private boolean italic = false;
    private Paint.Align textAlign = Paint.Align.LEFT;
    private float textAlpha = 1.0f;
    /**
     * Set by exitFaceCutMode(true) together with pendingMask. onFrame then builds a dial from that
     * mask.
     */
    private boolean pendingDialAdd = false;
    private OvalMask.MaskFrame pendingMask = null;
    /**
     * Manual oval cutter, created anew in each setUp and shown only in face-cut mode.
     */
    private FaceCutTool faceCutTool = null;
    /**
     * Dial under edit. drawSelf clears it once the dial is no longer open.
     */
    private RotaryDial selectedDial = null;
    /**
     * In face-cut mode, touches go to faceCutTool, and the bubbles and dials fade out behind a
     * darkened overlay.
     */
    private boolean faceCutMode = false;
    /**
     * True while drawSelf ramps fadeProgress between the two modes.
     */
    private boolean modeTransitioning = false;
    /**
     * Set by onDetected. After the next dial load, the newest dial is opened and both slide
     * buttons are shown.
     */
    private boolean dialsReady = false;
    /**
     * Gates drawSparkle, the detection-status icon.
     */
    private boolean sparkleEnabled = true;
    private boolean sparkleAnimating = false;
    /**
     * Guards the part of setUp that creates the editor and positions the buttons, so that it runs
     * on the first show only.
     */
    private boolean setUpDone = false;
    /**
     * Face cutouts in draw order with the topmost last. The list is null until loadDials or
     * addPendingDial creates it and again after onHidden.
     */
    private ArrayList<RotaryDial> dials = null;
    /**
     * One mask frame per face detection result, plus those added with the face-cut tool.
     */
    private ArrayList<OvalMask.MaskFrame> maskFrames = null;
    /**
     * Set by onResume and onDetected. onFrame then creates or rebuilds the dial sprites.
     */
    private boolean dialsPending = false;
    /**
     * While either flag is set, dispatchTouchEvent feeds a cancel to the gesture detector and
     * consumes the event.
     */
    private boolean dialTouchActive = false;
    private boolean textTouchActive = false;
    /**
     * Requests recorded by the move handlers and applied, then cleared, by onFrame on its next
     * call.
     */
    private boolean textMoveRequested = false;
    private boolean dialAdjustRequested = false;
    private boolean textAimRequested = false;
    private boolean textDragRequested = false;
    private boolean dialDragRequested = false;
    /**
     * Guards buildMesh so that the buffers are built once per instance.
     */
    private boolean meshBuilt = false;
    /**
     * Incremented for each new bubble and passed to its TransformHandle.
     */
    private int textId = 0;
    /**
     * Set by onModeChanged when the editor opens or closes. onFrame then moves the selected bubble
     * above the keyboard, or returns it to where it was.
     */
    private boolean keyboardChangePending = false;
    private boolean keyboardOpening = false;
    /**
     * A tap point queued by handleDialTouch. drawSelf selects the topmost dial under it.
     */
    private boolean dialSelectPending = false;
    private float selectX = 0.0f;
    private float selectY = 0.0f;
    /**
     * Set on each dial touch-up. drawSelf then marks every dial inactive.
     */
    private boolean clearSelectionPending = false;
    /**
     * Image view that converts between screen and image coordinates, supplies the photo bitmap,
     * and gives frame callbacks once this panel is its listener.
     */
    private ImageEditView imageEditView;
    /**
     * Detector whose single-tap handler returns true. dispatchTouchEvent passes it every event
     * outside face-cut mode, and passes it a cancel when a touch is taken by an item.
     */
    protected GestureDetector gestureDetector;
    /**
     * Toggle button, id 2000, opens or closes every dial. The slide buttons, ids 2001 and 2002,
     * add a bubble or switch face-cut mode, and the commit button, id 2003, applies the cut.
     */
    private ToggleButton toggleButton;
    private SlideButton slideLeftButton;
    private SlideButton slideRightButton;
    private CommitButton commitButton;

    /**
     * Creates the four buttons hidden. The top row sits 60 + ConfirmDialog.panelHeight above the
     * bottom, with the slide buttons 55 from each edge. The commit button sits 60 above the
     * bottom. setUp positions them again on the first show.
     */
    public TextBubbleView(Context context, RenderView renderView, ImageEditView imageEditView) {
        super(context, renderView, ProductEditorPanel.PanelMode.CUSTOM);
        this.imageEditView = imageEditView;
        this.gestureDetector = new GestureDetector(mContext, new TapListener());
        setLayout(0.0f, 0.0f, RenderView.previewWidth, RenderView.previewHeight, 0.0f, 0.0f);
        float toggleY = 60.0f + ConfirmDialog.panelHeight;
        this.toggleButton = new ToggleButton(mContext, (getWidth() / 2.0f), getHeight() - toggleY, RenderView.SPRITE.get(SR.retouch_btn_pop_nor), RenderView.SPRITE.get(SR.retouch_btn_pop_tap));
        addChildOrHide(this.toggleButton, false);
        this.slideLeftButton = new SlideButton(mContext, 2001, 55.0f, getHeight() - toggleY, RenderView.SPRITE.get(SR.retouch_btn_add_nor), RenderView.SPRITE.get(SR.retouch_btn_add_tap));
        // Start offsets for the slide-in: the left button enters from 120 pixels to the right and
        // the right button from 120 to the left, easing back to 0.
        this.slideLeftButton.slideTargetX = 120.0f;
        addChildOrHide(this.slideLeftButton, false);
        this.slideRightButton = new SlideButton(mContext, 2002, getWidth() - 55.0f, getHeight() - toggleY, RenderView.SPRITE.get(SR.retouch_btn_addmask_nor), RenderView.SPRITE.get(SR.retouch_btn_addmask_tap));
        this.slideRightButton.slideTargetX = -120.0f;
        addChildOrHide(this.slideRightButton, false);
        this.commitButton = new CommitButton(mContext, (getWidth() / 2.0f), getHeight() - 60.0f, RenderView.SPRITE.get(SR.retouch_btn_sel_nor), RenderView.SPRITE.get(SR.retouch_btn_sel_tap));
        addChildOrHide(this.commitButton, false);
    }

    /**
     * Uploads bitmap into textures[0] and wraps srcRect of that texture in a Sprite. The value
     * GL_INVALID_VALUE in textures[0] marks an empty slot, and a new texture is generated for it. A filled
     * slot is overwritten in place with texSubImage2D, so the bitmap must fit inside the texture
     * first uploaded.
     */
    private static Sprite createSprite(int[] textures, Rect srcRect, float anchorX, float anchorY, int textureSize, Bitmap bitmap) {
        // A slot holding a live id is refilled in place. This is how drawBubbleTextures reuses the
        // two bubble textures across onResume.
        if (textures[0] != GLES20.GL_INVALID_VALUE) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        } else {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            // Minification uses LINEAR_MIPMAP_LINEAR and magnification uses LINEAR, so the mipmaps
            // generated below are needed.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GLES20.GL_NICEST);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        }
        int width = srcRect.width();
        int height = srcRect.height();
        Sprite sprite = new Sprite();
        // The sprite describes srcRect inside a square texture of textureSize pixels per side,
        // with the anchor given in srcRect pixels.
        sprite.setFromBounds(textures, textureSize, textureSize, srcRect.left, srcRect.top, width - 1, height - 1, anchorX, anchorY);
        Sprite.resetBoundTexture();
        return sprite;
    }

    /**
     * Writes six indices from offset, forming triangles (topRight, bottomLeft, topLeft) and
     * (topRight, bottomRight, bottomLeft). For grid cell 0 with corners 0, 1, 4 and 5 this gives
     * 1, 4, 0, 1, 5, 4. The caller advances offset by 6 for each cell.
     */
    private static void writeQuad(ShortBuffer buffer, int offset, short bottomLeft, short bottomRight, short topLeft, short topRight) {
        ((Buffer) buffer).position(offset);
        buffer.put(topRight);
        buffer.put(bottomLeft);
        buffer.put(topLeft);
        buffer.put(topRight);
        buffer.put(bottomRight);
        buffer.put(bottomLeft);
    }

    /**
     * Decodes the bubble-tail image from raw resources as ARGB_8888. On an Exception or an
     * OutOfMemoryError it closes the stream and returns null, so callers must skip the tail. Other
     * throwables are rethrown after the close.
     */
    private static Bitmap loadTail(Context context) {
        Bitmap bitmap = null;
        InputStream input = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            input = context.getResources().openRawResource(R.raw.retouch_textbubble_tail);
            bitmap = BitmapFactory.decodeStream(input, null, options);
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {}
            }
        } catch (Exception ignored) {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored2) {}
            }
        } catch (OutOfMemoryError ignored) {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored2) {}
            }
        } catch (Throwable throwable) {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {}
            }
            throw throwable;
        }
        return bitmap;
    }

    /**
     * Lays the panel out at the surface size passed for this frame before drawing its children, so
     * the children follow size changes.
     */
    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
        setLayout(0.0f, 0.0f, width, height, 0.0f, 0.0f);
        super.drawChildren(gl, width, height);
    }

    /**
     * Runs on each show from setVisible(true). The guarded block builds the editor and places the
     * buttons once. The rest resets selection, modes and style defaults and gives the item lists
     * new instances, so no bubble from an earlier session survives.
     */
    private void setUp() {
        if (!setUpDone) {
            setUpDone = true;
            setPageIndex(R.string.retouch_actionbar_title);
            setLayout(0.0f, 0.0f, RenderView.previewWidth, RenderView.previewHeight, 0.0f, 0.0f);
            faceManager = getRenderView().getFaceManager();
            decoEditor = new DecoEditor(mContext, this);
            addChildOrHide(decoEditor, false);
            float deltaRatio = 60.0f + ConfirmDialog.panelHeight;
            toggleButton.setPosition((getWidth() / 2.0f), getHeight() - deltaRatio);
            slideLeftButton.setPosition(55.0f, getHeight() - deltaRatio);
            slideRightButton.setPosition(getWidth() - 55.0f, getHeight() - deltaRatio);
            commitButton.setPosition((getWidth() / 2.0f), getHeight() - 60.0f);
        }
        // buildMesh returns at once after its first call.
        buildMesh();
        snapshotPending = false;
        textDirty = false;
        editorShown = false;
        editorFadeActive = false;
        text = "";
        textTouchActive = false;
        lockSelection = false;
        textSelectorActive = false;
        knobHit = false;
        textMoveRequested = false;
        textAimRequested = false;
        textDragRequested = false;
        currentFont = null;
        selectedText = null;
        fillColors = null;
        strokeColors = null;
        textStyle = TextStylePanel2.TextStyle.None;
        bold = false;
        italic = false;
        textAlign = Paint.Align.LEFT;
        textAlpha = 1.0f;
        editorEntries = new ArrayList<>();
        textItems = new ArrayList<>();
        renderList = new ArrayList<>();
        spareDials = new ArrayList<>();
        deletedTexts = new ArrayList<>();
        removedDials = new ArrayList<>();
        imageCache = ImageCache.getInstance(getRenderView());
        imageCache.updateState(0, true);
        textBitmap = null;
        // Bubble textures are redrawn on the next frame, because a GL surface is needed to upload
        // them.
        bubbleTexturesPending = true;
        addTextPending = false;
        keyboardOpening = false;
        keyboardChangePending = false;
        redrawTextPending = false;
        pendingDialAdd = false;
        pendingMask = null;
        faceCutMode = false;
        modeTransitioning = false;
        dialSelectPending = false;
        dialsReady = false;
        decoEditor.setUp();
        fontList = new ArrayList<>();
        // Fonts arrive 500 ms later, so currentFont stays null until then.
        loadFontList();
        faceCutTool = new FaceCutTool(imageEditView, getRenderView());
        commonPhrases = mContext.getResources().getStringArray(R.array.text_bubble_common_phrase);
    }

    /**
     * Clears the list at once, then after a 500 ms delay, on the Handler of the calling thread,
     * lists the fonts, places the recent font in front, gives the list to the editor and chooses a
     * starting font through setItem.
     */
    private void loadFontList() {
        fontList.clear();
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                fontList = FontLoader.listFonts(mContext);
                FontEntry recentFont = readRecentFont(mContext);
                if (recentFont != null) {
                    // The recently used font is put in front of the list once more.
                    for (FontEntry font : fontList) {
                        if (font.sourceType == recentFont.sourceType && font.path != null && recentFont.path != null && font.path.equals(recentFont.path)) {
                            fontList.add(0, font);
                            break;
                        }
                    }
                }
                decoEditor.setListItems(fontList);
                // The named font wins if present; the last match is kept. Otherwise the first
                // entry is chosen, which is the recent font when one was found.
                if (fontList != null && fontList.size() > 0) {
                    FontEntry defaultFont = null;
                    for (FontEntry font : fontList) {
                        if ("Roboto Bold".equals(font.name)) {
                            defaultFont = font;
                        }
                    }
                    setItem(defaultFont == null ? fontList.get(0) : defaultFont, false);
                }
            }
        }, 500L);
    }

    /**
     * Reads the font saved by saveRecentFont. A missing or unrecognised location, including the
     * default "DEFAULT", gives null. The two accepted locations are compared case-insensitively,
     * and the path may still be null.
     */
    static FontEntry readRecentFont(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("TextWriteRecentlyFont", Context.MODE_PRIVATE);
        String source = prefs.getString("LOCATION", "DEFAULT");
        String path = prefs.getString("PATH", null);
        if ("ASSETS".equalsIgnoreCase(source)) {
            return new FontEntry(FontEntry.FontSource.ASSETS, path, null, null);
        }
        if ("SYSTEM".equalsIgnoreCase(source)) {
            return new FontEntry(FontEntry.FontSource.SYSTEM, path, null, null);
        }
        return null;
    }

    /**
     * Saves the font's source and path on a new thread with apply. Null fonts and DEFAULT fonts
     * are not saved, so readRecentFont then keeps returning the previous entry.
     */
    private void saveRecentFont(final Context context, final FontEntry font) {
        if (font != null && font.sourceType != FontEntry.FontSource.DEFAULT) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    SharedPreferences.Editor editor = context.getSharedPreferences("TextWriteRecentlyFont", Context.MODE_PRIVATE).edit();
                    if (font.sourceType != null) {
                        editor.putString("LOCATION", font.sourceType.toString());
                    }
                    if (font.sourceType != FontEntry.FontSource.DEFAULT) {
                        editor.putString("PATH", font.path);
                    } else {
                        editor.putString("PATH", font.typeface.toString());
                    }
                    editor.apply();
                }
            }).start();
        }
    }

    /**
     * Recycles the scratch bitmap and marks texture ids empty without any GL calls.
     * snapshotPending makes the next frame re-render every bubble's text into fresh textures.
     */
    @Override
    public final void onPause() {
        super.onPause();
        snapshotPending = true;
        if (textBitmap != null && !textBitmap.isRecycled()) {
            textBitmap.recycle();
            textBitmap = null;
        }
        releaseTextures(null);
    }

    /**
     * Runs with the GL surface and handles queued work in a set order: bubble textures first,
     * because new bubbles take their sprites from them; then re-rendering after pause, moves for
     * the keyboard, text redraws, dial loading and added dials; then text removal, bubble
     * creation, and finally the drag and adjust requests recorded by touch.
     */
    @Override
    public final void onFrame(GL10 surface) {
        if (imageCache != null && imageCache.getBufferBitmap(0) != null) {
            if (bubbleTexturesPending) {
                synchronized (this) {
                    if (bubbleTexturesPending) {
                        drawBubbleTextures();
                        bubbleTexturesPending = false;
                    }
                }
            }
            // Items are copied under the lock and rendered outside it.
            if (snapshotPending) {
                snapshotPending = false;
                synchronized (this) {
                    renderList.clear();
                    renderList.addAll(textItems);
                }
                // onPause recycled the scratch bitmap, so it is recreated before any text is
                // rendered. An OutOfMemoryError leaves it null.
                if (textBitmap == null || textBitmap.isRecycled()) {
                    try {
                        textBitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError ignored) {}
                }
                for (TransformHandle handle : renderList) {
                    handle.getText();
                    renderText(surface, handle, null);
                }
                renderList.clear();
            }
            if (keyboardChangePending) {
                synchronized (this) {
                    if (keyboardChangePending) {
                        keyboardChangePending = false;
                        if (this.selectedText != null) {
                            // The bubble moves to the horizontal centre of the panel and to the
                            // middle of the space above the keyboard less 50 pixels, scaled so it
                            // shows 300 pixels wide. For example, height 1920 and keyboard 800
                            // give y = 535, and width 240 at view scale 0.5 gives scale 2.5.
                            if (keyboardOpening) {
                                float targetX = imageEditView.viewToImageX(getWidth() / 2.0f);
                                float targetY = imageEditView.viewToImageY((getHeight() - keyboardHeight - 50.0f) / 2.0f);
                                this.selectedText.moveTo(targetX, targetY, 300.0f / (this.selectedText.width * imageEditView.getScale()));
                            } else {
                                this.selectedText.returnToStart();
                                decoEditor.setMode(DecoEditor.Mode.HIDE);
                            }
                        }
                    }
                }
            }
            if (redrawTextPending) {
                synchronized (this) {
                    if (redrawTextPending) {
                        redrawTextPending = false;
                        if (this.selectedText != null) {
                            this.selectedText.getText();
                            renderText(surface, this.selectedText, null);
                        }
                    }
                }
            }
            if (dialsPending) {
                synchronized (this) {
                    if (dialsPending) {
                        loadDials();
                        dialsPending = false;
                        // After a detection, the newest dial is opened and the slide buttons
                        // appear 500 ms later.
                        if (dialsReady) {
                            dialsReady = false;
                            if (dials != null && !dials.isEmpty()) {
                                selectedDial = dials.get(dials.size() - 1);
                                selectedDial.toggle();
                            }
                            slideLeftButton.setVisibilityAfter(SceneNode.Visibility.VISIBLE, 500L);
                            slideRightButton.setVisibilityAfter(SceneNode.Visibility.VISIBLE, 500L);
                        }
                    }
                }
            }
            if (pendingDialAdd) {
                synchronized (this) {
                    if (pendingDialAdd) {
                        addPendingDial();
                        pendingDialAdd = false;
                    }
                }
            }
            boolean textChanged;
            if (textDirty) {
                synchronized (this) {
                    if (textDirty) {
                        textDirty = false;
                        textChanged = true;
                    } else {
                        textChanged = false;
                    }
                }
            } else {
                textChanged = false;
            }
            // Adding takes precedence, and both flags are cleared together, so a refresh requested
            // in the same frame as an add is dropped.
            if (addTextPending || refreshTextPending) {
                synchronized (this) {
                    if (addTextPending) {
                        addRandomText(surface);
                    } else if (refreshTextPending && this.selectedText != null) {
                        showKeyboard(this.selectedText);
                    }
                    addTextPending = false;
                    refreshTextPending = false;
                }
            }
            // The scratch bitmap is recreated when the remaining text is non-empty.
            if (textChanged) {
                TransformHandle current;
                synchronized (this) {
                    current = this.selectedText;
                }
                if (current != null) {
                    synchronized (this) {
                        if (text != null && text.length() > 0) {
                            if (textBitmap == null || textBitmap.isRecycled()) {
                                try {
                                    textBitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
                                } catch (OutOfMemoryError ignored) {}
                            }
                        } else {
                            // An emptied text bubble is dropped and queued, as a deleted one is, so
                            // pruneDeleted frees its text texture; the bubble sprite is shared.
                            textItems.remove(current);
                            deletedTexts.add(current);
                            this.selectedText = null;
                            current = null;
                        }
                    }
                    synchronized (this) {
                        this.selectedText = current;
                    }
                }
            }
            // Drags convert screen pixels to image units by dividing by the view scale. A finger
            // moving 100 pixels right at scale 0.5 gives dragDeltaX -100, so the tool moves to
            // posX + 200.
            if (faceCutMode) {
                if (textMoveRequested) {
                    textMoveRequested = false;
                    faceCutTool.adjustToPoint(dragX, dragY);
                }
                if (textDragRequested) {
                    textDragRequested = false;
                    faceCutTool.setPosition(posX - dragDeltaX / imageEditView.getScale(), posY - dragDeltaY / imageEditView.getScale(), false);
                }
            } else {
                TransformHandle current = this.selectedText;
                if (current != null) {
                    if (textMoveRequested) {
                        textMoveRequested = false;
                        current.adjustToPoint(dragX, dragY);
                    }
                    if (textAimRequested) {
                        textAimRequested = false;
                        current.aimAt(aimX, aimY);
                    }
                    if (textDragRequested) {
                        textDragRequested = false;
                        current.setPosition(posX - dragDeltaX / imageEditView.getScale(), posY - dragDeltaY / imageEditView.getScale(), false);
                    }
                }
                // Dial moves use the same conversion, based on downItemX and downItemY recorded at
                // touch down.
                if (selectedDial != null) {
                    if (dialAdjustRequested) {
                        dialAdjustRequested = false;
                        selectedDial.adjustToPoint(dialTouchX, dialTouchY);
                    }
                    if (dialDragRequested) {
                        dialDragRequested = false;
                        selectedDial.setPosition(downItemX - dialOffsetX / imageEditView.getScale(), downItemY - dialOffsetY / imageEditView.getScale(), false);
                    }
                }
            }
        }
    }

    /**
     * Draws everything under the lock. fadeProgress is 0 in normal mode and 1 in face-cut mode,
     * and it ramps while the mode changes. Dials go first inside the image scissor box, then the
     * unselected bubbles, the overlays, the face-cut tool, and finally the selected bubble so that
     * it sits on top.
     */
    @Override
    public final void drawSelf(GL10 surface, float parentAlpha) {
        synchronized (this) {
            if (ImageCache.getInstance(getRenderView()).getPrimaryBitmap() == null) {
                return;
            }
            decoEditor.updateAnimation();
            float fadeProgress;
            if (faceCutMode) {
                fadeProgress = 1.0f;
            } else {
                fadeProgress = 0.0f;
            }
            if (modeTransitioning) {
                synchronized (this) {
                    if (modeTransitioning) {
                        if (faceCutMode) {
                            // Entering face-cut mode fades in over 500 ms and leaving fades out
                            // over 150 ms. For example, 75 ms after leaving, progress is 0.5, and
                            // inverting it gives 0.5.
                            fadeProgress = (System.currentTimeMillis() - transitionStart) / 500.0f;
                        } else {
                            fadeProgress = (System.currentTimeMillis() - transitionStart) / 150.0f;
                        }
                        if (fadeProgress >= 1.0f) {
                            fadeProgress = 1.0f;
                            modeTransitioning = false;
                        }
                        if (!faceCutMode) {
                            fadeProgress = 1.0f - fadeProgress;
                        }
                    }
                }
            }
            // A queued tap is tested from the top dial down. Dials above the hit are marked
            // inactive, and a closed dial that is hit is moved to the end of the list before being
            // toggled.
            if (dialSelectPending) {
                dialSelectPending = false;
                if (dials != null && dials.size() > 0) {
                    for (int i = dials.size() - 1; i >= 0; i--) {
                        RotaryDial dial = dials.get(i);
                        dial.setActive(false);
                        if (dial.containsPoint(selectX, selectY)) {
                            if (!dial.isOpen()) {
                                dials.remove(dial);
                                dials.add(dial);
                            }
                            selectedDial = dial;
                            dial.toggle();
                            break;
                        }
                    }
                }
            }
            if (clearSelectionPending) {
                clearSelectionPending = false;
                if (dials != null && dials.size() > 0) {
                    for (int i = dials.size() - 1; i >= 0; i--) {
                        dials.get(i).setActive(false);
                    }
                }
            }
            // GL scissor boxes have their origin at the bottom left and use surface pixels. For
            // example, previewHeight 1920, clip bottom 1800 and screenScale 1.5 give a scissor y
            // of 80.
            imageEditView.fillScreenRect(clipRect);
            int clipY = (int) ((RenderView.previewHeight - clipRect.bottom) / RenderView.screenScale);
            int clipX = (int) (clipRect.left / RenderView.screenScale);
            int clipW = (int) ((clipRect.right - clipRect.left) / RenderView.screenScale);
            int clipH = (int) ((clipRect.bottom - clipRect.top) / RenderView.screenScale);
            if (dials != null && dials.size() > 0) {
                // Dials fade twice as fast as the mode changes and are gone halfway through. For
                // example, fadeProgress 0.25 gives alpha 0.5 × parentAlpha.
                float alpha = (1.0f - 2.0f * fadeProgress) * parentAlpha;
                if (alpha < 0.0f) {
                    alpha = 0.0f;
                } else if (alpha > 1.0f) {
                    alpha = 1.0f;
                }
                for (RotaryDial dial : dials) {
                    // A selected dial that is open gets its selector and delete handle. Once it is
                    // no longer open, the selection and dial touch state are cleared and the dial
                    // is drawn plain.
                    if (dial == selectedDial) {
                        if (dial.isOpen()) {
                            GLES20.glEnable(GL10.GL_SCISSOR_TEST);
                            GLES20.glScissor(clipX, clipY, clipW, clipH);
                            dial.updateAndDraw(alpha, true);
                            GLES20.glDisable(GL10.GL_SCISSOR_TEST);
                            dial.draw(alpha, true);
                            dial.drawSelector(alpha, selectorActive);
                            dial.drawBottomHandle(alpha);
                            continue;
                        }
                        dialTouchActive = false;
                        selectorActive = false;
                        selectedDial = null;
                        GLES20.glEnable(GL10.GL_SCISSOR_TEST);
                        GLES20.glScissor(clipX, clipY, clipW, clipH);
                        dial.updateAndDraw(alpha, false);
                        GLES20.glDisable(GL10.GL_SCISSOR_TEST);
                        dial.draw(alpha, false);
                        continue;
                    }
                    GLES20.glEnable(GL10.GL_SCISSOR_TEST);
                    GLES20.glScissor(clipX, clipY, clipW, clipH);
                    dial.updateAndDraw(alpha, false);
                    GLES20.glDisable(GL10.GL_SCISSOR_TEST);
                    dial.draw(alpha, false);
                    dial.drawSelector(alpha, selectorActive);
                    dial.drawBottomHandle(alpha);
                }
            }
            if (parentAlpha <= 0.0f || imageCache == null || imageCache.getBufferBitmap(0) == null) {
                return;
            }
            TransformHandle activeText = null;
            if (selectedText != null) {
                synchronized (this) {
                    if (selectedText != null) {
                        activeText = selectedText;
                    }
                }
            }
            synchronized (this) {
                if (renderList == null) {
                    return;
                }
                renderList.clear();
                renderList.addAll(textItems);
            }
            // The selected bubble and animating bubbles are skipped here. Bubbles that share the
            // selected bubble's spriteIndex are drawn with the highlight flag.
            for (TransformHandle handle : renderList) {
                float alpha = (1.0f - 2.0f * fadeProgress) * parentAlpha;
                if (alpha < 0.0f) {
                    alpha = 0.0f;
                } else if (alpha > 1.0f) {
                    alpha = 1.0f;
                }
                if (activeText != handle && !handle.animating) {
                    if (activeText != null && activeText.spriteIndex == handle.spriteIndex) {
                        handle.drawHandle(alpha, true, faceCutMode);
                        continue;
                    }
                    handle.drawHandle(alpha, false, faceCutMode);
                }
            }
            if (lockSelection) {
                for (TransformHandle handle : renderList) {
                    handle.drawBottomHandle((1.0f - fadeProgress) * parentAlpha);
                }
            }
            // The editor overlay darkens the screen to 0.6 black over 500 ms. For example, 250 ms
            // into opening gives 0.5, so an overlay alpha of 0.3.
            float editorAlpha;
            if (editorShown) {
                editorAlpha = 1.0f;
            } else {
                editorAlpha = 0.0f;
            }
            if (editorFadeActive) {
                synchronized (this) {
                    if (editorFadeActive) {
                        editorAlpha = (System.currentTimeMillis() - editorFadeStart) / 500.0f;
                        if (editorAlpha >= 1.0f) {
                            editorAlpha = 1.0f;
                            editorFadeActive = false;
                        }
                        if (!editorShown) {
                            editorAlpha = 1.0f - editorAlpha;
                        }
                    }
                }
            }
            if (editorAlpha > 0.0f) {
                getRenderView().fillRect(0.0f, 0.0f, getWidth(), getHeight(), 0.0f, 0.0f, 0.0f, editorAlpha * 0.6f);
            }
            if (fadeProgress > 0.0f) {
                getRenderView().fillRect(0.0f, 0.0f, getWidth(), getHeight(), 0.0f, 0.0f, 0.0f, 0.6f * fadeProgress);
            }
            if (fadeProgress > 0.0f) {
                faceCutTool.update(fadeProgress, true);
                if (faceCutMode) {
                    faceCutTool.drawSelector(fadeProgress, textSelectorActive);
                    faceCutTool.drawBottomHandle(fadeProgress);
                }
            }
            // While the editor is shown, the selected bubble is drawn without its selector, rotate
            // knob and delete handle.
            float alpha = (1.0f - fadeProgress) * parentAlpha;
            if (activeText != null && !activeText.animating) {
                activeText.drawHandle(alpha, true, faceCutMode);
                if (!editorShown) {
                    activeText.drawSelector(alpha, textSelectorActive);
                    activeText.drawRotateHandle(alpha, knobHit);
                    activeText.drawBottomHandle(alpha);
                }
            }
            pruneDeleted(alpha);
        }
    }

    /**
     * Advances animating bubbles, then deletes the GL text texture of each removed bubble and
     * drops it from both lists, then drops removed dials from dials, and finally draws the status
     * icon. It must run on the GL thread, because it calls glDeleteTextures.
     */
    private void pruneDeleted(float alpha) {
        synchronized (this) {
            renderList.clear();
            renderList.addAll(textItems);
        }
        for (TransformHandle handle : renderList) {
            if (handle.animating) {
                handle.update(alpha, true);
            }
        }
        synchronized (this) {
            renderList.clear();
            renderList.addAll(deletedTexts);
        }
        if (!renderList.isEmpty()) {
            for (int i = renderList.size() - 1; i >= 0; i--) {
                TransformHandle handle = renderList.get(i);
                if (handle.overlaySprite != null && handle.overlaySprite.textures[0] != GLES20.GL_INVALID_VALUE) {
                    GLES20.glDeleteTextures(1, handle.overlaySprite.textures, 0);
                    handle.overlaySprite.textures[0] = GLES20.GL_INVALID_VALUE;
                }
                synchronized (this) {
                    deletedTexts.remove(handle);
                    textItems.remove(handle);
                    textItems.isEmpty();
                }
            }
        }
        if (!removedDials.isEmpty()) {
            for (int i = removedDials.size() - 1; i >= 0; i--) {
                RotaryDial dial = removedDials.get(i);
                synchronized (this) {
                    removedDials.remove(dial);
                    dials.remove(dial);
                    dials.isEmpty();
                }
            }
        }
        drawSparkle(alpha);
    }

    /**
     * Draws the face-detection status icon at x 52 in one of three states: detection running, no
     * faces found, or faces found. sparkleStart and sparkleAnimating, set in onDetected, drive the
     * last two.
     */
    private void drawSparkle(float alpha) {
        if (!sparkleEnabled) {
            return;
        }
        if (faceManager.isRunning()) {
            // Detection in progress: a scanning line sweeps over the icon.
            RenderView.SPRITE.get(SR.facedetecting_face).drawAt(52.0f, 66.0f, 0.6f * alpha);
            // The bar moves 50 pixels down over each 1500 ms cycle, fading in during the first 150
            // ms and out during the last 150 ms.
            float phase = System.currentTimeMillis() % 1500L / 1500.0f;
            float yOffset = 50.0f * phase;
            float fade;
            if (phase < 0.1f) {
                fade = phase / 0.1f;
            } else if (phase > 0.9f) {
                fade = 1.0f - (phase - 0.9f) / 0.1f;
            } else {
                fade = 1.0f;
            }
            float drawAlpha = (fade > 1.0f ? 1.0f : fade) * alpha * 0.8f;
            RenderView.SPRITE.get(SR.facedetecting_bar).drawAt(52.0f, yOffset + 41.0f, drawAlpha);
        } else if (faceManager.resultCount <= 0) {
            // With no faces, alpha pulses between 0.5 and 0.7 of the given alpha, with four swells
            // over 4 s, then rests at 0.5. After 4 s it is divided by up to 2; at 4.5 s the
            // divisor is 1.5.
            long elapsed = System.currentTimeMillis() - sparkleStart;
            float progress;
            if (sparkleAnimating) {
                progress = elapsed / 4000.0f;
                if (progress > 1.0f) {
                    sparkleAnimating = false;
                    progress = 1.0f;
                }
            } else {
                progress = 1.0f;
            }
            float pulse = ((float) Math.abs(Math.sin(progress * (4.0 * Math.PI))) * 0.2f + 0.5f) * alpha;
            if (elapsed > 4000L) {
                float fade = (elapsed - 4000L) / 1000.0f;
                pulse /= 1.0f + (fade > 1.0f ? 1.0f : fade);
            }
            RenderView.SPRITE.get(SR.facedetecting_fail).drawAt(52.0f, 51.0f, pulse);
        } else {
            // Elapsed time is counted in 600 ms units. Bounces happen at 0 to 0.6 s, 1.2 to 1.8 s
            // and 2.4 to 3.0 s, with rests between them, and the animation ends past 3.6 s. For
            // example, at unit 0.25 the icon rises 50 × 0.75 × 1 = 37.5 pixels.
            long elapsed = System.currentTimeMillis() - sparkleStart;
            float bounce;
            if (sparkleAnimating) {
                float progress = elapsed / 600.0f;
                if (progress > 2.0f) {
                    if (progress > 4.0f) {
                        progress -= 4.0f;
                    } else {
                        progress -= 2.0f;
                    }
                }
                if (progress > 2.0f) {
                    sparkleAnimating = false;
                }
                if (progress > 1.0f) {
                    progress = 1.0f;
                }
                bounce = (float) (50.0f * (1.0f - progress) * Math.abs(Math.sin(progress * 2.0f * Math.PI)));
            } else {
                bounce = 0.0f;
            }
            float drawAlpha = 0.6f * alpha;
            // After 4 s the icon dims toward a third of its alpha, which it reaches at 5 s.
            if (elapsed > 4000L) {
                float fade = (elapsed - 4000L) / 1000.0f;
                drawAlpha /= 1.0f + (fade > 1.0f ? 1.0f : fade) * 2.0f;
            }
            if (sparkleAnimating) {
                RenderView.SPRITE.get(SR.facedetecting_face).drawAt(52.0f, 66.0f - bounce, drawAlpha);
            } else {
                RenderView.SPRITE.get(SR.facedetecting_ok).drawAt(52.0f, 51.0f, drawAlpha);
            }
        }
    }

    /**
     * Requests dial sprites and bubble textures again, because onPause marked their ids empty.
     */
    @Override
    public final void onResume() {
        synchronized (this) {
            dialsPending = true;
            bubbleTexturesPending = true;
        }
        super.onResume();
    }

    /**
     * Handles panel events and returns true in every case. 530 and 531 show and dismiss the
     * keyboard. 903 applies the edit and 904 discards it. 2000 to 2003 come from the toggle, slide
     * and commit buttons.
     */
    @Override
    public final boolean propagateEvent(SceneNode child, int eventType, int eventData1, int eventData2) {
        switch (eventType) {
            case 530:
                if (keyboardDialog == null) {
                    keyboardDialog = new TextKeyboardDialog(mContext);
                    keyboardDialog.setListener(this);
                }
                synchronized (this) {
                    if (selectedText == null) {
                        text = "";
                    } else {
                        decoEditor.bindStyle(selectedText);
                        text = selectedText.getText();
                    }
                }
                keyboardDialog.setText(text);
                keyboardDialog.show();
                lockSelection = false;
                break;
            case 531:
                if (keyboardDialog != null) {
                    keyboardDialog.dismiss();
                }
                break;
            case 903:
                // Baking happens only if some dial or bubble exists; otherwise the edit is
                // discarded, but the panel closes either way.
                if ((dials != null && !dials.isEmpty()) || (textItems != null && !textItems.isEmpty())) {
                    getRenderView().showLoading(true, null, 0L);
                    Analytics.logEvent("deco_decorate_facepop_apply");
                    bakeEdits();
                    imageEditView.commitEdit();
                    decoEditor.setMode(DecoEditor.Mode.EXIT);
                } else {
                    imageEditView.discardEdit();
                }
                getRenderView().showLoading(false, null, 0L);
                setVisible(false, 0L);
                break;
            case 904:
                imageEditView.discardEdit();
                setVisible(false, 0L);
                decoEditor.setMode(DecoEditor.Mode.EXIT);
                Analytics.logEvent("deco_decorate_facepop_cancel");
                break;
            case 2000:
                synchronized (this) {
                    if (dials != null) {
                        for (RotaryDial dial : dials) {
                            dial.toggle();
                        }
                    }
                }
                break;
            case 2001:
                if (!faceCutMode) {
                    synchronized (this) {
                        dialTouchActive = false;
                        selectorActive = false;
                        selectedDial = null;
                        addTextPending = true;
                    }
                }
                break;
            case 2002:
                if (!faceCutMode) {
                    enterFaceCutMode();
                } else {
                    exitFaceCutMode(false);
                }
                break;
            case 2003:
                synchronized (this) {
                    exitFaceCutMode(true);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Copies the primary bitmap into buffer 0 first, so the dials are cut from that copy while
     * being drawn onto the primary. It then records each bubble's text and style in the text
     * history, and saves the last bubble's font as the recent font.
     */
    private void bakeEdits() {
        FontEntry lastFont = null;
        Bitmap bufferBitmap = imageCache.getBufferBitmap(0);
        new Canvas(bufferBitmap).drawBitmap(imageCache.getPrimaryBitmap(), 0.0f, 0.0f, null);
        drawDials(bufferBitmap, dials);
        drawTextBubbles(textItems);
        if (textItems != null && textItems.size() > 0) {
            TextHistoryManager historyManager = new TextHistoryManager();
            for (TransformHandle handle : textItems) {
                if (handle != null) {
                    historyManager.addEntry(mContext, handle.getText(), handle.getStyle());
                    lastFont = handle.getStyle();
                }
            }
            historyManager.saveHistory(mContext);
            saveRecentFont(mContext, lastFont);
        }
        loadSnapshot(imageEditView);
    }

    /**
     * After the base snapshot, registers the bubbles with the current style defaults, and the
     * dials, with the edit data manager over the full image rectangle. Exceptions and
     * OutOfMemoryError are printed and swallowed.
     */
    @Override
    public final void loadSnapshot(ImageEditView view) {
        try {
            super.loadSnapshot(view);
            if (snapshot != null && view != null) {
                EditDataManager dataManager = EditDataManager.getInstance();
                BubbleStickerFilter textLayer = dataManager.createBubbleSticker(new Rect(0, 0, imageEditView.imageRect.width(), imageEditView.imageRect.height()), textItems, text, currentFont, fillColors, strokeColors, textAlign, textStyle, bold, italic, textAlpha);
                dataManager.addText(snapshot, new Rect(0, 0, imageEditView.imageRect.width(), imageEditView.imageRect.height()), dials, textLayer);
            }
        } catch (Exception | OutOfMemoryError e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Draws each dial's oval cut from targetBitmap onto the primary bitmap. The matrix moves the
     * oval's anchor, its centre plus the frame shift, to the origin, then scales, rotates and
     * places it at the dial's image position.
     */
    private void drawDials(Bitmap targetBitmap, ArrayList<RotaryDial> dialList) {
        if (dialList != null && dialList.size() > 0) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            Canvas canvas = new Canvas(imageCache.getPrimaryBitmap());
            Matrix matrix = new Matrix();
            for (RotaryDial dial : dialList) {
                if (dial != null) {
                    matrix.reset();
                    OvalMask.MaskFrame maskFrame = dial.config;
                    float offset = 0.0f;
                    // For frames taller than 512 the vertical anchor is adjusted by half of the
                    // overflow scaled down by 512 / height. For example, a height of 1024 gives
                    // 512 × 0.5 / 2 = 128.
                    if (maskFrame.height > 512.0f) {
                        offset = Math.abs(maskFrame.height - 512.0f) * (512.0f / maskFrame.height) / 2.0f;
                    }
                    matrix.setTranslate(-(dial.width / 2.0f + maskFrame.shiftX), -((int) dial.getSprite().height / 2.0f + maskFrame.shiftY - offset));
                    // Dividing by maskFrame.scale undoes the shrink applied when the oval was
                    // fitted into 512 pixels.
                    float scale = dial.scale * dial.getScale() * (1.0f / maskFrame.scale);
                    matrix.postScale(scale, scale);
                    matrix.postRotate(dial.angle);
                    matrix.postTranslate(dial.posX, dial.posY);
                    Bitmap dialBitmap = makeScaledBitmap(targetBitmap, dial.config, 512.0f);
                    if (dialBitmap != null) {
                        canvas.drawBitmap(dialBitmap, matrix, paint);
                    }
                }
            }
        }
    }

    /**
     * Paints each bubble in its own 240 by 178 space, through a matrix that centres, scales,
     * rotates and places it. The shapes match drawBubbleTextures: a translucent shadow, then the
     * tail, then the white fill. The text rendered by renderText is drawn on top, centred at the
     * bubble's position.
     */
    private void drawTextBubbles(ArrayList<TransformHandle> handles) {
        if (handles != null && handles.size() > 0) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setAntiAlias(true);
            Canvas canvas = new Canvas(imageCache.getPrimaryBitmap());
            Matrix matrix = new Matrix();
            Matrix tailMatrix = new Matrix();
            Bitmap tailBitmap = loadTail(mContext);
            Rect textBounds = new Rect();
            for (TransformHandle handle : handles) {
                if (handle != null) {
                    matrix.reset();
                    matrix.setTranslate(-handle.width / 2.0f, -handle.height / 2.0f);
                    float scale = handle.scale;
                    canvas.save();
                    matrix.postScale(scale, scale);
                    matrix.postRotate(handle.angle);
                    matrix.postTranslate(handle.posX, handle.posY);
                    canvas.setMatrix(matrix);
                    paint.setColor(0x66000000);
                    canvas.drawRoundRect(new RectF(2.0f, 2.0f, 238.0f, 176.0f), 100.0f, 100.0f, paint);
                    canvas.save();
                    paint.setColor(0xFF000000);
                    if (tailBitmap != null) {
                        tailMatrix.reset();
                        tailMatrix.postTranslate(0.0f, -tailBitmap.getHeight() / 2.0f);
                        // The canvas matrix already includes the bubble's scale, so the tail's
                        // radius and flip factors are divided by it. The tail is then rotated by
                        // knobAngle about the bubble centre.
                        tailMatrix.postScale(handle.getHandleRadius() / scale, handle.getHandleFlip() / scale);
                        tailMatrix.postRotate(handle.knobAngle);
                        tailMatrix.postTranslate(handle.width / 2.0f, handle.height / 2.0f);
                        canvas.drawBitmap(tailBitmap, tailMatrix, paint);
                    }
                    canvas.restore();
                    paint.setColor(0xFFFFFFFF);
                    canvas.drawRoundRect(new RectF(6.0f, 6.0f, 234.0f, 172.0f), 100.0f, 100.0f, paint);
                    canvas.restore();
                    handle.getText();
                    // With a null surface, renderText only redraws the scratch bitmap and fills
                    // textBounds; no texture is touched.
                    Bitmap renderedText = renderText(null, handle, textBounds);
                    if (renderedText != null) {
                        matrix.reset();
                        matrix.setTranslate(-textBounds.width() / 2.0f, -textBounds.height() / 2.0f);
                        float textScale = handle.scale;
                        matrix.postScale(textScale, textScale);
                        matrix.postRotate(handle.angle);
                        matrix.postTranslate(handle.posX, handle.posY);
                        // The paint alpha set here lasts only until the next setColor, which sets
                        // alpha again for the following bubble's shapes.
                        paint.setAlpha((int) (handle.alpha * 255.0f));
                        canvas.drawBitmap(renderedText, matrix, paint);
                    }
                }
            }
            if (tailBitmap != null && !tailBitmap.isRecycled()) {
                tailBitmap.recycle();
            }
        }
    }

    /**
     * setUp must run before the base class shows the panel. The display rectangle is the image
     * view minus a top margin of ConfirmDialog.panelHeight; for example, height 1920 and margin
     * 300 give 0 to 1620. Hiding detaches the frame listener, cancels detection and hides the
     * buttons and editor.
     */
    @Override
    public final synchronized void setVisible(boolean visible, long delay) {
        if (visible) {
            setUp();
        }
        super.setVisible(visible, delay);
        if (visible) {
            float topMargin = ConfirmDialog.panelHeight;
            float availWidth = imageEditView.getWidth() - 0.0f;
            float availHeight = imageEditView.getHeight() - (topMargin + 0.0f + 0.0f);
            float centerX = availWidth / 2.0f + 0.0f;
            float centerY = availHeight / 2.0f + 0.0f;
            float left = centerX - availWidth / 2.0f;
            float top = centerY - availHeight / 2.0f;
            float right = availWidth / 2.0f + centerX;
            float bottom = availHeight / 2.0f + centerY;
            imageEditView.setDisplayRectAndRefresh(left, top, right, bottom);
            imageEditView.touchEnabled = true;
            try {
                sparkleEnabled = true;
            } catch (Error ignored) {
                sparkleEnabled = false;
            }
            // Detection starts only when the detector is idle; otherwise the stored results are
            // reused through onDetected.
            if (faceManager.isIdle()) {
                getRenderView().showLoading(true, imageEditView.displayRect, 0L);
                faceManager.detect(imageEditView.getBitmap(), imageEditView.imageRect, this);
            } else if (faceManager.resultCount > 0) {
                onDetected(true);
            } else {
                onDetected(false);
            }
            decoEditor.setVisibility(SceneNode.Visibility.VISIBLE);
        } else {
            imageEditView.frameListener = null;
            imageEditView.touchEnabled = true;
            faceManager.cancel();
            imageEditView.fitDisplayRect();
            ((PhotoEditLayer) getParent()).setFaceToolsShown(false);
            decoEditor.setVisibility(SceneNode.Visibility.INVISIBLE);
            commitButton.setVisibility(SceneNode.Visibility.INVISIBLE);
            toggleButton.setVisibility(SceneNode.Visibility.INVISIBLE);
            slideRightButton.setVisibility(SceneNode.Visibility.INVISIBLE);
            slideLeftButton.setVisibility(SceneNode.Visibility.INVISIBLE);
        }
    }

    /**
     * Rebuilds maskFrames from the detector's results when detection succeeded with at least one
     * face; otherwise earlier frames are kept. It then restarts the status animation and queues
     * dial loading with auto-open.
     */
    @Override
    public final void onDetected(boolean detected) {
        if (faceManager.resultCount > 0 && detected) {
            if (maskFrames != null) {
                maskFrames.clear();
            } else {
                maskFrames = new ArrayList<>();
            }
            for (int i = 0; i < faceManager.resultCount; i++) {
                OvalMask.MaskFrame frame = OvalMask.computeFrame(faceManager.getResult(i));
                maskFrames.add(frame);
            }
        }
        getRenderView().showLoading(false, null, 0L);
        sparkleAnimating = true;
        sparkleStart = System.currentTimeMillis();
        synchronized (this) {
            dialsPending = true;
            dialsReady = true;
        }
    }

    /**
     * With a null surface, as from onPause, texture ids are only marked empty (GL_INVALID_VALUE) and no GL
     * calls are made. The next createSprite then generates new textures. With a surface, the
     * textures are deleted first.
     */
    private void releaseTextures(GL10 surface) {
        if (dials != null) {
            for (RotaryDial dial : dials) {
                Sprite sprite = dial.getSprite();
                // Every dial's slot is marked empty, so loadDials regenerates the texture on its
                // next run.
                if (sprite.textures[0] != GLES20.GL_INVALID_VALUE && surface != null) {
                    GLES20.glDeleteTextures(1, sprite.textures, 0);
                }
                sprite.textures[0] = GLES20.GL_INVALID_VALUE;
            }
        }
        if (textItems != null) {
            for (TransformHandle handle : textItems) {
                Sprite sprite = handle.overlaySprite;
                if (sprite != null && sprite.textures[0] != GLES20.GL_INVALID_VALUE) {
                    if (surface != null) {
                        GLES20.glDeleteTextures(1, sprite.textures, 0);
                    }
                    sprite.textures[0] = GLES20.GL_INVALID_VALUE;
                }
            }
        }
        if (bubbleOuterTex != null) {
            if (surface != null) {
                GLES20.glDeleteTextures(1, bubbleOuterTex.textures, 0);
            }
            bubbleOuterTex.textures[0] = GLES20.GL_INVALID_VALUE;
        }
        if (bubbleInnerTex != null) {
            if (surface != null) {
                GLES20.glDeleteTextures(1, bubbleInnerTex.textures, 0);
            }
            bubbleInnerTex.textures[0] = GLES20.GL_INVALID_VALUE;
        }
        if (this.textBitmap != null && !this.textBitmap.isRecycled()) {
            this.textBitmap.recycle();
            this.textBitmap = null;
        }
    }

    /**
     * From here on the image view sends frame callbacks to onFrame.
     */
    @Override
    public final void onShown(GL10 surface) {
        imageEditView.frameListener = this;
    }

    /**
     * Deletes textures with the live surface, then sets the dial, mask and bubble lists to null,
     * so a later show finds no dials until detection results or a new cut create them.
     */
    @Override
    public final void onHidden(GL10 surface) {
        releaseTextures(surface);
        if (dials != null) {
            dials.clear();
            dials = null;
        }
        if (maskFrames != null) {
            maskFrames.clear();
            maskFrames = null;
        }
        if (textItems != null) {
            textItems.clear();
            textItems = null;
        }
        decoEditor.drawPanels(surface);
        if (fontList != null) {
            fontList.clear();
            fontList = null;
        }
        currentFont = null;
        fillColors = null;
        strokeColors = null;
    }

    /**
     * With existing dials, as after onResume, each sprite is rebuilt from the photo. Otherwise a
     * dial is made for each mask frame whose oval sprite is not null. The frame rotation is
     * negated into 0 to 360: 30 becomes 330 and -30 becomes 30.
     */
    private void loadDials() {
        if (dials != null) {
            for (RotaryDial dial : dials) {
                dial.setSprite(createDialSprite(imageEditView.getBitmap(), dial.config));
            }
        } else {
            if (maskFrames == null || maskFrames.size() <= 0) {
                return;
            }
            dials = new ArrayList<>();
            for (OvalMask.MaskFrame frame : maskFrames) {
                Sprite sprite = createDialSprite(imageEditView.getBitmap(), frame);
                if (sprite != null) {
                    RotaryDial dial = new RotaryDial(sprite, frame, imageEditView, getRenderView());
                    dial.listener = this;
                    dial.setPosition(frame.x, frame.y, true);
                    dial.setRotation((-frame.rotation + 360.0f) % 360.0f, true);
                    dials.add(dial);
                }
            }
        }
        // The toggle appears 150 ms later, and only outside face-cut mode when it is still hidden.
        if (!faceCutMode && dials != null && dials.size() > 0 && toggleButton.getVisibility() == SceneNode.Visibility.INVISIBLE) {
            toggleButton.setVisibilityAfter(SceneNode.Visibility.VISIBLE, 150L);
        }
    }

    /**
     * Appends the mask saved by exitFaceCutMode to maskFrames and builds a dial for it, then
     * selects and opens the dial. The mask is cleared even if no sprite could be made.
     */
    private void addPendingDial() {
        if (pendingMask != null) {
            if (maskFrames == null) {
                maskFrames = new ArrayList<>();
            }
            maskFrames.add(pendingMask);
            if (dials == null) {
                dials = new ArrayList<>();
            }
            Sprite sprite = createDialSprite(imageEditView.getBitmap(), pendingMask);
            if (sprite != null) {
                RotaryDial dial = new RotaryDial(sprite, pendingMask, imageEditView, getRenderView());
                dial.listener = this;
                dial.setPosition(pendingMask.x, pendingMask.y, true);
                dial.setRotation((-pendingMask.rotation + 360.0f) % 360.0f, true);
                dials.add(dial);
                selectedDial = dial;
                dial.toggle();
            }
            pendingMask = null;
            if (dials != null && dials.size() > 0 && toggleButton.getVisibility() == SceneNode.Visibility.INVISIBLE) {
                toggleButton.setVisibilityAfter(SceneNode.Visibility.VISIBLE, 150L);
            }
        }
    }

    /**
     * Cuts the oval from source, shrinks it to fit maxSize if needed, and draws it into the
     * top-left of a transparent power-of-two square. Shrinking writes the factor into frame.scale.
     * For example, 700 by 400 with maxSize 512 gives scale 0.731, a size of 512 by 292, and a 512
     * square. It returns null when no oval is produced.
     */
    public static Bitmap makeScaledBitmap(Bitmap source, OvalMask.MaskFrame frame, float maxSize) {
        Bitmap ovalBitmap = OvalMask.makeOvalBitmap(source, frame);
        Bitmap scaledBitmap;
        if (ovalBitmap != null) {
            int width = ovalBitmap.getWidth();
            int height = ovalBitmap.getHeight();
            boolean scaled = false;
            if (width > maxSize || height > maxSize) {
                frame.scale = Math.min(maxSize / width, maxSize / height);
                width = (int) (width * frame.scale);
                height = (int) (height * frame.scale);
                scaled = true;
            }
            int maxDim = Math.max(width, height);
            // Smallest power of two that holds the larger side.
            int textureSize = 2;
            int exp = 2;
            while (maxDim > textureSize) {
                textureSize = (int) Math.pow(2.0, exp);
                exp++;
            }
            scaledBitmap = Bitmap.createBitmap(textureSize, textureSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaledBitmap);
            if (!scaled) {
                canvas.drawBitmap(ovalBitmap, 0.0f, 0.0f, null);
            } else {
                canvas.drawBitmap(ovalBitmap, null, new RectF(0.0f, 0.0f, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
            }
            ovalBitmap.recycle();
        } else {
            scaledBitmap = null;
        }
        return scaledBitmap;
    }

    private static Sprite createDialSprite(Bitmap source, OvalMask.MaskFrame frame) {
        Bitmap ovalBitmap = OvalMask.makeOvalBitmap(source, frame);
        Sprite sprite;
        if (ovalBitmap != null) {
            int width = ovalBitmap.getWidth();
            int height = ovalBitmap.getHeight();
            boolean scaled = false;
            // As in makeScaledBitmap, a 300-pixel side grows the texture 4, 8, 16 and so on up to
            // 512, and a shrink stores its factor in frame.scale.
            if (width > 512 || height > 512) {
                frame.scale = Math.min(512.0f / width, 512.0f / height);
                width = (int) (width * frame.scale);
                height = (int) (height * frame.scale);
                scaled = true;
            }
            int maxDim = Math.max(width, height);
            // Smallest power of two that holds the larger side.
            int textureSize = 2;
            int exp = 2;
            while (maxDim > textureSize) {
                textureSize = (int) Math.pow(2.0, exp);
                exp++;
            }
            Bitmap scaledBitmap = Bitmap.createBitmap(textureSize, textureSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaledBitmap);
            if (!scaled) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                canvas.drawBitmap(ovalBitmap, 0.0f, 0.0f, paint);
            } else {
                canvas.drawBitmap(ovalBitmap, null, new RectF(0.0f, 0.0f, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
            }
            ovalBitmap.recycle();
            // The anchor is the oval centre plus the frame shift scaled by the same factor; for
            // example, width 512, shiftX 10 and scale 0.73 give 263.3. The bitmap is recycled
            // after the upload has copied it.
            sprite = createSprite(new int[] { GLES20.GL_INVALID_VALUE }, new Rect(0, 0, width, height), width / 2.0f + frame.shiftX * frame.scale,
                    height / 2.0f + frame.shiftY * frame.scale, textureSize, scaledBitmap);
            scaledBitmap.recycle();
        } else {
            sprite = null;
        }
        return sprite;
    }

    /**
     * Children get the event first. Unhandled events go to the face-cut handler, or to the bubble
     * handler and then, when no bubble is selected, to the dial handler. A delete returns false
     * after cancelling the gesture. An active item touch consumes the event, and outside face-cut
     * mode a down is consumed so that the rest of the gesture arrives.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        if (!handled) {
            if (faceCutMode) {
                handleFaceCutTouch(event);
            } else {
                if (handleTextTouch(event)) {
                    // setAction changes the shared event, so the gesture detector sees a cancel
                    // instead of the original action.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    gestureDetector.onTouchEvent(event);
                    return false;
                }
                if (selectedText == null) {
                    if (handleDialTouch(event)) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        gestureDetector.onTouchEvent(event);
                        return false;
                    }
                } else {
                    dialTouchActive = false;
                    selectorActive = false;
                    selectedDial = null;
                }
            }
            if (textTouchActive) {
                event.setAction(MotionEvent.ACTION_CANCEL);
                gestureDetector.onTouchEvent(event);
                return true;
            }
            if (dialTouchActive) {
                event.setAction(MotionEvent.ACTION_CANCEL);
                gestureDetector.onTouchEvent(event);
                return true;
            }
        }
        if (!faceCutMode) {
            gestureDetector.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
        }
        return handled;
    }

    /**
     * Hit tests on touch down in the order top handle, delete handle, body. Downs and moves store
     * requests for the frame callbacks. It returns true only when a dial has been deleted.
     */
    private boolean handleDialTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                synchronized (this) {
                    RotaryDial nearTop = findDialNearTop(x, y);
                    if (nearTop != null) {
                        dialTouchActive = true;
                        if (selectedDial != nearTop) {
                            if (!lockSelection) {
                                selectedDial = nearTop;
                            }
                            dials.remove(nearTop);
                            dials.add(nearTop);
                        }
                    } else {
                        RotaryDial nearBottom = findDialNearBottom(x, y);
                        if (nearBottom != null) {
                            dialTouchActive = true;
                            if (selectedDial == nearBottom) {
                                // A second tap on the delete handle removes the dial.
                                dials.remove(nearBottom);
                                nearBottom.captureAnimationStart();
                                updateDialVisibility();
                                removedDials.add(nearBottom);
                                selectedDial = null;
                                return true;
                            }
                            selectedDial = nearBottom;
                            dials.remove(selectedDial);
                            dials.add(selectedDial);
                        } else {
                            RotaryDial containing = findDialContaining(x, y);
                            if (containing != null) {
                                dialTouchActive = true;
                                containing.setActive(true);
                                if (selectedDial != containing) {
                                    selectedDial = containing;
                                    dials.remove(selectedDial);
                                    dials.add(selectedDial);
                                }
                            } else {
                                dialTouchActive = false;
                                selectorActive = false;
                                selectedDial = null;
                            }
                        }
                    }
                    break;
                }
            // This case falls through into ACTION_CANCEL to reset the touch flags. A tap, meaning
            // an up within 10 pixels of the down point with no handle drag, queues dial selection
            // for drawSelf.
            case MotionEvent.ACTION_UP:
                clearSelectionPending = true;
                if (!selectorActive && Math.abs(downX - x) < 10.0f && Math.abs(downY - y) < 10.0f) {
                    requestDialSelect(x, y);
                }
            case MotionEvent.ACTION_CANCEL:
                dialTouchActive = false;
                selectorActive = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedDial != null) {
                    moveDialTouch(x, y);
                }
                break;
            // A second finger drops the dial selection.
            case MotionEvent.ACTION_POINTER_DOWN:
                synchronized (this) {
                    selectedDial = null;
                }
                dialTouchActive = false;
                selectorActive = false;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Touch handling for bubbles. While the editor is shown, downs are consumed, and a down
     * outside every bubble closes the editor. The delete and top handles respond only while
     * textTouchActive is still set from an earlier touch that selected a bubble; ACTION_UP does
     * not clear it. It returns true for a consumed down and for a delete.
     */
    private boolean handleTextTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                synchronized (this) {
                    if (editorShown) {
                        if (findTextContaining(x, y) == null) {
                            decoEditor.setMode(DecoEditor.Mode.HIDE);
                            if (selectedText != null) {
                                selectedText.returnToStart();
                            }
                            textTouchActive = false;
                            selectedText = null;
                            page.setVisibility(SceneNode.Visibility.VISIBLE);
                        }
                        return true;
                    }
                    TransformHandle nearBottom = findTextNearBottom(x, y);
                    if (nearBottom != null && textTouchActive) {
                        if (selectedText != nearBottom) {
                            if (!lockSelection) {
                                selectedText = nearBottom;
                            }
                            textItems.remove(nearBottom);
                            textItems.add(nearBottom);
                        }
                        nearBottom.knobPressed = false;
                        textItems.remove(nearBottom);
                        // The bubble goes to deletedTexts so that pruneDeleted frees its texture
                        // on the next draw.
                        deletedTexts.add(nearBottom);
                        nearBottom.captureAnimationStart();
                        selectedText = null;
                        return true;
                    }
                    TransformHandle nearTop = findTextNearTop(x, y);
                    if (nearTop != null && textTouchActive) {
                        if (selectedText != nearTop) {
                            if (!lockSelection) {
                                selectedText = nearTop;
                            }
                            textItems.remove(nearTop);
                            textItems.add(nearTop);
                        }
                    } else {
                        TransformHandle containing = findTextContaining(x, y);
                        if (containing != null) {
                            textTouchActive = true;
                            if (selectedText != containing) {
                                containing.knobPressed = false;
                                selectedText = containing;
                                textItems.remove(selectedText);
                                textItems.add(selectedText);
                            }
                        } else {
                            textTouchActive = false;
                            textSelectorActive = false;
                            knobHit = false;
                            if (selectedText != null) {
                                selectedText.knobPressed = false;
                            }
                            selectedText = null;
                            if (decoEditor.getMode() != DecoEditor.Mode.HIDE) {
                                decoEditor.setMode(DecoEditor.Mode.HIDE);
                                page.setVisibility(SceneNode.Visibility.VISIBLE);
                            }
                        }
                    }
                    break;
                }
            case MotionEvent.ACTION_UP:
                // knobPressed marks a bubble that has already been tapped once. A down that newly
                // selects a bubble clears it and the matching up sets it, so the next tap without
                // movement opens the editor.
                if (selectedText != null) {
                    if (selectedText.knobPressed) {
                        // A tap without dragging on a selected bubble opens the text editor.
                        if (!textSelectorActive && !knobHit && Math.abs(touchX - x) < 10.0f && Math.abs(touchY - y) < 10.0f) {
                            textTouchActive = true;
                            refreshTextPending = true;
                            if (decoEditor.isFirstChecked()) {
                                propagateEvent(null, 530, 0, 0);
                            } else {
                                decoEditor.setMode(DecoEditor.Mode.EDIT_UP);
                            }
                            page.setVisibility(SceneNode.Visibility.INVISIBLE);
                        }
                    } else {
                        selectedText.knobPressed = true;
                    }
                }
                textSelectorActive = false;
                knobHit = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedText != null) {
                    moveTextTouch(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                textTouchActive = false;
                textSelectorActive = false;
                knobHit = false;
                break;
            // A second finger drops the bubble selection.
            case MotionEvent.ACTION_POINTER_DOWN:
                synchronized (this) {
                    selectedText = null;
                }
                textTouchActive = false;
                textSelectorActive = false;
                knobHit = false;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Records the down point, clears selectorActive, and returns the topmost dial whose delete
     * handle is near the point, saving that dial's position as the drag base.
     */
    private RotaryDial findDialNearBottom(float x, float y) {
        downX = x;
        downY = y;
        selectorActive = false;
        if (dials != null && !dials.isEmpty()) {
            for (int i = dials.size() - 1; i >= 0; i--) {
                RotaryDial dial = dials.get(i);
                if (dial.isNearBottomHandle(x, y)) {
                    downItemX = dial.posX;
                    downItemY = dial.posY;
                    return dial;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * The selected bubble is checked first. For other bubbles, searched from the top, the hit
     * bubble's position becomes the drag base.
     */
    private TransformHandle findTextNearBottom(float x, float y) {
        touchX = x;
        touchY = y;
        if (selectedText != null && selectedText.isNearBottomHandle(x, y)) {
            textSelectorActive = true;
            return selectedText;
        }
        if (textItems != null && !textItems.isEmpty()) {
            for (int i = textItems.size() - 1; i >= 0; i--) {
                TransformHandle handle = textItems.get(i);
                if (handle.isNearBottomHandle(x, y)) {
                    posX = handle.posX;
                    posY = handle.posY;
                    return handle;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the topmost dial whose body contains the point, recording the down point and the
     * dial's position.
     */
    private RotaryDial findDialContaining(float x, float y) {
        downX = x;
        downY = y;
        selectorActive = false;
        if (dials != null && !dials.isEmpty()) {
            for (int i = dials.size() - 1; i >= 0; i--) {
                RotaryDial dial = dials.get(i);
                if (dial.containsPoint(x, y)) {
                    downItemX = dial.posX;
                    downItemY = dial.posY;
                    return dial;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Clears handle modes, then returns the topmost bubble containing the point and saves its
     * position as the drag base.
     */
    private TransformHandle findTextContaining(float x, float y) {
        touchX = x;
        touchY = y;
        textSelectorActive = false;
        knobHit = false;
        if (textItems != null && !textItems.isEmpty()) {
            for (int i = textItems.size() - 1; i >= 0; i--) {
                TransformHandle handle = textItems.get(i);
                if (handle.containsPoint(x, y)) {
                    posX = handle.posX;
                    posY = handle.posY;
                    return handle;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * The selected dial's top handle switches moves into adjust mode. Another dial's top handle
     * returns that dial and records its position.
     */
    private RotaryDial findDialNearTop(float x, float y) {
        downX = x;
        downY = y;
        if (selectedDial != null && selectedDial.isNearTopHandle(x, y)) {
            selectorActive = true;
            return selectedDial;
        }
        if (dials != null && !dials.isEmpty()) {
            for (int i = dials.size() - 1; i >= 0; i--) {
                RotaryDial dial = dials.get(i);
                if (dial.isNearTopHandle(x, y)) {
                    downItemX = dial.posX;
                    downItemY = dial.posY;
                    return dial;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * For the selected bubble, the top handle selects adjust mode and the knob selects tail
     * aiming. Other bubbles are matched on their top handle only.
     */
    private TransformHandle findTextNearTop(float x, float y) {
        touchX = x;
        touchY = y;
        if (selectedText != null) {
            if (selectedText.isNearTopHandle(x, y)) {
                textSelectorActive = true;
                return selectedText;
            }
            if (selectedText.isHitKnob(x, y)) {
                knobHit = true;
                return selectedText;
            }
        }
        if (textItems != null && !textItems.isEmpty()) {
            for (int i = textItems.size() - 1; i >= 0; i--) {
                TransformHandle handle = textItems.get(i);
                if (handle.isNearTopHandle(x, y)) {
                    posX = handle.posX;
                    posY = handle.posY;
                    return handle;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Stores either the adjust point or a drag offset measured from downX and downY. onFrame
     * applies it.
     */
    private void moveDialTouch(float x, float y) {
        if (selectorActive) {
            if (selectedDial != null) {
                dialTouchX = x;
                dialTouchY = y;
                dialAdjustRequested = true;
            }
        } else {
            dialOffsetX = downX - x;
            dialOffsetY = downY - y;
            dialDragRequested = true;
        }
    }

    /**
     * Chooses handle adjustment, tail aiming or body drag from the modes set at touch down.
     * onFrame applies the stored values.
     */
    private void moveTextTouch(float x, float y) {
        if (textSelectorActive) {
            if (selectedText != null) {
                dragX = x;
                dragY = y;
                textMoveRequested = true;
            }
        } else if (knobHit) {
            if (selectedText != null) {
                aimX = x;
                aimY = y;
                textAimRequested = true;
            }
        } else {
            dragDeltaX = touchX - x;
            dragDeltaY = touchY - y;
            textDragRequested = true;
        }
    }

    /**
     * Face-cut touches: the top handle resizes, the bottom handle leaves the mode without
     * applying, and the body drags. Up, cancel and a second finger end the touch.
     */
    private void handleFaceCutTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                synchronized (this) {
                    if (hitFaceCutTop(x, y)) {
                        textTouchActive = true;
                    } else if (hitFaceCutBottom(x, y)) {
                        textTouchActive = false;
                        textSelectorActive = false;
                        knobHit = false;
                        exitFaceCutMode(false);
                    } else if (hitFaceCutInside(x, y)) {
                        textTouchActive = true;
                    } else {
                        textTouchActive = false;
                        textSelectorActive = false;
                    }
                    break;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                textTouchActive = false;
                textSelectorActive = false;
                knobHit = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moveFaceCut(x, y);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                textTouchActive = false;
                textSelectorActive = false;
                break;
            default:
                break;
        }
    }

    /**
     * Same split as moveTextTouch, without the knob case; onFrame routes the request to
     * faceCutTool.
     */
    private void moveFaceCut(float x, float y) {
        if (textSelectorActive) {
            dragX = x;
            dragY = y;
            textMoveRequested = true;
        } else {
            dragDeltaX = touchX - x;
            dragDeltaY = touchY - y;
            textDragRequested = true;
        }
    }

    private boolean hitFaceCutTop(float x, float y) {
        touchX = x;
        touchY = y;
        if (faceCutTool.isNearTopHandle(x, y)) {
            textSelectorActive = true;
            return true;
        }
        return false;
    }

    private boolean hitFaceCutBottom(float x, float y) {
        touchX = x;
        touchY = y;
        return faceCutTool.isNearBottomHandle(x, y);
    }

    private boolean hitFaceCutInside(float x, float y) {
        touchX = x;
        touchY = y;
        textSelectorActive = false;
        knobHit = false;
        if (faceCutTool.containsPoint(x, y)) {
            posX = faceCutTool.posX;
            posY = faceCutTool.posY;
            return true;
        }
        return false;
    }

    /**
     * Builds a 4 by 4 grid over the select-background sprite. The middle row and column share the
     * half-way texture coordinate, so the centre strips map to a zero-width line of the texture.
     * Cell 4, at row 1 and column 1, has topLeft 5 and bottomLeft 9.
     */
    private void buildMesh() {
        if (!meshBuilt) {
            meshBuilt = true;
            gridX = 3;
            gridY = 3;
            vertexCount = (gridX + 1) * (gridY + 1);
            floatCount = vertexCount * 2;
            positions = new float[floatCount];
            texCoords = new float[floatCount];
            Sprite.TexCoords texCoord = RenderView.SPRITE.get(SR.makeup_select_bg).getTexCoords();
            int index = 0;
            for (int row = 0; row <= 3; row++) {
                float v;
                if (row == 0) {
                    v = texCoord.vMin;
                } else if (row == 3) {
                    v = texCoord.vMax;
                } else {
                    v = texCoord.vMin + (texCoord.vMax - texCoord.vMin) / 2.0f;
                }
                texCoords[index + 0] = texCoord.uMin;
                texCoords[index + 1] = v;
                texCoords[index + 2] = texCoord.uMin + (texCoord.uMax - texCoord.uMin) / 2.0f;
                texCoords[index + 3] = v;
                texCoords[index + 4] = texCoord.uMin + (texCoord.uMax - texCoord.uMin) / 2.0f;
                texCoords[index + 5] = v;
                texCoords[index + 6] = texCoord.uMax;
                texCoords[index + 7] = v;
                index += 8;
            }
            // 32 floats of 4 bytes each give 128 bytes per vertex buffer.
            int bufferSize = floatCount * 32 / 8;
            positionBuffer = ByteBuffer.allocateDirect(bufferSize).order(ByteOrder.nativeOrder());
            texCoordBuffer = ByteBuffer.allocateDirect(bufferSize).order(ByteOrder.nativeOrder());
            ((Buffer) positionBuffer.asFloatBuffer().put(positions, 0, floatCount)).position(0);
            ((Buffer) texCoordBuffer.asFloatBuffer().put(texCoords, 0, floatCount)).position(0);
            int cellCount = gridX * gridY;
            triangleCount = cellCount * 2;
            indexBuffer = ByteBuffer.allocateDirect(triangleCount * 3 * 2 * 16 / 8).order(ByteOrder.nativeOrder()).asShortBuffer();
            ((Buffer) indexBuffer).position(0);
            int offset = 0;
            for (int i = 0; i < cellCount; i++) {
                int row = i / gridX;
                int col = i % gridX;
                short topLeft = (short) ((gridX + 1) * row + col);
                short bottomLeft = (short) ((row + 1) * (gridX + 1) + col);
                writeQuad(indexBuffer, offset, bottomLeft, (short) (bottomLeft + 1), topLeft, (short) (topLeft + 1));
                offset += 6;
            }
            ((Buffer) indexBuffer).position(0);
        }
    }

    /**
     * Draws the shadow shape, uploads it, clears the bitmap, then draws and uploads the fill
     * shape. Both use the 240 by 178 region of the 256 scratch bitmap. Existing sprites keep their
     * texture slots, and new ones are created on the first call.
     */
    private void drawBubbleTextures() {
        if (textBitmap == null || textBitmap.isRecycled()) {
            try {
                textBitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError ignored) {}
        }
        Canvas canvas = new Canvas(textBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x66000000);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawRoundRect(new RectF(2.0f, 2.0f, 238.0f, 176.0f), 100.0f, 100.0f, paint);
        if (this.bubbleOuterTex != null) {
            createSprite(this.bubbleOuterTex.textures, new Rect(0, 0, 240, 178), 120.0f, 89.0f, 256, this.textBitmap);
        } else {
            this.bubbleOuterTex = createSprite(new int[] { GLES20.GL_INVALID_VALUE }, new Rect(0, 0, 240, 178), 120.0f, 89.0f, 256, this.textBitmap);
        }
        paint.setColor(0xFFFFFFFF);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawRoundRect(new RectF(6.0f, 6.0f, 234.0f, 172.0f), 100.0f, 100.0f, paint);
        if (this.bubbleInnerTex != null) {
            createSprite(this.bubbleInnerTex.textures, new Rect(0, 0, 240, 178), 120.0f, 89.0f, 256, this.textBitmap);
        } else {
            this.bubbleInnerTex = createSprite(new int[] { GLES20.GL_INVALID_VALUE }, new Rect(0, 0, 240, 178), 120.0f, 89.0f, 256, this.textBitmap);
        }
    }

    /**
     * A new bubble is attached next to a randomly chosen dial, or to none when there are no dials.
     */
    private void addRandomText(GL10 surface) {
        if (dials != null && !dials.isEmpty()) {
            if (dials.size() > 1) {
                Random random = new Random();
                addTextItem(surface, dials.get(random.nextInt(dials.size())));
            } else {
                addTextItem(surface, dials.get(0));
            }
        } else {
            addTextItem(surface, null);
        }
    }

    /**
     * Creates a bubble from the shared textures, scaled to show 220 pixels wide: width 240 at view
     * scale 0.5 gives 1.833. It gets a random phrase, is placed at the image centre, has its text
     * rendered, and is selected with knobPressed set, so the first tap opens the editor. It is
     * then moved next to the dial.
     */
    private void addTextItem(GL10 surface, RotaryDial dial) {
        TransformHandle handle = new TransformHandle(textId++, bubbleOuterTex, imageEditView, this);
        handle.baseSprite = bubbleInnerTex;
        float scale = 220.0f / (handle.width * imageEditView.getScale());
        textSelectorActive = false;
        handle.setScale(scale, true);
        handle.setText(pickPhrase());
        handle.setPosition(imageEditView.imageWidth / 2.0f, imageEditView.imageHeight / 2.0f, true);
        handle.getText();
        renderText(surface, handle, null);
        textItems.add(handle);
        selectedText = handle;
        selectedText.knobPressed = true;
        selectedDial = null;
        alignToDial(handle, dial);
    }

    /**
     * Candidates are (+w, +h), (+w, -h), (-w, -h) and (-w, +h) from the dial. For a dial at (100,
     * 100) and a 240 by 178 bubble, the first is (340, 278), which fits an image of at least 460
     * by 367. If no candidate fits, the bubble stays centred and its tail is not aimed.
     */
    private void alignToDial(TransformHandle textHandle, RotaryDial dial) {
        if (dial == null) {
            return;
        }
        // Tries the four diagonal neighbours of the face and takes the first one inside the image.
        float[] offsetXs = {1.0f, 1.0f, -1.0f, -1.0f};
        float[] offsetYs = {1.0f, -1.0f, -1.0f, 1.0f};
        RectF bounds = new RectF();
        for (int i = 0; i < 4; i++) {
            float newX = dial.posX + offsetXs[i] * textHandle.width;
            float newY = dial.posY + offsetYs[i] * textHandle.height;
            bounds.left = newX - textHandle.width / 2.0f;
            bounds.right = textHandle.width / 2.0f + newX;
            bounds.top = newY - textHandle.height / 2.0f;
            bounds.bottom = textHandle.height / 2.0f + newY;
            if (bounds.left >= 0.0f && bounds.right <= imageEditView.imageWidth && bounds.top >= 0.0f && bounds.bottom <= imageEditView.imageHeight) {
                textHandle.setPosition(newX, newY, true);
                textHandle.aimAt(imageEditView.imageToViewX(dial.posX), imageEditView.imageToViewY(dial.posY));
                return;
            }
        }
    }

    /**
     * The resource array must not be empty, because nextInt(0) throws IllegalArgumentException.
     */
    private String pickPhrase() {
        return commonPhrases == null ? "OMG!!" : commonPhrases[new Random().nextInt(commonPhrases.length)];
    }

    /**
     * Reads the text on the calling thread, then builds or reuses the dialog and binds the editor
     * to the bubble's style on the activity's UI thread.
     */
    private void showKeyboard(final TransformHandle handle) {
        final String textToShow = handle.getText();
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (keyboardDialog == null) {
                    keyboardDialog = new TextKeyboardDialog(mContext);
                    keyboardDialog.setListener(TextBubbleView.this);
                }
                synchronized (TextBubbleView.this) {
                    decoEditor.bindStyle(handle);
                }
                keyboardDialog.setText(TextUtils.isEmpty(textToShow) ? "" : textToShow);
                keyboardDialog.show();
            }
        });
    }

    /**
     * The height is stored for onFrame's next keyboard move; the editor is told only on show
     * events.
     */
    @Override
    public final void onKeyboardVisibilityChanged(boolean visible, int height) {
        keyboardHeight = height;
        if (visible) {
            decoEditor.setKeyboardHeight(height);
            decoEditor.setKeyboardShown(true);
        } else {
            decoEditor.setKeyboardShown(false);
        }
    }

    /**
     * Converts a forwarded event into panel units: y is taken relative to the render view's top on
     * screen, and both axes are multiplied by screenScale. For example, with the top at 72 and
     * scale 1.5, raw y 500 becomes 642.
     */
    @Override
    public final void onTouchForwarded(MotionEvent event) {
        getRenderView().getLocationOnScreen(screenLocation);
        event.setLocation(event.getX() * RenderView.screenScale, (event.getY() - screenLocation[1]) * RenderView.screenScale);
        dispatchTouchEvent(event);
    }

    /**
     * The new text is stored at once and drawn on the next frame.
     */
    @Override
    public final void onTextUpdated(String name) {
        synchronized (this) {
            if (selectedText != null) {
                selectedText.setText(name);
                redrawTextPending = true;
            }
        }
    }

    @Override
    public final void onEditorDone() {
        decoEditor.setKeyboardShown(false);
    }

    /**
     * Renders a bubble's text, or the panel defaults when handle is null, into the scratch bitmap
     * at the largest size that fits. It uploads a texture only when a surface is given and returns
     * the scratch bitmap, or null if nothing was drawn. The returned bitmap is overwritten by the
     * next call.
     */
    private Bitmap renderText(GL10 surface, TransformHandle handle, Rect bounds) {
        int[] strokes;
        boolean italicText;
        TextStylePanel2.TextStyle style;
        Paint.Align align;
        int[] fills;
        boolean boldText;
        FontEntry font;
        String content;
        if (handle == null) {
            content = new String(text);
            font = this.currentFont;
            fills = this.fillColors;
            strokes = this.strokeColors;
            align = this.textAlign;
            style = this.textStyle;
            boldText = this.bold;
            italicText = this.italic;
        } else {
            content = handle.getText();
            font = handle.getStyle();
            fills = handle.getFillColors();
            strokes = handle.getStrokeColors();
            align = handle.getAlignment();
            style = handle.getAnimationMode();
            boldText = handle.isBold();
            italicText = handle.isItalic();
            handle.getAlpha();
        }
        TextPaint paint = new TextPaint();
        paint.setTypeface(TypefaceLoader.loadTypeface(mContext, font, "/system/fonts/DroidSans-Bold.ttf"));
        paint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTextAlign(align);
        paint.setFakeBoldText(boldText);
        if (italicText) {
            paint.setTextSkewX(-0.2f);
        }
        // The line count at size 1 is the number of lines the text needs when wrapping hardly
        // matters. Sizes that would add wrapped lines count as overflow.
        int lineCount = countLines(content, paint);
        paint.setTextSize(150.0f);
        // Shrinks the text until it fits the bubble without extra line breaks.
        float textSize = 150.0f;
        // Shrinks in steps of 2 from 150; a text that first fits at 60 takes 45 steps. The loop
        // stops at 1.
        while (exceedsBounds(content, paint, textSize, lineCount) && textSize > 1.0f) {
            textSize = Math.max(textSize - 2.0f, 1.0f);
        }
        paint.setTextSize(textSize);
        Canvas canvas = new Canvas(textBitmap);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Rect gradientRect = new Rect();
        Rect textRect = null;
        StaticLayout layout;
        if (style == TextStylePanel2.TextStyle.None) {
            if (strokes != null && strokes[0] != 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(strokes[0]);
                layout = new StaticLayout(content, paint, 160, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                // layoutBounds translates the canvas, so it is called once per render; the
                // textRect null checks below keep a second pass from moving the canvas again.
                textRect = layoutBounds(canvas, layout, align, gradientRect);
                if (strokes.length > 1) {
                    float[] stops = new float[strokes.length];
                    for (int i = 0; i < strokes.length; i++) {
                        // Gradient stops are spaced evenly from 0 to 1; three colours give 0, 0.5
                        // and 1 across the text bounds.
                        stops[i] = (float) i / (strokes.length - 1);
                    }
                    paint.setShader(new LinearGradient(gradientRect.left, gradientRect.top, gradientRect.right, gradientRect.bottom, strokes, stops,
                            Shader.TileMode.REPEAT));
                }
                layout.draw(canvas);
                paint.setShader(null);
                paint.clearShadowLayer();
            } else {
                layout = null;
                textRect = null;
            }
            if (fills != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fills[0]);
                layout = new StaticLayout(content, paint, 160, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                if (textRect == null) {
                    textRect = layoutBounds(canvas, layout, align, gradientRect);
                }
                if (fills.length > 1) {
                    float[] stops = new float[fills.length];
                    for (int i = 0; i < fills.length; i++) {
                        stops[i] = (float) i / (fills.length - 1);
                    }
                    paint.setShader(new LinearGradient(gradientRect.left, gradientRect.top, gradientRect.right, gradientRect.bottom, fills, stops,
                            Shader.TileMode.REPEAT));
                }
                layout.draw(canvas);
                paint.setShader(null);
                paint.clearShadowLayer();
            }
        } else {
            float shadowDy;
            float shadowDx;
            // For Shadow, the offset is a twentieth and the blur a tenth of the text size; size 60
            // gives an offset of 3 and a blur of 6. Other styles use no offset and take the first
            // stroke colour as the shadow colour.
            if (style == TextStylePanel2.TextStyle.Shadow) {
                shadowDy = textSize / 20.0f;
                shadowDx = textSize / 20.0f;
            } else {
                shadowDy = 0.0f;
                shadowDx = 0.0f;
            }
            boolean strokeDrawn;
            if (strokes != null && strokes[0] != 0) {
                paint.setStyle(Paint.Style.STROKE);
                layout = new StaticLayout(content, paint, 160, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                textRect = layoutBounds(canvas, layout, align, gradientRect);
                if (style == TextStylePanel2.TextStyle.Shadow) {
                    paint.setShadowLayer(textSize / 10.0f, shadowDx, shadowDy, -939524096);
                    paint.setColor(strokes[0]);
                    if (strokes.length > 1) {
                        float[] stops = new float[strokes.length];
                        for (int i = 0; i < strokes.length; i++) {
                            stops[i] = (float) i / (strokes.length - 1);
                        }
                        paint.setShader(new LinearGradient(gradientRect.left, gradientRect.top, gradientRect.right, gradientRect.bottom, strokes, stops,
                                Shader.TileMode.REPEAT));
                    }
                } else {
                    paint.setShadowLayer(textSize / 10.0f, shadowDx, shadowDy, strokes[0]);
                    paint.setColor(16777215);
                }
                layout.draw(canvas);
                paint.setShader(null);
                strokeDrawn = true;
            } else {
                layout = null;
                strokeDrawn = false;
            }
            if (fills != null) {
                if (style == TextStylePanel2.TextStyle.Shadow) {
                    if (!strokeDrawn) {
                        paint.setShadowLayer(textSize / 10.0f, shadowDx, shadowDy, -939524096);
                    }
                } else if (strokes != null) {
                    paint.setShadowLayer(textSize / 10.0f, shadowDx, shadowDy, strokes[0]);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fills[0]);
                layout = new StaticLayout(content, paint, 160, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                if (textRect == null) {
                    textRect = layoutBounds(canvas, layout, align, gradientRect);
                }
                if (fills.length > 1) {
                    float[] stops = new float[fills.length];
                    for (int i = 0; i < fills.length; i++) {
                        stops[i] = (float) i / (fills.length - 1);
                    }
                    paint.setShader(new LinearGradient(gradientRect.left, gradientRect.top, gradientRect.right, gradientRect.bottom, fills, stops,
                            Shader.TileMode.REPEAT));
                }
                layout.draw(canvas);
                paint.setShader(null);
                paint.clearShadowLayer();
            }
        }
        Bitmap bitmap;
        // layout stays null only when neither a stroke nor a fill pass ran.
        if (layout == null) {
            bitmap = null;
        } else {
            if (surface != null) {
                // A bubble's old text texture is deleted before the new upload into the same id
                // array.
                int[] textures;
                if (handle != null && handle.overlaySprite != null) {
                    textures = handle.overlaySprite.textures;
                    if (textures[0] != GLES20.GL_INVALID_VALUE) {
                        GLES20.glDeleteTextures(1, textures, 0);
                    }
                } else {
                    textures = new int[1];
                }
                // The slot is marked empty (GL_INVALID_VALUE) before the upload, the same way createSprite
                // expects a fresh texture.
                textures[0] = GLES20.GL_INVALID_VALUE;
                handle.overlaySprite = TextureUtil.createTexture(textures, textRect, 256, textBitmap, false);
            }
            if (bounds != null && textRect != null) {
                bounds.set(textRect);
            }
            bitmap = textBitmap;
        }
        return bitmap;
    }

    /**
     * Takes the union of the line extents, clamped to 0 to 160, and pads the far sides by 50, so
     * the region stays within 210 pixels of the 256 bitmap. The canvas is shifted so the aligned
     * text starts 25 pixels in. Left alignment with lines from 0 to 120 wide and 90 tall gives (0,
     * 0, 170, 140). rect receives the same area in the shifted canvas coordinates, to be used for
     * gradients.
     */
    private static Rect layoutBounds(Canvas canvas, StaticLayout layout, Paint.Align align, Rect rect) {
        float right = 0.0f;
        float top = 2.1474836E09f;
        float left = 2.1474836E09f;
        float bottom = 0.0f;
        for (int i = 0; i < layout.getLineCount(); i++) {
            left = Math.min(layout.getLineLeft(i), left);
            top = Math.min(layout.getLineTop(i), top);
            right = Math.max(layout.getLineRight(i), right);
            bottom = Math.max(layout.getLineBottom(i), bottom);
        }
        int minX = Math.max((int) Math.floor(left), 0);
        int minY = Math.max((int) Math.floor(top), 0);
        int maxX = Math.min((int) Math.ceil(right), 160) + 50;
        int maxY = Math.min((int) Math.ceil(bottom), 160) + 50;
        switch (align) {
            case CENTER:
                // Centre alignment draws around the anchor, so the canvas moves to the middle of
                // the area; 0 to 170 gives a shift of 85 and a rect from -85 to 85.
                canvas.translate(minX + (maxX - minX) / 2.0f, 25.0f);
                rect.set(-((maxX - minX) / 2 + minX), minY, -((maxX - minX) / 2 + minX) + (maxX - minX), maxY);
                break;
            case RIGHT:
                canvas.translate(maxX - 25, 25.0f);
                rect.set(-maxX, minY, 0, maxY);
                break;
            default:
                canvas.translate(25.0f, 25.0f);
                rect.set(minX, minY, maxX, maxY);
                break;
        }
        return new Rect(minX, minY, maxX, maxY);
    }

    /**
     * Also sets the stroke width to a thirtieth of the size, matching exceedsBounds.
     */
    private static int countLines(CharSequence sequence, TextPaint paint) {
        paint.setTextSize(1.0f);
        paint.setStrokeWidth(0.033333335f);
        return new StaticLayout(sequence, paint, 160, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true).getLineCount();
    }

    /**
     * The text fits when it needs no more lines than counted at size 1, its layout is at most 160
     * wide, and it is at most 134 tall.
     */
    private static boolean exceedsBounds(CharSequence sequence, TextPaint paint, float textSize, int lineCount) {
        paint.setTextSize(textSize);
        paint.setStrokeWidth(textSize / 30.0f);
        StaticLayout layout = new StaticLayout(sequence, paint, 160, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return layout.getLineCount() > lineCount || layout.getWidth() > 160 || layout.getHeight() > 134;
    }

    /**
     * Clears both selections and starts the 500 ms fade. The tool's rotation is reset and it grows
     * from 10 percent of its target scale, centred on the image. Only the commit button stays
     * visible.
     */
    private void enterFaceCutMode() {
        synchronized (this) {
            faceCutMode = true;
            modeTransitioning = true;
            textSelectorActive = false;
            transitionStart = System.currentTimeMillis();
            selectedText = null;
            selectedDial = null;
            setPageIndex(R.string.retouch_actionbar_title);
            // The tool is shown 130 screen pixels wide. For example, width 200 at view scale
            // 0.5 gives 1.3, set after a start of 0.13.
            float scale = 130.0f / (faceCutTool.width * imageEditView.getScale());
            faceCutTool.setRotation(0.0, true);
            faceCutTool.setScale(0.1f * scale, true);
            faceCutTool.setScale(scale, false);
            faceCutTool.setPosition(imageEditView.imageWidth / 2.0f, imageEditView.imageHeight / 2.0f, true);
            if (commitButton.getVisibility() == SceneNode.Visibility.INVISIBLE) {
                commitButton.setVisibility(SceneNode.Visibility.VISIBLE);
            }
            toggleButton.setVisibility(SceneNode.Visibility.INVISIBLE);
            slideRightButton.setVisibility(SceneNode.Visibility.INVISIBLE);
            slideLeftButton.setVisibility(SceneNode.Visibility.INVISIBLE);
            page.setVisibility(SceneNode.Visibility.INVISIBLE);
        }
    }

    /**
     * The toggle also shows while a dial from the face-cut tool is still waiting to be added.
     */
    private void updateDialVisibility() {
        if ((dials != null && dials.size() > 0) || pendingDialAdd) {
            toggleButton.setVisibility(SceneNode.Visibility.VISIBLE);
        } else {
            toggleButton.setVisibility(SceneNode.Visibility.INVISIBLE);
        }
    }

    /**
     * Starts the 150 ms fade back. When apply is true, the tool's current mask is saved for
     * addPendingDial on the next frame. The slide buttons and page return and the commit button
     * hides.
     */
    private void exitFaceCutMode(boolean apply) {
        synchronized (this) {
            faceCutMode = false;
            modeTransitioning = true;
            transitionStart = System.currentTimeMillis();
            setPageIndex(R.string.retouch_actionbar_title);
            if (apply) {
                pendingMask = faceCutTool.createSnapshot();
                pendingDialAdd = true;
            }
            updateDialVisibility();
            commitButton.setVisibility(SceneNode.Visibility.INVISIBLE);
            slideRightButton.setVisibility(SceneNode.Visibility.VISIBLE);
            slideLeftButton.setVisibility(SceneNode.Visibility.VISIBLE);
            page.setVisibility(SceneNode.Visibility.VISIBLE);
        }
    }

    /**
     * Returns true when it consumed the call: leaving face-cut mode, closing the editor, or doing
     * nothing while the keyboard mode is active. It returns false when there is no editor or the
     * editor is in another mode.
     */
    @Override
    public final boolean isSliding() {
        boolean handled = true;
        if (faceCutMode) {
            exitFaceCutMode(false);
        } else if (decoEditor == null) {
            handled = false;
        } else {
            switch (decoEditor.getMode()) {
                case KEYBOARD:
                    break;
                case EDIT_UP:
                    decoEditor.setMode(DecoEditor.Mode.HIDE);
                    page.setVisibility(SceneNode.Visibility.VISIBLE);
                    break;
                case EDIT_DOWN:
                    decoEditor.setMode(DecoEditor.Mode.HIDE);
                    synchronized (this) {
                        selectedText = null;
                    }
                    break;
                default:
                    handled = false;
                    break;
            }
        }
        return handled;
    }

    /**
     * drawSelf reads the point and clears the flag on its next draw.
     */
    private void requestDialSelect(float x, float y) {
        selectX = x;
        selectY = y;
        dialSelectPending = true;
    }

    @Override
    public final FontEntry getCurrentItem() {
        return currentFont;
    }

    /**
     * Font choices apply to the selected bubble and queue a redraw. Choosing the same entry again
     * does nothing.
     */
    @Override
    public final void setItem(FontEntry entry, boolean animate) {
        if (currentFont != entry) {
            currentFont = entry;
            if (selectedText != null) {
                selectedText.setStyle(entry);
                redrawTextPending = true;
            }
        }
    }

    /**
     * The panel keeps a clone of the colours while the bubble receives the caller's array;
     * forceUpdate reapplies the colours even when the arrays are the same.
     */
    @Override
    public final void onFillSelected(int[] colors, boolean forceUpdate, boolean animate) {
        if (fillColors != colors || forceUpdate) {
            fillColors = colors.clone();
            if (selectedText != null) {
                selectedText.setFillColors(colors);
                redrawTextPending = true;
            }
        }
    }

    @Override
    public final void onStrokeSelected(int[] colors, boolean forceUpdate, boolean animate) {
        if (strokeColors != colors || forceUpdate) {
            strokeColors = colors.clone();
            if (selectedText != null) {
                selectedText.setStrokeColors(colors);
                redrawTextPending = true;
            }
        }
    }

    /**
     * This setter and those for bold, italic and alignment below update the panel default, push
     * the change to the selected bubble and queue a text redraw, and they do nothing when the
     * value is unchanged.
     */
    @Override
    public final void setTextStyle(TextStylePanel2.TextStyle style) {
        if (textStyle != style) {
            textStyle = style;
            if (selectedText != null) {
                selectedText.setAnimationMode(style);
                redrawTextPending = true;
            }
        }
    }

    @Override
    public final void setBold(boolean enabled) {
        if (bold != enabled) {
            bold = enabled;
            if (selectedText != null) {
                selectedText.setBold(enabled);
                redrawTextPending = true;
            }
        }
    }

    @Override
    public final void setItalic(boolean enabled) {
        if (italic != enabled) {
            italic = enabled;
            if (selectedText != null) {
                selectedText.setItalic(enabled);
                redrawTextPending = true;
            }
        }
    }

    @Override
    public final void setTextAlign(Paint.Align align) {
        if (textAlign != align) {
            textAlign = align;
            if (selectedText != null) {
                selectedText.setAlignment(align);
                redrawTextPending = true;
            }
        }
    }

    /**
     * Alpha is not rendered into the text texture, so no redraw is queued; drawTextBubbles applies
     * it when baking.
     */
    @Override
    public final void setAlpha(float alpha) {
        textAlpha = alpha;
        if (selectedText != null) {
            selectedText.setAlpha(alpha);
        }
    }

    @Override
    public final void setToolbarVisible(boolean visible) {
    }

    @Override
    public final boolean isKeyboardOpen() {
        return textItems.isEmpty();
    }

    @Override
    public final boolean canUseItalic() {
        return true;
    }

    /**
     * The editor counts as open in EDIT_UP and KEYBOARD. Only a switch between open and closed
     * starts the overlay fade and queues the bubble's move above the keyboard or back to where it
     * was.
     */
    @Override
    public final void onModeChanged(DecoEditor.Mode oldMode, DecoEditor.Mode newMode) {
        boolean oldVisible = oldMode == DecoEditor.Mode.EDIT_UP || oldMode == DecoEditor.Mode.KEYBOARD;
        boolean newVisible = newMode == DecoEditor.Mode.EDIT_UP || newMode == DecoEditor.Mode.KEYBOARD;
        if (oldVisible != newVisible) {
            if (newVisible) {
                keyboardOpening = true;
                keyboardChangePending = true;
                editorFadeActive = true;
                editorShown = true;
                editorFadeStart = System.currentTimeMillis();
            } else {
                keyboardOpening = false;
                keyboardChangePending = true;
                editorShown = false;
                editorFadeActive = true;
                editorFadeStart = System.currentTimeMillis();
            }
        }
    }

    /**
     * Dial open and close callbacks swing the toggle button between its pressed and normal looks.
     */
    @Override
    public final void onOpened() {
        toggleButton.startAnimation();
        toggleButton.setState(TouchButton.ButtonState.PRESSED);
    }

    @Override
    public final void onClosed() {
        toggleButton.startAnimation();
        toggleButton.setState(TouchButton.ButtonState.NORMAL);
    }

    /**
     * Bottom-row button that slides in horizontally from slideTargetX as its alpha rises.
     */
    private final class SlideButton extends TouchButton {
        private float slideX;
        float slideTargetX = -150.0f;

        public SlideButton(Context context, int buttonId, float x, float y, Sprite activeSprite, Sprite inactiveSprite) {
            super(context, buttonId, x, y, activeSprite, inactiveSprite, null);
        }

        @Override
        public final void drawSelf(GL10 surface, float alpha) {
            // The target offset is cos(alpha·π/2)·slideTargetX, and each frame covers a third of
            // the remaining distance. With target 120 and alpha 0.5 the target is 84.9, so from
            // 120 the next offset is 108.3.
            slideX = (float) (Math.cos(alpha * Math.PI / 2.0) * slideTargetX);
            offsetX += (slideX - offsetX) / 3.0f;
            super.drawSelf(surface, alpha);
        }

        /**
         * Starting at the full offset on becoming visible makes the button slide in.
         */
        @Override
        public final void setVisibilityAnimated(SceneNode.Visibility visibility, boolean immediate) {
            super.setVisibilityAnimated(visibility, immediate);
            if (visibility == SceneNode.Visibility.VISIBLE) {
                offsetX = slideTargetX;
                slideX = offsetX;
            }
        }
    }

    /**
     * Dial toggle button that slides up from 150 pixels below, crossfades between its normal and
     * pressed sprites, and wobbles after release.
     */
    private final class ToggleButton extends TouchButton {
        private float targetOffsetY;
        private long pressStartTime;
        private final long pressDuration;
        private final float pressScale;
        private boolean pulsing;
        /**
         * pressState is 1 after a switch to a non-pressed state, which starts the wobble, and 0
         * after a switch to PRESSED.
         */
        private int pressState;
        private float pulseScale;

        public ToggleButton(Context context, float x, float y, Sprite activeSprite, Sprite inactiveSprite) {
            super(context, 2000, x, y, activeSprite, inactiveSprite, null);
            pressDuration = 750L;
            pressScale = 0.7f;
            pulsing = false;
            pressState = 0;
            pulseScale = 1.0f;
        }

        @Override
        public final void drawSelf(GL10 surface, float alpha) {
            // Same easing as SlideButton, applied vertically with a fixed offset of -150.
            targetOffsetY = (float) (Math.cos(alpha * Math.PI / 2.0) * -150.0);
            offsetY += (targetOffsetY - offsetY) / 3.0f;
            float x = getAbsoluteX();
            float y = getAbsoluteY();
            pulseScale = 1.0f;
            float progress = getAnimationProgress();
            if (isEnabled()) {
                float pressedAlpha = alpha * progress;
                if (textures[0] != null) {
                    synchronized (this) {
                        if (pulsing && pressState == 1) {
                            // Damped wobble after the button is released.
                            float time = (System.currentTimeMillis() - pressStartTime) / 750.0f;
                            if (time > 1.0f) {
                                time = 1.0f;
                                pulsing = false;
                            }
                            // Scale is 1 + 0.35(1 - t)cos(9πt) over 750 ms. It is 1.35 at t = 0
                            // and 0.689 at t = 1/9, and it settles at 1.
                            pulseScale = ((float) (0.35f * ((1.0f - time) * Math.cos(time * 6.0f * 1.5 * Math.PI))) + 1.0f) * pulseScale;
                        }
                    }
                    textures[0].drawScaled(x, textureOffsetY + y, pulseScale, 1.0f - pressedAlpha);
                }
                if (textures[1] != null) {
                    textures[1].drawAt(x, y, pressedAlpha);
                }
                drawContents(surface, x, y, alpha);
            } else {
                float dimmedAlpha = 0.5f * alpha;
                if (textures[0] != null) {
                    textures[0].drawAt(x, y, dimmedAlpha);
                }
                drawContents(surface, x, y, dimmedAlpha);
            }
        }

        /**
         * PRESSED ends the wobble; any other state starts it if it is not already running.
         */
        @Override
        public final boolean setState(TouchButton.ButtonState newState) {
            super.setState(newState);
            if (TouchButton.ButtonState.PRESSED == newState) {
                setPressed(false);
            } else {
                setPressed(true);
            }
            return true;
        }

        /**
         * The argument is true for a change to a non-pressed state. Only a change of pressState
         * resets the timer, so repeated calls do not restart the wobble.
         */
        private void setPressed(boolean isNormal) {
            if (isNormal) {
                if (pressState == 0) {
                    synchronized (this) {
                        pressState = 1;
                        pressStartTime = System.currentTimeMillis();
                        pulsing = true;
                    }
                }
            } else if (pressState == 1) {
                synchronized (this) {
                    pressState = 0;
                    pressStartTime = System.currentTimeMillis();
                    pulsing = false;
                }
            }
        }

        /**
         * Crossfade progress over 80 ms, reversed when going to NORMAL. For example, 40 ms into a
         * press gives 0.5. When no animation is running it is 0 for NORMAL and 1 otherwise.
         */
        @Override
        public final float getAnimationProgress() {
            float full = 1.0f;
            float progress;
            if (animating) {
                long elapsed = System.currentTimeMillis() - pressTime;
                TouchButton.ButtonState normalState = TouchButton.ButtonState.NORMAL;
                progress = elapsed / 80.0f;
                if (progress > 1.0f) {
                    animating = false;
                    progress = 1.0f;
                }
                if (TouchButton.ButtonState.NORMAL == state) {
                    progress = 1.0f - progress;
                }
            } else {
                progress = TouchButton.ButtonState.NORMAL == state ? 0.0f : full;
            }
            return progress;
        }

        /**
         * Starts the 80 ms crossfade measured from the base class's pressTime.
         */
        public final void startAnimation() {
            animating = true;
        }

        /**
         * Starting at -150 on becoming visible makes the button slide in.
         */
        @Override
        public final void setVisibilityAnimated(SceneNode.Visibility visibility, boolean immediate) {
            super.setVisibilityAnimated(visibility, immediate);
            if (visibility == SceneNode.Visibility.VISIBLE) {
                offsetY = -150.0f;
                targetOffsetY = -150.0f;
            }
        }
    }

    /**
     * Face-cut apply button, id 2003. It slides vertically using its slideTargetX of -150 as the
     * offset.
     */
    private final class CommitButton extends TouchButton {
        private float targetOffsetY;
        private float slideTargetX = -150.0f;

        public CommitButton(Context context, float x, float y, Sprite activeSprite, Sprite inactiveSprite) {
            super(context, 2003, x, y, activeSprite, inactiveSprite, null);
        }

        /**
         * The offset eases by thirds toward cos(alpha·π/2) × -150.
         */
        @Override
        public final void drawSelf(GL10 surface, float alpha) {
            targetOffsetY = (float) (Math.cos(alpha * Math.PI / 2.0) * slideTargetX);
            offsetY += (targetOffsetY - offsetY) / 3.0f;
            super.drawSelf(surface, alpha);
        }

        @Override
        public final void setVisibilityAnimated(SceneNode.Visibility visibility, boolean immediate) {
            super.setVisibilityAnimated(visibility, immediate);
            if (visibility == SceneNode.Visibility.VISIBLE) {
                offsetY = slideTargetX;
                targetOffsetY = offsetY;
            }
        }
    }

    /**
     * Single taps return true; the decision to consume an event is made in dispatchTouchEvent.
     */
    protected final class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }
}
