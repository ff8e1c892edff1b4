// Stand-in for the tedcoder wkvideoplayer library (not served): an inline video player. It plays
// one address through Android's MediaPlayer on a SurfaceView, with a small control bar (play/pause,
// page switch, close) that reports to the registered VideoPlayCallbackImpl.
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;

public class SuperVideoPlayer extends FrameLayout {

	/** What the player reports to its host. */
	public interface VideoPlayCallbackImpl {
		/** The close button was pressed. */
		void onCloseVideo();

		/** The page-switch (full screen) button was pressed. */
		void onSwitchPageType();

		/** The video played to its end. */
		void onPlayFinish();
	}

	private static final String TAG = "SuperVideoPlayer";
	private static final int HIDE_CONTROLLER_DELAY = 3000;

	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private LinearLayout mController;
	private ImageView mPlayButton;
	private MediaPlayer mMediaPlayer;
	private boolean mPrepared;
	private boolean mLandscape;
	private boolean mAutoHideController;
	private int mVideoWidth;
	private int mVideoHeight;
	private VideoPlayCallbackImpl mVideoPlayCallback;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mHideController = new Runnable() {
		@Override
		public void run() {
			mController.setVisibility(View.GONE);
		}
	};

	public SuperVideoPlayer(Context context) {
		super(context);
		initView(context);
	}

	public SuperVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SuperVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		setBackgroundColor(Color.BLACK);
		mSurfaceView = new SurfaceView(context);
		addView(mSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mSurfaceHolder = holder;
				if (mMediaPlayer != null) {
					mMediaPlayer.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				mSurfaceHolder = null;
				if (mMediaPlayer != null) {
					mMediaPlayer.setDisplay(null);
				}
			}
		});

		// The control bar in this stub holds only play/pause, page-switch and close buttons, with
		// no progress bar, time display or seeking, unlike the library's player, whose controller
		// shows the playback position and lets the user seek.
		mController = new LinearLayout(context);
		mController.setOrientation(LinearLayout.HORIZONTAL);
		mController.setGravity(Gravity.CENTER_VERTICAL);
		mController.setBackgroundColor(0x80000000);
		mPlayButton = addControllerButton(context, android.R.drawable.ic_media_play);
		View space = new View(context);
		mController.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
		ImageView switchButton = addControllerButton(context, android.R.drawable.ic_menu_crop);
		ImageView closeButton = addControllerButton(context, android.R.drawable.ic_menu_close_clear_cancel);
		addView(mController, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		mPlayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMediaPlayer == null || !mPrepared) {
					return;
				}
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
				} else {
					mMediaPlayer.start();
				}
				updatePlayButton();
				showController();
			}
		});
		switchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mVideoPlayCallback != null) {
					mVideoPlayCallback.onSwitchPageType();
				}
			}
		});
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mVideoPlayCallback != null) {
					mVideoPlayCallback.onCloseVideo();
				}
			}
		});
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mController.getVisibility() == View.VISIBLE) {
					mHandler.removeCallbacks(mHideController);
					mController.setVisibility(View.GONE);
				} else {
					showController();
				}
			}
		});
	}

	private ImageView addControllerButton(Context context, int resId) {
		ImageView button = new ImageView(context);
		button.setImageResource(resId);
		int size = (int) (40 * context.getResources().getDisplayMetrics().density);
		mController.addView(button, new LinearLayout.LayoutParams(size, size));
		return button;
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
		mVideoPlayCallback = videoPlayCallback;
	}

	/** When true, the control bar hides itself a few seconds after it was shown. */
	public void setAutoHideController(boolean autoHideController) {
		mAutoHideController = autoHideController;
		if (autoHideController) {
			showController();
		} else {
			mHandler.removeCallbacks(mHideController);
		}
	}

	/** Lays the player out as a landscape (16:9) frame of its width, whatever the video's shape. */
	public void forceLandscapeMode() {
		mLandscape = true;
		requestLayout();
	}

	/** Plays the video at url (a file path or a network address) from its start. */
	public void loadLocalVideo(String url) {
		releasePlayer();
		mPrepared = false;
		mVideoWidth = 0;
		mVideoHeight = 0;
		MediaPlayer player = new MediaPlayer();
		mMediaPlayer = player;
		player.setScreenOnWhilePlaying(true);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (mp != mMediaPlayer) {
					return;
				}
				mPrepared = true;
				mp.start();
				updatePlayButton();
				showController();
			}
		});
		player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				mVideoWidth = width;
				mVideoHeight = height;
				requestLayout();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mp != mMediaPlayer) {
					return;
				}
				updatePlayButton();
				mHandler.removeCallbacks(mHideController);
				mController.setVisibility(View.VISIBLE);
				if (mVideoPlayCallback != null) {
					mVideoPlayCallback.onPlayFinish();
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(TAG, "play error " + what + "/" + extra);
				return false;
			}
		});
		try {
			player.setDataSource(url);
			if (mSurfaceHolder != null) {
				player.setDisplay(mSurfaceHolder);
			}
			player.prepareAsync();
		} catch (IOException e) {
			Log.e(TAG, "cannot play " + url, e);
			releasePlayer();
		}
		updatePlayButton();
		setKeepScreenOn(true);
	}

	/** True from loadLocalVideo until the video ends, is paused or is closed. */
	public boolean isPlaying() {
		if (mMediaPlayer == null) {
			return false;
		}
		return !mPrepared || mMediaPlayer.isPlaying();
	}

	/** Stops the video and frees the media player. */
	public void close() {
		releasePlayer();
		mPrepared = false;
		updatePlayButton();
		setKeepScreenOn(false);
	}

	private void releasePlayer() {
		mHandler.removeCallbacks(mHideController);
		if (mMediaPlayer != null) {
			MediaPlayer player = mMediaPlayer;
			mMediaPlayer = null;
			player.release();
		}
	}

	private void updatePlayButton() {
		boolean playing = mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
		mPlayButton.setImageResource(playing ? android.R.drawable.ic_media_pause
				: android.R.drawable.ic_media_play);
	}

	private void showController() {
		mController.setVisibility(View.VISIBLE);
		mHandler.removeCallbacks(mHideController);
		if (mAutoHideController) {
			mHandler.postDelayed(mHideController, HIDE_CONTROLLER_DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mHideController);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && width > 0) {
			// Without a fixed height the frame takes the video's shape, or 16:9 in landscape mode
			// and while the shape is not known yet.
			int height;
			if (mLandscape || mVideoWidth <= 0 || mVideoHeight <= 0) {
				height = width * 9 / 16;
			} else {
				height = width * mVideoHeight / mVideoWidth;
			}
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		fitSurface(width, MeasureSpec.getSize(heightMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** Scales the surface to the video's shape inside the frame, centred. */
	private void fitSurface(int frameWidth, int frameHeight) {
		LayoutParams params = (LayoutParams) mSurfaceView.getLayoutParams();
		int surfaceWidth = ViewGroup.LayoutParams.MATCH_PARENT;
		int surfaceHeight = ViewGroup.LayoutParams.MATCH_PARENT;
		if (mVideoWidth > 0 && mVideoHeight > 0 && frameWidth > 0 && frameHeight > 0) {
			if (mVideoWidth * frameHeight > frameWidth * mVideoHeight) {
				surfaceWidth = frameWidth;
				surfaceHeight = frameWidth * mVideoHeight / mVideoWidth;
			} else {
				surfaceHeight = frameHeight;
				surfaceWidth = frameHeight * mVideoWidth / mVideoHeight;
			}
		}
		params.width = surfaceWidth;
		params.height = surfaceHeight;
	}
}
