/*
 * Repeats a task on the main thread's Handler with a fixed delay between runs. The running flag
 * gates every tick, and start and stop toggle that flag.
 */
package com.fenlalio.news.common;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程上每隔 interval 毫秒执行一次 task，直到 stop
 */
public class Timer {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final long interval;
	private final Runnable task;
	private boolean running = false;

	/**
	 * running is checked again after the task because the task may call stop. Without that check a
	 * stopped timer would schedule one more run.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			task.run();
			if (running) {
				handler.postDelayed(this, interval);
			}
		}
	};

	public Timer(long interval, Runnable task) {
		this.interval = interval;
		this.task = task;
	}

	public void start() {
		if (running) {
			return;
		}
		running = true;
		// The first run comes after one interval, not at once. A second start while running is
		// ignored, so ticks never double up.
		handler.postDelayed(tick, interval);
	}

	public void stop() {
		running = false;
		// removeCallbacks drops a pending tick. Setting running to false covers a tick that is
		// already executing.
		handler.removeCallbacks(tick);
	}
}
