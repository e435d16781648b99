/*
 * Server response for the recommend list, adding a DataRecommend payload under the data key to the
 * isSuccess and isEqualRevision checks inherited from BaseResponse.
 */
package com.weldedex.zalremex.data.Recommend;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.annotation.Key;

public class RecommendResponse extends BaseResponse {
    @Key("data")
    private DataRecommend data;

    public DataRecommend getData() {
        return data;
    }

    public void setData(DataRecommend data) {
        this.data = data;
    }
}
