/*
 * Contract for requests that render themselves as one JSON call.
 */
package sync.pdc;

import org.json.JSONObject;

public interface Request {
    JSONObject toJson() throws ServerAdapterException;
}
