/*
 * Builds the JSON call that creates one text record in a cloud space. The constructor requires
 * only a space. toJson assembles the record body through CloudSpace.createRecordJson and a records
 * path that holds the URL-encoded app and space ids. It caches the result, so every later call
 * returns the same object.
 */
package sync.pdc;

import android.util.Log;

import java.net.URLEncoder;

import config.CloudPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import helper.CloudSpace;

public final class CreateRequest implements Request {
    /**
     * Null until toJson succeeds. It is never cleared afterward.
     */
    public JSONObject cachedJson = null;
    public final CloudSpace space;
    public final JSONObject content;
    public final String id;
    public final String parentId;
    public final String type;
    public final String uniqueKey;

    /**
     * Only the space is checked; content may be null. Type is always "text" and the ids start
     * null.
     */
    public CreateRequest(CloudSpace space, JSONObject content) {
        if (space != null) {
            this.space = space;
            this.type = "text";
            this.id = null;
            this.uniqueKey = null;
            this.parentId = null;
            this.content = content;
            return;
        }
        throw new IllegalArgumentException("null parameters");
    }

    /**
     * On JSONException the cache stays null, so the next call rebuilds it from scratch.
     */
    public final JSONObject toJson() throws ServerAdapterException {
        if (this.cachedJson == null) {
            Object[] args = new Object[2];
            CloudSpace space = this.space;
            // getClass() here throws NullPointerException if the space is null.
            space.getClass();
            try {
                JSONObject params = new JSONObject();
                // The whole request is passed in, so the record body comes from this object's
                // type, ids and content.
                params.put("record", CloudSpace.createRecordJson(this));
                JSONObject request = new JSONObject();
                CloudPolicy config = (CloudPolicy) space.config;
                String appId = (String) space.appId;
                String spaceId = (String) space.spaceId;
                // config is not otherwise read here. This call only makes a null config fail
                // before the path is built.
                config.getClass();
                // Each id is URL-encoded before formatting, so an id "a b" appears in the path as
                // "a+b".
                args[0] = URLEncoder.encode(appId);
                args[1] = URLEncoder.encode(spaceId);
                request.put("path", String.format("/mic/pdc/v4.1/apps/%s/spaces/%s/records", args));
                request.put("params", params);
                this.cachedJson = request;
            } catch (JSONException e) {
                Log.e("Pdc4SyncServerAdapter", "getCreateJson error", e);
                throw new ServerAdapterException("getCreateJson error");
            }
        }
        return this.cachedJson;
    }
}
