package com.fenlalio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.fenlalio.news.activity.AdActivity;
import com.fenlalio.news.activity.GuidePagesActivity;
import com.fenlalio.news.activity.LiveActivity;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.activity.MainNewActivity;
import com.fenlalio.news.activity.MyWebView;
import com.fenlalio.news.activity.NewAtlasActivity;
import com.fenlalio.news.activity.NewDetailActivity;
import com.fenlalio.news.activity.OpenActivity;
import com.fenlalio.news.activity.PushNewsListActivity;
import com.fenlalio.news.activity.fragment.Fragment_news;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.PrivacyDialog;
import com.fenlalio.news.localdata.CacheAPPVersion;
import com.fenlalio.news.localdata.CacheAddata;
import com.fenlalio.news.localdata.CacheAdid;
import com.fenlalio.news.localdata.CacheAudioDuration;
import com.fenlalio.news.localdata.CacheGuideShowed;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.PushDataModel;
import com.fenlalio.news.util.Player;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.Json;
import standin.StandInServer;

/**
 * The app's start. The first test is the README's start command: it plays the host (launcher,
 * activity starts the app asks for, the bound player service) and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<? extends Activity> current;

	@Test
	public void firstStartFromLauncherPassesGuideToNewsTab() throws Exception {
		TestSupport.server();
		Activity splash = launch(launcher());
		print("splash", splash);
		assertTrue(splash instanceof OpenActivity);

		Activity guide = next();
		assertTrue(guide instanceof GuidePagesActivity);
		ViewPager pager = guide.findViewById(R.id.viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		print("guide, page 1 of 5", guide);
		pager.setCurrentItem(4);
		TestSupport.waitFor(() -> true);
		print("guide, page 5 of 5", guide);
		View start = visibleStartButton(pager);
		System.out.println("(the user presses " + ((android.widget.Button) start).getText() + ")");
		start.performClick();

		Activity main = next();
		assertTrue(main instanceof MainNewActivity);
		Fragment_news news = newsTab(main);
		assertTrue(news.isAdded() && news.isVisible());
		String bar = TestSupport.texts(main.findViewById(R.id.button_layout));
		assertTrue(bar, bar.contains("新闻") && bar.contains("音频") && bar.contains("论坛") && bar.contains("我的"));
		TestSupport.waitFor(() -> true);
		print("main screen, news tab", main);
		Dialog privacy = ShadowDialog.getLatestDialog();
		assertTrue(privacy instanceof PrivacyDialog);
		System.out.println("== over it, the privacy dialog");
		System.out.print(TestSupport.texts(privacy.getWindow().getDecorView()));
	}

	/**
	 * On a phone of 360 by 740 dp, the way in by touch: the guide's pages and start, the privacy dialog, each tab
	 * of the bottom bar, the news feed's first row, the sign-in from the user tab. Each control on these screens
	 * has a size, lies on the screen and takes a touch at its centre.
	 */
	@Test
	@Config(qualifiers = "w360dp-h740dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void onAPhoneEachControlOnTheWayInIsOnTheScreenAndTakesATouch() throws Exception {
		TestSupport.server();
		launch(launcher());
		Activity guide = next();
		ViewPager pager = guide.findViewById(R.id.viewpager);
		for (int page = 1; page < 5; page++) {
			swipeLeft(guide.getWindow().getDecorView());
			assertEquals(page, pager.getCurrentItem());
		}
		touch(guide.getWindow(), visibleStartButton(pager));

		Activity main = next();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
		Dialog privacy = ShadowDialog.getLatestDialog();
		touch(privacy.getWindow(), privacy.findViewById(R.id.dialog_confirm));
		assertFalse(privacy.isShowing());
		int[] tabs = {R.id.layout_topic, R.id.layout_publish, R.id.layout_publishlist, R.id.layout_center, R.id.layout_news};
		for (int tab : tabs) {
			touch(main.getWindow(), main.findViewById(tab));
			controlsOnScreen(main.getWindow().getDecorView(), main.getWindow().getDecorView(), false);
		}
		ListView feed = ((PullToRefreshListView) main.findViewById(R.id.listview)).getRefreshableView();
		TestSupport.waitFor(() -> feed.getChildCount() > feed.getHeaderViewsCount());
		touch(main.getWindow(), feed.getChildAt(feed.getHeaderViewsCount()));
		ActivityController<? extends Activity> mainScreen = current;
		Activity row = next();
		controlsOnScreen(row.getWindow().getDecorView(), row.getWindow().getDecorView(), false);
		finishCurrent();
		current = mainScreen;

		touch(main.getWindow(), main.findViewById(R.id.layout_center));
		touch(main.getWindow(), main.findViewById(R.id.imghead));
		Activity login = next();
		assertTrue(login instanceof LoginActivity);
		controlsOnScreen(login.getWindow().getDecorView(), login.getWindow().getDecorView(), false);
	}

	@Test
	public void secondStartSkipsGuide() throws Exception {
		TestSupport.server();
		Activity guide = launch(new Intent(app, GuidePagesActivity.class));
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(4);
		finishCurrent();

		launch(launcher());
		assertEquals(MainNewActivity.class.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void splashShowsServedAd() throws Exception {
		StandInServer server = TestSupport.server();
		launch(launcher());
		TestSupport.waitFor(() -> CacheAddata.getData(app).contains("startup"));
		nextIntent();
		long shownBefore = shown(server, "31");

		Activity splash = launch(launcher());
		ImageView ad = splash.findViewById(R.id.img);
		TestSupport.waitFor(() -> splash.findViewById(R.id.imgbottom).getVisibility() == View.GONE);
		assertTrue(ad.getDrawable() instanceof BitmapDrawable);
		assertEquals("跳过\n", TestSupport.texts(splash.getWindow().getDecorView()));
		assertEquals("(31)", CacheAdid.getData(app));
		TestSupport.waitFor(() -> shown(server, "31") == shownBefore + 1);
	}

	/** In the window (bounds excluded), each ad once in turn, then the first again; the ad's countdown. */
	@Test
	public void splashPicksAdByDateWindowInTurn() throws Exception {
		TestSupport.server();
		String ads = "{\"code\":\"1000000\",\"etag\":\"" + serverAdEtag() + "\",\"currentTime\":\"1000\",\"list\":{\"startup\":["
				+ ad("41", "1", "100", "900") + "," + ad("42", "1", "1000", "2000") + ","
				+ ad("43", "2", "500", "1500") + "," + ad("44", "1", "999", "1001") + "]}}";
		CacheAddata.saveData(app, ads);
		String[] expected = {"(43)", "(44)_(43)", "(43)"};
		for (String adids : expected) {
			Activity splash = launch(launcher());
			assertEquals(adids, CacheAdid.getData(app));
			boolean link = adids.startsWith("(44)");
			assertEquals(link, splash.findViewById(R.id.tiaoguo).getVisibility() == View.VISIBLE);
			long started = System.currentTimeMillis();
			nextIntent();
			assertTrue(System.currentTimeMillis() - started >= (link ? 800 : 2300));
		}
		assertEquals(ads, CacheAddata.getData(app));
	}

	/** A tap on the splash's link ad opens its page, also when the ad has a single picture (as the server's ad 30). */
	@Test
	public void aTapOnTheSplashsLinkAdOpensItsPage() throws Exception {
		StandInServer server = TestSupport.server();
		CacheAddata.saveData(app, "{\"code\":\"1000000\",\"etag\":\"" + serverAdEtag() + "\",\"currentTime\":\"1000\",\"list\":{\"startup\":["
				+ ad("45", "1", "500", "1500").replace("\"addurl\":\"\"", "\"addurl\":\"" + server.base() + "/m/ad/30\"") + "]}}");
		Activity splash = launch(launcher());
		splash.findViewById(R.id.img).performClick();
		Intent page = nextIntent();
		assertEquals(MyWebView.class.getName(), page.getComponent().getClassName());
		assertEquals(server.base() + "/m/ad/30", page.getStringExtra("url"));
	}

	/** Opened as an upgrade's guide, which has no pages, the guide goes on to the main screen. */
	@Test
	public void anUpgradesGuideGoesOnToTheMainScreen() throws Exception {
		TestSupport.server();
		launch(GuidePagesActivity.getIntent(app, true));
		assertEquals(MainNewActivity.class.getName(), nextIntent().getComponent().getClassName());
	}

	/** The guide shows while the stored guide version differs from the app's; the last page stores it. */
	@Test
	public void guideShowsForEachNewGuideVersion() throws Exception {
		TestSupport.server();
		String version = CNApplication.GuidePagesVersion;
		try {
			launch(launcher());
			assertEquals(GuidePagesActivity.class.getName(), nextIntent().getComponent().getClassName());
			Activity guide = launch(new Intent(app, GuidePagesActivity.class));
			((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
			assertFalse(version.equals(CacheGuideShowed.getData(app)));
			((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(4);
			assertEquals(version, CacheGuideShowed.getData(app));
			finishCurrent();

			CNApplication.GuidePagesVersion = String.valueOf(Integer.parseInt(version) + 1);
			launch(launcher());
			assertEquals(GuidePagesActivity.class.getName(), nextIntent().getComponent().getClassName());
		} finally {
			CNApplication.GuidePagesVersion = version;
		}
	}

	/** The player is bound; the privacy dialog shows once; agreeing checks the version and offers a newer one. */
	@Test
	public void mainScreenBindsPlayerShowsPrivacyOnceAndOffersNewVersion() throws Exception {
		StandInServer server = TestSupport.server();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Map<String, Object> newer = server.store.add("versions", Json.map("id", "149", "version", "3.8.5",
				"downloadurl", server.base() + "/files/app-3.8.5.apk", "description", "Faster start"));
		try {
			Activity main = launch(mainIntent());
			TestSupport.waitFor(() -> MainNewActivity.player != null);
			Dialog privacy = ShadowDialog.getLatestDialog();
			assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
			privacy.findViewById(R.id.dialog_confirm).performClick();
			TestSupport.waitFor(() -> CacheAPPVersion.getmodel(main) != null
					&& ShadowDialog.getLatestDialog() != privacy && ShadowDialog.getLatestDialog().isShowing());
			assertEquals("149", CacheAPPVersion.getmodel(main).getId());
			assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("3.8.5"));
			ShadowDialog.getLatestDialog().dismiss();
			finishCurrent();

			ShadowDialog.reset();
			launch(mainIntent());
			TestSupport.waitFor(() -> true);
			assertFalse(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
		} finally {
			server.store.list("versions").remove(newer);
		}
	}

	@Test
	public void mainScreenUploadsPlayStatistics() throws Exception {
		StandInServer server = TestSupport.server();
		TestSupport.login("1");
		NewModel played = new NewModel();
		played.setAudioId("9002");
		played.setCurtime("120000");
		List<NewModel> list = new ArrayList<>();
		list.add(played);
		CacheAudioDuration.saveData(app, CacheAudioDuration.objtostr(list));
		int before = server.store.where("playStatistics", "audioId", "9002").size();

		launch(mainIntent());
		TestSupport.waitFor(() -> server.store.where("playStatistics", "audioId", "9002").size() == before + 1);
		Map<String, Object> row = server.store.where("playStatistics", "audioId", "9002").get(before);
		assertEquals("1", String.valueOf(((Number) row.get("uid")).intValue()));
		assertEquals("120", String.valueOf(((Number) row.get("playDuration")).intValue()));
		TestSupport.waitFor(() -> CacheAudioDuration.getData(app).isEmpty());
	}

	/**
	 * Back after ten minutes in the background, a screen shows the splash's cached ad: its image and skip;
	 * a tap opens what the ad's type says (its web page, an article). Once each was shown, the first comes
	 * again and ends with its countdown.
	 */
	@Test
	public void returnAfterTenMinutesInBackgroundShowsCachedAd() throws Exception {
		StandInServer server = TestSupport.server();
		launch(launcher());
		TestSupport.waitFor(() -> CacheAddata.getData(app).contains("startup"));
		nextIntent();
		PushDataModel push = new PushDataModel();
		push.setId("9001");
		push.setType("3");
		ActivityController<PushNewsListActivity> screen = Robolectric.buildActivity(PushNewsListActivity.class,
				new Intent(app, PushNewsListActivity.class).putExtra("model", push)).setup();
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> foreground = am.getRunningAppProcesses();
		// no process of the app in the foreground: the screen leaves, and is back at once: no ad
		shadowOf(am).setProcesses(new ArrayList<>());
		screen.pause().stop().restart().start().resume();
		assertNull(shadowOf(screen.get()).getNextStartedActivity());

		screen.pause().stop();
		// what BaseActivity's timer sets after ten minutes: a java.util.Timer, on real time, not Robolectric's clock
		screen.get().is_showimg = true;
		shadowOf(am).setProcesses(foreground);
		screen.restart().start().resume();
		Intent adIntent = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), adIntent.getComponent().getClassName());

		Activity ad = launch(adIntent);
		TestSupport.waitFor(() -> ad.findViewById(R.id.imgbottom).getVisibility() == View.GONE);
		assertTrue(((ImageView) ad.findViewById(R.id.img)).getDrawable() instanceof BitmapDrawable);
		assertEquals("跳过\n", TestSupport.texts(ad.getWindow().getDecorView()));
		ad.findViewById(R.id.img).performClick();
		Intent page = nextIntent();
		assertEquals(MyWebView.class.getName(), page.getComponent().getClassName());
		assertEquals(server.base() + "/m/ad/31", page.getStringExtra("url"));
		assertTrue(ad.isFinishing());

		Activity articleAd = launch(adIntent);
		assertEquals(View.GONE, articleAd.findViewById(R.id.tiaoguo).getVisibility());
		articleAd.findViewById(R.id.img).performClick();
		page = nextIntent();
		assertEquals(NewDetailActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("101", page.getStringExtra("id"));

		Activity firstAgain = launch(adIntent);
		assertEquals("(31)", CacheAdid.getData(app));
		TestSupport.waitFor(firstAgain::isFinishing);
	}

	/**
	 * A picture set and a live room (the image and live base screens) back from the background within
	 * ten minutes: that trip's timer is stopped, so it can't set the ad flag later; the next trip
	 * starts a timer of its own.
	 */
	@Test
	public void returnWithinTenMinutesStopsThatTripsTimer() throws Exception {
		TestSupport.server();
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> foreground = am.getRunningAppProcesses();
		List<ActivityController<? extends Activity>> screens = List.of(
				Robolectric.buildActivity(NewAtlasActivity.class,
						new Intent(app, NewAtlasActivity.class).putExtra("newid", "21001")).setup(),
				Robolectric.buildActivity(LiveActivity.class,
						new Intent(app, LiveActivity.class).putExtra("id", "301")).setup());
		for (ActivityController<? extends Activity> screen : screens) {
			shadowOf(am).setProcesses(new ArrayList<>());
			screen.pause().stop();
			java.util.Timer first = backgroundTimer(screen.get());
			shadowOf(am).setProcesses(foreground);
			screen.restart().start().resume();
			assertNull(shadowOf(screen.get()).getNextStartedActivity());
			assertFalse(screen.get().getClass().getSimpleName(), schedules(first));

			shadowOf(am).setProcesses(new ArrayList<>());
			screen.pause().stop();
			assertTrue(schedules(backgroundTimer(screen.get())));
			shadowOf(am).setProcesses(foreground);
			screen.restart().start().resume().pause().stop().destroy();
		}
	}

	/** The ten-minute timer a base screen started when the app left the foreground (a java.util.Timer, on real time). */
	private static java.util.Timer backgroundTimer(Activity screen) throws ReflectiveOperationException {
		for (Class<?> type = screen.getClass(); type != null; type = type.getSuperclass()) {
			for (java.lang.reflect.Field field : type.getDeclaredFields()) {
				if (field.getType() == java.util.Timer.class && field.getName().equals("t")) {
					field.setAccessible(true);
					return (java.util.Timer) field.get(screen);
				}
			}
		}
		throw new AssertionError("no timer");
	}

	/** Whether the timer still runs tasks (a cancelled one refuses them). */
	private static boolean schedules(java.util.Timer timer) {
		try {
			timer.schedule(new java.util.TimerTask() {
				@Override
				public void run() {
				}
			}, Duration.ofHours(1).toMillis());
			return true;
		} catch (IllegalStateException cancelled) {
			return false;
		}
	}

	// ---- the host's part ----

	private Intent launcher() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** Starts the activity an intent names, as the system would, with the player service ready to bind. */
	private Activity launch(Intent intent) throws Exception {
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Intent player = new Intent(app, Player.class);
		shadowOf(app).setComponentNameAndServiceForBindService(player.getComponent(),
				Robolectric.setupService(Player.class).onBind(player));
		current = Robolectric.buildActivity(type, intent).setup();
		return current.get();
	}

	/** Waits until the current screen starts another, and returns that intent (closing the screen if it finished). */
	private Intent nextIntent() {
		Activity shown = current.get();
		TestSupport.waitFor(() -> shadowOf(shown).peekNextStartedActivity() != null);
		Intent intent = shadowOf(shown).getNextStartedActivity();
		if (shown.isFinishing()) {
			current.pause().stop().destroy();
		}
		return intent;
	}

	private Activity next() throws Exception {
		return launch(nextIntent());
	}

	private void finishCurrent() {
		current.get().finish();
		current.pause().stop().destroy();
	}

	private static void print(String screen, Activity activity) {
		System.out.println("== " + screen + " (" + activity.getClass().getSimpleName() + ")");
		System.out.print(TestSupport.texts(activity.getWindow().getDecorView()));
	}

	// ---- helpers ----

	/** A finger on the centre of view: it must have a size, lie on the screen and be what the touch reaches. */
	private static void touch(Window window, View view) {
		View root = window.getDecorView();
		int[] at = reachable(root, view);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(0, 0, action, at[0], at[1], 0);
			root.dispatchTouchEvent(event);
			event.recycle();
		}
		TestSupport.waitFor(() -> true);
	}

	/** A finger across the screen from right to left. */
	private static void swipeLeft(View root) {
		long down = SystemClock.uptimeMillis();
		int y = root.getHeight() / 2;
		for (int step = 0; step <= 10; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(down, down + step * 10, action, root.getWidth() * (0.9f - step * 0.08f), y, 0);
			root.dispatchTouchEvent(event);
			event.recycle();
		}
		// frames for a second: drawing runs the pager's scroll to its page
		Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 60; i++) {
			root.draw(frame);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/** Where a finger reaches view (its centre), after checking that it has a size, is on screen and uncovered. */
	private static int[] reachable(View root, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		String where = name(view) + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
		System.out.println("  " + where);
		assertTrue(where + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
		assertTrue(where + " is off the screen", at[0] >= 0 && at[1] >= 0
				&& at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
		int x = at[0] + view.getWidth() / 2;
		int y = at[1] + view.getHeight() / 2;
		View reached = hit(root, x, y);
		assertTrue(where + ": a touch reaches " + (reached == null ? "nothing" : name(reached)), reached != null
				&& (reached == view || view instanceof ViewGroup && isInside(reached, (ViewGroup) view)
				|| reached instanceof AdapterView && isInside(view, (ViewGroup) reached)));
		return new int[] {x, y};
	}

	/**
	 * Every control (a view with a click listener) outside lists takes a touch; one in a scrolling view (which a
	 * finger brings on screen) has a size.
	 */
	private static void controlsOnScreen(View root, View view, boolean scrolls) {
		if (view.getVisibility() != View.VISIBLE || view instanceof AdapterView || view instanceof RecyclerView) {
			return;
		}
		if (view.hasOnClickListeners() && !scrolls) {
			reachable(root, view);
		} else if (view.hasOnClickListeners()) {
			assertTrue(name(view) + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
		}
		if (view instanceof ViewGroup) {
			boolean scrolling = scrolls || view instanceof ScrollView || view instanceof HorizontalScrollView
					|| view instanceof ViewPager;
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				controlsOnScreen(root, ((ViewGroup) view).getChildAt(i), scrolling);
			}
		}
	}

	/** The view that takes a touch at x, y as ViewGroup dispatches it: the topmost clickable one under it. */
	private static View hit(View view, int x, int y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1]
				|| x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
			return null;
		}
		if (view instanceof ViewGroup) {
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				View reached = hit(((ViewGroup) view).getChildAt(i), x, y);
				if (reached != null) {
					return reached;
				}
			}
		}
		return view.isClickable() ? view : null;
	}

	private static boolean isInside(View view, ViewGroup group) {
		for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
			if (parent == group) {
				return true;
			}
		}
		return false;
	}

	private static String name(View view) {
		return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
				: view.getResources().getResourceEntryName(view.getId());
	}

	private Intent mainIntent() {
		Intent intent = new Intent(app, MainNewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	private static View visibleStartButton(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.iv_start_fenlalio);
			if (button.getVisibility() == View.VISIBLE) {
				return button;
			}
		}
		throw new AssertionError("no start button");
	}

	private static Fragment_news newsTab(Activity main) {
		for (android.support.v4.app.Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof Fragment_news) {
				return (Fragment_news) f;
			}
		}
		throw new AssertionError("no news tab");
	}

	private static long shown(StandInServer server, String adId) {
		Map<String, Object> row = server.store.find("adCounts", "adId", adId);
		return row == null ? 0 : ((Number) row.get("shown")).longValue();
	}

	private static String ad(String adid, String type, String start, String end) {
		return "{\"adid\":\"" + adid + "\",\"type\":\"" + type + "\",\"countdown\":\"" + ("1".equals(type) ? "1" : "2.5")
				+ "\",\"startdate\":\"" + start + "\",\"enddate\":\"" + end + "\",\"addurl\":\"\",\"imgstartpage\":[\"\"]}";
	}

	/** The etag of the server's current ad list, so that the splash's refresh leaves a seeded cache alone. */
	private static String serverAdEtag() throws Exception {
		try (InputStream in = new URL(TestSupport.server().base() + "/mhs/index.php?s=/app/MhsAds/getAds/").openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("etag");
		}
	}
}
