/*
 * Builds Realm queries over ProductInfo records priced above zero and runs them through
 * ProductDrmManager.queryProductIds. One method matches a list of product seqs and the other
 * matches one product type code. Each method first calls ProductDrmManager.getInstance with the
 * app instance, then passes an anonymous ProductQuery whose buildQuery returns the RealmQuery. The
 * list that comes back is returned, or a new empty list when it is null. Both methods are static
 * synchronized, so they never run at the same time as each other.
 */
package com.weldedex.zalremex.drm;

import com.weldedex.camera.CyameraApp;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.drm.data.ProductInfo;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

public final class ProductPriceQuery {
    public static synchronized List<Integer> getPricesBySeqs(final List<Integer> seqs) {
        // Called only for its effect: the returned instance is not kept, and the call always comes
        // before queryProductIds.
        ProductDrmManager.getInstance(CyameraApp.getInstance());
        final List<Integer> prices = ProductDrmManager.queryProductIds(new ProductDrmManager.ProductQuery() {
            @Override
            public final RealmQuery buildQuery(final Realm realm) {
                // The price test sits outside the group, so for seqs 3 and 7 the query reads price
                // > 0 AND (productSeq == 3 OR productSeq == 7).
                RealmQuery query = realm.where(ProductInfo.class).greaterThan("price", 0).beginGroup();
                // Builds one grouped condition over all given product seqs
                int index = 0;
                for (Integer seq : seqs) {
                    int intValue = seq;
                    // Only the first seq goes in without a preceding or() call; every later seq
                    // is chained after one.
                    if (index == 0) {
                        query = query.equalTo("productSeq", Integer.valueOf(intValue));
                    } else {
                        query = query.or().equalTo("productSeq", Integer.valueOf(intValue));
                    }
                    index++;
                }
                return query.endGroup();
            }
        });
        // A null from queryProductIds becomes a new empty list, so this method never returns null.
        if (prices == null) {
            return new ArrayList<Integer>();
        }
        return prices;
    }

    public static synchronized List<Integer> getPricesByType(final BrushManager.ProductType2 productType2) {
        ProductDrmManager.getInstance(CyameraApp.getInstance());
        final List<Integer> prices = ProductDrmManager.queryProductIds(new ProductDrmManager.ProductQuery() {
            @Override
            public final RealmQuery buildQuery(final Realm realm) {
                // The type's toString() is compared ignoring case, so a code stored as lower case
                // still matches an upper-case constant name.
                return realm.where(ProductInfo.class).equalTo("productTypeCode", productType2.toString(), Case.INSENSITIVE).greaterThan("price", 0);
            }
        });
        if (prices == null) {
            return new ArrayList<Integer>();
        }
        return prices;
    }
}
