/*
 * Holds one clipboard history entry and turns it into a flat JSONObject with one key per field,
 * and back again, so that entries can be stored as JSON text. Reading a stored object fills absent
 * keys with defaults instead of failing. The fields are plain bean state with no checks, and
 * callers own every value they set.
 */
package com.miui.inputmethod;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One clipboard history entry. content is the JSON array text of its ClipDataItemModel items.
 * Two entries are equal when their content is equal, so copying the same data again keeps only
 * one entry in the de-duplicating sets.
 */
public class ClipboardContentModel {
    /**
     * equals and hashCode read only this field, so changing it on an entry that is already in a
     * hash-based set leaves that entry filed under its old hash.
     */
    private String content;
    private long time;
    private int type;
    private boolean acrossDevices;
    private String deviceId;
    private String deviceType;
    private String deviceName;
    private boolean temp;
    /**
     * Starts true here and in fromJSONObject, so an entry stored without an isShow key is still
     * shown.
     */
    private boolean isShow = true;

    public ClipboardContentModel() {
    }

    /**
     * Missing keys take the opt defaults: an empty string for the string fields, 0 for time and
     * type, and false for the booleans except isShow. For example, {"content":"[]"} gives time 0,
     * deviceId "" and isShow true.
     */
    public static ClipboardContentModel fromJSONObject(JSONObject object) {
        ClipboardContentModel model = new ClipboardContentModel();
        model.setContent(object.optString("content"));
        model.setTime(object.optLong("time"));
        model.setType(object.optInt("type"));
        model.setAcrossDevices(object.optBoolean("acrossDevices"));
        model.setDeviceId(object.optString("deviceId"));
        model.setDeviceType(object.optString("deviceType"));
        model.setDeviceName(object.optString("deviceName"));
        model.setTemp(object.optBoolean("temp"));
        model.setIsShow(object.optBoolean("isShow", true));
        return model;
    }

    /**
     * JSONObject.put with a null value removes that key, so a null field is left out of the
     * object. Reading the object back gives "" for that field instead of null.
     */
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("content", content);
            object.put("time", time);
            object.put("type", type);
            object.put("acrossDevices", acrossDevices);
            object.put("deviceId", deviceId);
            object.put("deviceType", deviceType);
            object.put("deviceName", deviceName);
            object.put("temp", temp);
            object.put("isShow", isShow);
        } catch (JSONException e) {
            // put only throws for non-finite numbers, which no field holds
        }
        return object;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAcrossDevices() {
        return acrossDevices;
    }

    public void setAcrossDevices(boolean acrossDevices) {
        this.acrossDevices = acrossDevices;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isTemp() {
        return temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClipboardContentModel)) {
            return false;
        }
        // TextUtils.equals counts two null contents as equal, but a null content does not equal
        // "".
        return TextUtils.equals(content, ((ClipboardContentModel) obj).content);
    }

    @Override
    public int hashCode() {
        // Matches equals: entries with equal content hash alike, and a null content hashes to 0.
        return content == null ? 0 : content.hashCode();
    }
}
