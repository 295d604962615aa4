/*
 * Window-insets implementation that caches stable insets read from the wrapped platform insets.
 * The consume calls return new compat wrappers around the platform's consumed copies, and
 * isConsumed delegates to the platform.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsImpl30 extends WindowInsetsImpl20 {
   public InsetValues stableInsets = null;

   public WindowInsetsImpl30(WindowInsetsCompat insets, WindowInsets delegate) {
      super(insets, delegate);
   }

   @Override
   public final InsetValues getStableInsets() {
      // Built from the platform's four stable inset values on the first call, then reused;
      // setStableInsets replaces the cache, and setting null makes the next call rebuild it.
      if (this.stableInsets == null) {
         WindowInsets platform = this.platformInsets;
         this.stableInsets = InsetValues.of(platform.getStableInsetLeft(), platform.getStableInsetTop(), platform.getStableInsetRight(), platform.getStableInsetBottom());
      }

      return this.stableInsets;
   }

   @Override
   public WindowInsetsCompat consumeStableInsets() {
      // This object stays unchanged; the result wraps the platform's consumed copy, with null
      // passed as the second argument.
      return WindowInsetsCompat.toWindowInsetsCompat(this.platformInsets.consumeStableInsets(), null);
   }

   @Override
   public WindowInsetsCompat consumeSystemWindowInsets() {
      return WindowInsetsCompat.toWindowInsetsCompat(this.platformInsets.consumeSystemWindowInsets(), null);
   }

   @Override
   public boolean isConsumed() {
      return this.platformInsets.isConsumed();
   }

   @Override
   public void setStableInsets(InsetValues stableInsets) {
      this.stableInsets = stableInsets;
   }
}
