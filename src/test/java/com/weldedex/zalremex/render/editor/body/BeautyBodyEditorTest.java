/*
 * Drives the body tool after tapping label 217. One test drags the slider reached through node
 * 2003 and applies, expecting a MeshWarp of type BODY_DATA; another checks that this slider reads
 * 0 when left alone. A third starts dragging slim handle 0, adds a second finger, moves the first
 * finger and requires the handle to stay put. Touches go in scene coordinates through
 * EditorScreen, except the two-finger event, which is built by hand.
 */
package com.weldedex.zalremex.render.editor.body;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.ImageFilter;
import com.weldedex.common.effect.MeshWarp;
import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorScreen;
import com.weldedex.zalremex.render.editor.ImageEditView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BeautyBodyEditorTest {
    @Test
    public void slimmingByHandIsAppliedAsABodyWarp() throws Exception {
        EditorScreen editor = new EditorScreen("body");
        editor.tap(editor.node(LabelItem.class, 217));
        editor.tap(editor.node(SceneNode.class, 2003));
        SceneNode thumb = editor.node(HorizontalSlider.HorizontalThumb.class, null);
        // The drag starts on the thumb's absolute position and moves right in ten 20-unit steps,
        // ending 200 units on, so the slider value leaves its start.
        float x = thumb.getAbsoluteX(), y = thumb.getAbsoluteY();
        editor.touch(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) editor.touch(MotionEvent.ACTION_MOVE, x + 20 * i, y);
        editor.touch(MotionEvent.ACTION_UP, x + 200, y);
        editor.settle(300);
        editor.tap(editor.node(ActionButton.class, 903));

        ImageFilter edit = EditorScreen.lastEdit();
        assertEquals(MeshWarp.class, edit.getClass());
        assertEquals(ImageFilter.EffectType.BODY_DATA, edit.type);
    }

    /** The slim slider opens at 0 and stays there while the frames are drawn, untouched. */
    @Test
    public void anUntouchedSliderKeepsTheValueItOpensWith() throws Exception {
        EditorScreen editor = new EditorScreen("body");
        editor.tap(editor.node(LabelItem.class, 217));
        editor.tap(editor.node(SceneNode.class, 2003));
        editor.settle(300);
        assertEquals(0f, editor.node(BeautyBodyEditor.BodySlider.class, null).value, 0f);
    }

    /** A second finger ends the drag of a slim handle, so a pinch moves no handle. */
    @Test
    public void aSecondFingerEndsTheDragOfASlimHandle() throws Exception {
        EditorScreen editor = new EditorScreen("body");
        editor.tap(editor.node(LabelItem.class, 217));
        // activeTool is private, so it is read by reflection, and its handle 0 is taken in image
        // coordinates.
        Field active = BeautyBodyEditor.class.getDeclaredField("activeTool");
        active.setAccessible(true);
        BaseEditTool tool = (BaseEditTool) active.get(editor.node(BeautyBodyEditor.class, null));
        PointF before = tool.getHandlePoint(0);
        ImageEditView canvas = editor.view.editorLayout.canvas;
        float x = canvas.imageToViewX(before.x), y = canvas.imageToViewY(before.y);
        editor.touch(MotionEvent.ACTION_DOWN, x, y);
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            fingers[i].id = i;
            // Pointer coordinates are the scene points divided by RenderView.screenScale; the
            // second finger, id 1, sits 100 scene units right of the first, id 0.
            at[i].x = (x + 100 * i) / RenderView.screenScale;
            at[i].y = y / RenderView.screenScale;
        }
        long now = SystemClock.uptimeMillis();
        // The action packs ACTION_POINTER_DOWN with pointer index 1 shifted by
        // ACTION_POINTER_INDEX_SHIFT, carries a pointer count of 2 and goes straight to the decor
        // view.
        editor.activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now,
                MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        for (int i = 1; i <= 5; i++) editor.touch(MotionEvent.ACTION_MOVE, x - 10 * i, y);
        editor.touch(MotionEvent.ACTION_UP, x - 50, y);
        editor.settle(300);
        // The first finger then moves 50 units left; a drag that had gone on would shift the
        // handle by about that much, far past the 1 unit allowed.
        assertEquals(before.x, tool.getHandlePoint(0).x, 1);
    }
}
