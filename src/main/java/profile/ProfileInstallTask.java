package profile;

import android.content.Context;
import android.util.Log;

/**
 * The delayed profile-install step of the startup initializer. The app ships no baseline profile,
 * so the step only reports that there is none.
 */
public final class ProfileInstallTask implements Runnable {
    public ProfileInstallTask(Context context, int kind) {
    }

    @Override
    public void run() {
        Log.d("ProfileInstaller", "RESULT_BASELINE_PROFILE_NOT_FOUND");
    }
}
