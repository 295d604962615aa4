/*
 * Drives the location channel of a Robolectric-built MainActivity. Each "current" call asks for
 * coarse location permission when it isn't granted, then answers a map of rounded coordinates,
 * answers null, or waits for a provider update or a timeout. setUp turns the fused provider off
 * and the network provider on, so every fix here comes from the network provider. fix() builds
 * fixes of a given age against the shadow clock. Later tests cover cancelling, a disabled
 * provider, a hidden activity, the usability rule and the place name built from an Address.
 */
package com.tordaren.tordaren_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.BackgroundTask;
import unnamed.LocationResolver;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    static final String COARSE = "android.permission.ACCESS_COARSE_LOCATION";
    MainActivity activity;
    ShadowLocationManager locations;

    @Before
    public void setUp() {
        // Advancing the clock by 30 minutes first keeps elapsed realtime large enough that fix()
        // can subtract ages of up to ten minutes without going negative.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        locations = shadowOf(activity.getSystemService(LocationManager.class));
        locations.setProviderEnabled("fused", false);
        locations.setProviderEnabled("network", true);
    }

    static Location fix(double latitude, double longitude, long ageMillis, float accuracy) {
        Location location = new Location("network");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        // Age is set by back-dating the elapsed-realtime stamp; for example, ageMillis 60000 puts
        // it 60,000,000,000 ns before now.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() - ageMillis * 1000000L);
        return location;
    }

    Reply current(String id) {
        Reply reply = new Reply();
        activity.engine.channel("miao/location").invoke("current", id, reply);
        // Main-looper work runs once, so the reply may still be open when it is returned; callers
        // use await when they need the answer.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void promptIsAskedAndDenialAnswersNull() {
        Reply r = current("a");
        assertFalse(r.done);
        // The first call without a grant raises a permission request with code 7045, and answering
        // -1 (denied) for the coarse permission must complete the pending reply with null.
        assertEquals(7045, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(7045, new String[]{COARSE}, new int[]{-1});
        assertTrue(r.await(1000).done);
        assertNull(r.value);
    }

    @Test
    public void recentCachedFixIsAnsweredRounded() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(COARSE);
        // A cached fix 60 s old with 80 m accuracy is answered. The coordinates are rounded to two
        // decimals (39.9087 to 39.91, 116.3975 to 116.4), the accuracy is kept, and age_ms is at
        // least the fix's age.
        locations.setLastKnownLocation("network", fix(39.9087, 116.3975, 60000, 80));
        Map answer = (Map) current("a").await(2000).value;
        assertEquals(39.91, answer.get("latitude"));
        assertEquals(116.4, answer.get("longitude"));
        assertEquals(80.0, answer.get("accuracy_m"));
        assertTrue((Long) answer.get("age_ms") >= 60000);
    }

    @Test
    public void freshFixFromAProviderAndPendingRules() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(COARSE);
        Reply r = current("a");
        assertFalse(r.done);
        // While the first request is still open, a second request with another id is completed at
        // once.
        assertTrue(current("b").done);
        // The simulated network update answers the open request, again rounded to two decimals.
        locations.simulateLocation("network", fix(31.2304, 121.4737, 0, 20));
        Map answer = (Map) r.await(2000).value;
        assertEquals(31.23, answer.get("latitude"));
        assertEquals(121.47, answer.get("longitude"));
    }

    @Test
    public void timeoutAnswersTheLastUsableFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(COARSE);
        // The 5-minute-old cached fix does not answer the request at once. After the 30 s wait the
        // request is answered with that fix, whose age has grown by the waited time: 300000 +
        // 30000 = 330000 ms.
        locations.setLastKnownLocation("network", fix(30.0, 120.0, 300000, 50));
        Reply r = current("a");
        assertFalse(r.done);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Map answer = (Map) r.await(2000).value;
        assertEquals(30.0, answer.get("latitude"));
        assertTrue((Long) answer.get("age_ms") >= 330000);
    }

    @Test
    public void cancelNoProviderAndHiddenAnswerNull() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(COARSE);
        Reply r = current("a");
        Reply cancel = new Reply();
        // Cancelling with the request's id answers the cancel call and ends the open request with
        // null.
        activity.engine.channel("miao/location").invoke("cancel", "a", cancel);
        assertTrue(cancel.done && r.await(1000).done);
        assertNull(r.value);

        // With the only enabled provider turned off, a new request answers null at once instead of
        // waiting.
        locations.setProviderEnabled("network", false);
        Reply none = current("b").await(1000);
        assertTrue(none.done);
        assertNull(none.value);

        locations.setProviderEnabled("network", true);
        locations.setLastKnownLocation("network", fix(30.0, 120.0, 1000, 50));
        // After onPause and onStop, even a usable cached fix is not given out, and the request
        // answers null.
        activity.onPause();
        activity.onStop();
        Reply hidden = current("c").await(1000);
        assertTrue(hidden.done);
        assertNull(hidden.value);
    }

    @Test
    public void fixUsability() {
        // The boundaries trace as follows. A fix exactly 600000 ms old with 25000 m accuracy is
        // usable, while one ms older or one m worse is not. Latitude 91 is refused, as are a fix
        // without accuracy and a null fix.
        assertTrue(LocationResolver.isUsable(fix(10, 10, 600000, 25000)));
        assertFalse(LocationResolver.isUsable(fix(10, 10, 600001, 10)));
        assertFalse(LocationResolver.isUsable(fix(10, 10, 0, 25001)));
        assertFalse(LocationResolver.isUsable(fix(91, 10, 0, 10)));
        Location noAccuracy = fix(10, 10, 0, 10);
        noAccuracy.removeAccuracy();
        assertFalse(LocationResolver.isUsable(noAccuracy));
        assertFalse(LocationResolver.isUsable(null));
    }

    Object placeName(Address address, float accuracy) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(COARSE);
        LocationResolver resolver = activity.locationSession;
        Reply r = current("p");
        // The geocoding task runs synchronously on the test thread with the given address.
        // finishResolution then answers the open request, so place_name can be read from the reply
        // value.
        new BackgroundTask(resolver, r, fix(39.96, 116.3, 0, accuracy), Arrays.asList(address), 3).run();
        resolver.finishResolution(null, "test_done");
        return ((Map) r.value).get("place_name");
    }

    static Address address(String admin, String locality, String subAdmin, String subLocality) {
        Address address = new Address(Locale.SIMPLIFIED_CHINESE);
        address.setAdminArea(admin);
        address.setLocality(locality);
        address.setSubAdminArea(subAdmin);
        address.setSubLocality(subLocality);
        return address;
    }

    @Test
    public void placeNameChecks() {
        // A padded locality equal to the admin area is not repeated, giving 北京市海淀区. With a blank
        // or U+00A0 locality at 6000 m, the sub-admin area stands in and the sub-locality is left
        // out. In the 杭州市 case 西湖街道 is left out even at 100 m, and an admin area containing angle
        // brackets gives no name.
        assertEquals("北京市海淀区", placeName(address("北京市", " 北京市 ", null, "海淀区"), 100));
        assertEquals("河北省石家庄市", placeName(address("河北省", " ", "石家庄市", "长安区"), 6000));
        assertEquals("河北省石家庄市", placeName(address("河北省", "\u00a0", "石家庄市", "长安区"), 6000));
        assertEquals("浙江省杭州市", placeName(address("浙江省", "杭州市", null, "西湖街道"), 100));
        assertNull(placeName(address("Zone<1>", null, null, null), 100));
    }
}
