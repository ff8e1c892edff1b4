package com.fenlalio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.fenlalio.news.activity.NewDetailActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The reading screens: article, link article, picture set, video, flash news, browser, images, share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadingTest.RecordingWebView.class)
public class ReadingTest {

	/** Keeps every URL a WebView is told to load (the page's "javascript:" calls among them). */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		static final List<String> loaded = new ArrayList<>();

		@Implementation
		@Override
		protected void loadUrl(String url) {
			loaded.add(url);
			super.loadUrl(url);
		}
	}

	@Before
	public void setUp() {
		TestSupport.server();
		RecordingWebView.loaded.clear();
	}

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

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	private NewDetailActivity openArticle(String id) throws Exception {
		NewDetailActivity a = open(NewDetailActivity.class, new Intent().putExtra("id", id));
		WebView web = a.findViewById(R.id.wbvv);
		assertEquals("file:///android_asset/template/detail_template.html", RecordingWebView.loaded.get(0));
		page(web, "htmlLoaded", 1);
		TestSupport.waitFor(() -> loaded().contains("javascript:updatecontent("));
		return a;
	}

	@Test
	public void articleTitleAndBodyReachThePage() throws Exception {
		openArticle("101");
		String js = loaded();
		assertTrue(js, js.contains("javascript:updateTitle('Airline adds new long-haul route')"));
		assertTrue(js.contains("Full story text for item 101."));
		assertTrue(js.contains("javascript:setdytitle('Aviation Daily')"));
		assertTrue(js.contains("javascript:setxgxwvisable('1')"));
		assertTrue(js.contains("Airport opens second terminal"));
	}
}
