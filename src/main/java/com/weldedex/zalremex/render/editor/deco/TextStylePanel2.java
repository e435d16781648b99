/*
 * Text style panel with a one-of-three choice of plain, shadow or glow, independent bold and
 * italic toggles, a one-of-three alignment choice and an alpha slider. Changes arrive in
 * onCheckChanged or onValueChanged, and those flagged as user changes are forwarded to colorSource
 * as DecoListener calls. bindStyle works the other way, setting the controls from a TextElement
 * through silent checks. setupLayout builds the controls once and on every call resets them.
 * bindStyle and setItalicEnabled index the arrays that setupLayout creates, so it must run first.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.graphics.Paint;

import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.ToggleButton;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.beauty.TransparencySlider;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public final class TextStylePanel2 extends BasePanel implements ToggleButton.CheckListener,
		HorizontalSlider.HorizontalValueListener {
	private TransparencySlider fontSelector;
	private StyleToggle[] alignToggles;
	private StyleToggle[] sizeToggles;
	private StyleToggle[] boldItalicToggles;

	public TextStylePanel2(Context context, DecoListener listener) {
		super(context, 3, listener);
	}

	public static enum TextStyle {
		None, Shadow, Glow
	}

	/**
	 * While syncEnabled is true, a checked button stops taking touches, so the chosen option in a
	 * one-of-three group cannot be tapped off. Bold and italic clear syncEnabled so they can
	 * toggle both ways.
	 */
	private final class StyleToggle extends ToggleButton {
		boolean syncEnabled;

		public StyleToggle(Context context, int id, float x, float y,
				Sprite normalTexture, Sprite onTexture,
				Sprite overlayTexture, Sprite disabledTexture) {
			super(context, id, x, y, 66, 53, 33, 26.5f);
			setTextures(normalTexture, onTexture, disabledTexture);
			setOverlay(overlayTexture);
			syncEnabled = true;
		}

		@Override
		public final void drawContents(GL10 gl, float ox, float oy,
				float parentAlpha) {
			// Draws nothing when no texture is set, otherwise the texture when checked and the
			// overlay when not.
			Sprite t = getTexture();
			if (t != null) {
				if (isChecked()) {
					t.drawAt(ox, oy, 1f);
				} else {
					getOverlay().drawAt(ox, oy, 1f);
				}
			}
		}

		@Override
		public final void setCheckedSilently(boolean checked) {
			super.setCheckedSilently(checked);
			if (syncEnabled) {
				touchEnabled = !checked;
			}
		}

		@Override
		public final void setChecked(boolean checked) {
			super.setChecked(checked);
			if (syncEnabled) {
				touchEnabled = !checked;
			}
		}
	};

	@Override
	public final void setupLayout() {
		super.setupLayout();
		// Controls are built only on the first call, and later calls only reset their values.
		if (!initialized) {
			initialized = true;

			sizeToggles = new StyleToggle[3];
			// Buttons are 66 wide, so x 60, 126 and 192 sit edge to edge. The style row is at y
			// 100 and the alignment row at y 250.
			sizeToggles[0] = new StyleToggle(mContext, ID_SIZE_1, 60, 100,
					RenderView.SPRITE.get(SR.text_btn_set_l_nor), RenderView.SPRITE.get(SR.text_btn_set_l_tap), RenderView.SPRITE.get(SR.text_ico_nor_off),
					RenderView.SPRITE.get(SR.text_ico_nor_on));
			sizeToggles[0].listener = this;
			addChildOrHide(sizeToggles[0], true);

			sizeToggles[1] = new StyleToggle(mContext, ID_SIZE_2, 60 + 66, 100,
					RenderView.SPRITE.get(SR.text_btn_set_m_nor), RenderView.SPRITE.get(SR.text_btn_set_m_tap), RenderView.SPRITE.get(SR.text_ico_shadow_off),
					RenderView.SPRITE.get(SR.text_ico_shadow_on));
			sizeToggles[1].listener = this;
			addChildOrHide(sizeToggles[1], true);

			sizeToggles[2] = new StyleToggle(mContext, ID_SIZE_3, 60 + 66 * 2,
					100, RenderView.SPRITE.get(SR.text_btn_set_r_nor), RenderView.SPRITE.get(SR.text_btn_set_r_tap), RenderView.SPRITE.get(SR.text_ico_glow_off),
					RenderView.SPRITE.get(SR.text_ico_glow_on));
			sizeToggles[2].listener = this;
			addChildOrHide(sizeToggles[2], true);

			boldItalicToggles = new StyleToggle[2];
			// Bold at x 300 and italic at x 380 share the style row.
			boldItalicToggles[0] = new StyleToggle(mContext, ID_BOLD, 300, 100,
					RenderView.SPRITE.get(SR.text_btn_set_nor), RenderView.SPRITE.get(SR.text_btn_set_tap), RenderView.SPRITE.get(SR.text_ico_bold_off),
					RenderView.SPRITE.get(SR.text_ico_bold_on));
			boldItalicToggles[0].syncEnabled = false;
			boldItalicToggles[0].listener = this;
			addChildOrHide(boldItalicToggles[0], true);

			boldItalicToggles[1] = new StyleToggle(mContext, ID_ITALIC, 300 + 80, 100,
					RenderView.SPRITE.get(SR.text_btn_set_nor), RenderView.SPRITE.get(SR.text_btn_set_tap), RenderView.SPRITE.get(SR.text_ico_italic_off),
					RenderView.SPRITE.get(SR.text_ico_italic_on));
			boldItalicToggles[1].listener = this;
			boldItalicToggles[1].syncEnabled = false;
			addChildOrHide(boldItalicToggles[1], true);

			alignToggles = new StyleToggle[3];
			alignToggles[0] = new StyleToggle(mContext, ID_ALIGN_LEFT, 60, 100 + 150,
					RenderView.SPRITE.get(SR.text_btn_set_l_nor), RenderView.SPRITE.get(SR.text_btn_set_l_tap), RenderView.SPRITE.get(SR.text_icon_align_left_nor),
					RenderView.SPRITE.get(SR.text_icon_align_left_tap));
			alignToggles[0].listener = this;
			addChildOrHide(alignToggles[0], true);

			alignToggles[1] = new StyleToggle(mContext, ID_ALIGN_CENTER, 60 + 66, 100 + 150,
					RenderView.SPRITE.get(SR.text_btn_set_m_nor), RenderView.SPRITE.get(SR.text_btn_set_m_tap), RenderView.SPRITE.get(SR.text_icon_align_mid_nor),
					RenderView.SPRITE.get(SR.text_icon_align_mid_tap));
			alignToggles[1].listener = this;
			addChildOrHide(alignToggles[1], true);

			alignToggles[2] = new StyleToggle(mContext, ID_ALIGN_RIGHT, 60 + 66 * 2,
					100 + 150, RenderView.SPRITE.get(SR.text_btn_set_r_nor), RenderView.SPRITE.get(SR.text_btn_set_r_tap), RenderView.SPRITE.get(SR.text_icon_align_right_nor),
					RenderView.SPRITE.get(SR.text_icon_align_right_tap));
			alignToggles[2].listener = this;
			addChildOrHide(alignToggles[2], true);

			// Three quarters of the panel width, so with a width of 480 the slider sits at 360 on
			// the alignment row, 240 wide with an anchor of 120.
			final float offsetX = this.getWidth() / 2f / 2f * 3;
			fontSelector = new TransparencySlider(mContext, RenderView.SPRITE.get(SR.alpha_slider_bar_nor),
					RenderView.SPRITE.get(SR.alpha_slider_bar_nor), RenderView.SPRITE.get(SR.zoom_slider_thumb));
			fontSelector.valueListener = this;
			fontSelector.setLayout(offsetX, 100 + 150, this.getWidth() / 2f,
					80, this.getWidth() / 2f / 2f, 40);
			// A range of 0 to 100 maps to alpha 0 to 1 in onValueChanged.
			fontSelector.setRange(0, 100);
			fontSelector.enabled = false;
			addChildOrHide(fontSelector, true);
		}
		// Each layout pass returns the controls to full alpha, no effect and left alignment.
		fontSelector.setValue(100, true);
		sizeToggles[0].setCheckedSilently(true);
		alignToggles[0].setCheckedSilently(true);
	}

	/**
	 * The three size ids and the three alignment ids must stay consecutive and in array order,
	 * because onCheckChanged subtracts the first id to get the index, e.g. 536 - 535 gives 1.
	 */
	private static final int ID_SIZE_1 = 535;
	private static final int ID_SIZE_2 = 536;
	private static final int ID_SIZE_3 = 537;
	private static final int ID_BOLD = 538;
	private static final int ID_ITALIC = 539;

	private static final int ID_ALIGN_LEFT = 542;
	private static final int ID_ALIGN_CENTER = 543;
	private static final int ID_ALIGN_RIGHT = 544;

	@Override
	public final void onCheckChanged(SceneNode button, boolean checked,
			boolean user) {
		switch (button.itemId) {
		case ID_SIZE_1:
		case ID_SIZE_2:
		case ID_SIZE_3: {
			// A check makes the group exclusive by silently unchecking the other two buttons.
			// Unchecks are ignored, and only user changes reach colorSource.
			if (checked) {
				int selected = button.itemId - ID_SIZE_1;
				for (int i = 0; i < 3; i++) {
					if (i != selected) {
						sizeToggles[i].setCheckedSilently(false);
					}
				}
				if (user) {
					TextStyle type;
					// Shadow and glow come from the second and third buttons, and anything else
					// counts as None.
					switch (button.itemId) {
					case ID_SIZE_2:
						type = TextStyle.Shadow;
						break;

					case ID_SIZE_3:
						type = TextStyle.Glow;
						break;

					default:
						type = TextStyle.None;
						break;
					}
					colorSource.setTextStyle(type);
				}
			}
			break;
		}

		case ID_BOLD:
			// Bold and italic pass the new checked state straight through.
			if (user) {
				colorSource.setBold(checked);
			}
			break;

		case ID_ITALIC:
			if (user) {
				colorSource.setItalic(checked);
			}
			break;

		case ID_ALIGN_LEFT:
		case ID_ALIGN_CENTER:
		case ID_ALIGN_RIGHT: {
			if (checked) {
				// For example, 543 - 542 gives 1, the centre button.
				int selected = button.itemId - ID_ALIGN_LEFT;
				for (int i = 0; i < 3; i++) {
					if (i != selected) {
						alignToggles[i].setCheckedSilently(false);
					}
				}
				if (user) {
					Paint.Align align;
					switch (button.itemId) {
					case ID_ALIGN_CENTER:
						align = Paint.Align.CENTER;
						break;

					case ID_ALIGN_RIGHT:
						align = Paint.Align.RIGHT;
						break;

					default:
						align = Paint.Align.LEFT;
						break;
					}
					colorSource.setTextAlign(align);
				}
			}
			break;
		}
		}
	}

	@Override
	public final void drawSelf(GL10 gl, float parentAlpha) {
		final float ox = getAbsoluteX();
		final float oy = getAbsoluteY();

		// Each label sits 50 above its row: the style row at 100, and the alignment and alpha row
		// at 250, with the alpha label shifted 240 to the right.
		drawLabel(ox + 30, 50 + 0 + oy, R.string.deco_text_style, parentAlpha);
		drawLabel(ox + 30, 50 + 150 + oy, R.string.deco_text_align, parentAlpha);
		drawLabel(ox + 30 + 240, 50 + 150 + oy, R.string.slider_alpha,
				parentAlpha);

		super.drawSelf(gl, parentAlpha);
	}

	private static void drawLabel(float ox, float oy, int id, float alpha) {
		// Only the first sprite of the cached array is used, tinted mid-grey, and nothing is drawn
		// when the entry or its first sprite is missing.
		Sprite labels[] = RenderView.PrimarySpriteCache.get(id);
		if (labels != null && labels[0] != null) {
			labels[0].setColor(127f / 255f, 127f / 255f, 127f / 255f,
					alpha);
			labels[0].drawAt(ox, oy, alpha);
		}
	}

	@Override
	public final boolean onValueChanged(HorizontalSlider slider,
			float percentage) {
		// A slider value from 0 to 100 becomes an alpha from 0 to 1, e.g. 75 sends 0.75.
		colorSource.setAlpha(percentage / 100);
		return true;
	}

	public final void bindStyle(TextElement element) {
		// Any mode other than Shadow or Glow, and any alignment other than CENTER or RIGHT,
		// selects the first button of its group.
		switch (element.getAnimationMode()) {
		case Shadow:
			sizeToggles[1].setCheckedSilently(true);
			break;

		case Glow:
			sizeToggles[2].setCheckedSilently(true);
			break;

		default:
			sizeToggles[0].setCheckedSilently(true);
			break;
		}

		switch (element.getAlignment()) {
		case CENTER:
			alignToggles[1].setCheckedSilently(true);
			break;

		case RIGHT:
			alignToggles[2].setCheckedSilently(true);
			break;

		default:
			alignToggles[0].setCheckedSilently(true);
			break;
		}

		boldItalicToggles[0].setCheckedSilently(element.isBold());
		boldItalicToggles[1].setCheckedSilently(element.isItalic());

		// Element alpha from 0 to 1 is scaled back to the slider's 0 to 100 range.
		fontSelector.setValue(element.getAlpha() * 100, true);
	}

	public final void setItalicEnabled(boolean yes) {
		// Disabling greys the button and blocks touches, and a checked italic is unchecked
		// silently. Since syncEnabled is false for this button, the uncheck does not overwrite the
		// touchEnabled set here.
		boldItalicToggles[1].setState(yes ? TouchButton.ButtonState.NORMAL : TouchButton.ButtonState.DISABLED);
		boldItalicToggles[1].touchEnabled = yes;
		if (!yes && boldItalicToggles[1].isChecked()) {
			boldItalicToggles[1].setCheckedSilently(yes);
		}
	}
}
