/*
 * Response for the Notice_view call; its only payload is one NoticeView object under the key
 * notice.
 */
package com.weldedex.zalremex.sns.api;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.annotation.Api;
import com.weldedex.zalremex.data.annotation.Key;
import com.weldedex.zalremex.sns.data.NoticeView;

@Api("Notice_view")
public class NoticeViewResponse extends BaseResponse {

    @Key("notice")
    public NoticeView notice;
}
