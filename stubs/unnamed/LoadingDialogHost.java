// Stand-in for the payment SDK's loading-dialog owner.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LoadingDialogHost {
    public Context context;
    public LoadingDialog dialog;
    public final Handler handler = new Handler(Looper.getMainLooper());
}
