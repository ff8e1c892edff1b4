/*
 * Robolectric tests that drive the app's user-centre screens end to end against the StandInServer.
 * Tests log a seeded user in through TestSupport.login, build activities with Robolectric, click
 * their views, and call TestSupport.waitFor to run the main looper until network answers have
 * landed. Each test then checks both the screen text and the rows in server.store. A test that
 * changes server rows saves the old values first and puts them back in a finally block, because
 * every test in the run shares the same store. Some tests swap a route in the server's private
 * routes map to make a call fail or to reshape its answer, and restore that route in a finally
 * block.
 */
package com.fenlalio.news;

import static com.fenlalio.news.TestSupport.login;
import static com.fenlalio.news.TestSupport.server;
import static com.fenlalio.news.TestSupport.texts;
import static com.fenlalio.news.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlalio.news.activity.MainNewActivity;
import com.fenlalio.news.activity.PublishInfoAndImgActivity;
import com.fenlalio.news.util.Player;
import news.carnoc.com.lib_myokhttp.MyOkHttp;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.activity.NewDetailActivity;
import com.fenlalio.news.activity.LiveActivity;
import com.fenlalio.news.activity.NewsCommentActivity;
import com.fenlalio.news.activity.PublishActivity;
import com.fenlalio.news.activity.PublishDetailActivity;
import com.fenlalio.news.activity.PublishImgActivity;
import com.fenlalio.news.activity.PublishUrlActivity;
import com.fenlalio.news.activity.Subscriber_MediaActivity;
import com.fenlalio.news.activity.Subscriber_MediaWbActivity;
import com.fenlalio.news.activity.Subscriber_PersonalActivity;
import com.fenlalio.news.activity.UserCenter_MyNoticeActivity;
import com.fenlalio.news.activity.UserCenter_MyPublishDetailActivity;
import com.fenlalio.news.activity.UserCenter_OtherPublishActivity;
import com.fenlalio.news.activity.UserCenter_SettingAboutActivity;
import com.fenlalio.news.activity.SystemMessageActivity;
import com.fenlalio.news.activity.UserCenterUpdateSignatureActivity;
import com.fenlalio.news.activity.UserCenter_MyCommentActivity;
import com.fenlalio.news.activity.UserCenter_SettingUserInfoActivity;
import com.fenlalio.news.activity.UserRegisterSelectJobActivity;
import com.fenlalio.news.activity.fragment.TabAdapterUserCenterMyComment;
import com.fenlalio.news.customwidget.SwitchView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import android.support.v7.app.AppCompatDelegate;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.database.DBSubscription_my;
import com.fenlalio.news.greendao.GDMyFollowScanListDao;
import com.fenlalio.news.model.ModelSubscriber;
import com.fenlalio.news.model.NewDetailModel;
import com.fenlalio.news.threadtask.GetnewsDetailThread;
import android.widget.GridView;
import org.robolectric.shadows.ShadowAlertDialog;
import com.fenlalio.news.activity.UserCenterUpateNickNameActivity;
import com.fenlalio.news.activity.UserCenter_SettingActivity;
import com.fenlalio.news.activity.UserCenter_SettingSuggestActivity;
import com.fenlalio.news.activity.SubscriberActivity;
import com.fenlalio.news.activity.fragment.FragmentOtherCommon;
import com.fenlalio.news.activity.fragment.FragmentOtherPublish;
import com.fenlalio.news.activity.fragment.FragmentTaFaBu;
import com.fenlalio.news.activity.fragment.FragmentTaPinLun;
import com.fenlalio.news.activity.fragment.FragmentTaWenZhang;
import com.fenlalio.news.activity.AnchorCenterActivity;
import com.fenlalio.news.activity.autuor.FragmentThree;
import com.fenlalio.news.activity.autuor.FragmentTwo;
import com.fenlalio.news.activity.autuor.Fragmentone;
import com.fenlalio.news.activity.autuor.ScrollviewTabActivity;
import com.fenlalio.news.model.ModelAuthor;
import com.fenlalio.news.activity.fragment.Fragment_usercenter;
import com.fenlalio.news.activity.fragment.SubscriberTabAdapter;
import com.fenlalio.news.task.TaskGetSubscriptionList;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.localdata.CacheCommentPraise;
import com.fenlalio.news.localdata.CachePublishPraiseHis;
import com.fenlalio.news.localdata.CacheSetFontsize;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.io.File;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * Robolectric runs the Android framework as shadows inside the JVM, so activities, dialogs, the
 * main looper and SharedPreferences all work here without a device or emulator.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

	/**
	 * The shared server that setUp hands out. Tests read and edit its store maps directly, so any
	 * change a test makes is still there for later tests unless that test puts it back.
	 */
	private StandInServer server;

	/**
	 * Runs before every test. TestSupport.server() returns the already started server, so calling
	 * it for every test is cheap.
	 */
	@Before
	public void setUp() {
		server = server();
		// the host's network has a type name, as a device's has (the feedback sends it)
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// The name is written into the private field by reflection, so getTypeName on this
		// NetworkInfo answers "WIFI".
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes the wifi info the active network, so code that asks the ConnectivityManager finds
		// a connected network of type WIFI.
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/** The user-centre tab as the user opens it: MainNewActivity (with the player service it binds), its fifth tab. */
	private View tab() {
		// Each call builds a new MainNewActivity, so the tab always reflects the login state at
		// the moment of the call. For example, nicknameChangeShowsOnTheTab builds it after the
		// edit to see the new name.
		android.app.Application app = RuntimeEnvironment.getApplication();
		// Registers the binder that a real Player returns from onBind for the Player component, so
		// the activity's bindService call connects to a working service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Player.class),
				Robolectric.setupService(Player.class).onBind(null));
		// setup() takes the activity through create, start, postCreate, resume and visible, so its
		// views are laid out and its first requests have been sent.
		MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
		main.findViewById(R.id.layout_center).performClick();
		// The click adds the tab's fragment through a transaction. Idling the main looper lets
		// that transaction commit before the fragment list is read below.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The tab's fragment is found by its type, not by its position, so the order inside the
		// fragment manager does not matter.
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof Fragment_usercenter) {
				return f.getView();
			}
		}
		// Reached only when no Fragment_usercenter is attached after the click.
		throw new AssertionError("no user centre tab");
	}

	/**
	 * Fails with a ClassCastException when the view with that id is not a TextView, and with a
	 * NullPointerException when the id is not found under root.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void tabShowsTheCountsTheServerHolds() {
		login("1");
		View tab = tab();
		// The expected counts are the number of store rows for user 1, turned into strings so they
		// can be compared with label text. Three posts, for example, must show as "3".
		String posts = String.valueOf(server.store.where("posts", "uid", "1").size());
		String collects = String.valueOf(server.store.where("collects", "uid", "1").size());
		String comments = String.valueOf(server.store.where("comments", "uid", "1").size());
		// The three labels are filled by network answers that arrive after the tab is built, so
		// all three are polled together instead of being asserted once.
		waitFor(() -> text(tab, R.id.txt_collect).equals(collects) && text(tab, R.id.txt_publish).equals(posts)
				&& text(tab, R.id.txt_comment).equals(comments));
		assertEquals("Pilot Li", text(tab, R.id.txt_name));
	}

	@Test
	public void tabAsksALoggedOutUserToLogIn() {
		// Setting CNApplication.userModel to null is how this test logs out, which undoes any
		// login an earlier test left in the same process.
		CNApplication.userModel = null;
		View tab = tab();
		assertEquals("请登录", text(tab, R.id.txt_name));
		tab.findViewById(R.id.lin_collect).performClick();
		// getNextStartedActivity takes the intent off Robolectric's queue. Here the collect row
		// must lead to LoginActivity instead of the collections list.
		Intent next = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
		assertEquals("com.fenlalio.news.activity.LoginActivity", next.getComponent().getClassName());
	}

	@Test
	public void nicknameChangeShowsOnTheTab() {
		login("2");
		// row is the live map held in the store, so the server's update shows up in it. The
		// finally block writes the saved value back into the same map.
		Map<String, Object> row = server.store.find("users", "id", "2");
		Object before = row.get("nickname");
		try {
			// getIntent needs a Context, and a bare FragmentActivity that has been set up supplies
			// one.
			Activity edit = Robolectric.buildActivity(UserCenterUpateNickNameActivity.class,
					UserCenterUpateNickNameActivity.getIntent(
							Robolectric.buildActivity(FragmentActivity.class).setup().get())).setup().get();
			((EditText) edit.findViewById(R.id.edit_name)).setText("Dispatcher Wang");
			// The top-right button submits the typed name.
			edit.findViewById(R.id.top_right_btn).performClick();
			// The assertion that follows holds only if the screen finishes after the server has
			// stored the new nickname.
			waitFor(edit::isFinishing);
			assertEquals("Dispatcher Wang", row.get("nickname"));
			// A new tab is built after the edit, so its name label comes from the updated login.
			assertEquals("Dispatcher Wang", text(tab(), R.id.txt_name));
		} finally {
			row.put("nickname", before);
		}
	}

	@Test
	public void avatarPickedAndCroppedIsUploadedAndShownOnTheTab() throws Exception {
		// the album answers with a photo, which the crop app then reads
		newHead(1, (profile, pick) -> {
			// Dialog item 1 is the album choice, which the assertion confirms through ACTION_PICK.
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			// The photo is written to a file uri under the app's cache directory, and the pick
			// result returns that uri as its data.
			Uri photo = jpeg(Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg")));
			// receiveResult delivers the answer to the profile's onActivityResult as if the album
			// app had replied.
			shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
			return photo;
		});
	}

	@Test
	public void avatarTakenWithTheCameraAndCroppedIsUploadedAndShownOnTheTab() throws Exception {
		// the camera app writes its photo through the app's FileProvider uri, which the crop app then reads
		newHead(0, (profile, capture) -> {
			// Dialog item 0 is the camera choice, which the assertion confirms through
			// ACTION_IMAGE_CAPTURE.
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
			// The JPEG is written to the EXTRA_OUTPUT uri that the app handed to the camera,
			// exactly as a camera app would write it.
			Uri photo = jpeg(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
			// The output uri must be a content uri of the app's FileProvider. Its authority is the
			// package name followed by ".my.package.name.provider".
			assertEquals("content://" + profile.getPackageName() + ".my.package.name.provider",
					photo.getScheme() + "://" + photo.getAuthority());
			// The result intent is null because the photo is already in the EXTRA_OUTPUT location,
			// just as a camera app returns it.
			shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
			return photo;
		});
	}

	/**
	 * Lets the album test and the camera test share newHead. They differ only in which request
	 * they answer and how they answer it.
	 */
	private interface PhotoSource {
		/** Answers the chooser's request with a photo; returns the uri the crop must read. */
		Uri answer(Activity profile, Intent request) throws Exception;
	}

	/** Profile head row -> dialog item -> source -> crop -> upload; then the server and the tab hold the new head. */
	private void newHead(int item, PhotoSource source) throws Exception {
		// User 2 is logged in, and the head_ico field of that user's row is saved so that the
		// finally block can restore it.
		login("2");
		Map<String, Object> row = server.store.find("users", "id", "2");
		Object before = row.get("head_ico");
		try {
			// Granting the storage and camera permissions up front lets the app's runtime
			// permission checks pass without a prompt.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
			Activity profile = fromTab(R.id.lin_userinfo);
			profile.findViewById(R.id.lin_face).performClick();
			((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview)).performItemClick(null, item, item);
			// The first intent started for a result is the source request. The callback answers it
			// and returns the uri the crop must read.
			Uri photo = source.answer(profile, shadowOf(profile).getNextStartedActivityForResult().intent);
			// the crop app reads the photo and writes its square into the chooser's file
			Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
			// The crop must read exactly the uri the source produced, whether that is the album
			// file or the camera's FileProvider uri.
			assertEquals(photo, crop.getData());
			// The cropped image is written to the crop's own EXTRA_OUTPUT uri.
			jpeg(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
			// An empty result intent is enough because the cropped image already sits in the
			// output file.
			shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
			// The profile screen finishes once the upload is done, so waiting for it to finish
			// waits for the upload.
			waitFor(profile::isFinishing);

			String head = String.valueOf(row.get("head_ico"));
			// The server names the stored head after the user: its url starts with the server base
			// followed by "/files/head2-".
			assertTrue(head, head.startsWith(server.base() + "/files/head2-"));
			// The in-memory login must hold the same url the server stored.
			assertEquals(head, CNApplication.userModel.getHead_ico());
			tab();
			// Building the tab makes it fetch the head. The image is saved as the MD5 of the url
			// plus ".png" under SaveFilePath_IMG, which is how the test knows which file to wait
			// for.
			waitFor(() -> new File(CNApplication.SaveFilePath_IMG + MD5.md5(head) + ".png").exists());
		} finally {
			row.put("head_ico", before);
		}
	}

	/** Writes a small JPEG to the uri through the ContentResolver, as another app would. */
	private static Uri jpeg(Uri uri) throws Exception {
		// A 64 by 64 blue square. The tests check only where images are stored, never their
		// pixels.
		Bitmap square = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		square.eraseColor(Color.BLUE);
		// Opening the stream through the ContentResolver works for both file and content uris, so
		// the album, camera and crop paths all share this helper. try-with-resources closes the
		// stream, so the bytes are complete before the app reads them.
		try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return uri;
	}

	@Test
	public void collectedArticleAppearsInMyCollections() throws Exception {
		login("2");
		// as a list opens the article; its page has loaded, the article and its status have come back
		NewDetailActivity article = Robolectric.buildActivity(NewDetailActivity.class, new Intent().putExtra("id", "103")).setup().get();
		android.webkit.WebView page = article.findViewById(R.id.wbvv);
		// The page's JavaScript interface is registered under "myObj". Its class is known only at
		// runtime, so htmlLoaded(1) is called by reflection, just as the page's script would call
		// it.
		Object js = shadowOf(page).getJavascriptInterface("myObj");
		js.getClass().getMethod("htmlLoaded", int.class).invoke(js, 1);
		// Two conditions must both hold: a javascript: url has been loaded into the WebView, and
		// OkHttp has no calls still running. Together they mean the detail and status answers are
		// in.
		waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:")
				&& new MyOkHttp().getOkHttpClient().dispatcher().runningCallsCount() == 0);
		// waitFor idles the looper before it checks, so this extra pass runs the callbacks posted
		// by those answers before the collect click.
		waitFor(() -> true);
		article.findViewById(R.id.rlcollect).performClick();
		// Polls the store until user 2 has a collect row whose newsId is "103".
		waitFor(() -> server.store.where("collects", "uid", "2").stream().anyMatch(c -> "103".equals(c.get("newsId"))));
		String title = String.valueOf(server.store.find("news", "id", "103").get("title"));
		Activity list = fromTab(R.id.lin_collect);
		// The collections screen loads its list over the network, so the test waits until the
		// article's stored title appears anywhere in its window.
		waitFor(() -> texts(list.getWindow().getDecorView()).contains(title));
	}

	@Test
	public void postAppearsInMyPosts() {
		login("2");
		Activity publish = Robolectric.buildActivity(PublishInfoAndImgActivity.class).setup().get();
		((EditText) publish.findViewById(R.id.edit)).setText("Night shift done, all flights on time");
		// Sends the typed text as a new post; the screen finishes once the server has answered.
		publish.findViewById(R.id.btn).performClick();
		waitFor(publish::isFinishing);
		// My-posts is opened from the tab row, just as the user would open it.
		Activity mine = fromTab(R.id.lin_publish);
		waitFor(() -> texts(mine.getWindow().getDecorView()).contains("Night shift done, all flights on time"));
	}

	@Test
	public void feedbackIsInItsHistoryAndEmptyFeedbackIsRefused() {
		login("2");
		// The number of feedback rows before the test, used to prove that the empty send stores
		// nothing.
		int before = server.store.list("feedback").size();
		Activity empty = Robolectric.buildActivity(UserCenter_SettingSuggestActivity.class).setup().get();
		// Sending with the text box empty must show a dialog, keep the screen open and add no row
		// to the store.
		empty.findViewById(R.id.btn_send).performClick();
		assertNotNull(ShadowDialog.getLatestDialog());
		assertFalse(empty.isFinishing());
		assertEquals(before, server.store.list("feedback").size());

		// A second, new screen is used so that the dialog left on the first screen does not get in
		// the way of the real send.
		Activity send = Robolectric.buildActivity(UserCenter_SettingSuggestActivity.class).setup().get();
		((EditText) send.findViewById(R.id.edit)).setText("Please add offline reading");
		send.findViewById(R.id.btn_send).performClick();
		waitFor(send::isFinishing);

		// The same activity opened with the extra flag set to 1 shows the history of sent feedback
		// instead of the form.
		Activity history = Robolectric.buildActivity(UserCenter_SettingSuggestActivity.class,
				new Intent().putExtra("flag", 1)).setup().get();
		waitFor(() -> texts(history.getWindow().getDecorView()).contains("Please add offline reading"));
	}

	@Test
	public void settingChangedIsKeptAfterTheScreenReopens() {
		// No login is needed here. The switch and font choice are kept on the device, so a new
		// instance of the screen must read them back.
		ActivityController<UserCenter_SettingActivity> first = Robolectric.buildActivity(UserCenter_SettingActivity.class).setup();
		View img = first.get().findViewById(R.id.slipBtnimg);
		boolean wasChecked = ((com.fenlalio.news.customwidget.SwitchView) img).isChecked();
		// Flips the switch; the click on btnbig then picks the large font size.
		img.performClick();
		first.get().findViewById(R.id.btnbig).performClick();
		// The first screen is destroyed before the second one is built, so the second can only get
		// the settings from what was stored.
		first.pause().stop().destroy();

		UserCenter_SettingActivity again = Robolectric.buildActivity(UserCenter_SettingActivity.class).setup().get();
		assertEquals(!wasChecked, ((com.fenlalio.news.customwidget.SwitchView) again.findViewById(R.id.slipBtnimg)).isChecked());
		// The assertions expect the large font to be stored as "3" and its button to be drawn in
		// opaque white (0xffffffff) when it is the current choice.
		assertEquals("3", CacheSetFontsize.getData(again));
		assertTrue(((TextView) again.findViewById(R.id.btnbig)).getCurrentTextColor() == 0xffffffff);
	}

	@Test
	public void subscriptionAddedShowsInMySubscriptions() {
		login("2");
		// before any category list is kept, a search that is typed and then cancelled leaves the screen usable
		SubscriberActivity early = Robolectric.buildActivity(SubscriberActivity.class).setup().get();
		early.findViewById(R.id.imgright).performClick();
		((EditText) early.findViewById(R.id.edit)).setText("Aviation");
		early.findViewById(R.id.btncancel).performClick();
		// Cancelling must clear the search text and leave the screen open.
		assertEquals("", ((EditText) early.findViewById(R.id.edit)).getText().toString());
		assertFalse(early.isFinishing());

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		AtomicReference<CodeMsg> all = new AtomicReference<>();
		// Runs the subscription-list task from a bare host and waits for its answer, so the
		// category list is kept before the real screen opens.
		new TaskGetSubscriptionList(host, all::set).execute();
		waitFor(() -> all.get() != null);

		SubscriberActivity screen = Robolectric.buildActivity(SubscriberActivity.class).setup().get();
		ViewPager pager = screen.findViewById(R.id.pager);
		// The pager's adapter exposes its two pages as the fields fragmentadd (sources to add) and
		// fragmentmy (my subscriptions).
		SubscriberTabAdapter tabs = (SubscriberTabAdapter) pager.getAdapter();
		ListView sources = tabs.fragmentadd.getView().findViewById(R.id.listview);
		// Builds row 0 straight from the adapter with no recycled view, so no layout pass is
		// needed to read it.
		View row = sources.getAdapter().getView(0, null, sources);
		assertEquals("Aviation Daily", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
		// The row's check image subscribes to the source; the store then gains a subscription with
		// oid "1401".
		row.findViewById(R.id.imgcheck).performClick();
		waitFor(() -> server.store.find("subscriptions", "oid", "1401") != null);
		ListView mine = tabs.fragmentmy.getView().findViewById(R.id.listview);
		// My-subscriptions loads after the subscribe click, so the test waits for it to have a row
		// before reading row 0.
		waitFor(() -> mine.getAdapter().getCount() > 0);
		View first = mine.getAdapter().getView(0, null, mine);
		assertEquals("Aviation Daily", ((TextView) first.findViewById(R.id.txt_name)).getText().toString());
	}

	@Test
	public void eachRowOpensItsScreen() {
		login("1");
		View tab = tab();
		Activity host = (Activity) tab.getContext();
		// The eleven rows of the user-centre tab. Each one must start a screen that can be built.
		int[] rows = {R.id.lin_userinfo, R.id.lin_collect, R.id.lin_publish, R.id.lin_comment, R.id.lin_myarticle,
				R.id.lin_myconcern, R.id.lin_notice, R.id.lin_tuisong, R.id.lin_lately, R.id.lin_suggest, R.id.lin_setting};
		StringBuilder broken = new StringBuilder();
		for (int row : rows) {
			tab.findViewById(row).performClick();
			// Each click starts one activity, and getNextStartedActivity takes it off the queue so
			// the next iteration sees only its own row's intent.
			Intent next = shadowOf(host).getNextStartedActivity();
			try {
				@SuppressWarnings("unchecked")
				Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
				Robolectric.buildActivity(type, next).setup();
				// Runs two seconds of looper time, so delayed posts from the new screen run inside
				// the try and any crash they cause is caught.
				shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
			} catch (Throwable e) {
				broken.append(next.getComponent().getShortClassName()).append(": ").append(e)
						.append(" at ").append(java.util.Arrays.stream(e.getStackTrace())
								.filter(f -> f.getClassName().startsWith("com.fenlalio")).findFirst().orElse(null))
						.append('\n');
			}
		}
		// An empty string means every row opened its screen; otherwise the message lists every row
		// that failed.
		assertEquals("", broken.toString());
	}

	/** Clicks a row of the user-centre tab and builds the screen it starts. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T fromTab(int row) {
		// A new tab is built for each call, so a login made earlier in the test is reflected in
		// it.
		View tab = tab();
		tab.findViewById(row).performClick();
		Intent next = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
		try {
			// The class is loaded from the component name of the started intent and built with
			// that same intent. T is only checked when the caller uses the result.
			return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next)
					.setup().get();
		} catch (ClassNotFoundException e) {
			// Only reached when the started component names a class that cannot be loaded.
			throw new AssertionError(e);
		}
	}

	private static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Every row of a list, those scrolled out of the window too. */
	private static String listTexts(ListView list) {
		StringBuilder out = new StringBuilder();
		// The adapter is checked on every pass, so a list with no adapter yet gives an empty
		// string. Rows are built with no recycled view, which is why rows outside the window are
		// included.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return out.toString();
	}

	@Test
	public void postDetailShowsItsVotersAndTakesAnUpVote() {
		login("1");
		// Post 2 is edited by this test: its upNum, a vote by user 1 and a collect row. The
		// finally block undoes all three.
		Map<String, Object> post = server.store.find("posts", "id", "2");
		Object upNum = post.get("upNum");
		try {
			// as my posts open a post: its id and type code "2"
			Activity detail = Robolectric.buildActivity(UserCenter_MyPublishDetailActivity.class,
					new Intent().putExtra("id", "2").putExtra("typecode", "2")).setup().get();
			GridView voters = detail.findViewById(R.id.gridview_upheadico);
			// Waits for both the post body and the voters grid, which should hold one voter before
			// user 1 votes.
			waitFor(() -> screen(detail).contains("Sunrise over the apron") && voters.getAdapter() != null
					&& voters.getAdapter().getCount() == 1);
			assertEquals("Pilot Li", text(detail.getWindow().getDecorView(), R.id.txt_name));
			assertEquals("5", text(detail.getWindow().getDecorView(), R.id.txtlikenum));
			detail.findViewById(R.id.imglike).performClick();
			// The store keeps counts as strings, so the vote must raise upNum from "5" to "6".
			waitFor(() -> "6".equals(post.get("upNum")));
			assertEquals("6", text(detail.getWindow().getDecorView(), R.id.txtlikenum));
			// The grid must grow to two voters, now including user 1.
			assertEquals(2, voters.getAdapter().getCount());
			// collected, then opened again after a new login (which clears the collect cache): the server's status shows it
			detail.findViewById(R.id.imgcollect).performClick();
			waitFor(() -> server.store.find("collects", "newsId", "2") != null);
			// Clearing the user data and then logging in again drops any collect flag kept on the
			// phone, so the second screen can only learn about the collect from the server.
			Common.clearUserData(detail);
			login("1");
			// The second screen is opened with the first screen's own intent, so it shows the same
			// post and type code.
			Activity again = Robolectric.buildActivity(UserCenter_MyPublishDetailActivity.class, detail.getIntent()).setup().get();
			android.widget.ImageView collect = again.findViewById(R.id.imgcollect);
			// The wait ends either on the failure toast or on the collected icon, so a failure is
			// reported by the next assertion instead of by a timeout.
			waitFor(() -> screen(again).contains("Sunrise over the apron") && (ShadowToast.showedToast("操作失败")
					|| shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.publish_detail_collected));
			assertFalse("操作失败 toasted", ShadowToast.showedToast("操作失败"));
			// The image's drawable must have been created from the collected resource.
			assertEquals(R.drawable.publish_detail_collected, shadowOf(collect.getDrawable()).getCreatedFromResId());
		} finally {
			// Removes every collect row for newsId "2" and every post vote by user 1, then puts
			// the saved upNum back.
			server.store.list("collects").removeIf(c -> "2".equals(c.get("newsId")));
			server.store.remove("postVotes", "uid", "1");
			post.put("upNum", upNum);
		}
	}

	@Test
	public void anotherUsersPostsAndCommentsAreShown() {
		login("1");
		Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		UserCenter_OtherPublishActivity other = Robolectric.buildActivity(UserCenter_OtherPublishActivity.class,
				UserCenter_OtherPublishActivity.getIntent(host, "2", "Crew Wang")).setup().get();
		assertEquals("Crew Wang", text(other.getWindow().getDecorView(), R.id.top_text));
		waitFor(() -> screen(other).contains("Dispatch shift went smoothly"));
		// Page 1 holds the user's comments; it loads only once it is selected.
		other.mViewPager.setCurrentItem(1);
		waitFor(() -> pageTexts(other, FragmentOtherCommon.class).contains("Winter de-icing keeps us busy every night."));
		// This text is one of user 1's comments, so it must not show up on user 2's comments page.
		assertFalse(pageTexts(other, FragmentOtherCommon.class).contains("Night stops in the snow"));
	}

	@Test
	public void anotherUsersPagesComeBackWhenTheScreenIsRecreated() {
		login("1");
		Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ActivityController<UserCenter_OtherPublishActivity> other = Robolectric.buildActivity(
				UserCenter_OtherPublishActivity.class, UserCenter_OtherPublishActivity.getIntent(host, "2", "Crew Wang")).setup();
		waitFor(() -> screen(other.get()).contains("Dispatch shift went smoothly"));
		// the device turns: the system makes the screen and its two pages again
		other.recreate();
		waitFor(() -> pageTexts(other.get(), FragmentOtherPublish.class).contains("Dispatch shift went smoothly")
				&& pageTexts(other.get(), FragmentOtherCommon.class).contains("Winter de-icing keeps us busy every night."));
		assertFalse(pageTexts(other.get(), FragmentOtherCommon.class).contains("Night stops in the snow"));
	}

	@Test
	public void anAuthorsPagesComeBackWhenTheScreenIsRecreated() {
		login("2");
		// User 2 views the author page of user 1.
		ActivityController<AnchorCenterActivity> page = authorPage("1", "Pilot Li");
		waitFor(() -> pageTexts(page.get(), FragmentTaPinLun.class).contains("Night stops in the snow"));
		// the device turns: the system makes the screen and its three pages again
		page.recreate();
		waitFor(() -> pageTexts(page.get(), FragmentTaWenZhang.class).contains("Safety notes")
				&& pageTexts(page.get(), FragmentTaFaBu.class).contains("Sunrise over the apron")
				&& pageTexts(page.get(), FragmentTaPinLun.class).contains("Night stops in the snow"));
		// The posts and comments rows must carry the author's name, and the comments page must not
		// show another user's comment.
		assertTrue(pageTexts(page.get(), FragmentTaFaBu.class).contains("Pilot Li"));
		assertTrue(pageTexts(page.get(), FragmentTaPinLun.class).contains("Pilot Li"));
		assertFalse(pageTexts(page.get(), FragmentTaPinLun.class).contains("Winter de-icing"));
		// the author page a news opens turns the same way
		ActivityController<ScrollviewTabActivity> tabs = authorPage(ScrollviewTabActivity.class, "1", "Pilot Li");
		waitFor(() -> pageTexts(tabs.get(), FragmentThree.class).contains("Night stops in the snow"));
		tabs.recreate();
		waitFor(() -> pageTexts(tabs.get(), Fragmentone.class).contains("Safety notes")
				&& pageTexts(tabs.get(), FragmentTwo.class).contains("Sunrise over the apron")
				&& pageTexts(tabs.get(), FragmentThree.class).contains("Night stops in the snow"));
		assertTrue(pageTexts(tabs.get(), FragmentTwo.class).contains("Pilot Li"));
		assertTrue(pageTexts(tabs.get(), FragmentThree.class).contains("Pilot Li"));
		assertFalse(pageTexts(tabs.get(), FragmentThree.class).contains("Winter de-icing"));
	}

	@Test
	public void aPullOnOneOfTwoOpenScreensEndsOnThatScreen() {
		login("2");
		// The first author screen and the first other-user screen are loaded before the second
		// pair is opened on top of them.
		ActivityController<AnchorCenterActivity> first = authorPage("1", "Pilot Li");
		waitFor(() -> pageTexts(first.get(), FragmentTaFaBu.class).contains("Sunrise over the apron")
				&& pageTexts(first.get(), FragmentTaPinLun.class).contains("Night stops in the snow"));
		Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		UserCenter_OtherPublishActivity firstOther = Robolectric.buildActivity(UserCenter_OtherPublishActivity.class,
				UserCenter_OtherPublishActivity.getIntent(host, "2", "Crew Wang")).setup().get();
		firstOther.mViewPager.setCurrentItem(1);
		waitFor(() -> pageTexts(firstOther, FragmentOtherCommon.class).contains("Winter de-icing keeps us busy every night."));
		// the same screens opened once more, for another user, over the first ones
		ActivityController<AnchorCenterActivity> second = authorPage("3", "Harbour Chan");
		UserCenter_OtherPublishActivity secondOther = Robolectric.buildActivity(UserCenter_OtherPublishActivity.class,
				UserCenter_OtherPublishActivity.getIntent(host, "3", "Harbour Chan")).setup().get();
		secondOther.mViewPager.setCurrentItem(1);
		// Waits until the second screens' lists exist, so their pages have been made before the
		// first screens are refreshed.
		waitFor(() -> pageList(second.get(), FragmentTaFaBu.class) != null && pageList(second.get(), FragmentTaPinLun.class) != null
				&& pageList(secondOther, FragmentOtherCommon.class) != null);
		// back on the first screens, the user pulls each list down: each pull ends on its own list
		PullToRefreshListView posts = pageList(first.get(), FragmentTaFaBu.class);
		PullToRefreshListView comments = pageList(first.get(), FragmentTaPinLun.class);
		PullToRefreshListView otherComments = pageList(firstOther, FragmentOtherCommon.class);
		// Starts a refresh on each list of the first screens, as a pull would.
		posts.setRefreshing(false);
		comments.setRefreshing(false);
		otherComments.setRefreshing(false);
		// The wait passes only when all three refreshes end, which needs each answer to stop the
		// list on its own screen and not the matching list on the second screens.
		waitFor(() -> !posts.isRefreshing() && !comments.isRefreshing() && !otherComments.isRefreshing());
	}

	@Test
	public void aLikedPostKeepsItsLikeWhenItsRowIsShownAgain() {
		// All three posts get liked in this test, so their upNum values are saved first for the
		// finally block.
		Map<String, Object> his = server.store.find("posts", "id", "3");
		Map<String, Object> mine = server.store.find("posts", "id", "1");
		Map<String, Object> sunrise = server.store.find("posts", "id", "2");
		Object hisUpNum = his.get("upNum");
		Object myUpNum = mine.get("upNum");
		Object sunriseUpNum = sunrise.get("upNum");
		try {
			// another user's posts: Pilot Li likes Crew Wang's post
			login("1");
			Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			UserCenter_OtherPublishActivity other = Robolectric.buildActivity(UserCenter_OtherPublishActivity.class,
					UserCenter_OtherPublishActivity.getIntent(host, "2", "Crew Wang")).setup().get();
			waitFor(() -> pageTexts(other, FragmentOtherPublish.class).contains("Dispatch shift went smoothly"));
			// The post of user 2 is expected to show "1" like once user 1 has liked it.
			likeAndShowAgain(pageList(other, FragmentOtherPublish.class).getRefreshableView(), "Dispatch shift went smoothly", "1");
			// an author's posts: Crew Wang likes Pilot Li's post
			login("2");
			ActivityController<AnchorCenterActivity> author = authorPage("1", "Pilot Li");
			waitFor(() -> pageTexts(author.get(), FragmentTaFaBu.class).contains("Crosswind landing practice today"));
			// The expected count is the saved upNum plus one. For example, a stored "4" is parsed
			// to 4, and 4 + 1 gives "5".
			likeAndShowAgain(pageList(author.get(), FragmentTaFaBu.class).getRefreshableView(), "Crosswind landing practice today",
					String.valueOf(Integer.parseInt(String.valueOf(myUpNum)) + 1));
			// the author page a news opens: Harbour Chan likes Pilot Li's other post
			login("3");
			ActivityController<ScrollviewTabActivity> tabs = authorPage(ScrollviewTabActivity.class, "1", "Pilot Li");
			waitFor(() -> pageTexts(tabs.get(), FragmentTwo.class).contains("Sunrise over the apron"));
			likeAndShowAgain(pageList(tabs.get(), FragmentTwo.class).getRefreshableView(), "Sunrise over the apron",
					String.valueOf(Integer.parseInt(String.valueOf(sunriseUpNum)) + 1));
		} finally {
			// Removes the votes by users 1 and 3 and every vote on post 1, which is the vote user
			// 2 gave, then restores the three counts.
			server.store.remove("postVotes", "uid", "1");
			server.store.remove("postVotes", "postId", "1");
			server.store.remove("postVotes", "uid", "3");
			his.put("upNum", hisUpNum);
			mine.put("upNum", myUpNum);
			sunrise.put("upNum", sunriseUpNum);
		}
	}

	/** Likes the post row holding content, then binds the row again, as scrolling it off and back does. */
	private void likeAndShowAgain(ListView rows, String content, String likes) {
		// Walks the adapter from position 0 until a freshly built row holds the content.
		int at = 0;
		while (!texts(rows.getAdapter().getView(at, null, rows)).contains(content)) {
			at++;
		}
		final int position = at;
		// A new row is built at that position and its like area is clicked, as the user would
		// click a visible row.
		rows.getAdapter().getView(position, null, rows).findViewById(R.id.lingood).performClick();
		Object id = server.store.find("posts", "content", content).get("id");
		// the server's answer has come back: the like is recorded on the phone
		waitFor(() -> CacheCommentPraise.iscommentPaise(rows.getContext(), String.valueOf(id)));
		assertEquals(likes, server.store.find("posts", "content", content).get("upNum"));
		// The row is built again with no recycled view, so it can show the new count and the
		// clicked icon only from the data the adapter keeps.
		View again = rows.getAdapter().getView(position, null, rows);
		assertEquals(likes, text(again, R.id.txtgoodnum));
		assertEquals(R.drawable.icon_publish_good_click,
				shadowOf(((android.widget.ImageView) again.findViewById(R.id.imggood)).getDrawable()).getCreatedFromResId());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aCommentWithoutAPublishTypeShowsNoTextOfAnotherCommentAndOneWithoutAnOriginTypeOpensItsPage() {
		login("1");
		// The server's private routes map is read by reflection so that one route can be swapped
		// out. The original route is kept so the finally block can put it back.
		Map<String, StandInServer.Route> routes = ReflectionHelpers.getField(server, "routes");
		StandInServer.Route comments = routes.get("home/app/getCommentList");
		// the server gives a publish type with one comment only, and no news_oid with any
		routes.put("home/app/getCommentList", r -> {
			Map<String, Object> answer = (Map<String, Object>) comments.answer(r);
			for (Map<String, Object> row : (java.util.List<Map<String, Object>>) answer.get("list")) {
				if (!"What a climb on that formation!".equals(row.get("content"))) {
					row.remove("pub_type");
				}
				row.remove("news_oid");
			}
			return answer;
		});
		try {
			Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			UserCenter_OtherPublishActivity other = Robolectric.buildActivity(UserCenter_OtherPublishActivity.class,
					UserCenter_OtherPublishActivity.getIntent(host, "2", "Crew Wang")).setup().get();
			other.mViewPager.setCurrentItem(1);
			waitFor(() -> pageTexts(other, FragmentOtherCommon.class).contains("What a climb on that formation!"));
			ListView rows = pageList(other, FragmentOtherCommon.class).getRefreshableView();
			// Checks the other user's comments page for reuse of a row showing another comment's
			// text.
			reusedRowShowsNoOtherText(rows, "What a climb on that formation!");
			// PullToRefreshListView wraps the list's adapter in a HeaderViewListAdapter, so it is
			// unwrapped to get positions that count comments only.
			android.widget.ListAdapter list = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
			int at = 0;
			while (!texts(list.getView(at, null, rows)).contains("What a climb on that formation!")) {
				at++;
			}
			// The comment now has no news_oid, yet clicking it must still start LiveActivity.
			list.getView(at, null, rows).performClick();
			assertEquals(LiveActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
			// The author page of user 2 reads the same route, so the same row-reuse check is
			// repeated there.
			ActivityController<AnchorCenterActivity> author = authorPage("2", "Crew Wang");
			waitFor(() -> pageTexts(author.get(), FragmentTaPinLun.class).contains("What a climb on that formation!"));
			reusedRowShowsNoOtherText(pageList(author.get(), FragmentTaPinLun.class).getRefreshableView(), "What a climb on that formation!");
		} finally {
			// Restores the original route, so later tests get unedited comments.
			routes.put("home/app/getCommentList", comments);
		}
	}

	/** Shows the comment row holding content, then reuses that row for each other comment, as scrolling does. */
	private static void reusedRowShowsNoOtherText(ListView rows, String content) {
		// Unwrapped for the same reason as above: the header view shifts the wrapped list's
		// positions.
		android.widget.ListAdapter comments = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		int at = 0;
		while (!texts(comments.getView(at, null, rows)).contains(content)) {
			at++;
		}
		// At least two comments are needed so a row is actually reused for a different comment.
		assertTrue(comments.getCount() > 1);
		for (int i = 0; i < comments.getCount(); i++) {
			if (i != at) {
				// The row that shows the content is passed as the recycled view for every other
				// position. Those comments have no publish type in this answer, so txt_info must
				// end up empty.
				View row = comments.getView(i, comments.getView(at, null, rows), rows);
				assertEquals("", text(row, R.id.txt_info));
			}
		}
	}

	@Test
	public void aPraisedPostIsNotTakenForAnotherWhoseIdHoldsItsId() {
		Context context = RuntimeEnvironment.getApplication();
		// Id "123" is saved with "1" and id "7" with "0". The assertions expect both ids to count
		// as praised.
		CachePublishPraiseHis.savecommentid(context, "123", "1");
		CachePublishPraiseHis.savecommentid(context, "7", "0");
		assertTrue(CachePublishPraiseHis.iscommentPaise(context, "123"));
		assertTrue(CachePublishPraiseHis.iscommentPaise(context, "7"));
		// "12" and "23" are substrings of "123", and "1" is also a substring of "123". All three
		// must be found not praised, so lookups must match whole ids only.
		assertFalse(CachePublishPraiseHis.iscommentPaise(context, "12"));
		assertFalse(CachePublishPraiseHis.iscommentPaise(context, "23"));
		assertFalse(CachePublishPraiseHis.iscommentPaise(context, "1"));
	}

	/** The author page as a row of the news opens it. */
	private static ActivityController<AnchorCenterActivity> authorPage(String uid, String name) {
		return authorPage(AnchorCenterActivity.class, uid, name);
	}

	/** The given author screen as a row of the news opens it. */
	private static <T extends Activity> ActivityController<T> authorPage(Class<T> screen, String uid, String name) {
		// The screen reads the author from the "model" extra; only the uid and real name are set
		// on it.
		ModelAuthor author = new ModelAuthor();
		author.setUid(uid);
		author.setRealname(name);
		// The intent names the screen class explicitly, as a row that opens the author page does.
		return Robolectric.buildActivity(screen,
				new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("model", author)).setup();
	}

	/** The list on the screen's page of the given class (null while there is none). */
	private static PullToRefreshListView pageList(FragmentActivity screen, Class<?> page) {
		// Returns the first matching fragment that has a view. A fragment whose view is not made
		// yet is skipped, so the result stays null and waitFor keeps polling.
		for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f) && f.getView() != null) {
				return (PullToRefreshListView) f.getView().findViewById(R.id.listview);
			}
		}
		return null;
	}

	/** Every row of the list on the screen's page of the given class ("" while there is none). */
	private static String pageTexts(FragmentActivity screen, Class<?> page) {
		PullToRefreshListView list = pageList(screen, page);
		// An absent list gives "", so a condition like contains stays false until the page exists.
		return list == null ? "" : listTexts(list.getRefreshableView());
	}

	@Test
	public void myArticlesListsWhatTheUserWrote() {
		login("1");
		// Two articles by user 1 are added to the audio table, and the second one has no thumb
		// list at all.
		Map<String, Object> mine = server.store.add("audio", standin.Json.map("id", "590", "audioId", "9090",
				"title", "Flying the polar route", "author", "Pilot Li", "authorIds", "1", "sendtime", "1765000000", "pub_type", "1",
				"typeCode", "1", "thumb", java.util.Arrays.asList(server.base() + "/files/news101.png"), "pv", "12"));
		// an article without any picture is listed too
		Map<String, Object> plain = server.store.add("audio", standin.Json.map("id", "591", "audioId", "9091",
				"title", "Notes from the night shift", "author", "Pilot Li", "authorIds", "1", "sendtime", "1765000100", "pub_type", "1",
				"typeCode", "1", "pv", "3"));
		try {
			Activity articles = fromTab(R.id.lin_myarticle);
			ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) articles.findViewById(R.id.listview))
					.getRefreshableView();
			waitFor(() -> listTexts(list).contains("Flying the polar route"));
			assertTrue(listTexts(list).contains("Notes from the night shift"));
			// A seeded article must also be listed, and the last assertion requires that a
			// different seeded one is not.
			assertTrue(listTexts(list).contains("Morning briefing"));
			assertFalse(listTexts(list).contains("Fleet economics"));
		} finally {
			// The rows are removed from the list by the same map instances that add returned.
			server.store.list("audio").remove(mine);
			server.store.list("audio").remove(plain);
		}
	}

	@Test
	public void myFollowsShowNewNewsUntilTheRowIsOpened() {
		login("2");
		Activity follows = fromTab(R.id.lin_myconcern);
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) follows.findViewById(R.id.listview))
				.getRefreshableView();
		// The name of column 501, which the follows list shows as a row.
		String column = String.valueOf(server.store.find("columns", "id", "501").get("name"));
		// rowOf returns -1 until the list has loaded and shows the column, so the wait polls until
		// then.
		waitFor(() -> rowOf(list, column) >= 0);
		int row = rowOf(list, column);
		View item = list.getAdapter().getView(row, null, list);
		// imgred must be visible before the row is opened.
		assertEquals(View.VISIBLE, item.findViewById(R.id.imgred).getVisibility());
		item.performClick();
		// Opening the row writes exactly one scan record for follow id "501" into the greenDAO
		// table.
		assertEquals(1, CNApplication.getDaoSession().getGDMyFollowScanListDao().queryBuilder()
				.where(GDMyFollowScanListDao.Properties.Follow_id.eq("501")).list().size());
		// The same position built again must hide imgred now that a scan record exists.
		assertEquals(View.GONE, list.getAdapter().getView(row, null, list).findViewById(R.id.imgred).getVisibility());
		assertNotNull(shadowOf(follows).getNextStartedActivity());
	}

	private static int rowOf(ListView list, String text) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void pushHistoryListsThePushesAndOpensOne() {
		login("1");
		Activity pushes = fromTab(R.id.lin_tuisong);
		// Both seeded push titles must load before a row is clicked.
		waitFor(() -> screen(pushes).contains("Airline adds new long-haul route")
				&& screen(pushes).contains("Airport opens second terminal"));
		ListView list = pushes.findViewById(R.id.listview);
		list.getAdapter().getView(0, null, list).performClick();
		Intent next = shadowOf(pushes).getNextStartedActivity();
		assertEquals(NewDetailActivity.class.getName(), next.getComponent().getClassName());
		// The first row must open NewDetailActivity with id "101".
		assertEquals("101", next.getStringExtra("id"));
	}

	@Test
	public void recentlyViewedShowsTheNewsJustRead() {
		Activity reader = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		AtomicReference<NewDetailModel> read = new AtomicReference<>();
		// Fetches news 102 the way a reader would. failure is empty, so a failed fetch only shows
		// up as a timeout in the wait below.
		new GetnewsDetailThread().GetNewDetail(reader, "", "102", new ThreadBackListener<NewDetailModel>() {
			@Override
			public void success(NewDetailModel m) {
				read.set(m);
			}

			@Override
			public void failure(int no, String msg) {
			}
		});
		waitFor(() -> read.get() != null);
		Activity lately = fromTab(R.id.lin_lately);
		// The recently-viewed screen must list the title of the news just fetched, and this check
		// needs no login.
		assertTrue(screen(lately).contains("Airport opens second terminal"));
	}

	@Test
	public void myNoticesShowWhatOthersSaidToMe() {
		login("1");
		Activity notices = Robolectric.buildActivity(UserCenter_MyNoticeActivity.class).setup().get();
		// The notice text and the name of the user who wrote it must both appear.
		waitFor(() -> screen(notices).contains("Nice photo!"));
		assertTrue(screen(notices).contains("Crew Wang"));
	}

	@Test
	public void aNoticeWithoutAFieldLeavesTheOlderNoticesListed() {
		login("1");
		// a newer notice without to_title, listed before "Nice photo!"
		Map<String, Object> bare = server.store.add("notices", standin.Json.map("uid", "1", "type", "1", "typeCode", "2",
				"content", "Welcome aboard", "create_time", "1765812000", "from_uid", "2", "nickname", "Crew Wang",
				"head_ico", "", "signature", "", "row", "2", "to_uid", "1", "to_nickname", "Pilot Li", "to_head_ico", "",
				"to_signature", "", "to_comment", "", "to_row", "2"));
		try {
			Activity notices = Robolectric.buildActivity(UserCenter_MyNoticeActivity.class).setup().get();
			waitFor(() -> screen(notices).contains("Nice photo!"));
		} finally {
			// Removes the added notice from the store again.
			server.store.list("notices").remove(bare);
		}
	}

	@Test
	public void settingsShowAboutCheckTheVersionAndLogOut() {
		login("1");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity settings = fromTab(R.id.lin_setting);
		settings.findViewById(R.id.lin_about).performClick();
		Intent about = shadowOf(settings).getNextStartedActivity();
		assertEquals(UserCenter_SettingAboutActivity.class.getName(), about.getComponent().getClassName());
		Activity aboutScreen = Robolectric.buildActivity(UserCenter_SettingAboutActivity.class, about).setup().get();
		// The about screen must show exactly what Common.getVersion returns for it.
		assertEquals(Common.getVersion(aboutScreen), text(aboutScreen.getWindow().getDecorView(), R.id.txt_version));

		// A version row with a higher version number is added, so the version check must offer it
		// in a dialog.
		Map<String, Object> newer = server.store.add("versions", standin.Json.map("id", "149", "version", "3.8.5",
				"downloadurl", server.base() + "/files/app-3.8.5.apk", "description", "更快的启动"));
		try {
			settings.findViewById(R.id.lin_version).performClick();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("3.8.5"));
			// The dialog is dismissed before the logout step so it cannot get in the way of the
			// clicks.
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		} finally {
			server.store.list("versions").remove(newer);
		}

		// The logout button asks for confirmation, and confirming it finishes the settings screen
		// and clears the in-memory user.
		settings.findViewById(R.id.btn).performClick();
		android.app.Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_confirm).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(null, CNApplication.userModel);
		// A new tab must now show its logged-out name text.
		assertEquals("请登录", text(tab(), R.id.txt_name));
	}

	@Test
	public void aSourceShowsItsNewsAndCanBeSubscribed() {
		login("1");
		// A subscriber model for source 1401, built directly with the constructor.
		ModelSubscriber source = new ModelSubscriber("1401", "Aviation Daily", "", false);
		Subscriber_MediaActivity media = Robolectric.buildActivity(Subscriber_MediaActivity.class,
				new Intent().putExtra("model", source).putExtra("ischeck", false)).setup().get();
		ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) media.findViewById(R.id.listview))
				.getRefreshableView();
		waitFor(() -> listTexts(rows).contains("Engine overhaul done"));
		TextView button = media.findViewById(R.id.top_right_btn);
		// Whether user 1 already has source 1401 depends on the store at this point, so the
		// starting state is read from the button label. The test toggles twice and ends where it
		// started.
		boolean subscribed = "取消订阅".equals(button.getText().toString());
		button.performClick();
		waitFor(() -> (subscribed ? "订阅" : "取消订阅").equals(button.getText().toString()));
		// After the first click, the store must hold the opposite of the starting state.
		assertEquals(!subscribed, server.store.where("subscriptions", "uid", "1").stream()
				.anyMatch(m -> "1401".equals(m.get("oid"))));
		button.performClick();
		waitFor(() -> (subscribed ? "取消订阅" : "订阅").equals(button.getText().toString()));
		assertEquals(subscribed, server.store.where("subscriptions", "uid", "1").stream()
				.anyMatch(m -> "1401".equals(m.get("oid"))));
	}

	@Test
	public void aWeiboSourceIsSubscribedAndUnsubscribed() {
		login("1");
		ModelSubscriber source = new ModelSubscriber("1501", "Airport Weibo", "", false);
		Subscriber_MediaWbActivity wb = Robolectric.buildActivity(Subscriber_MediaWbActivity.class,
				new Intent().putExtra("model", source).putExtra("ischeck", false)).setup().get();
		assertEquals("Airport Weibo", text(wb.getWindow().getDecorView(), R.id.top_text));
		TextView button = wb.findViewById(R.id.top_right_btn);
		// Starts from not subscribed: the first click must subscribe and the second must
		// unsubscribe, and each click is checked in the store.
		button.performClick();
		waitFor(() -> "取消订阅".equals(button.getText().toString()));
		assertTrue(server.store.where("subscriptions", "uid", "1").stream().anyMatch(m -> "1501".equals(m.get("oid"))));
		button.performClick();
		waitFor(() -> "订阅".equals(button.getText().toString()));
		assertFalse(server.store.where("subscriptions", "uid", "1").stream().anyMatch(m -> "1501".equals(m.get("oid"))));
	}

	@Test
	public void personalSubscriptionsScreenOpensAndCloses() {
		// No login or network is needed; the screen must show its title and close on the left
		// button.
		Activity personal = Robolectric.buildActivity(Subscriber_PersonalActivity.class).setup().get();
		assertEquals("个人订阅号", text(personal.getWindow().getDecorView(), R.id.top_text));
		personal.findViewById(R.id.top_left_btn).performClick();
		assertTrue(personal.isFinishing());
	}

	@Test
	public void aLinkIsPublishedFromThePublishingMenu() {
		login("1");
		PublishActivity menu = Robolectric.buildActivity(PublishActivity.class).setup().get();
		menu.findViewById(R.id.lin_url).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		PublishUrlActivity link = Robolectric.buildActivity(PublishUrlActivity.class, next).setup().get();
		// The url of news 104, which the link screen must recognise.
		String url = String.valueOf(server.store.find("news", "id", "104").get("url"));
		((EditText) link.findViewById(R.id.edit)).setText(url);
		link.findViewById(R.id.btn).performClick();
		waitFor(link::isFinishing);
		// Once the link screen finishes, it starts the compose screen and passes the title of news
		// 104.
		Intent compose = shadowOf(link).getNextStartedActivity();
		assertEquals("Cargo volumes rise in autumn", compose.getStringExtra("title"));
		PublishImgActivity post = Robolectric.buildActivity(PublishImgActivity.class, compose).setup().get();
		((EditText) post.findViewById(R.id.edit)).setText("Worth a read");
		post.findViewById(R.id.btn).performClick();
		waitFor(post::isFinishing);
		// The post is found by its content, and it must carry the url and pub_type "1". It is
		// removed in the finally block.
		Map<String, Object> sent = server.store.find("posts", "content", "Worth a read");
		try {
			assertNotNull(sent);
			assertEquals(url, sent.get("url"));
			assertEquals("1", sent.get("pub_type"));
		} finally {
			server.store.list("posts").remove(sent);
		}
	}

	@Test
	public void publishingRulesLoginEmptyTextAndUnknownLinks() {
		CNApplication.userModel = null;
		PublishActivity menu = Robolectric.buildActivity(PublishActivity.class).setup().get();
		// While logged out, the image entry of the publish menu must lead to LoginActivity.
		menu.findViewById(R.id.lin_img).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		login("1");
		int posts = server.store.list("posts").size();
		PublishImgActivity empty = Robolectric.buildActivity(PublishImgActivity.class).setup().get();
		// Sending a post with empty text must show a dialog and keep the screen open.
		empty.findViewById(R.id.btn).performClick();
		assertNotNull(ShadowDialog.getLatestDialog());
		assertFalse(empty.isFinishing());

		PublishUrlActivity link = Robolectric.buildActivity(PublishUrlActivity.class).setup().get();
		((EditText) link.findViewById(R.id.edit)).setText("http://unknown.example/page");
		link.findViewById(R.id.btn).performClick();
		// Runs two seconds of looper time so the answer about the unknown link has arrived before
		// the checks.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		// The unknown link must leave the screen open and start no compose screen.
		waitFor(() -> !link.isFinishing() && shadowOf(link).getNextStartedActivity() == null);
		// None of these attempts may add a post.
		assertEquals(posts, server.store.list("posts").size());
	}

	@Test
	public void publishedItemDetailShowsItsCommentCount() {
		login("1");
		// the comments stored on it
		String count = String.valueOf(server.store.where("comments", "new_id", "101").size());
		PublishDetailActivity detail = Robolectric.buildActivity(PublishDetailActivity.class,
				new Intent().putExtra("id", "101")).setup().get();
		// The comment count label is filled from the network, so the wait checks both that it is
		// visible and that it holds the count.
		waitFor(() -> detail.findViewById(R.id.txtcomment).getVisibility() == View.VISIBLE
				&& count.equals(text(detail.getWindow().getDecorView(), R.id.txtcomment)));
		detail.findViewById(R.id.rlcomment).performClick();
		assertEquals(NewsCommentActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signatureAndJobChangedFromTheProfileAreKeptAndShown() {
		login("2");
		Map<String, Object> row = server.store.find("users", "id", "2");
		// A copy of the whole row is taken, because signature, careerId and career all change; the
		// finally block replaces the row's contents with this copy.
		Map<String, Object> before = new java.util.LinkedHashMap<>(row);
		try {
			View tab = tab();
			tab.findViewById(R.id.lin_userinfo).performClick();
			ActivityController<UserCenter_SettingUserInfoActivity> profile = Robolectric.buildActivity(
					UserCenter_SettingUserInfoActivity.class, shadowOf((Activity) tab.getContext()).getNextStartedActivity()).setup();
			View page = profile.get().getWindow().getDecorView();
			page.findViewById(R.id.lin_signature).performClick();
			Intent sign = shadowOf(profile.get()).getNextStartedActivity();
			// The profile is paused while the edit screen covers it, as the system would do. It is
			// resumed after the edit, and it must then show the new signature.
			profile.pause();
			Activity edit = Robolectric.buildActivity(UserCenterUpdateSignatureActivity.class, sign).setup().get();
			((EditText) edit.findViewById(R.id.edit_ms)).setText("Clear skies ahead");
			edit.findViewById(R.id.top_right_btn).performClick();
			waitFor(edit::isFinishing);
			assertEquals("Clear skies ahead", row.get("signature"));
			profile.resume();
			assertEquals("Clear skies ahead", text(page, R.id.edit_ms));

			// the job grid answers the profile's request with the job picked
			page.findViewById(R.id.lin_job).performClick();
			// The job grid is started for a result, so the intent and its request are taken from
			// the for-result queue.
			ShadowActivity.IntentForResult pick = shadowOf(profile.get()).getNextStartedActivityForResult();
			Activity jobs = Robolectric.buildActivity(UserRegisterSelectJobActivity.class, pick.intent).setup().get();
			GridView grid = jobs.findViewById(R.id.gridviewJob);
			// Grid position 3 is clicked, and the assertions below expect careerId "4" and career
			// "Engineer" to be stored.
			grid.getAdapter().getView(3, null, grid).performClick();
			profile.pause();
			// Hands the grid screen's result code and intent back to the profile, as the system
			// would when the grid screen finishes.
			shadowOf(profile.get()).receiveResult(pick.intent, shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());
			profile.resume();
			waitFor(() -> "Engineer".equals(text(page, R.id.txt_job)));
			assertEquals("4", row.get("careerId"));
			assertEquals("Engineer", row.get("career"));
			// A new tab must show the signature that was stored.
			assertEquals("Clear skies ahead", text(tab(), R.id.txt_signature));
		} finally {
			row.clear();
			row.putAll(before);
		}
	}

	@Test
	public void myCommentsAndCommentsToMeListWhatTheServerHolds() {
		login("2");
		UserCenter_MyCommentActivity screen = fromTab(R.id.lin_comment);
		// The pager's adapter exposes the two pages as fragmentpublish (my comments) and
		// fragmentcommon (comments to me).
		TabAdapterUserCenterMyComment tabs = (TabAdapterUserCenterMyComment) screen.mViewPager.getAdapter();
		ListView mine = ((PullToRefreshListView) tabs.fragmentpublish.getView().findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> listTexts(mine).contains("Good news for long-haul travellers."));
		assertFalse(listTexts(mine).contains("Which aircraft will fly it?"));
		// a comment on a live item shows the item's title, with no author before it
		assertTrue(listTexts(mine).contains("Air show live"));
		// A comment on a live item must not render a missing author as "null:". The list text is
		// passed as the failure message.
		assertFalse(listTexts(mine), listTexts(mine).contains("null:"));
		// Switches to the comments-to-me tab, which loads its own list.
		screen.findViewById(R.id.txt_tabright).performClick();
		ListView toMe = ((PullToRefreshListView) tabs.fragmentcommon.getView().findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> listTexts(toMe).contains("Which aircraft will fly it?"));
		// the reply quotes the user's comment; the user's other comments are not listed here
		assertTrue(listTexts(toMe).contains("Good news for long-haul travellers."));
		assertFalse(listTexts(toMe).contains("Winter de-icing keeps us busy every night."));
	}

	@Test
	public void myCommentsShowTheEmptyPageWhenTheServerFails() {
		login("2");
		Map<String, StandInServer.Route> routes = ReflectionHelpers.getField(server, "routes");
		// put returns the route it replaces, so the original is kept for the finally block. The
		// new route throws, so the request fails.
		StandInServer.Route mine = routes.put("home/user/myComment103", r -> {
			throw new IllegalStateException("server down");
		});
		try {
			UserCenter_MyCommentActivity screen = fromTab(R.id.lin_comment);
			View page = ((TabAdapterUserCenterMyComment) screen.mViewPager.getAdapter()).fragmentpublish.getView();
			// Once loading has stopped and the progress view is gone, the list must stay hidden.
			waitFor(() -> page.findViewById(R.id.linpro).getVisibility() == View.GONE);
			assertEquals(View.GONE, page.findViewById(R.id.listview).getVisibility());
		} finally {
			routes.put("home/user/myComment103", mine);
		}
	}

	@Test
	public void anAuthorsArticlesShowTheEmptyPageWhenTheServerFails() {
		login("2");
		Map<String, StandInServer.Route> routes = ReflectionHelpers.getField(server, "routes");
		// The articles route throws, so the Fragmentone page must end on its empty view.
		StandInServer.Route articles = routes.put("Home/Api/matchNewsList", r -> {
			throw new IllegalStateException("server down");
		});
		try {
			ScrollviewTabActivity tabs = authorPage(ScrollviewTabActivity.class, "1", "Pilot Li").get();
			View page = null;
			// The loop keeps the view of the last Fragmentone it finds.
			for (android.support.v4.app.Fragment f : tabs.getSupportFragmentManager().getFragments()) {
				if (f instanceof Fragmentone) {
					page = f.getView();
				}
			}
			// page is assigned inside the loop, so it is not effectively final and the lambda
			// cannot use it. This copy can be used.
			View articlesPage = page;
			waitFor(() -> articlesPage.findViewById(R.id.linpro).getVisibility() == View.GONE);
			// lin_null is the page's empty view, and it must be visible once loading has stopped.
			assertEquals(View.VISIBLE, articlesPage.findViewById(R.id.lin_null).getVisibility());
		} finally {
			routes.put("Home/Api/matchNewsList", articles);
		}
	}

	@Test
	public void systemMessagesAreListedAndTheirSourceCanBeSubscribed() {
		login("2");
		Activity messages = fromTab(R.id.lin_notice);
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.lvsysmessage)).getRefreshableView();
		waitFor(() -> listTexts(list).contains("Welcome to the news app") && listTexts(list).contains("New sources you may like"));
		// The system message that offers Airport Weibo is found by its text.
		int row = rowOf(list, "Airport Weibo");
		try {
			list.getAdapter().getView(row, null, list).findViewById(R.id.subscribe).performClick();
			// The subscribe button must store a subscription to source 1501 for user 2, and then
			// hide itself on that row.
			waitFor(() -> server.store.where("subscriptions", "uid", "2").stream().anyMatch(m -> "1501".equals(m.get("oid"))));
			waitFor(() -> list.getAdapter().getView(row, null, list).findViewById(R.id.subscribe).getVisibility() == View.GONE);
		} finally {
			// Removes the server row the click added.
			server.store.list("subscriptions").removeIf(m -> "2".equals(m.get("uid")) && "1501".equals(m.get("oid")));
			// the news tabs' subscribed titles are static: give them back without this source
			new DBSubscription_my(messages).deletebyoid("1501");
			com.fenlalio.news.util.UtilSubscription.setNewsTabAdapterTitlesAndCheckStr(messages);
		}
	}

	@Test
	public void settingsSwitchPushAndNightModeAndClearTheCache() throws Exception {
		// The default night mode is held in a static for the whole process, so it is saved here
		// and restored in the finally block.
		int mode = AppCompatDelegate.getDefaultNightMode();
		try {
			UserCenter_SettingActivity settings = Robolectric.buildActivity(UserCenter_SettingActivity.class).setup().get();
			// Starts the push tags from an empty set so the switch's effect can be checked.
			PushManager.getInstance().setTag(settings, new Tag[0], "");
			SwitchView push = settings.findViewById(R.id.slipBtn);
			// The first click must clear every tag, and the second click must set a single tag
			// named after the app version.
			push.performClick();
			assertEquals(0, PushManager.getInstance().getTags().length);
			push.performClick();
			assertEquals(Common.getVersion(settings), PushManager.getInstance().getTags()[0].getName());

			// Turning night mode on finishes the settings screen and starts it again, in the new
			// mode.
			settings.findViewById(R.id.slipBtnNight).performClick();
			assertTrue(settings.isFinishing());
			assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
			Intent again = shadowOf(settings).getNextStartedActivity();
			UserCenter_SettingActivity night = Robolectric.buildActivity(UserCenter_SettingActivity.class, again).setup().get();
			SwitchView nightSwitch = night.findViewById(R.id.slipBtnNight);
			// The restarted screen must show the night switch as checked, and clicking it must set
			// the mode back to MODE_NIGHT_NO.
			assertTrue(nightSwitch.isChecked());
			nightSwitch.performClick();
			assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

			File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
			// Writes 300 * 1024 = 307200 zero bytes. That is 307200 / 1048576, or about 0.29 MB,
			// which the assertion expects to see as "0.3M".
			java.nio.file.Files.write(junk.toPath(), new byte[300 * 1024]);
			UserCenter_SettingActivity day = Robolectric.buildActivity(UserCenter_SettingActivity.class,
					shadowOf(night).getNextStartedActivity()).setup().get();
			TextView size = day.findViewById(R.id.txtmemory);
			// The size label is filled after the screen opens, so the test waits for it to have
			// any text.
			waitFor(() -> size.getText().length() > 0);
			assertEquals("0.3M", size.getText().toString());
			// Clearing the cache must delete the file and set the label to "0.0M".
			day.findViewById(R.id.linmemory).performClick();
			assertFalse(junk.exists());
			assertEquals("0.0M", size.getText().toString());
		} finally {
			// Restores the saved night mode, so later tests run in the mode they began with.
			AppCompatDelegate.setDefaultNightMode(mode);
		}
	}
}
