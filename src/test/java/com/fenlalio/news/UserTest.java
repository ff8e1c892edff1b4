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

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlalio.news.activity.PublishInfoAndImgActivity;
import com.fenlalio.news.activity.UserCenterUpateNickNameActivity;
import com.fenlalio.news.activity.UserCenter_MyCollectActivity;
import com.fenlalio.news.activity.UserCenter_MyPublishActivity;
import com.fenlalio.news.activity.UserCenter_SettingActivity;
import com.fenlalio.news.activity.UserCenter_SettingSuggestActivity;
import com.fenlalio.news.activity.SubscriberActivity;
import com.fenlalio.news.activity.fragment.Fragment_usercenter;
import com.fenlalio.news.activity.fragment.SubscriberTabAdapter;
import com.fenlalio.news.task.TaskGetSubscriptionList;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.localdata.CacheSetFontsize;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.task.NewsCollectTask;
import com.fenlalio.news.threadtask.ThreadBackListener;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

	private StandInServer server;

	@Before
	public void setUp() {
		server = server();
		// the host's network has a type name, as a device's has (the feedback sends it)
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/** The user-centre tab as MainNewActivity shows it: the fragment in its host activity. */
	private View tab() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment_usercenter fragment = new Fragment_usercenter();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return fragment.getView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void tabShowsTheCountsTheServerHolds() {
		login("1");
		View tab = tab();
		String posts = String.valueOf(server.store.where("posts", "uid", "1").size());
		String collects = String.valueOf(server.store.where("collects", "uid", "1").size());
		String comments = String.valueOf(server.store.where("comments", "uid", "1").size());
		waitFor(() -> text(tab, R.id.txt_collect).equals(collects) && text(tab, R.id.txt_publish).equals(posts)
				&& text(tab, R.id.txt_comment).equals(comments));
		assertEquals("Pilot Li", text(tab, R.id.txt_name));
	}

	@Test
	public void tabAsksALoggedOutUserToLogIn() {
		CNApplication.userModel = null;
		View tab = tab();
		assertEquals("请登录", text(tab, R.id.txt_name));
		tab.findViewById(R.id.lin_collect).performClick();
		Intent next = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
		assertEquals("com.fenlalio.news.activity.LoginActivity", next.getComponent().getClassName());
	}

	@Test
	public void nicknameChangeShowsOnTheTab() {
		login("2");
		Map<String, Object> row = server.store.find("users", "id", "2");
		Object before = row.get("nickname");
		try {
			Activity edit = Robolectric.buildActivity(UserCenterUpateNickNameActivity.class,
					UserCenterUpateNickNameActivity.getIntent(
							Robolectric.buildActivity(FragmentActivity.class).setup().get())).setup().get();
			((EditText) edit.findViewById(R.id.edit_name)).setText("Dispatcher Wang");
			edit.findViewById(R.id.top_right_btn).performClick();
			waitFor(edit::isFinishing);
			assertEquals("Dispatcher Wang", row.get("nickname"));
			assertEquals("Dispatcher Wang", text(tab(), R.id.txt_name));
		} finally {
			row.put("nickname", before);
		}
	}

	@Test
	public void collectedArticleAppearsInMyCollections() {
		login("2");
		Activity detail = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		AtomicReference<CodeMsg> answer = new AtomicReference<>();
		new NewsCollectTask(detail, "103", "1", "2", "1", "", new ThreadBackListener<CodeMsg>() {
			@Override
			public void success(CodeMsg m) {
				answer.set(m);
			}

			@Override
			public void failure(int no, String msg) {
			}
		});
		waitFor(() -> answer.get() != null);
		String title = String.valueOf(server.store.find("news", "id", "103").get("title"));
		Activity list = Robolectric.buildActivity(UserCenter_MyCollectActivity.class).setup().get();
		waitFor(() -> texts(list.getWindow().getDecorView()).contains(title));
	}

	@Test
	public void postAppearsInMyPosts() {
		login("2");
		Activity publish = Robolectric.buildActivity(PublishInfoAndImgActivity.class).setup().get();
		((EditText) publish.findViewById(R.id.edit)).setText("Night shift done, all flights on time");
		publish.findViewById(R.id.btn).performClick();
		waitFor(publish::isFinishing);
		Activity mine = Robolectric.buildActivity(UserCenter_MyPublishActivity.class).setup().get();
		waitFor(() -> texts(mine.getWindow().getDecorView()).contains("Night shift done, all flights on time"));
	}

	@Test
	public void feedbackIsInItsHistoryAndEmptyFeedbackIsRefused() {
		login("2");
		int before = server.store.list("feedback").size();
		Activity empty = Robolectric.buildActivity(UserCenter_SettingSuggestActivity.class).setup().get();
		empty.findViewById(R.id.btn_send).performClick();
		assertNotNull(ShadowDialog.getLatestDialog());
		assertFalse(empty.isFinishing());
		assertEquals(before, server.store.list("feedback").size());

		Activity send = Robolectric.buildActivity(UserCenter_SettingSuggestActivity.class).setup().get();
		((EditText) send.findViewById(R.id.edit)).setText("Please add offline reading");
		send.findViewById(R.id.btn_send).performClick();
		waitFor(send::isFinishing);

		Activity history = Robolectric.buildActivity(UserCenter_SettingSuggestActivity.class,
				new Intent().putExtra("flag", 1)).setup().get();
		waitFor(() -> texts(history.getWindow().getDecorView()).contains("Please add offline reading"));
	}

	@Test
	public void settingChangedIsKeptAfterTheScreenReopens() {
		ActivityController<UserCenter_SettingActivity> first = Robolectric.buildActivity(UserCenter_SettingActivity.class).setup();
		View img = first.get().findViewById(R.id.slipBtnimg);
		boolean wasChecked = ((com.fenlalio.news.customwidget.SwitchView) img).isChecked();
		img.performClick();
		first.get().findViewById(R.id.btnbig).performClick();
		first.pause().stop().destroy();

		UserCenter_SettingActivity again = Robolectric.buildActivity(UserCenter_SettingActivity.class).setup().get();
		assertEquals(!wasChecked, ((com.fenlalio.news.customwidget.SwitchView) again.findViewById(R.id.slipBtnimg)).isChecked());
		assertEquals("3", CacheSetFontsize.getData(again));
		assertTrue(((TextView) again.findViewById(R.id.btnbig)).getCurrentTextColor() == 0xffffffff);
	}

	@Test
	public void subscriptionAddedShowsInMySubscriptions() {
		login("2");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		AtomicReference<CodeMsg> all = new AtomicReference<>();
		new TaskGetSubscriptionList(host, all::set).execute();
		waitFor(() -> all.get() != null);

		SubscriberActivity screen = Robolectric.buildActivity(SubscriberActivity.class).setup().get();
		ViewPager pager = screen.findViewById(R.id.pager);
		SubscriberTabAdapter tabs = (SubscriberTabAdapter) pager.getAdapter();
		ListView sources = tabs.fragmentadd.getView().findViewById(R.id.listview);
		View row = sources.getAdapter().getView(0, null, sources);
		assertEquals("Aviation Daily", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
		row.findViewById(R.id.imgcheck).performClick();
		waitFor(() -> server.store.find("subscriptions", "oid", "1401") != null);
		ListView mine = tabs.fragmentmy.getView().findViewById(R.id.listview);
		waitFor(() -> mine.getAdapter().getCount() > 0);
		View first = mine.getAdapter().getView(0, null, mine);
		assertEquals("Aviation Daily", ((TextView) first.findViewById(R.id.txt_name)).getText().toString());
	}

	@Test
	public void eachRowOpensItsScreen() {
		login("1");
		View tab = tab();
		Activity host = (Activity) tab.getContext();
		int[] rows = {R.id.lin_userinfo, R.id.lin_collect, R.id.lin_publish, R.id.lin_comment, R.id.lin_myarticle,
				R.id.lin_myconcern, R.id.lin_notice, R.id.lin_tuisong, R.id.lin_lately, R.id.lin_suggest, R.id.lin_setting};
		StringBuilder broken = new StringBuilder();
		for (int row : rows) {
			tab.findViewById(row).performClick();
			Intent next = shadowOf(host).getNextStartedActivity();
			try {
				@SuppressWarnings("unchecked")
				Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
				Robolectric.buildActivity(type, next).setup();
				shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
			} catch (Throwable e) {
				broken.append(next.getComponent().getShortClassName()).append(": ").append(e)
						.append(" at ").append(java.util.Arrays.stream(e.getStackTrace())
								.filter(f -> f.getClassName().startsWith("com.fenlalio")).findFirst().orElse(null))
						.append('\n');
			}
		}
		assertEquals("", broken.toString());
	}
}
