/*
 * Stores camera settings in the private SharedPreferences file "PREFSETTING" and keeps one
 * process-wide cached CameraSettings built from it. getInstance loads the cache lazily and reload
 * rebuilds it from disk. save writes a given object back, and copy clones the cache into a fresh
 * object, makes that the cache and saves it. Cache swaps, apply() calls and load's reads all run
 * under the CameraSettings.class lock. setSilentShutterAvailable writes its key and also patches
 * the cached object, so holders of that object see the change without a reload.
 */
package com.weldedex.zalremex.sns.setting.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimeZone;

public final class SettingPrefs {
	private static final String PREF_FILE_NAME = "PREFSETTING";

	private static final String PREF_INLINE_EDITING = "inline_editing";
	private static final String PREF_CAMERA_FILESIZE = "camera_file_size2";
	private static final String PREF_SAVE_ORIGINAL = "save_original";
	private static final String PREF_WATERMARK_ONOFF = "watermark_on_off";
	private static final String PREF_SHOW_GUIDE_LINE = "guideline_show";
	private static final String PREF_CAMERA_TIMER = "camera_timer";
	private static final String PREF_CAMERA_MULTI_SHOT_TIMER = "camera_multi_shot_timer";
	private static final String PREF_INCLUDE_GPS = "including_location";
	private static final String PREF_USE_LOCATION = "use_location";
	private static final String PREF_FRONT_HFLIP = "front_camera_hflip";
	private static final String PREF_FRONT_VFLIP = "front_camera_vflip";
	private static final String PREF_SOUND_MODE = "sound_mode";
	private static final String PREF_SAVE_MEMORY = "save_memory";
	private static final String PREF_SAVE_GALLERY_START = "gallery_start";
	private static final String PREF_SILENT_SHUTTERSOUND = "silent_shutter_available";
	private static final String PREF_CAMERA_START = "camera_start";
	private static final String PREF_CAMERA_PREVIEW_SIZE = "camera_preview_ratio";
	private static final String PREF_CAMERA_FILTER = "live_filter_used_name";
	private static final String PREF_STARTUP_WIDGET_FLAG_DESC = "startup_widget_show_flag_desc";

	/**
	 * Volatile so that the unlocked first check in getInstance sees an instance fully published by
	 * another thread.
	 */
	private static volatile CameraSettings sharedInstance = null;

	/**
	 * Double-checked locking: the file is read only while no instance is cached. Later calls skip
	 * the lock, and all callers get this same object.
	 */
	public static CameraSettings getInstance(Context c) {
		if (sharedInstance == null) {
			synchronized (CameraSettings.class) {
				if (sharedInstance == null) {
					sharedInstance = load(c);
				}
			}
		}
		return sharedInstance;
	}

	/**
	 * Replaces the cache unconditionally, so objects obtained earlier from getInstance stay
	 * separate and miss later in-place patches.
	 */
	public static CameraSettings reload(Context c) {
		synchronized (CameraSettings.class) {
			sharedInstance = load(c);
			return sharedInstance;
		}
	}

	private static CameraSettings load(Context c) {
		// Each key falls back to the value a new CameraSettings already holds, so a missing key
		// keeps the class default.
		SharedPreferences prefs = c.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		CameraSettings cameraSettings = new CameraSettings();

		synchronized (CameraSettings.class) {
			cameraSettings.inlineEditing = prefs.getInt(PREF_INLINE_EDITING, cameraSettings.inlineEditing);
			cameraSettings.cameraFileSize = prefs.getInt(PREF_CAMERA_FILESIZE, cameraSettings.cameraFileSize);
			cameraSettings.saveOriginal = prefs.getInt(PREF_SAVE_ORIGINAL, cameraSettings.saveOriginal);
			cameraSettings.watermarkOnOff = prefs.getInt(PREF_WATERMARK_ONOFF, cameraSettings.watermarkOnOff);
			// Unlike its neighbours, a missing guideline key yields 0 rather than the field's
			// initial value.
			cameraSettings.guidelineShow = prefs.getInt(PREF_SHOW_GUIDE_LINE, 0);
			cameraSettings.cameraTimer = prefs.getInt(PREF_CAMERA_TIMER, cameraSettings.cameraTimer);
			cameraSettings.cameraMultiShotTimer = prefs.getInt(PREF_CAMERA_MULTI_SHOT_TIMER, cameraSettings.cameraMultiShotTimer);
			cameraSettings.includingLocation = prefs.getInt(PREF_INCLUDE_GPS, cameraSettings.includingLocation);
			cameraSettings.frontCameraHflip = prefs.getInt(PREF_FRONT_HFLIP, cameraSettings.frontCameraHflip);
			cameraSettings.frontCameraVflip = prefs.getInt(PREF_FRONT_VFLIP, cameraSettings.frontCameraVflip);
			cameraSettings.useLocation = prefs.getBoolean(PREF_USE_LOCATION, cameraSettings.useLocation);
			cameraSettings.soundMode = prefs.getInt(PREF_SOUND_MODE, cameraSettings.soundMode);
			cameraSettings.saveMemory = prefs.getInt(PREF_SAVE_MEMORY, cameraSettings.saveMemory);
			cameraSettings.galleryStart = prefs.getInt(PREF_SAVE_GALLERY_START, cameraSettings.galleryStart);
			cameraSettings.silentShutterAvailable = prefs.getBoolean(PREF_SILENT_SHUTTERSOUND, cameraSettings.silentShutterAvailable);
			cameraSettings.cameraStart = prefs.getInt(PREF_CAMERA_START, cameraSettings.cameraStart);
			// Preview mode and filter are stored as strings, with defaults taken from the fresh
			// object's getters.
			cameraSettings.previewSizeModeName = prefs.getString(PREF_CAMERA_PREVIEW_SIZE, cameraSettings.getPreviewSizeMode().toString());
			cameraSettings.filterName = prefs.getString(PREF_CAMERA_FILTER, cameraSettings.getFilterName());
			return cameraSettings;
		}
	}

	/**
	 * Writes every loaded setting except the silent-shutter flag, whose key only
	 * setSilentShutterAvailable writes. The cache is not replaced here, so saving another object
	 * leaves the cache unchanged until reload.
	 */
	public static void save(Context c, CameraSettings settings) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt(PREF_INLINE_EDITING, settings.inlineEditing);
		editor.putInt(PREF_CAMERA_FILESIZE, settings.cameraFileSize);
		editor.putInt(PREF_SAVE_ORIGINAL, settings.saveOriginal);
		editor.putInt(PREF_WATERMARK_ONOFF, settings.watermarkOnOff);
		editor.putInt(PREF_SHOW_GUIDE_LINE, settings.guidelineShow);
		editor.putInt(PREF_CAMERA_TIMER, settings.cameraTimer);
		editor.putInt(PREF_CAMERA_MULTI_SHOT_TIMER, settings.cameraMultiShotTimer);
		editor.putInt(PREF_INCLUDE_GPS, settings.includingLocation);
		editor.putInt(PREF_FRONT_HFLIP, settings.frontCameraHflip);
		editor.putInt(PREF_FRONT_VFLIP, settings.frontCameraVflip);
		editor.putBoolean(PREF_USE_LOCATION, settings.useLocation);
		editor.putInt(PREF_SOUND_MODE, settings.soundMode);
		editor.putInt(PREF_SAVE_MEMORY, settings.saveMemory);
		editor.putInt(PREF_SAVE_GALLERY_START, settings.galleryStart);
		editor.putInt(PREF_CAMERA_START, settings.cameraStart);
		editor.putString(PREF_CAMERA_PREVIEW_SIZE, settings.getPreviewSizeMode().toString());
		editor.putString(PREF_CAMERA_FILTER, settings.getFilterName());

		// apply() updates the in-memory preferences at once and writes to disk later. Holding the
		// lock orders it against load and cache swaps.
		synchronized (CameraSettings.class) {
			editor.apply();
		}
	}

	/**
	 * Reads the same key as PREF_CAMERA_START directly from the file, default 0, without touching
	 * the cache.
	 */
	public static int getCameraStart(Context c) {
		SharedPreferences prefs = c.getSharedPreferences("PREFSETTING", Context.MODE_PRIVATE);
		return prefs.getInt("camera_start", 0);
	}

	public static void setSilentShutterAvailable(Context c, boolean available) {
		SharedPreferences prefs = c.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();

		edit.putBoolean(PREF_SILENT_SHUTTERSOUND, available);

		// 무음 촬영을 사용할 수 없고 기본 시간대가 UTC+9 일 때 사운드 모드를 0 으로 되돌린다.
		boolean resetSoundMode = !available && TimeZone.getDefault().getRawOffset() == 1000 * 60 * 60 * 9;
		if (resetSoundMode) {
			edit.putInt(PREF_SOUND_MODE, 0);
		}

		// The write and the cache patch share one lock so no reload or copy can slip between them.
		// If nothing is cached yet, the next load reads the new values from the file.
		synchronized (CameraSettings.class) {
			edit.apply();
			CameraSettings cached = sharedInstance;
			if (cached != null) {
				cached.silentShutterAvailable = available;
				if (resetSoundMode) {
					cached.soundMode = 0;
				}
			}
		}
	}

	/**
	 * 시작 설정 위젯의 최초 실행시의 안내 문구를 실행했는지 여부를 기록한다.
	 * 
	 * @param context
	 */
	public static void markStartupWidgetFlagDescShown(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();

		edit.putBoolean(PREF_STARTUP_WIDGET_FLAG_DESC, true);

		edit.apply();
	}

	public static boolean isStartupWidgetFlagDescShown(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		// Returns false until markStartupWidgetFlagDescShown has stored true in this file.
		return prefs.getBoolean(PREF_STARTUP_WIDGET_FLAG_DESC, false);
	}

	/**
	 * Every field is read from the cached instance returned by getInstance. extraFlag is copied,
	 * but save does not persist it.
	 */
	public static CameraSettings copy(Context context) {
		CameraSettings cView = new CameraSettings();
		cView.extraFlag = SettingPrefs.getInstance(context).extraFlag;
		cView.useLocation = SettingPrefs.getInstance(context).useLocation;
		cView.includingLocation = SettingPrefs.getInstance(context).includingLocation;
		cView.cameraFileSize = SettingPrefs.getInstance(context).cameraFileSize;
		cView.saveOriginal = SettingPrefs.getInstance(context).saveOriginal;
		cView.cameraMultiShotTimer = SettingPrefs.getInstance(context).cameraMultiShotTimer;
		cView.cameraTimer = SettingPrefs.getInstance(context).cameraTimer;
		cView.frontCameraHflip = SettingPrefs.getInstance(context).frontCameraHflip;
		cView.frontCameraVflip = SettingPrefs.getInstance(context).frontCameraVflip;
		cView.guidelineShow = SettingPrefs.getInstance(context).guidelineShow;
		cView.inlineEditing = SettingPrefs.getInstance(context).inlineEditing;
		cView.soundMode = SettingPrefs.getInstance(context).soundMode;
		cView.saveMemory = SettingPrefs.getInstance(context).saveMemory;
		cView.galleryStart = SettingPrefs.getInstance(context).galleryStart;
		cView.silentShutterAvailable = SettingPrefs.getInstance(context).silentShutterAvailable;
		cView.cameraStart = SettingPrefs.getInstance(context).cameraStart;

		cView.previewSizeModeName = SettingPrefs.getInstance(context).getPreviewSizeMode().toString();
		cView.filterName = SettingPrefs.getInstance(context).getFilterName();

		cView.watermarkOnOff = SettingPrefs.getInstance(context).watermarkOnOff;

		// The copy becomes the cache before saving, so later getInstance calls return the object
		// this method hands back.
		synchronized (CameraSettings.class) {
			sharedInstance = cView;
		}
		SettingPrefs.save(context, sharedInstance);
		return cView;
	}
}
