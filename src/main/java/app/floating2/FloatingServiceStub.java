package app.floating2;

/** Holds the marker the connection reads before it binds the service interface. */
public final class FloatingServiceStub {
    public static int initMarker;
}
