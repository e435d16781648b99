/*
 * Binds a list of notification records to RecyclerView rows that all use one layout. Before rows
 * are bound, loadLastReadDate stores a preference value, and each bind compares the item's show
 * date with it to mark the item read. The row then gets an icon, an optional web picture loaded
 * through a shared Glide request, its message and its formatted date. Each bind also builds a
 * routing intent through NotificationRouter and attaches an ActivityClickListener. A tap therefore
 * comes back to the holder's onItemClick, which logs analytics and lets NotificationRouter open
 * the target screen.
 */
package com.weldedex.zalremex.sns.acitivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.sns.api.ZalremexNotificationData;
import com.weldedex.xui.R;

import java.util.ArrayList;

/**
 * 소식 리스트 어댑터
 *
 */
public final class ActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * The only view type; onCreateViewHolder matches it as case 0 and rejects every other value.
	 */
	final int TYPE_NOTIFICATION = 0;
	Context context;

	private ArrayList<ZalremexNotificationData> notifications;
	/**
	 * Built once in the constructor with a placeholder, center crop and cross-fade, so every row's
	 * picture load shares the same Glide settings.
	 */
	final DrawableRequestBuilder<String> imageLoader;
	/**
	 * Set only by loadLastReadDate and null until that method runs.
	 */
	String lastReadDate;

	public ActivityListAdapter(Context context, ArrayList<ZalremexNotificationData> notifications) {
		this.context = context;
		this.notifications = notifications;
		// With stable ids, RecyclerView identifies rows by getItemId, which here is each item's
		// admin push sequence.
		setHasStableIds(true);
		imageLoader = Glide.with(context).from(String.class).placeholder(R.drawable.img_right_nopic).centerCrop().crossFade();
	}

	@Override
	public long getItemId(int position){
		return notifications.get(position).getAdminPushSq();
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the adapter reports no rows instead of failing when it
		// has no data.
		return notifications == null || notifications.isEmpty() ? 0 : notifications.size();
	}

	@Override
	public int getItemViewType(int position) {
		return TYPE_NOTIFICATION;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case 0 :
				// The stored context must be an Activity; any other Context fails this cast with
				// ClassCastException.
				return new ActivityViewHolder(((Activity)context).getLayoutInflater()
                        .inflate(R.layout.sns_zalremex_activity_row, parent, false));
				default:
					throw new IllegalArgumentException("Unknown view type.");
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ActivityViewHolder) {
			((ActivityViewHolder)holder).bind(notifications.get(position));
		}
	}

	public void loadLastReadDate() {
	    AppPreferences appPreferences = AppPreferences.getInstance();
		// Keeps the preference number as a decimal string, for example 1234 becomes "1234", for
		// the date comparison in bind.
		lastReadDate = Integer.toString(appPreferences.getCuckooSeq(context));
	}


	/**
	 * 소식 아이템 뷰홀더
	 *
	 */
	final class ActivityViewHolder extends RecyclerView.ViewHolder {
		private View rootView;
		private ImageView newIcon;
		private ImageView iconImage;
		private TextView contentText;
		private TextView dateText;
		private ImageView picImage;
		private TextView updateText;

		public ActivityViewHolder(View rootView) {
			super(rootView);
			this.rootView = rootView;

			newIcon = (ImageView)rootView.findViewById(R.id.sns_noti_new);
			iconImage = (ImageView)rootView.findViewById(R.id.activity_icon_img);
			contentText = (TextView)rootView.findViewById(R.id.activity_content);
			dateText = (TextView)rootView.findViewById(R.id.activity_content_date);
			picImage = (ImageView)rootView.findViewById(R.id.activity_pic);
			updateText = (TextView)rootView.findViewById(R.id.activity_update);
		}

		/**
		 * 데이터를 출력한다.
		 *
		 * @param data 출력할 데이터
		 */
        final void bind(ZalremexNotificationData data) {
            try {
                // When the show date is judged after the stored value, the item is flagged read on
                // the list's own data object, so the flag holds on later binds. A
                // NumberFormatException from the comparison leaves the flag as it was.
                if (DisplayUtils.isShownAfter(data.getShowDate(), lastReadDate)) {
                    data.setIsread(true);
                }
            } catch (NumberFormatException ignored) {
            }

            newIcon.setVisibility(data.isread() ? View.GONE : View.VISIBLE);

            // The picture and update label are reset first because a recycled holder still carries
            // the previous row's visibility. A push type not listed below keeps the picture shown
            // and the icon unchanged.
            picImage.setVisibility(View.VISIBLE);
            updateText.setVisibility(View.GONE);

			// Codes 00, 01 and 02 never show a picture. Codes 03 to 07 show one only when the
			// photo field passes hasWebImage.
			switch (data.getPushType()) {
				case "00" : //환영
					iconImage.setImageResource(R.drawable.ic_activity_welcome);
					updateText.setVisibility(View.GONE);
					picImage.setVisibility(View.GONE);
					break;
				case "02" : //업데이트
					iconImage.setImageResource(R.drawable.ic_activity_update);
					updateText.setVisibility(View.VISIBLE);
					picImage.setVisibility(View.GONE);
					break;
				case "01" : //업데이트2
					iconImage.setImageResource(R.drawable.ic_activity_update);
					updateText.setVisibility(View.VISIBLE);
					picImage.setVisibility(View.GONE);
					break;
				case "04" : //이벤트
					iconImage.setImageResource(R.drawable.ic_activity_event);
					updateText.setVisibility(View.GONE);
					if(!hasWebImage(data.getPhotoImg())) {
						picImage.setVisibility(View.GONE);
					} else {
						// Glide fills picImage asynchronously and shows the placeholder until the
						// image arrives.
						imageLoader.load(data.getPhotoImg())
								.into(picImage);
					}
					break;
				case "05" : //공지
					iconImage.setImageResource(R.drawable.ic_activity_notification);
					updateText.setVisibility(View.GONE);
					if(!hasWebImage(data.getPhotoImg())) {
						picImage.setVisibility(View.GONE);
					} else {
						imageLoader.load(data.getPhotoImg())
								.into(picImage);
					}
					break;
				case "03" : //상점
					iconImage.setImageResource(R.drawable.ic_activity_itemshop);
					updateText.setVisibility(View.GONE);
					if(!hasWebImage(data.getPhotoImg())) {
						picImage.setVisibility(View.GONE);
					} else {
						imageLoader.load(data.getPhotoImg())
								.into(picImage);
					}
					break;
				case "06" : //추천 콘텐츠
					iconImage.setImageResource(R.drawable.ic_activity_recommend);
					updateText.setVisibility(View.GONE);
					if(!hasWebImage(data.getPhotoImg())) {
						picImage.setVisibility(View.GONE);
					} else {
						imageLoader.load(data.getPhotoImg())
								.into(picImage);
					}
					break;
				case "07" : //기타
					iconImage.setImageResource(R.drawable.ic_activity_etc);
					updateText.setVisibility(View.GONE);
					if(!hasWebImage(data.getPhotoImg())) {
						picImage.setVisibility(View.GONE);
					} else {
						imageLoader.load(data.getPhotoImg())
								.into(picImage);
					}
					break;
			}

			contentText.setText(data.getMsg());
			dateText.setText(DisplayUtils.formatDisplayDate(context, data.getShowDate()));

			// Built once per bind from the item's land type and parameter, with from set to
			// activity.
			Intent intent = NotificationRouter.createIntentFromData(data);
			rootView.setOnClickListener(new ActivityClickListener(this, data, intent));
		}

		/**
		 * The row's picture is loaded only when it holds an http:// or https:// address.
		 */
		private boolean hasWebImage(String photoImg) {
			return !TextUtils.isEmpty(photoImg)
					&& (photoImg.split("http://").length > 1 || photoImg.split("https://").length > 1);
		}

		/**
		 * 아이템 클릭 시 실행 처리
		 *
		 * @param data 아이템 데이터
		 */
		final void onItemClick(ZalremexNotificationData data, Intent intent) {
			Analytics.logEvent("home_noti_push_list_tab");
			// Land type 12 maps to the update call type, so these taps log an extra update event.
			if("12".equals(data.getLandType())) {
				Analytics.logEvent("home_noti_push_list_update");
			}
			// The row goes through the same routing as a push tap. Unless the id-edit preference
			// turns it into a broadcast, its from value of activity makes the router start the
			// target directly.
			NotificationRouter.handleNotificationIntent(context, intent);
		}
	}
}
