package sync.net;

import org.json.JSONObject;

/**
 * One answer of the cloud: {"code":0,"data":{...}} on success, otherwise
 * {"code":N,"errorType":T,"retryAfter":ms}. errorType follows StringUtils.errorTypeName: 2 auth, 3 resync needed,
 * 4 retriable after retryAfter ms, 5 not retriable. An answer with an error code but no
 * errorType counts as not retriable.
 */
public final class ServerResponse {
    public boolean success;
    public int code;
    public int errorType;
    public long retryAfter;
    public JSONObject data;

    public ServerResponse() {
    }

    public ServerResponse(JSONObject json) {
        this.code = json.optInt("code", -1);
        this.success = this.code == 0;
        this.data = json.optJSONObject("data");
        if (!this.success) {
            this.errorType = json.optInt("errorType", 5);
            this.retryAfter = json.optLong("retryAfter", 0L);
        }
    }
}
