/*
 * Stores the account data in two ways. In plain mode, save and read use a "session" string in one
 * preferences file. In secure mode, save encrypts the text with AES-GCM under a keystore key that
 * key() makes on first use. It then stores the Base64 IV and ciphertext in another file, and read
 * decrypts them with that IV. The kind 29 constructors reuse method and arguments as containers
 * instead of call data.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.LongSparseArray;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Map;
import java.util.PriorityQueue;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONObject;

/**
 * A channel call (method and arguments) and, by constructor, a plain pair for library code
 * (kind 29: the pending pointer events) or the storage of the Flutter side's account data:
 * (context, true) the account session in plain preferences, (context, false) the secure
 * credential, encrypted under an Android keystore key.
 */
public final class MethodCall {
    public static MethodCall instance;
    /**
     * key() looks up and creates the key under this alias. If the alias changes, a new key is
     * made, and data saved earlier no longer decrypts.
     */
    private static final String KEY_ALIAS = "miao_credential_key";
    public final int kind;
    public final Context context;
    /**
     * Picks the preferences file in prefs() and decides whether read and save encrypt. The (kind,
     * flag) constructor only stores the flag here.
     */
    public final boolean plain;
    /**
     * method and arguments are untyped so that kind 29 can hold a LongSparseArray and a
     * PriorityQueue in them.
     */
    public Object method;
    public Object arguments;

    public MethodCall(int kind) {
        // Passes flag false, so kind 29 still gets both of its containers.
        this(kind, false);
    }

    public MethodCall(int kind, boolean flag) {
        this.kind = kind;
        this.context = null;
        this.plain = flag;
        if (kind == 29) {
            this.method = new LongSparseArray<Object>();
            this.arguments = new PriorityQueue<Long>();
        }
    }

    public MethodCall(int kind, String method, Object arguments) {
        this.kind = kind;
        this.context = null;
        this.plain = false;
        this.method = method;
        this.arguments = arguments;
    }

    public MethodCall(Context context, int kind) {
        this.kind = kind;
        this.context = context;
        // plain is false here, so read and save take the encrypted path.
        this.plain = false;
    }

    public MethodCall(Context context, boolean plain) {
        this.kind = 0;
        this.context = context;
        this.plain = plain;
    }

    /** One named argument of a map or JSON object argument; null when absent. */
    public Object argument(String key) {
        Object args = arguments;
        if (args instanceof Map) {
            return ((Map<?, ?>) args).get(key);
        }
        if (args instanceof JSONObject) {
            // JSONObject.NULL becomes null below, so an explicit null and a missing key look the
            // same. Arguments of any other type, such as a list, also give null.
            Object value = ((JSONObject) args).opt(key);
            return value == JSONObject.NULL ? null : value;
        }
        return null;
    }

    public SharedPreferences prefs() {
        return context.getSharedPreferences(plain ? "miao_account_v1" : "miao_secure_v1", Context.MODE_PRIVATE);
    }

    /** The stored value, "" when none was saved. */
    public String read() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException,
            UnrecoverableKeyException, NoSuchProviderException, InvalidAlgorithmParameterException,
            NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        if (plain) {
            // Before the first save, the default "" is returned.
            return prefs().getString("session", "");
        }
        String iv = prefs().getString("iv", null);
        String data = prefs().getString("data", null);
        // save writes both values in one commit, so a missing one means nothing was saved yet.
        // This gives "" rather than an error.
        if (iv == null || data == null) {
            return "";
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The IV comes from save, and the tag is 128 bits. A different key or altered data makes
        // doFinal throw instead of returning text.
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, Base64.decode(iv, Base64.NO_WRAP)));
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    public void save(String value) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException,
            UnrecoverableKeyException, NoSuchProviderException, InvalidAlgorithmParameterException,
            NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        if (plain) {
            // commit, so a failed write reaches the caller as an error.
            if (!prefs().edit().putString("session", value).commit()) {
                throw new IOException("account session not written");
            }
            return;
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // No IV is passed, so the cipher makes a fresh one. getIV reads it back below, and each
        // save gets its own IV.
        cipher.init(Cipher.ENCRYPT_MODE, key());
        byte[] data = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        // The IV and ciphertext are committed together, so read never pairs a new IV with old
        // data.
        boolean written = prefs().edit()
                .putString("iv", Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP))
                .putString("data", Base64.encodeToString(data, Base64.NO_WRAP))
                .commit();
        if (!written) {
            throw new IOException("credential not written");
        }
    }

    /** The credential key of the Android keystore, made on first use; it never leaves the keystore. */
    public static Key key() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException,
            UnrecoverableKeyException, NoSuchProviderException, InvalidAlgorithmParameterException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android keystore must be loaded before use, and it takes no stream.
        keyStore.load(null);
        // Keystore keys use no password. This returns null when nothing exists under the alias
        // yet.
        Key key = keyStore.getKey(KEY_ALIAS, null);
        if (key != null) {
            return key;
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // GCM with no padding matches the "AES/GCM/NoPadding" transformation that read and save
        // request. The key is 256-bit AES and can only encrypt and decrypt.
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        return generator.generateKey();
    }
}
