/*
 * Builds the list rows of a notice screen. Each adapter item is a List of Integer: the first value
 * is a notice seq and the second selects the row's right-hand icon. getView looks the seq up in
 * the separately passed Notice list, and bindTitle renders that notice's prefix, title and short
 * date into one styled TextView. Tapping a row reports its position and seq through
 * BaseListAdapter's notifyItemChanged.
 */
package com.weldedex.zalremex.sns.setting;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldedex.zalremex.sns.data.Notice;
import com.weldedex.xui.R;

import java.util.ArrayList;
import java.util.List;

public final class NoticeAdapter extends BaseListAdapter {
    /**
     * holder and rowData are overwritten on every getView call, so they only describe the row
     * built most recently.
     */
    private ViewHolder holder = null;
    private Context context = null;
    private List<Integer> rowData;
    /**
     * Searched by seq; the items list given to the superclass decides the row order.
     */
    private ArrayList<Notice> notices = null;

    public NoticeAdapter(Context context, ArrayList<?> aArrayList, ArrayList<Notice> noticeList) {
        super(context, aArrayList);
        this.context = context;
        notices = noticeList;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // Each entry of items is cast to List of Integer without a check, so any other element
        // type throws ClassCastException here.
        rowData = (List<Integer>) items.get(position);
        final Notice notice = new Notice(rowData.get(0));
        int index = 0;
        // A new row view is inflated on every call; convertView is not reused.
        final View view = LayoutInflater.from(context).inflate(R.layout.setting_notice_list_row, parent, false);

        holder = new ViewHolder();
        holder.titleText = (TextView) view.findViewById(R.id.setting_notice_title);
        holder.arrowImage = (ImageView) view.findViewById(R.id.setting_notice_arrow);

        // Maps the row's seq to a position in notices; see findNoticeIndex for what happens when
        // nothing matches.
        index = findNoticeIndex(rowData.get(0));
        if (notices != null) {

            // A second value of 0x00000002 shows the ic_list_new drawable, and any other value
            // shows setting_depth_nor.
            if (rowData.get(1) == 0x00000002) {
                holder.arrowImage.setBackgroundResource(R.drawable.ic_list_new);
            } else {
                holder.arrowImage.setBackgroundResource(R.drawable.setting_depth_nor);
            }

            // equals is called on is_top, so it must be non-null. "Y" marks a top notice, which
            // bindTitle uses when no prefix is set.
            boolean isTopTitle = notices.get(index).getis_top().equals("Y");
            String prefix = notices.get(index).gettitle_prefix();
            String title = notices.get(index).gettitle();
            String date = notices.get(index).getWdate();

            bindTitle(holder.titleText, isTopTitle, prefix, title, date);

            view.findViewById(R.id.lLayout_setting_notice).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (v != null) {
                        // The Notice built from the seq is used only here; the position and seq
                        // are passed to BaseListAdapter's notifyItemChanged.
                        notifyItemChanged(position, notice.getseq());
                    }
                }
            });
        }
        return view;
    }

    /**
     * Linear search that returns the first notice with a matching seq. When none matches it
     * returns 0, so the row shows the first notice.
     */
    private int findNoticeIndex(int seq) {
        int index = 0;
        for (int i = 0; i < notices.size(); i++) {
            if (notices.get(i).getseq() == seq) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void bindTitle(TextView tv, boolean isPreferedTitle, String prefix, String title, String date) {
        // Takes the month from characters 5-6 and the day from 8-9, as in a YYYY-MM-DD value,
        // giving MM/DD. A date shorter than 10 characters throws StringIndexOutOfBoundsException.
        String month = date.substring(5, 7);
        String day = date.substring(8, 10);
        String dateNoTitle = month + "/" + day;


        ForegroundColorSpan contentsFgColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.setting_notice_title_text));
        ForegroundColorSpan importantFgColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.sns_noti_normal_highlight));
        ForegroundColorSpan dateFgColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.sklogin_color_hint));
        RelativeSizeSpan dateSizeSpan = new RelativeSizeSpan(0.8f);

        String comment;
        String titleStr = prefix;

        // Header rule: a non-empty prefix is used as it is. Without one, a top notice gets the
        // setting_notice_important string and any other notice gets no header.
        if (prefix == null || "".equals(prefix)) {
            if (isPreferedTitle) {
                titleStr = context.getResources().getString(R.string.setting_notice_important);
            } else {
                titleStr = "";
            }
        }

        // With no header the text is "title MM/DD". Otherwise it is the header, a newline, then
        // "title MM/DD", so the header sits on its own line.
        if ("".equals(titleStr)) {
            comment = title + " " + dateNoTitle;
        } else {
            comment = titleStr + "\n" + title + " " + dateNoTitle;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(comment);

        // Only the header range gets the setting_notice_title_text color; the title keeps the
        // TextView's base color set below.
        if (titleStr.length() > 0) {
            ssb.setSpan(contentsFgColorSpan, 0, titleStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The date range gets the hint color here and 0.8 relative size below, both starting at
        // the offset indexOf finds.
        ssb.setSpan(dateFgColorSpan, comment.indexOf(dateNoTitle), comment.indexOf(dateNoTitle) + dateNoTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Base color for every character without a color span, which is the title itself.
        tv.setTextColor(context.getResources().getColor(R.color.setting_color_Title));
        ssb.setSpan(dateSizeSpan, comment.indexOf(dateNoTitle), comment.indexOf(dateNoTitle) + dateNoTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ssb);
    }

    /**
     * Holds the two views bound in getView.
     */
    public final class ViewHolder {
        TextView titleText;
        ImageView arrowImage;

    }
}
