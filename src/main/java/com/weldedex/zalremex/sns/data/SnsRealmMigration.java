/*
 * Realm migration for the main database up to schema version 10. migrate walks oldVersion forward
 * one step per block, and each block tests the value the block before it left, so a file at any
 * old version passes every later step in one call. The steps create tables through the setupTable
 * helpers, each of which does nothing if the class already exists. They also make EditSortData
 * strings nullable, convert the ProductInfo price from text to double, add the recommend time
 * fields and drop tables through deleteTable.
 */
package com.weldedex.zalremex.sns.data;

import com.weldedex.zalremex.data.Recommend.RecommendProduct;
import com.weldedex.zalremex.drm.data.ProductInfo;
import com.weldedex.zalremex.sns.itemshop.data.ProductSetDetail;

import io.realm.FieldAttribute;
import io.realm.RealmFieldType;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;

public class SnsRealmMigration implements RealmMigration {

    public static final int SCHEMA_VERSION = 10;

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // Versions 0 to 2 need no schema change and only advance the counter.
        if (oldVersion == 0) {
            oldVersion++;
        }

        if (oldVersion == 1) {
            oldVersion++;
        }

        if (oldVersion == 2) {
            oldVersion++;
        }

        // Version 3 adds the item-shop tables; both helpers skip a class that already exists.
        if (oldVersion == 3) {
            setupTableProductInfo(schema);
            setupTableMyItemsInfo(schema);
            oldVersion++;
        }

        // Uses <= so that starts at 0 through 4 all pass here, since a file that began at 3 is
        // already at 4 by this point. The helper skips a null schema.
        if (oldVersion <= 4) {
            convertTableToNullable(schema.get("EditSortData"));
        }

        if (oldVersion == 4) {
            oldVersion++;
        }

        if (oldVersion == 5) {
            // The counter moves first, so it is correct whether or not the conversion runs.
            oldVersion++;
            RealmObjectSchema tableSchema = schema.get(ProductInfo.class.getSimpleName());
            // Only a text price is converted. A new double column is filled for each object, the
            // text column is dropped, and then the new column takes the name price; the rename
            // must follow the removal, or two fields would share the name. Example: "4.99" becomes
            // 4.99, while text that does not parse throws and leaves that object's new column
            // untouched.
            if (tableSchema.getFieldType("price") == RealmFieldType.STRING) {
                tableSchema.addField("price_tmp", double.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject realmObject) {
                                try {
                                    realmObject.setDouble("price_tmp", Double.parseDouble(realmObject.getString("price")));
                                } catch (Exception e) {
                                    // ignore
                                }
                            }
                        })
                        .removeField("price")
                        .renameField("price_tmp", "price");
            }
        }

        // ProductSetDetail must exist before RecommendProduct, because RecommendProduct's list
        // field is built from schema.get of that class.
        if (oldVersion == 6) {
            oldVersion++;
            setupTableProductSetDetail(schema);
            setupTableRecommendProduct(schema);
        }

        if (oldVersion == 7) {
            oldVersion++;
            RealmObjectSchema tableSchema = schema.get(RecommendProduct.class.getSimpleName());

            // Each field is added only when absent, so a table that already has it is left as is.
            if (!tableSchema.hasField("recommendDisplayStartTm")) {
                tableSchema.addField("recommendDisplayStartTm", long.class);
            }

            if (!tableSchema.hasField("recommendDisplayEndTm")) {
                tableSchema.addField("recommendDisplayEndTm", long.class);
            }

        }

        // add the HomeRecommend table & delete the listed tables
        if (oldVersion == 8) {
            oldVersion++;
            setupTableHomeRecommend(schema);

            // deleteTable skips tables that are not present, so a file lacking some of them still
            // migrates.
            deleteTable(schema,
                    "Photo",
                    "MetaDataRealm",
                    "Tag",
                    "PhotoTag",
                    "Comment",
                    "Album",
                    "RecentData");
        }


        if (oldVersion == 9) {
            oldVersion++;
            // Profile is removed here; for a file starting at 9, this step and the FavoriteItem
            // step both run.
            deleteTable(schema,
                    "Profile");
        }

        // No increment, because this is the final step; a file arriving at 9 reaches 10 in the
        // block above and gets FavoriteItem in the same call.
        if (oldVersion == 10) {
            setupTableFavoriteItem(schema);
        }
    }

    /**
     * Creates ProductInfo only if absent, with productSeq as primary key and price already a
     * double, the type the version 5 step converts to.
     */
    private void setupTableProductInfo(RealmSchema schema) {
        if (!schema.contains("ProductInfo")) {
            schema.create("ProductInfo")
                    .addField("productSeq", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("linkProductSeq", int.class)
                    .addField("displayStartTm", String.class)
                    .addField("displayEndTm", String.class)
                    .addField("brandSeq", String.class)
                    .addField("productImg", String.class)
                    .addField("productNm", String.class)
                    .addField("brandNm", String.class)
                    .addField("brandNmEn", String.class)
                    .addField("productTypeCode", String.class)
                    .addField("productTypeNm", String.class)
                    .addField("categorySeq", int.class)
                    .addField("categoryId", String.class)
                    .addField("productTypeSeq", int.class)
                    .addField("displayFlag", String.class)
                    .addField("groupFlag", String.class)
                    .addField("newFlag", String.class)
                    .addField("price", double.class)
                    .addField("buyTypeCode", String.class)
                    .addField("displayUnit", String.class)
                    .addField("durationType", String.class)
                    .addField("duration", String.class)
                    .addField("expireTm", String.class)
                    .addField("categoryOnUrl", String.class)
                    .addField("categoryOffUrl", String.class)
                    .addField("groupProductTypeSeq", int.class)
                    .addField("groupProductSeq", int.class)
                    .addField("groupCategorySeq", int.class);
        }
    }

    /**
     * MyItemsInfo has productSeq as primary key, so each product appears once, and userId is
     * REQUIRED, so it cannot be null.
     */
    private void setupTableMyItemsInfo(RealmSchema schema) {
        if (!schema.contains("MyItemsInfo")) {
            schema.create("MyItemsInfo")
                    .addField("userId", String.class, FieldAttribute.REQUIRED)
                    .addField("productSeq", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("productNm", String.class)
                    .addField("brandNm", String.class)
                    .addField("brandNmEn", String.class)
                    .addField("productTypeCode", String.class)
                    .addField("productTypeNm", String.class)
                    .addField("categoryId", String.class)
                    .addField("price", double.class)
                    .addField("displayFlag", String.class)
                    .addField("categoryOnUrl", String.class)
                    .addField("categoryOffUrl", String.class)
                    .addField("providerSeq", String.class)
                    .addField("brandSeq", String.class)
                    .addField("categorySeq", int.class)
                    .addField("displayCurrency", String.class)
                    .addField("displayPrice", String.class)
                    .addField("durationType", String.class)
                    .addField("productImg", String.class)
                    .addField("productTypeSeq", int.class);
        }
    }

    /**
     * HomeRecommend is keyed by id; viewOrder and faqId are plain ints.
     */
    private void setupTableHomeRecommend(RealmSchema schema) {
        if (!schema.contains("HomeRecommend")) {
            schema.create("HomeRecommend")
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("title", String.class)
                    .addField("content", String.class)
                    .addField("landingLoc", String.class)
                    .addField("landingDesc", String.class)
                    .addField("iconType", String.class)
                    .addField("fileUrl", String.class)
                    .addField("viewOrder", int.class)
                    .addField("faqId", int.class);
        }
    }

    /**
     * FavoriteItem is keyed by itemId, and time is a long.
     */
    private void setupTableFavoriteItem(RealmSchema schema) {
        if (!schema.contains("FavoriteItem")) {
            schema.create("FavoriteItem")
                    .addField("itemId", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("setId", int.class)
                    .addField("productType", String.class)
                    .addField("time", long.class);
        }
    }

    /**
     * Here the primary key is the string productSetDetailImg rather than a numeric sequence, so
     * two rows cannot share a detail image value.
     */
    private void setupTableProductSetDetail(RealmSchema schema) {
        if (!schema.contains(ProductSetDetail.class.getSimpleName())) {
            schema.create(ProductSetDetail.class.getSimpleName())
                    .addField("productSetFileSeq", int.class)
                    .addField("productSetPreviewImg", String.class)
                    .addField("productSetDetailImg", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("productSetXml", String.class)
                    .addField("setNo", int.class);
        }
    }

    /**
     * RecommendProduct holds a list of ProductSetDetail rows, so that class must already be in the
     * schema when this runs.
     */
    private void setupTableRecommendProduct(RealmSchema schema) {
        if (!schema.contains(RecommendProduct.class.getSimpleName())) {
            schema.create(RecommendProduct.class.getSimpleName())
                    .addField("productSeq", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("categorySeq", int.class)
                    .addField("categoryId", String.class)
                    .addField("categoryOffUrl", String.class)
                    .addField("categoryOnUrl", String.class)
                    .addField("productTypeSeq", int.class)
                    .addField("productTypeCode", String.class)
                    .addField("productNm", String.class)
                    .addField("brandNm", String.class)
                    .addField("brandNmEn", String.class)
                    .addRealmListField("productSetDetails", schema.get(ProductSetDetail.class.getSimpleName()))
                    .addField("productImg", String.class)
                    .addField("setCnt", int.class)
                    .addField("productFileSize", String.class)
                    .addField("price", double.class)
                    .addField("adFileUrl", String.class)
                    .addField("manyLangNm", String.class)
                    .addField("adLinkUrl", String.class)
                    .addField("defaultFlag", String.class)
                    .addField("adType", String.class)
                    .addField("adFlag", String.class)
                    .addField("adDesc", String.class);
        }
    }

    /**
     * Only STRING fields that are neither nullable nor a primary key change; other types and the
     * key stay as they are, and a null schema does nothing.
     */
    private void convertTableToNullable(RealmObjectSchema tableSchema) {
        if (tableSchema != null) {
            for (String field : tableSchema.getFieldNames()) {
                if (tableSchema.getFieldType(field) == RealmFieldType.STRING && !tableSchema.isNullable(field) && !tableSchema.isPrimaryKey(field)) {
                    tableSchema.setNullable(field, true);
                }
            }
        }
    }

    /**
     * Takes any number of names; each present one is removed, absent ones are skipped, and a call
     * with no names does nothing.
     */
    private void deleteTable(RealmSchema schema, String...table) {
        for (String tableName : table) {
            if(schema.contains(tableName)) {
                schema.remove(tableName);
            }
        }
    }

}
