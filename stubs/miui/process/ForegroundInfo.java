// Stand-in for the device's miui.process.ForegroundInfo: the packages in the foreground.
package miui.process;

public class ForegroundInfo {
    public String mForegroundPackageName;
    public String mMultiWindowForegroundPackageName;
}
