package app.loader;

import android.util.Log;

import kotlin.collections.MapsKt;

import app.common.HttpRequest;

import app.connection.AsyncCall;
import app.connection.RealCall;

import app.filter.Transform;

import app.headers.HeaderValidator;

import app.http.CallFactory;
import app.http.Dispatcher;
import app.http.Headers;
import app.http.HttpUrl;
import app.http.HttpUrlBuilder;
import app.http.OkHttpClient;
import app.http.Response;
import app.http.ResponseBody;
import app.http.SourceResponseBody;

import app.httpinternal.Util;

import app.io.SourceInputStream;

import app.load.DataSource;
import app.load.HttpException;

import app.model.GlideUrl;

import app.platform.Platform;

import app.sync2.SyncUtils;

import app.util.ContentLengthInputStream;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Glide fetcher that loads a GlideUrl through the client; results come back later through
 * onResponse or onFailure, which report to the callback stored by loadData.
 */
public final class OkHttpFetcher implements DataFetcher {
    public final GlideUrl model;
    public final CallFactory client;
    public DataFetcher.DataCallback callback;
    public volatile RealCall call;
    public ContentLengthInputStream stream;
    public ResponseBody responseBody;

    public OkHttpFetcher(CallFactory p0, GlideUrl p1) {
        client = p0;
        model = p1;
    }

    /**
     * Needs callback, which loadData sets before the call is queued.
     */
    public final void onFailure(IOException e) {
        if (Log.isLoggable("OkHttpFetcher", 3)) {
            Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
        }
        callback.onLoadFailed(e);
    }

    @Override
    public final Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public final DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback callback) {
        // Nothing is ever put in map, so tags always ends up as MapsKt.emptyMap().
        Map map = new LinkedHashMap<>();
        ArrayList list = new ArrayList<>(20);
        String obj = model.toStringUrl();
        // Web socket schemes are requested over plain HTTP(S)
        if (Transform.startsWith(obj, "ws:", true)) {
            String rest = obj.substring(3);
            obj = "http:".concat(rest);
        } else if (Transform.startsWith(obj, "wss:", true)) {
            String rest = obj.substring(4);
            obj = "https:".concat(rest);
        }
        char[] hexDigits = HttpUrl.HEX_DIGITS;
        HttpUrlBuilder urlBuilder = new HttpUrlBuilder();
        AsyncCall existingCall = null;
        urlBuilder.parse(null, obj);
        HttpUrl url = urlBuilder.build();
        // Each header is checked, then stored in list as name and value in turn, with the value
        // trimmed. For example, {"Accept": " a "} gives ["Accept", "a"].
        for (Map.Entry entry : (Set<Map.Entry>) model.headers.getHeaders().entrySet()) {
            String str3 = (String) entry.getKey();
            String obj2 = (String) entry.getValue();
            HeaderValidator.checkName(str3);
            HeaderValidator.checkValue(obj2, str3);
            list.add(str3);
            list.add(Transform.trim(obj2).toString());
        }
        Headers headers = new Headers((String[]) list.toArray(new String[0]));
        byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
        Map tags;
        if (map.isEmpty()) {
            tags = MapsKt.emptyMap();
        } else {
            tags = Collections.unmodifiableMap(new LinkedHashMap<>(map));
        }
        HttpRequest request = new HttpRequest(url, "GET", headers, null, tags);
        // Stored before the call is queued, so a quick response or failure finds it.
        this.callback = callback;
        OkHttpClient client = (OkHttpClient) this.client;
        client.getClass();
        this.call = new RealCall(client, request, false);
        RealCall call = this.call;
        call.getClass();
        // A RealCall may be queued only once; the flag flips atomically, so a second attempt
        // throws.
        if (!call.executed.compareAndSet(false, true)) {
            throw new IllegalStateException("Already Executed".toString());
        }
        Platform platform = Platform.platform;
        call.callStackTrace = Platform.platform.g();
        call.eventListener.getClass();
        Dispatcher dispatcher = call.client.dispatcher;
        AsyncCall asyncCall = new AsyncCall(call, this);
        dispatcher.getClass();
        // The queue insert and the host search hold the dispatcher lock, so neither list changes
        // during the scan.
        synchronized (dispatcher) {
            dispatcher.readyAsyncCalls.add(asyncCall);
            RealCall realCall = asyncCall.call;
            if (!realCall.forWebSocket) {
                // Share the per-host counter with a running or queued call to the same host
                String host = ((HttpUrl) realCall.originalRequest.url).host;
                // Running calls are searched first, then ready ones; the first match found wins.
                Iterator iterator = dispatcher.runningAsyncCalls.iterator();
                search: while (true) {
                    AsyncCall candidate;
                    if (!iterator.hasNext()) {
                        Iterator readyIterator = dispatcher.readyAsyncCalls.iterator();
                        do {
                            if (!readyIterator.hasNext()) {
                                break search;
                            }
                            candidate = (AsyncCall) readyIterator.next();
                        } while (!com.bumptech.glide.d_2.c(((HttpUrl) candidate.call.originalRequest.url).host, host));
                    } else {
                        candidate = (AsyncCall) iterator.next();
                        if (!com.bumptech.glide.d_2.c(((HttpUrl) candidate.call.originalRequest.url).host, host)) {
                            continue;
                        }
                    }
                    existingCall = candidate;
                    break;
                }
                if (existingCall != null) {
                    asyncCall.callsPerHost = existingCall.callsPerHost;
                }
            }
        }
        // Called only after the dispatcher lock is released.
        dispatcher.promoteAndExecute();
    }

    public final void onResponse(Response response) {
        ResponseBody body = response.body;
        this.responseBody = body;
        int i = response.code;
        // Only 2xx codes deliver a stream. Any other code, such as 404, goes to onLoadFailed as an
        // HttpException with that code and message.
        if (200 <= i && i < 300) {
            SyncUtils.checkNotNull(body);
            SourceResponseBody sourceBody = (SourceResponseBody) body;
            ResponseBody f1 = this.responseBody;
            f1.getClass();
            SourceInputStream inputStream = ((SourceResponseBody) f1).source.inputStream();
            // Kept in a field so cleanup can close it; its length comes from the body's
            // contentLength.
            ContentLengthInputStream contentStream = stream = new ContentLengthInputStream(inputStream, sourceBody.contentLength);
            callback.onDataReady(contentStream);
        } else {
            callback.onLoadFailed(new HttpException(i, response.message, null));
        }
    }

    @Override
    public final void cleanup() {
        // A close error on the stream is ignored, so the body is still closed and the callback
        // cleared.
        try {
            InputStream e_ = stream;
            if (e_ != null) {
                e_.close();
            }
        } catch (IOException unused) {
        }
        ResponseBody f = this.responseBody;
        if (f != null) {
            f.close();
        }
        this.callback = null;
    }

    @Override
    public final void cancel() {
        // call is volatile because cancel may run on a different thread from loadData. Before
        // loadData it is null and nothing happens.
        RealCall h = this.call;
        if (h != null) {
            h.cancel();
        }
    }
}
