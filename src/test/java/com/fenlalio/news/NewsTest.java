/*
 * Robolectric tests of the news tab on the main screen: its recommended feed, channel pages, flash
 * list, video page, channel manager, pushed list and the kinds of feed row. Each test builds
 * MainNewActivity through main(), which records the controller so tearDown can close it. The tests
 * then reach the news tab, its child pages and their pull-to-refresh lists through newsTab, page,
 * pager and list, and read what the rows show as text through rows. Tests seed the server's store
 * or the app's local caches first, wait on asynchronous fetches with TestSupport.waitFor or
 * answered, and check the opened screen with started, which takes the next started intent. Rows a
 * test adds to the shared store are removed in a finally block, so later tests see the same data.
 */
package com.fenlalio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.fenlalio.news.activity.AudioPlaybackDetails;
import com.fenlalio.news.activity.AudioPresentationActivity;
import com.fenlalio.news.activity.ChannelListActivity;
import com.fenlalio.news.activity.HotColumnListActivity;
import com.fenlalio.news.activity.InformationColuJ2V8Activity;
import com.fenlalio.news.activity.LiveActivity;
import com.fenlalio.news.activity.MainNewActivity;
import com.fenlalio.news.activity.MyWebView;
import com.fenlalio.news.activity.NewAtlasActivity;
import com.fenlalio.news.activity.NewDetailActivity;
import com.fenlalio.news.activity.NewFlashDetialActivity;
import com.fenlalio.news.activity.NewsFlashTranslationActivity;
import com.fenlalio.news.activity.PushNewsListActivity;
import com.fenlalio.news.activity.SearchActivity;
import com.fenlalio.news.activity.SpecialActivity;
import com.fenlalio.news.activity.TopicActivity;
import com.fenlalio.news.activity.VideoDetailActivity;
import news.carnoc.com.lib_myokhttp.MyOkHttp;
import com.fenlalio.news.activity.fragment.Fragment_flash;
import com.fenlalio.news.activity.fragment.Fragment_news;
import com.fenlalio.news.activity.fragment.Fragment_newsPingdao;
import com.fenlalio.news.activity.fragment.Fragment_video;
import com.fenlalio.news.activity.fragment.TuiJianNewFragment;
import com.fenlalio.news.activity.hotspecialnew.HotSpecialNewActivity;
import com.fenlalio.news.customwidget.MyJZPlayer;
import com.fenlalio.news.localdata.CacheChannelRefreashTime;
import com.fenlalio.news.localdata.CacheNew;
import com.fenlalio.news.localdata.CacheNewflashData;
import com.fenlalio.news.localdata.CacheScanHis;
import com.fenlalio.news.localdata.CacheTuijianChannel;
import com.fenlalio.news.model.ModelAtlasContent;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.PushDataModel;
import com.fenlalio.news.threadtask.GetNewsFlashListThread;
import com.fenlalio.news.threadtask.GetNewsList_TuijianThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.Player;
import com.fenlalio.news.util.UmengCustomShareView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The news tab, started from the main screen's first tab (MainNewActivity). */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * Set in setUp; used as the context for the app's caches and for intents built by the tests.
	 */
	private Application app;
	/**
	 * Every activity controller a test builds is added here so tearDown can close it; main() and
	 * the tests that build screens directly both add to it.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void setUp() {
		// Called before the application is fetched; its result is not used here.
		TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		// MainNewActivity binds the audio player service when it starts.
		Player player = Robolectric.setupService(Player.class);
		// From here on, a bindService call for the Player component receives this service's own
		// binder, so the main screen connects to a real Player instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Player.class),
				player.onBind(null));
	}

	/** The fragments register on the default EventBus and never leave it; drop those of finished tests. */
	@After
	public void tearDown() throws Exception {
		// the tab list is static, shared by every main screen: close this test's screens
		TestSupport.close(started);
	}

	/**
	 * Runs the full create-start-resume setup and records the controller; each call makes a new
	 * main screen, and some tests call it twice to make the second screen read what the first one
	 * cached.
	 */
	private FragmentActivity main() {
		ActivityController<MainNewActivity> main = Robolectric.buildActivity(MainNewActivity.class).setup();
		started.add(main);
		return main.get();
	}

	/**
	 * Returns the first Fragment_news among the activity's fragments and fails the test when there
	 * is none.
	 */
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
		// The news tab's ViewPager, whose adapter gives the tab titles and page count.
		return (ViewPager) newsTab(main).getView().findViewById(R.id.pager);
	}

	/** What each row of a list shows, row by row. */
	private static List<String> rows(AdapterView<?> list) {
		List<String> rows = new ArrayList<>();
		// A list with header or footer rows wraps its adapter; unwrapping it makes the indexes
		// here match the data rows, so row() can reuse them.
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// A list with no adapter yet gives an empty result rather than failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh view for each row, whatever is on
			// screen.
			rows.add(TestSupport.texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	private static String feed(FragmentActivity main) {
		TuiJianNewFragment feed = page(main, TuiJianNewFragment.class);
		// Gives "" while the recommend page has no view yet, so contains checks just fail and the
		// surrounding waitFor tries again.
		return feed == null ? "" : String.join("", rows(list(feed.getView(), R.id.listview)));
	}

	private static ListView list(View root, int id) {
		// Unwraps the pull-to-refresh container to the ListView it holds, which carries the
		// adapter and header views.
		return ((PullToRefreshBase<ListView>) root.findViewById(id)).getRefreshableView();
	}

	private static void pullUp(View root, int id) {
		PullToRefreshBase<?> lv = (PullToRefreshBase<?>) root.findViewById(id);
		// PULL_FROM_END makes the following setRefreshing count as a pull from the bottom, which
		// asks for older rows.
		lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lv.setRefreshing();
		// A condition that holds at once, so this call only gives pending work one pass of
		// waitFor.
		TestSupport.waitFor(() -> true);
		// Back to BOTH so later pulls from either end work again.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private static List<String> tabs(FragmentActivity main) {
		List<String> tabs = new ArrayList<>();
		for (int i = 0; i < pager(main).getAdapter().getCount(); i++) {
			// String.valueOf turns a null title into "null" rather than failing.
			tabs.add(String.valueOf(pager(main).getAdapter().getPageTitle(i)));
		}
		return tabs;
	}

	@Test
	public void feedListsRecommendedNewsAndMoreComeOnPullUp() {
		FragmentActivity main = main();
		// Waits for the first page to arrive before anything is checked.
		TestSupport.waitFor(() -> feed(main).contains("Runway upgrade finished on time"));
		assertTrue(feed(main).contains("Pallet tracking launched"));
		// the first page holds 40 rows; the oldest come on pull-up
		assertFalse(feed(main).contains("Airline adds new long-haul route"));

		pullUp(page(main, TuiJianNewFragment.class).getView(), R.id.listview);
		TestSupport.waitFor(() -> feed(main).contains("Airline adds new long-haul route"));
	}

	@Test
	public void channelPageShowsThatChannelsNews() {
		// Channels are kept as "id,title" strings; with this list the Airlines channel (id 3) sits
		// at tab index 4, as the next line checks.
		CacheTuijianChannel.savelist(app, Arrays.asList("161,视频", "3,Airlines"));
		FragmentActivity main = main();
		assertEquals("Airlines", tabs(main).get(4));
		// Changing the page makes the pager build the channel fragment, which then fetches its
		// rows.
		pager(main).setCurrentItem(4);
		TestSupport.waitFor(() -> page(main, Fragment_newsPingdao.class) != null && String.join("",
				rows(list(page(main, Fragment_newsPingdao.class).getView(), R.id.listview))).contains("Winter schedule announced"));
		String shown = String.join("", rows(list(page(main, Fragment_newsPingdao.class).getView(), R.id.listview)));
		assertFalse(shown.contains("Regulator issues new safety rules"));
		// the page asks for its first page twice on opening: both answers are handled (each saves the
		// channel's fetch time) before that time is set back
		TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(
				t.getStackTrace()).anyMatch(f -> f.getClassName().startsWith(GetNewsList_TuijianThread.class.getName())))
				&& shadowOf(Looper.getMainLooper()).isIdle());
		// ten seconds on, a pull-down that brings nothing new says so
		View root = page(main, Fragment_newsPingdao.class).getView();
		// The refresh container, kept so each pullDown acts on the same page.
		PullToRefreshBase<?> lv = root.findViewById(R.id.listview);
		pullDown(lv);
		assertEquals("没有新内容", ShadowToast.getTextOfLatestToast());
		// a row published before a pull-up shows on the next pull-down, and then there is nothing new
		Map<String, Object> published = new java.util.LinkedHashMap<>(TestSupport.server().store.find("news", "id", "140"));
		published.put("id", "905");
		published.put("title", "Lounge opens at gate 12");
		TestSupport.server().store.add("news", published);
		try {
			// The pull-up loads the older page; "Seat maps redesigned" shows once it has arrived.
			pullUp(root, R.id.listview);
			TestSupport.waitFor(() -> String.join("", rows(list(root, R.id.listview))).contains("Seat maps redesigned"));
			pullDown(lv);
			// The latest toast text is the failure message, so a failing run shows what the
			// pull-down reported instead.
			assertEquals(String.valueOf(ShadowToast.getTextOfLatestToast()), "Lounge opens at gate 12\n",
					TestSupport.texts(carousel(list(root, R.id.listview)).getSelectedView()));
			pullDown(lv);
			assertEquals("没有新内容", ShadowToast.getTextOfLatestToast());
		} finally {
			// Removing the added map keeps the shared store as other tests expect it.
			TestSupport.server().store.list("news").remove(published);
		}
	}

	/** Pulls the channel page down ten seconds after its last fetch and waits until that pull has ended. */
	private void pullDown(PullToRefreshBase<?> lv) {
		// Waits for any earlier refresh to end, because setRefreshing during a refresh would not
		// start a new pull.
		TestSupport.waitFor(() -> !lv.isRefreshing());
		// Cleared so the assertion after the pull sees only the toast this pull makes.
		ShadowToast.reset();
		// Backdates channel 3's last fetch time (key "PD_3") by 10001 ms, just over the ten-second
		// gap the page needs before it asks the network again.
		CacheChannelRefreashTime.saveData(app, System.currentTimeMillis() - 10001, "PD_3");
		// Starts the pull, then waits until the page has ended it.
		lv.setRefreshing();
		TestSupport.waitFor(() -> !lv.isRefreshing());
	}

	@Test
	public void flashPageListsTheFlashItems() throws Exception {
		FragmentActivity main = main();
		// The flash tab is found by its title, not by a fixed index.
		pager(main).setCurrentItem(tabs(main).indexOf("鲜知"));
		// The first flash page holds 20 items.
		TestSupport.waitFor(() -> page(main, Fragment_flash.class) != null && flashRows(main).size() == 20);
		// Both start-up requests must be handled first, or a late answer could change the rows
		// after the checks below.
		answered();
		// a second first-page answer coming after the first (as a second start-up request's does)
		page(main, Fragment_flash.class).sendJsonToJS(CacheNewflashData.getData(app));
		List<String> shown = flashRows(main);
		assertEquals(20, shown.size());
		// The HashSet has the same size only when no two rows show the same text.
		assertEquals(20, new java.util.HashSet<>(shown).size());
		assertTrue(String.join("", shown).contains("Runway 2 reopens after works"));
		assertTrue(String.join("", shown).contains("Slot rules eased"));
		assertFalse(String.join("", shown).contains("Simulator centre opens"));
		// a pull-up adds the older page
		pullUp(page(main, Fragment_flash.class).getView(), R.id.listview);
		// The older page adds exactly one item here, making 21.
		TestSupport.waitFor(() -> flashRows(main).size() == 21);
		assertTrue(flashRows(main).get(20).contains("Simulator centre opens"));
		// a second pull-up sent before the first was answered asks for the same older page
		String[] older = new String[1];
		// The id of item 19, the last item of the first page, is the paging key, so this asks for
		// the same older page the pull-up got.
		new GetNewsFlashListThread().GetNewsFlashList(main, new JSONObject(CacheNewflashData.getData(app))
				.getJSONArray("list").getJSONObject(19).getString("id"), "", new ThreadBackListener<String>() {
			public void success(String result) {
				older[0] = result;
			}

			public void failure(int reason, String hint) {
			}
		});
		TestSupport.waitFor(() -> older[0] != null);
		// Feeding that answer in again must leave the list at 21 distinct rows.
		page(main, Fragment_flash.class).sendJsonToJS(older[0]);
		assertEquals(21, flashRows(main).size());
		assertEquals(21, new java.util.HashSet<>(flashRows(main)).size());
	}

	private static List<String> flashRows(FragmentActivity main) {
		// The flash list is an ExpandableListView inside the pull-to-refresh container; each item
		// is one group.
		ExpandableListView list = ((PullToRefreshBase<ExpandableListView>) page(main, Fragment_flash.class).getView()
				.findViewById(R.id.listview)).getRefreshableView();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
			// Group views are built fresh, with isExpanded false and no convertView.
			rows.add(TestSupport.texts(adapter.getGroupView(i, false, null, list)));
		}
		return rows;
	}

	/** The flash list's row that shows text. */
	private static View flashRow(FragmentActivity main, String text) {
		// Uses the same lookup as flashRows and returns the first group whose texts contain the
		// given text.
		ExpandableListView list = ((PullToRefreshBase<ExpandableListView>) page(main, Fragment_flash.class).getView()
				.findViewById(R.id.listview)).getRefreshableView();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			View row = adapter.getGroupView(i, false, null, list);
			if (TestSupport.texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no flash row shows " + text);
	}

	@Test
	public void aTapOnEachKindOfFlashItemOpensItsScreen() {
		FragmentActivity main = main();
		TestSupport.waitFor(() -> page(main, Fragment_flash.class) != null && flashRows(main).size() == 20);
		// Base address of the server's file links, which the app puts into the intents it starts.
		String files = TestSupport.server().base() + "/files/";
		flashRow(main, "Runway 2 reopens after works").performClick();
		// Each tap starts one screen, and started takes that intent in order, so every check reads
		// the intent from the tap just made.
		assertEquals("501", started(main, NewFlashDetialActivity.class).getStringExtra("id"));
		// English, with a translation
		flashRow(main, "Carrier orders ten widebodies").performClick();
		Intent translation = started(main, NewsFlashTranslationActivity.class);
		assertEquals("503", translation.getStringExtra("id"));
		assertEquals("h503", translation.getStringExtra("hash"));
		flashRow(main, "Photos: new terminal hall").performClick();
		// The picture list travels as a Serializable extra; the unchecked cast matches the element
		// type the activity puts in.
		List<ModelAtlasContent> pictures = (List<ModelAtlasContent>) started(main, NewAtlasActivity.class)
				.getSerializableExtra("modelAtlasList");
		assertEquals(Arrays.asList(files + "flash504-1.png", files + "flash504-2.png"),
				Arrays.asList(pictures.get(0).getSrc(), pictures.get(1).getSrc()));
		flashRow(main, "Video: first flight of the new freighter").performClick();
		Intent video = started(main, VideoDetailActivity.class);
		assertEquals("505", video.getStringExtra("newid"));
		assertEquals(files + "flash505.mp4", video.getStringExtra("src"));
	}

	/** A translation whose first picture the server gives no width: that one is left out, the next still shows. */
	@Test
	public void translationLeavesOutAPictureWithoutWidthAndShowsTheNext() {
		String files = TestSupport.server().base() + "/files/";
		// A translation whose first image has width "0" and whose second has a real width; both
		// content items carry [n] markers pointing at the images.
		TestSupport.server().store.add("reading_translations", standin.Json.map("id", "599", "hash", "h599",
				"title", "Two pictures", "title_cn", "两张图片", "type", "text_en", "send_time", "1765880000",
				"author", "Wire", "origin", "Wire service", "content", List.of(
						standin.Json.map("source", "First.[1]", "translation", "第一。[1]"),
						standin.Json.map("source", "Second.[2]", "translation", "第二。[2]")),
				"images", List.of(
						standin.Json.map("id", "1", "url", files + "reading1.png", "width", "0", "height", "400"),
						standin.Json.map("id", "2", "url", files + "reading2.png", "width", "600", "height", "400"))));
		try {
			// The screen gets the hash and id extras that a tap on a translated flash item sends.
			ActivityController<NewsFlashTranslationActivity> screen = Robolectric.buildActivity(
					NewsFlashTranslationActivity.class, new Intent(app, NewsFlashTranslationActivity.class)
							.putExtra("hash", "h599").putExtra("id", "599")).setup();
			started.add(screen);
			NewsFlashTranslationActivity a = screen.get();
			// Asks for the translation directly; the next line waits until a share image is set,
			// taken as the sign that the answer has been handled.
			a.getData();
			TestSupport.waitFor(() -> !a.getShareImg().isEmpty());
			// Passes paragraphs with the markers; the html is also the failure message, so a
			// failing run shows the markup produced.
			String html = a.getContentHtml("<p>第一。[1]</p><p>第二。[2]</p>");
			// Neither marker may be left in the text.
			assertFalse(html, html.contains("[1]") || html.contains("[2]"));
			assertTrue(html, html.contains("id='imgdetail0'"));
		} finally {
			// Removes the added translation by its hash so other tests see the store unchanged.
			TestSupport.server().store.remove("reading_translations", "hash", "h599");
		}
	}

	@Test
	public void videoChannelListsTheVideos() {
		FragmentActivity main = main();
		// The video channel's tab is at index 3 in the default channel list.
		assertEquals("视频", tabs(main).get(3));
		pager(main).setCurrentItem(3);
		// The video list has four rows once loaded.
		TestSupport.waitFor(() -> page(main, Fragment_video.class) != null
				&& rows(list(page(main, Fragment_video.class).getView(), R.id.videolist_listview)).size() == 4);
		String shown = String.join("", rows(list(page(main, Fragment_video.class).getView(), R.id.videolist_listview)));
		assertTrue(shown.contains("Airport fire drill"));
		assertTrue(shown.contains("Tour of the new maintenance hangar"));
	}

	@Test
	public void videoRowPlaysInPlaceAndATapOpensItsVideo() {
		String url = TestSupport.server().base() + "/files/video204.mp4";
		// Gives the URL a 60000 ms duration and a preparation delay of 0.
		ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(60000, 0);
		// A rendering-start event 1 ms into playback, which the player uses to tell that video is
		// showing.
		video.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
		// Registered so the shadow media player can load this URL; without it the data source
		// would fail.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), video);
		FragmentActivity main = main();
		pager(main).setCurrentItem(3);
		TestSupport.waitFor(() -> page(main, Fragment_video.class) != null
				&& rows(list(page(main, Fragment_video.class).getView(), R.id.videolist_listview)).size() == 4);
		ListView list = list(page(main, Fragment_video.class).getView(), R.id.videolist_listview);
		// the first video's row, below the list's header row
		View row = list.getChildAt(list.getHeaderViewsCount());
		MyJZPlayer player = (MyJZPlayer) row.findViewById(R.id.video_player_item);
		assertEquals(url, player.getCurrentUrl());
		assertEquals("Airport fire drill", player.titleTextView.getText().toString());
		player.startButton.performClick();
		// not on wifi: the player asks first
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> player.currentState == JZVideoPlayer.CURRENT_STATE_PREPARING);
		// the video surface becomes available, as it does once the row is drawn
		JZMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
		TestSupport.waitFor(() -> {
			// Each poll moves the main looper's clock on by 10 ms, so the scheduled media events
			// fire and the player can reach the playing state.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			return player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING;
		});

		// A tap on the row's area outside the player opens the detail screen, with the same URL
		// and title as the inline player.
		row.findViewById(R.id.video_rl).performClick();
		Intent detail = started(main, VideoDetailActivity.class);
		assertEquals("204", detail.getStringExtra("newid"));
		assertEquals(url, detail.getStringExtra("src"));
		assertEquals("Airport fire drill", detail.getStringExtra("title"));
	}

	@Test
	public void addingAChannelInTheManagerAddsItsTab() {
		// a fresh install: Safety is a channel only the server lists (not the bundled list)
		FragmentActivity main = main();
		// The add-channel button starts the channel manager; its intent is taken next.
		newsTab(main).getView().findViewById(R.id.lin_addchannel).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ChannelListActivity.class.getName(), started.getComponent().getClassName());

		// The manager is built from the intent the news tab sent, as the system would build it.
		ChannelListActivity manager = Robolectric.buildActivity(ChannelListActivity.class, started).setup().get();
		GridView others = (GridView) manager.findViewById(R.id.gv_otherchannel);
		// The server's list of other channels loads asynchronously; "Safety\n" is how rows()
		// renders that grid cell.
		TestSupport.waitFor(() -> rows(others).contains("Safety\n"));
		int safety = rows(others).indexOf("Safety\n");
		// Clicks the cell at its own position, passing the position as the id as well.
		others.performItemClick(others.getAdapter().getView(safety, null, others), safety, safety);
		assertTrue(rows((GridView) manager.findViewById(R.id.gv_mychannel)).contains("Safety\n"));
		// Finishing the manager hands control back to the main screen, which then rebuilds its
		// tabs.
		manager.finish();

		TestSupport.waitFor(() -> tabs(main).contains("Safety"));
		// kept for the next start
		assertTrue(CacheTuijianChannel.getTuijianList(app).contains("6,Safety"));
	}

	@Test
	public void pushedListShowsThePushsArticles() {
		// A push as the notification would pass it, with a type of "3"; its id selects the
		// articles the list shows.
		PushDataModel push = new PushDataModel();
		push.setId("9001");
		push.setType("3");
		push.setTitle("Morning briefing");
		Intent intent = new Intent(app, PushNewsListActivity.class).putExtra("model", push);
		PushNewsListActivity activity = Robolectric.buildActivity(PushNewsListActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Four rows: the first shows the push title with its first article, and the last is the
		// feed's "Runway upgrade finished on time".
		TestSupport.waitFor(() -> rows(list).size() == 4);
		assertTrue(rows(list).get(0).contains("Morning briefing"));
		assertTrue(rows(list).get(0).contains("Engine overhaul done"));
		assertTrue(rows(list).get(3).contains("Runway upgrade finished on time"));
	}

	// The rules the lists rest on.

	/** Five cached rows, the first with the given title (the app reads its cache in fives). */
	private static ArrayList<NewModel> cache(String title) {
		// Ids run 94, 93, 92, 91, 90: the titled row first, then four filler rows, so five in
		// total.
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
		// Each cached row gets pub_type "1".
		model.setPub_type("1");
		return model;
	}

	@Test
	public void feedShowsItsCacheAndAsksTheNetworkAtMostEveryTenSeconds() {
		// refreshed a moment ago: the cached rows are shown and no request goes out
		CacheNew.saveData(app, CacheNew.objtostr(cache("Cached headline")), "9900100");
		// A fetch time of now means less than ten seconds have passed, so the feed shows its cache
		// and sends no request.
		CacheChannelRefreashTime.saveData(app, System.currentTimeMillis(), "PD_9900100");
		FragmentActivity main = main();
		assertTrue(feed(main).contains("Cached headline"));
		long until = System.currentTimeMillis() + 1500;
		// Keeps polling for 1.5 s so any request that had been sent would have time to arrive and
		// change the list.
		while (System.currentTimeMillis() < until) {
			TestSupport.waitFor(() -> true);
		}
		assertTrue(feed(main).contains("Cached headline"));
		assertFalse(feed(main).contains("Pallet tracking launched"));

		// ten seconds on, the network's rows replace the cache
		CacheChannelRefreashTime.saveData(app, System.currentTimeMillis() - 10001, "PD_9900100");
		// A new main screen repeats the start-up check with the backdated time.
		FragmentActivity later = main();
		TestSupport.waitFor(() -> feed(later).contains("Pallet tracking launched"));
		assertFalse(feed(later).contains("Cached headline"));
	}

	@Test
	public void aCacheOfFewerThanFiveRowsIsShown() {
		// a short first page, three rows, was kept from the last start
		CacheNew.saveData(app, CacheNew.objtostr(new ArrayList<>(cache("Short cache").subList(0, 3))), "9900100");
		CacheChannelRefreashTime.saveData(app, System.currentTimeMillis(), "PD_9900100");
		assertTrue(feed(main()).contains("Short cache"));
	}

	@Test
	public void pagingByMinIdAddsOnlyOlderRowsUntilTheEnd() {
		FragmentActivity main = main();
		TestSupport.waitFor(() -> feed(main).contains("Runway upgrade finished on time"));
		View root = page(main, TuiJianNewFragment.class).getView();
		// Row count of the first page, without header and footer views.
		int before = rows(list(root, R.id.listview)).size();
		pullUp(root, R.id.listview);
		TestSupport.waitFor(() -> rows(list(root, R.id.listview)).size() > before);
		List<String> rows = rows(list(root, R.id.listview));
		// twelve older rows, none repeated, the oldest last
		assertEquals(before + 12, rows.size());
		assertEquals(rows.size(), new java.util.HashSet<>(rows).size());
		assertTrue(rows.get(rows.size() - 1).contains("Seat maps redesigned"));

		// nothing older: the end-of-list footer shows, and a tap on it opens search
		pullUp(root, R.id.listview);
		ListView list = list(root, R.id.listview);
		// The outer adapter still wraps the footers, so its last position is the footer view
		// itself rather than a data row.
		View end = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		TestSupport.waitFor(() -> end.findViewById(R.id.mFooter).getVisibility() == View.VISIBLE);
		end.performClick();
		// started fails unless the next started screen is SearchActivity.
		started(main, SearchActivity.class);
	}

	/** The carousel in the feed's header. */
	private static Gallery carousel(ListView list) {
		// Header views come first in the wrapped adapter, so positions below getHeaderViewsCount
		// are headers; the first one that holds the gallery is returned.
		for (int i = 0; i < list.getHeaderViewsCount(); i++) {
			View header = list.getAdapter().getView(i, null, list).findViewById(R.id.adgallery);
			if (header != null) {
				return (Gallery) header;
			}
		}
		throw new AssertionError("no carousel");
	}

	@Test
	public void carouselShowsTheTopRowsInTurnAndATapOpensOne() {
		FragmentActivity main = main();
		ListView list = feedList(main);
		// the feed asks twice on start and each answer builds a new carousel: the last one stays
		answered();
		Gallery carousel = carousel(list);
		View shown = carousel.getSelectedView();
		assertEquals("Engine overhaul done\n", TestSupport.texts(shown));
		// The first item's picture loads asynchronously; a BitmapDrawable in its first child means
		// it has arrived.
		TestSupport.waitFor(() -> ((ImageView) ((ViewGroup) shown).getChildAt(0)).getDrawable() instanceof BitmapDrawable);
		// the top rows are not repeated in the list below
		assertFalse(feed(main).contains("Engine overhaul done"));
		// every five seconds the next one
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("Security lanes added\n", TestSupport.texts(carousel.getSelectedView()));
		// Clicks the selected item at its own position, with id 0.
		carousel.performItemClick(carousel.getSelectedView(), carousel.getSelectedItemPosition(), 0);
		assertEquals("145", started(main, NewDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void aFeedRowShowsItsNewCommentCountAfterAComment() {
		// Comments need a signed-in user.
		TestSupport.login("1");
		// Only the Airlines channel is saved, so its page is among the tabs.
		CacheTuijianChannel.savelist(app, Arrays.asList("3,Airlines"));
		FragmentActivity main = main();
		ListView list = feedList(main);
		TextView count = (TextView) row(list, "Airport wins service award").findViewById(R.id.txt_commentnum);
		// Reads the count before the suffix and adds one, so a row showing "12评" is expected to
		// show "13评" after the comment.
		String raised = (Integer.parseInt(count.getText().toString().replace("评", "")) + 1) + "评";
		row(list, "Airport wins service award").performClick();
		// The article screen is built from the intent the tap sent.
		NewDetailActivity article = Robolectric.buildActivity(NewDetailActivity.class, started(main, NewDetailActivity.class))
				.setup().get();
		// the Airlines page has shown the row too
		pager(main).setCurrentItem(tabs(main).indexOf("Airlines"));
		TestSupport.waitFor(() -> page(main, Fragment_newsPingdao.class) != null && String.join("",
				rows(list(page(main, Fragment_newsPingdao.class).getView(), R.id.listview))).contains("Airport wins service award"));
		View channel = page(main, Fragment_newsPingdao.class).getView();
		// its page has loaded: the article is asked for
		((NewDetailActivity.JavaScriptObject) shadowOf((android.webkit.WebView) article.findViewById(R.id.wbvv))
				.getJavascriptInterface("myObj")).htmlLoaded(1);
		// The article's answer must be handled before the comment editor is opened.
		answered();
		article.findViewById(R.id.lleditcomment).performClick();
		CommentTest.sendInDialog("A well earned award");
		// The comment has been stored once the server holds a row with this text.
		TestSupport.waitFor(() -> TestSupport.server().store.find("comments", "content", "A well earned award") != null);

		// ten seconds on, the user pulls the Airlines page down, then the feed
		CacheChannelRefreashTime.saveData(app, System.currentTimeMillis() - 10001, "PD_3");
		((PullToRefreshBase<?>) channel.findViewById(R.id.listview)).setRefreshing();
		// A fresh row view is built on each poll, so the wait sees the newest data.
		TestSupport.waitFor(() -> TestSupport.texts(row(list(channel, R.id.listview), "Airport wins service award")).contains(raised));
		pager(main).setCurrentItem(0);
		ListView feed = feedList(main);
		// The feed's own refresh time is backdated too, under its key "PD_9900100".
		CacheChannelRefreashTime.saveData(app, System.currentTimeMillis() - 10001, "PD_9900100");
		((PullToRefreshBase<?>) page(main, TuiJianNewFragment.class).getView().findViewById(R.id.listview)).setRefreshing();
		TestSupport.waitFor(() -> TestSupport.texts(row(feed, "Airport wins service award")).contains(raised));
	}

	@Test
	public void flashTickerShowsTheFlashTitlesInTurnAndATapOpensTheFlashTab() {
		// as on a phone, the screen is in touch mode (no row is held selected)
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		// the flash list kept from an earlier visit (the flash tab caches what it gets)
		main();
		TestSupport.waitFor(() -> !CacheNewflashData.getData(app).isEmpty());
		FragmentActivity main = main();
		ListView list = feedList(main);
		// The feed's first row is the ticker's row, showing the first cached flash title.
		assertEquals("Slot rules eased\n", rows(list).get(0));
		View ticker = list.findViewById(R.id.vertical_scroll_txt);
		// the next flash title every five seconds
		TestSupport.waitFor(() -> TestSupport.texts(ticker).equals("Snow plan activated\n"));
		// a tap on the ticker's row turns to the flash tab
		((View) ticker.getParent()).performClick();
		assertEquals("鲜知", tabs(main).get(pager(main).getCurrentItem()));
	}
	// The feed's row kinds and row actions (the "recommend" rows of data/news.json lead its first page).

	private static ListView feedList(FragmentActivity main) {
		// Waits for a known first-page row, so the returned list is loaded.
		TestSupport.waitFor(() -> feed(main).contains("Taxi test of the new airliner"));
		return list(page(main, TuiJianNewFragment.class).getView(), R.id.listview);
	}

	/** A fresh view of the feed's row that shows text. */
	private static View row(ListView list, String text) {
		// The indexes from rows() are those of the wrapped adapter, so the same index builds the
		// matching fresh view; the list must use a header-wrapping adapter.
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	@Test
	public void anOpenedFeedRowTurnsGreyAndOnlyThatRow() {
		// fifty articles read before, kept as an earlier version left them (no "_" after the last);
		// a new article whose id holds another row's id
		StringBuilder read = new StringBuilder("2001");
		for (int i = 2002; i <= 2050; i++) {
			read.append('_').append(i);
		}
		CacheScanHis.saveData(app, read.toString());
		// The new row's id 1430 contains 143, the id of "Pallet tracking launched", so marking one
		// read must not mark the other.
		Map<String, Object> added = new java.util.LinkedHashMap<>(TestSupport.server().store.find("news", "id", "143"));
		added.put("id", "1430");
		added.put("title", "Pallet tracking extended");
		TestSupport.server().store.add("news", added);
		try {
			FragmentActivity main = main();
			ListView list = feedList(main);
			row(list, "Pallet tracking extended").performClick();
			// After the tap the opened row's title is grey 0xff888888; the other row's title stays
			// black, 0xff000000.
			assertEquals(0xff888888, ((TextView) row(list, "Pallet tracking extended").findViewById(R.id.txttitle)).getCurrentTextColor());
			assertEquals(0xff000000, ((TextView) row(list, "Pallet tracking launched").findViewById(R.id.txttitle)).getCurrentTextColor());
		} finally {
			TestSupport.server().store.list("news").remove(added);
		}
	}

	private static Intent started(FragmentActivity main, Class<?> screen) {
		// Takes the next intent the main screen started, so each call consumes one intent; it
		// fails when that screen is another class, or when none was started.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Waits until every request the app made is answered and its answer taken (MyOkHttp's client has
	 * none running or queued and the main thread nothing left to run): a taken answer may ask again,
	 * as the feed's answer asks the column rows' follow states.
	 */
	private static void answered() {
		// Reads the dispatcher of the OkHttp client behind MyOkHttp, which counts running and
		// queued calls.
		okhttp3.Dispatcher requests = new MyOkHttp().getOkHttpClient().dispatcher();
		// Both counts at zero and an idle main looper together mean no answer is still being
		// handled that could send another request.
		TestSupport.waitFor(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0
				&& shadowOf(Looper.getMainLooper()).isIdle());
	}

	private static boolean follows(String uid, String column) {
		// True when the store has a follow row for the column (toid) with this user id in uuid and
		// type "3".
		return TestSupport.server().store.where("follows", "toid", column).stream()
				.anyMatch(f -> uid.equals(String.valueOf(f.get("uuid"))) && "3".equals(String.valueOf(f.get("type"))));
	}

	@Test
	public void columnRowsShowTheFollowStateAndFollowFromTheRow() {
		TestSupport.login("2"); // follows the columns 501 and 502 (data/user.json)
		FragmentActivity main = main();
		ListView list = feedList(main);
		answered();
		// Follow states come in a separate request after the feed, so the label is waited for.
		TestSupport.waitFor(() -> TestSupport.texts(row(list, "Airline watch")).contains("已关注"));
		assertTrue(TestSupport.texts(row(list, "Airport life")).contains("已关注"));
		assertEquals("关注", ((Button) row(list, "Cabin cards").findViewById(R.id.btn_care)).getText().toString());

		Button follow = (Button) row(list, "Voices of the hangar").findViewById(R.id.btn_care);
		// The label changes at once; the follow is only stored after the request is answered,
		// which answered() waits for.
		follow.performClick();
		assertEquals("已关注", follow.getText().toString());
		answered();
		assertTrue(follows("2", "511"));
		// A second tap on the same button takes the follow back.
		follow.performClick();
		answered();
		assertFalse(follows("2", "511"));
		assertEquals("关注", ((Button) row(list, "Voices of the hangar").findViewById(R.id.btn_care)).getText().toString());

		// the style-4 column stacks its picks as cards: a tap on the top card opens it, a swipe shows the next
		View cards = row(list, "Cabin cards");
		View top = topCard(cards);
		assertTrue(TestSupport.texts(top).contains("Freight hub expands"));
		// A down and an up at the same point 10 ms apart make a tap, which opens article 115.
		top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		top.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals("115", started(main, NewDetailActivity.class).getStringExtra("id"));
		top.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Moving 195 px to the right between down and up makes a swipe, which sends the top card
		// away.
		top.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 200, 5, 0));
		top.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 200, 5, 0));
		// Half a second of looper time lets the card animation finish before the new top card is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(TestSupport.texts(topCard(cards)).contains("The best airport you flew through"));
	}

	/** The top card of a card column's row, laid out 320 px wide. */
	private static View topCard(View row) {
		// A fixed width of 320 px and an unspecified height, then a layout, so the card stack can
		// place its cards and select the top one.
		row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		row.layout(0, 0, 320, row.getMeasuredHeight());
		return ((AdapterView<?>) row.findViewById(R.id.swipe_view)).getSelectedView();
	}

	@Test
	public void audioAndTopicRowsShowTheirKindAndOpenTheirScreens() {
		FragmentActivity main = main();
		ListView list = feedList(main);
		View audio = row(list, "Evening aviation briefing");
		assertTrue(TestSupport.texts(audio).contains("Five stories from today's airports\n"));
		// The introduction button opens the presentation screen for audio 9101.
		audio.findViewById(R.id.btnpresentation).performClick();
		assertEquals("9101", started(main, AudioPresentationActivity.class).getStringExtra("audioId"));
		audio.performClick();
		// A tap on the row opens playback at position "0" and loads the audio into the main
		// screen's static player.
		assertEquals("0", started(main, AudioPlaybackDetails.class).getStringExtra("wantPosition"));
		assertEquals("Evening aviation briefing", MainNewActivity.player.list.get(0).getTitle());

		View topic = row(list, "Your winter operations story");
		// The topic row shows its kind label in its texts.
		assertTrue(TestSupport.texts(topic).contains("话题"));
		topic.performClick();
		assertEquals("13061", started(main, TopicActivity.class).getStringExtra("id"));
	}

	/** The main screen's daily audio list (tid 165) fails to come in, so the player's list stays empty. */
	@Test
	public void anAudioIntroductionOpensBeforeThePlayerHasAList() {
		// Reads the server's private route table so one route can be wrapped for this test.
		Map<String, standin.StandInServer.Route> routes = org.robolectric.util.ReflectionHelpers.getField(TestSupport.server(), "routes");
		standin.StandInServer.Route channel = routes.get("home/ChannelNews/getChannelNews");
		// Requests for tid 165 fail with an exception; any other tid gets the usual answer.
		routes.put("home/ChannelNews/getChannelNews", r -> {
			if ("165".equals(r.param("tid"))) {
				throw new IllegalStateException("server down");
			}
			return channel.answer(r);
		});
		try {
			FragmentActivity main = main();
			row(feedList(main), "Evening aviation briefing").findViewById(R.id.btnpresentation).performClick();
			// The failed request leaves the player's list empty when the introduction opens.
			assertTrue(MainNewActivity.player.list.isEmpty());
			Intent intent = started(main, AudioPresentationActivity.class);
			// the page checks the playing item's progress every 800 ms
			started.add(Robolectric.buildActivity(AudioPresentationActivity.class, intent).setup());
			// Two seconds of looper time covers a couple of the 800 ms progress checks with an
			// empty list.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		} finally {
			// The usual route is put back even when the test fails.
			routes.put("home/ChannelNews/getChannelNews", channel);
		}
	}

	@Test
	public void videoRowPlaysItsVideoInPlace() {
		// The video row's address comes from the store's "vedio" field of recommend row 9601.
		String url = String.valueOf(TestSupport.server().store.find("recommend", "id", "9601").get("vedio"));
		// the only address the media player knows: any other one fails to load
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		FragmentActivity main = main();
		ListView list = feedList(main);
		List<String> rows = rows(list);
		int at = 0;
		// Finds the row's index among the data rows.
		while (!rows.get(at).contains("Taxi test of the new airliner")) {
			at++;
		}
		// Adapter position is the data index plus the header count; taking away the first visible
		// position gives the child index on screen, e.g. index 2 with one header and nothing
		// scrolled gives child 3.
		int child = at + list.getHeaderViewsCount() - list.getFirstVisiblePosition();
		View shown = list.getChildAt(child);
		shown.findViewById(R.id.video_bg_pic).performClick();
		// Lets the tap's posted work run before the dialog is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// not on wifi: the user is asked first
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(TestSupport.texts(ask.getWindow().getDecorView()).contains("非wifi"));
		ask.findViewById(R.id.dialog_confirm).performClick();
		// the list may have scrolled to the playing row
		shown = list.getChildAt(at + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		SuperVideoPlayer player = (SuperVideoPlayer) shown.findViewById(R.id.video_player_item);
		assertEquals(View.VISIBLE, player.getVisibility());
		assertEquals(View.GONE, shown.findViewById(R.id.video_bg_pic).getVisibility());
		// Playback starts asynchronously once the media player has prepared the registered URL.
		TestSupport.waitFor(player::isPlaying);
	}

	@Test
	public void videoRowCollectsForTheUserAndSharesTheArticle() {
		// Collecting needs a signed-in user.
		TestSupport.login("1");
		FragmentActivity main = main();
		ListView list = feedList(main);
		row(list, "Taxi test of the new airliner").findViewById(R.id.video_shoucan).performClick();
		// The collect is stored under the row's news id 9601 with the user's uid.
		TestSupport.waitFor(() -> TestSupport.server().store.where("collects", "newsId", "9601").stream()
				.anyMatch(c -> "1".equals(c.get("uid"))));
		// The icon changes only after the server answers, so the wait reads a fresh row view each
		// time.
		TestSupport.waitFor(() -> shadowOf(((ImageView) row(list, "Taxi test of the new airliner").findViewById(R.id.video_shoucan))
				.getDrawable()).getCreatedFromResId() == R.drawable.icon_video_sc_on);
		// a second tap takes it back
		row(list, "Taxi test of the new airliner").findViewById(R.id.video_shoucan).performClick();
		// After the second tap no collect remains for 9601.
		TestSupport.waitFor(() -> TestSupport.server().store.where("collects", "newsId", "9601").isEmpty());

		row(list, "Taxi test of the new airliner").findViewById(R.id.video_share).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		// The share dialog must be the app's own share view and be showing.
		assertTrue(share instanceof UmengCustomShareView && share.isShowing());
		// The copy action puts the article title and its mobile link on the clipboard.
		share.findViewById(R.id.copy).performClick();
		String copied = String.valueOf(((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
		assertTrue(copied.contains("Taxi test of the new airliner"));
		assertTrue(copied.contains(TestSupport.server().base() + "/m/news/9601"));
	}

	@Test
	public void aFeedVideosFirstCollectTapCollects() {
		TestSupport.login("1");
		FragmentActivity main = main();
		// The video area of the row opens the video detail screen.
		row(feedList(main), "Taxi test of the new airliner").findViewById(R.id.video_rl).performClick();
		VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class, started(main, VideoDetailActivity.class))
				.setup().get();
		// the item's status has come back
		answered();
		video.findViewById(R.id.rlcollect).performClick();
		TestSupport.waitFor(() -> TestSupport.server().store.where("collects", "newsId", "9601").stream()
				.anyMatch(c -> "1".equals(c.get("uid"))));
		// the screen has the answer too (else it comes in during the next test's set-up)
		android.widget.ImageView icon = video.findViewById(R.id.imgcollect);
		// Waits for the icon too, so the answer is handled within this test.
		TestSupport.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_tool_collected);
		// Removes the collect so the store is unchanged for later tests.
		TestSupport.server().store.list("collects").removeIf(c -> "9601".equals(c.get("newsId")));
	}

	@Test
	public void aTapOnEachKindOfRowOpensItsScreen() {
		FragmentActivity main = main();
		ListView list = feedList(main);
		// row text, the view tapped (0: the row), the screen, the id it gets
		Object[][] kinds = {
				{"Pallet tracking launched", 0, NewDetailActivity.class, "id", "143"},
				{"Taxi test of the new airliner", R.id.video_rl, VideoDetailActivity.class, "newid", "9601"},
				{"Winter schedule special", R.id.zhuanti_title, SpecialActivity.class, "id", "2911533"},
				{"Your winter operations story", 0, TopicActivity.class, "id", "13061"},
				{"Air show live", 0, LiveActivity.class, "id", "301"},
				{"New terminal opening", 0, HotSpecialNewActivity.class, "id", "880001"},
				{"Book your winter trip", 0, MyWebView.class, null, null},
				{"Evening aviation briefing", 0, AudioPlaybackDetails.class, null, null},
				{"Airline watch", R.id.layoutTitle, HotColumnListActivity.class, "cat_id", "501"},
				{"Airport life", R.id.layoutTitle, InformationColuJ2V8Activity.class, "cat_id", "502"},
		};
		// The rows are tapped in this order, and each tap's intent is taken right away, so every
		// check reads its own tap's screen.
		for (Object[] kind : kinds) {
			View row = row(list, (String) kind[0]);
			((int) kind[1] == 0 ? row : row.findViewById((int) kind[1])).performClick();
			Intent intent = started(main, (Class<?>) kind[2]);
			// Rows without an id to check only have their screen class checked.
			if (kind[4] != null) {
				assertEquals(kind[4], intent.getStringExtra((String) kind[3]));
			}
		}
	}
}
