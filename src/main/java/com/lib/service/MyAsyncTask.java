package com.lib.service;

import android.os.Handler;
import android.os.Looper;

/**
 * A small AsyncTask: doInBackground runs on its own thread, the other callbacks on the main thread.
 * Unlike AsyncTask, cancel(boolean) may be overridden (for example to ask the user first);
 * cancelrealay(boolean) is what really cancels the task.
 */
public abstract class MyAsyncTask<Params, Progress, Result> {

	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private volatile boolean cancelled = false;
	private volatile boolean started = false;
	private Thread worker;

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelled() {
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	/**
	 * 可被子类改写；默认直接取消
	 */
	public boolean cancel(boolean mayInterruptIfRunning) {
		return cancelrealay(mayInterruptIfRunning);
	}

	/**
	 * 真正取消任务：不再调用 onPostExecute，改为 onCancelled
	 */
	public final boolean cancelrealay(boolean mayInterruptIfRunning) {
		if (cancelled) {
			return false;
		}
		cancelled = true;
		if (mayInterruptIfRunning && worker != null) {
			worker.interrupt();
		}
		return true;
	}

	@SafeVarargs
	public final MyAsyncTask<Params, Progress, Result> execute(final Params... params) {
		if (started) {
			throw new IllegalStateException("Cannot execute task: the task has already been executed.");
		}
		started = true;
		onPreExecute();
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				final Result result = doInBackground(params);
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						if (cancelled) {
							onCancelled();
						} else {
							onPostExecute(result);
						}
					}
				});
			}
		});
		worker.start();
		return this;
	}

	@SafeVarargs
	protected final void publishProgress(final Progress... values) {
		if (cancelled) {
			return;
		}
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					onProgressUpdate(values);
				}
			}
		});
	}
}
