/*
 * Runs the bottom tool panel of the collage editor: a strip of four tab buttons with one of four
 * content panels shown above it, the two arrays sharing index order (0 fixed strip, 1 free strip,
 * 2 footer editor, 3 slider). Checking a tab reaches onCheckChanged, which shows its panel,
 * unchecks and hides the rest, records it as activeItem and resizes the collage view to fit above
 * it. updateTransition turns the visibility fade into an alpha, and drawSelf turns that alpha plus
 * a timed slide into an eased vertical offset. draw paints the panels, then a backing strip, then
 * the tabs on top. The CollageEditor held in state is shared with the panels, which read it
 * through their parent.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.ToggleButton;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;

import javax.microedition.khronos.opengles.GL10;

public final class CollagePanel extends SceneNode implements ToggleButton.CheckListener {
    /**
     * Shared collage editor state; EditorItem children cast their parent to this class to read
     * selectedPaths and frameItem from it.
     */
    CollageEditor state;
    /**
     * Tabs and panels are parallel arrays: tab i controls panels[i] in every lookup below.
     */
    private ToggleItem[] tabs = new ToggleItem[4];
    private EditorItem[] panels = new EditorItem[4];
    /**
     * Panel of the last checked tab; null until a tab is chosen, and getActivePanel fills it
     * lazily.
     */
    private EditorItem activeItem;
    private SlideDirection slideDirection = SlideDirection.DOWN;
    /**
     * Extra offset from the slide animation, running between 0 and 90; drawSelf adds it to the
     * fade offset.
     */
    private float slideAmount = 0;
    private float slideOffset;
    /**
     * Start of the current 150 ms slide, backdated by startSlide so a partial slide resumes where
     * it stopped.
     */
    private long slideStartTime = 0;
    private boolean sliding = false;
    private SimpleProductData productData = null;

    private enum SlideDirection {
        UP,
        DOWN,
    }

    public CollagePanel(Context context, CollageEditor collageEditor, SimpleProductData product) {
        super(context);

        state = collageEditor;
        productData = product;

        createTabs(context);
        createPanels(context, product);

        // Panels start hidden; one is shown only once a visibility change or a tab check picks it.
        hideAllPanels();
    }

    private void createTabs(Context context) {
        int[] arrsTabIcon = new int[]{
                229, 232, 230, 231,
        };

        // Four equal tabs span the preview width; for a width of 1080 each tab is 270 wide, with
        // centers at 135, 405, 675 and 945.
        float fTabWidth = RenderView.previewWidth / 4f;
        float fHalfTabWidth = fTabWidth / 2f;
        for (int i = 0; i < 4; i++) {
            tabs[i] = new ToggleItem(context, i, fHalfTabWidth + i * fTabWidth, 32, fTabWidth,
                    64, fHalfTabWidth, 32);
            // Only the third texture slot is set, to the icon sprite picked for this tab index.
            tabs[i].setTextures(null, null,
                    RenderView.SPRITE.get(arrsTabIcon[i]));
            tabs[i].listener = this;

            addChildOrHide(tabs[i], true);
        }
    }

    private void createPanels(Context context, SimpleProductData product) {

        panels[0] = new ItemStrip(context, 0, ItemTray.LayoutMode.fixed, product);

        panels[1] = new ItemStrip(context, 1, ItemTray.LayoutMode.free, product);

        panels[2] = new CollageItemEditor(context, product);

        panels[3] = new SliderItem(context, product);
    }

    private void hideAllPanels() {
        addChildOrHide(panels[0], false);
        addChildOrHide(panels[1], false);
        addChildOrHide(panels[2], false);
        addChildOrHide(panels[3], false);
    }

    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
    }

    public final void layoutTabs() {
        // The panel is 231 high and placed above the confirm dialog; tabs sit at y 199 with a
        // pivot of 32, so each 64-high tab spans 167 to 231, the bottom band of the panel.
        setLayout(0, parent.getHeight() - ConfirmDialog.panelHeight - 64 + 1 - 77, parent
                .getWidth(), 231, 0, 0);
        for (int i = 0; i < 4; i++) {
            tabs[i].setLayout(tabs[i].getX(), 199, tabs[i].getWidth(), 64,
                    tabs[i].getWidth() / 2f, 32);
        }

        for (int i = 0; i < 4; i++) {
            // Each panel computes its own layout once the tab band is placed.
            panels[i].initLayout();
        }
    }

    @Override
    public final void drawSelf(GL10 gl, float parentAlpha) {
        // While visible, alpha is boosted by 1.2 and capped at 1, so the panel reaches its full
        // position once the fade passes about 0.83.
        if (getVisibility() == Visibility.VISIBLE) {
            parentAlpha *= 1.2f;
            if (parentAlpha > 1) {
                parentAlpha = 1;
            }
        }
        // The slide lasts 150 ms: UP raises slideAmount from 0 to 90, DOWN lowers it from 90 to 0,
        // and sliding clears once progress passes 1.
        if (sliding) {
            float progress = (float) (System.currentTimeMillis() - slideStartTime) / 150.0f;
            if (progress > 1) {
                sliding = false;
                progress = 1;
            }

            if (slideDirection == SlideDirection.UP) {
                slideAmount = progress * 90;
            } else {
                slideAmount = (progress - 1.0f) * -90;
            }
        }

        // At alpha 0 the offset is -(panelHeight + 64), pushed out by the whole panel plus tab
        // band; at alpha 1 the sine term is 0 and the offset equals slideAmount.
        slideOffset = -(float) (Math.sin((1.0f - parentAlpha) * Math.PI / 2)
                * (ConfirmDialog.panelHeight + 64)) + slideAmount * parentAlpha;
        // offsetY closes a third of the gap each frame, e.g. from 0 toward -300 it moves to -100,
        // then about -167.
        offsetY += (slideOffset - offsetY) / 3.0f;
    }

    @Override
    public final void draw(GL10 gl) {
        // The transition alpha is computed first because drawSelf and the backing strip both use
        // it.
        final float parentAlpha = updateTransition(gl);

        // 90 + 77 = 167 matches the top of the tab band set in layoutTabs, so the strip lies
        // behind the tabs.
        final float absY = 90f + getAbsoluteY() + 77f;

        drawSelf(gl, parentAlpha);

        // Now draw children
        if (isShowing()) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                SceneNode eachNode = getChild(i);

                // Tabs are skipped here and drawn after the strip so the strip does not cover
                // them.
                if (!(eachNode instanceof ToggleItem)) {
                    if (eachNode.isShowing()) {
                        eachNode.draw(gl);
                    }
                }
            }
        }

        // 뒷 배경 그리기
        getRenderView()
                .fillRect(0,
                        absY,
                        parent.getWidth(),
                        64,
                        .13333333333333333333333333333333f,
                        .13333333333333333333333333333333f,
                        .13333333333333333333333333333333f,
                        parentAlpha
                );

        // Tab들은 맨나중에 그려줌
        if(isShowing()) {
            for (ToggleItem eachTab : tabs) {
                if (eachTab.isShowing()) {
                    eachTab.draw(gl);
                }
            }
        }
    }

    /**
     * Update transition and return parent alpha for drawing
     *
     * @param gl
     */
    @Override
    public final float updateTransition(GL10 gl) {
        float parentAlpha = 0f;
        if (transitioning) {
            long timeAfter = System.currentTimeMillis() - visibilityStartTime;
            // During the delay alpha holds its start value: 0 when fading in, 1 when fading out.
            if (timeAfter < transitionDelay) {
                // Waiting delay
                parentAlpha = Visibility.VISIBLE == visibility ? 0f : 1f;
            } else {
                timeAfter -= transitionDelay;
                float ratio;
                // A fade-in takes 300 ms and a fade-out 200 ms; 150 ms into a fade-in gives alpha
                // 0.5.
                if (Visibility.VISIBLE == visibility) {
                    ratio = (float) timeAfter / 300.0f;
                } else {
                    ratio = (float) timeAfter / 200.0f;
                }

                // On completion the delay is reset and either onHidden fires, or onShown followed
                // by the upward slide that lifts the panel by 90.
                if (ratio > 1) {
                    transitioning = false;
                    transitionDelay = 0;
                    ratio = 1;

                    if (Visibility.INVISIBLE == visibility) {
                        onHidden(gl);
                    } else {
                        onShown(gl);
                        startSlide(SlideDirection.UP);
                    }
                }

                parentAlpha = (Visibility.VISIBLE == visibility) ? ratio : 1.0f - ratio;
                parentAlpha = 1f * parentAlpha;
            }
        } else if (Visibility.INVISIBLE != visibility) {
            parentAlpha = 1f;
        }
        return parentAlpha;
    }

    @Override
    public final void onHidden(GL10 gl) {
        super.onHidden(gl);

        // Hiding this panel also hides and releases all four content panels.
        updatePanels(gl);
    }

    public final void updatePanels(GL10 gl) {

        for (int i = 0; i < 4; i++) {
            // Each panel frees its GL resources before it is hidden immediately.
            panels[i].releaseGl(gl);
            panels[i].setVisibilityAnimated(Visibility.INVISIBLE, true);
        }
    }

    public final void onStateChanged(Visibility newVisibility) {
        // Calls the superclass directly, skipping this class's override, so the currently checked
        // tab is kept instead of being reset to the default.
        super.setVisibilityAnimated(newVisibility, false);

        if (newVisibility == Visibility.VISIBLE) {
            // Starts fully lowered with no slide running, so the fade-in and the later upward
            // slide begin from the bottom.
            offsetY = slideOffset = -(ConfirmDialog.panelHeight + 64);
            slideAmount = 0;
            sliding = false;
            slideDirection = SlideDirection.DOWN;
        }

        // Shows the panel of each checked tab and hides the rest; if no tab is checked, activeItem
        // keeps its previous value.
        for (int i = 0; i < 4; i++) {
            if (tabs[i].isChecked()) {
                panels[i].setVisibility(Visibility.VISIBLE);
                activeItem = panels[i];
            } else {
                panels[i].setVisibilityAnimated(Visibility.INVISIBLE, true);
            }
        }
    }

    @Override
    public final void setVisibilityAnimated(Visibility newVisibility, boolean immediate) {
        super.setVisibilityAnimated(newVisibility, immediate);

        if (newVisibility == Visibility.VISIBLE) {
            offsetY = slideOffset = -(ConfirmDialog.panelHeight + 64);
            slideAmount = 0;
            sliding = false;
            slideDirection = SlideDirection.DOWN;

            // The default tab is 0, or 2 (the footer editor) when a product was supplied; it is
            // checked silently, so onCheckChanged does not run for it.
            int defaultIndex = 0;
            if (productData != null) {
                defaultIndex = 2;
            }

            tabs[defaultIndex].setCheckedSilently(true); // make it checked as
            // first
            for (int i = 0; i < 4; i++) {
                if (i == defaultIndex) {
                    panels[i].setVisibility(Visibility.VISIBLE);
                    activeItem = panels[i];
                } else {
                    panels[i].setVisibilityAnimated(Visibility.INVISIBLE, true);
                }
            }
        }
    }

    public final void selectTab(boolean isFirst) {
        ToggleButton activeTab;
        // true selects tab 0 and false tab 1; the check is set silently, then onCheckChanged is
        // called directly, and it does not read byUser.
        if (isFirst) {
            activeTab = tabs[0];
        } else {
            activeTab = tabs[1];
        }
        activeTab.setCheckedSilently(true);

        onCheckChanged(activeTab, true, false);
    }

    @Override
    public final void onCheckChanged(SceneNode buttonView, boolean isChecked, boolean byUser) {
        // Only checks are handled; an uncheck event does nothing, since the other tabs are
        // unchecked silently below.
        if (isChecked) {
            for (int i = 0; i < 4; i++) {
                if (tabs[i] == buttonView) {
                    panels[i].setVisibility(Visibility.VISIBLE);
                    if (activeItem != null) {
                        // The previous panel's slot carries over only when it is 2 or more;
                        // EditorItem's default getSlot returns -1, so panels without slots never
                        // pass one on.
                        if (activeItem.getSlot() >= 2) {
                            panels[i].setSlot(activeItem.getSlot());
                        }
                    }

                    activeItem = panels[i];
                    // The collage view may be null; then only the panel switch happens.
                    final ImageEditor editRenderView = state.collageView;
                    if (editRenderView != null && activeItem != null) {
                        alignEditorToItem(editRenderView, activeItem);
                    }

                    // Only the two strip tabs log an analytics event.
                    switch (i) {
                        case 0:
                            Analytics.logEvent("deco_edit_collage_grid");
                            break;
                        case 1:
                            Analytics.logEvent("deco_edit_collage_free");
                            break;
                    }
                    if (activeItem != null) {
                        // The template scroll is the panel height minus 90; for a 390-high panel
                        // it is 300, the same amount alignEditorToItem shrinks the editor by.
                        final float height = activeItem.getHeight() - 90f;

                        state.setTemplateScroll(height);
                    }
                } else {
                    // Other tabs are unchecked silently, which re-enables their touch in
                    // ToggleItem; if buttonView is not one of the tabs, every panel ends up
                    // hidden.
                    tabs[i].setCheckedSilently(false);
                    panels[i].setVisibility(Visibility.INVISIBLE);
                }
            }
        }
    }

    public static void alignEditorToItem(ImageEditor editor, EditorItem item) {
        // Shrinks the editor to fit above the panel. For an editor height of 1000 and an item
        // height of 390, activeHeight is 300, the center moves up 150 and targetScale becomes 0.7
        // × baseScale.
        final float activeHeight = Math.abs(item.getHeight() - 90f);
        final float height = editor.getBounds().height();

        editor.homeCenterY = editor.targetCenterY - (activeHeight / 2);

        editor.targetScale = (height - activeHeight) * editor.baseScale / height;
    }

    private void startSlide(SlideDirection direction) {
        // Does nothing while a slide is running. The start time is backdated by the distance
        // already covered times 150/114; e.g. UP from slideAmount 45 backdates about 59 ms, so
        // progress starts near 0.39.
        if (!sliding) {
            sliding = true;
            slideStartTime = System.currentTimeMillis();
            // Shift the start time so the slide continues from the current amount
            if (direction == SlideDirection.DOWN) {

                slideDirection = SlideDirection.DOWN;
                float gap = 114 - slideAmount;
                slideStartTime -= (long) (gap * 150.0f / 114.0f);
            } else {
                slideDirection = SlideDirection.UP;
                float gap = slideAmount;
                slideStartTime -= (long) (gap * 150.0f / 114.0f);
            }
        }
    }

    @Override
    public final void onPause() {
        // Forwards pause to each child in turn.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChild(i).onPause();
        }
    }

    public final EditorItem getActivePanel() {
        // With no panel chosen yet, tab 0's panel is made active through onCheckChanged without
        // setting tab 0's checked state.
        if (activeItem == null) {
            onCheckChanged(tabs[0], true, false);
        }

        return activeItem;
    }

    public final SliderItem getEffectPanel() {
        // The casts in these accessors rely on the panel order fixed in createPanels.
        return (SliderItem) panels[3];
    }

    public final CollageItemEditor getFooterPanel() {

        return (CollageItemEditor) panels[2];
    }

    public final void setStripModes(int slot) {
        // Only the two strip panels take modes and slots: index 0 fixed, index 1 free.
        panels[0].setMode(slot, ItemTray.LayoutMode.fixed);
        panels[1].setMode(slot, ItemTray.LayoutMode.free);
    }

    public final void setAllSlots(int slot) {
        panels[0].setSlot(slot);
        panels[1].setSlot(slot);
    }

    public final boolean hasFooterContent() {

        if (panels != null) {
            CollageItemEditor footer = (CollageItemEditor) panels[2];
            return footer.backToSetList();
        }
        return false;
    }

    public final void setFooterValue(int frameItem, int background) {
        CollageItemEditor footer = (CollageItemEditor) panels[2];
        footer.setSelection(frameItem, background);
    }

}
