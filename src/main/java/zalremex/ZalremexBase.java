package zalremex;

import android.support.c.b;

public class ZalremexBase extends b {
}
