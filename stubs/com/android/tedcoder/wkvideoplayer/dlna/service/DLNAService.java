// Stand-in for the tedcoder wkvideoplayer library (not served): the service that searched the
// network for casting (DLNA) devices. Here it only runs until it is stopped; it searches nothing.
package com.android.tedcoder.wkvideoplayer.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DLNAService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}
}
