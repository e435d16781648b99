/*
 * Lets Realm treat seven model classes as one module by routing each request to static routines on
 * a class paired with that model class. validateTable, getTableName, newInstance, copyOrUpdate and
 * both overloads of a each resolve the model class, either given or read from an object, and then
 * test it with equals against the seven in the same fixed order. A class matching none of them
 * reaches getMissingProxyClassException, and the returned exception is thrown.
 * getExpectedObjectSchemaInfoMap gathers schema info from all seven pairs at once. The shared
 * state is the immutable modelClasses set, built when the class loads, and the thread's object
 * context, which newInstance fills and clears within one call.
 */
package io.realm;

import com.weldedex.common.sort.SortItem;
import com.weldedex.zalremex.data.HomeRecommend;
import com.weldedex.zalremex.data.Recommend.RecommendProduct;
import com.weldedex.zalremex.drm.data.MyItemsInfo;
import com.weldedex.zalremex.drm.data.ProductInfo;
import com.weldedex.zalremex.render.favorite.FavoriteItem;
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
 * Each model class appears in modelClasses, in the schema map and in every equals chain; adding a
 * class to only some of these leaves lookups for it ending in the missing-proxy exception or
 * leaves it out of the schema map.
 */
@RealmModule
class ZalremexSnsModuleMediator extends RealmProxyMediator {
    /**
     * Filled once by the static block and wrapped unmodifiable, so the instance handed out by
     * getModelClasses rejects changes; being a HashSet, its iteration order need not follow the
     * add order.
     */
    private static final Set<Class<? extends RealmModel>> modelClasses;
    static {
        Set<Class<? extends RealmModel>> set = new HashSet<>();
        set.add(MyItemsInfo.class);
        set.add(RecommendProduct.class);
        set.add(HomeRecommend.class);
        set.add(ProductSetDetail.class);
        set.add(ProductInfo.class);
        set.add(SortItem.class);
        set.add(FavoriteItem.class);
        modelClasses = Collections.unmodifiableSet(set);
    }

    /**
     * Builds a new map on each call, so callers may change it; its seven keys are the members of
     * modelClasses, and each value comes from the paired class's getExpectedObjectSchemaInfo.
     */
    @Override
    public final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<>();
        map.put(MyItemsInfo.class, MyItemsInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RecommendProduct.class, RecommendProductRealmProxy.getExpectedObjectSchemaInfo());
        map.put(HomeRecommend.class, HomeRecommendRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ProductSetDetail.class, ProductSetDetailRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ProductInfo.class, ProductInfoRealmProxy.getExpectedObjectSchemaInfo());
        // SortItem pairs with s and FavoriteItem with u, here and in every chain below.
        map.put(SortItem.class, s.getExpectedObjectSchemaInfo());
        map.put(FavoriteItem.class, u.getExpectedObjectSchemaInfo());
        return map;
    }

    /**
     * checkClass runs before any branch; the ColumnInfo returned is whatever the paired class's
     * validateTable builds from sharedRealm, with isUpdate passed through unchanged.
     */
    @Override
    public final ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean isUpdate) {
        checkClass(clazz);
        if (clazz.equals(MyItemsInfo.class)) {
            return MyItemsInfoRealmProxy.validateTable(sharedRealm, isUpdate);
        } else if (clazz.equals(RecommendProduct.class)) {
            return RecommendProductRealmProxy.validateTable(sharedRealm, isUpdate);
        } else if (clazz.equals(HomeRecommend.class)) {
            return HomeRecommendRealmProxy.validateTable(sharedRealm, isUpdate);
        } else if (clazz.equals(ProductSetDetail.class)) {
            return ProductSetDetailRealmProxy.validateTable(sharedRealm, isUpdate);
        } else if (clazz.equals(ProductInfo.class)) {
            return ProductInfoRealmProxy.validateTable(sharedRealm, isUpdate);
        } else if (clazz.equals(SortItem.class)) {
            return s.validateTable(sharedRealm, isUpdate);
        } else if (clazz.equals(FavoriteItem.class)) {
            return u.validateTable(sharedRealm, isUpdate);
        } else {
            // Reached when clazz equals none of the seven listed classes, so no result is ever
            // returned for an unknown class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Same check-then-dispatch shape as validateTable; the name comes from the paired class's
     * getTableName, so it need not match the model class's simple name.
     */
    @Override
    public final String getTableName(Class<? extends RealmModel> clazz) {
        checkClass(clazz);
        if (clazz.equals(MyItemsInfo.class)) {
            return MyItemsInfoRealmProxy.getTableName();
        } else if (clazz.equals(RecommendProduct.class)) {
            return RecommendProductRealmProxy.getTableName();
        } else if (clazz.equals(HomeRecommend.class)) {
            return HomeRecommendRealmProxy.getTableName();
        } else if (clazz.equals(ProductSetDetail.class)) {
            return ProductSetDetailRealmProxy.getTableName();
        } else if (clazz.equals(ProductInfo.class)) {
            return ProductInfoRealmProxy.getTableName();
        } else if (clazz.equals(SortItem.class)) {
            return s.getTableName();
        } else if (clazz.equals(FavoriteItem.class)) {
            return u.getTableName();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the paired proxy for clazz; the realm, row, column info, default-value flag and
     * excluded fields are not passed to the constructors, which take no arguments, and are instead
     * placed on the object context around construction.
     */
    @Override
    public final <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // BaseRealm.objectContext holds one context per thread, so values set here are not seen by
        // calls on other threads.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is set before checkClass and before construction, so it is already
            // populated when a constructor runs; baseRealm must be a BaseRealm or this cast throws
            // ClassCastException, and the finally block still runs after that.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);
            if (clazz.equals(MyItemsInfo.class)) {
                return clazz.cast(new MyItemsInfoRealmProxy());
            } else if (clazz.equals(RecommendProduct.class)) {
                return clazz.cast(new RecommendProductRealmProxy());
            } else if (clazz.equals(HomeRecommend.class)) {
                return clazz.cast(new HomeRecommendRealmProxy());
            } else if (clazz.equals(ProductSetDetail.class)) {
                return clazz.cast(new ProductSetDetailRealmProxy());
            } else if (clazz.equals(ProductInfo.class)) {
                return clazz.cast(new ProductInfoRealmProxy());
            } else if (clazz.equals(SortItem.class)) {
                return clazz.cast(new s());
            } else if (clazz.equals(FavoriteItem.class)) {
                return clazz.cast(new u());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every exit, including a ClassCastException, a checkClass failure or the
            // missing-proxy exception, so a failed call never leaves the context set for the next
            // call on this thread.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set itself, not a copy, so every caller sees the same
     * instance.
     */
    @Override
    public final Set<Class<? extends RealmModel>> getModelClasses() {
        return modelClasses;
    }

    /**
     * Skips checkClass, unlike the methods above, so only the equals chain guards the class.
     * Example: an object of class ProductInfo that is not a RealmObjectProxy resolves to
     * ProductInfo and goes to ProductInfoRealmProxy.copyOrUpdate with the same update flag and
     * cache.
     */
    @SuppressWarnings("cast")
    @Override
    public final <E extends RealmModel> E copyOrUpdate(Realm realm, E realmObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The object is either a generated proxy, whose superclass is the model class, or the model class itself
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((realmObject instanceof RealmObjectProxy)
            ? realmObject.getClass().getSuperclass()
            : realmObject.getClass());

        // clazz.cast checks that the returned object is an instance of the resolved model class
        // and throws ClassCastException otherwise; a null result passes through unchanged.
        if (clazz.equals(MyItemsInfo.class)) {
            return clazz.cast(MyItemsInfoRealmProxy.copyOrUpdate(realm, (MyItemsInfo) realmObject, update, cache));
        } else if (clazz.equals(RecommendProduct.class)) {
            return clazz.cast(RecommendProductRealmProxy.copyOrUpdate(realm, (RecommendProduct) realmObject, update, cache));
        } else if (clazz.equals(HomeRecommend.class)) {
            return clazz.cast(HomeRecommendRealmProxy.copyOrUpdate(realm, (HomeRecommend) realmObject, update, cache));
        } else if (clazz.equals(ProductSetDetail.class)) {
            return clazz.cast(ProductSetDetailRealmProxy.copyOrUpdate(realm, (ProductSetDetail) realmObject, update, cache));
        } else if (clazz.equals(ProductInfo.class)) {
            return clazz.cast(ProductInfoRealmProxy.copyOrUpdate(realm, (ProductInfo) realmObject, update, cache));
        } else if (clazz.equals(SortItem.class)) {
            return clazz.cast(s.copyOrUpdate(realm, (SortItem) realmObject, update, cache));
        } else if (clazz.equals(FavoriteItem.class)) {
            return clazz.cast(u.copyOrUpdate(realm, (FavoriteItem) realmObject, update, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Single-object overload: resolves the class as copyOrUpdate does, again without checkClass,
     * and hands the object and the caller's cache to the paired class's static method; nothing is
     * returned, and because the caller keeps the cache, several calls can share it.
     */
    @Override
    public final void a(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // The object is either a generated proxy, whose superclass is the model class, or the model class itself
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy)
            ? object.getClass().getSuperclass()
            : object.getClass());

        if (clazz.equals(MyItemsInfo.class)) {
            MyItemsInfoRealmProxy.b(realm, (MyItemsInfo) object, cache);
        } else if (clazz.equals(RecommendProduct.class)) {
            // RecommendProduct is the one model whose single-object branch calls a rather than b
            // on its paired class, both here and in the collection overload.
            RecommendProductRealmProxy.a(realm, (RecommendProduct) object, cache);
        } else if (clazz.equals(HomeRecommend.class)) {
            HomeRecommendRealmProxy.b(realm, (HomeRecommend) object, cache);
        } else if (clazz.equals(ProductSetDetail.class)) {
            ProductSetDetailRealmProxy.b(realm, (ProductSetDetail) object, cache);
        } else if (clazz.equals(ProductInfo.class)) {
            ProductInfoRealmProxy.b(realm, (ProductInfo) object, cache);
        } else if (clazz.equals(SortItem.class)) {
            s.b(realm, (SortItem) object, cache);
        } else if (clazz.equals(FavoriteItem.class)) {
            u.b(realm, (FavoriteItem) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection overload: an empty collection does nothing. Example: with three MyItemsInfo
     * objects, MyItemsInfoRealmProxy.b receives the first, then MyItemsInfoRealmProxy.a receives
     * the same iterator, now past the first element, so it sees only the other two and none is
     * handled twice; both calls share one cache.
     */
    @Override
    public final void a(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object;
        // Created per call and sized to the collection; it is shared by the first-element call and
        // the rest-of-collection call but never returned to the caller.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {
            // The first element decides the class used for the whole collection
            object = iterator.next();
            // The object is either a generated proxy, whose superclass is the model class, or the model class itself
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            if (clazz.equals(MyItemsInfo.class)) {
                MyItemsInfoRealmProxy.b(realm, (MyItemsInfo) object, cache);
            } else if (clazz.equals(RecommendProduct.class)) {
                RecommendProductRealmProxy.a(realm, (RecommendProduct) object, cache);
            } else if (clazz.equals(HomeRecommend.class)) {
                HomeRecommendRealmProxy.b(realm, (HomeRecommend) object, cache);
            } else if (clazz.equals(ProductSetDetail.class)) {
                ProductSetDetailRealmProxy.b(realm, (ProductSetDetail) object, cache);
            } else if (clazz.equals(ProductInfo.class)) {
                ProductInfoRealmProxy.b(realm, (ProductInfo) object, cache);
            } else if (clazz.equals(SortItem.class)) {
                s.b(realm, (SortItem) object, cache);
            } else if (clazz.equals(FavoriteItem.class)) {
                u.b(realm, (FavoriteItem) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // A one-element collection stops here, so the remaining-iterator routine is called
            // only when at least two elements exist.
            if (iterator.hasNext()) {
                if (clazz.equals(MyItemsInfo.class)) {
                    MyItemsInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(RecommendProduct.class)) {
                    RecommendProductRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(HomeRecommend.class)) {
                    HomeRecommendRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(ProductSetDetail.class)) {
                    ProductSetDetailRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(ProductInfo.class)) {
                    ProductInfoRealmProxy.a(realm, iterator, cache);
                } else if (clazz.equals(SortItem.class)) {
                    s.a(realm, iterator, cache);
                } else if (clazz.equals(FavoriteItem.class)) {
                    u.a(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Returns the constant true; no field or argument is consulted.
     */
    @Override
    public final boolean transformerApplied() {
        return true;
    }
}
