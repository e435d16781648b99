/*
 * Full-screen translucent dialog that shows one Product's details: name, brand, category, price,
 * duration, file size, supported OS, an optional brand link, and a description whose FAQ phrase
 * opens the notice screen. onCreate inflates the layout and runs bindViews, bindProductInfo and
 * setDescription in that order, so the views exist before data is written to them. showProduct
 * stores the product and calls show. On the first call the views are not yet bound, so onCreate
 * does the binding; on later calls showProduct rebinds directly. A dim background view is shown
 * and hidden through the dialog's own show and dismiss callbacks, and tapping it closes the
 * dialog.
 */
package com.weldedex.zalremex.sns.itemshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.zalremex.sns.itemshop.ItemShopDetailDialogActivity;
import com.weldedex.zalremex.sns.itemshop.billing.price.PriceManager;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;
import com.weldedex.zalremex.sns.setting.SettingNoticeActivity;
import com.weldedex.zalremex.sns.view.ColorClickableSpan;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.weldedex.xui.R;

/**
 * 아이템 상세정보를 보여주기 위한 dialog
 */
public final class ItemShopDetailDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
	
	public ItemShopDetailDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mContext = context;
	}

	private Context mContext;
	/**
	 * Set by showProduct and null until then; while it is null, bindProductInfo writes nothing.
	 */
	private Product product;
	
	private View dimBackground;
    private TextView productNameText;
    private TextView brandNameText;
    private TextView categoryText;
    private TextView priceText;
    private TextView durationText;
    private TextView fileSizeText;
    private TextView osText;
    private TextView freeText;
    private TextView descText;
    private ImageButton closeButton;

	private RelativeLayout parentLayout;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.itemshop_detail_info_dialog_layout);
		init();
	}
	
	private void init() {
		bindViews();
		bindProductInfo();
		setDescription();
	}
	
	private void bindViews() {
		parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
		productNameText = (TextView) findViewById(R.id.tv_product_name);
		brandNameText = (TextView) findViewById(R.id.tv_brand_name);
		categoryText = (TextView) findViewById(R.id.tv_category_name);
		priceText = (TextView) findViewById(R.id.tv_product_price);
		durationText = (TextView) findViewById(R.id.tv_duration_type);
		fileSizeText = (TextView) findViewById(R.id.tv_file_size);
		osText = (TextView) findViewById(R.id.tv_supported_os);
		freeText = (TextView) findViewById(R.id.tv_first_desc);
		descText = (TextView) findViewById(R.id.tv_second_desc);
		closeButton = (ImageButton) findViewById(R.id.btn_item_info_close);
		// The close button and the dim background share one listener, so tapping outside the panel
		// also dismisses the dialog.
		closeButton.setOnClickListener(closeListener);

		dimBackground = findViewById(R.id.dim_bg_screen);
		dimBackground.setOnClickListener(closeListener);

		// The dialog registers itself for its own show and dismiss callbacks, which toggle the dim
		// background.
		setOnShowListener(this);
		setOnDismissListener(this);
	}
	
	private void bindProductInfo() {
		// Null when the dialog is shown before showProduct; the texts from the layout then stay as
		// they are.
		if (product != null) {
			productNameText.setText(product.getProductNm());
			brandNameText.setText(product.getBrandNm());
			categoryText.setText(product.getProductType().getProductTypeNm());
			// getPriceText also toggles freeText and may resize the panel, so it has to run after
			// bindViews has found those views.
			priceText.setText(getPriceText(product.getPolicyPrice().getPrice()));
			
			durationText.setText(ProductUtil.getDurationText(getContext(), product));
			fileSizeText.setText(ProductUtil.formatFileSizeText(product.getProductFile().getProductFileSize()));
			osText.setText(getOsText(product.getServiceableDevice()));

			setBrandLink(product);
		}
	}

	private void setBrandLink(Product product) {
		View linkView = findViewById(R.id.itemshop_detail_product_brandLink);
		final String brandLink = product.getBrandLink();
		// A null or empty link hides the link view. Otherwise a click opens the link through
		// ItemShopDetailDialogActivity.openUrl with the stored context.
		if (TextUtils.isEmpty(brandLink)) {
			linkView.setVisibility(View.GONE);
		} else {
			linkView.setVisibility(View.VISIBLE);
			linkView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ItemShopDetailDialogActivity.openUrl(mContext, brandLink);
				}
			});
		}
	}
	
	private void setDescription() {
		try {
			String originStrFormat = getContext().getString(R.string.itemshop_info_desc_type2);
			String originStr = getContext().getString(R.string.itemshop_info_desc_faq);
			// The FAQ phrase is inserted into the formatted description first, and its offset in
			// the result is found afterwards so that the span covers exactly that phrase.
			String targetStr = String.format(originStrFormat, originStr);

			// Example: with the format "See %s." and the phrase "FAQ", start is 4 and end is 7. If
			// the phrase is not found, start is -1, setSpan throws, and the catch below leaves
			// descText with its layout text.
			int start = targetStr.indexOf(originStr);
			int end = originStr.length() + start;
			SpannableString spanStr = new SpannableString(targetStr);
			ColorClickableSpan clickSpan = new ColorClickableSpan(Color.parseColor("#44c2b2")) {
				@Override
				public void onClick(View widget) {
					Intent mNoticeIntent = new Intent(getContext(), SettingNoticeActivity.class);
					mNoticeIntent.putExtra("noticeType", "1"); // 1: faq
					getContext().startActivity(mNoticeIntent);
				}
			};
			spanStr.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// LinkMovementMethod routes touches on the text to the clickable span; without it the
			// FAQ phrase would not respond to taps.
			descText.setMovementMethod(LinkMovementMethod.getInstance());
			descText.setText(spanStr);

		} catch (Exception e) {
			// Any failure while building the description, such as a format or range error, is
			// printed, and the dialog still opens.
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	private View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	
	/**
	 * Guards against calls made before bindViews has set dimBackground.
	 */
	private void setDimVisibility(int visibility) {
		if (dimBackground != null) {
			dimBackground.setVisibility(visibility);
		}
	}

	private void updateLayoutParams() {
		if (parentLayout != null) {
			// Gives the panel a fixed height from a dimension resource, equal side margins, and
			// centering in its parent. It is called only on the paid-price path, when freeText is
			// shown.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.itemshop_info_desc_tow_lines_dialog_height_size));
			params.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.itemshop_info_dialog_side_margin);
			params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.itemshop_info_dialog_side_margin);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			parentLayout.setLayoutParams(params);
		}
	}

	/**
	 * A price of zero or below counts as free: freeText is hidden and the free label is returned.
	 * Otherwise freeText is shown, the panel is resized, and PriceManager formats the price from
	 * the product seq, policy price and display unit. defaultPrice is used only for the free test.
	 */
	private String getPriceText(double defaultPrice) {
		String result = "";
		if (ProductUtil.isNonPositive(defaultPrice)) {
			// this is free
			if (freeText != null) {
				freeText.setVisibility(View.GONE);
			}

			result = mContext.getString(R.string.itemshop_home_recommend_free);
		} else {
			if (freeText != null) {
				freeText.setVisibility(View.VISIBLE);
				updateLayoutParams();
			}
			PriceManager priceMgr = PriceManager.getInstance(mContext);
			result = priceMgr.getPrice(Integer.valueOf(product.getProductSeq()), product.getPolicyPrice().getPrice(), product.getPolicyPrice().getDisplayUnit());
		}
		
		return result;
	}
	
	/**
	 * Uses case-sensitive substring checks: "android,ios" gives "Android, iOS", "ios" gives "iOS",
	 * and a value containing neither gives an empty string.
	 */
	private static String getOsText(String deviceText) {
		StringBuilder builder = new StringBuilder();
		if (deviceText.contains("android")) {
			builder.append("Android");
		}
		if (deviceText.contains("ios")) {
			if (builder.length() > 0)
				builder.append(", ");
			
			builder.append("iOS");
		}
		return builder.toString();
	}
	
	public void showProduct(Product data) {
		product = data;
		// productNameText is non-null only after onCreate has bound the views. Before that, the
		// show call below triggers onCreate, which binds the product itself.
		if (productNameText != null) {
			bindProductInfo();
		}
		show();
	}

	@Override
	public void onShow(DialogInterface dialog) {
		setDimVisibility(View.VISIBLE);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		setDimVisibility(View.GONE);
	}

}
