/*
 * Decides whether a purchase has expired from its duration policy. Type 0 means no limit, type 1
 * counts a duration in hours from the product folder's last-modified time, and type 2 uses a fixed
 * expiry timestamp. computeExpireDate turns the policy strings into a Date, or null when there is
 * no limit or the data is missing, and isExpired treats null as not expired. Purchase records are
 * looked up in ProductDrmManager by product sequence, and resolveDisplayItems picks a record that
 * may be shown, falling back one step to a linked product. The singleton instance holds no state,
 * since every member is static.
 */
package com.weldedex.zalremex.render.util;

import android.text.TextUtils;

import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.data.migration.SetObject;
import com.weldedex.zalremex.drm.ProductDrmManager;
import com.weldedex.zalremex.drm.data.PurchaseItems;
import com.weldedex.zalremex.sns.itemshop.data.PolicyPrice;
import com.weldedex.zalremex.sns.itemshop.data.Product;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Utility class to verify Purchase policy expire-related policy.
 */
public class PurchaseExpiry {
	/**
	 * Parses type 2 expiry strings using the device's default locale; parseExpireDate turns any
	 * parse failure into null.
	 */
	public static volatile SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	/**
	 * Sentinel that parseDurationCode returns for empty or non-numeric text, so callers can tell
	 * bad input apart from type codes 0, 1 and 2.
	 */
	public static int INVALID = -1;
	// 0:No limit, 1:Number of days limit, 2:Time limit
	public static String UNLIMITED_EXPIRE_STRING = "9999-12-31 23:59:59";

	/**
	 * Millisecond threshold used by isUnlimitedExpiry: any parsed expiry at or past it counts as
	 * unlimited.
	 */
	public static long UNLIMITED_EXPIRE_MILLIS = 253402268399000L;

	private static volatile PurchaseExpiry instance = null;

	/**
	 * Lazily created with double-checked locking; the volatile field lets other threads see the
	 * fully constructed instance.
	 */
	public static PurchaseExpiry getInstance() {
		if (instance == null) {
			synchronized (PurchaseExpiry.class) {
				if (instance == null) {
					instance = new PurchaseExpiry();
				}
			}
		}
		return instance;
	}

	private PurchaseExpiry() {
	}

	/**
	 * Checks if the purchased item with the given sequence is expired.
	 */
	public static boolean isPurchaseExpired(final int productSeq) {
		// The returned instance is discarded; the call is made before the static findPurchaseItem
		// lookup.
		ProductDrmManager.getInstance(CyameraApp.getInstance());
		PurchaseItems item = ProductDrmManager.findPurchaseItem(productSeq);
		// With no purchase record there is nothing to expire, so the result is false.
		if (item == null) {
			return false;
		}

		Date expire = computeExpireDate(productSeq, item.getDurationType(), item.getDuration(), item.getExpireTm());
		return isExpired(expire);
	}

	/**
	 * Checks if a product item is expired.
	 */
	public static boolean isProductExpired(final Product item) {
		// A product without a price policy is treated as never expiring.
		if (item == null || item.getPolicyPrice() == null) {
			return false;
		}

		return isItemExpired(item.getProductSeq(), item.getPolicyPrice().getDurationType(), item.getPolicyPrice().getDuration(), item.getPolicyPrice().getExpireTm());
	}

	public static boolean isItemExpired(final int productSeq, final String durationType, final String duration, final String expireTm) {
		Date expire = computeExpireDate(productSeq, durationType, duration,
				expireTm);
		return isExpired(expire);
	}

	/**
	 * Returns null for type 0, an empty, non-numeric or unknown type, an unparsable timestamp, an
	 * invalid duration, a set missing from BrushManager's map, or a set folder that is not a
	 * directory.
	 */
	public static Date computeExpireDate(final int productSeq, final String durationType, final String duration, final String expireTm) {
		Date expire;

		int durationTypeCode = parseDurationCode(durationType);
		if (INVALID == durationTypeCode) {
			expire = null;
		} else if (durationTypeCode == 0) {
			expire = null;
		} else if (2 == durationTypeCode) {
			expire = parseExpireDate(expireTm);
		} else if (1 == durationTypeCode) {
			int numberDuration = parseDurationCode(duration);

			if (INVALID == numberDuration) {
				expire = null;
			} else {

				// The start time comes from the set's folder on disk, so the set must be
				// registered in this map.
				SetObject setObject = BrushManager.getInstance().getNewSetMap2().mHashMapSetItem_bySetObject.get(productSeq);
				if (setObject == null) {
					return null;
				}
				File productFolder = new File(setObject.getSetObjectAbsolutePath());
				if (!productFolder.isDirectory()) {
					return null;
				}

				// duration is given in hours; the expiry counts from the folder's last modification
				int days = (numberDuration >= 24) ? (numberDuration / 24) : 1;
				long downloadStart = productFolder.lastModified();

				Calendar expireTime = Calendar.getInstance();
				expireTime.setTimeInMillis(downloadStart);
				// Example: a duration of 72 gives 3 days, so the date moves 2 days forward before
				// being set to the end of that day; any duration below 48, including 0 to 23, ends
				// on the modification day itself.
				expireTime.add(Calendar.DATE, (days - 1));

				// Moving to the end of the day in the default time zone lets the purchase last
				// through its final day, whatever the hour of the folder's modification.
				expireTime.set(Calendar.HOUR_OF_DAY, 23);
				expireTime.set(Calendar.MINUTE, 59);
				expireTime.set(Calendar.SECOND, 59);
				expireTime.set(Calendar.MILLISECOND, 59);

				expire = expireTime.getTime();
			}
		} else {
			expire = null;
		}

		return expire;
	}

	public static Date parseExpireDate(final String expireTm) {
		Date expire = null;
		try {
			// A null or malformed string throws inside parse, and the catch turns that into a null
			// result, which isExpired reads as not expired.
			expire = dateFormat.parse(expireTm);
		} catch (Exception e) {
		}
		return expire;
	}

	public static boolean isExpired(Date expire) {
		// The comparison is strict, so at the exact expiry millisecond the item still counts as
		// valid.
		return (expire != null && System.currentTimeMillis() > expire.getTime());
	}

	public static boolean isLimitedDuration(final String durationType) {
		int durationTypeCode = parseDurationCode(durationType);
		// False for type 0 and for empty or non-numeric text.
		return (1 == durationTypeCode || 2 == durationTypeCode);
	}

	private static int parseDurationCode(final String durationType) {
		int durationTypeCode;
		if (TextUtils.isEmpty(durationType)) {
			durationTypeCode = INVALID;
		} else {
			try {
				// Integer.valueOf accepts a leading sign but rejects spaces and decimals, which
				// fall into the catch.
				durationTypeCode = Integer.valueOf(durationType);
			} catch (NumberFormatException e) {
				durationTypeCode = INVALID;
			}
		}
		return durationTypeCode;
	}

	/**
	 * Checks if the product item can not be expired.
	 */
	public static boolean isPolicyExpired(final PolicyPrice policy) {
		if (policy == null)
			return false;

		// The result is isUnlimitedPolicy's: true only for a type 2 policy whose expiry string
		// equals UNLIMITED_EXPIRE_STRING.
		return isUnlimitedPolicy(policy.getDurationType(), policy.getExpireTm());
	}

	public static boolean isUnlimitedExpiry(final String durationType, final Date expire) {
		// Compares the parsed Date rather than the string, so any type 2 expiry at or beyond the
		// threshold counts as unlimited.
		return (expire != null && 2 == parseDurationCode(durationType) && (expire
				.getTime() >= UNLIMITED_EXPIRE_MILLIS));
	}

	/**
	 * Checks if the product item can not be expired.
	 */
	public static boolean isUnlimitedPolicy(final String durationType, final String expireTm) {
		// Exact string match, so the same moment written in any other form is not recognized.
		return (2 == parseDurationCode(durationType) && UNLIMITED_EXPIRE_STRING
				.equals(expireTm));
	}

	/**
	 * Keeps the item only when its display flag is exactly "A" and the current time lies within
	 * its display period; otherwise returns null.
	 */
	private static PurchaseItems filterDisplayable(final PurchaseItems item) {
		if (item == null) {
			return null;
		}
		if (!TextUtils.equals("A", item.getDisplayFlag())) {
			return null;
		}

		if (!DisplayUtils.isWithinPeriod(item.getDisplayStartTm(),
    		item.getDisplayEndTm(), Calendar.getInstance().getTime())) {
    		return null;
    	}

		return item;
	}

	/**
	 * Returns the displayable purchase item for the given product.
	 */
	public static PurchaseItems getPurchaseItems(final int productSeq) {
		return loadDisplayableItem(productSeq);
	}

	private static PurchaseItems loadDisplayableItem(final int productSeq) {
		ProductDrmManager.getInstance(CyameraApp.getInstance());
		PurchaseItems item = ProductDrmManager.findPurchaseItem(productSeq);
		return resolveDisplayItems(item, null);
	}

	/**
	 * Returns the item itself while it is in its display period, otherwise a
	 * displayable item or its linked product's displayable item.
	 */
	public static PurchaseItems resolveDisplayItems(final PurchaseItems item,
			final android.support.v4.util.ArrayMap<Integer, PurchaseItems> itemMap) {
		if (item == null) {
			return null;
		}

		// An item inside its display period is returned without checking its display flag.
		if (DisplayUtils.isWithinPeriod(item.getDisplayStartTm(), item
				.getDisplayEndTm(), Calendar.getInstance().getTime())) {
			return item;
		}

		PurchaseItems displayItem = filterDisplayable(item);
		if (displayItem != null) {
			return displayItem;
		}

		// fall back to the linked product
		if (item.getLinkProductSeq() == 0) {
			return null;
		}

		PurchaseItems compatibleItem;
		// When a map is given, the link is resolved from it alone, and a missing key yields null;
		// ProductDrmManager is used only when no map is passed.
		if (itemMap == null) {
			ProductDrmManager.getInstance(CyameraApp.getInstance());
			compatibleItem = ProductDrmManager.findPurchaseItem(item.getLinkProductSeq());
		} else {
			compatibleItem = itemMap.get(item.getLinkProductSeq());
		}

		// The linked record must pass both the flag check and the period check, and its own link
		// is never followed.
		return filterDisplayable(compatibleItem);
	}
}
