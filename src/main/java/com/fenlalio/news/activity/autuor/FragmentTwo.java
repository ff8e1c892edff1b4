/*
 * Lists the publishes of one other user in a pull-to-refresh list and lets the viewer open, share
 * and praise them. Pulling from the top reloads the first page, at most once per configured
 * interval. Pulling from the bottom appends the page that follows the last loaded item. Both
 * requests write into listnews and then call setdata, which refreshes the adapter and switches
 * between the list and the empty view. MyAdapter builds each row from one listnews entry plus the
 * single UserInfoModel built in onCreate, so every row shows the same author header.
 */
package com.fenlalio.news.activity.autuor;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.fenlalio.news.activity.ImagesScanActivity;
import com.fenlalio.news.activity.LiveActivity;
import com.fenlalio.news.activity.NewDetailActivity;
import com.fenlalio.news.activity.TopicActivity;
import com.fenlalio.news.activity.UserCenter_MyPublishDetailActivity;
import com.fenlalio.news.activity.VideoDetailActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheCommentPraise;
import com.fenlalio.news.localdata.CachePublishPraiseHis;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.MyPublishListModel;
import com.fenlalio.news.model.MyPublishModel;
import com.fenlalio.news.model.UserInfoModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.DoUpDownTask;
import com.fenlalio.news.task.GeOtherPublishTask;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.UtilShare;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FragmentTwo extends BaseFragment {
	private int index = 0;
	 /**
	  * Created anew for each praise request and dismissed by that request's callback.
	  */
	 private LoadingDialog m_Dialog;//加载框
	@Override
	public boolean canScrollVertically(int direction) {
		// Each instance reads its own list view. It returns false until the view and its inner
		// ListView exist.
		return lv != null && lv.getRefreshableView() != null&&lv.getRefreshableView().canScrollVertically(direction);
	}
	/**
	 * The system re-creates the fragment with this constructor; userid, nikename and icon come
	 * back from the arguments.
	 */
	public FragmentTwo() {
	}

	/**
	 * Every row header shows this user's icon, nickname and career rather than anything stored per
	 * item, so the ids and names passed here must belong to the author whose publishes are listed.
	 * onCreate builds that user from the arguments.
	 */
	public FragmentTwo(int index,Handler HD,String userid,String nikename,String icon) {
		// Only the three strings go into the arguments bundle, which is what onCreate reads back.
		// index and HD are kept only in fields.
		this.index = index;
		this.HD = HD;
		Bundle args = new Bundle();
		args.putString("userid", userid);
		args.putString("nikename", nikename);
		args.putString("icon", icon);
		setArguments(args);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs arguments to be set, as the five-argument constructor does; with the no-argument
		// constructor alone getArguments() returns null and this line throws.
		this.userid=getArguments().getString("userid");
		this.nikename=getArguments().getString("nikename");
		this.icon=getArguments().getString("icon");
		// This is the only author model the adapter reads for row headers. Only id, nickname and
		// icon are set here, so the career shown in rows is whatever UserInfoModel holds by
		// default.
		user=new UserInfoModel();
		user.setId(userid);
		user.setNickname(nikename);
		user.setHead_ico(icon);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with no parent, so the layout's root layout params are not applied against the
		// container.
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_othercommentxml, null);
		lv = (PullToRefreshListView) contentView.findViewById(R.id.listview);
		lin_null = (LinearLayout) contentView.findViewById(R.id.lin_null);
		linpro= (LinearLayout) contentView.findViewById(R.id.linpro);

		// BOTH enables the top pull (reload) and the bottom pull (older items); the listener below
		// tells them apart by the current mode.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the header with the current date and time before the request starts,
				// whatever the request's outcome.
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);

				// Any other mode starts no request and leaves the refresh indicator showing.
				if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					getDataFromNetWork();
				} else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					getDataFromNetWork_gethistory();
				}
			}
		});
		//请求数据
		getDataFromNetWork();
		// The adapter reads listnews on every call, so it holds no data of its own; replacing
		// listnews and calling setdata is enough to refresh it.
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		// Puts the list into its refreshing state; onRefreshComplete in the request callbacks or
		// in handler ends it.
		lv.setRefreshing(false);

		return contentView;
	}


	/**
	 * Must run on the main thread, since it touches views; both request callbacks and nothing else
	 * call it.
	 */
	private void setdata() {
		adapter.notifyDataSetChanged();
		// With an empty list the list view itself is hidden, so the empty view replaces it until a
		// later load brings items.
		if (listnews.size() == 0) {// 如果没有查询到数据，显示抱歉没有查询到数据
			lin_null.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		} else {
			lin_null.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		}
	}

	private Handler HD;
	public PullToRefreshListView lv;
	private Bitmap bitmap;
	static final String TAG = "tafabuFragment";
	private MyAdapter adapter;
	private LinearLayout lin_null;
	private LinearLayout linpro;
	private TextView txtnull;
	private int mscrollState = 0;// 滚动状态
	/**
	 * Replaced wholesale by a non-empty reload and appended to by older-item loads; row positions
	 * index straight into it.
	 */
	private List<MyPublishModel> listnews = new ArrayList<MyPublishModel>();
	/**
	 * Shows a long toast for success, failure (with the throwable's message) or cancel of a share
	 * started from a row; start is ignored.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(getActivity(), "成功了", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(getActivity(), "失败" + t.getMessage(), Toast.LENGTH_LONG)
			.show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(getActivity(), "取消了", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}
	};
	private SsoHandler mSsoHandler;
	private String userid="";
	/**
	 * Unix seconds at which the last reload request was started. Starting at 0 lets the first
	 * reload pass the interval check.
	 */
	public long hispulltime=0;//上次数据获取时间
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		if (mSsoHandler != null&&data!=null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Fades an image in only the first time its URI finishes loading. The list is static and
	 * synchronized, so it is shared by every instance and thread for the life of the process, and
	 * it keeps one entry per distinct URI.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// A second load of the same URI, for example after a row is recycled, shows at
					// once with no 500 ms fade.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}	}
	public ImageLoader imageLoader= ImageLoader.getInstance();

	/**
	 * Binds listnews entries to rows; it relies on the fragment's user, listnews, imageLoader and
	 * shareListener.
	 */
	public class MyAdapter extends BaseAdapter {
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		private LayoutInflater myInflater = null;

		@Override
		public int getCount() {
			return listnews.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position as an Integer, not the model; callers must read listnews
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Inflated with no parent, as in onCreateView; the holder is then stored as the
				// view's tag so recycled views skip the lookups.
				myInflater = LayoutInflater.from(getActivity());
				convertView = myInflater.inflate(
						R.layout.item_activity_usercenter_mypublish, null);
				holder=new ViewHolder();
				holder.imgface = (CircularImage)convertView.findViewById(R.id.imgface);
				holder.txt_name = (TextView)convertView.findViewById(R.id.txt_name);
				holder.txt_time = (TextView)convertView.findViewById(R.id.txt_time);
				holder.txt_info = (TextView)convertView.findViewById(R.id.txt_info);
				holder.txt_title = (TextView)convertView.findViewById(R.id.txt_title);
				holder.txt_job = (TextView)convertView.findViewById(R.id.txt_job);
				holder.txt_scannum = (TextView)convertView.findViewById(R.id.txt_scannum);
				holder.shenhe_tv = (TextView)convertView.findViewById(R.id.shenhe_tv);
				holder.imgbig = (ImageView)convertView.findViewById(R.id.imgbig);
				holder.viewbig = convertView.findViewById(R.id.viewbig);
				holder.img1 = (ImageView)convertView.findViewById(R.id.img1);
				holder.img2 = (ImageView)convertView.findViewById(R.id.img2);
				holder.img3 = (ImageView)convertView.findViewById(R.id.img3);
				holder.imggood = (ImageView)convertView.findViewById(R.id.imggood);
				holder.imgbad = (ImageView)convertView.findViewById(R.id.imgbad);

				holder.linimg = (LinearLayout) convertView.findViewById(R.id.linimg);
				holder.lingood = (LinearLayout)convertView.findViewById(R.id.lingood);
				holder.linbad = (LinearLayout)convertView.findViewById(R.id.linbad);
				holder.txtgoodnum = (TextView)convertView.findViewById(R.id.txtgoodnum);
				holder.txtbadnum = (TextView)convertView.findViewById(R.id.txtbadnum);
				holder.txtcommentnum = (TextView)convertView.findViewById(R.id.txtcommentnum);
				holder.linshare = (LinearLayout)convertView.findViewById(R.id.linshare);
				holder.txt_original= (TextView) convertView.findViewById(R.id.txt_original);
				holder.img_original= (ImageView) convertView.findViewById(R.id.img_original);
				holder.lin_original= (LinearLayout) convertView.findViewById(R.id.lin_original);
				convertView.setTag(holder);

			} else{
				holder = (ViewHolder) convertView.getTag();
			}
			// A recycled row may still show the previous item's images and original block, so
			// these start hidden and are shown again below only when this item has them.
			holder.imgbig.setVisibility(View.GONE);
			holder.linimg.setVisibility(View.GONE);
			holder.img1.setVisibility(View.GONE);
			holder.img2.setVisibility(View.GONE);
			holder.img3.setVisibility(View.GONE);
			holder.txt_original.setVisibility(View.GONE);
			holder.lin_original.setVisibility(View.GONE);
			holder.img_original.setVisibility(View.GONE);
			// Every row uses the fragment's user for icon and name; a null icon is passed as an
			// empty URI rather than null.
			imageLoader.getInstance().displayImage(user.getHead_ico()==null?"":user.getHead_ico(), holder.imgface, CNApplication.options);
			holder.txt_name.setText(user.getNickname());//姓名
			// A career that is null, empty or the string 0 hides the job label.
			if(user.getCareer()!=null&&!user.getCareer().equals("")&&!user.getCareer().equals("0")){//职位
				holder.txt_job.setText(user.getCareer());
			}else{
				holder.txt_job.setVisibility(View.GONE);
			}

			holder.txt_title.setText(listnews.get(position).getTitle());
			holder.txt_scannum.setText(getNumByValue(listnews.get(position).getPv()));
			// Only status 1 or 4 opens the detail screen. A null or empty status, or any other
			// value such as 2, shows the not-approved label and makes a tap show a toast instead.
			if(!IntentUtil.isEmpty(listnews.get(position).getStatus())){
				if(!"1".equals(listnews.get(position).getStatus()) && !"4".equals(listnews.get(position).getStatus())){ 
					holder.shenhe_tv.setVisibility(View.VISIBLE);
					holder.shenhe_tv.setText("审核未通过");
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(getActivity(), "审核未通过，无法查看详情哦！",Toast.LENGTH_SHORT).show();
						}
					});
				}else{
					holder.shenhe_tv.setVisibility(View.GONE);
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), UserCenter_MyPublishDetailActivity.class);
							intent.putExtra("id",listnews.get(position).getId());
							// typecode 2 is sent to the detail screen for every approved row here.
							intent.putExtra("typecode","2");
							startActivity(intent);
						}
					});

				}
			}else{
				holder.shenhe_tv.setVisibility(View.VISIBLE);
				holder.shenhe_tv.setText("审核未通过");
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(getActivity(), "审核未通过，无法查看详情哦！",Toast.LENGTH_SHORT).show();
					}
				});
			}
			holder.txt_scannum.setText(getNumByValue(listnews.get(position).getPv()));
			// sendtime must hold a whole number; a null or non-numeric value makes Long.valueOf
			// throw while the row is bound.
			holder.txt_time.setText(DateOpt.LongToStr(Long.valueOf(listnews.get(position).getSendtime())));
			// Only the first thumbnail of the linked news is shown beside the original block.
			if(listnews.get(position).getNews_thumbList()!=null&&listnews.get(position).getNews_thumbList().size()>0){
				holder.img_original.setVisibility(View.VISIBLE);
				imageLoader.getInstance().displayImage(listnews.get(position).getNews_thumbList().get(0), holder.img_original,CNApplication.options);
			}else{
				holder.img_original.setVisibility(View.GONE);
			}
			// The original block appears only when the item carries a non-empty newstitle. For
			// news_oid 9900200 with a non-empty originauthor, the author is prepended in blue
			// followed by a colon and two spaces.
			if(listnews.get(position).getNewstitle()!=null&&listnews.get(position).getNewstitle().length()>0){
				if(listnews.get(position).getNews_oid()!=null&&listnews.get(position).getNews_oid().equals("9900200")){
					if(listnews.get(position).getOriginauthor()!=null&&!listnews.get(position).getOriginauthor().equals("")){
						String str="<font color='#0472cc'>"+listnews.get(position).getOriginauthor()+":  "+"</font>";
						holder.txt_original.setText(Html.fromHtml(str+listnews.get(position).getNewstitle()));
					}else{
						holder.txt_original.setText(listnews.get(position).getNewstitle());
					}

				}else{
					holder.txt_original.setText(listnews.get(position).getNewstitle());
				}

				holder.lin_original.setVisibility(View.VISIBLE);
				holder.txt_original.setVisibility(View.VISIBLE);
			}
			holder.txt_info.setVisibility(View.VISIBLE);
			// pub_type must not be null here. Types 11, 12 and 15 get a blue tag before the
			// content, and type 15 picks its tag by news_oid. Other types show plain content, or
			// hide the text when the content is null or empty.
			if(listnews.get(position).getPub_type().equals("11")){
				holder.txt_info.setText(Html.fromHtml("<font color=\"#34A9DA\">#我在现场#</font>"+listnews.get(position).getContent()));
			}else if(listnews.get(position).getPub_type().equals("12")){
				holder.txt_info.setText(Html.fromHtml("<font color=\"#34A9DA\">#话题参与#</font>"+listnews.get(position).getContent()));
			}else if(listnews.get(position).getPub_type().equals("15")){
				if(listnews.get(position).getNews_oid()!=null&&listnews.get(position).getNews_oid().equals("9900200")){
					holder.txt_info.setText(Html.fromHtml("<font color=\"#34A9DA\">#航话评论#</font>"+listnews.get(position).getContent()));
				}else{
					holder.txt_info.setText(Html.fromHtml("<font color=\"#34A9DA\">#新闻评论#</font>"+listnews.get(position).getContent()));
				}
			}else if(listnews.get(position).getContent()!=null&&listnews.get(position).getContent().length()>0){
				holder.txt_info.setText(listnews.get(position).getContent());
				holder.txt_info.setVisibility(View.VISIBLE);
			}else{
				holder.txt_info.setVisibility(View.GONE);
			}


			holder.txt_original.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A newsid that is null, empty or the string 0 does not navigate. Otherwise
					// the target depends on pub_type: 11 live, 12 topic, 15 by news_oid; any other
					// type does nothing.
					if(listnews.get(position).getNewsid()!=null&&listnews.get(position).getNewsid().length()!=0&&!listnews.get(position).getNewsid().equals("0")){
						if(listnews.get(position).getPub_type().equals("11")){//直播
							Intent intent = new Intent();
							intent.setClass(getActivity(),LiveActivity.class);
							intent.putExtra("id",listnews.get(position).getNewsid());
							startActivity(intent);
						}else if(listnews.get(position).getPub_type().equals("12")){//话题
							Intent intent = new Intent();
							intent.setClass(getActivity(), TopicActivity.class);
							intent.putExtra("id",listnews.get(position).getNewsid());
							startActivity(intent);
						}else if(listnews.get(position).getPub_type().equals("15")){//评论
							if(listnews.get(position).getNews_oid()!=null&&listnews.get(position).getNews_oid().equals("9900200")){
								Intent intent = new Intent();
								intent.setClass(getActivity(), UserCenter_MyPublishDetailActivity.class);
								intent.putExtra("id",listnews.get(position).getNewsid());
								intent.putExtra("typecode","2");
								startActivity(intent);
							}else if(listnews.get(position).getNews_oid()!=null&&listnews.get(position).getNews_oid().equals("2000000")){
								Intent intent = new Intent();
								intent.setClass(getActivity(), VideoDetailActivity.class);
								intent.putExtra("src", listnews.get(position).getNewsurl());
								intent.putExtra("oid",listnews.get(position).getId());
								intent.putExtra("shareUrl", listnews.get(position).getShare_url());
								intent.putExtra("shareTitle", listnews.get(position).getNewstitle());
								intent.putExtra("newid", listnews.get(position).getId());
								intent.putExtra("channelId", "");
								intent.putExtra("thumblist", (Serializable)listnews.get(position).getThumblist());
								intent.putExtra("sendtime", listnews.get(position).getSendtime());
								intent.putExtra("channel", "");
								intent.putExtra("title", listnews.get(position).getNewstitle());
								intent.putExtra("id", listnews.get(position).getNewsid());
								startActivity(intent);
							}else{
								Intent intent = new Intent();
								intent.setClass(getActivity(), NewDetailActivity.class);
								intent.putExtra("id",listnews.get(position).getNewsid());
								startActivity(intent);
							}

						}
					}else{
						Toast.makeText(getActivity(), "", Toast.LENGTH_LONG).show();
					}

				}
			});



			// getNumByValue returns an empty string for zero or unreadable counts, so these labels
			// fall back to a word instead of showing 0.
			if(getNumByValue(listnews.get(position).getComment_count())!=""){
				holder.txtcommentnum.setText(getNumByValue(listnews.get(position).getComment_count()));
			}else{
				holder.txtcommentnum.setText("评论");
			}
			if(getNumByValue(listnews.get(position).getUpNum())!=""){
				holder.txtgoodnum.setText(getNumByValue(listnews.get(position).getUpNum()));
			}else{
				holder.txtgoodnum.setText("赞");
			}
			holder.txtbadnum.setText(getNumByValue(listnews.get(position).getDownNum()));
			// getImglist must not be null. Exactly one image shows the large view, more than one
			// shows the grid, and none leaves both hidden from the reset above.
			if(listnews.get(position).getImglist().size()==1){
				holder.imgbig.setVisibility(View.VISIBLE);
				holder.linimg.setVisibility(View.GONE);
				imageLoader.getInstance().displayImage(listnews.get(position).getImglist().get(0),holder.imgbig,new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}
					// loadedImage is read without a null check. The mask view is shown only for
					// portrait images: 600 by 800 shows it, 800 by 600 or a square hides it.
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// 竖图时显示遮罩
						if(loadedImage.getWidth()>=loadedImage.getHeight()){
							holder.viewbig.setVisibility(View.GONE);
						}else{
							holder.viewbig.setVisibility(View.VISIBLE);
						}
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}else if(listnews.get(position).getImglist().size()>1){
				holder.imgbig.setVisibility(View.GONE);
				holder.linimg.setVisibility(View.VISIBLE);
				// Each grid cell height is a third of the screen width minus 24 px; a 1080 px
				// screen gives (1080-24)/3 = 352 px.
				Integer newinteger=(CNApplication.mScreenWidth-24)/3;
				// Always true inside this branch; the size checks below show a second cell for two
				// or more images and a third for three or more, and images past the third are not
				// shown.
				if(listnews.get(position).getImglist().size()>0){

					imageLoader.getInstance().displayImage(listnews.get(position).getImglist().get(0), holder.img1,CNApplication.options);
					holder.img1.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams lp= holder.img1.getLayoutParams();  
					lp.height=newinteger;
					holder.img1.setLayoutParams(lp);
				}
				if(listnews.get(position).getImglist().size()>1){
					imageLoader.getInstance().displayImage(listnews.get(position).getImglist().get(1), holder.img2,CNApplication.options);
					holder.img2.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams lp= holder.img2.getLayoutParams();  
					lp.height=newinteger;
					holder.img2.setLayoutParams(lp);
				}
				if(listnews.get(position).getImglist().size()>2){
					imageLoader.getInstance().displayImage(listnews.get(position).getImglist().get(2), holder.img3,CNApplication.options);
					holder.img3.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams lp= holder.img3.getLayoutParams();  
					lp.height=newinteger;
					holder.img3.setLayoutParams(lp);
				}
			}
			// The local praise history wins: 1 (or the model's own israisep of 1) highlights the
			// good icon, 0 highlights the bad icon, and anything else highlights neither.
			// getPraiseHis must not return null here.
			String IsraisePbn=CachePublishPraiseHis.getPraiseHis(getActivity(), listnews.get(position).getId());
			if(IsraisePbn.equals("1")||listnews.get(position).getIsraisep().equals("1")){
				holder.imggood.setImageResource(R.drawable.icon_publish_good_click);
				holder.imgbad.setImageResource(R.drawable.icon_publish_bad);
			}else if(IsraisePbn.equals("0")){
				holder.imggood.setImageResource(R.drawable.icon_publish_good);
				holder.imgbad.setImageResource(R.drawable.icon_publish_bad_click);
			}else{
				holder.imggood.setImageResource(R.drawable.icon_publish_good);
				holder.imgbad.setImageResource(R.drawable.icon_publish_bad);
			}
			// Each tap opens the viewer at that image's position; the list is read again at tap
			// time, so position must still be valid in listnews.
			holder.img1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openImage(listnews.get(position).getImglist().get(0), listnews.get(position).getImglist());
				}
			});
			holder.img2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openImage(listnews.get(position).getImglist().get(1), listnews.get(position).getImglist());
				}
			});
			holder.img3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openImage(listnews.get(position).getImglist().get(2), listnews.get(position).getImglist());
				}
			});
			holder.imgbig.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openImage(listnews.get(position).getImglist().get(0), listnews.get(position).getImglist());
				}
			});
			// Shares title (empty string if null), content and share link, with the first image as
			// picture or an empty string when there are no images.
			holder.linshare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(listnews.get(position).getImglist().size()>0){
						UtilShare.newshare(getActivity(), listnews.get(position).getTitle()==null?"":listnews.get(position).getTitle(), listnews.get(position).getContent(), listnews.get(position).getShare_url(), listnews.get(position).getImglist().get(0), shareListener);
					}else{
						UtilShare.newshare(getActivity(), listnews.get(position).getTitle()==null?"":listnews.get(position).getTitle(), listnews.get(position).getContent(), listnews.get(position).getShare_url(), "", shareListener);
					}

				}
			});
			// Held in a final variable so the tap handler below can update this row's views.
			final ViewHolder finalholder = holder;
			holder.lingood.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap is refused when the comment praise cache already has this id or the
					// model says it was praised; the display above reads a different cache, the
					// praise history.
					if(!CacheCommentPraise.iscommentPaise(getActivity(), listnews.get(position).getId())&&!listnews.get(position).getIsraisep().equals("1")){
						// Shows the praise before the server answers. The count text is parsed and
						// incremented, and a non-numeric text such as the fallback word becomes 1.
						// The icon and count stay as shown even if the request then fails.
						finalholder.imggood.setImageResource(R.drawable.icon_publish_good_click);
						try{
							String s=String.valueOf(finalholder.txtgoodnum.getText().toString());
							Integer i=Integer.valueOf(s);
							finalholder.txtgoodnum.setText(String.valueOf(i+1));
						}catch(Exception e){
							finalholder.txtgoodnum.setText(String.valueOf(1));
						}

						getDataFromNetWork_DoUpDown(listnews.get(position), "1",finalholder.txtgoodnum,finalholder.imggood,finalholder.imgbad);

					}else{
						Toast.makeText(getActivity(), "您已经赞过了", Toast.LENGTH_SHORT).show();
					}

				}
			});

			return convertView;
		}
		/**
		 * Caches the row's child views so findViewById runs once per inflated row, not once per
		 * bind.
		 */
		class ViewHolder {
			CircularImage imgface;
			TextView txt_name;
			TextView txt_time;
			TextView txt_info;
			TextView txt_title;
			TextView txt_job;
			TextView shenhe_tv;
			TextView txt_scannum;
			ImageView imgbig;
			View viewbig;
			ImageView img1;
			ImageView img2;
			ImageView img3;
			ImageView imggood;
			ImageView imgbad;
			TextView txtgoodnum;
			TextView txtbadnum;
			TextView txtcommentnum;
			LinearLayout linimg;
			LinearLayout lingood;
			LinearLayout linbad;
			LinearLayout linshare;
			TextView txt_original;
			ImageView	img_original;
			LinearLayout	lin_original;

		}
	}
	String nikename="";
	String icon="";
	private UserInfoModel user;

	/**
	 * Returns val itself when it parses as a non-zero int and an empty string otherwise. Examples:
	 * "12" gives "12", "-3" gives "-3", "007" gives "007", while null, "", "0", "1.5" and values
	 * outside int range give "".
	 */
	public String getNumByValue(String val){
		if(val==null||val.length()==0){
			return "";
		}
		try{
			int intval=Integer.valueOf(val);
			if(intval==0){
				return "";
			}
		}catch(Exception e){
			return "";
		}

		return val;
	}
	/**
	 * Opens the image viewer with the whole list and the index of uri. A uri not in the list opens
	 * nothing, and a uri listed twice starts the viewer once for each match.
	 */
	public void openImage(String uri,List<String> imgs){
		for(int j=0;j<imgs.size();j++){
			if(imgs.get(j).equals(uri)){
				Intent intent=new Intent();
				intent.putExtra("imglist", (Serializable)imgs);
				intent.putExtra("index", j);
				intent.setClass(getActivity(), ImagesScanActivity.class);
				startActivity(intent);}
		}
	}

	/****************
	 * 请求网络数据
	 ****************/
	private void getDataFromNetWork() {
		// Unix seconds. The minimum gap is the a17 config string when it is non-empty, else c4
		// with 15 as the default; a non-numeric a17 makes Integer.valueOf throw.
		long temp_time=System.currentTimeMillis()/1000;
		String time=CNApplication.getAppConfigShow("a17");
		int timeval;
		if(time.length()==0){
			timeval=CNApplication.getValueFromAppConfig("c4", 15);
		}else{
			timeval=Integer.valueOf(time);
		}
		// The gap must be strictly greater than the interval. With hispulltime 1000 and an
		// interval of 15, a pull at 1010 or 1015 is skipped and one at 1016 goes out.
		if(temp_time-hispulltime>timeval){
			// Set when the request starts, not when it succeeds, so a failed or slow request still
			// blocks reloads for the whole interval.
			hispulltime=System.currentTimeMillis()/1000;
			GeOtherPublishTask task = new GeOtherPublishTask(
					getActivity(), new AsyncTaskBackListener<MyPublishListModel>() {
						@Override
						public void onAsyncTaskCallBack(
								MyPublishListModel result) {
							linpro.setVisibility(View.GONE);
							lv.onRefreshComplete();
							// An empty or null result keeps the previously shown items instead of
							// clearing them; a non-empty one replaces them completely.
							if (result != null && result.getList().size() > 0) {
								listnews=result.getList();
							}
							if (result != null) {
								CodeToast.showToast(getActivity(),
										result.getCode());
							}
							setdata();
						}
					}, "", "",CNApplication.getUserID()!=null&&CNApplication.getUserID().length()!=0?CNApplication.getUserID():"",
					String.valueOf(System.currentTimeMillis() / 1000), CacheSessionId.getData(getActivity()),userid);
			task.execute();
		}else{
			// 刷新间隔未到，稍后结束下拉状态
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						Message msg = new Message();
						handler.sendMessage(msg);
					}
				}
			}.start();

		}

	}

	/**
	 * Built with no Looper argument, so it runs on the thread that creates the fragment; its only
	 * job is to end the refresh indicator.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			lv.onRefreshComplete();
			super.handleMessage(msg);
		}
	};

	/***
	 * 上拉加载更早的发布
	 */
	private void getDataFromNetWork_gethistory() {
		// Needs at least one loaded item to take an id from; with none, the pull just ends without
		// a request.
		if(listnews.size()!=0){
			GeOtherPublishTask task = new GeOtherPublishTask(getActivity(),
					new AsyncTaskBackListener<MyPublishListModel>() {
						@Override
						public void onAsyncTaskCallBack(MyPublishListModel result) {
							lv.onRefreshComplete();
							// A non-empty page is appended to listnews. An empty or null
							// result leaves the list as it is.
							if (result != null && result.getList().size() > 0) {
								listnews.addAll(result.getList());
							}
							if (result != null) {
								CodeToast.showToast(getActivity(),
										result.getCode());
							}
							setdata();
						}
					}, "", listnews.get(listnews.size()-1).getId(),CNApplication.getUserID()!=null&&CNApplication.getUserID().length()!=0?CNApplication.getUserID():"",
					String.valueOf(System.currentTimeMillis() / 1000),CacheSessionId.getData(getActivity()),userid);
			task.execute();
		}else{
			lv.onRefreshComplete();
		}

	}

	/**
	 * 评论点赞
	 */
	private void getDataFromNetWork_DoUpDown(final MyPublishModel itemmodel,
			String type, final TextView txtgoodnum, final ImageView imggood, final ImageView imgbad) {
		// The dialog can be closed with back but not by touching outside; closing it does not stop
		// the request.
		m_Dialog = new LoadingDialog(getActivity());
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();
		DoUpDownTask mTask = new DoUpDownTask(getActivity(),
				new AsyncTaskBackListener<CodeMsg>() {
					@Override
					public void onAsyncTaskCallBack(CodeMsg model) {
						if (m_Dialog != null && m_Dialog.isShowing())
						{
							m_Dialog.dismiss();
						}
						// Codes starting with 10000 record the id in the comment praise cache,
						// which blocks later taps on this row, and in the praise history and the
						// model's count, which the row shows when it is bound again. For 10001
						// only a toast is shown. For any other code, or a null model, the
						// optimistic count and icon stay as they are.
						if(model!=null&&model.getCode().startsWith("10000")){
							CacheCommentPraise.savecommentid(getActivity(), itemmodel.getId());
							CachePublishPraiseHis.savecommentid(getActivity(), itemmodel.getId(), "1");
							try{
								itemmodel.setUpNum(String.valueOf(Integer.valueOf(itemmodel.getUpNum())+1));
							}catch(Exception e){
								itemmodel.setUpNum("1");
							}
						}else if(model!=null&&model.getCode().startsWith("10001")){
							Toast.makeText(getActivity(), "您已经支持过了", Toast.LENGTH_SHORT).show();
						}
					}
				},itemmodel.getId(),CNApplication.getUserID(),type,CacheSessionId.getData(getActivity()));
		mTask.execute();
	}


	@Override
	public String getSelfTag() {
		return TAG;
	}

	@Override
	public CharSequence getTitle(Resources res) {
		// Fixed label; res is not used.
		return "他的发布";
	}
}
