/*
 * Shows the user's purchased items as a list split into an available section and an expired
 * section, each introduced by a header row. setItems copies the given list and inserts header
 * entries, counting expired items along the way. getView then renders header rows as a coloured
 * title with a count. It renders item rows with an image, expiry state, type, date, and either a
 * price or an extension view. Purchase records from ProductDrmManager are looked up once per
 * product and per link product, then cached in two maps for later binds. Row taps are forwarded to
 * the ItemActionListener given at construction.
 */
package com.weldedex.zalremex.sns.itemshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.common.FormatUtil;
import com.weldedex.camera.common.download.SetPaths;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.drm.ProductDrmManager;
import com.weldedex.zalremex.drm.data.PurchaseItems;
import com.weldedex.zalremex.render.util.PurchaseExpiry;
import com.weldedex.zalremex.sns.itemshop.billing.price.PriceManager;
import com.weldedex.zalremex.sns.itemshop.config.ItemShopConfig;
import com.weldedex.zalremex.sns.itemshop.data.MyItemData;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;
import com.weldedex.zalremex.sns.itemshop.view.PriceView;
import com.weldedex.xui.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class MyItemListAdapter extends BaseAdapter {

    private List<MyItemData> items;

    /**
     * Number of expired items found by the last insertSectionHeaders pass. It is shown in the
     * expired header and subtracted from totalCount for the available header.
     */
    private int expiredCount;
    /**
     * Set from outside the adapter. The available header shows totalCount minus expiredCount, so 5
     * total and 2 expired gives 3.
     */
    public int totalCount;
    /**
     * Holds the expiry date computed for the row currently being bound, which is read later in the
     * same getView call for the date text.
     */
    private Date expireDate;

    /**
     * Cache of purchase records keyed by product sequence. A key is added once per product, even
     * when the lookup returns null, so the lookup is not repeated on later binds.
     */
    private android.support.v4.util.ArrayMap<Integer, PurchaseItems> purchaseItemsById = new android.support.v4.util.ArrayMap<Integer, PurchaseItems>();
    /**
     * Same kind of cache for link product sequences, passed whole to
     * PurchaseExpiry.resolveDisplayItems.
     */
    private android.support.v4.util.ArrayMap<Integer, PurchaseItems> linkPurchaseItemsById = new android.support.v4.util.ArrayMap<Integer, PurchaseItems>();

    private Context mContext;
    private ItemShopConfig.ItemActionListener itemActionListener;

    private DrawableRequestBuilder imageRequest;

    /**
     * 생성자
     */
    public MyItemListAdapter(Context ctx, ItemShopConfig.ItemActionListener ia) {

        mContext = ctx;
        itemActionListener = ia;

        // Glide request builder for String URLs, created once and reused for each product image.
        imageRequest = Glide.with(ctx).from(String.class);
    }

    @Override
    public final int getCount() {
        // Includes header rows, since they are stored in the same list as the items.
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        return items != null ? items.get(i) : 0;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    public final void setItems(List<MyItemData> items) {
        // The copy lets header entries be inserted without changing the caller's list. A null
        // argument makes the ArrayList constructor throw.
        this.items = new ArrayList<>(items);
        insertSectionHeaders();
    }

    private void insertSectionHeaders() {
        // sectionIndex counts non-expired items and expiredCount counts expired ones. Only the
        // first item of each kind gets a header inserted directly before it.
        int sectionIndex = 0;
        expiredCount = 0;
        if (items != null) {
            for (int i = 0; i < items.size(); ++i) {
                final MyItemData data = items.get(i);
                // Entries with a section type are headers and are skipped, so only real items are
                // counted.
                if (data.getSectionType() == null) {
                    boolean isExpired = false;
                    // Only limited-duration items can be expired, so every other duration type
                    // stays in the available section.
                    if (PurchaseExpiry.isLimitedDuration(data.getDurationType())) {
                        PurchaseExpiry.getInstance();
                        isExpired = PurchaseExpiry.isItemExpired(data.getProduct().getProductSeq(), data.getDurationType(),
                                data.getDuration(), data.getExpireTm());
                    }
                    if (isExpired) {
                        expiredCount++;
                        if (expiredCount == 1) {
                            insertSectionHeader(items, i, MyItemData.SectionType.EXPIRED);
                            // The inserted header pushes the current item to i + 1, and skipping
                            // past it stops the loop from visiting and counting that item a second
                            // time. Example: [valid A, expired B] becomes [available header, A,
                            // expired header, B] with expiredCount 1.
                            ++i;
                        }
                    } else {
                        sectionIndex++;
                        if (sectionIndex == 1) {
                            insertSectionHeader(items, i, MyItemData.SectionType.NOREMAL);
                            ++i;
                        }
                    }
                }
            }
        }
    }

    /**
     * Header entries are plain MyItemData with only a section type set. getView tells them apart
     * from items by that non-null type.
     */
    private static void insertSectionHeader(List<MyItemData> items, int index, MyItemData.SectionType sectiontype) {
        MyItemData headItem = new MyItemData();
        headItem.setSectionType(sectiontype);

        items.add(index, headItem);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {

        ItemViewHolder holder;

        if (view == null) {
            view = View.inflate(mContext, R.layout.itemshop_myitem_listrow, null);
            holder = new ItemViewHolder();
            holder.sectionTitleView = (TextView) view.findViewById(R.id.section_title_view);
            holder.parentView = view.findViewById(R.id.parent_view);
            holder.imageView = (ImageView) view.findViewById(R.id.itemshop_myitem_image);
            holder.downloadButton = (ImageView) view.findViewById(R.id.itemshop_myitem_download_button);
            holder.iconView = (ImageView) view.findViewById(R.id.itemshop_myitem_icon);
            holder.deleteButton = (ImageView) view.findViewById(R.id.itemshop_myitem_delete_button);
            holder.titleView = (TextView) view.findViewById(R.id.itemshop_myitem_title);
            holder.productTypeView = (TextView) view.findViewById(R.id.itemshop_myitem_productType);
            holder.dateView = (TextView) view.findViewById(R.id.itemshop_myitem_date);
            holder.priceView = (PriceView) view.findViewById(R.id.itemshop_myitem_price);
            holder.extensionView = view.findViewById(R.id.itemshop_myitem_extension);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        if (items != null) {
            final MyItemData myItemData = items.get(position);
            final Product product = myItemData.getProduct();

            // Header row: the item layout is hidden and only the section title is shown, with its
            // count.
            if (myItemData.getSectionType() != null) {
                holder.sectionTitleView.setVisibility(View.VISIBLE);
                holder.parentView.setVisibility(View.GONE);
                if (myItemData.getSectionType() == MyItemData.SectionType.NOREMAL) {
                    holder.sectionTitleView.setBackgroundColor(0xff86b6b0);
                    holder.sectionTitleView.setText(mContext.getString(R.string.itemshop_myitem_available) + " " + (totalCount - expiredCount));
                } else if (myItemData.getSectionType() == MyItemData.SectionType.EXPIRED) {
                    holder.sectionTitleView.setBackgroundColor(0xffdfdfdf);
                    holder.sectionTitleView.setText(mContext.getString(R.string.itemshop_myitem_expired) + " " + expiredCount);
                }
            } else {
                holder.sectionTitleView.setVisibility(View.GONE);
                holder.parentView.setVisibility(View.VISIBLE);

                // A product whose set is already downloaded offers the delete button; otherwise it
                // offers the download button.
                if (SetPaths.hasDownloadedSet(product)) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.GONE);
                } else {
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.VISIBLE);
                }
                // 상품 image
                if (!FormatUtil.isBlank(product.getProductImg(), true)) {
                    imageRequest.load(product.getProductImg()).into(holder.imageView);
                }

                boolean isLimited = false;
                boolean isExpired = false;

                // Expiry is worked out only when the item's policy is not unlimited and its
                // duration type is limited. Otherwise the row has no time icon and no date, and it
                // never shows as expired.
                if (!PurchaseExpiry.isUnlimitedPolicy(myItemData.getDurationType(), myItemData.getExpireTm())) {
                    isLimited = PurchaseExpiry.isLimitedDuration(myItemData.getDurationType());
                    if (isLimited) {
                        PurchaseExpiry.getInstance();
                        expireDate = PurchaseExpiry.computeExpireDate(product.getProductSeq(), myItemData.getDurationType(),
                                myItemData.getDuration(), myItemData.getExpireTm());
                        isExpired = PurchaseExpiry.isExpired(expireDate);
                    }
                }

                // The time icon shows only for limited items, in its on or off form depending on
                // expiry.
                if (isLimited) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    if (isExpired) {
                        holder.iconView.setImageResource(R.drawable.img_shop_my_time_off);
                    } else {
                        holder.iconView.setImageResource(R.drawable.img_shop_my_time_on);
                    }
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }

                holder.titleView.setText(product.getProductNm());

                // Expired items get a grey title, and all others get the dark default colour.
                if (isLimited && isExpired) {
                    holder.titleView.setTextColor(0xffaaaaaa);
                } else {
                    holder.titleView.setTextColor(0xff222222);
                }

                // For limited items the type name ends with a separator, so the expiry date text
                // can follow it on the same line.
                if (isLimited) {
                    holder.dateView.setVisibility(View.VISIBLE);
                    holder.productTypeView.setText(product.getProductType().getProductTypeNm() + " | ");
                    holder.dateView.setText(mContext.getString(R.string.edit_promotion_useuntil) + " ~" + DisplayUtils.formatDate(expireDate));
                    if (isExpired) {
                        holder.dateView.setTextColor(0xffaaaaaa);
                    } else {
                        // Same accent colour as the available section header background.
                        holder.dateView.setTextColor(0xff86b6b0);
                    }
                } else {
                    holder.dateView.setVisibility(View.GONE);
                    holder.productTypeView.setText(product.getProductType().getProductTypeNm());
                }

                // The DRM lookup runs only on the first bind of each product, and later binds read
                // the cached record.
                if (!purchaseItemsById.containsKey(product.getProductSeq())) {
                    ProductDrmManager.getInstance(CyameraApp.getInstance());
                    PurchaseItems purchaseItems = ProductDrmManager.findPurchaseItem(product.getProductSeq());
                    purchaseItemsById.put(product.getProductSeq(), purchaseItems);
                }

                // A link product sequence of 0 means there is no linked product, so nothing is
                // looked up.
                if (product.getLinkProductSeq() != 0
                        && !linkPurchaseItemsById.containsKey(product.getLinkProductSeq())) {
                    ProductDrmManager.getInstance(CyameraApp.getInstance());
                    PurchaseItems linkPurchaseItems = ProductDrmManager.findPurchaseItem(product.getLinkProductSeq());
                    linkPurchaseItemsById.put(product.getLinkProductSeq(), linkPurchaseItems);
                }

                final PurchaseItems mainPurchaseItems = purchaseItemsById.get(product.getProductSeq());
                // Picks, from the main record and the cached link records, which linked purchase
                // to display; null means there is none.
                final PurchaseItems linkPurchaseItems = PurchaseExpiry.resolveDisplayItems(mainPurchaseItems, linkPurchaseItemsById);

                // An expired item whose record has display flag "A" and that has a linked purchase
                // shows the extension view in place of the price.
                if ("A".equals(mainPurchaseItems.getDisplayFlag()) && isExpired && linkPurchaseItems != null) {
                    holder.priceView.setVisibility(View.GONE);
                    holder.extensionView.setVisibility(View.VISIBLE);
                } else {
                    holder.priceView.setVisibility(View.VISIBLE);
                    holder.extensionView.setVisibility(View.GONE);

                    // Zero or negative prices show the free label. Other prices are formatted by
                    // PriceManager from the product sequence, price and display unit.
                    if (ProductUtil.isNonPositive(myItemData.getPrice())) {
                        holder.priceView.setTextFreeMy(mContext.getString(R.string.itemshop_home_recommend_free));
                    } else {
                        final String price =
                                PriceManager.getInstance(mContext).getPrice(product.getProductSeq(),
                                        myItemData.getPrice(), myItemData.getDisplayUnit());
                        holder.priceView.setTextPaidMy(price);
                    }
                }

                // Listeners are reset on every bind so a recycled row acts on the item it now
                // shows.
                setClickListeners(holder.parentView, myItemData);
                setClickListeners(holder.downloadButton, myItemData);
                setClickListeners(holder.deleteButton, myItemData);
            }
        }

        return view;
    }

    /**
     * One listener type serves the row, the download button and the delete button, telling them
     * apart by view id. The row calls onDownload, the download button calls onApply and the delete
     * button calls onRemove, and each call is skipped when no listener was given.
     */
    private void setClickListeners(View view, final MyItemData myItemData) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.parent_view:
                        if (itemActionListener != null) {
                            itemActionListener.onDownload(myItemData);
                        }
                        break;

                    case R.id.itemshop_myitem_download_button:
                        if (itemActionListener != null) {
                            itemActionListener.onApply(myItemData);
                        }
                        break;

                    case R.id.itemshop_myitem_delete_button:
                        if (itemActionListener != null) {
                            itemActionListener.onRemove(myItemData);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Caches the row's child views and is stored as the view tag, so recycled rows skip the
     * findViewById lookups.
     */
    private final class ItemViewHolder {
        public TextView sectionTitleView;
        public View parentView;
        public ImageView imageView;
        public ImageView downloadButton;
        public ImageView iconView;
        public ImageView deleteButton;
        public TextView titleView;
        public TextView productTypeView;
        public TextView dateView;
        public PriceView priceView;
        public View extensionView;
    }

}
