/*
 * Holds navigation requests that must wait, each a PathType with a target (an Intent, a String, or
 * any non-null value when the path ignores it), and later launches them against a Context. Callers
 * queue entries with addPending or replacePending. dispatchPending runs the trailing entries
 * chosen by pendingPriority, launching each only if the current login state allows it, and then
 * empties the queue. The queue and priority live in the one instance returned by getInstance.
 */
package com.weldedex.zalremex.sns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.permission.Intents;
import com.weldedex.zalremex.sns.banner.BannerManager;
import com.weldedex.zalremex.sns.itemshop.ItemShopCategoryActivity;
import com.weldedex.zalremex.sns.itemshop.ItemShopDetailDialogActivity;
import com.weldedex.zalremex.sns.itemshop.ItemShopHomeActivity;
import com.weldedex.zalremex.sns.itemshop.ItemShopMyItemActivity;
import com.weldedex.zalremex.sns.setting.SettingNoticeItemActivity;
import com.sollara.nextmem.auth.util.AccountDataStore;

import java.util.LinkedHashMap;

public class PendingPathManager {
    private static volatile PendingPathManager instance = null;
    public static final String TAG = PendingPathManager.class.getSimpleName();

    /**
     * Pending targets in insertion order; null when nothing has been queued since the last clear.
     */
    private LinkedHashMap<PathType, Object> pendingPaths;
    /**
     * Priority of the most recently added path, or of the last remaining one after removePending.
     * dispatchPending runs the last pendingPriority + 1 entries.
     */
    private int pendingPriority;

    private PendingPathManager() {
    }

    public static PendingPathManager getInstance() {
        synchronized (PendingPathManager.class) {
            if (instance == null) {
                instance = new PendingPathManager();
            }

            return instance;
        }
    }

    public final boolean containsPath(PathType path) {
        return this.pendingPaths != null && this.pendingPaths.containsKey(path);
    }

    public final boolean hasPending() {
        return this.pendingPaths != null && this.pendingPaths.size() > 0;
    }

    /**
     * Discards every queued path so this one becomes the only entry. A null target leaves the
     * queue untouched.
     */
    public final void replacePending(PathType pendingPath, Object target) {
        if (target != null) {
            clearPending();
            this.pendingPaths = new LinkedHashMap<>();
            this.pendingPaths.put(pendingPath, target);
            this.pendingPriority = pendingPath.priority;
        }
    }

    /**
     * A null target is ignored. Re-adding a queued path replaces its target but keeps its original
     * position, since LinkedHashMap keeps insertion order on re-put; pendingPriority still takes
     * this path's priority.
     */
    public final void addPending(PathType pendingPath, Object target) {
        if (target != null) {
            if (this.pendingPaths == null) {
                this.pendingPaths = new LinkedHashMap<>();
            }
            this.pendingPaths.put(pendingPath, target);
            this.pendingPriority = pendingPath.priority;
        }
    }

    /**
     * After removal, pendingPriority comes from whichever path is now last in insertion order, or
     * resets to 0 when the queue is empty. The map stays non-null even when empty.
     */
    public final void removePending(PathType pendingPath) {
        if (this.pendingPaths != null) {
            this.pendingPaths.remove(pendingPath);
            int pendingSize = this.pendingPaths.size();
            if (pendingSize > 0) {
                Object[] keys = pendingPaths.keySet().toArray();
                PathType last = (PathType) keys[pendingSize - 1];
                this.pendingPriority = last.priority;
            } else {
                this.pendingPriority = 0;
            }
        }
    }

    public final void clearPending() {
        if (this.pendingPaths != null) {
            this.pendingPaths.clear();
            this.pendingPaths = null;
        }
        this.pendingPriority = 0;
    }

    /**
     * Dispatches only entries at index maxIndex - pendingPriority or later, then clears
     * everything, skipped entries included. Example: three entries with pendingPriority 1 give
     * maxIndex 2 and threshold 1, so the second and third launch in order and the first is
     * dropped; with priority 0 only the last runs. A null context leaves the queue as it is.
     */
    public final void dispatchPending(Context context) {
        if (this.pendingPaths != null && context != null) {
            int maxIndex = this.pendingPaths.size() - 1;
            int currentIndex = 0;
            Object target;
            for (PathType path : this.pendingPaths.keySet()) {
                target = this.pendingPaths.get(path);
                if (currentIndex >= maxIndex - this.pendingPriority) {
                    PendingPathManager.dispatch(context, path, target);
                }

                currentIndex++;
            }

            this.clearPending();
        }
    }

    /**
     * Launches one path only if its requiresLogin flag passes against the login state from
     * AccountDataStore; otherwise the entry is dropped. PATH_SNS_SHARE_IMAGE has no case and falls
     * to default, so it launches nothing.
     */
    private static void dispatch(Context context, PathType pendingPath, Object target) {
        if (target != null) {
            AccountDataStore.getInstance();
            if (pendingPath.isAccessible(AccountDataStore.isLoggedIn(context))) {
                switch (pendingPath) {
                    case PATH_CAMERA_CAPTURE: {
                        PendingPathManager.startCameraCapture(context, target);
                        break;
                    }
                    case PATH_CAMERA_EDIT: {
                        PendingPathManager.startCameraEdit(context, target);
                        break;
                    }
                    case PATH_ITEMSHOP_HOME: {
                        PendingPathManager.startItemShopHome(context);
                        break;
                    }
                    case PATH_ITEMSHOP_DETAIL: {
                        PendingPathManager.startItemShopDetail(context, target);
                        break;
                    }
                    case PATH_ITEMSHOP_MY:
                    case PATH_ITEMSHOP_MY_DO_NOT_NEED_LOGIN: {
                        PendingPathManager.startItemShopMy(context, target);
                        break;
                    }
                    case PATH_ITEMSHOP_SPECIAL:
                    case PATH_ITEMSHOP_DURATION:
                    case PATH_ITEMSHOP_TODATYS_FREE:
                    case PATH_SNS_FROM_PUSH:
                    case PATH_SNS_HOME_DEFAULT: {
                        PendingPathManager.startIntentPath(context, target);
                        break;
                    }
                    case PATH_SNS_EVENT_LANDING: {
                        PendingPathManager.startSnsLanding(context, target);
                        break;
                    }
                    case PATH_ITEMSHOP_EVENT_CATEGORY: {
                        PendingPathManager.startItemShopEventCategory(context);
                        break;
                    }
                    case PATH_SHORTCUT_COLLAGE: {
                        PendingPathManager.startCollageGallery(context);
                        break;
                    }
                    case PATH_SHORTCUT_INSTAFIT: {
                        PendingPathManager.startInstafitGallery(context);
                        break;
                    }
                    case PATH_SHORTCUT_NOTICE: {
                        PendingPathManager.startNoticeItem(context, target);
                        break;
                    }
                    case PATH_SHORTCUT_MIRROR: {
                        PendingPathManager.startMirrorGallery(context);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Reuses the queued Intent, extras included, and retargets it to ZalremexCamera, modifying the
     * stored Intent object itself. A non-Intent target does nothing.
     */
    private static void startCameraEdit(Context context, Object target) {
        if (target instanceof Intent) {
            Intent intent = ((Intent) target);
            intent.setClass(context, ZalremexCamera.class);
            context.startActivity(intent);
        }
    }

    /**
     * The target must be a String. "front" opens the camera with the self-camera action, "back"
     * opens the default camera intent, and any other value launches nothing.
     */
    private static void startCameraCapture(Context context, Object target) {
        String cameraType = (String) target;
        Intent cameraIntent;

        switch (cameraType) {
            case "front":
                cameraIntent = Intents.createCameraIntentWithAction(context, "com.weldedex.camera.action.SELF_CAMERA");
                context.startActivity(cameraIntent);
                break;
            case "back":
                cameraIntent = Intents.createCameraIntent(context);
                context.startActivity(cameraIntent);
                break;
            default:
                break;
        }
    }

    private static void startItemShopHome(Context context) {
        Intent intent = new Intent(context, ItemShopHomeActivity.class);
        context.startActivity(intent);
    }

    private static void startItemShopDetail(Context context, Object target) {
        if (target instanceof Intent) {
            Intent intent = ((Intent) target);
            intent.setClass(context, ItemShopDetailDialogActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Starts the item shop home and then the My item screen built from the queued Intent, tagged
     * with from="my". A non-Intent target starts neither.
     */
    private static void startItemShopMy(Context context, Object target) {
        if (target instanceof Intent) {
            Intent homeIntent = new Intent(context, ItemShopHomeActivity.class);
            context.startActivity(homeIntent);

            Intent myIntent = ((Intent) target);
            myIntent.setClass(context, ItemShopMyItemActivity.class);
            myIntent.putExtra("from", "my");
            context.startActivity(myIntent);
        }
    }

    /**
     * Starts the queued Intent exactly as stored, so it must already resolve to an activity on its
     * own.
     */
    private static void startIntentPath(Context context, Object target) {
        if (target instanceof Intent) {
            Intent intent = ((Intent) target);
            context.startActivity(intent);
        }
    }

    /**
     * Reads a "location,description" string: the first comma-separated part becomes
     * LandingLocation, the second LandingDescription, and any further parts are ignored. For
     * example, "home,new" gives "home" and "new". BannerManager.onLanding then handles the bundle.
     */
    private static void startSnsLanding(Context context, Object target) {
        if (target instanceof String) {
            String targetString = (String) target;
            Bundle bundle = new Bundle();
            String[] bundleString = targetString.split(",");

            if (bundleString.length > 0) {
                bundle.putString("LandingLocation", bundleString[0]);
            }

            if (bundleString.length > 1) {
                bundle.putString("LandingDescription", bundleString[1]);
            }

            BannerManager manager = new BannerManager(context);
            manager.onLanding(bundle);
        }
    }

    /**
     * Opens the category screen with fixed extras (code "event", viewType "E", title "Today's
     * Free"); no target is used.
     */
    private static void startItemShopEventCategory(Context context) {
        Intent intent = new Intent(context, ItemShopCategoryActivity.class);
        intent.putExtra("code", "event");
        intent.putExtra("viewType", "E");
        intent.putExtra("title", "Today's Free");
        context.startActivity(intent);
    }

    /**
     * Opens the photo picker in multi-select mode with up to 9 photos, targeting collage.
     */
    private static void startCollageGallery(Context context) {
        Intent intent = Intents.createPhotoBoxIntent(context);
        intent.setAction("zalremex.gallery.action.PICK");
        intent.putExtra("from", 10);
        intent.putExtra("zalremex.gallery.extra.isMultiple", true);
        intent.putExtra("zalremex.gallery.extra.maxSelectedCount", 9);
        intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "collage");
        context.startActivity(intent);
    }

    /**
     * Single-select photo picker targeting instafit; it differs from startMirrorGallery only in
     * the EXTRA_TARGET value.
     */
    private static void startInstafitGallery(Context context) {
        Intent intent = Intents.createPhotoBoxIntent(context);
        intent.setAction("zalremex.gallery.action.PICK");
        intent.putExtra("from", 4);
        intent.putExtra("zalremex.gallery.extra.isMultiple", false);
        intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "instafit");
        context.startActivity(intent);
    }

    private static void startMirrorGallery(Context context) {
        Intent intent = Intents.createPhotoBoxIntent(context);
        intent.setAction("zalremex.gallery.action.PICK");
        intent.putExtra("from", 4);
        intent.putExtra("zalremex.gallery.extra.isMultiple", false);
        intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "mirror");
        context.startActivity(intent);
    }

    /**
     * The target must be a String sequence value, passed as the item_seq extra.
     */
    private static void startNoticeItem(Context context, Object target) {
        String seq = (String) target;
        Intent intent = new Intent(context, SettingNoticeItemActivity.class);
        intent.putExtra("item_seq", seq);
        context.startActivity(intent);
    }

    /**
     * Each path carries a dispatch priority and whether it needs a logged-in user. Priority 1 is
     * set only on PATH_ITEMSHOP_MY, PATH_ITEMSHOP_MY_DO_NOT_NEED_LOGIN and
     * PATH_ITEMSHOP_TODATYS_FREE; queuing one of these last makes dispatchPending also run the
     * entry before it.
     */
    public enum PathType {
        PATH_CAMERA_CAPTURE(0, false),
        PATH_CAMERA_EDIT(0, true),
        PATH_ITEMSHOP_HOME(0, false),
        PATH_ITEMSHOP_DETAIL(0, false),
        PATH_ITEMSHOP_SPECIAL(0, false),
        PATH_ITEMSHOP_DURATION(0, false),
        PATH_ITEMSHOP_MY(1, true),
        PATH_ITEMSHOP_MY_DO_NOT_NEED_LOGIN(1, false),
        PATH_ITEMSHOP_TODATYS_FREE(1, false),
        PATH_SNS_HOME_DEFAULT(0, true),
        PATH_SNS_SHARE_IMAGE(0, true),
        PATH_SNS_EVENT_LANDING(0, true),
        PATH_SNS_FROM_PUSH(0, true),
        PATH_ITEMSHOP_EVENT_CATEGORY(0, false),
        PATH_SHORTCUT_COLLAGE(0, false),
        PATH_SHORTCUT_INSTAFIT(0, false),
        PATH_SHORTCUT_MIRROR(0, false),
        PATH_SHORTCUT_NOTICE(0, false);

        public int priority;
        public boolean requiresLogin;

        PathType(int priority, boolean requiresLogin) {
            this.priority = priority;
            this.requiresLogin = requiresLogin;
        }

        public final boolean isAccessible(boolean isLoggedIn) {
            return !this.requiresLogin || isLoggedIn;
        }
    }
}
