// Stand-in for the image loader's (Glide) RequestFutureTarget: a target of a given size that is
// also the request listener; get() waits for the decoded resource.
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RequestFutureTarget extends CustomTarget implements RequestListener, Future<Object> {
    private final CountDownLatch done = new CountDownLatch(1);
    private Object resource;
    private Exception error;
    private boolean cancelled;

    public RequestFutureTarget(int width, int height) {
        super(width, height);
    }

    private synchronized void finish(Object value, Exception e) {
        if (done.getCount() == 0) {
            return;
        }
        resource = value;
        error = e;
        done.countDown();
    }

    @Override
    public boolean onLoadFailed(Exception e) {
        finish(null, e != null ? e : new Exception("load failed"));
        return true;
    }

    @Override
    public boolean onResourceReady(Object value) {
        finish(value, null);
        return true;
    }

    @Override
    public void onResourceReady(Object value, Transition transition) {
        finish(value, null);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        finish(null, new Exception("load failed"));
    }

    @Override
    public boolean cancel(boolean mayInterrupt) {
        cancelled = done.getCount() != 0;
        // After a cancel, get throws ExecutionException here, where Glide throws
        // CancellationException.
        finish(null, new Exception("cancelled"));
        return cancelled;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return done.getCount() == 0;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        // Glide's get rejects calls made on the main thread; this stub waits on any thread.
        done.await();
        return result();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return result();
    }

    private synchronized Object result() throws ExecutionException {
        if (error != null) {
            throw new ExecutionException(error);
        }
        return resource;
    }
}
