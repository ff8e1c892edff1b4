/*
 * Shows one live-coverage item, whose id comes from the launching Intent, as a collapsible header
 * above a two-page ViewPager fed by LiveTabAdapter. The adapter calls back into setViewData once
 * the item loads, and that fills the title, abstract, header image, comment count and bless panel.
 * Vertical drags on any part of the screen slide the header in or out through two
 * TranslateAnimations, and a quick right swipe on the first page closes the screen. A bottom
 * dialog offers platform sharing through the Umeng and Weibo SDKs, copying the link, collecting,
 * clearing the cache, image mode and font size. Collected state is always re-derived from the
 * "_"-joined id string in CacheCollect rather than from server replies, and comments posted from
 * child screens come back through onActivityResult to bump the visible count.
 */
package com.fenlalio.news.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.fragment_live.LiveTabAdapter;
import com.fenlalio.news.activity.fragment_live.LiveTabAdapter.UpdateViewInterface;
import com.fenlalio.news.activity.fragment_live.LiveliveFragment;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheClientId;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.localdata.CacheSetFontsize;
import com.fenlalio.news.localdata.CacheSetImgMode;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelLiveList;
import com.fenlalio.news.model.NewStatusModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.DoBlessTask;
import com.fenlalio.news.task.GetCacheSizeTask;
import com.fenlalio.news.task.NewsCollectTask;
import com.fenlalio.news.task.NewsStatusTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.FileCacheUtil;
import com.fenlalio.news.util.MediaPlayerUtil;
import com.fenlalio.news.util.UmengCustomShareView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.viewpagerindicator.TabPageIndicator;

/**
 * Many fields below are assigned in init(), so any code that touches views must run after onCreate
 * has called init().
 */
public class LiveActivity extends BaseLiveActivity {
	private ViewPager mViewPager;
	private TabPageIndicator mIndicator;
	
	private ImageView imgtitle;
	
	private ImageView whiteRight, whiteLeft;
	
	private TextView txtTitle;
	
	private LinearLayout linpro;
	
	private LinearLayout linmain;
	
	private RelativeLayout rlcomment, rlcollect, rlshare,layoutTop;
	
	private LinearLayout lintool;
	
	private LinearLayout linclifford, linabstract;
	
	private ImageView imgcollect,imgclifford;
	
	/**
	 * Stays empty in this class; it is passed as-is to LiveTabAdapter and to both collect
	 * requests.
	 */
	private String typecode = "";
	/**
	 * Item id taken from the "id" extra; it stays empty when the extra is absent, and it keys the
	 * collect cache, the status, bless and collect requests, and the comment screens.
	 */
	private String id="";
	private String oid ="";
	
	private LinearLayout linswicth;
	private ImageView btnswicth;
	
	private View line_five;
	
	/**
	 * Mirrors whether this id appears in the CacheCollect string; it picks the collect icons and
	 * labels and decides whether a collect request sends "0" or "1".
	 */
	private boolean isCollect = false;
	
	private LoadingDialog m_Dialog, m_Dialog1;
	
	boolean ismove = false;
	
	
	private boolean isCanShare=true;
	private boolean isabstractFold=false;
	/**
	 * The shared universal-image-loader singleton; onCreate configures it before any image is
	 * displayed.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Holds the cache-size text reported by GetCacheSizeTask so the success toast in Clean can
	 * show how much was freed.
	 */
	String bite = "0";
	
	
	/**
	 * Last item handed to setViewData; it stays null until data arrives, and every share or copy
	 * action returns early while it is null.
	 */
	private  ModelLiveList modellivelist;
	
	
	/**
	 * Styles the two custom tab headers; position 0 highlights the live tab and any other position
	 * highlights the second tab, each time showing one underline view and hiding the other.
	 */
	private void settabview(int viewpos){
		if(viewpos==0){
			imgtab1.setImageResource(R.drawable.btnlive_selected);
			txttab1.setTextColor(Color.parseColor("#35a9da"));
			viewtab1.setBackgroundColor(Color.parseColor("#34A9DA"));
			viewtab1.setVisibility(View.VISIBLE);
			viewtab2.setVisibility(View.INVISIBLE);

			imgtab2.setImageResource(R.drawable.btnspeak_normal);
			txttab2.setTextColor(Color.parseColor("#888888"));
			viewtab2.setBackgroundColor(Color.parseColor("#dbecfc"));
		}else{
			imgtab1.setImageResource(R.drawable.btnlive_normal);
			txttab1.setTextColor(Color.parseColor("#888888"));
			viewtab1.setBackgroundColor(Color.parseColor("#dbecfc"));
			viewtab2.setVisibility(View.VISIBLE);
			viewtab1.setVisibility(View.INVISIBLE);

			imgtab2.setImageResource(R.drawable.btnspeak_selected);
			txttab2.setTextColor(Color.parseColor("#35a9da"));
			viewtab2.setBackgroundColor(Color.parseColor("#34A9DA"));
		}
	}
	
	
	
	private Button btncomment, btncommentnum;
	
	private ImageView top_left_btn, top_right_btn;
	private TextView top_text;
	
	private TextView txtabstract;
	
	private LinearLayout lintopimg;
	
	private TextView edit;
	
	private ImageView img_wzxc;
	
	private TextView txtinvolved,txtclifford;
	/**
	 * Shared request code for both the comment editor and LivebroadcastActivity, so a result from
	 * either one goes through the same comment branch in onActivityResult.
	 */
	private final int requestCode_comment = 10;
	
	private LiveTabAdapter mAdapter;
	//*******************分享参数***********************************
	private SsoHandler mSsoHandler;
	/**
	 * Reads the id before init() because init() hands it to LiveTabAdapter, and configures the
	 * image loader (one thread, weak memory cache) before setViewData can call displayImage. The
	 * show animation slides the header from one full height above its slot down to its place, and
	 * the hide animation slides it back up, each over 300 ms.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UmengEventConstant.UmengClickLog(this, "scan_live");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);
		Intent intent = getIntent();
		if(intent.hasExtra("id")){
			id = intent.getStringExtra("id");
		}
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.threadPoolSize(1).writeDebugLogs()
		.memoryCache(new WeakMemoryCache()).build();
		imageLoader.init(config);
		 getDataFromNetWork_NewStatus();
		init();
		
		mShowAction =
                new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        
        mShowAction.setDuration(300);
        // The header must be VISIBLE when the show animation starts or nothing would be drawn
        // while it slides; the compact top bar is hidden at that moment.
        mShowAction.setAnimationListener(new AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
               lintopimg.setVisibility(View.VISIBLE);
               layoutTop.setVisibility(View.GONE);
               line_five.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                
            }
        });
        // mShowAction end

        // mHiddenAction: head view move out of screen
        mHiddenAction =
                new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        
        mHiddenAction.setDuration(300);
        // Visibility flips only when the hide animation ends, so the header stays drawn while it
        // slides out, and then the compact top bar takes its place.
        mHiddenAction.setAnimationListener(new AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                lintopimg.setVisibility(View.GONE);
                layoutTop.setVisibility(View.VISIBLE);
                line_five.setVisibility(View.GONE);
            }
        });
	}
	private TranslateAnimation mShowAction=null;
	
	private TranslateAnimation mHiddenAction;
	
	/**
	 * Finds all views and wires their listeners. The order matters in two places: settabview(0)
	 * runs only after the tab views are found, and lintopimg is found after the switch listener is
	 * set, which works because that listener only reads it on a click.
	 */
	public void init(){
	    
	    img_wzxc=(ImageView)this.findViewById(R.id.img_wzxc);
		linpro = (LinearLayout)this.findViewById(R.id.linpro);
		line_five=this.findViewById(R.id.line_five);
		txtTitle =(TextView)this.findViewById(R.id.txtTitle);
		
		whiteLeft=(ImageView)this.findViewById(R.id.whiteLeft);
		whiteRight = (ImageView)this.findViewById(R.id.whiteRight);
		linmain = (LinearLayout)this.findViewById(R.id.linmain);
		
		//*****************工具栏***********************************************
		lintool = (LinearLayout)this.findViewById(R.id.lintool);
		// The toolbar starts hidden, and setViewData keeps it hidden.
		lintool.setVisibility(View.GONE);
		imgcollect = (ImageView)this.findViewById(R.id.imgcollect);
		rlcomment = (RelativeLayout)this.findViewById(R.id.rlcomment);
		rlcollect = (RelativeLayout)this.findViewById(R.id.rlcollect);
		rlshare = (RelativeLayout)this.findViewById(R.id.rlshare);
		layoutTop = (RelativeLayout) this.findViewById(R.id.layoutTop);
		// The compact top bar starts hidden because the full header is what shows first.
		layoutTop.setVisibility(View.GONE);
		rlcomment .setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//评论列表
				mViewPager.setCurrentItem(1);
				
			}
		});
		rlcollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getDataFromNetWork_Collect();
			}	
		});
		rlshare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showsharedialog(LiveActivity.this);
			}	
		});
		
		
		txtclifford=(TextView)this.findViewById(R.id.txtclifford);
		txtinvolved=(TextView)this.findViewById(R.id.txtinvolved);
		linclifford =(LinearLayout)this.findViewById(R.id.linclifford);
		linclifford.setVisibility(View.GONE);
		imgclifford =(ImageView)this.findViewById(R.id.imgclifford);
		//*****************工具栏结束*****************
		imgclifford.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getDataFromNetWork_dobless();
			}
		});
		top_text = (TextView)this.findViewById(R.id.top_text);
		top_left_btn = (ImageView)this.findViewById(R.id.top_left_btn);
		top_right_btn = (ImageView)this.findViewById(R.id.top_right_btn);
		top_right_btn.setVisibility(View.GONE);
		top_right_btn.setImageResource(R.drawable.icon_live_share);
		top_right_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    showsharedialog(LiveActivity.this);
			}
		});
		whiteRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showsharedialog(LiveActivity.this);
            }
        });
		
		
		top_text.setText("民航事直播");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.VISIBLE);
		top_left_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		whiteLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		txtabstract = (TextView)this.findViewById(R.id.txtabstract);
		btncomment = (Button)this.findViewById(R.id.btncomment);
		btncommentnum = (Button)this.findViewById(R.id.btncommentnum);
		btncomment.setText("");
		btncomment.setVisibility(View.GONE);
		
		linswicth = (LinearLayout)this.findViewById(R.id.linswicth);
		btnswicth = (ImageView )this.findViewById(R.id.btnswicth);
		// Toggles the header without animation and swaps the arrow icon to match the new state.
		linswicth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(lintopimg.getVisibility()==View.VISIBLE){
					lintopimg.setVisibility(View.GONE);
					btnswicth.setImageResource(R.drawable.icon_live_down);
				}else{
					lintopimg.setVisibility(View.VISIBLE);
					btnswicth.setImageResource(R.drawable.icon_live_up);
				}
			}
		});
		
		lintopimg= (LinearLayout)this.findViewById(R.id.lintopimg);
		
		imgtitle = (ImageView)this.findViewById(R.id.imgtitle);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.width = LayoutParams.MATCH_PARENT;
        // The header image height keeps a 28:75 ratio to the screen width; for example a 1080 px
        // wide screen gives 1080 * 28 / 75 = 403 px after integer division.
        lp.height = 28 * CNApplication.mScreenWidth / 75;
        imgtitle.setLayoutParams(lp);
		edit = (TextView)this.findViewById(R.id.edit);
		edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 // The comment editor's result comes back through onActivityResult under
				 // requestCode_comment.
				 Intent intent = NewsCommentActivity.getIntent(LiveActivity.this, id, null,oid,"", "","LiveActivity");
                 startActivityForResult(intent, requestCode_comment);
			}
		});
		
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mViewPager = (ViewPager) findViewById(R.id.pager);

		// The adapter reports loaded data through upodateview, which routes it to setViewData;
		// updateNum calls are ignored here.
		mAdapter = new LiveTabAdapter(this.getSupportFragmentManager(),new UpdateViewInterface() {
			
			public void upodateview(ModelLiveList modellivelist) {
				setViewData(modellivelist);
			}
			
            @Override
            public void updateNum(String num) {
              
            }
		},id,typecode, oid);
		mViewPager.setAdapter(mAdapter);
		// A limit of 15 keeps the pager's fragments alive when switching tabs, so the comment page
		// is not rebuilt on every switch.
		mViewPager.setOffscreenPageLimit(15);
		mIndicator.setViewPager(mViewPager,0);
		mIndicator.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int pos, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int pos) {
				settabview(pos);
			}
		});
		
		imgtab1 =(ImageView)this.findViewById(R.id.imgtab1);
		imgtab2 =(ImageView)this.findViewById(R.id.imgtab2);
		txttab1 =(TextView)this.findViewById(R.id.txttab1);
		txttab2 =(TextView)this.findViewById(R.id.txttab2);
		viewtab1 =this.findViewById(R.id.viewtab1);
		viewtab2 =this.findViewById(R.id.viewtab2);
		lintab1 =(LinearLayout)this.findViewById(R.id.lintab1);
		lintab2 =(LinearLayout)this.findViewById(R.id.lintab2);
		lintab1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIndicator.setCurrentItem(0);
			}
		});
		lintab2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIndicator.setCurrentItem(1);
			}
		});
		// Must come after the six tab views above are found, because settabview dereferences them.
		settabview(0);
		// The publish screen is started for a result with the same request code as the comment
		// editor, so a returned "info" extra from it is treated as a new comment as well.
		img_wzxc.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                UmengEventConstant.UmengClickLog(LiveActivity.this, "live_publishicon_icon");
                Intent intent = new Intent(LiveActivity.this,LivebroadcastActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("oid",oid);
                LiveActivity.this.startActivityForResult(intent,requestCode_comment);
            }
            
        });
		
	}
	
	private ImageView imgtab1,imgtab2;
	private TextView txttab1,txttab2;
	private LinearLayout lintab1,lintab2;
	private View viewtab1,viewtab2;
	
	/**
	 * 设置标题图片
	 */
	public void setViewData(ModelLiveList modellivelist){
		// The progress view is dismissed and the main layout shown even for empty data, so the
		// loading state always ends once the adapter reports back.
		linpro.setVisibility(View.GONE);
		linmain.setVisibility(View.VISIBLE);
		// A null model, null content or empty content leaves the rest of the header untouched and
		// does not store the model, so sharing stays disabled.
		if(modellivelist==null||modellivelist.getContent()==null||modellivelist.getContent().length()<=0){
			return;
		}
		// The model is forwarded to the comment fragment before it is stored in modellivelist.
		mAdapter.setdiscussFragment(modellivelist);
		top_right_btn.setVisibility(View.VISIBLE);
		lintool.setVisibility(View.GONE);
		this.modellivelist=modellivelist;
		// Only an attitude of "C", in any case, shows the bless panel with its title and
		// participant count; any other value hides it.
		if(modellivelist.getAttitude().toUpperCase().equals("C")){
			txtclifford.setText(modellivelist.getBlessTitle());
			txtinvolved.setText(modellivelist.getBlessCount());
			linclifford.setVisibility(View.VISIBLE);
		}else{
			linclifford.setVisibility(View.GONE);
		}
		// When comment_count is non-empty it must parse as a decimal integer; a value above zero
		// is shown on the count button, which onActivityResult later increments.
		if(modellivelist.getComment_count()!=null&&modellivelist.getComment_count().length()>0&&Integer.valueOf(modellivelist.getComment_count())>0){
			btncomment.setText(modellivelist.getComment_count());
			btncomment.setVisibility(View.GONE);
			btncommentnum.setText(modellivelist.getComment_count());
			btncommentnum.setVisibility(View.VISIBLE);
		}else if(modellivelist.getContent().length()==0&&modellivelist.getThumblist().size()==0){
			btncomment.setVisibility(View.GONE);
			btncommentnum.setVisibility(View.GONE);
		}
		txtabstract.setText(modellivelist.getContent());
		txtTitle.setText(modellivelist.getTitle());
		top_text.setText(modellivelist.getTitle());
		txtabstract.setVisibility(View.VISIBLE);
		// Only the first thumbnail is used as the header image; with no thumbnails the image view
		// is hidden.
		if(modellivelist.getThumblist().size()>0){
			ImageLoader.getInstance().displayImage(modellivelist.getThumblist().get(0), imgtitle, CNApplication.options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
					if(loadedImage!=null){
						((ImageView)view).setImageBitmap(loadedImage);
					}
				}		
			});
			imgtitle.setVisibility(View.VISIBLE);
		}else{
			imgtitle.setVisibility(View.GONE);
		}
	}
	
	
	
	/**
	 * isCollect is refreshed here as well so that collecting done on another screen shows
	 * correctly when returning.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The collected state is recomputed on every resume from the cached string of ids joined
		// by "_". The check matches the whole id between "_" separators.
		isCollect = ("_" + CacheCollect.getData(this) + "_").contains("_" + id + "_");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MediaPlayerUtil.stop();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	private Bitmap bitmap;
	@Override
	public void finish() {
		super.finish();
		if(bitmap!=null){
			bitmap.recycle();
		}
		bitmap = null;
		MediaPlayerUtil.stop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
		// 回调
		if (mSsoHandler != null && data != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// A result with "info" counts as one new comment: the shared comment count is refreshed,
		// the comment is inserted into the list, and the pager jumps to the comment page.
		if (requestCode == requestCode_comment&&resultCode == RESULT_OK&&data.hasExtra("info")) {//评论
			LiveliveFragment.rushnum();
			String comment = data.getStringExtra("info");
			String cid = data.getStringExtra("cid");
			if(data.hasExtra("bitmap")){
				String srcBitmap = data.getStringExtra("bitmap");
			}
			LiveTabAdapter.addComment(comment, cid, null);
			mViewPager.setCurrentItem(1);
			
			// The counter text is treated as a number; when it is empty it becomes "1", otherwise
			// it is incremented, for example "4" becomes "5", and the second button copies it.
			if(btncomment.getText().toString().length()==0){
				btncomment.setText("1");
				btncommentnum.setText("1");
			}else{
				btncomment.setText(String.valueOf(Integer.valueOf(btncomment.getText().toString())+1));
				btncommentnum.setText(btncomment.getText().toString());
			}
			btncomment.setVisibility(View.GONE);
			btncommentnum.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Shows a cancellable loading dialog, then runs DoBlessTask with the item id, the user id and
	 * the cached client id.
	 */
	private void getDataFromNetWork_dobless(){
		m_Dialog = new LoadingDialog(this);
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();
		new DoBlessTask(this, new AsyncTaskBackListener<CodeMsg>() {
			@Override
			public void onAsyncTaskCallBack(CodeMsg result) {
				if (m_Dialog != null && m_Dialog.isShowing())
					m_Dialog.dismiss();
				// Only code 10000 counts as success; the participant count text must then be
				// numeric, for example "12" becomes "13".
				if(result!=null&&result.getCode().equals("10000")){
					txtinvolved.setText(String.valueOf(Integer.valueOf(txtinvolved.getText().toString())+1));
				}else if(result!=null){
					result.getCode().equals("10000");
				}
			}
		}, id, CNApplication.getUserID(), CacheClientId.getData(this)).execute();
	}
	
	/**
	 * Builds a NewsStatusTask for this user and item; its callback syncs the local collect cache
	 * with the server's view of this item.
	 */
	private void getDataFromNetWork_NewStatus(){
        NewsStatusTask asyncTask = new NewsStatusTask(this, CNApplication.getUserID(), id, new ThreadBackListener<NewStatusModel>(){

            @Override
            public void success(NewStatusModel result) {
                // Any code beginning with "1" is treated as success; when the server says the item
                // is collected, the id plus "_" is appended to the cached string, for example
                // "12_" becomes "12_34_" for id 34.
                if(result!=null&&result.getCode().startsWith("1")){
                    if("1".equals(result.getIscollect())){
                        CacheCollect.saveData(LiveActivity.this, CacheCollect.getData(LiveActivity.this)+id+"_");
                    }
                    // Recomputed with "_" on both sides, so id 3 does not match "_12_34_" but id
                    // 34 does.
                    isCollect = ("_" + CacheCollect.getData(LiveActivity.this) + "_").contains("_" + id + "_");
                    imgcollect.setImageResource(isCollect?R.drawable.icon_tool_collected:R.drawable.icon_tool_collect);
                }
                // The code toast is shown for every non-null reply, whether it succeeded or not.
                if(result!=null){
					CodeToast.showToast(LiveActivity.this, result.getCode());
                }
            }

            @Override
            public void failure(int errCode, String msg) {
            }
            
        });
    }
	
	/**
	 * Sends "0" when the item is already collected and "1" otherwise, asking the server to flip
	 * the state; the toolbar icon is then redrawn from the local cache rather than from the reply.
	 */
	private void getDataFromNetWork_Collect(){
        NewsCollectTask asyncTask = new NewsCollectTask(LiveActivity.this, id, typecode, CNApplication.getUserID(), isCollect?"0":"1", "",new ThreadBackListener<CodeMsg>(){

            @Override
            public void success(CodeMsg result) {
                // No dialog is opened here; this only dismisses one left showing by another
                // request.
                if (m_Dialog != null && m_Dialog.isShowing())
                    m_Dialog.dismiss();
                isCollect = ("_" + CacheCollect.getData(LiveActivity.this) + "_").contains("_" + id + "_");
                imgcollect.setImageResource(isCollect?R.drawable.icon_tool_collected:R.drawable.icon_tool_collect);
                if(result!=null){
                    // Code 20000 means the login has expired, so the login screen opens; any other
                    // code goes to CodeToast.
                    if(result.getCode().equals("20000")){
                        Intent intent = new Intent();
                        intent.setClass(LiveActivity.this, LoginActivity.class);
                        LiveActivity.this.startActivity(intent);
                        Toast.makeText(LiveActivity.this, "登录信息已过期，请重新登录", Toast.LENGTH_SHORT).show();
                    }else{
                    	CodeToast.showToast(LiveActivity.this, result.getCode());
                    }
                }
            }

            @Override
            public void failure(int errCode, String msg) {
                if (m_Dialog != null && m_Dialog.isShowing())
                    m_Dialog.dismiss();
            }
            
        });
    }
	
/**
 * Position and time of the last ACTION_DOWN, used as the starting point for the gesture checks
 * below.
 */
private float touchx = 0,touchy = 0;
	
	private long touchxtime = 0;
	
	/**
	 * Gate for the pull-down gesture; the header can only be pulled back in while this is true. It
	 * is static, so its value is shared by all instances.
	 */
	public static boolean is_dingbu = false;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchx = ev.getX();
			touchy = ev.getY();
			touchxtime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			// An upward drag of more than 200 px with under 200 px of sideways drift hides a
			// visible header; for example moving from y=900 to y=650 with x moving 50 px triggers
			// it.
			if(touchy-ev.getY()>200&&Math.abs(ev.getX()-touchx)<200){
				if(lintopimg.getVisibility()==View.VISIBLE){
					lintopimg.startAnimation(mHiddenAction);
				
				}
			}
			// A downward drag of more than 100 px with under 100 px of drift brings the header
			// back, but only while is_dingbu is set and the header is gone.
			if(ev.getY()-touchy>100&&Math.abs(ev.getX()-touchx)<100&&is_dingbu){
				if(lintopimg.getVisibility()==View.GONE){
					lintopimg.startAnimation(mShowAction);
					
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			
			// A rightward fling of over 200 px completed within 300 ms and with under 200 px
			// vertical drift closes the screen, but only from the first page, so on the comment
			// page the same swipe only moves the pager.
			if(ev.getX()-touchx>200&&System.currentTimeMillis()-touchxtime<300){
				if(Math.abs(ev.getY()-touchy)<200){
					if(mViewPager.getCurrentItem()==0){
						this.finish();
					}else{
					}
				}
			}else if(touchx-ev.getX()>200&&System.currentTimeMillis()-touchxtime<300){
				if(Math.abs(ev.getY()-touchy)<200){
				}else{
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	

	
	/**
	 * Builds the bottom share sheet from new_share_dialog. The content view is set after show() so
	 * AlertDialog's own layout, installed when it is first shown, does not replace it.
	 */
	public void showsharedialog(final Context context){
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		View view = LayoutInflater.from(context).inflate(R.layout.new_share_dialog, null);
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(view);
		
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width= LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		
		//设置窗口里的按钮事件
		dlg.setCanceledOnTouchOutside(true);
		
		LinearLayout l1=(LinearLayout)window.findViewById(R.id.l1);
		LinearLayout l2=(LinearLayout)window.findViewById(R.id.l2);
		LinearLayout l3=(LinearLayout)window.findViewById(R.id.l3);
		LinearLayout l4=(LinearLayout)window.findViewById(R.id.l4);
		LinearLayout l5=(LinearLayout)window.findViewById(R.id.l5);
		LinearLayout l6=(LinearLayout)window.findViewById(R.id.l6);
		LinearLayout l7=(LinearLayout)window.findViewById(R.id.l7);
		LinearLayout l8=(LinearLayout)window.findViewById(R.id.l8);
		LinearLayout ll1=(LinearLayout)window.findViewById(R.id.ll1);
		LinearLayout ll2=(LinearLayout)window.findViewById(R.id.ll2);
		LinearLayout ll3=(LinearLayout)window.findViewById(R.id.ll3);
		LinearLayout ll4=(LinearLayout)window.findViewById(R.id.ll4);
		
		// One LayoutParams object is shared by all twelve cells, so they all get the same width;
		// for example a 1080 px screen gives 9 * 1080 / 39.5 = 246 px each.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.width=(int)((9*CNApplication.mScreenWidth)/39.5);
		params.height=LayoutParams.MATCH_PARENT;
		l1.setLayoutParams(params);											
		l2.setLayoutParams(params);
		l3.setLayoutParams(params);
		l4.setLayoutParams(params);
		l5.setLayoutParams(params);
		l6.setLayoutParams(params);
		l7.setLayoutParams(params);
		l8.setLayoutParams(params);
		ll1.setLayoutParams(params);
		ll2.setLayoutParams(params);
		ll3.setLayoutParams(params);
		ll4.setLayoutParams(params);
		final ImageView shoucang_img = (ImageView)window.findViewById(R.id.shoucang_img);
		final TextView sc_txt = (TextView)window.findViewById(R.id.sc_txt);		
		final ImageView img_wtms = (ImageView)window.findViewById(R.id.img_wtms);
		// Labels reflect isCollect and the cached image mode as they are when the dialog opens;
		// image mode "1" means no-image mode.
		shoucang_img.setImageResource(isCollect?R.drawable.share_yisc:R.drawable.share_sc);
		sc_txt.setText(isCollect?"已收藏":"收藏");	
		final TextView wtms_tv = (TextView)window.findViewById(R.id.wtms_tv);
		if("1".equals(CacheSetImgMode.getData(this))){
			img_wtms.setImageResource(R.drawable.share_wt_seleted);
			wtms_tv.setText("无图模式");
		}else{
			img_wtms.setImageResource(R.drawable.share_wt);
			wtms_tv.setText("有图模式");
		}
		((TextView)l7.getChildAt(0)).setText(R.string.reading_share_copy);
		((TextView)l8.getChildAt(0)).setText(isCollect?R.string.reading_collected:R.string.reading_collect);
		// ll1 to ll4 keep their listeners but are hidden, here and below, so clearing the cache,
		// image mode and font size cannot be reached from this sheet.
		ll4.setVisibility(View.GONE);
		l1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				shareToWX();
			}
		});
		l2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				shareToWXcircle();
			}
		});
		l3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				shareToQQ();
			}
		});
		l4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				shareToQQCirele();
				}
		});
		l5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				shareToweibo();
			}
		});
		l6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				shareToSMS();
			}
		});
		l7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// data not loaded yet, nothing to copy
				if(modellivelist==null){
					return;
				}
				ClipboardManager cm =  (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// The copied text is the title, a space, the share URL, and a fixed suffix.
				cm.setText(modellivelist.getTitle() +" " + modellivelist.getShare_url()+" 来自民航事");
				Toast.makeText(LiveActivity.this, "已复制", Toast.LENGTH_SHORT).show();
			}
		});
		l8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengEventConstant.UmengClickLog(LiveActivity.this, "live_collect");
				dlg.dismiss();
				// Collecting needs a logged-in user; without a user model it only shows a hint and
				// opens the login screen.
				if(CNApplication.userModel==null){
					Toast.makeText(LiveActivity.this, "登录后才能使用次功能哦", Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					intent.setClass(LiveActivity.this, LoginActivity.class);
					LiveActivity.this.startActivity(intent);
				}else{
				// Passes the dialog's own icon and label so the request can update them when it
				// completes.
				setDataFromNetWork_Collect(shoucang_img, sc_txt);
				}
			}
		});	
		ll1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				Clean();
			}
		});
		ll1.setVisibility(View.GONE);
		ll2.setVisibility(View.GONE);
		ll3.setVisibility(View.GONE);
		ll2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// Toggles the cached image mode between "1" and "0"; the dialog is dismissed
				// first, so the icon change is not seen in it.
				if("1".equals(CacheSetImgMode.getData(LiveActivity.this))){
					CacheSetImgMode.saveData(context,"0");
					img_wtms.setImageResource(R.drawable.share_wt);
				}else{
					CacheSetImgMode.saveData(context,"1");
					img_wtms.setImageResource(R.drawable.share_wt_seleted);
				}
			}
		});
		ll3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				setZisize();
			}
		});
	}
	/**
	 * First asks GetCacheSizeTask for the current cache size, then, in its callback, deletes both
	 * cache directories and reports the size measured before the deletion.
	 */
	public void Clean(){
		m_Dialog1 = new LoadingDialog(this);
		m_Dialog1.setCancelable(true);
		m_Dialog1.setCanceledOnTouchOutside(false);
		m_Dialog1.setMessage("请稍候");
		m_Dialog1.show();
		new GetCacheSizeTask(this, new AsyncTaskBackListener<String>() {
			@Override
			public void onAsyncTaskCallBack(String result) {
				bite=result;
				boolean flag = true;
				try {
					// The internal delete runs first; for the external one the call is the left
					// operand of &&, so it still runs when the internal delete failed, and flag
					// ends up true only if both succeed.
					flag = FileCacheUtil.deleteDirectory(getCacheDir());
					flag = FileCacheUtil.deleteDirectory(getExternalCacheDir()) && flag;
				}catch (Exception e){
					m_Dialog1.dismiss();
					Toast.makeText(LiveActivity.this, "清理失败", Toast.LENGTH_SHORT).show();
					return;
				}catch (Throwable e){
					m_Dialog1.dismiss();
					Toast.makeText(LiveActivity.this, "清理失败", Toast.LENGTH_SHORT).show();
					throw e;
				}
				m_Dialog1.dismiss();
				if(flag){
					Toast.makeText(LiveActivity.this, "成功清理了"+bite, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(LiveActivity.this, "清理失败", Toast.LENGTH_SHORT).show();
				}
			}
		}).execute();
	}
		/**
		 * shareToWX, shareToWXcircle, shareToQQ, shareToQQCirele, shareToSMS and shareToEmail all
		 * route to shareNew with a different platform.
		 */
		public void shareToWX(){
			shareNew(SHARE_MEDIA.WEIXIN);
		}
		public void shareToWXcircle(){
			shareNew(SHARE_MEDIA.WEIXIN_CIRCLE);
		}
		
		public void shareToQQ() {
			shareNew(SHARE_MEDIA.QQ);
		}
		public void shareToQQCirele(){
			shareNew(SHARE_MEDIA.QZONE);
		}
		
		public void shareToweibo(){
			// data not loaded yet, nothing to share
			if(modellivelist==null){
				return;
			}
	        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
	        		"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
	        // Kept in mSsoHandler so that onActivityResult can pass the Weibo authorization result
	        // back to it.
	        mSsoHandler = new SsoHandler(this, authInfo);
			// The Weibo share passes the field bitmap, which may be null, along with the title,
			// content and share URL.
			new UmengCustomShareView(this, true, modellivelist.getTitle(), modellivelist.getContent(),modellivelist.getShare_url(),bitmap,authInfo,mSsoHandler, shareListener).shareToWeibo();
		}
		
		public void shareToSMS(){
			shareNew(SHARE_MEDIA.SMS);
		}
		public void shareToEmail(){
			shareNew(SHARE_MEDIA.EMAIL);
		}
		
		/**
		 * Shares the item as a web link: the image is its first thumbnail URL, or the bundled logo
		 * when there are no thumbnails, and the logo is always the image's thumb.
		 */
		public void shareNew(SHARE_MEDIA platform){
			if(modellivelist==null){
				return;
			}
			if(modellivelist.getThumblist().size()>0){
				imageurl = new UMImage(this, modellivelist.getThumblist().get(0));
				imageurl.setThumb(new UMImage(this, R.drawable.logo_bgwhite));
			}else{
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_bgwhite);
				imageurl = new UMImage(this, bitmap);
				imageurl.setThumb(new UMImage(this, R.drawable.logo_bgwhite));
			}
			UMWeb web =new UMWeb(modellivelist.getShare_url());
			web.setTitle(modellivelist.getTitle());
			web.setThumb(imageurl);
			web.setDescription(modellivelist.getContent());
			new ShareAction(this)
			.withMedia(web)
			.setPlatform(platform)
			.setCallback(shareListener)
			.share();
		}
		/**
		 * Holds the image built by the latest shareNew call; it is rebuilt on every share.
		 */
		private UMImage imageurl;
		/**
		 * Reports the outcome of every Umeng share with a long toast; the error toast appends the
		 * Throwable's message.
		 */
		private UMShareListener shareListener = new UMShareListener() {
			  /**
			   * 分享开始的回调
			   * @param platform 平台类型
			   */
			@Override
			public void onStart(SHARE_MEDIA platform) {
				
			}

			/**
			 * 分享成功的回调
			 * @param platform 平台类型
			 */
			@Override
			public void onResult(SHARE_MEDIA platform) {
				Toast.makeText(LiveActivity.this,"成功了",Toast.LENGTH_LONG).show();
				
			}

			/**
			 * 分享失败的回调
			 * @param platform 平台类型
			 * @param t 错误原因
			 */
			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(LiveActivity.this,"失败"+t.getMessage(),Toast.LENGTH_LONG).show();
			}

			/**
			 * 分享取消的回调
			 * @param platform 平台类型
			 */
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(LiveActivity.this,"取消了",Toast.LENGTH_LONG).show();
				
			}
		};			
		
		/**
		 * Bottom dialog for picking the font size; each button saves "1", "2" or "3" for small,
		 * medium or large and redraws all three buttons at once, and the dialog stays open.
		 */
		private void setZisize(){
			
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			dlg.show();
			Window window = dlg.getWindow();
			View view = LayoutInflater.from(LiveActivity.this).inflate(R.layout.dialog_setzisize, null);
			window.setGravity(Gravity.BOTTOM);
			window.setContentView(view);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width= LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			
			final Button btnsmall =(Button)window.findViewById(R.id.btnsmall);
			final Button btnmedium=(Button)window.findViewById(R.id.btnmedium);
			final Button btnbig=(Button)window.findViewById(R.id.btnbig);
			setfontstate(btnsmall, btnmedium, btnbig);
			btnsmall.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CacheSetFontsize.saveData(LiveActivity.this, "1");
					setfontstate(btnsmall, btnmedium, btnbig);
				}
			});
			btnmedium.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CacheSetFontsize.saveData(LiveActivity.this, "2");
					setfontstate(btnsmall, btnmedium, btnbig);
					
				}
			});
			btnbig.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CacheSetFontsize.saveData(LiveActivity.this, "3");
					setfontstate(btnsmall, btnmedium, btnbig);
					
				}
			});
			
			
		}
		/**
		 * Resets all three buttons to the unselected style, then highlights the one matching the
		 * cached size. The cached value must parse as an integer; a value other than 1, 2 or 3
		 * leaves none highlighted.
		 */
		public void setfontstate(Button btnsmall,Button btnmedium,Button btnbig){
			btnsmall.setBackgroundResource(R.drawable.fontset_small_select);
			btnmedium.setBackgroundResource(R.drawable.fontset_medium_select);
			btnbig.setBackgroundResource(R.drawable.fontset_big_select);
			
			btnsmall.setTextColor(Color.parseColor("#000000"));
			btnmedium.setTextColor(Color.parseColor("#000000"));
			btnbig.setTextColor(Color.parseColor("#000000"));
			int fontsize =Integer.valueOf(CacheSetFontsize.getData(LiveActivity.this));
			switch (fontsize) {
			case 1:
				btnsmall.setBackgroundResource(R.drawable.fontset_small_selected);
				btnsmall.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 2:
				btnmedium.setBackgroundResource(R.drawable.fontset_medium_selected);
				btnmedium.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 3:
				btnbig.setBackgroundResource(R.drawable.fontset_big_selected);
				btnbig.setTextColor(Color.parseColor("#ffffff"));
				break;
			}
		}
		
		
		/**
		 * Same toggle request as getDataFromNetWork_Collect, but it opens its own loading dialog
		 * and updates the share sheet's icon and label. The imgcollect parameter shadows the
		 * toolbar field, so the toolbar icon is not touched here.
		 */
		private void setDataFromNetWork_Collect(final ImageView imgcollect, final TextView sc_txt){
			m_Dialog = new LoadingDialog(this);
			m_Dialog.setCancelable(true);
			m_Dialog.setCanceledOnTouchOutside(false);
			m_Dialog.setMessage("请稍候");
			m_Dialog.show();
			NewsCollectTask asyncTask = new NewsCollectTask(LiveActivity.this, id, typecode, CNApplication.getUserID(), isCollect?"0":"1", "",new ThreadBackListener<CodeMsg>(){
	
				@Override
				public void success(CodeMsg result) {
					if (m_Dialog != null && m_Dialog.isShowing())
						m_Dialog.dismiss();
					// The new state is read back from the local cache, not from the reply, and the
					// same code 20000 login-expiry handling follows.
					isCollect = ("_" + CacheCollect.getData(LiveActivity.this) + "_").contains("_" + id + "_");
					imgcollect.setImageResource(isCollect?R.drawable.icon_tool_collected:R.drawable.icon_tool_collect);
					sc_txt.setText(isCollect?"已收藏":"收藏");
					if(result!=null){
						if(result.getCode().equals("20000")){
							Intent intent = new Intent();
							intent.setClass(LiveActivity.this, LoginActivity.class);
							LiveActivity.this.startActivity(intent);
							Toast.makeText(LiveActivity.this, "登录信息已过期，请重新登录", Toast.LENGTH_SHORT).show();
						}else{
							CodeToast.showToast(LiveActivity.this, result.getCode());
						}
					}
				}
	
				@Override
				public void failure(int errCode, String msg) {
					if (m_Dialog != null && m_Dialog.isShowing())
						m_Dialog.dismiss();
				}
				
			});
		    }
}
