/*
 * Lets the user pick fill and stroke colors for text from a 6-column grid of 35 fixed palette
 * entries plus one slot for a custom color. Two stacked tabs choose whether fill or stroke is
 * being edited, and fillIndex or strokeIndex records the chosen slot for each, with
 * colorPalette.length meaning the custom slot. Grid taps and drags, the custom color dialog and
 * setupLayout update those indices and report the colors to the DecoListener; syncFrom updates
 * them without reporting. setupLayout must run before drawing or touch handling, since it creates
 * the child nodes.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.ToggleButton;

import javax.microedition.khronos.opengles.GL10;

public final class TextColorPicker extends BasePanel implements TouchButton.ClickListener, ToggleButton.CheckListener {

    /**
     * Each entry is one swatch; an entry with several colors is drawn as that many equal vertical
     * stripes, and the single-zero entry is the no-color swatch. Order sets grid position: entry i
     * sits at column i % 6, row i / 6.
     */
    private static final int[][] colorPalette = new int[][] {
            {0},
            {-1369831, -1347047, -1130964, -13393631, -13856530, -15718450, -8508178},
            {-16597687, -16735426, -16740810, -16747732, -16754398},
            {-2621384, -4128718, -6553560, -9043938, -11010026},
            {-16738854, -16742201, -16748123, -16753787, -16761769},
            {-409593, -2447353, -5076992, -7969280, -9744128},
            {-1},
            {-16777216},
            {-42939},
            {-3758},
            {-9613825},
            {-369014},
            {-461598},
            {-990781},
            {-1321299},
            {-1918580},
            {-425114},
            {-52480},
            {-3936051},
            {-5838681},
            {-9513313},
            {-11027830},
            {-12924304},
            {-15877034},
            {-6362130},
            {-9511968},
            {-12007216},
            {-12739143},
            {-13401684},
            {-13739355},
            {-1908232},
            {-2960908},
            {-2903573},
            {-3647286},
            {-4505415}};

    /**
     * Index 0 is the fill tab and index 1 the stroke tab; every method reads
     * swatches[0].isChecked() to decide which color is being edited, and treats false as stroke.
     */
    private ColorButton[] swatches;
    private PressBounceSprite toggle;
    private PaletteCanvas canvas;

	 public TextColorPicker(Context context, DecoListener listener) {
	        super(context, 2, listener);
	    }

    /**
     * One-element holders for the custom fill and stroke colors; these arrays themselves, not
     * copies, are handed to the listener.
     */
    private int[] fillColor = new int[1];
    private int[] strokeColor = new int[1];

    public final void setupLayout() {
        super.setupLayout();

        // Children are built only on the first call; later calls just redo the layout and reset
        // the selection below.
        if (initialized)
            ;
        else{
            initialized = true;
            canvas = new PaletteCanvas(mContext);
            addChildOrHide(canvas, true);

            swatches = new ColorButton[2];
            swatches[0] = new ColorButton(mContext, 532, 75.0f);
            swatches[0].setTexture(RenderView.SPRITE.get(SR.text_col_fill_sel));
            swatches[0].setOverlay(RenderView.SPRITE.get(SR.text_col_fill_nor));
            swatches[0].listener = this;
            addChildOrHide(swatches[0], true);

            swatches[1] = new ColorButton(mContext, 533, 225.0f);
            swatches[1].setTexture(RenderView.SPRITE.get(SR.text_col_stroke_sel));
            swatches[1].setOverlay(RenderView.SPRITE.get(SR.text_col_stroke_nor));
            swatches[1].listener = this;
            addChildOrHide(swatches[1], true);

            // Built after super.setupLayout so getWidth() and getHeight() already hold the panel
            // size; the button is one grid cell (66.667 by 50) tucked into the panel's
            // bottom-right corner.
            toggle = new PressBounceSprite(mContext, 534, getWidth() - 33.3335f, getHeight() - 25.0f, 66.667f, 50.0f, 33.3335f, 25.0f);
            toggle.setTexture(RenderView.SPRITE.get(SR.text_thumb_color_picker));
            toggle.clickListener = this;
            addChildOrHide(toggle, true);
        }

        // Every call restarts on the fill tab with palette entry 6 as fill and entry 0, the
        // no-color swatch, as stroke, reporting both with flags false and false. The saved custom
        // colors are then loaded into the custom slot without selecting it.
        swatches[0].setCheckedSilently(true);
        fillIndex = 6;
        strokeIndex = 0;
        colorSource.onFillSelected(colorPalette[fillIndex], false, false);
        colorSource.onStrokeSelected(colorPalette[strokeIndex], false, false);

        loadSavedColors(this.mContext, this.fillColor, this.strokeColor);
    }

	/**
	 * Only the custom color button (id 534) is handled, and the dialog opens on the active tab's
	 * custom color. A picked color becomes that tab's custom color, its index moves to the custom
	 * slot (colorPalette.length, the cell drawPalette draws after the last palette entry), the
	 * listener is told with flags true and false, and both custom colors are saved.
	 */
	public final boolean onClick(SceneNode button) {
		if (button.itemId != 534)
			return false;

		int currentColor = swatches[0].isChecked() ? fillColor[0] : strokeColor[0];
		ColorPickerDialog picker = new ColorPickerDialog(mContext, currentColor);

		picker.colorListener = new ColorPickerDialog.ColorPickListener() {
			public final void onColorPicked(int color) {
				if (swatches[0].isChecked()) {
					TextColorPicker.this.fillColor[0] = color;
					TextColorPicker.this.fillIndex = TextColorPicker.colorPalette.length;
					TextColorPicker.this.colorSource.onFillSelected(TextColorPicker.this.fillColor, true, false);
				} else {
					TextColorPicker.this.strokeColor[0] = color;
					TextColorPicker.this.strokeIndex = TextColorPicker.colorPalette.length;
					TextColorPicker.this.colorSource.onStrokeSelected(TextColorPicker.this.strokeColor, true, false);
				}
				TextColorPicker.saveColors(TextColorPicker.this.mContext, TextColorPicker.this.fillColor[0], TextColorPicker.this.strokeColor[0]);
			}
		};
		picker.show();
		return true;
	}

	/**
	 * Keeps the two tabs exclusive: when one becomes checked the other is silently unchecked,
	 * while an uncheck does nothing here.
	 */
	public final void onCheckChanged(SceneNode node, boolean checked, boolean immediate) {

		if (checked) {
			for (int idx = 0; idx < 2; ++idx) {
				if (swatches[idx] == node)
					continue;

				swatches[idx].setCheckedSilently(false);
				break;
			}
		}
	}

    /**
     * Draws 36 cells row-major, 6 per row, each at (80 + 66.667 * col, 50 * row) from the panel
     * origin; e.g. index 14 is col 2, row 2 at (213.3, 100). Index 35 shows the active tab's
     * custom color, and the cell equal to the active tab's index gets the selection sprite
     * centered on it.
     */
    private void drawPalette() {
        float originX = getAbsoluteX();
        float originY = getAbsoluteY();

        int total = colorPalette.length + 1;
        float row;
        float col;
        int[] swatchColors;
        int selectedIdx;

        for (int idx = 0; idx < total; ++idx) {
            col = idx % 6;
            row = idx / 6;
            float swatchX = originX + 80.0f + 66.667f * col;
            float swatchY = originY + 50.0f * row;

            // The slot after the palette shows the custom color
            swatchColors = idx < colorPalette.length ? colorPalette[idx]
                    : swatches[0].isChecked() ? fillColor : strokeColor;
            drawSwatch(swatchX, swatchY, swatchColors);

            selectedIdx = swatches[0].isChecked() ? fillIndex : strokeIndex;
            if (idx == selectedIdx) {
                RenderView.SPRITE.get(SR.text_col_sel).drawAt(swatchX + 33.3335f, swatchY + 25.0f, 1.0f);
            }
        }
    }

    private void drawSwatch(float x, float y, int[] colors) {
        int segments = colors.length;

        // A single 0 marks the "no color" swatch: white with a red diagonal
        if (segments == 1 && colors[0] == 0) {
            float swatchW = 66.667f;
            renderView.fillRect(x, y, swatchW, 50.0f, 1.0f, 1.0f, 1.0f, 1.0f);
            renderView.drawLine(x + swatchW, y, x, y + 50.0f, 1.0f, 0.0f, 0.0f, 1.0f);
        } else {
            // Stripes split the 66.667 width equally, e.g. a 5-color entry gives five stripes
            // 13.33 wide; the masks pull out the red, green and blue bytes, and alpha is always
            // drawn as 1.
            float segmentW = 66.667f / segments;

            for (int segment = 0; segment < segments; ++segment) {
                int color = colors[segment];
                int red = (color & 16711680) >> 16;
                int green = (color & '\uff00') >> 8;
                int blue = color & 255;

                renderView.fillRect(x + segment * segmentW, y, segmentW, 50.0f,
                        red / 255.0f, green / 255.0f, blue / 255.0f, 1.0f);
            }
        }
    }

    /**
     * Maps a point relative to the grid to a palette index; e.g. (150, 120) gives col 2, row 2,
     * index 14. Anything outside 0 to colorPalette.length - 1, the custom slot included, returns
     * -1, so the custom slot can't be chosen by touch.
     */
    private static int hitSwatchIndex(float x, float y) {
        int col = (int) (x / 66.667f);
        int row = (int) (y / 50.0f);
        int index = row * 6 + col;
        return index >= 0 && index < colorPalette.length ? index : -1;
    }

    /**
     * These starting values are overwritten by setupLayout, which sets fillIndex to 6 and
     * strokeIndex to 0.
     */
    private int fillIndex = 0;
    private int strokeIndex = 6;

    /**
     * Finds the palette slot for the element's colors, fill first, then stroke. An entry matches
     * when its first color and its length equal the element's, and the first such entry wins. With
     * no match the index goes to the custom slot and the custom color takes the element's first
     * color.
     */
    public final void syncFrom(TextElement entity) {
        boolean found = false;

        int[] currentFill = entity.getFillColors();

        int count;
        for (count = 0; count < colorPalette.length; ++count) {
            if (currentFill[0] == colorPalette[count][0] && currentFill.length == colorPalette[count].length) {
                fillIndex = count;
                found = true;
                break;
            }
        }

        if (!found) {
            fillIndex = colorPalette.length;
            fillColor[0] = entity.getFillColors()[0];
        }

        found = false;

        int[] currentStroke = entity.getStrokeColors();

        for (count = 0; count < colorPalette.length; ++count) {
            if (currentStroke[0] == colorPalette[count][0] && currentStroke.length == colorPalette[count].length) {
                strokeIndex = count;
                found = true;
                break;
            }
        }

        if (!found) {
            strokeIndex = colorPalette.length;
            strokeColor[0] = entity.getStrokeColors()[0];
        }
    }

    /**
     * Defaults are white fill and black stroke when nothing has been saved.
     */
    private static void loadSavedColors(Context context, int[] fillColor, int[] strokeColor) {
        SharedPreferences prefs = context.getSharedPreferences("TextColorPicker", Context.MODE_PRIVATE);
        fillColor[0] = prefs.getInt("fill_color", Color.WHITE);
        // The OR sets every bit of the high byte, which is alpha in an ARGB int, so a loaded color
        // is always fully opaque.
        fillColor[0] |= -16777216;
        strokeColor[0] = prefs.getInt("stroke_color", Color.BLACK);
        strokeColor[0] |= -16777216;
    }

	/**
	 * Both values are written together on a new thread per call with apply(), so the caller never
	 * waits on preferences.
	 */
	public static void saveColors(final Context context, final int fillColor, final int strokeColor) {
		(new Thread(new Runnable() {
			public final void run() {
				SharedPreferences.Editor editor = context.getSharedPreferences("TextColorPicker", Context.MODE_PRIVATE).edit();
				editor.putInt("fill_color", fillColor);
				editor.putInt("stroke_color", strokeColor);
				editor.apply();
			}
		})).start();
	}

    private final class ColorButton extends ToggleButton {
        public ColorButton(Context context, int id, float y) {
            // Built at y 75 or 225 with height 150, the two tabs stack down the 300-high panel in
            // the strip left of the grid.
            super(context, id, 40.0f, y, 80.0f, 150.0f, 40.0f, 75.0f);
        }

        public final void drawSelf(GL10 gl, float parentAlpha) {
            float centerX = this.getAbsoluteX();
            float centerY = this.getAbsoluteY();
            // Each frame closes half the gap to targetProgress, e.g. 0, 0.5, 0.75, 0.875 toward 1,
            // for a quick fade of the pressed background.
            this.displayProgress += (this.targetProgress - this.displayProgress) / 2.0F;
            float alpha;
            if (this.targetProgress > 0.0F) {

                alpha = parentAlpha * this.displayProgress;
                this.renderView.fillRect(centerX - this.getWidth() / 2.0F, centerY - this.getHeight() / 2.0F, this.getWidth(), this.getHeight(), 0.078431375F, 0.078431375F, 0.078431375F, alpha);
            }

            if (isChecked()) {

                // A checked tab gets the same dark background at full panel alpha, drawn over any
                // fading one.
                this.renderView.fillRect(centerX - this.getWidth() / 2.0F, centerY - this.getHeight() / 2.0F, this.getWidth(), this.getHeight(), 0.078431375F, 0.078431375F, 0.078431375F, parentAlpha);

            }

            this.drawContents(gl, centerX, centerY, parentAlpha);
        }

        public final void drawContents(GL10 gl, float centerX, float centerY, float alpha) {
            if (getTexture() != null) {
                // The texture shows when checked and the overlay otherwise, both at 0.9 scale;
                // only the texture is null-checked, so the overlay must be set whenever the
                // texture is, as setupLayout does.
                if (this.isChecked()) {
                    this.getTexture().drawScaledDefault(centerX, centerY, 0.9F);
                } else {
                    this.getOverlay().drawScaledDefault(centerX, centerY, 0.9F);
                }

            }
        }

        public final void setCheckedSilently(boolean value) {

            super.setCheckedSilently(value);
            // Disabling touch on the checked tab leaves only the other tab tappable, so a tab
            // can't be unchecked by tapping it again.
            this.touchEnabled = !value;
        }

        public final void setChecked(boolean value) {
            super.setChecked(value);
            this.touchEnabled = !value;
        }
    }

    private final class PaletteCanvas extends SceneNode {

        public PaletteCanvas(Context context) {
            // 400 by 300 holds the 6 by 6 grid of 66.667 by 50 cells.
            super(context, 0, 80.0F, 0.0F, 400.0F, 300.0F);
        }

        public final void drawSelf(GL10 gl, float parentAlpha) {
            TextColorPicker.this.drawPalette();
        }

        /**
         * Down, move and up all select, so dragging across the grid picks each swatch passed over;
         * the listener hears only when the slot actually changes, with flags false and true. Only
         * those three actions at positive offsets are consumed; anything else returns false for
         * other nodes.
         */
        public final boolean dispatchTouchEvent(MotionEvent event) {
            float dispX = event.getX() - this.getAbsoluteX();
            float dispY = event.getY() - this.getAbsoluteY();

            if (dispX > 0.0f && dispY > 0.0f) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        int onColor = hitSwatchIndex(dispX, dispY);
                        if (onColor >= 0) {
                            int selected = swatches[0].isChecked() ? fillIndex : strokeIndex;
                            if (selected != onColor) {
                                if (swatches[0].isChecked()) {
                                    fillIndex = onColor;
                                    colorSource.onFillSelected(colorPalette[onColor], false, true);
                                } else {
                                    strokeIndex = onColor;
                                    colorSource.onStrokeSelected(colorPalette[onColor], false, true);
                                }
                            }
                        }
                        return true;
                }
            }
            return false;
        }
    }
}
