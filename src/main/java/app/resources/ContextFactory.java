/*
 * Builds and updates per-context holder objects for the PerKeyCache it extends, chosen by kind.
 * create turns a Context parameter into a new holder and refresh updates an existing one with a
 * new Context. Kind 0 holders are refreshed from the new Context, but other kinds keep the manager
 * they were created with.
 */
package app.resources;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.PerKeyCache;

import app.inputmethod.InputMethodHolder;

public final class ContextFactory extends PerKeyCache {
  public final int kind;

  public ContextFactory(int kind) {
    super(2);
    this.kind = kind;
  }

  // kind 0 builds a ResourcesHolder, any other kind an InputMethodHolder
  @Override
  public final Object create(Object param) {
    switch(this.kind) {
      case 0: {
        Context context = (Context) param;
        ResourcesHolder holder = new ResourcesHolder();
        holder.resources = context.getResources();
        return holder;
      }
      default: {
        // reading the static field makes sure InputMethodHolder is initialized
        Object holderFactory = InputMethodHolder.factory;
        Context context = (Context) param;
        InputMethodHolder holder = new InputMethodHolder();
        // The manager comes from the application context, so the holder does not keep the passed
        // context itself.
        holder.inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService("input_method");
        return holder;
      }
    }
  }

  @Override
  public final void refresh(Object instance, Object param) {
    switch(this.kind) {
      case 0:
        ((ResourcesHolder) instance).resources = ((Context) param).getResources();
        return;
      // Nothing to update for input method holders, because the manager taken from the application
      // context is kept unchanged.
      default:
        return;
    }
  }
}
