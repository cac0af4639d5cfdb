/*
 * Application class that installs MultiDex support as soon as the base context is attached, before
 * other app code runs.
 */
package mellevik.louis;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

public class TRApplication extends MultiDexApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
