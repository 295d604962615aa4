/*
 * Callable whose mode picks between two lookups. Mode 0 asks a lazily created shared resolver for
 * a name based on the context. Every other mode returns the active network info from the
 * connectivity service.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class NetworkQueryCallable implements Callable {
   public final int mode;
   public final Context context;

   public NetworkQueryCallable(Context context, int mode) {
      this.mode = mode;
      this.context = context;
   }

   @Override
   public final Object call() {
      switch (this.mode) {
         case 0: {
            Context context = this.context;
            String name;
            // Mode 0 runs entirely under the SharedState class lock, so concurrent calls are
            // serialized; it requires a non-null context and a thread other than the main thread.
            synchronized (SharedState.class) {
               if (context == null) {
                  throw new RuntimeException("Context is null");
               }

               if (Looper.myLooper() == Looper.getMainLooper()) {
                  throw new IllegalStateException("Cannot be called from the main thread");
               }

               // resolverLoaded makes ResolverFactory.create run at most once, even if it returns
               // null; after a null result, every call returns null.
               if (SharedState.resolver == null && !SharedState.resolverLoaded) {
                  synchronized (SharedState.class) {
                     if (SharedState.resolver == null && !SharedState.resolverLoaded) {
                        SharedState.resolver = ResolverFactory.create();
                        SharedState.resolverLoaded = true;
                     }
                  }
               }

               NameResolver resolver = SharedState.resolver;
               if (resolver != null) {
                  // A resolver that throws yields null instead of propagating the exception.
                  try {
                     name = resolver.resolveName(context);
                     return name;
                  } catch (Exception e) {
                  }
               }

               name = null;
            }

            return name;
         }
         default:
            return ((ConnectivityManager) this.context.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
      }
   }
}
