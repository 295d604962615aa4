/*
 * Robolectric tests for two storage channels of MainActivity: miao/account, which keeps a plain
 * session string, and miao/credentials, which stores a secret encrypted under a key from the
 * "AndroidKeyStore" provider. Tests that need the keystore install the in-memory provider first.
 * Every test ends by removing it, so whether the provider is present is decided per test.
 */
package com.tordaren.tordaren_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.security.Security;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AndroidKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a freshly set up activity.
     */
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @After
    public void removeKeystore() {
        // The java.security provider list is global to the JVM, so a provider left installed here
        // would change later tests.
        Security.removeProvider("AndroidKeyStore");
    }

    @Test
    public void accountSessionIsSavedAndReadBack() {
        // Before any save, read answers an empty string, not null.
        assertEquals("", Reply.call(activity, "miao/account", "read", null).value);
        assertNull(Reply.call(activity, "miao/account", "save", "{\"user\":\"mia\"}").code);
        assertEquals("{\"user\":\"mia\"}", Reply.call(activity, "miao/account", "read", null).value);
    }

    @Test
    public void accountSessionTakesOnlyAString() {
        // A non-string argument is refused with an error code rather than being converted.
        assertEquals("account_storage_failed", Reply.call(activity, "miao/account", "save", 5).code);
    }

    @Test
    public void credentialIsKeptEncryptedUnderTheKeystoreKey() {
        AndroidKeyStoreProvider.install();
        assertNull(Reply.call(activity, "miao/credentials", "save", "secret-token").code);
        assertEquals("secret-token", Reply.call(activity, "miao/credentials", "read", null).value);
        // Dumps every entry of the miao_secure_v1 preferences file to check that the token never
        // appears there in plain text.
        String stored = activity.getSharedPreferences("miao_secure_v1", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(stored, stored.contains("secret-token"));
    }

    @Test
    public void credentialWithoutAKeystoreAnswersItsOwnError() {
        // Makes sure no keystore provider is present, so the save cannot get its key and must
        // answer with its own error code.
        Security.removeProvider("AndroidKeyStore");
        assertEquals("credential_storage_failed", Reply.call(activity, "miao/credentials", "save", "secret-token").code);
    }
}
