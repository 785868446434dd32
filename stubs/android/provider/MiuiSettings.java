// Stand-in for the device settings class android.provider.MiuiSettings (vendor framework API).
// FrequentPhrases reads the phrases an older system release kept in Settings.System under
// "frequent_phrases" (one phrase a line); null when there are none.
package android.provider;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public class MiuiSettings {
    public static class FrequentPhrases {
        public static final String KEY = "frequent_phrases";

        public static ArrayList<String> getFrequentPhrases(Context context) {
            String stored = Settings.System.getString(context.getContentResolver(), KEY);
            if (TextUtils.isEmpty(stored)) {
                return null;
            }
            ArrayList<String> phrases = new ArrayList<>();
            for (String line : stored.split("\n")) {
                if (!TextUtils.isEmpty(line)) {
                    phrases.add(line);
                }
            }
            return phrases;
        }
    }
}
