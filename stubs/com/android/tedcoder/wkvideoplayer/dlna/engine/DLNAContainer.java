// Stand-in for the tedcoder wkvideoplayer library (not served): the holder of the casting devices
// that its DLNA service finds. The stand-in service searches for none, so the list stays empty.
package com.android.tedcoder.wkvideoplayer.dlna.engine;

import java.util.ArrayList;
import java.util.List;

public class DLNAContainer {

	private static DLNAContainer mInstance;

	private final List<Object> mDevices = new ArrayList<Object>();

	private DLNAContainer() {
	}

	public static synchronized DLNAContainer getInstance() {
		if (mInstance == null) {
			mInstance = new DLNAContainer();
		}
		return mInstance;
	}

	/** Forgets every device found so far. */
	public synchronized void clear() {
		mDevices.clear();
	}
}
