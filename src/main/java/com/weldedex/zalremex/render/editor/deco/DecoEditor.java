/*
 * Bottom text-decoration editor drawn in a GL scene, made of a row of four tab toggles, each
 * paired with a panel, that slides to a height chosen by its Mode. Callers request a mode through
 * setMode. The request is stored as pending and applied by drawSelf on the draw pass, which sets a
 * target offset and starts a timed interpolation. updateAnimation advances that interpolation and
 * eases the drawn offsetY towards it, so it has to be called every frame. setUp must run before
 * the other methods, since it builds the toggles and panels they index into.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.ToggleButton;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.collage.ToggleItem;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class DecoEditor extends SceneNode implements ToggleButton.CheckListener {

	public static enum Mode {
		EDIT_UP, EDIT_DOWN, KEYBOARD, HIDE, EXIT
	};

	private DecoListener listener;
	/**
	 * Index i of toggles and of panels form a pair, and panels 1, 2 and 3 must be the concrete
	 * types that the cast-based setters at the end expect.
	 */
	private ModeToggle[] toggles = new ModeToggle[4];
	private BasePanel[] panels = new BasePanel[4];
	/**
	 * Last tab other than tab 0 that was checked, restored when the keyboard closes.
	 */
	private int selectedIndex = 1;

	private Mode mode = Mode.HIDE;
	/**
	 * Written under the lock by setMode and consumed once in drawSelf, so mode only changes during
	 * drawing.
	 */
	private Mode pendingMode = Mode.HIDE;

	private long startTime = 0;
	private long duration = 0;

	private boolean animating = false;
	private boolean modePending = false;
	/**
	 * Linearly animated height, moving from startOffset to targetOffset over duration
	 * milliseconds.
	 */
	private float currentOffset;
	private float targetOffset = 300;
	private float startOffset = 0;

	int keyboardHeight = 0;
	private boolean initialized = false;

	public DecoEditor(Context context, DecoListener listener) {
		super(context);
		this.listener = listener;
	}

	public final void setUp() {
		if (!initialized) {
			initialized = true;
			for (int i = 0; i < 4; i++) {
				// Tabs are 120 wide and centred at 60, 180, 300 and 420.
				toggles[i] = new ModeToggle(mContext, i, i * 120 + 60);
				toggles[i].setTextures(RenderView.SPRITE.get(SR.collage_tabbtn1_nor), RenderView.SPRITE.get(SR.collage_tabbtn_select),
						RenderView.SPRITE.get(spriteIds[i][1]));
				toggles[i].setOverlay(RenderView.SPRITE.get(spriteIds[i][0]));
				toggles[i].listener = DecoEditor.this;
				addChildOrHide(toggles[i], true);

				panels[0] = new BasePanel(mContext, 0, listener);
				addChildOrHide(panels[0], false);

				panels[1] = new TextStylePanel(mContext, listener);
				addChildOrHide(panels[1], false);

				panels[2] = new TextColorPicker(mContext, listener);
				addChildOrHide(panels[2], false);

				panels[3] = new TextStylePanel2(mContext, listener);
				addChildOrHide(panels[3], false);
			}
		}
		setLayout(0, RenderView.previewHeight, RenderView.previewWidth, 350, 0, 0);
		for (int i = 0; i < 4; i++) {
			panels[i].setupLayout();
		}
		// Each setUp leaves tab 0 checked, while selectedIndex falls back to 1, the tab restored
		// after the keyboard closes.
		toggles[0].setCheckedSilently(true);
		selectedIndex = 1;
	}

	public final void setKeyboardHeight(int height) {
		// Non-positive reports are ignored, so the last known height is kept for the KEYBOARD
		// offset.
		if (height > 0) {
			keyboardHeight = height;
		}
	}

	public final void setKeyboardShown(boolean shown) {
		if (shown) {
			setMode(Mode.KEYBOARD);
			toggles[0].setCheckedSilently(true);
		} else {
			// Compares against the applied mode, so a KEYBOARD request still waiting for drawSelf
			// is not seen here.
			if (mode == Mode.KEYBOARD) {
				setMode(Mode.EDIT_UP);
				toggles[selectedIndex].setCheckedSilently(true);
			}
		}
	}

	public final synchronized Mode getMode() {
		return mode;
	}

	public final synchronized void setMode(Mode newMode) {
		// Requests equal to the applied mode are dropped, and a later request made before the next
		// draw overwrites an earlier pending one.
		if (newMode != mode) {
			pendingMode = newMode;
			modePending = true;
			if (newMode != Mode.KEYBOARD) {
				getParent().propagateEvent(null, 531,
						0, 0);
			}
		}
	}

	private void applyMode(Mode newMode) {
		// EDIT_DOWN becomes HIDE while the listener reports the keyboard as open.
		if (newMode == Mode.EDIT_DOWN && listener.isKeyboardOpen()) {
			newMode = Mode.HIDE;
		}
		// The listener receives the old mode, because mode is only assigned after this call.
		listener.onModeChanged(mode, newMode);
		mode = newMode;
		// Starting from currentOffset lets a new mode interrupt an animation in flight without a
		// jump.
		startOffset = currentOffset;
		switch (newMode) {
		case EDIT_UP:
			targetOffset = 350;
			listener.setToolbarVisible(false);
			break;

		case EDIT_DOWN:
			targetOffset = ConfirmDialog.panelHeight + 50;
			listener.setToolbarVisible(true);
			break;

		case KEYBOARD:
			targetOffset = keyboardHeight + 50 - this.getRenderView().getBottomMargin();
			listener.setToolbarVisible(false);
			break;

		case HIDE:
			targetOffset = 0;
			listener.setToolbarVisible(true);
			break;

		case EXIT:
			targetOffset = 0;
			break;

		default:
			break;
		}
		// Scaled at 300 ms per 350 units of descent, so 350 to 0 takes 300 ms. A rise gives a
		// negative value, e.g. 0 to 350 gives -300, which is clamped to 1 ms, so the linear stage
		// finishes at once and only the easing in updateAnimation remains.
		duration = (long) ((startOffset - targetOffset) * 300 / 350);
		if (duration <= 0) {
			duration = 1;
		}
		startTime = System.currentTimeMillis();
		animating = true;
	}

	/**
	 * Besides the linear stage, offsetY closes a third of its remaining gap on each call: heading
	 * from 0 towards 300 it reads 100, then about 166.7, then 211.1.
	 */
	public final void updateAnimation() {
		if (animating) {
			float t = (float) (System.currentTimeMillis() - startTime)
					/ duration;
			// Clamping t to 1 makes the offset settle exactly on targetOffset.
			if (t > 1) {
				t = 1;
				animating = false;
			}
			currentOffset = (targetOffset - startOffset) * t + startOffset;
		}
		// ease the drawn offset towards the animated one
		offsetY += (currentOffset - offsetY) / 3;
	}

	@Override
	public final void drawSelf(GL10 gl, float parentAlpha) {
		// The unlocked read skips the lock on most frames, and the flag is checked again inside
		// the lock before the mode is applied.
		if (modePending) {
			synchronized (this) {
				if (modePending) {
					applyMode(pendingMode);
				}
				modePending = false;
			}
		}

		// Fills grey 34/255 from this node's top down to the preview bottom, so the area below the
		// tabs stays covered as the editor slides.
		float y = this.getAbsoluteY();
		renderView.fillRect(0, y, this.getWidth(),
				RenderView.previewHeight - y, (float) 34 / 255,
				(float) 34 / 255, (float) 34 / 255, parentAlpha);
	}

	public final void drawPanels(GL10 gl) {
		for (int i = 0; i < 4; i++) {
			// Releases each panel's GL resources and starts hiding it.
			panels[i].releaseResources(gl);
			panels[i].setVisibilityAnimated(Visibility.INVISIBLE, true);
		}
	}

	@Override
	public final void onCheckChanged(SceneNode toggle, boolean checked,
			boolean userAction) {
		// Uncheck notifications are ignored.
		if (!checked) {
			return;
		}
		for (int i = 0; i < 4; i++) {
			if (toggles[i] == toggle) {
				panels[i].setVisibilityAnimated(Visibility.VISIBLE, true);
				// Tab 0 shows its panel but leaves selectedIndex and mode alone, while every other
				// tab becomes the tab to restore and raises the editor to EDIT_UP.
				if (i == 0) {
					if (userAction) {
						parent.propagateEvent(
								null,
								530,
								0, 0);
					}
					continue;
				} else {
					selectedIndex = i;
					if (userAction) {
						parent.propagateEvent(null,
								531, 0, 0);
					}
					setMode(Mode.EDIT_UP);

					// Tab 3 holds the italic toggle, so its enabled state is refreshed from the
					// listener whenever that tab opens.
					if (i == 3) {
						setItalicEnabled(listener.canUseItalic());
					}
				}
			} else {
				toggles[i].setCheckedSilently(false);
				panels[i].setVisibilityAnimated(Visibility.INVISIBLE, true);
			}
		}
	}

	@Override
	public final void onPause() {
		for (int i = 0, n = this.getChildCount(); i < n; i++) {
			getChild(i).onPause();
		}
	}

	/**
	 * In row i, column 0 becomes tab i's overlay and column 1 the third sprite passed to
	 * setTextures.
	 */
	private static final int[][] spriteIds = { { SR.text_tabicon1_nor, SR.text_tabicon1_select }, { SR.text_tabicon2_nor, SR.text_tabicon2_select },
			{ SR.text_tabicon3_nor, SR.text_tabicon3_select }, { SR.text_tabicon4_nor, SR.text_tabicon4_select }, };
	
	private final class ModeToggle extends ToggleItem {

		public ModeToggle(Context context, int id, float x) {
			super(context, id, x, 25, 120, 50, 60, 25);
		}

		@Override
		public final void drawSelf(GL10 gl, float a) {
			float x = getAbsoluteX();
			float y = getAbsoluteY();
			if (isChecked()) {
				getTexture().drawAt(x, y, 1f);
			} else {
				getOverlay().drawAt(x, y, 1f);
			}
		}

		@Override
		public final void onReleased() {
			// Releases act only in EDIT_DOWN, where tab 0 sends event 530 to the parent and the
			// other tabs raise the editor to EDIT_UP.
			if (DecoEditor.this.mode == Mode.EDIT_DOWN) {
				if (itemId == 0) {
					getParent().propagateEvent(null,
							530, 0, 0);
				} else {
					DecoEditor.this.setMode(Mode.EDIT_UP);
				}
			}
		}
	};

	/**
	 * Requires setUp to have run, with panel 1 a TextStylePanel.
	 */
	public final void setListItems(ArrayList<FontEntry> list) {
		((TextStylePanel) panels[1]).setStyles(list);
	}

	public final boolean isFirstChecked() {
		return toggles[0].isChecked();
	}

	@Override
	public final float getHeight() {
		return 50;
	}

	/**
	 * Copies the element's state into panels 2 and 3, which requires setUp to have run.
	 */
	public final void bindStyle(TextElement element) {
		((TextColorPicker)panels[2]).syncFrom(element);
		((TextStylePanel2)panels[3]).bindStyle(element);
	}

	public final void setItalicEnabled(boolean yes) {
		((TextStylePanel2) panels[3]).setItalicEnabled(yes);
	}
}
