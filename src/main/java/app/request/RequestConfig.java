/*
 * Holds request configuration in static fields: an app context, a custom user agent, and a
 * RequestEnv built when the class loads from the state returned by
 * SyncErrorHandler.transferPolicy.createAuthenticator(). getContext, getRequestEnv and
 * getUserAgent throw IllegalStateException while their field is null, so those fields must be set
 * first. getUserAgent builds its string once per env state and caches it there.
 */
package app.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.cloudsync.RequestEnv;
import app.cloudsync.RequestEnvState;
import app.cloudsync.SyncErrorHandler;

import miui.cloud.os.SystemProperties;

public abstract class RequestConfig {
    public static String customUserAgent;
    public static RequestEnv requestEnv;
    public static Context context;

    static {
        RequestEnvState envState = SyncErrorHandler.transferPolicy.createAuthenticator();
        // A null state leaves requestEnv null, so getRequestEnv and getUserAgent throw until
        // something assigns it.
        requestEnv = envState == null ? null : new RequestEnv(envState);
    }

    public static Context getContext() {
        Context context = RequestConfig.context;
        if (context == null) {
            throw new IllegalStateException("sContext=null! Please call Request.init(Context) at Application onCreate");
        }
        return context;
    }

    public static String getCustomUserAgent() {
        return customUserAgent;
    }

    public static RequestEnv getRequestEnv() {
        RequestEnv env = requestEnv;
        if (env == null) {
            throw new IllegalStateException("RequestEnv has not been initialized yet, please call Request.setRequestEnv(RequestEnv) first!");
        }
        return env;
    }

    public static String getUserAgent() {
        RequestEnv requestEnv = RequestConfig.requestEnv;
        if (requestEnv == null) {
            throw new IllegalStateException("RequestEnv has not been initialized yet, please call Request.setRequestEnv(RequestEnv) first!");
        }
        RequestEnvState envState = requestEnv.state;
        // Locking the shared state lets concurrent callers see a single built string instead of
        // racing to store their own.
        synchronized (envState) {
            // Built lazily once and cached on the shared state
            if (envState.data.userAgent == null) {
                StringBuilder build = new StringBuilder();
                build.append(android.os.Build.MODEL);
                build.append("; MIUI/");
                build.append(android.os.Build.VERSION.INCREMENTAL);
                // The market name is appended only when non-empty, giving the form "MODEL;
                // MIUI/INCREMENTAL; marketname".
                String productMarketName = SystemProperties.get("ro.product.marketname");
                if (!TextUtils.isEmpty(productMarketName)) {
                    build.append("; ");
                    build.append(productMarketName);
                }
                try {
                    // The field is static, so get takes null. When it is true, " ALPHA" is
                    // appended. Each of the four caught exceptions only logs and leaves the string
                    // without the suffix.
                    if (((Boolean) Class.forName("miui.os.Build").getField("IS_ALPHA_BUILD").get(null))) {
                        build.append(' ');
                        build.append("ALPHA");
                    }
                } catch (ClassNotFoundException ignored) {
                    Log.d("RequestEvnCompat_V18",  "Not in MIUI in getUserAgent");
                } catch (NoSuchFieldException ignored) {
                    Log.d("RequestEvnCompat_V18",  "Not in MIUI in getUserAgent");
                } catch (IllegalAccessException ignored) {
                    Log.d("RequestEvnCompat_V18",  "Not in MIUI in getUserAgent");
                } catch (IllegalArgumentException ignored) {
                    Log.d("RequestEvnCompat_V18",  "Not in MIUI in getUserAgent");
                }
                // Later calls return this cached value without reading the build properties again.
                envState.data.userAgent = build.toString();
            }

            return envState.data.userAgent;
        }
    }

    /**
     * getUserAgent does not read this value, so setting it leaves the built user agent unchanged.
     */
    public static void setCustomUserAgent(String customUserAgent) {
        RequestConfig.customUserAgent = customUserAgent;
    }
}
