/*
 * Builds the JSON call that deletes one text record by id. Its parameters are the type, id and
 * eTag, and its path holds the URL-encoded app, space and record ids and ends in a delete segment.
 * toJson builds this once and returns the cached object on later calls.
 */
package sync.pdc;

import android.util.Log;

import java.net.URLEncoder;

import config.CloudPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import helper.CloudSpace;

public final class DeleteRequest implements Request {
    public JSONObject cachedJson = null;
    public final CloudSpace space;
    public final long eTag;
    public final String id;
    public final String type;

    public DeleteRequest(CloudSpace space, String id, long eTag) {
        // An eTag of -1 is rejected together with a null space or id.
        if (space == null || id == null || eTag == -1) {
            throw new IllegalArgumentException("null parameters");
        }
        this.space = space;
        this.type = "text";
        this.id = id;
        this.eTag = eTag;
    }

    /**
     * If JSON building fails, the exception is logged and rethrown, and nothing is cached, so a
     * retry starts over.
     */
    public final JSONObject toJson() throws ServerAdapterException {
        if (this.cachedJson == null) {
            Object[] args = new Object[3];
            CloudSpace space = this.space;
            space.getClass();
            try {
                JSONObject params = new JSONObject();
                params.put("type", this.type);
                params.put("id", this.id);
                // The eTag travels in the body, so the server can match it against the record's
                // current eTag.
                params.put("eTag", this.eTag);
                JSONObject request = new JSONObject();
                CloudPolicy config = (CloudPolicy) space.config;
                String appId = (String) space.appId;
                String spaceId = (String) space.spaceId;
                config.getClass();
                args[0] = URLEncoder.encode(appId);
                args[1] = URLEncoder.encode(spaceId);
                // The record id is encoded like the app and space ids, so reserved characters
                // cannot split the path.
                args[2] = URLEncoder.encode(this.id);
                request.put("path", String.format("/mic/pdc/v4.1/apps/%s/spaces/%s/records/%s/delete", args));
                request.put("params", params);
                this.cachedJson = request;
            } catch (JSONException e) {
                Log.e("Pdc4SyncServerAdapter", "getDeleteJson error", e);
                throw new ServerAdapterException("getDeleteJson error");
            }
        }
        return this.cachedJson;
    }
}
