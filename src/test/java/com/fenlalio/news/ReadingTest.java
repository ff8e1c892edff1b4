/*
 * Robolectric tests that open the app's reading screens with the intents their callers build, then
 * check what each screen sends to its pages, views, dialogs, toasts, started intents and the test
 * server's store. The RecordingWebView shadow adds every URL and script given to any WebView to
 * one static list, and loaded() joins that list so a test can search for an expected page call.
 * The list is cleared before each test and before each article is opened. Some tests edit rows in
 * the server store and restore them in finally blocks so later tests see the usual data. Video
 * tests register media with ShadowMediaPlayer, then step the JZ player through its surface and the
 * main looper's clock.
 */
package com.fenlalio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.activity.ImagesScanActivity;
import com.fenlalio.news.activity.MyWebView;
import com.fenlalio.news.activity.NewVideoActivity;
import com.fenlalio.news.activity.NewsFlashTranslationActivity;
import com.fenlalio.news.activity.OAWebView;
import com.fenlalio.news.activity.ShareImageActivity;
import com.fenlalio.news.activity.ShowImagesActivity;
import com.fenlalio.news.activity.Subscriber_MediaActivity;
import com.fenlalio.news.activity.VideoDetailActivity;
import com.fenlalio.news.activity.NewAtlasActivity;
import com.fenlalio.news.activity.fragment.Fragment_video;
import com.fenlalio.news.activity.NewsDetailPagerImagesActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.coding.Base64Str;
import com.fenlalio.news.customwidget.MyJZPlayer;
import com.fenlalio.news.activity.NewDetailActivity;
import com.fenlalio.news.activity.NewFlashDetialActivity;
import com.fenlalio.news.greendao.ModeNewsTypeOpreateStatisticsDao;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.localdata.CacheSetImgMode;
import com.fenlalio.news.localdata.CacheStaticsPostDate;
import com.fenlalio.news.util.NewsTypeOperateStaticsUtil;
import com.fenlalio.news.util.OAworkUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

/** The reading screens: article, link article, picture set, video, flash news, browser, images, share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadingTest.RecordingWebView.class)
public class ReadingTest {

	/** Keeps every URL a WebView is told to load (the page's "javascript:" calls among them). */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		/**
		 * Static so it collects calls from every WebView any screen creates, including a page that
		 * answers late after its test ended; setUp and openArticle empty it.
		 */
		static final List<String> loaded = new ArrayList<>();

		/**
		 * Records the URL and then delegates, so the shadow still tracks the last loaded URL that
		 * getLastLoadedUrl reads in the translation tests.
		 */
		@Implementation
		@Override
		protected void loadUrl(String url) {
			loaded.add(url);
			super.loadUrl(url);
		}

		/**
		 * Scripts sent through evaluateJavascript go into the same list, so a check finds a page
		 * call however the screen sent it.
		 */
		@Implementation
		@Override
		protected void evaluateJavascript(String script, ValueCallback<String> callback) {
			loaded.add(script);
			super.evaluateJavascript(script, callback);
		}
	}

	/**
	 * Reaches the test server before each test and drops the calls recorded by earlier tests.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		RecordingWebView.loaded.clear();
	}

	/**
	 * Newline-joined so one contains check searches every recorded call at once, in the order they
	 * were made.
	 */
	private static String loaded() {
		return String.join("\n", RecordingWebView.loaded);
	}

	/** Calls a method of the page's "myObj" interface, as the page would. */
	private static void page(WebView web, String method, Object... args) throws Exception {
		Object obj = shadowOf(web).getJavascriptInterface("myObj");
		for (Method m : obj.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				m.invoke(obj, args);
				return;
			}
		}
		throw new AssertionError("no myObj." + method);
	}

	/**
	 * Sets the screen class on the caller's own intent, then runs create, start, resume and
	 * visible before returning the activity.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** Opens an article as a list does and lets its page report that it has loaded. */
	private NewDetailActivity openArticle(String id) throws Exception {
		RecordingWebView.loaded.clear();
		NewDetailActivity a = open(NewDetailActivity.class, new Intent().putExtra("id", id));
		assertEquals("file:///android_asset/template/detail_template.html", RecordingWebView.loaded.get(0));
		page(a.findViewById(R.id.wbvv), "htmlLoaded", 1);
		return a;
	}

	@Test
	public void articleTitleAndBodyReachThePage() throws Exception {
		openArticle("101");
		// updatecontent is sent only after the article's data has come back from the server, so
		// waiting for it means the other page calls have been made too.
		TestSupport.waitFor(() -> loaded().contains("javascript:updatecontent("));
		String js = loaded();
		assertTrue(js, js.contains("javascript:updateTitle('Airline adds new long-haul route')"));
		assertTrue(js.contains("Full story text for item 101."));
		assertTrue(js.contains("javascript:setdytitle('Aviation Daily')"));
		assertTrue(js.contains("javascript:setxgxwvisable('1')"));
		assertTrue(js.contains("Airport opens second terminal"));
	}

	@Test
	public void aShareRecordedWhileTheStatisticsUploadRunsIsKeptForTheNextOne() throws Exception {
		// Starts from an empty local statistics table and counts uploads already on the server, so
		// the assertions count only this test's uploads.
		ModeNewsTypeOpreateStatisticsDao records = CNApplication.getDaoSession().getModeNewsTypeOpreateStatisticsDao();
		records.deleteAll();
		int sent = TestSupport.server().store.list("reading_statistics").size();
		NewDetailActivity a = openArticle("101");
		TestSupport.waitFor(() -> loaded().contains("javascript:updatecontent("));
		// twenty shares make the article's statistics call upload them; one more comes while it runs
		for (int i = 0; i < 20; i++) {
			// Twenty rows for article 101 are recorded before statics() runs.
			NewsTypeOperateStaticsUtil.insertStaticsData("101", NewsTypeOperateStaticsUtil.Type.NewsShare);
		}
		// Starts the statistics upload; the share for 102 is recorded after this call returns and
		// while the upload runs.
		a.statics();
		NewsTypeOperateStaticsUtil.insertStaticsData("102", NewsTypeOperateStaticsUtil.Type.NewsShare);
		// The saved post date is written once the upload has finished, so it serves as the signal
		// to check the results.
		TestSupport.waitFor(() -> !CacheStaticsPostDate.getData(a).isEmpty());
		// Exactly the twenty earlier rows were sent, and the row for 102 is the one left in the
		// table, so the upload removed only what it had sent.
		assertEquals(sent + 20, TestSupport.server().store.list("reading_statistics").size());
		assertEquals(1, records.loadAll().size());
		assertEquals("102", records.loadAll().get(0).getNewsId());
	}

	@Test
	public void praiseAndCollectChangeWhatTheServerReports() throws Exception {
		TestSupport.login("1");
		// The expected praise count is the server's stored count plus one, read before the article
		// opens; a stored "12" gives "13".
		String praised = String.valueOf(1 + Integer.parseInt((String) TestSupport.server().store.find("news", "id", "104").get("raisepNum")));
		NewDetailActivity a = openArticle("104");
		TestSupport.waitFor(() -> loaded().contains("javascript:updatecontent(") && loaded().contains("javascript:setcareNum("));
		a.findViewById(R.id.rlzan).performClick();
		// Praising must push the new count into the page through setcareNum.
		TestSupport.waitFor(() -> loaded().contains("javascript:setcareNum('" + praised + "')"));
		a.findViewById(R.id.rlcollect).performClick();
		// The local collect cache holds an entry starting with "104_" once the collect succeeds.
		TestSupport.waitFor(() -> CacheCollect.getData(a).contains("104_"));

		// Reopening reads the praise count and collected icon back from the server, so it checks
		// what the server kept and not only what the first screen showed.
		NewDetailActivity again = openArticle("104");
		TextView praises = again.findViewById(R.id.txtzannum);
		TestSupport.waitFor(() -> praises.getVisibility() == View.VISIBLE);
		assertEquals(praised, praises.getText().toString());
		ImageView collect = again.findViewById(R.id.imgcollect);
		assertEquals(R.drawable.icon_tool_collected, shadowOf(collect.getDrawable()).getCreatedFromResId());
		// The collect row is stored under the logged-in user's id.
		Map<String, Object> status = TestSupport.server().store.find("collects", "newsId", "104");
		assertEquals("1", status.get("uid"));
	}

	@Test
	public void aNewCommentRaisesTheCountOnReopen() throws Exception {
		TestSupport.login("1");
		NewDetailActivity a = openArticle("107");
		TestSupport.waitFor(() -> loaded().contains("javascript:updatecontent(") && loaded().contains("javascript:setcareNum("));
		TextView count = a.findViewById(R.id.txtcomment);
		// Expected count is the shown count plus one; "3" gives "4".
		String raised = String.valueOf(Integer.parseInt(count.getText().toString()) + 1);
		a.findViewById(R.id.lleditcomment).performClick();
		CommentTest.sendInDialog("The new runway lights look great");
		// The open screen raises its own count after sending, before any reopen.
		TestSupport.waitFor(() -> raised.equals(count.getText().toString()));

		NewDetailActivity again = openArticle("107");
		TestSupport.waitFor(() -> loaded().contains("javascript:setcareNum("));
		assertEquals(raised, ((TextView) again.findViewById(R.id.txtcomment)).getText().toString());
	}

	@Test
	public void theSourceOpenedFromAnArticleListsItsNewsAndARowOpensItsArticle() throws Exception {
		NewDetailActivity a = openArticle("101");
		TestSupport.waitFor(() -> loaded().contains("javascript:updatecontent("));
		// The page's source link starts the source screen; its intent is opened as the next
		// screen.
		page(a.findViewById(R.id.wbvv), "scanSubDetail");
		Subscriber_MediaActivity source = open(Subscriber_MediaActivity.class, shadowOf(a).getNextStartedActivity());
		ListView rows = ((PullToRefreshListView) source.findViewById(R.id.listview)).getRefreshableView();
		// Builds fresh row views with no recycled view and waits until some row shows the expected
		// title.
		TestSupport.waitFor(() -> rows.getAdapter() != null && IntStream.range(0, rows.getAdapter().getCount())
				.anyMatch(i -> TestSupport.texts(rows.getAdapter().getView(i, null, rows)).contains("Engine overhaul done")));

		// Collects the title view from freshly built rows; the click listener is on the title's
		// parent, so that is what is clicked.
		ArrayList<View> title = new ArrayList<>();
		IntStream.range(0, rows.getAdapter().getCount()).forEach(i -> rows.getAdapter().getView(i, null, rows)
				.findViewsWithText(title, "Engine overhaul done", View.FIND_VIEWS_WITH_TEXT));
		((View) title.get(0).getParent()).performClick();
		Intent opened = shadowOf(source).getNextStartedActivity();
		assertEquals(NewDetailActivity.class.getName(), opened.getComponent().getClassName());
		// The row opens the article screen with the id of its news item, here "146".
		assertEquals("146", opened.getStringExtra("id"));
	}

	@Test
	public void linkArticleOpensItsAddress() throws Exception {
		NewDetailActivity a = openArticle("901");
		// A link article loads its address page instead of the template's content calls.
		TestSupport.waitFor(() -> loaded().contains("/m/link/901"));
		// The link container is shown and the normal article container hidden.
		assertEquals(View.VISIBLE, a.findViewById(R.id.url_news_container).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.container).getVisibility());
		assertTrue(TestSupport.texts(a.findViewById(R.id.news_detail_root)).contains("Partner site: winter schedule published"));
	}

	@Test
	public void pictureSetPagesThroughTheImages() {
		// The counter reads "current/total" and the description follows the page shown.
		NewAtlasActivity a = open(NewAtlasActivity.class, new Intent().putExtra("newid", "21001"));
		TextView counter = a.findViewById(R.id.txtcontent1);
		TextView description = a.findViewById(R.id.txtcontent);
		TestSupport.waitFor(() -> "1/3".equals(counter.getText().toString()));
		assertEquals("The apron at dawn", description.getText().toString());
		((ViewPager) a.findViewById(R.id.imagepager)).setCurrentItem(1);
		TestSupport.waitFor(() -> "2/3".equals(counter.getText().toString()));
		assertEquals("Stands 1 to 12", description.getText().toString());
	}

	@Test
	public void flashDetailShowsItsItem() {
		NewFlashDetialActivity a = open(NewFlashDetialActivity.class, new Intent().putExtra("id", "501"));
		WebView web = a.findViewById(R.id.wbvv);
		// The shadow never finishes loading a page, so the test calls onPageFinished to let the
		// screen send its content.
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/audiopresentation/newflash_detail.html");
		TestSupport.waitFor(() -> loaded().contains("functionInJs"));
		String js = loaded();
		// Content reaches this page as JSON messages carrying a handlerName and its data, in
		// functionInJs calls.
		assertTrue(js, js.contains("\"handlerName\":\"funInJssetTitle\",\"data\":\"Runway 2 reopens after works\""));
		assertTrue(js.contains("Runway 2 reopened at 06:00 after two weeks of resurfacing."));
		assertEquals(View.GONE, a.findViewById(R.id.lin_loading).getVisibility());
	}

	@Test
	public void browserLoadsItsUrlAndShareReportsItsOutcome() {
		// A started activity is needed as the caller to build the browser intent.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		String url = TestSupport.server().base() + "/m/news/101";
		MyWebView a = open(MyWebView.class, MyWebView.getIntent(caller, url, "Airline adds new long-haul route", "", "1"));
		assertTrue(loaded().contains(url));
		assertTrue(TestSupport.texts(a.getWindow().getDecorView()).contains("Airline adds new long-haul route"));

		// The top right button opens the share sheet; sharing must show the expected toast and
		// close the sheet.
		a.findViewById(R.id.top_right_btn).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.wechat).performClick();
		TestSupport.waitFor(() -> "成功了".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sheet.isShowing());
	}

	@Test
	public void imagePagerSavesTheImageShown() {
		String base = TestSupport.server().base();
		ArrayList<String> images = new ArrayList<>(List.of(base + "/files/reading1.png", base + "/files/reading2.png"));
		NewsDetailPagerImagesActivity a = open(NewsDetailPagerImagesActivity.class,
				new Intent().putExtra("imglist", images).putExtra("index", 1));
		// Index 1 of two images shows as "2/2" because the counter is one-based.
		assertEquals("2/2", ((TextView) a.findViewById(R.id.txt_num)).getText().toString());
		// Mounted storage and the created folder are needed because File.list() returns null for a
		// folder that does not exist, which would make the count throw.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CNApplication.createSDCardDir(); // as the app's main screen does when it starts
		File folder = new File(CNApplication.SaveFilePath_Download_IMG);
		int before = folder.list().length;
		a.findViewById(R.id.top_right_btn).performClick();
		// Saving adds one file to the download folder; the toast names that folder's path.
		TestSupport.waitFor(() -> folder.list().length == before + 1);
		assertEquals("已保存在：/sd/fenlalioAPP/DownloadImg/", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void articleSectionsVotesAndAMissingArticle() throws Exception {
		NewDetailActivity a = openArticle("902");
		TestSupport.waitFor(() -> loaded().contains("javascript:updatecontent("));
		String js = loaded();
		// The content sits inside a single-quoted script string, so its own quotes appear escaped
		// as \'.
		assertTrue(js.contains("id=\\'imgdetail0\\'") && js.contains("scantj(\\'0\\')") && js.contains("showvideo(0)"));
		assertTrue(js.contains("Name the apron"));

		WebView web = a.findViewById(R.id.wbvv);
		// Only calls made after this point count, so an earlier matching call cannot pass the
		// wait.
		int before = RecordingWebView.loaded.size();
		// Selects option 311 of vote 31, which must enable that vote's submit button.
		page(web, "clickvoteitem", "1", "311", "31", "input_311");
		// the page calls in on its bridge thread, so the screen answers it on the UI thread
		TestSupport.waitFor(() -> RecordingWebView.loaded.subList(before, RecordingWebView.loaded.size())
				.contains("javascript:setSubmitBtnStyle('31','1')"));
		page(web, "submitVote", "31");
		// With the one vote cast on 311, option 311 gets 100% and one vote, and 312 gets 0% and
		// none.
		TestSupport.waitFor(() -> loaded().contains("javascript:setVoteData('311','100%','1')"));
		assertTrue(loaded().contains("javascript:setVoteData('312','0%','0')"));

		// No article has id 999, so the screen shows its empty state.
		NewDetailActivity missing = openArticle("999");
		TestSupport.waitFor(() -> missing.findViewById(R.id.lin_null).getVisibility() == View.VISIBLE);

		// an article whose picture set holds two pictures (the set's box has places for three)
		standin.Store store = TestSupport.server().store;
		// Deep copies so edits to article 904 leave rows 902 unchanged.
		Map<String, Object> news = copy(store.find("reading_news", "id", "902"));
		Map<String, Object> details = copy(store.find("reading_details", "id", "902"));
		news.put("id", "904");
		details.put("id", "904");
		// Dropping the third entry leaves two pictures in the set, which must still produce the
		// picture set's tap call.
		Map<?, ?> set = (Map<?, ?>) ((List<?>) details.get("atlasList")).get(0);
		((List<?>) set.get("content")).remove(2);
		store.add("reading_news", news);
		store.add("reading_details", details);
		try {
			openArticle("904");
			TestSupport.waitFor(() -> loaded().contains("javascript:updatecontent("));
			assertTrue(loaded().contains("scantj(\\'0\\')"));
		} finally {
			// Removed in finally so later tests never see article 904, even when an assertion
			// fails.
			store.remove("reading_news", "id", "904");
			store.remove("reading_details", "id", "904");
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> copy(Map<String, Object> row) {
		return (Map<String, Object>) standin.Json.parse(standin.Json.write(row));
	}

	/** Registers a one-minute video whose first frame is drawn as soon as it starts. */
	private static void playable(String src) {
		// A 60000 ms video with no preparation delay that reports rendering start 1 ms in; it only
		// applies to a player given exactly this source string.
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
		info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src), info);
	}

	/** Answers the screen's "not on Wi-Fi: play anyway?" question with OK. */
	private static void playAnyway() {
		// Assumes the Wi-Fi question is the latest dialog when this runs.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
	}

	/** Lets the clock run on while the video is prepared and started; true once the player shows it playing. */
	private static boolean playedOn(JZVideoPlayer player) {
		// Each call moves the main looper clock 10 ms, so polling it through waitFor lets playback
		// timers fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		return player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING;
	}

	/** The player's video surface becomes available, as it does once the screen is drawn. */
	private static void surfaceShown() {
		// The player waits in PREPARING until its shared texture view reports a surface, here 640
		// by 360.
		JZMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
	}

	@Test
	public void articleVideoPlays() throws Exception {
		NewDetailActivity article = openArticle("902");
		TestSupport.waitFor(() -> loaded().contains("javascript:updatecontent("));
		// The page passes the video index as a string, as it would through the bridge.
		page(article.findViewById(R.id.wbvv), "showvideo", "0");
		playAnyway();
		Intent started = shadowOf(article).getNextStartedActivity();
		assertEquals(TestSupport.server().base() + "/files/reading.mp4", started.getStringExtra("src"));
		// Registered before the video screen opens so its player finds the media when it prepares.
		playable(started.getStringExtra("src"));
		NewVideoActivity a = open(NewVideoActivity.class, started);
		JZVideoPlayer player = a.findViewById(R.id.video_player_item_1);
		assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
		surfaceShown();
		TestSupport.waitFor(() -> playedOn(player));
	}

	@Test
	public void aPartnerVideoLeftBeforeItsPageAnswersStaysStopped() throws Exception {
		// a video on a partner site, as an article opens it: its page is asked for the video's address
		Intent intent = new Intent().putExtra("src", "https://v.qq.com/x/page/v902.html").putExtra("title", "Runway lights");
		ActivityController<NewVideoActivity> screen = Robolectric.buildActivity(NewVideoActivity.class,
				intent.setClass(RuntimeEnvironment.getApplication(), NewVideoActivity.class)).setup();
		NewVideoActivity a = screen.get();
		assertTrue(loaded().contains("https://v.qq.com/x/page/v902.html"));
		String src = TestSupport.server().base() + "/files/reading.mp4";
		playable(src);
		JZVideoPlayer player = a.findViewById(R.id.video_player_item_1);

		// the user goes back before the page answers
		a.findViewById(R.id.top_left_btn).performClick();
		screen.pause().stop().destroy();
		// The page's answer comes only after the screen is destroyed; the bridge object is an
		// inner class and needs the screen instance.
		a.new InJavaScriptLocalObj().showSource(src);
		shadowOf(Looper.getMainLooper()).idle();
		// The late answer must leave the player idle.
		assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
		// and the screen's off-screen partner page, which holds the screen, is let go with it
		Field page = NewVideoActivity.class.getDeclaredField("wb");
		page.setAccessible(true);
		assertTrue(shadowOf((WebView) page.get(a)).wasDestroyCalled());
	}

	@Test
	public void videoWithCommentsPlaysAndListsTheComments() {
		Map<String, Object> item = TestSupport.server().store.find("reading_news", "id", "903");
		String src = TestSupport.server().base() + "/files/reading.mp4";
		// Registered before opening because the detail screen starts preparing as soon as the user
		// agrees to play.
		playable(src);
		// as the video list builds it (Fragment_video)
		Intent intent = new Intent().putExtra("src", src).putExtra("typecode", "").putExtra("oid", "903")
				.putExtra("shareUrl", (String) item.get("share_url")).putExtra("shareTitle", (String) item.get("title"))
				.putExtra("newid", "903").putExtra("channelId", "4").putExtra("thumblist", (Serializable) item.get("thumb"))
				.putExtra("sendtime", "1765860000").putExtra("channel", "Airports").putExtra("title", (String) item.get("title"));
		// The extras follow what the video list sends, including the thumbnail list as a
		// Serializable and the send time as a string.
		VideoDetailActivity a = open(VideoDetailActivity.class, intent);
		View page = a.findViewById(R.id.pull_refresh_scrollview);
		// The comment text is the last to arrive, so waiting for it means the details are shown
		// too.
		TestSupport.waitFor(() -> TestSupport.texts(page).contains("Smooth touchdown in a crosswind."));
		String shown = TestSupport.texts(page);
		assertTrue(shown, shown.contains("Video: the first landing on the new runway") && shown.contains("Airports"));
		assertTrue(shown.contains("Which airline flew the first landing?") && shown.contains("Crew Wang"));
		assertEquals(View.GONE, a.findViewById(R.id.lin_null).getVisibility());
		JZVideoPlayer player = a.findViewById(R.id.video_detail_player);
		playAnyway();
		assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
		surfaceShown();
		TestSupport.waitFor(() -> playedOn(player));

		// declining to play off Wi-Fi leaves the video unplayed, its play button shown
		VideoDetailActivity declined = open(VideoDetailActivity.class, intent);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, ((JZVideoPlayer) declined.findViewById(R.id.video_detail_player)).currentState);
		assertEquals(View.VISIBLE, declined.findViewById(R.id.play_btn).getVisibility());
	}

	@Test
	public void aVideoPageAnsweringAfterTheListLetItsVideosGoStartsNone() throws Exception {
		// a video of the video channel on a partner site: its page is asked for the video's address
		standin.Store store = TestSupport.server().store;
		// Copies video 201 under id 205 with a partner page address, so the list holds a video
		// whose source needs the page's answer.
		Map<String, Object> partner = copy(store.find("news", "id", "201"));
		partner.put("id", "205");
		partner.put("url", "https://v.qq.com/x/page/v205.html");
		store.add("news", partner);
		try {
			ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
			Fragment_video video = new Fragment_video();
			Bundle args = new Bundle();
			// The "titles" argument selects the channel whose videos the fragment lists.
			args.putString("titles", "161");
			video.setArguments(args);
			// commitNow attaches the fragment at once, so its view exists on the next line.
			host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, video).commitNow();
			PullToRefreshListView lv = video.getView().findViewById(R.id.videolist_listview);
			ListView list = lv.getRefreshableView();
			// Five rows after the list's header views; waiting for this count means the copied
			// video is in place.
			TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5 + list.getHeaderViewsCount());
			// getChildAt counts from the first visible row, so skipping the headers gives the
			// first video row's player.
			MyJZPlayer player = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.video_player_item);
			String src = TestSupport.server().base() + "/files/reading.mp4";
			playable(src);

			// the partner video's play button (its row's player calls this), then the user leaves before the page answers
			video.playForQQYouKu(0);
			assertTrue(loaded().contains("https://v.qq.com/x/page/v205.html"));
			// Pausing the host stands for leaving the screen before the page answers.
			host.pause();
			video.new InJavaScriptLocalObj().showSource(src);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);

			// back again: played, then the list refreshed from the top before the page answers
			host.resume();
			// Asks for the page again, then refreshes from the top so the list's videos are
			// replaced before the answer.
			video.playForQQYouKu(0);
			// The pull mode is set to the top only for this refresh and restored to both
			// directions after it.
			lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			lv.setRefreshing();
			TestSupport.waitFor(() -> !lv.isRefreshing());
			lv.setMode(PullToRefreshBase.Mode.BOTH);
			// The answer arrives after the refresh and must start no video.
			video.new InJavaScriptLocalObj().showSource(src);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);

			// the screen closed: the partner page, which holds it, is let go with it
			host.pause().stop().destroy();
			Field page = Fragment_video.class.getDeclaredField("wb");
			page.setAccessible(true);
			assertTrue(shadowOf((WebView) page.get(video)).wasDestroyCalled());
		} finally {
			// Removes the copied video even when an assertion fails.
			store.remove("news", "id", "205");
		}
	}

	/** Opens the translation of flash item 503 as the flash list does, and lets its page finish loading. */
	private NewsFlashTranslationActivity openTranslation() {
		NewsFlashTranslationActivity a = open(NewsFlashTranslationActivity.class,
				new Intent().putExtra("hash", "h503").putExtra("id", "503"));
		// The screen uses a WebView wrapper class whose getView returns the platform WebView that
		// the shadow records.
		WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.webView)).getView();
		assertTrue(loaded().contains("file:///android_asset/flashtranslation/quick_detail_template.html"));
		// Finishing the page by hand lets the screen send its content; setContent marks that it
		// has.
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/flashtranslation/quick_detail_template.html");
		TestSupport.waitFor(() -> loaded().contains("javascript:setContent("));
		return a;
	}

	@Test
	public void flashTranslationShowsTranslationAndOriginal() {
		NewsFlashTranslationActivity a = openTranslation();
		String js = loaded();
		assertTrue(js, js.contains("javascript:setTitle('Carrier orders ten widebodies')"));
		assertTrue(js.contains("javascript:setTitleCn('航空公司订购十架宽体机')"));
		assertTrue(js.contains("一家航空公司周二订购了十架宽体机。") && js.contains("Deliveries start in two years."));
		// the last call to this page (an earlier test's article may still get its answer and call its own)
		WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.webView)).getView();
		// setDisplayNone('1') is the last call the screen makes once loading ends.
		assertEquals("javascript:setDisplayNone('1')", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, a.findViewById(R.id.lin_loading).getVisibility());
		// The source toggle switches the page's display state to '0'.
		a.findViewById(R.id.topOriginal).performClick();
		assertEquals("javascript:setDisplayNone('0')", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void flashTranslationShowsMarkupInItsTextAsText() {
		Map<String, Object> row = TestSupport.server().store.find("reading_translations", "hash", "h503");
		Map<String, Object> first = (Map<String, Object>) ((List<?>) row.get("content")).get(0);
		// put returns the old values, which are put back in finally because this edits the stored
		// row in place.
		Object title = row.put("title", "Fuel <b>up</b> & fares");
		Object translation = first.put("translation", "<img src=x onerror=androidObject.showimg('0')>");
		try {
			openTranslation();
			String js = loaded();
			// Title markup must arrive as HTML entities, so < > and & become &lt; &gt; and &amp;.
			assertTrue(js, js.contains("javascript:setTitle('Fuel &lt;b&gt;up&lt;/b&gt; &amp; fares')"));
			// The translation's tag and its quotes are escaped too, and no raw img tag reaches the
			// page.
			assertTrue(js, js.contains("&lt;img src=x onerror=androidObject.showimg(&#39;0&#39;)&gt;") && !js.contains("<img src=x"));
		} finally {
			row.put("title", title);
			first.put("translation", translation);
		}
	}

	@Test
	public void flashTranslationLoadsATappedImageOnTheUiThread() throws Exception {
		// pictures load on tap off wifi
		CacheSetImgMode.saveData(RuntimeEnvironment.getApplication(), "1");
		CNApplication.currentnettype = ConnectivityManager.TYPE_MOBILE;
		NewsFlashTranslationActivity a = openTranslation();
		WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.webView)).getView();
		NewsFlashTranslationActivity.JSCallAndroid page =
				(NewsFlashTranslationActivity.JSCallAndroid) shadowOf(web).getJavascriptInterface("androidObject");
		// the page calls in on its bridge thread; a WebView may only be used on its own (UI) thread
		Thread bridge = new Thread(() -> page.showimg("0"));
		bridge.start();
		bridge.join();
		// Right after the bridge call the script has not run, so the screen must have posted it to
		// the main thread.
		assertFalse(loaded(), loaded().contains("javascript:setimgsrc("));
		// Running the main looper's queued tasks lets the posted script load the tapped picture
		// into imgdetail0.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(loaded(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:setimgsrc('imgdetail0',"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void flashTranslationImageTapOpensThatImage() {
		// a first picture in the first paragraph: the original shows it, the translation it and the second paragraph's
		Map<String, Object> row = TestSupport.server().store.find("reading_translations", "hash", "h503");
		Map<String, Object> first = (Map<String, Object>) ((List<?>) row.get("content")).get(0);
		List<Object> images = (List<Object>) row.get("images");
		// The added image copies the first one with id 2 and a reading3 address, and goes first in
		// the image list.
		Map<String, Object> added = copy((Map<String, Object>) images.get(0));
		added.put("id", "2");
		added.put("url", ((String) added.get("url")).replace("reading2", "reading3"));
		// Appends a [2] marker to the first paragraph's source and translation text, placing
		// picture 2 there.
		Object source = first.put("source", first.get("source") + "[2]");
		Object translation = first.put("translation", first.get("translation") + "[2]");
		images.add(0, added);
		try {
			NewsFlashTranslationActivity a = openTranslation();
			WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.webView)).getView();
			String content = RecordingWebView.loaded.stream().filter(u -> u.startsWith("javascript:setContent(")).findFirst().get();
			// the number the translation's reading2.png picture passes when tapped
			Matcher tapped = Pattern.compile("showimg\\((\\d+)\\)\\\\' src=\\\\'\\S*reading2\\.png").matcher(content);
			assertTrue(content, tapped.find());
			((NewsFlashTranslationActivity.JSCallAndroid) shadowOf(web).getJavascriptInterface("androidObject")).showimg(tapped.group(1));
			// Tapping must open the pager with two pictures and the index of reading2.png.
			Intent pager = shadowOf(a).getNextStartedActivity();
			List<String> shown = (List<String>) pager.getSerializableExtra("imglist");
			assertEquals(shown.toString(), 2, shown.size());
			assertTrue(shown.toString(), shown.get(pager.getIntExtra("index", -1)).endsWith("/reading2.png"));
		} finally {
			// Restores the text and image list so later tests see the usual item 503.
			first.put("source", source);
			first.put("translation", translation);
			images.remove(added);
		}
	}

	@Test
	public void longShareImageIsDrawnSavedAndShared() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Mounted storage and the write permission are needed before the share image can be saved.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		NewsFlashTranslationActivity flash = openTranslation();
		flash.findViewById(R.id.topShare).performClick();
		// Choosing the long image option starts the share image screen with the item's page
		// address.
		ShadowDialog.getLatestDialog().findViewById(R.id.r1).performClick();
		Intent started = shadowOf(flash).getNextStartedActivity();
		assertEquals(TestSupport.server().base() + "/m/flash/503", started.getStringExtra("url"));

		File folder = new File(CNApplication.SaveFilePath_IMG);
		// A missing folder counts as 0 because File.list() returns null for it.
		int before = folder.exists() ? folder.list().length : 0;
		ShareImageActivity a = open(ShareImageActivity.class, started);
		// Opening the screen draws and saves one new image file before returning.
		assertEquals(before + 1, folder.list().length);
		ImageView img = a.findViewById(R.id.img);
		assertTrue(((BitmapDrawable) img.getDrawable()).getBitmap().getHeight() > 0);
		a.findViewById(R.id.top_right_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
		// Sharing the drawn image must show the expected toast.
		TestSupport.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void oaPageLoadsTheUsersOaAddress() {
		TestSupport.login("2");
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// Cleared after building the caller so only loads from the OA screen and later calls are
		// searched.
		RecordingWebView.loaded.clear();
		// as the user centre's OA entry builds it
		OAWebView a = open(OAWebView.class, OAWebView.getIntent(caller, OAworkUtil.getOAurl(caller), "OA办公", "", ""));
		// The expected query holds the Base64-encoded session and user id of the logged-in user
		// "2".
		String oa = "?sid=" + Base64Str.encodeString("session-user-2") + "&userid=" + Base64Str.encodeString("18662687");
		// an earlier page's late script call may be recorded after it
		assertTrue(RecordingWebView.loaded.toString(), RecordingWebView.loaded.stream().anyMatch(url -> url.contains(oa)));
		assertTrue(TestSupport.texts(a.getWindow().getDecorView()).contains("OA办公"));
	}

	@Test
	public void pickedImagePreviewDeletesTheImageShown() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		File first = new File(dir, "picked1.jpg");
		File second = new File(dir, "picked2.jpg");
		assertTrue(first.createNewFile() && second.createNewFile());
		// The screen reads its images from this static list, so it is set before opening.
		ShowImagesActivity.imglist.clear();
		ShowImagesActivity.imglist.addAll(List.of(first.getPath(), second.getPath()));
		// as the post screens open the second picked image
		ShowImagesActivity a = open(ShowImagesActivity.class, new Intent().putExtra("index", 1));
		TextView counter = a.findViewById(R.id.txt_num);
		assertEquals("2/2", counter.getText().toString());
		a.findViewById(R.id.top_right_btn).performClick();
		// Confirming the delete removes the file, drops it from the list and updates the counter
		// from "2/2" to "1/1".
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertFalse(second.exists());
		assertEquals(List.of(first.getPath()), ShowImagesActivity.getImgList());
		assertEquals("1/1", counter.getText().toString());
	}

	@Test
	public void imageViewerPagesThroughTheImages() {
		String base = TestSupport.server().base();
		ArrayList<String> images = new ArrayList<>(List.of(base + "/files/reading1.png", base + "/files/reading2.png",
				base + "/files/reading3.png"));
		// as a topic post opens its tapped picture
		ImagesScanActivity a = open(ImagesScanActivity.class, new Intent().putExtra("imglist", images).putExtra("index", 1));
		TextView counter = a.findViewById(R.id.txt_num);
		assertEquals("2/3", counter.getText().toString());
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(2);
		assertEquals("3/3", counter.getText().toString());
	}
}
