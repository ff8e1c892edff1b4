/*
 * Shows the signed-in user's comments in a pull-to-refresh list. Pulling from the top runs
 * GetMyCommentTask with an empty cursor and replaces listnews with the result, while pulling from
 * the bottom passes the last loaded item's id and appends the returned items. Both callbacks go
 * through setdata, which refreshes MyAdapter and switches between the list and the empty
 * placeholder. MyAdapter binds each MyCommentModel to a recycled row, either as a reply to another
 * comment or as a comment on content, and a row click opens a screen chosen from the item's codes.
 * Top refreshes are throttled through hispulltime.
 */
package com.fenlalio.news.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.AudioPlaybackDetails;
import com.fenlalio.news.activity.LiveActivity;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.activity.MainNewActivity;
import com.fenlalio.news.activity.NewDetailActivity;
import com.fenlalio.news.activity.TopicActivity;
import com.fenlalio.news.activity.UserCenter_MyPublishDetailActivity;
import com.fenlalio.news.activity.VideoDetailActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.MyCommentListModel;
import com.fenlalio.news.model.MyCommentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.PageModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetMyCommentTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FragmentMyComment extends Fragment {
	private int index = 0,mscrollState = 0;
	private LinearLayout linpro;
	private MyAdapter adapter;
	private PullToRefreshListView lv;
	private Handler HD;
	private Bitmap bitmap;
	private LinearLayout lin_null;
	private MyCommentModel comment;
	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;
	/**
	 * Assigned from the page data of each successful bottom load.
	 */
	private PageModel page;
	public FragmentMyComment() {
	}
	public FragmentMyComment(int index) {
		this.index = index;
	}

	/**
	 * Backing list that MyAdapter reads directly. A top refresh replaces it with the task's list
	 * object and a bottom load appends to it, and its last element's id is the cursor for the next
	 * bottom load.
	 */
	private List<MyCommentModel> listnews = new ArrayList<MyCommentModel>();
	private int currentpage = 0;

	/**
	 * While this stays empty, both requests send CNApplication.getUserID() instead.
	 */
	private String userid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View newsView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_mycomment, null);
		lin_null=(LinearLayout) newsView.findViewById(R.id.lin_null);
		linpro=(LinearLayout) newsView.findViewById(R.id.linpro);
		lv=(PullToRefreshListView) newsView.findViewById(R.id.listview);
		// BOTH enables pulls from either end, and onRefresh tells them apart with getCurrentMode:
		// start reloads the first page and end fetches older items.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Formatted as an abbreviated date and time, then shown as the header's
				// last-updated label.
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (lv.getCurrentMode() == com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START)
				{
					getDataFromNetWork();

				} else if (lv.getCurrentMode() == com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END)
				{
					getDataFromNetWork_gethistory();
				}

			}
		});
		// 最后一项监听
		lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{
			@Override
			public void onLastItemVisible() {
			}
		});
		// Puts the list into its refreshing state without scrolling the header into view, before
		// the adapter is attached.
		lv.setRefreshing(false);
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		return newsView;
	}
	/**
	 * Bound to the thread that constructs the fragment, so onRefreshComplete runs there and not on
	 * the sleeping background thread that sends the message. The message carries no data.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			lv.onRefreshComplete();
			super.handleMessage(msg);
		}
	};
	/**
	 * Called after every change to listnews. When the list is empty the placeholder replaces the
	 * list view, and otherwise the list is shown again.
	 */
	private void setdata()
	{
		adapter.notifyDataSetChanged();
		if(listnews.size()==0) {
			lin_null.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}
		else {
			lin_null.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Epoch seconds of the last top refresh that went to the network. Starting at 0 lets the first
	 * pull always pass the throttle.
	 */
	public long hispulltime=0;
	private void getDataFromNetWork()
	{

		// Both sides are in seconds. The interval comes from config "a17" when that is non-empty,
		// otherwise from "c4" with a default of 15, and a non-numeric "a17" makes Integer.valueOf
		// throw. Example: hispulltime 1000 with interval 15 is throttled at 1010 (10 ≤ 15) and
		// allowed at 1016.
		long nowtime=System.currentTimeMillis()/1000;
		String pullinteval=CNApplication.getAppConfigShow("a17");
		int interval=0;
		if(pullinteval.length()==0) {
			interval= CNApplication.getValueFromAppConfig("c4",15);
		}else {
			interval = Integer.valueOf(pullinteval);
		}
		if(nowtime-hispulltime>interval) {
			// Stamped before the request runs, so a request that fails still blocks another top
			// refresh for the whole interval.
			hispulltime=System.currentTimeMillis()/1000;

			// Same literal arguments as the bottom load, except that the fifth one is empty here
			// rather than the last item's id, so the newest items are requested.
			GetMyCommentTask cmm = new GetMyCommentTask(getActivity(), new AsyncTaskBackListener<MyCommentListModel>() {
				@Override
				public void onAsyncTaskCallBack(MyCommentListModel result) {
					lv.onRefreshComplete();
					// A non-empty list replaces listnews outright, so earlier appended pages are
					// dropped.
					if(result!=null&&result.getList().size()>0) {
						listnews = result.getList();
						setdata();
						linpro.setVisibility(View.GONE);
					}else if(result!=null&&result.getMsg()!=null){
						// Code "20000" sends the user to LoginActivity with a toast saying the
						// login has expired. Any other code is passed to CodeToast.
						if(result.getCode().equals("20000")) {
							Intent intent=new Intent();
							intent.setClass(getActivity(),LoginActivity.class);
							startActivity(intent);
							Toast.makeText(getActivity(),"登录信息已过期，请重新登录",Toast.LENGTH_SHORT).show();
						}else {
							CodeToast.showToast(getActivity(), result.getCode());
						}
					}
					// Runs independently of the branches above. A non-null result with an empty
					// list and a message therefore shows its error and also hides the spinner and
					// shows the placeholder.
					if(result==null||result.getList().size()==0) {
						linpro.setVisibility(View.GONE);
						setdata();
					}
				}
			}, "20", "create_time", "desc", "","",userid.length()==0?CNApplication.getUserID():userid, CacheSessionId.getData(getActivity()));
			cmm.execute();
		}else {
			// 未到刷新间隔，稍后仅结束刷新状态
			new Thread(){
				@Override
				public void run() {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}finally{
						Message msg = new Message();
						handler.sendMessage(msg);
					}
				};
			}.start();
		}
	}

	private void getDataFromNetWork_gethistory()
	{
		// The next page is keyed by the last item's id, so with nothing loaded the pull is simply
		// ended.
		if (listnews.size() > 0) {
			GetMyCommentTask cmm = new GetMyCommentTask(getActivity(), new AsyncTaskBackListener<MyCommentListModel>() {
				@Override
				public void onAsyncTaskCallBack(MyCommentListModel result) {
					lv.onRefreshComplete();
					// Success here means a code starting with "1", and the items are appended
					// after the existing ones. A failure with a message shows that raw message,
					// and a null result only ends the refresh.
					if (result != null && result.getCode().startsWith("1")) {

						linpro.setVisibility(View.GONE);
						listnews.addAll(result.getList());
						page=result.getPage();
						setdata();
					}
					else if (result != null && result.getMsg() != null) {
						Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
					}

				}
			},  "20", "create_time", "desc", "",listnews.get(listnews.size()-1).getId(),userid.length()==0?CNApplication.getUserID():userid,CacheSessionId.getData(getActivity()));
			cmm.execute();

		} else {
			lv.onRefreshComplete();
		}
	}
	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading. The static
	 * synchronized list outlives adapters, so later loads of the same avatar appear without a
	 * fade.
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
	 * Counts and binds straight from listnews, and getItem and getItemId both return the position
	 * itself.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater myInflater = null;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			return listnews.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		class ViewHolder {
			CircularImage imgface;
			TextView txt_name;
			TextView txt_time;
			TextView txt_new;
			TextView txt_info;
			TextView txt_myname;
			TextView txt_reply;
			LinearLayout lin_new;
			LinearLayout lin_obj;
			TextView txt_original;
			ImageView img_original;
			LinearLayout lin_original;
			ImageView img_original1;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			if (convertView == null) {
				myInflater = LayoutInflater.from(getActivity());
				convertView = myInflater.inflate(R.layout.activity_usercenter_mycomment_item, null);
				holder = new ViewHolder();

				holder.imgface=(CircularImage) convertView.findViewById(R.id.imgface);
				holder.txt_name=(TextView) convertView.findViewById(R.id.txt_name);
				holder.txt_time=(TextView) convertView.findViewById(R.id.txt_time);
				holder.txt_new=(TextView) convertView.findViewById(R.id.txt_new);
				holder.txt_info=(TextView) convertView.findViewById(R.id.txt_info);
				holder.txt_myname=(TextView) convertView.findViewById(R.id.txt_myname);
				holder.txt_reply=(TextView) convertView.findViewById(R.id.txt_reply);
				holder.txt_original=(TextView) convertView.findViewById(R.id.txt_original);
				holder.lin_new=(LinearLayout) convertView.findViewById(R.id.lin_new);
				holder.lin_obj=(LinearLayout) convertView.findViewById(R.id.lin_obj);
				holder.txt_original=(TextView) convertView.findViewById(R.id.txt_original);
				holder.img_original=(ImageView) convertView.findViewById(R.id.img_original);
				holder.lin_original=(LinearLayout) convertView.findViewById(R.id.lin_original);
				holder.img_original1=(ImageView) convertView.findViewById(R.id.img_original1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txt_original.setVisibility(View.GONE);
			holder.lin_original.setVisibility(View.GONE);
			holder.img_original.setVisibility(View.GONE);
			holder.img_original1.setVisibility(View.GONE);
			// A non-empty to_comment_uid marks a reply. The quoted comment is shown with its
			// author in blue: nickname "A" and content "hi" render as a blue "A:  " followed by
			// "hi".
			if(listnews.get(position).getTo_comment_uid()!=null&&listnews.get(position).getTo_comment_uid().length()!=0) {

				holder.lin_obj.setVisibility(View.VISIBLE);
				holder.lin_new.setVisibility(View.GONE);
				holder.img_original1.setVisibility(View.GONE);
				holder.txt_myname.setVisibility(View.GONE);
				String info = "<font color='#0472cc'>"+listnews.get(position).getTo_comment_nickname()+":  "+"</font>";
				holder.txt_reply.setText(Html.fromHtml(info+listnews.get(position).getTo_comment_content()));
			}else {
				holder.lin_obj.setVisibility(View.GONE);
				holder.lin_new.setVisibility(View.VISIBLE);
				// A title, prefixed in blue by the author when one is present, shows the commented
				// content. A missing title shows a "this content has been deleted" notice struck
				// through.
				if(listnews.get(position).getNewstitle()!=null&&!listnews.get(position).getNewstitle().equals("")) {
					if(listnews.get(position).getAuthor()!=null&& !listnews.get(position).getAuthor().equals("")) {
						String info = "<font color='#0472cc'>"+listnews.get(position).getAuthor()+":  "+"</font>";
						holder.txt_new.setText(Html.fromHtml(info+listnews.get(position).getNewstitle()));
					}else {
						holder.txt_new.setText(listnews.get(position).getNewstitle());
					}
					// Flags are reset because a recycled row may still carry the strike-through
					// flag. Clearing all flags also drops anti-aliasing, which is why it is set
					// again.
					holder.txt_new.getPaint().setFlags(0);
					holder.txt_new.getPaint().setAntiAlias(true);//设置抗锯齿
				}else {
					holder.txt_new.setText("该内容已被删除！");
					holder.txt_new.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
				}
				// Only the first thumbnail is shown.
				if(listnews.get(position).getNews_thumbList()!=null&&listnews.get(position).getNews_thumbList().size()>0) {
					holder.img_original1.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(listnews.get(position).getNews_thumbList().get(0), holder.img_original1, CNApplication.options);
				}else {
					holder.img_original1.setVisibility(View.GONE);
				}
			}
			// Applies to both branches. lin_original becomes visible only for a non-empty title,
			// and otherwise it keeps the GONE set at the top.
			if(listnews.get(position).getNews_thumbList()!=null&&listnews.get(position).getNews_thumbList().size()>0) {
				holder.img_original.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(listnews.get(position).getNews_thumbList().get(0), holder.img_original, CNApplication.options);
			}else {
				holder.img_original.setVisibility(View.GONE);
			}
			if(listnews.get(position).getNewstitle()!=null&&listnews.get(position).getNewstitle().length()>0) {
				holder.lin_original.setVisibility(View.VISIBLE);
				holder.txt_original.setText(listnews.get(position).getNewstitle());
				holder.txt_original.setVisibility(View.VISIBLE);
			}
			if (listnews.get(position).getPub_type() != null){
				holder.txt_info.setText(listnews.get(position).getContent());
			}else{
				holder.txt_info.setText(listnews.get(position).getContent());
			}

			// Avatars use the comment display options together with the first-display fade
			// listener.
			ImageLoader.getInstance().displayImage(listnews.get(position).getHead_ico(), holder.imgface,
					CNApplication.options_comment, animateFirstListener);
			holder.txt_name.setText(listnews.get(position).getNickname());
			// create_time must be a numeric string of epoch time, because a null or non-numeric
			// value makes Long.valueOf throw while binding.
			holder.txt_time.setText(DateOpt.LongToStr(Long.valueOf(listnews.get(position).getCreate_time())));
			holder.txt_info.setText(listnews.get(position).getContent());
			// Captures the row position and reads listnews again at click time. Nothing happens
			// when original_news_id is empty. The checks run in order: news_oid "9900200",
			// news_oid "2000000", then pub_type "7", "16" and "13", then NewDetailActivity. An
			// item matching both a news_oid and a pub_type is therefore routed by its news_oid.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listnews.get(position).getOriginal_news_id()!=null&&!listnews.get(position).getOriginal_news_id().equals("")) {
						if(listnews.get(position).getNews_oid()!=null&&listnews.get(position).getNews_oid().equals("9900200")) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), UserCenter_MyPublishDetailActivity.class);
							intent.putExtra("id", listnews.get(position).getNewsid());
							intent.putExtra("typecode", "2");
							startActivity(intent);
						}else if(listnews.get(position).getNews_oid()!=null&&listnews.get(position).getNews_oid().equals("2000000")) {
									Intent intent = new Intent();
									intent.setClass(getActivity(), VideoDetailActivity.class);
							        intent.putExtra("src", listnews.get(position).getNews_url());
									intent.putExtra("oid", listnews.get(position).getNewsid());
									intent.putExtra("shareUrl", listnews.get(position).getShare_url());
							        intent.putExtra("shareTitle", listnews.get(position).getNewstitle());
							        intent.putExtra("newid", listnews.get(position).getNewsid());
							        intent.putExtra("channelId", "");
							        intent.putExtra("thumblist", (Serializable) listnews.get(position).getNews_thumbList());
							        intent.putExtra("sendtime", listnews.get(position).getCreate_time());
							        intent.putExtra("channel", "");
							        intent.putExtra("title", listnews.get(position).getNewstitle());
									startActivity(intent);
						}
						else if(listnews.get(position).getPub_type()!=null&&listnews.get(position).getPub_type().equals("7")) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), LiveActivity.class);
							intent.putExtra("id", listnews.get(position).getNewsid());
							startActivity(intent);
						}
						else if(listnews.get(position).getPub_type()!=null&&listnews.get(position).getPub_type().equals("16")) {
							// Rebuilds the comment's content as a single NewModel for the shared
							// player held by MainNewActivity.
							NewModel nm = new NewModel();
							nm.setId(listnews.get(position).getNewsid());
							nm.setUid(listnews.get(position).getUid());
							nm.setContent(listnews.get(position).getContent());
							nm.setCurtime(listnews.get(position).getCreate_time());
							nm.setStatus(listnews.get(position).getStatus());
							nm.setTypeCode(listnews.get(position).getTypeCode());
							nm.setRecommend_title(listnews.get(position).getRecommend_title());
							nm.setLink_signal(listnews.get(position).getLink_signal());
							nm.setShare_url(listnews.get(position).getShare_url());
							nm.setPub_type(listnews.get(position).getPub_type());
							nm.setTitle(listnews.get(position).getTitle());
							nm.setAuthor(listnews.get(position).getAuthor());
							nm.setUrl(listnews.get(position).getUrl());
							nm.setAudioId(listnews.get(position).getAudioId());
							nm.setThumblist(listnews.get(position).getNews_thumbList());
							nm.setIsPay(listnews.get(position).getIsPay());
							nm.setDuration(listnews.get(position).getDuration());
							nm.setShare_url(listnews.get(position).getShare_url());
							nm.setHasContent(listnews.get(position).getHasContent());
							List<NewModel> sqlist=new ArrayList<NewModel>();
							sqlist.add(nm);
							if(sqlist.size()>0){
								// Without a media player the click is ignored. Otherwise current
								// playback is paused, the shared queue is replaced by this one
								// item and started at index 0 before AudioPlaybackDetails opens.
								if(MainNewActivity.player.mediaPlayer == null){
									return;
								}
								if(MainNewActivity.player.isPlaying()){
									MainNewActivity.player.pause();
								}
								MainNewActivity.player.playSpecial=-1;
								MainNewActivity.player.list.clear();
								MainNewActivity.player.list.addAll(sqlist);
								Intent intent = new Intent(getActivity(), AudioPlaybackDetails.class);
								MainNewActivity.player.playAppointForIndex(-1, 0);
								startActivity(intent);
							}
						}
						else if(listnews.get(position).getPub_type()!=null&&listnews.get(position).getPub_type().equals("13")) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), TopicActivity.class);
							intent.putExtra("id", listnews.get(position).getNewsid());
							startActivity(intent);
						}else {
							Intent intent = new Intent();
							intent.setClass(getActivity(), NewDetailActivity.class);
							intent.putExtra("id", listnews.get(position).getNewsid());
							intent.putExtra("typecode", listnews.get(position).getTypeCode());
							getActivity().startActivity(intent);
						}
					}
				}
			});
			return convertView;
		}

	}
}
