/*
 * Runs face detection on photos in background threads and stores the result for each photo through
 * PhotoDbHelper: a label chosen from the face count and a string of face centres and sizes.
 * startDetection handles one already-decoded OpenCV Mat and inserts a full record built from the
 * metadata passed to setPhotoInfo. startBatchDetection walks a cursor of paths, skips photos that
 * already have a label, decodes a downscaled bitmap for the rest and updates their rows, showing a
 * progress dialog and a closing toast through a Handler. Both start methods check the worker field
 * under this object's lock, so only one scan starts at a time, and the volatile running flag lets
 * stopDetection end a batch between photos.
 */
package com.weldedex.camera.photoalbum;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.Logger2;
import com.weldedex.zalremex.ExifInfo;
import com.weldedex.zalremex.render.shape.WarpParams;
import com.weldedex.facedetect.FaceDetectionManager;
import com.weldedex.facedetect.FaceParts;
import com.weldedex.xui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.Rect;

public final class FaceScanner
{
	private Integer cameraNum;
	ProgressDialog progressDialog;
	private WarpParams[] faceBoxes = null;
	Context mContext;
	/**
	 * Non-null while a scan thread is pending or running; cleared under this object's lock when a
	 * scan finishes, which lets the next start call proceed.
	 */
	Thread worker = null;
	/**
	 * Read by the batch loop before each photo, and by the completion toast to choose between the
	 * completed and stopped messages.
	 */
	volatile boolean running = false;
	private int photoLens;
	private ExifInfo photoInfo;

	/**
	 * Created on the thread that first calls startBatchDetection and bound to that thread's
	 * Looper, so that call has to come from a thread with a Looper, normally the UI thread.
	 */
	Handler handler = null;

	private final class FaceScanThread extends Thread
	{
		Mat mat = null;
		String path = null;

		FaceScanThread(Mat mat, String path) {
			this.mat = mat;
			this.path = path;
		}

		@Override
		public final void run()
		{
			List<FaceParts> parts = null;

			try {
				FaceDetectionManager.DetectionOptions opt = new FaceDetectionManager.DetectionOptions();
				opt.noseCheck = true;
				opt.mouthCheck = false;
				opt.glassesCheck = false;
				opt.enableFilter = false;

				FaceDetectionManager fdm = FaceDetectionManager.getInstance(mContext);
				fdm.setScaleFactor();
				parts = fdm.detectFaces(mat, opt);
			} catch (Exception e) {
				// a failed detection is recorded as a photo without faces
			} catch (Error e) {
				// a failed detection is recorded as a photo without faces
			}	finally {
				// The native matrix is released whether or not detection succeeded, before the
				// database write.
				if (mat != null) {
					mat.release();
					mat = null;
				}
			}

			// Inserts a full record that reads photoInfo, so setPhotoInfo must be called before
			// startDetection.
			recordFaces(parts, path);

			synchronized (FaceScanner.this) {
				worker = null;
			}
		}
	}

	/**
	 * Leaves running true, so a freshly built scanner is not in the stopped state.
	 */
	private void reset() {
		faceBoxes = null;
		worker = null;
		photoLens = 0;
		cameraNum = 0;
		progressDialog = null;
		running = true;
	}

	public FaceScanner(Context context)
	{
		mContext = context;
		reset();
	}

	/**
	 * Supplies the EXIF data, lens and camera number written into the record that single-photo
	 * detection inserts; batch detection does not use them.
	 */
	public final void setPhotoInfo(ExifInfo exif, int lens, int cameraNumber)
	{
		photoLens = lens;
		cameraNum = cameraNumber;
		photoInfo = exif;
	}

	public final void stopDetection() {
		synchronized (this) {
			Analytics.logEvent("gallery_sorting_face_stop");
			// Only the flag and an interrupt are used; the batch loop checks the flag before the
			// next photo, so the photo in progress still finishes.
			running = false;

			if (worker != null && worker.isAlive()) {
				worker.interrupt();
			}

			synchronized (this)
			{
				if (worker != null && !worker.isAlive())
					worker = null;
			}
		}
	}

	/**
	 * Returns false without starting anything when another scan is active or mat is null;
	 * otherwise the new thread releases mat when detection ends.
	 */
	public final synchronized boolean startDetection(Mat mat, String path)
	{
		boolean started = false;

		if (worker == null && mat != null)
		{
			worker = new FaceScanThread(mat, path);
			worker.start();
			started = true;
		}
		return started;
	}

	private void createHandler()
	{
		handler = new Handler()
		{
			@Override
			public final void handleMessage(Message msg)
			{
				// The message value is ignored; the toast depends only on whether stopDetection
				// cleared running before the batch ended.
				Toast.makeText(mContext, running ? R.string.gallery_face_detection_completed : R.string.gallery_face_detection_stop, Toast.LENGTH_SHORT).show();

				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				progressDialog = null;
			}
		};
	}

	/**
	 * Converts each face rectangle to a centre and a size scaled by ratio and fills faceBoxes.
	 * Values are joined with commas for each face, and faces with colons. Example: x=100, y=40,
	 * width=50, height=60 at ratio 2 gives 250.0,140.0,55.0. A face with a null rect still gets a
	 * default faceBoxes entry but no string, and the method returns null if no face had a rect.
	 */
	private String buildFaceRects(List<FaceParts> parts, float ratio)
	{
		int size = parts.size();
		faceBoxes = new WarpParams[size];
		List<String> rects = new ArrayList<String>();
		List<String> rectStrs = new ArrayList<String>();
		for (int i = 0; i < size; i++)
		{
			FaceParts partssys = parts.get(i);
			WarpParams facebox = new WarpParams();
			faceBoxes[i] = facebox;

			Rect rect = partssys.rect;
			if (rect != null)
			{
				facebox.x = (rect.x + rect.width / 2) * ratio;
				facebox.y = (rect.y + rect.height / 2) * ratio;
				facebox.scale = (rect.width + rect.height) * ratio / 4;

				rects.add(Float.toString(facebox.x));
				rects.add(Float.toString(facebox.y));
				rects.add(Float.toString(facebox.scale));

				rectStrs.add(PhotoDbHelper.joinWithSeparator(rects, ","));
			}
			// Cleared on every iteration so each face's string holds only its own three values.
			rects.clear();
		}
		String ret = null;
		if (rectStrs.size() > 0)
			ret = PhotoDbHelper.joinWithSeparator(rectStrs, ":");

		return ret;
	}

	final void recordFaces(List<FaceParts> parts, String path)
	{
		String[] infosName = new String[] { "O", "P", "G" };
		String infoname = null;
		String rectStr = null;

		if (parts == null || parts.size() == 0)
		{
			infoname = infosName[0];
		}
		else
		{
			int size = parts.size();
			// Zero faces selects label index 0, one face index 1, and two or more faces index 2.
			int cidx = size > 2 ? 2 : size;
			infoname = infosName[cidx];
			rectStr = buildFaceRects(parts, 1.0f);
		}

		insertPhotoRecord(infoname, path, rectStr);
	}

	private boolean hasPersonType(String path) {
		ContentValues temp = new ContentValues();
		String personType = null;
		String[] infosName = new String[] { "O", "P", "G" };

		// Only for these two return keys is the stored row read; any other key leaves personType
		// null.
		String key = PhotoDbHelper.registerPhoto(mContext,path);

		if (key.equalsIgnoreCase("IS") || key.equalsIgnoreCase("NEW")) {
			temp = PhotoDbHelper.getPhotoRow(mContext,path);

			if (temp != null) {
				personType = temp.getAsString("photo_persontype");
			}
		}

		boolean result = false;
		// True only when the stored label equals one of the three labels, ignoring case; a missing
		// row or label gives false, so the photo gets scanned.
		for (int i=0; i<3; i++) {
			if (personType != null) {
				if (personType.equalsIgnoreCase(infosName[i])) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Chooses the label the same way recordFaces does, but updates the existing row's label and
	 * rectangles instead of inserting a full record.
	 */
	private void updateFaceData(List<FaceParts> parts, String path, float ratio)
	{
		String[] infosName = new String[] { "O", "P", "G" };
		String infoname = null;
		String rectStr = null;

		if (parts == null || parts.size() == 0)
		{
			infoname = infosName[0];
		}
		else
		{
			int size = parts.size();
			int cidx = size > 2 ? 2 : size;
			infoname = infosName[cidx];
			rectStr = buildFaceRects(parts, ratio);
		}

		PhotoDbHelper.updatePersonType(mContext, path, infoname, rectStr);
	}

	private void insertPhotoRecord(String persontype, String path, String rectStr)
	{
		File file = new File(path);
		String foldpath = file.getParent();

		ContentValues values = new ContentValues();
		values.put("photo_date", photoInfo.dateTime);
		values.put("photo_place", "");
		values.put("photo_lens", photoLens);
		values.put("photo_nation", "");
		values.put("photo_make", photoInfo.make);
		values.put("photo_model", photoInfo.model);
		values.put("photo_cameranum", cameraNum);
		values.put("photo_persontype", persontype);
		values.put("photo_path", path);
		values.put("photo_folderpath", foldpath);

		if (rectStr != null)
			values.put("photo_rect", rectStr);

		PhotoDbHelper.saveRecord(mContext, path, values);
	}

	private void showProgressDialog()
	{
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(R.string.gallery_face_detection);
		progressDialog.setMessage(mContext.getString(R.string.gallery_detect_faces_msg));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.gallery_stop), new DialogInterface.OnClickListener()
		{
			@Override
			public final void onClick(DialogInterface dialog, int which)
			{
				stopDetection();
				dialog.dismiss();
			}
		});

		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Casting mContext means the scanner must have a PhotoBoxActivity context whenever
				// this dialog is dismissed.
				SelectionHost host = (SelectionHost) ((PhotoBoxActivity) mContext)
					.getCurrentPage();
				if (host != null) host.reload();
			}
		});
	}

	/**
	 * Returns true once the worker has started; returns false for a null or empty cursor, which it
	 * closes, or while a scan is running.
	 */
	public final synchronized boolean startBatchDetection(final Cursor cursor)
	{
		boolean started = false;
		if (cursor == null || cursor.getCount() == 0 || !cursor.moveToFirst())
		{
			if (cursor != null) {
				cursor.close();
			}
			return started;
		}

		if (handler == null)
			createHandler();

		// The dialog is built only when none remains from an earlier call; its maximum is the
		// cursor's row count, one step per photo.
		if (progressDialog == null)
		{
			showProgressDialog();
			progressDialog.show();
			progressDialog.setMax(cursor.getCount());
		}

		// While a scan is running, this call closes the cursor and returns false, because the
		// cursor is not handed on.
		if (worker != null) {
			cursor.close();
			return started;
		}

		running = true;
		worker = new Thread(new Runnable()
		{
			@Override
			public final synchronized void run()
			{
				FaceDetectionManager fdm = FaceDetectionManager.getInstance(mContext);
				fdm.setScaleFactor();
				fdm.needsInit = true;

				ExifInfo exif = new ExifInfo();
				if (cursor.moveToFirst())
				{
					int progress = 0;
					FaceDetectionManager.DetectionOptions opt = new FaceDetectionManager.DetectionOptions();
					opt.noseCheck = true;
					opt.mouthCheck = false;
					opt.glassesCheck = false;
					opt.enableFilter = false;

					ArrayList<PhotoPathEntry> pathEntries = new ArrayList<>();

					// All paths are copied into memory and the cursor is closed before any
					// detection starts. The optional second column carries a stored orientation,
					// and -1 marks it as absent.
					if (cursor.moveToFirst()) {
						do {
							PhotoPathEntry entry = new PhotoPathEntry();
							entry.path = cursor.getString(0);
							entry.index = (cursor.getColumnCount() > 1) ? cursor.getInt(1) : -1;
							pathEntries.add(entry);
						} while (cursor.moveToNext());
					}
					cursor.close();

					String path;
					int orientation;
					int width;
					int orientationRecord;

					for (PhotoPathEntry pathEntry : pathEntries) {
						if (running == false) {
							// 중지
							break;
						}

						path = pathEntry.path;
						orientationRecord = pathEntry.index;

						try {
							boolean hasPersonType = hasPersonType(path);

							if (hasPersonType == false) {

								// 사진 사이즈 가져오기
								BitmapFactory.Options optionsSize = new BitmapFactory.Options();
								optionsSize.inJustDecodeBounds = true;
								BitmapFactory.decodeFile(path, optionsSize);

								orientation = orientationRecord;

								// DB에 orientation 정보가 없는 경우에는 Exif에서 정보 추출 후 사용
								if (orientation == -1) {
									exif.read(path, null);
									orientation = exif.orientation;
								}


								if (orientation == 90 || orientation == 270) {
									// 90도, 270도 회전의 경우에는 width와 height를 서로 교환 (세로로 볼때를 가정하고 연산하기 때문)
									width = optionsSize.outHeight;
								} else {
									width = optionsSize.outWidth;
								}

								Bitmap bitmap = Glide
									.with(mContext)
									.load(path)
									.asBitmap()
									.atMost()
									.format(DecodeFormat.PREFER_ARGB_8888)
									.into(500, 500)
									.get();

								if (bitmap != null) {
									Logger2.info("DETECT BITMAP SIZE : " + bitmap.getWidth() + "x" + bitmap.getHeight());

									// Maps coordinates in the downscaled bitmap back to the
									// original photo's width: a 4000-pixel-wide photo decoded 500
									// pixels wide gives 8, so a face centre at x=100 is stored as
									// 800.
									float ratio = (float) width / bitmap.getWidth();

									List<FaceParts> parts = null;

									Mat mat = FaceDetectionManager.toMat(bitmap);

									if (!bitmap.isRecycled())
										bitmap.recycle();

									if (mat != null) {
										try {
											parts = fdm.detectFaces(mat, opt);
										} finally {
											mat.release();
											mat = null;
										}

										updateFaceData(parts, path, ratio);
									}
								}
							}
						} catch (Exception e) {
							// A failing photo is logged and skipped, and the loop continues with
							// the next one.
							Log.e("Zalremex", "얼굴인식 중 오류 발생", e);
						}

						// Progress advances for every photo reached, including those already
						// labelled, failed or not decoded.
						progressDialog.setProgress(++progress);
					}

					// Runs handleMessage on the handler's thread to show the toast and dismiss the
					// dialog, whose dismiss listener then reloads the current page.
					handler.sendEmptyMessage(progress);

					System.gc();

					synchronized (FaceScanner.this) {
						worker = null;
					}
				}
				else
				{
					// Reached only if the cursor can no longer move to its first row on the worker
					// thread.
					handler.sendEmptyMessage(-100);
					cursor.close();
				}
			}

		});
		worker.start();
		started = true;

		return started;
	}
}
