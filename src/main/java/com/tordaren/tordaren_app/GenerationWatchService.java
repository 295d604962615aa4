/*
 * Runs one background job at a time on a single worker thread and tracks it with a shared
 * generation counter. Each start increments the counter and hands the new value, the job
 * parameters and this service to a GenerationJobRunnable. Stop and destroy both increment the
 * counter again and disconnect whatever HTTPS connection is stored in the volatile field. Stop
 * then cancels the pending future, while destroy shuts the executor down.
 */
package com.tordaren.tordaren_app;

import android.app.job.JobParameters;
import android.app.job.JobService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;

import unnamed.GenerationJobRunnable;

public final class GenerationWatchService extends JobService {
    public static final int STABILITY = 0;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final AtomicInteger generation = new AtomicInteger(0);
    public Future pendingJob;
    public volatile HttpsURLConnection connection;

    @Override
    public boolean onStartJob(JobParameters params) {
        // The runnable receives the counter value current at submit time, so a later increment in
        // onStopJob or onDestroy leaves it holding an older number than the service.
        int id = generation.incrementAndGet();
        pendingJob = executor.submit(new GenerationJobRunnable(params, this, id));
        // Returning true tells the job scheduler that work is still running on another thread
        // after this method returns.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        generation.incrementAndGet();
        HttpsURLConnection c = connection;
        if (c != null) c.disconnect();
        Future pending = pendingJob;
        if (pending != null) {
            pending.cancel(true);
        }
        boolean enabled = getSharedPreferences("miao_notifications_v1", MODE_PRIVATE)
                .getBoolean("enabled", false);
        long expires = params.getExtras().getLong("expires");
        // Rescheduling is requested only when the stored "enabled" flag is true and the "expires"
        // extra lies in the future; a missing "expires" reads as 0, so the answer is false.
        return enabled && expires > System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        generation.incrementAndGet();
        HttpsURLConnection c = connection;
        if (c != null) c.disconnect();
        executor.shutdownNow();
        super.onDestroy();
    }

}
