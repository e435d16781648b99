/*
 * Home-screen response adding banner and recommendation arrays, a banner count and a menu to the
 * base fields; bannerCount is its own field, not derived from banners.length.
 */
package com.weldedex.zalremex.a;

import com.weldedex.zalremex.data.HomeBanner;
import com.weldedex.zalremex.data.HomeMenu;
import com.weldedex.zalremex.data.HomeRecommend;
import com.weldedex.zalremex.data.annotation.Api;
import com.weldedex.zalremex.data.annotation.Key;

@Api("Info_initHome")
public final class HomeResponse extends BaseResponse {
    @Key("homeBanners")
    public HomeBanner[] banners;
    
    @Key("homeBannerCount")
    public int bannerCount;
    
    @Key("homeRecommends")
    public HomeRecommend[] recommends;
    
    @Key("homeMenu")
    public HomeMenu menu;
}
