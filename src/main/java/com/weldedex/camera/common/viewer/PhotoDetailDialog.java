/*
 * Shows a dialog listing a photo's details (date, place, map, lens, filters, size, exposure,
 * camera and path) as label and value rows. Building starts in the constructor: a background task
 * gathers the rows, reading the photo database helper, the file's EXIF data and the media store,
 * then puts them into a list adapter on the UI thread. The adapter turns the place row into a lazy
 * reverse-geocoded address and the map row into a button that loads a static map image. The
 * dialog's fields carry state between these steps, and dismiss stops any running task.
 */
package com.weldedex.camera.common.viewer;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldedex.camera.common.dialog.LoadingDialog;
import com.weldedex.camera.photoalbum.PhotoDbHelper;
import com.weldedex.camera.photoalbum.data.Photo;
import com.weldedex.zalremex.ExifInfo;
import com.weldedex.zalremex.LensUtil;
import com.weldedex.zalremex.b.FilterRegistry;
import com.weldedex.xui.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class PhotoDetailDialog extends Dialog
{
	/**
	 * Holds the file path that every lookup uses.
	 */
	private Photo mPhoto;
	/**
	 * Told true on show and false on the first dismiss, then dropped so a second dismiss does not
	 * report again.
	 */
	private VisibilityListener mListener;
	/**
	 * At most one address lookup runs at a time; the adapter only starts one while this is null,
	 * and the task clears it when it finishes or is stopped.
	 */
	private AddressLoadTask mAddressTask = null;
	/**
	 * Caches the looked-up address so recycled rows show it without a new lookup.
	 */
	private String mAddress = null;
	private LoadDetailsTask mLoadTask = null;
	/**
	 * Working values filled by loadExifInfo and read by fillDetails, then cleared at the end of
	 * fillDetails.
	 */
	ContentValues mPhotoValues = null;
	ContentValues mExifValues = null;
	ExifInfo mExifInfo = null;
	/**
	 * Set only when the stored place is empty but coordinates are known; their presence is what
	 * makes the place row start an address lookup.
	 */
	private String mLatitude = null;
	private String mLongitude = null;
	private LoadingDialog mProgressDialog = null;

	public PhotoDetailDialog(Context context, Photo photo,
			VisibilityListener listener)
	{
		super(context, R.style.PhotoDetailDialog);

		mPhoto = photo;
		mListener = listener;

		setContentView(R.layout.image_viewer_detail);
		setupClickListeners();

		// Loading begins at construction, before show, so the list may already be filled when the
		// dialog appears.
		mLoadTask = new LoadDetailsTask();
		mLoadTask.execute();
	}

	@Override
	public void show()
	{
		super.show();
		if (mListener != null)
		{
			mListener.onVisibilityChanged(true);
		}
	}

	@Override
	public void dismiss()
	{
		if (mListener != null)
		{
			mListener.onVisibilityChanged(false);
			mListener = null;
		}
		if (mAddressTask != null)
		{
			mAddressTask.stop();
			mAddressTask = null;
		}
		if (mLoadTask != null)
		{
			// Passing true allows the thread running fillDetails to be interrupted.
			mLoadTask.cancel(true);
			mLoadTask = null;
		}
		super.dismiss();
	}

	private void setupClickListeners()
	{
		View.OnClickListener closeListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		};
		findViewById(R.id.detail_close).setOnClickListener(closeListener);
		findViewById(R.id.outside).setOnClickListener(closeListener);
	}

	/**
	 * Resolves coordinates to an address off the UI thread and writes it into the place row's text
	 * view, held weakly so a closed dialog's views can be collected.
	 */
	private final class AddressLoadTask extends AsyncTask<Void, Void, String>
	{
		private String mLatitude;
		private String mLongitude;
		private WeakReference<TextView> addressView;

		public AddressLoadTask(TextView view, String latitude, String longitude)
		{
			mLatitude = latitude;
			mLongitude = longitude;
			addressView = new WeakReference<TextView>(view);
		}

		public void stop()
		{
			cancel(true);
			mAddressTask = null;
		}

		@Override
		protected String doInBackground(Void... voids)
		{
			return loadAddress();
		}

		@Override
		protected void onPostExecute(String result)
		{
			setAddress(result);
		}

		private String loadAddress()
		{
			String result = "";

			ArrayList<String> parts = PhotoDbHelper.reverseGeocode(mLatitude,
					mLongitude, getContext());

			// When the list is not empty, the last two entries are dropped and the rest are joined
			// with spaces; an empty list yields an empty string.
			if (parts.size() > 0)
			{
				// the last two parts are left out of the shown address
				parts.remove(parts.size() - 1);
				parts.remove(parts.size() - 1);
				result = PhotoDbHelper.joinWithSeparator(parts, " ");
			}

			return result;
		}

		private void setAddress(String address)
		{
			// A stopped task leaves both the cache and the view untouched.
			if (!isCancelled() && null != addressView)
			{
				mAddress = address;
				TextView tv = addressView.get();
				if (null != tv)
					tv.setText(address);
			}
			mAddressTask = null;
		}
	}

	/**
	 * Keeps labels and values as parallel lists, so both must have the same length and the same
	 * order.
	 */
	private final class DetailAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private ArrayList<String> mLabels;
		private ArrayList<String> mValues;
		private Context mContext;
		Bitmap mBitmap = null;

		public DetailAdapter(Context context, ArrayList<String> labels,
				ArrayList<String> values)
		{
			mInflater = LayoutInflater.from(context);
			mContext = context;
			mLabels = labels;
			mValues = values;
		}

		private String getLabel(int position) throws IndexOutOfBoundsException
		{
			return mLabels.get(position);
		}

		public final String getValue(int position)
				throws IndexOutOfBoundsException
		{
			return mValues.get(position);
		}

		@Override
		public Object getItem(int position)
		{
			return getLabel(position);
		}

		@Override
		public int getCount()
		{
			return mLabels.size();
		}

		@Override
		public long getItemId(int position) throws IndexOutOfBoundsException
		{
			// Positions outside the list map to id 0 instead of throwing.
			return position < getCount() && position >= 0 ? position : 0L;
		}

		private View.OnClickListener createMapClickListener(
				final LinearLayout map)
		{
			return new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The button's tag holds the row position set in getView, which picks the URL
					// to load.
					int position = (Integer) v.getTag();
					loadMapImage(position, map);
				}
			};
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			String label = getLabel(position);
			String value = getValue(position);

			ViewHolder holder;

			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.image_detail_list_item,
						null);
				holder = new ViewHolder();
				holder.mMapContainer = (LinearLayout) convertView
						.findViewById(R.id.detailmapview);
				holder.mTitleView = (TextView) convertView
						.findViewById(R.id.detailtitle);
				holder.mInfoView = (TextView) convertView
						.findViewById(R.id.detailinfo);
				holder.mMapButton = (Button) convertView
						.findViewById(R.id.detailmapbtn);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// The map row is recognized by its label text, so it depends on fillDetails using the
			// same string resource.
			if (label.equalsIgnoreCase(mContext.getString(R.string.detail_map)))
			{
				holder.mTitleView.setVisibility(View.GONE);
				holder.mInfoView.setVisibility(View.GONE);
				holder.mMapContainer.setVisibility(View.VISIBLE);
				holder.mMapButton.setVisibility(View.VISIBLE);
				// A new listener is bound on each getView, because a recycled view may carry
				// another container.
				holder.mMapButton.setTag(position);
				holder.mMapButton
						.setOnClickListener(createMapClickListener(holder.mMapContainer));
				// Child 1 is the image view; it stays hidden until a map bitmap arrives, which
				// hides child 0 instead.
				holder.mMapContainer.getChildAt(1).setVisibility(View.GONE);
			} else
			{
				// A view that showed the map row has its label and value hidden.
				holder.mTitleView.setVisibility(View.VISIBLE);
				holder.mInfoView.setVisibility(View.VISIBLE);
				holder.mTitleView.setText(label);
				holder.mInfoView.setText(value);
				// Address lookup is tied to the place row, recognized by its label text.
				if (label.equalsIgnoreCase(mContext.getString(R.string.detail_place))
						&& mLatitude != null && mLongitude != null)
				{
					// A row whose place value is the single space set by loadExifInfo is shown
					// here and then overwritten with the address once it loads.
					if (mAddress != null)
					{
						holder.mInfoView.setText(mAddress);
					} else
					{
						// When a lookup is already running, none is started, and the running one
						// writes to the view it was given.
						if (mAddressTask == null)
						{
							mAddressTask = new AddressLoadTask(
									holder.mInfoView, mLatitude, mLongitude);
							mAddressTask.execute();
						}
					}
				}
				holder.mMapContainer.setVisibility(View.GONE);
			}
			return convertView;
		}

		protected AsyncTask<Integer, Void, Bitmap> loadMapImage(int position,
				final LinearLayout mapContainer)
		{
			// Only rows after the first can load a map. The method returns null either way, and
			// the click listener ignores the result.
			if (position > 0)
			{
				return new AsyncTask<Integer, Void, Bitmap>()
				{
					InputStream mInputStream = null;
					BufferedInputStream mBufferedStream = null;

					@Override
					protected void onPreExecute()
					{
						super.onPreExecute();
						showProgress(mContext);
					}

					@Override
					protected Bitmap doInBackground(Integer... params)
					{
						try
						{
							String googleUrl = "";
							// The stored URL is decoded and then '+', '*' and '|' are
							// percent-encoded and "%7E" turned back to '~'. For the map URL built
							// in loadExifInfo, the '|' in the markers parameter becomes "%7C".
							googleUrl = URLDecoder.decode(
									getValue(params[0]), "utf-8");
							googleUrl = googleUrl.replace("+", "%20");
							googleUrl = googleUrl.replace("*", "%2A");
							googleUrl = googleUrl.replace("%7E", "~");
							googleUrl = googleUrl.replace("|", "%7C");

							// Blocks this background thread until Glide delivers the bitmap. A
							// failure leaves mBitmap unchanged, so the adapter's last loaded
							// bitmap (null at first) is returned.
							mBitmap = Glide.with(mContext).load(googleUrl)
									.asBitmap().atMost().into(-1, -1).get();
						} catch (Exception e)
						{
						}
						return mBitmap;
					}

					@Override
					protected void onPostExecute(Bitmap result)
					{
						showMapImage(result);
						super.onPostExecute(result);
					}

					private void showMapImage(Bitmap result)
					{
						try
						{
							if (mInputStream != null)
							{
								mInputStream.close();
								mBufferedStream.close();
							}
							// The progress dialog is hidden on every path, so a failed load just
							// leaves the placeholder showing.
							if (result != null)
							{
								hideProgress();
								mapContainer.getChildAt(0).setVisibility(
										View.GONE);
								mapContainer.getChildAt(1).setVisibility(
										View.VISIBLE);
								((ImageView) mapContainer.getChildAt(1))
										.setImageBitmap(result);
							} else
							{
								hideProgress();
							}
						} catch (IOException e)
						{
							hideProgress();
						}
					}
				}.execute(position);
			}
			return null;
		}

		final class ViewHolder
		{
			LinearLayout mMapContainer;
			TextView mTitleView;
			TextView mInfoView;
			Button mMapButton;
		}
	}

	/**
	 * Runs fillDetails on a background thread, then binds the collected rows to the list on the UI
	 * thread.
	 */
	private final class LoadDetailsTask extends
			AsyncTask<Void, Void, Void>
	{
		ArrayList<String> mLabels;
		ArrayList<String> mValues;

		LoadDetailsTask()
		{
			mLabels = new ArrayList<String>();
			mValues = new ArrayList<String>();
		}

		@Override
		protected final Void doInBackground(Void... params)
		{
			return collectDetails();
		}

		@Override
		protected final void onPostExecute(Void result)
		{
			updateList();
		}

		private Void collectDetails()
		{
			fillDetails(mLabels, mValues);
			return null;
		}

		private void updateList()
		{
			// A cancelled load leaves the progress view showing, but mLoadTask is still cleared.
			if (!isCancelled())
			{
				ListView list = (ListView) findViewById(android.R.id.list);
				list.setAdapter(new DetailAdapter(getContext(), mLabels,
						mValues));

				list.setVisibility(View.VISIBLE);
				findViewById(android.R.id.progress).setVisibility(View.GONE);
			}
			mLoadTask = null;
		}
	}

	/**
	 * Looks up the media store row whose _data column equals the path. It returns the formatted
	 * datetaken value, or an empty string when there is no row or no context.
	 */
	private static String getPhotoDate(Context context, String path)
	{
		String photoDate = "";
		if (context != null && path != null)
		{
			String[] projection = { "datetaken" };
			String where = "_data = ?";
			Cursor cursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					where, new String[] { path }, null);

			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					long takenDate = cursor.getLong(cursor
							.getColumnIndex("datetaken"));

					photoDate = formatDate(takenDate);
				}
				cursor.close();
			}
		}
		return photoDate;
	}

	/**
	 * Fallback coordinates taken from the media store. It returns null when context or path is
	 * null, and a two-element array of nulls when no row matches.
	 */
	private static String[] getPhotoLatLng(Context context, String path)
	{
		String[] photoLatLng = null;
		if (context != null && path != null)
		{
			photoLatLng = new String[2];
			String where = "_data = ?";
			Cursor cursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { "latitude", "longitude" }, where,
					new String[] { path }, null);

			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					photoLatLng[0] = cursor.getString(cursor
							.getColumnIndex("latitude"));
					photoLatLng[1] = cursor.getString(cursor
							.getColumnIndex("longitude"));
				}
				cursor.close();
			}
		}
		return photoLatLng;

	}

	/**
	 * Zero or negative times give an empty string, which addDetailRow then skips. The kk pattern
	 * prints hours 1 to 24, so midnight shows as 24.
	 */
	private static String formatDate(long date)
	{
		if (date <= 0)
		{
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("MM.dd.yyyy kk:mm:ss",
				Locale.getDefault());
		return format.format(new Date(date));
	}

	/**
	 * Fills mPhotoValues with display-ready entries (media_date, file_name, file_size,
	 * photo_place, mapimageurl, lens, filter) and mExifValues with the EXIF columns.
	 */
	private void loadExifInfo(String filePath)
	{
		String status;
		mPhotoValues = new ContentValues();
		mExifValues = new ContentValues();
		mExifInfo = new ExifInfo();

		File f = new File(filePath);
		String fileName = f.getName();
		long fileSize = f.length();

		status = PhotoDbHelper.registerPhoto(getContext(), filePath);

		// For any other status mPhotoValues stays empty, so the block below is skipped and no rows
		// are produced.
		if (status.equalsIgnoreCase("IS") || status.equalsIgnoreCase("NEW"))
		{
			mPhotoValues = PhotoDbHelper.getPhotoRow(getContext(), filePath);

			if (null != mPhotoValues && null != mExifInfo)
			{
				mExifInfo.read(filePath, null);
				mExifValues = PhotoDbHelper.buildExifValues(mExifInfo,
						mPhotoValues.getAsString("photo_idx"));
			}
		}

		if (null != mPhotoValues && mPhotoValues.size() > 0
				&& mExifValues.size() > 0)
		{

			String photoDate = getPhotoDate(getContext(), filePath);
			mPhotoValues.put("media_date", photoDate);
			mPhotoValues.put("file_name", fileName);

			String fileSizeStr = formatFileSize(fileSize);
			mPhotoValues.put("file_size", fileSizeStr);

			Double latitude = mExifInfo.latitude;
			Double longitude = mExifInfo.longitude;

			String photoLatitude = null;
			String photoLongitude = null;

			if (latitude != null && longitude != null)
			{
				photoLatitude = Double.toString(mExifInfo.latitude);
				photoLongitude = Double.toString(mExifInfo.longitude);
			}

			// EXIF coordinates win; the media store is asked only when EXIF gave none.
			if (photoLatitude == null
					|| photoLatitude.equalsIgnoreCase("")
					|| photoLatitude.equalsIgnoreCase("null")) {
				String[] latLng = getPhotoLatLng(getContext(), filePath);
				if (null != latLng) {
					photoLatitude = latLng[0];
					photoLongitude = latLng[1];
				}
			}

			String location = mPhotoValues.getAsString("photo_place");
			if (location == null || location.equalsIgnoreCase("")
					|| location.equalsIgnoreCase("null")) {
				if (photoLatitude != null
						&& !photoLatitude.equalsIgnoreCase("")
						&& !photoLatitude.equalsIgnoreCase("null")) {

					mLatitude = photoLatitude;
					mLongitude = photoLongitude;
					// A single space is not empty, so addDetailRow keeps the place row, and
					// getView later replaces it with the looked-up address.
					location = " ";
				} else {
					location = "";
				}
			}

			mPhotoValues.put("photo_place", location);

			if ((!location.equalsIgnoreCase("") || !location.equalsIgnoreCase("null"))) {
				if (photoLatitude != null && !photoLatitude.equalsIgnoreCase("")
						&& !photoLatitude.equalsIgnoreCase("null")) {
					String mapImageURL = "";
					mapImageURL = "http://maps.google.com/maps/api/staticmap?center="
							+ photoLatitude
							+ ","
							+ photoLongitude
							+ "&zoom=14&scale=2&size=400x200&markers=color:blue|label:C|"
							+ photoLatitude
							+ ","
							+ photoLongitude
							+ "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
					mPhotoValues.put("mapimageurl", mapImageURL);
				}
			}

			String photoFilter = mPhotoValues.getAsString("photo_filter");
			String photoLens = mPhotoValues.getAsString("photo_lens");

			if (photoLens != null && !photoLens.equals("") && !photoLens.equalsIgnoreCase("null"))
			{
				// The stored lens value must be numeric. Its lens entry's rotation field is read
				// as a string resource id for the display name.
				int iLensId = Integer.parseInt(photoLens);

				int resId = LensUtil.getLens(iLensId).rotation;
				String lensName = getContext().getString(resId);

				mPhotoValues.put("lens", lensName);
			}

			if (null != photoFilter && !photoFilter.equals("") && !photoFilter.equalsIgnoreCase("null"))
			{
				// The stored filter value holds comma-separated ids; entries that are not integers
				// are skipped. For "3,x,7", the names for 3 and 7 are joined with a space.
				String filterIds[] = photoFilter.split(",");
				ArrayList<String> filterNames = new ArrayList<String>();
				int filterId;

				if (filterIds.length > 0)
				{
					for (String fId : filterIds)
					{
						if (null != fId)
						{
							try
							{
								filterId = Integer.valueOf(fId);
								String filterName = FilterRegistry.getFilterName(getContext(), filterId);
								filterNames.add(filterName);
							} catch (NumberFormatException e)
							{

							}
						}
					}
				}
				if (filterNames.size() > 0)
				{
					String joinedFilterNames = PhotoDbHelper.joinWithSeparator(filterNames, " ");
					mPhotoValues.put("filter", joinedFilterNames);
				}
			}
		}
	}

	/**
	 * Picks the unit from floor(log base 1024 of size). For 1536 bytes, that is 1, so 1536/1024
	 * gives "1.5 KB"; 1000 bytes stay in group 0 as "1,000 B". Zero or less gives "0".
	 */
	private static String formatFileSize(long size)
	{
		if (size <= 0)
		{
			return "0";
		}
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size
				/ Math.pow(1024, digitGroups))
				+ " " + units[digitGroups];
	}

	/**
	 * Runs on the load task's background thread. Row order is date, place, map, lens, filter,
	 * width, height, size, exposure settings, maker, model, path and title, with blank spacer rows
	 * between groups.
	 */
	public void fillDetails(ArrayList<String> labels, ArrayList<String> values)
	{
		loadExifInfo(mPhoto.path);

		if (null != mPhotoValues && mPhotoValues.size() > 0)
		{
			// Gaps in the stored EXIF columns are filled from the values just read from the file.
			if (!hasValue(mExifValues.getAsString("exif_width")))
			{
				mExifValues.put("exif_width", mExifInfo.pixelXDimension);
			}
			if (!hasValue(mExifValues.getAsString("exif_height")))
			{
				mExifValues.put("exif_height", mExifInfo.pixelYDimension);
			}
			if (!hasValue(mExifValues.getAsString("exif_fnumber")))
			{
				mExifValues.put("exif_fnumber", mExifInfo.fNumber);
			}
			if (!hasValue(mExifValues.getAsString("exif_exposuretime")))
			{
				mExifValues.put("exif_exposuretime", mExifInfo.exposureTime);
			}
			if (!hasValue(mExifValues.getAsString("exif_ISO")))
			{
				mExifValues.put("exif_ISO", mExifInfo.isoSpeed);
			}
			if (!hasValue(mExifValues.getAsString("exif_focallength")))
			{
				mExifValues.put("exif_focallength", mExifInfo.focalLength);
			}

			addDetailRow(R.string.detail_date, String.valueOf(mPhotoValues
					.getAsString("media_date")), labels, values);
			addDetailRow(R.string.detail_place,
					mPhotoValues.getAsString("photo_place"), labels, values);
			addDetailRow(R.string.detail_map,
					mPhotoValues.getAsString("mapimageurl"), labels, values);

			// With no map URL, the map row was skipped, so a spacer takes its place.
			if (!hasValue(mPhotoValues.getAsString("mapimageurl")))
			{
				addDetailRow(0, "mspace", labels, values);
			}

			addDetailRow(R.string.detail_lens,
					mPhotoValues.getAsString("lens"), labels, values);
			addDetailRow(R.string.detail_filter,
					mPhotoValues.getAsString("filter"), labels, values);

			if (hasValue(mPhotoValues.getAsString("filter")) || hasValue(mPhotoValues.getAsString("lens")))
			{
				addDetailRow(0, "mspace", labels, values);
			}

			if (mExifValues.getAsString("exif_width") != null
					&& mExifValues.getAsString("exif_height") != null)
			{
				addDetailRow(R.string.detail_width,
						mExifValues.getAsString("exif_width"), labels, values);
				addDetailRow(R.string.detail_height,
						mExifValues.getAsString("exif_height"), labels, values);
			} else
			{
				// Reads only the image bounds, without decoding pixels, when EXIF lacks a size.
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(mPhoto.path, opt);

				if (opt.outWidth > 0 && opt.outHeight > 0)
				{
					int width;
					int height;
					// EXIF orientations 6 and 8 mean the image is rotated by 90 degrees, so the
					// decoded width and height are swapped to show the upright size.
					if (mExifInfo != null
							&& (mExifInfo.orientation == 6 || mExifInfo.orientation == 8))
					{
						width = opt.outHeight;
						height = opt.outWidth;
					} else
					{
						width = opt.outWidth;
						height = opt.outHeight;
					}

					addDetailRow(R.string.detail_width, String.valueOf(width),
							labels, values);
					addDetailRow(R.string.detail_height, String.valueOf(height),
							labels, values);
				}
			}

			addDetailRow(R.string.detail_size, mPhotoValues
					.getAsString("file_size"), labels, values);

			addDetailRow(R.string.detail_fnumber,
					mExifValues.getAsString("exif_fnumber"), labels, values);

			addDetailRow(R.string.detail_exposuretime,
					mExifValues.getAsString("exif_exposuretime"), labels,
					values);

			addDetailRow(R.string.detail_iso,
					mExifValues.getAsString("exif_ISO"), labels, values);
			addDetailRow(R.string.detail_flength,
					mExifValues.getAsString("exif_focallength"), labels, values);

			addDetailRow(0, "mspace", labels, values);

			addDetailRow(R.string.detail_maker, mExifInfo.make, labels, values);
			addDetailRow(R.string.detail_model, mExifInfo.model, labels, values);

			addDetailRow(R.string.detail_path,
					mPhotoValues.getAsString("photo_folderpath"), labels,
					values);
			addDetailRow(R.string.detail_title,
					mPhotoValues.getAsString("file_name"), labels, values);
		}

		// Clearing here frees the working values once the rows are copied into the lists.
		if (null != mPhotoValues)
		{
			mPhotoValues.clear();
		}
		if (null != mExifValues)
		{
			mExifValues.clear();
		}
		mExifInfo = null;
	}

	/**
	 * Adds nothing for null, empty or "null" values, so missing details leave no row. The value
	 * "mspace" adds an empty label and value pair as a spacer; labelRes is not read then, which is
	 * why callers pass 0.
	 */
	private void addDetailRow(int labelRes, String value,
			ArrayList<String> labels, ArrayList<String> values)
	{
		if (value != null && !value.equalsIgnoreCase("")
				&& !value.equalsIgnoreCase("null"))
		{
			if (value.equalsIgnoreCase("mspace"))
			{
				labels.add("");
				values.add("");
			} else
			{
				String label = getContext().getString(labelRes);
				labels.add(label);
				values.add(value);
			}
		}
	}

	private static boolean hasValue(String value)
	{
		return value != null && !value.equalsIgnoreCase("")
				&& !value.equalsIgnoreCase("null");
	}

	/**
	 * Any earlier progress dialog is dismissed first, so at most one is held, and cancelling it
	 * clears the field.
	 */
	private void showProgress(Context mContext)
	{
		hideProgress();
		mProgressDialog = new LoadingDialog(mContext);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface dialog)
			{
				hideProgress();
			}
		});

		mProgressDialog.show();
	}

	private void hideProgress()
	{
		if (mProgressDialog != null)
		{
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Lets the owner react when the dialog opens or closes.
	 */
	public interface VisibilityListener
	{
		public void onVisibilityChanged(boolean visible);
	}
}
