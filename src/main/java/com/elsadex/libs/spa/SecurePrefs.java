package com.elsadex.libs.spa;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values the screen keeps in the shared preferences (preferred store, shipping and
 * billing data, flags) with AES-GCM. The 256-bit key is made once at random and kept in a file in
 * the app's private no-backup folder; each value is stored as Base64 of its IV and cipher text.
 */
public class SecurePrefs {
    private static final String KEY_FILE = "spa_secure_prefs.key";
    private static final int IV_LENGTH = 12;
    private static File cachedKeyFile;
    private static SecretKey cachedKey;

    private final SecretKey key;
    private final SecureRandom random = new SecureRandom();

    public SecurePrefs(Context context) {
        key = loadKey(context, random);
    }

    private static synchronized SecretKey loadKey(Context context, SecureRandom random) {
        File file = new File(context.getNoBackupFilesDir(), KEY_FILE);
        if (!file.equals(cachedKeyFile)) {
            try {
                byte[] bytes;
                if (file.exists()) {
                    bytes = Files.readAllBytes(file.toPath());
                } else {
                    bytes = new byte[32];
                    random.nextBytes(bytes);
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(bytes);
                    }
                }
                cachedKey = new SecretKeySpec(bytes, "AES");
                cachedKeyFile = file;
            } catch (IOException e) {
                throw new IllegalStateException("Unable to keep the preferences key", e);
            }
        }
        return cachedKey;
    }

    /** A null value stays null. */
    public String encrypt(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Unable to encrypt a preference", e);
        }
    }

    /** An empty value (nothing stored) gives ""; a value that doesn't decrypt with this key gives null. */
    public String decrypt(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        try {
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.w("spa.sdk", "A stored preference could not be decrypted");
            return null;
        }
    }
}
