/*
 * Tracks when a banner should next be shown, based on the first banner's type and its duration in
 * hours. The constructor copies type, duration, id and count from the list and picks a shown
 * index. advance moves lastShownTime forward after a view or a click, and save builds an
 * id,time,index record from the current state.
 */
package com.weldedex.zalremex.sns.banner;

import android.content.Context;

import com.weldedex.zalremex.data.BasicInfo.BannerInfo;

import java.util.ArrayList;
import java.util.Calendar;

public final class BannerTracker {
    private final String bannerGroup;
    private final Context context;
    private final String bannerType;
    private int duration;
    private String bannerId;
    private int bannerCount;
    private long lastShownTime;
    private int shownIndex;
    private boolean shouldShow;

    public BannerTracker(Context context, ArrayList<BannerInfo> bannerInfos) {
        this.context = context;
        this.bannerGroup = null;

        if (bannerInfos != null && !bannerInfos.isEmpty()) {
            BannerInfo firstBanner = bannerInfos.get(0);
            this.bannerType = firstBanner.getType();
            this.duration = firstBanner.getDuration();
            this.bannerId = firstBanner.getId();
            this.bannerCount = bannerInfos.size();
        } else {
            this.bannerType = "A";
            this.duration = 0;
            this.bannerId = "";
            this.bannerCount = 0;
        }

        this.lastShownTime = 0L;
        this.shownIndex = 0;
        // lastShownTime is 0 at this point, so the time test always passes and shouldShow ends up
        // true. The index then steps to 1, or wraps to 0 when there is at most one banner.
        this.shouldShow = "A".equals(this.bannerType);
        this.shouldShow |= Calendar.getInstance().getTimeInMillis() >= this.lastShownTime;
        if (this.shouldShow && ++this.shownIndex >= this.bannerCount) {
            this.shownIndex = 0;
        }
    }

    /**
     * Returns false only for a null context; the record has the form id,lastShownTime,shownIndex.
     */
    private boolean save() {
        if (this.context == null) {
            return false;
        } else {
            try {
                StringBuilder builder = new StringBuilder();
                builder.append(this.bannerId);
                builder.append(",");
                builder.append(this.lastShownTime);
                builder.append(",");
                builder.append(this.shownIndex);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    // Moves the next show time forward: for type "C" on click, otherwise to the next duration step in hours.
    public final void advance(boolean clicked) {
        if (!"A".equals(this.bannerType)) {
            Calendar calendar = Calendar.getInstance();
            long currentTime = calendar.getTimeInMillis();
            long lastshow = this.lastShownTime;
            int timeDuration = this.duration;
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            int currentDate = calendar.get(Calendar.DATE);
            boolean update = false;
            int hour = 0;
            int date = 0;
            if (clicked) {
                update = "C".equals(this.bannerType);
                if (update) {
                    calendar.setTimeInMillis(lastshow);
                    date = calendar.get(Calendar.DATE);
                    // Only the day of the month is compared. A click on the same day sets the time
                    // to hour 0 of the next day; otherwise it becomes hour 0 of the last-shown
                    // day.
                    if (currentDate == date) {
                        date = currentDate + 1;
                    }
                }
            } else {
                update = currentTime >= lastshow && timeDuration > 0;
                if (update) {
                    // Rounds the current hour down to a multiple of duration and adds one step.
                    // With duration 6, hour 14 gives 12 + 6 = 18, so 18:00 today; hour 20 gives
                    // 24, so hour 0 tomorrow. The timeDuration > 0 check above prevents division
                    // by zero.
                    int nextHour = timeDuration + currentHour / timeDuration * timeDuration;
                    date = nextHour / 24 + currentDate;
                    hour = nextHour % 24;
                }
            }

            if (update) {
                // A day past the end of the month rolls into the next month, because Calendar is
                // lenient by default.
                calendar.set(Calendar.DATE, date);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                this.lastShownTime = calendar.getTimeInMillis();
                this.save();
            }

        }
    }

}
