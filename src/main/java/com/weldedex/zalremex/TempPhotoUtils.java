/*
 * Static helpers for a tempPhotos folder under the private storage directory: they build its path,
 * delete a named file in it, test paths against it, and add a .nomedia marker to a directory.
 */
package com.weldedex.zalremex;

import android.text.TextUtils;

import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.IOException;

public final class TempPhotoUtils {
	public static String tempPhotoDirName = "tempPhotos";
	public static String tempPhotoPrefix = "tempPhoto";
	public static String tempPhotoFileName = tempPhotoPrefix + ".jpg";
	
	public static String instaShareName = "instaShare";
	public static String instaShareFileName = instaShareName + ".jpg";
	
	public static String getTempPhotoDir() {
		File file = new File(StorageVolumes.getPrivateDir(), tempPhotoDirName);
		return file.getAbsolutePath();
	}
	
	public static void deleteTempPhoto(String file) {
		// The argument is a name resolved inside the temp directory; directories and missing files
		// are left alone.
		File f = new File(getTempPhotoDir(), file);
		if (f.isFile()) {
			f.delete();
		}
	}
	
	public static boolean isTempPhotoPath(String path) {
		if (!TextUtils.isEmpty(path)) {
			// Plain string-prefix test against the absolute directory path; null or empty input
			// returns false.
			return path.startsWith(getTempPhotoDir());
		} else {
			return false;
		}
	}
	
	public static void createNoMediaFile(String dir) {
		// Android's media scanner skips directories holding .nomedia; a creation failure is only
		// printed.
		File noMediaFile = new File(dir, ".nomedia");
		if (!noMediaFile.exists()) {
			try {
				noMediaFile.createNewFile();
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
}
