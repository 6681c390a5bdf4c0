// Stand-in for the phone the app is installed on (its host here is Robolectric): a signed install,
// the runtime permissions a user grants (camera, location), a last known GPS fix and a device id.
// It passes no check the app makes; it gives the app what a signed install on a phone has.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import org.robolectric.RuntimeEnvironment;
import java.io.FileInputStream;
import java.security.KeyStore;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Sets the Robolectric app up as a signed install with permissions granted; unlike a phone,
 * AsyncTask work waits queued until settle runs it.
 */
public final class Device {
    static PausedExecutorService background;

    /** Starts the backend stand-in and sets up the device; call inside the Robolectric sandbox. */
    public static Backend setUp() throws Exception {
        Backend backend = Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        }
        // The signature is the trust store's first certificate, not a key the app was signed with.
        byte[] certificate = store.getCertificate(store.aliases().nextElement()).getEncoded();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(certificate)};
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.6139);
        fix.setLongitude(77.2090);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5c2d6f0a9b1e4f37");
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        return backend;
    }

    /** Runs the app's background tasks and the main looper until nothing is left to do. */
    public static void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
