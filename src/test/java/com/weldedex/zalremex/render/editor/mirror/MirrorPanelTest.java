package com.weldedex.zalremex.render.editor.mirror;

import static org.junit.Assert.assertEquals;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.MirrorEffect;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MirrorPanelTest {
    @Test
    public void theDefaultMirrorLayoutIsAppliedToThePhoto() throws Exception {
        EditorScreen editor = new EditorScreen("mirror");
        editor.settle(1000);
        editor.tap(editor.node(ActionButton.class, 903));
        assertEquals(MirrorEffect.class, EditorScreen.lastEdit().getClass());
    }
}
