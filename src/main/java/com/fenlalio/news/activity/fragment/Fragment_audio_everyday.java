/*
 * Shows a pull-to-refresh list of daily audio items held in dayList and keeps each row's play
 * state in step with the shared MainNewActivity.player. The list starts from a local cache and is
 * then replaced or extended by network fetches. Taps on the header, a row or its play area do one
 * of three things: hand dayList to the player as its queue through setMediaPlayerList, toggle
 * playback, or open the playback detail screen through gotoDetail. String messages from EventBus
 * trigger cache reloads, row icon updates or removal of the player callback. onCreateView must run
 * first, because it builds listview and the adapter and registers for events, which onDestroy
 * undoes.
 */
package com.fenlalio.news.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.AudioPlaybackDetails;
import com.fenlalio.news.activity.AudioPresentationActivity;
import com.fenlalio.news.activity.AudioSpecialListActivity;
import com.fenlalio.news.activity.MainNewActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.database.DBAudioList;
import com.fenlalio.news.localdata.CacheAudioEverydayPlayedId;
import com.fenlalio.news.localdata.CacheAudioNewList;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.threadtask.GetNewsList_TuijianThread;
import com.fenlalio.news.util.AudioUtil;
import com.fenlalio.news.util.CenterAlignImageSpan;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.Player;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 每日精选
 *
 */
public class Fragment_audio_everyday extends BaseNewsFragment{
	/**
	 * Kept across onCreateView calls so the list, its header and the adapter are built only once
	 * per fragment instance.
	 */
	private View view;
	/**
	 * Stored by the second constructor and not read anywhere else in this class.
	 */
	private int index = 0;
	private MyAdapter adapter;
	/**
	 * The adapter reads this field on every call, so when setData swaps in a new list object, the
	 * new list shows at the next notifyDataSetChanged.
	 */
	private List<NewModel> dayList = new ArrayList<NewModel>();
	private PullToRefreshListView listview;
	private LayoutInflater myInflater = null;
	/**
	 * Row last treated as playing, -1 until a row is played. The play-area clicks use it to reset
	 * the previous row's button before marking the new one, and getView also rewrites it while
	 * drawing the playing row.
	 */
	private int curPosition = -1;
	
	public Fragment_audio_everyday(){}
	public Fragment_audio_everyday(int index) {
		this.index = index;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundle) {
		/*
		 * 已创建过的view直接复用，先从原来的父布局中移除
		 * */
		if(view!=null){
			// A view that still has a parent cannot be added to another container, so the cached
			// view is detached before being returned again.
			ViewGroup parent = (ViewGroup) view.getParent();
	        if (parent != null) {
	            parent.removeView(view);
	        }
			return view;
		}
		inflater = LayoutInflater.from(getActivity());
		view =	(LinearLayout)inflater.inflate(R.layout.activity_audioplayback_list, viewgroup, false);
		// setData must fill dayList before the adapter exists, and finView must set listview
		// before the header is added to it.
		setData();
		finView();
		 RelativeLayout headView = (RelativeLayout) inflater.inflate(R.layout.headview_audio_everyday, null);
		 
		 headView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// There is nothing to play without a player or with an empty list, and the
					// next check reads dayList.get(0).
					if(MainNewActivity.player==null||dayList.isEmpty())
						return;
					//正在播放第一个的时候，不做任何操作
					if(MainNewActivity.player.currIndex==0&&MainNewActivity.player.isPlaying()){
						return;
					}
					// Makes dayList the player's queue before an index into it is played, so index
					// 0 or 1 refers to these rows.
					setMediaPlayerList();
					if(MainNewActivity.player!=null)
					{
						
						//如果第一个是付费音频 并且跳转到第二个 提示TA
						if(dayList.get(0).getIsPay().equals("1")){
							MainNewActivity.player.playAppointForIndex(-1, 1);
							Toast.makeText(getActivity(),"已为你跳过付费音频", Toast.LENGTH_SHORT).show();
							curPosition=1;
							adapter.updateViewForClick(1, true);
						}else{
							curPosition=0;
							adapter.updateViewForClick(0, true);
							MainNewActivity.player.playAppointForIndex(-1, 0);
						}
					}
				}
			});
		// The header occupies list positions ahead of the data rows, which is why
		// updateViewForClick adds a fixed offset when it maps dayList indices to list children.
		listview.getRefreshableView().addHeaderView(headView);
	    adapter = new MyAdapter();
	    listview.setAdapter(adapter);
	    //注册订阅者
		EventBus.getDefault().register(this);
		return view;
	}


	/**接收来自全局的消息，更新界面
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) 
	public void onEventMainThread(Object result) {
		// 处理返回的消息
		if(result!=null){
			// Flags are matched on toString text, so any posted object whose string equals one of
			// these values is handled here.
			String msgFlag=result.toString();
			if(msgFlag.equals("notificationzanting")||msgFlag.equals("notificationplay")){
				// Pause and play notifications only change progress, so cached durations are
				// re-read into dayList and the rows are redrawn.
				CacheAudioNewList.getListForDruation(getActivity(),dayList);
				adapter.notifyDataSetChanged();
			}
			else if(msgFlag.equals("playPre")||msgFlag.equals("playNext")){
				//更新
				setData();
				CacheAudioNewList.getListForDruation(getActivity(),dayList);
				adapter.notifyDataSetChanged();
				if(msgFlag.equals("playPre")){
					if(MainNewActivity.player!=null)
						adapter.updateViewForClick(MainNewActivity.player.currIndex+1, false);
				}else{
					if(MainNewActivity.player!=null)
						adapter.updateViewForClick(MainNewActivity.player.currIndex-1, false);
				}
				
				if(MainNewActivity.player!=null)
					adapter.updateViewForClick(MainNewActivity.player.currIndex, true);
			}
			else if(msgFlag.equals("main_select_other_fragment")){
				// Leaving this screen detaches the prepare callback so player results no longer
				// call gotoDetail from here.
				if(MainNewActivity.player!=null)
					MainNewActivity.player.setIcallBackMethodPreparesForEveryDay(null);
			}
			else if(msgFlag.equals("fragmentlist")){
				if(MainNewActivity.player!=null)
					MainNewActivity.player.setIcallBackMethodPreparesForEveryDay(null);
			}else if(msgFlag.equals("fragmentday")){
				//更新缓存过的数据
				setData();
				adapter.notifyDataSetChanged();
			}else if(msgFlag.equals("fragment_main_audio_onclick")){
				CacheAudioNewList.getListForDruation(getActivity(),dayList);
				// Scrolls to the top and starts a pull-from-top refresh, which reaches
				// getAudioDataNew.
				refreshData();
			}
		}
	}

	
	/**
	 * Mode BOTH allows pulls from either end. The listener stamps the last-updated label, then
	 * picks the fetch by the direction of the current pull: from the start it reloads, from the
	 * end it appends.
	 */
	public void finView(){
		listview = (PullToRefreshListView) view.findViewById(R.id.listview);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here.
				String label = DateUtils.formatDateTime(
						getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView
				.getLoadingLayoutProxy()
				.setLastUpdatedLabel(
						label);
				if (listview
						.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// 下拉刷新
					getAudioDataNew();
				}else if(listview
						.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
					//上拉加载
					getAudioDataMore();
				}
			}
		});
		listview.setRefreshing(false);
	}
	
	/**
	 * 获取最新的数据
	 */
	public void getAudioDataNew(){
		// The no-argument constructor binds the handler to the calling thread's looper, so results
		// are handled on that thread. Only message 279 is acted on, and its obj is cast to
		// NewFragmentModel.
		class MyHandler extends Handler {
			public MyHandler(){
			}

			public MyHandler(Looper L){
				super(L);
			}
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 279:
					List<NewModel> list_top = ((NewFragmentModel) msg.obj).getList();
				      List<NewModel> allList = new ArrayList<NewModel>();
				      //更新播放列表的curTime
				      DBAudioList dbAudioList = new DBAudioList(getActivity(), 1);
				      if(MainNewActivity.player!=null){
				    		dbAudioList.editAudioList(MainNewActivity.player.list,getActivity());
				      }

				      allList = dbAudioList.getlist();
				      
				      // The spinner is stopped before merging, so it also stops when the fetch
				      // returns no items.
				      listview.onRefreshComplete();
				      
				      // 将原有播放列表的curtime更新进来list_top
				      for(int i = 0;i<list_top.size();i++){
				    	  for(int j=0;j<allList.size();j++){
				    		  //根据id判断，如果id相同，将curtime更新过来(保证更新的是相同队列的数据)
				    		  if(list_top.get(i).getAudioId().equals(allList.get(j).getAudioId())
				    				  &&allList.get(j).getCurtime()!=null
				    				  &&!allList.get(j).getCurtime().equals("")
				    				  &&!allList.get(j).getCurtime().equals("0")){
				    			  list_top.get(i).setCurtime(allList.get(j).getCurtime());
				    			  break;
				    		  }
				    	  }
					}
				      
				      // Only a non-empty result replaces the rows; it is saved to the cache so
				      // later setData calls return it. An empty result keeps the old rows and
				      // shows a toast.
				      if(list_top.size()>0)
				      {
				    	  //将缓存记录更新
				    	  dayList.clear();
				    	  dayList.addAll(list_top);
				    	  CacheAudioNewList.saveData(getActivity(),CacheAudioNewList.objtostr(dayList));
				    	  adapter.notifyDataSetChanged();
				      }	
				      else{
				    	  Toast.makeText(getActivity(), "没有获取到数据！", Toast.LENGTH_SHORT).show();
				      }  
				      break;
					
					default:
						break;
					}
				}
			}
		MyHandler handler = new MyHandler();
		GetNewsList_TuijianThread getNewsList_TuijianThread = new GetNewsList_TuijianThread();
		// Unlike getAudioDataMore, the last argument is empty rather than the id of the last row.
		getNewsList_TuijianThread.GetNewsList_Tuijian(true, getActivity(), handler,"165","","");
	}
	
	
	/**
	 * 获取更多数据
	 */
	public void getAudioDataMore(){
		class MyHandler extends Handler {
			public MyHandler(){
			}

			public MyHandler(Looper L){
				super(L);
			}
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 279:
					// Message 279 carries the next page. The spinner stops whatever the page
					// holds.
					List<NewModel> list_bottom = ((NewFragmentModel) msg.obj).getList();
					listview.onRefreshComplete();
					if(list_bottom.size()>0){
						// Appended rows pass through AudioUtil.getDBdataForAudioId first, and the
						// whole grown list is written back to the cache.
						dayList.addAll(AudioUtil.getDBdataForAudioId(getActivity(), list_bottom));
						adapter.notifyDataSetChanged();
						CacheAudioNewList.saveData(getActivity(),CacheAudioNewList.objtostr(dayList));
						// The same page is also appended to the player's queue only while that
						// queue is this list (playSpecial 0) and not empty. This keeps queue
						// indices equal to row positions, which ifplayThisPosition depends on.
						if(MainNewActivity.player!=null && MainNewActivity.player.playSpecial==0 && MainNewActivity.player.list.size()>0){
							MainNewActivity.player.list.addAll(list_bottom);
						}
					}
					else{
						Toast.makeText(getActivity(), "我是有底线的！", Toast.LENGTH_SHORT).show();
					}
					break;
					
					default:
						break;
					}
				}
			}
		MyHandler handler = new MyHandler();
		GetNewsList_TuijianThread getNewsList_TuijianThread = new GetNewsList_TuijianThread();
		// The id of the last row is sent as the paging key. With an empty list it stays "", the
		// same request as a fresh load.
		String id="";
		if(dayList!=null&&dayList.size()>0){
			id = dayList.get(dayList.size()-1).getId();
		}
		getNewsList_TuijianThread.GetNewsList_Tuijian(true,getActivity(), handler,"165","",id);
	}
	
	/**
	 * Replaces dayList with the cached list and re-attaches the player's prepare callback. In the
	 * callback, a code starting with "1" while the player is on this list (playSpecial 0) copies
	 * currIndex into curPosition. "20320", or a code starting with "1" for another queue, is
	 * ignored. Any other code opens the detail screen for the current item.
	 */
	public void setData(){
		dayList = CacheAudioNewList.getList(getActivity());
		if(MainNewActivity.player!=null){
			MainNewActivity.player.setIcallBackMethodPreparesForEveryDay(new Player.IcallBackMethodPreparesForEveryDay() {
				
				@Override
				public void callBackMethodPreparesForEveryDay(CodeMsg codeMsg) {
					//成功
					if(codeMsg.getCode().startsWith("1")&&MainNewActivity.player.playSpecial==0){
						curPosition = MainNewActivity.player.currIndex;
					}
					//20320时不做处理
					else if("20320".equals(codeMsg.getCode())||codeMsg.getCode().startsWith("1")){
							
					}
					else{
						//其他错误码跳转到播放详情页
						gotoDetail(null);
					}
				}
			});
		}
	}
	
	/**
	 * Rows map one to one onto dayList indices. getItem returns the position, not the model.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return dayList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view_item, ViewGroup parent) {
			// A new holder is made on each call but replaced by the recycled view's tag when a
			// view is reused.
			ViewHolder holder = new ViewHolder();
			myInflater = LayoutInflater.from(getActivity());
			if (view_item == null) {
				view_item = myInflater.inflate(
						R.layout.item_fragment_audio_everyday, null);
				holder.txttitle = (TextView) view_item.findViewById(R.id.txttitle);
				holder.txtspecial = (TextView) view_item.findViewById(R.id.txtspecial);
				holder.txtdec = (TextView) view_item.findViewById(R.id.txtdec);
				holder.txtduration = (TextView) view_item.findViewById(R.id.txtduration);
				holder.btnplay = (ImageView) view_item.findViewById(R.id.btnplay);
				holder.txttime = (TextView) view_item.findViewById(R.id.txttime);
				holder.btnpresentation = (ImageView) view_item.findViewById(R.id.btnpresentation);
				holder.goinspecail = (ImageView) view_item.findViewById(R.id.goinspecail);
				holder.imgthum = (CircularImage) view_item.findViewById(R.id.imgthum);
				holder.layplay = (LinearLayout) view_item.findViewById(R.id.layplay);
				holder.imgstate = (ImageView)  view_item.findViewById(R.id.imgstate);
				view_item.setTag(holder);
			} else {
				holder = (ViewHolder) view_item.getTag();
			}
			//title 根据是否是付费音频设置
			setTitle(dayList.get(position),holder.txttitle);
			holder.txtspecial.setText(dayList.get(position).getChannel());
			holder.imgstate.setImageResource(R.drawable.icon_tool_collect);
			
			// Appending "000" to the send-time string multiplies its value by 1000; "1700" becomes
			// "1700000".
			holder.txttime.setText(DateOpt.friendly_time(dayList.get(position).getSendtime()+"000"));
			//有拓展内容时才显示介绍按钮
			if(dayList.get(position).getHasContent()!=null&&dayList.get(position).getHasContent().equals("1")){
				holder.btnpresentation.setVisibility(View.VISIBLE);
			}
			else{
				holder.btnpresentation.setVisibility(View.GONE);
			}
			//已播放过的item，改变字体颜色
			if(dayList.get(position).getCurtime()!=null&&!dayList.get(position).getCurtime().equals("")&&!dayList.get(position).getCurtime().equals("0")){
				holder.txttitle.setTextColor(Color.parseColor("#999999"));
				holder.imgstate.setImageResource(R.drawable.icon_audio_everyday_played);
			}
			else{
				holder.txttitle.setTextColor(Color.parseColor("#333333"));
				holder.imgstate.setImageResource(R.drawable.icon_audio_everyday_play);
			}
			//改变状态
			if(MainNewActivity.player!= null&&MainNewActivity.player.playSpecial==0){
				if(MainNewActivity.player.isPlaying()&&ifplayThisPosition(position)){
					holder.btnplay.setImageResource(R.drawable.icon_presen_pause);
					curPosition = position;
					holder.txttitle.setTextColor(Color.parseColor("#999999"));
					holder.imgstate.setImageResource(R.drawable.icon_audio_everyday_played);
				}
				else{
					holder.btnplay.setImageResource(R.drawable.icon_presen_play);
				}
			}
			else{
				holder.btnplay.setImageResource(R.drawable.icon_presen_play);
			}
			// The first thumbnail is used, so each item's thumbnail list needs at least one entry.
			ImageLoader.getInstance().displayImage(dayList.get(position).getThumblist().get(0), holder.imgthum,CNApplication.options);
			holder.txtdec.setText(dayList.get(position).getRecommend_title());
			if(dayList.get(position).getDuration()!=null&&!dayList.get(position).getDuration().equals("")){
				// The duration is read as seconds and shown as rounded minutes by
				// getTimeFromsecond.
				holder.txtduration.setText(getTimeFromsecond(dayList.get(position).getDuration()));
				holder.txtduration.setVisibility(View.VISIBLE);
			}else{
				holder.txtduration.setVisibility(View.GONE);
			}
			
			// A title tap opens the detail screen in one of three ways. If this row is current and
			// playing, playback is left alone. If the row is loaded but paused, a paid item opens
			// at the current item when a user is set and curOK holds. Otherwise the row index is
			// passed as wantPosition, and in the last case the queue is first switched to dayList.
			View.OnClickListener onclick = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					if(MainNewActivity.player == null)
						return;
					
					//记录当前点击item
					curPosition = position;
					
					//判断如果在相同队列播放,直接跳转
					if(MainNewActivity.player.playSpecial==0&&ifplayThisPosition(position)&&MainNewActivity.player.isPlaying()){
						CacheAudioEverydayPlayedId.saveid(getActivity(), dayList.get(position).getId());
						gotoDetail(null);
						return;
					}
					//当前位置已加载但未在播放：付费音频在已登录且鉴权通过时直接跳转
					if(MainNewActivity.player.playSpecial==0&&ifplayThisPosition(position)
							&&MainNewActivity.player.mediaPlayer!=null&&!MainNewActivity.player.mediaPlayer.isPlaying()){
						//判断如果是付费音频
						if(dayList.get(position).getIsPay().equals("1")){
							//如果已经登录过
							if(CNApplication.userModel!=null&&MainNewActivity.player.curOK){
								CacheAudioEverydayPlayedId.saveid(getActivity(), dayList.get(position).getId());
								gotoDetail(null);
								return;
							}
						}
						if(MainNewActivity.player.isPlaying()){
							NewModel playingModel = MainNewActivity.player.list.get(MainNewActivity.player.currIndex);
							playingModel.setCurtime(String.valueOf(MainNewActivity.player.mediaPlayer.getCurrentPosition()));
							DBAudioList dbAudioList = new DBAudioList(getActivity(), 1);
							dbAudioList.editOneData(getActivity(), dayList.get(position));
						}
						// The row index goes to the detail screen as wantPosition, and the queue
						// is left unchanged because it is already this list.
						CacheAudioEverydayPlayedId.saveid(getActivity(), dayList.get(position).getId());
						gotoDetail(String.valueOf(position));
						return;
					}
					// Before switching queues, the playing item's position in milliseconds is
					// stored as its curtime and written to the database, so it can resume later.
					if(MainNewActivity.player.isPlaying()){
						NewModel playingModel = MainNewActivity.player.list.get(MainNewActivity.player.currIndex);
						playingModel.setCurtime(String.valueOf(MainNewActivity.player.mediaPlayer.getCurrentPosition()));
						DBAudioList dbAudioList = new DBAudioList(getActivity(), 1);
						dbAudioList.editOneData(getActivity(), MainNewActivity.player.list.get(MainNewActivity.player.currIndex));
					}
					setMediaPlayerList();
					CacheAudioEverydayPlayedId.saveid(getActivity(), dayList.get(position).getId());
					gotoDetail(String.valueOf(position));
				}
			};
			// Handles taps on the description text with the same three-way decision as the title
			// listener.
			View.OnClickListener onclickDec = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					if(MainNewActivity.player == null)
						return;
					
					//记录当前点击item
					curPosition = position;
					
					//判断如果在相同队列播放,直接跳转
					if(MainNewActivity.player.playSpecial==0&&ifplayThisPosition(position)&&MainNewActivity.player.isPlaying()){
						CacheAudioEverydayPlayedId.saveid(getActivity(), dayList.get(position).getId());
						gotoDetail(null);
						return;
					}
					//当前位置已加载但未在播放：付费音频在已登录且鉴权通过时直接跳转
					if(MainNewActivity.player.playSpecial==0&&ifplayThisPosition(position)
							&&MainNewActivity.player.mediaPlayer!=null&&!MainNewActivity.player.mediaPlayer.isPlaying()){
						//判断如果是付费音频
						if(dayList.get(position).getIsPay().equals("1")){
							//如果已经登录过
							if(CNApplication.userModel!=null&&MainNewActivity.player.curOK){
								CacheAudioEverydayPlayedId.saveid(getActivity(), dayList.get(position).getId());
								gotoDetail(null);
								return;
							}
						}
						if(MainNewActivity.player.mediaPlayer.isPlaying()){
							NewModel playingModel = MainNewActivity.player.list.get(MainNewActivity.player.currIndex);
							playingModel.setCurtime(String.valueOf(MainNewActivity.player.mediaPlayer.getCurrentPosition()));
							DBAudioList dbAudioList = new DBAudioList(getActivity(), 1);
							dbAudioList.editOneData(getActivity(), dayList.get(position));
						}
						CacheAudioEverydayPlayedId.saveid(getActivity(), dayList.get(position).getId());
						gotoDetail(String.valueOf(position));
						return;
					}
					if(MainNewActivity.player.mediaPlayer!=null&&MainNewActivity.player.mediaPlayer.isPlaying()){
						NewModel playingModel = MainNewActivity.player.list.get(MainNewActivity.player.currIndex);
						playingModel.setCurtime(String.valueOf(MainNewActivity.player.mediaPlayer.getCurrentPosition()));
						DBAudioList dbAudioList = new DBAudioList(getActivity(), 1);
						dbAudioList.editOneData(getActivity(), MainNewActivity.player.list.get(MainNewActivity.player.currIndex));
					}
					setMediaPlayerList();
					CacheAudioEverydayPlayedId.saveid(getActivity(), dayList.get(position).getId());
					gotoDetail(String.valueOf(position));
				}
			};
			holder.txttitle.setOnClickListener(onclick);
			holder.txtdec.setOnClickListener(onclickDec);
			holder.goinspecail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent_specail =new Intent();
					intent_specail.setClass(getActivity(), AudioSpecialListActivity.class);
					// The specialType extra is parsed from tid, so a tid that is not a number
					// throws NumberFormatException.
					intent_specail.putExtra("specialType", Integer.parseInt(dayList.get(position).getTid()));
					startActivity(intent_specail);
				}
			});
			// The play area toggles playback in place without opening the detail screen. The four
			// branches cover another row or queue, this row playing, this row paused and prepared,
			// and this row not prepared.
			holder.layplay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(MainNewActivity.player==null)
						return;
					//当前播放和点击不一致
					if(!ifplayThisPosition(position)){
						
						// A different row, or a different queue, loads dayList into the player,
						// resets the previously marked row and starts this index.
						CacheAudioEverydayPlayedId.saveid(getActivity(), dayList.get(position).getId());
						setMediaPlayerList();
						//更新
						updateViewForClick(curPosition,false);
						//切换id
						MainNewActivity.player.playAppointForIndex(-1,position);
						updateViewForClick(position,true);
						curPosition = position;
					}
					else if(MainNewActivity.player!=null&&ifplayThisPosition(position)&&MainNewActivity.player.isPlaying()){
						//保存当前的继续播放时间
						dayList.get(position).setCurtime(String.valueOf(MainNewActivity.player.mediaPlayer.getCurrentPosition()));
						// The current position is saved on the row first, so the progress is kept
						// in the list after pausing.
						MainNewActivity.player.pause();
						updateViewForClick(position,false);
						
					}else if(MainNewActivity.player!=null&&ifplayThisPosition(position)&&!MainNewActivity.player.isPlaying()&&MainNewActivity.player.curOK){
						// This row is paused but prepared (curOK), so play resumes without
						// reloading the source.
						CacheAudioEverydayPlayedId.saveid(getActivity(), dayList.get(position).getId());
						//更新
						updateViewForClick(curPosition,false);
						//播放
						MainNewActivity.player.play();
						updateViewForClick(position,true);
						curPosition = position;
					}
					else if(MainNewActivity.player!=null){
						// This row is current but not prepared, so it is restarted by index.
						CacheAudioEverydayPlayedId.saveid(getActivity(), dayList.get(position).getId());
						updateViewForClick(curPosition,false);
						MainNewActivity.player.playAppointForIndex(-1,position);
						updateViewForClick(position,true);
						curPosition = position;
					}
				}
			});
			holder.btnpresentation.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.setClass(getActivity(), AudioPresentationActivity.class);
					// playSpecial 0 tells the presentation screen that the item comes from this
					// list, with position as its index in that queue.
					i.putExtra("newId",dayList.get(position).getId());
					i.putExtra("audioId",dayList.get(position).getAudioId());
					i.putExtra("position",position);
					i.putExtra("playSpecial",0);
					i.putExtra("duration",dayList.get(position).getDuration());
					i.putExtra("isPay",dayList.get(position).getIsPay());
					startActivity(i);
				}
			});
			return view_item;
		}
		
		class ViewHolder{
			TextView txttitle,txtspecial,txtdec ,txtduration,txttime;
			ImageView btnplay,btnpresentation,goinspecail,imgstate;
			CircularImage imgthum;
			LinearLayout layplay;
		}

		/**
		 * 点听的时候变字体颜色，图标，逻辑BTN状态变化
		 */
		public void updateViewForClick(int position,boolean isplayClick){
			// Updates one visible row directly without notifying the adapter. Rows off screen give
			// a null child and are skipped; getView sets their state later. The child index is
			// position minus the first visible position plus 2; with the first visible at 3 and
			// position 5, child 4 is changed. A false flag only resets the button and leaves the
			// title colour and state icon as they were.
			if(null == listview
					|| position < 0||position>=dayList.size()) {
				return;
			}
			int first= listview.getRefreshableView()
					.getFirstVisiblePosition();
			View view_item = listview.getRefreshableView()
					.getChildAt(position - first+2);
			if (null == view_item) {
				return;
			}
			else{
				ImageView btnplay = (ImageView) view_item.findViewById(R.id.btnplay);
				TextView txttitle = (TextView) view_item.findViewById(R.id.txttitle);
				ImageView imgstate = (ImageView) view_item.findViewById(R.id.imgstate);
				if(txttitle!=null&&isplayClick){
					txttitle.setTextColor(Color.parseColor("#999999"));
				}
				if(imgstate!=null&&isplayClick){
					imgstate.setImageResource(R.drawable.icon_audio_everyday_played);
				}
				if(btnplay!=null){
					if(isplayClick)
						btnplay.setImageResource(R.drawable.icon_presen_pause);
					else{
						btnplay.setImageResource(R.drawable.icon_presen_play);
					}
				}
			}
		}
	}
	/**
	 * 设置标题，付费音频前加图标
	 */
	public void setTitle(NewModel newModel,TextView txttitle){
		// Paid items get two leading spaces, and the image span replaces the first one with the
		// icon. The second space separates the icon from the title. getIsPay must not be null.
		if(newModel.getIsPay().equals("1")){
			SpannableString spannable = new SpannableString("  "+newModel.getTitle());
			Drawable d = getResources().getDrawable(R.drawable.video_zhuanxiang_icon);
	        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
	        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(d);
	        spannable.setSpan(imageSpan, 0, 1, 1);
	        txttitle.setText(spannable);
		}else{
			txttitle.setText(newModel.getTitle());
		}
	}
	
	/**
	 * 跳转到播放详情页
	 */
	public void gotoDetail(String index){
		// A non-null index is sent as the wantPosition extra and parsed into the queue index whose
		// hasContent is copied. A null index leaves wantPosition unset and uses the player's
		// currIndex, or 0 without a player.
		Intent intent = new Intent();
		int positionForPlay=0;
		if(index!=null){
			intent.putExtra("wantPosition", index);
			positionForPlay = Integer.parseInt(index);
		}else{
			if(MainNewActivity.player!=null){
				positionForPlay = MainNewActivity.player.currIndex;
			}
		}
		intent.setClass(getActivity(),
				AudioPlaybackDetails.class);
		// hasContent is copied from dayList to the queue entry at the same index, only when both
		// entries exist and carry the same id.
		if(MainNewActivity.player !=null &&MainNewActivity.player.list.size()>positionForPlay
				&&dayList.size()>positionForPlay
				&&MainNewActivity.player.list.get(positionForPlay).getId().equals(dayList.get(positionForPlay).getId())){
			MainNewActivity.player.list.get(positionForPlay).setHasContent(dayList.get(positionForPlay).getHasContent());
		}
		startActivity(intent);
	}
	
	
	@Override
	public void onResume() {
		// setData here re-attaches the prepare callback that onPause removes, so the callback is
		// live only while this screen is resumed.
		CacheAudioNewList.getListForDruation(getActivity(),dayList);
		setData();
		adapter.notifyDataSetChanged();
		super.onResume();
	}
	
	@Override
	public void onPause() {
		if(MainNewActivity.player!=null){
			// Detaches the callback so prepare results that arrive while this screen is away do
			// not call gotoDetail.
			MainNewActivity.player.setIcallBackMethodPreparesForEveryDay(null);
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView so events stop reaching this fragment once
		// it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * 设置播放器播放每日精选的列表
	 */
	public void setMediaPlayerList(){
		//正在播放其他队列时，暂停并切换为本列表
		if(MainNewActivity.player!=null&&MainNewActivity.player.playSpecial!=0){
			// When the player is on another queue (playSpecial not 0), it is paused before dayList
			// is loaded from index 0.
			MainNewActivity.player.pause();
			MainNewActivity.player.resetData(dayList,0);
		}
		else if(!ifhasNewData(dayList)){
			// Within this list, the queue is reloaded only when its first id differs from
			// dayList's first id. When they match, the queue, currIndex and appended pages are
			// left as they are.
			if(MainNewActivity.player!=null){
				MainNewActivity.player.resetData(dayList,0);
			}
		}
	}
	
	/**
	 * 播放器播放的位置 和列表的position 相同 并且id相同，判断
	 */
	public boolean ifplayThisPosition(int Position){
		// True only when the player is on this list and its currIndex equals the row, and the
		// queue entry at that index has the row's id. For example, currIndex 2 with the same id at
		// row 2 gives true; after a refresh puts a different item at row 2, it gives false.
		return MainNewActivity.player!=null&&MainNewActivity.player.playSpecial==0&&MainNewActivity.player.currIndex==Position&&Position<MainNewActivity.player.list.size()
				&&MainNewActivity.player.list.get(Position).getId().equals(dayList.get(Position).getId());
	}
	
	/**
	 * 判断当前播放的列的和需要添加到播放器中的列表 在位置0的数据是否一致，判断是否要添加
	 */
	public boolean ifhasNewData(List<NewModel> list){
		// True when the player's queue and the given list are both non-empty and the queue's first
		// id equals dayList's first id.
		return MainNewActivity.player!=null&&MainNewActivity.player.list.size()>0&&list!=null&&list.size()>0&&MainNewActivity.player.list.get(0).getId().equals(dayList.get(0).getId());
	}
	
	public String getTimeFromsecond(String seconds){
		// Parses seconds and rounds to whole minutes: "150" gives 2.5, which rounds to 3; "89"
		// gives about 1.48, which rounds to 1. Text that is not a number throws
		// NumberFormatException.
		double secondParse = Double.parseDouble(seconds);
		return String.valueOf(Math.round(secondParse/60))+"分钟";
	}
	
	@Override
	public void refreshData() {
		if(listview!=null){
			// Scrolls to the top before starting the refresh, so the user sees the pull-from-top
			// state while the fetch runs.
			IntentUtil.scrollToListviewTop(listview);
			listview.setRefreshing();
		}
	}
	
	@Override
	public void refreshData_fromNetWork() {
		// Sets the refreshing state again only once finView has assigned listview.
		if(listview!=null)
			listview.setRefreshing(false);
	}
	
	@Override
	public void Returntop() {
		// Relies on onCreateView having set listview.
		listview.getRefreshableView().smoothScrollToPosition(0);
	}
	
	
	/**
	 * Does nothing; this screen has no comment input.
	 */
	@Override
	public void addComment(String newId, String userImg, String comment) {
		
	}
	
	
	/**
	 * Does nothing; rows come from setData and the refresh handlers instead.
	 */
	@Override
	protected void loadData() {
		
	}
	
}
