/*
 * Formats dates and strings for display. formatNotiDate cuts year, month, day, hour and minute out
 * of fixed positions in a yyyyMMddHHmm-style timestamp and joins them with localized unit and
 * AM/PM strings; it uses dateOb only to choose the layout. formatDate and toJsonArrayString turn
 * any exception into a null result, and isBlank treats null as blank.
 */
package com.weldedex.camera.common;

import android.content.Context;

import com.weldedex.xui.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

public final class FormatUtil {

    public static String formatNotiDate(Date dateOb, String timestamp, final Context context) {
        StringBuilder strbuf = new StringBuilder();
        int yearDiff = 0;

        // Twelve characters is the minimum because the minute digits are read from indexes 10 and
        // 11; longer input is accepted and the extra characters are ignored.
        if (timestamp.length() < 12) {
            return "";
        }

        Date nowDate = new Date();

        // The year test compares dateOb, not the timestamp, against the current year; a different
        // year gives a numeric form such as "2023-07-04 ".
        yearDiff = dateOb.getYear();
        if (yearDiff != nowDate.getYear()) {
            strbuf.append(new String(timestamp.toCharArray(), 0, 4)).append("-");
            strbuf.append(new String(timestamp.toCharArray(), 4, 2)).append("-");
            strbuf.append(new String(timestamp.toCharArray(), 6, 2)).append(" ");
        } else {
            // getMonth() is zero-based; single-digit months drop the leading zero
            if (dateOb.getMonth() < 9) {
                // For "20240305..." this takes only the "3" at index 5. The test reads dateOb's
                // month, so dateOb and timestamp must describe the same date.
                strbuf.append(new String(timestamp.toCharArray(), 5, 1))
                        .append(context.getResources().getString(R.string.noti_month)).append(" ");
            } else {
                strbuf.append(new String(timestamp.toCharArray(), 4, 2))
                        .append(context.getResources().getString(R.string.noti_month)).append(" ");
            }
            strbuf.append(new String(timestamp.toCharArray(), 6, 2))
                    .append(context.getResources().getString(R.string.noti_day)).append(" ");
        }

        // Throws NumberFormatException if indexes 8 and 9 are not digits. Example: "202403051435"
        // in the current year gives "3", the month text, "05", the day text, PM and " 2:35".
        int timeformat = Integer.parseInt(new String(timestamp.toCharArray(), 8, 2));
        // Hours 12 to 23 print as PM 12 and 1 to 11; any hour below 12 prints as AM with its value
        // unchanged.
        if (timeformat >= 12) {
            strbuf.append(context.getResources().getString(R.string.noti_PM)).append(" ")
                    .append(Integer.valueOf(timeformat > 12 ? timeformat - 12 : timeformat)).append(":");
        } else {
            strbuf.append(context.getResources().getString(R.string.noti_AM)).append(" ")
                    .append(Integer.valueOf(timeformat)).append(":");
        }

        strbuf.append(new String(timestamp.toCharArray(), 10, 2));
        return strbuf.toString();
    }

    public static String formatDate(Date dateOb, String format) {
        try {
            SimpleDateFormat simpledateformat = new SimpleDateFormat(format);
            return simpledateformat.format(dateOb);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isBlank(String str, boolean trim) {
        return str == null || (trim ? str.trim().length() : str.length()) == 0;

    }


    public static String toJsonArrayString(ArrayList<String> list) {
        try {
            return new JSONArray(list).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
