/*
 * Turns a landing bundle with the keys LandingLocation and LandingDescription into an activity
 * launch. The location code selects the target: H opens home after a login check, N a notice item,
 * P an item-shop special or the shop home, D the shop with a package id, and L a web link. E and
 * unknown codes launch nothing. The whole bundle is attached as the Bundle extra, and launch
 * failures are swallowed.
 */
package com.weldedex.zalremex.sns.banner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.weldedex.zalremex.permission.Intents;
import com.weldedex.zalremex.sns.PendingPathManager;
import com.weldedex.zalremex.sns.itemshop.ItemShopHomeActivity;
import com.weldedex.zalremex.sns.setting.SettingNoticeItemActivity;
import com.weldedex.zalremex.ui.ZalremexHomeActivity;
import com.sollara.nextmem.auth.util.AccountDataStore;

public final class LandingHandler {
    final Context context;

    public LandingHandler(Context context) {
        this.context = context;
    }

    /**
     * A null context, a null bundle or an empty location ends the call without a launch; the
     * emptiness check also keeps a null string out of the switch.
     */
    public final void handleLanding(Bundle data) {
        if (this.context == null || data == null) {
            return;
        }
        String landingLocation = data.getString("LandingLocation");
        String landingDescription = data.getString("LandingDescription");
        if (TextUtils.isEmpty(landingLocation)) {
            return;
        }
        Intent intent = null;
        switch (landingLocation) {
            case "H":
                // When nobody is signed in, ensureLoggedIn saves the landing and opens login
                // instead, so home is not launched now.
                if (!this.ensureLoggedIn(landingLocation, landingDescription)) {
                    return;
                }

                intent = new Intent(this.context, ZalremexHomeActivity.class);
                // setFlags replaces any existing flags before the two addFlags calls. Together the
                // three flags bring an existing home activity forward and clear what sits above
                // it, instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case "N":
                intent = new Intent(this.context, SettingNoticeItemActivity.class);
                // The notice sequence is passed as a string and may be null.
                intent.putExtra("item_seq", landingDescription);
                break;
            case "E":
                break;
            case "P":
                if (TextUtils.isEmpty(landingDescription)) {
                    intent = new Intent(this.context, ItemShopHomeActivity.class);
                } else {
                    intent = Intents.createItemShopSpecialIntent(
                            this.context, null, landingDescription);
                }
                break;
            case "D":
                if (TextUtils.isEmpty(landingDescription)) {
                    intent = new Intent(this.context, ItemShopHomeActivity.class);
                } else {
                    intent = new Intent(this.context, ItemShopHomeActivity.class);
                    // Without a description the shop opens on its home screen; with one it also
                    // receives packageId.
                    intent.putExtra("packageId", landingDescription);
                }
                break;
            case "L": {
                Uri url;
                if (TextUtils.isEmpty(landingDescription)) {
                    break;
                }
                intent = new Intent(Intent.ACTION_VIEW);
                if (!landingDescription.startsWith("http://")
                        && !landingDescription.startsWith("https://")) {
                    StringBuilder httpString = new StringBuilder();
                    httpString.append("http://");
                    httpString.append(landingDescription);
                    url = Uri.parse(httpString.toString());
                } else {
                    url = Uri.parse(landingDescription);
                }

                intent.setData(url);
                break;
            }
        }

        if (intent != null) {
            try {
                // The original bundle is attached so the target can read the landing fields too.
                // If startActivity throws, for example because no activity handles a link, the
                // landing is dropped quietly.
                intent.putExtra("Bundle", data);
                this.context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    // Remembers the landing and opens the login screen when no user is signed in.
    private boolean ensureLoggedIn(String location, String description) {
        // Returns false when no user is signed in, which stops handleLanding. The pending entry
        // has the form location,description, and a null description is appended as the text null.
        AccountDataStore authStore = AccountDataStore.getInstance();
        boolean isLoggedIn = authStore.isLoggedIn(this.context);
        if (!isLoggedIn) {
            PendingPathManager pathManager = PendingPathManager.getInstance();
            StringBuilder sb = new StringBuilder();
            sb.append(location);
            sb.append(',');
            sb.append(description);
            pathManager.addPending(PendingPathManager.PathType.PATH_SNS_EVENT_LANDING, sb.toString());
            this.context.startActivity(Intents.createLoginIntent(context));
        }

        return isLoggedIn;
    }
}
