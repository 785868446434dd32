// Stand-in for the vendor account helper miui.accounts.ExtraAccountManager: the first account of type
// "com.xiaomi" that AccountManager holds, or null when there is none.
package miui.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class ExtraAccountManager {
    public static final String ACCOUNT_TYPE = "com.xiaomi";

    public static Account getXiaomiAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }
}
