package com.weldedex.zalremex.sns.api;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.NotificationData;
import com.weldedex.zalremex.data.annotation.Api;
import com.weldedex.zalremex.data.annotation.Key;

/**
 * 서버에서 notification data를 가져오는 클래스
 * 일반 알림인 notifications 과 관리자 알림인 adminNotifications 로 나뉘어져 있다
 */
@Api("Query_Notification_list")
public class NotificationListResponse extends BaseResponse {
    /**
     * Ordinary and admin notifications arrive as two arrays with different element types. Either
     * stays null if its key is absent.
     */
    @Key("notifications")
    public NotificationData[] notifications;

    /**
     * Admin entries use ZalremexNotificationData, so they can be passed on as Parcelables.
     */
    @Key("adminNotifications")
    public ZalremexNotificationData[] zalremexNotificationDatas;

}
