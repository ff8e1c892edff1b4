/*
 * Robolectric tests that drive the career screens against a local test server, from job search,
 * job detail, applying and saving through résumé creation and editing, the pickers, expired
 * sessions and the check-in record. Each test signs in, either by TestSupport.login or through the
 * real login screen, builds the screens itself, and waits for their replies with waitFor. Screens
 * started by a click are then built from the intent the click recorded, so their extras arrive as
 * the app set them. The helpers at the bottom unwrap the pull-to-refresh lists and build row views
 * from the adapters. The pick helpers run each start-for-result round trip: click, build the
 * started screen, act in it, and hand its result back.
 */
package com.fenlalio.news;

import static com.fenlalio.news.TestSupport.texts;
import static com.fenlalio.news.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.activity.ApplyRecordActivity;
import com.fenlalio.news.activity.JobCollectActivity;
import com.fenlalio.news.activity.GetCardRecordActivity;
import com.fenlalio.news.activity.JobMsgDetailActivity;
import com.fenlalio.news.activity.JobMsgListActivity;
import com.fenlalio.news.activity.LocationActivity;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.activity.SearchPositionActivity;
import com.fenlalio.news.activity.UserCenter_ResumeManageActivity;
import com.fenlalio.news.activity.JobCheckActivity;
import com.fenlalio.news.activity.JobDetailActivity;
import com.fenlalio.news.activity.MoreAdressSecletActivity;
import com.fenlalio.news.activity.RecruitmentCenterActivity;
import com.fenlalio.news.activity.Resume_ResetgzjlActivity;
import com.fenlalio.news.activity.UesrCenter_ImproveResumeActivity;
import com.fenlalio.news.activity.UserCenter_ResumeCenterActivity;
import com.fenlalio.news.activity.UserCenter_ResumeFillActivity;
import com.fenlalio.news.activity.UserCenter_ResumeManageActivityTwo;
import com.fenlalio.news.activity.fragment.Fragment_usercenter;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.localdata.CacheJob;
import com.fenlalio.news.model.SeleteMsgMore;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CareerTest {

	/**
	 * Runs before every test, so the server object whose store and base() the tests read exists
	 * before any screen is built.
	 */
	@Before
	public void startServer() {
		TestSupport.server();
	}

	/**
	 * Six jobs at first. The word "机长" narrows them to one row, and the second tag, "乘务", narrows
	 * them to a different single row. Tapping that row starts the job detail with jobid "503".
	 */
	@Test
	public void searchByWordAndTagListsMatchingJobs() {
		TestSupport.login("1");
		RecruitmentCenterActivity centre = Robolectric.buildActivity(RecruitmentCenterActivity.class).setup().get();
		ListView list = listOf(centre, R.id.zwss_listview);
		// The list fills asynchronously, so the test waits. adapter() drops the pull-to-refresh
		// header, which is why the count is 6 and not 7.
		waitFor(() -> adapter(list).getCount() == 6);

		EditText edit = centre.findViewById(R.id.edit);
		edit.setText("机长");
		// Setting the text alone starts no search; the editor action with IME_ACTION_SEARCH does,
		// as the keyboard's search key would.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> adapter(list).getCount() == 1);
		// texts ends each view's text with a newline, so "A320机长\n" only matches when the title is
		// a view's whole text, not a prefix of a longer one.
		assertTrue(texts(row(list, 0)).contains("A320机长\n"));
		assertTrue(texts(row(list, 0)).contains("东方航空运输公司"));

		edit.performClick();
		// Runs the work the click posted to the main looper, so the tag group has its children
		// before they are read.
		shadowOf(centre.getMainLooper()).idle();
		android.view.ViewGroup tags = centre.findViewById(R.id.txtgroup);
		// The tag's label is checked before it is clicked, so a reordered tag list fails here
		// rather than at the list count.
		assertEquals("乘务", ((TextView) tags.getChildAt(1)).getText().toString());
		tags.getChildAt(1).performClick();
		waitFor(() -> adapter(list).getCount() == 1 && texts(row(list, 0)).contains("国际航线乘务员"));

		row(list, 0).performClick();
		// getNextStartedActivity removes the intent it returns, so each started screen can be read
		// only once.
		Intent detail = shadowOf(centre).getNextStartedActivity();
		assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("503", detail.getStringExtra("jobid"));
	}

	/**
	 * The job page comes in through loadDataWithBaseURL. Its first link is then fed to the
	 * WebViewClient, and the page becomes the company page. Applying from there must make the job
	 * show in the résumé centre's list of applications.
	 */
	@Test
	public void jobDetailShowsCompanyAndApplyingListsTheJob() {
		TestSupport.login("1");
		JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, jobIntent("504")).setup().get();
		WebView web = detail.findViewById(R.id.webview);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String job = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(job.contains("航线机务工程师") && job.contains("南方飞机维修公司"));

		// Captures the value inside the first double-quoted href attribute of the loaded HTML.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(job);
		assertTrue(link.find());
		// Robolectric's WebView follows no links by itself, so the test calls the client's
		// override hook as a tap on the link would.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("航线维护与定检"));
		assertEquals("公司介绍", ((TextView) detail.findViewById(R.id.top_text)).getText().toString());

		detail.findViewById(R.id.sqzw_li).performClick();
		waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));

		UserCenter_ResumeCenterActivity centre = Robolectric.buildActivity(UserCenter_ResumeCenterActivity.class).setup().get();
		// The count label ends with "条" once the centre has filled it. Clicking the row before
		// then could act on an empty screen.
		waitFor(() -> ((TextView) centre.findViewById(R.id.tdjl_nu)).getText().toString().endsWith("条"));
		centre.findViewById(R.id.tdjl_li).performClick();
		Intent applied = shadowOf(centre).getNextStartedActivity();
		// Built from the intent the centre started, so whatever extras the centre put in reach the
		// records screen.
		ApplyRecordActivity records = Robolectric.buildActivity(ApplyRecordActivity.class, applied).setup().get();
		ListView list = listOf(records, R.id.listview);
		waitFor(() -> allRows(list).contains("航线机务工程师"));
	}

	/**
	 * This account has no résumé. Applying raises a dialog whose confirm button reads "马上创建", and
	 * it opens the résumé form with type "1". The résumé made through the centre must then show in
	 * the centre's counts and in the manager.
	 */
	@Test
	public void userWithoutResumeIsAskedToCreateOneAndItShowsInCentreCountsAndManager() {
		signIn("crew@example.com", "fly456");
		RecruitmentCenterActivity jobs = recruitmentCentre();
		ListView list = listOf(jobs, R.id.zwss_listview);
		waitFor(() -> adapter(list).getCount() == 6);
		row(list, 0).performClick();
		JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class,
				shadowOf(jobs).getNextStartedActivity()).setup().get();
		detail.findViewById(R.id.sqzw_li).performClick();
		TextView create = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm);
		assertEquals("马上创建", create.getText().toString().trim());
		create.performClick();
		// The extra "type" is "1" on the intent started from the dialog.
		assertEquals("1", shadowOf(detail).getNextStartedActivity().getStringExtra("type"));

		jobs.findViewById(R.id.top_right_btn).performClick();
		ActivityController<UserCenter_ResumeCenterActivity> centreControl = Robolectric.buildActivity(
				UserCenter_ResumeCenterActivity.class, shadowOf(jobs).getNextStartedActivity()).setup();
		UserCenter_ResumeCenterActivity centre = centreControl.get();
		assertTrue(texts(centre.findViewById(R.id.no_resume_li)).contains("马上创建"));
		centre.findViewById(R.id.resume_create_btn).performClick();
		UserCenter_ResumeFillActivity fill = Robolectric.buildActivity(UserCenter_ResumeFillActivity.class,
				shadowOf(centre).getNextStartedActivity()).setup().get();

		fillBasicResume(fill);
		// The two city picks made in fillBasicResume, group 0 and group 1, come back as one label
		// joined by a comma.
		assertEquals("北京,上海", ((TextView) fill.findViewById(R.id.yx_adree_tv)).getText().toString());

		fill.findViewById(R.id.save_resume_btn).performClick();
		// Saving is asynchronous. The form finishes only after the reply, so the started-activity
		// check waits for that.
		waitFor(() -> fill.isFinishing());
		assertEquals(UesrCenter_ImproveResumeActivity.class.getName(),
				shadowOf(fill).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", CNApplication.userModel.getFlagcn());

		// Drives onPause and onResume again, so the centre built before the résumé existed shows
		// the counts of the saved one.
		centreControl.pause().resume();
		waitFor(() -> "0条".equals(((TextView) centre.findViewById(R.id.tdjl_nu)).getText().toString()));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.resume_center_layout).getVisibility());
		assertEquals("完全开放", ((TextView) centre.findViewById(R.id.jlys_nu)).getText().toString());

		// A fresh manager loads the saved résumé. The checked values are the ones typed and the
		// ones the pickers' rows gave in fillBasicResume.
		UserCenter_ResumeManageActivityTwo manager = Robolectric.buildActivity(UserCenter_ResumeManageActivityTwo.class).setup().get();
		waitFor(() -> manager.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
		String shown = texts(manager.findViewById(R.id.scrollview));
		assertTrue(shown, shown.contains("王晨") && shown.contains("13800000002") && shown.contains("签派员")
				&& shown.contains("北京,上海") && shown.contains("10000-20000") && shown.contains("1-3年"));
	}

	/**
	 * NATIVE graphics mode makes Bitmap.compress in jpeg() write real image bytes for the photo
	 * upload.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void editedResumeKeepsNewPhotoAndEmailAndItsBirthMonth() throws Exception {
		TestSupport.login("1");
		UserCenter_ResumeManageActivityTwo manager = Robolectric.buildActivity(UserCenter_ResumeManageActivityTwo.class).setup().get();
		waitFor(() -> manager.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
		manager.findViewById(R.id.basic_bianji_btn).performClick();
		Intent edit = shadowOf(manager).getNextStartedActivityForResult().intent;
		UserCenter_ResumeFillActivity fill = Robolectric.buildActivity(UserCenter_ResumeFillActivity.class, edit).setup().get();
		// The form shows the stored birth as year-month. Its month, 6, is also what the saved
		// row's birthmonth must hold.
		assertEquals("1985-6", ((TextView) fill.findViewById(R.id.resume_fill_bir_btn)).getText().toString());
		// The photo click opens a dialog list. Item 1 is the album entry, which the next
		// assertions show by the ACTION_PICK intent it starts.
		fill.findViewById(R.id.user_resume_icon).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview)).performItemClick(null, 1, 1);
		Intent album = shadowOf(fill).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// Writes a 40 by 30 JPEG into the cache directory and offers it as the photo picked from
		// the album.
		File picked = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "resume.jpg"));
		shadowOf(fill).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// After the album result the form starts a crop of the same URI. The test writes a JPEG at
		// the crop's EXTRA_OUTPUT path and returns RESULT_OK with an empty intent, so that file is
		// the only image handed back.
		Intent crop = shadowOf(fill).getNextStartedActivityForResult().intent;
		assertEquals(Uri.fromFile(picked), crop.getData());
		jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(fill).receiveResult(crop, Activity.RESULT_OK, new Intent());

		((EditText) fill.findViewById(R.id.email_adress)).setText("captain@example.com");
		// The e-mail was changed just before saving, so the stored row must show both the new
		// e-mail and the new photo.
		fill.findViewById(R.id.save_resume_btn).performClick();
		waitFor(fill::isFinishing);
		// store.find returns the career_resumes row whose uid is "1", as a map of column to value.
		java.util.Map<String, Object> kept = TestSupport.server().store.find("career_resumes", "uid", "1");
		String url = String.valueOf(kept.get("headimg"));
		// The photo URL must point under the server's /files/upload/ path, and the same URL goes
		// back to the manager in the "headimgurl" extra.
		assertTrue(url, url.startsWith(TestSupport.server().base() + "/files/upload/"));
		assertEquals(url, shadowOf(fill).getResultIntent().getStringExtra("headimgurl"));
		assertEquals("captain@example.com", kept.get("email"));
		assertEquals("6", kept.get("birthmonth"));

		// back on the manager the summary line keeps the city
		shadowOf(manager).receiveResult(edit, Activity.RESULT_OK, shadowOf(fill).getResultIntent());
		// The age line is read after the edit's result is handed back, so it reflects what the
		// manager does with that result.
		String summary = ((TextView) manager.findViewById(R.id.age)).getText().toString();
		assertTrue(summary, summary.contains("上海"));
	}

	@Test
	public void editedWorkEntryIsKept() {
		TestSupport.login("1");
		UserCenter_ResumeManageActivityTwo manager = Robolectric.buildActivity(UserCenter_ResumeManageActivityTwo.class).setup().get();
		ListView work = manager.findViewById(R.id.gzjl_listview);
		// Both the adapter and its two seeded work entries must be present before a row is opened.
		waitFor(() -> work.getAdapter() != null && adapter(work).getCount() == 2);

		row(work, 0).performClick();
		// The whole IntentForResult is kept, so its intent can go back through receiveResult and
		// match the manager's request.
		ShadowActivity.IntentForResult edit = shadowOf(manager).getNextStartedActivityForResult();
		Resume_ResetgzjlActivity editor = Robolectric.buildActivity(Resume_ResetgzjlActivity.class, edit.intent).setup().get();
		assertEquals("北方航空公司", ((EditText) editor.findViewById(R.id.gs_name)).getText().toString());
		((EditText) editor.findViewById(R.id.gs_name)).setText("西部航空公司");
		// Group 2, child 1 of the job picker; the next assertion shows it fills in "签派员".
		pick(editor, R.id.zw_name_li, p -> child(p, 2, 1).performClick());
		assertEquals("签派员", ((TextView) editor.findViewById(R.id.zw_name_tv)).getText().toString());
		editor.findViewById(R.id.top_right_btn).performClick();
		waitFor(() -> editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

		shadowOf(manager).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		// The count stays 2, so the edit replaced the first entry rather than adding one.
		waitFor(() -> adapter(work).getCount() == 2 && texts(row(work, 0)).contains("西部航空公司"));
		assertTrue(texts(row(work, 0)).contains("签派员"));
	}

	@Test
	public void educationEntriesAreAddedEditedAndDeleted() {
		TestSupport.login("1");
		UserCenter_ResumeManageActivityTwo manager = Robolectric.buildActivity(UserCenter_ResumeManageActivityTwo.class).setup().get();
		ListView edu = manager.findViewById(R.id.jyjl_listview);
		waitFor(() -> edu.getAdapter() != null && allRows(edu).contains("中国民用航空飞行学院"));
		// The seeded count is read rather than assumed; each later check is relative to it.
		int before = adapter(edu).getCount();

		pick(manager, manager.findViewById(R.id.add_jyjl_tv), e -> {
			pick(e, R.id.school_name_li, p -> row(p.findViewById(R.id.resume_selete_listview), 2).performClick());
			pick(e, R.id.professional_name_li, p -> row(p.findViewById(R.id.resume_selete_listview), 2).performClick());
			pick(e, R.id.xueli_li, p -> row(p.findViewById(R.id.resume_selete_listview), 2).performClick());
			// Both date rows open a date dialog. Its positive button accepts the preset date, and
			// idling runs what that button posts before the next click.
			for (int id : new int[] {R.id.xl_start_time_li, R.id.xl_end_time_li}) {
				e.findViewById(id).performClick();
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				shadowOf(e.getMainLooper()).idle();
			}
			e.findViewById(R.id.top_right_btn).performClick();
			waitFor(e::isFinishing);
		});
		waitFor(() -> adapter(edu).getCount() == before + 1);
		// The new row's text holds the school and the major joined by "|". The school and major
		// come from row 2 of their pickers.
		assertTrue(allRows(edu).contains("南京航空航天大学|交通运输"));

		// The row is found by its school, since its position among the seeded entries is not
		// assumed. "硕士" is the degree picked earlier from row 2.
		pick(manager, row(edu, indexOf(edu, "南京航空航天大学")), e -> {
			assertEquals("硕士", ((TextView) e.findViewById(R.id.xueli_tv)).getText().toString());
			pick(e, R.id.professional_name_li, p -> row(p.findViewById(R.id.resume_selete_listview), 0).performClick());
			e.findViewById(R.id.top_right_btn).performClick();
			waitFor(e::isFinishing);
		});
		waitFor(() -> allRows(edu).contains("南京航空航天大学|飞行技术"));
		// The count is still one above the start, so editing replaced the entry in place.
		assertEquals(before + 1, adapter(edu).getCount());

		pick(manager, row(edu, indexOf(edu, "南京航空航天大学")), e -> {
			// Deleting asks for confirmation first; the dialog's confirm button finishes the
			// editor and hands the deletion back.
			e.findViewById(R.id.delete_tv).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
			waitFor(e::isFinishing);
		});
		waitFor(() -> adapter(edu).getCount() == before);
		assertFalse(allRows(edu).contains("南京航空航天大学"));
	}

	/**
	 * Certificates are edited in a picker nested inside the skills editor. Each inner pick hands
	 * its result to the editor before the editor itself is saved.
	 */
	@Test
	public void editedCertificatesAreKept() {
		TestSupport.login("1");
		UserCenter_ResumeManageActivityTwo manager = Robolectric.buildActivity(UserCenter_ResumeManageActivityTwo.class).setup().get();
		waitFor(() -> manager.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
		pick(manager, manager.findViewById(R.id.jnzs_bianji), e -> {
			pick(e, R.id.zzzs_li, p -> {
				// Group 1, child 0 of the certificate list; the top-right button confirms the
				// choice and finishes the picker.
				child(p, 1, 0).performClick();
				p.findViewById(R.id.top_right_btn).performClick();
			});
			e.findViewById(R.id.top_right_btn).performClick();
			waitFor(e::isFinishing);
		});
		// The manager shows the certificate as soon as the editor's result comes back, with no
		// reload.
		assertEquals("ME-TA执照", ((TextView) manager.findViewById(R.id.tv_zszz)).getText().toString());

		// A second manager that loads from scratch must show it too, so the change outlives the
		// first screen's own state.
		UserCenter_ResumeManageActivityTwo reloaded = Robolectric.buildActivity(UserCenter_ResumeManageActivityTwo.class).setup().get();
		waitFor(() -> "ME-TA执照".equals(((TextView) reloaded.findViewById(R.id.tv_zszz)).getText().toString()));
	}

	@Test
	public void careerPickerListsTheFetchedGroupsAndReturnsTheChoice() {
		// CacheJob is cleared first, so no state stored by an earlier test decides what the picker
		// shows.
		CacheJob.clear(RuntimeEnvironment.getApplication());
		JobCheckActivity picker = Robolectric.buildActivity(JobCheckActivity.class).setup().get();
		ListView groups = picker.findViewById(R.id.lv);
		// Three group rows appear once the picker has its data.
		waitFor(() -> groups.getChildCount() == 3);
		View flight = groups.getChildAt(0);
		assertEquals("飞行\n", texts(flight));
		flight.performClick();
		// The click expands the group inside its own row (the view with id lin), so the row's text
		// gains its two children.
		assertEquals("飞行\n机长\n副驾驶\n", texts(flight));
		((android.view.ViewGroup) flight.findViewById(R.id.lin)).getChildAt(1).performClick();
		// Picking the second child, "副驾驶", ends with RESULT_OK, code "102" and the name. This
		// matches the multi-picker test, where group 0, child 1 is also 102.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("102", shadowOf(picker).getResultIntent().getStringExtra("jobcode"));
		assertEquals("副驾驶", shadowOf(picker).getResultIntent().getStringExtra("jobname"));

		JobCheckActivity search = Robolectric.buildActivity(JobCheckActivity.class).setup().get();
		((EditText) search.findViewById(R.id.edit)).setText("签派");
		ListView found = search.findViewById(R.id.lvfilter);
		assertEquals(1, adapter(found).getCount());
		row(found, 0).performClick();
		assertEquals(10, shadowOf(search).getResultCode());
		assertEquals("302", shadowOf(search).getResultIntent().getStringExtra("jobcode"));
	}

	/**
	 * Job 501 is saved from its detail page, ticked and deleted in the saved list, and missing
	 * again when the list is reopened.
	 */
	@Test
	public void savingAndDeletingASavedJob() {
		TestSupport.login("1");
		JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, jobIntent("501")).setup().get();
		WebView web = detail.findViewById(R.id.webview);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		detail.findViewById(R.id.sczw_li).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		JobCollectActivity saved = Robolectric.buildActivity(JobCollectActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JobCollectActivity.class)).setup().get();
		ListView list = listOf(saved, R.id.listview);
		// Rows are found by text, since the saved list's order is not assumed.
		waitFor(() -> allRows(list).contains("A320机长"));
		int at = indexOf(list, "A320机长");
		// The row's img view is the tick used for deleting. The top-right button then deletes
		// whatever is ticked.
		row(list, at).findViewById(R.id.img).performClick();
		saved.findViewById(R.id.top_right_btn).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(allRows(list).contains("A320机长"));

		JobCollectActivity again = Robolectric.buildActivity(JobCollectActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JobCollectActivity.class)).setup().get();
		ListView reloaded = listOf(again, R.id.listview);
		waitFor(() -> allRows(reloaded).contains("航线机务工程师"));
		assertFalse(allRows(reloaded).contains("A320机长"));
		// A tap on this saved row starts no screen, so getNextStartedActivity returns null.
		row(reloaded, indexOf(reloaded, "地面服务员")).performClick();
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void multiPickerRefusesASixthChoice() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreAdressSecletActivity.class).putExtra("type", "2");
		MoreAdressSecletActivity picker = Robolectric.buildActivity(MoreAdressSecletActivity.class, intent).setup().get();
		int[][] choices = {{0, 0}, {0, 1}, {1, 0}, {1, 1}, {2, 0}};
		for (int[] c : choices) {
			child(picker, c[0], c[1]).performClick();
		}
		// Clears earlier toasts, so the toast read next can only come from the refused sixth
		// click.
		ShadowToast.reset();
		child(picker, 2, 1).performClick();
		assertEquals("最多5个", ShadowToast.getTextOfLatestToast());

		picker.findViewById(R.id.top_right_btn).performClick();
		SeleteMsgMore chosen = (SeleteMsgMore) shadowOf(picker).getResultIntent().getSerializableExtra("zhiwei_content");
		// The codes come back joined by commas in click order: (0,0) is 101, (0,1) is 102, (1,0)
		// is 201, (1,1) is 202 and (2,0) is 301. The names travel in the salary field of
		// SeleteMsgMore.
		assertEquals("101,102,201,202,301", chosen.getId());
		assertEquals("机长,副驾驶,乘务员,安全员,机务工程师", chosen.getSalary());
	}

	@Test
	public void aBadSessionAsksForLogin() {
		TestSupport.login("1");
		com.fenlalio.news.localdata.CacheSessionId.saveData(RuntimeEnvironment.getApplication(), "expired");
		UserCenter_ResumeCenterActivity centre = Robolectric.buildActivity(UserCenter_ResumeCenterActivity.class).setup().get();
		waitFor(() -> centre.isFinishing());
		assertEquals("com.fenlalio.news.activity.LoginActivity",
				shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
	}

	/** The applied, saved and company-message lists ask for login too when the session is bad. */
	@Test
	public void aBadSessionAsksForLoginFromTheJobLists() {
		TestSupport.login("1");
		com.fenlalio.news.localdata.CacheSessionId.saveData(RuntimeEnvironment.getApplication(), "expired");
		// Each list screen is built with an explicit intent and must, by itself, finish and start
		// LoginActivity.
		for (Class<? extends Activity> screen : new Class[] {ApplyRecordActivity.class, JobCollectActivity.class, JobMsgListActivity.class}) {
			Activity list = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
			waitFor(list::isFinishing);
			assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** The filter search hands on the server's code and message when it refuses a bad session. */
	@Test
	public void aBadSessionReachesTheFilterSearchsCallerAsTheServersCode() {
		TestSupport.login("1");
		com.fenlalio.news.localdata.CacheSessionId.saveData(RuntimeEnvironment.getApplication(), "expired");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the callback lambda store the result, since a lambda cannot
		// assign a local variable.
		com.fenlalio.news.model.PositionList[] answer = new com.fenlalio.news.model.PositionList[1];
		// The task is run directly, off any screen. With the expired session its callback receives
		// the server's code "30000" and message "请重新登录" unchanged.
		new com.fenlalio.news.task.SearchJobsTask(host, result -> answer[0] = result, "1", "expired", "1", "", "", "", "", "").execute();
		waitFor(() -> answer[0] != null);
		assertEquals("30000", answer[0].getCode());
		assertEquals("请重新登录", answer[0].getMsg());
	}

	@Test
	public void completingTheResumeAddsEducationAndPreviewShowsIt() {
		TestSupport.login("1");
		Intent fromFill = new Intent(RuntimeEnvironment.getApplication(), UesrCenter_ImproveResumeActivity.class)
				.putExtra("username", "李飞").putExtra("sex", "0").putExtra("birthyear", "1985")
				.putExtra("workyears", "4").putExtra("handtele", "13800000001").putExtra("introduce", "安全第一")
				.putExtra("jobtype", "机长").putExtra("jobcity", "上海").putExtra("jobsalary", "20000以上");
		UesrCenter_ImproveResumeActivity improve = Robolectric.buildActivity(UesrCenter_ImproveResumeActivity.class, fromFill).setup().get();
		// Rows 0, 1 and 1 of the school, major and degree pickers. The school from row 0 shows up
		// as "中国民航大学" in the preview and the manager.
		pick(improve, R.id.school_name_li, p -> row(p.findViewById(R.id.resume_selete_listview), 0).performClick());
		pick(improve, R.id.professional_name_li, p -> row(p.findViewById(R.id.resume_selete_listview), 1).performClick());
		pick(improve, R.id.xueli_li, p -> row(p.findViewById(R.id.resume_selete_listview), 1).performClick());
		improve.findViewById(R.id.xl_start_time_li).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		improve.findViewById(R.id.xl_end_time_li).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		improve.findViewById(R.id.resume_preview_btn).performClick();
		Intent preview = shadowOf(improve).getNextStartedActivity();
		Activity previewed = Robolectric.buildActivity(UserCenter_ResumeManageActivity.class, preview).setup().get();
		// The decor view's texts cover the whole preview window, so any field the preview shows is
		// found.
		String shown = texts(previewed.getWindow().getDecorView());
		assertTrue(shown, shown.contains("李飞") && shown.contains("中国民航大学"));

		improve.findViewById(R.id.resume_save_jianli_btn).performClick();
		waitFor(() -> improve.isFinishing());
		UserCenter_ResumeManageActivityTwo manager = Robolectric.buildActivity(UserCenter_ResumeManageActivityTwo.class).setup().get();
		ListView edu = manager.findViewById(R.id.jyjl_listview);
		waitFor(() -> edu.getAdapter() != null && allRows(edu).contains("中国民航大学"));
		assertTrue(allRows(edu).contains("飞行器动力工程"));
	}

	@Test
	public void companyMessagesOpenAndDelete() {
		TestSupport.login("1");
		JobMsgListActivity messages = Robolectric.buildActivity(JobMsgListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JobMsgListActivity.class)).setup().get();
		ListView list = listOf(messages, R.id.listview);
		waitFor(() -> adapter(list).getCount() == 2);
		row(list, indexOf(list, "东方航空运输公司")).performClick();
		JobMsgDetailActivity detail = Robolectric.buildActivity(JobMsgDetailActivity.class,
				shadowOf(messages).getNextStartedActivity()).setup().get();
		waitFor(() -> ((TextView) detail.findViewById(R.id.txt_info)).getText().toString().contains("参加面试"));
		assertEquals("东方航空运输公司", ((TextView) detail.findViewById(R.id.txt_complay)).getText().toString());

		// The img view in the row is the tick used for deleting, as in the saved-jobs list.
		row(list, indexOf(list, "北方航空公司")).findViewById(R.id.img).performClick();
		messages.findViewById(R.id.top_right_btn).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, adapter(list).getCount());
		assertTrue(allRows(list).contains("东方航空运输公司"));
	}

	@Test
	public void batchSearchCollectsAndAppliesTheChosenJobs() {
		// The real login screen signs in, and the later store check reads uid "1" for this
		// account. One search result is ticked and then both saved and applied in one batch.
		signIn("pilot@example.com", "pass123");
		SearchPositionActivity search = Robolectric.buildActivity(SearchPositionActivity.class).setup().get();
		ListView list = listOf(search, R.id.zwss_listview);
		waitFor(() -> adapter(list).getCount() == 6);
		EditText edit = search.findViewById(R.id.edit);
		edit.setText("乘务");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> adapter(list).getCount() == 1);
		row(list, 0).findViewById(R.id.img).performClick();

		search.findViewById(R.id.sczw_li).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		search.findViewById(R.id.sqzw_li).performClick();
		waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
		boolean applied = false;
		// where returns every career_applies row for the user. |= lets any one row with job 503
		// and project "9001" satisfy the check.
		for (java.util.Map<String, Object> a : TestSupport.server().store.where("career_applies", "uid", "1")) {
			applied |= "503".equals(a.get("jobid")) && "9001".equals(a.get("projectid"));
		}
		assertTrue(applied);
	}

	@Test
	public void aNewSearchWhileResultsAreShownScrollsTheListUntilTheReplyComes() {
		signIn("pilot@example.com", "pass123");
		SearchPositionActivity search = Robolectric.buildActivity(SearchPositionActivity.class).setup().get();
		ListView list = listOf(search, R.id.zwss_listview);
		waitFor(() -> adapter(list).getCount() == 6);
		EditText edit = search.findViewById(R.id.edit);
		edit.setText("乘务");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// the user scrolls the list before the search's reply arrives
		list.scrollListBy(list.getHeight());
		waitFor(() -> adapter(list).getCount() == 1);
		assertTrue(texts(row(list, 0)).contains("乘务"));
	}

	@Test
	public void aPageOrASearchThatFailsToLoadIsToldAndTheScreenStays() {
		signIn("pilot@example.com", "pass123");
		SearchPositionActivity search = Robolectric.buildActivity(SearchPositionActivity.class).setup().get();
		PullToRefreshListView pull = search.findViewById(R.id.zwss_listview);
		ListView list = pull.getRefreshableView();
		waitFor(() -> adapter(list).getCount() == 6);
		// the network is down for the next page and then for a search
		System.setProperty("news.server", "http://127.0.0.1:1");
		try {
			// Starts a refresh as a pull would. After the failure the refresh indicator must be
			// off and the six rows kept.
			pull.setRefreshing(false);
			// showedToast looks through every toast shown, not only the latest one.
			waitFor(() -> ShadowToast.showedToast("接口异常"));
			assertFalse(pull.isRefreshing());
			assertEquals(6, adapter(list).getCount());
			ShadowToast.reset();
			EditText edit = search.findViewById(R.id.edit);
			edit.setText("乘务");
			edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			waitFor(() -> ShadowToast.showedToast("接口异常"));
			// The progress view linpro must be hidden again after the failed search.
			assertEquals(View.GONE, search.findViewById(R.id.linpro).getVisibility());
			assertFalse(search.isFinishing());
		} finally {
			// Restores the server address even when an assertion fails, so later tests in the same
			// run reach the server.
			System.setProperty("news.server", TestSupport.server().base());
		}
	}

	@Test
	public void checkInRecordShowsTheWorkerAndLocationReportsNoFix() {
		TestSupport.login("2");
		GetCardRecordActivity record = Robolectric.buildActivity(GetCardRecordActivity.class).setup().get();
		waitFor(() -> "王晨".equals(((TextView) record.findViewById(R.id.txt_name)).getText().toString()));
		assertEquals("13800000002", ((TextView) record.findViewById(R.id.txt_numphone)).getText().toString());
		// String.join takes the getText values as CharSequences; the joined dates and times show
		// the newest two days in order.
		assertEquals("2025-11-20|08:55:00|17:40:00|2025-11-19|08:50:00|17:35:00", String.join("|",
				((TextView) record.findViewById(R.id.txt_latelyday1)).getText(),
				((TextView) record.findViewById(R.id.txt_toworktime1)).getText(),
				((TextView) record.findViewById(R.id.txt_offworktime1)).getText(),
				((TextView) record.findViewById(R.id.txt_latelyday2)).getText(),
				((TextView) record.findViewById(R.id.txt_toworktime2)).getText(),
				((TextView) record.findViewById(R.id.txt_offworktime2)).getText()));
		// five days, the oldest last
		assertEquals(View.VISIBLE, record.findViewById(R.id.llfive5).getVisibility());
		assertEquals("2025-11-14|08:58:00|17:30:00", String.join("|",
				((TextView) record.findViewById(R.id.txt_latelyday5)).getText(),
				((TextView) record.findViewById(R.id.txt_toworktime5)).getText(),
				((TextView) record.findViewById(R.id.txt_offworktime5)).getText()));

		ShadowToast.reset();
		LocationActivity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
		// Runs the work the location screen posted at start-up, which is where its toast comes
		// from.
		shadowOf(location.getMainLooper()).idle();
		assertEquals("对不起，没有搜索到相关数据！", ShadowToast.getTextOfLatestToast());
	}

	/** Signs in through the app's login screen with the account's e-mail and password. */
	private static void signIn(String email, String password) {
		// The real login screen is used, so the session comes from the server's answer to the
		// e-mail and password.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_phone)).setText(email);
		((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// Login is done once the screen finishes; the next screen built would otherwise start
		// without a session.
		waitFor(login::isFinishing);
	}

	/** The recruitment centre as the user centre tab's row opens it. */
	private static RecruitmentCenterActivity recruitmentCentre() {
		// A bare FragmentActivity hosts the user centre tab. commitNow adds it at once, so its
		// rows can be found on the next line.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment_usercenter()).commitNow();
		host.findViewById(R.id.lin_resume).performClick();
		// Built from the intent the tab's row started, so the centre gets the same extras as in
		// the app.
		return Robolectric.buildActivity(RecruitmentCenterActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	/** Fills the basic résumé's required fields as user 2 (王晨) would. */
	private static void fillBasicResume(UserCenter_ResumeFillActivity fill) {
		((EditText) fill.findViewById(R.id.resume_user_name)).setText("王晨");
		// The date dialog's positive button accepts the preset date.
		fill.findViewById(R.id.resume_fill_bir_btn_li).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Row 1 of the work-years list; the manager test later expects "1-3年".
		pick(fill, R.id.gz_nianxian_li, p -> row(p.findViewById(R.id.resume_selete_listview), 1).performClick());
		((EditText) fill.findViewById(R.id.email_adress)).setText("crew@example.com");
		((EditText) fill.findViewById(R.id.zwpj_et)).setText("准点率高，沟通顺畅。");
		((EditText) fill.findViewById(R.id.phone_number)).setText("13800000002");
		// The job picker needs its top-right button to confirm, since clicking a child only marks
		// it.
		pick(fill, R.id.yx_zhiwei_li, p -> {
			child(p, 2, 1).performClick();
			p.findViewById(R.id.top_right_btn).performClick();
		});
		// Group 0, child 0 and group 1, child 0 become the cities shown together as "北京,上海".
		pick(fill, R.id.yx_adress, p -> {
			child(p, 0, 0).performClick();
			child(p, 1, 0).performClick();
			p.findViewById(R.id.top_right_btn).performClick();
		});
		// Row 2 of the salary list; the manager test later expects "10000-20000".
		pick(fill, R.id.qw_gongzi_li, p -> row(p.findViewById(R.id.resume_selete_listview), 2).performClick());
	}

	private static File jpeg(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank 40 by 30 bitmap encoded at quality 90 is enough for a file the app can read
			// as a JPEG; the file is returned for chaining.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/**
	 * Opens a job detail directly, with only the "jobid" extra the detail screen reads.
	 */
	private static Intent jobIntent(String jobid) {
		return new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class).putExtra("jobid", jobid);
	}

	/**
	 * The screen's list id names the PullToRefreshListView; the ListView inside it holds the
	 * adapter.
	 */
	private static ListView listOf(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The list's own adapter, without the pull-to-refresh header row. */
	private static ListAdapter adapter(ListView list) {
		// Once the pull-to-refresh header is added, ListView wraps its adapter in
		// HeaderViewListAdapter. Unwrapping keeps counts and positions to the data rows.
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static View row(ListView list, int i) {
		// Builds a fresh row view with no convertView, not the child on screen. Clicking it
		// reaches only listeners the adapter set on that view, never the ListView's item listener.
		return adapter(list).getView(i, null, list);
	}

	private static String allRows(ListView list) {
		// Joins the texts of every row, so a contains check passes when any row holds the text.
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < adapter(list).getCount(); i++) {
			out.append(texts(row(list, i)));
		}
		return out.toString();
	}

	private static int indexOf(ListView list, String text) {
		// Returns the first row whose texts contain the given text; no match fails the test with
		// that text in the message.
		for (int i = 0; i < adapter(list).getCount(); i++) {
			if (texts(row(list, i)).contains(text)) {
				return i;
			}
		}
		throw new AssertionError(text + " not listed");
	}

	private static View child(Activity picker, int group, int child) {
		// Every expandable picker here uses the list id adress_seclet_listview. The child view is
		// built fresh, with isLastChild false and no convertView.
		ExpandableListView list = picker.findViewById(R.id.adress_seclet_listview);
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	/** Clicks the caller's row that opens a picker, lets choose act in the picker, and hands its result back. */
	private static void pick(Activity caller, int rowId, Consumer<Activity> choose) {
		// Looks the row up by id in the caller and goes through the View overload.
		pick(caller, caller.findViewById(rowId), choose);
	}

	/** The same, for a view of the caller (a list row, a button) that starts the screen for a result. */
	@SuppressWarnings("unchecked")
	private static void pick(Activity caller, View clicked, Consumer<Activity> choose) {
		// The click must start a screen for a result, or there is no intent to read and the next
		// line fails.
		clicked.performClick();
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		try {
			// The started class is loaded by name from the intent's component, so one helper
			// serves every picker type.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
			// The picker is built from the caller's own intent, so the extras the caller chose
			// reach it.
			Activity picker = Robolectric.buildActivity(type, started.intent).setup().get();
			choose.accept(picker);
			// choose must end by finishing the picker, through a pick, a confirm or a save.
			// Otherwise there is no result to hand back.
			assertTrue(picker.isFinishing());
			// The original intent goes back with the result so the caller's request code matches.
			// Nested picks work because each pick reads only its own caller's next started intent.
			shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		} catch (ClassNotFoundException e) {
			// A class named by the intent that cannot be loaded fails the test as an assertion.
			throw new AssertionError(e);
		}
	}
}
