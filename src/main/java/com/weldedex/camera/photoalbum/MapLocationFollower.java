/*
 * Centres a Google Map on the device position and serves as the map's location source. The
 * constructor derives an English country name from the configured locale, picks one location
 * provider from fixed criteria and calls activate with no listener, so updates start and the
 * camera moves before any listener is attached. Each fix from the LocationManager reaches
 * onLocationChanged, which forwards it to the attached listener, if any, and jumps the camera to
 * it. With no provider or no last known fix, the camera instead animates to the country's
 * rectangle from the countries asset, or to fixed bounds when none is found.
 */
package com.weldedex.camera.photoalbum;

import android.content.Context;
import android.content.res.AssetManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.weldedex.camera.common.Logger2;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public final class MapLocationFollower
	implements LocationListener, LocationSource {

	/**
	 * Listener handed in by activate; null before that and after deactivate, in which case fixes
	 * still move the camera but are not forwarded.
	 */
	private LocationSource.OnLocationChangedListener callback;
	private Context context;
	private com.google.android.gms.maps.GoogleMap map;
	private LocationManager locationManager;
	/**
	 * Minimum interval in milliseconds and minimum movement in metres between updates, as passed
	 * to requestLocationUpdates.
	 */
	private final int minTime = 10000;
	private final int minDistance = 10;
	/**
	 * Chosen once, in the constructor; null when no enabled provider meets the criteria, which
	 * sends activate to the country-bounds branch.
	 */
	private String bestProvider;
	private final Criteria criteria = new Criteria();
	private Locale locale = null;
	private String countryName = null;

	public MapLocationFollower(Context context1, com.google.android.gms.maps.GoogleMap googlemap) {
		callback = null;

		context = context1.getApplicationContext();
		map = googlemap;
		locationManager = (LocationManager)context1.getSystemService(Context.LOCATION_SERVICE);

		String locationCode = context1.getResources().getConfiguration().locale.getISO3Country();

		// The language is forced to English, so countryName is the English display name that
		// getCountryBounds compares with the fifth field of each asset line.
		locale = new Locale("en",locationCode);

		countryName = locale.getDisplayCountry(locale);
		Logger2.e("DATABASE============= my locationCode Result is:"+locationCode+":"+countryName+" ============DATABASE");

		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setAltitudeRequired(true);
		criteria.setBearingRequired(true);
		criteria.setSpeedRequired(true);
		criteria.setCostAllowed(true);

		selectBestProvider();
		activate(callback);
	}

	private void selectBestProvider() {
		// Passing true limits the choice to enabled providers.
		bestProvider = locationManager.getBestProvider(criteria, true);
		Logger2.e("DATABASE=============================getBestAvailableProvider : " + bestProvider);
	}

	@Override
	public final void activate(LocationSource.OnLocationChangedListener onlocationchangedlistener) {
		callback = onlocationchangedlistener;
		if(bestProvider != null) {
			Location location = null;
			// A SecurityException from either call is swallowed, leaving location null so the
			// country view is shown instead.
			try {
				locationManager.requestLocationUpdates(bestProvider, minTime, minDistance, this);
				location = locationManager.getLastKnownLocation(bestProvider);
			} catch(SecurityException exception) { }
			if(location != null) {
				// A cached fix is applied at once rather than waiting up to minTime for the first
				// update.
				onLocationChanged(location);
			} else {
				String[] bounds;
				double west;
				double south;
				double east;
				double north;
				LatLngBounds latlngbounds;
				bounds = getCountryBounds(countryName);

				// Asset fields are ordered west, south, east, north and must parse as doubles;
				// LatLngBounds takes the south-west corner first, then the north-east.
				west = Double.parseDouble(bounds[0]);
				south = Double.parseDouble(bounds[1]);
				east = Double.parseDouble(bounds[2]);
				north = Double.parseDouble(bounds[3]);

				latlngbounds = new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
				map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(latlngbounds, 300,400));
			}
		}else {
			// Without a provider no updates are requested; only the country view is shown.
			String[] bounds = getCountryBounds(countryName);
			double west = Double.parseDouble(bounds[0]);
			double south = Double.parseDouble(bounds[1]);
			double east = Double.parseDouble(bounds[2]);
			double north = Double.parseDouble(bounds[3]);

			LatLngBounds latlngbounds = new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
			map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(latlngbounds, 300,400));
		}
		return;
	}

	@Override
	public final void deactivate() {
		try {
			locationManager.removeUpdates(this);
		} catch(SecurityException securityexception) { }
		// Cleared after removing updates, so no further fix reaches the old listener through this
		// object.
		callback = null;
	}

	@Override
	public final void onLocationChanged(Location location) {
		if(callback != null && location != null) {
			callback.onLocationChanged(location);
		}
		// Jumps without animation to zoom level 9 on every fix, even when no listener is attached.
		if(location != null)
			map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 9F));

	}

	@Override
	public final void onProviderDisabled(String s) {
	}

	@Override
	public final void onProviderEnabled(String s) {
	}

	@Override
	public final void onStatusChanged(String s, int i, Bundle bundle) {
	}

	// Looks up the bounds of the given country in the "countries" asset; falls back to fixed bounds.
	private String[] getCountryBounds(String locationCode) {
		InputStream stream = null;
		String[] ret = null;

		try {
			final AssetManager am = context.getAssets();

			// The asset is read as comma-separated lines; the first line whose fifth field equals
			// the given name, ignoring case, is returned.
			stream = am.open("countries");
			final BufferedReader br = new BufferedReader(
				new InputStreamReader(stream));
			for (String line = br.readLine(); line != null; line = br
				.readLine()) {
				String[] token = line.split(",");
				boolean matches;
				try {
					matches = locationCode.equalsIgnoreCase(token[4]);
				} catch (Exception e) {
					// a line that cannot be compared is returned as it is
					ret = token;
					break;
				}
				if (matches) {
					ret = token;
					break;
				}
			}
		} catch (Exception e) {
		} finally {
			if (null != stream) {
				try {
					stream.close();
					stream = null;
				} catch (IOException e) {
				}
			}
		}

		// Reached when no line matched or the asset could not be opened or read, since such
		// exceptions are swallowed above.
		if (null == ret) {
			ret = new String[] { "126.123596", "33.190269", "129.5858", "38.622532" };
		}

		return ret;
	}
}
