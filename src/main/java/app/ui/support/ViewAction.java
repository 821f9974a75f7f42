package app.ui.support;

import android.view.View;

/** Performs an action on a view. */
public interface ViewAction {
  /**
   * Called with the view to act on; the effect lands on that view.
   */
  void perform(View view);
}
