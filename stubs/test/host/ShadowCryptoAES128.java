// Stand-in for the native library encrypt_zalremex_media behind CryptoAES128, put in place as a
// Robolectric shadow. The stand-in server hands out items unencrypted, so media is read and
// written as plain files; no decoder for the real format exists here.
package host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weldedex.common.crypto.CryptoAES128;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CryptoAES128.class)
public class ShadowCryptoAES128 {
    @Implementation
    protected static void __staticInitializer__() {}

    /** Returns 0 when the file was written, -1 when it could not be. */
    @Implementation
    protected static int encryptAes128(String srcPath, String dstPath) {
        try {
            Files.copy(Paths.get(srcPath), Paths.get(dstPath), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected static Bitmap getDecodedBitmap(InputStream input) {
        return BitmapFactory.decodeStream(input);
    }

    @Implementation
    protected static Bitmap getDecodedBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    @Implementation
    protected static byte[] getDecodedByteArray(InputStream input) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected static byte[] getDecodedByteArray(String path) {
        try {
            return Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            return null;
        }
    }
}
