/*
 * Routes each per-model operation of the Realm schema to the static helpers of the class that
 * handles that model, by comparing the requested Class against a fixed list of eighteen model
 * classes in long if/else chains. MODEL_CLASSES, the schema map and every dispatch chain list the
 * same eighteen classes in the same order, so adding or removing a model means editing all of them
 * together. Methods that receive a live object first recover its model class, unwrapping a
 * RealmObjectProxy to its superclass, and then route the same way. A class that matches no branch
 * ends in missingClassException.
 */
package io.realm;

import com.weldedex.camera.analytics.StatInfo;
import com.weldedex.camera.analytics.StatPushReactInfo;
import com.weldedex.common.ad.data.PurchaseRecord;
import com.weldedex.common.sort.SortItem;
import com.weldedex.zalremex.data.BasicInfo.AdvertiseInfo;
import com.weldedex.zalremex.data.BasicInfo.BannerInfo;
import com.weldedex.zalremex.data.BasicInfo.BannerLandingInfo;
import com.weldedex.zalremex.data.BasicInfo.BasicInfo;
import com.weldedex.zalremex.data.BasicInfo.CoercionUpdate;
import com.weldedex.zalremex.data.BasicInfo.CommonEventInfo;
import com.weldedex.zalremex.data.BasicInfo.PopupInfo;
import com.weldedex.zalremex.data.HomeRecommend;
import com.weldedex.zalremex.data.Recommend.RecommendProduct;
import com.weldedex.zalremex.drm.data.MyItemsInfo;
import com.weldedex.zalremex.drm.data.ProductInfo;
import com.weldedex.zalremex.render.favorite.FavoriteItem;
import com.weldedex.zalremex.sns.data.Profile;
import com.weldedex.zalremex.sns.itemshop.data.ProductSetDetail;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has no instance fields; its only state is the static MODEL_CLASSES set, built once when the
 * class loads.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Holds the eighteen model classes this mediator accepts; the static block fills it once and
     * wraps it read-only, so getModelClasses can return this same instance without callers being
     * able to change it.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // A HashSet does not keep insertion order, so iterating MODEL_CLASSES does not follow the
        // order of the add calls below; adding the same class twice would leave a single entry.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>();
        modelClasses.add(AdvertiseInfo.class);
        modelClasses.add(MyItemsInfo.class);
        modelClasses.add(CoercionUpdate.class);
        modelClasses.add(BannerInfo.class);
        modelClasses.add(CommonEventInfo.class);
        modelClasses.add(HomeRecommend.class);
        modelClasses.add(PopupInfo.class);
        modelClasses.add(ProductSetDetail.class);
        modelClasses.add(ProductInfo.class);
        modelClasses.add(Profile.class);
        modelClasses.add(FavoriteItem.class);
        modelClasses.add(StatPushReactInfo.class);
        modelClasses.add(BannerLandingInfo.class);
        modelClasses.add(StatInfo.class);
        modelClasses.add(RecommendProduct.class);
        modelClasses.add(PurchaseRecord.class);
        modelClasses.add(BasicInfo.class);
        modelClasses.add(SortItem.class);
        // Because the set is wrapped with unmodifiableSet, an add or remove through the returned
        // set throws UnsupportedOperationException instead of changing the list of models.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A fresh HashMap is built on every call, keyed by the same eighteen classes as
        // MODEL_CLASSES, so a caller that edits the returned map does not affect what later calls
        // return.
        final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>();
        infoMap.put(AdvertiseInfo.class, AdvertiseInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(MyItemsInfo.class, MyItemsInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(CoercionUpdate.class, CoercionUpdateRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(BannerInfo.class, BannerInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(CommonEventInfo.class, CommonEventInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(HomeRecommend.class, HomeRecommendRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PopupInfo.class, PopupInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ProductSetDetail.class, ProductSetDetailRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ProductInfo.class, ProductInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Profile.class, ProfileRealmProxy.getExpectedObjectSchemaInfo());
        // Not every model is paired with a class named after it: FavoriteItem, StatPushReactInfo,
        // StatInfo, PurchaseRecord and SortItem are routed to u, bh, bf, a_2 and s, here and in
        // every dispatch chain below.
        infoMap.put(FavoriteItem.class, u.getExpectedObjectSchemaInfo());
        infoMap.put(StatPushReactInfo.class, bh.getExpectedObjectSchemaInfo());
        infoMap.put(BannerLandingInfo.class, BannerLandingInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(StatInfo.class, bf.getExpectedObjectSchemaInfo());
        infoMap.put(RecommendProduct.class, RecommendProductRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(PurchaseRecord.class, a_2.getExpectedObjectSchemaInfo());
        infoMap.put(BasicInfo.class, BasicInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SortItem.class, s.getExpectedObjectSchemaInfo());
        // Each of the eighteen keys is distinct and put once, so the map always holds exactly
        // eighteen entries.
        return infoMap;
    }

    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean validateSchema) {
        // checkClass runs before any comparison; the shared realm and the validateSchema flag then
        // pass unchanged to the matching handler, whose ColumnInfo is returned as is.
        checkClass(clazz);

        // The chain compares exact classes in the listed order, so a class near the end, such as
        // SortItem, is matched only after seventeen failed equals checks.
        if (clazz.equals(AdvertiseInfo.class)) {
            return AdvertiseInfoRealmProxy.validateTable(sharedRealm, validateSchema);
        } else if (clazz.equals(MyItemsInfo.class)) {
            return MyItemsInfoRealmProxy.validateTable(sharedRealm, validateSchema);
        } else if (clazz.equals(CoercionUpdate.class)) {
            return CoercionUpdateRealmProxy.validateTable(sharedRealm, validateSchema);
        } else if (clazz.equals(BannerInfo.class)) {
            return BannerInfoRealmProxy.validateTable(sharedRealm, validateSchema);
        } else if (clazz.equals(CommonEventInfo.class)) {
            return CommonEventInfoRealmProxy.validateTable(sharedRealm, validateSchema);
        } else if (clazz.equals(HomeRecommend.class)) {
            return HomeRecommendRealmProxy.validateTable(sharedRealm, validateSchema);
        } else if (clazz.equals(PopupInfo.class)) {
            return PopupInfoRealmProxy.validateTable(sharedRealm, validateSchema);
        } else if (clazz.equals(ProductSetDetail.class)) {
            return ProductSetDetailRealmProxy.validateTable(sharedRealm, validateSchema);
        } else if (clazz.equals(ProductInfo.class)) {
            return ProductInfoRealmProxy.validateTable(sharedRealm, validateSchema);
        } else if (clazz.equals(Profile.class)) {
            return ProfileRealmProxy.validateTable(sharedRealm, validateSchema);
        } else if (clazz.equals(FavoriteItem.class)) {
            return u.validateTable(sharedRealm, validateSchema);
        } else if (clazz.equals(StatPushReactInfo.class)) {
            return bh.validateTable(sharedRealm, validateSchema);
        } else if (clazz.equals(BannerLandingInfo.class)) {
            return BannerLandingInfoRealmProxy.validateTable(sharedRealm, validateSchema);
        } else if (clazz.equals(StatInfo.class)) {
            return bf.validateTable(sharedRealm, validateSchema);
        } else if (clazz.equals(RecommendProduct.class)) {
            return RecommendProductRealmProxy.validateTable(sharedRealm, validateSchema);
        } else if (clazz.equals(PurchaseRecord.class)) {
            return a_2.validateTable(sharedRealm, validateSchema);
        } else if (clazz.equals(BasicInfo.class)) {
            return BasicInfoRealmProxy.validateTable(sharedRealm, validateSchema);
        } else if (clazz.equals(SortItem.class)) {
            return s.validateTable(sharedRealm, validateSchema);
        } else {
            // Reached only when clazz equals none of the eighteen classes; the exception is thrown
            // here rather than returned.
            throw missingClassException(clazz);
        }
    }

    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        // Same check-then-dispatch shape as validateTable; the name comes entirely from the
        // handler's static getTableName, and nothing is computed here.
        checkClass(clazz);

        if (clazz.equals(AdvertiseInfo.class)) {
            return AdvertiseInfoRealmProxy.getTableName();
        } else if (clazz.equals(MyItemsInfo.class)) {
            return MyItemsInfoRealmProxy.getTableName();
        } else if (clazz.equals(CoercionUpdate.class)) {
            return CoercionUpdateRealmProxy.getTableName();
        } else if (clazz.equals(BannerInfo.class)) {
            return BannerInfoRealmProxy.getTableName();
        } else if (clazz.equals(CommonEventInfo.class)) {
            return CommonEventInfoRealmProxy.getTableName();
        } else if (clazz.equals(HomeRecommend.class)) {
            return HomeRecommendRealmProxy.getTableName();
        } else if (clazz.equals(PopupInfo.class)) {
            return PopupInfoRealmProxy.getTableName();
        } else if (clazz.equals(ProductSetDetail.class)) {
            return ProductSetDetailRealmProxy.getTableName();
        } else if (clazz.equals(ProductInfo.class)) {
            return ProductInfoRealmProxy.getTableName();
        } else if (clazz.equals(Profile.class)) {
            return ProfileRealmProxy.getTableName();
        } else if (clazz.equals(FavoriteItem.class)) {
            return u.getTableName();
        } else if (clazz.equals(StatPushReactInfo.class)) {
            return bh.getTableName();
        } else if (clazz.equals(BannerLandingInfo.class)) {
            return BannerLandingInfoRealmProxy.getTableName();
        } else if (clazz.equals(StatInfo.class)) {
            return bf.getTableName();
        } else if (clazz.equals(RecommendProduct.class)) {
            return RecommendProductRealmProxy.getTableName();
        } else if (clazz.equals(PurchaseRecord.class)) {
            return a_2.getTableName();
        } else if (clazz.equals(BasicInfo.class)) {
            return BasicInfoRealmProxy.getTableName();
        } else if (clazz.equals(SortItem.class)) {
            return s.getTableName();
        } else {
            throw missingClassException(clazz);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The constructors below take no arguments; the realm, row, column info, default-value
        // flag and excluded-field list are instead stored in this context before any of them runs.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm here; a value of another type
            // throws ClassCastException, and the finally block still runs.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass runs after the context has been filled, so a rejected class also leaves
            // through the finally block that clears it.
            checkClass(clazz);

            if (clazz.equals(AdvertiseInfo.class)) {
                // clazz.cast checks the new object against the requested type at run time and
                // throws ClassCastException if it is not assignable to E; the finally block runs
                // in that case too.
                return clazz.cast(new AdvertiseInfoRealmProxy());
            } else if (clazz.equals(MyItemsInfo.class)) {
                return clazz.cast(new MyItemsInfoRealmProxy());
            } else if (clazz.equals(CoercionUpdate.class)) {
                return clazz.cast(new CoercionUpdateRealmProxy());
            } else if (clazz.equals(BannerInfo.class)) {
                return clazz.cast(new BannerInfoRealmProxy());
            } else if (clazz.equals(CommonEventInfo.class)) {
                return clazz.cast(new CommonEventInfoRealmProxy());
            } else if (clazz.equals(HomeRecommend.class)) {
                return clazz.cast(new HomeRecommendRealmProxy());
            } else if (clazz.equals(PopupInfo.class)) {
                return clazz.cast(new PopupInfoRealmProxy());
            } else if (clazz.equals(ProductSetDetail.class)) {
                return clazz.cast(new ProductSetDetailRealmProxy());
            } else if (clazz.equals(ProductInfo.class)) {
                return clazz.cast(new ProductInfoRealmProxy());
            } else if (clazz.equals(Profile.class)) {
                return clazz.cast(new ProfileRealmProxy());
            } else if (clazz.equals(FavoriteItem.class)) {
                return clazz.cast(new u());
            } else if (clazz.equals(StatPushReactInfo.class)) {
                return clazz.cast(new bh());
            } else if (clazz.equals(BannerLandingInfo.class)) {
                return clazz.cast(new BannerLandingInfoRealmProxy());
            } else if (clazz.equals(StatInfo.class)) {
                return clazz.cast(new bf());
            } else if (clazz.equals(RecommendProduct.class)) {
                return clazz.cast(new RecommendProductRealmProxy());
            } else if (clazz.equals(PurchaseRecord.class)) {
                return clazz.cast(new a_2());
            } else if (clazz.equals(BasicInfo.class)) {
                return clazz.cast(new BasicInfoRealmProxy());
            } else if (clazz.equals(SortItem.class)) {
                return clazz.cast(new s());
            } else {
                throw missingClassException(clazz);
            }
        } finally {
            // Being in finally, the clear runs on every exit, whether a proxy is returned or an
            // exception is thrown, so the values set above do not stay in the context after this
            // call.
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Returns the shared read-only set itself; no copy is made per call.
        return MODEL_CLASSES;
    }

    /**
     * Unlike the Class-taking methods, this one skips checkClass and derives the class from obj:
     * an object that implements RealmObjectProxy and whose class directly extends Profile is
     * routed as Profile, while a plain Profile instance is routed by its own class. An object
     * whose class is a further subclass of a model, without being a proxy, matches no branch.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(AdvertiseInfo.class)) {
            // The downcast of obj cannot fail, because clazz is either obj's own class or its
            // direct superclass; the handler's result is then cast back to E with clazz.cast.
            return clazz.cast(AdvertiseInfoRealmProxy.copyOrUpdate(realm, (AdvertiseInfo) obj, update, cache));
        } else if (clazz.equals(MyItemsInfo.class)) {
            return clazz.cast(MyItemsInfoRealmProxy.copyOrUpdate(realm, (MyItemsInfo) obj, update, cache));
        } else if (clazz.equals(CoercionUpdate.class)) {
            // This branch, like BannerLandingInfo below, calls a copyOrUpdate overload that takes
            // no update flag, so the value of update never reaches that handler.
            return clazz.cast(CoercionUpdateRealmProxy.copyOrUpdate(realm, (CoercionUpdate) obj, cache));
        } else if (clazz.equals(BannerInfo.class)) {
            return clazz.cast(BannerInfoRealmProxy.copyOrUpdate(realm, (BannerInfo) obj, update, cache));
        } else if (clazz.equals(CommonEventInfo.class)) {
            return clazz.cast(CommonEventInfoRealmProxy.copyOrUpdate(realm, (CommonEventInfo) obj, update, cache));
        } else if (clazz.equals(HomeRecommend.class)) {
            return clazz.cast(HomeRecommendRealmProxy.copyOrUpdate(realm, (HomeRecommend) obj, update, cache));
        } else if (clazz.equals(PopupInfo.class)) {
            return clazz.cast(PopupInfoRealmProxy.copyOrUpdate(realm, (PopupInfo) obj, update, cache));
        } else if (clazz.equals(ProductSetDetail.class)) {
            return clazz.cast(ProductSetDetailRealmProxy.copyOrUpdate(realm, (ProductSetDetail) obj, update, cache));
        } else if (clazz.equals(ProductInfo.class)) {
            return clazz.cast(ProductInfoRealmProxy.copyOrUpdate(realm, (ProductInfo) obj, update, cache));
        } else if (clazz.equals(Profile.class)) {
            return clazz.cast(ProfileRealmProxy.copyOrUpdate(realm, (Profile) obj, update, cache));
        } else if (clazz.equals(FavoriteItem.class)) {
            return clazz.cast(u.copyOrUpdate(realm, (FavoriteItem) obj, update, cache));
        } else if (clazz.equals(StatPushReactInfo.class)) {
            return clazz.cast(bh.copyOrUpdate(realm, (StatPushReactInfo) obj, update, cache));
        } else if (clazz.equals(BannerLandingInfo.class)) {
            return clazz.cast(BannerLandingInfoRealmProxy.copyOrUpdate(realm, (BannerLandingInfo) obj, cache));
        } else if (clazz.equals(StatInfo.class)) {
            return clazz.cast(bf.copyOrUpdate(realm, (StatInfo) obj, update, cache));
        } else if (clazz.equals(RecommendProduct.class)) {
            return clazz.cast(RecommendProductRealmProxy.copyOrUpdate(realm, (RecommendProduct) obj, update, cache));
        } else if (clazz.equals(PurchaseRecord.class)) {
            return clazz.cast(a_2.copyOrUpdate(realm, (PurchaseRecord) obj, update, cache));
        } else if (clazz.equals(BasicInfo.class)) {
            return clazz.cast(BasicInfoRealmProxy.copyOrUpdate(realm, (BasicInfo) obj, update, cache));
        } else if (clazz.equals(SortItem.class)) {
            return clazz.cast(s.copyOrUpdate(realm, (SortItem) obj, update, cache));
        } else {
            // Reached when the derived class is none of the eighteen models, for example a
            // non-proxy subclass of one of them.
            throw missingClassException(clazz);
        }
    }

    /**
     * Routes a single object to its model's handler, deriving the class as copyOrUpdate does and
     * passing the caller's own cache map by reference, so several calls can share one map. The
     * handler method differs by model: c for CoercionUpdate and BannerLandingInfo, a for
     * RecommendProduct and BasicInfo, and b for the other fourteen; the collection overload below
     * makes the same choice for its first element.
     */
    @Override
    public void a(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(AdvertiseInfo.class)) {
            AdvertiseInfoRealmProxy.b(realm, (AdvertiseInfo) object, cache);
        } else if (clazz.equals(MyItemsInfo.class)) {
            MyItemsInfoRealmProxy.b(realm, (MyItemsInfo) object, cache);
        } else if (clazz.equals(CoercionUpdate.class)) {
            CoercionUpdateRealmProxy.c(realm, (CoercionUpdate) object, cache);
        } else if (clazz.equals(BannerInfo.class)) {
            BannerInfoRealmProxy.b(realm, (BannerInfo) object, cache);
        } else if (clazz.equals(CommonEventInfo.class)) {
            CommonEventInfoRealmProxy.b(realm, (CommonEventInfo) object, cache);
        } else if (clazz.equals(HomeRecommend.class)) {
            HomeRecommendRealmProxy.b(realm, (HomeRecommend) object, cache);
        } else if (clazz.equals(PopupInfo.class)) {
            PopupInfoRealmProxy.b(realm, (PopupInfo) object, cache);
        } else if (clazz.equals(ProductSetDetail.class)) {
            ProductSetDetailRealmProxy.b(realm, (ProductSetDetail) object, cache);
        } else if (clazz.equals(ProductInfo.class)) {
            ProductInfoRealmProxy.b(realm, (ProductInfo) object, cache);
        } else if (clazz.equals(Profile.class)) {
            ProfileRealmProxy.b(realm, (Profile) object, cache);
        } else if (clazz.equals(FavoriteItem.class)) {
            u.b(realm, (FavoriteItem) object, cache);
        } else if (clazz.equals(StatPushReactInfo.class)) {
            bh.b(realm, (StatPushReactInfo) object, cache);
        } else if (clazz.equals(BannerLandingInfo.class)) {
            BannerLandingInfoRealmProxy.c(realm, (BannerLandingInfo) object, cache);
        } else if (clazz.equals(StatInfo.class)) {
            bf.b(realm, (StatInfo) object, cache);
        } else if (clazz.equals(RecommendProduct.class)) {
            RecommendProductRealmProxy.a(realm, (RecommendProduct) object, cache);
        } else if (clazz.equals(PurchaseRecord.class)) {
            a_2.b(realm, (PurchaseRecord) object, cache);
        } else if (clazz.equals(BasicInfo.class)) {
            BasicInfoRealmProxy.a(realm, (BasicInfo) object, cache);
        } else if (clazz.equals(SortItem.class)) {
            s.b(realm, (SortItem) object, cache);
        } else {
            throw missingClassException(clazz);
        }
    }

    @Override
    public void a(Realm realm, Collection<? extends RealmModel> objects) {
        // Only the first element's class decides the route: every remaining element goes to that
        // same model's handler through this iterator, so the whole collection is dispatched as one
        // type. An empty collection does nothing beyond creating and discarding the map.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // A single map, presized to the collection's size, is shared by the first-element call and
        // the rest-of-iterator call, so both work with the same entries.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            // access the first element to figure out the clazz for the routing below
            RealmModel first = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((first instanceof RealmObjectProxy) ? first.getClass().getSuperclass() : first.getClass());

            if (clazz.equals(AdvertiseInfo.class)) {
                // The first element is cast to the class derived from it, so this cast cannot
                // throw for that element.
                AdvertiseInfoRealmProxy.b(realm, (AdvertiseInfo) first, cache);
            } else if (clazz.equals(MyItemsInfo.class)) {
                MyItemsInfoRealmProxy.b(realm, (MyItemsInfo) first, cache);
            } else if (clazz.equals(CoercionUpdate.class)) {
                CoercionUpdateRealmProxy.c(realm, (CoercionUpdate) first, cache);
            } else if (clazz.equals(BannerInfo.class)) {
                BannerInfoRealmProxy.b(realm, (BannerInfo) first, cache);
            } else if (clazz.equals(CommonEventInfo.class)) {
                CommonEventInfoRealmProxy.b(realm, (CommonEventInfo) first, cache);
            } else if (clazz.equals(HomeRecommend.class)) {
                HomeRecommendRealmProxy.b(realm, (HomeRecommend) first, cache);
            } else if (clazz.equals(PopupInfo.class)) {
                PopupInfoRealmProxy.b(realm, (PopupInfo) first, cache);
            } else if (clazz.equals(ProductSetDetail.class)) {
                ProductSetDetailRealmProxy.b(realm, (ProductSetDetail) first, cache);
            } else if (clazz.equals(ProductInfo.class)) {
                ProductInfoRealmProxy.b(realm, (ProductInfo) first, cache);
            } else if (clazz.equals(Profile.class)) {
                ProfileRealmProxy.b(realm, (Profile) first, cache);
            } else if (clazz.equals(FavoriteItem.class)) {
                u.b(realm, (FavoriteItem) first, cache);
            } else if (clazz.equals(StatPushReactInfo.class)) {
                bh.b(realm, (StatPushReactInfo) first, cache);
            } else if (clazz.equals(BannerLandingInfo.class)) {
                BannerLandingInfoRealmProxy.c(realm, (BannerLandingInfo) first, cache);
            } else if (clazz.equals(StatInfo.class)) {
                bf.b(realm, (StatInfo) first, cache);
            } else if (clazz.equals(RecommendProduct.class)) {
                RecommendProductRealmProxy.a(realm, (RecommendProduct) first, cache);
            } else if (clazz.equals(PurchaseRecord.class)) {
                a_2.b(realm, (PurchaseRecord) first, cache);
            } else if (clazz.equals(BasicInfo.class)) {
                BasicInfoRealmProxy.a(realm, (BasicInfo) first, cache);
            } else if (clazz.equals(SortItem.class)) {
                s.b(realm, (SortItem) first, cache);
            } else {
                // Throwing here, before the second chain, means no later element is routed when
                // the first element is not a known model.
                throw missingClassException(clazz);
            }
            // With three PopupInfo objects, the first goes to PopupInfoRealmProxy.b; the iterator
            // then sits on the second, and PopupInfoRealmProxy.a receives it with two elements
            // left. With a single object this block is skipped.
            if (iterator.hasNext()) {
                // insert the rest of the elements in the collection
                if (clazz.equals(AdvertiseInfo.class)) {
                    AdvertiseInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(MyItemsInfo.class)) {
                    MyItemsInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(CoercionUpdate.class)) {
                    CoercionUpdateRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(BannerInfo.class)) {
                    BannerInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(CommonEventInfo.class)) {
                    CommonEventInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(HomeRecommend.class)) {
                    HomeRecommendRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(PopupInfo.class)) {
                    PopupInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(ProductSetDetail.class)) {
                    ProductSetDetailRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(ProductInfo.class)) {
                    ProductInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(Profile.class)) {
                    ProfileRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(FavoriteItem.class)) {
                    u.a(realm, iterator, cache);
                } else if (clazz.equals(StatPushReactInfo.class)) {
                    bh.a(realm, iterator, cache);
                } else if (clazz.equals(BannerLandingInfo.class)) {
                    BannerLandingInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(StatInfo.class)) {
                    bf.a(realm, iterator, cache);
                } else if (clazz.equals(RecommendProduct.class)) {
                    RecommendProductRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(PurchaseRecord.class)) {
                    a_2.a(realm, iterator, cache);
                } else if (clazz.equals(BasicInfo.class)) {
                    BasicInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(SortItem.class)) {
                    s.a(realm, iterator, cache);
                } else {
                    throw missingClassException(clazz);
                }
            }
        }
    }

    @Override
    public boolean transformerApplied() {
        // Returns a fixed true, with no per-class dispatch involved.
        return true;
    }
}
