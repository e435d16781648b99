package zalremex;

import android.app.Application;

public class ZalremexBase extends Application {
}
