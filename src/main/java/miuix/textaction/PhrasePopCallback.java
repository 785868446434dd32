package miuix.textaction;

import android.os.IInterface;

/**
 * The popup's callback (descriptor miuix.textaction.IPhrasePopCallback). Its binder receives
 * transaction 1 with the chosen phrase and transaction 2 when the popup closes.
 */
public interface PhrasePopCallback extends IInterface {
}
