package com.weldedex.zalremex.sns.itemshop.util;

import android.content.Context;

import com.weldedex.camera.common.FormatUtil;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.render.util.PurchaseExpiry;
import com.weldedex.zalremex.sns.itemshop.data.PolicyPrice;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.xui.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 상점 상품 편의 함수 집합
 */
public final class ProductUtil {

    /**
     * 매개변수 값이 0 이하인지 조사
     * @param value 입력 파라메터
     * @return 조사 값
     */
    public static boolean isNonPositive(final double value) {
        // Written as !(value > 0) so NaN also counts as non-positive.
        return !(value > 0);

    }

    /**
     * 매개변수 값이 원인지 조사
     * @param comparison 조사 문자열
     * @return 조사 결과
     * */
    public static boolean isWonAmount(final String comparison) {
        // matches() needs the whole string to be exactly "원", so "1000원" is false; null is false.
        return comparison != null && comparison.matches("원");
    }

    /**
     * Y 인지 여부 결과 반환
     * @param comparison 조사 문자열
     * @return           Y여부 결과 반환
     * */
    public static boolean isYesFlag(final String comparison) {
        // Case-insensitive, so "y" also passes; null gives false.
        return "Y".equalsIgnoreCase(comparison);
    }

    /**
     * 안드로이드 이름 포함하고 있는 경우 찾기
     * @param name 이름 목록
     * @return     조사 결과
     */
    public static boolean isAndroidName(final String name) {
        // Names that FormatUtil.isBlank treats as blank give false before contains runs; the match
        // is case-sensitive.
        return !FormatUtil.isBlank(name, false) && name.contains("android");
    }

    /**
     * 이미지 파일 종류 여부 조사
     * @param fileName 조사 파일 이름
     * @return      이미지 파일 확장자인지 여부
     */
    public static boolean isImageFile(final String fileName) {
        // Needs at least one character before the dot, and extensions match case-sensitively, so
        // "a.JPG" gives false.
        Pattern imgPat = Pattern.compile(".+\\.(jpg|png|cmi)$");
        Matcher match = imgPat.matcher(fileName);

        return match.matches();
    }

    /**
     * 파일의 사이즈를 읽어들여서 포맷팅 작업을 하는 함수
     * @param size 크기 정보
     * @return     포맷한 크기 반환
     */
    public static String formatFileSizeText(String size) {
        // Any text that fails to parse as a long, or a size below 1, gives an empty string instead
        // of an exception.
        String result = "";
        try {
            // 조사
            result = formatFileSize(Long.valueOf(size));
        } catch (Exception e) { }

        return result;
    }

    /**
     * 정수 또는 0을 반환
     * @param num 변환 데이터
     * @return     변환 결과 반환
     */
    public static Integer parseIntOrZero(String num) {
        // Null, empty or out-of-range text gives 0, because parseInt throws NumberFormatException
        // for each.
        int result;
        try {
            // 변환 처리
            result = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            result = 0;
        }

        return Integer.valueOf(result);
    }

    /**
     * 정수를 문자열로 변환
     * @param value 정수
     * @return 문자열을 반환
     */
    public static String intToString(int value) {
        String result = "0";
        try {
            result = Integer.toString(value);
        } catch (NullPointerException e) { }
        catch (Exception e) { }

        return result;
    }

    /**
     * 매개변수 제품 정보에 대한 기간 텍스트 획득
     * @param context 컨텍스트
     * @param product 제품 데이터
     * @return     기간 텍스트 반환
     */
    public static String getDurationText(Context context, Product product) {
        String durationText = "";

        // 맥락 조사
        if (context != null && product != null && product.getPolicyPrice() != null) {
            // 영구효과 조사
            if (PurchaseExpiry.isPolicyExpired(product.getPolicyPrice())) {
                durationText = context.getString(R.string.itemshop_popup_unlimited_period);
            } else {
                int priceDuration;
                // A non-numeric duration type or a failed date parse also leaves the text empty.
                try {
                    // 기간 계산
                    priceDuration = Integer.valueOf(product.getPolicyPrice().getDurationType());
                    // Type 1 holds hours, shown as whole days with truncating division: 72 gives 3
                    // and 30 gives 1.
                    if (1 == priceDuration) {
                        // Hour 체크
                        durationText = context.getString(R.string.itemshop_download_availableDay,
                                                         Integer.valueOf(Integer.valueOf(product.getPolicyPrice().getDuration()) / 24));
                    } else if (2 == priceDuration) {
                        // Type 2 shows the expiry date prefixed with "~".
                        durationText = "~" + DisplayUtils.formatDate(PurchaseExpiry.parseExpireDate(product.getPolicyPrice().getExpireTm()));
                    } else {
                        // 0 or others..
                        durationText = context.getString(R.string.itemshop_popup_unlimited_period);
                    }
                } catch (Exception e) {
                }
            }
        }

        return durationText;
    }

    /**
     * 파일의 바이트 데이터를 받아서 포맷 변환하는 함수
     * @param size 파일의 바이트 크기
     * @return     String 포맷된 소스 반환
     */
    public static String formatFileSize(long size) {
        // Units step by 1024, not 1000.
        final long terabyte = 1024L * 1024L * 1024L * 1024L;
        final long gigabyte = 1024L * 1024L * 1024L;
        final long megabyte = 1024L * 1024L;
        final long kilobyte = 1024L;

        long[] digitArray
                = {
                    terabyte,
                    gigabyte,
                    megabyte,
                    kilobyte,
                    1L
                };

        String[] unitArray = {"TB", "GB", "MB", "KB", "B"};

        // Zero and negative sizes throw, so callers must pass at least 1 byte.
        if (size < 1L) {
            throw new IllegalArgumentException("Invalid file size: " + size);
        }

        String result = null;
        // Units are checked largest first, so the first match is the biggest unit that fits; 1 B
        // always matches, so the result is never null here.
        for (int i = 0; i < digitArray.length; i++) {
            if (size >= digitArray[i]) {
                result = formatUnit(size, digitArray[i], unitArray[i]);
                break;
            }
        }

        return result;
    }

    /**
     * 형식 단위 지정
     * @param size 사이즈 지정
     * @param divider 나누기 할 값
     * @param unitName 크기 단위 이름
     * @return 형식이 적용된 텍스트
     */
    private static String formatUnit(long size, long divider, String unitName) {
        // Example: 1536 gives "1.5 KB" and 500 gives "500.0 B". String.format uses the default
        // locale, so the decimal mark may differ.
        double s = divider > 1 ? (double) size / divider : size;
        return String.format("%.1f %s", Double.valueOf(s), unitName);
    }

    /**
     * 할인이 적용된 경우 체크하는 함수
     * @param policyPriceInfo 가격 정책 정보
     * @return true: 할인 , false : 비할인
     */
    public static boolean isDiscounted(PolicyPrice policyPriceInfo) {
        // True only when 0 < price < displayPrice, for example price 900 with display price 1000;
        // null gives false.
        return null != policyPriceInfo
                && !(policyPriceInfo.getPrice() >= policyPriceInfo.getDisplayPrice())
                && !isNonPositive(policyPriceInfo.getPrice());
    }

}
