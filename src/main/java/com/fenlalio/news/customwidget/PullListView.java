/*
 * Wires a PullToRefreshListView to a pull gesture and an end-of-list event. Pulling writes the
 * current date and time into the header's last-updated label and starts GetDataTask. When that
 * task finishes on the UI thread, it calls onRefreshComplete to hide the indicator. Reaching the
 * last item only shows a toast.
 */
package com.fenlalio.news.customwidget;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullListView {
	public PullToRefreshListView lv;
	public Activity activity;

	public PullListView(PullToRefreshListView lv, Activity activity) {
		this.lv = lv;
		this.activity = activity;
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Gives an abbreviated date plus time in the device locale, taken at the moment of
				// the pull.
				String label = DateUtils.formatDateTime(activity,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// No data is fetched: the task only waits 4 s, then ends the refresh.
				new GetDataTask().execute();
			}
		});
		// Add an end-of-list listener
		lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				Toast.makeText(activity, "End of List!", Toast.LENGTH_SHORT)
						.show();
			}
		});

	}
	/**
	 * Runs once per pull, and each pull creates a new instance because an AsyncTask can execute
	 * only once.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(4000);
			} catch (Exception e) {
			}
			// The result is ignored, and an interrupted sleep only ends the wait early.
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			// Without this call the list stays in its refreshing state and won't accept another
			// pull.
			lv.onRefreshComplete();
		}

	}
}
