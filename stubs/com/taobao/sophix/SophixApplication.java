// Stand-in for the Sophix hot-fix SDK (not served): the stub application. It finds the class named
// by @SophixEntry (on the subclass or one of its nested classes), creates that real application,
// attaches it to the base context in attachBaseContext, and runs its onCreate() from onCreate(),
// so the real application starts as it would without the hot-fix layer.
package com.taobao.sophix;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

public class SophixApplication extends Application {

	private Application realApplication;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Class<? extends Application> entry = findEntry();
		if (entry == null) {
			return;
		}
		try {
			realApplication = entry.newInstance();
			Method attach = Application.class.getDeclaredMethod("attach", Context.class);
			attach.setAccessible(true);
			attach.invoke(realApplication, base);
		} catch (Exception e) {
			throw new RuntimeException("cannot start " + entry.getName(), e);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (realApplication != null) {
			realApplication.onCreate();
		}
	}

	private Class<? extends Application> findEntry() {
		SophixEntry own = getClass().getAnnotation(SophixEntry.class);
		if (own != null) {
			return own.value();
		}
		for (Class<?> nested : getClass().getDeclaredClasses()) {
			SophixEntry entry = nested.getAnnotation(SophixEntry.class);
			if (entry != null) {
				return entry.value();
			}
		}
		return null;
	}
}
