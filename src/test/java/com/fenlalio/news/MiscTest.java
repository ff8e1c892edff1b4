/*
 * End-to-end Robolectric tests of the app's screens, each run against the local HTTP server that
 * TestSupport.server() returns. Each test signs a user in, builds activities or fragments, and
 * works their views as a user would. It then uses TestSupport.waitFor to poll until background
 * requests have landed, and checks both the screen and the records in server.store. The areas
 * covered are the police check-in with its gesture lock, report lists and the download queue, the
 * forum, payment, push registration and app update. Static state is shared across tests:
 * CNApplication's flags and user, FileDownLoadOpt's queue, and the store's tables. Any test that
 * changes a table puts it back in a finally block. The private helpers at the end find views by
 * exact text, click rows, draw lock patterns and press dialog buttons.
 */
package com.fenlalio.news;

import static com.fenlalio.news.TestSupport.texts;
import static com.fenlalio.news.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.activity.AudioPresentationActivity;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.activity.MainNewActivity;
import com.fenlalio.news.activity.PushNewsListActivity;
import com.fenlalio.news.activity.ReportDownloadListActivity;
import com.fenlalio.news.activity.ReportKindActivity;
import com.fenlalio.news.activity.ReportPdfViewActivity;
import com.fenlalio.news.model.DownloadData;
import com.tencent.smtt.sdk.TbsReaderView;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.fenlalio.news.activity.fragment.Fragment_audio;
import com.fenlalio.news.activity.fragment.ReportFragment;
import com.fenlalio.news.activity.MyWebView;
import com.fenlalio.news.activity.warn.JsInterface;
import com.fenlalio.news.activity.warn.WarnAuthActivity;
import com.fenlalio.news.activity.warn.WarnCompanyActivity;
import com.fenlalio.news.activity.warn.WarnInfoActivity;
import com.fenlalio.news.activity.warn.WarnInfoListViewActivity;
import com.fenlalio.news.activity.warn.WarnInfoMoreActicity;
import com.fenlalio.news.activity.warn.WarnSearchActivity;
import com.fenlalio.news.activity.warn.WarnInputActivity;
import com.fenlalio.news.activity.warn.WarnPwdLockActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.customwidget.warnpwdlock.LockPatternView;
import com.fenlalio.news.forum.view.ForumDetailActivity;
import com.fenlalio.news.forum.view.ForumFragment;
import com.fenlalio.news.forum.view.PostingForumActivity;
import com.fenlalio.news.jsbridge.BridgeWebView;
import com.fenlalio.news.login.RegistActivity;
import com.fenlalio.news.pay.alipay.PayOverActivity;
import com.fenlalio.news.pay.alipay.SelectPayTypeActivity;
import com.fenlalio.news.util.AudioUtil;
import com.fenlalio.news.util.Player;
import com.fenlalio.news.util.UtilUpdateApp;
import com.igexin.sdk.PushManager;
import com.fenlalio.news.localdata.CacheClientId;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.PushDataModel;
import com.fenlalio.news.model.ModelWarnInfo;
import com.fenlalio.news.threadtask.ABWarn_GetInfoThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.download.FileDownLoadOpt;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * RobolectricTestRunner runs every test in a simulated Android environment with the app's
 * resources, so R ids resolve and buildActivity(...).setup() drives each activity through create,
 * start and resume.
 */
@RunWith(RobolectricTestRunner.class)
public class MiscTest {

	/**
	 * The server for the current test, assigned in startServer. Its store holds mutable records by
	 * table name, and base() is the URL prefix its file links start with.
	 */
	private StandInServer server;

	@Before
	public void startServer() {
		// Assigned before every test, so each test method reads the store through the same object
		// the app's requests reach.
		server = TestSupport.server();
		// A successful gesture sets this static flag, and it outlives the activity. Clearing it
		// keeps one test's pass from letting the next skip its own lock check.
		CNApplication.isChecked = false;
		// the download queue and its table are static: each test starts with none
		FileDownLoadOpt.stopDownload(null);
		// Emptying the table as well as the queue matters to counts such as the single row
		// expected in the downloads list after one report download.
		com.fenlalio.news.util.download.db.TbDownLoad.getInstance(RuntimeEnvironment.getApplication()).deleteAllData();
	}

	// ---- police check-in

	@Test
	public void checkInUserWithGestureSeesFlightsAndChecksAPassengerIn() {
		// User 2 has a check-in record whose gesture is the encrypted "036785". The second test
		// restores exactly that value in its finally block.
		TestSupport.login("2");
		// the user centre opens the lock for a member whose info answers 10000 before the gesture is checked
		WarnPwdLockActivity lock = Robolectric.buildActivity(WarnPwdLockActivity.class,
				new Intent().putExtra("type", "2")).setup().get();
		// Points 0,3,6,7,8,5 joined make "036785", the stored gesture of member 2, so this draw is
		// accepted.
		draw(lock.findViewById(R.id.lock_pattern_view), 0, 3, 6, 7, 8, 5);
		// Acceptance needs the server's answer, so the lock finishes only after that request
		// returns.
		waitFor(lock::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
		assertTrue(CNApplication.isChecked);

		// then it asks for the info again and opens the flight screen with it
		ModelWarnInfo info = warnInfo(lock);
		// The is_multi value chooses the screen: "1" leads to the grouped WarnInfoActivity, while
		// "0" leads to the flat WarnInfoListViewActivity tested further down.
		assertEquals("1", info.getIs_multi());
		WarnInfoActivity flights = Robolectric.buildActivity(WarnInfoActivity.class,
				new Intent().putExtra("model", info)).setup().get();
		// texts gathers all text under the decor view into one string, which is used as the
		// failure message so a failed check shows what was on screen.
		String shown = texts(flights.getWindow().getDecorView());
		assertTrue(shown, shown.contains("重点人员") && shown.contains("在逃人员"));
		assertTrue(shown, shown.contains("CA1501") && shown.contains("MU5102") && shown.contains("CZ3101"));
		// Passenger names stay hidden until their flight's row is expanded.
		assertFalse(shown, shown.contains("张**"));

		// findText matches the whole text exactly. The flight number's grandparent is the view
		// that holds the row's click listener.
		TextView flight = findText(flights.getWindow().getDecorView(), "CA1501");
		((View) flight.getParent().getParent()).performClick();
		shown = texts(flights.getWindow().getDecorView());
		// Names and ID numbers appear masked once the flight is expanded.
		assertTrue(shown, shown.contains("张**") && shown.contains("****1234"));

		// buttonOf finds the btnleft button beside the passenger's name. Its label tracks the
		// passenger's state: "签收", then "录入", then "查看".
		Button sign = buttonOf(flights, "张**");
		assertEquals("签收", sign.getText().toString());
		sign.performClick();
		// Signing asks for confirmation first; confirm presses the OK button of the latest dialog.
		confirm();
		// The label changes only after the server records the sign-in, so the test polls.
		waitFor(() -> sign.getText().toString().equals("录入"));
		assertEquals("1", passenger("p1001").get("is_sign"));
		// The server's records show that only the passenger who was tapped is signed in.
		assertEquals("0", passenger("p1002").get("is_sign"));

		// record a result for the passenger just checked in
		sign.performClick();
		// In the "录入" state the same button starts WarnInputActivity for a result. The intent is
		// kept so the result can be handed back to the flight screen later.
		Intent started = shadowOf(flights).getNextStartedActivityForResult().intent;
		WarnInputActivity input = Robolectric.buildActivity(WarnInputActivity.class, started).setup().get();
		// linchoose opens a dialog list of results. Item 0 is the choice the server then stores as
		// "已处理".
		input.findViewById(R.id.linchoose).performClick();
		ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
		menu.performItemClick(null, 0, 0);
		((EditText) input.findViewById(R.id.edit)).setText("已移交");
		// The top-right button submits the form, and that too needs confirmation.
		input.findViewById(R.id.top_right_btn).performClick();
		confirm();
		// The input screen finishes once the server accepts the result, and the record then
		// carries both the chosen result and the note text.
		waitFor(input::isFinishing);
		assertEquals("已处理", passenger("p1001").get("result"));
		assertEquals("已移交", passenger("p1001").get("note"));
		// Separately built Robolectric activities do not pass results to each other, so the input
		// screen's result intent is delivered by hand. Without this call the button would not
		// switch to "查看".
		shadowOf(flights).receiveResult(started, Activity.RESULT_OK, shadowOf(input).getResultIntent());
		assertEquals("查看", sign.getText().toString());
	}

	@Test
	public void wrongOrShortGestureIsRefusedAndANewGestureIsSetTwice() {
		// Each gesture check runs against member 2's stored gesture, "036785".
		TestSupport.login("2");
		WarnPwdLockActivity lock = Robolectric.buildActivity(WarnPwdLockActivity.class,
				new Intent().putExtra("type", "2")).setup().get();
		LockPatternView view = lock.findViewById(R.id.lock_pattern_view);
		// A three-point pattern is rejected locally before any request, so the toast can be
		// checked at once.
		draw(view, 0, 1, 2);
		assertEquals("至少6个点", ShadowToast.getTextOfLatestToast());
		// The pattern 0,1,2,5,4,3 has six points but does not match. The refusal follows a server
		// answer, which is why the test polls.
		draw(view, 0, 1, 2, 5, 4, 3);
		waitFor(() -> "手势密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong gesture keeps the lock open and leaves the static check flag unset.
		assertFalse(lock.isFinishing());
		assertFalse(CNApplication.isChecked);

		// a member without a gesture (code 20006) draws one twice; the second must match
		Map<String, Object> member = server.store.find("warnMembers", "uid", "2");
		// find returns the stored record itself, so this put changes what the server reports for
		// member 2. The finally block restores the encrypted "036785" so the other tests still
		// unlock with 0,3,6,7,8,5.
		member.put("gesture", "");
		try {
			// Type "1" is the entry point that finds no gesture and asks the user to set one.
			WarnPwdLockActivity set = Robolectric.buildActivity(WarnPwdLockActivity.class,
					new Intent().putExtra("type", "1")).setup().get();
			LockPatternView pattern = set.findViewById(R.id.lock_pattern_view);
			draw(pattern, 2, 4, 6, 7, 8, 5);
			// The second draw ends at point 1 instead of 5, so the pair does not match. The app
			// shows the toast and starts over from a first draw.
			draw(pattern, 2, 4, 6, 7, 8, 1);
			assertEquals("两次密码不一样，重新确认", ShadowToast.getTextOfLatestToast());
			draw(pattern, 2, 4, 6, 7, 8, 5);
			// Two identical draws of 2,4,6,7,8,5 confirm the new gesture.
			draw(pattern, 2, 4, 6, 7, 8, 5);
			waitFor(set::isFinishing);
			// The server stores the encrypted digit string of the points in order: 2,4,6,7,8,5
			// gives "246785".
			assertEquals(Common.getEncryptedPWD("246785"), member.get("gesture"));
			Intent next = shadowOf(set).getNextStartedActivity();
			// After the gesture is saved the lock goes straight to the grouped flight screen,
			// since is_multi is still "1".
			assertEquals(WarnInfoActivity.class.getName(), next.getComponent().getClassName());
		} finally {
			member.put("gesture", Common.getEncryptedPWD("036785"));
		}
	}

	/**
	 * With native graphics, the bitmaps this test creates and compresses hold real pixel data that
	 * the app can decode when it uploads the photo.
	 */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void identityCheckSendsThePhotoAndTheUnitPickedFromTheList() throws Exception {
		// User 1 starts with no check-in record. The finally block removes the record this test
		// creates, so later tests see user 1 unchanged.
		TestSupport.login("1");
		// With the storage and camera permissions already granted, the photo steps go straight to
		// the picker intents without a permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		WarnAuthActivity auth = Robolectric.buildActivity(WarnAuthActivity.class, new Intent()).setup().get();
		try {
			// the unit: the picker lists the check-in server's units by area, province and unit
			auth.findViewById(R.id.lincompany).performClick();
			// The unit field starts the picker for a result, and that result is delivered by hand
			// further down.
			Intent pick = shadowOf(auth).getNextStartedActivityForResult().intent;
			WarnCompanyActivity units = Robolectric.buildActivity(WarnCompanyActivity.class, pick).setup().get();
			ListView areas = units.findViewById(R.id.lv);
			// The picker fills its list from the server in the background. It is ready when all
			// six area rows are present.
			waitFor(() -> areas.getAdapter().getCount() == 6);
			// The area row is built outside the list and clicked directly. Its province and unit
			// rows are then looked up inside that same view, so each level opens within the row
			// that was built.
			View north = areas.getAdapter().getView(0, null, areas);
			assertTrue(texts(north).contains("华北地区"));
			north.performClick();
			// clickRow climbs from the text to the nearest ancestor that has a click listener.
			clickRow(findText(north, "北京"));
			clickRow(findText(north, "首都机场公安局"));
			// Choosing a unit finishes the picker at once, with no request to wait for.
			assertTrue(units.isFinishing());
			shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, shadowOf(units).getResultIntent());
			// The chosen unit's name appears in txt_complay once the result is delivered.
			assertEquals("首都机场公安局", ((TextView) auth.findViewById(R.id.txt_complay)).getText().toString());

			// the photo: picked from the album, cropped, then uploaded at once
			auth.findViewById(R.id.imghead).performClick();
			((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview)).performItemClick(null, 1, 1);
			// Item 1 of the photo dialog chooses the album, which is an ACTION_PICK intent.
			Intent album = shadowOf(auth).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, album.getAction());
			// A 40 by 30 PNG in the cache directory plays the part of the album picture.
			java.io.File picked = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "id.png");
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(picked));
			// The picked file's Uri goes back as the album result, and the app answers by starting
			// a crop request.
			shadowOf(auth).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
			Intent crop = shadowOf(auth).getNextStartedActivityForResult().intent;
			// The crop request names the file the crop should write to. The test plays the cropper
			// by copying the picked PNG there.
			android.net.Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
			java.nio.file.Files.copy(picked.toPath(), new java.io.File(out.getPath()).toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			// An empty OK result is enough here, because the app reads the cropped image from the
			// output file it named itself.
			shadowOf(auth).receiveResult(crop, Activity.RESULT_OK, new Intent());
			// The upload starts as soon as the crop returns, and its success is reported with this
			// toast.
			waitFor(() -> "upload success".equals(ShadowToast.getTextOfLatestToast()));

			((EditText) auth.findViewById(R.id.edit_name)).setText("李警官");
			((EditText) auth.findViewById(R.id.edit_polinum)).setText("J0001");
			((EditText) auth.findViewById(R.id.edit_id)).setText("110101198501010011");
			// The submit button sends the name, badge number, ID number, unit and photo together.
			auth.findViewById(R.id.btn_ok).performClick();
			// The screen finishes once the server accepts the submission.
			waitFor(auth::isFinishing);
			Map<String, Object> member = server.store.find("warnMembers", "uid", "1");
			// A new identity check is stored as "pending", with unit id "101" for the unit picked
			// above.
			assertEquals("pending", member.get("status"));
			assertEquals("101", member.get("unitId"));
			assertEquals("首都机场公安局", member.get("unit"));
			// The stored photo is a URL on the test server, which shows the uploaded picture was
			// saved there.
			assertTrue(String.valueOf(member.get("photo")), String.valueOf(member.get("photo")).startsWith(server.base()));
		} finally {
			// Removing the record created here returns user 1 to having no check-in record.
			server.store.remove("warnMembers", "uid", "1");
		}
	}

	@Test
	public void aSingleListMemberSeesAllFlightsAndAGroupOpensItsOwnList() {
		// Member 2 is used here, and the is_multi flag is switched for the first part of this
		// test.
		TestSupport.login("2");
		// the gesture was checked (see above)
		CNApplication.isChecked = true;
		// Setting is_multi to "0" makes the info answer lead to the flat list. The finally block
		// sets it back to "1".
		Map<String, Object> member = server.store.find("warnMembers", "uid", "2");
		member.put("is_multi", "0");
		try {
			// the user centre opens the flat list for is_multi "0"
			ModelWarnInfo info = warnInfo(Robolectric.buildActivity(Activity.class).setup().get());
			assertEquals("0", info.getIs_multi());
			WarnInfoListViewActivity list = Robolectric.buildActivity(WarnInfoListViewActivity.class,
					new Intent().putExtra("model", info)).setup().get();
			String shown = texts(list.getWindow().getDecorView());
			// The flat list shows its "预警信息" header and the flights of every group together.
			assertTrue(shown, shown.contains("预警信息") && shown.contains("CA1501") && shown.contains("MU5102")
					&& shown.contains("CZ3101"));
			// CZ3101 is listed before MU5102, which matches the list's newest-first order.
			assertTrue(shown.indexOf("CZ3101") < shown.indexOf("MU5102"));
			((View) findText(list.getWindow().getDecorView(), "MU5102").getParent().getParent()).performClick();
			// Tapping a flight's row here also expands its passengers.
			assertTrue(texts(list.getWindow().getDecorView()).contains("王*"));
		} finally {
			// Restoring "1" makes the grouped screen below, and the other tests, see member 2 as
			// grouped.
			member.put("is_multi", "1");
		}

		// a group of the grouped screen opens that group's own list, which loads itself
		WarnInfoActivity grouped = Robolectric.buildActivity(WarnInfoActivity.class,
				new Intent().putExtra("model", warnInfo(Robolectric.buildActivity(Activity.class).setup().get()))).setup().get();
		((View) findText(grouped.getWindow().getDecorView(), "在逃人员").getParent()).performClick();
		// A group header starts WarnInfoMoreActicity, and "activitytype" carries the group's type.
		// The "在逃人员" group is type "2", the same msgType the next-but-one test gives its copied
		// flight.
		Intent more = shadowOf(grouped).getNextStartedActivity();
		assertEquals("2", more.getStringExtra("activitytype"));
		WarnInfoMoreActicity group = Robolectric.buildActivity(WarnInfoMoreActicity.class, more).setup().get();
		// The group screen fetches its own flights, so the test waits for one of them to appear.
		waitFor(() -> texts(group.getWindow().getDecorView()).contains("CZ3101"));
		String shown = texts(group.getWindow().getDecorView());
		// Only flights of the tapped group appear: CA1501 belongs to the other group.
		assertTrue(shown, shown.contains("在逃人员") && !shown.contains("CA1501"));
	}

	@Test
	public void searchingAFlightNumberOpensTheListOfMatchingFlights() {
		TestSupport.login("2");
		WarnInfoActivity grouped = Robolectric.buildActivity(WarnInfoActivity.class,
				new Intent().putExtra("model", warnInfo(Robolectric.buildActivity(Activity.class).setup().get()))).setup().get();
		// The top-right button of the grouped screen opens the search screen.
		grouped.findViewById(R.id.top_right_btn).performClick();
		WarnSearchActivity search = Robolectric.buildActivity(WarnSearchActivity.class,
				shadowOf(grouped).getNextStartedActivity()).setup().get();
		((EditText) search.findViewById(R.id.edit)).setText("zz");
		// "zz" matches no flight, so the app shows "无数据" and the search screen stays open for
		// another try.
		search.findViewById(R.id.txt_search).performClick();
		waitFor(() -> "无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(search.isFinishing());

		((EditText) search.findViewById(R.id.edit)).setText("mu51");
		// The lowercase partial text "mu51" still finds MU5102. A search with results finishes the
		// search screen and opens the list.
		search.findViewById(R.id.txt_search).performClick();
		waitFor(search::isFinishing);
		Intent found = shadowOf(search).getNextStartedActivity();
		// The list receives the search text rather than a model, and loads the matches itself.
		assertEquals("mu51", found.getStringExtra("searchStr"));
		WarnInfoListViewActivity list = Robolectric.buildActivity(WarnInfoListViewActivity.class, found).setup().get();
		String shown = texts(list.getWindow().getDecorView());
		// Only the matching flight is listed.
		assertTrue(shown, shown.contains("MU5102") && !shown.contains("CA1501") && !shown.contains("CZ3101"));
	}

	@Test
	public void aFlightOfTheSameTimeAndNumberInTwoGroupsIsListedForEachGroup() {
		TestSupport.login("2");
		// The flag is set directly, as if the gesture had already passed.
		CNApplication.isChecked = true;
		// CA1501 of the same day and time also carries a passenger of the 在逃人员 group
		Map<String, Object> same = new java.util.HashMap<>(server.store.find("warnFlights", "flight_num", "CA1501"));
		same.put("msgType", "2");
		same.put("channel", "在逃人员");
		// The copy gets its own passenger list, holding one passenger, p2002.
		same.put("package", new ArrayList<>(List.of(standin.Json.map("package_name", "钱七", "package_id", "110101199202025678",
				"package_hash", "p2002", "is_sign", "0", "note", "", "is_write", "0", "result", "", "flight_dpjg", "48"))));
		// Adding the copy to the live list makes the server report four flights.
		server.store.list("warnFlights").add(same);
		try {
			WarnInfoListViewActivity list = Robolectric.buildActivity(WarnInfoListViewActivity.class, new Intent()
					.putExtra("model", warnInfo(Robolectric.buildActivity(Activity.class).setup().get()))).setup().get();
			// R.id.lin holds the rows directly. Only children that have a txtflight view are
			// flights; any other child is skipped.
			ViewGroup rows = list.findViewById(R.id.lin);
			List<String> flights = new ArrayList<>();
			for (int i = 0; i < rows.getChildCount(); i++) {
				TextView number = rows.getChildAt(i).findViewById(R.id.txtflight);
				if (number != null) {
					// Each entry is the flight number and its group label, for example "CA1501
					// 在逃人员".
					flights.add(number.getText() + " " + ((TextView) rows.getChildAt(i).findViewById(R.id.txt_msgtype)).getText());
				}
			}
			// the newest first, each flight of each group once
			assertEquals(flights.toString(), 4, flights.size());
			assertEquals("CZ3101 在逃人员", flights.get(0));
			assertTrue(flights.toString(), flights.containsAll(List.of("MU5102 重点人员", "CA1501 重点人员", "CA1501 在逃人员")));
		} finally {
			// List.remove(Object) drops the first element equal to the copy. The copy's changed
			// channel and passengers keep the original CA1501 from matching, so only the copy is
			// removed.
			server.store.list("warnFlights").remove(same);
		}
	}

	@Test
	public void aSingleListMemberWithNoFlightsSeesTheTotals() {
		TestSupport.login("2");
		CNApplication.isChecked = true;
		Map<String, Object> member = server.store.find("warnMembers", "uid", "2");
		// A flat-list member is needed here, with no flights at all.
		member.put("is_multi", "0");
		// The flights are copied out before the live list is cleared, so the finally block can put
		// every one of them back.
		List<Map<String, Object>> flights = new ArrayList<>(server.store.list("warnFlights"));
		server.store.list("warnFlights").clear();
		try {
			ModelWarnInfo info = warnInfo(Robolectric.buildActivity(Activity.class).setup().get());
			// With no flights the info answer still succeeds, with code "10000" and an empty list.
			assertEquals(0, info.getList().size());
			WarnInfoListViewActivity list = Robolectric.buildActivity(WarnInfoListViewActivity.class,
					new Intent().putExtra("model", info)).setup().get();
			// The flat list shows a total of "0", and an empty answer does not close it.
			assertEquals("0", ((TextView) list.findViewById(R.id.txt_total)).getText().toString());
			assertFalse(list.isFinishing());
		} finally {
			// The flights are restored before is_multi, putting both back as the other tests
			// expect them.
			server.store.list("warnFlights").addAll(flights);
			member.put("is_multi", "1");
		}
	}

	@Test
	public void aPageRequestThatFailsEndsThePullUp() {
		TestSupport.login("2");
		CNApplication.isChecked = true;
		WarnInfoListViewActivity list = Robolectric.buildActivity(WarnInfoListViewActivity.class, new Intent()
				.putExtra("model", warnInfo(Robolectric.buildActivity(Activity.class).setup().get()))).setup().get();
		// The flat list scrolls inside this pull-to-refresh view, and the next page is loaded
		// through it.
		PullToRefreshScrollView pull = list.findViewById(R.id.sv);
		// the network is down when the user pulls up for the next page
		System.setProperty("news.server", "http://127.0.0.1:1");
		try {
			// This starts a refresh just as a pull would; passing false skips the scroll
			// animation.
			pull.setRefreshing(false);
			// The refresh state is set at once, before the request runs.
			assertTrue(pull.isRefreshing());
			// The failed request is reported with the "失败" toast.
			waitFor(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// The real base URL is restored even if the wait fails, so later tests still reach the
			// server.
			System.setProperty("news.server", server.base());
		}
		// After the failure the view has left the refreshing state, which shows the error path
		// completes the pull.
		assertFalse(pull.isRefreshing());
	}

	@Test
	public void theCheckInPageGetsTheUserAndOpensTheGestureOnlyOnItsOwnHost() {
		TestSupport.login("2");
		// The page is opened on the check-in service's own host through MyWebView.getIntent. The
		// last argument, "1", is passed as the launcher passes it.
		MyWebView page = Robolectric.buildActivity(MyWebView.class, MyWebView.getIntent(
				Robolectric.buildActivity(Activity.class).setup().get(), "https://atas.variflight.com/h5/index.html", "预警", "", "1"))
				.setup().get();
		android.webkit.WebView web = findWebView(page.getWindow().getDecorView());
		// Robolectric's WebView shadow keeps each object added with addJavascriptInterface under
		// its name. This is the bridge the page's script calls.
		JsInterface bridge = (JsInterface) shadowOf(web).getJavascriptInterface("FenlalioClient");
		bridge.getUid();
		bridge.getSessionId();
		// The bridge's answers are posted to the main looper, so the looper must run before
		// anything can be checked.
		shadowOf(page.getMainLooper()).idle();
		// The session id is returned by evaluating onReceiveSessionId in the page with member 2's
		// session.
		assertEquals("javascript:onReceiveSessionId('session-user-2')", shadowOf(web).getLastEvaluatedJavascript());
		bridge.gesture();
		shadowOf(page.getMainLooper()).idle();
		// gesture() starts the lock for a result with type "2", the same entry point used by the
		// user centre.
		Intent lock = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(WarnPwdLockActivity.class.getName(), lock.getComponent().getClassName());
		assertEquals("2", lock.getStringExtra("type"));

		// another host's page gets nothing
		web.loadUrl("https://warn.example/crime/index.html");
		// After navigating to another host, the same calls evaluate nothing and start nothing. The
		// last evaluated script is still the earlier one, and no new activity was started.
		bridge.getUid();
		bridge.gesture();
		shadowOf(page.getMainLooper()).idle();
		assertEquals("javascript:onReceiveSessionId('session-user-2')", shadowOf(web).getLastEvaluatedJavascript());
		assertEquals(null, shadowOf(page).getNextStartedActivityForResult());
	}

	/** Clicks the row a text sits in (its nearest clickable parent). */
	private static void clickRow(View view) {
		// If no ancestor has a listener the climb reaches the view root, which is not a View, and
		// the cast fails.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/**
	 * A depth-first search in child order, returning the first WebView it finds or null if there
	 * is none.
	 */
	private static android.webkit.WebView findWebView(View view) {
		if (view instanceof android.webkit.WebView) {
			return (android.webkit.WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				android.webkit.WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	// ---- reports

	@Test
	public void reportListShowsTheReportsAndADownloadCompletesIntoTheDownloadsList() throws Exception {
		TestSupport.login("1");
		// The static network type is set to Wi-Fi, so a download starts without first asking about
		// mobile data.
		CNApplication.currentnettype = ConnectivityManager.TYPE_WIFI;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// This is the report fragment, attached as the news tab attaches it.
		ReportFragment page = reportPage();
		FragmentActivity host = page.getActivity();
		// PullToRefreshListView wraps the real ListView. Header and footer rows are subtracted
		// from the counts below.
		ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.listview)).getRefreshableView();
		int headers = list.getHeaderViewsCount();
		// Four reports, not counting header and footer rows, show that the page has loaded.
		waitFor(() -> list.getAdapter().getCount() - headers - list.getFooterViewsCount() == 4);
		String first = texts(list.getAdapter().getView(headers, null, list));
		assertTrue(first, first.contains("东航2025年11月运营数据") && first.contains("2025-12"));
		assertTrue(texts(list.getAdapter().getView(headers + 3, null, list)).contains("国航2024年年度报告"));
		// The kind strip is filled by its own request. Four kinds show that it has loaded too.
		RecyclerView kinds = page.getView().findViewById(R.id.id_recyclerview_horizontal);
		waitFor(() -> kinds.getAdapter() != null && kinds.getAdapter().getItemCount() == 4);

		View row = list.getAdapter().getView(headers + 1, null, list);
		assertTrue(texts(row).contains("国航2025年11月运营数据"));
		// The progress area of a report that is not yet downloaded starts the download and opens
		// the downloads list.
		row.findViewById(R.id.layoutProgress).performClick();
		Intent downloads = shadowOf(host).getNextStartedActivity();
		assertEquals(ReportDownloadListActivity.class.getName(), downloads.getComponent().getClassName());
		// Report 7004 is the row tapped above. Its file lives under /files/reports on the test
		// server.
		String url = server.base() + "/files/reports/7004.pdf";
		// Status 1 marks a finished download, while 0 is the waiting state a queued download
		// starts in.
		waitFor(() -> FileDownLoadOpt.getDataByUrl(host, url) != null && FileDownLoadOpt.getDataByUrl(host, url).getStatus() == 1);
		byte[] pdf = java.nio.file.Files.readAllBytes(new java.io.File(FileDownLoadOpt.getDataByUrl(host, url).getPath()).toPath());
		// ISO-8859-1 maps each byte to one character, so the first five bytes can be compared with
		// the PDF header text.
		assertTrue(new String(pdf, 0, 5, "ISO-8859-1").equals("%PDF-"));

		ReportDownloadListActivity done = Robolectric.buildActivity(ReportDownloadListActivity.class, downloads).setup().get();
		ListView rows = ((PullToRefreshListView) done.findViewById(R.id.listview)).getRefreshableView();
		// Exactly one row shows, because the table was emptied before the test.
		assertEquals(1, rows.getAdapter().getCount() - rows.getFooterViewsCount() - rows.getHeaderViewsCount());
		String shown = texts(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows));
		// A finished download offers "查看", which opens the file.
		assertTrue(shown, shown.contains("国航2025年11月运营数据") && shown.contains("查看"));
		// back on the report page the row now opens the file
		View again = list.getAdapter().getView(headers + 1, null, list);
		assertEquals("查看", ((TextView) again.findViewById(R.id.txtProgress)).getText().toString());
	}

	@Test
	public void aReportKindListsItsReportsAndACompanySearchFindsItsReportsOfAYear() {
		TestSupport.login("1");
		ReportFragment page = reportPage();
		// openKind taps the "年报" button in the strip and builds the screen it starts.
		ReportKindActivity annual = openKind(page, "年报");
		ListView rows = ((PullToRefreshListView) annual.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> reportTitles(rows).size() == 4);
		// The annual reports come newest year first, and within a year in the server's order.
		assertEquals(List.of("东航2024年年度报告", "国航2024年年度报告", "南航2024年年度报告", "国航2023年年度报告"), reportTitles(rows));
		// The annual kind hides the top-right search button, which the company kind shows.
		assertEquals(View.GONE, annual.findViewById(R.id.top_right_btn).getVisibility());

		// the companies the search suggests come from the entity table the report page fills
		waitFor(() -> CNApplication.getDaoSession().getReportEntityModelDao().count() == 4);
		// The company kind searches by company and year. Its suggestions come from the entity
		// table, which is why the test waits for four rows there first.
		ReportKindActivity companies = openKind(page, "企业");
		TagFlowLayout years = companies.findViewById(R.id.tagflowlayout);
		// Three year tags show that the kind screen has loaded its years.
		waitFor(() -> years.getChildCount() == 3);
		companies.findViewById(R.id.top_right_btn).performClick();
		assertEquals(View.VISIBLE, companies.findViewById(R.id.layout_search).getVisibility());
		((EditText) companies.findViewById(R.id.editEntity)).setText("东航");
		RecyclerView suggestions = companies.findViewById(R.id.recyclerViewEntity);
		// Measuring and laying out the RecyclerView makes it create its child views. Without this,
		// getChildAt(0) would be null.
		suggestions.measure(0, 0);
		suggestions.layout(0, 0, 1000, 1000);
		// "东航" matches one company in the entity table.
		assertEquals(1, suggestions.getAdapter().getItemCount());
		View suggestion = suggestions.getChildAt(0);
		assertEquals("中国东方航空股份有限公司(MU)", texts(suggestion).trim());
		// Choosing the suggestion fills in the company, and a year tag then completes the search.
		clickRow(suggestion.findViewById(R.id.txtEntity));
		// The second tag, at index 1, is "2024"; tapping it selects that year.
		assertEquals("2024", texts(years.getChildAt(1)).trim());
		years.getChildAt(1).performClick();
		companies.findViewById(R.id.btn_search).performClick();
		ListView found = ((PullToRefreshListView) companies.findViewById(R.id.listview)).getRefreshableView();
		// The search panel hides once results arrive, so its visibility signals that the search
		// has finished.
		waitFor(() -> companies.findViewById(R.id.layout_search).getVisibility() == View.GONE);
		assertEquals(List.of("东航2024年年度报告"), reportTitles(found));

		// a report's company label opens that company's reports straight away
		ReportKindActivity label = Robolectric.buildActivity(ReportKindActivity.class, new Intent().putExtra("ReportId", "20010000")
				.putExtra("ReportName", "东航").putExtra("EntityCode", "MU")).setup().get();
		// A screen opened with an EntityCode loads that company's reports straight away, with no
		// search step.
		ListView mu = ((PullToRefreshListView) label.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> reportTitles(mu).size() == 2);
		// "MU" has two reports, and the newest is listed first.
		assertEquals(List.of("东航2025年11月运营数据", "东航2024年年度报告"), reportTitles(mu));
	}

	/** The report page as the news tab's channel adapter builds it. */
	private static ReportFragment reportPage() {
		// A bare FragmentActivity is enough as a host. The fragment goes into
		// android.R.id.content.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ReportFragment page = new ReportFragment();
		Bundle args = new Bundle();
		// Index 2 and id "2222222" are the arguments the channel adapter gives this page.
		args.putInt("index", 2);
		args.putString("id", "2222222");
		page.setArguments(args);
		// commitNow attaches the fragment and creates its view before returning, so getView()
		// works straight away for the caller.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		return page;
	}

	/** Taps the kind of that name in the report page's strip and opens the screen it starts. */
	@SuppressWarnings("unchecked")
	private static ReportKindActivity openKind(ReportFragment page, String name) {
		RecyclerView strip = page.getView().findViewById(R.id.id_recyclerview_horizontal);
		// The strip's adapter is set only after the kinds request returns.
		waitFor(() -> strip.getAdapter() != null);
		RecyclerView.Adapter<RecyclerView.ViewHolder> kinds = strip.getAdapter();
		for (int i = 0; i < kinds.getItemCount(); i++) {
			// Each position is bound into a new holder, so the button labels can be read without
			// depending on which items the strip has laid out.
			RecyclerView.ViewHolder kind = kinds.createViewHolder(strip, kinds.getItemViewType(i));
			kinds.bindViewHolder(kind, i);
			Button button = kind.itemView.findViewById(R.id.btnReportKind);
			if (name.equals(button.getText().toString())) {
				button.performClick();
				// The kind button starts ReportKindActivity; its intent is taken from the host
				// activity's shadow.
				Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
				return Robolectric.buildActivity(ReportKindActivity.class, started).setup().get();
			}
		}
		// No kind with that label: the error message carries the name that was looked for.
		throw new AssertionError(name);
	}

	private static List<String> reportTitles(ListView list) {
		List<String> titles = new ArrayList<>();
		// Only positions between the header rows and the footer rows are reports.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtTitle)).getText().toString());
		}
		return titles;
	}

	@Test
	public void theDownloadsListPausesResumesAndDeletesDownloads() {
		TestSupport.login("1");
		// onWifi sets both the active network and the static type, so the queue starts without a
		// prompt once it is allowed.
		onWifi();
		Activity reports = Robolectric.buildActivity(Activity.class).setup().get();
		// downloads asked for before storage was allowed wait in the list
		FileDownLoadOpt.startDownLoad(reports, download("7001", "国航2024年年度报告"));
		// Two reports are queued, each with status 0 from download(...).
		FileDownLoadOpt.startDownLoad(reports, download("7002", "东航2024年年度报告"));
		// Storage is allowed only after queueing, so both downloads are still waiting when the
		// list opens.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		ReportDownloadListActivity list = Robolectric.buildActivity(ReportDownloadListActivity.class, new Intent()).setup().get();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		TextView state = list.findViewById(R.id.txtState);
		// "开始下载" is the idle label of the left button. While the queue runs the label is "全部暂停".
		assertEquals("开始下载", state.getText().toString());
		String shown = texts(rows);
		// Waiting rows show "待下载".
		assertTrue(shown, shown.contains("国航2024年年度报告") && shown.contains("东航2024年年度报告") && shown.contains("待下载"));

		// Each tap of the left button switches the queue between running and paused, and
		// currentDowning follows it.
		list.findViewById(R.id.layoutLeft).performClick();
		assertEquals("全部暂停", state.getText().toString());
		assertTrue(FileDownLoadOpt.currentDowning);
		list.findViewById(R.id.layoutLeft).performClick();
		assertEquals("开始下载", state.getText().toString());
		assertFalse(FileDownLoadOpt.currentDowning);
		// Pausing leaves report 7002 back at status 0, the waiting state.
		assertEquals(0, FileDownLoadOpt.getDataByUrl(list, reportUrl("7002")).getStatus());

		// The third tap resumes the queue. The test then waits until both reports reach status 1
		// and the queue has stopped.
		list.findViewById(R.id.layoutLeft).performClick();
		waitFor(() -> FileDownLoadOpt.getDataByUrl(list, reportUrl("7001")).getStatus() == 1
				&& FileDownLoadOpt.getDataByUrl(list, reportUrl("7002")).getStatus() == 1 && !FileDownLoadOpt.currentDowning);
		// the open list shows both as done when its rows are bound again
		waitFor(() -> {
			// The open list's rows are rebuilt on every poll until both show "查看".
			String bound = "";
			for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) {
				bound += texts(rows.getAdapter().getView(i, null, rows));
			}
			// A split with limit -1 keeps empty trailing pieces, so the number of pieces minus one
			// is the number of matches. For example, "a查看b查看" splits into three pieces, which
			// means two matches.
			return bound.split("查看", -1).length - 1 == 2;
		});
		java.io.File first = new java.io.File(FileDownLoadOpt.getDataByUrl(list, reportUrl("7001")).getPath());
		// The downloaded file exists and holds bytes, and the long press below must delete it.
		assertTrue(first.length() > 0);
		// A newly opened list reads the finished downloads from the table.
		ReportDownloadListActivity done = Robolectric.buildActivity(ReportDownloadListActivity.class, new Intent()).setup().get();
		ListView finished = ((PullToRefreshListView) done.findViewById(R.id.listview)).getRefreshableView();
		assertEquals(2, texts(finished).split("查看", -1).length - 1);

		// a long press deletes one report and its file, the bottom bar all of them
		((View) findText(finished, "国航2024年年度报告").getParent()).performLongClick();
		// A long press on a row asks for confirmation before deleting that download's entry and
		// its file.
		confirm();
		assertEquals(null, FileDownLoadOpt.getDataByUrl(done, reportUrl("7001")));
		assertFalse(first.exists());
		// One row is left after deleting 7001 alone.
		assertEquals(1, finished.getAdapter().getCount() - finished.getHeaderViewsCount() - finished.getFooterViewsCount());
		// The bottom bar's right button deletes every download, also after confirmation.
		done.findViewById(R.id.layoutRight).performClick();
		confirm();
		assertEquals(null, FileDownLoadOpt.getDataByUrl(done, reportUrl("7002")));
		// With no downloads left, the list shows its empty view, linnull.
		assertEquals(View.VISIBLE, done.findViewById(R.id.linnull).getVisibility());
	}

	@Test
	public void aDownloadedReportOpensInTheReader() {
		TestSupport.login("1");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity reports = Robolectric.buildActivity(Activity.class).setup().get();
		// Storage is already allowed, so the download starts at once.
		FileDownLoadOpt.startDownLoad(reports, download("7003", "南航2024年年度报告"));
		waitFor(() -> FileDownLoadOpt.getDataByUrl(reports, reportUrl("7003")).getStatus() == 1);
		String path = FileDownLoadOpt.getDataByUrl(reports, reportUrl("7003")).getPath();

		// The reader is given the local path of the finished PDF.
		ReportPdfViewActivity reader = Robolectric.buildActivity(ReportPdfViewActivity.class,
				new Intent().putExtra("path", path)).setup().get();
		ViewGroup view = reader.findViewById(R.id.tbsView);
		// The reader places a TbsReaderView as the first child of tbsView.
		assertTrue(view.getChildAt(0) instanceof TbsReaderView);
		// The only text inside the reader is the file's name, which is the MD5-based name built in
		// download(...).
		assertEquals(new java.io.File(path).getName(), texts(view).trim());
	}

	/** The device is on WiFi (downloads then start without asking). */
	private static void onWifi() {
		// Robolectric's ConnectivityManager shadow reports a connected Wi-Fi network to the app's
		// network checks.
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED));
		// The app also keeps the network type in a static field, which is set to match.
		CNApplication.currentnettype = ConnectivityManager.TYPE_WIFI;
	}

	private String reportUrl(String id) {
		// Matches the URLs the test server serves reports from, for example base +
		// "/files/reports/7001.pdf".
		return server.base() + "/files/reports/" + id + ".pdf";
	}

	/** A report's download as its row in the report list makes it. */
	private DownloadData download(String id, String title) {
		DownloadData data = new DownloadData();
		data.setFileid(id);
		data.setUrl(reportUrl(id));
		// The file name is the MD5 of the URL plus ".pdf", so each report URL maps to one local
		// file.
		data.setPath(CNApplication.SaveFilePdf_File + com.fenlalio.news.common.MD5.md5(reportUrl(id)) + ".pdf");
		data.setName(title);
		// Status 0 puts the download in the waiting state the queue starts from.
		data.setStatus(0);
		data.setDate(System.currentTimeMillis());
		return data;
	}

	// ---- forum

	@Test
	public void aPostedThreadAppearsInTheForumListAndItsDetail() throws Exception {
		// nobody is signed in: the thread's author registers on the way
		Common.clearUserData(RuntimeEnvironment.getApplication());
		// forumTab opens the forum through the main screen's tab button.
		ForumFragment forum = forumTab();
		MainNewActivity host = (MainNewActivity) forum.getActivity();
		ListView list = ((PullToRefreshListView) forum.getView().findViewById(R.id.pl_forum_content)).getRefreshableView();
		// idleFor moves the main looper's clock ahead 300 ms, so posts delayed that long run, then
		// the test waits for the three stored threads.
		shadowOf(host.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		waitFor(() -> threadCount(list) == 3);
		assertTrue(texts(row(list, 0)).contains("最喜欢的机型投票"));

		// The posting button starts PostingForumActivity for a result, and the intent is kept for
		// the reply below.
		forum.getView().findViewById(R.id.ll_posting).performClick();
		Intent posting = shadowOf(host).getNextStartedActivityForResult().intent;
		PostingForumActivity post = Robolectric.buildActivity(PostingForumActivity.class, posting).setup().get();
		((EditText) post.findViewById(R.id.et_posting_title)).setText("跑道入侵防范");
		((EditText) post.findViewById(R.id.et_posting_text)).setText("夜间滑行时请注意跑道标志。");
		// Posting while signed out opens the login screen rather than sending the thread.
		post.findViewById(R.id.tv_posting).performClick();
		// the login screen; its 注册 opens the server's register page
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
		// The top-right button of the login screen is the register button.
		login.findViewById(R.id.top_right_btn).performClick();
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// what the page's form sends (the WebView runs no script here): a code for the number, then the account
		String form = shadowOf((android.webkit.WebView) regist.findViewById(R.id.wb_regist)).getLastLoadedUrl();
		// form posts what the register page would send. Asking for a code makes the server store
		// one for that number in "codes".
		form(form, "/index.php?s=/home/user/getmms", "register=1&mobile=13900000031");
		// The account is created with the code just stored and the password "fly123".
		form(form, "/m/register", "mobile=13900000031&validateCode="
				+ server.store.find("codes", "mobile", "13900000031").get("code") + "&password=fly123");
		// This calls the register screen's success handler, as the page would once the account is
		// made.
		regist.onSuccess();
		((EditText) login.findViewById(R.id.edit_phone)).setText("13900000031");
		((EditText) login.findViewById(R.id.edit_pwd)).setText("fly123");
		// Signing in with the new account finishes the login screen and returns to the posting
		// screen.
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);

		// Now that a user is signed in, the same button sends the thread.
		post.findViewById(R.id.tv_posting).performClick();
		waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(host.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		// A successful post finishes the posting screen with RESULT_OK.
		assertTrue(post.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
		// The result is delivered by hand so the forum host reloads its list. No data is needed.
		shadowOf(host).receiveResult(posting, Activity.RESULT_OK, null);
		shadowOf(host.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		waitFor(() -> threadCount(list) == 4);
		View first = row(list, 0);
		// The new thread comes first. Its author name is built from the last four digits of
		// 13900000031, giving "用户0031".
		assertTrue(texts(first), texts(first).contains("跑道入侵防范") && texts(first).contains("用户0031"));

		first.performClick();
		// Tapping the row opens the detail screen, with the title passed as an extra.
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals("跑道入侵防范", open.getStringExtra("title"));
		ForumDetailActivity detail = Robolectric.buildActivity(ForumDetailActivity.class, open).setup().get();
		TextView author = detail.findViewById(R.id.tv_forum_author);
		// The author field fills in only after the detail request returns.
		waitFor(() -> author.getText().toString().equals("用户0031"));
		// the asset page takes the thread through the bridge and answers; then the bottom bar fills in
		BridgeWebView page = detail.findViewById(R.id.sw_forum_content);
		// The thread's body is shown by a page bundled in the app's assets.
		assertEquals("file:///android_asset/detail/index.html", shadowOf(page).getLastLoadedUrl());
		// Robolectric's WebView loads nothing, so the page-finished callback is called by hand to
		// start the bridge.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		String sent = shadowOf(page).getLastEvaluatedJavascript();
		// The bridge sends the thread to the page as a call to getDataFunc, carrying the title and
		// the body.
		assertTrue(sent, sent.contains("getDataFunc") && sent.contains("跑道入侵防范") && sent.contains("夜间滑行时请注意跑道标志。"));
		// Each bridge message carries a callbackId. Answering with that id lets the native side
		// carry on as if the page had replied.
		Matcher id = Pattern.compile("\"callbackId\":\"([^\"]+)\"").matcher(sent);
		assertTrue(id.find());
		((BridgeWebView.JsInterface) shadowOf(page).getJavascriptInterface(BridgeWebView.JS_INTERFACE)).response(id.group(1), "ok");
		// The page's answer is handled on the main looper; the extra 200 ms covers delayed posts.
		shadowOf(detail.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		// a new thread: nobody recommended it and no replies yet
		assertEquals(View.GONE, detail.findViewById(R.id.txtzannum).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.txtcomment).getVisibility());
		// A thread with no replies leaves lin_null hidden as well as the counts.
		assertEquals(View.GONE, detail.findViewById(R.id.lin_null).getVisibility());
	}

	@Test
	public void aThreadIsVotedOnRecommendedAndRepliedToWithPictures() throws Exception {
		// Member 2 votes, recommends and replies.
		TestSupport.login("2");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// the app made its folders at start, once storage was allowed
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// With storage mounted, this makes the folders the reply pictures need.
		CNApplication.createSDCardDir();
		// The reply count is taken now, so only the reply this test adds is counted later.
		int posts = server.store.where("forumPosts", "tid", "503").size();
		// Special "1" marks a poll thread, so the detail screen shows vote checkboxes.
		ForumDetailActivity detail = Robolectric.buildActivity(ForumDetailActivity.class, new Intent().putExtra("tid", "503")
				.putExtra("authorId", "1").putExtra("special", "1").putExtra("title", "最喜欢的机型投票")).setup().get();
		ViewGroup options = detail.findViewById(R.id.ll_forum_vote_checkbox);
		// Three options are shown for thread 503.
		waitFor(() -> options.getChildCount() == 3);
		BridgeWebView page = detail.findViewById(R.id.sw_forum_content);
		// Same bridge handshake as in the posting test; the detail screen waits for the page's
		// answer.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		Matcher id = Pattern.compile("\"callbackId\":\"([^\"]+)\"").matcher(shadowOf(page).getLastEvaluatedJavascript());
		assertTrue(id.find());
		((BridgeWebView.JsInterface) shadowOf(page).getJavascriptInterface(BridgeWebView.JS_INTERFACE)).response(id.group(1), "ok");
		shadowOf(detail.getMainLooper()).idle();

		// vote for one option
		detail.findViewById(R.id.bt_forum_vote).performClick();
		// Voting with nothing ticked is refused at once with a toast.
		assertEquals("至少选择1项", ShadowToast.getTextOfLatestToast());
		((android.widget.CheckBox) findText(options, "C919")).performClick();
		// (the button takes one click per turn of the main looper)
		shadowOf(detail.getMainLooper()).idle();
		// The vote sends the ticked option, and the server adds the voter to that option's list.
		detail.findViewById(R.id.bt_forum_vote).performClick();
		// Option "3" is C919 in the stored poll; member 2 must appear there.
		waitFor(() -> voters("503", "3").contains("2"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_forum_vote_result).getVisibility());
		assertTrue(texts(detail.findViewById(R.id.ll_forum_vote_result)).contains("C919"));
		// Member 2 must not appear under any other option, such as option "1".
		assertFalse(voters("503", "1").contains("2"));

		// recommend it, once
		TextView likes = detail.findViewById(R.id.txtzannum);
		// An empty count is read as 0, so "" becomes "1" after one recommendation.
		String before = likes.getText().toString();
		detail.findViewById(R.id.rlzan).performClick();
		waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(Integer.parseInt(before.isEmpty() ? "0" : before) + 1), likes.getText().toString());
		// The server records the recommender by user id.
		assertTrue(((List<?>) server.store.find("forumThreads", "tid", "503").get("recommenders")).contains("2"));
		detail.findViewById(R.id.rlzan).performClick();
		// A second recommendation is refused locally, so the toast can be checked at once.
		assertEquals("您已赞过该帖", ShadowToast.getTextOfLatestToast());

		// reply with two pictures from the picker
		shadowOf(detail.getMainLooper()).idle();
		// The comment bar opens the reply dialog; the looper is run so the dialog is actually
		// shown.
		detail.findViewById(R.id.lleditcomment).performClick();
		shadowOf(detail.getMainLooper()).idle();
		// The dialog's picture button starts the picker for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_forum_reply).performClick();
		// The picker intent is kept so the two chosen pictures can be returned to it.
		Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
		android.content.ClipData picked = null;
		for (int i = 0; i < 2; i++) {
			java.io.File png = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "reply" + i + ".png");
			// The widths 400 and 401 make the two PNG files differ.
			android.graphics.Bitmap.createBitmap(400 + i, 400, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(png));
			android.net.Uri uri = android.net.Uri.fromFile(png);
			if (picked == null) {
				// newRawUri starts the ClipData with the first Uri, and later ones are appended. A
				// multi-select picker returns its picks the same way.
				picked = android.content.ClipData.newRawUri("", uri);
			} else {
				picked.addItem(new android.content.ClipData.Item(uri));
			}
		}
		Intent result = new Intent();
		result.setClipData(picked);
		shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, result);
		// The reply dialog is shown again, now holding the returned pictures.
		Dialog withPictures = ShadowDialog.getLatestDialog();
		// The container holds one more child than the pictures, which is why one is subtracted
		// from the count.
		assertEquals(2, ((ViewGroup) withPictures.findViewById(R.id.ll_forum_img_container)).getChildCount() - 1);
		((EditText) withPictures.findViewById(R.id.et_forum_reply)).setText("A320 和 C919 的客舱对比");
		shadowOf(detail.getMainLooper()).idle();
		// The text and both pictures go out in one reply.
		withPictures.findViewById(R.id.tv_forum_reply_send).performClick();
		waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, Object>> replies = server.store.where("forumPosts", "tid", "503");
		// Exactly one post is added to thread 503, and it carries the text and two images.
		assertEquals(posts + 1, replies.size());
		Map<String, Object> reply = replies.get(replies.size() - 1);
		assertEquals("A320 和 C919 的客舱对比", reply.get("message"));
		assertEquals(2, ((List<?>) reply.get("images")).size());
		// A sent reply closes its dialog.
		assertFalse(withPictures.isShowing());
	}

	@Test
	public void picturesAddedWithTheAddButtonStopAtEight() throws Exception {
		// No sign-in is needed just to fill the posting screen with pictures.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		PostingForumActivity post = Robolectric.buildActivity(PostingForumActivity.class, new Intent()).setup().get();
		// three pictures, then seven more with the add button again: the picker keeps the five left
		pickPictures(post, 0, 3);
		// Three pictures are taken first. Of the seven offered next, only five are kept, so eight
		// pictures are attached in total.
		pickPictures(post, 3, 7);
		ViewGroup grid = post.findViewById(R.id.ll_forum_img_container);
		// The grid lays out four pictures per row: eight pictures make two rows of four.
		assertEquals(2, grid.getChildCount());
		assertEquals(4, ((ViewGroup) grid.getChildAt(0)).getChildCount());
		assertEquals(4, ((ViewGroup) grid.getChildAt(1)).getChildCount());
		// Each picture offers a close icon to remove it.
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.iv_close).getVisibility());
		// with eight there is none left to pick
		shadowOf(post.getMainLooper()).idle();
		// With eight pictures attached, the add button starts no picker.
		post.findViewById(R.id.iv_posting_add).performClick();
		shadowOf(post.getMainLooper()).idle();
		assertEquals(null, shadowOf(post).getNextStartedActivityForResult());
	}

	/** Taps the add button and picks count new pictures (named from the number first on). */
	private static void pickPictures(PostingForumActivity post, int first, int count) throws Exception {
		// (the button takes one click per turn of the main looper)
		shadowOf(post.getMainLooper()).idle();
		// The add button starts the picker for a result, and the test takes that intent to answer
		// it.
		post.findViewById(R.id.iv_posting_add).performClick();
		Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
		android.content.ClipData picked = null;
		for (int i = first; i < first + count; i++) {
			// Files are named from "first" upward, so the two calls write distinct files: post0 to
			// post2, then post3 to post9.
			java.io.File png = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "post" + i + ".png");
			android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(png));
			android.net.Uri uri = android.net.Uri.fromFile(png);
			if (picked == null) {
				picked = android.content.ClipData.newRawUri("", uri);
			} else {
				picked.addItem(new android.content.ClipData.Item(uri));
			}
		}
		Intent result = new Intent();
		result.setClipData(picked);
		// The picked files go back as the ClipData of an OK result, the way a multi-select picker
		// returns them.
		shadowOf(post).receiveResult(picker, Activity.RESULT_OK, result);
	}

	@SuppressWarnings("unchecked")
	private List<Object> voters(String tid, String option) {
		// Poll options are stored with string ids. Each option holds the ids of the users who
		// chose it.
		for (Map<String, Object> o : (List<Map<String, Object>>) server.store.find("forumPolls", "tid", tid).get("options")) {
			if (option.equals(o.get("polloptionid"))) {
				return (List<Object>) o.get("voters");
			}
		}
		// An unknown option id fails the test, with the id as the message.
		throw new AssertionError(option);
	}

	private static int threadCount(ListView list) {
		// Returns 0 while the list has no adapter yet, so waitFor can start polling before the
		// first load.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int index) {
		// The index counts threads only, skipping the header rows.
		return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
	}

	@Test
	public void aThreadOpenedFromTheForumTabShowsItsTextReplyAndOneRepliedThere() {
		TestSupport.login("2");
		ForumFragment forum = forumTab();
		MainNewActivity main = (MainNewActivity) forum.getActivity();
		ListView list = ((PullToRefreshListView) forum.getView().findViewById(R.id.pl_forum_content)).getRefreshableView();
		// The extra 300 ms runs delayed posts before the thread count is checked.
		shadowOf(main.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		waitFor(() -> threadCount(list) >= 3);
		// scroll the list to the thread's row, then tap that row
		int position = 0;
		// The loop runs over adapter positions, header rows included. If no row had that title it
		// would run past the last position and fail there.
		while (!texts(list.getAdapter().getView(position, null, list)).contains("机场值机新规讨论")) {
			position++;
		}
		// setSelection scrolls the row into view, so the real child view, which has the click
		// behavior, can be tapped.
		list.setSelection(position);
		shadowOf(main.getMainLooper()).idle();
		// Child views are numbered from the first visible position, so the adapter position is
		// shifted by that amount.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertTrue(texts(row).contains("机场值机新规讨论"));
		row.performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		// The main screen may have started other activities first, so the queue is drained until
		// the detail screen's intent comes up.
		while (!open.getComponent().getClassName().equals(ForumDetailActivity.class.getName())) {
			open = shadowOf(main).getNextStartedActivity();
		}
		ForumDetailActivity detail = Robolectric.buildActivity(ForumDetailActivity.class, open).setup().get();
		View replies = detail.findViewById(R.id.xr_forum_reply);
		// The replies load in the background; the test waits for the stored reply text.
		waitFor(() -> texts(replies).contains("自助值机也开了。"));

		// reply in the thread
		detail.findViewById(R.id.lleditcomment).performClick();
		// Running the looper shows the reply dialog before it is filled in.
		shadowOf(detail.getMainLooper()).idle();
		Dialog reply = ShadowDialog.getLatestDialog();
		((EditText) reply.findViewById(R.id.et_forum_reply)).setText("值机柜台开到几点？");
		reply.findViewById(R.id.tv_forum_reply_send).performClick();
		// Success is reported with this toast, and the reply list then reloads.
		waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
		// the list reloads under 倒序排列: the new reply comes first
		assertEquals("倒序排列", ((TextView) detail.findViewById(R.id.tv_forum_reply_sort)).getText().toString());
		// The reply view is a RecyclerView; only the views of laid-out positions can be read.
		android.support.v7.widget.RecyclerView replyList = (android.support.v7.widget.RecyclerView) replies;
		waitFor(() -> {
			// findViewByPosition returns null until position 0 is laid out, so the scroll and the
			// read are repeated inside the wait.
			replyList.scrollToPosition(0);
			return texts(replyList.getLayoutManager().findViewByPosition(0)).contains("值机柜台开到几点？");
		});
		// two replies sent in the same second list by the order they were posted in
		replyList.scrollToPosition(1);
		// The looper is run after the scroll so position 1 has a view to read.
		shadowOf(detail.getMainLooper()).idle();
		// The older reply follows the new one in the reversed order.
		assertTrue(texts(replyList.getLayoutManager().findViewByPosition(1)).contains("自助值机也开了。"));
	}

	/** The main screen as the launcher opens it; it binds the audio player service. */
	private static MainNewActivity mainScreen() {
		// MainNewActivity binds the Player service. Robolectric hands back this binder on bind, so
		// the connection completes in the test.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Player.class),
				Robolectric.setupService(Player.class).onBind(null));
		// An empty intent opens the main screen with no pushed message.
		return Robolectric.buildActivity(MainNewActivity.class, new Intent()).setup().get();
	}

	/** The forum tab, opened from the main screen's tab button. */
	private static ForumFragment forumTab() {
		MainNewActivity host = mainScreen();
		// layout_publishlist is the forum tab's button, and the fragment replaces what
		// R.id.content held.
		host.findViewById(R.id.layout_publishlist).performClick();
		waitFor(() -> host.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ForumFragment);
		// The waitFor above guarantees this cast.
		return (ForumFragment) host.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/** Posts a form of a server page to the page's server, as its script does. */
	private static void form(String page, String path, String fields) throws Exception {
		// The path is resolved against the page URL, so "/m/register" goes to the same scheme,
		// host and port the page came from.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(new java.net.URL(page), path).openConnection();
		// setDoOutput makes the request a POST carrying the form fields as its body.
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(fields.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		// Reading the body sends the request. Success is a JSON code that starts with "1".
		assertTrue(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("\"code\":\"1"));
	}

	// ---- payment

	@Test
	public void payingForTheMembershipLeavesTheUserUnpaid() {
		// User 1 buys the item offered on the audio tab's daily list.
		TestSupport.login("1");
		PackageInfo alipay = new PackageInfo();
		// Installing a package with this name makes the app see that payment app as present on the
		// device.
		alipay.packageName = "com.eg.android.AlipayGphone";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);

		SelectPayTypeActivity pay = checkout();
		String shown = texts(pay.getWindow().getDecorView());
		// The checkout shows the item name and its price.
		assertTrue(shown, shown.contains("会员月卡") && shown.contains("￥30.00"));
		pay.findViewById(R.id.btn_pay_submit).performClick();
		// The payment ends in a cancel, reported by this toast.
		waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

		Map<String, Object> order = server.store.find("orders", "uid", "1");
		// The server keeps the order as "unpaid". Order type "1" belongs to this payment path,
		// while the other path stores "2".
		assertEquals("unpaid", order.get("status"));
		assertEquals("1", order.get("orderType"));
		// Neither the local user model nor the stored user gains the service flag, and no
		// successful order is recorded.
		assertEquals("0", CNApplication.userModel.getIsService());
		assertFalse(AudioUtil.isExistSuccessOrder(pay));
		assertEquals("0", server.store.find("users", "id", "1").get("isService"));
		Intent next = shadowOf(pay).getNextStartedActivity();
		// A cancelled payment does not open the payment-complete screen.
		assertTrue(next == null || !next.getComponent().getClassName().equals(PayOverActivity.class.getName()));
	}

	@Test
	public void payingWithWeChatGoesToTheSdkAndLeavesTheUserUnpaid() {
		TestSupport.login("2");
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// an app that isn't signed by WeChat's key
		wechat.signatures = new android.content.pm.Signature[] { new android.content.pm.Signature(new byte[] { 1, 2, 3 }) };
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

		SelectPayTypeActivity pay = checkout();
		long t = SystemClock.uptimeMillis();
		// The pay-type row reacts to the touch-down event, so one ACTION_DOWN selects it.
		pay.findViewById(R.id.paytype_of_weixin).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		pay.findViewById(R.id.btn_pay_submit).performClick();
		// The order is created on the server first, and it carries a prepay_id once the server has
		// prepared it.
		waitFor(() -> server.store.find("orders", "uid", "2") != null && server.store.find("orders", "uid", "2").get("prepay_id") != null);
		// Six seconds of looper time lets any delayed follow-up posted by the payment step run
		// before the checks.
		shadowOf(pay.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));

		Map<String, Object> order = server.store.find("orders", "uid", "2");
		assertEquals("2", order.get("orderType"));
		assertEquals("unpaid", order.get("status"));
		assertEquals("0", CNApplication.userModel.getIsService());
		assertFalse(AudioUtil.isExistSuccessOrder(pay));
		// Every started activity is drained, and none may be the payment-complete screen or the
		// payment callback screen.
		for (Intent next = shadowOf(pay).getNextStartedActivity(); next != null; next = shadowOf(pay).getNextStartedActivity()) {
			String started = String.valueOf(next.getComponent());
			assertFalse(started, started.contains("PayOverActivity") || started.contains("WXPayEntryActivity"));
		}
	}

	/** The checkout as a user opens it: the audio tab's daily list, a paid item's screen, its pay button. */
	private static SelectPayTypeActivity checkout() {
		MainNewActivity main = mainScreen();
		// layout_topic is the audio tab's button. The second pager page, at index 1, is the daily
		// list.
		main.findViewById(R.id.layout_topic).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof Fragment_audio);
		Fragment_audio audio = (Fragment_audio) main.getSupportFragmentManager().findFragmentById(R.id.content);
		audio.mViewPager.setCurrentItem(1);
		// The item's title text begins with two spaces, and findText matches it exactly as shown.
		waitFor(() -> findText(audio.getView(), "  Fleet economics") != null);
		View row = findText(audio.getView(), "  Fleet economics");
		// The climb stops at the row that is a direct child of the ListView, where the item's
		// buttons are.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.btnpresentation).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		// Other activities may start first, so the queue is drained up to the item's screen.
		while (!started.getComponent().getClassName().equals(AudioPresentationActivity.class.getName())) {
			started = shadowOf(main).getNextStartedActivity();
		}
		AudioPresentationActivity screen = Robolectric.buildActivity(AudioPresentationActivity.class, started).setup().get();
		screen.findViewById(R.id.txt_pay).performClick();
		started = shadowOf(screen).getNextStartedActivity();
		assertEquals(SelectPayTypeActivity.class.getName(), started.getComponent().getClassName());
		SelectPayTypeActivity pay = Robolectric.buildActivity(SelectPayTypeActivity.class, started).setup().get();
		// The checkout fills its item name from a request, and an empty name means it is not ready
		// yet.
		waitFor(() -> ((TextView) pay.findViewById(R.id.txt_name)).length() > 0);
		return pay;
	}

	// ---- push and app update

	@Test
	public void thePushClientIdIsKeptAndAPushedMessageOpensItsScreen() {
		TestSupport.login("1");
		Intent player = new Intent(RuntimeEnvironment.getApplication(), Player.class);
		// Player's binder is registered for bind requests, as in mainScreen, so the main screen
		// can bind it.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(player.getComponent(),
				Robolectric.setupService(Player.class).onBind(player));
		MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, new Intent()).setup().get();
		// The "clientid" broadcast carries the push client id. The main screen sends it to the
		// server with the signed-in user.
		main.sendBroadcast(new Intent("clientid").putExtra("value", "cid-42"));
		waitFor(() -> server.store.find("pushClients", "clientId", "cid-42") != null);
		// The server stores the client id against user 1.
		assertEquals("1", server.store.find("pushClients", "clientId", "cid-42").get("uid"));
		assertEquals("cid-42", CacheClientId.getData(main));
		// The id is also cached locally, and the first push tag is set to the app's version.
		assertEquals(Common.getVersion(main), PushManager.getInstance().getTags()[0].getName());

		// a tapped push opens the main screen with the message, which opens the pushed news list
		PushDataModel pushed = new PushDataModel();
		// Type "3" is the message type that leads to the pushed news list. Its id travels on as
		// the "id" extra.
		pushed.setType("3");
		pushed.setId("101");
		pushed.setTitle("今日推送");
		MainNewActivity opened = Robolectric.buildActivity(MainNewActivity.class,
				new Intent().putExtra("model", pushed)).setup().get();
		// Other activities may start first, so the queue is drained until the pushed news list
		// comes up or nothing is left.
		Intent next = shadowOf(opened).getNextStartedActivity();
		while (next != null && !next.getComponent().getClassName().equals(PushNewsListActivity.class.getName())) {
			next = shadowOf(opened).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals("101", next.getStringExtra("id"));
	}

	@Test
	public void theVersionCheckFindsTheNewerVersionAndDownloadsIt() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Adding a version record makes the server offer a newer version. It is removed in the
		// finally block so the other tests see no update.
		Map<String, Object> newer = server.store.add("versions", standin.Json.map("id", "149", "version", "3.8.5",
				"downloadurl", server.base() + "/files/app-3.8.5.apk", "description", "更快的启动"));
		try {
			ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
			Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
			// setconfig(false, true) starts the version check on this activity.
			new UtilUpdateApp(settings).setconfig(false, true);
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
					&& texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("3.8.5"));
			android.app.AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(texts(offer.getWindow().getDecorView()).contains("更快的启动"));
			// Accepting the offer starts the download.
			offer.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			// The APK is saved in external storage under the last segment of its download URL.
			java.io.File apk = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "app-3.8.5.apk");
			waitFor(() -> {
				// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can
				// still read it after the wait.
				Intent open = shadowOf(settings).peekNextStartedActivity();
				return open != null && Intent.ACTION_VIEW.equals(open.getAction());
			});
			assertTrue(apk.length() > 0);
			// When the download completes, the app opens the file with an ACTION_VIEW intent.
			assertTrue(shadowOf(settings).getNextStartedActivity().getData().toString().endsWith("app-3.8.5.apk"));
		} finally {
			server.store.list("versions").remove(newer);
		}
	}

	@Test
	public void anUpdateFromADownloadLinkWithoutAFileExtensionIsDownloaded() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The download URL ends in a query and has no file extension.
		Map<String, Object> newer = server.store.add("versions", standin.Json.map("id", "150", "version", "3.8.6",
				"downloadurl", server.base() + "/files/download?id=386", "description", "修复"));
		try {
			ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
			Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
			new UtilUpdateApp(settings).setconfig(false, true);
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("3.8.6"));
			ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
			// The saved file takes the URL path's last segment without the query, so
			// ".../files/download?id=386" ends in "/download".
			assertTrue(shadowOf(settings).getNextStartedActivity().getData().toString().endsWith("/download"));
		} finally {
			server.store.list("versions").remove(newer);
		}
	}

	/** Draws a pattern through the given points (0-8, row by row) with the finger. */
	private static void draw(LockPatternView view, int... points) {
		// The 3 by 3 grid fills the largest centred square. For example, a 300 by 300 view has
		// 100-pixel cells, so point 5, at column 5 % 3 = 2 and row 5 / 3 = 1, is touched at (250,
		// 150).
		int size = Math.min(view.getWidth(), view.getHeight());
		// A lock that has not been laid out has no size, and every point would fall at 0.
		assertTrue("the lock is laid out", size > 0);
		int cell = size / 3;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			float x = (view.getWidth() - size) / 2 + cell * (points[i] % 3) + cell / 2;
			float y = (view.getHeight() - size) / 2 + cell * (points[i] / 3) + cell / 2;
			// The first point is a touch-down and the rest are moves. All events share one
			// timestamp.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == points.length - 1) {
				// Lifting at the last point ends the pattern and hands it to the view's listener.
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		// Running the main looper lets anything the listener posted, such as toasts, happen before
		// the caller checks.
		shadowOf(view.getContext().getMainLooper()).idle();
	}

	private static ModelWarnInfo warnInfo(Activity activity) {
		// The callback adds its answer to a list that waitFor polls.
		List<ModelWarnInfo> got = new ArrayList<>();
		new ABWarn_GetInfoThread().GetInfo(activity, CNApplication.getUserID(), CacheSessionId.getData(activity), "", "", "",
				new ThreadBackListener<ModelWarnInfo>() {
					@Override
					public void success(ModelWarnInfo model) {
						got.add(model);
					}

					@Override
					public void failure(int status, String msg) {
						// A failure answer fails the test with the server's message.
						throw new AssertionError(msg);
					}
				});
		waitFor(() -> !got.isEmpty());
		assertNotNull(got.get(0));
		// 10000 is the code a successful info answer carries.
		assertEquals("10000", got.get(0).getCode());
		return got.get(0);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> passenger(String hash) {
		// The search covers every passenger of every flight and returns the first with the given
		// hash. The returned map is the stored record, so it reflects any change the app made.
		for (Map<String, Object> flight : server.store.list("warnFlights")) {
			for (Map<String, Object> p : (List<Map<String, Object>>) flight.get("package")) {
				if (hash.equals(p.get("package_hash"))) {
					return p;
				}
			}
		}
		throw new AssertionError(hash);
	}

	/** Presses OK on the confirmation dialog just shown. */
	private static void confirm() {
		// Only the most recent dialog is pressed, and it must be showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// dialog_confirm is the OK button of the app's confirmation dialog.
		dialog.findViewById(R.id.dialog_confirm).performClick();
	}

	private static Button buttonOf(Activity activity, String name) {
		// The button sits in the same parent as the text that names the passenger.
		return (Button) ((ViewGroup) findText(activity.getWindow().getDecorView(), name).getParent()).findViewById(R.id.btnleft);
	}

	private static TextView findText(View view, String text) {
		// Only whole-text matches count, searched depth-first in child order; the first match is
		// returned, or null when none is found.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
