/*
 * Shows one subscription account's page: a header with the account's icon and name, a
 * pull-to-refresh list of its news, and a follow button. onCreate first shows the cached news for
 * the account's oid, then requests the newest page. Pulling from the top replaces the lists, and
 * pulling from the bottom appends an older page, using minid as the cursor. The adapter reads the
 * listnews and listnewitem fields directly, so each network callback updates them and then calls
 * setdata to redraw. Tapping a row records the item as read in CacheScanHis and opens
 * NewsDetailActivity; the follow button either goes to LoginActivity or runs
 * TaskOperateSubscription.
 */
package com.fenlalio.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.BitmapOpt;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.db.DBSubscription_my;
import com.fenlalio.news.fragment.NewsTabAdapter;
import com.fenlalio.news.localdata.CacheNew;
import com.fenlalio.news.localdata.CacheScanHis;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelNewItem;
import com.fenlalio.news.model.ModelSubscriber;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.TaskGetNewsList;
import com.fenlalio.news.task.TaskOperateSubscription;
import com.fenlalio.news.util.UtilNewsListData;
import com.fenlalio.news.util.UtilSubscription;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Subscriber_MediaActivity extends BaseActivity {
	
	private RelativeLayout rltop;
	private TextView top_text ,txt_name;
	private ImageView top_left_btn,imgicon,top_right_btn;
	private PullToRefreshListView lv;
	private Adapter_tuijian adapter;

	/**
	 * listnews holds the raw news items, and listnewitem holds the display rows built from them. A
	 * row carries either one model (isAlone) or a pair read through getModel and getModel2.
	 * getCount uses only listnewitem, so every update must rebuild or append both lists together.
	 */
	private List<NewModel>listnews=new ArrayList<NewModel>();
	private List<ModelNewItem>listnewitem=new ArrayList<ModelNewItem>();
	private ModelSubscriber model;
	/**
	 * minid is the cursor sent with the older-page request and is recomputed after every load.
	 * etag is sent only with the newest-page request; the history request passes an empty string
	 * instead.
	 */
	private String minid="",etag="";
	/**
	 * Set to 1 when the newest page loads and incremented after each older page is appended.
	 */
	private int currentpage=0;
	/**
	 * currentItem and isModel1 record the row last opened and which half of it: true for the first
	 * model or a single-model row, false for getModel2.
	 */
	private int currentItem=-1;
	private boolean isModel1=false,ischeck=false;
	private ProgressDialog m_pDialog;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private boolean isCanShare = true;

	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_subscribe_info_media);
		// The authorization info takes an app key, a redirect address and a comma-separated scope
		// list; the single-sign-on handler on the next statement is built from it.
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://sns.whalecloud.com/sina2/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

		mSsoHandler = new SsoHandler(this, mAuthInfo);

		// The caller must put a serializable ModelSubscriber under "model". initview and every
		// request read model.getOid() or getName(), so a missing extra fails immediately.
		model=(ModelSubscriber)getIntent().getSerializableExtra("model");
		// initview binds the adapter while both lists are still empty, so the list starts with
		// zero rows until the cache below is loaded and setdata runs.
		initview();

		// Loading the cache before the network call lets the page show content straight away; the
		// request's callback keeps this content when the server returns an empty list.
		listnews=CacheNew.getList(this, model.getOid());
		listnewitem=UtilNewsListData.getListDYY2(listnews,true);
		// minid is derived from the cached rows, so pulling up before the first network reply
		// already has a cursor.
		minid=UtilNewsListData.getminId(listnews,listnewitem);
		getDataFromNetWork();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean b;
		b=super.dispatchTouchEvent(ev);
		return b;
	}

	private void initview() {
		rltop=(RelativeLayout)findViewById(R.id.rltop);
		top_text=(TextView)findViewById(R.id.top_text);
		top_left_btn=(ImageView)findViewById(R.id.top_left_btn);
		top_right_btn=(ImageView)findViewById(R.id.top_right_btn);
		top_text.setText(model.getName());
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// With no logged-in user this only opens LoginActivity; onResume then re-checks the
		// button's visibility when the user comes back.
		top_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CNApplication.userModel==null){
					Intent intent=new Intent();
					intent.setClass(Subscriber_MediaActivity.this,LoginActivity.class);
					startActivity(intent);
				}else{
					getDataFromNetWork(model.getOid(),"1");
				}
			}
		});

		lv=(PullToRefreshListView) findViewById(R.id.listview);
		// The header view is added before setAdapter below, because older ListView versions reject
		// addHeaderView once an adapter is set.
		sethead();
		//设置 刷新模式
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		adapter=new Adapter_tuijian();
		lv.setAdapter(adapter);
		setdata();
		
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The last-updated label shows the abbreviated date and time of this pull.
				String label = DateUtils.formatDateTime(Subscriber_MediaActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				// PULL_FROM_START reloads the newest page, and PULL_FROM_END fetches the page
				// older than minid.
				if(lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
					getDataFromNetWork();
				}else if(lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					getDataFromNetWork_gethistory();
				}
			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// firstVisibleItem counts header views too, so the title bar stays hidden while
				// the top of the list is visible. Once two or more positions have scrolled off, it
				// slides in. Each branch checks the current visibility first, so the animation
				// runs only on the transition and not on every scroll callback.
				if(firstVisibleItem>=2){
					if(rltop.getVisibility()==View.GONE){
						rltop.setVisibility(View.VISIBLE);
						rltop.setAnimation(Common.getTranslateAnimationUptoDown());
					}
				}else{
					if(rltop.getVisibility()==View.VISIBLE){
						rltop.setAnimation(Common.getTranslateAnimationDownToUp());
						rltop.setVisibility(View.GONE);
					}
				}
			}
		});

	}

	private void sethead(){
		ListView listview=lv.getRefreshableView();
		LayoutInflater inflater=LayoutInflater.from(this);
		View convertView=inflater.inflate(R.layout.activity_subscribe_view_top_media,null);
		imgicon=(ImageView)convertView.findViewById(R.id.img);
		txt_name=(TextView)convertView.findViewById(R.id.txt_name);
		txt_name.setText(model.getName());
		//设置图片。
		String filepath=CNApplication.SaveFilePath_IMG+MD5.md5(model.getIcon())+".png";
		if (FileOpt.FileIsexit(filepath)){
			Bitmap bitmap= BitmapFactory.decodeFile(filepath);
			bitmap=BitmapOpt.small(bitmap);
			imgicon.setImageBitmap(bitmap);
		}else{
			ImageLoader.getInstance().displayImage(model.getIcon(), imgicon, CNApplication.options,new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage != null) {
						ImageView imageView = (ImageView) view;
						imageView.setImageBitmap(loadedImage);

						//同时保存一份订阅号图片到本地
						FileOpt.saveImage(loadedImage, CNApplication.SaveFilePath_IMG,MD5.md5(imageUri)+".png");
					}
				}
			});
		}
		listview.addHeaderView(convertView);
	}

	/**
	 * Each position binds one ModelNewItem in one of four layouts. A single item is shown as
	 * either a big title-only row or a big image row; a pair is shown as two cells with thumbnails
	 * or as two title-only cells. Views are recycled, so each bind hides the layouts it does not
	 * use.
	 */
	public class Adapter_tuijian extends BaseAdapter {
		private Context mContext;
		private Typeface face;
		class ViewHolder {
			TextView txt_title1,txt_title2,txt_title11,txt_title22,txt_title4,txt_bigitemfirst;
			ImageView img1,img2,img_bigitemfirst;
			LinearLayout lin_smallitem,lin_smalltitleitem,lin_bigtitleitem,lin_smallitem1,lin_smallitem2;
			LinearLayout lin_smalltitleitem1,lin_smalltitleitem2;
			RelativeLayout lin_bigitemfirst;
		}
		public Adapter_tuijian(){
			
		}
		/**
		 * Loads the custom font from the app's assets. The view holder applies this typeface to
		 * every title when it inflates a row.
		 */
		public Adapter_tuijian(Context context) {
			this.mContext = context;
			face = Typeface.createFromAsset(context.getAssets(),"fonts/fonts_fz.ttf");
		}
		@Override
		public int getCount() {
			return listnewitem.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private LayoutInflater myInflater = null;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The view holder pattern: findViewById runs only when a row view is first inflated,
			// and later binds reuse the holder stored in the view's tag.
			ViewHolder cache=null;
			if (convertView == null) {
				this.myInflater = LayoutInflater.from(Subscriber_MediaActivity.this);
				convertView = this.myInflater.inflate(R.layout.activity_news_type_info_v3,null);
				cache = new ViewHolder();
				cache.txt_title1=(TextView)convertView.findViewById(R.id.txt_title1);
				cache.txt_title2=(TextView)convertView.findViewById(R.id.txt_title2);
				cache.txt_title11=(TextView)convertView.findViewById(R.id.txt_title11);
				cache.txt_title22=(TextView)convertView.findViewById(R.id.txt_title22);
				cache.txt_title4=(TextView)convertView.findViewById(R.id.txt_title4);
				cache.txt_bigitemfirst=(TextView)convertView.findViewById(R.id.txt_bigitemfirst);
				cache.img1=(ImageView)convertView.findViewById(R.id.img1);
				cache.img2=(ImageView)convertView.findViewById(R.id.img2);
				cache.img_bigitemfirst=(ImageView)convertView.findViewById(R.id.img_bigitemfirst);
				cache.lin_smallitem=(LinearLayout)convertView.findViewById(R.id.lin_smallitem);
				cache.lin_smallitem1=(LinearLayout)convertView.findViewById(R.id.lin_smallitem1);
				cache.lin_smallitem2=(LinearLayout)convertView.findViewById(R.id.lin_smallitem2);
				cache.lin_smalltitleitem=(LinearLayout)convertView.findViewById(R.id.lin_smalltitleitem);
				cache.lin_smalltitleitem1=(LinearLayout)convertView.findViewById(R.id.lin_smalltitleitem1);
				cache.lin_smalltitleitem2=(LinearLayout)convertView.findViewById(R.id.lin_smalltitleitem2);
				cache.lin_bigtitleitem=(LinearLayout)convertView.findViewById(R.id.lin_bigtitleitem);
				cache.lin_bigitemfirst=(RelativeLayout)convertView.findViewById(R.id.lin_bigitemfirst);
				cache.txt_title1.setTypeface(face);
				cache.txt_title2.setTypeface(face);
				cache.txt_title11.setTypeface(face);
				cache.txt_title22.setTypeface(face);
				cache.txt_title4.setTypeface(face);
				cache.txt_bigitemfirst.setTypeface(face);
				// The line limits are set only at inflation, which is enough because model, and so
				// its oid, is the same for every row of this activity.
				if (model.getOid().startsWith("12")){//oid以12开头时限制标题行数
					cache.txt_bigitemfirst.setMaxLines(3);
					cache.txt_title4.setMaxLines(3);
					cache.txt_title1.setMaxLines(4);
					cache.txt_title2.setMaxLines(4);
					cache.txt_title11.setMaxLines(4);
					cache.txt_title22.setMaxLines(4);
				}
				convertView.setTag(cache);
			} else {
				cache = (ViewHolder) convertView.getTag();
			}

			// Reset on every bind because a recycled view may still be showing the big image
			// layout from another position.
			cache.lin_bigitemfirst.setVisibility(View.GONE);

			if (listnewitem.get(position).isAlone()){
				if(listnewitem.get(position).isBigtitle()){
					//设置已读标题颜色
					if(CacheScanHis.isexist(Subscriber_MediaActivity.this,listnewitem.get(position).getModel().getId())){
						cache.txt_title4.setTextColor(Color.parseColor("#5a5a5a"));
					}else{
						cache.txt_title4.setTextColor(Color.parseColor("#000000"));
					}
					cache.lin_bigtitleitem.setVisibility(View.VISIBLE);
					cache.lin_smallitem.setVisibility(View.GONE);
					cache.lin_smalltitleitem.setVisibility(View.GONE);
					cache.txt_title4.setText(listnewitem.get(position).getModel().getTitle());
					// The final copy lets the click listener grey this title at once instead of
					// waiting for the next bind.
					final ViewHolder cacheF=cache;
					cache.lin_bigtitleitem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Saving the id makes later binds draw this title grey. The detail
							// screen receives the item, its id, this account's oid and the item's
							// type code.
							CacheScanHis.saveid(Subscriber_MediaActivity.this, listnewitem.get(position).getModel().getId());
							currentItem=position;
							isModel1=true;
							Intent intent=new Intent();
							intent.setClass(Subscriber_MediaActivity.this, NewsDetailActivity.class);
							intent.putExtra("model", listnewitem.get(position).getModel());
							intent.putExtra("id", listnewitem.get(position).getModel().getId());
							intent.putExtra("oid", model.getOid());
							intent.putExtra("typecode", listnewitem.get(position).getModel().getTypeCode());
							startActivity(intent);
							cacheF.txt_title4.setTextColor(Color.parseColor("#5a5a5a"));
						}
					});
				}else{
					cache.lin_bigitemfirst.setVisibility(View.VISIBLE);
					cache.lin_bigtitleitem.setVisibility(View.GONE);
					cache.lin_smallitem.setVisibility(View.GONE);
					cache.lin_smalltitleitem.setVisibility(View.GONE);
					// Only the first thumbnail is used; an empty thumbnail list hides the image so
					// the title takes the row.
					if (listnewitem.get(position).getModel().getThumblist().size()>0){
						ImageLoader.getInstance().displayImage(listnewitem.get(position).getModel().getThumblist().get(0),cache.img_bigitemfirst,CNApplication.options);
						cache.img_bigitemfirst.setVisibility(View.VISIBLE);
					}else{
						cache.img_bigitemfirst.setVisibility(View.GONE);
					}
					cache.txt_bigitemfirst.setText(listnewitem.get(position).getModel().getTitle());
					cache.lin_bigitemfirst.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							CacheScanHis.saveid(Subscriber_MediaActivity.this, listnewitem.get(position).getModel().getId());
							currentItem=position;
							isModel1=true;
							Intent intent=new Intent();
							intent.setClass(Subscriber_MediaActivity.this, NewsDetailActivity.class);
							intent.putExtra("model", listnewitem.get(position).getModel());
							intent.putExtra("id", listnewitem.get(position).getModel().getId());
							intent.putExtra("oid", model.getOid());
							intent.putExtra("typecode", listnewitem.get(position).getModel().getTypeCode());
							startActivity(intent);
						}
					});
				}
			}else{
				cache.lin_bigtitleitem.setVisibility(View.GONE);
				//是否显示图片
				if (listnewitem.get(position).isHasImg()){
					cache.lin_smallitem.setVisibility(View.VISIBLE);
					cache.lin_smalltitleitem.setVisibility(View.GONE);
					if (listnewitem.get(position).getModel().getThumblist().size()>0){
						ImageLoader.getInstance().displayImage(listnewitem.get(position).getModel().getThumblist().get(0),cache.img1,CNApplication.options);
						cache.img1.setVisibility(View.VISIBLE);
					}else{
						cache.img1.setVisibility(View.GONE);
					}
					// Pair rows always read getModel2, so the row builder must fill both halves
					// whenever isAlone is false.
					if (listnewitem.get(position).getModel2().getThumblist().size()>0){
						ImageLoader.getInstance().displayImage(listnewitem.get(position).getModel2().getThumblist().get(0),cache.img2,CNApplication.options);
						cache.img2.setVisibility(View.VISIBLE);
					}else{
						cache.img2.setVisibility(View.GONE);
					}

					cache.txt_title1.setText(listnewitem.get(position).getModel().getTitle());
					cache.txt_title2.setText(listnewitem.get(position).getModel2().getTitle());
					//设置已读标题颜色
					if(CacheScanHis.isexist(Subscriber_MediaActivity.this,listnewitem.get(position).getModel().getId())){
						cache.txt_title1.setTextColor(Color.parseColor("#5a5a5a"));
					}else{
						cache.txt_title1.setTextColor(Color.parseColor("#000000"));
					}
					if(CacheScanHis.isexist(Subscriber_MediaActivity.this,listnewitem.get(position).getModel2().getId())){
						cache.txt_title2.setTextColor(Color.parseColor("#5a5a5a"));
					}else{
						cache.txt_title2.setTextColor(Color.parseColor("#000000"));
					}
					final ViewHolder cacheF=cache;
					cache.lin_smallitem1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							CacheScanHis.saveid(Subscriber_MediaActivity.this, listnewitem.get(position).getModel().getId());
							cacheF.txt_title1.setTextColor(Color.parseColor("#5a5a5a"));
							currentItem=position;
							isModel1=true;
							Intent intent=new Intent();
							intent.setClass(Subscriber_MediaActivity.this, NewsDetailActivity.class);
							intent.putExtra("model", listnewitem.get(position).getModel());
							intent.putExtra("id", listnewitem.get(position).getModel().getId());
							intent.putExtra("oid", model.getOid());
							intent.putExtra("typecode", listnewitem.get(position).getModel().getTypeCode());
							startActivity(intent);
						}
					});
					// The second cell opens getModel2 and sets isModel1 to false so the two halves
					// of the row can be told apart.
					cache.lin_smallitem2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							CacheScanHis.saveid(Subscriber_MediaActivity.this, listnewitem.get(position).getModel2().getId());
							cacheF.txt_title2.setTextColor(Color.parseColor("#5a5a5a"));
							currentItem=position;
							isModel1=false;
							Intent intent=new Intent();
							intent.setClass(Subscriber_MediaActivity.this, NewsDetailActivity.class);
							intent.putExtra("model", listnewitem.get(position).getModel2());
							intent.putExtra("id", listnewitem.get(position).getModel2().getId());
							intent.putExtra("oid", model.getOid());
							intent.putExtra("typecode", listnewitem.get(position).getModel2().getTypeCode());
							startActivity(intent);
						}
					});
				}else{
					// Same read-colour rule as the image pair, applied to the title-only cells.
					if(CacheScanHis.isexist(Subscriber_MediaActivity.this,listnewitem.get(position).getModel().getId())){
						cache.txt_title11.setTextColor(Color.parseColor("#5a5a5a"));
					}else{
						cache.txt_title11.setTextColor(Color.parseColor("#000000"));
					}
					if(CacheScanHis.isexist(Subscriber_MediaActivity.this,listnewitem.get(position).getModel2().getId())){
						cache.txt_title22.setTextColor(Color.parseColor("#5a5a5a"));
					}else{
						cache.txt_title22.setTextColor(Color.parseColor("#000000"));
					}
					cache.lin_smallitem.setVisibility(View.GONE);
					cache.lin_smalltitleitem.setVisibility(View.VISIBLE);
					cache.txt_title11.setText(listnewitem.get(position).getModel().getTitle());
					cache.txt_title22.setText(listnewitem.get(position).getModel2().getTitle());
					final ViewHolder cacheF=cache;
					cache.lin_smalltitleitem1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							CacheScanHis.saveid(Subscriber_MediaActivity.this, listnewitem.get(position).getModel().getId());
							cacheF.txt_title11.setTextColor(Color.parseColor("#5a5a5a"));
							currentItem=position;
							isModel1=true;
							Intent intent=new Intent();
							intent.setClass(Subscriber_MediaActivity.this, NewsDetailActivity.class);
							intent.putExtra("model", listnewitem.get(position).getModel());
							intent.putExtra("id", listnewitem.get(position).getModel().getId());
							intent.putExtra("oid", model.getOid());
							intent.putExtra("typecode", listnewitem.get(position).getModel().getTypeCode());
							startActivity(intent);
						}
					});
					cache.lin_smalltitleitem2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							CacheScanHis.saveid(Subscriber_MediaActivity.this, listnewitem.get(position).getModel2().getId());
							cacheF.txt_title22.setTextColor(Color.parseColor("#5a5a5a"));
							currentItem=position;
							isModel1=false;
							Intent intent=new Intent();
							intent.setClass(Subscriber_MediaActivity.this, NewsDetailActivity.class);
							intent.putExtra("model", listnewitem.get(position).getModel2());
							intent.putExtra("id", listnewitem.get(position).getModel2().getId());
							intent.putExtra("oid", model.getOid());
							intent.putExtra("typecode", listnewitem.get(position).getModel2().getTypeCode());
							startActivity(intent);
						}
					});
				}
			}
			return convertView;
		}
	}

	/**
	 * The displayed-URI list is static and synchronized, so it is shared by all instances and
	 * threads. A 500 ms fade runs only the first time a URI finishes loading in the process. The
	 * list only grows, since nothing in this class removes entries.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Every list change goes through here, so the adapter redraws from the current listnewitem.
	 */
	private void setdata() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * 获取数据
	 */
	private void getDataFromNetWork(){
		// Requests the newest page: 20 items sorted by id descending, no cursor, the last etag,
		// the user id, and the current list. A non-empty reply replaces both lists, recomputes
		// minid and stores the new etag. An empty reply leaves the shown content, such as the
		// cache, unchanged.
		TaskGetNewsList task=new TaskGetNewsList(Subscriber_MediaActivity.this, new AsyncTaskBackListener<NewFragmentModel>() {
			@Override
			public void onAsyncTaskCallBack(NewFragmentModel m) {
				if(m.getList().size()>0){
					listnews=m.getList();
					listnewitem=UtilNewsListData.getListDYY2(m.getList(), true);
					minid=UtilNewsListData.getminId(listnews,listnewitem);
					etag=m.getEtag();
					currentpage=1;
					setdata();
				}
				// Called on every reply, including the first load from onCreate, so the refresh
				// indicator never stays spinning.
				lv.onRefreshComplete();
			}
		}, model.getOid(), "20", "id", "desc", "", etag, CNApplication.getUserID(),listnews);
		task.execute();
	}

	/**
	 * 刷新获取更多数据
	 */
	private void getDataFromNetWork_gethistory(){

		// An older page needs a cursor taken from loaded items; with an empty list the pull just
		// ends.
		if(listnews.size()>0){
			TaskGetNewsList task=new TaskGetNewsList(Subscriber_MediaActivity.this, new AsyncTaskBackListener<NewFragmentModel>() {
				@Override
				public void onAsyncTaskCallBack(NewFragmentModel m) {
					if(m.getList().size()>0){
						// The new rows are built from the new page alone and appended, so existing
						// rows keep their positions. minid is computed from the new page only, so
						// it moves further back with each pull.
						listnews.addAll(m.getList());
						List<ModelNewItem>list=UtilNewsListData.getListDYY2(m.getList(),false);
						listnewitem.addAll(list);
						minid=UtilNewsListData.getminId(m.getList(),list);
						etag=m.getEtag();
						currentpage++;
						setdata();
					}
					lv.onRefreshComplete();
				}
			}, model.getOid(), "20", "id", "desc", minid, "", CNApplication.getUserID(),listnews);
			task.execute();
		}else{
			lv.onRefreshComplete();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event finishes the activity; repeats from a held key go to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the button updates after returning from login. It is hidden
		// only for a logged-in user who already follows this account or whose account oid is
		// "1100100". A logged-out user always sees it, and tapping it leads to login.
		ischeck= UtilSubscription.isSub(NewsTabAdapter.titles,model.getOid());
		if ((ischeck||model.getOid().equals("1100100"))&&CNApplication.userModel!=null){
			top_right_btn.setVisibility(View.GONE);
		}else{
			top_right_btn.setVisibility(View.VISIBLE);
			top_right_btn.setImageResource(R.drawable.icon_dy2);
		}
	}

	//关注订阅号
	private void getDataFromNetWork(String oid,String type) {
		// The non-cancelable dialog blocks input until the subscription request replies.
		m_pDialog = new ProgressDialog(Subscriber_MediaActivity.this);
		m_pDialog.setCancelable(false);
		m_pDialog.setMessage("");
		m_pDialog.show();
		TaskOperateSubscription task=new TaskOperateSubscription(Subscriber_MediaActivity.this, new AsyncTaskBackListener<CodeMsg>() {
			@Override
			public void onAsyncTaskCallBack(CodeMsg m) {
				// The dialog is dismissed before m is checked, so a null reply still clears it.
				if(m_pDialog != null && m_pDialog.isShowing()){
					m_pDialog.dismiss();
				}
				if(m!=null) {
					//成功后隐藏订阅按钮，并写入本地数据库
					if (m.getCode().startsWith("1")) {
						top_right_btn.setVisibility(View.GONE);
						DBSubscription_my db = new DBSubscription_my(Subscriber_MediaActivity.this);
						db.insertData(model);
					}
				}
				if(m!=null) {
					CodeToast.showToast(Subscriber_MediaActivity.this,m.getCode());
				}
			}
		}, CNApplication.getUserID(),oid, "1");
		task.execute();
	}
}
