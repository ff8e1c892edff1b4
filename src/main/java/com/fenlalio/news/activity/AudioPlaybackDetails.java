package com.fenlalio.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.pay.alipay.SelectPayTypeActivity;
import com.fenlalio.news.util.AudioUtil;
import com.fenlalio.news.util.Player;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音频播放详情页。Shows the item at MainNewActivity.player.currIndex: cover, title, special,
 * progress and times, with play/pause, previous/next, seek and the play queue.
 * Extras: "wantPosition" (index as text) asks for that queue entry to be played, unless it is
 * already playing; without it the current playback is left as it is. "fromActivity" "3" means
 * the special list opened this screen, so going to the special just returns to it.
 * A failed play request (any code but "1..." and "20320") shows the lock row with the
 * server's message. finish() always answers 123, which the recommendation list (request 113)
 * uses to resync its play icons.
 */
public class AudioPlaybackDetails extends BaseActivity {

	private ImageView top_left_btn, imgcover, imgprogress, imgplay, imgpre, imgnext, imglist, btnpresentation;
	private TextView txtnum, txttitle, txtspecial, txtcurtime, txtendtime, txtpercent;
	private SeekBar seekBar;
	private LinearLayout layoutlock;
	private TextView txtlockmsg, txt_pay;
	private Button btnReceiveFree;

	private int wantPosition = -1;
	private String fromActivity = "";
	// The activity the player held before this screen; it gets it back when this screen goes.
	private Activity lastActivity;

	@Override
	public void finish() {
		super.setResult(123);
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_playback_details);
		Intent intent = getIntent();
		if (intent.hasExtra("wantPosition")) {
			wantPosition = Integer.parseInt(intent.getStringExtra("wantPosition"));
		}
		if (intent.hasExtra("fromActivity")) {
			fromActivity = intent.getStringExtra("fromActivity");
		}
		if (MainNewActivity.player == null || MainNewActivity.player.list.size() == 0) {
			Toast.makeText(this, "暂无上次播放音频数据！抱歉！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		findView();
		setClickListener();
		lastActivity = MainNewActivity.player.activity;
		bindPlayer();

		if (wantPosition > -1 && wantPosition < MainNewActivity.player.list.size()
				&& !(MainNewActivity.player.currIndex == wantPosition && MainNewActivity.player.isPlaying())) {
			playIndex(wantPosition);
		} else if (MainNewActivity.player.msgAudio != null
				&& MainNewActivity.player.msgAudio.getIndex() == MainNewActivity.player.currIndex) {
			// The last request for this entry was refused.
			showLock(MainNewActivity.player.msgAudio);
		}
		setData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another screen may have taken the player's views and callbacks meanwhile.
		if (seekBar != null && MainNewActivity.player != null && MainNewActivity.player.list.size() > 0) {
			bindPlayer();
			setData();
		}
	}

	@Override
	protected void onDestroy() {
		if (MainNewActivity.player != null && seekBar != null && MainNewActivity.player.seekBar == seekBar) {
			MainNewActivity.player.setView(null, null, null, null, lastActivity, 2, null, null);
			MainNewActivity.player.setPercent(null);
			MainNewActivity.player.setcallBackMethodPreparesForDetail(null);
			MainNewActivity.player.setICallBackForAudioDetail(null);
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void findView() {
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		txtnum = (TextView) findViewById(R.id.txtnum);
		imgcover = (ImageView) findViewById(R.id.imgcover);
		txttitle = (TextView) findViewById(R.id.txttitle);
		txtspecial = (TextView) findViewById(R.id.txtspecial);
		btnpresentation = (ImageView) findViewById(R.id.btnpresentation);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		txtcurtime = (TextView) findViewById(R.id.txtcurtime);
		txtendtime = (TextView) findViewById(R.id.txtendtime);
		txtpercent = (TextView) findViewById(R.id.txtpercent);
		imgprogress = (ImageView) findViewById(R.id.imgprogress);
		imgpre = (ImageView) findViewById(R.id.imgpre);
		imgplay = (ImageView) findViewById(R.id.imgplay);
		imgnext = (ImageView) findViewById(R.id.imgnext);
		imglist = (ImageView) findViewById(R.id.imglist);
		layoutlock = (LinearLayout) findViewById(R.id.layoutlock);
		txtlockmsg = (TextView) findViewById(R.id.txtlockmsg);
		btnReceiveFree = (Button) findViewById(R.id.btnReceiveFree);
		txt_pay = (TextView) findViewById(R.id.txt_pay);
	}

	/**
	 * Hands this screen's views to the player (its timer then moves the seek bar and times) and
	 * installs the detail callbacks.
	 */
	public void bindPlayer() {
		MainNewActivity.player.setView(txtnum, seekBar, txtcurtime, txtendtime, this, 2, imgprogress, imgplay);
		MainNewActivity.player.setPercent(txtpercent);
		MainNewActivity.player.setcallBackMethodPreparesForDetail(new Player.IcallBackMethodPreparesForDetail() {

			@Override
			public void callBackMethodPreparesForDetail(CodeMsg msg) {
				MainNewActivity.player.finishProgress();
				if (msg.getCode().startsWith("1")) {
					layoutlock.setVisibility(View.GONE);
					setData();
					setPlayState(true);
				} else {
					setPlayState(false);
					if (!"20320".equals(msg.getCode())) {
						showLock(msg);
					}
				}
			}
		});
		// Called when the player moved on to the next entry by itself.
		MainNewActivity.player.setICallBackForAudioDetail(new Player.ICallBackForAudioDetail() {

			@Override
			public void callBackMethodInDetail() {
				setData();
			}
		});
	}

	/**
	 * Fills the screen from the current queue entry. While it plays, the player's timer keeps the
	 * times and the seek bar up to date; otherwise the saved position is shown.
	 */
	public void setData() {
		Player player = MainNewActivity.player;
		int index = player.currIndex;
		if (index < 0 || index >= player.list.size()) {
			index = 0;
		}
		NewModel model = player.list.get(index);
		txtnum.setText("正在播放" + (index + 1) + "/" + player.list.size());
		txttitle.setText(model.getTitle());
		if (model.getThumblist() != null && model.getThumblist().size() > 0) {
			imageLoader.displayImage(model.getThumblist().get(0), imgcover, CNApplication.options);
		}
		// Only a daily list (0) or a special (its id) has a list page to go to.
		if (player.playSpecial >= 0 && player.playSpecial != 100) {
			txtspecial.setVisibility(View.VISIBLE);
			txtspecial.setText(model.getChannel());
		} else {
			txtspecial.setVisibility(View.GONE);
		}
		if ("1".equals(model.getHasContent())) {
			btnpresentation.setVisibility(View.VISIBLE);
		} else {
			btnpresentation.setVisibility(View.GONE);
		}
		if (!player.isPlaying()) {
			long duration = 0;
			long curtime = 0;
			if (model.getDuration() != null && !model.getDuration().equals("")) {
				duration = Long.parseLong(model.getDuration()) * 1000;
			}
			if (model.getCurtime() != null && !model.getCurtime().equals("")) {
				curtime = Long.parseLong(model.getCurtime());
			}
			txtcurtime.setText(player.getTime(curtime));
			txtendtime.setText(player.getTime(duration));
			if (duration > 0) {
				seekBar.setProgress((int) (seekBar.getMax() * Math.min(curtime, duration) / duration));
				txtpercent.setText("已播放" + player.getPercent(String.valueOf(curtime), String.valueOf(duration)));
			} else {
				seekBar.setProgress(0);
				txtpercent.setText("");
			}
		}
		setPlayState(player.isPlaying());
	}

	public void setPlayState(boolean playing) {
		if (playing) {
			imgplay.setImageResource(R.drawable.icon_stop);
		} else {
			imgplay.setImageResource(R.drawable.icon_presen_play);
		}
	}

	/**
	 * The player refused the entry (not bought, not logged in...): the message and the ways to
	 * get it are shown.
	 */
	public void showLock(CodeMsg msg) {
		layoutlock.setVisibility(View.VISIBLE);
		if (msg.getMsg() != null) {
			txtlockmsg.setText(msg.getMsg());
		}
	}

	public void playIndex(int index) {
		layoutlock.setVisibility(View.GONE);
		MainNewActivity.player.startProgress();
		MainNewActivity.player.playAppointForIndex(-1, index);
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Object obj) {
		super.onEventMainThread(obj);
		if (obj != null && MainNewActivity.player != null && imgplay != null) {
			String action = obj.toString();
			if (action.equals("notificationplay") || action.equals("playerplay")) {
				setPlayState(true);
			} else if (action.equals("notificationzanting") || action.equals("playerzanting")) {
				setPlayState(false);
			} else if (action.equals("playPre") || action.equals("playNext")) {
				setData();
			} else if (action.equals("pay_success")) {
				playIndex(MainNewActivity.player.currIndex);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back from login or "receive free": the server decides again.
		if (requestCode == 11 && CNApplication.userModel != null && MainNewActivity.player != null) {
			playIndex(MainNewActivity.player.currIndex);
		}
	}

	public void setClickListener() {
		top_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imgplay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MainNewActivity.player.isPlaying()) {
					MainNewActivity.player.pause();
				} else {
					// Without a prepared entry, play() asks for the current index again.
					if (!MainNewActivity.player.curOK) {
						layoutlock.setVisibility(View.GONE);
						MainNewActivity.player.startProgress();
					}
					MainNewActivity.player.play();
				}
			}
		});

		imgpre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MainNewActivity.player.currIndex <= 0) {
					Toast.makeText(AudioPlaybackDetails.this, "这是第一条哦", Toast.LENGTH_SHORT).show();
				} else {
					playIndex(MainNewActivity.player.currIndex - 1);
					EventBus.getDefault().post("playPre");
				}
			}
		});

		imgnext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MainNewActivity.player.currIndex >= MainNewActivity.player.list.size() - 1) {
					Toast.makeText(AudioPlaybackDetails.this, "已经是最后一条了！", Toast.LENGTH_SHORT).show();
				} else {
					playIndex(MainNewActivity.player.currIndex + 1);
					EventBus.getDefault().post("playNext");
				}
			}
		});

		imglist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AudioPlaybackDetails.this, AudioPlaybackList.class);
				startActivity(intent);
			}
		});

		txtspecial.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The special list, when opened from here, reopens this screen on its way back.
				if ("3".equals(fromActivity)) {
					finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(AudioPlaybackDetails.this, AudioSpecialListActivity.class);
					intent.putExtra("specialType", MainNewActivity.player.playSpecial);
					intent.putExtra("fromdetail", "1");
					startActivity(intent);
					finish();
				}
			}
		});

		btnpresentation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Player player = MainNewActivity.player;
				NewModel model = player.list.get(player.currIndex);
				// A single recommendation (100) is taken from listspare by the manuscript page.
				if (player.playSpecial == 100) {
					player.listspare.clear();
					player.listspare.add(model);
				}
				Intent i = new Intent();
				i.setClass(AudioPlaybackDetails.this, AudioPresentationActivity.class);
				i.putExtra("newId", model.getId());
				i.putExtra("audioId", model.getAudioId());
				i.putExtra("position", player.currIndex);
				i.putExtra("playSpecial", player.playSpecial);
				i.putExtra("duration", model.getDuration());
				i.putExtra("isPay", model.getIsPay());
				startActivity(i);
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only a prepared entry can seek; the player starts it again when the seek is done.
				if (Player.mediaPlayer != null && MainNewActivity.player.curOK) {
					long duration = Player.mediaPlayer.getDuration();
					if (duration <= 0) {
						NewModel model = MainNewActivity.player.list.get(MainNewActivity.player.currIndex);
						if (model.getDuration() != null && !model.getDuration().equals("")) {
							duration = Long.parseLong(model.getDuration()) * 1000;
						}
					}
					Player.mediaPlayer.seekTo((int) (duration * seekBar.getProgress() / seekBar.getMax()));
				}
			}
		});

		btnReceiveFree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CNApplication.userModel != null) {
					Intent intent = new Intent(AudioPlaybackDetails.this, ReceivefreeActivity.class);
					startActivityForResult(intent, 11);
				} else {
					Toast.makeText(AudioPlaybackDetails.this, "登录后才能领取哦！", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(AudioPlaybackDetails.this, LoginActivity.class);
					startActivityForResult(intent, 11);
				}
			}
		});

		txt_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.setClass(AudioPlaybackDetails.this, LoginActivity.class);
					startActivityForResult(intent, 11);
				} else if (!AudioUtil.isExistSuccessOrder(AudioPlaybackDetails.this)) {
					Intent intent = new Intent();
					intent.setClass(AudioPlaybackDetails.this, SelectPayTypeActivity.class);
					startActivity(intent);
				} else {
					// A paid order from the last 24 h posts "pay_success", which plays it again.
					AudioUtil.isExistPaySuccessOrder(AudioPlaybackDetails.this);
					Toast.makeText(AudioPlaybackDetails.this, "您已经购买成功，请稍后再试", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
