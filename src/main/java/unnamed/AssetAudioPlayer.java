/*
 * Keeps three roles that a constructor chooses: a registry that records engine plugins by class
 * and attaches the activity-aware ones to a host activity, a reader that opens asset streams and
 * reports compressed assets to a fallback, and a handler that checks sound-effect requests, takes
 * audio focus and plays one MediaPlayer at a time. The untyped fields hold different types in each
 * role, so a method relies on the constructor that stored the types it casts to. In the registry,
 * add may run before or after attachToActivity, and detachFromActivity undoes the attachment
 * through clearActivityReferences. In playback, play keeps its result pending until stopPlayer
 * completes it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.view.Surface;

import com.tordaren.tordaren_app.MainActivity;

import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.platform.PlatformViewsController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

// Each constructor sets up one role (asset reading, plugin registry or sound-effect playback);
// the fields are shared between the roles.
public final class AssetAudioPlayer implements MethodCallHandler {
  /**
   * Log tag for the registry's warning and error messages.
   */
  private static final String TAG = "FlutterEngineCxnRegstry";

  /**
   * Registry role: the AttachedActivity marker, whose non-null value means attached. Playback
   * role: the current AudioFocusRequest on API 26 and up.
   */
  public Object focusRequest;
  /**
   * An Executor for asset reading, plugins keyed by class for the registry, or the MainActivity
   * for playback.
   */
  public final Object context;
  /**
   * The cache directory, the activity-aware plugins keyed by class, or the AudioManager.
   */
  public final Object audioManager;
  /**
   * Registry role: true makes attachToActivity send the config-change reattach callback. Playback
   * role: false makes play answer success without playing.
   */
  public boolean useFallback;
  /**
   * The FallbackSource, the Engine, or the current MediaPlayer, which is null when nothing plays.
   */
  public Object player;
  /**
   * A per-SDK byte array, the EngineSettings, or the play result still waiting to be answered.
   */
  public Object pending;
  /**
   * The cache owner string, the PluginBinding, or the owner tag of the current sound, which
   * stopPlayer matches against.
   */
  public Object owner;
  /**
   * The ActivityBinding while attached, or the AudioFocusDispatcher used for playback focus.
   */
  public Object focusListener;

  /**
   * Asset-reading role; the AssetManager is not stored, so openAssetStream takes it again as an
   * argument.
   */
  public AssetAudioPlayer(
      final AssetManager assets,
      final Executor executor,
      final FallbackSource fallback,
      final String cacheOwner,
      final File cacheDir) {
    this.useFallback = false;
    this.context = executor;
    this.player = fallback;
    this.owner = cacheOwner;
    this.audioManager = cacheDir;
    // Chooses the array by SDK level: S and up share one, N and N_MR1 share one, P through R share
    // one, and any other level below S gets null.
    final int sdk = Build.VERSION.SDK_INT;
    final byte[] lock =
        sdk >= Build.VERSION_CODES.S
            ? AudioUtils.forS
            : switch (sdk) {
              case Build.VERSION_CODES.N, Build.VERSION_CODES.N_MR1 -> AudioUtils.forN;
              case Build.VERSION_CODES.O -> AudioUtils.forO;
              case Build.VERSION_CODES.O_MR1 -> AudioUtils.forOMr1;
              case Build.VERSION_CODES.P, Build.VERSION_CODES.Q,
                  Build.VERSION_CODES.R -> {
                yield AudioUtils.forP;
              }
              default -> null;
            };
    this.pending = lock;
  }

  /**
   * Registers one plugin per concrete class; a second instance of a registered class is only
   * logged. An activity-aware plugin is also kept in the second map and, if an activity is already
   * attached, is attached to it at once; if not, attachToActivity attaches it later.
   */
  public void add(final EnginePlugin plugin) {
    final HashMap plugins = (HashMap) context;
    // The finally block ends this trace section on every path, the early return included.
    Tracing.begin("FlutterEngineConnectionRegistry#add ".concat(plugin.getClass().getSimpleName()));
    try {
      if (plugins.containsKey(plugin.getClass())) {
        Log.w(
            TAG,
            "Attempted to register plugin ("
                + plugin
                + ") but it was already registered with this FlutterEngine ("
                + (Engine) player
                + ").");
        return;
      }
      plugin.toString();
      plugins.put(plugin.getClass(), plugin);
      plugin.onAttachedToEngine((PluginBinding) owner);
      if (plugin instanceof ActivityAwarePlugin) {
        final ActivityAwarePlugin activityAware = (ActivityAwarePlugin) plugin;
        ((HashMap) audioManager).put(plugin.getClass(), activityAware);
        if (isAttachedToActivity()) {
          activityAware.onAttachedToActivity((ActivityBinding) focusListener);
        }
      }
    } finally {
      Trace.endSection();
    }
  }

  /**
   * Builds a fresh binding, decides on software rendering, attaches both view controllers to the
   * activity, and then notifies every activity-aware plugin.
   */
  public void attachToActivity(
          final HostActivity activity,
          final ActivityLifecycle lifecycle
  ) {
    final ActivityBinding binding = new ActivityBinding();
    binding.listeners = new HashSet<>();
    binding.callbacks = new HashSet<>();
    binding.observers = new HashSet<>();
    binding.handlers = new HashSet<>();
    new HashSet<>();
    binding.hooks = new HashSet<>();
    binding.activity = activity;
    binding.lifecycle = new HiddenLifecycleReference(lifecycle);
    this.focusListener = binding;
    this.focusRequest = new AttachedActivity();
    final Intent intent = activity.getIntent();
    boolean softwareRendering;
    // The intent extra wins when true; a missing intent or a false extra falls back to the engine
    // settings.
    if (intent != null) {
      softwareRendering = intent.getBooleanExtra("enable-software-rendering", false);
    } else {
      softwareRendering = false;
    }
    if (!softwareRendering) {
      softwareRendering = ((EngineSettings) pending).softwareRendering;
    }
    final Engine flutterEngine = (Engine) player;
    flutterEngine.platformViews.usesSoftwareRendering = softwareRendering;
    final Holder controllers = flutterEngine.controllers;
    final FlutterRenderer renderer = flutterEngine.renderer;
    final DartRunner dartExecutor = flutterEngine.dartExecutor;
    final PlatformViewsController pv = (PlatformViewsController) controllers.target;
    // Attaching twice throws. clearActivityReferences nulls context and activity so a later
    // attach can succeed.
    if (pv.context != null) {
      throw new AssertionError("A PlatformViewsController can only be attached to a single output target.\nattach was called while the PlatformViewsController was already attached.");
    }
    pv.context = activity;
    pv.textureRegistry = renderer;
    pv.platformViewsChannel = new Holder(dartExecutor, 3);
    final SurfaceViewsController rc = (SurfaceViewsController) controllers.owner;
    if (rc.activity != null) {
      throw new AssertionError("A PlatformViewsController can only be attached to a single output target.\nattach was called while the PlatformViewsController was already attached.");
    }
    rc.activity = activity;
    (rc.viewHolder = new Holder(dartExecutor, 2)).owner = rc.callbacks;
    pv.platformViewsChannel.owner = controllers;
    // Plugins get the reattach callback when useFallback is true and the first-attach callback
    // when it is false. Resetting the flag afterwards makes the next attach a first attach unless
    // the flag is set again.
    for (ActivityAwarePlugin plugin : (Collection<ActivityAwarePlugin>) ((HashMap) audioManager).values()) {
      final boolean attached = this.useFallback;
      final ActivityBinding activityPluginBinding = (ActivityBinding) this.focusListener;
      if (attached) {
        plugin.onReattachedToActivityForConfigChanges(activityPluginBinding);
      } else {
        plugin.onAttachedToActivity(activityPluginBinding);
      }
    }
    this.useFallback = false;
  }

  /** Detaches any {@link ActivityAwarePlugin} plugins that are currently attached. */
  public void detachFromActivity() {
    // With no activity attached, a call only logs, so a second detach does nothing more.
    if (!isAttachedToActivity()) {
      Log.e(TAG, "Attempted to detach plugins from an Activity when no Activity was attached.");
      return;
    }
    Tracing.begin("FlutterEngineConnectionRegistry#detachFromActivity");
    try {
      for (ActivityAwarePlugin plugin : (Collection<ActivityAwarePlugin>) ((HashMap) audioManager).values()) {
        plugin.onDetachedFromActivity();
      }
      // Runs after the plugin callbacks, so isAttachedToActivity is still true while they run.
      clearActivityReferences();
    } finally {
      Trace.endSection();
    }
  }

  /**
   * Undoes the controller attachment made by attachToActivity: it unhooks the channel owners,
   * releases any surface, drops the activity references, and clears the binding and the marker so
   * that isAttachedToActivity returns false.
   */
  public void clearActivityReferences() {
    final Engine flutterEngine = (Engine) player;
    final PlatformViewsController pv = flutterEngine.platformViews;
    Holder pvh = pv.platformViewsChannel;
    if (pvh != null) {
      pvh.owner = null;
    }
    pv.destroyOverlaySurfaces();
    pv.platformViewsChannel = null;
    pv.context = null;
    pv.textureRegistry = null;

    final SurfaceViewsController rc = flutterEngine.rendererController;
    pvh = rc.viewHolder;
    if (pvh != null) {
      pvh.owner = null;
    }
    // The texture reference is dropped only when a surface existed, and the surface is released
    // before the field is cleared.
    final Surface s = rc.surface;
    if (s != null) {
      s.release();
      rc.surface = null;
      rc.surfaceTexture = null;
    }
    rc.viewHolder = null;
    rc.activity = null;

    this.focusRequest = null;
    this.focusListener = null;
  }

  /** Detaches the plugins if an activity is attached. */
  public void detachIfAttached() {
    if (isAttachedToActivity()) detachFromActivity();
  }

  /** Returns <code>true</code> if the plugins are attached to an activity. */
  public boolean isAttachedToActivity() {
    // Attachment is read from focusRequest, which attachToActivity sets and clearActivityReferences
    // nulls.
    return (AttachedActivity) focusRequest != null;
  }

  /**
   * Returns null instead of throwing when the asset can't be opened as a file descriptor. If the
   * message mentions "compressed", as with an asset stored compressed in the package, the fallback
   * source is told too. Other IOExceptions propagate.
   */
  public FileInputStream openAssetStream(
          final AssetManager assets, final String asset) throws IOException {
    try {
      return assets.openFd(asset).createInputStream();
    } catch (FileNotFoundException e) {
      final String message = e.getMessage();
      if (message != null && message.contains("compressed")) {
        ((FallbackSource) player).onCompressedAsset();
      }
      return null;
    }
  }

  /**
   * Answers play, stop and isPlaying; any other method gets notImplemented.
   */
  @Override
  public void onMethodCall(final MethodCall call, final MethodResult result) {
    final AudioManager audioManager = (AudioManager) this.audioManager;
    final AudioFocusDispatcher focusListener = (AudioFocusDispatcher) this.focusListener;
    switch ((String) call.method) {
      case "play" -> {
        // A missing asset or owner becomes an empty string, which then fails the check below.
        String asset = (String) call.argument("asset");
        if (asset == null) {
          asset = "";
        }
        String owner = "";
        final String ownerArgument = (String) call.argument("owner");
        if (ownerArgument != null) {
          owner = ownerArgument;
        }
        // Accepts only lowercase names directly under assets/audio ending in .mp3, with owner
        // action or reply. For example, assets/audio/tap_1.mp3 with owner reply passes, while
        // assets/audio/Tap.mp3, or owner other, gets invalid_effect.
        final Pattern assetPattern = Pattern.compile("assets/audio/[a-z0-9_]+\\.mp3");
        if (!(assetPattern.matcher(asset).matches()
            && SetsKt.setOf(new String[]{"action", "reply"}).contains(owner))) {
          result.error(
                  "invalid_effect",
                  "Invalid bundled effect",
                  null
          );
          return;
        }
        // useFallback is set true only by the MainActivity constructor, so in other roles a valid
        // request succeeds without sound.
        if (!useFallback) {
          result.success(null);
          return;
        }
        // Stops the previous sound whatever its owner, which answers its pending result, so at
        // most one player exists.
        stopPlayer(null);
        try {
          final AudioAttributes audioAttributes =
              new AudioAttributes.Builder()
                  .setUsage(AudioAttributes.USAGE_MEDIA)
                  .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                  .build();
          // API 26 and up builds a request object and keeps it in focusRequest so stopPlayer can
          // abandon it. Older levels ask for transient gain with the listener and the music
          // stream.
          final int focusResult;
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusApi.prepare();
            final AudioFocusRequest request = AudioFocusApi.newRequestBuilder()
                  .setAudioAttributes(audioAttributes)
                  .setOnAudioFocusChangeListener(focusListener)
                  .build();
            this.focusRequest = request;
            focusResult = audioManager.requestAudioFocus(request);
          } else {
            focusResult =
                audioManager.requestAudioFocus(
                    focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
          }
          // Without focus, the player state and focus are cleared and the call still answers
          // success, with nothing played.
          if (focusResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            stopPlayer(null);
            result.success(null);
            return;
          }
          // The player, owner and result are stored before the data source is set, so a failure
          // below is handled through stopPlayer.
          final MediaPlayer player = new MediaPlayer();
          this.player = player;
          this.owner = owner;
          this.pending = result;
          player.setAudioAttributes(audioAttributes);
          final String localPath = (String) call.argument("localPath");
          if (localPath != null) {
            // Canonical paths resolve ".." and links before the parent check, so a path that
            // climbs out of the cache and back in is judged by where it really ends.
            File file = new File(localPath).getCanonicalFile();
            File cache = new File(((MainActivity) context).getFilesDir(), "jumengjia-media-v2").getCanonicalFile();
            // Only hashed mp3 files directly inside the media cache may be played
            boolean insideCache = Intrinsics.areEqual(file.getParentFile(), cache);
            boolean validName =
                    insideCache
                            && Pattern.compile("[a-f0-9]{64}[.]mp3")
                            .matcher(file.getName())
                            .matches();
            if (!validName) throw new IllegalArgumentException("Failed requirement.");
            player.setDataSource(file.getPath());
          } else {
            // Without a local path, the already checked asset path is appended to a fixed remote
            // base.
            player.setDataSource("https://media-assets.example/app/0.2.102/".concat(asset));
          }
          player.setOnPreparedListener(new PreparedListener(0, this));
          player.setOnCompletionListener(new CompletionListener(this, 0));
          player.setOnErrorListener(new ErrorListener(0, this));
          // prepareAsync returns at once, so the result is not answered on this path.
          player.prepareAsync();
        } catch (Exception e) {
          // If the result is still pending, stopping the player completes it
          boolean wasWaiting = (MethodResult) this.pending == result;
          stopPlayer(null);
          // An exception before the result was stored leaves it unanswered by stopPlayer, so it is
          // answered here.
          if (!wasWaiting) {
            result.success(null);
          }
        }
      }
      case "stop" -> {
        final Object arguments = call.arguments;
        // A String argument stops only the sound with that owner; any other argument stops
        // whatever plays. The call succeeds either way.
        stopPlayer(arguments instanceof String ? (String) arguments : null);
        result.success(null);
      }
      case "isPlaying" -> {
        // True whenever a player exists, including while it is still preparing.
        result.success((MediaPlayer) player != null);
      }
      default -> {
        result.notImplemented();
      }
    }
  }

  /**
   * Hands the event to a ResultTask on the executor; this needs the asset-reading constructor,
   * where context is an Executor.
   */
  public void postEvent(final int event, final Serializable obj) {
    ((Executor) context).execute(new ResultTask(this, event, obj, 0));
  }

  /**
   * Acts only when owner is null or equals the current owner; otherwise it changes nothing. It
   * releases the player, answers any pending play result with success, and abandons audio focus in
   * the way play requested it.
   */
  public void stopPlayer(final String owner) {
    final AudioManager audioManager = (AudioManager) this.audioManager;
    if (owner == null || Intrinsics.areEqual((String) this.owner, owner)) {
      final MediaPlayer player = (MediaPlayer) this.player;
      this.player = null;
      this.owner = null;
      // Listeners are removed before release, so the released player has none of them left to
      // call.
      if (player != null) player.setOnPreparedListener(null);
      if (player != null) player.setOnCompletionListener(null);
      if (player != null) player.setOnErrorListener(null);
      if (player != null) player.release();
      final MethodResult pending = (MethodResult) this.pending;
      // The field is cleared before success is sent, so no later stop answers the same result
      // again.
      this.pending = null;
      if (pending != null) pending.success(null);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        final AudioFocusRequest request = (AudioFocusRequest) this.focusRequest;
        if (request != null) {
          AudioFocusApi.abandonRequest(audioManager, request);
        }
      } else {
        // Before API 26, focus is abandoned by listener, because no request object was kept.
        audioManager.abandonAudioFocus((AudioFocusDispatcher) focusListener);
      }
      this.focusRequest = null;
    }
  }

  /**
   * Playback role: useFallback true lets play start sounds, and the dispatcher passes focus
   * changes back to this object.
   */
  public AssetAudioPlayer(final MainActivity activity) {
    this.context = activity;
    this.useFallback = true;
    this.audioManager = activity.getSystemService(AudioManager.class);
    this.focusListener = new AudioFocusDispatcher(1, this);
  }

  /**
   * Registry role: two class-keyed maps, the engine, its settings, and a binding built from engine
   * parts that add passes to each plugin's onAttachedToEngine.
   */
  public AssetAudioPlayer(final Context appContext, final Engine flutterEngine, final EngineSettings settings) {
    this.context = new HashMap<>();
    this.audioManager = new HashMap<>();
    this.useFallback = false;
    new HashMap<>();
    new HashMap<>();
    new HashMap<>();
    this.player = flutterEngine;
    this.pending = settings;
    this.owner =
        new PluginBinding(
            appContext,
            flutterEngine,
            flutterEngine.dartExecutor,
            flutterEngine.renderer,
            flutterEngine.platformViews.registry);
  }
}
