package com.tordaren.tordaren_app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.CompanionStore;

/** Takes the calendar's due, snooze, complete and silence broadcasts. */
public final class CompanionAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            CompanionStore.INSTANCE.handleAlarmAction(context, intent);
        } catch (Exception e) {
            // A stored list that no longer parses leaves the broadcast without effect; the trace keeps why.
            CompanionStore.traceEvent(context, "receive_failed", null, e, 4);
        }
    }
}
