/*
 * Defines the base type for image edits. Each filter carries an EffectType, an optional set id and
 * the Context it was built with, and each subclass supplies apply, which takes a bitmap and
 * returns the result. onAdjust and release are empty hooks; ContrastFilter overrides release and
 * calls super.release before freeing its buffers.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;

import com.weldedex.xui.R;

public abstract class ImageFilter {

	/**
	 * Each constant pairs a menu-group string resource (titleRes) with the item's own string
	 * resource (descRes); 0 marks no resource.
	 */
	public enum EffectType {
		//@formatter:off
		DEFAULT(0, 0),
		COLLAGE(R.string.func_menu_edit, R.string.edit_menu_collage),
		INSTAFIT(R.string.func_menu_edit, R.string.edit_menu_instafit),
		MIRROR(R.string.func_menu_edit, R.string.edit_menu_mirror),
		ROTATE(R.string.func_menu_edit, R.string.edit_menu_rotate),
		CROP(R.string.func_menu_edit, R.string.edit_menu_crop),
		STRAIGHT(R.string.func_menu_edit, R.string.edit_menu_straignten),
		PRESET(R.string.func_menu_adjs, R.string.edit_menu_scenemode),
		AUTOLEVER(R.string.func_menu_adjs, R.string.edit_menu_level),
		EXPOSURE(R.string.func_menu_adjs, R.string.edit_menu_exposure),
		CONTRAST(R.string.func_menu_adjs, R.string.edit_menu_contrast),
		SATURATE(R.string.func_menu_adjs, R.string.edit_menu_saturation),
		SHARPEN(R.string.func_menu_adjs, R.string.edit_menu_sharpen),
		FILTER(R.string.func_menu_film, R.string.edit_film_filter),
		LIGHT(R.string.func_menu_film, R.string.edit_film_light),
		BORDER(R.string.func_menu_film, R.string.edit_film_border),
		BLUR(R.string.func_menu_film, R.string.edit_film_blur),
		MOSAIC(R.string.func_menu_film, R.string.edit_beauty_mosaic),
		COLORSPLASH(R.string.func_menu_film, R.string.edit_menu_colorsplash),
		ONETOUCH(R.string.func_menu_face, R.string.edit_beauty_onetouch),
		BODY_DATA(R.string.func_menu_face, R.string.edit_beauty_body),
		BIG_EYE(R.string.func_menu_face, R.string.edit_beauty_bigeye),
		SMILE(R.string.func_menu_face, R.string.edit_beauty_smile),
		SLIM(R.string.func_menu_face, R.string.edit_beauty_slimface),
		MESH_DATA(R.string.func_menu_face, R.string.edit_beauty_touch),
		BEAUTY_SPOT_REMOVER(R.string.func_menu_face, R.string.edit_beauty_spotremoval),
		BEAUTY_BRIGHT(R.string.func_menu_face, R.string.edit_beauty_brighten),
		BEAUTY_CLEAR_SKIN(R.string.func_menu_face, R.string.edit_beauty_cleanskin),
		HAIR(R.string.func_menu_face, R.string.edit_beauty_hair),
		MAKEUP(R.string.func_menu_face, R.string.edit_beauty_makeup),
		BEAUTY_SPOT_REDEYE_REMOVER(R.string.func_menu_face, R.string.edit_menu_redeye),
		STICKER(R.string.func_menu_deco, R.string.edit_deco_sticker),
		/**
		 * FACEPOP and BUBBLESTICKER share one description string, as do STICKER and FRAME, so
		 * descRes does not identify a constant on its own.
		 */
		FACEPOP(R.string.func_menu_deco, R.string.retouch_actionbar_title),
		BUBBLESTICKER(R.string.func_menu_deco, R.string.retouch_actionbar_title),
		MEME(R.string.func_menu_deco, R.string.meme_title),
		TEXT(R.string.func_menu_deco, R.string.edit_deco_text),
		BRUSH(R.string.func_menu_deco, R.string.edit_deco_brush),
		FRAME(R.string.func_menu_deco, R.string.edit_deco_sticker),
		WATERMARK(R.string.func_menu_deco, 0);
		//@formatter:on

		public int titleRes;
		public int descRes;

		EffectType(int t, int d) {
			this.titleRes = t;
			this.descRes = d;
		}
	}

	/**
	 * Starts as DEFAULT, but the constructor always replaces it with the type the subclass passes.
	 */
	public EffectType type = EffectType.DEFAULT;
	public boolean enabled = false;
	public String label;
	protected Context context;
	protected String setId;

	/**
	 * An implementation may draw on the input and return it, as ContrastFilter does, or return a
	 * new bitmap, as CropFilter does.
	 */
	public abstract Bitmap apply(Bitmap bitmap);

	/**
	 * Does nothing by default; a subclass can override it to take an integer adjustment.
	 */
	public void onAdjust(int value) {
	}

	public String getId() {
		return setId;
	}

	/**
	 * Does nothing by default; subclasses that hold bitmaps override it to recycle them.
	 */
	public void release() {
	}

	/**
	 * setId and getId store and return the same string, which is null until set.
	 */
	public final void setId(String sid) {
		this.setId = sid;
	}

	public ImageFilter(EffectType type, Context context) {
		this.type = type;
		this.context = context;
	}

}
