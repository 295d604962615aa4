/*
 * Builds the alarm screen in code and keeps it only while something rings. current lets the ring
 * service finish the screen when the ringing stops elsewhere. onResume closes the screen at once
 * when nothing rings, and a tap stops the service and closes it.
 */
package com.tordaren.tordaren_app;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import unnamed.CompanionUtil;

/**
 * The alarm screen, shown over the lock screen while CompanionRingService rings: the item's title
 * and a button that stops the ringing. It closes itself once nothing rings.
 */
public final class CompanionAlarmActivity extends Activity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared only by the same instance's onDestroy, so an older screen's
     * destroy cannot clear a newer one.
     */
    public static CompanionAlarmActivity current;
    public TextView titleView;
    public Button stopButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        // The lock-screen flags are set only on API 27 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        titleView = new TextView(this);
        titleView.setTextSize(28);
        titleView.setGravity(Gravity.CENTER);
        stopButton = new Button(this);
        stopButton.setText("停止响铃");
        stopButton.setOnClickListener(this);
        layout.addView(titleView);
        layout.addView(stopButton);
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!CompanionUtil.isRinging()) {
            finish();
            return;
        }
        JSONObject payload = CompanionRingService.instance.payload;
        // A null payload shows the fixed fallback title; otherwise the item's "title", or an empty
        // string when it has none.
        titleView.setText(payload == null ? "萌萌喵的小提醒" : payload.optString("title"));
    }

    @Override
    public void onClick(View view) {
        CompanionRingService service = CompanionRingService.instance;
        if (service != null) {
            // fromScreen is true, so stopAll leaves this screen open; it finishes itself next,
            // also when no service runs.
            service.stopAlarm(true);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
