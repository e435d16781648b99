/*
 * Builds the Intents the app uses to open its own screens, web pages, the store and the share
 * sheet, filling in the extras each target screen expects. Most methods return a new explicit
 * Intent for one activity class. Several methods layer extras or an action on top of a simpler
 * builder here, as the notice, social-page and camera variants do. None of these methods starts an
 * activity.
 */
package com.weldedex.zalremex.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ShareCompat;
import android.text.TextUtils;

import com.weldedex.camera.common.viewer.ImageViewerActivity;
import com.weldedex.camera.photoalbum.PhotoBoxActivity;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.zalremex.sns.itemshop.ItemShopCategoryActivity;
import com.weldedex.zalremex.sns.itemshop.ItemShopHomeActivity;
import com.weldedex.zalremex.sns.itemshop.ItemShopSpecialActivity;
import com.weldedex.zalremex.sns.setting.SettingMenuActivity;
import com.weldedex.zalremex.sns.setting.SettingNoticeActivity;
import com.weldedex.zalremex.sns.setting.SettingNoticeItemActivity;
import com.weldedex.zalremex.ui.ZalremexHomeActivity;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.ui.activity.common.WebviewActivity;
import com.sollara.nextmem.auth.ui.activity.login.LoginActivity;

/**
 * Intent 를 감싸준다.
 *
 */
public final class Intents
{
    public static Intent createHomeIntent(Context context)
    {
        return new Intent(context, ZalremexHomeActivity.class);
    }
    
    public static Intent createLoginIntent(Context context)
    {
        return new Intent(context, LoginActivity.class);
    }

    public static Intent createSettingMenuIntent(Context context) {
        return new Intent(context, SettingMenuActivity.class);
    }

    public static Intent createNoticeListIntent(Context context)
    {
        return new Intent(context, SettingNoticeActivity.class);
    }
    
    /**
     * A null or empty seq yields the notice list screen instead of a single item, so the item_seq
     * extra is present only when there is an item to show.
     */
    public static Intent createNoticeItemIntent(Context context, String seq)
    {
        Intent intent;
        if (TextUtils.isEmpty(seq))
        {
            intent = createNoticeListIntent(context);
        }
        else
        {
            intent = new Intent(context, SettingNoticeItemActivity.class);
            intent.putExtra("item_seq", seq);
        }
        return intent;
    }
    
    public static Intent createNoticeItemIntentWithTitle(Context context, String title, String seq)
    {
        // The title extra is added even when seq was empty and the list screen was chosen.
        Intent intent = createNoticeItemIntent(context, seq);
        intent.putExtra("title", title);
        return intent;
    }
    
    public static Intent createTypedNoticeItemIntent(Context context, String title, String seq)
    {
        Intent intent = createNoticeItemIntent(context, seq);
        intent.putExtra("title", title);
        // This matches the titled variant plus noticeType "1", and the list variant below sets the
        // same flag under the same key.
        intent.putExtra("noticeType", "1");
        return intent;
    }
    
    public static Intent createTypedNoticeListIntent(Context context)
    {
        Intent intent = createNoticeListIntent(context);
        intent.putExtra("noticeType", "1");
        return intent;
    }
    
    public static Intent createWebIntent(Context context, String url)
    {
        // WebviewActivity receives the page address under url; the social-page builders below
        // reuse this and most add a title.
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }
    
    public static Intent createWebContentIntent(Context context, String content)
    {
        Intent intent = new Intent(context, WebviewActivity.class);
        // Uses url_type 1 with a content extra in place of the url extra that createWebIntent
        // sets; the two builders differ only in these extras.
        intent.putExtra("url_type", 1);
        intent.putExtra("content", content);
        return intent;
    }
    
    public static Intent createFacebookIntent(Context context)
    {
        // Unlike the other social-page builders, this one sets no title extra.
        return createWebIntent(context, context.getString(R.string.FACEBOOK_ZALREMEX_URL));
    }

    public static Intent createInstagramIntent(Context context)
    {
        Intent intent = createWebIntent(context, "https://instagram.com/photoapp_official");
        intent.putExtra("title", context.getString(R.string.share_instagram_official));
        return intent;
    }
    
    public static Intent createYoutubeIntent(Context context)
    {
        Intent intent = createWebIntent(context, "https://m.youtube.com/user/photoapp");
        intent.putExtra("title", "YouTube");
        return intent;
    }
    
    public static Intent createYoutubePlaylistIntent(Context context)
    {
        String pkgName = "com.google.android.youtube";
        Intent intent;
        // When SnsUtils.getAppLabel returns a label for the YouTube package, a browsable
        // ACTION_VIEW intent on the playlist address is returned for the system to resolve;
        // otherwise the same address opens in the in-app web view with a title.
        if (SnsUtils.getAppLabel(context, pkgName) != null) {
            // Open Youtube App
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse("https://m.youtube.com/playlist?list=PLexampleplaylist0000000000000000"));
        } else {
            // Open Youtube Webview
            intent = createWebIntent(context, "https://m.youtube.com/playlist?list=PLexampleplaylist0000000000000000");
            intent.putExtra("title", context.getString(R.string.setting_menu_11_title));
        }
        return intent;
    }
    
   public static Intent createWeiboIntent(Context context)
   {
       Intent intent = createWebIntent(context, context.getString(R.string.WEIBO_ZALREMEX_URL));
       intent.putExtra("title", context.getString(R.string.share_weibo_official));
       return intent;
   }
   
    public static Intent createMarketIntent()
    {
        // This is an implicit intent with no context or component, so the system picks the handler
        // for the market scheme.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.camera"));
    }
    
    public static Intent createCameraIntent(Context context)
    {
        return new Intent(context, ZalremexCamera.class);
    }
    
    /**
     * Targets the same camera screen, carrying the given action; passing null leaves no action
     * set.
     */
    public static Intent createCameraIntentWithAction(Context context, String action)
    {
        Intent intent = createCameraIntent(context);
        intent.setAction(action);
        return intent;
    }
    
    public static Intent createPhotoBoxIntent(Context context)
    {
        return new Intent(context, PhotoBoxActivity.class);
    }
    
    public static Intent createPhotoBoxIntentWithAction(Context context, String action)
    {
        Intent intent = createPhotoBoxIntent(context);
        intent.setAction(action);
        return intent;
    }
    
    public static Intent createItemShopIntent(Context context)
    {
        return new Intent(context, ItemShopHomeActivity.class);
    }
    
    public static Intent createItemShopSpecialIntent(Context context, String specialTitle, String specialSeq)
    {
        Intent intent = new Intent(context, ItemShopSpecialActivity.class);
        // These extra keys are capitalised, unlike the lowercase title used by the other builders,
        // and they must match exactly what ItemShopSpecialActivity reads.
        intent.putExtra("Title", specialTitle);
        intent.putExtra("SpecialSeq", specialSeq);
        return intent;

    }
    
    public static Intent createItemShopTodaysFreeIntent(Context context) {
        Intent intent = new Intent(context, ItemShopCategoryActivity.class);
        // Reuses the category screen with code "event", viewType "E" and a localized title instead
        // of a separate activity.
        intent.putExtra("code", "event");
        intent.putExtra("viewType", "E");
        intent.putExtra("title", context.getString(R.string.itemshop_category_todaysfree));
        return intent;
    }

    public static Intent createShareTextIntent(Activity activity, String text)
    {
        // ShareCompat.IntentBuilder produces an ACTION_SEND intent carrying the text as plain
        // text; it is returned without being wrapped in a chooser.
        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity);
        builder.setType("text/plain");
        builder.setText(text);
        return builder.getIntent();
    }
    
    public static Intent createImageViewerIntent(Context context, String imagePath)
    {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        // The image goes in as the intent's data URI from SnsUtils.getFileUri, not as an extra.
        intent.setData(SnsUtils.getFileUri(context, imagePath));
        // 기능바, 정보, 즐겨찾기, 하단 영역, 광고를 사용하지 않는다.
        intent.putExtra("zalremex.viewer.extra.useFunctionBar", false);
        intent.putExtra("zalremex.viewer.extra.useInfo", false);
        intent.putExtra("zalremex.viewer.extra.useFavorite", false);
        // showBottom has no zalremex.viewer.extra prefix, unlike the other viewer keys.
        intent.putExtra("showBottom", false);
        intent.putExtra("zalremex.viewer.extra.useAd", false);
        intent.putExtra("zalremex.viewer.extra.useTriggerAd", false);
        return intent;
    }
}
