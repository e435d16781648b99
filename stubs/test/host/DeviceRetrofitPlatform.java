// Stand-in for the device's VM as Retrofit reads it: on a phone ("Dalvik") Retrofit hands the
// app's callbacks to the main thread; under Robolectric the JVM's own name would make it call them
// back on OkHttp's threads. Retrofit fixes its platform once per sandbox, before the application
// builds its client, so it is fixed here with the device's name and the JVM's name put back.
package host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public class DeviceRetrofitPlatform implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }
}
