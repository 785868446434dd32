/*
 * Reacts to cloud sync failures and network changes through static policy objects. JSON responses
 * or HTTP errors carrying code 52003 are reported to the ServiceLocator provider. An HTTP 503 with
 * a positive retry-after value can broadcast a data-in-transfer intent. Network availability is
 * stored in MiCloud settings and broadcast when it changes. Retry and network handling do nothing
 * while their policy keeps the variant it was created with.
 */
package app.cloudsync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.micloudsdk.provider.MiCloudSettings;

import app.http.HttpException;

import config.CloudPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import app.provider.ServiceLocator;

public abstract class SyncErrorHandler {
    /**
     * These fields are public and mutable, and the handlers cast retryPolicy and networkPolicy to
     * CloudPolicy to read their variant.
     */
    public static ErrorPolicy errorPolicy = new CloudPolicy(22);
    public static NetworkPolicy networkPolicy = new CloudPolicy(24);
    public static AuthenticatorFactory transferPolicy = new CloudPolicy(26);
    public static RetryPolicy retryPolicy = new CloudPolicy(27);

    public static void handleJsonError(Context context, String response) {
        if (response == null) {
            return;
        }
        try {
            // A missing code reads as 0, so only an explicit 52003 is reported.
            if (new JSONObject(response).optInt("code", 0) != 52003) {
                return;
            }
        } catch (JSONException e) {
            // A response that is not valid JSON is logged and ignored, not reported.
            e.printStackTrace();
            return;
        }
        ServiceLocator.provider.reportFailure(context);
    }

    public static void handleHttpError(Context context, HttpException httpException) {
        int code = httpException.statusCode;
        if (code == 503) {
            int retryTime = httpException.retryAfter;
            if (retryTime > 0) {
                // With the initial retryPolicy (variant 27) nothing is sent; any other variant
                // broadcasts retryTime to the cloud service package.
                switch (((CloudPolicy) retryPolicy).variant) {
                    case 27:
                        break;
                    default:
                        Intent intent = new Intent("com.xiaomi.action.DATA_IN_TRANSFER");
                        intent.setPackage("com.miui.cloudservice");
                        intent.putExtra("retryTime", retryTime);
                        context.sendBroadcast(intent);
                        break;
                }
            }
        }
        // Checked separately from the 503 branch, by comparing the status code itself to 52003.
        if (code == 52003) {
            ServiceLocator.provider.reportFailure(context);
        }
    }

    public static void setNetworkAvailability(Context context, boolean available) {
        switch (((CloudPolicy) networkPolicy).variant) {
            case 24:
                break;
            default:
                if (context == null) {
                    Log.d("NetworkAvailabilityManager", "context is null, ignore");
                } else {
                    // A missing setting reads as 0, meaning unavailable.
                    boolean current = MiCloudSettings.getInt(context.getContentResolver(), "micloud_network_availability", 0) != 0;
                    // Writes and broadcasts only on a change, so repeated calls with the same
                    // value do nothing.
                    if (current != available) {
                        MiCloudSettings.putInt(context.getContentResolver(), "micloud_network_availability", available ? 1 : 0);
                        Intent intent = new Intent("miui.intent.action.MICLOUD_NETWORK_AVAILABILITY_CHANGED");
                        intent.putExtra("active", available);
                        context.sendBroadcast(intent);
                        Log.d("NetworkAvailabilityManager", "sendNetworkAvailabilityChangedBroadcast availability: " + available);
                        Log.d("NetworkAvailabilityManager", "micloud network state changed from " + current + " to " + available);
                    }
                }
                break;
        }
    }
}
