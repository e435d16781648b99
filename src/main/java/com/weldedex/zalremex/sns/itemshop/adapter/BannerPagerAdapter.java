/*
 * Feeds a ViewPager with one image page per ShopBanner and turns a tap on a page into navigation
 * chosen by the banner's operation type. instantiateItem inflates a page, loads the banner image
 * through a shared Glide request whose listener may reveal emptyView, and binds a click handler
 * that calls onBannerClick with that page's position. onBannerClick logs the click, dispatches to
 * one helper per type, and then records an analytics event. Every method reads the public banners
 * list directly, so callers change it and then call notifyDataSetChanged.
 */
package com.weldedex.zalremex.sns.itemshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.FormatUtil;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.camera.common.imageutil.ClickLogger;
import com.weldedex.zalremex.permission.Intents;
import com.weldedex.zalremex.sns.itemshop.billing.price.PriceManager;
import com.weldedex.zalremex.sns.itemshop.data.ShopBanner;
import com.weldedex.zalremex.sns.itemshop.search.ItemshopSearchActivity;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;
import com.weldedex.xui.R;

import java.util.ArrayList;

public final class BannerPagerAdapter extends PagerAdapter {

    final Context context;
    final DrawableRequestBuilder<String> imageRequest;
    /**
     * Read by position in instantiateItem and onBannerClick; if the list shrinks before a page is
     * tapped, the lookup fails and the failure is caught in onBannerClick.
     */
    public ArrayList<ShopBanner> banners;
    /**
     * Optional view owned by the caller; the image listener only ever turns it from GONE to
     * VISIBLE and never hides it.
     */
    public View emptyView;

    public BannerPagerAdapter(Context context) {
        this.context = context;
        this.banners = new ArrayList<ShopBanner>();
        this.imageRequest = Glide.with(this.context).from(String.class).listener(new com.bumptech.glide.request.RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false lets Glide place the image into the page as usual, so this
                // listener only adds the side effect of possibly showing emptyView.
                return showEmptyView();
            }

            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            private boolean showEmptyView() {
                try {
                    // emptyView is made visible only once an image has loaded and at least two
                    // banners exist; with a single banner it stays as it was.
                    if (emptyView != null && emptyView.getVisibility() == View.GONE && getCount() > 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }

                return false;
            }

        });
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View bannerItem = inflater.inflate(R.layout.itemshop_home_top_banner_item, null);

        ImageView image = (ImageView) bannerItem.findViewById(R.id.itemshopHomeTopBannerItem_ThumbnailImageView);
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBannerClick(position);
            }

        });

        ShopBanner banner = banners.get(position);
        // The update time is the cache signature, so a banner whose update time changes is
        // downloaded again instead of reusing the cached image for the same URL.
        imageRequest.load(banner.getBannerImg()).signature(new com.bumptech.glide.signature.StringSignature(banner.getUpdateTm())).into(image);

        view.addView(bannerItem);

        return bannerItem;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so a changed
        // banners list is redrawn.
        return POSITION_NONE;
    }

    final void onBannerClick(int position) {
        try {
            // Any failure in this block is printed and swallowed, such as a stale position, a null
            // operation type hitting the string switch, or no app able to handle a link intent.
            ShopBanner banner = banners.get(position);
            ClickLogger.logClick("itemshop_banner_ac", banner.getBannerSeq());

            switch (banner.getOperationType()) {
                case "product":
                    openProduct(banner);
                    break;

                case "link":
                    openLink(banner);
                    break;

                case "duration":
                    ItemShopNavigator.openDurationCategory(context);
                    break;

                case "event":
                    ItemShopNavigator.openTodaysFreeCategory(context);
                    break;

                case "search":
                    openSearch(banner);
                    break;

                case "notice":
                    openNotice(banner);
                    break;
                case "special":
                    openSpecial(banner);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        // This sits after the try, so the event is logged for unknown types and for failed taps as
        // well.
        Analytics.logEvent("itemshop_main_topbanner");
    }

    private void openProduct(ShopBanner banner) {

        // Without a policy price there is nothing to format, so the tap does nothing.
        if (banner.getPolicyPrice() != null) {
            // The link is passed as the item. It is also turned into an int by
            // ProductUtil.parseIntOrZero and used as PriceManager.getPrice's first argument,
            // together with the literal "main".
            ItemShopNavigator.openItemDetailWithBrand(context, banner.getLink(), banner.getCategorySeq(),
                    banner.getProductTypeSeq(), "main", PriceManager.getInstance(context)
                            .getPrice(ProductUtil.parseIntOrZero(banner.getLink()),
                                    banner.getPolicyPrice().getPrice(), banner.getPolicyPrice().getDisplayUnit()),
                    banner.getBannerSeq(), banner.getProviderSeq());
        }
    }

    private void openLink(ShopBanner banner) {

        // Blank links are skipped; any other link is parsed as a URI and opened with a generic
        // view intent.
        if (!FormatUtil.isBlank(banner.getLink(), true)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getLink()));
            context.startActivity(intent);
        }
    }

    private void openSearch(ShopBanner banner) {

        Intent intent = new Intent(context, ItemshopSearchActivity.class);
        // The banner's link text becomes the searchKey extra of the search screen.
        intent.putExtra("searchKey", banner.getLink());
        context.startActivity(intent);
    }

    private void openNotice(ShopBanner banner) {
        context.startActivity(Intents.createNoticeItemIntent(context, banner.getLink()));
    }

    private void openSpecial(ShopBanner banner) {
        ItemShopNavigator.startWithIntent(context, banner.getAddInfo(), banner.getLink());
    }

}
