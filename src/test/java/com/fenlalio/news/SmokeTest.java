package com.fenlalio.news;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fenlalio.news.application.CNApplication;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void appStarts() {
		TestSupport.server();
		assertNotNull(CNApplication.context);
	}
}
