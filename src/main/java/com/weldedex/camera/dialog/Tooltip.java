/*
 * Shows one-time tutorial overlays, each identified by an index into TOOLTIP_KEYS. Whether each
 * has been seen is kept in a static boolean array mirrored to the "tooltip" SharedPreferences
 * file. initialize loads those flags. The static show methods check and set a flag, then either
 * build and show the dialog directly or hand a ShowDialogTask to the Activity's UI thread.
 * onCreate picks, per type, either an XML layout or a bitmap mode, in which a draw method paints
 * text and images onto an offscreen 480-pixel-wide canvas that TooltipView stretches over the
 * window; dismiss recycles that bitmap.
 */
package com.weldedex.camera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.editor.EditorToolbar;
import com.weldedex.xui.R;

import java.io.IOException;
import java.io.InputStream;

public final class Tooltip extends Dialog
{
	/**
	 * Preference keys, one per tooltip type; a key's position here is the type index used by the
	 * TOOLTIP_ constants below, so reordering or removing an entry means renumbering those
	 * constants.
	 */
	private static final String[] TOOLTIP_KEYS =
	{
		"CAMERA",
		"EDIT",
		"OUTFOCUS_LINEAR",
		"OUTFOCUS_CIRCLE",
		"SETTING",
		"FACELIFT",
		"PHOTOBOX",
		"UPLOAD",
		"FRONTFACING",
		"BEAUTY_MENU",
		"BEAUTY_MORE",
		"BEAUTY_COLOR",
		"DECO_BRUSH",
		"COLLAGE_PHOTO",
		"COLLAGE_BG",
		"ALBUM",
		"PRINT_PHOTO",
		"ALBUMTIMELINE",
		"ALBUMTIMELINE_JOIN",
		"FACEPOP",
		"EDIT_BIGEYE",
		"EDIT_SMILE",
		"DECO_MEME",
		"BODY_LEG",
		"FAVORITE_LIVE_FILTER"
	};
	/**
	 * In-memory copy of the persisted flags, shared by every instance; until initialize runs, all
	 * entries are false, so every tooltip counts as unseen.
	 */
	private static boolean[] shownFlags = new boolean[TOOLTIP_KEYS.length];

	/**
	 * Type indices into TOOLTIP_KEYS and shownFlags; each value must equal its key's position,
	 * e.g. 24 selects "FAVORITE_LIVE_FILTER".
	 */
	private static final int TOOLTIP_CAMERA = 0;
	private static final int TOOLTIP_EDIT = 1;
	private static final int TOOLTIP_OUTFOCUS_LINEAR = 2;
	private static final int TOOLTIP_OUTFOCUS_CIRCLE = 3;
	private static final int TOOLTIP_SETTING = 4;
	private static final int TOOLTIP_FACELIFT = 5;
	private static final int TOOLTIP_PHOTOBOX = 6;
	private static final int TOOLTIP_UPLOAD = 7;
	private static final int TOOLTIP_FRONTFACING = 8;
	private static final int TOOLTIP_BEAUTY_MENU = 9;
	private static final int TOOLTIP_BEAUTY_MORE = 10;
	private static final int TOOLTIP_BEAUTY_COLOR = 11;
	private static final int TOOLTIP_DECO_BRUSH = 12;
	private static final int TOOLTIP_COLLAGE_PHOTO = 13;
	private static final int TOOLTIP_COLLAGE_BG = 14;
	private static final int TOOLTIP_ALBUM = 15;
	private static final int TOOLTIP_PRINT_PHOTO = 16;
	private static final int TOOLTIP_ALBUM_TIMELINE = 17;
	private static final int TOOLTIP_ALBUM_TIMELINE_JOIN = 18;
	private static final int TOOLTIP_FACEPOP = 19;
	private static final int TOOLTIP_BIGEYE = 20;
	private static final int TOOLTIP_SMILE = 21;
	private static final int TOOLTIP_MEME = 22;
	private static final int TOOLTIP_LEGS = 23;
	private static final int TOOLTIP_FAVORITE_LIVE_FILTER = 24;

	/**
	 * Reads each key from the "tooltip" preferences with a default of false, so a fresh install
	 * shows everything. Call this before any show method or saved flags are ignored for the
	 * process.
	 */
	public static void initialize(final Context context)
	{
		final SharedPreferences sp = context.getSharedPreferences("tooltip", Context.MODE_PRIVATE);
		for (int i = 0; i < TOOLTIP_KEYS.length; i++) shownFlags[i] = sp.getBoolean(TOOLTIP_KEYS[i], false);
	}

	/**
	 * Bounds-checked read: a type outside 0..24 is reported as not shown instead of throwing.
	 */
	private static boolean isShown(final int type)
	{
		return type >= 0 && type < shownFlags.length && shownFlags[type];
	}

	/**
	 * Indexes shownFlags and TOOLTIP_KEYS directly, so type must be a valid index here.
	 */
	private static void markShown(final Context context, final int type)
	{
		// The memory flag is set synchronously, so a second request made before the background
		// write finishes already sees the tooltip as shown.
		shownFlags[type] = true;
		// Only the preference write leaves the calling thread; apply() then queues the disk commit
		// asynchronously.
		new Thread(() ->
		{
			final SharedPreferences.Editor editor = context.getSharedPreferences("tooltip", Context.MODE_PRIVATE).edit();
			editor.putBoolean(TOOLTIP_KEYS[type], true);
			editor.apply();
		}).start();
	}

	/**
	 * Clears the whole "tooltip" file, not only the listed keys, then resets the memory copy so
	 * every tooltip shows again in this process.
	 */
	public static void resetAll(final Context context)
	{
		final SharedPreferences.Editor editor = context.getSharedPreferences("tooltip", Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.apply();
		for (int i = 0; i < shownFlags.length; i++) shownFlags[i] = false;
	}

	private static void showTimed(final Context context, final int type, final long autoDismissMs)
	{
		// The flag is checked and set before any dialog exists, so a tooltip counts as seen even
		// if showing it later fails.
		if (isShown(type)) return;
		markShown(context, type);

		// Types listed here are posted through the Activity's UI thread; context must then be an
		// Activity or the cast below throws ClassCastException.
		boolean needsActivity = false;
		switch (type)
		{
			case TOOLTIP_CAMERA:
			case TOOLTIP_EDIT:
			case TOOLTIP_OUTFOCUS_LINEAR:
			case TOOLTIP_OUTFOCUS_CIRCLE:
			case TOOLTIP_SETTING:
			case TOOLTIP_FACELIFT:
			case TOOLTIP_BEAUTY_MENU:
			case TOOLTIP_BEAUTY_MORE:
			case TOOLTIP_BEAUTY_COLOR:
			case TOOLTIP_DECO_BRUSH:
			case TOOLTIP_COLLAGE_PHOTO:
			case TOOLTIP_BIGEYE:
			case TOOLTIP_SMILE:
			case TOOLTIP_MEME:
				needsActivity = true;
				break;
		}

		// The ternary binds looser than ||, so this reads (needsActivity || PRINT_PHOTO) ?
		// ZalremexCamera.isFullScreen : false. Every other type always gets a windowed dialog.
		final boolean needFullscreen = needsActivity || type == TOOLTIP_PRINT_PHOTO ? ZalremexCamera.isFullScreen : false;
		// The posted path carries the dismiss delay inside the task; the direct path builds and
		// shows the dialog on the calling thread, which therefore must be able to host UI.
		if (needsActivity)
		{
			((Activity) context).runOnUiThread(new ShowDialogTask(context, type, needFullscreen, autoDismissMs));
		}
		else
		{
			final Tooltip dialog = new Tooltip(context, type, needFullscreen);
			dialog.show();
			// A delay of 0 or less leaves the dialog up until it is touched or cancelled.
			if (autoDismissMs > 0)
			{
				dismissAfter(dialog, autoDismissMs);
			}
		}
	}

	/**
	 * Shows unconditionally: it neither checks nor sets the shown flag, so repetition is up to the
	 * caller.
	 */
	static final void showWithListener(final Context context, final int type, final boolean isFullScreen, final OnDismissListener listener, final long autoDismissMs)
	{
		final Tooltip dialog = new Tooltip(context, type, isFullScreen, listener);
		// A Dialog keeps a single dismiss listener, so for CAMERA and SETTING these replace the
		// listener passed in.
		if (type == TOOLTIP_CAMERA)
		{
			dialog.setOnDismissListener(new ReloadOnDismissListener(context));
		}
		else if (type == TOOLTIP_SETTING)
		{
			dialog.setOnDismissListener(new RestartOnDismissListener(context));
		}
		dialog.show();
		if (autoDismissMs > 0)
		{
			dismissAfter(dialog, autoDismissMs);
		}
	}

	static final void showSettingTooltip(final Context context)
	{
		showTimed(context, TOOLTIP_SETTING, 0);
	}

	/**
	 * Delegates to the toast path; no dialog is created for the front-facing notice.
	 */
	static final void showFrontFacingNotice(final Context context)
	{
		showFrontFacingToast(context);
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
	 * one. The runnable checks isShowing, so a dialog already closed by touch or cancel is left
	 * alone.
	 */
	private static void dismissAfter(final Tooltip dialog, final long autoDismissDelay)
	{
		if (autoDismissDelay > 0)
		{
			new Handler().postDelayed(() ->
			{
				if (dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
			}, autoDismissDelay);
		}
	}

	/**
	 * Same body as showTooltipOnce: both go through showTimed, so either one shows a given type at
	 * most once until resetAll.
	 */
	public static void showTooltip(final Context context, final int type)
	{
		showTimed(context, type, 0);
	}

	public static void showTooltipOnce(final Context context, final int type)
	{
		showTimed(context, type, 0);
	}

	/**
	 * The only public entry point with a timeout: this tooltip closes itself after 5000 ms if it
	 * is still showing.
	 */
	public static void showLongTooltip(final Context context)
	{
		showTimed(context, TOOLTIP_FAVORITE_LIVE_FILTER, 5000);
	}

	private int type;
	private Context mContext;
	/**
	 * Size of the offscreen canvas in virtual pixels, set by prepareCanvas; the width comes out as
	 * 480 and the height keeps the screen's aspect ratio.
	 */
	private int mWidth;
	private int mHeight;

	/**
	 * BITMAP means the content is painted into bitmap and shown by TooltipView; LAYOUT means an
	 * XML layout is set as the content view.
	 */
	private enum TooltipMode
	{
		BITMAP, LAYOUT;
	}

	private TooltipMode mode;

	/**
	 * Owned by this dialog: created in prepareCanvas, read by TooltipView and recycled in dismiss.
	 */
	private Bitmap bitmap = null;
	private Canvas canvas = null;
	/**
	 * Bitmap filtering smooths the stretch from the 480-wide bitmap to the real screen size.
	 */
	private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private boolean fullScreen = false;

	private Tooltip(final Context context, final int type, final boolean fullScreen)
	{
		// The theme is fixed at construction, which is why the fullscreen decision is made by the
		// static callers.
		super(context, fullScreen ? R.style.TooltipFullScreen : R.style.Tooltip);

		mContext = context;
		this.type = type;
		this.fullScreen = fullScreen;
	}

	private Tooltip(final Context context, final int type, final boolean fullScreen, final OnDismissListener listener)
	{
		this(context, type, fullScreen);
		// A null listener is skipped, leaving the dialog without a dismiss listener from this
		// constructor.
		if (listener != null) setOnDismissListener(listener);
	}

	@Override
	protected final void onCreate(final Bundle bundle)
	{
		super.onCreate(bundle);

		if (fullScreen)
		{
			final Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		View layoutView = null;
		// Each case sets mode and, for BITMAP, paints the whole tooltip before any view exists, so
		// TooltipView only copies finished pixels. A type with no case, such as
		// TOOLTIP_FRONTFACING, leaves mode null and takes the layout branch with no content view
		// set.
		switch (type)
		{
			case TOOLTIP_CAMERA:
				mode = TooltipMode.BITMAP;
				drawCameraTooltip();
				break;

			case TOOLTIP_EDIT:
				mode = TooltipMode.BITMAP;
				drawEditTooltip();
				break;

			case TOOLTIP_OUTFOCUS_LINEAR:
				mode = TooltipMode.BITMAP;
				drawOutfocusLinear();
				break;

			case TOOLTIP_OUTFOCUS_CIRCLE:
				mode = TooltipMode.BITMAP;
				drawOutfocusRadial();
				break;

			case TOOLTIP_SETTING:
				mode = TooltipMode.BITMAP;
				drawSettingTooltip();
				break;

			case TOOLTIP_FACELIFT:
				mode = TooltipMode.BITMAP;
				drawFaceliftTooltip();
				break;

			case TOOLTIP_PHOTOBOX:
				mode = TooltipMode.LAYOUT;
				setContentView(R.layout.tooltip_photobox);
				break;

			case TOOLTIP_UPLOAD:
				mode = TooltipMode.LAYOUT;
				setContentView(R.layout.tooltip_upload);
				break;

			case TOOLTIP_BEAUTY_MENU:
				mode = TooltipMode.BITMAP;
				drawBeautyMoreTooltip();
				break;

			case TOOLTIP_BEAUTY_MORE:
				mode = TooltipMode.BITMAP;
				drawBeautyColorTooltip();
				break;

			case TOOLTIP_BEAUTY_COLOR:
				mode = TooltipMode.BITMAP;
				drawDecoBrushTooltip();
				break;

			case TOOLTIP_DECO_BRUSH:
				mode = TooltipMode.BITMAP;
				drawCollagePhotoTooltip();
				break;

			case TOOLTIP_COLLAGE_PHOTO:
				mode = TooltipMode.BITMAP;
				drawCollageMoreTooltip();
				break;

			case TOOLTIP_COLLAGE_BG:
				mode = TooltipMode.LAYOUT;
				setContentView(R.layout.tooltip_album);
				break;

			case TOOLTIP_ALBUM:
				mode = TooltipMode.LAYOUT;
				setContentView(R.layout.tooltip_album_more);
				break;

			case TOOLTIP_PRINT_PHOTO:
				mode = TooltipMode.LAYOUT;
				setContentView(R.layout.tooltip_print_photo);
				break;

			case TOOLTIP_ALBUM_TIMELINE:
				mode = TooltipMode.LAYOUT;
				setContentView(R.layout.tooltip_albumtimeline);
				break;

			case TOOLTIP_ALBUM_TIMELINE_JOIN:
				mode = TooltipMode.LAYOUT;
				setContentView(R.layout.tooltip_albumtimeline_join);
				break;

			case TOOLTIP_FACEPOP:
				mode = TooltipMode.LAYOUT;
				setContentView(R.layout.tooltip_facepop);
				break;

			case TOOLTIP_BIGEYE:
				mode = TooltipMode.BITMAP;
				drawBigEyeTooltip();
				break;

			case TOOLTIP_SMILE:
				mode = TooltipMode.BITMAP;
				drawSmileTooltip();
				break;

			case TOOLTIP_MEME:
				mode = TooltipMode.BITMAP;
				drawMemeTooltip();
				break;

			case TOOLTIP_LEGS:
				mode = TooltipMode.BITMAP;
				drawLegsTooltip();
				break;

			case TOOLTIP_FAVORITE_LIVE_FILTER:
				mode = TooltipMode.BITMAP;
				drawLiveFilterTooltip();
				break;
		}

		// If prepareCanvas failed, bitmap stays null and TooltipView draws an empty, cleared view
		// that still receives touches.
		if (mode == TooltipMode.BITMAP)
		{
			layoutView = new TooltipView(getContext());
			setContentView(layoutView);
		}
		else
		{
			// In layout mode the touch listener goes on the decor view, so a touch anywhere in the
			// window reaches it.
			layoutView = getWindow().getDecorView();
		}
		layoutView.setOnTouchListener(new TooltipTouchListener(this));
		setCancelable(true);
	}

	@Override
	public final void dismiss()
	{
		// The window is torn down before the bitmap is recycled, so nothing draws it afterwards;
		// nulling the field makes a second dismiss skip the recycle.
		super.dismiss();
		if (bitmap != null)
		{
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * Scales either the full display (fullscreen) or the activity's visible frame to 480 pixels
	 * wide. Example: a 1080x1920 display gives a scale of 0.444, mWidth 480 and mHeight 853, and
	 * every drawing coordinate below lives in this 480-wide space. The windowed branch casts
	 * mContext to Activity.
	 */
	private boolean prepareCanvas()
	{
		if (fullScreen)
		{
			final Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			final DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			final float scale = (float) 480 / (float) dm.widthPixels;
			mWidth = (int) ((float) dm.widthPixels * scale);
			mHeight = (int) ((float) dm.heightPixels * scale);
		}
		else
		{
			final View rootView = ((Activity) mContext).getWindow().getDecorView();
			final Rect rect = new Rect();
			rootView.getWindowVisibleDisplayFrame(rect);
			final float scale = (float) 480 / (float) rect.width();
			mWidth = (int) ((float) rect.width() * scale);
			mHeight = (int) ((float) rect.height() * scale);
		}

		bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);

		if (bitmap != null)
		{
			canvas = new Canvas();
			canvas.setBitmap(bitmap);
		}
		// A false result makes the calling draw method return at once, leaving canvas unset and
		// nothing painted.
		return bitmap != null;
	}

	/**
	 * (x, y) is an anchor inside the image, and the paddings are its offset from the image's
	 * top-left corner. For example, drawBigEyeTooltip passes (260, 397) with paddings 140 and 145,
	 * putting the corner at (120, 252). The resource is decoded on every call, and a failed read
	 * or decode draws nothing.
	 */
	private void drawRawImage(final int resId, final float x, final float y, final float wPadding, final float hPadding)
	{
		Bitmap bm = null;
		try
		{
			final InputStream is = getContext().getResources().openRawResource(resId);
			bm = BitmapFactory.decodeStream(is);
			is.close();

			if (bm == null) return;
		}
		catch (final IOException e)
		{
			return;
		}

		canvas.drawBitmap(bm, x - wPadding, y - hPadding, mPaint);
		// Recycled right away because its pixels are already copied onto canvas.
		bm.recycle();
	}

	// xAlign: 1 puts the text's left edge at x, 2 its right edge, anything else centers it.
	// yAlign: 3 puts the text's top edge at y, 4 its bottom edge, anything else centers it.
	private void drawTextView(float x, float y, final int xAlign, final int yAlign, final int msgId, final float textSize, final int textColor, final int gravity, final boolean bold)
	{
		// Renders a throwaway TextView into its drawing cache and copies that image onto the
		// canvas.
		final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final TextView view = (TextView) inflater.inflate(R.layout.tooltip_util_text, null);

		view.setTextColor(textColor);
		view.setGravity(gravity);

		final String t = mContext.getString(msgId);
		// Strings containing a closing tag or <br> are parsed as HTML; anything else is set as
		// plain text, so a lone "<b>" with no closing tag shows literally.
		if (t.contains("</") || t.contains("<br>"))
		{
			view.setText(Html.fromHtml(t));
		}
		else
		{
			view.setText(t);
		}
		// The size is in raw pixels of the 480-wide canvas, so text scales with the bitmap rather
		// than with screen density.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		if (bold) view.setTypeface(Typeface.DEFAULT_BOLD);

		// Unspecified specs let the text take its natural size; layout must follow measure or the
		// drawing cache would be empty.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		final Bitmap tvCache = view.getDrawingCache();
		final int pw = tvCache.getWidth();
		final int ph = tvCache.getHeight();

		int adjustX = 0;
		int adjustY = 0;
		switch (xAlign)
		{
			case 1:
				adjustX = 0;
				break;
			case 2:
				adjustX = pw;
				break;
			default:
				adjustX = pw / 2;
				break;
		}

		switch (yAlign)
		{
			case 3:
				adjustY = 0;
				break;
			case 4:
				adjustY = ph;
				break;
			default:
				adjustY = ph / 2;
				break;
		}

		// Example: with xAlign 0, a 100-pixel-wide label anchored at x 240 gets its left edge at
		// 190.
		x -= adjustX;
		y -= adjustY;

		// A label pushed past an edge is pulled back inside with a 5-pixel margin on the top or
		// left and a 4-pixel margin on the bottom or right.
		if (x < 0)
		{
			x = 5;
		}
		else if (x + pw > bitmap.getWidth())
		{
			x = bitmap.getWidth() - pw - 4;
		}

		if (y < 0)
		{
			y = 5;
		}
		else if (y + ph > bitmap.getHeight())
		{
			y = bitmap.getHeight() - ph - 4;
		}

		canvas.drawBitmap(tvCache, x, y, mPaint);
		// The cached image is already copied, so it is released immediately.
		tvCache.recycle();
	}

	/**
	 * Title style: 22 px bold orange, centered within its own box; the alignment codes pass
	 * through to drawTextView.
	 */
	private void drawTitleText(final int msgId, final float x, final float y, final int xAlign, final int yAlign)
	{
		drawTextView(x, y, xAlign, yAlign, msgId, 22, 0xffFF8D05, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, true);
	}

	/**
	 * Caption style: 19 px white, with gravity chosen by the caller for multi-line text.
	 */
	private void drawCaptionText(final int msgId, final float x, final float y, final int xAlign, final int yAlign, final int gravity)
	{
		drawTextView(x, y, xAlign, yAlign, msgId, 19, 0xffffffff, gravity, false);
	}

	/**
	 * Draws the smile hint bubble with (x, y) as its bottom-left corner, not its center.
	 */
	private void drawSmileBubble(final float x, float y)
	{
		final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.tooltip_util_bubble_text, null);
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(182, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);

		final TextView title = (TextView) layout.findViewById(R.id.text_title);
		final TextView descText = (TextView) layout.findViewById(R.id.text_desc);
		descText.setVisibility(View.GONE);

		// A title width of 158 leaves 24 pixels of the 182-pixel bubble for padding, matching the
		// +24 in the layout width below.
		title.setWidth(158);
		title.setTextColor(0xff86B6B0);
		title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		final String t = mContext.getString(R.string.tooltip_smile_touch_degree);
		if (t.contains("</") || t.contains("<br>"))
		{
			title.setText(Html.fromHtml(t));
		}
		else
		{
			title.setText(t);
		}

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 19);
		title.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The title is measured first because its size fixes the bubble box: its width plus 24 and
		// its height plus 75, so a 158x40 title gives a 182x115 bubble.
		title.layout(0, 0, title.getMeasuredWidth(), title.getMeasuredHeight());

		layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		layout.layout(0, 0, title.getMeasuredWidth() + 24, title.getMeasuredHeight() + 75);

		layout.setDrawingCacheEnabled(true);
		layout.buildDrawingCache();
		final Bitmap tvCache = layout.getDrawingCache();
		final int ph = tvCache.getHeight();
		y -= ph;
		canvas.drawBitmap(tvCache, x, y, mPaint);
		tvCache.recycle();
	}

	/**
	 * Two-line variant with a 19 px title over a 15 px description; as in drawSmileBubble, (x, y)
	 * is the bubble's bottom-left corner.
	 */
	private void drawBubbleTwoLines(final float x, float y, final int msgId1, final int msgId2)
	{
		final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.tooltip_util_bubble_text, null);
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(180, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);

		final TextView title = (TextView) layout.findViewById(R.id.text_title);
		final TextView desc = (TextView) layout.findViewById(R.id.text_desc);

		title.setWidth(156);
		title.setTextColor(0xff86B6B0);
		title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		String t = mContext.getString(msgId1);
		if (t.contains("</") || t.contains("<br>"))
		{
			title.setText(Html.fromHtml(t));
		}
		else
		{
			title.setText(t);
		}

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 19);

		desc.setWidth(156);
		desc.setTextColor(0xff3C3C3C);
		desc.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		t = mContext.getString(msgId2);
		if (t.contains("</") || t.contains("<br>"))
		{
			desc.setText(Html.fromHtml(t));
		}
		else
		{
			desc.setText(t);
		}

		desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);

		desc.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		desc.layout(0, 0, desc.getMeasuredWidth(), desc.getMeasuredHeight());

		layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The width follows the description's measured width plus 24, while the height comes from
		// the layout's own measurement.
		layout.layout(0, 0, desc.getMeasuredWidth() + 24, layout.getMeasuredHeight());

		layout.setDrawingCacheEnabled(true);
		layout.buildDrawingCache();
		final Bitmap tvCache = layout.getDrawingCache();
		final int ph = tvCache.getHeight();
		y -= ph;
		canvas.drawBitmap(tvCache, x, y, mPaint);
		tvCache.recycle();
	}

	private boolean drawBigEyeTooltip()
	{
		if (!prepareCanvas()) return false;

		// 0xc8000000 is black at alpha 200 of 255; the draw methods cover the whole canvas with it
		// before placing images and text.
		canvas.drawColor(0xc8000000);
		// Integer division; for mWidth 480 the center is 240.
		final int centerX = mWidth / 2;

		final float y = 397;
		final float hPadding = 145;
		drawRawImage(R.raw.img_tooltip_01_bigeye, centerX + 20, y, 140, hPadding);
		drawCaptionText(R.string.tooltip_bigeye_touch_msg, centerX, 494, 0, 0, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		return true;
	}

	private boolean drawLegsTooltip()
	{
		if (!prepareCanvas()) return false;

		canvas.drawColor(0xc8000000);
		final float centerX = mWidth / 2.0f;
		drawRawImage(R.raw.img_tooltip_legs, centerX, 375, 115, 115);
		drawCaptionText(R.string.edit_beauty_body_legs_tooltip2, centerX, 530, 0, 0, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		return true;
	}

	private boolean drawLiveFilterTooltip()
	{
		if (!prepareCanvas()) return false;

		canvas.drawColor(0xc8000000);
		final float centerX = mWidth / 2.0f;
		drawRawImage(R.raw.img_tooltip_live_filter, centerX, 398, 180, 84);
		drawCaptionText(R.string.edit_filter_favorites_tooltip, centerX, 512, 0, 0, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		return true;
	}

	private boolean drawSmileTooltip()
	{
		if (!prepareCanvas()) return false;

		canvas.drawColor(0xc8000000);
		final int centerX = mWidth / 2;
		// Anchors the controller near the bottom at mHeight - 120, e.g. 733 on an 853-high canvas;
		// the bubble's bottom edge sits 24 pixels above it.
		final float y = (mHeight - 80 - 90) + 50;
		drawRawImage(R.raw.img_tooltip_02_smile, centerX, 341, 99, 99);
		drawCaptionText(R.string.tooltip_smile_touch_msg, centerX, 462, 0, 0, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		// The bubble is drawn before the controller image, so the image wins wherever the two
		// overlap.
		drawSmileBubble(centerX, y - 24);
		drawRawImage(R.raw.img_tooltip_smile_controller, centerX, y, 218, 15);

		return true;
	}

	private boolean drawCameraTooltip()
	{
		if (!prepareCanvas()) return false;

		canvas.drawColor(0xc8000000);

		// For mWidth 480: w3 = 364 * 2 / 3 = 242.67, so x = 18.67 and the outfocus title's left
		// edge sits at 83.67.
		final float w3 = (mWidth - (58 * 2.0f)) * 2.0f / 3.0f;
		float x = 58 + w3 - 42 - 240;
		float y = 122;
		drawTitleText(R.string.tooltip_camera_outfocus_a, x + 65, y, 1, 0);
		drawCaptionText(R.string.tooltip_camera_outfocus_b, x + 65, y + 18, 1, 3, Gravity.LEFT);

		// For mWidth 480, x = 338 and the mode title's right edge lands at 270.
		x = mWidth - 58 - 84;
		y = 274;
		drawTitleText(R.string.tooltip_camera_mode_a, x - 68, y, 2, 0);
		drawCaptionText(R.string.tooltip_camera_mode_b, x - 30, y + 48, 0, 0, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		x = mWidth / 2;
		y = mHeight - 65;
		drawTitleText(R.string.tooltip_camera_shutter_a, x + 68, y - 198, 1, 0);
		drawCaptionText(R.string.tooltip_camera_shutter_b, x + 64, y - 147, 0, 0, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		// The gallery and lens labels sit 50 pixels in from each side and 110 above the bottom,
		// centered on those points.
		x = 50;
		y = mHeight - 50 - 60;
		drawTitleText(R.string.gallery_home_btn, x, y, 0, 0);

		x = mWidth - 50;
		y = mHeight - 50 - 60;
		drawTitleText(R.string.tooltip_camera_lens, x, y, 0, 0);

		return true;
	}

	private boolean drawEditTooltip()
	{
		if (!prepareCanvas()) return false;

		canvas.drawColor(0xc8000000);

		// Reads the static EditorToolbar.barHeight at draw time, so that value must already be set
		// when this tooltip is created.
		final float y = mHeight - EditorToolbar.barHeight - 34 - 10;
		float x = mWidth / 2;
		drawTitleText(R.string.tooltip_edit_auto_a, x, y - 200, 0, 0);
		drawCaptionText(R.string.tooltip_edit_auto_b, x, y - 200 + 43, 0, 0, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		// Integer arithmetic: for mWidth 480, (480 - 105) / 3 = 125, putting upload at x 175 and
		// save at x 300.
		x = 50 + ((mWidth - 105) / 3);
		drawTitleText(R.string.tooltip_edit_upload, x, mHeight - 40 - 50, 0, 0);

		x = 50 + (2 * ((mWidth - 105) / 3));
		drawTitleText(R.string.tooltip_edit_save, x, mHeight - 40 - 50, 0, 0);

		return true;
	}

	/**
	 * Radial dimming: fully transparent out to 70 percent of a radius of mWidth / 3, then ramping
	 * to 0xc8000000, which CLAMP extends to the corners. For mWidth 480 the clear disc has a
	 * radius of 112 and full dimming starts at 160.
	 */
	private boolean drawOutfocusRadial()
	{
		if (!prepareCanvas()) return false;

		final int[] colors = new int[3];
		colors[0] = 0;
		colors[1] = 0;
		colors[2] = 0xc8000000;

		final float[] positions = new float[3];
		positions[0] = 0f;
		positions[1] = 0.7f;
		positions[2] = 1f;

		final Paint paint = new Paint();
		paint.setAntiAlias(true);

		final Shader shader1 = new RadialGradient(mWidth / 2, mHeight / 2, mWidth / 3.0f, colors, positions, Shader.TileMode.CLAMP);
		paint.setShader(shader1);

		canvas.drawPaint(paint);
		drawCaptionText(R.string.tooltip_outfocus, mWidth / 2, mHeight / 2 + 182, 0, 0, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		return true;
	}

	/**
	 * Banded dimming: the gradient is built horizontally across the width at mid-height, then
	 * painted through a 90-degree rotation about the center.
	 */
	private boolean drawOutfocusLinear()
	{
		if (!prepareCanvas()) return false;

		final int[] colors = new int[7];
		colors[0] = 0xc8000000;
		colors[1] = 0xc8000000;
		colors[2] = 0;
		colors[3] = 0;
		colors[4] = 0;
		colors[5] = 0xc8000000;
		colors[6] = 0xc8000000;

		final float[] positions = new float[7];

		// blur uses integer division (480 / 8 = 60), while size is a float (480 / 4.5 = 106.67).
		final float blur = mWidth / 8;
		final float size = mWidth / 4.5f;
		positions[0] = 0f; // start
		// Stops are fractions scaled by mHeight: for 480x853 they are 0, 0.305, 0.375, 0.5, 0.625,
		// 0.695 and 1, clear between 0.375 and 0.625 and fully dark outside 0.305 and 0.695.
		positions[1] = 0.5f - size / mHeight - blur / mHeight; // blurStart
		positions[2] = 0.5f - size / mHeight; // cutStart
		positions[3] = 0.5f; // center
		positions[4] = size / mHeight + 0.5f; // cutEnd
		positions[5] = size / mHeight + 0.5f + blur / mHeight; // blurEnd
		positions[6] = 1f; // end

		final Paint paint = new Paint();
		paint.setAntiAlias(true);

		final Shader shader1 = new LinearGradient(0, mHeight / 2, mWidth, mHeight / 2, colors, positions, Shader.TileMode.CLAMP);
		paint.setShader(shader1);

		final Matrix matrix = new Matrix();
		matrix.setRotate(90, mWidth / 2, mHeight / 2);

		canvas.setMatrix(matrix);
		canvas.drawPaint(paint);
		// The matrix is reset so the caption below is drawn unrotated.
		canvas.setMatrix(null);

		drawCaptionText(R.string.tooltip_outfocus, mWidth / 2, mHeight / 2 + 182, 0, 0, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		return true;
	}

	private boolean drawSettingTooltip()
	{
		if (!prepareCanvas()) return false;

		canvas.drawColor(0xc8000000);

		// Fixed coordinates: the title's left edge is at x 233, and the caption's top is 23 pixels
		// below the title's center line.
		final float y = 277;
		final float x = 233;
		drawTitleText(R.string.tooltip_setting_a, x, y, 1, 0);
		drawCaptionText(R.string.tooltip_setting_b, mWidth / 2, y + 23, 0, 3, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		return true;
	}

	private boolean drawFaceliftTooltip()
	{
		if (!prepareCanvas()) return false;

		canvas.drawColor(0xc8000000);

		float x = 9;
		// Both hints are anchored from the bottom: the move image's top-left is at mHeight - 233
		// and the touch image's at mHeight - 132, with zero padding. Each bubble is drawn after
		// its image, offset to the right, with its bottom just above the image's top.
		float y = (mHeight - 90 - 80) - 63;
		drawRawImage(R.raw.tooltip_facelift_move, x, y, 0, 0);
		drawBubbleTwoLines(x + 40, y - 5, R.string.tooltip_facelift_move_a, R.string.tooltip_facelift_move_b);

		x = 23;
		y = (mHeight - 80 - 90 + 40) - 2;
		drawRawImage(R.raw.tooltip_facelift_touch, x, y, 0, 0);
		drawBubbleTwoLines(x + 243, y - 12, R.string.tooltip_facelift_touch_a, R.string.tooltip_facelift_touch_b);

		return true;
	}

	private static void showFrontFacingToast(final Context context)
	{
		// Shows only on API level FROYO or lower and only once; on later versions it returns
		// without marking anything.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO || isShown(TOOLTIP_FRONTFACING)) return;
		markShown(context, TOOLTIP_FRONTFACING);
		final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		final DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		final float scale = (float) 480 / (float) dm.widthPixels;
		// The 110-pixel offset is in 480-wide space and is converted back to real pixels: on a
		// 720-wide display the scale is 0.667, and the toast sits 165 pixels below the top.
		final int y = (int) (110 / scale);
		final Toast toast = Toast.makeText(context, R.string.frontfacing_notice, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
		toast.show();
	}

	/**
	 * Content view for BITMAP mode; it owns no pixels of its own and copies the dialog's bitmap on
	 * each draw.
	 */
	private final class TooltipView extends View
	{
		public TooltipView(final Context context)
		{
			super(context);
		}

		@Override
		protected final void dispatchDraw(final Canvas canvas)
		{
			if (mode == TooltipMode.BITMAP)
			{
				// CLEAR resets the surface to transparent, so the translucent bitmap is composed
				// over nothing rather than over earlier pixels.
				canvas.drawColor(0, PorterDuff.Mode.CLEAR);

				if (bitmap != null)
				{
					// A null source rect with a view-sized destination stretches the whole
					// 480-wide bitmap to the view, mapping virtual coordinates to screen pixels.
					canvas.drawBitmap(bitmap, null, new Rect(0, 0, this.getWidth(), this.getHeight()), mPaint);
				}
			}
			else
			{
				super.dispatchDraw(canvas);
			}
		}
	}

	private boolean drawMemeTooltip()
	{
		if (!prepareCanvas()) return false;

		canvas.drawColor(0xc8000000);

		final int centerX = mWidth / 2;
		// centerY is 5 above mid-height; the image anchor sits 75 right of center with 150 padding
		// each way, and the caption is centered 10 below centerY.
		final int centerY = (mHeight / 2) - 5;
		drawRawImage(R.raw.img_tootip_meme, centerX + 75, centerY, 150, 150);
		drawCaptionText(R.string.edit_meme_snapchat_guide, centerX, centerY + 10, 0, 0, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		return true;

	}

	private boolean drawBeautyMoreTooltip()
	{
		if (!prepareCanvas()) return false;

		canvas.drawColor(0xc8000000);

		float x = mWidth / 2;
		// y = mHeight - 468, e.g. 385 on an 853-high canvas; the title's top is at y, and the
		// caption's top is 40 lower, both centered horizontally.
		final float y = (mHeight - 378) - 90;
		drawTitleText(R.string.tooltip_beauty_more_a, x, y, 0, 3);
		drawCaptionText(R.string.tooltip_beauty_more_b, x, y + 40, 0, 3, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		return true;
	}

	private boolean drawBeautyColorTooltip()
	{
		if (!prepareCanvas()) return false;

		canvas.drawColor(0xc8000000);

		float x = mWidth / 2;
		// Same layout as drawBeautyMoreTooltip, but 9 pixels lower: y = mHeight - 459.
		final float y = (mHeight - 369) - 90;
		drawTitleText(R.string.tooltip_beauty_color_a, x, y, 0, 3);
		drawCaptionText(R.string.tooltip_beauty_color_b, x, y + 40, 0, 3, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		return true;
	}

	private boolean drawDecoBrushTooltip()
	{
		if (!prepareCanvas()) return false;

		canvas.drawColor(0xc8000000);

		float x;
		float y;

		// base = mHeight - 588, e.g. 265 on an 853-high canvas, which puts the brush title's top
		// at 355 and centers the eraser label at 571.
		final float base = (mHeight - 108) - 480;

		x = 105;
		y = base + 90;
		drawTitleText(R.string.tooltip_brush_brush_a, x, y, 0, 3);
		drawCaptionText(R.string.tooltip_brush_brush_b, x, y + 55, 0, 0, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		x = 130;
		y = base + 306;
		drawTitleText(R.string.tooltip_brush_eraser, x, y, 0, 0);

		x = mWidth - 20;
		y = base + 90;
		// The size hint is centered 95 pixels left of x, i.e. at mWidth - 115, which is 365 for
		// width 480.
		drawTitleText(R.string.tooltip_brush_size_a, x - 95, y, 0, 3);
		drawCaptionText(R.string.tooltip_brush_size_b, x - 95, y + 55, 0, 0, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		return true;
	}

	private boolean drawCollagePhotoTooltip()
	{
		if (!prepareCanvas()) return false;

		canvas.drawColor(0xc8000000);

		float x;
		float y;

		// base = mHeight - 541 (312 for 853): the random hint sits 82 above base, the add hint 63
		// below it and the drag-and-drop hint 327 below it.
		final float base = (mHeight - 102) - 439;

		x = 106;
		y = base + 63;
		drawTitleText(R.string.tooltip_collage_photoadd_a, x, y, 0, 0);
		drawCaptionText(R.string.tooltip_collage_photoadd_b, x, y + 20, 0, 3, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		x = 307;
		y = base + 327;
		drawTitleText(R.string.tooltip_collage_dragndrop_a, x, y, 0, 0);
		drawCaptionText(R.string.tooltip_collage_dragndrop_b, x, y + 20, 0, 3, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		x = 336;
		y = base - 82;
		drawTitleText(R.string.tooltip_collage_random_a, x, y, 0, 0);
		drawCaptionText(R.string.tooltip_collage_random_b, x, y + 20, 0, 3, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		return true;
	}

	private boolean drawCollageMoreTooltip()
	{
		if (!prepareCanvas()) return false;

		canvas.drawColor(0xc8000000);

		float x;
		float y;

		// base = mHeight - 434 (419 for 853): the first hint sits 81 above base on the left, and
		// the second 124 pixels lower on the right.
		final float base = (mHeight - 102) - 332;

		x = 114;
		y = base - 81;
		drawTitleText(R.string.tooltip_collage_more_a, x, y, 0, 0);
		drawCaptionText(R.string.tooltip_collage_more_b, x, y + 20, 0, 3, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		x = 341;
		y = base - 81 + 124;
		drawTitleText(R.string.tooltip_collage_myphoto_a, x, y, 0, 0);
		drawCaptionText(R.string.tooltip_collage_myphoto_b, x, y + 20, 0, 3, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		return true;
	}
}
