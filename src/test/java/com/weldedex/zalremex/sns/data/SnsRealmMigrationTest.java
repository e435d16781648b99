/*
 * Runs the two SNS migrations the way Realm runs them, by opening a store written at an older
 * schema version. store writes objects at the old version in one transaction. Each test then
 * reopens the same file at the migration's SCHEMA_VERSION with that migration. The default store
 * must drop profiles and keep products; the encrypted profile store must drop favourites and keep
 * the profile.
 */
package com.weldedex.zalremex.sns.data;

import static org.junit.Assert.assertEquals;

import com.weldedex.camera.ZalremexSnsModule;
import com.weldedex.camera.ZalremexSnsProfileModule;
import com.weldedex.zalremex.drm.data.ProductInfo;
import com.weldedex.zalremex.render.favorite.FavoriteItem;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;

/**
 * The two SNS migrations, run as the app's configurations run them: by opening an older store.
 */
public class SnsRealmMigrationTest {

    /**
     * Writes every object in a single transaction and closes the Realm, so the next getInstance
     * with a newer version finds the file closed and runs the migration on open.
     */
    private static void store(RealmConfiguration configuration, io.realm.RealmModel... objects) {
        Realm realm = Realm.getInstance(configuration);
        realm.beginTransaction();
        for (io.realm.RealmModel object : objects) {
            realm.copyToRealm(object);
        }
        realm.commitTransaction();
        realm.close();
    }

    private static Profile profile(String cmn) {
        Profile profile = new Profile();
        profile.setCmn(cmn);
        return profile;
    }

    @Test
    public void defaultStoreFromVersion9DropsProfilesAndKeepsProducts() {
        // The builder is reused for both opens, so the file name and module match and only the
        // schema version and migration change.
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder()
                .name("sns-migration.realm").modules(new ZalremexSnsModule());
        ProductInfo product = new ProductInfo();
        product.setProductSeq(5);
        // The store is written at version 9 with one profile and one product, so the migration
        // starts from version 9.
        store(builder.schemaVersion(9).build(), profile("c1"), product);

        // Because the schema version is higher than the stored one, Realm calls SnsRealmMigration
        // while opening the file.
        Realm realm = Realm.getInstance(builder.schemaVersion(SnsRealmMigration.SCHEMA_VERSION)
                .migration(new SnsRealmMigration()).build());
        try {
            // Profiles are gone after the migration, while the product row keeps its seq of 5.
            assertEquals(0, realm.where(Profile.class).count());
            assertEquals(5, realm.where(ProductInfo.class).findFirst().getProductSeq());
        } finally {
            realm.close();
        }
    }

    @Test
    public void profileStoreFromVersion3KeepsOnlyTheProfile() {
        // The same key array is used for the write and the reopen, because an encrypted file opens
        // only with the key it was written with.
        byte[] key = new byte[64];
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder()
                .name("profile-migration.realm").encryptionKey(key).modules(new ZalremexSnsProfileModule());
        FavoriteItem favorite = new FavoriteItem();
        favorite.setItemId(3);
        // Writes one profile and one favourite at version 3, the version SnsProfileRealmMigration
        // starts from.
        store(builder.schemaVersion(3).build(), profile("c2"), favorite);

        Realm realm = Realm.getInstance(builder.schemaVersion(SnsProfileRealmMigration.SCHEMA_VERSION)
                .migration(new SnsProfileRealmMigration()).build());
        try {
            // After the migration no FavoriteItem rows remain, and the profile written at version
            // 3 keeps its cmn value.
            assertEquals(0, realm.where(FavoriteItem.class).count());
            assertEquals("c2", realm.where(Profile.class).findFirst().getCmn());
        } finally {
            realm.close();
        }
    }
}
