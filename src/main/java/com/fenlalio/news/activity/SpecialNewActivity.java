/*
 * Shows one topic's news list, fetched by the id passed in the launching intent, in a
 * pull-to-refresh list whose header holds a cover image, an abstract and a row of section tabs. A
 * second copy of those tabs floats above the list once the header scrolls away, and both copies
 * are highlighted together. The first refresh calls getDataFromNetWork, whose handler stores the
 * reply in modelspeciallist and then runs getKey before addHeadView, because the tabs are built
 * from listkey. MyAdapter draws each row as a video, atlas or news item, and video rows play
 * inline through SuperVideoPlayer, coordinated by each item's is_playing flag, current_position
 * and is_show. Video URLs with two hosted-player prefixes are loaded in a WebView that is never
 * attached to the layout, and its injected script sends the page's video source back through the
 * handler to bofang_SuperVideoPlayer.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer.VideoPlayCallbackImpl;
import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.CKMsgDialog.CKOnCancelListener;
import com.fenlalio.news.customwidget.CKMsgDialog.CKOnOKListener;
import com.fenlalio.news.localdata.CacheScanHis;
import com.fenlalio.news.model.ModelSpecialList;
import com.fenlalio.news.model.ModelSpecialNew;
import com.fenlalio.news.threadtask.GetSpecialNewsThread;
import com.fenlalio.news.util.UtilShare;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialNewActivity extends BaseActivity{

	private HorizontalScrollView hs2;
	private LinearLayout linnavi;

	private TextView top_text;
	private ImageView top_left_btn,top_right_btn;
	private PullToRefreshListView lv;
	private MyAdapter adapter;
	private LinearLayout lintab;
	private View headview;
	private ImageView imgtitle;
	private TextView txtabstract;
	private TextView txtkey;//序号
	private SsoHandler mSsoHandler;
	/**
	 * Section labels from getKey, each paired with the data row where that section starts; tab i
	 * in either strip scrolls to the row stored in listkey entry i.
	 */
	private List<indexkey> listkey=new ArrayList<SpecialNewActivity.indexkey>();
	/**
	 * Tab views in the header row (listnavi) and in the floating strip (listnavi2); entry i of
	 * both lists belongs to the same section, and the two lists are filled and highlighted as a
	 * pair.
	 */
	private List<View> listnavi=new ArrayList<View>();
	private List<View> listnavi2=new ArrayList<View>();
	private String newid;
	private Bitmap bitmap;
	/**
	 * Last accepted reply; it stays null until the first fetch whose code starts with "1", and
	 * until then the adapter reports zero rows.
	 */
	private ModelSpecialList modelspeciallist;
	/**
	 * Data row of the video most recently started from its cover, set 100 ms after the tap; the
	 * scroll listener measures scroll distance from this row.
	 */
	private int current_position=0;
	private boolean isclickNavi=false;
	/**
	 * Set when updateItemView starts a player; the next scroll that moves more than one row from
	 * current_position clears it and closes players, whether or not isPlaying reports them as
	 * playing.
	 */
	private boolean is_show=false;
	/**
	 * Player of the row last started by updateItemView; handler case 2 loads resolved sources into
	 * it, so it is assigned before getiFrameOriganUrl is called.
	 */
	private SuperVideoPlayer bofang_SuperVideoPlayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialnew);
		this.setCanTouchFinish(false);
		Intent intent=this.getIntent();
		// Without an "id" extra, a fixed default id is fetched instead.
		if(intent.hasExtra("id")){
			newid=intent.getStringExtra("id");
		}else{
			newid="2911533";
		}
		initview();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of the share SDK's flows come back through activity results, so they are passed
		// on to UMShareAPI after the base handling.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The source-lookup WebView is only created when a hosted-player URL is played, so it can
		// still be null here.
		if(wb!=null){
			wb.destroy();
		}
		super.onDestroy();
	}

	private void initview() {
		hs2=(HorizontalScrollView) findViewById(R.id.hs2);//悬浮标签
		linnavi=(LinearLayout) findViewById(R.id.linnavi);
		top_text=(TextView) findViewById(R.id.top_text);
		top_left_btn=(ImageView) findViewById(R.id.top_left_btn);
		top_right_btn=(ImageView) findViewById(R.id.top_right_btn);
		top_right_btn.setImageResource(R.drawable.icon_live_share);
		top_right_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing needs loaded data and a non-empty share URL, so taps before the first
				// accepted fetch do nothing.
				if(modelspeciallist!=null){
					if(modelspeciallist.getShare_url().length()>0)share();
				}
			}
		});
		top_text.setText("民航事专题");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.VISIBLE);
		top_left_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv=(PullToRefreshListView) findViewById(R.id.listview);
		// Only pulling from the top is enabled, so each refresh reloads the whole topic.
		lv.setMode(Mode.PULL_FROM_START);
		lv.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(SpecialNewActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (lv.getCurrentMode() == Mode.PULL_FROM_START) {
					getDataFromNetWork();
				}
			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// Data row i sits at list position i+2, so firstVisibleItem 2 or more means the
				// header has scrolled away and the floating tab strip is shown; below 2 it is
				// hidden again. The visibility checks keep the views from being reset on every
				// scroll callback.
				if(firstVisibleItem>=2){
					if(linnavi.getVisibility()==View.GONE){
						hs2.setVisibility(View.VISIBLE);
						linnavi.setVisibility(View.VISIBLE);
					}
				}else{
					if(linnavi.getVisibility()==View.VISIBLE){
						hs2.setVisibility(View.GONE);
						linnavi.setVisibility(View.GONE);
					}
				}
				// When the item in the first visible row (item 0 while a header row is on top) is
				// more than one row from the item last started, every playing player is closed. All
				// is_playing flags are set back to "0" so each video row shows its cover again.
				if(Math.abs(current_position-Math.max(firstVisibleItem-2,0))>1){//控件移动
					// Example: current_position 5 and firstVisibleItem 10 give row 8 and a
					// distance of 3, so players are closed; firstVisibleItem 7 gives row 5 and a
					// distance of 0, so nothing changes.
					if(modelspeciallist.getList().size()>0){
						for(int i=0;i<modelspeciallist.getList().size();i++){
							if(modelspeciallist.getList().get(i).getPlayer()!=null&&modelspeciallist.getList().get(i).getPlayer().isPlaying()){
								modelspeciallist.getList().get(i).getPlayer().close();
								for(int j=0;j<modelspeciallist.getList().size();j++){
									modelspeciallist.getList().get(j).setIs_playing("0");
								}
								adapter.notifyDataSetChanged();
							}
							// is_show catches a player that updateItemView started even when
							// isPlaying does not report it, and it also closes
							// bofang_SuperVideoPlayer; it is cleared on first use, so this block
							// runs at most once per pass of the loop.
							if(is_show){
								is_show=false;
								if(modelspeciallist.getList().get(i).getPlayer()!=null){
									modelspeciallist.getList().get(i).getPlayer().close();
								}
								if(bofang_SuperVideoPlayer!=null){
									bofang_SuperVideoPlayer.close();
								}
								for(int j=0;j<modelspeciallist.getList().size();j++){
									modelspeciallist.getList().get(j).setIs_playing("0");
								}
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			
		});
		// Puts the list into the refreshing state, which in this library calls the refresh
		// listener and so starts the first fetch.
		lv.setRefreshing(false);
		adapter=new MyAdapter();
		lv.setAdapter(adapter);
	}

	private void share() {
		setsharebitmap();
	}

	/**
	 * Reports the share outcome with a toast; onError adds the throwable's message.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(SpecialNewActivity.this , "成功了" , Toast.LENGTH_LONG).show();
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(SpecialNewActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(SpecialNewActivity.this , "取消了" , Toast.LENGTH_LONG).show();
		}
		@Override
		public void onStart(SHARE_MEDIA media) {
		}
	};

	/**
	 * Shares title, content and share URL, using the first thumbnail as the image, or an empty
	 * string when there are no thumbnails.
	 */
	public void setsharebitmap() {
		if(modelspeciallist==null)return;
		if(modelspeciallist.getThumblist().size()>0){
			UtilShare.newshare(this,modelspeciallist.getTitle(),modelspeciallist.getContent(),modelspeciallist.getShare_url(),modelspeciallist.getThumblist().get(0),shareListener);
		}else{
			UtilShare.newshare(this,modelspeciallist.getTitle(),modelspeciallist.getContent(),modelspeciallist.getShare_url(),"",shareListener);
		}
	}

	private void getDataFromNetWork(){
		GetSpecialNewsThread thread=new GetSpecialNewsThread();
		// This Handler is created on the UI thread inside onRefresh, so handleMessage runs there
		// and can update views.
		thread.GetSpecialNews(SpecialNewActivity.this, newid, new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The refresh is marked complete for every reply, null or rejected ones included,
				// so the pull indicator never stays up.
				lv.onRefreshComplete();
				ModelSpecialList result=(ModelSpecialList) msg.obj;
				if(result!=null){
					// Only codes starting with "1" replace the data; any other reply keeps the
					// previous list.
					if(result.getCode().startsWith("1")){
						modelspeciallist=result;
						adapter.notifyDataSetChanged();
						// getKey has to run before addHeadView, which builds the tabs from
						// listkey. addHeadView does nothing once the header exists, so later
						// refreshes update the rows and listkey but not the header image, abstract
						// or tabs.
						getKey();
						addHeadView();
					}
				}
			}
		});

	}

	/**
	 * Records each row with a non-empty type as the start of a section. Example: types "A", "",
	 * "", "B" yield the entries (0, "A") and (3, "B").
	 */
	private void getKey() {
		listkey.clear();
		for(int i=0;i<modelspeciallist.getList().size();i++){
			if(modelspeciallist.getList().get(i).getType().length()>0){
				indexkey item=new indexkey();
				item.setIndex(i);
				item.setKey(modelspeciallist.getList().get(i).getType());
				listkey.add(item);
			}
		}
	}

	/**
	 * Pairs a section label with the data-row index where that section begins.
	 */
	private class indexkey{
		private String key;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		private int index;
	}

	/**
	 * Builds the header and both tab strips once, guarded by headview being null, from the current
	 * modelspeciallist and listkey. The header is added to the inner ListView, and the list then
	 * places it ahead of the data rows.
	 */
	private void addHeadView() {
		LayoutInflater linflater=LayoutInflater.from(this);
		if(lv!=null){
			if(headview==null){
				headview= (LinearLayout) linflater.inflate(R.layout.activity_specialnew_headview, null);
				imgtitle=(ImageView) headview.findViewById(R.id.imgtitle);
				txtabstract=(TextView) headview.findViewById(R.id.txtabstract);
				lintab=(LinearLayout) headview.findViewById(R.id.lintab);
				txtkey=(TextView) headview.findViewById(R.id.txt);
				lv.getRefreshableView().addHeaderView(headview);
				// With no thumbnails, an empty URI is passed to the image loader.
				imageLoader.getInstance().displayImage(modelspeciallist.getThumblist().size()==0?"":modelspeciallist.getThumblist().get(0), imgtitle,CNApplication.options);
				txtabstract.setText(modelspeciallist.getContent());
				// Each key gets two tab views from the same layout, one in the header row and one
				// in the floating strip, with identical click handling.
				for(int i=0;i<listkey.size();i++){
					View view=linflater.inflate(R.layout.activity_specialnew_navi, null);
					TextView txt=(TextView) view.findViewById(R.id.txt);
					View view_bottom=view.findViewById(R.id.view_bottom);
					// The last tab hides its right divider view.
					if(i==listkey.size()-1){
						View view_right=view.findViewById(R.id.view_right);
						view_right.setVisibility(View.GONE);
					}
					txt.setText(listkey.get(i).getKey());
					final int index=i;
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// A later refresh can rebuild listkey with fewer entries while these
							// tabs stay in place, so taps on tabs past its end are ignored.
							if(index>=listkey.size())return;
							// The +2 skips the two rows ahead of data row 0; a key at data row 3
							// selects list position 5.
							lv.getRefreshableView().setSelection(listkey.get(index).getIndex()+2);
							setCurrentNavi(index);
							setCurrentNavi2(index);
						}
					});
					lintab.addView(view);
					listnavi.add(view);

					View view2=linflater.inflate(R.layout.activity_specialnew_navi, null);
					TextView txt2=(TextView) view2.findViewById(R.id.txt);
					View view_bottom2=view2.findViewById(R.id.view_bottom);
					if(i==listkey.size()-1){
						View view_right=view2.findViewById(R.id.view_right);
						view_right.setVisibility(View.GONE);
					}
					txt2.setText(listkey.get(i).getKey());
					final int index2=i;
					view2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(index2>=listkey.size())return;
							lv.getRefreshableView().setSelection(listkey.get(index2).getIndex()+2);
							setCurrentNavi(index2);
							setCurrentNavi2(index2);
						}
					});
					listnavi2.add(view2);
					linnavi.addView(view2);
				}
				// The first section starts highlighted in both strips; with no keys both lists are
				// empty, and the size check keeps get(0) from being called.
				if(listnavi.size()>0){
					setCurrentNavi2(0);
					setCurrentNavi(0);
				}
			}
		}
	}

	/**
	 * Resets every header tab to the base text color and a fully transparent underline, then
	 * colors the chosen tab's text and underline; index must be inside listnavi.
	 */
	private void setCurrentNavi(int index) {
		for(int i=0;i<listnavi.size();i++){
			TextView txt=(TextView) listnavi.get(i).findViewById(R.id.txt);
			txt.setTextColor(Color.parseColor("#666666"));
			View view_bottom=listnavi.get(i).findViewById(R.id.view_bottom);
			view_bottom.setBackgroundColor(Color.parseColor("#00000000"));
		}
		TextView txt=(TextView) listnavi.get(index).findViewById(R.id.txt);
		txt.setTextColor(Color.parseColor("#1B82D1"));
		View view_bottom=listnavi.get(index).findViewById(R.id.view_bottom);
		view_bottom.setBackgroundColor(Color.parseColor("#1B82D1"));

	}

	/**
	 * Applies the same highlighting to the floating strip so it matches the header tabs.
	 */
	private void setCurrentNavi2(int index) {
		for(int i=0;i<listnavi2.size();i++){
			TextView txt=(TextView) listnavi2.get(i).findViewById(R.id.txt);
			txt.setTextColor(Color.parseColor("#666666"));
			View view_bottom=listnavi2.get(i).findViewById(R.id.view_bottom);
			view_bottom.setBackgroundColor(Color.parseColor("#00000000"));
		}
		TextView txt=(TextView) listnavi2.get(index).findViewById(R.id.txt);
		txt.setTextColor(Color.parseColor("#1B82D1"));
		View view_bottom=listnavi2.get(index).findViewById(R.id.view_bottom);
		view_bottom.setBackgroundColor(Color.parseColor("#1B82D1"));
	}

	/**
	 * Binds each model item to one recycled row layout that holds all three sections (section
	 * label, video, atlas/news) and shows only the parts that fit the item.
	 */
	public class MyAdapter extends BaseAdapter{
		private LayoutInflater myInflater=null;
		@Override
		public int getCount() {
			// Zero rows until the first accepted fetch, so getView never runs against a null
			// model.
			if(modelspeciallist==null)return 0;
			return modelspeciallist.getList().size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the model item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// The holder is created once per inflated view and stored as its tag, and later binds
			// of a recycled view reuse it.
			if(convertView==null){
				myInflater=LayoutInflater.from(SpecialNewActivity.this);
				convertView=myInflater.inflate(R.layout.activity_specialnew_videoitem, null);
				holder=new ViewHolder();
				holder.linmyorder=(LinearLayout) convertView.findViewById(R.id.linmyorder);
				holder.txtorder=(TextView) convertView.findViewById(R.id.txtorder);
				holder.video_layout=(RelativeLayout) convertView.findViewById(R.id.video_layout);
				holder.framevideo=(FrameLayout) convertView.findViewById(R.id.framevideo);
				holder.play_btn=(ImageView) convertView.findViewById(R.id.play_btn);//视频播放按钮
				holder.mSuperVideoPlayer=(SuperVideoPlayer) convertView.findViewById(R.id.video_player_item);
				holder.video_bg_pic=(ImageView) convertView.findViewById(R.id.video_bg_pic);
				holder.bofang=(ImageView) convertView.findViewById(R.id.bofang);
				holder.video_title=(TextView) convertView.findViewById(R.id.video_title);
				holder.linnew=(LinearLayout) convertView.findViewById(R.id.linnew);
				holder.txttitle=(TextView) convertView.findViewById(R.id.txttitle);
				holder.imgbig=(ImageView) convertView.findViewById(R.id.imgbig);
				holder.txt_pubtype=(TextView) convertView.findViewById(R.id.txt_pubtype);
				holder.txt_tag=(TextView) convertView.findViewById(R.id.txt_tag);
				holder.txt_time=(TextView) convertView.findViewById(R.id.txt_time);
				holder.imgvideostate=(ImageView) convertView.findViewById(R.id.imgvideostate);
				holder.txt_commentnum=(TextView) convertView.findViewById(R.id.txt_commentnum);
				holder.imgright=(ImageView) convertView.findViewById(R.id.imgright);
				convertView.setTag(holder);

			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// Only "0" shows the cover, play icon and title; any other value, null included, hides
			// them so the player area shows.
			if("0".equals(modelspeciallist.getList().get(position).getIs_playing())){
				holder.video_bg_pic.setVisibility(View.VISIBLE);
				holder.bofang.setVisibility(View.VISIBLE);
				holder.video_title.setVisibility(View.VISIBLE);
			}else{
				holder.video_bg_pic.setVisibility(View.GONE);
				holder.bofang.setVisibility(View.GONE);
				holder.video_title.setVisibility(View.GONE);
			}
			// Recycled views keep the previous row's state, so every section is hidden and the
			// badge cleared before the branch for this row's type shows its own parts.
			holder.txt_pubtype.setVisibility(View.GONE);
			holder.txt_pubtype.setText("");
			holder.linmyorder.setVisibility(View.GONE);
			holder.video_layout.setVisibility(View.GONE);
			holder.linnew.setVisibility(View.GONE);
			final ModelSpecialNew model=modelspeciallist.getList().get(position);
			final String typeid=model.getTypeId();
			// A non-empty type marks the first row of a section and shows its label above the
			// item.
			if(model.getType().length()>0){
				holder.linmyorder.setVisibility(View.VISIBLE);
				holder.txtorder.setText(model.getType());
			}else{
				holder.linmyorder.setVisibility(View.GONE);	
			}
			// Type id "3" is drawn as an inline video with a cover image.
			if(typeid.equals("3")){//视频
				holder.video_layout.setVisibility(View.VISIBLE);
				holder.video_title.setText(model.getTitle());
				imageLoader.getInstance().displayImage(model.getThumblist().size()==0?"":model.getThumblist().get(0), holder.video_bg_pic, CNApplication.options);

				// A player is attached only when the model has none yet, so the first player bound
				// to a model stays with it.
				if(modelspeciallist.getList().get(position).getPlayer()==null){
					modelspeciallist.getList().get(position).setPlayer(holder.mSuperVideoPlayer);
					model.setPlayer(holder.mSuperVideoPlayer);
				}

				// A cover tap marks only this row as playing and redraws, so the cover is hidden
				// here and shown again in every other row.
				holder.video_bg_pic.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(typeid.equals("3")){//视频
							for(int i=0;i<modelspeciallist.getList().size();i++){
								if(i==position){
									modelspeciallist.getList().get(i).setIs_playing("1");
								}else{
									modelspeciallist.getList().get(i).setIs_playing("0");
								}
							}
							adapter.notifyDataSetChanged();
							// The 100 ms delay gives the redraw from notifyDataSetChanged time to
							// happen before updateItemView looks up this row's child view.
							new Handler().postDelayed(new Runnable(){
								public void run() {
									current_position=position;
									updateItemView(position);
								}} , 100);
						}
					}
				});
				// On close, the cover comes back, the player is hidden and all flags reset to "0",
				// without an adapter redraw.
				holder.mSuperVideoPlayer.setVideoPlayCallback(new VideoPlayCallbackImpl(){

					@Override
					public void onCloseVideo() {
						if(typeid.equals("3")){//视频
							holder.mSuperVideoPlayer.close();
							holder.play_btn.setVisibility(View.VISIBLE);
							holder.video_bg_pic.setVisibility(View.VISIBLE);
							holder.video_title.setVisibility(View.VISIBLE);
							holder.bofang.setVisibility(View.VISIBLE);
							holder.mSuperVideoPlayer.setVisibility(View.GONE);
							for(int i=0;i<modelspeciallist.getList().size();i++){
								modelspeciallist.getList().get(i).setIs_playing("0");
							}
						}
					}

					@Override
					public void onSwitchPageType() {

					}

					@Override
					public void onPlayFinish() {

					}
				});
			}else if(typeid.equals("5")){//图集
				// Type id "5" is an atlas; it uses the news layout with a fixed badge, and a tap
				// opens NewAtlasActivity with the item's news id.
				holder.linnew.setVisibility(View.VISIBLE);
				holder.txttitle.setText(model.getTitle());
				// Appending "000" multiplies the timestamp by 1000 as a string, e.g. "1500000000"
				// becomes "1500000000000", before DateOpt formats it.
				holder.txt_time.setText(DateOpt.friendly_time2(model.getSendtime()+"000"));
				imageLoader.getInstance().displayImage(model.getThumblist().size()==0?"":model.getThumblist().get(0), holder.imgright, CNApplication.options);
				if(model.getChannel()!=null && model.getChannel().length() > 0){
					holder.txt_tag.setText(model.getChannel());
					holder.txt_tag.setVisibility(View.VISIBLE);
				}else{
					holder.txt_tag.setText("");
					holder.txt_tag.setVisibility(View.GONE);
				}
				holder.txt_pubtype.setVisibility(View.VISIBLE);
				holder.txt_pubtype.setText("图集");
				// The count is shown only when it is non-empty and not "0", e.g. "12" becomes
				// "12评".
				if(!model.getComment_count().equals("0")&&model.getComment_count().length()!=0){
					holder.txt_commentnum.setText(model.getComment_count()+"评");
					holder.txt_commentnum.setVisibility(View.VISIBLE);
				}else{
					holder.txt_commentnum.setText("");
					holder.txt_commentnum.setVisibility(View.GONE);
				}
				holder.linnew.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(typeid.equals("5")){//图集
							Intent intent=new Intent();
							intent.putExtra("newid", (Serializable) model.getNewsid());
							intent.setClass(SpecialNewActivity.this, NewAtlasActivity.class);
							startActivity(intent);
						}
					}
				});
			}else{
				// Every other type id is drawn as a plain news row whose badge comes from
				// setPubTypeState.
				holder.linnew.setVisibility(View.VISIBLE);
				holder.txttitle.setText(model.getTitle());
				holder.txt_time.setText(DateOpt.friendly_time2(model.getSendtime()+"000"));
				imageLoader.getInstance().displayImage(model.getThumblist().size()==0?"":model.getThumblist().get(0), holder.imgright, CNApplication.options);
				if(model.getChannel()!=null && model.getChannel().length() > 0){
					holder.txt_tag.setText(model.getChannel());
					holder.txt_tag.setVisibility(View.VISIBLE);
				}else{
					holder.txt_tag.setText("");
					holder.txt_tag.setVisibility(View.GONE);
				}
				setPubTypeState(model,holder.txt_pubtype);
				if(!model.getComment_count().equals("0")&&model.getComment_count().length()!=0){
					holder.txt_commentnum.setText(model.getComment_count()+"评");
					holder.txt_commentnum.setVisibility(View.VISIBLE);
				}else{
					holder.txt_commentnum.setText("");
					holder.txt_commentnum.setVisibility(View.GONE);
				}

				// Only rows whose type is neither "3" nor "5" get this listener, so the tap always
				// goes to startActivtiyToDetail.
				holder.linnew.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(typeid.equals("5")){//图集
						}else{
							if(typeid.equals("3")){//视频
							}else{
								startActivtiyToDetail(model);
							}
						}

					}
					/**
					 * 设置详情打开的activity
					 */
					private void startActivtiyToDetail(ModelSpecialNew msn){
						// The news id is stored in the browsing history before the detail screen
						// opens.
						CacheScanHis.saveid(SpecialNewActivity.this, msn.getNewsid());//保存浏览历史id
						Intent intent=new Intent();
						// pub_type "7" opens LiveActivity, "8" SpecialActivity, "13"
						// TopicActivity, and anything else NewDetailActivity, each given the news
						// id as "id".
						if(msn.getPub_type().equals("7")){
							intent.setClass(SpecialNewActivity.this, LiveActivity.class);
						}else{
							if(msn.getPub_type().equals("8")){
								intent.setClass(SpecialNewActivity.this, SpecialActivity.class);
							}else{
								if(msn.getPub_type().equals("13")){
									intent.setClass(SpecialNewActivity.this, TopicActivity.class);
								}else{
									intent.setClass(SpecialNewActivity.this, NewDetailActivity.class);
								}
							}
						}
						intent.putExtra("id", msn.getNewsid());
						startActivity(intent);
					}
				});


			}
			return convertView;
		}

		/**
		 * Caches the row's child views so that rebinding a recycled view skips findViewById.
		 */
		class ViewHolder{
			//顺序标签相关元素
			LinearLayout linmyorder;
			TextView txtorder;//顺序
			//视频相关元素
			RelativeLayout video_layout;	
			FrameLayout framevideo;
			ImageView play_btn;
			SuperVideoPlayer mSuperVideoPlayer;
			ImageView video_bg_pic;
			ImageView bofang;
			TextView video_title;
			//图集和新闻相关元素
			LinearLayout linnew;
			TextView txttitle;
			ImageView imgbig;
			TextView txt_pubtype;
			TextView txt_tag;
			TextView txt_time;
			ImageView imgvideostate;
			TextView txt_commentnum;
			ImageView imgright;
		}

		/**
		 * 设置 直播、专题、话题、视频标签
		 * @param model
		 * @param txt_pubtype
		 */
		public void setPubTypeState(ModelSpecialNew model, TextView txt_pubtype) {
			// pub_type "7", "8" and "13" each get their own badge text, and null is checked before
			// every comparison; otherwise an isVideo of "1" shows a video badge, and anything else
			// hides the badge.
			if(model.getPub_type()!=null && model.getPub_type().equals("7")){
				txt_pubtype.setVisibility(View.VISIBLE);
				txt_pubtype.setText("直播");
			}else if(model.getPub_type()!=null && model.getPub_type().equals("8")){
				txt_pubtype.setVisibility(View.VISIBLE);
				txt_pubtype.setText("专题");
			}else if(model.getPub_type()!=null && model.getPub_type().equals("13")){
				txt_pubtype.setVisibility(View.VISIBLE);
				txt_pubtype.setText("话题");
			}else{
				if(model.getIsVideo().equals("1")){
					txt_pubtype.setVisibility(View.VISIBLE);
					txt_pubtype.setText("视频");
				}else{
					txt_pubtype.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * 处理视频播放问题
		 */
		public void updateItemView(int position) {
			// Turns a data row into a child index of the visible list by adding the two leading
			// rows: data row 4 with first visible position 3 gives child 3. Rows that are off
			// screen are skipped.
			int visipos = position - lv.getRefreshableView().getFirstVisiblePosition() + 2;
			if (visipos >= 0 && visipos < lv.getRefreshableView().getChildCount()) {
				final ViewHolder holder = (ViewHolder) lv.getRefreshableView().getChildAt(visipos).getTag();
				// Closes every other playing player first, so only one video plays at a time.
				for(int i = 0; i < modelspeciallist.getList().size(); i++){
					if(modelspeciallist.getList().get(i) != null && modelspeciallist.getList().get(i).getPlayer() != null &&
							modelspeciallist.getList().get(i).getPlayer().isPlaying()){
						modelspeciallist.getList().get(i).getPlayer().close();
					}
				}
				// From here on, the scroll listener closes this player once the list moves more
				// than one row away.
				is_show=true;
				holder.video_bg_pic.setVisibility(View.GONE);
				holder.bofang.setVisibility(View.GONE);
				holder.video_title.setVisibility(View.GONE);
				// This replaces the close callback set in getView for this holder; it restores the
				// cover and resets all flags, but does not redraw the adapter.
				holder.mSuperVideoPlayer.setVideoPlayCallback(new VideoPlayCallbackImpl() {
					@Override
					public void onCloseVideo() {
						holder.mSuperVideoPlayer.close();
						holder.play_btn.setVisibility(View.VISIBLE);
						holder.video_bg_pic.setVisibility(View.VISIBLE);
						holder.video_title.setVisibility(View.VISIBLE);
						holder.bofang.setVisibility(View.VISIBLE);
						holder.mSuperVideoPlayer.setVisibility(View.GONE);
						for(int i=0;i<modelspeciallist.getList().size();i++){
							modelspeciallist.getList().get(i).setIs_playing("0");
						}
					}
					@Override
					public void onSwitchPageType() {
					}
					@Override
					public void onPlayFinish() {
					}
				});
				// A player that is already playing is left alone and not reloaded.
				if (holder.mSuperVideoPlayer.isPlaying()) {
					return;
				}
				holder.play_btn.setVisibility(View.GONE);
				holder.mSuperVideoPlayer.setVisibility(View.VISIBLE);
				holder.mSuperVideoPlayer.setAutoHideController(true);

				final String video_url = modelspeciallist.getList().get(position).getUrl();
				// Stored so that a source resolved later by the WebView is loaded into this row's
				// player.
				bofang_SuperVideoPlayer=holder.mSuperVideoPlayer;
				// When CNApplication.currentnettype is anything other than 1, the user confirms
				// first; Cancel restores the cover and resets all flags, and OK runs the same URL
				// routing as the direct path.
				if(CNApplication.currentnettype!=1){
					final CKMsgDialog dialog = new CKMsgDialog(SpecialNewActivity.this);
					dialog.setCancelButtonVisible(View.VISIBLE);
					dialog.setMessageGravity(Gravity.CENTER);
					dialog.show("取消", "确定", "当前非wifi环境,是否继续播放？", "提示", new CKOnCancelListener() {
						@Override
						public void onCancel() {
							holder.mSuperVideoPlayer.close();
							holder.play_btn.setVisibility(View.VISIBLE);
							holder.video_bg_pic.setVisibility(View.VISIBLE);
							holder.video_title.setVisibility(View.VISIBLE);
							holder.bofang.setVisibility(View.VISIBLE);
							holder.mSuperVideoPlayer.setVisibility(View.GONE);
							for(int i=0;i<modelspeciallist.getList().size();i++){
								modelspeciallist.getList().get(i).setIs_playing("0");
							}
						}
					}, new CKOnOKListener() {
						@Override
						public void onOk() {
							// URLs with the two hosted-player prefixes are resolved through the
							// WebView with type "1" or "2", and any other URL is loaded straight
							// into the player.
							if(video_url.startsWith("https://v.qq.com")||video_url.startsWith("http://v.qq.com")){
								getiFrameOriganUrl(video_url,"1");
							}else{
								if(video_url.startsWith("http://player.youku")||video_url.startsWith("https://player.youku")){
									getiFrameOriganUrl(video_url,"2");
								}else{
									holder.mSuperVideoPlayer.loadLocalVideo(video_url);
								}
							}
						}
					});
				}else{
					if(video_url.startsWith("https://v.qq.com")||video_url.startsWith("http://v.qq.com")){
						getiFrameOriganUrl(video_url,"1");
					}else{
						if(video_url.startsWith("http://player.youku")||video_url.startsWith("https://player.youku")){
							getiFrameOriganUrl(video_url,"2");
						}else{
							holder.mSuperVideoPlayer.loadLocalVideo(video_url);
							// Only on this direct path is landscape forced right after loading;
							// resolved sources get landscape in handler case 2.
							holder.mSuperVideoPlayer.forceLandscapeMode();
						}
					}
				}
			}
		}
	}

	/**
	 * Single hidden WebView used for source lookups; a new lookup replaces it, and onDestroy
	 * destroys it.
	 */
	WebView wb;
	public void getiFrameOriganUrl(String videourl,final String type) {
		// A previous lookup's WebView is destroyed, so only one lookup is active at a time.
		if(wb!=null){
			wb.destroy();
		}
		wb=new WebView(this);
		
		wb.getSettings().setLoadsImagesAutomatically(true);  
		// Exposes showSource to page scripts as window.myObj, which the injected script calls.
		wb.addJavascriptInterface(new InJavaScriptLocalObj(), "myObj");
		wb.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// After the page loads, this reads the src of the first video element and sends it
				// to showSource.
				wb.loadUrl("javascript:(function getNewsVideo(){" + "var video=document.getElementsByTagName('video')[0];window.myObj.showSource(video.src);"+ "})()");
				// For type "2" the read runs once more 2000 ms later, so showSource can be called
				// twice for one lookup.
				if("2".equals(type)){//优酷视频延时再取一次
					new Handler().postDelayed(new Runnable() {
						public void run() {
							wb.loadUrl("javascript:(function getNewsVideo(){" + "var video=document.getElementsByTagName('video')[0];window.myObj.showSource(video.src);"+ "})()");
						}
					}, 2000);
				}
			}
		});	
		
		// All settings are applied before loadUrl, so the first load already has JavaScript, DOM
		// storage, the mobile user agent and no cache.
		WebSettings webSettings = wb.getSettings();
		webSettings.setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 9_3 like Mac OS X) AppleWebKit/601.1 (KHTML, like Gecko) CriOS/49.0.2623.109 Mobile/13E234 Safari/601.1.46");
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);//开启JavaScript支持
		webSettings.setDomStorageEnabled(true);//开启 DOM storage API 功能
		webSettings.setDefaultTextEncodingName("UTF-8");//首选保存网页的字符编码
		webSettings.setUseWideViewPort(true);//图片适应手机屏幕
		webSettings.setAppCacheEnabled(true);//开启缓存机制
		webSettings.setAppCacheMaxSize(8*1024*1024);//设置缓存的大小
		webSettings.setAllowFileAccess(false);//设置不可访问文件
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		wb.loadUrl(videourl);
	}
	
	/**
	 * Bridge object reached by page scripts, which call it as myObj.
	 */
	public class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String videosrc) {
			// Bridge methods run off the UI thread, so the source goes to the UI handler as
			// message 2 instead of touching the player here.
			Message msg=new Message();
			msg.what=2;
			msg.obj=videosrc;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Runs on the UI thread: message 1 redraws the list, and message 2 loads the resolved source
	 * into bofang_SuperVideoPlayer and forces landscape.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;
			case 2:
				String videosrc=(String) msg.obj;
				bofang_SuperVideoPlayer.loadLocalVideo(videosrc);
				bofang_SuperVideoPlayer.forceLandscapeMode();
				break;
			}
		}
	};
}
