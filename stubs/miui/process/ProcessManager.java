// Stand-in for the device's process service miui.process.ProcessManager (the app reaches it by
// reflection): it reports which apps are in the foreground. The system keeps that record; here the
// host records it with setForegroundInfo.
package miui.process;

public class ProcessManager {
    private static ForegroundInfo sForegroundInfo = new ForegroundInfo();

    public static ForegroundInfo getForegroundInfo() {
        return sForegroundInfo;
    }

    /** Records the app in the foreground and the one in the multi-window foreground (may be null). */
    public static void setForegroundInfo(String packageName, String multiWindowPackageName) {
        ForegroundInfo info = new ForegroundInfo();
        info.mForegroundPackageName = packageName;
        info.mMultiWindowForegroundPackageName = multiWindowPackageName;
        sForegroundInfo = info;
    }
}
