/*
 * Bottom strip of five toggle buttons, each tied to one of five editing panels that the
 * constructor builds once and keeps as hidden children. A button becoming checked reaches
 * onCheckChanged, which calls selectMenu; that unchecks the other buttons, and showPanelFor hides
 * every other visible panel before showing the chosen one. Each frame, draw slides the strip by
 * transition progress, clips the panels to a horizontal band by scissor, then paints the
 * background and buttons, dimming unchecked buttons while one is checked. cancel, reset and
 * dismissChecked clear the selection and hide any visible panel with no delay, while visibility
 * changes re-show or hide the checked button's panel.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;
import android.opengl.GLES20;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.ToggleButton;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * 편집 메뉴
 */
public final class MainMenu extends SceneNode implements ToggleButton.CheckListener {
    /** 메뉴 항목 ID. 0~N 순서는 menuSpriteIds 순서와 반드시 일치해야 한다. */
    private static final int[] menuIds = {
        170, 174,
        171, 172, 173
    };
    /** 메뉴 리소스. 항목마다 기본 아이콘, 선택 아이콘, 이름 문자열 ID. */
    private static final int[] menuSpriteIds = {
        120, 115, R.string.func_menu_edit,
        117, 112, R.string.func_menu_adjs,
        121, 116, R.string.func_menu_film,
        118, 113, R.string.func_menu_face,
        119, 114, R.string.func_menu_deco,
    };
    
    /**
     * Offset the strip eases toward, derived from transition progress in draw: 0 when fully shown
     * and 100 when fully hidden.
     */
    private float slideTarget;
    /**
     * Filled in menuIds order, so index i pairs with menuIds[i] and menuSpriteIds[i*3 .. i*3+2].
     */
    private MenuButton[] menuItems = new MenuButton[5];
    private ReframeMenuPanel editPanel = null;
    private EditMenuPanel adjustPanel = null;
    private FilterMenuPanel filmPanel = null;
    private BeautyMenuPanel facePanel = null;
    private DecoMenuPanel decoPanel = null;

    public MainMenu(Context context, RenderView renderer, boolean enableReframe) {
        super(context, renderer);

        // Each panel is created once here and reused; later code only changes its visibility,
        // never rebuilds it.
        editPanel = new ReframeMenuPanel(context, renderer, enableReframe);
        adjustPanel = new EditMenuPanel(context, renderer);
        filmPanel = new FilterMenuPanel(context, renderer);
        facePanel = new BeautyMenuPanel(context, renderer);
        decoPanel = new DecoMenuPanel(context, renderer);
        addChildOrHide(editPanel, false);
        addChildOrHide(adjustPanel, false);
        addChildOrHide(filmPanel, false);
        addChildOrHide(facePanel, false);
        addChildOrHide(decoPanel, false);
        
        // Each index reads three consecutive resource entries; for example i = 2 takes menuIds[2]
        // = 171 and menuSpriteIds[6], [7] and [8], the film entry.
        for (int i = 0; i < 5; i++) {
            menuItems[i] = new MenuButton(context, menuIds[i]);
            menuItems[i].setIcons(
                    RenderView.SPRITE.get(menuSpriteIds[i*3]),
                    RenderView.SPRITE.get(menuSpriteIds[i*3 + 1]),
                    menuSpriteIds[i*3 + 2]);
            // Registering this menu is what routes check changes to onCheckChanged and so to
            // selectMenu.
            menuItems[i].listener = this;
            addChild(menuItems[i]);
        }
        cancelOnTouchOutside = true;
    }

    @Override
    public final void cancel() {
        // Does nothing while the menu is not visible, so a hidden menu keeps its selection.
        if (getVisibility() == Visibility.VISIBLE) {
            reset();
        }
    }

    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
        // The layout is set before the base pass runs, so children see a full-width strip 178
        // high.
        setLayout(0, 0, width, 178, 0, 0);
        super.drawChildren(gl, width, height);
        // Buttons share the width evenly; for a width of 1080 each is 216 wide at x = 0, 216, 432,
        // 648 and 864.
        float buttonWidth = width / 5.0f;
        for (int i = 0; i < 5; i++) {
            menuItems[i].layout(i * buttonWidth, buttonWidth);
        }
    }

    @Override
    public final void draw(GL10 gl) {
        // The returned progress drives both the slide offset and the alpha passed to drawSelf and
        // the highlight.
        float a = updateTransition(gl);
        
        if (!isShowing()) {
            // Nothing is drawn, and the offset is not eased, while the node is not showing.
            return;
        }

        // The sine curve eases the offset: a = 1 gives 0, a = 0.5 gives about 70.7, and a = 0
        // gives 100.
        slideTarget = (float) (Math.sin((1 - a) * Math.PI / 2) * 100);
        // Closes one third of the remaining gap each frame, so going from 100 to 0 gives 66.7,
        // 44.4, 29.6 and so on.
        offsetY += (slideTarget - offsetY) / 3; 
        
        // 패널은 메뉴 위 영역에만 그려지도록 잘라낸다.
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        // The band runs from overlayY + 90 to overlayY + 190 in scene units; glScissor counts y up
        // from the bottom in pixels, so the band's lower edge is divided by screenScale and
        // subtracted from screenHeight.
        float overlayY = getAbsoluteY();
        GLES20.glScissor(
                0, 
                (int) (RenderView.screenHeight - (overlayY + 90 + 100) / RenderView.screenScale), 
                (int) RenderView.screenWidth, 
                (int) (100 / RenderView.screenScale));
        // Panels draw before the strip's background and buttons, so those paint over any overlap
        // with the band.
        if (editPanel.isShowing()) {
            editPanel.draw(gl);
        }
        if (adjustPanel.isShowing()) {
            adjustPanel.draw(gl);
        }
        if (filmPanel.isShowing()) {
            filmPanel.draw(gl);
        }
        if (facePanel.isShowing()) {
            facePanel.draw(gl);
        }
        if (decoPanel.isShowing()) {
            decoPanel.draw(gl);
        }
        // Scissoring must be switched off here, or the background and buttons drawn below would be
        // clipped to the band too.
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

        drawSelf(gl, a);

        // Only the first checked button found gets the dark highlight rectangle, 93 high to match
        // the strip background.
        boolean anySelect = false;
        for (int i = 0; i < 5; i++) {
            if (menuItems[i].isChecked()) {
                renderView.fillRect(
                        menuItems[i].getAbsoluteX(),
                        menuItems[i].getAbsoluteY(),
                        menuItems[i].getWidth(),
                        93,
                        0.09019608f, 0.09019608f, 0.09019608f, a);
                anySelect = true;
                break;
            }
        }

        // While any button is checked, unchecked buttons draw at alpha 0.3 and the checked one at
        // 1; with nothing checked every button draws at 1.
        for (int i = 0; i < 5; i++) {
            if (anySelect && !menuItems[i].isChecked()) {
                menuItems[i].drawSelf(gl, 0.3f);
            } else {
                menuItems[i].drawSelf(gl, 1);
            }
        }
    }
    
    @Override
    public final void drawSelf(GL10 gl, float progress) {
        super.drawSelf(gl, progress);
        float overlayY = getAbsoluteY();
        // Strip background 93 high at the node's top, in grey 37/255 faded by progress.
        renderView.fillRect(0, overlayY, getWidth(), 93,
                37/255.0f, 37/255.0f, 37/255.0f, progress);
    }

    @Override
    public final void setVisibilityAnimated(Visibility visibility, boolean immediate) {
        super.setVisibilityAnimated(visibility, immediate);
        // On showing, the offset jumps to the hidden position 100 so the strip slides in from
        // below, and the checked button's panel reappears after 350 ms.
        if (visibility == Visibility.VISIBLE) {
            slideTarget = 100;
            offsetY = 100;
            // 선택된 메뉴의 패널을 다시 표시
            for (int i = 0; i < 5; i++) {
                if (menuItems[i].isChecked()) {
                    showPanelFor(menuItems[i].itemId, 350, true);
                }
            }
        } else {
            // 선택된 메뉴의 패널을 숨긴다.
            for (int i = 0; i < 5; i++) {
                if (menuItems[i].isChecked()) {
                    // On hiding, the checked button's panel is hidden with no delay.
                    showPanelFor(menuItems[i].itemId, 0, false);
                }
            }
        }
    }

    /**
     * 선택 상태를 표시하지 않고 즉시 해제한다. 
     */
    private void reset() {
        boolean anySelect = false;
        for (int i = 0; i < 5; i++) {
            if (menuItems[i].isChecked()) {
                menuItems[i].setCheckedSilently(false);
                anySelect = true;
            }
        }        
        // When no button was checked the panels are left as they are.
        if (anySelect) {
            if (editPanel.getVisibility() == Visibility.VISIBLE) {
                editPanel.setVisible(false, 0);
            }
            if (adjustPanel.getVisibility() == Visibility.VISIBLE) {
                adjustPanel.setVisible(false, 0);
            }
            if (filmPanel.getVisibility() == Visibility.VISIBLE) {
                filmPanel.setVisible(false, 0);
            }
            if (facePanel.getVisibility() == Visibility.VISIBLE) {
                facePanel.setVisible(false, 0);
            }
            if (decoPanel.getVisibility() == Visibility.VISIBLE) {
                decoPanel.setVisible(false, 0);
            }
        }
    }

    @Override
    public final void onCheckChanged(SceneNode sender, boolean checked, boolean fromUser) {
        // Only a button turning checked acts; unchecking and fromUser are ignored.
        if (checked) {
            selectMenu(sender.itemId);
        }
    }
    
    /**
     * First hides each visible panel whose ID differs from menuItemView, then applies visible and
     * delayTime to the matching panel. The switch runs only if a button carries that ID, so an
     * unknown ID hides every panel and shows none. Example: 171 hides the edit, adjust, face and
     * deco panels if visible, then sets the film panel. The ID to panel mapping 170, 174, 171,
     * 172, 173 follows the menuIds order.
     */
    private void showPanelFor (int menuItemView, long delayTime, boolean visible) {
        // 한 패널만 표시한다. 하나를 표시하면 나머지는 숨긴다.
        if (menuItemView != 170 && editPanel.getVisibility() == Visibility.VISIBLE) {
            editPanel.setVisible(false, 0);
        }
        if (menuItemView != 174 && adjustPanel.getVisibility() == Visibility.VISIBLE) {
            adjustPanel.setVisible(false, 0);
        }
        if (menuItemView != 171 && filmPanel.getVisibility() == Visibility.VISIBLE) {
            filmPanel.setVisible(false, 0);
        }
        if (menuItemView != 172 && facePanel.getVisibility() == Visibility.VISIBLE) {
            facePanel.setVisible(false, 0);
        }
        if (menuItemView != 173 && decoPanel.getVisibility() == Visibility.VISIBLE) {
            decoPanel.setVisible(false, 0);
        }
        for (int i = 0; i < 5; i++) {
            if (menuItems[i].itemId == menuItemView) {
                switch (menuItemView) {
                case 170:
                    editPanel.setVisible(visible, delayTime);
                    break;
                case 174:
                    adjustPanel.setVisible(visible, delayTime);
                    break;
                case 171:
                    filmPanel.setVisible(visible, delayTime);
                    break;
                case 172:
                    facePanel.setVisible(visible, delayTime);
                    break;
                case 173:
                    decoPanel.setVisible(visible, delayTime);
                    break;
                }
            }
        }
    }

    /**
     * 지정된 ID의 메뉴를 선택한다.
     * @param menuId 선택할 메뉴의 ID
     */
    public final void selectMenu(int menuId) {
        // Leaves the matching button's own state untouched and silently unchecks all others, then
        // shows its panel at once.
        for (MenuButton item : menuItems) {
            if (item.itemId == menuId) {
                // do nothing
            } else {
                item.setCheckedSilently(false);
            }
        }
        showPanelFor(menuId, 0, true);
    }

    /**
     * 선택된 메뉴가 있으면 선택 해제한다.
     * @return 해제됐으면 {@code true}, 아니면 {@code false}.
     */
    public final boolean dismissChecked() {
        // When nothing is checked this returns false and changes nothing; otherwise reset unchecks
        // all buttons and hides the visible panels.
        boolean anySelect = false;
        for (int i = 0; i < 5; i++) {
            if (menuItems[i].isChecked()) {
                anySelect = true;
                break;
            }
        }
        if (anySelect) {
            reset();
        }
        return anySelect;
    }
}
