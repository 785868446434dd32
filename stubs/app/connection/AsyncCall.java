// Stand-in for the HTTP client's (OkHttp) RealCall.AsyncCall: runs a call on the dispatcher's pool, tells the fetcher.
package app.connection;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.loader.OkHttpFetcher;

public class AsyncCall implements Runnable {
    public final RealCall call;
    public final OkHttpFetcher responseCallback;
    public volatile AtomicInteger callsPerHost = new AtomicInteger(0);

    public AsyncCall(RealCall call, OkHttpFetcher responseCallback) {
        this.call = call;
        this.responseCallback = responseCallback;
    }

    @Override
    public void run() {
        try {
            responseCallback.onResponse(call.getResponse());
        } catch (IOException e) {
            responseCallback.onFailure(e);
        } finally {
            call.client.dispatcher.finished(this);
        }
    }
}
