/*
 * Base for adapters whose placement type is fixed as INSTREAM, leaving loading and the validity
 * check to subclasses.
 */
package com.facebook.ads.internal.adapters;

import android.content.Context;

import com.facebook.ads.internal.logging.LoggingContext;
import com.facebook.ads.internal.placement.AdPlacementType;
import com.facebook.ads.listeners.AdapterListener;

import java.util.Map;

public abstract class InstreamAdapter implements PhotoSaveTask {

  /**
   * Final, so no subclass can report another placement type.
   */
  @Override
  public final AdPlacementType getPlacementType() {
    return AdPlacementType.INSTREAM;
  }

  /**
   * Subclasses receive a listener, a map of extra values and a logging context for each load.
   */
  public abstract void load(Context context, AdapterListener listener, Map<String, Object> map, LoggingContext loggingContext);

  public abstract boolean isValid();

}
