// Stand-in for the payment SDK's web payment activity.
package com.alipay.sdk.app;

import android.app.Activity;

public class H5PayActivity extends Activity {
    public static int j;
}
