package com.sollara.nextmem.auth.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollara.nextmem.auth.oauth2.DeviceInfo;
import com.sollara.nextmem.auth.oauth2.HttpResponse2;
import com.sollara.nextmem.auth.oauth2.HttpTransport;
import com.sollara.nextmem.auth.oauth2.XmlResultParser;
import com.sollara.nextmem.auth.oauth.SetPublicKeyRequest;

import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.util.HashMap;

/**
 * 데이터를 어플리케이션 전체적으로 참조하기 위해서 Shared Preferences를 이용해서 저장한다.
 * 
 */
public class CommonDataStore {
    /**
     * Renaming this file leaves keys saved under the old name unread.
     */
    private static String preferenceName = "SOLLARA_COMMONDATA";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile CommonDataStore instance = null;

    /**
     * Returns instance.
     * 
     * @return instance
     */
    public static CommonDataStore getInstance() {
        if (instance == null) {
            synchronized (CommonDataStore.class) {
                if (instance == null) {
                    instance = new CommonDataStore();
                }
            }
        }
        return instance;
    }

    /**
     * RSA 공개키의 Hexadecimal String 값을 가져옴.
     * 
     * @param context Context
     * @return RSA 공개키 값
     */
    public static RsaKeyInfo loadKeyInfo(Context context) {
        RsaKeyInfo key = new RsaKeyInfo();
        try {
            SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            // Missing entries read as "". If reading throws, the fields keep their "" defaults, so
            // callers never get null fields from here.
            key.commonRsaPublicKey = pref.getString("commonRsaPublicKey", "");
            key.keyVersion = pref.getString("version", "");
        } catch (Exception e) {
        }
        return key;

    }

    /**
     * Preferences에 저장된 RSA 공개키 값 제거.
     * 
     * @param context Context
     */
    public static void clearKeyInfo(Context context) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
                    .edit();
            // Clearing writes empty strings rather than removing the keys. hasKeyInfo treats an
            // empty value as absent.
            editor.putString("commonRsaPublicKey", "");
            editor.putString("version", "");
            // apply() writes to disk asynchronously, but reads in this process see the change at
            // once.
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * RSA 공개키 값을 텍스트 형태로 Preferences에 저장.
     * 
     * @param context Context
     * @param rsaPublicKey RSA 공개키 값
     */
    public static void saveKeyInfo(Context context, RsaKeyInfo rsaPublicKey) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
                    .edit();
            // A null field removes its key, so it loads back as "". A null rsaPublicKey throws,
            // the exception is swallowed, and nothing is saved.
            editor.putString("commonRsaPublicKey", rsaPublicKey.commonRsaPublicKey);
            editor.putString("version", rsaPublicKey.keyVersion);
            editor.apply();
        } catch (Exception e) {
        }

    }

    /**
     * Preferences에 RSA 공개키 저장 여부 확인.
     * 
     * @param context Context
     * @return RSA 공개키 정보 유무
     */
    public static boolean hasKeyInfo(Context context) {
        RsaKeyInfo key = loadKeyInfo(context);
        // Both the key and the version must be non-empty to count as stored.
        if ((key.commonRsaPublicKey != null) && (key.commonRsaPublicKey.length() > 0) && (key.keyVersion != null)
                && (key.keyVersion.length() > 0)) {
            return true;
        }
        return false;
    }

    /**
     * 서버에 RSA 공개키 정보를 요청한다.
     * 요청이 실패하거나 응답이 맞지 않으면 기본 공개키를 사용한다.
     * 
     * @param context Context
     * @param deviceInfo 요청에 사용되는 정보
     * @return RSA 공개키 정보
     * @throws Exception 요청 중 예외 발생 시
     */
    public static RsaKeyInfo fetchKeyInfo(Context context, DeviceInfo deviceInfo) throws Exception {
        XmlResultParser xmlParser = new XmlResultParser();
        RsaKeyInfo commonRsakey = new RsaKeyInfo();

        // make the default key.
        commonRsakey.commonRsaPublicKey = "";
        commonRsakey.keyVersion = "";

        // Random value sent with the request. The reply must echo it in "chk" for its key to be
        // accepted.
        String param = randomNumericString();

        SetPublicKeyRequest publickeyRequest = null;
        try {
            publickeyRequest = new SetPublicKeyRequest(deviceInfo, context, param);

            HttpResponse2 response = new HttpTransport().send(publickeyRequest, "POST");

            if (HttpURLConnection.HTTP_OK == response.statusCode) {
                HashMap<String, String> xml = xmlParser.parse(response.body);
                // A reply is accepted only when result is "000" and chk matches. Otherwise the
                // built-in key with version "1" is used. An accepted reply that lacks "key" or
                // "ver" leaves that field null.
                if ("000".equals(xml.get("result")) && param.equals(xml.get("chk"))) {
                    commonRsakey.commonRsaPublicKey = xml.get("key");
                    commonRsakey.keyVersion = xml.get("ver");
                } else {
                    commonRsakey.commonRsaPublicKey = "C2017DD5F67A465343C95172F778F2601321469A0835AC6084C9EC6A37E58E46E09129B603B6E34BA495E040E216AD67606789045DB9B9F3201491B78679FE229B9734EF2645895CCDF0155AA649C229A699A805EDDD208419AF4FB7FAF60BA6F0A89CB6260321703ED2F506541D860A1B97C4C2939A7D3E98107C6D394CF053C3AC5566025B72E2C1F4650A247F52DE61B827F8AA4A01C48386E66BB04B59DCB9ABDDD4352B9628FF73729D0387310F5C21416DA567CB64AB3F8E88AF44A7CF6D7B177E885954D7201D8343F7D2542ED93861C6837A088121498CB6F19750BA17F4BA064B917B1F482BC20B22DCADBD2B12563EAD09E0420A46B85A2AFCDE81";
                    commonRsakey.keyVersion = "1";

                }
            } else {
                // A non-200 status falls back to the same built-in key.
                commonRsakey.commonRsaPublicKey = "C2017DD5F67A465343C95172F778F2601321469A0835AC6084C9EC6A37E58E46E09129B603B6E34BA495E040E216AD67606789045DB9B9F3201491B78679FE229B9734EF2645895CCDF0155AA649C229A699A805EDDD208419AF4FB7FAF60BA6F0A89CB6260321703ED2F506541D860A1B97C4C2939A7D3E98107C6D394CF053C3AC5566025B72E2C1F4650A247F52DE61B827F8AA4A01C48386E66BB04B59DCB9ABDDD4352B9628FF73729D0387310F5C21416DA567CB64AB3F8E88AF44A7CF6D7B177E885954D7201D8343F7D2542ED93861C6837A088121498CB6F19750BA17F4BA064B917B1F482BC20B22DCADBD2B12563EAD09E0420A46B85A2AFCDE81";
                commonRsakey.keyVersion = "1";
            }
        } catch (Exception e) {
            // Transport and parse exceptions propagate to the caller and do not fall back to the
            // built-in key.
            throw e;
        }

        return commonRsakey;

    }

    /**
     * 임의의 숫자로 된 문자열 생성. 8자리 미만이면 앞에 "0"을 하나 붙인다.
     * 
     * @return 임의의 숫자열.
     */
    private static String randomNumericString() {
        final int internalDigitCount = 8;
        String randomNumeric = null;

        // The range is 0 to 99999999. Only one "0" is prepended: 1234567 becomes "01234567", and
        // 42 becomes "042".
        int randomValue = new SecureRandom().nextInt(100000000);
        randomNumeric = Integer.toString(randomValue);
        if (randomNumeric.length() < internalDigitCount) {
            randomNumeric = "0" + randomNumeric;
        }

        return randomNumeric;
    }
}
