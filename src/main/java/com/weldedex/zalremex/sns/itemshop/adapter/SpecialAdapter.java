/*
 * Backs a RecyclerView of product rows that, on special pages only, gains a banner image row at
 * the top and a title row at the bottom linking to another page. The constructor derives pageType
 * from the type code. pageType decides whether setSpecial stores the banner and page data, and
 * what each item's description line shows. getItemCount, getItemViewType and toDataIndex all read
 * bannerUrl and specialData, so the row layout follows whatever setSpecial last stored. Item
 * clicks pass the tagged Product to the ProductSelectListener, and both item and title clicks on
 * special pages send Analytics events.
 */
package com.weldedex.zalremex.sns.itemshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.sns.itemshop.billing.price.PriceManager;
import com.weldedex.zalremex.sns.itemshop.config.ItemShopConfig;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.zalremex.sns.itemshop.data.SpecialData;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;
import com.weldedex.zalremex.sns.itemshop.view.PriceView;
import com.weldedex.xui.R;

import java.util.ArrayList;

public final class SpecialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    ItemShopConfig.ProductSelectListener listener;
    DrawableRequestBuilder<String> imageRequest;
    /**
     * getItemCount treats null or empty as no rows at all, banner and title included.
     */
    public ArrayList<Product> products;

    /**
     * Non-null only after setSpecial on a special page; it places the banner row at position 0 and
     * shifts every item down by one.
     */
    String bannerUrl;
    SpecialData specialData;
    /**
     * 0 for an empty or "event" type code, 2 for codes starting with "special", 1 otherwise; e.g.
     * "special_spring" gives 2 and "new" gives 1.
     */
    int pageType;

    public SpecialAdapter(Context context, String typeCode, ItemShopConfig.ProductSelectListener productSelectListener) {
        mContext = context;
        listener = productSelectListener;
        imageRequest = Glide.with(context).from(String.class);

        // 0: event, 2: special, 1: other lists
        if (TextUtils.isEmpty(typeCode) || "event".equals(typeCode)) {
            pageType = 0;
        } else if (typeCode.startsWith("special")) {
            pageType = 2;
        } else {
            pageType = 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType: 1 is the banner, 2 the title, anything else an
        // item row.
        if (viewType == 1) {
            return new BannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemshop_special_banner_item, parent, false));
        } else if (viewType == 2) {
            return new SpecialTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemshop_special_other_item, parent, false));
        }

        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemshop_category_item_event_listrow, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than the view type; item rows convert the adapter
        // position to a list index first.
        if (holder instanceof BannerHolder) {
            ((BannerHolder) holder).bindBanner();
        } else if (holder instanceof SpecialTitleHolder) {
            ((SpecialTitleHolder) holder).bindTitle();
        } else if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bindItem(toDataIndex(position));
        }
    }

    @Override
    public int getItemCount() {
        // With 5 products, a banner and special data the count is 5 + 1 + 1 = 7; with no products
        // it is 0 even if a banner is set.
        int count = 0;
        if (products != null && !products.isEmpty()) {
            count += products.size();

            if (bannerUrl != null) {
                count += 1;
            }
            if (specialData != null) {
                count += 1;
            }
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The banner check comes first, so position 0 is the banner when both exist; the title
        // takes the last position, which needs no index shift because the items end before it.
        if (bannerUrl != null && position == 0) {
            return 1;
        } else if (specialData != null && position == getItemCount() - 1) {
            return 2;
        }

        return 0;
    }

    private final class BannerHolder extends RecyclerView.ViewHolder {
        final ImageView bannerImage;

        public BannerHolder(View itemView) {
            super(itemView);
            bannerImage = (ImageView) itemView.findViewById(R.id.img_banner);
        }

        private void bindBanner() {
            // Loads bannerUrl through the shared Glide builder on each bind.
            imageRequest.load(bannerUrl).into(bannerImage);
        }
    }

    private final class SpecialTitleHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        public SpecialTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.special_title);
            // All title rows share one listener, which reads specialData at click time rather than
            // at bind time.
            this.itemView.setOnClickListener(titleClickListener);
        }

        private void bindTitle() {
            titleView.setText(specialData.getPageTitle());
        }
    }

    final View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The event is logged before the null check, so it is sent even when there is no page
            // to open.
            Analytics.logEvent("itemshop_collectionpage_another");
            if (specialData != null) {
                ItemShopNavigator.startWithIntent(mContext, specialData.getPageTitle(), specialData.getRecommendSeq());
            }
        }
    };

    private final class ItemHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final ImageView itemImage;
        final ImageView saleBadge;
        final ImageView newBadge;
        final TextView titleView;
        final TextView typeView;
        final TextView descView;
        final PriceView priceView;

        public ItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            itemImage = (ImageView) itemView.findViewById(R.id.itemshop_myitem_image);
            saleBadge = (ImageView) itemView.findViewById(R.id.item_sale_badge);
            newBadge = (ImageView) itemView.findViewById(R.id.item_new);
            titleView = (TextView) itemView.findViewById(R.id.itemshop_myitem_title);
            typeView = (TextView) itemView.findViewById(R.id.itemshop_myitem_productType);
            descView = (TextView) itemView.findViewById(R.id.itemshop_myitem_desc);
            priceView = (PriceView) itemView.findViewById(R.id.itemshop_myitem_price);
        }

        final void bindItem(int position) {
            Product product = products.get(position);

            titleView.setText(product.getProductNm());
            typeView.setText(product.getProductType().getProductTypeNm());

            // The description line depends on page type: the ad description for events, the
            // duration text for special pages, and for other lists the download-period label
            // followed by " ~" and the formatted display end time.
            if (pageType == 0) {
                descView.setText(product.getAdInfo().getAdDesc());
            } else if (2 == pageType) {
                descView.setText(ProductUtil.getDurationText(mContext, product));
            } else {
                String period = mContext.getString(R.string.itemshop_download_period) + " ~" + DisplayUtils.formatDate(product.getDisplayEndTm());
                descView.setText(period);
            }

            String priceIntro = null;
            String priceText = null;
            // priceIntro only steers the icon for free items not flagged "L": DURATION when
            // PriceManager returns non-empty text, NONE otherwise.
            if (product.getPolicyPrice().getPrice() != product.getPolicyPrice().getDisplayPrice()) {
                priceIntro = PriceManager.getInstance(mContext).getDisplayPrice(product);
            }
            // Zero or negative prices are free; "L" items get the MISSION icon with paid-style
            // text.
            if (ProductUtil.isNonPositive(product.getPolicyPrice().getPrice())) {
                priceText = mContext.getString(R.string.itemshop_home_recommend_free);
                if ("L".equals(product.getDisplayFlag())) {
                    priceView.setEnableIcon(PriceView.IconType.MISSION);
                    priceView.setTextPaid(priceText);
                } else {
                    if (!TextUtils.isEmpty(priceIntro)) {
                        priceView.setEnableIcon(PriceView.IconType.DURATION);
                    } else {
                        priceView.setEnableIcon(PriceView.IconType.NONE);
                    }
                    priceView.setTextFreeBorder(priceText);
                }
            } else {
                priceText = PriceManager.getInstance(mContext).getPrice(product.getProductSeq(), product.getPolicyPrice().getPrice(), product.getPolicyPrice().getDisplayUnit());
                priceView.setEnableIcon(PriceView.IconType.NONE);
                priceView.setTextPaid(priceText);
            }

            // image
            imageRequest.load(product.getProductImg()).into(itemImage);

            // sale mark
            saleBadge.setVisibility(ProductUtil.isDiscounted(product.getPolicyPrice()) ? View.VISIBLE : View.GONE);

            // click event
            rootView.setTag(R.id.tag_data, product);
            // The Product goes under tag_data so itemClickListener can recover it from the clicked
            // view.
            rootView.setOnClickListener(itemClickListener);

            // new mark
            String 신규여부 = product.getNewFlag();
            // Only the exact string "1" shows the new badge; null or any other value hides it.
            if (신규여부 != null && 신규여부.equals("1")) {
                newBadge.setVisibility(View.VISIBLE);
            } else {
                newBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Return actual data index
     */
    private int toDataIndex(int position) {
        // With a banner, adapter positions 1 to 5 map to list indexes 0 to 4; without one,
        // positions are used unchanged.
        return bannerUrl != null ? position - 1 : position;
    }

    final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.tag_data);
            // Only special pages log the item-move event before the listener receives the Product.
            if (tag != null && tag instanceof Product) {
                if (2 == pageType) {
                    Analytics.logEvent("itemshop_collectionpage_item_move");
                }

                listener.onProductSelected((Product) tag);
            }
        }
    };

    public void setSpecial(String banner, SpecialData data) {
        // Ignored unless pageType is 2, so event and other lists never get banner or title rows.
        if (pageType == 2) {
            this.bannerUrl = banner;
            this.specialData = data;
        }
    }
}
