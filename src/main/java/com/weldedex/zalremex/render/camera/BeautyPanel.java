/*
 * Shows a strip with two on/off beauty toggles and a close button. Tapping a toggle flips it and
 * updates the parent switch's toggled flag. It then pushes the states into the render view's
 * layered filter, notifies an optional listener and saves them in AppPreferences. The close button
 * hides this panel and shows the parent again. Each frame, drawSelf eases the strip in from
 * off-screen left as parentAlpha rises, and drawChildren recomputes button positions from the
 * camera layer's preview geometry.
 */
package com.weldedex.zalremex.render.camera;

import android.content.Context;

import com.weldedex.camera.common.AppPreferences;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.SwitchSprite;
import com.weldedex.zalremex.render.ToggleButtonSprite;
import com.weldedex.zalremex.render.camera.livefilter.filter.BeautyFilter;
import com.weldedex.zalremex.render.camera.livefilter.filter.SofteningFilter;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.LayeredFilter;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public final class BeautyPanel extends SceneNode {
	private BeautyToggle slimFaceButton;
	/**
	 * Horizontal position that drawSelf eases offsetX toward. It is 0 when parentAlpha is 1 and
	 * -previewWidth when it is 0.
	 */
	private float slideTarget;
	private CameraLayer layoutInfo;
	private BeautyBackButton backButton;
	private BeautyToggle cleanSkinButton;
	private SwitchSprite parentPanel;
	/**
	 * Optional, and called only if pushing the filter states did not throw. This class has no
	 * setter for it, so it is assigned directly.
	 */
	BeautyStateListener listener;

	public interface BeautyStateListener {
		void onBeautyChanged(boolean slimFaceOn, boolean cleanSkinOn);
	}

	public BeautyPanel(Context context, RenderView renderView, SwitchSprite parentPanel, CameraLayer layout) {
		super(context, renderView);
		this.layoutInfo = layout;
		// The fourth argument is a string resource id. The toggle stores it as spriteIndex and
		// uses it as the key into RenderView.PrimarySpriteCache for the label image. Item ids 0
		// and 1 tell the two toggles apart.
		this.slimFaceButton = new BeautyToggle(mContext, 0, RenderView.SPRITE.get(SR.ic_beauty_slim), R.string.camera_beauty_slimface);
		this.cleanSkinButton = new BeautyToggle(mContext, 1, RenderView.SPRITE.get(SR.ic_beauty_softening), R.string.camera_beauty_cleanskin);
		// BeautyBackButton's constructor fixes item id 4. propagateEvent recognizes this button by
		// its type, not its id.
		this.backButton = new BeautyBackButton(mContext, RenderView.SPRITE.get(SR.ic_beauty_close));
		this.parentPanel = parentPanel;
		this.addChild(this.slimFaceButton);
		this.addChild(this.cleanSkinButton);
		this.addChild(this.backButton);    
	}

	/**
	 * Toggle that draws its icon and optional cached label at full alpha when on and at 30% alpha
	 * when off, rather than switching frames.
	 */
	public final class BeautyToggle extends ToggleButtonSprite {
		private int spriteIndex;

		public BeautyToggle(Context p_context, int p_itemId, Sprite p_icon, int spriteIndex) {
			super(p_context, p_itemId, p_icon, p_icon);
			this.spriteIndex = spriteIndex;
		}

		@Override
		public final void setFrames(Sprite bkNormal, Sprite bkToggled) {
			// Keeps both frames and clears the single texture, so the override of drawSelf below
			// decides what appears.
			this.textures = new Sprite[2];
			this.textures[0] = bkNormal;
			this.textures[1] = bkToggled;
			this.texture = null;
		}

		@Override
		public final void drawSelf(GL10 gl, float parentAlpha) {
			float absX = getAbsoluteX();
			float absY = animateOffset(getAbsoluteY());
			if (this.toggled) {
				this.textures[0].drawAt(absX, absY + this.textureOffsetY, parentAlpha);
				// The cache entry may be missing. When present, its first sprite is drawn 24 units
				// below the icon as the label.
				if (RenderView.PrimarySpriteCache.get(this.spriteIndex) != null) { 
					RenderView.PrimarySpriteCache.get(this.spriteIndex)[0].drawAt(absX, absY + this.textureOffsetY + 24, parentAlpha); 
				}
			} else {
				// Off state draws the same frame 0 and label at 30% of the inherited alpha, so 0.3
				// when parentAlpha is 1.
				this.textures[0].drawAt(absX, absY + this.textureOffsetY, parentAlpha * 0.3f);
				if (RenderView.PrimarySpriteCache.get(this.spriteIndex) != null) { 
					RenderView.PrimarySpriteCache.get(this.spriteIndex)[0].drawAt(absX, absY + this.textureOffsetY + 24, parentAlpha * 0.3f); 
				}
			}
		}
	}

	/**
	 * Close button that always draws its first frame at the full inherited alpha, whatever its
	 * toggle state.
	 */
	public final class BeautyBackButton extends ToggleButtonSprite {
		public BeautyBackButton(Context p_context, Sprite p_icon) {
			super(p_context, 4, p_icon, p_icon);
		}

		@Override
		public final void setFrames(Sprite bkNormal, Sprite bkToggled) {
			this.textures = new Sprite[2];
			this.textures[0] = bkNormal;
			this.textures[1] = bkToggled;
			this.texture = null;
		}

		@Override
		public final void drawSelf(GL10 gl, float parentAlpha) {
			float absX = getAbsoluteX();
			float absY = animateOffset(getAbsoluteY());
			this.textures[0].drawAt(absX, absY + this.textureOffsetY, parentAlpha);    			
		}
	}

	/**
	 * Recomputes the layout on every draw and does not call the superclass drawChildren.
	 */
	@Override
	public final void drawChildren(GL10 gl, float width, float height) {
		this.layoutButtons();
	}

	public final void layoutButtons() {
		// Places the strip 168 units above the bottom of the 4:3 preview area: 108 for its own
		// height plus a 60-unit gap.
		float d1 = this.layoutInfo.getPreviewTop() + this.layoutInfo.getPreviewHeightFor(RenderView.PreviewSizeMode.FOUR_THREE) - 108.0f - 60.0f;
		this.setLayout(0, d1, RenderView.previewWidth, 108, 0, 0);
		// A quarter of the width left after two 68-unit margins. With previewWidth 1080, d2 = 944
		// / 4 = 236, so slim face sits at x 304 and clean skin at 1080 - 68 - 236 = 776, mirrored
		// about the centre. The close button sits 34 units from the right edge.
		float d2 = (RenderView.previewWidth - 136.0f) / 2.0f / 2.0f;
		slimFaceButton.setLayout(68 + d2, 31, 50, 50, 25, 25);
		cleanSkinButton.setLayout(RenderView.previewWidth - 68.0f - d2, 31, 50, 50, 25, 25);
		this.backButton.setLayout(RenderView.previewWidth - 34.0f, 43, 50, 50, 25, 25);
	}

	/**
	 * Loads toggle states from AppPreferences. It clears the parent's toggled flag when both are
	 * off but never sets it, and it does not push the states into the filters.
	 */
	public final void refreshBeautyStates() {
		slimFaceButton.setToggled(AppPreferences.getInstance().isSlimEnabled(mContext));
		cleanSkinButton.setToggled(AppPreferences.getInstance().isSofteningEnabled(mContext));
		if (!slimFaceButton.isToggled() && !cleanSkinButton.isToggled()) {
			parentPanel.toggled = false;
		}
	}

	@Override
	public final void drawSelf(GL10 gl, float parentAlpha) {
		// The slide target follows parentAlpha on a cosine curve: alpha 1 gives 0, alpha 0 gives
		// -previewWidth, and alpha 0.5 gives about -0.71 × previewWidth. offsetX then closes a
		// third of the remaining gap each frame.
		float f = (float) (Math.cos(parentAlpha * Math.PI / 2) * RenderView.previewWidth);
		this.slideTarget = -f;
		this.offsetX += (this.slideTarget - this.offsetX) / 3;
		float absY = getAbsoluteY();
		// Background strip across the full preview width at the panel's height, with every color
		// argument at 1.
		this.renderView.fillRect(getAbsoluteX(), absY, RenderView.previewWidth, getHeight(), 1, 1, 1, 1);
		super.drawSelf(gl, parentAlpha);
	}

	@Override
	public final void setVisibilityAnimated(Visibility newValue, boolean immediate) {
		super.setVisibilityAnimated(newValue, immediate);
		if (newValue == Visibility.VISIBLE) {
			// Starts fully off-screen to the left so the easing in drawSelf slides the strip in.
			this.offsetX = -RenderView.previewWidth;
			this.slideTarget = this.offsetX;
		}
	}

	/**
	 * Only the three buttons register hits, so touches on the strip's empty background are not
	 * claimed.
	 */
	@Override
	public final boolean contains(float x, float y) {
		return this.slimFaceButton.contains(x, y)
		|| this.cleanSkinButton.contains(x, y)
		|| this.backButton.contains(x, y);
	}

	@Override
	public final boolean propagateEvent(SceneNode originNode, int eventId, int param1, int param2) {
		// The toggle flips first so the branches below read its new value.
		if (originNode instanceof BeautyToggle) {
			((BeautyToggle) originNode).toggle();
			// A toggle with item id 3 would set both beauty toggles and the parent flag to its own
			// new state. The two toggles built here carry ids 0 and 1, so they take the else
			// branch.
			if (originNode.itemId == 3) {
				if (!((BeautyToggle) originNode).isToggled()) {
					this.slimFaceButton.setToggled(false);
					this.cleanSkinButton.setToggled(false);
					this.parentPanel.toggled = false;
				} else {
					this.slimFaceButton.setToggled(true);
					this.cleanSkinButton.setToggled(true);
					this.parentPanel.toggled = true;
				}
			} else {
				// The parent switch stays lit while at least one effect is on.
				if (this.slimFaceButton.isToggled()
						|| this.cleanSkinButton.isToggled()) {
					this.parentPanel.toggled = true;
				} else {
					this.parentPanel.toggled = false;
				}
			}
			// Filters are updated before the states are persisted, and the states are saved even
			// if updating the filters failed.
			this.applyBeautyFilters();
			AppPreferences.getInstance().setBeautySettings(mContext, 
					slimFaceButton.isToggled(), 
					cleanSkinButton.isToggled());
			return true;
		} else if (originNode instanceof BeautyBackButton) {
			this.setVisibility(Visibility.INVISIBLE);
			this.parentPanel.setVisibility(Visibility.VISIBLE);
			return true;
		} else {
			return super.propagateEvent(originNode, eventId, param1, param2);
		}
	}

	private void applyBeautyFilters() {
		try {
			// Casts the render view's current filter to LayeredFilter. Its frameFilter drives skin
			// softening and its maskFilter the slim-face effect. A failed cast, a null filter or
			// any other exception is swallowed, which also skips the listener call.
			SofteningFilter softening = ((LayeredFilter)this.renderView.getFilter()).frameFilter;
			BeautyFilter beauty = ((LayeredFilter)this.renderView.getFilter()).maskFilter;
			softening.setEnabled(this.cleanSkinButton.isToggled());
			beauty.setBeautyEnabled(this.slimFaceButton.isToggled());
			if (this.listener != null) {
				this.listener.onBeautyChanged(this.slimFaceButton.isToggled(), this.cleanSkinButton.isToggled());
			}
		} catch (Exception e) { }
	}
}
