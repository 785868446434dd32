/*
 * Releases a waiting thread when a result arrives.
 */
package app.sync;

import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.concurrent.CountDownLatch;

public final class LatchResultReceiver extends ResultReceiver {
    public final CountDownLatch latch;

    public LatchResultReceiver(CountDownLatch latch) {
        // With a null handler, onReceiveResult runs directly on whichever thread sends the result.
        super(null);
        this.latch = latch;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        // Counts down once per result, whatever the code or data.
        this.latch.countDown();
    }
}
