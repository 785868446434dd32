package sync.pdc;

import android.util.Log;

import java.net.URLEncoder;

import config.CloudPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import helper.ActionBarHelper;

public final class CreateRequest implements Request {
    public JSONObject cachedJson = null;
    public final ActionBarHelper context;
    public final JSONObject content;
    public final String id;
    public final String parentId;
    public final String type;
    public final String uniqueKey;

    /**
     * Only the helper is checked; content may be null. Type is always "text" and the ids start
     * null.
     */
    public CreateRequest(ActionBarHelper helper, JSONObject content) {
        if (helper != null) {
            this.context = helper;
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
     * Built once and cached; a JSONException leaves the cache null, so a later call retries.
     */
    public final JSONObject toJson() throws ServerAdapterException {
        if (this.cachedJson == null) {
            Object[] args = new Object[2];
            ActionBarHelper helper = this.context;
            // getClass() here throws NullPointerException if the helper is null.
            helper.getClass();
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("record", ActionBarHelper.createRecordJson(this));
                JSONObject request = new JSONObject();
                CloudPolicy typedValue2 = (CloudPolicy) helper.typedValue;
                String appId = (String) helper.appId;
                String spaceId = (String) helper.spaceId;
                typedValue2.getClass();
                // Ids are URL-encoded so they stay single path segments; "a b" becomes "a+b".
                args[0] = URLEncoder.encode(appId);
                args[1] = URLEncoder.encode(spaceId);
                request.put("path", String.format("/mic/pdc/v4.1/apps/%s/spaces/%s/records", args));
                request.put("params", jSONObject);
                this.cachedJson = request;
            } catch (JSONException e) {
                Log.e("Pdc4SyncServerAdapter", "getCreateJson error", e);
                throw new ServerAdapterException("getCreateJson error");
            }
        }
        return this.cachedJson;
    }
}
