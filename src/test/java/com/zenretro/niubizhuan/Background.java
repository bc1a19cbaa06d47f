/*
 * Blocks until background work in the app and its libraries has settled, so a test can check
 * results on the main looper. drain makes two rounds over the listed executors, AsyncTask's serial
 * executor and unnamed running threads, so work started during the first round is waited for in
 * the second.
 */
package com.zenretro.niubizhuan;

import android.os.AsyncTask;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** The app's and the SDK's background workers, which the device waits for. */
class Background {
	static final List<ExecutorService> EXECUTORS = Arrays.asList(com.zenretro.niubizhuan.net.HttpTask.EXECUTOR,
			com.zenretro.niubizhuan.cache.ImageCache.EXECUTOR, com.telreto.net.tsz.afinal.FinalHttp.EXECUTOR,
			com.telreto.image.ImageFetcher.EXECUTOR, com.telreto.service.AdService.EXECUTOR);

	/** Waits for every worker: the executors, AsyncTasks, and plain threads that are running (not sleeping). */
	static void drain() throws Exception {
		for (int round = 0; round < 2; round++) {
			for (ExecutorService executor : EXECUTORS) {
				// get waits for the empty task for at most 30 seconds and throws TimeoutException
				// past that, so a stuck worker fails the test instead of hanging it.
				executor.submit(() -> { }).get(30, TimeUnit.SECONDS);
			}
			CountDownLatch done = new CountDownLatch(1);
			// The serial executor runs its tasks one at a time in order, so countDown runs only
			// after the tasks queued before it; await gives up silently after 30 seconds.
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			done.await(30, TimeUnit.SECONDS);
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// Thread-N is the default name of a thread created without one. Sleeping or
				// waiting threads are skipped, so a long-lived thread cannot stall the drain, and
				// join gives up after ten seconds.
				if (thread.getName().matches("Thread-\\d+") && thread.getState() == Thread.State.RUNNABLE) {
					thread.join(10000);
				}
			}
		}
	}
}
