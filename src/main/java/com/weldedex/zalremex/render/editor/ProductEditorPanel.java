/*
 * Hosts one editor tool panel whose content, depending on the constructor, is a ValueSlider, an
 * InfoBar or an ItemList. Bottom panels also attach a page node taken from the parent
 * PhotoEditLayer's tool menu. setVisible and setVisibleWithDelay run the show and hide sequences,
 * staggering content, page and panel with delays and telling either the PanelListener or the
 * parent PhotoEditLayer to flip the other panels. Top panels, built with itemsPerPage -1, skip the
 * page and the calls to the other panels, and they hide themselves on event type 180. Slider moves
 * reach subclasses through onScrollChanged, and createItemList is also overridable.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;
import android.graphics.Bitmap;

import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;

import javax.microedition.khronos.opengles.GL10;

public class ProductEditorPanel extends SceneNode implements HorizontalSlider.HorizontalValueListener {
    /**
     * In the mode constructors, LIST and CUSTOM leave content null; only SLIDER and EXPLAIN create
     * a child.
     */
    public enum PanelMode {
        LIST, SLIDER, EXPLAIN, CUSTOM
    }

    protected SceneNode content = null;
    protected ConfirmDialog page = null;

    boolean fromTop;
    protected PanelListener listener;
    protected Bitmap snapshot;
    protected boolean autoShow = true;
    protected SimpleProductData product;

    private int pageIndex;

    public ProductEditorPanel(Context context, RenderView renderView, PanelMode mode, SimpleProductData product) {
        super(context, renderView);

        fromTop = false;
        if (mode == PanelMode.SLIDER) {
            // The panel registers as the slider's value listener, so each move reaches
            // onValueChanged and then onScrollChanged.
            content = new ValueSlider(context, RenderView.SPRITE.get(SR.zoom_slider_thumb));

            ((ValueSlider) content).valueListener = this;
            addChildOrHide(content, true);
        } else if (mode == PanelMode.EXPLAIN) {
            content = new InfoBar(context);
            addChildOrHide(content, true);
        }
        this.product = product;
    }

    public ProductEditorPanel(Context context, RenderView renderView, PanelMode mode) {
        super(context, renderView);

        fromTop = false;
        if (mode == PanelMode.SLIDER) {
            content = new ValueSlider(context, RenderView.SPRITE.get(SR.zoom_slider_thumb));

            ((ValueSlider) content).valueListener = this;
            addChildOrHide(content, true);
        } else if (mode == PanelMode.EXPLAIN) {
            content = new InfoBar(context);
            addChildOrHide(content, true);
        }
    }

    public ItemList createItemList(Context context, EditorItem2[] items, boolean fromTop) {
        // Uses index 0 and an item width of 103; subclasses can override this to build a different
        // list.
        return new ItemList(context, 0, 103, items, fromTop);
    }

    public ProductEditorPanel(Context context, RenderView renderView, EditorItem2[] items, int itemsPerPage) {
        this(context, renderView, items, itemsPerPage, null);
    }

    public ProductEditorPanel(Context context, RenderView renderView, EditorItem2[] items, int itemsPerPage, SimpleProductData product) {
        super(context, renderView);

        // -1 places the list at the top of the screen
        fromTop = (itemsPerPage == -1);
        // Only -1 selects the top; any other count gives a bottom panel, and the count has no
        // other use in this class.
        if (items != null) {
            content = createItemList(context, items, fromTop);
            addChildOrHide(content, false);
        }
        this.product = product;
    }

    // The byte overload builds a list whose items highlight the selection
    public ProductEditorPanel(Context context, RenderView renderView, EditorItem2[] items, int itemsPerPage, byte dummy) {
        // Highlighting is switched on only after the list and all its buttons exist, because
        // enableHighlight reaches only current children.
        this(context, renderView, items, itemsPerPage);

        if (content != null) {
            ((ItemList) content).enableHighlight();
        }
    }

    public final void setPageIndex(int id) {
        // The index is stored even without a page, so the next bottom show applies it through
        // page.setImageId.
        this.pageIndex = id;
        if (page != null) {
            page.setImageId(this.pageIndex);
        }
    }

    protected final void setTitle(String title) {
        // Clears the stored index, so a later show passes 0 to setImageId.
        pageIndex = 0;
        if (page != null) {
            page.setText(title);
        }
    }

    @Override
    public void drawChildren(GL10 gl, float width, float height) {
        // The panel covers the whole surface, recomputed each frame.
        setLayout(0, 0, width, height, 0, 0);
        super.drawChildren(gl, width, height);
    }

    private void notifyShow(boolean show, long delayMillis) {
        // When a listener is set it replaces the parent call and does not receive the delay;
        // without one, the parent must be a PhotoEditLayer.
        if (listener != null) {
            listener.onStateChanged(this, show);
        } else {
            ((PhotoEditLayer) parent).setPanelsVisible(show, delayMillis, false);
        }
    }

    @Override
    public boolean propagateEvent(SceneNode child, int type, int indexX, int indexY) {
        // For event type 180, a top panel hides itself at once, asks the parent to show the panels
        // after 100, and consumes the event.
        if (fromTop && type == 180) {
            setVisible(false, 0);
            ((PhotoEditLayer) parent).setPanelsVisible(true, 100, false);
            return true;
        } else {
            return super.propagateEvent(child, type, indexX, indexY);
        }
    }

    public void setVisible(boolean show, long delayMillis) {
        // Top panels need non-null content, because both branches use it without a check.
        if (fromTop) {
            if (show) {
                setVisibilityAfter(Visibility.VISIBLE, delayMillis);
                content.setVisibilityAfter(Visibility.VISIBLE, delayMillis);
            } else {
                content.setVisibility(Visibility.INVISIBLE);

                setVisibility(Visibility.INVISIBLE);
            }
        } else {
            if (show) {
                // The page is the parent's tool menu, fetched and attached if absent on every
                // show, then reset and given the stored index.
                page = ((PhotoEditLayer) parent).getToolMenu();
                addChildIfAbsent(page);
                page.reset();
                page.setImageId(pageIndex);
                // Showing this panel tells the other panels to hide (false, with no delay).
                notifyShow(false, 0);
                setVisibility(Visibility.VISIBLE);

                if(content != null) {
                    // The content is hidden at once and then scheduled visible 50 after the
                    // panel's delay, so it goes from hidden to visible on every show.
                    content.setVisibilityAnimated(Visibility.INVISIBLE, true);
                    content.setVisibilityAfter(Visibility.VISIBLE, delayMillis + 50);
                }
                // showPage relies on page having been set just above.
                showPage();

                ItemList list = getItemList();
                if (list != null) list.resetScroll();
            } else {
                // Hide order: the content goes at once, the page after 150 and the panel after
                // 500, while the other panels are asked back after 250.
                notifyShow(true, 250);
                setVisibilityAfter(Visibility.INVISIBLE, 500);
                if(content != null) {
                    content.setVisibility(Visibility.INVISIBLE);
                }
                if(page != null) {
                    page.setVisibilityAfter(Visibility.INVISIBLE, 150);
                }
            }
        }
    }

    /**
     * Runs the same sequences as setVisible, with separate delays for the panel and its content.
     * The bottom show neither pre-hides the content nor resets the list scroll, and the bottom
     * hide asks for the other panels after 500 instead of 250.
     */
    public void setVisibleWithDelay(boolean show, long delayMillis, long delayMillis2) {
        if (fromTop) {
            if (show) {
                setVisibilityAfter(Visibility.VISIBLE, delayMillis);
                content.setVisibilityAfter(Visibility.VISIBLE, delayMillis2);
            } else {
                content.setVisibility(Visibility.INVISIBLE);
                setVisibility(Visibility.INVISIBLE);

            }
        } else {
            if (show) {
                page = ((PhotoEditLayer) parent).getToolMenu();
                addChildIfAbsent(page);
                page.reset();
                page.setImageId(pageIndex);
                notifyShow(false, 0);
                setVisibility(Visibility.VISIBLE);
                if(content != null)
                    content.setVisibilityAfter(Visibility.VISIBLE, delayMillis2);
                showPage();
            } else {
                notifyShow(true, 500);
                setVisibilityAfter(Visibility.INVISIBLE, 500);

                if(content != null) {
                    content.setVisibility(Visibility.INVISIBLE);
                }
                if(page != null) {
                    page.setVisibilityAfter(Visibility.INVISIBLE, 150);
                }
            }
        }
    }

    @Override
    public boolean onValueChanged(HorizontalSlider slider, float value) {
        onScrollChanged(value);
        // Always returns false after forwarding the value.
        return false;
    }

    public final ItemList getItemList() {
        // Each of these getters returns null when content is absent or of another type.
        return (content instanceof ItemList) ? ((ItemList) content) : null;
    }

    public final ValueSlider getSlider() {
        return (content instanceof ValueSlider) ? ((ValueSlider) content) : null;
    }

    protected final InfoBar getExplainView() {
        return (content instanceof InfoBar) ? ((InfoBar) content) : null;
    }

    protected final SceneNode getContent() {
        return content;
    }

    public final void setContent(SceneNode content) {
        // Only replaces the reference: the node is not added as a child, and the typed getters
        // then see the new type.
        this.content = content;
    }

    @Override
    public void onHidden(GL10 gl) {
        // Releases the page's text cache with the GL context; nothing happens before a first
        // bottom show has set page.
        if (page != null) page.clearTextCache(gl);
    }

    public final void setListener(PanelListener listener) {
        this.listener = listener;
    }

    public final PanelListener getListener() {
        return listener;
    }

    public final void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    private void showPage() {
        // With autoShow false, the page is attached and reset but left at its current visibility.
        if (autoShow) {
            page.setVisibility(Visibility.VISIBLE);
        }
    }

    public void loadSnapshot(ImageEditView imageView) throws Exception, OutOfMemoryError {
        try {
            if (imageView != null) {
                // Copies the region starting at (0, 0), with the size of imageRect, out of the
                // view's bitmap. A null view leaves snapshot unchanged, and any Exception or
                // OutOfMemoryError is rethrown as is.
                snapshot = Bitmap.createBitmap(imageView.getBitmap(), 0, 0, imageView.imageRect.width(), imageView.imageRect.height());
            }
        } catch (Exception e) {
            throw e;
        } catch (OutOfMemoryError e) {
            throw e;
        }
    }

    public interface PanelListener {
        /**
         * Receives the flag given to notifyShow: false when this panel shows, true when it hides.
         */
        public void onStateChanged(ProductEditorPanel panel, boolean hidden);
    }

    /**
     * Hook called with each slider value; empty by default.
     */
    public void onScrollChanged(float scroll) {
    }

    public boolean isSliding() {
        // Always false here; subclasses can override it.
        return false;
    }
}
