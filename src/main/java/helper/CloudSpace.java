package helper;

import common.holder.ConstantHolder;

import org.json.JSONException;
import org.json.JSONObject;

import sync.pdc.CreateRequest;
import sync.pdc.UpdateRequest;

/**
 * The phrase app's place in the cloud: its app id and space id, and the record bodies of the
 * batch requests. The app id is a chosen value. It holds no '_', because a push name is
 * "PUSH_NAME_n" and PushReceiver cuts it at the first '_'.
 */
public final class CloudSpace {
    public static final String APP_ID = "miuiphrase";
    public static final String SPACE_ID = "default";
    public static final String PUSH_NAME = "micloud.kit." + APP_ID + "." + SPACE_ID + ".sync";

    public final Object appId = APP_ID;
    public final Object spaceId = SPACE_ID;
    public final Object config;

    /**
     * config is the request config to use; null takes the default one.
     */
    public CloudSpace(Object config) {
        this.config = config != null ? config : ConstantHolder.defaultConfig;
    }

    public static JSONObject createRecordJson(CreateRequest request) throws JSONException {
        return recordJson(request.type, request.id, request.uniqueKey, request.parentId, request.content);
    }

    public static JSONObject updateRecordJson(UpdateRequest request) throws JSONException {
        return recordJson(request.type, request.id, request.uniqueKey, request.parentId, request.content);
    }

    /**
     * The record as SyncUtils.parseRecord reads it back; ids are left out while null.
     */
    private static JSONObject recordJson(String type, String id, String uniqueKey, String parentId, JSONObject content) throws JSONException {
        JSONObject record = new JSONObject();
        record.put("type", type);
        record.put("contentJson", content != null ? content : new JSONObject());
        if (id != null) {
            record.put("id", id);
        }
        if (uniqueKey != null) {
            record.put("uniqueKey", uniqueKey);
        }
        if (parentId != null) {
            record.put("parentId", parentId);
        }
        return record;
    }
}
