package com.fenlalio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fenlalio.news.activity.ChannelListActivity;
import com.fenlalio.news.activity.MainNewActivity;
import com.fenlalio.news.activity.PushNewsListActivity;
import com.fenlalio.news.activity.fragment.Fragment_flash;
import com.fenlalio.news.activity.fragment.Fragment_news;
import com.fenlalio.news.activity.fragment.Fragment_newsPingdao;
import com.fenlalio.news.activity.fragment.Fragment_video;
import com.fenlalio.news.activity.fragment.TuiJianNewFragment;
import com.fenlalio.news.localdata.CacheChannelRefreashTime;
import com.fenlalio.news.localdata.CacheNew;
import com.fenlalio.news.localdata.CacheTuijianChannel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.PushDataModel;
import com.fenlalio.news.util.Player;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The news tab, started from the main screen's first tab (MainNewActivity). */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	private Application app;
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void setUp() {
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		// MainNewActivity binds the audio player service when it starts.
		Player player = Robolectric.setupService(Player.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Player.class),
				player.onBind(null));
	}

	/** The fragments register on the default EventBus and never leave it; drop those of finished tests. */
	@After
	public void tearDown() throws Exception {
		// the tab list is static, shared by every main screen: close this test's screens
		for (ActivityController<?> screen : started) {
			screen.pause().stop().destroy();
		}
		Field field = EventBus.class.getDeclaredField("typesBySubscriber");
		field.setAccessible(true);
		for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
			EventBus.getDefault().unregister(subscriber);
		}
	}

	private FragmentActivity main() {
		ActivityController<MainNewActivity> main = Robolectric.buildActivity(MainNewActivity.class).setup();
		started.add(main);
		return main.get();
	}

	private static Fragment_news newsTab(FragmentActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof Fragment_news) {
				return (Fragment_news) f;
			}
		}
		throw new AssertionError("no news tab");
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T page(FragmentActivity main, Class<T> type) {
		for (Fragment f : newsTab(main).getChildFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.getView() != null) {
				return (T) f;
			}
		}
		return null;
	}

	private static ViewPager pager(FragmentActivity main) {
		return (ViewPager) newsTab(main).getView().findViewById(R.id.pager);
	}

	/** What each row of a list shows, row by row. */
	private static List<String> rows(AdapterView<?> list) {
		List<String> rows = new ArrayList<>();
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(TestSupport.texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	private static String feed(FragmentActivity main) {
		TuiJianNewFragment feed = page(main, TuiJianNewFragment.class);
		return feed == null ? "" : String.join("", rows(list(feed.getView(), R.id.listview)));
	}

	private static ListView list(View root, int id) {
		return ((PullToRefreshBase<ListView>) root.findViewById(id)).getRefreshableView();
	}

	private static void pullUp(View root, int id) {
		PullToRefreshBase<?> lv = (PullToRefreshBase<?>) root.findViewById(id);
		lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lv.setRefreshing();
		TestSupport.waitFor(() -> true);
		lv.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private static List<String> tabs(FragmentActivity main) {
		List<String> tabs = new ArrayList<>();
		for (int i = 0; i < pager(main).getAdapter().getCount(); i++) {
			tabs.add(String.valueOf(pager(main).getAdapter().getPageTitle(i)));
		}
		return tabs;
	}

	@Test
	public void feedListsRecommendedNewsAndMoreComeOnPullUp() {
		FragmentActivity main = main();
		TestSupport.waitFor(() -> feed(main).contains("Runway upgrade finished on time"));
		assertTrue(feed(main).contains("Pallet tracking launched"));
		// the first page holds 40 rows; the oldest come on pull-up
		assertFalse(feed(main).contains("Airline adds new long-haul route"));

		pullUp(page(main, TuiJianNewFragment.class).getView(), R.id.listview);
		TestSupport.waitFor(() -> feed(main).contains("Airline adds new long-haul route"));
	}

	@Test
	public void channelPageShowsThatChannelsNews() {
		CacheTuijianChannel.savelist(app, Arrays.asList("161,视频", "3,Airlines"));
		FragmentActivity main = main();
		assertEquals("Airlines", tabs(main).get(4));
		pager(main).setCurrentItem(4);
		TestSupport.waitFor(() -> page(main, Fragment_newsPingdao.class) != null && String.join("",
				rows(list(page(main, Fragment_newsPingdao.class).getView(), R.id.listview))).contains("Winter schedule announced"));
		String shown = String.join("", rows(list(page(main, Fragment_newsPingdao.class).getView(), R.id.listview)));
		assertFalse(shown.contains("Regulator issues new safety rules"));
	}

	@Test
	public void flashPageListsTheFlashItems() {
		FragmentActivity main = main();
		TestSupport.waitFor(() -> page(main, Fragment_flash.class) != null && flashRows(main).size() == 8);
		String shown = String.join("", flashRows(main));
		assertTrue(shown.contains("Runway 2 reopens after works"));
		assertTrue(shown.contains("Slot rules eased"));
	}

	private static List<String> flashRows(FragmentActivity main) {
		ExpandableListView list = ((PullToRefreshBase<ExpandableListView>) page(main, Fragment_flash.class).getView()
				.findViewById(R.id.listview)).getRefreshableView();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
			rows.add(TestSupport.texts(adapter.getGroupView(i, false, null, list)));
		}
		return rows;
	}

	@Test
	public void videoChannelListsTheVideos() {
		FragmentActivity main = main();
		assertEquals("视频", tabs(main).get(3));
		pager(main).setCurrentItem(3);
		TestSupport.waitFor(() -> page(main, Fragment_video.class) != null
				&& rows(list(page(main, Fragment_video.class).getView(), R.id.videolist_listview)).size() == 4);
		String shown = String.join("", rows(list(page(main, Fragment_video.class).getView(), R.id.videolist_listview)));
		assertTrue(shown.contains("Airport fire drill"));
		assertTrue(shown.contains("Tour of the new maintenance hangar"));
	}

	@Test
	public void addingAChannelInTheManagerAddsItsTab() {
		// the user's own channels, without Cargo (the served app config's default list holds it)
		CacheTuijianChannel.savelist(app, java.util.Arrays.asList("3,Airlines", "4,Airports"));
		FragmentActivity main = main();
		newsTab(main).getView().findViewById(R.id.lin_addchannel).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ChannelListActivity.class.getName(), started.getComponent().getClassName());

		ChannelListActivity manager = Robolectric.buildActivity(ChannelListActivity.class, started).setup().get();
		GridView others = (GridView) manager.findViewById(R.id.gv_otherchannel);
		int cargo = rows(others).indexOf("Cargo\n");
		others.performItemClick(others.getAdapter().getView(cargo, null, others), cargo, cargo);
		assertTrue(rows((GridView) manager.findViewById(R.id.gv_mychannel)).contains("Cargo\n"));
		manager.finish();

		TestSupport.waitFor(() -> tabs(main).contains("Cargo"));
		// kept for the next start
		assertTrue(CacheTuijianChannel.getTuijianList(app).contains("5,Cargo"));
	}

	@Test
	public void pushedListShowsThePushsArticles() {
		PushDataModel push = new PushDataModel();
		push.setId("9001");
		push.setType("3");
		push.setTitle("Morning briefing");
		Intent intent = new Intent(app, PushNewsListActivity.class).putExtra("model", push);
		PushNewsListActivity activity = Robolectric.buildActivity(PushNewsListActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		TestSupport.waitFor(() -> rows(list).size() == 4);
		assertTrue(rows(list).get(0).contains("Morning briefing"));
		assertTrue(rows(list).get(0).contains("Engine overhaul done"));
		assertTrue(rows(list).get(3).contains("Runway upgrade finished on time"));
	}

	// The rules the lists rest on.

	/** Five cached rows, the first with the given title (the app reads its cache in fives). */
	private static ArrayList<NewModel> cache(String title) {
		ArrayList<NewModel> rows = new ArrayList<>();
		rows.add(cached("94", title));
		for (int i = 3; i >= 0; i--) {
			rows.add(cached("9" + i, "Cached row " + i));
		}
		return rows;
	}

	private static NewModel cached(String id, String title) {
		NewModel model = new NewModel();
		model.setId(id);
		model.setTitle(title);
		model.setPub_type("1");
		return model;
	}

	@Test
	public void feedShowsItsCacheAndAsksTheNetworkAtMostEveryTenSeconds() {
		// refreshed a moment ago: the cached rows are shown and no request goes out
		CacheNew.saveData(app, CacheNew.objtostr(cache("Cached headline")), "9900100");
		CacheChannelRefreashTime.saveData(app, System.currentTimeMillis(), "PD_9900100");
		FragmentActivity main = main();
		assertTrue(feed(main).contains("Cached headline"));
		long until = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < until) {
			TestSupport.waitFor(() -> true);
		}
		assertTrue(feed(main).contains("Cached headline"));
		assertFalse(feed(main).contains("Pallet tracking launched"));

		// ten seconds on, the network's rows replace the cache
		CacheChannelRefreashTime.saveData(app, System.currentTimeMillis() - 10001, "PD_9900100");
		FragmentActivity later = main();
		TestSupport.waitFor(() -> feed(later).contains("Pallet tracking launched"));
		assertFalse(feed(later).contains("Cached headline"));
	}

	@Test
	public void pagingByMinIdAddsOnlyOlderRowsUntilTheEnd() {
		FragmentActivity main = main();
		TestSupport.waitFor(() -> feed(main).contains("Runway upgrade finished on time"));
		View root = page(main, TuiJianNewFragment.class).getView();
		int before = rows(list(root, R.id.listview)).size();
		pullUp(root, R.id.listview);
		TestSupport.waitFor(() -> rows(list(root, R.id.listview)).size() > before);
		List<String> rows = rows(list(root, R.id.listview));
		// six older rows, none repeated, the oldest last
		assertEquals(before + 6, rows.size());
		assertEquals(rows.size(), new java.util.HashSet<>(rows).size());
		assertTrue(rows.get(rows.size() - 1).contains("Airline adds new long-haul route"));

		// nothing older: the end-of-list footer that leads to search
		pullUp(root, R.id.listview);
		ListView list = list(root, R.id.listview);
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.mFooter);
		TestSupport.waitFor(() -> footer.getVisibility() == View.VISIBLE);
	}
}
