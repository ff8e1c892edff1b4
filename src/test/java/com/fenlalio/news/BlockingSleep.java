package com.fenlalio.news;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * As on a device, SystemClock.sleep blocks the calling thread (the news feed's flash ticker sleeps in a
 * loop, which Robolectric's clock would answer at once). Applied to every test by robolectric.properties.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class BlockingSleep extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
