/*
 * Implements the Config Api. a builds a remote call that packs the request attributes as zzadh
 * rows in a DataHolder and adds the r.akg() value, the Firebase instance id and token, and the
 * bp.gc list. It then sends one zzadj through bx with dwr as the callback. The callback turns the
 * zzadl reply into a d result, copying namespace bundles into sorted maps and keeping a throttle
 * time only for two status codes. b ties each call to bk.dnj and supplies the context and bx from
 * the bs client.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Implementation of the Api.
 */
public final class bq implements bl {

  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private static final Pattern dwo = Pattern
      .compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

  /**
   * The empty alternative makes an empty string match as false; both patterns ignore case, so
   * "TRUE" matches dwo.
   */
  private static final Pattern dwp = Pattern.compile("^(0|false|f|no|n|off|)$",
      Pattern.CASE_INSENSITIVE);

  abstract static class c extends bq.b<bl.b> {
    public c(com.google.android.gms.common.api.c client) {
      super(client);
    }

    protected bw dwr = new bq.a_2() {
      @Override
      public final void a(Status status, zzadl response) {
        // The reply's dwu is kept as the throttle time only for codes 6502 and 6507; every other
        // code gets -1 through the two-argument constructor.
        if (response.dnt == 6502
            || response.dnt == 6507) {
          c.this.c(new d(
              bq.ki(response.dnt), bq.a(response),
              response.dwu));
        } else {
          c.this.c(new d(
              bq.ki(response.dnt), bq.a(response)));
        }
      }
    };
  }

  /**
   * Returns null when the reply or its DataHolder is null. Otherwise only the first zzadp row is
   * read, and each namespace's Bundle becomes a TreeMap, so keys come out sorted.
   */
  private static HashMap<String, TreeMap<String, byte[]>> a(zzadl response) {
    HashMap<String, TreeMap<String, byte[]>> map = null;
    if (response != null) {
      DataHolder dataHolder = response.dwC;
      if (dataHolder != null) {
        zzadp configs = (zzadp) new com.google.android.gms.common.data.d<>(dataHolder, zzadp.CREATOR).get(0);
        response.akZ();
        map = new HashMap<>();
        for (String namespace : configs.dwD.keySet()) {
          TreeMap<String, byte[]> values = new TreeMap<>();
          map.put(namespace, values);
          Bundle bundle = configs.dwD.getBundle(namespace);
          for (String key : bundle.keySet()) {
            values.put(key, bundle.getByteArray(key));
          }
        }
      }
    }
    return map;
  }

  private static Status ki(int code) {
    return new Status(code, bn.jS(code));
  }

  @Override
  public com.google.android.gms.common.api.d<bl.b> a(
      com.google.android.gms.common.api.c client, final bl.a_2 request) {
    // A null client or request gives null instead of a pending result, so callers must check
    // before waiting on it.
    return client == null || request == null ? null
        : client.a(new c(client) {
          @Override
          protected void a(final Context context, bx configClient)
              throws RemoteException {
            DataHolder.a_2 copy = com.google.android.gms.common.data.d.aif();
            for (Map.Entry<String, String> param : request.akR().entrySet()) {
              com.google.android.gms.common.data.d.a(copy, new zzadh(param.getKey(), param.getValue()));
            }
            DataHolder dataHolder = copy.aie();

            // The r.akg() value is sent only when r.fX(context) returns Status.dnZ itself,
            // compared by reference; otherwise aid stays null.
            String aid = r.fX(context) == Status.dnZ ? r.akg() : null;

            String pseudoId = null, pseudoIdToken = null;
            try {
              pseudoId = com.google.firebase.iid.c.azD().exs.getId();
              pseudoIdToken = com.google.firebase.iid.c.azD().exs.getToken();
            } catch (IllegalStateException e) {
              if (Log.isLoggable("ConfigApiImpl", Log.DEBUG)) {
                Log.d("ConfigApiImpl", "Cannot retrieve instanceId or instanceIdToken.", e);
              }
            }

            final List<zzadb> values = bp.gc(context);

            final zzadj requestObj = new zzadj(context.getPackageName(), request.dwc,
                dataHolder, aid, pseudoId, pseudoIdToken, request.dwe, values);

            try {
              configClient.a(dwr, requestObj);
            } finally {
              dataHolder.close();
            }
          }

          private bl.b i(Status status) {
            // Failure results carry an empty map, so akV returns an empty map and ao returns null.
            return new d(status, new HashMap<String, TreeMap<String, byte[]>>());
          }

          @Override
          protected com.google.android.gms.common.api.g c(Status status) {
            return i(status);
          }
        });
  }

  public static final class d implements bl.b {
    private final Status dog;
    private final Map<String, TreeMap<String, byte[]>> dwt;
    private final long dwu;

    /**
     * Constructs a result for all provided namespaces, with a throttle time of -1.
     *
     * @param status The status to use for this result.
     * @param configs The map of namespace to key-value pairs.
     */
    public d(Status status,
        Map<String, TreeMap<String, byte[]>> configs) {
      this(status, configs, -1);
    }

    /**
     * Constructs a result for given status and namespace values.
     *
     * @param status The status to use for this result.
     * @param configs The map of namespace to key-value pairs.
     * @param throttleTime The throttle time of this result.
     */
    public d(Status status,
        Map<String, TreeMap<String, byte[]>> configs, long throttleTime) {
      this.dog = status;
      this.dwt = configs;
      this.dwu = throttleTime;
    }

    /**
     * Takes the key first and the namespace second, matching ao, and checks each level, so a
     * missing namespace or key gives false.
     */
    private boolean ap(String config, String key) {
      return dwt != null && dwt.get(key) != null
          && dwt.get(key).get(config) != null;
    }

    @Override
    public Status aia() {
      return dog;
    }

    @Override
    public long akU() {
      return dwu;
    }

    @Override
    public Map<String, Set<String>> akV() {
      // Collect the key set of each namespace
      Map<String, Set<String>> map = new HashMap<>();
      if (dwt != null) {
        for (String key : dwt.keySet()) {
          // Each entry is the key set view of that namespace's TreeMap, in sorted order;
          // namespaces mapped to null are skipped.
          Map<String, byte[]> values = this.dwt.get(key);
          if (values != null) {
            map.put(key, values.keySet());
          }
        }
      }
      return map;
    }

    @Override
    public byte[] ao(String key, String namespace) {
      // With dwt {ns: {k: bytes}}, ao("k", "ns") returns those bytes while ao("ns", "k") returns
      // null, because the key comes first.
      return ap(key, namespace) ? dwt.get(namespace).get(key)
          : null;
    }
  }

  /**
   * Every callback throws UnsupportedOperationException unless overridden. dwr overrides only the
   * zzadl one, so any other callback on it throws.
   */
  abstract static class a_2 extends bw.a_2 {
    @Override
    public void a(Status status, zzadl response) {
      throw new UnsupportedOperationException();
    }

    @Override
    public final void a(Status status, Map map) {
      throw new UnsupportedOperationException();
    }

    @Override
    public final void a(Status status, byte[] resourceBytes) {
      throw new UnsupportedOperationException();
    }

    @Override
    public final void j(Status status) {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Base for calls that run against the config service interface of the client.
   */
  abstract static class b<R extends com.google.android.gms.common.api.g> extends xr.a_2 {
    /**
     * Passes the bs client's context and its aio() result, cast to bx, to the subclass's
     * a(Context, bx).
     */
    private void a(bs client) throws RemoteException {
      a(client.mContext, (bx) client.aio());
    }

    public b(com.google.android.gms.common.api.c client) {
      super(bk.dnj, client);
    }

    protected abstract void a(
        Context context, bx configClient) throws RemoteException;

    @Override
    protected final void a(com.google.android.gms.common.api.a_2.c client) throws RemoteException {
      a((bs) client);
    }
  }


}
