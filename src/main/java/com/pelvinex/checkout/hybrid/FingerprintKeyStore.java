/*
 * Keeps one string value encrypted in app-private shared preferences and releases it only after a
 * fingerprint check. A key pair in a key store, created with user authentication required, wraps a
 * randomly generated 128-bit secret key, and the wrapped form is stored as a preference.
 * createCipher creates both keys on first use, unwraps the secret key and builds the data cipher,
 * whose IV is stored beside the ciphertext. authenticate starts fingerprint listening, and the
 * listener callbacks answer the ResultReceiver with the decrypted value or an empty string.
 * clearStoredData removes the ciphertext and the key pair, so the next encryption creates fresh
 * keys.
 */
package com.pelvinex.checkout.hybrid;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.RequiresApi;
import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves as the listener for both the fingerprint authenticator and the fingerprint dialog,
 * turning each outcome into a ResultReceiver call.
 */
@TargetApi(Build.VERSION_CODES.M)
final class FingerprintKeyStore
        implements FingerprintDialog.PasswordListener, FingerprintAuthenticator.FingerprintResultListener {

    /**
     * Shared source for every name built by decodeString: callers index into it for their
     * arguments, and decodeString reads its character deltas from it, so changing one entry can
     * alter several names at once.
     */
    private final static byte[] stringTable = {59,59,-29,106,2,-17,-4,-7,17,-33,32,18,4,1,6,6,-6,-1,0,0,-13,-24,12,14,-4,-3,-5,10,5,15,-12,2,13,-12,15,-10,-19,28,-3,-5,10,-32,21,14,-12,7,-1,14,-67,67,3,-12,2,-55,62,-5,21,46,-9,15,-2,-5,-4,-24,27,21,-37,34,-4,4,-12,2,-17,-17,23,-1,0,-18,34,-4,-7,17,-33,32,18,4,1,6,6,-6,14,-9,15,-2,-5,-4,-53,67,-10,14,-4,-3,11,1,-9,7,0,-63,40,-1,-13,27,-24,4,6,-6,-1,14,-1,3,-8,6,7,-5,21,-8,3,-2,6,-14,-1,18,-10,7,0,-12,11,-17,3,6,-2,-1,9,5,7,0,0,-14,8,5,15,-35,25,-3,11,-29,32,34,-30,18,4,1,6,6,-6};
    /**
     * Mixed into decodeString arguments with bitwise OR or AND, so changing it changes which names
     * come out.
     */
    private static int dataStartPos = 100;
    private static int flowCounter = 0;
    private static int cNount = 1;
    /**
     * Receives the decrypted value, or an empty string, from authenticate and the listener
     * callbacks.
     */
    private ResultReceiver callback;
    private Context context;
    private FingerprintAuthenticator fingerprintHandler;
    private final String wrappedKeyPrefName;
    private final String ciphertextPrefName;
    private final String ivPrefName;
    private SharedPreferences preferences;
    private final String keyStoreProvider;
    private final String keyAlias;
    private final int keySize;
    private KeyStore keyStore;
    /**
     * Stays false below API 23 or when any constructor check fails; encryptAndSave then does
     * nothing and authenticate answers with an empty string.
     */
    private boolean fingerprintAvailable;

    /**
     * An empty string stands for failure, cancellation or no stored value, so it cannot be told
     * apart from a stored empty value.
     */
    public interface ResultReceiver {

        void onResult(String value);

    }

    public FingerprintKeyStore(Context context, ResultReceiver callback) {
        // Names and the alias are decoded once here, but the methods below decode them again from
        // the same argument triples, so the two stay equal only while those triples match.
        this.wrappedKeyPrefName = decodeString((byte)(stringTable[64] - 1), (short)(dataStartPos | 0x13), (byte)stringTable[12]);
        this.ciphertextPrefName = decodeString(stringTable[50], (short)(dataStartPos | 0x19), stringTable[4]);
        byte byte26 = stringTable[18];
        this.ivPrefName = decodeString(byte26, (short)(byte26 | 0x7e), stringTable[32]);
        this.keyStoreProvider = decodeString(stringTable[32], 92, (byte)(-stringTable[96]));
        this.keyAlias = decodeString(stringTable[102], (short)(stringTable[64] - 1), stringTable[102]);
        this.keySize = 128;
        this.fingerprintAvailable = false;
        this.context = context;
        byte byte1 = stringTable[32];
        // All state lives in one private preferences file opened through the application context
        // rather than the given one.
        this.preferences = this.context.getApplicationContext().getSharedPreferences(decodeString(byte1, (short)stringTable[23], stringTable[18]), Context.MODE_PRIVATE);
        this.callback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = this.context.getSystemService(FingerprintManager.class);
            int byte3 = stringTable[10];
            byte byte4 = stringTable[0];
            byte byte5 = stringTable[42];
            String permission = decodeString(byte3, (short)byte4, byte5);
            // Fingerprint use requires the permission to be granted, sensor hardware, and at
            // least one enrolled finger. If any of these fails, authenticate returns an empty
            // result right away.
            this.fingerprintAvailable = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints());
            // Never created below API 23, so it stays null there; authenticate only reaches it
            // when fingerprintAvailable is true, which also needs this branch.
            this.fingerprintHandler = new FingerprintAuthenticator(this.context, fingerprintManager, this);
        }
    }

    /**
     * Loading with a null parameter means no stream or password; on failure the exception is
     * caught and keyStore may stay unloaded. Called again before each use instead of once.
     */
    private void loadKeyStore() {
        try {
            this.keyStore = KeyStore.getInstance(decodeString(stringTable[32], 92, (byte)(-stringTable[96])));
            this.keyStore.load(null);
        } catch (NoSuchAlgorithmException|CertificateException|IOException|KeyStoreException e) {}
    }

    /**
     * Produces a fresh 128-bit key on each call, or null if the algorithm lookup fails.
     */
    private static SecretKey generateAesKey() {
        SecretKey secretKey = null;
        try {
            byte byte4 = stringTable[13];
            KeyGenerator keyGenerator = KeyGenerator.getInstance(decodeString(byte4, (short)(byte4 | 0x78), (byte)(-stringTable[96])));
            keyGenerator.init(128);
            secretKey = keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            ;
        }
        return secretKey;
    }

    /**
     * Stores the Base64.DEFAULT form under the same preference name unwrapKey reads; apply writes
     * to disk later, but the in-memory preferences already hold the value for the unwrapKey call
     * that follows.
     */
    private void saveWrappedKey(SecretKey secretKey) {
        try {
            int byte3 = (short)stringTable[11];
            String method = decodeString(byte3, (short)78, (byte)(dataStartPos & -65));
            Cipher cipher = Cipher.getInstance(method);
            // The pair's public key wraps the secret key, so only the private key held by the
            // key store can recover it.
            cipher.init(Cipher.ENCRYPT_MODE, this.keyStore.getCertificate(decodeString(stringTable[102], (short)(stringTable[64] - 1), stringTable[102])).getPublicKey());
            byte[] encrypted = cipher.doFinal(secretKey.getEncoded());
            String encrypted64 = Base64.encodeToString(encrypted, Base64.DEFAULT);
            SharedPreferences.Editor editor = this.preferences.edit();
            byte byte1 = (byte)(stringTable[64] - 1);
            editor.putString(decodeString(byte1, (short)(dataStartPos | 0x13), (byte)stringTable[12]), encrypted64);
            editor.apply();
        } catch (NoSuchAlgorithmException|NoSuchPaddingException|BadPaddingException|IllegalBlockSizeException|KeyStoreException|InvalidKeyException e) {
            ;
        }
    }

    /**
     * Reverses saveWrappedKey and names the key spec with the same decodeString arguments
     * generateAesKey uses. Returns null on any listed failure, and a null key makes the caller's
     * cipher init throw, so createCipher returns null.
     */
    private SecretKeySpec unwrapKey() {
        SecretKeySpec keySpec = null;
        try {
            PrivateKey privateKey = (PrivateKey)this.keyStore.getKey(decodeString(stringTable[102], (short)(stringTable[64] - 1), stringTable[102]), null);
            int byte29 = (short)stringTable[11];
            Cipher cipher = Cipher.getInstance(decodeString(byte29, (short)78, (byte)(dataStartPos & -65)));
            byte byte1 = stringTable[64];
            byte byte2 = (byte)(byte1 - 1);
            String wrappedKey64 = this.preferences.getString(decodeString(byte2, (short)(dataStartPos | 0x13), (byte)stringTable[12]), null);
            // The Base64 flag must match the flag used when the key was stored.
            byte[] wrappedKey = Base64.decode(wrappedKey64, Base64.DEFAULT);
            // Decrypts with the private key from the same alias.
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte byte26 = (byte)stringTable[13];
            keySpec = new SecretKeySpec(cipher.doFinal(wrappedKey), decodeString(byte26, (short)(byte26 | 0x78), (byte)(-stringTable[96])));
        } catch (KeyStoreException|NoSuchAlgorithmException|UnrecoverableKeyException|NoSuchPaddingException|InvalidKeyException|BadPaddingException|IllegalBlockSizeException e) {
            ;
        }
        return keySpec;
    }



    /**
     * Ensures the key pair and wrapped secret key exist, then builds the data cipher. Returns null
     * when cipher lookup or init fails, and callers treat null as nothing to do.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private Cipher createCipher(int encryptMode) {
        try {
            loadKeyStore();
            try {
                // Runs on first use or after clearStoredData deleted the alias; the secret key is
                // regenerated with the pair, so ciphertext saved earlier can no longer be
                // decrypted.
                if (!this.keyStore.containsAlias(decodeString(stringTable[102], (short)(stringTable[64] - 1), stringTable[102]))) {
                    // Create the key pair under the alias, then store a freshly wrapped secret key
                    try {
                        // The private key works only for 30 seconds after the user authenticates,
                        // since the fingerprint check passes no cipher of its own.
                        byte paddingByte = stringTable[27];
                        KeyGenParameterSpec keyGenParameterSpec = (new KeyGenParameterSpec.Builder(decodeString(stringTable[102], (short)(stringTable[64] - 1), stringTable[102]),
                                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)).setBlockModes(decodeString(stringTable[13], 132, (byte)49))
                                .setEncryptionPaddings(decodeString(paddingByte, (short)(paddingByte | 0x85), (byte)38))
                                .setUserAuthenticationRequired(true).setUserAuthenticationValidityDurationSeconds(30).build();
                        byte algorithmByte = stringTable[13];
                        short algorithmShort = (short)(algorithmByte | 0x90);
                        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(decodeString(algorithmByte, algorithmShort,
                                (byte)(algorithmShort >>> 2)), decodeString(stringTable[32], 92, (byte)(-stringTable[96])));
                        keyPairGenerator.initialize(keyGenParameterSpec);
                        keyPairGenerator.generateKeyPair();
                    } catch (InvalidAlgorithmParameterException|NoSuchAlgorithmException|NoSuchProviderException e) {}
                    // Must follow generateKeyPair, because wrapping uses the new pair's public
                    // key.
                    saveWrappedKey(generateAesKey());
                }
            } catch (KeyStoreException e) {}
            Cipher cipher = Cipher.getInstance(decodeString(stringTable[29], (short)stringTable[18], (byte)(-stringTable[96])));
            if (encryptMode == Cipher.ENCRYPT_MODE) {
                // With no parameters given, the cipher chooses its own IV at each encryption, and
                // getIV returns it so it can be saved before the ciphertext exists.
                cipher.init(encryptMode, this.unwrapKey());
                SharedPreferences.Editor editor = this.preferences.edit();
                String encryptedIV64 = Base64.encodeToString(cipher.getIV(), Base64.DEFAULT);
                byte byte18 = stringTable[18];
                String ivPrefName = decodeString(byte18, (short)(byte18 | 0x7e), stringTable[32]);
                editor.putString(ivPrefName, encryptedIV64);
                editor.apply();
            } else {
                byte byte18 = stringTable[18];
                byte[] encryptedIV = Base64.decode(this.preferences.getString(decodeString(byte18, (short)(byte18 | 0x7e), stringTable[32]), null), Base64.DEFAULT);
                // 128 is the tag length in bits; the IV read here is the one saved at the last
                // encryption, so only the latest ciphertext decrypts.
                GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, encryptedIV);
                cipher.init(encryptMode, this.unwrapKey(), gcmParameterSpec);
            }
            return cipher;
        } catch (NoSuchAlgorithmException|NoSuchPaddingException|InvalidKeyException|InvalidAlgorithmParameterException e) {
            return null;
        }
    }


    /**
     * Does nothing, and reports nothing, when fingerprint use is unavailable, the cipher cannot be
     * built or encryption fails. Unwrapping uses the private key, so it is subject to the pair's
     * authentication requirement.
     */
    public final void encryptAndSave(String value) {
        if (this.fingerprintAvailable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SharedPreferences.Editor editor = this.preferences.edit();
            Cipher cipher = this.createCipher(Cipher.ENCRYPT_MODE);
            if (cipher != null) {
                try {
                    byte[] encryptedBytes = cipher.doFinal(value.getBytes());
                    String encryptedData64 = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
                    editor.putString(decodeString(stringTable[50], (short)(dataStartPos | 0x19), stringTable[4]), encryptedData64);
                    editor.apply();
                } catch (BadPaddingException|IllegalBlockSizeException e) {
                    ;
                }
            }
        }
    }

    /**
     * Returns an empty string when no ciphertext is stored, the cipher cannot be built, or
     * decryption fails, for example when the tag does not match the stored key and IV.
     */
    private String loadDecrypted() {
        if (this.preferences.contains(decodeString(stringTable[50], (short)(dataStartPos | 0x19), stringTable[4]))) {
            try {
                byte byte1 = stringTable[50];
                byte byte2 = (byte)stringTable[4];
                byte[] decoded = Base64.decode(this.preferences.getString(decodeString(byte1, (short)(dataStartPos | 0x19), byte2), null), Base64.DEFAULT);
                Cipher cipher = this.createCipher(Cipher.DECRYPT_MODE);
                if (cipher == null) {
                    return "";
                }
                byte[] decrypted = cipher.doFinal(decoded);
                int byte10 = stringTable[50];
                byte byte26 = (byte)(-stringTable[9]);
                String charset = decodeString(byte10, 130, byte26);
                return new String(decrypted, charset);
            } catch (UnsupportedEncodingException|IllegalBlockSizeException|BadPaddingException e) {
                ;
            }
        }
        return "";
    }

    /**
     * Listening starts only when fingerprint use is available and a ciphertext is stored;
     * otherwise the receiver is answered at once.
     */
    public final void authenticate() {
        if (this.fingerprintAvailable && this.preferences.contains(decodeString(stringTable[50], (short)(dataStartPos | 0x19), stringTable[4]))) {
            this.fingerprintHandler.startListening();
        } else {
            this.callback.onResult("");
        }
    }

    /**
     * Removes only the ciphertext preference and the key pair entry; the IV and wrapped-key
     * preferences stay, and the next createCipher overwrites the wrapped key because the alias is
     * gone.
     */
    public final void clearStoredData() {
        byte byte1 = stringTable[50];
        String ciphertextPrefName = decodeString(byte1, (short)(dataStartPos | 0x19), stringTable[4]);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.remove(ciphertextPrefName);
        editor.apply();
        try {
            this.loadKeyStore();
            byte1 = stringTable[102];
            this.keyStore.deleteEntry(decodeString(byte1, (short)(stringTable[64] - 1), stringTable[102]));
        } catch (KeyStoreException e) {
            ;
        }
    }

    @Override
    public final void onSuccess() {
        // Decryption runs only after a successful fingerprint check, because unwrapping needs the
        // private key and its authentication.
        this.callback.onResult(this.loadDecrypted());
    }

    @Override
    public final void onError() {
        // Any authentication error ends the request with an empty string.
        this.callback.onResult("");
    }

    @Override
    public final void onPasswordRequested() {
        // A password request also ends the fingerprint flow with an empty result.
        this.callback.onResult("");
    }

    // Rebuilds a string from the table: each next character is the previous one plus a table delta minus one
    private static String decodeString(int byte1, int byte2, int byte3) {
        byte[] stringAsByteArr = stringTable;
        // The result holds byte1 + 2 bytes; for example, byte1 = 3 yields five characters.
        int length = byte1 + 2;
        byte[] resultByteArray = new byte[length];
        int resultByteArrayIndex = length - 1;
        // Deltas start at index 149 - byte2 and run through consecutive entries; byte2 = 100
        // starts them at index 49.
        int tablePos = 149 - byte2;
        // The first character is 118 - byte3, so a byte3 of 10 gives 108.
        int current = 118 - byte3;
        int index = 0;

        // Writes before checking for the end, so the first character needs no special case and no
        // delta past the last needed one is read.
        while(true) {
            resultByteArray[index] = (byte)current;
            if (index == resultByteArrayIndex) {
                // With a high byte of 0, this constructor turns each byte's low eight bits into
                // one char; intern returns one shared instance per distinct name.
                return new String(resultByteArray, 0).intern();
            }

            ++index;
            byte delta = stringAsByteArr[tablePos];
            flowCounter = (cNount + 11) % 128;
            // For example, a current value of 108 and a delta of 5 make the next character 112.
            current = current + delta - 1;
            ++tablePos;
            flowCounter = (cNount + 99) % 128;
        }
    }

}
