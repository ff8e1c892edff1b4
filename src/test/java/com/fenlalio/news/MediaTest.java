/*
 * End-to-end Robolectric tests that drive the app's audio, live-room, author, comment and video
 * screens against the shared test server from TestSupport.server(), whose store the tests both
 * seed and read back. setUp makes one Player service and registers its binder for any bind to
 * Player, so every screen that binds the player gets this same instance, whose list, currIndex and
 * isPlaying the tests check. Most tests open a screen, click a view found by the recursive helpers
 * row, find or liveRow, take the next started intent from the shadow, build that activity from it,
 * and poll TestSupport.waitFor until an asynchronous answer shows. The store is shared by all
 * tests, so some read counts or newest rows first and assert only the change. tearDown closes the
 * main screens in started, stops the player and clears the store lists and the static tab list
 * that tests fill.
 */
package com.fenlalio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenlalio.news.activity.AnchorCenterActivity;
import com.fenlalio.news.activity.ApplyDoAnchorActivity;
import com.fenlalio.news.activity.AudioCommentListActivity;
import com.fenlalio.news.activity.AudioListIntroduceActivity;
import com.fenlalio.news.activity.AudioPlaybackList;
import com.fenlalio.news.activity.AudioSpecialListActivity;
import com.fenlalio.news.activity.AudioPlaybackDetails;
import com.fenlalio.news.activity.AudioPresentationActivity;
import com.fenlalio.news.activity.CommentDetailActivity;
import com.fenlalio.news.activity.LiveActivity;
import com.fenlalio.news.activity.LivebroadcastActivity;
import com.fenlalio.news.activity.MainNewActivity;
import com.fenlalio.news.activity.NewsCommentActivity;
import com.fenlalio.news.activity.ReceivefreeActivity;
import com.fenlalio.news.activity.autuor.ScrollviewTabActivity;
import com.fenlalio.news.activity.fragment.Fragment_audio;
import com.fenlalio.news.activity.fragment.Fragment_news;
import com.fenlalio.news.activity.fragment.Fragment_video;
import com.fenlalio.news.activity.fragment_live.LiveTabAdapter;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.MyJZPlayer;
import com.fenlalio.news.jsbridge.BridgeWebView;
import com.fenlalio.news.localdata.CacheAudioDuration;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.model.ModelAuthor;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.util.MediaPlayerUtil;
import com.fenlalio.news.util.Player;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.Json;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	/**
	 * The one Player made in setUp, shared by every screen of a test through the binder registered
	 * for Player's component.
	 */
	private Player player;
	/**
	 * Main screens opened by audioTab and the video test; tearDown hands them to TestSupport.close
	 * so none outlives its test.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void setUp() {
		TestSupport.server();
		// Every media source reports a duration of 180000 ms with no preparation delay: 180000 ms
		// is 180 s, which the player screen shows as "03:00".
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		Application app = RuntimeEnvironment.getApplication();
		// the main screen's start reads the play-time cache (AudioDataTask) before any list is shown
		CacheAudioDuration.getData(app);
		// Only created, not bound: onBind(null) on the next line yields the binder that the
		// registration hands out.
		player = Robolectric.buildService(Player.class).create().get();
		// From here on, a bindService for Player returns this binder, so MainNewActivity.player
		// ends up being this test's player.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Player.class),
				player.onBind(null));
	}

	@After
	public void tearDown() throws Exception {
		// the main screens of this test, and the tabs they put on the default EventBus
		TestSupport.close(started);
		// The player's timer is cancelled explicitly so that it stops ticking once the test ends,
		// before playback itself is stopped.
		player.mTimer.cancel();
		player.stop();
		// Paid records added by the lock tests are removed, so item 9002 starts locked again in
		// the next test.
		TestSupport.server().store.list("audioPaid").clear();
		// Follow records added by the author tests are removed, so each author test starts from
		// the seeded fan count.
		TestSupport.server().store.list("authorFollows").clear();
		// a live room's tabs are kept in a static list that outlives the room: each test starts as a new process
		LiveTabAdapter.fragmentlist.clear();
	}

	/** The main screen, once it has bound the player, opened on its audio tab by the tab's button. */
	private Fragment_audio audioTab() {
		// setup() takes the activity through create, start and resume; the controller goes into
		// started for tearDown.
		ActivityController<MainNewActivity> controller = Robolectric.buildActivity(MainNewActivity.class).setup();
		started.add(controller);
		MainNewActivity main = controller.get();
		// Binding is asynchronous: waiting until the static field holds this test's player means
		// later taps that play audio reach it.
		TestSupport.waitFor(() -> MainNewActivity.player == player);
		// The topic button switches the main screen to its audio tab; idling the main looper runs
		// the fragment transaction before the fragments are read.
		main.findViewById(R.id.layout_topic).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof Fragment_audio) {
				return (Fragment_audio) f;
			}
		}
		// Reached only when no Fragment_audio is attached after the tab switch.
		throw new AssertionError("no audio tab");
	}

	/** The daily page of the audio tab, once the server's list is shown. */
	private Fragment_audio dailyList() {
		Fragment_audio audio = audioTab();
		// Page 1 of the audio tab's pager is the daily list; the wait ends once the server's
		// answer has put a known title on screen.
		audio.mViewPager.setCurrentItem(1);
		TestSupport.waitFor(() -> TestSupport.texts(audio.getView()).contains("Cabin stories"));
		return audio;
	}

	/** The list row under root whose title holds the given text. */
	private static View row(View root, String title) {
		// Matches only a txttitle TextView whose text contains the given title, so it is a
		// substring match; the first match in depth-first child order wins. The climb casts each
		// parent to View, so the title must sit inside a ListView.
		if (root instanceof TextView && root.getId() == R.id.txttitle && ((TextView) root).getText().toString().contains(title)) {
			View row = root;
			while (!(row.getParent() instanceof ListView)) {
				row = (View) row.getParent();
			}
			return row;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = row(((ViewGroup) root).getChildAt(i), title);
				if (found != null) {
					return found;
				}
			}
		}
		// Null when no title matches; callers call findViewById on the result directly.
		return null;
	}

	private AudioPlaybackDetails playerScreen(Intent intent) {
		// Builds and sets up the player screen from the intent a list or notification would send.
		return Robolectric.buildActivity(AudioPlaybackDetails.class, intent).setup().get();
	}

	@Test
	public void dailyListPlaysItsFirstItem() {
		// Logs in as user "1", whose identity the server uses for paid and collect records.
		TestSupport.login("1");
		Fragment_audio audio = dailyList();
		((View) audio.getView().findViewById(R.id.txt_playall).getParent()).performClick();
		// Play-all starts the player asynchronously, so the test waits before reading the current
		// item.
		TestSupport.waitFor(() -> player.isPlaying());
		// Play-all starts at the head of the list, here "Morning briefing".
		assertEquals("Morning briefing", player.list.get(player.currIndex).getTitle());
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// While playing, the player posts notification id 5; notificationButtonsSkipPauseAndClose
		// checks that closing removes it.
		assertTrue(shadowOf(notifications).getNotification(5) != null);
	}

	@Test
	public void playerScreenShowsTheCurrentItem() {
		TestSupport.login("1");
		Fragment_audio audio = dailyList();
		// Tapping a row's title opens the player screen instead of playing in place.
		row(audio.getView(), "Cabin stories").findViewById(R.id.txttitle).performClick();
		Intent started = shadowOf(audio.getActivity()).getNextStartedActivity();
		// The position is sent as a string and counts from zero: "2" is shown below as the third
		// of four.
		assertEquals("2", started.getStringExtra("wantPosition"));
		AudioPlaybackDetails screen = playerScreen(started);
		TestSupport.waitFor(() -> player.isPlaying());
		// The end time comes from the 180000 ms duration set in setUp, formatted as minutes and
		// seconds.
		TestSupport.waitFor(() -> ((TextView) screen.findViewById(R.id.txtendtime)).getText().toString().equals("03:00"));
		assertEquals("Cabin stories", ((TextView) screen.findViewById(R.id.txttitle)).getText().toString());
		assertEquals("正在播放3/4", ((TextView) screen.findViewById(R.id.txtnum)).getText().toString());
		// imgplay toggles: while playing, a click pauses at once without a wait.
		screen.findViewById(R.id.imgplay).performClick();
		assertFalse(player.isPlaying());
	}

	@Test
	public void paidItemStaysLockedUntilTheUserHasPaid() {
		TestSupport.login("1");
		Fragment_audio audio = dailyList();
		// Tapping play on the paid row is refused; the player records the refusal in msgAudio
		// before the lock screen opens.
		row(audio.getView(), "Fleet economics").findViewById(R.id.layplay).performClick();
		// the refusal sends the user to the player screen, which shows the lock
		TestSupport.waitFor(() -> player.msgAudio != null);
		// The refusal opens the player screen rather than starting playback.
		Intent started = shadowOf(audio.getActivity()).getNextStartedActivity();
		assertEquals(AudioPlaybackDetails.class.getName(), started.getComponent().getClassName());
		AudioPlaybackDetails screen = playerScreen(started);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutlock).getVisibility());
		assertEquals("未购买", ((TextView) screen.findViewById(R.id.txtlockmsg)).getText().toString());
		assertFalse(player.isPlaying());

		// Records user "1" as having paid for item 9002, so the next play request to the server is
		// accepted.
		TestSupport.server().store.add("audioPaid", Json.map("uid", "1", "audioId", "9002"));
		// The same screen asks again on its play button; no new screen is needed for the lock to
		// lift.
		screen.findViewById(R.id.imgplay).performClick();
		TestSupport.waitFor(() -> player.isPlaying());
		// The paid item itself, not another of the list, becomes current.
		assertEquals("9002", player.list.get(player.currIndex).getAudioId());
		assertEquals(View.GONE, screen.findViewById(R.id.layoutlock).getVisibility());
	}

	@Test
	public void freeMembershipClaimIsRefused() {
		TestSupport.login("1");
		// Opened directly, without an intent from another screen.
		ReceivefreeActivity screen = Robolectric.buildActivity(ReceivefreeActivity.class).setup().get();
		screen.findViewById(R.id.receive_free_btn).performClick();
		// The server refuses the claim; the toast is the only sign on screen, so the test waits
		// for it.
		TestSupport.waitFor(() -> "免费会员领取失败".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal leaves the user's service flag unchanged at "0".
		assertEquals("0", CNApplication.userModel.getIsService());
		screen.finish();
		// Finishing reports result code 10 to the caller, even after the refusal.
		assertEquals(10, shadowOf(screen).getResultCode());
	}

	private LiveActivity liveRoom() {
		// Room "301" is the id the collect test later finds in CacheCollect and in the server's
		// collects rows.
		return Robolectric.buildActivity(LiveActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("id", "301")).setup().get();
	}

	@Test
	public void liveRoomListsItsMessagesAndAPostFromTheScene() {
		TestSupport.login("1");
		LiveActivity live = liveRoom();
		View root = live.findViewById(android.R.id.content);
		// The room's message list arrives from the server; a known message marks that it has
		// loaded.
		TestSupport.waitFor(() -> TestSupport.texts(root).contains("Display team lands safely."));
		assertTrue(TestSupport.texts(root).contains("Wish the pilots well"));

		// The scene-post button starts the post screen for a result, so its intent is taken from
		// the for-result queue.
		live.findViewById(R.id.img_wzxc).performClick();
		Intent toPost = shadowOf(live).getNextStartedActivityForResult().intent;
		LivebroadcastActivity post = Robolectric.buildActivity(LivebroadcastActivity.class, toPost).setup().get();
		((EditText) post.findViewById(R.id.edit)).setText("Standing by runway two, smoke trails everywhere");
		((EditText) post.findViewById(R.id.phone_edit)).setText("13800000001");
		// top_right_btn submits the post; the screen finishes itself once the server has accepted
		// it.
		post.findViewById(R.id.top_right_btn).performClick();
		TestSupport.waitFor(post::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
		// The two activities were built independently, so the post's result is handed to the room
		// by hand, as the system would on return.
		shadowOf(live).receiveResult(toPost, Activity.RESULT_OK, shadowOf(post).getResultIntent());
		// The room shows the new post after receiving the result, without being reopened.
		TestSupport.waitFor(() -> TestSupport.texts(root).contains("Standing by runway two"));

		// the server keeps it: the room opened again lists it in its discussion
		LiveActivity again = liveRoom();
		// lintab2 is the discussion tab, where the server lists posts from the scene.
		again.findViewById(R.id.lintab2).performClick();
		// its live tab's load has come back too, so no answer reaches the next test
		TestSupport.waitFor(() -> TestSupport.texts(again.findViewById(android.R.id.content)).contains("Standing by runway two")
				&& TestSupport.texts(again.findViewById(android.R.id.content)).contains("Display team lands safely."));
		// the anonymous switch was left off, as it shows: the post names its writer
		View posted = find(again.findViewById(android.R.id.content),
				v -> v.getId() == R.id.txt_info && ((TextView) v).getText().toString().startsWith("Standing by runway two"));
		// The climb stops at the ListView's direct child, the whole row, so the name field next to
		// the text can be read.
		while (!(posted.getParent() instanceof ListView)) {
			posted = (View) posted.getParent();
		}
		// The name shown is that of user "1", the logged-in writer.
		assertEquals("Pilot Li", ((TextView) posted.findViewById(R.id.txt_name)).getText().toString());
	}

	/** The row of a live room's feed that shows the message, scrolled to as a user would (the feed is short). */
	private static View liveRow(View root, String msg) {
		// The feed is the ListView whose texts include "Live desk"; other lists of the room are
		// skipped.
		ListView feed = (ListView) find(root, v -> v instanceof ListView && TestSupport.texts(v).contains("Live desk"));
		for (int i = 0; i < feed.getCount(); i++) {
			// Only laid-out rows have child views, so each position is selected in turn and the
			// looper idled for 100 ms to lay it out before searching.
			feed.setSelection(i);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// An exact text match through contentEquals, unlike row's substring match.
			View row = find(feed, v -> v instanceof TextView && msg.contentEquals(((TextView) v).getText()));
			if (row != null) {
				// Climbs to the feed's direct child so callers can find the row's count and voice
				// views.
				while (row.getParent() != feed) {
					row = (View) row.getParent();
				}
				return row;
			}
		}
		// Every position was tried without the message appearing.
		throw new AssertionError("no row " + msg);
	}

	/** A count as the live room shows it: its label ("评论", "赞") while there is none. */
	private static int count(View text) {
		String shown = ((TextView) text).getText().toString();
		// Only all-digit text counts: "12" gives 12, while a label, an empty text or "-1" gives 0.
		return shown.matches("\\d+") ? Integer.parseInt(shown) : 0;
	}

	@Test
	public void liveMessagePlaysItsVoiceAndTheRoomCountsItsCommentAndPraise() throws Exception {
		// User "2" comments and praises here, so the counts of user "1"'s tests are not disturbed.
		TestSupport.login("2");
		LiveActivity live = liveRoom();
		View root = live.findViewById(android.R.id.content);
		TestSupport.waitFor(() -> TestSupport.texts(root).contains("Display team lands safely."));
		// Counts are read before acting, because earlier tests may already have added comments or
		// praise to this message.
		View row = liveRow(root, "First formation takes off.");
		int comments = count(row.findViewById(R.id.txtcommentnum));
		int praises = count(row.findViewById(R.id.txtgoodnum));
		int roomComments = count(live.findViewById(R.id.btncommentnum));
		// The voice block is visible on the room's row before the message is opened.
		assertEquals(View.VISIBLE, row.findViewById(R.id.linvoice).getVisibility());

		// Tapping the row opens the message's detail screen with the same voice block.
		row.performClick();
		Intent open = shadowOf(live).getNextStartedActivity();
		CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class, open).setup().get();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.linvoice).getVisibility());
		// The first click starts the voice through MediaPlayerUtil, asynchronously; the second
		// stops it at once.
		detail.findViewById(R.id.btnvoice).performClick();
		TestSupport.waitFor(MediaPlayerUtil::isPlay);
		detail.findViewById(R.id.btnvoice).performClick();
		assertFalse(MediaPlayerUtil.isPlay());

		detail.findViewById(R.id.lingood).performClick();
		// Praise is checked in the store: the message's praise rows for cid 402 reach the shown
		// count plus one.
		TestSupport.waitFor(() -> TestSupport.server().store.where("liveMessagePraise", "cid", "402").size() == praises + 1);
		detail.findViewById(R.id.write_layout).performClick();
		// The comment writer is started for a result, so its intent comes from the for-result
		// queue.
		Intent toWrite = shadowOf(detail).getNextStartedActivityForResult().intent;
		NewsCommentActivity write = Robolectric.buildActivity(NewsCommentActivity.class, toWrite).setup().get();
		((EditText) write.findViewById(R.id.edit)).setText("Best display this year");
		write.findViewById(R.id.imgok).performClick();
		TestSupport.waitFor(write::isFinishing);
		// As in the post test, the writer's result is handed to the detail screen by hand.
		shadowOf(detail).receiveResult(toWrite, Activity.RESULT_OK, shadowOf(write).getResultIntent());
		TestSupport.waitFor(() -> TestSupport.texts(detail.findViewById(android.R.id.content)).contains("Best display this year"));

		// the room opened again counts them
		LiveActivity again = liveRoom();
		View root2 = again.findViewById(android.R.id.content);
		TestSupport.waitFor(() -> TestSupport.texts(root2).contains("Display team lands safely."));
		View row2 = liveRow(root2, "First formation takes off.");
		// One comment and one praise were added, so each shown count rises by exactly one, e.g.
		// from the "评论" label (0) to 1.
		assertEquals(comments + 1, count(row2.findViewById(R.id.txtcommentnum)));
		assertEquals(praises + 1, count(row2.findViewById(R.id.txtgoodnum)));
		// The room-wide comment button counts the new comment too.
		assertEquals(roomComments + 1, count(again.findViewById(R.id.btncommentnum)));
	}

	/**
	 * Depth-first, root first: returns the first view the predicate accepts, or null when none
	 * does.
	 */
	private static View find(View root, java.util.function.Predicate<View> test) {
		if (test.test(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void audioCommentPostedIsListed() {
		TestSupport.login("2");
		// A plain activity serves only as the context that getIntent needs.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = AudioCommentListActivity.getIntent(caller, "502", "1", "", "", "Cabin stories",
				new java.util.ArrayList<String>(), "165");
		AudioCommentListActivity screen = Robolectric.buildActivity(AudioCommentListActivity.class, intent).setup().get();
		View root = screen.findViewById(android.R.id.content);
		// the first (empty) page is shown before the user writes: a later first page replaces the list
		TestSupport.waitFor(() -> screen.findViewById(R.id.lin_null_wu).getVisibility() == View.VISIBLE);
		// The comment field opens an input dialog, so the text is typed into the latest dialog's
		// panel, not into this screen.
		screen.findViewById(R.id.edit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View panel = dialog.getWindow().getDecorView();
		((EditText) find(panel, v -> v instanceof EditText)).setText("Loved the night flight story");
		// The send button is found by its label, as it has no id used here.
		find(panel, v -> v instanceof TextView && "发送".contentEquals(((TextView) v).getText())).performClick();
		// The posted comment appears in the list shown beneath the dialog.
		TestSupport.waitFor(() -> TestSupport.texts(root).contains("Loved the night flight story"));

		// listed by the server when the list is opened again
		AudioCommentListActivity again = Robolectric.buildActivity(AudioCommentListActivity.class, intent).setup().get();
		// The reopened list waits for a comment already on the server, then checks that the new
		// one is listed with it.
		TestSupport.waitFor(() -> TestSupport.texts(again.findViewById(android.R.id.content)).contains("Crew Wang"));
		assertTrue(TestSupport.texts(again.findViewById(android.R.id.content)).contains("Loved the night flight story"));
	}

	@Test
	public void manuscriptOfAPaidItemIsLockedUntilTheUserHasPaid() {
		TestSupport.login("1");
		Fragment_audio audio = dailyList();
		// A free item of the list is started first and confirmed playing before the paid item's
		// manuscript is opened.
		row(audio.getView(), "Morning briefing").findViewById(R.id.layplay).performClick();
		TestSupport.waitFor(() -> player.isPlaying());
		// The presentation button opens the manuscript page of item 9002, the paid item.
		row(audio.getView(), "Fleet economics").findViewById(R.id.btnpresentation).performClick();
		Intent intent = shadowOf(audio.getActivity()).getNextStartedActivity();
		assertEquals("9002", intent.getStringExtra("audioId"));
		AudioPresentationActivity screen = Robolectric.buildActivity(AudioPresentationActivity.class, intent).setup().get();
		WebView page = screen.findViewById(R.id.wbvv);
		// The page is a local asset; the manuscript itself is fetched after the page reports it
		// has finished.
		assertEquals("file:///android_asset/audiopresentation/audio_presentation.html", shadowOf(page).getLastLoadedUrl());
		// the page has loaded (Robolectric runs no page): the client fetches the manuscript
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		// imgFree becomes enabled once the manuscript answer has arrived, which marks the end of
		// the load.
		TestSupport.waitFor(() -> screen.findViewById(R.id.imgFree).isEnabled());
		// The receive-free block is shown while the user has not paid.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutReceiveFree).getVisibility());

		TestSupport.server().store.add("audioPaid", Json.map("uid", "1", "audioId", "9002"));
		// A new screen is built after paying, since the first one has already fetched its answer.
		AudioPresentationActivity paid = Robolectric.buildActivity(AudioPresentationActivity.class, intent).setup().get();
		WebView paidPage = paid.findViewById(R.id.wbvv);
		shadowOf(paidPage).getWebViewClient().onPageFinished(paidPage, shadowOf(paidPage).getLastLoadedUrl());
		TestSupport.waitFor(() -> paid.findViewById(R.id.imgFree).isEnabled());
		// With the paid record in place, the receive-free block is hidden.
		assertEquals(View.GONE, paid.findViewById(R.id.layoutReceiveFree).getVisibility());
	}

	/** The intent an article's author link builds: the author under "model". */
	private static Intent authorIntent(Class<?> page) {
		// Author "1" is given 2 works and 3 fans; the page shows them as "文章   2   |   粉丝   3",
		// which following raises to 4 and unfollowing lowers to 2.
		ModelAuthor author = new ModelAuthor();
		author.setUid("1");
		author.setRealname("Pilot Li");
		author.setMatchNum("2");
		author.setFansNum("3");
		// The author goes under the "model" extra, as the article's author link sends it.
		return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("model", author);
	}

	/** The first row of the author's comment tab: his newest comment (other tests add comments of his). */
	private static String newestCommentOf(String uid) {
		// Keeps the comment with the greatest numeric id, so "10" beats "9"; at least one comment
		// of the uid must exist or newest stays null.
		Map<String, Object> newest = null;
		for (Map<String, Object> row : TestSupport.server().store.where("comments", "uid", uid)) {
			if (newest == null || Long.parseLong(String.valueOf(row.get("id"))) > Long.parseLong(String.valueOf(newest.get("id")))) {
				newest = row;
			}
		}
		// The content is the text the comment tab shows in its first row.
		return String.valueOf(newest.get("content"));
	}

	// a tall screen, so that each tab lays out the rows other tests may have put above these
	@Test
	@Config(qualifiers = "h1600dp")
	public void authorPageListsTheAuthorsWorkAndFollows() {
		// User "2" follows author "1"; no follow record exists at the start, since tearDown clears
		// them.
		TestSupport.login("2");
		Intent intent = authorIntent(ScrollviewTabActivity.class);
		ScrollviewTabActivity page = Robolectric.buildActivity(ScrollviewTabActivity.class, intent).setup().get();
		View root = page.findViewById(android.R.id.content);
		// Read before the wait, as the newest comment may have been added by an earlier test.
		String comment = newestCommentOf("1");
		// his articles, his posts and his comments, one tab each
		TestSupport.waitFor(() -> TestSupport.texts(root).contains("Safety notes")
				&& TestSupport.texts(root).contains("Sunrise over the apron")
				&& TestSupport.texts(root).contains(comment));
		// top_right_btn follows while not followed.
		page.findViewById(R.id.top_right_btn).performClick();
		TestSupport.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// The fan count 3 from authorIntent goes up by the one new follower to 4.
		assertEquals("文章   2   |   粉丝   4", ((TextView) page.findViewById(R.id.txt_wz)).getText().toString());
		// The push-info block appears once the author is followed.
		assertEquals(View.VISIBLE, page.findViewById(R.id.lin_pushinfo).getVisibility());
		// opened again, the page shows the author followed
		ScrollviewTabActivity again = Robolectric.buildActivity(ScrollviewTabActivity.class, intent).setup().get();
		// The follow state comes from the server: the new page shows it with no click.
		TestSupport.waitFor(() -> again.findViewById(R.id.lin_pushinfo).getVisibility() == View.VISIBLE);
	}

	// a tall screen, so that each tab lays out the rows other tests may have put above these
	@Test
	@Config(qualifiers = "h1600dp")
	public void oldAuthorPageListsTheAuthorsWorkAndUnfollows() {
		TestSupport.login("2");
		// Seeds user "2" as a follower of author "1" with push on, so the page opens followed.
		TestSupport.server().store.add("authorFollows", Json.map("uid", "2", "fuid", "1", "push", "1"));
		AnchorCenterActivity page = Robolectric.buildActivity(AnchorCenterActivity.class, authorIntent(AnchorCenterActivity.class))
				.setup().get();
		View root = page.findViewById(android.R.id.content);
		String comment = newestCommentOf("1");
		TestSupport.waitFor(() -> TestSupport.texts(root).contains("Safety notes")
				&& TestSupport.texts(root).contains("Sunrise over the apron")
				&& TestSupport.texts(root).contains(comment)
				&& page.findViewById(R.id.lin_pushinfo).getVisibility() == View.VISIBLE);
		// The same button unfollows while followed.
		page.findViewById(R.id.top_right_btn).performClick();
		TestSupport.waitFor(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
		// The fan count 3 from authorIntent goes down by one to 2.
		assertEquals("文章   2   |   粉丝   2", ((TextView) page.findViewById(R.id.txt_wz)).getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.lin_pushinfo).getVisibility());
		// The seeded record was the only follow, so unfollowing leaves the list empty.
		assertTrue(TestSupport.server().store.list("authorFollows").isEmpty());
	}

	@Test
	public void specialListPlaysAnItemAndShowsItsIntroduction() {
		TestSupport.login("1");
		// The front page of the audio tab lists the specials; no daily page is needed here.
		Fragment_audio audio = audioTab();
		TestSupport.waitFor(() -> TestSupport.texts(audio.getView()).contains("Airport tales 1"));
		// The first thumbnail in depth-first order belongs to the first special listed.
		find(audio.getView(), v -> v.getId() == R.id.imgthumb).performClick();
		Intent intent = shadowOf(audio.getActivity()).getNextStartedActivity();
		// The special is passed as its int type, 202 here, which the player later keeps in
		// playSpecial.
		assertEquals(202, intent.getIntExtra("specialType", 0));
		AudioSpecialListActivity list = Robolectric.buildActivity(AudioSpecialListActivity.class, intent).setup().get();
		View root = list.findViewById(android.R.id.content);
		TestSupport.waitFor(() -> TestSupport.texts(root).contains("Airport tales 2"));
		assertEquals("Airport tales", ((TextView) list.findViewById(R.id.top_text)).getText().toString());

		// layImg on the row plays that item within the special's list.
		row(root, "Airport tales 1").findViewById(R.id.layImg).performClick();
		TestSupport.waitFor(() -> player.isPlaying());
		assertEquals("Airport tales 1", player.list.get(player.currIndex).getTitle());
		// The player records which special its list came from.
		assertEquals(202, player.playSpecial);

		ListView rows = list.findViewById(R.id.listview);
		// The list's first laid-out child opens the introduction screen instead of starting
		// playback.
		rows.getChildAt(0).performClick();
		Intent about = shadowOf(list).getNextStartedActivity();
		assertEquals(AudioListIntroduceActivity.class.getName(), about.getComponent().getClassName());
		AudioListIntroduceActivity page = Robolectric.buildActivity(AudioListIntroduceActivity.class, about).setup().get();
		// The introduction fields arrive from the server, so the test waits on the first before
		// reading the others.
		TestSupport.waitFor(() -> "Stories from the ground".equals(((TextView) page.findViewById(R.id.kouhao)).getText().toString()));
		assertEquals("Eva Sun", ((TextView) page.findViewById(R.id.zhujiangren)).getText().toString());
		assertEquals("Monthly", ((TextView) page.findViewById(R.id.gengxinshijian)).getText().toString());
	}

	@Test
	public void playQueueSwitchesToTheTappedItem() {
		TestSupport.login("1");
		Fragment_audio audio = dailyList();
		((View) audio.getView().findViewById(R.id.txt_playall).getParent()).performClick();
		TestSupport.waitFor(() -> player.isPlaying());
		// the player screen as the notification opens it, then its queue button
		AudioPlaybackDetails screen = playerScreen(new Intent(RuntimeEnvironment.getApplication(), AudioPlaybackDetails.class));
		// imglist opens the play queue as its own screen.
		screen.findViewById(R.id.imglist).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		AudioPlaybackList queue = Robolectric.buildActivity(AudioPlaybackList.class, intent).setup().get();
		View root = queue.findViewById(android.R.id.content);
		// texts ends each text with a newline, so this matches a title ending there and not a
		// longer title that starts with it.
		assertTrue(TestSupport.texts(root).contains("Morning briefing\n"));
		assertTrue(TestSupport.texts(root).contains("Safety notes\n"));
		find(root, v -> v instanceof TextView && "Cabin stories".contentEquals(((TextView) v).getText())).performClick();
		// Tapping an item finishes the queue at once; the switch then happens asynchronously.
		assertTrue(queue.isFinishing());
		TestSupport.waitFor(() -> player.isPlaying() && "Cabin stories".equals(player.list.get(player.currIndex).getTitle()));
	}

	@Test
	public void eachItemResumesWhereItStopped() {
		TestSupport.login("1");
		Fragment_audio audio = dailyList();
		row(audio.getView(), "Morning briefing").findViewById(R.id.layplay).performClick();
		// The item must be playing before the clock is advanced, or no position would build up.
		TestSupport.waitFor(() -> player.isPlaying());
		// The shadow media player's position follows the main looper's clock, so 30 s of idling
		// plays 30 s.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		long left = Player.mediaPlayer.getCurrentPosition();
		// another item, never played: it starts from its beginning
		long tapped = SystemClock.uptimeMillis();
		row(audio.getView(), "Cabin stories").findViewById(R.id.layplay).performClick();
		TestSupport.waitFor(() -> player.isPlaying() && "Cabin stories".equals(player.list.get(player.currIndex).getTitle()));
		// The new item's position is no more than the time since the tap, which shows it started
		// from zero rather than from a saved point.
		assertTrue(Player.mediaPlayer.getCurrentPosition() <= SystemClock.uptimeMillis() - tapped);
		// The second item plays on for 12 s before the first is tapped again.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		// the first again: it goes on from where it was left
		long back = SystemClock.uptimeMillis();
		row(audio.getView(), "Morning briefing").findViewById(R.id.layplay).performClick();
		TestSupport.waitFor(() -> player.isPlaying() && "Morning briefing".equals(player.list.get(player.currIndex).getTitle()));
		long resumed = Player.mediaPlayer.getCurrentPosition();
		// The first item resumes at or after its left point: with left 30000 and 150 ms since the
		// tap, resumed lies between 30000 and 30150.
		assertTrue(left >= 30000 && resumed >= left && resumed <= left + SystemClock.uptimeMillis() - back);
	}

	@Test
	public void bannerOpensTheFirstSpecial() {
		// No login: the banner and specials are shown to a visitor.
		Fragment_audio audio = audioTab();
		TestSupport.waitFor(() -> TestSupport.texts(audio.getView()).contains("Airport tales 1"));
		// The specials list is the ListView containing the first special's title; the banner is
		// one of its headers.
		ListView specials = (ListView) find(audio.getView(),
				v -> v instanceof ListView && TestSupport.texts(v).contains("Airport tales 1"));
		View banner = null;
		for (int i = 0; i < specials.getHeaderViewsCount(); i++) {
			// The adapter gives each header view back; the last one with a click listener is taken
			// as the banner.
			View header = specials.getAdapter().getView(i, null, specials);
			banner = header.hasOnClickListeners() ? header : banner;
		}
		// The banner must be laid out and visible, not only present.
		assertTrue(banner.isShown() && banner.getHeight() > 0);
		banner.performClick();
		Intent intent = shadowOf(audio.getActivity()).getNextStartedActivity();
		assertEquals(AudioSpecialListActivity.class.getName(), intent.getComponent().getClassName());
		// The extra is an int and the store's id is compared as a string, so the int is converted
		// before comparing.
		assertEquals(TestSupport.server().store.list("audioSpecials").get(0).get("id"), String.valueOf(intent.getIntExtra("specialType", 0)));
	}

	@Test
	public void aDestroyedPlayerServiceNoLongerFollowsPlayback() throws Exception {
		TestSupport.login("1");
		// a player service the system created for a screen and has destroyed again
		ServiceController<Player> gone = Robolectric.buildService(Player.class).create();
		SeekBar bar = new SeekBar(RuntimeEnvironment.getApplication());
		List<NewModel> items = new ArrayList<>();
		items.add(new NewModel());
		// One empty item is enough to give this service a list and the bar to follow.
		gone.get().setPlayer(bar, null, null, null, items, 2, null, "1", true);
		gone.destroy();

		// Playback then runs only through the shared player from setUp.
		Fragment_audio audio = dailyList();
		row(audio.getView(), "Morning briefing").findViewById(R.id.layplay).performClick();
		TestSupport.waitFor(() -> player.isPlaying());
		// ten seconds of playback, while the timers run on
		for (int i = 0; i < 20; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(100);
		}
		// Ten seconds of looper time means at least 10000 ms played.
		assertTrue(Player.mediaPlayer.getCurrentPosition() >= 10000);
		// The bar given to the destroyed service stays at zero throughout.
		assertEquals(0, bar.getProgress());
	}

	/**
	 * Taps a button of the player's notification: the system sends the broadcast the button was given
	 * (action "Player", BUTTON_NOTI 1 to 4). Robolectric's PendingIntent keeps the Intent object the
	 * player goes on changing for the next button, so the test sends the broadcast itself.
	 */
	private static void tapNotificationButton(int button) {
		// The broadcast is built fresh for each tap, with only the action and the button number.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("Player").putExtra("BUTTON_NOTI", button));
		// Idling the main looper delivers the broadcast before the caller checks the player.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void manuscriptPlayedFromItsPageShowsPausedWhenPausedFromTheNotification() {
		TestSupport.login("1");
		Fragment_audio audio = dailyList();
		// Cabin stories is a free item, so its manuscript page can start it.
		row(audio.getView(), "Cabin stories").findViewById(R.id.btnpresentation).performClick();
		Intent intent = shadowOf(audio.getActivity()).getNextStartedActivity();
		AudioPresentationActivity screen = Robolectric.buildActivity(AudioPresentationActivity.class, intent).setup().get();
		BridgeWebView page = screen.findViewById(R.id.wbvv);
		// Robolectric runs no page, so the page-finished callback is called by hand to make the
		// client fetch the manuscript.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		TestSupport.waitFor(() -> screen.findViewById(R.id.imgFree).isEnabled());
		// the page's play button
		((BridgeWebView.JsInterface) shadowOf(page).getJavascriptInterface(BridgeWebView.JS_INTERFACE)).send("htmlToPlay", "1", "");
		// The page's play request starts this item through the shared player.
		TestSupport.waitFor(() -> player.isPlaying() && "Cabin stories".equals(player.list.get(player.currIndex).getTitle()));

		// Button 2 pauses at once, without a wait.
		tapNotificationButton(2);
		assertFalse(player.isPlaying());
		// The player tells the page of the pause through the bridge; the last script sent carries
		// handler funInJsPlayState with data "0".
		String sent = shadowOf(page).getLastEvaluatedJavascript();
		assertTrue(sent, sent.contains("\"handlerName\":\"funInJsPlayState\"") && sent.contains("\"data\":\"0\""));
	}

	@Test
	public void notificationButtonsSkipPauseAndClose() {
		TestSupport.login("1");
		Fragment_audio audio = dailyList();
		// Playing starts from Cabin stories, so the skip buttons have items on either side.
		row(audio.getView(), "Cabin stories").findViewById(R.id.layplay).performClick();
		TestSupport.waitFor(() -> player.isPlaying());
		// Button 3 moves to the next item, Safety notes, asynchronously.
		tapNotificationButton(3);
		TestSupport.waitFor(() -> player.isPlaying() && "Safety notes".equals(player.list.get(player.currIndex).getTitle()));
		// Button 1 moves back to the previous item, Cabin stories.
		tapNotificationButton(1);
		TestSupport.waitFor(() -> player.isPlaying() && "Cabin stories".equals(player.list.get(player.currIndex).getTitle()));
		// Button 2 toggles: pause, then resume on the second tap, each at once.
		tapNotificationButton(2);
		assertFalse(player.isPlaying());
		tapNotificationButton(2);
		assertTrue(player.isPlaying());
		// Button 4 closes: playback stops and notification 5 is removed.
		tapNotificationButton(4);
		assertFalse(player.isPlaying());
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(null, shadowOf(notifications).getNotification(5));
	}

	@Test
	public void applyingToBeAnAnchorCopiesTheContactId() {
		// User "2" opens the comment list, whose apply link leads to the anchor application page.
		TestSupport.login("2");
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = AudioCommentListActivity.getIntent(caller, "502", "1", "", "", "Cabin stories",
				new java.util.ArrayList<String>(), "165");
		AudioCommentListActivity comments = Robolectric.buildActivity(AudioCommentListActivity.class, intent).setup().get();
		// sqzzb_txt opens the application page.
		comments.findViewById(R.id.sqzzb_txt).performClick();
		Intent apply = shadowOf(comments).getNextStartedActivity();
		assertEquals(ApplyDoAnchorActivity.class.getName(), apply.getComponent().getClassName());
		ApplyDoAnchorActivity page = Robolectric.buildActivity(ApplyDoAnchorActivity.class, apply).setup().get();
		// click_copy puts the contact id on the clipboard and confirms with a toast.
		page.findViewById(R.id.click_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("demo_contact01", clipboard.getText().toString());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("复制成功"));
	}

	private static boolean collected(String uid, String id) {
		// Collect rows are looked up by newsId and filtered by uid, so a row of another user for
		// the same id is not counted.
		for (java.util.Map<String, Object> row : TestSupport.server().store.where("collects", "newsId", id)) {
			if (uid.equals(row.get("uid"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void liveRoomIsCollectedSharedAndUncollected() {
		// User "1" collects room 301; the collect state lives both on the server and in the local
		// CacheCollect string.
		TestSupport.login("1");
		LiveActivity live = liveRoom();
		View root = live.findViewById(android.R.id.content);
		TestSupport.waitFor(() -> TestSupport.texts(root).contains("Display team lands safely."));
		live.findViewById(R.id.rlcollect).performClick();
		// The local cache is written when the server's answer arrives, so the test waits for it
		// before checking the store.
		TestSupport.waitFor(() -> CacheCollect.getData(live).contains("301"));
		assertTrue(collected("1", "301"));

		live.findViewById(R.id.rlshare).performClick();
		// The share sheet opens as a dialog; its collect tile reflects the room's current state.
		View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("已收藏", ((TextView) sheet.findViewById(R.id.sc_txt)).getText().toString());
		// the copy tile says what it does, the collect tile the room's state, and the font tile has gone
		assertEquals("复制链接\n已收藏\n", TestSupport.texts(sheet.findViewById(R.id.l7)) + TestSupport.texts(sheet.findViewById(R.id.l8)));
		assertFalse(TestSupport.texts(sheet).contains("字体设置"));
		// l1 is a share tile; its outcome shows only as a toast.
		sheet.findViewById(R.id.l1).performClick();
		TestSupport.waitFor(() -> "成功了".equals(ShadowToast.getTextOfLatestToast()));

		// left and opened again: the room's status answer adds its id to the cache once more
		live.findViewById(R.id.whiteLeft).performClick();
		// whiteLeft finishes the room at once.
		assertTrue(live.isFinishing());
		LiveActivity again = liveRoom();
		// The reopened room's status answer appends the id again, so the cache string holds it
		// twice, each followed by an underscore.
		TestSupport.waitFor(() -> CacheCollect.getData(again).contains("301_301_")
				&& TestSupport.texts(again.findViewById(android.R.id.content)).contains("Display team lands safely."));

		// the collect tile of the share sheet takes it back
		again.findViewById(R.id.rlshare).performClick();
		// l8, the sheet's collect tile, uncollects while collected.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.l8).performClick();
		// The tap shows a loading dialog, now the latest; its dismissal marks the end of the
		// request.
		Dialog loading = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> !loading.isShowing());
		assertFalse(collected("1", "301"));
		// Every copy of the id is removed from the cache, not only one; the cache string is the
		// failure message.
		assertFalse(CacheCollect.getData(again), CacheCollect.getData(again).contains("301"));
		again.findViewById(R.id.rlshare).performClick();
		// A new sheet shows the plain collect label again.
		assertEquals("收藏\n", TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.l8)));
	}

	@Test
	public void aSecondPartnerVideoTappedLetsTheFirstOnesPageGo() throws Exception {
		// two videos of the video channel on partner sites: each one's page is asked for the video's address
		standin.Store store = TestSupport.server().store;
		// (listed newest first)
		String[][] partners = {{"206", "https://player.youku.com/embed/v206"}, {"205", "https://v.qq.com/x/page/v205.html"}};
		// Each partner video copies news 201 and changes only its id and address, so both appear
		// in the video channel like 201.
		for (String[] p : partners) {
			Map<String, Object> partner = new HashMap<>(store.find("news", "id", "201"));
			partner.put("id", p[0]);
			partner.put("url", p[1]);
			store.add("news", partner);
		}
		// The try ensures the two added videos are removed, so no other test sees them.
		try {
			ActivityController<MainNewActivity> main = Robolectric.buildActivity(MainNewActivity.class).setup();
			// Added to started so tearDown closes this main screen too.
			started.add(main);
			// the news tab's video channel
			Fragment_news news = (Fragment_news) main.get().getSupportFragmentManager().getFragments().stream()
					.filter(f -> f instanceof Fragment_news).findFirst().get();
			((ViewPager) news.getView().findViewById(R.id.pager)).setCurrentItem(3);
			// A one-element array lets the polling lambda store the fragment it finds.
			Fragment_video[] video = new Fragment_video[1];
			// The channel's fragment and its list appear asynchronously, so the wait ends only
			// once the list holds six items after its headers.
			TestSupport.waitFor(() -> {
				for (Fragment f : news.getChildFragmentManager().getFragments()) {
					if (f instanceof Fragment_video && f.getView() != null) {
						video[0] = (Fragment_video) f;
					}
				}
				ListView list = video[0] == null ? null : ((PullToRefreshListView)
						video[0].getView().findViewById(R.id.videolist_listview)).getRefreshableView();
				return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 6 + list.getHeaderViewsCount();
			});
			ListView list = ((PullToRefreshListView)
					video[0].getView().findViewById(R.id.videolist_listview)).getRefreshableView();
			// wb is a private field of the fragment, read by reflection to get the page used to
			// look up a partner video's address.
			Field page = Fragment_video.class.getDeclaredField("wb");
			page.setAccessible(true);

			// the user taps the first partner video's play, then the second's
			((MyJZPlayer) list.getChildAt(list.getHeaderViewsCount())
					.findViewById(R.id.video_player_item)).startButton.performClick();
			// The first tap loads the first partner's page into the fragment's web view.
			WebView first = (WebView) page.get(video[0]);
			assertEquals(partners[0][1], shadowOf(first).getLastLoadedUrl());
			((MyJZPlayer) list.getChildAt(list.getHeaderViewsCount() + 1)
					.findViewById(R.id.video_player_item)).startButton.performClick();
			// The second tap puts a new web view in wb, loaded with the second partner's page.
			assertEquals(partners[1][1], shadowOf((WebView) page.get(video[0])).getLastLoadedUrl());
			// The first partner's web view is destroyed once the second replaces it.
			assertTrue(shadowOf(first).wasDestroyCalled());
		} finally {
			// Both added videos are removed whatever the outcome of the test.
			store.remove("news", "id", "205");
			store.remove("news", "id", "206");
		}
	}
}
