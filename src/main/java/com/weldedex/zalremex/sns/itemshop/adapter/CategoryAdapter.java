/*
 * Backs a ListView of category products, building one row per entry of the public products list
 * and reusing inflated rows through a RowHolder stored as the row's tag. getView fills the image,
 * the sale and new badges, an optional ranking number, a shortened title and a price label. It
 * then attaches a click listener that hands the row's Product to the ProductSelectListener given
 * at construction. A null products list yields an empty list rather than an error.
 */
package com.weldedex.zalremex.sns.itemshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.weldedex.zalremex.sns.itemshop.billing.price.PriceManager;
import com.weldedex.zalremex.sns.itemshop.config.ItemShopConfig;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;
import com.weldedex.zalremex.sns.itemshop.view.PriceView;
import com.weldedex.xui.R;

import java.util.ArrayList;

/*************************************************************************************
 * CategoryAdapter
 **************************************************************************************/
public final class CategoryAdapter extends BaseAdapter
{
	private Context mContext;
	/**
	 * May be null; clicks are then ignored.
	 */
	private ItemShopConfig.ProductSelectListener listener;
	/**
	 * Glide builder made once from the context and reused for every row's image load.
	 */
	private DrawableRequestBuilder<String> imageRequest;

	public ArrayList<Product> products;

	/**
	 * A value of 1 turns on ranking numbers for the first ten rows; other values hide them.
	 */
	private int displayMode;

	// listrow view holder
	public final class RowHolder
	{
		LinearLayout rootLayout = null;
		ImageView image = null;
		ImageView imageBackground = null;
		ImageView saleBadge = null;
		ImageView newFlagImage = null;
		TextView titleView = null;
		PriceView priceView = null;
		View rankingLayout = null;
		TextView rankingText = null;
	}
	/**
	 * Holder of the row most recently passed through getView; reassigned on every call, so only
	 * the current call may rely on it.
	 */
	private RowHolder holder;

	public CategoryAdapter(Context context, ItemShopConfig.ProductSelectListener productSelectListener, int displayMode) {
		mContext = context;
		listener = productSelectListener;
		imageRequest = Glide.with(context).from(String.class);
		this.displayMode = displayMode;
	}

	@Override
	public int getCount()
	{
		return products != null ? products.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns Integer 0 instead of a Product when products is null.
		return products != null ? products.get(position) : Integer.valueOf(0);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.itemshop_category_item_listrow, null);
			holder = new RowHolder();
			holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.item_listrow_root);
			holder.image = (ImageView) convertView.findViewById(R.id.item_image);
			holder.imageBackground = (ImageView) convertView.findViewById(R.id.item_image_background);
			holder.saleBadge = (ImageView) convertView.findViewById(R.id.item_sale_badge);
			holder.newFlagImage = (ImageView) convertView.findViewById(R.id.item_new_flag_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
			holder.priceView = (PriceView) convertView.findViewById(R.id.item_price);
			holder.rankingLayout = convertView.findViewById(R.id.item_ranking_display_layout);
			holder.rankingText = (TextView) convertView.findViewById(R.id.item_ranking_text);
			// Caching the RowHolder as the view's tag lets recycled rows skip the findViewById
			// lookups.
			convertView.setTag(holder);
		} else
		{
			holder = (RowHolder) convertView.getTag();
		}

		if (products != null)
		{
			Product product = products.get(position);

			// imageview setting
			holder.imageBackground.setVisibility(View.VISIBLE);
			// imageBackground is forced visible on every bind; Glide's into on the recycled
			// ImageView replaces any earlier request made for it.
			imageRequest.load(product.getProductImg()).into(holder.image);

			// sale mark
			holder.saleBadge.setVisibility(ProductUtil.isDiscounted(product.getPolicyPrice()) ? View.VISIBLE : View.GONE);

			// new mark
			boolean isNew = "1".equals(product.getNewFlag());
			holder.newFlagImage.setVisibility(isNew ? View.VISIBLE : View.GONE);
			// ranking number for the first ten items in ranking mode
			if(displayMode == 1 && position<=9){
				holder.rankingLayout.setVisibility(View.VISIBLE);
				holder.rankingText.setText(Integer.toString(position + 1));
			}else{
				holder.rankingLayout.setVisibility(View.GONE);
			}

			// title
			String title = product.getProductNm();
			// Titles over eight characters are cut to eight plus "...": "Sunset Glow" (11
			// characters) becomes "Sunset G...".
			if(title.length() > 8)
				title = title.substring(0,8) + "...";

			holder.titleView.setText(title);

			String priceIntro = null;
			String priceText = null;
			// priceIntro only decides between the DURATION and NONE icons for free items without
			// the "L" flag.
			if (product.getPolicyPrice().getPrice() != product.getPolicyPrice().getDisplayPrice()) {
				priceIntro = PriceManager.getInstance(mContext).getDisplayPrice(product);
			}

			// icon & price
			if (isFree(product.getPolicyPrice().getPrice())) {
				priceText = mContext.getString(R.string.itemshop_home_recommend_free);
				if ("L".equals(product.getDisplayFlag())) {
					holder.priceView.setEnableIcon(PriceView.IconType.MISSION);
					holder.priceView.setTextPaid(priceText);
				} else {
					if (!TextUtils.isEmpty(priceIntro)) {
						holder.priceView.setEnableIcon(PriceView.IconType.DURATION);
					} else {
						holder.priceView.setEnableIcon(PriceView.IconType.NONE);
					}
					holder.priceView.setTextFreeBorder(priceText);
				}
			} else {
				priceText = PriceManager.getInstance(mContext).getPrice(product.getProductSeq(), product.getPolicyPrice().getPrice(), product.getPolicyPrice().getDisplayUnit());

				holder.priceView.setEnableIcon(PriceView.IconType.NONE);
				holder.priceView.setTextPaid(priceText);
			}

			// bind click
			bindClick(holder.rootLayout, product);
		}
		return convertView;
	}

	private static boolean isFree(double price) {
		// Written as a negation so zero, negative and NaN prices all count as free, since NaN > 0
		// is false.
		return !(price > 0);
	}


	private void bindClick(final View view, final Product product) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onProductSelected(product);
				}
			}
		});
	}
}
