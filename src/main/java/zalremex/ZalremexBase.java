/*
 * Application subclass whose only behavior is the multidex support it inherits from
 * MultiDexApplication.
 */
package zalremex;

import android.support.multidex.MultiDexApplication;

public class ZalremexBase extends MultiDexApplication {
}
