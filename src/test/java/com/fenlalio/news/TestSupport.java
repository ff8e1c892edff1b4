package com.fenlalio.news;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.Context;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.localdata.CacheUser;
import com.fenlalio.news.model.UserInfoModel;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** Shared by the tests: the stand-in server and waiting for the app's background work. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stand-in server (once) and points the app at it. */
	public static StandInServer server() {
		return StandInServer.start();
	}

	/**
	 * Logs in one of the stand-in server's seeded users (data/account.json: "1" or "2") the way the
	 * app keeps a login: the user in CNApplication.userModel and CacheUser, the session in CacheSessionId.
	 */
	public static UserInfoModel login(String uid) {
		Map<String, Object> row = server().store.find("users", "id", uid);
		UserInfoModel user = new Gson().fromJson(new Gson().toJson(row), UserInfoModel.class);
		Context context = RuntimeEnvironment.getApplication();
		CNApplication.userModel = user;
		CacheUser.saveData(context, CacheUser.objtostr(user));
		CacheSessionId.saveData(context, "session-user-" + uid);
		return user;
	}

	/** Closes the screens a test started and drops every subscriber their tabs left on the default EventBus. */
	public static void close(List<ActivityController<?>> screens) throws ReflectiveOperationException {
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
		Field field = EventBus.class.getDeclaredField("typesBySubscriber");
		field.setAccessible(true);
		for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
			EventBus.getDefault().unregister(subscriber);
		}
	}

	/** Runs the main looper until the condition holds (network answers come back on it), at most 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Every visible text under view, one per line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
