/*
 * Feeds a RecyclerView of recommended products with one row per entry of products, each showing a
 * wide image, a sale badge, a count line, a title and a price label. onCreateViewHolder inflates
 * the row and reads the row height into cachedHeight on first use, and bindWideImage later divides
 * by that height to size the image, so holders must be created before they are bound.
 * bindViewHolder stores the Product and its position as tags on the row root. The Glide callback
 * reads the Product tag back to drop stale images. itemClickListener reads both tags to open the
 * product detail screen. Title and count text stay hidden until the image has loaded.
 */
package com.weldedex.zalremex.sns.itemshop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.sns.itemshop.billing.price.PriceManager;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;
import com.weldedex.zalremex.sns.itemshop.view.PriceView;
import com.weldedex.xui.R;

import java.util.ArrayList;

/*************************************************************************************
 * RecommendAdapter                                                                   
 *
 * @desc Effect recommend adapter
 **************************************************************************************/
public final class RecommendAdapter extends RecyclerView.Adapter
{
	/**
	 * Read directly by getItemCount and bindViewHolder with no null check, so it must hold a list
	 * before the RecyclerView asks for rows; a null entry leaves that row's views as they were.
	 */
	ArrayList<Product> products = null;
	Context  mContext;

	/**
	 * Row height in pixels from R.dimen.itemshop_effect_recommend_height; zero until the first
	 * createViewHolder call, and read only after that, in bindWideImage.
	 */
	private int cachedHeight;

	// views holder
	public final class RecommendViewHolder extends RecyclerView.ViewHolder
	{
		public LinearLayout  rootLayout = null;
		public ImageView     wideImage = null;
		public ImageView     saleBadge = null;
		public TextView      titleView = null;
		public TextView      subtextView = null;
		public PriceView     priceView = null;

		public RecommendViewHolder(View view)
		{
			super(view);
			this.rootLayout = (LinearLayout) view.findViewById(R.id.item_root);
			this.wideImage = (ImageView) view.findViewById(R.id.item_image);
			this.saleBadge = (ImageView) view.findViewById(R.id.item_sale_badge);
			this.titleView = (TextView) view.findViewById(R.id.item_title);
			this.subtextView = (TextView) view.findViewById(R.id.item_subtext);
			this.priceView = (PriceView) view.findViewById(R.id.price_view);
		}
	}

	/**
	 * Recommend adapter init
	 * @param context
     */
	public RecommendAdapter(Context context)
	{
		this.mContext = context;
	}

	private RecommendViewHolder createViewHolder(ViewGroup parent)
	{
		// Loaded once; later holders skip the resource lookup.
		if (cachedHeight <= 0) {
			cachedHeight = mContext.getResources().getDimensionPixelSize(R.dimen.itemshop_effect_recommend_height);
		}

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemshop_home_item_recommend_effect, parent, false);
		return new RecommendViewHolder(view);
	}

	private void bindViewHolder(RecommendViewHolder holder, int position)
	{
		Product recommend = products.get(position);
		if (recommend != null)
		{
			// bind item's user data
			holder.rootLayout.setTag(recommend);
			// The root's default tag holds the Product and tag_index holds the position; the
			// identity check in showImage and the click handler both rely on these being reset on
			// every bind.
			holder.rootLayout.setTag(R.id.tag_index, position);
			holder.rootLayout.setOnClickListener(itemClickListener);

			holder.titleView.setText(recommend.getProductNm());
			// Title and subtext start hidden and only showImage makes them visible once the bitmap
			// arrives, so a rebound row does not show text beside an empty image.
			holder.titleView.setVisibility(View.GONE);

			//subtext
			String subtext = TextUtils.equals(BrushManager.ProductType2.Filter.productId, recommend.getProductType().getProductTypeCode()) ?
					mContext.getString(R.string.itemshop_count_filter, recommend.getProductCnt()) : TextUtils.equals(BrushManager.ProductType2.Light.productId, recommend.getProductType().getProductTypeCode()) ?
					mContext.getString(R.string.itemshop_count_light, recommend.getProductCnt()) : TextUtils.equals(BrushManager.ProductType2.Border.productId, recommend.getProductType().getProductTypeCode()) ?
					mContext.getString(R.string.itemshop_count_border, recommend.getProductCnt()) : (recommend.getProductCnt() + " items");

			// The subtext above picks a localized count string by matching the product type code
			// against the Filter, Light and Border ids; any other type falls back to plain count
			// text, e.g. a count of 12 gives "12 items".
			holder.subtextView.setText(subtext);
			holder.subtextView.setVisibility(View.GONE);

			//image
			bindWideImage(recommend, holder);

			// sale badge
			holder.saleBadge.setVisibility(ProductUtil.isDiscounted(recommend.getPolicyPrice()) ? View.VISIBLE : View.GONE);

			// bind free intro price
			String priceIntro = null;
			String priceText = null;
			// priceIntro is filled only when price and display price differ, and it only decides
			// between the DURATION and NONE icons for free products not flagged "L".
			if (recommend.getPolicyPrice().getPrice() != recommend.getPolicyPrice().getDisplayPrice()) {
				priceIntro = PriceManager.getInstance(mContext).getDisplayPrice(recommend);
			}
			// Zero or negative prices take the free branch; a display flag of "L" shows the
			// MISSION icon with the paid text style, other free items use the free-border style.
			if (ProductUtil.isNonPositive(recommend.getPolicyPrice().getPrice()))
			{
				// free
				priceText = mContext.getString(R.string.itemshop_home_recommend_free);
				if ("L".equals(recommend.getDisplayFlag())) {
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
			}
			else
			{
				//paid
				priceText = PriceManager.getInstance(mContext).getPrice(recommend.getProductSeq(), recommend.getPolicyPrice().getPrice(), recommend.getPolicyPrice().getDisplayUnit());

				// Paid items show the price string PriceManager formats from the product seq,
				// price and display unit, with no icon.
				holder.priceView.setEnableIcon(PriceView.IconType.NONE);
				holder.priceView.setTextPaid(priceText);
			}
		}
	}

	/**
	 * bind wide image
	 * @param productData
	 * @param holder
     */
	private void bindWideImage(final Product productData, final RecommendViewHolder holder)
	{
		//set minumum size
		// trick for enough minimum size in layout.
		int defaultWidth = 450;
		// Minimum width keeps the 450:330 proportion at the row height: with cachedHeight 165,
		// 330/165 = 2.0 and 450/2.0 = 225 pixels.
		int defaultHeight = 330;
		holder.wideImage.setMinimumWidth( (int)(defaultWidth / ((float)defaultHeight / cachedHeight)) );
		// Clearing the drawable stops a recycled holder from showing the previous product's bitmap
		// while the new one loads.
		holder.wideImage.setImageDrawable(null);

		Glide.with(mContext).load(productData.getProductWideImg())
				.asBitmap()
				.into(new SimpleTarget() {
					@Override
					public void  onResourceReady(Object resource, GlideAnimation glideAnimation) {
						// when download complete successfully
						showImage((Bitmap) resource);
					}
					@Override
					public void  onLoadFailed(Exception e, Drawable d) {
						super.onLoadFailed(e, d);
					}
					private void showImage(Bitmap bitmap)
					{
						// Comparing by identity with the root's tag drops bitmaps that arrive
						// after the holder has been rebound to a different Product, since each
						// bind replaces that tag.
						if (bitmap != null && holder.rootLayout.getTag() == productData)
						{
							holder.wideImage.setImageBitmap(bitmap);
							holder.titleView.setVisibility(View.VISIBLE);
							holder.subtextView.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/** View holder event handler **/
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Product product = (Product) v.getTag();
			int itemIndex = (Integer) v.getTag(R.id.tag_index);

			if (product != null) {
				PriceManager priceMgr = PriceManager.getInstance(mContext);
				String skuDetail = priceMgr.getPrice(product.getProductSeq(), product.getPolicyPrice().getPrice(), product.getPolicyPrice().getDisplayUnit());
				// Opens the detail screen with the buy type, the product seq as text, the literal
				// source "main", the freshly formatted price and the category, type, brand and
				// provider seqs.
				ItemShopNavigator.openItemDetail(mContext, product.getPolicyPrice().getBuyTypeCode(), String.valueOf(product.getProductSeq()), "main", skuDetail, product.getCategorySeq(), product.getProductType().getProductTypeSeq(), product.getBrandSeq(), product.getProviderSeq());
			}
		}
	};

	// override
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createViewHolder(parent);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// The cast holds because onCreateViewHolder only creates RecommendViewHolder instances.
		bindViewHolder((RecommendViewHolder) holder, position);
	}

	@Override
	public int getItemCount()	{
		return products.size();
	}
}
