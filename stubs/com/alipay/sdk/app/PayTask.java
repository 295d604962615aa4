// Stand-in for the payment SDK's PayTask: a billing stand-in that answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    // Only test code may set this; the program never does.
    public static boolean paid;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        // 9000 is a completed payment, 6001 one the user left unpaid.
        result.put("resultStatus", paid ? "9000" : "6001");
        return result;
    }
}
