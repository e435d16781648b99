/*
 * Shows a bottom-anchored dialog listing share destinations for one or more image file paths, then
 * hands the images to the app the user picks. The paths, the used item ids and the origin tag
 * travel in the arguments bundle and are read back in onCreate. onCreateView builds the list from
 * FavoriteAdapter and an EventGuide. onStart asks the package manager which ShareTarget apps
 * accept the images and stores that on the enum constants, which every instance shares.
 * onItemClick builds an ACTION_SEND or ACTION_SEND_MULTIPLE intent, unless handleSpecialTarget has
 * already handled the Instagram case.
 */
package com.weldedex.zalremex.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.zalremex.sns.share.EventGuide;
import com.weldedex.xui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ShareFragment extends AppCompatDialogFragment implements OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Read from the arguments in onCreate. onStart and onItemClick use it without a null check,
     * and onItemClick reads the first stream whenever there are fewer than two paths, so callers
     * are expected to pass at least one path.
     */
    private ArrayList<String> photoPaths;
    /**
     * Null when the two-argument newInstance is used; it is passed as-is to
     * EventGuide.isEligibleFor for each row.
     */
    private ArrayList<String> usedItemIds;
    private FavoriteAdapter adapter;
    /**
     * Origin tag compared with "photoAlbum" and "photoEdit" in handleSpecialTarget; null when the
     * caller passed an empty or null value.
     */
    private String from;
    private EventGuide shareHelper;

    /**
     * Read only in onCreateView, so it has to be set before the dialog's view is created.
     */
    public boolean fullScreen = true;
    /**
     * Consulted only for Instagram when from is "photoEdit": true logs a pass event, false asks
     * the listener for authorization.
     */
    public boolean authorized;
    /**
     * Optional callback: onShared after a direct share attempt, onAuthRequired when Instagram
     * needs authorization first.
     */
    public ShareListener listener;

    public interface ShareListener {
        void onShared();
        void onAuthRequired();
    }


	public static ShareFragment newInstance(String[] photoPaths, String from, ArrayList<String> usedItemIds) {
		ArrayList<String> photoPathList = new ArrayList<>(1);
		// The list starts with capacity 1 and grows as addAll needs; the array's order is kept.
		photoPathList.addAll(Arrays.asList(photoPaths));
		return newInstance(photoPathList, from, usedItemIds);
	}

	public static ShareFragment newInstance(ArrayList<String> photoPaths, String from) {
		return newInstance(photoPaths, from, null);
	}

	private static ShareFragment newInstance(ArrayList<String> photoPaths, String from, ArrayList<String> usedItemIds) {
		Bundle args = new Bundle();
		args.putStringArrayList("com.weldedex.camera.share.photolist", photoPaths);
		args.putStringArrayList("com.weldedex.camera.share.used.item.idlist", usedItemIds);
		// from is only stored when non-empty, so onCreate's getString returns null for an empty or
		// null origin.
		if (!TextUtils.isEmpty(from)) {
			args.putString("from", from);
		}
		ShareFragment shareFragment = new ShareFragment();
		shareFragment.setArguments(args);
		return shareFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			photoPaths = args.getStringArrayList("com.weldedex.camera.share.photolist");
			usedItemIds = args.getStringArrayList("com.weldedex.camera.share.used.item.idlist");
			from = args.getString("from");
		}
		setStyle(2, R.style.ShareDialog);
		// Retaining the instance keeps listener, fullScreen and authorized across configuration
		// changes, since these public fields are not in the arguments bundle.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share, container, false);
		// A new guide is made on each view creation; onDestroy dismisses whichever one is current.
		shareHelper = EventGuide.create(getActivity(), EventGuide.Placement.TOP);
		adapter     = new FavoriteAdapter(getActivity(), shareHelper);
		ListView listFavorite = (ListView) view.findViewById(R.id.list_favorite);
		listFavorite.setAdapter(adapter);
		listFavorite.setOnItemClickListener(this);
		// Taps on the root view and on the close button both reach onClick, which dismisses for
		// any id.
		view.setOnClickListener(this);
		view.findViewById(R.id.close).setOnClickListener(this);
		Dialog refDialog = getDialog();
		refDialog.setCanceledOnTouchOutside(true);
		Window window = refDialog.getWindow();
		int attrs = R.style.ShareDialogAnimation;
		window.getAttributes().windowAnimations = attrs;
		if (fullScreen) {
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		window.getAttributes().gravity = Gravity.BOTTOM;
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The query uses the same action the share will use. With three paths the action is
		// ACTION_SEND_MULTIPLE, so an app that only handles single ACTION_SEND stays marked not
		// installed.
		String action   = photoPaths.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE;
		PackageManager pm      = getActivity().getPackageManager();
		Intent intent   = new Intent(action);
		intent.setType("image/*");
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		// For each target the first resolve entry with a matching package wins; its activity class
		// name is later passed to setClassName, and its label replaces the resource label in the
		// list.
		for (ShareTarget target : ShareTarget.values()) {
			target.installed = false;
			for(ResolveInfo info : infos) {
				if (TextUtils.equals(target.packageName, info.activityInfo.packageName)) {
					target.installed = true;
					target.className = info.activityInfo.name;
					target.text      = info.activityInfo.loadLabel(getActivity().getPackageManager());
					break;
				}
			}
		}
		// email and others have a null package name, so the loop above can never match them; they
		// are forced to installed here.
		ShareTarget.email.installed = true;
		ShareTarget.others.installed = true;
		// Redraws the rows so the alpha and enabled state reflect the new installed flags.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (shareHelper != null) {
			shareHelper.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.close:
			default:
				dismissAllowingStateLoss();
				break;
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShareTarget target  = adapter.getTarget(position);
		logShareEvent(target);
		// A target that is not installed only shows a toast; nothing is logged beyond
		// logShareEvent and the listener is not called.
		if (target.installed == false) {
			Toast.makeText(getActivity(), R.string.share_noti_noapp, Toast.LENGTH_SHORT).show();
		} else if (!handleSpecialTarget(target)) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_TEXT, "#zalremex");
            ShareCompat.IntentBuilder shareBuilder;
            ArrayList<Uri> uris;
            // valueOf of the constant's own name yields the same constant, so this switches on
            // target.
            switch (ShareTarget.valueOf(target.name())) {
                case email:
                    // Email replaces the hashtag text with the default share text and uses
                    // message/rfc822, so the chooser opened later offers mail apps.
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_extra_default_text));
                    intent.setType("message/rfc822");
                    break;
                // The others target opens a system chooser and then dismisses and returns early,
                // so listener.onShared is not called for it.
                case others:
                    shareBuilder = ShareCompat.IntentBuilder.from(getActivity());
                    shareBuilder.setType("image/*");
                    shareBuilder.setText("#zalremex");
                    if (photoPaths.size() == 1) {
                        shareBuilder.setStream(SnsUtils.getFileUri(getContext(), photoPaths.get(0)));
                        shareBuilder.startChooser();
                    } else {
                        Intent shareIntent = shareBuilder.getIntent();
                        uris = new ArrayList<>();
                        // A path whose file URI lookup throws a RuntimeException is left out; the
                        // remaining URIs are still shared.
                        for (String photoPath : photoPaths) {
                            try {
                                uris.add(SnsUtils.getFileUri(getContext(), photoPath));
                            } catch (RuntimeException re) {
                                // ignore
                            }
                        }
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uris);
                        try {
                            startActivity(Intent.createChooser(shareIntent, null));
                        } catch (ActivityNotFoundException e) {
                            // ignore
                        }
                    }
                    dismissAllowingStateLoss();
                    return;
                default:
                    break;

            }

            // Facebook with several photos gets MediaStore content URIs from getMediaUri; every
            // other case uses the file URI from SnsUtils.
            ArrayList<Parcelable> streams = new ArrayList<>();
			if (target.name().equals(ShareTarget.facebook.name()) && photoPaths.size() > 1) {
				for (String p : photoPaths) {
					streams.add(getMediaUri(getActivity(), new File(p)));
				}
			} else {
				for (String p : photoPaths) {
					streams.add(SnsUtils.getFileUri(getActivity(), p));
				}
			}
			// One path gives ACTION_SEND with a single stream; two or more give
			// ACTION_SEND_MULTIPLE with the whole list.
			if (photoPaths.size() > 1) {
				intent.setAction(Intent.ACTION_SEND_MULTIPLE);
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
			} else {
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_STREAM, streams.get(0));
			}
			try {
				// Email goes through a chooser titled with the email label; other targets are sent
				// straight to the activity class found in onStart.
				if (TextUtils.equals(ShareTarget.email.name(), target.name())) {
					startActivity(Intent.createChooser(intent, getString(R.string.share_email)));
				} else {
					intent.setClassName(target.packageName, target.className);
					startActivity(intent);
				}
			} catch (ActivityNotFoundException e) {
				// ignore
			}
			// Called even when startActivity threw ActivityNotFoundException, and the dialog stays
			// open here.
			if (listener != null) {
				listener.onShared();
			}
		}
	}

	/**
	 * Returns true only when it consumed the tap. From "photoAlbum" with ID editing off, it opens
	 * the camera screen in instashare mode with only the first photo. From "photoEdit" without
	 * authorization and with a listener, it defers to onAuthRequired. Every other case, including
	 * an authorized "photoEdit", falls through to the normal share.
	 */
	private boolean handleSpecialTarget(final ShareTarget target) {
		if (ShareTarget.instagram == target) {
			boolean isIdEditEnabled = AppPreferences.getInstance().isIdEditEnabled(getActivity());
			if ("photoAlbum".equals(from) && !isIdEditEnabled) {
				Intent intent = new Intent(getActivity(), ZalremexCamera.class);
				intent.putExtra("fromClass", "home");
				intent.putExtra("from", from);
				intent.putExtra("workingType", "instashare");
				intent.putExtra("skipAuth", true);
				ArrayList<String> selectedPhotos = new ArrayList<>(1);
				selectedPhotos.add(photoPaths.get(0));
				intent.putExtra("photoSelectPath", selectedPhotos);
				startActivity(intent);
				return true;
			} else {
				if ("photoEdit".equals(from) && authorized) {
					Analytics.logEvent("deco_upload_instagram_pass");
				}
				if ("photoEdit".equals(from) && !authorized && listener != null) {
					listener.onAuthRequired();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Email logs no event, and others is logged as "share_more".
	 */
	private static void logShareEvent(ShareTarget target) {
		if (target == ShareTarget.facebook) {
			Analytics.logEvent("share_facebook");
		} else if (target == ShareTarget.instagram) {
			Analytics.logEvent("share_instagram");
		} else if (target == ShareTarget.twitter) {
			Analytics.logEvent("share_twitter");
		} else if (target == ShareTarget.wechat) {
			Analytics.logEvent("share_wechat");
		} else if (target == ShareTarget.qq) {
			Analytics.logEvent("share_qq");
		} else if (target == ShareTarget.vk) {
			Analytics.logEvent("share_vk");
		} else if (target == ShareTarget.kakaostory) {
			Analytics.logEvent("share_kakaostory");
		} else if (target == ShareTarget.others) {
			Analytics.logEvent("share_more");
		}
	}

	/**
	 * installed, className and text are mutable fields on the constants, so they are process-wide,
	 * shared across fragment instances and overwritten on each onStart.
	 */
	public enum ShareTarget {
		facebook("com.facebook.katana", R.drawable.ic_share_facebook, R.string.share_facebook),
		twitter("com.twitter.android", R.drawable.ic_share_twitter, R.string.share_twitter),
		instagram("com.instagram.android", R.drawable.ic_share_instagram, R.string.share_instagram),
		kakaostory("com.kakao.story", R.drawable.ic_share_kakaostory,R.string.share_kakaostory),
		wechat("com.tencent.mm", R.drawable.ic_share_wechat, R.string.share_wechat),
		qq("com.tencent.mobileqq", R.drawable.ic_share_qq,R.string.share_qq),
		vk("com.vkontakte.android", R.drawable.ic_share_vk,R.string.share_vk),
		email(null, R.drawable.ic_share_email, R.string.share_email),
		others(null, R.drawable.ic_share_others, R.string.timeline_more);

		private boolean installed;
		private String packageName;
		private String className;
		private int iconId;
		private int labelId;
		private CharSequence text;

		ShareTarget(String packageName, int iconId, int labelId) {
			this.packageName = packageName;
			this.iconId      = iconId;
			this.labelId     = labelId;
		}
	}

	/**
	 * Looks up a MediaStore image row whose DATA column equals the absolute path and builds a
	 * content URI from its _ID. If no row is found but the file exists, it inserts a new row and
	 * returns the URI of that row; otherwise it returns null.
	 */
	private static Uri getMediaUri(Context context, File file) {
		String path     = file.getAbsolutePath();
		String[] projection = {
			MediaStore.Images.Media._ID
		};
		Uri uri = null;
        Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection,
				MediaStore.Images.Media.DATA + "=? ",
				new String[] {path}, null);
		if (cursor != null && cursor.moveToFirst()) {
			try {
				int id  = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				Uri baseUri = Uri.parse("content://media/external/images/media");
				uri     = Uri.withAppendedPath(baseUri, String.valueOf(id));
			} finally {
				cursor.close();
			}
		} else if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					values);
		}
		return uri;
	}

	/**
	 * Row order comes from the share_favorite string array, with others always appended last. Each
	 * name must equal a ShareTarget constant name, or getTarget returns null for that row.
	 */
	private final class FavoriteAdapter extends BaseAdapter implements OnClickListener {
		ArrayList<String> targetNames = new ArrayList<>();
		EventGuide shareHelper;

		public FavoriteAdapter(Context context, EventGuide shareHelper) {
			targetNames.addAll(Arrays.asList(context.getResources().getStringArray(R.array.share_favorite)));
			targetNames.add(ShareTarget.others.name());
			this.shareHelper = shareHelper;
		}

		@Override
		public int getCount() {
			return targetNames.size();
		}

		@Override
		public Object getItem(int position) {
			return getTarget(position);
		}

		/**
		 * Linear search over the enum by constant name; returns null when no constant matches.
		 */
		public ShareTarget getTarget(int position) {
			String target = targetNames.get(position);
			for (ShareTarget shareTarget :ShareTarget.values()) {
				if (shareTarget.name().equals(target)) {
					return shareTarget;
				}
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = null;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				view = inflater.inflate(R.layout.layout_item_list_share, parent, false);
				holder  = new ViewHolder();
				holder.iconView = (ImageView) view.findViewById(R.id.icon);
				holder.eventView    = (ImageView) view.findViewById(R.id.btn_event);
				holder.label    = (TextView) view.findViewById(R.id.text);
				view.setTag(holder);
			} else {
				view = convertView;
				holder  = (ViewHolder) view.getTag();
			}
			ShareTarget target  = getTarget(position);
			holder.iconView.setImageResource(target.iconId);
			ImageView imageView = holder.iconView;
			// Targets that are not installed are dimmed to 0.55 alpha and get a disabled label,
			// but they stay tappable so onItemClick can show the toast.
			float alpha = target.installed ? 1.0F : 0.55F;
			ViewCompat.setAlpha(imageView, alpha);
			holder.label.setEnabled(target.installed);
			// Prefers the app label captured in onStart and falls back to the resource label when
			// none was found.
			if (TextUtils.isEmpty(target.text)) {
                holder.label.setText(target.labelId);
            } else {
                holder.label.setText(target.text);
            }
			if (shareHelper != null) {
				// The event badge is shown only when the guide says the target is eligible for the
				// used item ids; otherwise it is hidden.
				if (shareHelper.isEligibleFor(target, usedItemIds)) {
					shareHelper.show(holder.eventView);
					holder.eventView.setVisibility(View.VISIBLE);
				} else {
					holder.eventView.setVisibility(View.GONE);
				}
			} else {
				holder.eventView.setVisibility(View.GONE);
			}
			// Taps on the badge go to the adapter's onClick, which toggles the guide on that view
			// instead of selecting the row.
			holder.eventView.setOnClickListener(this);
			return view;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_event:
					shareHelper.toggle(v);
					break;
				default:
					break;
			}
		}

		private final class ViewHolder {
			ImageView iconView;
			ImageView eventView;
			TextView label;
		}
	}
}
