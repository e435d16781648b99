/*
 * Represents an HTML ad whose only extra stored field is its markup, saved to and read from the
 * html_content column. The singleton factory builds ads either from an HTML payload or from a
 * cursor, and answers counts through the repository its repository factory pairs with it. Each ad
 * reaches that factory through its own injected field and makes its asset on demand from the
 * markup.
 */
package com.vungle.publisher;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

public final class HtmlAd extends AbstractAd implements StoredAd {

    /**
     * Concrete {@link Ad.Factory}.
     */
    @Singleton
    public static final class HtmlAdFactory extends Ad.Factory implements RepositoryAdFactory {

        @Inject
        Provider<HtmlAd> htmlAdProvider;

        @Inject
        HtmlAdRepository.HtmlAdRepositoryFactory repositoryFactory;

        @Inject
        HtmlAdFactory() {}

        @Override
        protected Entity createInstance() {
            return htmlAdProvider.get();
        }

        @Override
        protected Entity[] createArray(final int length) {
            return new HtmlAd[length];
        }

        /**
         * Lets the base class fill the shared ad columns first, then adds the markup, so one
         * cursor row yields a complete HTML ad.
         */
        private HtmlAd populateHtmlAd(final HtmlAd ad, final Cursor cursor, final boolean populateAllFields) {
            super.populateAd(ad, cursor, populateAllFields);
            ad.htmlContent = CursorUtils.getString(cursor, "html_content");
            return ad;
        }

        @Override
        protected Entity populateEntity(final Entity entity, final Cursor cursor) {
            // Plain entity loading always passes false for populateAllFields, while populateAd
            // passes on whatever its caller asked for.
            return populateHtmlAd((HtmlAd) entity, cursor, false);
        }

        @Override
        protected Ad populateAd(final Ad ad, final Cursor cursor, final boolean populateAllFields) {
            return populateHtmlAd((HtmlAd) ad, cursor, populateAllFields);
        }

        @Override
        protected AdType getAdType() {
            return AdType.third_party_mraid;
        }

        @Override
        public Ad createAd(final AdPayload source) {
            // Any payload that is not an HtmlAdPayload makes this cast throw ClassCastException.
            HtmlAdPayload adRequestEntity = (HtmlAdPayload) source;
            HtmlAd ad = (HtmlAd) super.createAd(adRequestEntity);

            ad.htmlContent = adRequestEntity.html;
            // Every ad made from a payload ends in the aware status, overriding whatever the base
            // creation set.
            ad.setStatus(Ad.Status.aware);
            return ad;
        }

        @Override
        public StoredAd findAd(String id) {
            return (StoredAd) super.findAd(id);
        }

        @Override
        public StoredAd findCachedAd(String id) {
            return (StoredAd) super.findCachedAd(id);
        }

        @Override
        public Ad.Factory<HtmlAd, HtmlAdPayload> asFactory() {
            return this;
        }

        @Override
        public int countMatching(final List list) {
            // Both counts are answered by the HtmlAdRepository the repository factory pairs with
            // this factory; the cast throws if it hands back another repository type.
            HtmlAdRepository repo = (HtmlAdRepository) repositoryFactory.forAdFactory(this);
            return repo.countMatchingAds(list);
        }

        @Override
        public int count() {
            HtmlAdRepository repo = (HtmlAdRepository) repositoryFactory.forAdFactory(this);
            return repo.countAds();
        }
    }

    @Inject
    HtmlAdFactory factory;

    String htmlContent;

    @Inject
    HtmlAsset.Factory assetFactory;

    @Inject
    HtmlAd() {}

    @Override
    protected boolean isPrefetchable() {
        return true;
    }

    @Override
    protected ContentValues toContentValues(final boolean withId) {
        ContentValues cv = super.toContentValues(withId);
        cv.put("html_content", htmlContent);
        return cv;
    }

    @Override
    public Ad.Factory getAdFactory() {
        return factory;
    }

    @Override
    protected Entity.Factory getEntityFactory() {
        return factory;
    }

    @Override
    public Ad asEntity() {
        return this;
    }

    @Override
    public boolean isHtmlAd() {
        return true;
    }

    @Override
    public String getId() {
        // Assumes the raw id is a String; any other type makes this cast throw.
        return (String) super.getRawId();
    }

    @Override
    public List<AdComponent<HtmlAd>> getChildren() {
        // A new empty list on each call, so callers may add to it without touching the ad.
        return new ArrayList<AdComponent<HtmlAd>>();
    }

    @Override
    public AdAsset getAsset() {
        // The asset factory is called with the current markup on each call; nothing is cached
        // here.
        return assetFactory.create(htmlContent);
    }
}
