// Stand-in for a Play services internal that FirebaseApp calls under this short name: hooks
// around app creation, and the names of apps that other processes made. This process is the only
// one here, so the hooks do nothing and no other app names are known.
package com.google.android.gms.internal;

import java.util.HashSet;
import java.util.Set;

public final class gq {
    private gq() {}

    public static void apW() {}

    public static void apX() {}

    public static Set<String> apY() {
        return new HashSet<>();
    }

    public static void apZ() {}

    public static void aqa() {}
}
