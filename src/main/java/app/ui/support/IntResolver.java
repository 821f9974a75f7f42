package app.ui.support;

import android.content.Context;

/**
 * Resolves an integer for a context.
 */
public interface IntResolver {

  /** Returns the int. */
  int resolve(Context context);
}
