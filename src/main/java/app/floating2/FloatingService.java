package app.floating2;

import android.os.IInterface;

/** The device's floating-window service as the client sees it (FloatingServiceProxy talks to it). */
public interface FloatingService extends IInterface {
}
