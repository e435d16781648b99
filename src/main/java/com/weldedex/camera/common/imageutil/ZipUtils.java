/*
 * Unpacks a zip archive entry by entry into a directory, streaming each file through a 4 KB
 * buffer. In set mode each entry path is cut to start at its first "set" and entries without one
 * are skipped. extractZipWithNoMedia first adds a .nomedia marker to the target and then always
 * uses set mode. Errors are logged rather than thrown, so a failed extraction leaves whatever was
 * already written.
 */
package com.weldedex.camera.common.imageutil;

import com.weldedex.camera.common.Logger2;
import com.weldedex.zalremex.UiUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {

	/**
	 * A failure to create the marker is only logged, and extraction goes on without it.
	 */
	private static void createNoMediaFile(String path) {
		File file = new File(path, ".nomedia");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
		}
	}

	public static void extractZipWithNoMedia(String zipFilePath, String location) {
		createNoMediaFile(location);
		extractZip(zipFilePath, location, true);
	}

	public static void extractZip(String zipFilePath, String location, boolean setOriginConverted) {


		FileInputStream fin = null;
		ZipInputStream zin = null;
		try {
			fin = new FileInputStream(zipFilePath);
			zin = new ZipInputStream(new BufferedInputStream(fin));
			ZipEntry ze = null;
			// The stream is positioned at each entry in turn, so writeStreamToFile reads exactly
			// that entry's bytes until read returns -1.
			while ((ze = zin.getNextEntry()) != null) {

				String zipEntry = ze.getName();
				if (setOriginConverted) {
					zipEntry = trimToSetPath(zipEntry);
					if (zipEntry == null) {
						continue;
					}
				}
				File file;
				if (setOriginConverted) {
					file = new File(location, zipEntry);
				} else {
					file = new File(location, ze.getName());
				}
				// skip entries that would resolve outside the target directory
				String targetDir = new File(location).getCanonicalPath() + File.separator;
				if (!file.getCanonicalPath().startsWith(targetDir)) {
					continue;
				}
				// Existing files and directories are left untouched, so extracting again over an
				// earlier run does not overwrite them.
				if (!file.exists()) {
					if (ze.isDirectory()) {
						file.mkdirs();
					} else {
						// Parent directories are created here because folder entries may be absent
						// or may come after their files.
						file.getParentFile().mkdirs();

						writeStreamToFile(zin, file);

					}
				}
			}

			zin.close();
			fin.close();

		} catch (FileNotFoundException e) {
			Logger2.errorWithException(e.toString(), e);
		} catch (IOException e) {
			Logger2.errorWithException(e.toString(), e);
		} finally {
			UiUtils.closeQuietly(zin);
			UiUtils.closeQuietly(fin);
		}
	}

	private static File writeStreamToFile(ZipInputStream zin, File file) {

		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			byte[] buffer = new byte[4096];
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos, 4096);

			while (true) {
				int read = zin.read(buffer, 0, 4096);
				if (read == -1)
					break;
				bos.write(buffer, 0, read);
			}

			bos.flush();
			bos.close();
			fos.close();

			return file;

		} catch (FileNotFoundException e) {
			Logger2.errorWithException(e.toString(), e);
		} catch (IOException e) {
			// On a write error the partial file is deleted, yet the File is still returned, so the
			// result does not show whether the write succeeded.
			Logger2.errorWithException(e.toString(), e);
			UiUtils.closeQuietly(bos);
			UiUtils.closeQuietly(fos);
			file.delete();
		} finally {
			UiUtils.closeQuietly(bos);
			UiUtils.closeQuietly(fos);
		}
		return file;
	}

	/**
	 * Example: themes/set01/a.png becomes set01/a.png. The match is a plain substring, so asset/x
	 * becomes set/x.
	 */
	private static String trimToSetPath(String zentry) {
		if (zentry != null) {
			int idx = zentry.indexOf("set");


			if (idx != -1) {
				zentry = zentry.substring(idx, zentry.length());
				android.util.Log.d("wewe", "zentry : " + zentry);
			} else {
				zentry = null;
			}
		}
		return zentry;
	}
}
