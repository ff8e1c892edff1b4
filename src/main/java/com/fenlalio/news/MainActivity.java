/*
 * Runs the main news screen: a tab strip and pager of subscribed channels, plus a drop-down panel
 * with a draggable grid for reordering and removing channels, both driven by the shared static
 * NewsTabAdapter.titles list. onCreate registers a broadcast receiver, forwards a push payload to
 * the detail screen and initialises the image loader, then builds the views in init() and loads
 * data in initdata(). initdata runs again on every onResume, so the tabs, avatar, red dot and
 * tutorial overlay follow the caches. The panel opens from imgdown and closes with the same 200 ms
 * slide-up from imgup, a grid item click or back. Outside the panel, exiting takes two back
 * presses within waitTime.
 */
package com.fenlalio.news;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.BitmapOpt;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.customwidget.draggridview.DragAdapter;
import com.fenlalio.news.customwidget.draggridview.DragGrid;
import com.fenlalio.news.customwidget.draggridview.DragGrid.OnDelListeneing;
import com.fenlalio.news.db.DBSubscription_my;
import com.fenlalio.news.fragment.NewsTabAdapter;
import com.fenlalio.news.http.NetworkConnectDetecter;
import com.fenlalio.news.localdata.CacheClientId;
import com.fenlalio.news.localdata.CacheJIaoxue;
import com.fenlalio.news.localdata.CacheNoticeHaveNew;
import com.fenlalio.news.localdata.CacheSetPushSwitch;
import com.fenlalio.news.localdata.CacheSubscribeAll;
import com.fenlalio.news.localdata.CacheTuijianSub_Del;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelSubscriber;
import com.fenlalio.news.model.PushDataModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.SaveClientIdTask;
import com.fenlalio.news.task.TaskOperateSubscription;
import com.fenlalio.news.util.UtilStartApp;
import com.fenlalio.news.util.UtilStartApp.InterfaceStart;
import com.fenlalio.news.util.UtilSubscription;
import com.fenlalio.news.util.UtilTuiSongTag;
import com.fenlalio.news.util.UtilUpdateApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class MainActivity extends BaseFragmentActivity implements
		OnItemClickListener {

	/**
	 * Shared singleton; onCreate initialises it with the default configuration before any
	 * displayImage call in initdata.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Cleared in onStop when no foreground process of this package is found, and checked in
	 * onResume to trigger one network refresh on return.
	 */
	public boolean isActive = true;				//程序是否在前台运行
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
	 * the first press only show the toast.
	 */
	private long touchTime = 0;					//点击后退时间
	/**
	 * Window in milliseconds for the second back press: a press 1500 ms after the first exits,
	 * while one at 2500 ms shows the toast again and restarts the window.
	 */
	private long waitTime = 2000;				// 点击退出时间间隔
    /**
     * Set to null after unregistering, so finish() and onDestroy() never unregister it twice.
     */
    private MyReceiver receiver;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        //注册广播

        receiver = new MyReceiver();
        // The two custom actions and the three screen actions are all dispatched by
        // MyReceiver.onReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("clientid");
        intentFilter.addAction("httpmsg");
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);//开屏
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);//息屏
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);//解锁
        // Only senders holding this permission can deliver these broadcasts. The receiver is
        // registered before super.onCreate and stays registered until the double-back exit in
        // finish() or onDestroy().
        registerReceiver(receiver, intentFilter, Manifest.permission.news, null);


		// Payload from the launching intent; the detail screen opens only on a fresh start,
		// because on recreation savedInstanceState is non-null and the same intent would open the
		// detail again.
		final PushDataModel pd = (PushDataModel) getIntent().getSerializableExtra("model");
		if (pd != null && savedInstanceState == null) {
			Intent detailIntent = new Intent();
			detailIntent.setClass(this, NewsDetailActivity.class);
			detailIntent.putExtra("id", pd.getId());
			detailIntent.putExtra("typecode", pd.getTypeCode());
			startActivity(detailIntent);
		}
		UtilTuiSongTag.OpenTuisong(this);
		boolean isOnline = NetworkConnectDetecter.isOnline(this);
		// Network state is read once here and stored in the application-wide static flag.
		CNApplication.isOnline = isOnline;
		CNApplication.setScreenSize(this);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Views exist only after setContentView, so init(), which looks them up, must follow it,
		// and initdata() must follow init() because it uses mAdapter, userAdapter and the views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
		// A status code of "1" re-evaluates the red dot; other codes leave it as initdata set it.
		UtilStartApp.start(this, new InterfaceStart() {

			@Override
			public void status(String code) {
				if (code.equals("1")) {
					imgredVis();
				}
			}
		});
		initdata();
	}

    /**
     * Shows the red dot when a newer app version is reported or the notice cache flags new
     * content, otherwise hides it; called from the start callback in onCreate and from initdata.
     */
    public void imgredVis() {
		if (UtilUpdateApp.isnewApp(this) || CacheNoticeHaveNew.getData(this)) {
			imgred.setVisibility(View.VISIBLE);
		} else {
			imgred.setVisibility(View.GONE);
		}
	}

	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;
	private FragmentStatePagerAdapter mAdapter;
    private TextView top_text;
	private CircularImage imgleft;
	private ImageView imgright, imgwiter, imgdown, imgup,imgred;
	private Button btn_ok;
	private LinearLayout lin_submain,lin_sub, lin_tabdown, lin_tabup;
	private RelativeLayout rljiaoxue;
	private LinearLayout lindel;
	
	/**
	 * Looks up every view and wires the click handlers; initdata, finish and the callbacks all use
	 * the fields set here, so it must run once before them.
	 */
	private void init() {
		rljiaoxue = (RelativeLayout) findViewById(R.id.rljiaoxue);
		// Tapping the tutorial overlay stores "1", and because initdata shows the overlay only
		// while that cache is empty, it stays hidden on later resumes.
		rljiaoxue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CacheJIaoxue.saveData(MainActivity.this, "1");
				rljiaoxue.setVisibility(View.GONE);
			}
		});
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mAdapter = new NewsTabAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// Keeps two pages on each side of the current one alive in the pager.
		mViewPager.setOffscreenPageLimit(2);
		mIndicator.setViewPager(mViewPager, 0);
		mIndicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		lin_submain = (LinearLayout) findViewById(R.id.lin_submain);
		lin_sub = (LinearLayout) findViewById(R.id.lin_sub);
		lin_tabdown = (LinearLayout) findViewById(R.id.lin_tabdown);
		lin_tabup = (LinearLayout) findViewById(R.id.lin_tabup);
		lindel = (LinearLayout) findViewById(R.id.lindel);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		
		top_text = (TextView) findViewById(R.id.top_text);
		imgleft = (CircularImage) findViewById(R.id.imgleft);
		imgright = (ImageView) findViewById(R.id.imgright);
		imgwiter = (ImageView) findViewById(R.id.imgwiter);
		imgdown = (ImageView) findViewById(R.id.imgdown);
		imgup = (ImageView) findViewById(R.id.imgup);
		imgred = (ImageView) findViewById(R.id.imgred);
		top_text.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				NewsTabAdapter.ReturnTop();
			}
		});
		
		imgleft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, UserCenterActivity.class);
				startActivity(intent);
			}
		});
		
		imgright.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// 数据没有加载完不进行其他操作
				if (CacheSubscribeAll.getData(MainActivity.this)
						.length() == 0) {
					Toast.makeText(MainActivity.this, "数据加载中，请稍后", Toast.LENGTH_LONG)
							.show();
				} else {
					Intent intent=new Intent();
					intent.setClass(MainActivity.this, SubscriberActivity.class);
					startActivity(intent);
				}
			}
		});
		imgdown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Remembers the page so that grid removals can clamp and restore the selection;
				// the panel slides down while the tab row swaps to its up arrow and the write
				// button hides.
				currentindex = mViewPager.getCurrentItem();
				lin_submain.setVisibility(View.VISIBLE);
				lin_sub.setVisibility(View.VISIBLE);
				lin_sub.startAnimation(Common.getTranslateAnimationUptoDown());
				lin_tabup.setVisibility(View.VISIBLE);
				lin_tabdown.setVisibility(View.GONE);
				imgwiter.setVisibility(View.GONE);
			}
		});

		imgup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tab titles are refreshed before both adapters are notified, so grid reorders
				// show in the pager; the panel is hidden only when the slide-up ends, not when it
				// starts.
				NewsTabAdapter.refreshData();
				mAdapter.notifyDataSetChanged();
				mIndicator.notifyDataSetChanged();
				// Moves the panel from its place up by one full parent height over 200 ms; x stays
				// at 0.
				TranslateAnimation ta = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_PARENT, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_PARENT, -1);
				ta.setDuration(200);
				ta.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						lin_submain.setVisibility(View.GONE);
						lin_sub.setVisibility(View.GONE);
						lin_tabup.setVisibility(View.GONE);
						lin_tabdown.setVisibility(View.VISIBLE);
						imgwiter.setVisibility(View.VISIBLE);
					}
				});
				lin_sub.startAnimation(ta);
			}
		});
		
		imgwiter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(MainActivity.this, PublishActivity.class);
				startActivity(intent);

			}
		});
		
		btn_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The toast needs at least two entries in userChannelList.
				if (userChannelList.size() >= 2) {
					Toast.makeText(MainActivity.this, userChannelList.get(0).getName()+"_"+userChannelList.get(1).getName(), Toast.LENGTH_LONG).show();
				}
			}
		});
		userGridView = (DragGrid) findViewById(R.id.userGridView);
		// On delete from the grid, a channel that isexsitHot finds is only recorded as removed
		// locally and the list is rebuilt at once; any other channel goes to the server through
		// getDataFromNetWork, whose callback rebuilds again when the reply arrives.
		userGridView.setDelView(this, lindel, new OnDelListeneing() {
			@Override
			public void DelListener(int position) {
				if(UtilSubscription.isexsitHot(MainActivity.this, NewsTabAdapter.titles.get(position).getOid()))
				{
					CacheTuijianSub_Del.savemodel(MainActivity.this, NewsTabAdapter.titles.get(position).getOid());
					NewsTabAdapter.titles=UtilSubscription.getMainActivitySubscrib(MainActivity.this);
				}else{
					getDataFromNetWork(NewsTabAdapter.titles.get(position).getOid(),"0");
				}
				// Any exception from removing the pager child is ignored, and the steps below
				// still run.
				try{
					mViewPager.removeViewAt(position);
				}catch(Exception ex){
					
				}
				
				// Clamps the selection to the new last index: with currentindex 4 and 3 titles
				// left, it becomes 2.
				NewsTabAdapter.titles=UtilSubscription.getMainActivitySubscrib(MainActivity.this);
				if(currentindex+1>NewsTabAdapter.titles.size())
				{
					currentindex=NewsTabAdapter.titles.size()-1;
				}
				mAdapter.notifyDataSetChanged();
				mIndicator.notifyDataSetChanged();
				mViewPager.setCurrentItem(currentindex);
				userAdapter.setdata(NewsTabAdapter.titles);
				userAdapter.notifyDataSetChanged();
			}
		});
		// The grid adapter starts on the same title list; initdata and the delete callbacks pass
		// it each reloaded list via setdata.
		userAdapter = new DragAdapter(this, NewsTabAdapter.titles);
		userGridView.setAdapter(userAdapter);
		userGridView.setOnItemClickListener(this);
	}

	@Override
	public void finish() {
		// Back while the panel is open only closes it with the same slide-up that imgup uses, so
		// that press never counts toward the double-press exit.
		if (lin_sub.getVisibility() == View.VISIBLE) {
			NewsTabAdapter.refreshData();
			mAdapter.notifyDataSetChanged();
			mIndicator.notifyDataSetChanged();
			TranslateAnimation ta = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_PARENT,
					0, TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_PARENT, -1);
			ta.setDuration(200);
			ta.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					lin_submain.setVisibility(View.GONE);
					lin_sub.setVisibility(View.GONE);
					lin_tabup.setVisibility(View.GONE);
					lin_tabdown.setVisibility(View.VISIBLE);
					imgwiter.setVisibility(View.VISIBLE);
				}
			});
			lin_sub.startAnimation(ta);
		} else {
			// Example: a first press at t leaves touchTime = t; a press before t + 2000 calls
			// super.finish(), and a later one shows the toast again.
			long currentTime = System.currentTimeMillis();
			if ((currentTime - touchTime) >= waitTime) {
				Toast.makeText(this, "再点一次即可退出", Toast.LENGTH_SHORT).show();
				touchTime = currentTime;
			} else {
				super.finish();
                // The receiver is unregistered on this real exit path or in onDestroy, which pairs
                // with the registration done in onCreate.
                if(receiver!=null){
                    unregisterReceiver(receiver);		// 取消广播监听
                    receiver = null;
                }
			}
		}

	}

	// 应用启动，或重新在前台运行时，刷新界面数据
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads titles, avatar, red dot and tutorial state on every resume, so changes made in
		// other screens appear.
		initdata();

		// Fresh news is fetched only when onStop marked the app as backgrounded, and the flag is
		// reset so this happens once per return.
		if (!isActive) {
			isActive = true;
			NewsTabAdapter.refreshData_fromNetWork();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves the page so initdata can restore it on the next resume.
		currentindex = mViewPager.getCurrentItem();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// A grid tap closes the panel and jumps the pager to the tapped position; the index
		// matches the tab because both views show NewsTabAdapter.titles.
		NewsTabAdapter.refreshData();
		mAdapter.notifyDataSetChanged();
		mIndicator.notifyDataSetChanged();
		TranslateAnimation ta = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, -1);
		ta.setDuration(200);
		ta.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				lin_submain.setVisibility(View.GONE);
				lin_sub.setVisibility(View.GONE);
				lin_tabup.setVisibility(View.GONE);
				lin_tabdown.setVisibility(View.VISIBLE);
				imgwiter.setVisibility(View.VISIBLE);
			}
		});
		lin_sub.startAnimation(ta);
		// The page switches right away while the panel is still sliding out.
		mViewPager.setCurrentItem(position);
	}

	/**
	 * 右侧关注数据加载
	 */
	private void initdata() {
		// The helper runs before the shared list is rebuilt; the index is then clamped to the last
		// title before the adapters and pager are notified.
		UtilSubscription.setNewsTabAdapterTitlesAndCheckStr(MainActivity.this);
		NewsTabAdapter.titles = UtilSubscription
				.getMainActivitySubscrib(MainActivity.this);
		if (currentindex + 1 > NewsTabAdapter.titles.size()) {
			currentindex = NewsTabAdapter.titles.size() - 1;
		}
		mAdapter.notifyDataSetChanged();
		mIndicator.notifyDataSetChanged();
		mViewPager.setCurrentItem(currentindex);
		userAdapter.setdata(NewsTabAdapter.titles);
		userAdapter.notifyDataSetChanged();

		// A logged-in user's avatar is read from a local file named by the MD5 of its URL when
		// that file exists, scaled down by BitmapOpt.small; otherwise it loads from the URL and is
		// saved under the same name, so the next call finds the file.
		if (CNApplication.userModel != null) {
			final String filepath = CNApplication.SaveFilePath_IMG
					+ MD5.md5(CNApplication.userModel.getHead_ico()) + ".png";
			if (FileOpt.FileIsexit(filepath)) {
				// ｂｉｔｍａｐ是本地图片的ｂｉｔｍａｐ
				Bitmap bitmap = BitmapOpt.small(BitmapFactory
						.decodeFile(filepath));
				imgleft.setImageBitmap(bitmap);
			} else {
				ImageLoader.getInstance().displayImage(
						CNApplication.userModel.getHead_ico(),
						imgleft,
						CNApplication.userModel == null ? CNApplication.options_wdl
								: CNApplication.options_comment,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (loadedImage != null) {
									ImageView imageView = (ImageView) view;
									imageView.setImageBitmap(loadedImage);
									FileOpt.saveImage(
											loadedImage,
											CNApplication.SaveFilePath_IMG,
											MD5.md5(CNApplication.userModel
													.getHead_ico()) + ".png");
								}
							}
						});
			}
		} else {
			// With no user, an empty URI is passed, so the view shows whatever image the display
			// options define for an empty URI.
			ImageLoader.getInstance().displayImage(
					"",
					imgleft,
					CNApplication.userModel == null ? CNApplication.options_wdl
							: CNApplication.options_comment,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (loadedImage != null) {
								ImageView imageView = (ImageView) view;
								imageView.setImageBitmap(loadedImage);
								FileOpt.saveImage(
										loadedImage,
										CNApplication.SaveFilePath_IMG,
										MD5.md5(CNApplication.userModel
												.getHead_ico()) + ".png");
							}
						}
					});
		}
		// 小红圈
		imgredVis();
		// 默认加载教学图片
		String cachejiaoxue = CacheJIaoxue.getData(this);
		// The tutorial overlay shows only until a tap stores a non-empty value in its cache.
		if (cachejiaoxue.length() == 0) {
			rljiaoxue.setVisibility(View.VISIBLE);
		} else {
			rljiaoxue.setVisibility(View.GONE);
		}
	}
	private DragGrid userGridView;
	DragAdapter userAdapter;

	/**
	 * Read by the btn_ok handler to build its toast.
	 */
	ArrayList<ModelSubscriber> userChannelList = new ArrayList<ModelSubscriber>();

	// 是否移动了关注的条目
	boolean isMove=false;
	// 移除频道回调
	private ProgressDialog m_pDialog;
	/**
	 * Sends a subscription change for oid with the given type and shows a progress dialog until
	 * the callback runs. A code starting with "1" deletes the row from the local table, records
	 * the oid as removed and rebuilds the tabs and grid with a clamped index; any other non-null
	 * code except "10000" shows its message, and a null result only closes the dialog.
	 */
	private void getDataFromNetWork(final String oid,final String type) {
		m_pDialog = new ProgressDialog(this);
		// Back can dismiss the dialog but touches outside cannot; the task keeps running, and its
		// callback checks isShowing before dismissing.
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setMessage("");
		m_pDialog.show();
		TaskOperateSubscription task = new TaskOperateSubscription(this,
				new AsyncTaskBackListener<CodeMsg>() {
					@Override
					public void onAsyncTaskCallBack(CodeMsg m) {
						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}
						if (m != null && m.getCode().startsWith("1")) {
							DBSubscription_my db = new DBSubscription_my(
									MainActivity.this);
							db.deletebyoid(oid);
							CacheTuijianSub_Del.savemodel(MainActivity.this, oid);
							NewsTabAdapter.titles=UtilSubscription.getMainActivitySubscrib(MainActivity.this);
							if(currentindex+1>NewsTabAdapter.titles.size())
							{
								currentindex=NewsTabAdapter.titles.size()-1;
							}
							mAdapter.notifyDataSetChanged();
							mIndicator.notifyDataSetChanged();
							mViewPager.setCurrentItem(currentindex);
							userAdapter.setdata(NewsTabAdapter.titles);
							userAdapter.notifyDataSetChanged();
						} else if (m != null && !m.getCode().equals("10000")) {
							Toast.makeText(MainActivity.this, m.getMsg(),
									Toast.LENGTH_LONG).show();
						}
					}
				}, CNApplication.getUserID(), oid, type);
		task.execute();
	}
	/**
	 * Selected page index shared by onPause, the panel opener and every reload; each reload clamps
	 * it to the last title before use.
	 */
	private int currentindex = 0;

	// 获取应用是否运行在前台
	public boolean isAppOnForeground() {
		// Scans the running processes for one named like this package with foreground importance;
		// a null process list counts as background.
		boolean isOnForeground = false;
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isOnForeground = true;
				break;
			}
		}
		return isOnForeground;
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Only leaving the app clears isActive; moving to another screen of this app keeps the
		// process in the foreground, so the flag stays set.
		if (!isAppOnForeground()) {
			// 程序是否在后台运行
			isActive = false;
		}
	}

	@Override
	protected void onDestroy() {
		// Paired with the unregister in finish(); the null check covers the case where the exit
		// path already did it.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}


    /**
     * Handles all five registered actions; the screen-on event and the two custom actions have
     * effects, while screen-off and unlock are only logged.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("clientid")){//接到广播后
                try{
                    // A new push client id is cached and then sent to the server with the user id
                    // and the push switch setting; the task's result is ignored and exceptions are
                    // dropped.
                    String clientid = intent.getStringExtra("value");
					CacheClientId.saveData(MainActivity.this, clientid);
					SaveClientIdTask task_JobData = new SaveClientIdTask(MainActivity.this,
							new AsyncTaskBackListener<CodeMsg>() {
								@Override
								public void onAsyncTaskCallBack(CodeMsg m) {
								}
							}, clientid, CNApplication.getUserID(),
                            CacheSetPushSwitch.getData(MainActivity.this));
					task_JobData.execute();
                }catch(Exception ex){

                }
            }else if(intent.getAction().equals("httpmsg")){//接到广播后
                try{
                    // Shows the message text carried by an "httpmsg" broadcast as a long toast.
                    String msg = intent.getStringExtra("msg");
                    Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
                }catch(Exception ex){

                }
            }else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) { // 开屏
                // Each screen-on fetches fresh news for the tabs, even while this screen is not
                // shown, since the receiver stays registered until exit.
                NewsTabAdapter.refreshData_fromNetWork();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) { // 锁屏
                Log.e("ScreenBroadcastReceiver", "ACTION_SCREEN_OFF");
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) { // 解锁
                Log.e("ScreenBroadcastReceiver", "ACTION_USER_PRESENT");
            }
        }

    }
}
