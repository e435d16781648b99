package com.weldedex.zalremex.sns.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weldedex.zalremex.data.BasicInfo.BasicInfoDataManager;

public final class MarketLauncher {
    /**
     * Returns true only when targetVersion is strictly higher. A null current counts as lower than
     * any non-null target, and a null target is never newer, so two nulls give false.
     */
    public static boolean isNewerVersion(String currentVersion, String targetVersion) {
        if (currentVersion == null) {
            return targetVersion != null;
        }

        if (targetVersion == null) {
            return false;
        }

        // split takes a regex, so the dot is escaped: "1.2" gives ["1", "2"].
        final String[] src_version_codes = currentVersion.split("\\.");
        final String[] dest_version_codes = targetVersion.split("\\.");
        final int len_src = src_version_codes.length;
        final int len_dst = dest_version_codes.length;
        // The loop runs to the longer length. An index past the shorter array throws inside the
        // try and leaves that part at 0, so "1.2" against "1.2.0" compares equal and gives false.
        final int maxLen = Math.max(len_src, len_dst);

        for (int i = 0; i < maxLen; i++) {
            int srcVersion = 0;
            int destVersion = 0;
            // missing or non-numeric parts count as 0
            try {
                srcVersion = Integer.parseInt(src_version_codes[i]);
            } catch (Exception e) {
            }
            try {
                destVersion = Integer.parseInt(dest_version_codes[i]);
            } catch (Exception e) {
            }

            // The first differing part decides, compared as numbers rather than text. For "1.2"
            // against "1.10", part 0 is 1 vs 1 and part 1 is 2 vs 10, so 10 > 2 returns true.
            if (destVersion > srcVersion) {
                return true;
            } else if (destVersion < srcVersion) {
                return false;
            }
        }

        // Every part was equal, so the target is not newer.
        return false;
    }

    public static void startMarket(Context context) {
        context.startActivity(getMarketIntent(context));
    }

    public static Intent getMarketIntent(Context context) {
        Intent newStore = null;
        if ("GOOGLEPLAY".equals(BasicInfoDataManager.getInstance().getRedirectMarket())) {
            newStore = buildMarketIntent();
        } else {
            // Tries the store builders in order. Each returns null when its package has no launch
            // Intent, for example when it is not installed.
            newStore = findSktStoreIntent(context);
            if (newStore == null) {
                newStore = buildQiipStoreIntent(context);
                if (newStore == null) {
                    newStore = buildMarketIntent();
                }
            }
        }

        return newStore;
    }

    /**
     * Passes buildSktStoreIntent's result through unchanged, null included.
     */
    private static Intent findSktStoreIntent(Context context) {
        Intent sktStoreIntent = buildSktStoreIntent(context);
        if (sktStoreIntent == null) {
            return null;
        }

        return sktStoreIntent;
    }

    private static Intent buildSktStoreIntent(Context context) {
        //ONE Store 상세 페이지로 들어가기
        Intent sktStoreIntent = context.getPackageManager().getLaunchIntentForPackage("com.skt.skaf.A000Z00040");
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and only then are the settings below skipped.
        if (sktStoreIntent != null) {
            sktStoreIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // ONE 상세화면 연동
            sktStoreIntent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
            // The returned launch Intent is retargeted to a fixed class with a custom action, a
            // byte-array URI extra and a requester string.
            sktStoreIntent.setAction("COLLAB_ACTION");
            sktStoreIntent.putExtra("com.skt.skaf.COL.URI", "PRODUCT_VIEW/0000280587/0".getBytes());
            sktStoreIntent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
        }

        return sktStoreIntent;
    }

    private static Intent buildQiipStoreIntent(Context context) {
        Intent qiipStoreIntent = context.getPackageManager().getLaunchIntentForPackage("com.qiip.store");
        // Same shape as buildSktStoreIntent, with this package's own class name and extra keys.
        if (qiipStoreIntent != null) {
            qiipStoreIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            qiipStoreIntent.setClassName("com.qiip.store", "com.qiip.store.StoreApp");
            qiipStoreIntent.setAction("COLLAB_ACTION");
            qiipStoreIntent.putExtra("com.qiip.store.COL.URI", "PRODUCT_VIEW/JA00004217/".getBytes());
            qiipStoreIntent.putExtra("com.qiip.store.COL.REQUESTER", "StoreApp");
        }

        return qiipStoreIntent;
    }

    private static Intent buildMarketIntent() {
        // Always non-null, which is what lets it serve as the last fallback.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.weldedex.camera"));
    }
}
