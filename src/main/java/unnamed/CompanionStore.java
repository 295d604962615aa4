/*
 * Keeps a reminder calendar and its alarms and notifications, and also serves as a JSON
 * method-call codec, a metadata decoder factory and a preferences proto reader and writer.
 * Calendar items are stored as a JSON array in shared preferences next to a revision counter.
 * saveChecked validates an edited list, carries over delivery state, cancels the old alarms and
 * calls rescheduleAll, which arms one alarm per item through scheduleAlarm. Alarm and notification
 * broadcasts come back through handleAlarmAction, which advances repeating items, posts reminders
 * and records trace events. getInstance creates the static singletons and the worker thread, and
 * queryIdentifier needs that worker to exist first.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;

import com.tordaren.tordaren_app.CompanionAlarmReceiver;
import com.tordaren.tordaren_app.CompanionRingService;
import com.tordaren.tordaren_app.GenerationWatchService;
import com.tordaren.tordaren_app.MainActivity;
import com.tordaren.tordaren_app.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each instance carries only an int code, and the static kind constants are shared instances told
 * apart by it. Methods that touch storage are synchronized on the instance, so calls made through
 * the same constant, such as kindThree for tracing, run one at a time.
 */
public class CompanionStore implements MessageCodec, AccessibilityCallback, SequenceableLoader, MethodCallHandler, DecoderFactory {
    /**
     * Fixed instances keyed by code, with no constant for 15; traceEvent always goes through
     * kindThree.
     */
    public static final CompanionStore kindOne = new CompanionStore(1);
    public static final CompanionStore kindTwo = new CompanionStore(2);
    public static final CompanionStore kindThree = new CompanionStore(3);
    public static final CompanionStore kindFour = new CompanionStore(4);
    public static final CompanionStore kindFive = new CompanionStore(5);
    public static final CompanionStore kindSix = new CompanionStore(6);
    public static final CompanionStore kindSeven = new CompanionStore(7);
    public static final CompanionStore kindEight = new CompanionStore(8);
    public static final CompanionStore kindNine = new CompanionStore(9);
    public static final CompanionStore kindTen = new CompanionStore(10);
    public static final CompanionStore kindEleven = new CompanionStore(11);
    public static final CompanionStore kindTwelve = new CompanionStore(12);
    public static final CompanionStore kindThirteen = new CompanionStore(13);
    public static final CompanionStore kindFourteen = new CompanionStore(14);
    public static final CompanionStore kindSixteen = new CompanionStore(16);
    public static final CompanionStore kindSeventeen = new CompanionStore(17);
    public static final CompanionStore kindEighteen = new CompanionStore(18);
    public static final CompanionStore kindNineteen = new CompanionStore(19);
    /**
     * The calendar's one shared instance; its synchronized methods keep saves and alarm actions
     * apart.
     */
    public static final CompanionStore INSTANCE = new CompanionStore(0);
    /**
     * Monitor that queryIdentifier holds while it sends a request to workHandler and waits up to
     * two seconds; an answer ends the wait early only if it notifies on this same object.
     */
    public static final Object lock = new Object();
    /**
     * Application context stored by getInstance in place of the caller's context, so the static
     * holders never keep the caller's context.
     */
    public static Context appContext;
    /**
     * Set only by checkIdentifierSupport, and true only when the system property it reads equals
     * "1".
     */
    public static boolean identifierSupported;
    public static Callback callbackHolder;
    /**
     * Created together inside getInstance the first time sqlHelper is null; workHandler runs on
     * this thread's looper.
     */
    public static HandlerThread sqlThread;
    public static WorkHandler workHandler;
    /**
     * pendingId is the scratch slot that queryIdentifier clears after each answered query;
     * resolvedId receives its value only for type 0.
     */
    public static String pendingId;
    public static String resolvedId;
    /**
     * Volatile, so the unsynchronized null checks in getInstance see writes made inside its
     * synchronized blocks.
     */
    public static volatile CompanionStore instance;
    public static volatile SqlHelper sqlHelper;
    /**
     * Told through onReady after a due alarm is delivered or a snooze or complete action is saved;
     * when null, nobody is told.
     */
    public static ReadyCallback listener;
    /**
     * Tells the shared constants apart; toString gives a name only to 14.
     */
    public final int code;

    public CompanionStore(int code) {
        this.code = code;
    }

    /**
     * Throws any Throwable, checked or not, without wrapping it, because the cast to T is erased.
     * The declared RuntimeException return lets callers write throw rethrow(e) so the compiler
     * sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable param) throws T {
        throw (T) param;
    }

    /**
     * Parses a preferences proto from the stream into a PreferenceEditor built with the true flag.
     * Each map entry becomes one typed value under a PreferenceKey of the same name. A parse
     * failure or an entry with no value case becomes PreferencesException, and any other throwable
     * leaves unchanged through rethrow.
     */
    public static PreferenceEditor readPreferences(FileInputStream param) {
        try {
            PreferencesProto prefsProto;
            try {
                // Only the proto parse is wrapped here, and its message names it, so callers can
                // tell a corrupt stream apart from a bad value case.
                prefsProto = PreferencesProto.parseFrom(param);
            } catch (InvalidInputException exception) {
                throw new PreferencesException("Unable to parse preferences proto.", exception);
            }

            PreferenceModifier[] preced = new PreferenceModifier[0];
            // Editor that gets filled while parsing; the returned editor is a separate one built
            // from a copy of its map.
            PreferenceEditor preferenceEditor = new PreferenceEditor(false);
            PreferenceModifier[] mods = Arrays.copyOf(preced, 0);
            preferenceEditor.makeMutable();

            // Apply modifiers if any
            if (mods.length > 0) {
                PreferenceModifier mod = mods[0];
                throw null;
            }

            Map<String, PreferenceValue> preferencesMap = prefsProto.getPreferencesMap();
            Objects.requireNonNull(preferencesMap);
            for (Map.Entry<String, PreferenceValue> entry : preferencesMap.entrySet()) {
                String key = entry.getKey();
                PreferenceValue pref = entry.getValue();
                Objects.requireNonNull(key);
                Objects.requireNonNull(pref);
                // A value case of 0 goes straight to -1, the not-set error; any other case is
                // mapped through caseIndex before the switch. Example: an entry holding a string
                // lands in case 6 and is stored as that String.
                int valueCase = pref.getValueCase();
                switch (valueCase == 0 ? -1 : ValueCaseMap.caseIndex[LogUtil.valueCaseOf(valueCase)]) {
                    case -1:
                        throw new PreferencesException("Value case is null.", null);
                    case 1:
                        preferenceEditor.put(new PreferenceKey(key), Boolean.valueOf(pref.getBoolean()));
                        break;
                    case 2:
                        preferenceEditor.put(new PreferenceKey(key), Float.valueOf(pref.getFloat()));
                        break;
                    case 3:
                        preferenceEditor.put(new PreferenceKey(key), Double.valueOf(pref.getDouble()));
                        break;
                    case 4:
                        preferenceEditor.put(new PreferenceKey(key), Integer.valueOf(pref.getInteger()));
                        break;
                    case 5:
                        preferenceEditor.put(new PreferenceKey(key), Long.valueOf(pref.getLong()));
                        break;
                    case 6:
                        preferenceEditor.put(new PreferenceKey(key), pref.getString());
                        break;
                    case 7:
                        Set<String> set = CollectionsKt.toSet(pref.getStringSet().getStringsList());
                        preferenceEditor.put(new PreferenceKey(key), set);
                        break;
                    case 8: {
                        ByteString byteString = pref.getBytes();
                        int size = byteString.size();
                        byte[] data;
                        // An empty bytes field shares one empty array instead of allocating one;
                        // otherwise the bytes are copied into a fresh array of exactly size bytes.
                        if (size == 0) {
                            data = ProtoInternal.EMPTY_BYTE_ARRAY;
                        } else {
                            data = new byte[size];
                            byteString.copyInto(data, size);
                        }
                        preferenceEditor.put(new PreferenceKey(key), data);
                        break;
                    }
                    case 9:
                        throw new PreferencesException("Value not set.", null);
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }

            // The result copies the filled map into a LinkedHashMap, which keeps the order of the
            // entries, and uses the true flag instead of handing back the editor that was filled.
            Map<PreferenceKey, Object> map = preferenceEditor.asMap();
            return new PreferenceEditor(new LinkedHashMap(map), true);
        } catch (Throwable exc) {
            throw rethrow(exc);
        }
    }

    /**
     * Arms one alarm for a calendar item, but only when it is enabled and not done; other items
     * are left as they are, not cancelled. The trigger is the item's when, but never earlier than
     * one second from now, so a past-due item fires almost at once instead of being dropped.
     * Example: a when of 10:00 read at 10:05 triggers at 10:05 plus one second.
     */
    public static void scheduleAlarm(Context context, JSONObject obj) throws ParseException, JSONException {
        if (obj.getBoolean("enabled") && !obj.getBoolean("done")) {
            AlarmManager alarm = context.getSystemService(AlarmManager.class);
            long whenMs = parseWhenMillis(obj);
            long triggerAt = Math.max(System.currentTimeMillis() + 1000, whenMs);
            // The due intent matches on action, data and component, so arming the same item again
            // replaces its earlier alarm instead of adding a second one.
            PendingIntent pi = buildReminderIntent(context, obj, "due");
            // With exact-alarm access an alarm clock is set whose show intent opens MainActivity
            // with the calendar extra; without it, setAndAllowWhileIdle is used for the same
            // trigger time.
            if (canScheduleExactAlarms2(context)) {
                alarm.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAt, Objects.requireNonNull(PendingIntent.getActivity(context, 7042, new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("miao_open_calendar", true), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))), pi);
            } else {
                alarm.setAndAllowWhileIdle(0, triggerAt, pi);
            }
        }
    }

    /**
     * Forwards to kindThree's synchronized appender. Bit 4 of mask drops the item and bit 8 drops
     * the error, so mask 12 records neither and mask 8 keeps the item but drops the error.
     */
    public static void traceEvent(Context context, String stage, JSONObject item, Exception error, int mask) {
        kindThree.appendTraceEvent(context, stage, (mask & 4) != 0 ? null : item, 0 != (mask & 8) ? null : error);
    }

    /**
     * The revision goes up by one on each save, and saveChecked compares it to catch edits made
     * since the caller loaded; it reads 0 before the first save.
     */
    public static long getCalendarRevision(Context context) {
        context.getClass();
        return context.getSharedPreferences("miao_calendar_v1", Context.MODE_PRIVATE).getLong("revision", 0L);
    }

    /**
     * Writes the items and revision plus one in a single synchronous commit, so both change
     * together; a failed commit only logs a warning and the caller is not told.
     */
    public static void saveCalendarItems(Context context, JSONArray items) {
        if (context.getSharedPreferences("miao_calendar_v1", Context.MODE_PRIVATE).edit().putString("items", items.toString()).putLong("revision", getCalendarRevision(context) + 1).commit()) {
            return;
        }
        LogUtil.warn("Check failed.");
    }

    /**
     * Formats epoch milliseconds as local wall time with milliseconds and no zone, the same
     * pattern that parseWhenMillis reads back. Example: a value one second after another formats
     * 1000 ms later in the seconds field.
     */
    public static String formatWhen(long when) {
        TimeZone tz = TimeZone.getDefault();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT);
        formatter.setTimeZone(tz);
        Date date = new Date(when);

        return formatter.format(date);
    }

    /**
     * Returns an empty array when nothing was stored; stored text that isn't a JSON array throws
     * JSONException.
     */
    public static JSONArray loadCalendarItems(Context context) throws JSONException {
        context.getClass();
        SharedPreferences prefs = context.getSharedPreferences("miao_calendar_v1", Context.MODE_PRIVATE);
        return new JSONArray(prefs.getString("items", "[]"));
    }

    /**
     * Switch for generation notifications and watch jobs; off unless true was stored.
     */
    public static boolean isReminderEnabled(Context context) {
        context.getClass();
        SharedPreferences prefs = context.getSharedPreferences("miao_notifications_v1", Context.MODE_PRIVATE);
        return prefs.getBoolean("enabled", false);
    }

    /**
     * Below API 31 exact alarms need no special access, so it answers true without asking
     * AlarmManager.
     */
    public static boolean canScheduleExactAlarms2(Context context) {
        context.getClass();
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || context.getSystemService(AlarmManager.class).canScheduleExactAlarms();
    }

    /**
     * Serializes an editor's map into a preferences proto and writes it to the sink. Each
     * supported value type maps to one proto setter. A value of any other type logs a warning and
     * returns null before anything is written, so callers must check for null as well as Unit.
     */
    public static Unit writePreferences(Object param, StreamSink streamSink) {
        Map<PreferenceKey, Object> map = ((PreferenceEditor) param).asMap();
        MessageBuilder prefsBuilder = PreferencesProto.newBuilder();
        for (Map.Entry<PreferenceKey, Object> entry : map.entrySet()) {
            PreferenceKey key = entry.getKey();
            Object value = entry.getValue();
            // Keys are stored by name only.
            String keyName = key.name;
            PreferenceValue prefValue;
            if (value instanceof Boolean) {
                MessageBuilder valBuilder = PreferenceValue.newBuilder();
                boolean b = (Boolean) value;
                valBuilder.clear();
                PreferenceValue.setBoolean((PreferenceValue) valBuilder.instance, b);
                prefValue = (PreferenceValue) valBuilder.build();
            } else if (value instanceof Float) {
                MessageBuilder valBuilder = PreferenceValue.newBuilder();
                float f = ((Number) value).floatValue();
                valBuilder.clear();
                PreferenceValue.setFloat((PreferenceValue) valBuilder.instance, f);
                prefValue = (PreferenceValue) valBuilder.build();
            } else if (value instanceof Double) {
                MessageBuilder valBuilder = PreferenceValue.newBuilder();
                double d = ((Number) value).doubleValue();
                valBuilder.clear();
                PreferenceValue.setDouble((PreferenceValue) valBuilder.instance, d);
                prefValue = (PreferenceValue) valBuilder.build();
            } else if (value instanceof Integer) {
                MessageBuilder valBuilder = PreferenceValue.newBuilder();
                int intValue = ((Number) value).intValue();
                valBuilder.clear();
                PreferenceValue.setInteger((PreferenceValue) valBuilder.instance, intValue);
                prefValue = (PreferenceValue) valBuilder.build();
            } else if (value instanceof Long) {
                MessageBuilder valBuilder = PreferenceValue.newBuilder();
                long longValue = ((Number) value).longValue();
                valBuilder.clear();
                PreferenceValue.setLong((PreferenceValue) valBuilder.instance, longValue);
                prefValue = (PreferenceValue) valBuilder.build();
            } else if (value instanceof String) {
                MessageBuilder valBuilder = PreferenceValue.newBuilder();
                String s = (String) value;
                valBuilder.clear();
                PreferenceValue.setString((PreferenceValue) valBuilder.instance, s);
                prefValue = (PreferenceValue) valBuilder.build();
            } else if (value instanceof Set) {
                MessageBuilder valBuilder = PreferenceValue.newBuilder();
                MessageBuilder setBuilder = StringSetProto.newBuilder();
                Set<String> set = (Set<String>) value;
                setBuilder.clear();
                StringSetProto.addAllStrings((StringSetProto) setBuilder.instance, set);
                valBuilder.clear();
                PreferenceValue.setStringSet((PreferenceValue) valBuilder.instance, (StringSetProto) setBuilder.build());
                prefValue = (PreferenceValue) valBuilder.build();
            } else if (value instanceof byte[]) {
                // Byte arrays are copied over their full length into a ByteString.
                MessageBuilder valBuilder = PreferenceValue.newBuilder();
                byte[] bytes = (byte[]) value;
                ByteString bstr = ByteString.copyFrom(bytes, 0, bytes.length);
                valBuilder.clear();
                PreferenceValue.setBytes((PreferenceValue) valBuilder.instance, bstr);
                prefValue = (PreferenceValue) valBuilder.build();
            } else {
                LogUtil.warn("PreferencesSerializer does not support type: " + value.getClass().getName());
                return null;
            }
            prefsBuilder.getClass();
            keyName.getClass();
            prefsBuilder.clear();
            // Entries go into a map, so a second key with the same name replaces the first.
            PreferencesProto.getMutablePreferences((PreferencesProto) prefsBuilder.instance).put(keyName, prefValue);
        }
        SerializedMessage msgSer = (PreferencesProto) prefsBuilder.build();
        // The writer's buffer is the message size capped at 4096 bytes. Example: a 10000-byte
        // message uses a 4096-byte buffer and flushes several times, while a 200-byte message gets
        // a 200-byte buffer.
        int size = msgSer.getSerializedSize(null);
        Logger logger = CodedWriter.logger;
        if (size > 4096) size = 4096;
        CodedWriter codedWriter = new CodedWriter(streamSink, size);
        msgSer.writeTo(codedWriter);
        // Flushes whatever writeTo left in the buffer, so no bytes stay in the writer.
        if (codedWriter.pending > 0) {
            codedWriter.flushBuffer();
        }
        return Unit.INSTANCE;
    }


    /**
     * Creates the shared instance, and separately the SQL worker thread, handler and helper, the
     * first time each is missing. The worker starts before checkIdentifierSupport runs, and
     * queryIdentifier needs workHandler, so getInstance must be called before any identifier
     * query. Always returns the instance and stores the application context, not the caller's.
     */
    public static CompanionStore getInstance(Context context) {
        if (instance == null) {
            synchronized (CompanionStore.class) {
                appContext = context.getApplicationContext();
                if (instance == null) instance = new CompanionStore(0);
            }
        }
        if (sqlHelper == null) {
            synchronized (CompanionStore.class) {
                appContext = context.getApplicationContext();
                if (sqlHelper != null) return instance;
                sqlThread = new HandlerThread("SqlWorkThread");
                sqlThread.start();
                // getLooper blocks until the new thread has prepared its looper, so the handler is
                // bound to a running loop.
                Looper looper = sqlThread.getLooper();
                workHandler = new WorkHandler(looper);
                SqlHelper helper = new SqlHelper();
                helper.context = appContext;
                sqlHelper = helper;

                checkIdentifierSupport();
            }
        }
        return instance;
    }

    /**
     * Sends message 11 carrying the type to the worker, then waits on lock for at most 2000 ms.
     * Only when the wait ends early does it read pendingId: type 0 moves it to resolvedId, types
     * 1, 2 and 4 clear it, and types 1 and 2 log when nothing arrived. After a full timeout it
     * only logs and leaves pendingId as it was.
     */
    public static void queryIdentifier(final int type) {
        Object obj = lock;
        synchronized (obj) {
            Message msgObj = workHandler.obtainMessage();
            msgObj.what = 11;
            Bundle bdl = new Bundle();
            bdl.putInt("type", type);
            if (type == 1 || type == 2) {
                // Types 1 and 2 also carry an appid key, set to null here.
                bdl.putString("appid", null);
            }
            msgObj.setData(bdl);
            workHandler.sendMessage(msgObj);
            // Measures uptime, not wall time, so a change of the system clock can't fake a timeout
            // or an early answer.
            long start = SystemClock.uptimeMillis();
            try {
                obj.wait(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            long end = SystemClock.uptimeMillis();
            // Anything under 2000 ms counts as an answer, including an interrupt or a spurious
            // wakeup, in which case pendingId may still be null.
            if (end - start < 2000) {
                if (type != 0) {
                    if (type != 1) {
                        if (type != 2) {
                            if (type == 4) pendingId = null;
                        } else {
                            if (pendingId != null) {
                                pendingId = null;
                            } else {
                                Log.e("VMS_IDLG_SDK_Client", "get aaid failed");
                            }
                            pendingId = null;
                        }
                    } else if (pendingId != null) {
                        pendingId = null;
                    } else {
                        Log.e("VMS_IDLG_SDK_Client", "get vaid failed");
                    }
                } else {
                    resolvedId = pendingId;
                    pendingId = null;
                }
            } else {
                Log.d("VMS_IDLG_SDK_Client", "query timeout");
            }
        }
    }

    /**
     * Reads a system property by reflection on android.os.SystemProperties. Any failure prints the
     * trace and leaves the default "0", and the fallback "unknown" passed to get also fails the
     * test, so identifierSupported is true only for an exact "1".
     */
    public static void checkIdentifierSupport() {
        String supported = "0";

        try {
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method getMethod = clazz.getMethod("get", String.class, String.class);
                supported = (String) getMethod.invoke(clazz, "persist.sys.identifierid.supported", "unknown");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable unused) {
        }
        identifierSupported = "1".equals(supported);
    }

    /**
     * Builds the broadcast to CompanionAlarmReceiver for one item and action. The data URI holds
     * the action and the encoded id, so each item and action pair is a distinct PendingIntent
     * although all share request code 0. The extras carry the id and the when this alarm was armed
     * for, which handleAlarmAction compares with the stored item. Throws JSONException if id or
     * when is missing.
     */
    public static PendingIntent buildReminderIntent(Context context, JSONObject obj, String action) throws JSONException {
        context.getClass();

        Intent intent = new Intent(context, CompanionAlarmReceiver.class);
        intent.setAction(action);
        // Uri.encode keeps an id that holds slashes or spaces from changing the path. Example:
        // action snooze and id a/b give the path snooze/a%2Fb.
        intent.setData(Uri.parse("miao-calendar://" + action + "/" + Uri.encode(obj.getString("id"))));
        intent.putExtra("id", obj.getString("id"));
        intent.putExtra("when", obj.getString("when"));

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pendingIntent.getClass();

        return pendingIntent;
    }

    /**
     * Registers the companion channels through CompanionUtil on every API level, then creates the
     * default channel set up by NotificationChannels on API 26 and above. Creating a channel that
     * already exists is allowed, so this runs before every post check and every reschedule.
     */
    public static void ensureNotificationChannels(Context context) {
        context.getClass();
        CompanionRingService companion = CompanionRingService.instance;
        CompanionUtil.ensureChannels(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            NotificationChannels.initialize();
            NotificationChannel channel = NotificationChannels.defaultChannel();
            NotificationChannels.applyFlags(channel);
            NotificationChannels.applyCallSettings(channel);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Does nothing for null and swallows any IOException from close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Puts the base APK first and then the split APKs in the order the platform lists them; with
     * no splits only the base path is returned.
     */
    public static String[] getApkPaths(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        if (info.splitSourceDirs != null && info.splitSourceDirs.length != 0) {
            String[] result = new String[info.splitSourceDirs.length + 1];
            result[0] = info.sourceDir;
            System.arraycopy(info.splitSourceDirs, 0, result, 1, info.splitSourceDirs.length);
            return result;
        } else {
            return new String[]{info.sourceDir};
        }
    }

    /**
     * Searches each APK in turn for lib/abi/libName, trying the abis in the given order, and on
     * the first match returns a MethodCall holding the open ZipFile and the entry. The returned
     * ZipFile stays open and belongs to the caller, while zips without a match are closed. Returns
     * null when no APK holds the library.
     */
    public static MethodCall findNativeLib(Context context, String[] abis, String libName, LibraryLogger libLogger) {
        String[] apkPaths = getApkPaths(context);
        for (String path : apkPaths) {
            ZipFile zipFile = null;
            int attempts = 5;
            // attempts counts down from 5; each IOException uses one up and the loop stops at the
            // first successful open, so zipFile stays null only after five failures.
            while (true) {
                int remaining = attempts - 1;
                if (attempts <= 0) {
                    break;
                }
                try {
                    zipFile = new ZipFile(new File(path), 1);
                    break;
                } catch (IOException ignored) {
                }
                attempts = remaining;
            }
            if (zipFile != null) {
                // The abi scan runs up to five rounds over the same entries before the zip is
                // closed.
                int searchRounds = 5;
                while (true) {
                    int roundsLeft = searchRounds - 1;
                    if (searchRounds <= 0) {
                        break;
                    }
                    for (String abi : abis) {
                        char c = File.separatorChar;
                        // The entry path uses File.separatorChar. Example: abi arm64-v8a and
                        // libName libx.so give lib/arm64-v8a/libx.so on Android.
                        String entryPath = "lib" + c + abi + c + libName;
                        libLogger.log("Looking for %s in APK %s...", new Object[]{entryPath, path});
                        ZipEntry zipEntry = zipFile.getEntry(entryPath);
                        if (zipEntry != null) {
                            MethodCall found = new MethodCall(2, false);
                            found.method = zipFile;
                            found.arguments = zipEntry;
                            return found;
                        }
                    }
                    searchRounds = roundsLeft;
                }
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Collects every abi directory under lib that holds libName, across all APKs, without
     * duplicates and in no fixed order; APKs that can't be opened are skipped.
     */
    public static String[] findLibAbis(Context context, String libName) {
        char c = File.separatorChar;
        // Group 1 captures a single path segment with no separator in it. Example: entry
        // lib/x86_64/libx.so yields x86_64, while lib/a/b/libx.so does not match.
        Pattern pattern = Pattern.compile("lib" + c + "([^\\" + c + "]*)" + c + libName);
        HashSet hashSet = new HashSet();
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile;
            try {
                zipFile = new ZipFile(new File(apkPath), 1);
            } catch (IOException ioe) {
                continue;
            }
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                Matcher matcher = pattern.matcher(entries.nextElement().getName());
                if (matcher.matches()) {
                    hashSet.add(matcher.group(1));
                }
            }
            try {
                zipFile.close();
            } catch (IOException ignored) {
            }
        }
        return (String[]) hashSet.toArray(new String[hashSet.size()]);
    }

    /**
     * Hashes the UTF-8 bytes of the credential with SHA-256 and joins the 32 digest bytes into one
     * string through ByteToStringFunction with an empty separator. scheduleGenerationWatch puts
     * only this string in the job extras, never the raw device id.
     */
    public static String hashCredential(String credential) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = credential.getBytes(Charsets.UTF_8);
        Objects.requireNonNull(bytes);
        byte[] encoded = digest.digest(bytes);
        Objects.requireNonNull(encoded);
        return ArrayUtils.joinBytes(encoded, "", new ByteToStringFunction(2), 30);
    }

    /**
     * Arms the persisted generation watch job 7028 for one id and base URL. Returns false for an
     * id that is not 32 lowercase hex characters, a base that is not a bare https origin,
     * reminders off or blocked, an expiry already past, or an empty device id. Returns true
     * without scheduling when the pending job already holds the same id, base and hashed
     * credential, or when this id was already notified; otherwise returns whether the scheduler
     * accepted the job.
     */
    public static boolean scheduleGenerationWatch(Context context, String id, String base, long requiredExpires) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        context.getClass();
        Pattern pattern = Pattern.compile("[a-f0-9]{32}");
        Objects.requireNonNull(pattern);
        // The id check uses matches, so the whole string must fit. Example: 32 characters drawn
        // from 0-9 and a-f pass, and one uppercase A fails.
        if (!pattern.matcher(id).matches() || !isPlainHttpsUrl(base)) {
            LogUtil.warn("Failed requirement.");
            return false;
        } else {
            if (isReminderEnabled(context) && canNotifyOnChannel(context) && requiredExpires > System.currentTimeMillis()) {
                String deviceId = new MethodCall(context, false).read();
                if (deviceId.length() != 0) {
                    String hashed = hashCredential(deviceId);
                    JobScheduler scheduler = context.getSystemService(JobScheduler.class);
                    JobInfo info = scheduler.getPendingJob(7028);
                    PersistableBundle info_extra = null;
                    if (info != null) {
                        info_extra = info.getExtras();
                    }
                    // Any difference in id, base or credential from the pending job's extras leads
                    // to a new schedule, which replaces the pending job that has the same job id.
                    if (!Intrinsics.areEqual(info_extra != null ? info_extra.getString("id") : null, id) || !Intrinsics.areEqual(info_extra.getString("base"), base) || !Intrinsics.areEqual(info_extra.getString("credential"), hashed)) {
                        SharedPreferences prefs = context.getSharedPreferences("miao_notifications_v1", Context.MODE_PRIVATE);
                        // notified holds the last id shown by showGenerationNotification, so an id
                        // already announced is not watched again.
                        if (!Intrinsics.areEqual(prefs.getString("notified", null), id)) {
                            PersistableBundle bdl = new PersistableBundle();
                            bdl.putString("id", id);
                            bdl.putString("base", base);
                            bdl.putString("credential", hashed);
                            // The job expires at the required time but no later than one day
                            // ahead. Example: an expiry three days out is stored as now plus
                            // 86400000 ms.
                            bdl.putLong("expires", Math.min(requiredExpires, System.currentTimeMillis() + 86400000));
                            // The job keeps its extras across reboots, waits at least 15 s, backs
                            // off from 30 s and has a network requirement; only a schedule result
                            // of 1 counts as success.
                            return scheduler.schedule(new JobInfo.Builder(7028, new ComponentName(context, GenerationWatchService.class)).setExtras(bdl).setRequiredNetworkType(1).setMinimumLatency(15000).setBackoffCriteria(30000, 1).setPersisted(true).build()) == 1;
                        }
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Posts the calendar reminder for one item, tagged with its id under notification id 7040, so
     * later cancel calls with the same tag and id remove only this item's notice. Returns quietly
     * when canPostNotifications is false, and rethrows JSON errors and anything else unchanged.
     */
    public static void showReminderNotification(Context context, JSONObject obj, boolean fromAlarm) {
        try {
            context.getClass();
            if (!canPostNotifications(context)) {
                return;
            }
            Intent intent = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("miao_open_calendar", true);
            Unit unit = Unit.INSTANCE;
            PendingIntent building = PendingIntent.getActivity(context, 7040, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Notification.Builder notificationCompat;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // fromAlarm picks the alarm channel instead of the plain calendar channel; below
                // API 26 there are no channels.
                String channelId = fromAlarm ? "miao_calendar_alarm_v1" : "miao_calendar_v1";
                notificationCompat = AudioFocusApi.notificationBuilder(context, channelId);
            } else {
                notificationCompat = new Notification.Builder(context);
            }
            Notification.Builder builder = notificationCompat
                    .setSmallIcon(R.drawable.ic_miao)
                    .setContentTitle("萌萌喵的小提醒")
                    .setContentText(obj.getString("title"))
                    .setContentIntent(building)
                    .setAutoCancel(true)
                    .setVisibility(Notification.VISIBILITY_PRIVATE)
                    .setCategory("reminder");

            String id = obj.getString("id");
            // The sample item gets no buttons; every other item gets snooze and complete buttons
            // whose broadcasts return to handleAlarmAction with this item's id and when.
            if (!Intrinsics.areEqual(id, "sample")) {

                PendingIntent snoozeIntent = buildReminderIntent(context, obj, "snooze");
                Notification.Action snoozeAction = new Notification.Action.Builder(null, "10 分钟后", snoozeIntent).build();
                builder.addAction(snoozeAction);

                PendingIntent completeIntent = buildReminderIntent(context, obj, "complete");
                Notification.Action completeAction = new Notification.Action.Builder(null, "完成啦", completeIntent).build();
                builder.addAction(completeAction);
            }
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            String tag = obj.getString("id");
            notificationManager.notify(tag, 7040, builder.build());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads when as local wall time from its first 23 characters only, so any zone suffix after
     * the milliseconds is ignored. Parsing is strict, so an out-of-range field throws
     * ParseException, and a string shorter than 23 characters throws
     * StringIndexOutOfBoundsException.
     */
    public static long parseWhenMillis(JSONObject obj) throws ParseException, JSONException {
        String whenStr = obj.getString("when");
        TimeZone tz = TimeZone.getDefault();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT);
        formatter.setTimeZone(tz);
        formatter.setLenient(false);
        Date parsed = formatter.parse(whenStr.substring(0, 23));
        return parsed.getTime();
    }

    /**
     * Accepts only an https URI with a non-empty host and no user info, query or fragment, whose
     * path is empty or a single slash. Example: a host alone passes, while adding a path segment,
     * a query or the http scheme fails. A URISyntaxException or any other exception gives false.
     */
    public static boolean isPlainHttpsUrl(String url) {
        try {
            URI uri = new URI(url);
            if (Intrinsics.areEqual(uri.getScheme(), "https")) {
                String host = uri.getHost();
                boolean valid = host != null && host.length() != 0 && uri.getUserInfo() == null && uri.getQuery() == null && uri.getFragment() == null;
                if (valid) {
                    String path = uri.getPath();
                    List opts = CollectionsKt.listOf(new String[]{"", "/"});
                    return opts.contains(path);
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns null for once. Otherwise it starts from the later of afterTimestamp and the item's
     * own time, copies two Calendar fields from the item's time and zeroes two more, then adds one
     * unit of field 5 per pass until the candidate is after afterTimestamp and, for weekdays,
     * field 7 is neither 7 nor 1. Any value other than once or weekdays gets no day filter.
     */
    public static Long nextOccurrence(JSONObject obj, long afterTimestamp) throws ParseException, JSONException {
        long baseMillis = parseWhenMillis(obj);
        String repeat = obj.getString("repeat");
        TimeZone tz = TimeZone.getDefault();
        if (repeat.equals("once")) {
            return null;
        } else {
            Calendar base = Calendar.getInstance(tz);
            base.setTimeInMillis(baseMillis);
            Calendar candidate = Calendar.getInstance(tz);
            candidate.setTimeInMillis(Math.max(afterTimestamp, baseMillis));
            candidate.set(11, base.get(11));
            candidate.set(12, base.get(12));
            candidate.set(13, 0);
            candidate.set(14, 0);
            while (true) {
                // The candidate must be strictly later than afterTimestamp, so an occurrence equal
                // to it is skipped.
                if (candidate.getTimeInMillis() > afterTimestamp && (!repeat.equals("weekdays") || candidate.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && candidate.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)) {
                    break;
                } else {
                    candidate.add(5, 1);
                }
            }
            return candidate.getTimeInMillis();
        }
    }

    /**
     * True only when app notifications are on, POST_NOTIFICATIONS is granted on API 33 and above,
     * and on API 26 and above neither the reminder nor the alarm channel has importance 0.
     * Channels are ensured first so both lookups find them.
     */
    public static boolean canPostNotifications(Context context) {
        context.getClass();
        ensureNotificationChannels(context);
        if (context.getSystemService(NotificationManager.class).areNotificationsEnabled()) {
            int sdkInt = Build.VERSION.SDK_INT;
            if ((sdkInt < Build.VERSION_CODES.TIRAMISU || context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) && (sdkInt < Build.VERSION_CODES.O || !(AudioFocusApi.reminderChannel(context.getSystemService(NotificationManager.class)).getImportance() == NotificationManager.IMPORTANCE_NONE || AudioFocusApi.alarmChannel(context.getSystemService(NotificationManager.class)).getImportance() == NotificationManager.IMPORTANCE_NONE))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the same permission and switch as canPostNotifications, but on API 26 and above looks
     * only at the works notice's channel, counts a missing channel as allowed, and creates no channels.
     */
    public static boolean canNotifyOnChannel(Context context) {
        context.getClass();
        NotificationsChecker checker = new NotificationsChecker(context);
        if (checker.manager.areNotificationsEnabled()) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt < Build.VERSION_CODES.TIRAMISU || context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                if (sdkInt >= Build.VERSION_CODES.O) {
                    NotificationChannel chCompat = NotificationChannels.findChannel(context.getSystemService(NotificationManager.class));
                    if (chCompat != null && chCompat.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Appends one diagnostic event to a JSON array in its own preferences file and keeps the
     * newest 40. Each event records the time, the stage, whether the keyguard is locked and
     * whether the device is interactive, plus the item's when and the error's simple class name
     * when given. Every failure is swallowed, so tracing never breaks the alarm path.
     */
    public synchronized void appendTraceEvent(Context context, String stage, JSONObject obj, Exception exc) {
        context.getClass();
        try {
            SharedPreferences prefs = context.getSharedPreferences("miao_alarm_trace_v1", Context.MODE_PRIVATE);
            JSONArray arr = new JSONArray(prefs.getString("events", "[]"));

            // keep the newest 39 events so the list holds at most 40 with the new one
            JSONArray kept = new JSONArray();
            // Example: with 45 stored events the copy starts at index 6 and keeps 39, leaving room
            // for the new one; with 10 it starts at 0.
            int index = Math.max(0, arr.length() - 39);
            int length = arr.length();
            while (index < length) {
                kept.put(arr.get(index));
                index++;
            }

            JSONObject eventObj = new JSONObject()
                    .put("at", System.currentTimeMillis())
                    .put("stage", stage)
                    .put("locked", context.getSystemService(KeyguardManager.class).isKeyguardLocked())
                    .put("interactive", context.getSystemService(PowerManager.class).isInteractive());

            if (obj != null) {
                // scheduled is added only when the item has a non-empty when.
                String optWhen = obj.optString("when");
                if (optWhen != null && optWhen.length() > 0) {
                    eventObj.put("scheduled", optWhen);
                }
            }

            if (exc != null) {
                eventObj.put("error", exc.getClass().getSimpleName());
            }

            kept.put(eventObj);
            // apply writes in the background; synchronized only orders appends made through this
            // same instance.
            prefs.edit().putString("events", kept.toString()).apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts the result notice for the generation generationId, which opens the works screen when
     * tapped. It is skipped when reminders are off or the channel is blocked, and, for non-test
     * calls, when generationId equals the stored notified id. After a post that succeeds, a
     * non-test call stores generationId as notified, which also stops scheduleGenerationWatch from
     * arming a watch for it.
     */
    public synchronized void showGenerationNotification(Context context, String generationId, boolean success, boolean isTest) {
        context.getClass();
        if (!isReminderEnabled(context) || !canNotifyOnChannel(context)) return;
        SharedPreferences prefs;
        if (!isTest) {
            prefs = context.getSharedPreferences("miao_notifications_v1", Context.MODE_PRIVATE);
            String notified = prefs.getString("notified", null);
            if (Intrinsics.areEqual(notified, generationId)) return;
        }

        // On API 26 and above the alarm channel is created here before the notice is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            NotificationChannels.initialize();
            NotificationChannel channel = NotificationChannels.alarmChannel();
            NotificationChannels.applyAlarmSettings(channel);
            manager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("miao_open_works", true);
        PendingIntent pending = PendingIntent.getActivity(context, 7028, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationBuilder builder = new NotificationBuilder(context);
        builder.notification.icon = R.drawable.ic_miao_notification;
        String contentText;
        // isTest is checked before success, so a test notice ignores success.
        if (isTest) {
            contentText = "萌萌喵的提醒已准备好";
        } else if (success) {
            contentText = "我们的合照准备好啦";
        } else {
            contentText = "萌萌喵有一条合照消息";
        }
        // Both texts are cut to 5120 characters; the fixed texts here are shorter, so the cut
        // never applies to them.
        builder.contentText = contentText.length() > 5120 ? contentText.subSequence(0, 5120) : contentText;

        String bigText;
        if (isTest) {
            bigText = "这是一条测试提醒，没有调用 AI。";
        } else if (success) {
            bigText = "点这里打开作品，未取回的合照会先自动取回。";
        } else {
            bigText = "这次合照未完成，打开应用查看说明，不会自动重试。";
        }
        builder.bigText = bigText.length() > 5120 ? bigText.subSequence(0, 5120) : bigText;

        builder.contentIntent = pending;
        builder.notification.flags |= 16;
        Notification notification = builder.build();
        Objects.requireNonNull(notification);

        // A SecurityException from posting is swallowed and leaves notified unchanged, so a later
        // call may post again.
        try {
            new NotificationsChecker(context).post(notification);
            if (!isTest) {
                prefs = context.getSharedPreferences("miao_notifications_v1", Context.MODE_PRIVATE);
                prefs.edit().putString("notified", generationId).apply();
            }
        } catch (SecurityException ignored) {
        }
    }

    /**
     * Handles the due, snooze, complete and silence broadcasts for one item named by the id and
     * when extras; a missing extra or an id not among the stored items ends the call with no
     * effect. when names one occurrence, so a broadcast for an occurrence that has since moved is
     * ignored.
     */
    public synchronized void handleAlarmAction(Context context, Intent intent) throws ParseException, JSONException {
        String id = intent.getStringExtra("id");
        if (id == null) {
            return;
        }
        String when = intent.getStringExtra("when");
        if (when == null) {
            return;
        }

        // Silence stops ringing and removes the notice but leaves the stored item unchanged.
        if (Intrinsics.areEqual(intent.getAction(), "silence")) {
            traceEvent(context, "silence", null, null, 12);
            CompanionRingService ring = CompanionRingService.instance;
            if (ring != null) {
                ring.cancelAlarm(id, when);
            }
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.cancel(id, 7040);
            return;
        }

        // The matching item is found by id and changed in place, so saving items afterwards writes
        // those changes.
        JSONArray items = loadCalendarItems(context);
        IntRange indices = RangesKt.until(0, items.length());
        ArrayList<JSONObject> itemList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
        Iterator indexIterator = indices.iterator();
        while (indexIterator.hasNext()) {
            int idx = ((IntIterator) indexIterator).nextInt();
            itemList.add(items.getJSONObject(idx));
        }
        JSONObject target = null;
        for (JSONObject item : itemList) {
            Objects.requireNonNull(item);
            if (Intrinsics.areEqual(item.getString("id"), id)) {
                target = item;
                break;
            }
        }
        if (target == null) {
            return;
        }

        if (Intrinsics.areEqual(intent.getAction(), "due")) {
            // A due broadcast counts only while the item is enabled, not done, and still set for
            // the same when that the alarm carried.
            if (!target.getBoolean("enabled") || target.getBoolean("done") || !Intrinsics.areEqual(target.getString("when"), when)) {
                return;
            }
            // An alarm that fired more than a second early is armed again instead of delivered.
            if (parseWhenMillis(target) > System.currentTimeMillis() + 1000) {
                scheduleAlarm(context, target);
            } else {
                // A delivered value equal to this when means the occurrence was already shown, so
                // a repeated broadcast does nothing.
                if (Intrinsics.areEqual(target.optString("delivered"), when)) {
                    return;
                }
                traceEvent(context, "due_received", target, null, 8);
                target.put("delivered", when);
                // Repeating items move when to the next occurrence after now; once items are
                // disabled, so the scheduleAlarm call below does nothing for them.
                Long nextMs = nextOccurrence(target, System.currentTimeMillis());
                if (nextMs == null) {
                    target.put("enabled", false);
                } else {
                    target.put("when", formatWhen(nextMs));
                }
                saveCalendarItems(context, items);
                CompanionRingService ring = CompanionRingService.instance;
                // The notice is built from a copy with the old when put back, so its snooze and
                // complete buttons carry the occurrence just delivered, not the next one.
                JSONObject notifTarget = new JSONObject(target.toString()).put("when", when);
                Objects.requireNonNull(notifTarget);
                CompanionUtil.showReminder(context, notifTarget);
                scheduleAlarm(context, target);
                ReadyCallback callback = CompanionStore.listener;
                if (callback != null) {
                    callback.onReady();
                }
            }
        } else if (CollectionsKt.listOf(new String[]{"snooze", "complete"}).contains(intent.getAction())) {
            // Snooze and complete act only on the occurrence that was delivered and not yet
            // actioned, so a second tap on the same notice is ignored.
            if (!Intrinsics.areEqual(target.optString("delivered"), when) || Intrinsics.areEqual(target.optString("actioned"), when)) {
                return;
            }
            if (Intrinsics.areEqual(intent.getAction(), "snooze")) {
                // Snooze adds a once item ten minutes ahead with a random id; when the list
                // already holds 50 items it returns before anything changes, not even actioned.
                if (items.length() >= 50) {
                    return;
                }
                JSONObject snoozeReminder = new JSONObject()
                        .put("id", UUID.randomUUID().toString())
                        .put("title", target.getString("title"))
                        .put("when", formatWhen(System.currentTimeMillis() + 600000))
                        .put("repeat", "once")
                        .put("enabled", true)
                        .put("done", false);
                items.put(snoozeReminder);
            }
            target.put("actioned", when);
            // Complete marks only once items as done, since a repeating item already moved to its
            // next when on delivery.
            if (Intrinsics.areEqual(intent.getAction(), "complete") && Intrinsics.areEqual(target.getString("repeat"), "once")) {
                target.put("done", true);
            }
            saveCalendarItems(context, items);
            String stage = intent.getAction();
            traceEvent(context, stage == null ? "action" : stage, target, null, 8);
            NotificationManager notifManager = context.getSystemService(NotificationManager.class);
            notifManager.cancel(id, 7040);
            CompanionRingService ring = CompanionRingService.instance;
            if (ring != null) {
                ring.cancelAlarm(id, when);
            }
            // Arms every item again, which covers a newly added snooze item as well as the
            // target's next when.
            rescheduleAll(context);
            ReadyCallback callback = CompanionStore.listener;
            if (callback != null) {
                callback.onReady();
            }
        }
    }

    /**
     * Ensures the channels, then calls scheduleAlarm for every stored item. Disabled and done
     * items are skipped there, but their existing alarms are not cancelled here; saveChecked
     * cancels them before it calls this.
     */
    public synchronized void rescheduleAll(Context context) throws ParseException, JSONException {
        context.getClass();
        ensureNotificationChannels(context);
        JSONArray items = loadCalendarItems(context);
        for (int i = 0; i < items.length(); i++) {
            JSONObject obj = items.getJSONObject(i);
            Objects.requireNonNull(obj);
            scheduleAlarm(context, obj);
        }
    }

    /**
     * True for the same five metadata MIME types that createDecoder handles; a null mimeType gives
     * false.
     */
    public boolean isMetadataMimeType(Format format) {
        String mimeType = format.mimeType;
        return "application/id3".equals(mimeType) || "application/x-emsg".equals(mimeType) || "application/x-scte35".equals(mimeType) || "application/x-icy".equals(mimeType) || "application/vnd.dvb.ait".equals(mimeType);
    }

    /**
     * Replaces any earlier lockscreen-test item with a fresh once reminder 30 seconds ahead and
     * saves through saveChecked, so the same checks and rescheduling apply. Throws
     * IllegalStateException when exact alarms or notifications aren't available, or when 50 other
     * items already exist, since one more would pass the limit.
     */
    public synchronized void addLockscreenTest(Context context) throws ParseException, JSONException {
        context.getClass();
        if (!canScheduleExactAlarms2(context) || !canPostNotifications(context)) {
            throw new IllegalStateException("Check failed.");
        }

        JSONArray original = loadCalendarItems(context);
        JSONArray cleaned = new JSONArray();
        for (int i = 0; i < original.length(); i++) {
            boolean equalsId = Intrinsics.areEqual(original.getJSONObject(i).getString("id"), "lockscreen-test");
            if (!equalsId) {
                cleaned.put(original.getJSONObject(i));
            }
        }
        if (cleaned.length() >= 50) {
            throw new IllegalStateException("Check failed.");
        }

        JSONObject reminder = new JSONObject()
                .put("id", "lockscreen-test")
                .put("title", "锁屏提醒测试")
                .put("when", formatWhen(System.currentTimeMillis() + 30000))
                .put("repeat", "once")
                .put("enabled", true)
                .put("done", false);
        cleaned.put(reminder);
        // The revision is read just before saving, so saveChecked's check fails only if another
        // save happens in between.
        long rev = getCalendarRevision(context);
        saveChecked(context, cleaned, rev);
        traceEvent(context, "test_armed", reminder, null, 8);
    }

    /**
     * Checks and stores a full replacement item list, then cancels the old alarms and arms the new
     * ones. Throws IllegalStateException when the stored revision differs from expectedRevision,
     * meaning the caller's copy is stale, and IllegalArgumentException for more than 50 items or
     * any bad item; nothing is saved on either failure.
     */
    public synchronized void saveChecked(Context context, JSONArray items, long expectedRevision) throws ParseException, JSONException {
        context.getClass();
        if (expectedRevision != getCalendarRevision(context)) {
            throw new IllegalStateException("Calendar changed; reload first");
        }
        if (items.length() > 50) {
            throw new IllegalArgumentException("Failed requirement.");
        } else {
            Set<String> ids = new LinkedHashSet<>();
            int len = items.length();
            for (int i = 0; i < len; i++) {
                JSONObject item = items.getJSONObject(i);
                String id = item.getString("id");
                Objects.requireNonNull(id);
                // Each id must be new in this list and at most 100 characters, each title 1 to 40
                // characters, repeat one of once, daily or weekdays, and when must parse. Example:
                // when two items share an id, the second one fails.
                if (ids.add(id) && item.getString("id").length() <= 100) {
                    int titleLen = item.getString("title").length();
                    if (1 <= titleLen && titleLen < 41) {
                        boolean validRepeat = CollectionsKt.listOf(new String[]{"once", "daily", "weekdays"}).contains(item.getString("repeat"));
                        if (!validRepeat) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        // Called only to check the item; a bad when throws here before anything is
                        // written.
                        parseWhenMillis(item);
                    } else {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                } else {
                    throw new IllegalArgumentException("Failed requirement.");
                }
            }

            JSONArray existing = loadCalendarItems(context);
            JSONObject clean;
            int i;
            for (i = 0; i < items.length(); i++) {
                clean = items.getJSONObject(i);
                JSONObject current = null;

                IntRange existingRange = RangesKt.until(0, existing.length());
                Iterable<JSONObject> existingIterable = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(existingRange, 10));
                for (Iterator existingIndices = existingRange.iterator(); existingIndices.hasNext(); ) {
                    int idx = ((IntIterator) existingIndices).nextInt();
                    JSONObject obj = existing.getJSONObject(idx);
                    ((ArrayList<JSONObject>) existingIterable).add(obj);
                }
                for (JSONObject obj : existingIterable) {
                    Objects.requireNonNull(obj);
                    if (Intrinsics.areEqual(obj.getString("id"), clean.getString("id"))) {
                        current = obj;
                        break;
                    }
                }

                // When the stored copy of an item has the same delivered value, its actioned mark
                // is copied into the new item, so a save from an older list can't re-enable snooze
                // or complete on an occurrence already acted on.
                if (current != null && Intrinsics.areEqual(current.optString("delivered"), clean.optString("delivered")) && current.has("actioned")) {
                    clean.put("actioned", current.getString("actioned"));
                }
            }
            // Saved before the alarms are cancelled and armed again, so rescheduleAll reads the
            // new list.
            saveCalendarItems(context, items);

            for (i = 0; i < existing.length(); i++) {
                clean = existing.getJSONObject(i);
                AlarmManager alarmMgr = context.getSystemService(AlarmManager.class);
                Objects.requireNonNull(clean);
                // Every old item's due alarm is cancelled, including items kept as they were;
                // rescheduleAll arms again those still enabled and not done.
                PendingIntent intent = buildReminderIntent(context, clean, "due");
                alarmMgr.cancel(intent);
                JSONObject matchCandidate = null;
                IntRange newRange = RangesKt.until(0, items.length());
                List<JSONObject> newList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(newRange, 10));
                for (Iterator newIndices = newRange.iterator(); newIndices.hasNext(); ) {
                    int idx = ((IntIterator) newIndices).nextInt();
                    JSONObject obj = items.getJSONObject(idx);
                    newList.add(obj);
                }

                for (JSONObject obj : newList) {
                    Objects.requireNonNull(obj);
                    if (Intrinsics.areEqual(obj.getString("id"), clean.getString("id"))) {
                        matchCandidate = obj;
                        break;
                    }
                }

                // an unchanged reminder keeps its notification and ringing state
                boolean unchanged = false;
                if (matchCandidate != null) {
                    unchanged = true;
                    // Only these four keys decide whether an item changed; repeat, delivered and
                    // actioned are not compared. Example: changing only repeat keeps the posted
                    // notice and any ringing.
                    List<String> relevantKeys = CollectionsKt.listOf(new String[]{"title", "when", "enabled", "done"});
                    for (String key : relevantKeys) {
                        if (!Intrinsics.areEqual(clean.get(key), matchCandidate.get(key))) {
                            unchanged = false;
                            break;
                        }
                    }
                }

                // A changed or removed item loses its posted notice and any ringing for every
                // occurrence, since cancelAlarm gets a null when.
                if (!unchanged) {
                    NotificationManager notiMgr = context.getSystemService(NotificationManager.class);
                    notiMgr.cancel(clean.getString("id"), 7040);
                    CompanionRingService ring = CompanionRingService.instance;
                    String id = clean.getString("id");
                    Objects.requireNonNull(id);
                    CompanionRingService ringRef = CompanionRingService.instance;
                    if (ringRef != null) {
                        ringRef.cancelAlarm(id, null);
                    }
                }
            }

            rescheduleAll(context);
        }
    }

    @Override
    public ByteBuffer encodeMethodCall(MethodCall call) {
        try {
            JSONObject object = new JSONObject();
            object.put("method", (String) call.method);
            object.put("args", ObjectsUtils.toJsonValue(call.arguments));
            Object wrappedObject = ObjectsUtils.toJsonValue(object);
            // A value that converts to a String is quoted so the output stays JSON text; any other
            // value uses its toString.
            if (wrappedObject instanceof String) {
                JsonCodec codec = JsonCodec.INSTANCE;
                String quoted = JSONObject.quote((String) wrappedObject);
                Objects.requireNonNull(codec);
                return JsonCodec.encode(quoted);
            } else {
                Objects.requireNonNull(JsonCodec.INSTANCE);
                return JsonCodec.encode(wrappedObject.toString());
            }
        } catch (JSONException throwable) {
            throw new IllegalArgumentException("Invalid JSON", throwable);
        }
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object object) {
        JSONArray jsonArray;
        jsonArray = new JSONArray().put(ObjectsUtils.toJsonValue(object));
        if (jsonArray == null) return null;

        Object wrappedObject = ObjectsUtils.toJsonValue(jsonArray);
        if (wrappedObject instanceof String) {
            JsonCodec codec = JsonCodec.INSTANCE;
            String quoted = JSONObject.quote((String) wrappedObject);
            codec.getClass();
            return JsonCodec.encode(quoted);
        }
        Objects.requireNonNull(JsonCodec.INSTANCE);
        return JsonCodec.encode(wrappedObject.toString());
    }

    @Override
    public ByteBuffer encodeError(String code, String message) {
        JSONArray jsonArray;
        jsonArray = new JSONArray().put(ObjectsUtils.toJsonValue(code)).put(ObjectsUtils.toJsonValue(message)).put(JSONObject.NULL);
        if (jsonArray == null) {
            return null;
        } else {
            Object wrappedObject = ObjectsUtils.toJsonValue(jsonArray);
            if (wrappedObject instanceof String) {
                JsonCodec codec = JsonCodec.INSTANCE;
                String quoted = JSONObject.quote((String) wrappedObject);
                codec.getClass();
                return JsonCodec.encode(quoted);
            } else {
                Objects.requireNonNull(JsonCodec.INSTANCE);
                return JsonCodec.encode(wrappedObject.toString());
            }
        }
    }

    @Override
    public ByteBuffer encodeEvent(String code, String message, Object details) {
        JSONArray jsonArray;
        jsonArray = new JSONArray().put(code).put(ObjectsUtils.toJsonValue(message)).put(ObjectsUtils.toJsonValue(details));
        if (jsonArray == null) return null;
        Object wrappedObject = ObjectsUtils.toJsonValue(jsonArray);
        if (wrappedObject instanceof String) {
            JsonCodec codec = JsonCodec.INSTANCE;
            String quoted = JSONObject.quote((String) wrappedObject);
            Objects.requireNonNull(codec);
            return JsonCodec.encode(quoted);
        }
        Objects.requireNonNull(JsonCodec.INSTANCE);
        return JsonCodec.encode(wrappedObject.toString());
    }

    @Override
    public long identity(long value) {
        return value;
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer byteBuffer) {
        try {
            Object decodedValue = null;
            if (byteBuffer != null) {
                JSONTokener tokener = new JSONTokener(JsonCodec.decode(byteBuffer));
                decodedValue = tokener.nextValue();
                if (tokener.more()) {
                    throw new IllegalArgumentException("Invalid JSON");
                }
            }
            if ((decodedValue instanceof JSONObject)) {
                JSONObject jsonObject = (JSONObject) decodedValue;
                Object methodValue = jsonObject.get("method");
                Object arguments = jsonObject.opt("args");
                if (methodValue instanceof String) {
                    return new MethodCall(27, (String) methodValue, arguments == JSONObject.NULL ? null : arguments);
                }
            }
            throw new IllegalArgumentException("Invalid method call: " + decodedValue);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public Object decodeEnvelope(ByteBuffer byteBuffer) {
        try {
            JSONTokener tokener = new JSONTokener(JsonCodec.decode(byteBuffer));
            Object decodedValue = tokener.nextValue();
            if (tokener.more()) {
                throw new IllegalArgumentException("Invalid JSON");
            }
            if ((decodedValue instanceof JSONArray) && ((JSONArray) decodedValue).length() == 1) {
                Object element = ((JSONArray) decodedValue).opt(0);
                return element == JSONObject.NULL ? null : element;
            } else {
                if (decodedValue instanceof JSONArray && ((JSONArray) decodedValue).length() == 3) {
                    Object code = ((JSONArray) decodedValue).get(0);
                    Object message = ((JSONArray) decodedValue).opt(1);
                    if (message == JSONObject.NULL) message = null;
                    Object details = ((JSONArray) decodedValue).opt(2);
                    if (details == JSONObject.NULL) details = null;
                    if (code instanceof String && (message == null || message instanceof String)) {
                        throw new EnvelopeException((String) code, (String) message, details);
                    }
                }
                throw new IllegalArgumentException("Invalid envelope: " + decodedValue);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        result.success(null);
    }

    public void onAccessibilityInfo(AccessibilityNodeInfo node, AccessibilityEventInfo eventInfo) {
    }

    /**
     * Maps each supported metadata MIME type to its decoder; an unknown or null type logs and
     * returns null. isMetadataMimeType accepts exactly the types that get a decoder here.
     */
    public Decoder createDecoder(Format format) {
        String mimeType = format.mimeType;
        if (mimeType != null) {
            switch (mimeType) {
                case "application/vnd.dvb.ait":
                    return new TypedDecoder(0);
                case "application/x-icy":
                    return new IcyDecoder();
                case "application/id3":
                    return new Id3Decoder(null);
                case "application/x-emsg":
                    return new TypedDecoder(1);
                case "application/x-scte35":
                    return new Scte35Decoder();
            }
        }
        LogUtil.warn(Intrinsics.stringPlus("Attempted to create decoder for unsupported MIME type: ", mimeType));
        return null;
    }

    @Override
    public String toString() {
        int c = this.code;
        switch (c) {
            case 14:
                return "NoDeclaredBrand";
            default:
                return super.toString();
        }
    }
}
