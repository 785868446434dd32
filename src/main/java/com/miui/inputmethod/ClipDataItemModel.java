/*
 * Holds one clipboard item: text, HTML, a file URI with its type and name, a thumbnail and a size.
 * It converts the item to and from org.json objects. fromJSONObject reads each key with opt calls,
 * so a missing key gives an empty string or 0 rather than an error. toJSONObject writes a string
 * field only when it holds a value, so the two methods share the same key names and can round-trip
 * an item.
 */
package com.miui.inputmethod;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ClipDataItemModel {
    private String canReadFileUri;
    /**
     * Written by toJSONObject in every case, so a model whose size was never set still emits 0.
     */
    private long dataSize; // 数据大小
    private String fileUri;
    private String htmlText;
    private String thumbImage;
    private String textItemData;
    private String uriItemFileName;
    private String uriItemType;

    public ClipDataItemModel() {
    }

    public ClipDataItemModel(String textData) {
        this.textItemData = textData;
    }

    public ClipDataItemModel(String uriItemType, String uriItemFileName) {
        this.uriItemType = uriItemType;
        this.uriItemFileName = uriItemFileName;
    }

    public ClipDataItemModel(String textItemData, String uriItemType, String uriItemFileName) {
        this.textItemData = textItemData;
        this.uriItemType = uriItemType;
        this.uriItemFileName = uriItemFileName;
    }

    /**
     * Missing keys never throw: optString yields an empty string and optLong yields 0. For
     * example, {"text":"hi"} gives textItemData "hi", uriItemType "", dataSize 0, and also "" for
     * thumbImage and canReadFileUri.
     */
    public static ClipDataItemModel fromJSONObject(JSONObject object) {
        ClipDataItemModel clipDataItemModel = new ClipDataItemModel();
        clipDataItemModel.setTextItemData(object.optString("text"));
        clipDataItemModel.setUriItemType(object.optString("uriType"));
        clipDataItemModel.setUriItemFileName(object.optString("uriFileName"));
        clipDataItemModel.setDataSize(object.optLong("dataSize"));
        clipDataItemModel.setHtmlText(object.optString("htmlText"));
        clipDataItemModel.setFileUri(object.optString("fileUri"));
        clipDataItemModel.setThumbImage(object.optString("thumbImage"));
        clipDataItemModel.setCanReadFileUri(object.optString("canReadFileUri"));
        return clipDataItemModel;
    }

    public String getCanReadFileUri() {
        return this.canReadFileUri;
    }

    public void setCanReadFileUri(String canReadFileUri) {
        this.canReadFileUri = canReadFileUri;
    }

    public long getDataSize() {
        return this.dataSize;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public String getFileUri() {
        return this.fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getHtmlText() {
        return this.htmlText;
    }

    public void setHtmlText(String htmlText) {
        this.htmlText = htmlText;
    }

    public String getTextItemData() {
        return this.textItemData;
    }

    public void setTextItemData(String textItemData) {
        this.textItemData = textItemData;
    }

    public String getThumbImage() {
        return this.thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getUriItemFileName() {
        return this.uriItemFileName;
    }

    public void setUriItemFileName(String uriItemFileName) {
        this.uriItemFileName = uriItemFileName;
    }

    public String getUriItemType() {
        return this.uriItemType;
    }

    public void setUriItemType(String uriItemType) {
        this.uriItemType = uriItemType;
    }

    /**
     * Uses the same key names that fromJSONObject reads. text, uriType, uriFileName, htmlText and
     * fileUri are left out when null or empty, so parsing the result back gives "" for them.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(this.textItemData)) {
                jsonObject.put("text", this.textItemData);
            }
            if (!TextUtils.isEmpty(this.uriItemType)) {
                jsonObject.put("uriType", this.uriItemType);
            }
            if (!TextUtils.isEmpty(this.uriItemFileName)) {
                jsonObject.put("uriFileName", this.uriItemFileName);
            }
            jsonObject.put("dataSize", this.dataSize);
            if (!TextUtils.isEmpty(this.htmlText)) {
                jsonObject.put("htmlText", this.htmlText);
            }
            if (!TextUtils.isEmpty(this.fileUri)) {
                jsonObject.put("fileUri", this.fileUri);
            }
            // Only null is tested here, not emptiness, so an empty thumbnail, such as one
            // fromJSONObject produced from a missing key, is still written as "".
            if (this.thumbImage != null) {
                jsonObject.put("thumbImage", this.thumbImage);
            }
            if (this.canReadFileUri != null) {
                jsonObject.put("canReadFileUri", this.canReadFileUri);
            }
        } catch (JSONException e) {
            // After logging, the partly filled object is still returned, so callers get fewer keys
            // rather than an exception.
            Log.e("ClipDataItemModel", "toJSONObject: JSONException!", e);
        }
        return jsonObject;
    }
}
