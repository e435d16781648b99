/*
 * Builds the collage photo-edit menu: a slide-in white panel with a handle button and a carousel
 * of icon buttons, each with a caption. update() must run before drawing, because it creates the
 * handle and carousel on its first call and lays out the carousel on every call. MenuAdapter
 * chooses between a three-item set (without rotate) in editable mode and a four-item set
 * otherwise, and it hands out MenuItemSprite nodes. Each sprite reads its MenuItemData from
 * userData: bitmaps are loaded in onLoad, turned into GL textures in uploadBitmaps, and drawn in
 * drawContent.
 */
package com.weldedex.zalremex.render.editor.collage;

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
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.TextureUtil;
import com.weldedex.zalremex.render.editor.TexturedSprite;
import com.weldedex.zalremex.render.editor.carousel.CarouselAdapter;
import com.weldedex.zalremex.render.editor.carousel.CarouselView;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public final class CollageMenuView extends SceneNode {
    private MenuAdapter menuAdapter;
    private CarouselView menuList;
    /**
     * Guards update() so the handle and carousel are created only once.
     */
    private boolean isInitialized;
    private float slideOffset;

    public CollageMenuView(Context mContext) {
        super(mContext);
    }

    public final void update() {
        if (!isInitialized) {
            isInitialized = true;

            // The handle spans the full preview width near the top of the panel and uses id 555.
            TouchButton touchButton = new TouchButton(mContext, 555, RenderView.previewWidth / 2.0F, 14.0F, RenderView.previewWidth, 20.0F, RenderView.previewWidth / 2.0F, 10.0F);
            touchButton.setTextures(RenderView.SPRITE.get(SR.ic_handle_open), RenderView.SPRITE.get(SR.ic_handle_open), null);
            addChild(touchButton);

            menuAdapter = new MenuAdapter(mContext);
            menuList = new CarouselView(mContext, menuAdapter);
            addChild(menuList);
        }
        menuList.reset();
        // The carousel starts 40 below the top, with a height equal to the adapter's edgePadding
        // (90).
        menuList.setLayout(0.0F, 40.0F, RenderView.previewWidth, menuAdapter.getMetrics().edgePadding, 0.0F, 0.0F);
    }

    @Override
    public final void onHidden(GL10 gl) {
        drawMenu(gl);
    }

    public final void drawMenu(GL10 gl) {
        menuList.drawItems(gl);
    }

    @Override
    public final void drawSelf(GL10 gl, float animProgress) {
        if (getVisibility() == SceneNode.Visibility.VISIBLE) {
            // While showing, the progress runs 1.2 times faster and is clamped to 1, so the panel
            // is fully in place when the animation is about 83% done.
            animProgress *= 1.2F;
            if (animProgress > 1.0F) {
                animProgress = 1.0F;
            }
        }

        // The offset follows a quarter sine wave. At progress 1 it is 0, and at progress 0 it is
        // -(height + 90), fully above the panel's place. With height 110 and progress 0.5 it is
        // -(0.707 × 200) ≈ -141.
        slideOffset = -(float) (Math.sin((1.0F - animProgress) * 3.141592653589793D / 2.0D) * (getHeight() + 90.0F));
        // Each frame, offsetY moves a third of the remaining distance toward the target, which
        // smooths out jumps.
        offsetY += (slideOffset - offsetY) / 3.0F;
        float absoluteX = getAbsoluteX();
        float absoluteY = getAbsoluteY();
        // The white background fades with the same progress value that is used as alpha.
        getRenderView().fillRect(absoluteX, absoluteY, getWidth(), getHeight(), 1.0F, 1.0F, 1.0F, animProgress);
    }

    public final void setEditable(boolean editable) {
        if (menuAdapter != null) {
            menuAdapter.setEditableMode(editable);
        }
    }

    public final class MenuItemSprite extends TexturedSprite {
        protected Sprite normalIcon;
        protected Sprite tappedIcon;
        protected Sprite titleLabel;
        protected float iconScale = 1.0F;

        public MenuItemSprite(Context context, int id, float width, float height) {
            super(context, id, width, height);
        }

        @Override
        public final void onLoad() {
            // userData must be the MenuItemData that MenuAdapter.getItem stored, or this cast
            // fails.
            MenuItemData itemData = (MenuItemData) this.userData;
            Bitmap normalBitmap = TextureUtil.loadBitmapResource(mContext, itemData.normalResId);
            Bitmap tappedBitmap = TextureUtil.loadBitmapResource(mContext, itemData.tappedResId);
            // Both icons are placed on a square canvas whose side is taken from the normal icon.
            // The bounds rect keeps the normal icon's own width and height.
            int textureSize = ImageUtils.textureSize(normalBitmap);

            setAllBitmaps(
                    TextureUtil.centerOnCanvas(normalBitmap, textureSize, false),
                    TextureUtil.centerOnCanvas(tappedBitmap, textureSize, false),
                    new Rect(0, 0, normalBitmap.getWidth(), normalBitmap.getHeight()));

            normalBitmap.recycle();
            tappedBitmap.recycle();
        }

        @Override
        public final void uploadBitmaps(GL10 gl) {
            // Does nothing until onLoad has supplied a bitmap.
            if (bitmap != null) {
                MenuItemData itemData = (MenuItemData) this.userData;
                String title = itemData.mTitle;
                createTitleLabel(gl, title);

                int textureSize = ImageUtils.textureSize(bitmap);
                // The normal icon is built from bitmap and the tapped icon from overlayBitmap,
                // each with its own texture handle.
                normalIcon = TextureUtil.createTexture(
                        createTextureHandle(),
                        new Rect(0, 0, textureSize, textureSize),
                        textureSize,
                        bitmap,
                        false);

                tappedIcon = TextureUtil.createTexture(
                        createTextureHandle(),
                        new Rect(0, 0, textureSize, textureSize),
                        textureSize,
                        overlayBitmap,
                        false);

                // The scale that fits the original icon bounds into this sprite's width and
                // height; drawContent uses it for both icons.
                iconScale = ImageUtils.computeScale(
                        bitmapBounds.width(),
                        bitmapBounds.height(),
                        getWidth(),
                        getHeight());
                clearBitmaps();
            }
        }

        @Override
        public final void onPause() {
            super.onPause();
            // The icons are set to null so drawContent shows the spinner until the textures are
            // uploaded again.
            normalIcon = null;
            tappedIcon = null;
        }

        @Override
        public final void release(GL10 gl) {
            super.release(gl);
            normalIcon = null;
            tappedIcon = null;
        }

        @Override
        public final void drawContent(GL10 gl, float centerX, float centerY, float scale) {
            if (normalIcon == null) {
                LoadingSpinner.drawSpinnerSprite(centerX, centerY, scale);
            } else if (pressTarget > 0.0F) {
                tappedIcon.drawScaled(centerX, centerY - 25.0F, iconScale, scale);
            } else {
                normalIcon.drawScaled(centerX, centerY - 25.0F, iconScale, scale);
            }

            if (titleLabel != null) {
                titleLabel.drawScaled(centerX, 16.0F + centerY, 0.5F, scale);
            }

        }

        private void createTitleLabel(GL10 gl, String titleLabel) {
            if (!TextUtils.isEmpty(titleLabel)) {
                final TextAtlasRenderer atlas = new TextAtlasRenderer("sans-serif-condensed-bold");
                atlas.initAtlas(gl, 256, 256, Bitmap.Config.ARGB_8888);
                atlas.listener = this::addTextureHandle;
                // The text is laid out for twice the capped width and drawn at half scale, so a
                // sprite 90 wide allows 180 text pixels. The cap at 123 limits the width to 246.
                // The color is opaque dark grey.
                this.titleLabel = atlas.drawTextWithFont(titleLabel, 0xFF303030, "sans-serif", (int) Math.min(getWidth(), 123.0F) * 2);
                atlas.finish();
                // Runs after the atlas is finished, to reset the texture binding that Sprite
                // tracks.
                Sprite.resetBoundTexture();
            }
        }
    }

    public final class MenuAdapter extends CarouselAdapter {
        private Context mContext;
        private boolean editable;
        private MenuItemData[] editItems;
        private MenuItemData[] fullItems;
        private MenuItemData[] currentItems;
        /**
         * True until needsRefresh has been asked once.
         */
        private boolean firstPass;

        public MenuAdapter(Context context) {
            this.mContext = context;

            buildItemArrays();
            configureLayout();

            firstPass = true;
        }

        private void buildItemArrays() {
            // Used in editable mode; it has the same entries as fullItems except rotate (552).
            editItems = new MenuItemData[]{
                    new MenuItemData(550, R.raw.ic_collage_edit_photo_nor, R.raw.ic_collage_edit_photo_tap, CollageMenuView.this.mContext.getString(R.string.collage_photo_edit_change)),
                    new MenuItemData(551, R.raw.ic_collage_edit_flip_nor, R.raw.ic_collage_edit_flp_tap, CollageMenuView.this.mContext.getString(R.string.collage_photo_edit_reverse)),
                    new MenuItemData(554, R.raw.ic_collage_edit_delete_nor, R.raw.ic_collage_edit_delete_tap, CollageMenuView.this.mContext.getString(R.string.deco_folder_delete))
            };
            fullItems = new MenuItemData[]{
                    new MenuItemData(550, R.raw.ic_collage_edit_photo_nor, R.raw.ic_collage_edit_photo_tap, CollageMenuView.this.mContext.getString(R.string.collage_photo_edit_change)),
                    new MenuItemData(551, R.raw.ic_collage_edit_flip_nor, R.raw.ic_collage_edit_flp_tap, CollageMenuView.this.mContext.getString(R.string.collage_photo_edit_reverse)),
                    new MenuItemData(552, R.raw.ic_collage_edit_rotate_nor, R.raw.ic_collage_edit_rotate_tap, CollageMenuView.this.mContext.getString(R.string.edit_menu_rotate)),
                    new MenuItemData(554, R.raw.ic_collage_edit_delete_nor, R.raw.ic_collage_edit_delete_tap, CollageMenuView.this.mContext.getString(R.string.deco_folder_delete))
            };
        }

        private void configureLayout() {
            metrics = new Metrics();

            // edgePadding sets the carousel height in update(). The itemWidth of 90 set here is
            // replaced by prepareItems.
            metrics.edgePadding = 90.0F;
            metrics.verticalOffset = 0.0F;

            metrics.fadeStart =
                    metrics.fadeEnd =
                            metrics.fadeAmount = 1.0F;

            metrics.startOffset = metrics.endOffset = 39.0F;
            metrics.itemGap = 1.0F;
            metrics.itemWidth =
                    metrics.minOffset = 90.0F;
        }

        @Override
        public final SceneNode getItem(int position) {
            MenuItemData itemData = currentItems[position];
            // A new sprite is built on every call. minOffset is used as the item height.
            final MenuItemSprite itemSprite = new MenuItemSprite(mContext, itemData.id, getMetrics().itemWidth, getMetrics().minOffset);
            itemSprite.userData = itemData;
            return itemSprite;
        }

        public final void setEditableMode(boolean editable) {
            // Notifies the carousel only when the mode actually changes, so repeated calls cause
            // no rebuild.
            if (this.editable != editable) {
                this.editable = editable;
                notifyDataSetChanged();
            }
        }

        @Override
        public final void prepareItems() {
            currentItems = editable ? editItems : fullItems;
            // The width left after 39 at each end is split evenly among the items. With a preview
            // width of 720 this gives (720 - 78) / 4 = 160.5 for the full set and 214 for the
            // editable set.
            metrics.itemWidth = (RenderView.previewWidth - (metrics.startOffset + metrics.endOffset)) / currentItems.length;
        }

        @Override
        public final boolean needsRefresh() {
            // Reports true on the first call only.
            boolean refresh = false;
            if (firstPass) {
                refresh = true;
                firstPass = false;
            }
            return refresh;
        }

        @Override
        public final int getCount() {
            // Returns 0 until prepareItems has chosen an item array.
            return currentItems == null ? 0 : currentItems.length;
        }
    }

    public final class MenuItemData {
        public int id;
        public int normalResId;
        public int tappedResId;
        public String mTitle;

        public MenuItemData(int id, int normalResId, int tappedResId, String title) {
            this.id = id;
            this.normalResId = normalResId;
            this.tappedResId = tappedResId;
            mTitle = title;
        }
    }
}
