/*
 * Builds the item shop home list as a flat list of AdapterItem rows, each tagged with a view type
 * that picks its layout: 0 product cell, 2 section subtitle, 3 wide recommended card, 4 horizontal
 * recommended strip, 5 fair-trade links footer. The add methods only append rows and never notify,
 * so the caller must follow them with notifyChanged or notifyItemsInserted, which also refresh the
 * nested RecommendAdapter. Inner view holders receive their adapter position through bind, look
 * the row up with getRow and fill their views from its Product, with price text resolved by
 * PriceManager. Product rows and footer buttons share two click listeners, which read the row tag
 * or the view id to decide what to open.
 */
package com.weldedex.zalremex.sns.itemshop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.weldedex.camera.common.FormatUtil;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.camera.common.Logger2;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.sns.base.BaseViewHolder;
import com.weldedex.zalremex.sns.itemshop.billing.price.PriceManager;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;
import com.weldedex.zalremex.sns.itemshop.view.PriceView;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.ui.activity.common.WebviewActivity;

import java.util.ArrayList;

public final class ItemShopAdapter extends RecyclerView.Adapter {

    Context mContext;
    private LayoutInflater inflater;
    /**
     * Glide request builder with a 150 ms cross-fade, shared by every holder; each bind calls load
     * on it with the product image URL.
     */
    DrawableRequestBuilder<String> imageLoader;

    /**
     * Backing rows in display order; the positions handed to bind and getRow index straight into
     * this list.
     */
    private ArrayList<AdapterItem> items;
    /**
     * Holds the most recent new-products subtitle row that addNewProducts appended when asked for
     * a header.
     */
    AdapterItem newSectionHeader;

    /**
     * Null until addRecommendSection creates it; the notify methods skip it while it is null.
     */
    RecommendAdapter recommendAdapter;

    /**
     * Shared by every product image: fullSizeParams fills the cell, and imageParams is a fixed
     * size from dimension resources, centred in the frame.
     */
    FrameLayout.LayoutParams fullSizeParams;
    FrameLayout.LayoutParams imageParams;

    public ItemShopAdapter(Context context) {
        mContext = context;
        imageLoader = Glide.with(mContext).from(String.class).crossFade(150);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        clearItems();
        initLayoutParams();
    }

    /**
     * Refreshes the outer list and the nested strip, because the strip's products live in
     * RecommendAdapter and not in items.
     */
    public void notifyChanged() {
        notifyDataSetChanged();
        if(recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The outer list gets only the appended range, but the nested strip has no range information,
     * so it is fully refreshed.
     */
    public void notifyItemsInserted(int positionStart, int itemCount) {
        super.notifyItemRangeInserted(positionStart, itemCount);
        if(recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves items as a new empty list; it is called once, from the constructor.
     */
    private void clearItems() {
        if(items != null) {
            items.clear();
        }
        items = new ArrayList<>();
    }

    private void initLayoutParams() {
        fullSizeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams = new FrameLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.itemshop_item_iamge_width), mContext.getResources().getDimensionPixelSize(R.dimen.itemshop_item_iamge_height));
        imageParams.gravity = Gravity.CENTER;
    }

    /**
     * Effect-tab path: appends a subtitle row and one type-4 row that hosts a horizontal
     * RecommendAdapter holding every product. The guard on recommendAdapter means a second call
     * adds nothing and keeps the first product list.
     */
    public void addRecommendSection(ArrayList<Product> recommendProducts) {
        if(recommendAdapter == null) {
            AdapterItem subTitle = new AdapterItem();
            subTitle.viewType = 2;
            subTitle.iconRes = R.drawable.itemshop_bestitem_icon_48x48;
            subTitle.titleRes = R.string.itemshop_main_reco;
            items.add(subTitle);

            recommendAdapter = new RecommendAdapter(mContext);
            recommendAdapter.products = recommendProducts;

            AdapterItem recommentList = new AdapterItem();
            recommentList.viewType = 4;
            items.add(recommentList);
        }
    }

    /**
     * Deco-tab path: appends a subtitle, then one row per product. It has no guard, so each call
     * adds a new header. A display type flag of "H" gives a full-width type-3 row, and any other
     * flag gives a one-column type-0 cell; for example, flags H, X, X yield rows 3, 0, 0.
     */
    public void addRecommendedProducts(ArrayList<Product> products) {
        AdapterItem subTitle = new AdapterItem();
        subTitle.viewType = 2;
        subTitle.iconRes = R.drawable.itemshop_bestitem_icon_48x48;
        subTitle.titleRes = R.string.itemshop_main_reco;
        items.add(subTitle);

        for (Product product : products) {
            AdapterItem row = new AdapterItem();
            if (product.getDisplayTypeFlag().equals("H")) {
                row.viewType = 3;
            } else {
                row.viewType = 0;
            }
            row.product = product;
            items.add(row);
        }
    }

    /**
     * Appends one type-0 cell per product. The subtitle is added only when addSectionHeader is
     * true, and the fragment passes true only for its first non-empty page.
     */
    public void addNewProducts(ArrayList<Product> products, boolean addSectionHeader) {
        if(addSectionHeader){
            AdapterItem subTitle = new AdapterItem();
            subTitle.viewType = 2;
            subTitle.iconRes = R.drawable.itemshop_newitem_icon_48x48;
            subTitle.titleRes = R.string.itemshop_category_new;
            items.add(subTitle);
            newSectionHeader = subTitle;
        }
        for (Product product : products) {
            AdapterItem row = new AdapterItem();
            row.viewType = 0;
            row.product = product;
            items.add(row);
        }
    }

    /**
     * Appends the footer row; it carries no product and spans the full width.
     */
    public void addFairTradeSection() {
        AdapterItem fairTradeCommission = new AdapterItem();
        fairTradeCommission.viewType = 5;
        items.add(fairTradeCommission);
    }

    /**
     * Returns null instead of throwing for a bad position and logs the exception, so each holder's
     * bind can return early on null.
     */
    public AdapterItem getRow(int position) {
        AdapterItem item = null;
        try {
            item = items.get(position);
        } catch (Exception e) {
            Logger2.e(e.toString());
        }
        return item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is boxed into BaseViewHolder.bind, and each holder casts it back to
        // Integer.
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * Maps the view types set by the add methods to a layout and holder: 0 product, 2 subtitle, 3
     * recommended card, 4 horizontal strip, 5 fair-trade footer. Any other type yields null.
     */
    private BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.itemshop_home_item, parent, false);
            return new ProductViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.itemshop_home_item_sub_title, parent, false);
            return new SubTitleViewHolder(view);
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.itemshop_home_item_recommend, parent, false);
            return new RecommendViewHolder(view);
        } else if(viewType == 4) {
            View view = inflater.inflate(R.layout.itemshop_home_item_recommend_list, parent, false);
            return new RecommendListViewHolder(view);
        } else if(viewType == 5) {
            View view = inflater.inflate(R.layout.itemshop_home_item_fair_trade, parent, false);
            return new FairTradeViewHolder(view);
        }
        return null;
    }

    private static void bindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return this.items == null? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike getRow this has no range guard, so an invalid position throws
        // IndexOutOfBoundsException from the list.
        return this.items.get(position).viewType;
    }

    // product rows take one grid column, every other row spans the whole width
    public int getSpanSize(int position) {
        // Subtitles, type-3 cards, the strip and the footer all return 3, the full row width that
        // GridSpacingDecoration in the fragment divides into columns.
        switch(getItemViewType(position)) {
            case 0:
                return 1;
            default:
                return 3;
        }
    }

    /**
     * Grid cell for a type-0 row; as an inner class it uses the adapter's image loader, layout
     * params and click listener.
     */
    public final class ProductViewHolder extends BaseViewHolder {
        public LinearLayout rootLayout;
        public ImageView image;
        public ImageView imageBackground;
        public ImageView saleBadge;
        public TextView title;
        public View newFlag;
        public TextView category;
        public PriceView priceView;

        @Override
        public void bind(Object item) {
            bindProduct((Integer) item);
        }

        public ProductViewHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.item_listrow_root);
            image = (ImageView) view.findViewById(R.id.item_image);
            imageBackground = (ImageView) view.findViewById(R.id.item_image_background);
            saleBadge = (ImageView) view.findViewById(R.id.item_sale_badge);
            title = (TextView) view.findViewById(R.id.item_title);
            newFlag = view.findViewById(R.id.item_new_flag_image);
            category = (TextView) view.findViewById(R.id.item_category);
            priceView = (PriceView) view.findViewById(R.id.price_view);
        }

        /**
         * Returns early, leaving the recycled view as it was, when the row or its product is
         * missing.
         */
        private void bindProduct(Integer position) {
            AdapterItem item = getRow(position);

            if (item == null) {
                return;
            }

            Product product = item.product;
            if (product == null) {
                return;
            }


            imageBackground.setVisibility(View.VISIBLE);

            category.setText(product.getProductType().getProductTypeNm());

            // Products whose tab type is "E" fill the whole cell, and every other tab type uses
            // the fixed centred size. The params are set on every bind because a recycled view may
            // have come from either case.
            if (TextUtils.equals("E", product.getProductType().getTabType())) {
                image.setLayoutParams(fullSizeParams);
            } else {
                image.setLayoutParams(imageParams);
            }
            imageLoader.load(product.getProductImg()).into(image);
            saleBadge.setVisibility(ProductUtil.isDiscounted(product.getPolicyPrice()) ? View.VISIBLE : View.GONE);

            // The row itself becomes the click tag, and productClickListener reads it back to find
            // the product.
            rootLayout.setTag(item);
            rootLayout.setOnClickListener(productClickListener);
            title.setText(product.getProductNm());

            // Only the exact string "1" shows the new flag; null or any other value hides it.
            boolean newProduct = "1".equals(product.getNewFlag());
            newFlag.setVisibility(newProduct ? View.VISIBLE : View.GONE);

            // Mission, Free Product Display
            String duration = null;
            // duration is looked up only when the price and the display price differ; otherwise it
            // stays null and no duration icon can appear.
            if (product.getPolicyPrice().getPrice() != product.getPolicyPrice().getDisplayPrice()) {
                duration = PriceManager.getInstance(mContext).getDisplayPrice(product);
            }
            // There are three outcomes. A non-positive price with display flag "L" shows the
            // mission icon and the free text in paid style. Any other non-positive price shows the
            // free text with a border, plus the duration icon only if duration is non-empty. A
            // positive price shows the formatted price with no icon. For example, price 0, display
            // price 0 and a flag other than L leave duration null, giving icon NONE and bordered
            // free text.
            if(ProductUtil.isNonPositive(product.getPolicyPrice().getPrice())) {
                String freeMessage = mContext.getString(R.string.itemshop_home_recommend_free);
                if("L".equals(product.getDisplayFlag())) {
                    priceView.setEnableIcon(PriceView.IconType.MISSION);
                    priceView.setTextPaid(freeMessage);
                } else {
                    if (!TextUtils.isEmpty(duration)) {
                        priceView.setEnableIcon(PriceView.IconType.DURATION);
                    } else {
                        priceView.setEnableIcon(PriceView.IconType.NONE);
                    }
                    priceView.setTextFreeBorder(freeMessage);
                }
            } else {
                // getPrice formats the text from the product sequence, the policy price and its
                // display unit.
                String price = PriceManager.getInstance(mContext).getPrice(product.getProductSeq(), product.getPolicyPrice().getPrice(), product.getPolicyPrice().getDisplayUnit());
                priceView.setEnableIcon(PriceView.IconType.NONE);
                priceView.setTextPaid(price);
            }
        }
    }

    /**
     * Hosts the horizontal strip. Its bind does nothing because the nested RecommendAdapter
     * supplies the content and is refreshed through the notify methods.
     */
    public final class RecommendListViewHolder extends BaseViewHolder {
        public RecyclerView recyclerView;

        @Override
        public void bind(Object item) {
        }

        public RecommendListViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recommend_recycler_view);
            // With nested scrolling off, vertical drags over the strip scroll the outer list.
            recyclerView.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // recommendAdapter already exists here, because addRecommendSection creates it before
            // it appends the type-4 row.
            recyclerView.setAdapter(recommendAdapter);

            // Every strip item gets the left margin, and the last item, where position equals
            // count minus one, also gets it on the right; for example, with 5 products only
            // position 4 has both.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                final int leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.itemshop_effect_recommend_lfet_margin);

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.left = leftMargin;
                    int dataCount = recommendAdapter.getItemCount();
                    int position = parent.getChildAdapterPosition(view);
                    if(position == dataCount - 1) {
                        outRect.right = leftMargin;
                    }
                }
            });
        }
    }

    /**
     * Full-width card for a type-3 row in the deco tab. It uses the same price logic as
     * ProductViewHolder and adds a brand name and an optional description.
     */
    public final class RecommendViewHolder extends BaseViewHolder {
        public LinearLayout rootLayout = null;
        public ImageView image = null;
        public ImageView saleBadge = null;
        public TextView productName = null;
        public View newFlag = null;
        public TextView brandName = null;
        public TextView messageView = null;
        public PriceView priceView = null;

        @Override
        public void bind(Object item) {
            bindProduct((Integer) item);
        }

        public RecommendViewHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.item_recommend_top);
            image = (ImageView) view.findViewById(R.id.itemshop_home_recommend_image);
            saleBadge = (ImageView) view.findViewById(R.id.item_sale_badge);
            productName = (TextView) view.findViewById(R.id.itemshop_home_recommend_product_name);
            newFlag = view.findViewById(R.id.item_new_flag_image);
            brandName = (TextView) view.findViewById(R.id.itemshop_home_recommend_brand_name);
            messageView = (TextView) view.findViewById(R.id.itemshop_home_recommend_product_message);
            priceView = (PriceView) view.findViewById(R.id.itemshop_home_recommend_product_price);
        }

        private void bindProduct(Integer position) {
            AdapterItem item = getRow(position);

            if (item == null) {
                return;
            }

            Product product = item.product;
            if (product == null) {
                return;
            }

            imageLoader.load(product.getProductImg()).into(image);
            saleBadge.setVisibility(ProductUtil.isDiscounted(product.getPolicyPrice()) ? View.VISIBLE : View.GONE);
            productName.setText(product.getProductNm());

            boolean newProduct = "1".equals(product.getNewFlag());
            newFlag.setVisibility(newProduct ? View.VISIBLE : View.GONE);
            brandName.setText(product.getProductType().getProductTypeNm());

            // A blank description hides the message view. The visible branch sets VISIBLE
            // explicitly, because a recycled view may still be GONE from an earlier product.
            if (FormatUtil.isBlank(product.getDisplayDescr(), true)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(product.getDisplayDescr());
            }

            // Mission, Free Product Display
            String duration = null;
            if (product.getPolicyPrice().getPrice() != product.getPolicyPrice().getDisplayPrice()) {
                duration = PriceManager.getInstance(mContext).getDisplayPrice(product);
            }
            if(ProductUtil.isNonPositive(product.getPolicyPrice().getPrice())) {
                String freeMessage = mContext.getString(R.string.itemshop_home_recommend_free);
                if("L".equals(product.getDisplayFlag())) {
                    priceView.setEnableIcon(PriceView.IconType.MISSION);
                    priceView.setTextPaid(freeMessage);
                } else {
                    if (!TextUtils.isEmpty(duration)) {
                        priceView.setEnableIcon(PriceView.IconType.DURATION);
                    } else {
                        priceView.setEnableIcon(PriceView.IconType.NONE);
                    }
                    priceView.setTextFreeBorder(freeMessage);
                }
            } else {
                String price = PriceManager.getInstance(mContext).getPrice(product.getProductSeq(), product.getPolicyPrice().getPrice(), product.getPolicyPrice().getDisplayUnit());
                priceView.setEnableIcon(PriceView.IconType.NONE);
                priceView.setTextPaid(price);
            }

            // Like the product cell, the card tags itself with its row so the shared click
            // listener can find the product.
            rootLayout.setTag(item);
            rootLayout.setOnClickListener(productClickListener);
        }
    }

    /**
     * Shows the icon and title resource ids stored on a type-2 row; these rows carry no product.
     */
    public final class SubTitleViewHolder extends BaseViewHolder {
        public ImageView icon;
        public TextView title;

        @Override
        public void bind(Object item) {
            bindSubTitle((Integer) item);
        }

        public SubTitleViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.item_icon);
            title = (TextView) view.findViewById(R.id.item_title);
        }

        private void bindSubTitle(Integer position) {
            AdapterItem item = getRow(position);

            if (item == null) {
                return;
            }

            icon.setImageResource(item.iconRes);
            title.setText(item.titleRes);
        }
    }

    /**
     * bind only attaches the listener; fairTradeClickListener uses the ids of the three buttons to
     * choose the link.
     */
    public final class FairTradeViewHolder extends BaseViewHolder {
        public View companyButton;
        public View agreementButton;
        public View infoButton;

        @Override
        public void bind(Object item) {
            setClickListeners();
        }

        public FairTradeViewHolder(View view) {
            super(view);
            companyButton = view.findViewById(R.id.fair_trade_commission_company);
            agreementButton = view.findViewById(R.id.fair_trade_commission_agreement);
            infoButton = view.findViewById(R.id.fair_trade_commission_info);
        }

        private void setClickListeners() {
            companyButton.setOnClickListener(fairTradeClickListener);
            agreementButton.setOnClickListener(fairTradeClickListener);
            infoButton.setOnClickListener(fairTradeClickListener);
        }
    }

    /**
     * Expects the view's tag to be the AdapterItem set during bind. It first tries the row's own
     * link, then passes the product to logProductClick.
     */
    View.OnClickListener productClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            AdapterItem item = (AdapterItem) view.getTag();
            openRowLink(item);
            logProductClick(item.product);
        }
    };

    /**
     * Skips rows without a product. The formatted price from PriceManager.getPrice is passed as
     * the duration argument to ItemShopNavigator.openItemDetail, together with the buy type, the
     * product id as a string, the source label "main" and the category, type, brand and provider
     * ids.
     */
    private void logProductClick(Product product) {
        if (product == null) {
            return;
        }

        String duration = PriceManager.getInstance(mContext).getPrice(product.getProductSeq(), product.getPolicyPrice().getPrice(), product.getPolicyPrice().getDisplayUnit());
        ItemShopNavigator.openItemDetail(
                mContext,
                product.getPolicyPrice().getBuyTypeCode()
                , String.valueOf(product.getProductSeq())
                , "main"
                , duration
                , product.getCategorySeq()
                , product.getProductType().getProductTypeSeq()
                , product.getBrandSeq()
                , product.getProviderSeq()
        );
    }

    /**
     * Maps the clicked button id to a string resource holding a link and opens it in
     * WebviewActivity under the "url" extra. An unknown id or an empty string opens nothing.
     */
    View.OnClickListener fairTradeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String link = null;
            switch (view.getId()) {
                case R.id.fair_trade_commission_company:
                    link = mContext.getString(R.string.COMPANY_INFO);
                    break;
                case R.id.fair_trade_commission_agreement:
                    link = mContext.getString(R.string.SERVICE_AGREE_URL_ZALREMEX);
                    break;
                case R.id.fair_trade_commission_info:
                    link = mContext.getString(R.string.FAIR_TRADE_COMMISSION);
                    break;
            }

            if(link != null && !TextUtils.isEmpty(link)) {
                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("url", link);
                mContext.startActivity(intent);
            }
        }
    };

    /**
     * Does nothing for a null row or an empty linkUrl; otherwise DisplayUtils.openLinkData handles
     * the link.
     */
    private void openRowLink(AdapterItem item) {
        if (item == null || TextUtils.isEmpty(item.linkUrl)) {
            return;
        }


        DisplayUtils.openLinkData(mContext, item.linkUrl);
    }
}
