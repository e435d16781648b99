/*
 * Looks up a share promotion notice to show, unless a stored promotion time says to wait.
 * findPending first reads the share promotion value from AppPreferences. While the current time is
 * at or before it, no notice is returned; once that time has passed, the stored value is cleared.
 * It then returns the content of the first event of type 51 whose date range covers now, or null.
 */
package com.weldedex.zalremex.sns.share;

import android.content.Context;
import android.text.TextUtils;

import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.data.BasicInfo.BasicInfoDataManager;
import com.weldedex.zalremex.data.BasicInfo.CommonEventInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Facade class for an event notice from the common event list.
 */
public final class EventNotice {
    public String content;

    private EventNotice(String content) {
        this.content = content;
    }

    /**
     * Find pending notice.
     *
     * @param context context.
     * @return null if there isn't any pending notice.
     */
    public static EventNotice findPending(Context context) {
        AppPreferences pref = AppPreferences.getInstance();
        String promotionInfo = pref.getSharePromotionInfo(context);
        if (!TextUtils.isEmpty(promotionInfo)) {
            // DisplayUtils.toTimeMillis converts the stored value to epoch milliseconds; a current
            // time equal to it still counts as waiting.
            long accept = DisplayUtils.toTimeMillis(promotionInfo);
            if (System.currentTimeMillis() <= accept) {
                return null;
            } else {
                pref.setSharePromotionInfo(context, "");
            }
        }

        BasicInfoDataManager infoDataManager = BasicInfoDataManager.getInstance();
        ArrayList<CommonEventInfo> eventInfoList = infoDataManager.getCommonEventInfoList();
        if (eventInfoList != null) {
            for (CommonEventInfo info : eventInfoList) {
                int eventType;
                try {
                    // A missing or non-numeric type becomes 0 and never matches 51.
                    eventType = Integer.parseInt(info.getEventType());
                } catch (Exception e) {
                    eventType = 0;
                    ThrowableExtension.printStackTrace(e);
                }
                if (eventType == 51) {
                    if (DisplayUtils.isWithinPeriod(info.getsDate(), info.geteDate(), Calendar.getInstance().getTime())) {
                        return new EventNotice(info.getContent());
                    }
                }
            }
        }

        return null;
    }
}
