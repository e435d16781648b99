/*
 * Response for the Notice_list call; its only payload is a Notices object under the key notices.
 */
package com.weldedex.zalremex.sns.api;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.annotation.Api;
import com.weldedex.zalremex.data.annotation.Key;
import com.weldedex.zalremex.sns.data.Notices;

@Api("Notice_list")
public class NoticeListResponse extends BaseResponse {

    @Key("notices")
    public Notices notices;
}
