/*
 * Toggle button for the edit menu that crossfades a normal and a selected icon by an eased press
 * progress, draws a label sprite fetched lazily from PrimarySpriteCache, tinted in step with the
 * selected icon, and can place a badge at the icon's top-right corner. Both ways of setting the
 * check state also turn touch off while checked, so a selected button cannot be pressed again.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.ToggleButton;

import javax.microedition.khronos.opengles.GL10;

/**
 * 편집 메인 메뉴의 버튼.
 */
public final class MenuButton extends ToggleButton {
    /**
     * Index 0 is the normal icon and index 1 the selected icon; setIcons must run before the first
     * drawSelf.
     */
    private Sprite[] iconSprites = new Sprite[2];
    /**
     * Holds the string resource ID given as thumbnailImageId; it is the key for
     * PrimarySpriteCache.
     */
    private int textureId;
    private boolean showBadge = false;
    /**
     * Fetched on demand and fetched again on each frame while the array or its first entry is
     * null.
     */
    private Sprite[] thumbnails;

    public MenuButton(Context context, int itemId) {
        super(context, itemId);
    }

    /**
     * 아이콘 이미지를 지정한다.
     * @param normalIcon 기본 이미지
     * @param selectedIcon 선택 시 이미지
     * @param thumbnailImageId 메뉴 이름 문자열 리소스의 ID
     */
    public final void setIcons(Sprite normalIcon, Sprite selectedIcon, int thumbnailImageId) {
        iconSprites[0] = normalIcon;
        iconSprites[1] = selectedIcon;
        textureId = thumbnailImageId;
    }

    public final void layout(float x, float width) {
        // Buttons sit at the top of the strip, 88 high.
        super.setLayout(x, 0, width, 88, 0, 0);
    }

    @Override
    public final void drawSelf(GL10 gl, float alpha) {
        float x = getAbsoluteX();
        float y = getAbsoluteY();

        float centerX = x + getWidth() / 2;
        float centerY = y + 33;

        // Moves halfway to the target each frame, so 0 toward 1 gives 0.5, 0.75, 0.875 and so on.
        displayProgress += (targetProgress - displayProgress) / 2;
        // The two alphas always add up to alpha; for alpha 1 and progress 0.75 the normal icon
        // gets 0.25 and the selected one 0.75.
        float pressedAlpha = displayProgress * alpha;
        float normalAlpha = alpha - pressedAlpha;
        
        iconSprites[0].drawAt(centerX, centerY, normalAlpha);
        iconSprites[1].drawAt(centerX, centerY, pressedAlpha);

        if (thumbnails == null || thumbnails[0] == null) {
            thumbnails = RenderView.PrimarySpriteCache.get(textureId);
        }
        // Label centre sits 34 below the icon centre, 67 below the button top.
        float textY = centerY + 28 + 6;
        if (thumbnails != null && thumbnails[0] != null) {
            thumbnails[0].drawAt(centerX, textY, normalAlpha);
            // The label is drawn once plain at normalAlpha and once after setColor at
            // pressedAlpha, so its tint fades in with the selected icon.
            thumbnails[0].setColor(116/255.0f, 182/255.0f, 173/255.0f, pressedAlpha);
            thumbnails[0].drawAt(centerX, textY, pressedAlpha);
        }
        
        // Badge centre is offset 2.5 beyond the normal icon's right and top edges, using the icon
        // size truncated to whole units.
        if (showBadge && iconSprites[0] != null) {
            RenderView.SPRITE.get(SR.ic_new_5x5).drawAt(
                    centerX + (int) iconSprites[0].width / 2.0f + 2.5f, 
                    centerY - (int) iconSprites[0].height / 2.0f - 2.5f, 
                    alpha);
        }
    }
    
    @Override
    public final void setCheckedSilently(boolean checked) {
        super.setCheckedSilently(checked);
        // 선택된 버튼은 터치를 받지 않는다.
        touchEnabled = !checked;
    }
    
    @Override
    public final void setChecked(boolean checked) {
        super.setChecked(checked);
        // 선택된 버튼은 터치를 받지 않는다.
        touchEnabled = !checked;
    }
}
