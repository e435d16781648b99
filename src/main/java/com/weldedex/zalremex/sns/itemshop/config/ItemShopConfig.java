/*
 * Holds the item shop's shared static lookup tables, its listener contracts and its flag helpers.
 * A static initializer fills two maps keyed by product-type id. One maps to home bar drawables.
 * The other maps to category title strings and also has the key "event". The listener interfaces
 * are the callback types passed between the shop's dialogs and lists. The flag methods derive a
 * one-letter string from BitmapUtils.isSafeToProcess(null), AuthFlags.enabled and a sell type id.
 */
package com.weldedex.zalremex.sns.itemshop.config;

import com.weldedex.camera.common.imageutil.BitmapUtils;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.sns.itemshop.data.MyItemData;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.flags.AuthFlags;

import java.util.HashMap;

public final class ItemShopConfig {

	public static String ALL_PRODUCT_ACTION = "com.weldedex.zalremex.sns.itemshop.ALL_PRODUCT";
	/**
	 * Has no entry for the Filter type, so get on that id returns null, and unboxing that null
	 * into an int would throw.
	 */
	public static HashMap<String, Integer> homeBarIcons = new HashMap<String, Integer>();
	/**
	 * Maps each product-type id, including Filter, plus the key "event", to a category title
	 * string resource.
	 */
	public static HashMap<String, Integer> categoryTitles = new HashMap<String, Integer>();

	static {
		// create icons
		homeBarIcons.put(BrushManager.ProductType2.Decoration.productId, R.drawable.home_bar_sticker_modify);
		homeBarIcons.put(BrushManager.ProductType2.Brush.productId, R.drawable.home_bar_brush_modify);
		homeBarIcons.put(BrushManager.ProductType2.Collage.productId, R.drawable.home_bar_collage_modify);
		homeBarIcons.put(BrushManager.ProductType2.Border.productId, R.drawable.home_bar_border_modify);
		homeBarIcons.put(BrushManager.ProductType2.Hair.productId, R.drawable.home_bar_hair_modify);
		homeBarIcons.put(BrushManager.ProductType2.Makeup.productId, R.drawable.home_bar_makeup_modify);
		homeBarIcons.put(BrushManager.ProductType2.Light.productId, R.drawable.home_bar_light_modify);
		// create Titles
		categoryTitles.put("event", R.string.itemshop_category_todaysfree);
		categoryTitles.put(BrushManager.ProductType2.Decoration.productId, R.string.edit_deco_sticker);
		categoryTitles.put(BrushManager.ProductType2.Brush.productId, R.string.edit_deco_brush);
		categoryTitles.put(BrushManager.ProductType2.Collage.productId, R.string.edit_menu_collage);
		categoryTitles.put(BrushManager.ProductType2.Border.productId, R.string.edit_film_border);
		categoryTitles.put(BrushManager.ProductType2.Hair.productId, R.string.edit_beauty_hair);
		categoryTitles.put(BrushManager.ProductType2.Makeup.productId, R.string.edit_beauty_makeup);
		categoryTitles.put(BrushManager.ProductType2.Light.productId, R.string.edit_film_light);
		categoryTitles.put(BrushManager.ProductType2.Filter.productId, R.string.edit_film_filter);		
	}

	/**
	 * Callback contract for per-item actions; each method receives the MyItemData the action
	 * targets.
	 */
	public interface ItemActionListener {
		public void onDownload(MyItemData data);
		public void onApply(MyItemData data);
		public void onRemove(MyItemData data);
	}

	/**
	 * PushAgreement assigns an implementation of this as an alert dialog's cancelCallback, where
	 * it saves a refusal.
	 */
	public interface CancelListener {
		public void onCancel();
	}

	public interface ConfirmListener {
		public void onAccept();
		public void onDecline();
	}

	public interface ProductSelectListener {
		public void onProductSelected(Product product);
	}

	/**
	 * Returns "T" when BitmapUtils.isSafeToProcess(null) is true and "Y" when it is false.
	 */
	public static String getDefaultFlag(){
        if (BitmapUtils.isSafeToProcess(null)) {
            return "T";
        } else {
            return "Y";
        }
	}
	
	// returns "Y" only for the listed sell types, unless the check above fails
	public static String getFlagForCategory(int sellTypeId) {
		if (BitmapUtils.isSafeToProcess(null))
		{
			// The fourth accepted sell type depends on AuthFlags.enabled: 60 when set, 56 when
			// clear. For example, sell type 56 yields "N" while the flag is set and "Y" while it
			// is clear.
			if(AuthFlags.enabled)
			{
				if ( 1 == sellTypeId
						|| 3 == sellTypeId
						|| 8 == sellTypeId
						|| 60 == sellTypeId ) {
					return "Y";
				} 	
			}
			else
			{
				if ( 1 == sellTypeId
						|| 3 == sellTypeId
						|| 8 == sellTypeId
						|| 56 == sellTypeId ) {
					return "Y";
				} 
			}
			
		}
		else
		{
			return "Y";
		}
		// Reached only from the true branch when sellTypeId matched none of the four accepted
		// values.
		return "N";
	}
}
