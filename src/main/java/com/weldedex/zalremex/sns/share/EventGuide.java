/*
 * Picks the first active common event and wraps a popup that advertises it next to the share
 * buttons. create scans the event list from BasicInfoDataManager and keeps entries whose type is
 * at most 5 and whose date range covers today. It then builds either a bubble above an anchor
 * (TOP) or a bubble below one (BOTTOM). The BOTTOM guide is also held back until the next day
 * through a hide-until time in AppPreferences. Callers use matchesTarget or isEligibleFor to
 * decide which share channel the event applies to, and show, dismiss or toggle to drive the popup,
 * which also closes itself after a fixed delay.
 */
package com.weldedex.zalremex.sns.share;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.data.BasicInfo.BasicInfoDataManager;
import com.weldedex.zalremex.data.BasicInfo.CommonEventInfo;
import com.weldedex.zalremex.ui.ShareFragment;
import com.weldedex.xui.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Facade for event guide dialog with different placements.
 */
public final class EventGuide
{
	/**
	 * Assigned once in the constructor: a ShareGuidePopup for TOP placement, a TagEventGuidePopup
	 * for BOTTOM.
	 */
	private BaseGuidePopup popup;
	/**
	 * Numeric event type taken from the event list, never above 5 because create skips larger
	 * values; isEligibleFor and matchesTarget map it to a share channel.
	 */
	public int type;
	/**
	 * Comma-separated tag list, set only for a type 5 event with TOP placement, where the event
	 * title is reused as tags; otherwise it stays null, which makes containsTag return false.
	 */
	public String tags;

	private EventGuide(Context context, String title, String content, int type, Placement placement)
	{
		this.type = type;
		if(placement == Placement.TOP)
		{
			// A type 5 event's title carries tags rather than display text, so the popup is built
			// with no title line.
			if(this.type == 5)
			{
				this.tags = title;
				this.popup = new ShareGuidePopup(context, null, content);
			}
			else
			{
				this.popup = new ShareGuidePopup(context, title, content);
			}
		}
		else
		{
			// The bottom variant shows only the content; the title is dropped.
			this.popup = new TagEventGuidePopup(context, content);
		}
	}

	public enum Placement
	{
		TOP, BOTTOM
	}

	/**
	 * Returns a guide for the first listed event whose type parses to at most 5 and whose start
	 * and end dates cover now, or null when there is none. An entry whose type is not a number
	 * throws inside the try and is skipped after its stack trace is logged. For BOTTOM, an active
	 * hide-until time makes the method return null at once, without looking at later entries.
	 * Otherwise a new hide-until time is stored before returning, so the next BOTTOM call that day
	 * gets null.
	 */
	public static EventGuide create(Context context, Placement placement)
	{
		BasicInfoDataManager infoDataManager = BasicInfoDataManager.getInstance();
		ArrayList<CommonEventInfo> eventInfoList = infoDataManager.getCommonEventInfoList();
		if(eventInfoList != null)
		{
			for(CommonEventInfo info : eventInfoList)
			{
				int maxEventOptionNum = 5;
				try
				{
					int eventType = Integer.parseInt(info.getEventType());
					if(eventType > maxEventOptionNum)
					{
						continue;
					}

					Date today = Calendar.getInstance().getTime();
					if(DisplayUtils.isWithinPeriod(info.getsDate(), info.geteDate(), today))
					{
						// Bottom guide: skip while suppressed, otherwise suppress it until the next day
						if(placement == Placement.BOTTOM)
						{
							if(!isNotSuppressed(context))
							{
								return null;
							}
							else
							{
								suppressToday(context);
							}
						}
						return new EventGuide(context, info.getTitle(), info.getContent(), eventType, placement);
					}
				}
				catch(Exception e)
				{
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
		return null;
	}

	/**
	 * Check eligibility between type and share channel.
	 * 
	 * @param value share channel
	 * @param data tags to look for
	 * @return true if the guide can be applied for.
	 */
	public boolean isEligibleFor(ShareFragment.ShareTarget value, ArrayList<String> data)
	{
		boolean eligible;

		// Maps the event type to a ShareFragment target: 1 Instagram, 2 Facebook, 3 Twitter, 4
		// KakaoStory, and 5 Instagram only when one of the event's tags appears in data; any other
		// type is not eligible.
		switch(type)
		{
			case 2:
				eligible = value == ShareFragment.ShareTarget.facebook;
				break;
			case 3:
				eligible = value == ShareFragment.ShareTarget.twitter;
				break;
			case 4:
				eligible = value == ShareFragment.ShareTarget.kakaostory;
				break;
			case 1:
				eligible = value == ShareFragment.ShareTarget.instagram;
				break;
			case 5:
				eligible = value == ShareFragment.ShareTarget.instagram && containsTag(data);
				break;
			default:
				eligible = false;
		}

		return eligible;
	}

	/**
	 * Splits tags on commas and looks for an exact match in data, with no trimming, so with tags
	 * "a, b" the second entry is " b". With tags "a,b" and data ["b"] it returns true; null data
	 * or empty tags give false.
	 */
	private boolean containsTag(ArrayList<String> data)
	{
		boolean eligible = false;
		if(!TextUtils.isEmpty(tags) && data != null)
		{
			String[] tagArray = tags.split(",");
			for(String tag : tagArray)
			{
				if(data.contains(tag))
				{
					eligible = true;
					break;
				}
			}
		}
		return eligible;
	}

	/**
	 * Check eligibility.
	 * 
	 * @return true if the guide can be revealed.
	 */
	public boolean matchesTarget(ShareTarget target)
	{
		boolean eligible;
		// Matches on the target's simple class name: 1 InstagramShare, 2 FacebookShare, 3
		// TwitterShare, 5 TumblrShare; other types, including 4, never match.
		String simpleTargetName = target.getClass().getSimpleName();
		switch(type)
		{
			case 2:
				eligible = TextUtils.equals(simpleTargetName, FacebookShare.class.getSimpleName());
				break;
			case 3:
				eligible = TextUtils.equals(simpleTargetName, TwitterShare.class.getSimpleName());
				break;
			case 1:
				eligible = TextUtils.equals(simpleTargetName, InstagramShare.class.getSimpleName());
				break;
			case 5:
				eligible = TextUtils.equals(simpleTargetName, TumblrShare.class.getSimpleName());
				break;
			default:
				eligible = false;
		}
		return eligible;
	}

	/**
	 * Open the dialog near anchor.
	 * 
	 * @param anchor anchor view.
	 * @return true if the dialog was opened.
	 */
	public boolean show(View anchor)
	{
		// Returns false without doing anything when the popup is already up. Placement happens
		// later on the anchor's message queue, so true means a show was requested, not that the
		// popup is visible yet.
		if(popup != null && !popup.isShowing())
		{
			popup.showNear(anchor);
			return true;
		}
		return false;
	}

	/**
	 * Close the dialog.
	 * 
	 * @return true if the dialog was closed.
	 */
	public boolean dismiss()
	{
		if(popup != null && popup.isShowing())
		{
			popup.dismiss();
			return true;
		}
		return false;
	}

	public void setDismissListener(PopupWindow.OnDismissListener listener)
	{
		if(popup != null)
		{
			popup.setOnDismissListener(listener);
		}
	}

	/**
	 * Open the dialog near anchor, or close it if it could not be opened.
	 * 
	 * @param anchor anchor view.
	 */
	public void toggle(View anchor)
	{
		// show fails only when the popup is absent or already showing, so this opens a closed
		// guide and closes an open one.
		if(!show(anchor))
		{
			dismiss();
		}
	}

	/**
	 * Hides the bottom guide until the next day.
	 */
	private static void suppressToday(Context context)
	{
		try
		{
			// Moves the current time one day ahead and zeroes hour, minute and millisecond, then
			// stores those epoch milliseconds as a decimal string that isNotSuppressed parses
			// back. Any exception is logged and swallowed.
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, 1);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			AppPreferences pref = AppPreferences.getInstance();
			pref.setEventGuideHideUntil(context, Long.toString(calendar.getTime().getTime()));
		}
		catch(Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * @return false while the stored hide time is still in the future.
	 */
	private static boolean isNotSuppressed(Context context)
	{
		boolean notSuppressed = true;
		AppPreferences pref = AppPreferences.getInstance();
		String hideUntil = pref.getEventGuideHideUntil(context);
		// An empty or unparsable stored value counts as not suppressed; only a stored time later
		// than now gives false.
		if(!TextUtils.isEmpty(hideUntil))
		{
			try
			{
				if(Long.parseLong(hideUntil) > Calendar.getInstance().getTime().getTime())
				{
					notSuppressed = false;
				}
			}
			catch(Exception e)
			{
				ThrowableExtension.printStackTrace(e);
			}
		}
		return notSuppressed;
	}

	/**
	 * Bubble shown above the anchor with an optional title and a formatted message; it closes on
	 * tap, on an outside touch, or 7000 ms after its first successful placement.
	 */
	final class ShareGuidePopup extends BaseGuidePopup
	{
		final int type = 5;
		final int displayMillis = 7000;
		final int verticalOffset;

		/**
		 * Limits the timed close to one scheduling per popup instance; a show that follows a
		 * dismissal is not timed again.
		 */
		boolean timerStarted;

		public ShareGuidePopup(Context context, String title, String content)
		{
			Resources rs = context.getResources();
			// Gap in pixels between the anchor's top edge and the bubble's bottom edge: 5 dp
			// converted for the screen density.
			verticalOffset = (int) DisplayUtils.dpToPx(rs, 5);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(R.layout.fragment_share_guide_popup, null);
			TextView titleView = (TextView) contentView.findViewById(R.id.title);
			TextView msgView = (TextView) contentView.findViewById(R.id.msg);
			if(!TextUtils.isEmpty(title))
			{
				titleView.setText(title);
			}
			else
			{
				titleView.setVisibility(View.GONE);
			}
			msgView.setText(formatText(content));
			/*
			 * Measure the content at its natural size.
			 */
			contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			/*
			 * Dismiss popup on touch.
			 */
			contentView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dismiss();
				}
			});
			setContentView(contentView);
			// getWidth and getHeight in showNear return this measured size, and the position math
			// depends on it.
			setHeight(contentView.getMeasuredHeight());
			setWidth(contentView.getMeasuredWidth());
			setOutsideTouchable(true);
		}

		@Override
		public void dismiss()
		{
			super.dismiss();
			// Cancels any pending timed close, so dismissTask does not fire after a tap or manual
			// dismissal.
			handler.removeCallbacks(dismissTask);
		}

		@Override
		public void showNear(final View anchor)
		{
			if(anchor == null)
			{
				return;
			}
			// Posting defers the work until the anchor has been attached and laid out, so its
			// window location and width are real values.
			anchor.post(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						int[] location = new int[2];
						anchor.getLocationInWindow(location);
						// Nothing is shown while either window coordinate is zero or negative.
						if(location[0] > 0 && location[1] > 0)
						{
							// Right-aligns the bubble to the anchor's centre: an anchor at x 300
							// and width 100 with a 250 px bubble gives 300 + 50 - 250 = 100, so
							// the bubble spans 100 to 350.
							int x = location[0] + anchor.getWidth() / 2 - ShareGuidePopup.this.getWidth();
							// Puts the bubble's bottom edge 5 dp above the anchor's top edge.
							int y = location[1] - verticalOffset - ShareGuidePopup.this.getHeight();
							ShareGuidePopup.this.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
							if(!timerStarted)
							{
								timerStarted = true;
								handler.postDelayed(dismissTask, displayMillis);
							}
						}
					}
					catch(Exception e)
					{
						ThrowableExtension.printStackTrace(e);
					}
				}
			});
		}
	}

	/**
	 * Event guide dialog
	 */
	final class TagEventGuidePopup extends BaseGuidePopup
	{
		final int type = 5;
		final int displayMillis = 4000;
		final int verticalOffset;

		/**
		 * Builds a single-text bubble from the content alone; this layout has no title view.
		 */
		public TagEventGuidePopup(Context context, String content)
		{
			Resources rs = context.getResources();
			verticalOffset = (int) DisplayUtils.dpToPx(rs, 5);

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(R.layout.sns_tag_event_guide_popup, null);
			TextView title = (TextView) contentView.findViewById(R.id.guide_title);
			title.setText(formatText(content));
			/*
			 * Measure the content at its natural size.
			 */
			contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			/*
			 * Dismiss popup on touch.
			 */
			contentView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dismiss();
				}
			});
			setContentView(contentView);
			setHeight(contentView.getMeasuredHeight());
			setWidth(contentView.getMeasuredWidth());
			setOutsideTouchable(true);
		}

		@Override
		public void dismiss()
		{
			super.dismiss();
			handler.removeCallbacks(dismissTask);
		}

		@Override
		public void showNear(final View anchor)
		{
			if(anchor == null)
			{
				return;
			}
			anchor.post(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						int[] location = new int[2];
						anchor.getLocationInWindow(location);
						if(location[0] > 0 && location[1] > 0)
						{
							// Centres the bubble under the anchor: an anchor at x 300 and width
							// 100 with a 200 px bubble gives 300 + 50 - 100 = 250, and y puts its
							// top 5 dp below the anchor's bottom edge.
							int x = location[0] + anchor.getWidth() / 2 - TagEventGuidePopup.this.getWidth() / 2;
							int y = location[1] + anchor.getHeight() + verticalOffset;
							TagEventGuidePopup.this.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
							// Unlike ShareGuidePopup, every successful placement here schedules
							// its own 4000 ms close.
							handler.postDelayed(dismissTask, displayMillis);
						}
					}
					catch(Exception e)
					{
						ThrowableExtension.printStackTrace(e);
					}
				}
			});
		}
	}

	/**
	 * Shared base for both bubbles. It holds a Handler and a Runnable that calls dismiss.
	 * Subclasses use these for their timed close and cancel it in their dismiss overrides.
	 */
	abstract static class BaseGuidePopup extends PopupWindow
	{
		final Handler handler;
		final Runnable dismissTask;

		public BaseGuidePopup()
		{
			// The no-argument Handler binds to the Looper of the constructing thread, so popups
			// must be built on a thread that has one, normally the UI thread.
			handler = new Handler();
			dismissTask = new Runnable()
			{
				@Override
				public void run()
				{
					dismiss();
				}
			};
		}

		abstract void showNear(final View anchor);

		/**
		 * Turns literal "\n" sequences into line breaks and the text between "<!*" and "*!>"
		 * into bold underlined text.
		 */
        static SpannableStringBuilder formatText(String content)
		{
			SpannableStringBuilder ssb = new SpannableStringBuilder();

			// Null or empty content yields an empty builder.
			if(!TextUtils.isEmpty(content))
			{

				// The regex matches a backslash followed by n in the text, not a newline
				// character. String.split drops trailing empty pieces, so text ending in that
				// sequence loses it, and text made only of such sequences splits into nothing and
				// falls through to the else branch unchanged.
				String[] newtext = content.split("\\\\n");
				if(newtext.length > 0)
				{
					for(int i = 0; i < newtext.length; i++)
					{
						ssb.append(newtext[i]);
						if(i != newtext.length - 1)
						{
							ssb.append("\n");
						}
					}
				}
				else
				{
					ssb.append(content);
				}

				String plainText = ssb.toString();
				// Each marker is searched once, so only the first marked section is styled.
				int startIdx = plainText.indexOf("<!*");
				int endIdx = plainText.indexOf("*!>");
				if(startIdx > 0 && endIdx > 0)
				{
					ssb.setSpan(new StyleSpan(Typeface.BOLD), startIdx + 3, endIdx + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.setSpan(new UnderlineSpan(), startIdx + 3, endIdx + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.replace(startIdx, startIdx + 3, "");
					ssb.replace(endIdx - 3, endIdx, "");
				}
			}
			return ssb;
		}
    }
}
