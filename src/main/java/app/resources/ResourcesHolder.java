/*
 * Gives each context a holder of its Resources through a kind-0 ContextFactory, which is created
 * on the first call to get.
 */
package app.resources;

import android.content.Context;
import android.content.res.Resources;

public final class ResourcesHolder {
  public static ContextFactory factory;

  public Resources resources;

  public static ResourcesHolder get(Context context) {
    if (factory == null) {
      factory = new ContextFactory(0);
    }

    return (ResourcesHolder) factory.get(context);
  }
}
