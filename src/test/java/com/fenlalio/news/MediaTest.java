package com.fenlalio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.fenlalio.news.activity.MainNewActivity;
import com.fenlalio.news.activity.fragment.Fragment_audio;
import com.fenlalio.news.localdata.CacheAudioDuration;
import com.fenlalio.news.util.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	private Player player;

	@Before
	public void setUp() {
		TestSupport.server();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		Application app = RuntimeEnvironment.getApplication();
		// the main screen's start reads the play-time cache (AudioDataTask) before any list is shown
		CacheAudioDuration.getData(app);
		player = Robolectric.buildService(Player.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Player.class),
				player.onBind(null));
	}

	/** The audio tab in a host screen, with the player the main screen binds. */
	private Fragment_audio audioTab() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		player.setActivity(host);
		MainNewActivity.player = player;
		Fragment_audio audio = new Fragment_audio();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, audio).commitNow();
		return audio;
	}

	@Test
	public void dailyListPlaysItsFirstItem() {
		TestSupport.login("1");
		Fragment_audio audio = audioTab();
		audio.mViewPager.setCurrentItem(1);
		try { TestSupport.waitFor(() -> TestSupport.texts(audio.getView()).contains("Fleet economics")); } catch (AssertionError e) { System.out.println("DBG " + TestSupport.texts(audio.getView())); throw e; }
		((View) audio.getView().findViewById(R.id.txt_playall).getParent()).performClick();
		try { TestSupport.waitFor(() -> player.isPlaying()); } catch (AssertionError e) {
			System.out.println("DBG list=" + player.list.size() + " idx=" + player.currIndex + " curOK=" + player.curOK + " mp=" + Player.mediaPlayer + " msg=" + (player.msgAudio == null ? null : player.msgAudio.getCode()) + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			throw e; }
		assertEquals("9001", player.list.get(player.currIndex).getAudioId());
	}
}
