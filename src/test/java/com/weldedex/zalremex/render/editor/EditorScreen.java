package com.weldedex.zalremex.render.editor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.weldedex.common.effect.EditDataManager;
import com.weldedex.common.effect.ImageFilter;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The editor opened on a photo with a tool, as the shortcuts open it, and the GL thread's part that
 * Robolectric never plays: the renderer's calls each frame and its queued events. Touches go to the
 * window in pixels, at a scene node's centre.
 */
public final class EditorScreen {
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(EditorScreen.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0
                    : method.getReturnType() == boolean.class ? false : null);

    public final ActivityController<ZalremexCamera> controller;
    public final ZalremexCamera activity;
    public final RenderView view;
    public final ArrayList<String> photos = new ArrayList<>();
    private boolean surfaceReady;

    public EditorScreen(String workingType) throws Exception {
        this(workingType, 1);
    }

    /** More than one photo is handed on as a list, as the gallery hands on its selection. */
    public EditorScreen(String workingType, int photos) throws Exception {
        this(workingType, photos, null);
    }

    /** The screen opened by an intent that carries these extras too, as another screen hands them on. */
    public EditorScreen(String workingType, int photos, android.os.Bundle extras) throws Exception {
        ArrayList<String> paths = this.photos;
        for (int i = 0; i < photos; i++) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(480 - 40 * i, 640, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.GRAY : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(photo.getPath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZalremexCamera.class).putExtra("workingType", workingType);
        if (photos > 1) intent.putStringArrayListExtra("photoSelectPath", new ArrayList<>(paths));
        else intent.putExtra("photoSelectPath", paths.get(0));
        if (extras != null) intent.putExtras(extras);
        controller = Robolectric.buildActivity(ZalremexCamera.class, intent).setup();
        activity = controller.get();
        view = find(activity.getWindow().getDecorView());
        settle(1500);
    }

    private static RenderView find(android.view.View v) {
        if (v instanceof RenderView) return (RenderView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RenderView found = find(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Lets time pass: the main looper's clock moves by millis, a frame every 20 ms of it, and the
     * app's threads have at least as long, more where the machine is busy.
     */
    public void settle(long millis) throws Exception {
        long start = System.currentTimeMillis();
        for (long passed = 20; passed <= millis; passed += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            frame();
            Thread.sleep(Math.max(1, start + passed - System.currentTimeMillis()));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private void frame() throws Exception {
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field(view, GLSurfaceView.class, "mRenderer");
        if (!surfaceReady) {
            surfaceReady = true;
            renderer.onSurfaceCreated(GL, null);
            renderer.onSurfaceChanged(GL, view.getWidth(), view.getHeight());
        }
        Object thread = field(view, GLSurfaceView.class, "mGLThread");
        List<Runnable> queue = (List<Runnable>) field(thread, thread.getClass(), "mEventQueue");
        List<Runnable> events;
        synchronized (field(null, GLSurfaceView.class, "sGLThreadManager")) { // the lock queueEvent adds under
            events = new ArrayList<>(queue);
            queue.clear();
        }
        for (Runnable event : events) event.run();
        renderer.onDrawFrame(GL);
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The first showing node of the type, or with the item id when id is not null; time passes
     * while the scene shows none, up to 30 s of this machine's, as a tool opens in its own time.
     */
    public <T extends SceneNode> T node(Class<T> type, Integer id) throws Exception {
        T found = find((SceneNode) field(view, RenderView.class, "layoutManager"), type, id);
        for (long end = System.currentTimeMillis() + 30_000; found == null && System.currentTimeMillis() < end; ) {
            settle(20);
            found = find((SceneNode) field(view, RenderView.class, "layoutManager"), type, id);
        }
        return found;
    }

    private static <T extends SceneNode> T find(SceneNode node, Class<T> type, Integer id) {
        if (!node.isShowing()) return null;
        if (type.isInstance(node) && (id == null || node.itemId == id)) return type.cast(node);
        for (int i = 0; i < node.getChildCount(); i++) {
            T found = find(node.getChild(i), type, id);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * A tap at the node's centre, then time for the scene to answer. As a user waits for the
     * loading sign and for a sliding panel to stop, it waits while the scene takes no touches (the
     * app's work in hand) and while the node moves from frame to frame, up to 30 s.
     */
    public void tap(SceneNode node) throws Exception {
        float atX, atY;
        long end = System.currentTimeMillis() + 30_000;
        do {
            atX = node.getAbsoluteX();
            atY = node.getAbsoluteY();
            settle(20);
        } while ((view.touchLocked || atX != node.getAbsoluteX() || atY != node.getAbsoluteY())
                && System.currentTimeMillis() < end);
        float x = node.getAbsoluteX() - node.getPivotX() + node.getWidth() / 2;
        float y = node.getAbsoluteY() - node.getPivotY() + node.getHeight() / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        settle(600);
    }

    /** One touch event at a point of the 480-wide scene. */
    public void touch(int action, float x, float y) throws Exception {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x / RenderView.screenScale, y / RenderView.screenScale, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        frame();
    }

    /** The edit that the last applied tool left in the history. */
    public static ImageFilter lastEdit() {
        EditDataManager edits = EditDataManager.getInstance();
        return edits.currentIndex == 0 ? null : edits.history.get(edits.currentIndex - 1);
    }

    /** Applies the edit to a plain grey 480x640 photo and counts the pixels it changed, one in every step x step. */
    public static int changedPixelsOnGrey(ImageFilter edit, int step) {
        Bitmap photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        Bitmap saved = edit.apply(photo);
        int changed = 0;
        for (int x = 0; x < 480; x += step) {
            for (int y = 0; y < 640; y += step) if (saved.getPixel(x, y) != Color.GRAY) changed++;
        }
        return changed;
    }
}
