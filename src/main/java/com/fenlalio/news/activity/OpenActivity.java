/*
 * Runs the splash screen. If it was launched from a web link whose data query parameter holds a
 * type and an id, it forwards straight to MainNewActivity. Otherwise it reads the startup ads
 * cached on an earlier launch and shows one, or the default images, then starts a countdown that
 * finishes the activity. While the splash shows, it refreshes the caches for ads, audio news,
 * guess-you-like and news flash data. The overridden finish() picks the next screen unless an ad
 * click or a web jump already opened one, which isclickimgsuccess and isfromweb signal.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.database.DBAudioList;
import com.fenlalio.news.localdata.CacheAddata;
import com.fenlalio.news.localdata.CacheAdid;
import com.fenlalio.news.localdata.CacheAudioNewList;
import com.fenlalio.news.localdata.CacheGuessLikeData;
import com.fenlalio.news.localdata.CacheGuideShowed;
import com.fenlalio.news.localdata.CacheNewflashData;
import com.fenlalio.news.localdata.CacheScreenWidthData;
import com.fenlalio.news.model.AdModel;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.PushDataModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GuesslikeTask;
import com.fenlalio.news.task.NewGetAdTaskThread;
import com.fenlalio.news.threadtask.AdShowThread;
import com.fenlalio.news.threadtask.GetNewsFlashListThread;
import com.fenlalio.news.threadtask.GetNewsList_TuijianThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.threadtask.newClickAdNumThread;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.RoundProgressBar;
import com.fenlalio.news.util.UtilDownLoadImg;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页Activity
 */
public class OpenActivity extends BaseOpenActivity{

	/**
	 * Startup ads whose delivery window contains the cached server time; jiexiaddata fills this
	 * list and setnewpicdata reads it.
	 */
	private List<AdModel> admodels;
	/** 广告网络请求时所需的etag **/
	private String etag = "13474e64ab98ddde470b5c2edb39f123";

	/** 猜你喜欢网络请求时所需的etag **/
	private String etag1 = "";

	private boolean isCanShare = true;
	/**
	 * Set just before an ad click finishes the activity, so finish() does not also open the guide
	 * or main screen.
	 */
	private boolean isclickimgsuccess = false;
	private TextView tiaoguo;
	private RoundProgressBar mRoundProgressBar5;
	/**
	 * Splash duration in milliseconds; both timers read it, and the chosen ad's countdown
	 * overrides it.
	 */
	long sleeptime = 2000;
	private ImageView img;
	private ImageView imgbottom;
	/**
	 * Elapsed splash time in milliseconds, advanced by 100 on each tick of timer_yuan.
	 */
	private int progress = 0;
	private Timer timerdaojishi;
	private Timer timer_yuan;
	/**
	 * Screen width in pixels as a decimal string; it decides which ad image size is shown.
	 */
	private String screenwidth = "";
	/**
	 * True once onCreate has forwarded a web request, so finish() skips its timer cleanup and its
	 * own navigation.
	 */
	private boolean isfromweb = false;

	// 用于销毁启动页Activity
	Handler mHandler = new Handler(){
		// The handler is created with the activity, so this runs on that thread's looper;
		// timerdaojishi posts what 1 here so that finish() and its navigation run off the Timer
		// thread.
		public void handleMessage(android.os.Message msg) {
			if(msg.what==1){
				OpenActivity.this.finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open);
		// 获取友盟统计用户打开页面的描述符
		UmengEventConstant.UmengClickLog(OpenActivity.this,
				"main_startpage");
		//用来接收web请求，若有web跳转请求进行数据解析并跳转，若无跳转请求，走正常的启动流程
		Uri uri = getIntent().getData();
		if (uri != null) {
			try {
				// For example data=news@@123 gives type news and id 123; a value without @@ throws
				// on the [1] index, and the catch falls back to the normal start().
				String datas = uri.getQueryParameter("data");
				if(datas!=null){
					String type = datas.split("@@")[0];
					String id = datas.split("@@")[1];
					if (type != null && id != null) {
						// Set before finish() so the override does not also launch the guide or
						// main screen.
						isfromweb = true;
						Intent intent = new Intent();
						intent.setClass(OpenActivity.this, MainNewActivity.class);
						intent.putExtra("fromweb", "fromweb");
						intent.putExtra("type", type);
						intent.putExtra("id", id);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					} else {
						start();
					}
				}else {
					start();
				}
			}catch (Exception e){
				start();
			}
		}else {
			start();
		}

	}
	/**
	 * Order matters: jiexiaddata fills admodels and may replace etag before setnewpicdata reads
	 * the ads and getAddata sends etag, and initview must bind the views that setnewpicdata draws
	 * into.
	 */
	public void start(){
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		admodels=new ArrayList<AdModel>();
		// A cached width above zero is reused; otherwise the display width is measured and cached
		// for later launches.
		if (!IntentUtil.isEmpty(CacheScreenWidthData.getData(this))
				&& Integer.parseInt(CacheScreenWidthData.getData(this)) > 0) {
			screenwidth = CacheScreenWidthData.getData(this);
		} else {
			getWindowManager();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenwidth = dm.widthPixels + "";
			CacheScreenWidthData.saveData(this, screenwidth);
		}
		jiexiaddata();
		initview();
		setnewpicdata();
		getAddata();
		// 请求音频新闻列表
		getAudioData();
		// 请求猜你喜欢数据
		GetGuessLikeData();
		// 请求快讯数据
		getKuaixunData();
	}
	private void initview() {
		img = (ImageView) findViewById(R.id.img);
		imgbottom = (ImageView) findViewById(R.id.imgbottom);
		tiaoguo = (TextView) findViewById(R.id.tiaoguo);
		mRoundProgressBar5 = (RoundProgressBar) findViewById(R.id.roundProgressBar5);
		tiaoguo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenActivity.this.finish();
			}
		});
	}

	/**
	 * 截取按钮事件，返回键无效
	 * 
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event is swallowed, so back cannot leave the splash; repeated
		// key events fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 重写了Activity的finish方法，增加了判断是否已经显示了引导页，若显示则直接进入主界面，若无则进入引导页
	 */
	@Override
	public void finish() {
		// Countdown, skip button and ad clicks all end here; both timers are cancelled first so no
		// further ticks or finish messages arrive.
		if (!isfromweb) {
			if (timerdaojishi != null) {
				timerdaojishi.cancel();
			}
			if (timer_yuan != null) {
				timer_yuan.cancel();
			}
			// 若点击了广告页，则已直接进入广告页；否则走正常的启动流程
			if (!isclickimgsuccess) {
				// Opens the guide when the stored guide version differs from
				// CNApplication.GuidePagesVersion, otherwise goes straight to the main screen.
				if (!CacheGuideShowed.getData(this).equals(
						CNApplication.GuidePagesVersion)) {
					Intent intent = new Intent();
					intent.setClass(this, GuidePagesActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(this, MainNewActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		}
		super.finish();
	}

	/**
	 * 获取音频新闻列表数据
	 */
	private void getAudioData() {
		class MyHandler extends Handler {

			public MyHandler() {
			}

			public MyHandler(Looper L) {
				super(L);
			}

			// 子类必须重写此方法,接受数据
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A failed request (msg.obj null) leaves the cached list for the next launch.
				if (msg.what == 279 && msg.obj != null) {// 这里是网络请求返回的数据
					NewFragmentModel WSNewListModel = (NewFragmentModel) msg.obj;
					List<NewModel> models = WSNewListModel.getList();
					// 从数据库查询上次播放进度下标
					DBAudioList db = new DBAudioList(OpenActivity.this, 1);
					List<NewModel> models_db = db.getlist();
					// 把上次播放进度下标设置给播放列表
					for (int i = 0; i < models.size(); i++) {
						for (int j = 0; j < models_db.size(); j++) {
							if (models.get(i).getAudioId()
									.equals(models_db.get(j).getAudioId())
									&& models_db.get(j).getCurtime() != null
									&& !models_db.get(j).getCurtime().equals("")
									&& !models_db.get(j).getCurtime()
											.equals("0")) {
								models.get(i).setCurtime(
										models_db.get(j).getCurtime());
								break;
							}
						}
					}
					// An empty list leaves the cache untouched; a non-empty one replaces it,
					// resets playSpecial only while the shared player is idle, and posts
					// updateComplete on EventBus.
					if (models.size() > 0) {
						// 把音频新闻列表数据缓存到本地，播放器未在播放时重置播放标记
						CacheAudioNewList.saveData(OpenActivity.this,
								CacheAudioNewList.objtostr(models));
						if (MainNewActivity.player != null
								&& !MainNewActivity.player.isPlaying()) {
							MainNewActivity.player.playSpecial = -1;
						}
						EventBus.getDefault().post("updateComplete");
					}
				}
			}
		}

		MyHandler myhandler = new MyHandler();
		// The result comes back through myhandler.
		new GetNewsList_TuijianThread().GetNewsList_Tuijian(true, this,
				myhandler, "165", "", "");

	}

	/**
	 * 获取新闻活动、广告等
	 */
	private void getAddata() {
		new NewGetAdTaskThread(this, new AsyncTaskBackListener<String>() {

			@Override
			public void onAsyncTaskCallBack(String result) {
				if(result!=null){
					try {
						JSONObject jsonObject=new JSONObject(result);
						// Only a response whose code field equals "1000000" is cached; anything
						// else leaves the earlier ad cache for jiexiaddata on the next launch.
						if(jsonObject.has("code")&&"1000000".equals(jsonObject.getString("code"))){
							CacheAddata.saveData(OpenActivity.this,result);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		},etag).execute();
	}

	/**
	 * 猜你喜欢新闻列表请求
	 */
	private void GetGuessLikeData() {
		new GuesslikeTask(this, new AsyncTaskBackListener<String>() {

			@Override
			public void onAsyncTaskCallBack(String result) {
				// The result is cached as returned, with no check of its content.
				CacheGuessLikeData.saveData(OpenActivity.this, result);
			}
		},Common.getUUID(this), etag1).execute();
	}
	/**
	 * 快讯请求数据
	 */
	private void getKuaixunData() {
		new GetNewsFlashListThread().GetNewsFlashList(this, "", "", new ThreadBackListener<String>() {
			@Override
			public void success(String result) {
				if(result!=null){
					try {
						JSONObject jsonObject=new JSONObject(result);
						if(jsonObject.has("code")&&"1000000".equals(jsonObject.getString("code"))){
							CacheNewflashData.saveData(OpenActivity.this, result);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Failures are ignored, leaving the cached news flash data in place.
			@Override
			public void failure(int error, String msg) {

			}
		});
	}
	/**
	根据条件获取广告
	 */
	private void jiexiaddata(){
		// Parses the ad response that getAddata cached on an earlier launch, so this launch shows
		// ads fetched before it.
		String addata=CacheAddata.getData(this);
		if(!isEmpty(addata)){
			try {
				JSONObject jsonObject=new JSONObject(addata);
				String currentTime="";
				if(jsonObject.has("currentTime")){
					currentTime=jsonObject.getString("currentTime");
				}
				if(jsonObject.has("etag")){
					etag=jsonObject.getString("etag");
				}
				if(jsonObject.has("list")){
					JSONObject listobj=jsonObject.getJSONObject("list");
					if(listobj.has("startup")){
						//收集当前时间处于投放期内的广告
						JSONArray jsonArray=listobj.getJSONArray("startup");
						for(int i=0;i<jsonArray.length();i++){
							AdModel model=new AdModel();
							JSONObject jsonObject2=jsonArray.getJSONObject(i);
							if(jsonObject2.has("startdate")&&jsonObject2.has("enddate")&&jsonObject2.has("countdown")){
								// An ad qualifies only when the cached currentTime lies strictly
								// between startdate and enddate, e.g. 150 between 100 and 200;
								// entries lacking startdate, enddate or countdown are skipped.
								if(Long.parseLong(currentTime)>Long.parseLong(jsonObject2.getString("startdate"))
										&&Long.parseLong(currentTime)<Long.parseLong(jsonObject2.getString("enddate"))){
									if(jsonObject2.has("addurl")){
										model.setAddurl(jsonObject2.getString("addurl"));
									}
									if(jsonObject2.has("type")){
										model.setType(jsonObject2.getString("type"));
									}
									if(jsonObject2.has("adtitle")){
										model.setAdtitle(jsonObject2.getString("adtitle"));
									}
									if(jsonObject2.has("adid")){
										model.setAdid(jsonObject2.getString("adid"));
									}
									if(jsonObject2.has("countdown")){
										model.setCountdown(jsonObject2.getString("countdown"));
									}
									if(jsonObject2.has("data")){
										model.setData(jsonObject2.getString("data"));
									}
									if(jsonObject2.has("advertiser_url")){
										model.setAdvertiser_url(jsonObject2.getString("advertiser_url"));
									}
									if(jsonObject2.has("imgstartpage")){
										JSONArray jsonArray2=jsonObject2.getJSONArray("imgstartpage");
										List<String> list=new ArrayList<String>();
										for(int j=0;j<jsonArray2.length();j++){
											list.add(jsonArray2.getString(j));
										}
										model.setImgstartpage(list);
									}
									model.setTimeend(jsonObject2.getString("enddate"));
									model.setTimestart(jsonObject2.getString("startdate"));
									admodels.add(model);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Returns true for null or the empty string.
	 */
	public static boolean isEmpty(String str) {
		if (str == null || "".equals(str)) {
			return true;
		}
		return false;
	}
	/**
	 * 判断是否有广告，有时展示广告，无则展示默认闪屏图片；根据不同屏幕的宽度展示不同的图片
	 */
	private void setnewpicdata() {
		if(admodels.size()>0){
			//有广告，显示广告闪屏
			UmengEventConstant.UmengClickLog(this,"ADView_startpage");
			List<AdModel> adm=new ArrayList<AdModel>();
			// Picks the first ad whose bracketed id CacheAdid has not yet recorded and records it,
			// so successive launches rotate through the ads.
			for(int i=0;i<admodels.size();i++){
				if(!CacheAdid.isadid(this,"("+admodels.get(i).getAdid()+")")){
					adm.add(admodels.get(i));
					CacheAdid.saveAdid(this,"("+admodels.get(i).getAdid()+")");
					break;
				}
			}
			// When every ad has already been recorded, falls back to the first ad and stores its
			// id through saveData rather than saveAdid.
			if(adm.size()==0){
				adm.add(admodels.get(0));
				CacheAdid.saveData(this,"("+admodels.get(0).getAdid()+")");
			}
			if (!isEmpty(screenwidth)) {
				// Image index by width: below 1080 uses index 2, 1080 to 1241 uses 4, wider uses
				// 3, each falling back to the last image when the list is too short; e.g. width
				// 1440 with three images shows index 2.
				if (Integer.parseInt(screenwidth) < 1080) {
					if(adm.get(0).getImgstartpage().size()>3){
						UtilDownLoadImg.setOpenActivityImg(adm.get(0).getImgstartpage()
								.get(2), imageLoader, img, imgbottom);
					}else {
						UtilDownLoadImg.setOpenActivityImg(adm.get(0).getImgstartpage()
								.get(adm.get(0).getImgstartpage().size()-1), imageLoader, img, imgbottom);
					}
				} else if (Integer.parseInt(screenwidth) >= 1080
						&& Integer.parseInt(screenwidth) < 1242) {
					if(adm.get(0).getImgstartpage().size()>4){
						UtilDownLoadImg.setOpenActivityImg(adm.get(0).getImgstartpage()
								.get(4), imageLoader, img, imgbottom);
					}else {
						UtilDownLoadImg.setOpenActivityImg(adm.get(0).getImgstartpage()
								.get(adm.get(0).getImgstartpage().size()-1), imageLoader, img, imgbottom);
					}
				} else {
					if(adm.get(0).getImgstartpage().size()>3){
						UtilDownLoadImg.setOpenActivityImg(adm.get(0).getImgstartpage()
								.get(3), imageLoader, img, imgbottom);
					}else {
						UtilDownLoadImg.setOpenActivityImg(adm.get(0).getImgstartpage()
								.get(adm.get(0).getImgstartpage().size()-1), imageLoader, img, imgbottom);
					}
				}
				//广告统计上报
				new newClickAdNumThread().GetClickAd(this,adm.get(0).getAdid(),"1");
				//统一接入广告监测平台
				if(!IntentUtil.isEmpty(adm.get(0).getAdvertiser_url())){
					new AdShowThread().GetAdShowThread(adm.get(0).getAdvertiser_url());
				}
			}
			else {
				// Without a known width, the default splash images are shown even though an ad was
				// chosen, and no impression is reported.
				Picasso.with(this).load(R.drawable.open_top).into(img);
				Picasso.with(this).load(R.drawable.open_bottom).into(imgbottom);
			}
			// Only link-type ads show the skip text and the ring progress bar.
			if("1".equals(adm.get(0).getType())){
				mRoundProgressBar5.setVisibility(View.VISIBLE);
				tiaoguo.setVisibility(View.VISIBLE);
			}
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 统计统计该用户点击广告按钮的描述符
					UmengEventConstant.UmengClickLog(OpenActivity.this,
							"ADClick_startpage");
					// Type 2 opens the article in the ad's JSON data inside the main screen, and
					// type 1 opens its addurl in MyWebView; any other type, or empty data or url,
					// does nothing and the countdown goes on.
					if (!isEmpty(adm.get(0).getType())) {
						if ("2".equals(adm.get(0).getType())) {
							// 如果是文章类型广告
							if (!isEmpty(adm.get(0).getData())) {
								new newClickAdNumThread().GetClickAd(OpenActivity.this, adm.get(0).getAdid(),"2");
								try {
									JSONObject jsonObject = new JSONObject(adm.get(0).getData());
									// Keys missing from the ad data stay empty strings in the
									// PushDataModel.
									String title = "",id = "",typeCode = "",type = "",pub_type = "";
									if(jsonObject.has("title")){
										title = jsonObject.getString("title");
									}
									if(jsonObject.has("newsid")){
										id = jsonObject.getString("newsid");
									}
									if(jsonObject.has("typeCode")){
										typeCode = jsonObject.getString("typeCode");
									}
									if(jsonObject.has("type")){
										type = jsonObject.getString("type");
									}
									if(jsonObject.has("pub_type")){
										pub_type = jsonObject.getString("pub_type");
									}
									PushDataModel model = new PushDataModel();
									model.setId(id);
									model.setType(type);
									model.setPub_type(pub_type);
									model.setTypeCode(typeCode);
									model.setTitle(title);
									// 跳转到主界面，并把类型跟id传过去
									Intent intent = new Intent();
									intent.setClass(OpenActivity.this, MainNewActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("model",model);
									startActivity(intent);
									// Set before finish() so the override skips its own
									// navigation.
									isclickimgsuccess = true;
									OpenActivity.this.finish();
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						} else {
							if ("1".equals(adm.get(0).getType())) {
								new newClickAdNumThread().GetClickAd(OpenActivity.this, adm.get(0).getAdid(),"2");
								// 如果是链接类型广告
								if (adm.get(0).getAddurl() != null && !adm.get(0).getAddurl().equals("")) {
									// The share image is index 2, or the last image when the
									// list is shorter.
									Intent intent = MyWebView.getIntent(
											OpenActivity.this,
											adm.get(0).getAddurl(),
											adm.get(0).getAdtitle(), adm
													.get(0).getImgstartpage()
													.get(Math.min(2, adm.get(0).getImgstartpage().size() - 1)), "0");
									startActivity(intent);
									// As with the article branch, this stops finish() from also
									// opening the guide or main screen.
									isclickimgsuccess=true;
									OpenActivity.this.finish();
								}
							}
						}
					}
				}
			});
			if (!isEmpty(adm.get(0).getCountdown())) {
				try {
					// The countdown is in seconds and may be fractional, e.g. "3.5" gives 3500 ms;
					// a value that does not parse keeps the 2000 ms default.
					sleeptime = (long) (Double.parseDouble(adm.get(0).getCountdown()) * 1000);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			timerdaojishi();
			timer_yuan();
		}else {
			//默认启动页
			timerdaojishi();
			timer_yuan();
			Picasso.with(this).load(R.drawable.open_top).into(img);
			Picasso.with(this).load(R.drawable.open_bottom).into(imgbottom);

		}
	}
	/**
	 * Schedules one message with what 1 after sleeptime ms; mHandler then finishes the activity.
	 */
	public void timerdaojishi() {
		timerdaojishi = new Timer();
		timerdaojishi.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}, sleeptime);
	}

	// 启动页倒计时进度条计时器
	public void timer_yuan() {
		timer_yuan = new Timer();
		timer_yuan.schedule(new TimerTask() {
			@Override
			public void run() {
				// With sleeptime 2000, each 100 ms tick adds 100, so after 10 ticks progress is
				// 1000 and the ring shows 50; ticks stop advancing once progress passes sleeptime.
				if(progress<=sleeptime&&sleeptime>0){
					progress=progress+100;
					mRoundProgressBar5
							.setProgress((int) ((progress * 100) / sleeptime));
				}
			}
		}, 0, 100);
	}
}
