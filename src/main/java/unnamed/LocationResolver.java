/*
 * Answers method-channel calls for a one-off coarse location, allowing only one pending "current"
 * request at a time. That request may first wait on a permission prompt. requestLocation then
 * either uses a recent cached fix or asks each enabled provider for a fresh one, guarded by a
 * timeout. finishResolution cancels outstanding provider work; for a usable fix it
 * reverse-geocodes under its own 5-second task before deliverResult replies. deliverResult answers
 * only the reply still held in callback, so repeated completions for one request are dropped.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.tordaren.tordaren_app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LocationResolver implements MethodCallHandler {
   public final MainActivity activity;
   public final LocationManager locationManager;
   public final Handler handler;
   /**
    * Cancellation signal per provider name for getCurrentLocation calls on Android R and later;
    * finishResolution cancels and clears them.
    */
   public final LinkedHashMap pendingSignals;
   /**
    * Listeners registered through requestSingleUpdate below Android R; finishResolution removes
    * them from the location manager.
    */
   public final LinkedHashMap pendingListeners;
   /**
    * Single worker thread that runs blocking geocoder lookups below Android 13.
    */
   public final ExecutorService executor;
   public final RunnableTask timeoutRunnable;
   /**
    * Reply of the one outstanding "current" call, or null when idle.
    */
   public MethodResult callback;
   public String requestId;
   public Location lastLocation;
   public boolean permissionRequested;
   public boolean fixRequested;
   /**
    * True while a geocode for the pending reply runs; further finishes during that time reply with
    * null.
    */
   public boolean resolving;
   /**
    * Posted when a geocode starts; deliverResult removes it.
    */
   public DispatchRunnable timeoutTask;
   public boolean visible;

   public LocationResolver(MainActivity activity) {
      activity.getClass();
      this.activity = activity;
      this.locationManager = activity.getSystemService(LocationManager.class);
      this.handler = new Handler(Looper.getMainLooper());
      this.pendingSignals = new LinkedHashMap<>();
      this.pendingListeners = new LinkedHashMap<>();
      this.executor = Executors.newSingleThreadExecutor();
      this.timeoutRunnable = new RunnableTask(23, this);
   }

   @Override
   public final void onMethodCall(MethodCall call, MethodResult result) {
      call.getClass();
      Object arguments = call.arguments;
      String method = (String) call.method;
      if (method.equals("cancel")) {
         // A cancel ends the request only if its argument equals the active id; the cancel call
         // itself always gets a null success.
         if (Intrinsics.areEqual(arguments, this.requestId)) {
            this.finishResolution(null, "cancelled_or_denied");
         }

         result.success(null);
         return;
      }

      if (method.equals("current")) {
         // A new request gets an immediate null if one is already pending, or if the activity is
         // hidden, finishing or destroyed.
         if (this.callback == null && this.visible && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            String id;
            if (arguments instanceof String) {
               id = (String) arguments;
            } else {
               id = null;
            }

            // The id is stored before the null check, so a non-string argument also clears any
            // stored id.
            this.requestId = id;
            if (id == null) {
               result.success(null);
               return;
            }

            this.callback = result;
            // Without coarse permission, the reply waits on the permission prompt, with
            // timeoutRunnable posted for 90 seconds later.
            if (this.activity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
               this.permissionRequested = true;
               this.handler.postDelayed(this.timeoutRunnable, 90000L);
               this.activity.requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 7045);
               return;
            }

            this.requestLocation();
            return;
         }

         result.success(null);
         return;
      }

      result.notImplemented();
   }

   public final void requestLocation() {
      // Does nothing unless a reply is pending.
      if (this.callback == null) {
         return;
      }

      // Drops the permission-wait timeout; a new 30-second one is posted only if a live fix is
      // needed.
      this.handler.removeCallbacks(this.timeoutRunnable);
      if (!this.visible) {
         this.finishResolution(null, "not_visible");
         return;
      }

      // Android S and later also try the fused provider; earlier versions use only the network
      // provider.
      Iterable candidates = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? SetsKt.setOf(new String[]{"fused", "network"})
            : SharedState.setOf("network");
      ArrayList enabledProviders = new ArrayList<>();
      for (Object provider : candidates) {
         boolean enabled = false;
         try {
            // A provider that throws on this check is treated as disabled.
            enabled = this.locationManager.isProviderEnabled((String) provider);
         } catch (Exception e) {
         }

         if (enabled) {
            enabledProviders.add(provider);
         }
      }

      if (enabledProviders.isEmpty()) {
         this.finishResolution(null, "provider_unavailable");
         return;
      }

      ArrayList lastKnown = new ArrayList<>();
      for (Object provider : enabledProviders) {
         Location loc = null;
         try {
            loc = this.locationManager.getLastKnownLocation((String) provider);
         } catch (Exception e) {
         }

         if (loc != null) {
            lastKnown.add(loc);
         }
      }

      ArrayList candidatesUsable = new ArrayList<>();
      for (Object loc : lastKnown) {
         if (isUsable((Location) loc)) {
            candidatesUsable.add(loc);
         }
      }

      // pick the most recent usable cached fix
      Iterator iterator = candidatesUsable.iterator();
      Object newest;
      if (!iterator.hasNext()) {
         newest = null;
      } else {
         newest = iterator.next();
         long newestTime = ((Location) newest).getElapsedRealtimeNanos();
         while (iterator.hasNext()) {
            Object next = iterator.next();
            long nextTime = ((Location) next).getElapsedRealtimeNanos();
            // The strict comparison keeps the earlier fix when timestamps are equal.
            if (newestTime < nextTime) {
               newest = next;
               newestTime = nextTime;
            }
         }
      }

      Location location = (Location) newest;
      this.lastLocation = location;
      // A cached fix at most 120000 ms old answers at once: one 90 s old finishes as fresh_cache,
      // while one 3 minutes old leads to a live request. The older fix stays in lastLocation as a
      // fallback.
      if (location != null
            && (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000L <= 120000L) {
         this.finishResolution(this.lastLocation, "fresh_cache");
         return;
      }

      Log.i("MiaoWeatherLocation", "request providers=" + CollectionUtils.joinToString(enabledProviders, null, null, null, null, 63) + " recent_cache=" + (this.lastLocation != null));
      this.handler.postDelayed(this.timeoutRunnable, 30000L);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
         // All signals are registered before any request starts, so finishResolution can cancel
         // every provider, including those not yet asked.
         for (Object provider : enabledProviders) {
            this.pendingSignals.put((String) provider, new CancellationSignal());
         }

         for (Object element : enabledProviders) {
            String provider = (String) element;
            CancellationSignal signal = (CancellationSignal) this.pendingSignals.get(provider);
            // The lookup returns null if finishResolution cleared the map while this loop runs;
            // such providers are skipped.
            if (signal == null) {
               continue;
            }

            LocationCallback listener = new LocationCallback(this, provider, signal, 1);
            try {
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                  LocationRequestHelper.prepare();
                  LocationRequest request = LocationRequestHelper.configureDuration(LocationRequestHelper.configureQuality(LocationRequestHelper.createBuilder())).build();
                  request.getClass();
                  this.locationManager.getCurrentLocation(provider, request, signal, this.activity.getMainExecutor(), new LocationConsumer(listener, 0));
               } else {
                  this.locationManager.getCurrentLocation(provider, signal, this.activity.getMainExecutor(), new LocationConsumer(listener, 1));
               }
            } catch (Exception e) {
               // A request that throws is reported to its listener as a null result.
               listener.onResult(null);
            }
         }

         return;
      }

      // Below Android R only the network provider is asked, for one update on the main looper.
      SingleUpdateListener singleListener = new SingleUpdateListener(this);
      this.pendingListeners.put("network", singleListener);

      try {
         this.locationManager.requestSingleUpdate("network", singleListener, Looper.getMainLooper());
      } catch (Exception e) {
         // If the request throws, the reply falls back to the older cached fix found above, which
         // may be null.
         this.finishResolution(this.lastLocation, "provider_error");
      }
   }

   public final void deliverResult(Location location, String placeName, MethodResult result) {
      if (this.callback != result) {
         return;
      }

      Map map = null;
      this.callback = null;
      this.requestId = null;
      this.resolving = false;
      DispatchRunnable timeoutTask = this.timeoutTask;
      if (timeoutTask != null) {
         this.handler.removeCallbacks(timeoutTask);
      }

      this.timeoutTask = null;
      // Coordinates are rounded to two decimals: 39.9087 becomes rint(3990.87) / 100 = 39.91. The
      // age is converted from nanoseconds to milliseconds.
      if (location != null && isUsable(location)) {
         StatusEntry[] entries = new StatusEntry[]{
               new StatusEntry("latitude", Math.rint(location.getLatitude() * 100.0) / 100.0),
               new StatusEntry("longitude", Math.rint(location.getLongitude() * 100.0) / 100.0),
               new StatusEntry("age_ms", (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000L),
               new StatusEntry("accuracy_m", (double) location.getAccuracy())};
         map = new LinkedHashMap<>(MapsKt.mapCapacity(4));
         for (int i = 0; i < 4; i++) {
            StatusEntry entry = entries[i];
            map.put(entry.key, entry.value);
         }
      }

      // place_name is added only when a usable location and a non-blank name are both present.
      if (map != null && placeName != null && !StringsKt.isBlank(placeName)) {
         map.put("place_name", placeName);
      }

      Log.i("MiaoWeatherLocation", "place_resolved=" + !(placeName == null || StringsKt.isBlank(placeName)));
      // The reply is null when the location is missing or no longer usable.
      result.success(map);
   }

   public final void finishResolution(Location location, String reason) {
      // Captured first; the cleanup below runs even when no reply is pending.
      MethodResult pending = this.callback;
      this.permissionRequested = false;
      this.fixRequested = false;
      this.handler.removeCallbacks(this.timeoutRunnable);
      // Values are copied and the map cleared before any cancel runs, so the map is already empty
      // when cancellation happens.
      Iterable signals = CollectionUtils.toList(this.pendingSignals.values());
      this.pendingSignals.clear();
      for (CancellationSignal signal : (Iterable<CancellationSignal>) signals) {
         signal.cancel();
      }

      Iterable listeners = CollectionUtils.toList(this.pendingListeners.values());
      this.pendingListeners.clear();
      for (LocationListener listener : (Iterable<LocationListener>) listeners) {
         try {
            this.locationManager.removeUpdates(listener);
         } catch (Exception e) {
         }
      }

      this.lastLocation = null;
      if (pending != null) {
         Log.i("MiaoWeatherLocation", "finish reason=" + reason + " available=" + isUsable(location) + " age_ms="
               + (location != null ? (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000L : -1L));
      }

      if (pending != null) {
         // Only the first usable fix for a pending reply starts a geocode; any finish while
         // resolving is true falls through to a null reply.
         if (location != null && isUsable(location) && !this.resolving) {
            this.resolving = true;
            // Without a geocoder backend, the fix is returned without a place name.
            if (!Geocoder.isPresent()) {
               this.deliverResult(location, null, pending);
            } else {
               this.handler.postDelayed(this.timeoutTask = new DispatchRunnable(this, location, pending, 6), 5000L);
               LocationCallback geocodeCallback = new LocationCallback(this, pending, location, 2);
               Geocoder geocoder = new Geocoder(this.activity.getApplicationContext(), Locale.SIMPLIFIED_CHINESE);
               // The lookup uses the same two-decimal rounding as the reply.
               double requestLatitude = Math.rint(location.getLatitude() * 100.0) / 100.0;
               double requestLongitude = Math.rint(location.getLongitude() * 100.0) / 100.0;

               try {
                  // Android 13 and later use the asynchronous geocoder call; older versions run
                  // the blocking lookup on the executor thread.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                     GeocoderCompat.getFromLocation(geocoder, requestLatitude, requestLongitude, new GeocodeListenerAdapter(geocodeCallback));
                  } else {
                     this.executor.execute(new GeocodeTask(geocodeCallback, geocoder, requestLatitude, requestLongitude));
                  }
               } catch (Exception e) {
                  // A lookup that throws is reported to the callback as a null result.
                  geocodeCallback.onResult(null);
               }
            }
         } else {
            this.deliverResult(null, null, pending);
         }
      }
   }

   /**
    * A fix is usable only if it has an accuracy and is 0 to 600000 ms old. Its accuracy must be 0
    * to 25000 m, its latitude within ±90 and its longitude within ±180. The abs-against-MAX_VALUE
    * checks reject NaN and infinite values. For example, a fix 700 s old fails, and null returns
    * false.
    */
   public static boolean isUsable(Location location) {
      if (location != null && location.hasAccuracy()) {
         long ageMillis = (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000L;
         if (0L <= ageMillis && ageMillis < 600001L && Math.abs(location.getAccuracy()) <= Float.MAX_VALUE) {
            float accuracy = location.getAccuracy();
            if (0.0F <= accuracy && accuracy <= 25000.0F && Math.abs(location.getLatitude()) <= Double.MAX_VALUE
                  && Math.abs(location.getLongitude()) <= Double.MAX_VALUE) {
               double latitude = location.getLatitude();
               if (-90.0 <= latitude && latitude <= 90.0) {
                  double longitude = location.getLongitude();
                  if (-180.0 <= longitude && longitude <= 180.0) {
                     return true;
                  }
               }
            }
         }
      }

      return false;
   }
}
