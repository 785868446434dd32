/*
 * Holds the system input method manager for one context; the shared factory below, built with kind
 * 1, creates these holders.
 */
package app.inputmethod;

import android.view.inputmethod.InputMethodManager;

import app.resources.ContextFactory;

public final class InputMethodHolder {
  public static final ContextFactory factory = new ContextFactory(1);

  public InputMethodManager inputMethodManager;
}
