package com.weldedex.zalremex.sns.data;

import com.weldedex.zalremex.data.Recommend.RecommendProduct;
import com.weldedex.zalremex.drm.data.ProductInfo;
import com.weldedex.zalremex.sns.itemshop.data.ProductSetDetail;

import io.realm.FieldAttribute;
import io.realm.RealmFieldType;
import io.realm.at;
import io.realm.ax;
import io.realm.ba;
import io.realm.q;
import io.realm.r;

/**
 * Each block handles one version and raises oldVersion so the next block runs. This takes any
 * older file up to SCHEMA_VERSION 10 in a single call.
 */
public class SnsRealmMigration implements at {

    public static final int SCHEMA_VERSION = 10;

    @Override
    public void migrate(q realm, long oldVersion, long newVersion) {
        ba schema = realm.aHb();

        // Versions 0 to 2 need no schema change and only advance.
        if (oldVersion == 0) {
            oldVersion++;
        }

        if (oldVersion == 1) {
            oldVersion++;
        }

        if (oldVersion == 2) {
            oldVersion++;
        }

        if (oldVersion == 3) {
            // Both tables are created only when absent, so an existing table is left as it is.
            setupTableProductInfo(schema);
            setupTableMyItemsInfo(schema);
            oldVersion++;
        }

        // Runs for every version up to 4 before the 4-to-5 bump, so files from any of those
        // versions get the EditSortData change once.
        if (oldVersion <= 4) {
            convertTableToNullable(schema.lz("EditSortData"));
        }

        if (oldVersion == 4) {
            oldVersion++;
        }

        // A price still stored as STRING becomes a double. The value is copied into price_tmp,
        // price is dropped, and price_tmp is renamed to price. For example, "12.5" becomes 12.5. A
        // value that fails to parse, such as "abc" or null, leaves price_tmp at its column
        // default.
        if (oldVersion == 5) {
            oldVersion++;
            ax tableSchema = schema.lz(ProductInfo.class.getSimpleName());
            // Tables created by setupTableProductInfo already hold price as a double, so they skip
            // this conversion.
            if (tableSchema.lo("price") == RealmFieldType.STRING) {
                tableSchema.a("price_tmp", double.class)
                        .a(new ax.c() {
                            @Override
                            public void apply(r realmObject) {
                                try {
                                    realmObject.setDouble("price_tmp", Double.parseDouble(realmObject.getString("price")));
                                } catch (Exception e) {
                                    // ignore
                                }
                            }
                        })
                        .lh("price")
                        .bc("price_tmp", "price");
            }
        }

        if (oldVersion == 6) {
            oldVersion++;
            // ProductSetDetail must exist first, because RecommendProduct links to it through
            // productSetDetails.
            setupTableProductSetDetail(schema);
            setupTableRecommendProduct(schema);
        }

        if (oldVersion == 7) {
            oldVersion++;
            ax tableSchema = schema.lz(RecommendProduct.class.getSimpleName());

            // Each column is checked first, so a table that already has it is left unchanged.
            if (!tableSchema.li("recommendDisplayStartTm")) {
                tableSchema.a("recommendDisplayStartTm", long.class);
            }

            if (!tableSchema.li("recommendDisplayEndTm")) {
                tableSchema.a("recommendDisplayEndTm", long.class);
            }

        }

        // add the HomeRecommend table & delete the listed tables
        if (oldVersion == 8) {
            oldVersion++;
            setupTableHomeRecommend(schema);

            // Names not present in the schema are skipped.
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
            // This realm drops Profile, while SnsProfileRealmMigration keeps Profile and drops
            // everything else.
            deleteTable(schema,
                    "Profile");
        }

        // There is no increment after this step. The existence check in setupTableFavoriteItem
        // makes repeating it harmless.
        if (oldVersion == 10) {
            setupTableFavoriteItem(schema);
        }
    }

    /**
     * Creates the table only when missing. Its price column is a double from the start.
     */
    private void setupTableProductInfo(ba schema) {
        if (!schema.contains("ProductInfo")) {
            schema.lA("ProductInfo")
                    .a("productSeq", int.class, FieldAttribute.PRIMARY_KEY)
                    .a("linkProductSeq", int.class)
                    .a("displayStartTm", String.class)
                    .a("displayEndTm", String.class)
                    .a("brandSeq", String.class)
                    .a("productImg", String.class)
                    .a("productNm", String.class)
                    .a("brandNm", String.class)
                    .a("brandNmEn", String.class)
                    .a("productTypeCode", String.class)
                    .a("productTypeNm", String.class)
                    .a("categorySeq", int.class)
                    .a("categoryId", String.class)
                    .a("productTypeSeq", int.class)
                    .a("displayFlag", String.class)
                    .a("groupFlag", String.class)
                    .a("newFlag", String.class)
                    .a("price", double.class)
                    .a("buyTypeCode", String.class)
                    .a("displayUnit", String.class)
                    .a("durationType", String.class)
                    .a("duration", String.class)
                    .a("expireTm", String.class)
                    .a("categoryOnUrl", String.class)
                    .a("categoryOffUrl", String.class)
                    .a("groupProductTypeSeq", int.class)
                    .a("groupProductSeq", int.class)
                    .a("groupCategorySeq", int.class);
        }
    }

    private void setupTableMyItemsInfo(ba schema) {
        if (!schema.contains("MyItemsInfo")) {
            // productSeq is the primary key, and userId is REQUIRED, so it cannot be null.
            schema.lA("MyItemsInfo")
                    .a("userId", String.class, FieldAttribute.REQUIRED)
                    .a("productSeq", int.class, FieldAttribute.PRIMARY_KEY)
                    .a("productNm", String.class)
                    .a("brandNm", String.class)
                    .a("brandNmEn", String.class)
                    .a("productTypeCode", String.class)
                    .a("productTypeNm", String.class)
                    .a("categoryId", String.class)
                    .a("price", double.class)
                    .a("displayFlag", String.class)
                    .a("categoryOnUrl", String.class)
                    .a("categoryOffUrl", String.class)
                    .a("providerSeq", String.class)
                    .a("brandSeq", String.class)
                    .a("categorySeq", int.class)
                    .a("displayCurrency", String.class)
                    .a("displayPrice", String.class)
                    .a("durationType", String.class)
                    .a("productImg", String.class)
                    .a("productTypeSeq", int.class);
        }
    }

    private void setupTableHomeRecommend(ba schema) {
        if (!schema.contains("HomeRecommend")) {
            schema.lA("HomeRecommend")
                    .a("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .a("title", String.class)
                    .a("content", String.class)
                    .a("landingLoc", String.class)
                    .a("landingDesc", String.class)
                    .a("iconType", String.class)
                    .a("fileUrl", String.class)
                    .a("viewOrder", int.class)
                    .a("faqId", int.class);
        }
    }

    private void setupTableFavoriteItem(ba schema) {
        if (!schema.contains("FavoriteItem")) {
            schema.lA("FavoriteItem")
                    .a("itemId", int.class, FieldAttribute.PRIMARY_KEY)
                    .a("setId", int.class)
                    .a("productType", String.class)
                    .a("time", long.class);
        }
    }

    private void setupTableProductSetDetail(ba schema) {
        if (!schema.contains(ProductSetDetail.class.getSimpleName())) {
            // The primary key here is the String column productSetDetailImg, not an int column.
            schema.lA(ProductSetDetail.class.getSimpleName())
                    .a("productSetFileSeq", int.class)
                    .a("productSetPreviewImg", String.class)
                    .a("productSetDetailImg", String.class, FieldAttribute.PRIMARY_KEY)
                    .a("productSetXml", String.class)
                    .a("setNo", int.class);
        }
    }

    private void setupTableRecommendProduct(ba schema) {
        if (!schema.contains(RecommendProduct.class.getSimpleName())) {
            // Looks up the ProductSetDetail schema for the link, so setupTableProductSetDetail has
            // to run before this.
            schema.lA(RecommendProduct.class.getSimpleName())
                    .a("productSeq", int.class, FieldAttribute.PRIMARY_KEY)
                    .a("categorySeq", int.class)
                    .a("categoryId", String.class)
                    .a("categoryOffUrl", String.class)
                    .a("categoryOnUrl", String.class)
                    .a("productTypeSeq", int.class)
                    .a("productTypeCode", String.class)
                    .a("productNm", String.class)
                    .a("brandNm", String.class)
                    .a("brandNmEn", String.class)
                    .b("productSetDetails", schema.lz(ProductSetDetail.class.getSimpleName()))
                    .a("productImg", String.class)
                    .a("setCnt", int.class)
                    .a("productFileSize", String.class)
                    .a("price", double.class)
                    .a("adFileUrl", String.class)
                    .a("manyLangNm", String.class)
                    .a("adLinkUrl", String.class)
                    .a("defaultFlag", String.class)
                    .a("adType", String.class)
                    .a("adFlag", String.class)
                    .a("adDesc", String.class);
        }
    }

    /**
     * A null tableSchema changes nothing. Only STRING fields that pass both the ln and lk checks
     * are handed to lm.
     */
    private void convertTableToNullable(ax tableSchema) {
        if (tableSchema != null) {
            for (String field : tableSchema.aHF()) {
                if (tableSchema.lo(field) == RealmFieldType.STRING && tableSchema.ln(field) && !tableSchema.lk(field)) {
                    tableSchema.lm(field);
                }
            }
        }
    }

    /**
     * Names not in the schema are ignored, and an empty list does nothing.
     */
    private void deleteTable(ba schema, String...table) {
        for (String tableName : table) {
            if(schema.contains(tableName)) {
                schema.remove(tableName);
            }
        }
    }

}
