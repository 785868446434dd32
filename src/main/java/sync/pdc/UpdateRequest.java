/*
 * Builds the JSON call that updates one text record by id. It sends the record body from
 * CloudSpace.updateRecordJson together with the eTag the caller expects, and its path holds the
 * URL-encoded app, space and record ids and ends in an update segment. toJson caches the result
 * after the first successful build.
 */
package sync.pdc;

import android.util.Log;

import java.net.URLEncoder;

import config.CloudPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import helper.CloudSpace;

public final class UpdateRequest implements Request {
    public JSONObject cachedJson = null;
    public final CloudSpace space;
    public final JSONObject content;
    public final long eTag;
    public final String id;
    public final String parentId;
    public final String type;
    public final String uniqueKey;

    public UpdateRequest(CloudSpace space, String id, JSONObject content, long eTag) {
        // The space, id and an eTag other than -1 are required, while content may be null.
        if (space == null || id == null || eTag == -1) {
            throw new IllegalArgumentException("null parameters");
        }
        this.space = space;
        this.type = "text";
        this.id = id;
        this.uniqueKey = null;
        this.parentId = null;
        this.content = content;
        this.eTag = eTag;
    }

    /**
     * If a JSONException occurs, the error is logged and rethrown and cachedJson stays null, so
     * the next call rebuilds the request.
     */
    public final JSONObject toJson() throws ServerAdapterException {
        if (this.cachedJson == null) {
            Object[] args = new Object[3];
            CloudSpace space = this.space;
            space.getClass();
            try {
                JSONObject params = new JSONObject();
                // The whole request is handed over, so the record body reflects this object's
                // type, id and content.
                params.put("record", CloudSpace.updateRecordJson(this));
                // The eTag is sent beside the record rather than inside it.
                params.put("eTag", this.eTag);
                JSONObject request = new JSONObject();
                CloudPolicy config = (CloudPolicy) space.config;
                String appId = (String) space.appId;
                String spaceId = (String) space.spaceId;
                // getClass() throws NullPointerException if config is null, before the path is
                // formatted.
                config.getClass();
                args[0] = URLEncoder.encode(appId);
                args[1] = URLEncoder.encode(spaceId);
                // The record id is encoded like the app and space ids before it is placed in the
                // path.
                args[2] = URLEncoder.encode(this.id);
                request.put("path", String.format("/mic/pdc/v4.1/apps/%s/spaces/%s/records/%s/update", args));
                request.put("params", params);
                this.cachedJson = request;
            } catch (JSONException e) {
                Log.e("Pdc4SyncServerAdapter", "getUpdateJson error", e);
                throw new ServerAdapterException("getUpdateJson error");
            }
        }
        return this.cachedJson;
    }
}
