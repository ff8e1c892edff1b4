/*
 * Robolectric tests that drive the app's news screens against a local HTTP server, reading and
 * sometimes changing its in-memory store to check what each screen sent. Each test builds its
 * activity from an intent and polls with waitFor until the data arrives. It then taps views and
 * asserts on both the screen and the store rows. Many tests open the same screen a second time to
 * show that the change persisted on the server, not only on screen. Tests that add or remove
 * seeded rows undo this in finally blocks so later tests see the same data. The private helpers
 * search view trees for a label or an edit field, render every adapter row, and lay out screens
 * built on recycler views.
 */
package com.fenlalio.news;

import static com.fenlalio.news.TestSupport.texts;
import static com.fenlalio.news.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.fenlalio.news.activity.CommentRankActivity;
import com.fenlalio.news.activity.CommonProblemActivity;
import com.fenlalio.news.activity.HotColumnListActivity;
import com.fenlalio.news.activity.InformationColuJ2V8Activity;
import com.fenlalio.news.activity.NewsCommentActivity;
import com.fenlalio.news.activity.NewsComplaintActivity;
import com.fenlalio.news.activity.hotspecialnew.HotSpecialNewActivity;
import com.fenlalio.news.activity.hotspecialnew.MultidimensionalActivity;
import com.fenlalio.news.activity.NewsCommentListActivity;
import com.fenlalio.news.activity.NewsTopicCommentActivity;
import com.fenlalio.news.activity.SearchActivity;
import com.fenlalio.news.activity.SearchListActivity;
import com.fenlalio.news.activity.SearchListSubActivity;
import com.fenlalio.news.activity.SearchListWbActivity;
import com.fenlalio.news.activity.ShowImagesActivity;
import com.fenlalio.news.activity.SpecialActivity;
import com.fenlalio.news.activity.TopicActivity;
import com.fenlalio.news.activity.TuijianActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	/**
	 * Set before each test; tests read and edit its store to seed data and to confirm what screens
	 * posted.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		// Runs before every test, so each one starts with a server from TestSupport and user "1"
		// logged in; the "1" uid values checked later come from this login.
		server = TestSupport.server();
		TestSupport.login("1");
	}

	/** The first view under root that is a TextView showing text. */
	private static TextView textView(View root, String text) {
		// Depth-first search that checks the root before its children and returns the first match
		// in child order, or null when no view's text equals the string exactly.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				// Recursion covers nested layouts, so a label deep inside a dialog's decor view is
				// still found.
				TextView found = textView(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Same depth-first walk as textView, returning the first EditText or null; sendInDialog relies
	 * on the dialog having exactly the field it should fill first in this order.
	 */
	private static EditText editText(View root) {
		if (root instanceof EditText) {
			return (EditText) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				EditText found = editText(((ViewGroup) root).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Types text into the latest dialog and taps its send label. */
	static void sendInDialog(String text) {
		// Acts on whichever dialog was shown last, so it must be called right after the tap that
		// opens the comment dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		editText(root).setText(text);
		// The send label is found by its exact text, not by id, so the match fails if the label
		// text changes.
		textView(root, "发送").performClick();
	}

	private ActivityController<NewsCommentListActivity> openCommentList(String newsId) {
		// An empty thumbnail list is passed to the intent factory, along with a share address and
		// title built from the news id, e.g. "104" gives "Title 104".
		List<String> thumbs = new ArrayList<>();
		// A plain Activity set up only as the context for the intent factory; setup() takes both
		// activities through create, start and resume, so their first loads begin at once.
		Intent intent = NewsCommentListActivity.getIntent(Robolectric.buildActivity(Activity.class).setup().get(),
				newsId, "1", "5", "http://share/" + newsId, "Title " + newsId, thumbs, "9900100");
		return Robolectric.buildActivity(NewsCommentListActivity.class, intent).setup();
	}

	@Test
	public void postedCommentIsListedAndCounted() {
		ActivityController<NewsCommentListActivity> c = openCommentList("104");
		NewsCommentListActivity activity = c.get();
		LinearLayout lin = activity.findViewById(R.id.lin);
		// News 104 starts with no comments, so the empty-state view must show before posting; this
		// also makes sure the first load finished.
		waitFor(() -> activity.findViewById(R.id.lin_null).getVisibility() == View.VISIBLE);

		// Tapping the edit view opens the input dialog that sendInDialog then fills and submits.
		activity.findViewById(R.id.edit).performClick();
		sendInDialog("Cargo is booming this autumn");
		waitFor(() -> texts(lin).contains("Cargo is booming this autumn"));

		activity.finish();
		// The count is read from the result intent set when the screen closes: one comment posted
		// on an empty list gives "1".
		assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("comment_num"));

		NewsCommentListActivity again = openCommentList("104").get();
		waitFor(() -> texts(again.findViewById(R.id.lin)).contains("Cargo is booming this autumn"));
		// Reopening reloads from the server, so the comment text and the logged-in poster's name
		// come from the stored row.
		assertTrue(texts(again.findViewById(R.id.lin)).contains("Pilot Li"));
	}

	@Test
	public void praiseRaisesTheCountOnce() {
		NewsCommentListActivity activity = openCommentList("101").get();
		LinearLayout lin = activity.findViewById(R.id.lin);
		// News 101 is seeded with two comments, so two rows mean the list has loaded.
		waitFor(() -> lin.getChildCount() == 2);
		// newest first: the reply (id 2, which quotes comment 1), then comment 1 with two praises
		View row = lin.getChildAt(1);
		assertEquals("2", ((TextView) row.findViewById(R.id.txt_num)).getText().toString());
		row.findViewById(R.id.lingood).performClick();
		// The count rises as soon as the row is tapped, before any server reply: 2 becomes 3.
		assertEquals("3", ((TextView) row.findViewById(R.id.txt_num)).getText().toString());
		// a second tap before the server answers counts no second praise
		row.findViewById(R.id.lingood).performClick();
		assertEquals("3", ((TextView) row.findViewById(R.id.txt_num)).getText().toString());
		// Only one praise row exists for comment 1, so the repeated tap added none on the server
		// either.
		waitFor(() -> server.store.where("commentPraise", "cid", "1").size() == 1);

		NewsCommentListActivity again = openCommentList("101").get();
		LinearLayout lin2 = again.findViewById(R.id.lin);
		waitFor(() -> lin2.getChildCount() == 2);
		// After reopening, the server's count of 3 confirms the single stored praise.
		assertEquals("3", ((TextView) lin2.getChildAt(1).findViewById(R.id.txt_num)).getText().toString());
		// the reply shows the floor it quotes
		assertTrue(texts(lin2.getChildAt(0)).contains("Good news for long-haul travellers."));
	}

	/** A praise of comment 9031 leaves comment 1, whose id is inside it, still to praise. */
	@Test
	public void praiseOfALongerIdLeavesAShorterOneToPraise() {
		// A copy of the praise rows as they were, used in the finally block to drop the praises
		// this test adds.
		List<Map<String, Object>> had = new ArrayList<>(server.store.list("commentPraise"));
		try {
			LinearLayout first = openCommentList("903").get().findViewById(R.id.lin);
			waitFor(() -> first.getChildCount() == 2);
			first.getChildAt(1).findViewById(R.id.lingood).performClick();
			// Waits until the praise of comment 9031 is stored before praising comment 1, so the
			// two requests happen in order.
			waitFor(() -> server.store.where("commentPraise", "cid", "9031").size() == 1);
			LinearLayout lin = openCommentList("101").get().findViewById(R.id.lin);
			waitFor(() -> lin.getChildCount() == 2);
			TextView num = lin.getChildAt(1).findViewById(R.id.txt_num);
			// The start count is read from the screen rather than fixed, because other tests may
			// already have praised comment 1.
			int before = Integer.parseInt(num.getText().toString());
			lin.getChildAt(1).findViewById(R.id.lingood).performClick();
			// If praising 9031 wrongly counted as praising 1 (the string "1" sits inside "9031"),
			// the tap would not add one.
			assertEquals(String.valueOf(before + 1), num.getText().toString());
			waitFor(() -> !server.store.where("commentPraise", "cid", "1").isEmpty());
		} finally {
			// Keeps only the rows from the snapshot, taking out the praises this test added.
			server.store.list("commentPraise").retainAll(had);
		}
	}

	/**
	 * Asks the adapter for a fresh view of every position, header rows included, and joins their
	 * texts; unlike texts(list), this does not depend on which rows the list has already attached
	 * as children.
	 */
	private static String listTexts(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return out.toString();
	}

	private static Activity caller() {
		// A fully set-up plain Activity that serves as the context for building intents.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void topicShowsItsPostsAndANewPostWithAPictureLandsThere() throws Exception {
		Intent open = new Intent(caller(), TopicActivity.class).putExtra("id", "13061");
		TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, open).setup().get();
		ListView list = ((PullToRefreshListView) topic.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> listTexts(list).contains("Night stops in the snow, coffee helps."));
		assertTrue(listTexts(list).contains("Winter de-icing keeps us busy every night."));
		// The topic title is read from the list's attached child views, not from adapter rows.
		assertTrue(texts(list).contains("Your winter operations story"));

		File picture = new File(topic.getCacheDir(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A few bytes starting with the PNG signature, enough for a file to attach; the
			// image's contents are never checked.
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
		}
		Intent write = NewsTopicCommentActivity.getIntent(topic).putExtra("id", "13061");
		NewsTopicCommentActivity post = Robolectric.buildActivity(NewsTopicCommentActivity.class, write).setup().get();
		// The picked image is added to a static list after setup and before the send tap, so this
		// post carries one picture; the stored row's image list of size 1 confirms it.
		ShowImagesActivity.imglist.add(picture.getPath());
		((EditText) post.findViewById(R.id.edit)).setText("De-icing at dawn");
		post.findViewById(R.id.imgok).performClick();
		// The screen finishes itself once the post succeeds, so the wait ends only after the
		// server has answered.
		waitFor(post::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());

		// The stored comment is found by its content and must belong to topic 13061 and hold one
		// image.
		Map<String, Object> row = server.store.find("comments", "content", "De-icing at dawn");
		assertEquals("13061", row.get("new_id"));
		assertEquals(1, ((List<?>) row.get("image")).size());

		TopicActivity again = Robolectric.buildActivity(TopicActivity.class, open).setup().get();
		ListView list2 = ((PullToRefreshListView) again.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> listTexts(list2).contains("De-icing at dawn"));
	}

	@Test
	public void specialListsItsSections() {
		Intent open = new Intent(caller(), SpecialActivity.class).putExtra("id", "2911533");
		SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class, open).setup().get();
		ListView list = ((PullToRefreshListView) special.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> texts(list).contains("Winter schedule special"));
		// Section tabs are read from the list's attached views, and article rows from the adapter
		// via listTexts.
		String tabs = texts(list);
		assertTrue(tabs, tabs.contains("Airlines") && tabs.contains("Airports"));
		String rows = listTexts(list);
		assertTrue(rows, rows.contains("Winter schedule announced") && rows.contains("Runway upgrade finished on time"));
	}

	private HotColumnListActivity openColumn(String catId) {
		// Empty header image and colour strings and a false follow state are passed, so the follow
		// icon shown next must come from what the server reports.
		Intent open = new Intent(caller(), HotColumnListActivity.class).putExtra("cat_id", catId)
				.putExtra("title", "Airline watch").putExtra("headImgBgUrl", "").putExtra("followState", false)
				.putExtra("defaultColorStr", "");
		HotColumnListActivity column = Robolectric.buildActivity(HotColumnListActivity.class, open).setup().get();
		ListView list = column.findViewById(R.id.listview);
		// The wait ends only when the adapter holds exactly the five seeded items of the column.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		return column;
	}

	private static int iconOf(View image) {
		// Uses Robolectric's shadow to read which drawable resource was loaded into the ImageView,
		// so icons are compared by resource id.
		return shadowOf(((android.widget.ImageView) image).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void columnListsItsItemsAndFollowChangesState() {
		HotColumnListActivity column = openColumn("501");
		String rows = listTexts(column.findViewById(R.id.listview));
		assertTrue(rows, rows.contains("Low-cost carrier grows fleet") && rows.contains("Airport opens second terminal"));
		// An unfollowed column shows the follow icon; the followed icon appears after the tap and
		// reload.
		assertEquals(R.drawable.icon_hot_column_atten, iconOf(column.findViewById(R.id.img_attention)));

		column.findViewById(R.id.img_attention).performClick();
		waitFor(() -> followsColumn("501"));

		HotColumnListActivity again = openColumn("501");
		// A freshly opened screen shows the followed icon only if the server reports the follow
		// stored above.
		assertEquals(R.drawable.icon_hot_column_attened, iconOf(again.findViewById(R.id.img_attention)));
		again.findViewById(R.id.img_attention).performClick();
		// The second tap must remove the follow row, which also leaves the store as it was for
		// other tests.
		waitFor(() -> !followsColumn("501"));
	}

	/** Whether user 1 follows the column. */
	private boolean followsColumn(String id) {
		// String.valueOf lets numeric and string fields both compare to text, e.g. an Integer 1 in
		// uuid becomes "1"; type "3" picks out column follows among this id's rows.
		return server.store.where("follows", "toid", id).stream()
				.anyMatch(f -> "1".equals(String.valueOf(f.get("uuid"))) && "3".equals(String.valueOf(f.get("type"))));
	}

	@Test
	public void searchListsTheNewsThatHoldTheWord() {
		Intent open = new Intent(caller(), SearchActivity.class).putExtra("key", "airport");
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
		// The results panel becomes visible once the search for the "key" extra has answered.
		waitFor(() -> search.findViewById(R.id.slnow).getVisibility() == View.VISIBLE);
		String all = texts(search.findViewById(R.id.lin_all_lin));
		assertTrue(all, all.contains("Airport opens second terminal") && all.contains("Airport wins service award"));
		// A news item without the word must be left out, so this shows the results are filtered.
		assertFalse(all, all.contains("Cargo volumes rise in autumn"));
	}

	@Test
	public void anEmptyKeywordIsNotSearched() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(caller(), SearchActivity.class))
				.setup().get();
		EditText edit = search.findViewById(R.id.edit);
		// An empty field submitted with the keyboard's search action must not start a search.
		edit.setText("");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> true);
		// The history panel stays shown and the results panel stays hidden.
		assertEquals(View.VISIBLE, search.findViewById(R.id.slhistory).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.slnow).getVisibility());
		// the server refuses it too
		assertEquals("20001", String.valueOf(((Map<?, ?>) searchRoute("")).get("code")));
	}

	private Object searchRoute(String keyword) {
		try {
			// The keyword is added to the query string as given; for an empty keyword the request
			// ends in "keyword=".
			java.net.URL url = new java.net.URL(server.base() + "/mhs/index.php/home/app/search?keyword=" + keyword);
			String body = new String(url.openStream().readAllBytes(), "UTF-8");
			// Gson parses the body into a Map, so the code field is read by key and turned to a
			// String for comparison.
			return new com.google.gson.Gson().fromJson(body, Map.class);
		} catch (java.io.IOException e) {
			// An I/O failure becomes an AssertionError, so the test fails instead of needing a
			// throws clause.
			throw new AssertionError(e);
		}
	}

	@Test
	public void hotWordIsSearchedAndStaysInTheHistoryTillCleared() {
		// as the news tab's search button opens it
		Intent open = new Intent(caller(), SearchActivity.class);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
		View hot = search.findViewById(R.id.txtgroup);
		// Hot words come from the server, so the wait ends once the "terminal" label has been
		// added.
		waitFor(() -> texts(hot).contains("terminal"));
		assertTrue(texts(hot).contains("fleet"));
		// The history panel stays hidden until a search has been made.
		assertEquals(View.GONE, search.findViewById(R.id.linsearchhistory).getVisibility());
		// Tapping the hot word's label runs a search for it, as typing it would.
		textView(hot, "terminal").performClick();
		waitFor(() -> search.findViewById(R.id.slnow).getVisibility() == View.VISIBLE);
		assertTrue(texts(search.findViewById(R.id.lin_all_lin)).contains("Airport opens second terminal"));

		// A new screen built from the same intent shows the history saved by the earlier search.
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
		View history = again.findViewById(R.id.linsearchhistory);
		assertTrue(texts(history).contains("terminal"));
		again.findViewById(R.id.txtclearhis).performClick();
		// Clearing hides the panel at once, with no server round trip awaited.
		assertEquals(View.GONE, history.getVisibility());
		assertFalse(texts(again.findViewById(R.id.linsearchhis)).contains("terminal"));
	}

	@Test
	public void commentListCollectsItsArticleAndUncollectsIt() {
		NewsCommentListActivity list = openCommentList("106").get();
		View icon = list.findViewById(R.id.imgcollect);
		// The icon's drawable is set only after the collect state is known, so a non-null drawable
		// means it has loaded.
		waitFor(() -> ((android.widget.ImageView) icon).getDrawable() != null);
		assertEquals(R.drawable.icon_tool_collect, iconOf(icon));
		list.findViewById(R.id.rlcollect).performClick();
		waitFor(() -> iconOf(icon) == R.drawable.icon_tool_collected);
		// The collect row is stored under the logged-in user "1".
		assertEquals("1", server.store.find("collects", "newsId", "106").get("uid"));

		NewsCommentListActivity again = openCommentList("106").get();
		View icon2 = again.findViewById(R.id.imgcollect);
		waitFor(() -> ((android.widget.ImageView) icon2).getDrawable() != null);
		assertEquals(R.drawable.icon_tool_collected, iconOf(icon2));
		again.findViewById(R.id.rlcollect).performClick();
		waitFor(() -> iconOf(icon2) == R.drawable.icon_tool_collect);
		// After uncollecting, no collect row remains for news 106, so the store is back to how it
		// started.
		assertEquals(null, server.store.find("collects", "newsId", "106"));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void writeACommentThenComplainAboutIt() {
		// Nothing is attached to the comment, so only the text is posted for news 105.
		Intent write = NewsCommentActivity.getIntent(caller(), "105", null, "5", "", "9900100", "NewDetailActivity");
		NewsCommentActivity activity = Robolectric.buildActivity(NewsCommentActivity.class, write).setup().get();
		((EditText) activity.findViewById(R.id.edit)).setText("Nice new aircraft");
		activity.findViewById(R.id.imgok).performClick();
		waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The posted text is returned in the "info" extra of the result intent for the screen that
		// opened the editor.
		assertEquals("Nice new aircraft", shadowOf(activity).getResultIntent().getStringExtra("info"));
		Map<String, Object> row = server.store.find("comments", "content", "Nice new aircraft");
		assertEquals("105", row.get("new_id"));

		// The complaint targets the new comment's server id, read from the stored row.
		Intent complain = new Intent(caller(), NewsComplaintActivity.class).putExtra("id", String.valueOf(row.get("id")))
				.putExtra("typeCode", "1").putExtra("type", "2");
		NewsComplaintActivity report = Robolectric.buildActivity(NewsComplaintActivity.class, complain).setup().get();
		report.findViewById(R.id.lin_ad).performClick();
		waitFor(report::isFinishing);
		// The complaint row is found by the comment id as item, and its content must equal the
		// text of the tapped reason's label.
		assertEquals("广告", server.store.find("complaints", "item", row.get("id")).get("content"));
	}

	/** Lays the screen out (recycler views make their rows only then). */
	private static String screenTexts(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// Measures the whole window at an exact 1080 by 1920 and lays it out, since texts only
		// sees rows that exist as child views.
		decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 1080, 1920);
		return texts(decor);
	}

	@Test
	public void hotEventShowsItsProgressEditorCommentsAndComments() {
		Intent open = new Intent(caller(), HotSpecialNewActivity.class).putExtra("id", "880001");
		HotSpecialNewActivity hot = Robolectric.buildActivity(HotSpecialNewActivity.class, open).setup().get();
		// Each poll lays out the screen again, so rows added by later responses are picked up.
		waitFor(() -> screenTexts(hot).contains("The first flight leaves the new terminal."));
		String page = screenTexts(hot);
		assertTrue(page, page.contains("The first flight leaves the new terminal."));
		assertTrue(page, page.contains("A long-awaited relief for crowded gates."));
		assertTrue(page, page.contains("Finally more gates."));
		// the editor comments' "more" lists the whole group
		hot.findViewById(R.id.lin_multidimensional_more).performClick();
		// The intent the "more" tap started is used to build that screen, so the extras it
		// received are the ones the hot event passed.
		Activity more = Robolectric.buildActivity(MultidimensionalActivity.class, shadowOf(hot).getNextStartedActivity()).setup().get();
		waitFor(() -> texts(more.findViewById(R.id.listview)).contains("Transfers get shorter."));
	}

	/** An event without editor comments (sent as JSON null) still shows its comments. */
	@Test
	public void hotEventWithoutEditorCommentsStillShowsItsComments() {
		// The seeded event's map is changed in place, so the next request for it leaves out the
		// editor comments.
		Map<String, Object> event = server.store.find("hotEvents", "id", "880001");
		Object editors = event.remove("editor_comment");
		try {
			Intent open = new Intent(caller(), HotSpecialNewActivity.class).putExtra("id", "880001");
			HotSpecialNewActivity hot = Robolectric.buildActivity(HotSpecialNewActivity.class, open).setup().get();
			waitFor(() -> screenTexts(hot).contains("Finally more gates."));
		} finally {
			// The removed value is put back even if the wait fails, so later tests see the full
			// event.
			event.put("editor_comment", editors);
		}
	}

	/** The event's two-sided vote: a side is chosen, and each side's share shows in place of the buttons. */
	@Test
	public void hotEventVoteShowsEachSidesShare() {
		Intent open = new Intent(caller(), HotSpecialNewActivity.class).putExtra("id", "880001");
		HotSpecialNewActivity hot = Robolectric.buildActivity(HotSpecialNewActivity.class, open).setup().get();
		// The vote block shows once the event has loaded; its share view is hidden until a vote is
		// made.
		waitFor(() -> hot.findViewById(R.id.rl_vote).getVisibility() == View.VISIBLE);
		assertEquals("Will you use the new terminal?", ((TextView) hot.findViewById(R.id.txt_votetitle)).getText().toString());
		View shares = hot.findViewById(R.id.lin_progressbar);
		assertEquals(View.GONE, shares.getVisibility());

		hot.findViewById(R.id.btnvoteleft).performClick();
		waitFor(() -> shares.getVisibility() == View.VISIBLE);
		// 3 to 1 before, then this vote for the left side
		assertEquals("80%\n20%\n", texts(shares));
		// The left side now has 4 of 5 votes, so the bar shows 80; the right side's share is 1 of
		// 5, 20%.
		assertEquals(80, ((ProgressBar) hot.findViewById(R.id.probar)).getProgress());
		// Once the shares show, the two vote buttons are hidden.
		assertEquals(View.GONE, hot.findViewById(R.id.lin_vsbtn).getVisibility());
		// reopened, the event shows the stored vote
		HotSpecialNewActivity again = Robolectric.buildActivity(HotSpecialNewActivity.class, open).setup().get();
		waitFor(() -> again.findViewById(R.id.rl_vote).getVisibility() == View.VISIBLE);
		// A reopened screen shows the shares at once from the stored vote, with no new tap.
		assertEquals("80%\n20%\n", texts(again.findViewById(R.id.lin_progressbar)));
	}

	/** A one-choice and a several-choice vote: once voted, each option's bar is filled to the share it shows. */
	@Test
	public void hotEventVoteFillsEachOptionsBarToItsShare() {
		// one choice: 2, 1 and 1 before, then this vote for Car
		voteAndCheckBars("880002", new String[] {"Car"}, 40, 40, 20);
		// up to two: 3, 1 and 0 before, then this vote for Dumplings and Salad
		voteAndCheckBars("880003", new String[] {"Dumplings", "Salad"}, 50, 33, 17);
	}

	/** Opens the hot event, taps the chosen options and the vote button, then checks each option's share and bar. */
	private static void voteAndCheckBars(String id, String[] choices, int... shares) {
		// Opens the event by id and waits for its vote block, since the options are built from the
		// server's reply.
		Intent open = new Intent(caller(), HotSpecialNewActivity.class).putExtra("id", id);
		HotSpecialNewActivity hot = Robolectric.buildActivity(HotSpecialNewActivity.class, open).setup().get();
		waitFor(() -> hot.findViewById(R.id.rl_vote).getVisibility() == View.VISIBLE);
		ViewGroup rows = (ViewGroup) hot.findViewById(R.id.lin_vote);
		// Each option's label is found by text and its parent row takes the tap, so several rows
		// can be chosen before voting.
		for (String choice : choices) {
			((View) textView(rows, choice).getParent()).performClick();
		}
		hot.findViewById(R.id.btnvote).performClick();
		// The first row's share view showing means the vote's reply has been applied to the rows.
		waitFor(() -> rows.getChildAt(0).findViewById(R.id.lin_progressbar).getVisibility() == View.VISIBLE);
		// Shares are rounded whole percents: Car's vote makes 2, 2, 1 of 5, or 40, 40, 20; the
		// two-choice vote makes 3, 2, 1 of 6, or 50, 33.3 shown as 33, and 16.7 shown as 17.
		for (int i = 0; i < shares.length; i++) {
			ProgressBar bar = (ProgressBar) rows.getChildAt(i).findViewById(R.id.probar);
			assertEquals(shares[i] + "%", ((TextView) rows.getChildAt(i).findViewById(R.id.txt_probar)).getText().toString());
			// A determinate bar is needed for getProgress to show the filled share.
			assertFalse(bar.isIndeterminate());
			assertEquals(shares[i], bar.getProgress());
		}
	}

	@Test
	public void rankingListsTheRatedNews() {
		// a rated text-only article, which has no picture
		Map<String, Object> textOnly = new java.util.LinkedHashMap<>(server.store.find("news", "id", "107"));
		textOnly.put("id", "906");
		textOnly.put("title", "Night curfew eased at the city airport");
		textOnly.put("thumb", new ArrayList<>());
		server.store.add("news", textOnly);
		// The added score makes the text-only article count as rated.
		Map<String, Object> score = server.store.add("scores", standin.Json.map("id", "906", "score", "7.2"));
		try {
			CommentRankActivity rank = Robolectric.buildActivity(CommentRankActivity.class,
					CommentRankActivity.getIntent(caller())).setup().get();
			ListView list = ((PullToRefreshListView) rank.findViewById(R.id.listview)).getRefreshableView();
			// At least four rows means the ranking includes the seeded rated items as well as the
			// added one.
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
			String rows = listTexts(list);
			// The first title must appear before the second in the joined row text.
			assertTrue(rows, rows.indexOf("Regulator issues new safety rules") < rows.indexOf("Airline adds new long-haul route"));
			assertTrue(rows, rows.contains("9.6"));
			assertTrue(rows, rows.contains("Night curfew eased at the city airport"));
		} finally {
			// Both added rows are removed even if an assertion fails, so other tests see the
			// seeded data unchanged.
			server.store.list("news").remove(textOnly);
			server.store.list("scores").remove(score);
		}
	}

	/** Taps a "more" button of the search page and opens the list it starts. */
	private static <T extends Activity> T more(SearchActivity search, int button, Class<T> type) {
		search.findViewById(button).performClick();
		Intent intent = shadowOf(search).getNextStartedActivity();
		// Asserts the class the tap started before building it, so a wrong target fails here
		// rather than later.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String moreTexts(Activity list) {
		ListView view = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		// The adapter count includes header rows, so a count above the header count means at least
		// one result row has arrived.
		waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() > view.getHeaderViewsCount());
		return listTexts(view);
	}

	@Test
	public void searchGroupsOpenTheirMoreLists() {
		Intent open = new Intent(caller(), SearchActivity.class).putExtra("key", "airport");
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
		waitFor(() -> search.findViewById(R.id.slnow).getVisibility() == View.VISIBLE);

		String all = moreTexts(more(search, R.id.btnall, SearchListActivity.class));
		assertTrue(all, all.contains("Airport wins service award") && all.contains("Airport opens second terminal"));
		// The Weibo list must hold matching posts and leave out one without the word.
		String weibo = moreTexts(more(search, R.id.btnsina, SearchListWbActivity.class));
		assertTrue(weibo, weibo.contains("Airport shuttle trains now run every five minutes")
				&& weibo.contains("Snow clearing at the airport went on all night"));
		assertFalse(weibo, weibo.contains("Cabin crew open day"));
		// The audio list is opened directly through the factory intent with type "5", since it is
		// not reached through a "more" button here.
		String audio = moreTexts(Robolectric.buildActivity(SearchListActivity.class,
				SearchListActivity.getIntent(search, "5", "airport")).setup().get());
		assertTrue(audio, audio.contains("Airport tales 1") && audio.contains("Morning briefing"));

		// the sources list subscribes, and hands the subscribed row back
		SearchListSubActivity sources = more(search, R.id.btnsub, SearchListSubActivity.class);
		assertTrue(moreTexts(sources).contains("Airport Review"));
		ListView rows = ((PullToRefreshListView) sources.findViewById(R.id.listview)).getRefreshableView();
		View weiboRow = null;
		// Renders every adapter row and keeps the last one whose text holds the source name.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			if (texts(row).contains("Airport Weibo")) {
				weiboRow = row;
			}
		}
		android.widget.Button subscribe = weiboRow.findViewById(R.id.btncheck);
		subscribe.performClick();
		// The button's text turns to ">>" only once the subscribe request has succeeded.
		waitFor(() -> ">>".contentEquals(subscribe.getText()));
		// The subscription row for source 1501 must belong to the logged-in user "1".
		assertTrue(server.store.where("subscriptions", "oid", "1501").stream().anyMatch(r -> "1".equals(r.get("uid"))));
		sources.finish();
		// Finishing after a subscription returns RESULT_OK, which passes the subscribed row back
		// to the caller.
		assertEquals(Activity.RESULT_OK, shadowOf(sources).getResultCode());
	}

	@Test
	public void informationColumnListsItsNewsAndFollowChangesState() {
		// as MainNewActivity opens a column of desc_style 1
		Intent open = new Intent(caller(), InformationColuJ2V8Activity.class).putExtra("cat_id", "502")
				.putExtra("title", "Airport life");
		InformationColuJ2V8Activity column = Robolectric.buildActivity(InformationColuJ2V8Activity.class, open).setup().get();
		ListView list = column.findViewById(R.id.listview);
		// Exactly five seeded items mark the end of the column's first load.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		String rows = listTexts(list);
		assertTrue(rows, rows.contains("Maintenance base begins work") && rows.contains("Regulator issues new safety rules"));
		assertEquals("Airport life", ((TextView) column.findViewById(R.id.top_text)).getText().toString());

		View follow = column.findViewById(R.id.img_attention);
		assertEquals(R.drawable.icon_hot_column_atten, iconOf(follow));
		follow.performClick();
		// The icon switches right on the tap, before the server answers; the wait below then
		// checks the stored follow.
		assertEquals(R.drawable.icon_hot_column_attened, iconOf(follow));
		waitFor(() -> followsColumn("502"));
		// once the script has the answer, the next tap unfollows
		long answered = System.currentTimeMillis() + 500;
		// Polls until half a second has passed so the follow answer is in place before the next
		// tap.
		waitFor(() -> System.currentTimeMillis() > answered);
		follow.performClick();
		// The second tap switches the icon back at once, and the follow row must then be removed.
		assertEquals(R.drawable.icon_hot_column_atten, iconOf(follow));
		waitFor(() -> !followsColumn("502"));
	}

	@Test
	public void hotEventCommentIsPostedAndShown() {
		Intent open = new Intent(caller(), HotSpecialNewActivity.class).putExtra("id", "880001");
		HotSpecialNewActivity hot = Robolectric.buildActivity(HotSpecialNewActivity.class, open).setup().get();
		// Waits for the existing comments to render so the new one can be seen to be added.
		waitFor(() -> screenTexts(hot).contains("Finally more gates."));

		hot.findViewById(R.id.img_writecomment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit)).setText("Can't wait to board there");
		// The dialog's send button posts the comment; the dialog closing marks that the post has
		// finished.
		dialog.findViewById(R.id.imgok).performClick();
		waitFor(() -> !dialog.isShowing());
		// The new comment shows at once, without reopening the screen.
		assertTrue(screenTexts(hot).contains("Can't wait to board there"));
		// The stored comment is tied to event 880001 through its news_id.
		assertEquals("880001", server.store.find("hotComments", "content", "Can't wait to board there").get("news_id"));

		HotSpecialNewActivity again = Robolectric.buildActivity(HotSpecialNewActivity.class, open).setup().get();
		waitFor(() -> screenTexts(again).contains("Can't wait to board there"));
	}

	@Test
	public void recommendTheAppSharesAndShowsTheCode() {
		// as the user centre opens it
		TuijianActivity share = Robolectric.buildActivity(TuijianActivity.class,
				new Intent(caller(), TuijianActivity.class)).setup().get();
		// The title bar text is set from the screen's own fixed string, not from the intent.
		assertEquals("推荐给好友", ((TextView) share.findViewById(R.id.top_text)).getText().toString());
		share.findViewById(R.id.lin_wx).performClick();
		// The latest toast shows the share finished; waitFor polls since the toast may come later.
		waitFor(() -> "成功了".equals(ShadowToast.getTextOfLatestToast()));

		View code = share.findViewById(R.id.lin_erweima);
		assertEquals(View.GONE, code.getVisibility());
		share.findViewById(R.id.lin_num).performClick();
		// Tapping the number row shows the code view, and tapping the code view hides it again.
		assertEquals(View.VISIBLE, code.getVisibility());
		code.performClick();
		assertEquals(View.GONE, code.getVisibility());
	}

	@Test
	public void helpPageLoadsItsAddressAndBackCloses() {
		String help = "http://www.newsapp.example/client/help/";
		CommonProblemActivity page = Robolectric.buildActivity(CommonProblemActivity.class,
				CommonProblemActivity.getIntent(caller(), help)).setup().get();
		assertEquals("常见问题", ((TextView) page.findViewById(R.id.top_text)).getText().toString());
		// The web view's last loaded address must be exactly the one passed to the factory intent.
		assertEquals(help, shadowOf((android.webkit.WebView) page.findViewById(R.id.wbview)).getLastLoadedUrl());
		page.findViewById(R.id.top_left_btn).performClick();
		// The title bar's back button finishes the page at once.
		assertTrue(page.isFinishing());
	}
}
