// Stand-in for the payment SDK's loading dialog.
package unnamed;

import android.app.Dialog;
import android.content.Context;

public class LoadingDialog extends Dialog {
    public LoadingDialog(LoadingDialogHost owner, Context context) {
        super(context);
    }
}
