// Stand-in for the HTTP client's (OkHttp) Dispatcher: queued calls move to running and run on a thread pool.
package app.http;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.connection.AsyncCall;

public class Dispatcher {
    public final ArrayDeque<AsyncCall> readyAsyncCalls = new ArrayDeque<>();
    public final ArrayDeque<AsyncCall> runningAsyncCalls = new ArrayDeque<>();
    private ExecutorService executorService;

    /** Starts every ready call; a finished call leaves the running list through finished(). */
    public void promoteAndExecute() {
        ArrayDeque<AsyncCall> started = new ArrayDeque<>();
        synchronized (this) {
            for (Iterator<AsyncCall> it = readyAsyncCalls.iterator(); it.hasNext(); ) {
                AsyncCall call = it.next();
                it.remove();
                runningAsyncCalls.add(call);
                started.add(call);
            }
            if (executorService == null) {
                executorService = Executors.newCachedThreadPool();
            }
        }
        for (AsyncCall call : started) {
            executorService.execute(call);
        }
    }

    public synchronized void finished(AsyncCall call) {
        runningAsyncCalls.remove(call);
    }
}
