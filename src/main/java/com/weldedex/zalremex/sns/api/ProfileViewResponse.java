/*
 * Response for the Profile_view call, exposing the friendStat string and a Profile object as
 * public fields bound to those keys.
 */
package com.weldedex.zalremex.sns.api;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.annotation.Api;
import com.weldedex.zalremex.data.annotation.Key;
import com.weldedex.zalremex.sns.data.Profile;

@Api("Profile_view")
public class ProfileViewResponse extends BaseResponse {
    @Key("friendStat")
    public String friendStat;

    @Key("profile")
    public Profile profile;
}
