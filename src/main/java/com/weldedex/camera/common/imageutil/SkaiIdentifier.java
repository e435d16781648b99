/*
 * Supplies an identifier string cached in the default SharedPreferences under
 * PREFERENCE_SKAI_VALUE. getSkaiValue is synchronized and returns the cached value when it is
 * non-empty. Otherwise, if storage permissions are granted and fewer than three attempts are
 * recorded, it reads Skai.txt from a Skai folder on external storage. When the file does not hold
 * 17 to 20 characters, it writes a fresh value there. The result is cached and the attempt count
 * raised. If the value is still empty, generateSkai makes a new one in the same format and caches
 * it.
 */
package com.weldedex.camera.common.imageutil;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.weldedex.camera.common.Logger2;
import com.weldedex.zalremex.permission.PermissionUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SkaiIdentifier {

    // Skai 값을 저장할 폴더 경로
    private static final String	skaiDir = Environment.getExternalStorageDirectory().toString() + "/Skai";


    /**
     * 스카이 값을 가져오는 메소드
     * WRITE_EXTERNAL_STORAGE  권한 필요
     */
    public synchronized static String getSkaiValue(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String skai = prefs.getString("PREFERENCE_SKAI_VALUE", null);
        // Counts storage lookups made while the cached value was empty. From 3 on, storage is no
        // longer read, and an empty value goes straight to generateSkai.
        Long attempt = prefs.getLong("PREFERENCE_SKAI_ATTEMPT", 0);

        Logger2.i("SkaiManager", "skai | PREFERENCE_SKAI_VALUE :" + skai);
        Logger2.i("SkaiManager", "skai | PREFERENCE_SKAI_ATTEMPT :" + attempt);

        boolean hasStoragePermission = PermissionUtils.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // From Jelly Bean on, READ_EXTERNAL_STORAGE is also required before the storage file is
        // touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            hasStoragePermission &= PermissionUtils.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // 권한 획득 되었으면서, 이전에 skai 값을 설정하지 않았을 때
        if (hasStoragePermission && TextUtils.isEmpty(skai) && attempt < 3) {
            if (TextUtils.isEmpty(skai)) {
                skai = readSkaiFromStorage(skaiDir);
                if (TextUtils.isEmpty(skai)) {
                    // A null from storage, caused by an unmounted volume or a failed write,
                    // becomes "" so the length in the log below can be taken.
                    skai = "";
                }
                Logger2.i("SkaiManager", "skai | skai getSkaiFromStorage  :" + skai + " (" + skai.length() + ")");
            }

            // The attempt counts even when storage gave nothing. An empty string saved here is
            // followed by generateSkai, which stores its value under the same key.
            attempt = attempt + 1;
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString("PREFERENCE_SKAI_VALUE", skai);
            editor.putLong("PREFERENCE_SKAI_ATTEMPT", attempt);
            editor.apply();
            Logger2.i("SkaiManager", "skai | getStatUniqueKey() saved");
        }

        return TextUtils.isEmpty(skai) ? generateSkai(prefs) : skai;
    }


    /**
     * Skai 값을 생성
     */
    private static String generateSkai(SharedPreferences prefs) {
        // Skai 값을 만들기 위해.
        Date date = new Date();
        // yyyyMMddHHmmss gives 14 digits. SS prints milliseconds with at least two digits (5 gives
        // "05", 123 gives "123"), so the stamp is 16 or 17 characters.
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyyMMddHHmmssSS", Locale.getDefault());
        String dString = dateFormat2.format(date);
        // The cast yields 0 to 4094, which is 1 to 3 hex characters ("0" to "ffe"). Together with
        // the stamp that makes 17 to 20 characters, the range readSkaiFromStorage accepts.
        int value = (int) (Math.random() * 4095);
        String skai = dString + Integer.toHexString(value);

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PREFERENCE_SKAI_VALUE", skai);
        editor.apply();
        Logger2.i("SkaiManager", "skai | getStatUniqueKey() saved");

        return skai;
    }

    //************************ Skai 가져오기 ************************ //

    /**
     * 디바이스 스토리지에서 skai 값을 가져오고 없으면 생성한다.
     * WRITE_EXTERNAL_STORAGE 권한 필요
     */
    private static String readSkaiFromStorage(String savePath) {
        String skai = null;
        String sdcardState = Environment.getExternalStorageState();
        Logger2.i("SkaiManager", "skai | sdcardState : " + sdcardState);
        // When external storage is not mounted, the file is neither read nor created, and null is
        // returned.
        if (sdcardState.contentEquals(Environment.MEDIA_MOUNTED)) {
            File file = new File(savePath + "/Skai.txt");
            // readFileText returns "" for a missing file, so on the first run the length check
            // fails and a new file is written.
            String getText = readFileText(file);
            // Skai 파일의 길이가 17 ~ 20 이면 skai라고 추정
            if (getText.length() >= 17 && getText.length() <= 20) {
                skai = getText;
                Logger2.i("SkaiManager", "skai | getText :" + skai);
            }
            // Skai 파일이 없으면 새로 Skai를 만들과 저장
            else {
            /* Creating file */
                File f = new File(savePath);
                // The mkdirs result is not checked. If the folder is missing, opening the stream
                // throws an IOException, which is caught and leaves skai null.
                if(!f.exists()){
                    f.mkdirs();
                }
                Date date = new Date();
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyyMMddHHmmssSS", Locale.getDefault());
                String dString = dateFormat2.format(date);
                int value = (int) (Math.random() * 4095);
                String localSkai = dString + Integer.toHexString(value);

                Logger2.i("SkaiManager", "skai | localSkai :" + localSkai);

                /* Writing skai to file */
                File fWrite = new File(file.toString());

                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(fWrite);
                    outputStream.write(localSkai.getBytes());
                    // The trailing newline is dropped on read, because readFileText joins lines
                    // with no separator, so the stored value reads back at the same length.
                    outputStream.write("\n".getBytes());
                    outputStream.close();

                    // Assigned only after the write succeeds, so any IOException returns null and
                    // the caller generates a value instead.
                    skai = localSkai;
                    Logger2.i("SkaiManager", "skai | localSkai saved :" + localSkai);

                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    // This close covers a write that throws before the first close is reached.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }
        }
        return skai;
    }

    /**
     * 파일의 내용을 읽음
     */
    private static String readFileText(File file) {
        // Lines are concatenated without separators. Any exception, such as a missing file, is
        // printed, and whatever text was read so far is returned, "" at worst.
        String text = "";
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String line = "";
            // apend each line to end of text
            while ((line = bufferedReader.readLine()) != null) {
                text = text + line;
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (fileReader != null) {
            try {
                fileReader.close();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return text;
    }
}
