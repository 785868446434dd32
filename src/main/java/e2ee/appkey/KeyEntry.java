/*
 * Holds an encrypted record key, its IV and an app key version, and converts them to and from JSON
 * using the field names as keys.
 */
package e2ee.appkey;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class KeyEntry implements Serializable {
    public final String encryptedRecordKey;
    public final String recordIV;
    public final long appKeyVersion;

    public KeyEntry(long appKeyVersion, String encryptedRecordKey, String recordIV) {
        this.encryptedRecordKey = encryptedRecordKey;
        this.recordIV = recordIV;
        this.appKeyVersion = appKeyVersion;
    }

    /**
     * Throws JSONException if any of the three keys is missing; getLong also accepts a numeric
     * string.
     */
    public static KeyEntry fromJson(JSONObject json) throws JSONException {
        String encryptedRecordKey = json.getString("encryptedRecordKey");
        String recordIV = json.getString("recordIV");
        long appKeyVersion = json.getLong("appKeyVersion");
        return new KeyEntry(
                appKeyVersion,
                encryptedRecordKey,
                recordIV
        );
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("encryptedRecordKey", encryptedRecordKey);
        json.put("recordIV", recordIV);
        json.put("appKeyVersion", appKeyVersion);
        return json;
    }

    @Override
    public final String toString() {
        // Prints both string fields as they are, so log output includes the encrypted key and the
        // IV.
        return "KeyEntry{" +
                "encryptedRecordKey='" + encryptedRecordKey + '\'' +
                ", recordIV='" + recordIV + '\'' +
                ", appKeyVersion=" + appKeyVersion +
                '}';
    }
}
