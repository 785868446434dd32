/*
 * Fetches a Glide URL over HTTP and returns the result as an InputStream. loadData turns the model
 * into a GET request with the model's headers, stores the callback and a new RealCall, and queues
 * an AsyncCall on the client's dispatcher. The dispatcher later reports through onResponse or
 * onFailure, and both pass a stream or an error to the stored callback. Because of that, loadData
 * must run before either of them. onResponse keeps the body and stream so cleanup can close them
 * and clear the callback, and cancel stops the call once loadData has made one.
 */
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


import app.io.SourceInputStream;

import app.platform.Platform;

import app.sync.AtomicHelper;
import app.sync2.SyncUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class OkHttpFetcher implements DataFetcher {
    public final GlideUrl model;
    public final CallFactory client;
    public DataFetcher.DataCallback callback;
    /**
     * Volatile so that cancel, which may run on another thread, sees the call that loadData
     * stored; it stays null until loadData runs, and cancel then does nothing.
     */
    public volatile RealCall call;
    public ContentLengthInputStream stream;
    public ResponseBody responseBody;

    public OkHttpFetcher(CallFactory client, GlideUrl model) {
        this.client = client;
        this.model = model;
    }

    /**
     * Uses the callback stored by loadData; the message is logged only when debug logging is on
     * for the OkHttpFetcher tag, but the failure is always passed on.
     */
    public final void onFailure(IOException e) {
        if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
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
        ArrayList namesAndValues = new ArrayList<>(20);
        String urlString = model.toStringUrl();
        // Web socket schemes are requested over plain HTTP(S)
        if (Transform.startsWith(urlString, "ws:", true)) {
            String rest = urlString.substring(3);
            urlString = "http:".concat(rest);
        } else if (Transform.startsWith(urlString, "wss:", true)) {
            String rest = urlString.substring(4);
            urlString = "https:".concat(rest);
        }
        HttpUrlBuilder urlBuilder = new HttpUrlBuilder();
        AsyncCall existingCall = null;
        urlBuilder.parse(null, urlString);
        HttpUrl url = urlBuilder.build();
        // Each header is checked, then stored in namesAndValues as name and value in turn, with the value
        // trimmed. For example, {"Accept": " a "} gives ["Accept", "a"].
        for (Map.Entry entry : (Set<Map.Entry>) model.headers.getHeaders().entrySet()) {
            String name = (String) entry.getKey();
            String value = (String) entry.getValue();
            HeaderValidator.checkName(name);
            HeaderValidator.checkValue(value, name);
            namesAndValues.add(name);
            namesAndValues.add(Transform.trim(value).toString());
        }
        // Headers receives the flat list as an array of alternating names and values.
        Headers headers = new Headers((String[]) namesAndValues.toArray(new String[0]));
        Map tags;
        if (map.isEmpty()) {
            tags = MapsKt.emptyMap();
        } else {
            tags = Collections.unmodifiableMap(new LinkedHashMap<>(map));
        }
        // A null body, since the request is a GET.
        HttpRequest request = new HttpRequest(url, "GET", headers, null, tags);
        this.callback = callback;
        OkHttpClient client = (OkHttpClient) this.client;
        client.getClass();
        this.call = new RealCall(client, request, false);
        RealCall call = this.call;
        call.getClass();
        // The executed flag lets a RealCall be queued at most once; a call already marked executed
        // throws instead of being queued twice.
        if (!call.executed.compareAndSet(false, true)) {
            throw new IllegalStateException("Already Executed".toString());
        }
        call.callStackTrace = Platform.platform.stackTraceForCloseable();
        call.eventListener.getClass();
        Dispatcher dispatcher = call.client.dispatcher;
        AsyncCall asyncCall = new AsyncCall(call, this);
        dispatcher.getClass();
        // The dispatcher's queues are shared by all calls, so adding and searching them happen
        // under its lock.
        synchronized (dispatcher) {
            dispatcher.readyAsyncCalls.add(asyncCall);
            RealCall realCall = asyncCall.call;
            if (!realCall.forWebSocket) {
                // Share the per-host counter with a running or queued call to the same host
                String host = ((HttpUrl) realCall.originalRequest.url).host;
                Iterator iterator = dispatcher.runningAsyncCalls.iterator();
                // Running calls are searched first, then ready calls. asyncCall was added to the
                // ready queue just above and has the same host, so the search finds a match in
                // every case, at worst asyncCall itself. In that case it copies its own counter,
                // which changes nothing.
                search: while (true) {
                    AsyncCall candidate;
                    if (!iterator.hasNext()) {
                        Iterator readyIterator = dispatcher.readyAsyncCalls.iterator();
                        do {
                            if (!readyIterator.hasNext()) {
                                break search;
                            }
                            candidate = (AsyncCall) readyIterator.next();
                        } while (!AtomicHelper.areEqual(((HttpUrl) candidate.call.originalRequest.url).host, host));
                    } else {
                        candidate = (AsyncCall) iterator.next();
                        if (!AtomicHelper.areEqual(((HttpUrl) candidate.call.originalRequest.url).host, host)) {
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
        // Called after the synchronized block, once the dispatcher lock has been released.
        dispatcher.promoteAndExecute();
    }

    public final void onResponse(Response response) {
        ResponseBody body = response.body;
        this.responseBody = body;
        int code = response.code;
        // Only codes 200 to 299 produce a stream; for example, 404 reaches the callback as an
        // HttpException carrying that code and the response message.
        if (200 <= code && code < 300) {
            SyncUtils.checkNotNull(body);
            SourceResponseBody sourceBody = (SourceResponseBody) body;
            ResponseBody storedBody = this.responseBody;
            storedBody.getClass();
            SourceInputStream inputStream = ((SourceResponseBody) storedBody).source.inputStream();
            // The stream is wrapped with the body's content length and kept in the field so
            // cleanup can close it.
            ContentLengthInputStream contentStream = stream = new ContentLengthInputStream(inputStream, sourceBody.contentLength);
            callback.onDataReady(contentStream);
        } else {
            callback.onLoadFailed(new HttpException(code, response.message, null));
        }
    }

    @Override
    public final void cleanup() {
        // An IOException from closing the stream is ignored, so the body is still closed and the
        // callback still cleared.
        try {
            InputStream stream = this.stream;
            if (stream != null) {
                stream.close();
            }
        } catch (IOException unused) {
        }
        ResponseBody body = this.responseBody;
        if (body != null) {
            body.close();
        }
        this.callback = null;
    }

    @Override
    public final void cancel() {
        RealCall call = this.call;
        if (call != null) {
            call.cancel();
        }
    }
}
