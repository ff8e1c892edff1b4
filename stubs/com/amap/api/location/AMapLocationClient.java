// Stand-in for the AMap location SDK (not served): no fix can be had here, so startLocation()
// reports, on the main thread, a location with a non-zero error code and its error info.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

	public static final int ERROR_NO_FIX = 12;

	private Context context;
	private AMapLocationListener listener;
	private AMapLocationClientOption option;
	private boolean started;

	public AMapLocationClient(Context context) {
		this.context = context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started || listener == null) {
					return;
				}
				AMapLocation location = new AMapLocation("amap");
				location.setErrorCode(ERROR_NO_FIX);
				location.setErrorInfo("no location fix available");
				listener.onLocationChanged(location);
			}
		});
	}

	public void stopLocation() {
		started = false;
	}

	public void onDestroy() {
		started = false;
		listener = null;
	}
}
