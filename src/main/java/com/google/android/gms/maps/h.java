/*
 * A support Fragment that shows a map whose view and lifecycle are run by a remote delegate. Most
 * lifecycle overrides pass the event to euA, an instance of the nested b. Once b holds both an
 * activity (from onAttach or onInflate) and a listener, it obtains a delegate through
 * u.gU(...).G(...) and wraps it in a_2. a_2 makes the same-named call on that delegate and turns
 * RemoteException into the unchecked RuntimeRemoteException. Map callbacks from a(f) go straight
 * to the wrapper, or wait in b's queue until it exists. Map options travel under the "MapOptions"
 * key, either built from layout attributes in onInflate or copied from the fragment arguments in
 * a_2.onCreate.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.a.an;
import com.google.android.gms.maps.a.t;
import com.google.android.gms.maps.a.u;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.List;

public class h extends Fragment {
    /**
     * Holds the activity, the listener and the pending callbacks, and is the route from this
     * fragment to the map delegate for every override below except onActivityCreated and
     * setArguments.
     */
    private final b euA = new b(this);

    // Creates the remote map delegate once both the activity and the listener are known,
    // then hands it any callbacks that were queued before it existed.
    static final class b extends com.google.android.gms.dynamic.b<h.a_2> {
        /**
         * Null until onAttach or onInflate supplies it, and axt does nothing while it is null.
         */
        private Activity nv;
        /**
         * Set only through a(listener), and axt also needs it to be non-null.
         */
        protected com.google.android.gms.dynamic.e<h.a_2> euE;
        /**
         * Callbacks that arrived while drz was null. axt replays them into the new wrapper and
         * then empties the list.
         */
        private final List<f> euF = new ArrayList<>();
        /**
         * The hosting fragment, which is handed to each a_2 so that it can read the fragment
         * arguments in onCreate.
         */
        private final Fragment euB;

        /**
         * Called from both setActivity and a(listener), so the wrapper is built by whichever of
         * the two arrives second. It does nothing while drz is non-null, and nothing until both nv
         * and euE are set.
         */
        private void axt() {
            if (this.nv != null && this.euE != null) {
                com.google.android.gms.dynamic.a_2 delegate = this.drz;
                // A GooglePlayServicesNotAvailableException thrown anywhere in this block is
                // swallowed below, so no wrapper is built and the queued callbacks stay in euF.
                try {
                    if (delegate == null) {
                        e.gT(this.nv);
                        com.google.android.gms.maps.a.d mapDelegate = u.gU(this.nv).G(com.google.android.gms.dynamic.d.aT(this.nv));
                        // If the delegate comes back null, nothing is delivered and euF keeps its
                        // callbacks.
                        if (mapDelegate != null) {
                            this.euE.a(new h.a_2(this.euB, mapDelegate));
                            // Queued callbacks are replayed in the order they arrived, then
                            // cleared so that none of them is delivered twice.
                            for (f callback : this.euF) {
                                this.drz.a(callback);
                            }
                            this.euF.clear();
                        }
                    }
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                } catch (GooglePlayServicesNotAvailableException ignored) {
                }
            }
        }

        /**
         * Goes straight to the wrapper once drz exists. Before that the callback joins euF, and
         * its order among other early callbacks is kept.
         */
        public final void a(f callback) {
            if (this.drz != null) {
                this.drz.a(callback);
            } else {
                this.euF.add(callback);
            }
        }

        b(Fragment fragment) {
            this.euB = fragment;
        }

        @Override
        protected final void a(com.google.android.gms.dynamic.e<h.a_2> listener) {
            this.euE = listener;
            axt();
        }

        /**
         * Can run twice for the same fragment, once from onInflate and once from onAttach. Each
         * run stores the activity and tries axt again.
         */
        final void setActivity(Activity activity) {
            this.nv = activity;
            axt();
        }
    }

    static final class a_2 implements com.google.android.gms.maps.a.k {
        private final com.google.android.gms.maps.a.d euC;
        private final Fragment euB;

        /**
         * A null saved bundle is replaced so that options always have a bundle to ride in. For
         * example, if the arguments hold "MapOptions" and the saved state is null, the delegate
         * receives a new bundle holding only "MapOptions".
         */
        @Override
        public final void onCreate(Bundle bundle) {
            try {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                Bundle arguments = this.euB.getArguments();
                if (arguments != null && arguments.containsKey("MapOptions")) {
                    t.a(bundle, "MapOptions", arguments.getParcelable("MapOptions"));
                }
                this.euC.onCreate(bundle);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        public a_2(Fragment fragment, com.google.android.gms.maps.a.d delegate) {
            this.euC = com.google.android.gms.common.internal.c.aQ(delegate);
            this.euB = com.google.android.gms.common.internal.c.aQ(fragment);
        }

        /**
         * Reads the options that onInflate stored under "MapOptions" in the first bundle. If the
         * key is absent, getParcelable returns null and the delegate gets null options. The
         * activity is wrapped with d.aT before it crosses to the delegate.
         */
        @Override
        public final void a(Activity activity, Bundle bundle, Bundle bundle2) {
            GoogleMapOptions googleMapOptions = (GoogleMapOptions) bundle.getParcelable("MapOptions");
            try {
                this.euC.a(com.google.android.gms.dynamic.d.aT(activity), googleMapOptions, bundle2);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        /**
         * Wraps the caller's callback in an an.a_2. When the delegate reports a map, the callback
         * receives a new c built around that map.
         */
        public final void a(final f callback) {
            try {
                this.euC.a(new an.a_2() {
                    @Override
                    public final void a(com.google.android.gms.maps.a.b map) throws RemoteException {
                        callback.b(new c(map));
                    }
                });
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        /**
         * The inflater and the container are wrapped with d.aT for the delegate, and the object it
         * returns is passed through d.b and cast to View.
         */
        @Override
        public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            try {
                return (View) com.google.android.gms.dynamic.d.b(this.euC.a(com.google.android.gms.dynamic.d.aT(layoutInflater), com.google.android.gms.dynamic.d.aT(viewGroup), bundle));
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        /**
         * Like onCreate and onCreateView, each lifecycle method from here down forwards one call
         * to euC and turns RemoteException into RuntimeRemoteException.
         */
        @Override
        public final void onDestroy() {
            try {
                this.euC.onDestroy();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        @Override
        public final void onDestroyView() {
            try {
                this.euC.onDestroyView();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        @Override
        public final void onLowMemory() {
            try {
                this.euC.onLowMemory();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        @Override
        public final void onPause() {
            try {
                this.euC.onPause();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        @Override
        public final void onResume() {
            try {
                this.euC.onResume();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        @Override
        public final void onSaveInstanceState(Bundle bundle) {
            try {
                this.euC.onSaveInstanceState(bundle);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        @Override
        public final void onStart() {
            try {
                this.euC.onStart();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        @Override
        public final void onStop() {
            try {
                this.euC.onStop();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.euA.setActivity(activity);
    }

    /**
     * Layout attributes are turned into a GoogleMapOptions and stored under "MapOptions", the same
     * key that a_2.a(activity, bundle, bundle2) reads from its first bundle. The saved state is
     * passed along as the second bundle.
     */
    @Override
    public final void onInflate(Activity activity, AttributeSet attributeSet, Bundle bundle) {
        super.onInflate(activity, attributeSet, bundle);
        this.euA.setActivity(activity);
        GoogleMapOptions options = GoogleMapOptions.b(activity, attributeSet);
        Bundle bundle2 = new Bundle();
        bundle2.putParcelable("MapOptions", options);
        this.euA.a(activity, bundle2, bundle);
    }

    public final void a(f callback) {
        com.google.android.gms.common.internal.c.fV("getMapAsync must be called on the main thread.");
        this.euA.a(callback);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        if (bundle != null) {
            // Lets parcelables in the saved state, such as GoogleMapOptions, be unmarshalled with
            // this class's loader.
            bundle.setClassLoader(h.class.getClassLoader());
        }
        super.onActivityCreated(bundle);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.euA.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is made clickable so that it consumes touches instead of letting them fall
        // through to views behind the map.
        View view = this.euA.onCreateView(layoutInflater, viewGroup, bundle);
        view.setClickable(true);
        return view;
    }

    @Override
    public void onDestroy() {
        // Teardown callbacks (onStop, onPause, onDestroyView, onDestroy) reach the delegate before
        // super, whereas onStart and onResume call super first.
        this.euA.onDestroy();
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        this.euA.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        this.euA.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        this.euA.onPause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.euA.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Sets the same class loader as onActivityCreated, before the delegate writes its state
        // into the bundle.
        if (bundle != null) {
            bundle.setClassLoader(h.class.getClassLoader());
        }
        super.onSaveInstanceState(bundle);
        this.euA.onSaveInstanceState(bundle);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.euA.onStart();
    }

    @Override
    public final void onStop() {
        this.euA.onStop();
        super.onStop();
    }

    @Override
    public final void setArguments(Bundle bundle) {
        // Only stores the arguments; they are read later in a_2.onCreate for the "MapOptions"
        // entry.
        super.setArguments(bundle);
    }
}
