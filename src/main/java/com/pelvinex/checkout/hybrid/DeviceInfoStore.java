/*
 * Builds a JSON description of the device and keeps it in private shared preferences.
 * buildDeviceInfo gathers build fields, the package name and an array of three identifier objects.
 * isFingerprintAvailable reports whether enrolled fingerprints can be used, and both buildPayload
 * and saveData put these two results under the same two keys. saveData stores the caller's object,
 * with those keys refreshed, as one string. loadData returns that string, or a fresh payload that
 * it does not store when nothing has been saved yet.
 */
package com.pelvinex.checkout.hybrid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DeviceInfoStore {

  private SharedPreferences prefs;
  private Context context;
  /**
   * Stays null below API 23, so every use must check for null first.
   */
  private FingerprintManager fingerprintManager;

  public DeviceInfoStore(Context context) {
    // The preferences file name is rebuilt from the byte table, so editing the table would point
    // at a different file.
    prefs = context.getSharedPreferences(decodeString((byte) ENCODED_STRINGS[25], (short) ENCODED_STRINGS[25], 86), Context.MODE_PRIVATE);
    this.context = context;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      fingerprintManager = this.context.getSystemService(FingerprintManager.class);
    }
  }

  private JSONObject buildDeviceInfo() {
    JSONObject toReturn = new JSONObject();
    try {
      // Each entry has the same two keys, a name key and a value key, built from identical
      // decodeString arguments.
      JSONArray cookies = new JSONArray();

      JSONObject softwareCookie = new JSONObject();
      softwareCookie.put(decodeString((byte) ENCODED_STRINGS[12], (short) 121, 75), decodeString((byte) ENCODED_STRINGS[54], (short) 91, 83));
      softwareCookie.put(decodeString((byte) ENCODED_STRINGS[20], (short) 138, 86), Build.SERIAL);
      cookies.put(softwareCookie);

      JSONObject androidCookie = new JSONObject();
      androidCookie.put(decodeString((byte) ENCODED_STRINGS[12], (short) 121, 75),
          decodeString((byte) ENCODED_STRINGS[13], (short) ENCODED_STRINGS[9], (byte) ENCODED_STRINGS[60]));
      androidCookie.put(decodeString((byte) ENCODED_STRINGS[20], (short) 138, 86),
          Settings.Secure.getString(context.getContentResolver(),
              decodeString((byte) ENCODED_STRINGS[15], (short) (ENCODED_STRINGS[15] | 0x30), (byte) ENCODED_STRINGS[60])));
      cookies.put(androidCookie);

      JSONObject deviceCookie = new JSONObject();
      deviceCookie.put(decodeString((byte) ENCODED_STRINGS[12], (short) 121, 75),
          decodeString((byte) ENCODED_STRINGS[62], (short) 113, (byte) ENCODED_STRINGS[39]));

      // The value key is added only when the package holds the checked permission. Otherwise this
      // entry carries just its name.
      if (context.getPackageManager().checkPermission(
          decodeString((byte) -ENCODED_STRINGS[173], (short) 48, (byte) ENCODED_STRINGS[60]),
          context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
        // One derived number supplies both the start index and the first-character argument of the
        // decode below.
        short serviceStart = (short) (ENCODED_STRINGS[20] | 0x52);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
            decodeString((byte) ENCODED_STRINGS[20], serviceStart, (byte) (serviceStart & 0x1f8)));
        // getDeviceId may return null. org.json's put with a null value removes the key instead of
        // storing null.
        String imei = telephonyManager.getDeviceId();
        deviceCookie.put(decodeString((byte) ENCODED_STRINGS[20], (short) 138, 86), imei);
      }

      cookies.put(deviceCookie);

      toReturn.put(decodeString((byte) ENCODED_STRINGS[22], (short) 212, (byte) ENCODED_STRINGS[60]),
          decodeString((byte) ENCODED_STRINGS[22], (short) 232, (byte) ENCODED_STRINGS[60]));
      toReturn.put(decodeString((byte) -ENCODED_STRINGS[29], (short) 156, (byte) ENCODED_STRINGS[60]), Build.MANUFACTURER);
      toReturn.put(decodeString((byte) ENCODED_STRINGS[73], (short) 101, (byte) ENCODED_STRINGS[60]), Build.VERSION.CODENAME);
      toReturn.put(decodeString((byte) ENCODED_STRINGS[230], (short) 134, (byte) ENCODED_STRINGS[60]), Build.VERSION.SDK_INT);
      toReturn.put(decodeString((byte) ENCODED_STRINGS[22], (short) (ENCODED_STRINGS[22] | 0x71), (byte) ENCODED_STRINGS[60]),
          context.getApplicationContext().getPackageName());
      // Stored as the integer 12, not as a string.
      toReturn.put(decodeString((byte) ENCODED_STRINGS[15], (short) 245, (byte) ENCODED_STRINGS[60]), 12);
      short typeStart = (short) (ENCODED_STRINGS[230] | 0xa0);
      toReturn.put(decodeString((byte) ENCODED_STRINGS[230], typeStart, (byte) (typeStart >>> 1)),
          decodeString((byte) ENCODED_STRINGS[20], (short) (ENCODED_STRINGS[20] | 0xe8), (byte) (ENCODED_STRINGS[82] - 1)));
      toReturn.put(decodeString((byte) ENCODED_STRINGS[15], (short) (ENCODED_STRINGS[60] + 1), (byte) ENCODED_STRINGS[60]), cookies);
      // The model name gets a decoded suffix appended before it is stored.
      toReturn.put(decodeString((byte) ENCODED_STRINGS[25], (short) 226, 68),
          Build.MODEL + decodeString((byte) ENCODED_STRINGS[9], (short) (ENCODED_STRINGS[9] | 0x77), (byte) ENCODED_STRINGS[9]));
    } catch (JSONException ignored) {
    }
    // If put throws, the fields added before the failure remain. The caller gets a partly filled
    // object, never null.
    return toReturn;
  }

  /**
   * Returns true only when all of these hold: API 23 or later, the checked permission is granted,
   * the manager exists, hardware is detected and at least one fingerprint is enrolled.
   */
  private boolean isFingerprintAvailable() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (context.checkSelfPermission(decodeString((byte) -ENCODED_STRINGS[33], (short) 206, (byte) ENCODED_STRINGS[60])) == PackageManager.PERMISSION_GRANTED) {
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
          if (fingerprintManager.hasEnrolledFingerprints()) {
            return true;
          }
          else {
            return false;
          }
        }
        else {
          return false;
        }
      }
      else {
        return false;
      }
    }
    else {
      return false;
    }
  }

  private JSONObject buildPayload() {
    JSONObject toReturn = new JSONObject();
    try {
      // These key expressions must match saveData exactly. They depend on the mutable static
      // offset, so changing offset renames both keys.
      toReturn.put(decodeString((byte) ENCODED_STRINGS[15], (short) (offset | 0x48), (byte) ((short) (offset | 0x48) & 0x1d5)), buildDeviceInfo());
      toReturn.put(decodeString((byte) ENCODED_STRINGS[92], (short) (ENCODED_STRINGS[92] | 0x42), 67), isFingerprintAvailable());
    } catch (JSONException ignored) {
    }
    return toReturn;
  }

  /**
   * Mutates the caller's object in place, then persists the whole object, not just the two
   * refreshed fields.
   */
  public final void saveData(JSONObject deviceInfoData) {
    SharedPreferences.Editor editor = prefs.edit();
    try {
      if (deviceInfoData.has(decodeString((byte) ENCODED_STRINGS[15], (short) (offset | 0x48), (byte) ((short) (offset | 0x48) & 0x1d5)))) {
        deviceInfoData.remove(decodeString((byte) ENCODED_STRINGS[15], (short) (offset | 0x48), (byte) ((short) (offset | 0x48) & 0x1d5)));
      }
      if (deviceInfoData.has(decodeString((byte) ENCODED_STRINGS[92], (short) (ENCODED_STRINGS[92] | 0x42), 67))) {
        deviceInfoData.remove(decodeString((byte) ENCODED_STRINGS[92], (short) (ENCODED_STRINGS[92] | 0x42), 67));
      }
      deviceInfoData.put(decodeString((byte) ENCODED_STRINGS[15], (short) (offset | 0x48), (byte) ((short) (offset | 0x48) & 0x1d5)), buildDeviceInfo());
      deviceInfoData.put(decodeString((byte) ENCODED_STRINGS[92], (short) (ENCODED_STRINGS[92] | 0x42), 67), isFingerprintAvailable());
    } catch (JSONException ignored) {
    }
    // The same preference key is read by loadData. apply writes to disk asynchronously, but the
    // in-memory value is visible to the next read straight away.
    editor.putString(decodeString((byte) ENCODED_STRINGS[20], (short) 160, 83), deviceInfoData.toString());
    editor.apply();
  }

  public final String loadData() {
    String toReturn;
    // The fallback is never saved, so every call before the first saveData rebuilds the payload
    // and queries the device again.
    if (!prefs.contains(decodeString((byte) ENCODED_STRINGS[20], (short) 160, 83))) {
      toReturn = buildPayload().toString();
    }
    else {
      toReturn = prefs.getString(decodeString((byte) ENCODED_STRINGS[20], (short) 160, 83), "");
    }
    return toReturn;
  }

  /**
   * Read by decodeString, and table entries also feed numeric arguments at the call sites.
   * Inserting or removing a byte shifts every decoded string.
   */
  private static final byte[] ENCODED_STRINGS = new byte[] { 79, -114, -65, 73, -14, 1, 27, -14, -12, 0, 11, -5, 2, 8, -7, 9, -4, -12, 11, -13,
                                         4, 7, 6, 0, -16, 14, 7, -1, 24, -18, -11, 9, 25, -33, 12, 0, -6, -14, 1, 41, -38, -3,
                                         0, -12, 11, -13, 4, 7, 6, 55, -65, 12, -12, 6, 5, -9, 1, 11, -5, 2, 65, -38, 3, 15,
                                         -25, 26, -2, -4, 8, 3, -12, 3, -1, 10, -4, -5, 14, -9, 19, 15, -16, -6, 22, -14, -12,
                                         0, 11, -5, 2, 0, 20, -18, 16, -14, 1, 41, -38, -3, 0, 40, -19, -12, -6, 16, 6, -1, -16,
                                         0, 4, 14, -12, 22, -10, -8, 17, -14, 1, 41, -38, -3, 0, 31, -14, -12, 0, 11, -5, 2, 7,
                                         -19, -14, 1, 35, -18, -11, 9, -3, 9, -3, 0, -16, 14, 7, -1, 29, -36, 9, -8, -14, 1,
                                         41, -38, -3, 0, 39, -18, -11, 9, 15, -12, 10, 9, -10, 9, -6, 2, 10, 3, -12, 26, -29,
                                         15, 32, -34, -4, 8, 3, -12, 3, -1, 10, -4, -5, -18, 1, 3, 10, 8, -18, 2, 16, -13, -12,
                                         11, -13, 4, 7, 6, 6, -9, 6, -12, 11, -13, 4, 7, 6, 55, -65, 12, -12, 6, 5, -9, 1, 11,
                                         -5, 2, 65, -35, 14, 5, -2, -26, 16, 9, -6, 2, 10, -25, 13, 0, 20, -18, 16, 14, -9, 19,
                                         -1, -4, 4, 3, -7, -3, -5, 2, 2, 16, -6, -12, 11, -13, 4, 7, 6, 28, 6 };
  /**
   * Combined with constants to form the start index and first character of the two payload keys.
   */
  private static int offset = 38;

  // Rebuilds a string of (length + 1) chars: the first is first + 32, every further one
  // is the previous minus the next table byte plus one, reading from index 249 - start.
  private static String decodeString(short length, short start, int first) {
    byte[] data = ENCODED_STRINGS;
    // The length must be at least 0. Otherwise array allocation or the first store into out
    // throws.
    int size = length + 1;
    byte[] out = new byte[size];
    int last = size - 1;
    // Starting one below the first wanted index lets the loop increment before each read. start
    // must keep the index range inside the table.
    int index = 248 - start;
    // Example: first = 40 gives 72 as the first code. A following table byte of -5 gives 72 + 5 +
    // 1 = 78.
    int value = first + 32;
    int position = 0;
    out[position] = (byte) value;
    while (position != last) {
      index++;
      position++;
      // Values are truncated to a byte when stored, so a running value outside the byte range
      // wraps around.
      value = value - data[index] + 1;
      out[position] = (byte) value;
    }
    // The hibyte constructor turns each byte into a char with high byte 0, giving codes 0 to 255.
    // intern returns the shared instance, so repeated decodes of one key yield the same String.
    return new String(out, 0).intern();
  }
}
