package app.request;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Adds backend-state tags and dimensions to request metrics.
 */
public abstract class RequestMetrics {

    /** {@link android.os.SystemClock#uptimeMillis()} timestamp used for the backend check, or -1 when unset */
    public static volatile long lastBackendTime = -1;

    /** Counter reported as the "_count" dimension */
    public static final AtomicInteger requestCount = new AtomicInteger();

    /**
     * Each key is filled only when its value is null or empty, so values the caller set are kept.
     * With no recorded time, backend is "true" and delta is 0.
     */
    public static void addBackendTags(Map<String, String> tags, Map<String, String> dimension) {
        long delta = 0;
        boolean backend = true;
        if (lastBackendTime != -1) {
            // uptimeMillis stops during deep sleep. A delta of 300001 gives true, while exactly
            // 300000 gives false.
            delta = SystemClock.uptimeMillis() - lastBackendTime;
            // Considered backend only when more than five minutes have passed
            backend = delta > 5 * 60 * 1000;
        }

        int count = requestCount.get();

        if (TextUtils.isEmpty(tags.get("backend"))) {
            tags.put("backend", Boolean.toString(backend));
        }

        if (TextUtils.isEmpty(dimension.get("_backend"))) {
            dimension.put("_backend", Boolean.toString(backend));
        }

        if (TextUtils.isEmpty(dimension.get("_delta"))) {
            dimension.put("_delta", Long.toString(delta));
        }

        if (TextUtils.isEmpty(dimension.get("_count"))) {
            dimension.put("_count", Integer.toString(count));
        }
    }
}
