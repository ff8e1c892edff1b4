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
import android.widget.TextView;

import com.fenlalio.news.activity.NewsCommentListActivity;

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

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	private StandInServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.login("1");
	}

	/** The first view under root that is a TextView showing text. */
	private static TextView textView(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = textView(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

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
	private static void sendInDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		editText(root).setText(text);
		textView(root, "发送").performClick();
	}

	private ActivityController<NewsCommentListActivity> openCommentList(String newsId) {
		List<String> thumbs = new ArrayList<>();
		Intent intent = NewsCommentListActivity.getIntent(Robolectric.buildActivity(Activity.class).setup().get(),
				newsId, "1", "5", "http://share/" + newsId, "Title " + newsId, thumbs, "9900100");
		return Robolectric.buildActivity(NewsCommentListActivity.class, intent).setup();
	}

	@Test
	public void postedCommentIsListedAndCounted() {
		ActivityController<NewsCommentListActivity> c = openCommentList("104");
		NewsCommentListActivity activity = c.get();
		LinearLayout lin = activity.findViewById(R.id.lin);
		waitFor(() -> activity.findViewById(R.id.lin_null).getVisibility() == View.VISIBLE);

		activity.findViewById(R.id.edit).performClick();
		sendInDialog("Cargo is booming this autumn");
		waitFor(() -> texts(lin).contains("Cargo is booming this autumn"));

		activity.finish();
		assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("comment_num"));

		NewsCommentListActivity again = openCommentList("104").get();
		waitFor(() -> texts(again.findViewById(R.id.lin)).contains("Cargo is booming this autumn"));
		assertTrue(texts(again.findViewById(R.id.lin)).contains("Pilot Li"));
	}

	@Test
	public void praiseRaisesTheCountOnce() {
		NewsCommentListActivity activity = openCommentList("101").get();
		LinearLayout lin = activity.findViewById(R.id.lin);
		waitFor(() -> lin.getChildCount() == 2);
		// newest first: the reply (id 2, which quotes comment 1), then comment 1 with two praises
		View row = lin.getChildAt(1);
		assertEquals("2", ((TextView) row.findViewById(R.id.txt_num)).getText().toString());
		row.findViewById(R.id.lingood).performClick();
		assertEquals("3", ((TextView) row.findViewById(R.id.txt_num)).getText().toString());
		waitFor(() -> server.store.where("commentPraise", "cid", "1").size() == 1);

		NewsCommentListActivity again = openCommentList("101").get();
		LinearLayout lin2 = again.findViewById(R.id.lin);
		waitFor(() -> lin2.getChildCount() == 2);
		assertEquals("3", ((TextView) lin2.getChildAt(1).findViewById(R.id.txt_num)).getText().toString());
		// the reply shows the floor it quotes
		assertTrue(texts(lin2.getChildAt(0)).contains("Good news for long-haul travellers."));
	}
}
