/*
 * Draws one cell of the set list in a GL scene, and as a Fadeable it also shows download progress
 * for that set. uploadBitmaps turns the pending bitmap or a bundled resource into the thumbnail
 * texture and renders the name into a label sprite. drawContent then picks a layout by itemId and
 * draws the background box, caption, thumbnail or a spinner placeholder, the lock-state icon and
 * the selection marks. The download controller drives onShow, setAlpha and onHide, which move
 * targetProgress and animProgress; drawDownloadRing eases toward the target each frame. The parent
 * must be a SetListPanel, since most draw paths cast to it and read its flags.
 */
package com.weldedex.zalremex.render.editor.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import com.weldedex.zalremex.render.ImageUtils;
import com.weldedex.zalremex.render.LoadingSpinner;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TextAtlasRenderer;
import com.weldedex.zalremex.render.editor.TexturedSprite;
import com.weldedex.zalremex.render.editor.TextureUtil;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public class SetItemView extends TexturedSprite implements Fadeable {
    /**
     * Chooses the overlay drawn by drawStateIcon: LOCK, DOWNLOAD and EXPIRED darken the thumbnail
     * and add an icon, HAS_DURATION adds only a corner icon, and NONE draws nothing.
     */
    public enum LockState {
        NONE,
        LOCK,
        DOWNLOAD,
        EXPIRED,
        HAS_DURATION
    }

    protected Sprite thumbnail;
    protected boolean highlighted;
    /**
     * Start time of the current bounce cycle; reset by onShow and each time a 750 ms cycle ends.
     */
    private long animStart = 0;
    private float bounce = 0.0F;

    private float bounceHeight = 10.0F;

    protected boolean compact;
    protected boolean checked;
    protected boolean expanded;

    protected Sprite label;

    protected LockState lockState = LockState.NONE;
    /**
     * A value of -1 in both progress fields means no progress is shown, so the ring covers the
     * whole thumbnail; otherwise the values run from 0 to 100.
     */
    protected float targetProgress = -1.0F;
    protected float animProgress = -1.0F;
    /**
     * Set by onShow and by any ring frame that has progress, and cleared only by onHide;
     * isAnimating reports it.
     */
    private boolean downloading = false;

    /**
     * Rewritten by whichever draw method ran last; drawSelectionBar reads boxHeight from here.
     */
    protected float boxWidth;
    protected float boxHeight;
    private float top;
    private float left;

    /**
     * Scale applied when drawing the thumbnail so the source image fits the cell; computed in
     * uploadBitmaps or loadBackground.
     */
    protected float thumbnailScale = 1.0F;
    
    protected SetItemInfo setInfo;
    protected int setId;

    @Override
    public final SceneNode getParent() {
        return (SetListPanel) parent;
    }

    public SetItemView(Context context, SetItemInfo setInfo, int itemId, float width, float height) {
        super(context, itemId, width, height);
        this.setInfo = setInfo;
    }

    /**
     * Ids 600 to 603 get a fixed label and a bundled background, and 451 gets a label only; all of
     * these return before the downloaded bitmap is used.
     */
    @Override
    public final void uploadBitmaps(GL10 gl) {
        // Special items with built-in icons
        switch (this.itemId) {
        case 600:
            this.drawLabel(gl, "Blur", 0xFFFFFFFF);
            this.loadBackground(R.raw.img_instaback_blur);
            return;
        case 601:
            this.drawLabel(gl, "Mosaic", 0xFFFFFFFF);
            this.loadBackground(R.raw.img_instaback_mosaic);
            return;
        case 602:
            this.drawLabel(gl, "Pick", 0xFFFFFFFF);
            this.loadBackground(R.raw.img_instaback_pick);
            return;
        case 603:
            this.drawLabel(gl, "Straw", 0xFFFFFFFF);
            this.loadBackground(R.raw.img_instaback_similar);
            return;
        case 451:
            this.drawLabel(gl, "Settings", 0xFFFFFFFF);
            return;
        }
        
        // The pending bitmap becomes a square texture of its texture size; the scale is computed
        // from the bitmap bounds, then the bitmaps are cleared.
        if (this.bitmap != null) {
            int texSize = ImageUtils.textureSize(this.bitmap);
            this.thumbnail = TextureUtil.createTexture(this.createTextureHandle(),
                new Rect(0, 0, texSize, texSize), texSize, this.bitmap, false);
            this.thumbnailScale = ImageUtils.computeScale(
                this.bitmapBounds.width(), this.bitmapBounds.height(), this.getWidth(), this.getHeight());
            this.clearBitmaps();
        }
        
        // The caption colour depends on the parent's showFeatured flag.
        if (this.setInfo != null) {
            int fontColor = ((SetListPanel)this.parent).showFeatured ? -1 : -13421773;
            this.drawLabel(gl, this.setInfo.setName, fontColor);
        }
    }

    /**
     * The source's width and height are read before it is recycled, so the scale still uses the
     * original image size; the centred copy is recycled after the texture is created.
     */
    private void loadBackground(int textureId) {
        Bitmap source = TextureUtil.loadBitmapResource(
            this.mContext, textureId);
        int texSize = ImageUtils.textureSize(source);
        Bitmap resized = TextureUtil.centerOnCanvas(
            source, texSize, false);
        int srcW = source.getWidth();
        int srcH = source.getHeight();
        source.recycle();
        this.thumbnail = TextureUtil.createTexture(this.createTextureHandle(),
            new Rect(0, 0, texSize, texSize), texSize, resized, false);
        this.thumbnailScale = ImageUtils.computeScale(
            srcW, srcH, this.getWidth(), this.getHeight());
        resized.recycle();
    }
    
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
    
    /**
     * Null or empty text leaves the current label unchanged, so after onPause it stays null and no
     * caption is drawn.
     */
    private void drawLabel(GL10 gl, String text, int color) {
        if (!TextUtils.isEmpty(text)) {
            // Each call builds a fresh 256 by 256 text atlas.
            TextAtlasRenderer renderer = new TextAtlasRenderer("sans-serif-condensed-bold");
            renderer.initAtlas(gl, 256, 256, Bitmap.Config.ARGB_8888);
            renderer.listener = new TextAtlasRenderer.TextureListener() {
                @Override
                public final void onTexturesReady(int[] handles) {
                    // The atlas texture handles are registered with this view so it keeps hold of
                    // them.
                    SetItemView.this.addTextureHandle(handles);
                }
            };
            this.label = renderer.drawTextWithFont(text, color, "sans-serif", 136);
            renderer.finish();
            // Clears the sprite's record of the bound texture after the atlas has drawn.
            Sprite.resetBoundTexture();
        }
    }

    public final SetItemInfo getSetInfo() {
        return this.setInfo;
    }

    public final void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * Dropping both sprites makes drawNormalItem show the grey placeholder and spinner until
     * uploadBitmaps runs again.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.thumbnail = null;
        this.label = null;
    }

    @Override
    public final void release(GL10 gl) {
        super.release(gl);
        this.thumbnail = null;
        this.label = null;
    }

    public final void markChecked() {
        this.checked = true;
    }

    /**
     * Darkens the 80 by 81 thumbnail area from cy-55 to cy+26. With progress active, animProgress
     * moves a fifth of the way to the target each frame (0 toward 50 gives 10, then 18, then
     * 24.4). The dark part shrinks from the top: at 50 it starts 40.5 below the top and is 40.5
     * tall.
     */
    private void drawDownloadRing(float cx, float cy, float alpha) {
        if (this.animProgress == -1.0F) {
            this.left = cx - 40.0F;
            this.top = cy - 40.0F - 14.0F - 1.0F;
            this.renderView.fillRect(this.left, this.top, 80.0F, 81.0F, 0.0F, 0.0F, 0.0F, 0.6F * alpha);
        } else {
            // Any frame with progress keeps the item in the downloading state, so the bounce icon
            // is drawn and repeated taps are ignored.
            this.downloading = true;
            this.animProgress += (this.targetProgress - this.animProgress) / 5.0F;
            this.left = cx - 40.0F;
            this.top = cy - 40.0F - 14.0F - 1.0F;
            float fillH = this.animProgress / 100.0F * 81.0F;
            float fillTop = this.top + this.animProgress / 100.0F * 81.0F;
            this.renderView.fillRect(this.left, fillTop, 80.0F, 81.0F - fillH, 0.0F, 0.0F, 0.0F, 0.6F * alpha);
        }
    }

    /**
     * The icons are centred on the thumbnail at cy-14; the HAS_DURATION icon sits near the
     * top-right corner at (cx+23.5, cy-37.5) with no overlay.
     */
    private void drawStateIcon(float cx, float cy, float alpha) {
        switch (this.lockState) {
        case LOCK:
            this.drawDownloadRing(cx, cy, alpha);
            RenderView.SPRITE.get(SR.ic_item_lock).drawAt(cx, cy - 14.0F, 1.0F);
            break;
        case DOWNLOAD:
            this.drawDownloadRing(cx, cy, alpha);
            if (this.downloading) {
                this.drawBounce(cx, cy - 14.0F, alpha);
            } else {
                RenderView.SPRITE.get(SR.ic_item_more).drawAt(cx, cy - 14.0F, 1.0F);
            }
            break;
        case EXPIRED:
            this.drawDownloadRing(cx, cy, alpha);
            RenderView.SPRITE.get(SR.ic_item_time_off).drawAt(cx, cy - 14.0F, 1.0F);
            break;
        case HAS_DURATION:
            RenderView.SPRITE.get(SR.ic_item_time_on).drawAt(cx + 40.0F - 16.5F, cy - 40.0F - 14.0F + 16.5F, 1.0F);
            break;
        case NONE:
        default:
            break;
        }
    }

    /**
     * The cycle lasts 750 ms. phase runs from 0 to 1, so the offset is sin(phase·π) times 10: 0 at
     * the start, 10 at 375 ms and back to 0; after the cycle it restarts from phase 0.
     */
    private void drawBounce(float cx, float cy, float alpha) {
        float phase = (System.currentTimeMillis() - this.animStart) / 750.0F;
        if (phase > 1.0F) { phase = 0.0F; this.animStart = System.currentTimeMillis(); }
        this.bounce = (float) Math.sin(phase * Math.PI) * this.bounceHeight;
        RenderView.SPRITE.get(SR.ic_item_more).drawAt(cx, this.bounce + cy, alpha);
    }
    /**
     * Picks a layout by itemId: 450 badge, 518 compact box, 451 settings box, 600 to 603 plain
     * item, and everything else the normal item.
     */
    @Override
    public final void drawContent(GL10 gl, float cx, float cy, float alpha) {
        if (450 == this.itemId) {
        	this.drawBadge(cx, cy, alpha);
        } else if (518 == this.itemId) {
        	this.drawCompactItem(cx, cy, alpha);
        } else if (451 == this.itemId) {
        	this.drawExpandedItem(cx, cy, alpha);
        } else if (600 != this.itemId
                && 601 != this.itemId
                && 602 != this.itemId
                && 603 != this.itemId) {
            this.drawNormalItem(cx, cy, alpha);
        } else {
            this.drawPlainItem(cx, cy, alpha);
        }
    }

    /**
     * The normal layout has an 80-wide thumbnail centred at cy-14 and a 29-tall caption box from
     * cy+25 to cy+54.
     */
    private void drawNormalItem(float cx, float cy, float alpha) {
    	this.boxWidth = 80.0F;
    	this.boxHeight = 29.0F;

    	// Without the featured style a white background is drawn: when expanded it spans cy-54 to
    	// cy+55, covering thumbnail and caption, and otherwise it covers the caption only.
    	if (!((SetListPanel)this.parent).showFeatured) {
    		if (this.expanded) {
    			this.renderView.fillRect(cx - this.boxWidth / 2.0F, cy - 54.0F,
    				this.boxWidth, this.boxWidth + this.boxHeight, 1.0F, 1.0F, 1.0F, alpha);
    		} else {
                this.renderView.fillRect(cx - this.boxWidth / 2.0F, 25.0F + cy,
    				this.boxWidth, this.boxHeight, 1.0F, 1.0F, 1.0F, alpha);
    		}
    	}

        // The new badge sits at the caption's top-right corner, (cx+34.5, cy+31.5).
        if (this.setInfo.recent) {
            RenderView.SPRITE.get(SR.ic_new_5x5)
                .drawAt(this.boxWidth / 2.0F + cx - 5.5F, 26.0F + cy + 5.5F, 1.0F);
        }

        if (this.label != null) this.label.drawScaled(cx, 41.0F + cy, 0.5F, alpha);

        // The placeholder is shown until uploadBitmaps has created the thumbnail texture.
        if (this.thumbnail == null) {
        	this.renderView.fillRect(cx - 40.0F, cy - 40.0F - 14.0F,
                80.0F, 80.0F, 0.2F, 0.2F, 0.2F, alpha);
        	LoadingSpinner.drawSpinnerSprite(cx, cy - 14.0F, alpha);
        } else {
        	this.thumbnail.drawScaled(cx, cy - 14.0F, this.thumbnailScale, alpha);
        }

        this.drawStateIcon(cx, cy, alpha);

        // A selected item in an editable list shows the highlight overlay when showDownloads is
        // set, and the bottom bar otherwise.
        if (this.isSelectedInParent() && ((SetListPanel)this.parent).editable) {
            if (((SetListPanel)this.parent).showDownloads) this.drawHighlight(cx, cy, alpha);
            else this.drawSelectionBar(cx, cy, alpha);
        }
    }

    /**
     * With boxHeight 29 the 3-unit bar lies at cy+51 to cy+54 along the caption's bottom edge,
     * spanning the full view width.
     */
    public void drawSelectionBar(float cx, float cy, float alpha) {
        this.renderView.fillRect(cx - this.getWidth() / 2.0F,
            25.0F + cy + this.boxHeight - 3.0F,
            this.getWidth(), 3.0F, 0.46F, 0.74F, 0.71F, alpha);
    }

    /**
     * The tinted overlay covers the same 80 by 81 area as the download ring; the effect icon is
     * added only after markHighlighted.
     */
    private void drawHighlight(float cx, float cy, float alpha) {
    	this.renderView.fillRect(cx - 40.0F, cy - 40.0F - 14.0F - 1.0F,
            80.0F, 81.0F, 0.54901963F, 0.6901961F, 0.6666667F, 0.7F * alpha);
        if (this.highlighted) RenderView.SPRITE.get(SR.ic_control_effect).drawAt(cx, cy - 14.0F, alpha);
    }

    private boolean isEditable() {
        return ((SetListPanel) this.parent).editable;
    }

    /**
     * Draws a grey 80 by 108 box centred on cy with the settings icon and caption; its label comes
     * from uploadBitmaps for id 451.
     */
    private void drawExpandedItem(float cx, float cy, float alpha) {
    	this.boxWidth = 80.0F;
    	this.boxHeight = 108.0F;
        this.renderView.fillRect(cx - this.boxWidth / 2.0F, cy - this.boxHeight / 2.0F,
            this.boxWidth, this.boxHeight, 0.2F, 0.2F, 0.2F, alpha);
    	RenderView.SPRITE.get(SR.ic_setting_set).drawAt(cx, cy - 15.0F, alpha);
    	if (this.label != null) {
    		this.label.drawScaled(cx, cy + 24.0F, 0.5F, alpha);
    	}
    }

    /**
     * The non-compact box is 108 tall and spans cy-54 to cy+54. The compact box is 80 tall and
     * shifts up by 14, so it spans cy-54 to cy+26, the same area as a thumbnail.
     */
    private void drawCompactItem(float cx, float cy, float alpha) {
    	this.boxWidth = 80.0F;
        if (this.compact) { this.boxHeight = 80.0F; cy -= 14.0F; }
    	else this.boxHeight = 108.0F;

        this.renderView.fillRect(cx - this.boxWidth / 2.0F, cy - this.boxHeight / 2.0F,
            this.boxWidth, this.boxHeight, 0.2F, 0.2F, 0.2F, alpha);
        RenderView.SPRITE.get(SR.collage_btn_icon_bg).drawAt(cx, cy, alpha);
    }

    /**
     * A checked item shows one corner badge; otherwise the new badge appears only when the
     * parent's featureEnabled is set. Both sit 24.5 right of and 24.5 above centre.
     */
    public void drawBadge(float cx, float cy, float alpha) {
        RenderView.SPRITE.get(SR.itemshop).drawAt(cx, cy, alpha);
        if (this.checked) RenderView.SPRITE.get(SR.ic_edit_more_free).drawAt(24.5F + cx, cy - 24.5F, 1.0F);
        else if (((SetListPanel) this.parent).featureEnabled) RenderView.SPRITE.get(SR.ic_new_5x5).drawAt(24.5F + cx, cy - 24.5F, 1.0F);
    }
    
    /**
     * Like the normal item but with no caption box, new badge or lock-state icon.
     */
    private void drawPlainItem(float cx, float cy, float alpha) {
        this.boxWidth = 80.0F;
        this.boxHeight = 29.0F;

        if (this.label != null) this.label.drawScaled(cx, 41.0F + cy, 0.5F, alpha);

        if (this.thumbnail == null) {
            this.renderView.fillRect(cx - 40.0F, cy - 40.0F - 14.0F, 80.0F, 80.0F, 0.2F, 0.2F, 0.2F, alpha);
            LoadingSpinner.drawSpinnerSprite(cx, cy - 14.0F, alpha);
        } else {
            this.thumbnail.drawScaled(cx, cy - 14.0F, this.thumbnailScale, alpha);
        }

        // Only the highlight overlay is drawn for a selection here; there is no selection bar.
        if (this.isSelectedInParent() && this.isEditable() && ((SetListPanel) this.parent).showDownloads) {
            this.drawHighlight(cx, cy, alpha);
        }
    }

    public final void setState(LockState state) {
        this.lockState = state;
    }

    public final int getSetId() {
        return this.setId;
    }

    public final void setSetId(int setId) {
        this.setId = setId;
    }

	/**
	 * The Fadeable alpha is used as download progress: the first call moves animProgress off the
	 * -1 sentinel to 0 so the ring eases up from empty, and later calls only move the target.
	 */
	@Override
	public final void setAlpha(float alpha) {
		if (this.animProgress == -1.0F) {
            this.animProgress = 0.0F;
        }
        this.targetProgress = alpha;
	}
	/**
	 * Starts the bounce cycle from phase 0 and makes isAnimating true before any progress arrives.
	 */
	@Override
	public final void onShow() {
		this.animStart = System.currentTimeMillis();
		this.downloading = true;
	}
	/**
	 * Returns the item to its idle look: the ring covers the whole thumbnail again, the static
	 * more-icon is drawn and taps are accepted.
	 */
	@Override
	public final void onHide() {
		this.targetProgress = -1.0F;
        this.animProgress = -1.0F;
        this.downloading = false;
	}

	/**
	 * SetDownloadController reads this to ignore taps on an item that is already downloading.
	 */
	@Override
	public final boolean isAnimating() {
		return this.downloading;
	}
	
	public final void markHighlighted() {
		this.highlighted = true;
	}
    protected final SetListPanel getItemView() {
        return (SetListPanel)this.parent;
    }
}
