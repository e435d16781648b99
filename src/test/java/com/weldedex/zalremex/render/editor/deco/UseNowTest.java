package com.weldedex.zalremex.render.editor.deco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Instrumentation;
import android.content.Intent;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.editor.EditorScreen;
import com.weldedex.zalremex.render.editor.decoration.CategoryInfo;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class UseNowTest {
    @Test
    public void useNowInTheShopBringsTheOpenStickerDrawerToTheItemsSet() throws Exception {
        EditorScreen editor = new EditorScreen("sticker");
        editor.settle(2000);
        DecoPanel2 drawer = editor.node(DecoPanel2.class, null);
        CategoryInfo set = drawer.categories.get(drawer.categories.size() - 1);
        assertNotEquals(set.categoryId, editor.node(DecoSectionView.class, null).category.categoryId);

        // the intent as the shop's "Use now" sends it, delivered to the running screen as a phone does
        SimpleProductData item = new SimpleProductData();
        item.setIsUseNowItem(true);
        item.setCategoryId(set.categoryId);
        Intent useNow = new Intent(editor.activity, ZalremexCamera.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("byUseNow", true).putExtra("workingType", "sticker").putExtra(SimpleProductData.KEY, item);
        new Instrumentation().callActivityOnNewIntent(editor.activity, useNow);
        editor.settle(1000);
        assertEquals(set.categoryId, editor.node(DecoSectionView.class, null).category.categoryId);
    }
}
