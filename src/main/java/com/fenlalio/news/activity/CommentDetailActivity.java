/*
 * Shows one live-feed message in full as the header of a pull-to-refresh list, with its author,
 * text, images, video or voice, praise count and comment count, and lists the comments on that
 * message below it. onCreate reads the message model and two ids from the intent, builds the
 * header through setdata, then loads the first page of comments. Pulling from the start reloads
 * page one, and pulling from the end appends the page after the last loaded comment id. Both
 * loaders write the shared list that MyAdapter renders, and an empty result becomes a single
 * placeholder row. Writing a comment opens another activity under request code 994, and its result
 * bumps the visible count and reloads.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheCommentPraise;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.CommentListModel;
import com.fenlalio.news.model.CommentModel;
import com.fenlalio.news.model.ModelLiveNew;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.CommnetSupportTask;
import com.fenlalio.news.task.ZhiBoMsgCommentTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.IntentUtil;
import com.fenlalio.news.util.MediaPlayerUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentDetailActivity extends BaseActivity{
	
	
	TextView txt_time,txt_title,txtvoicetime,nickname,career;
	LinearLayout linbigimg,linsmallimg,linvideo,linvoice,btnvoice;
	ImageView imgbig,imgsmall1,imgsmall2,imgsmall3,imgvideo,imggood;
	LinearLayout comment_layout,write_layout,lingood;
	
	//用于播放语音时显示动画
	ImageView animationIV;
	TextView txtgoodnum,txtcommentnum;
	
	CircularImage imgface;
	
	/**
	 * Message shown in the header; taken from the intent's "model" extra when present, otherwise
	 * the empty model created in onCreate.
	 */
	ModelLiveNew newmodel;
	
	/**
	 * Created only by the first load, getDataFromNetWork(true); both load callbacks dismiss it if
	 * it is still showing, so later reloads without a dialog leave it alone.
	 */
	private LoadingDialog m_Dialog;
	
	private PullToRefreshListView mPullRefreshScrollView;
	
	/**
	 * Rows backing MyAdapter: page one replaces the contents and later pages append. After a
	 * reload that yields nothing it holds one placeholder entry whose getAdd returns the marker
	 * string.
	 */
	private List<CommentModel> list = new ArrayList<CommentModel>();
	
	MyAdapter adapter;
	
	private TextView top_text,top_right_btn;
	
	private ImageView top_left_btn;
	
	/**
	 * Sent to the comment-list task and to the comment-writing activity; stays empty when the
	 * intent lacks the extra, as does oid below.
	 */
	private String newid="";
	
	private String oid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_detail);
		
		// Default model so setdata still has an object to read when no "model" extra is given.
		newmodel = new ModelLiveNew();
		
		Intent intent = getIntent();
		if(intent.hasExtra("oid")){
			oid = intent.getStringExtra("oid");
		}
		if(intent.hasExtra("newid")){
			newid = intent.getStringExtra("newid");
		}
		if(intent.hasExtra("model")){
			newmodel = (ModelLiveNew) intent.getSerializableExtra("model");
		}
		
		// Holder for the inflated header; list headers need AbsListView.LayoutParams, so the
		// header view is wrapped in this LinearLayout with such params.
		linhead = new LinearLayout(this);
		AbsListView.LayoutParams lpHead = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		
		
		linhead.setOrientation(LinearLayout.VERTICAL);
		linhead.setLayoutParams(lpHead);
		
		View viewHead =LayoutInflater.from(this).inflate(R.layout.activity_comment_detail_header, null);

		// Runs after setContentView because it also looks up the top bar in the activity layout,
		// not only the header views.
		setdata(viewHead);
		
		mPullRefreshScrollView = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
		
		linhead.addView(viewHead);
		// The header is added before setAdapter; on older Android versions ListView rejects
		// addHeaderView once an adapter is set.
		mPullRefreshScrollView.getRefreshableView().addHeaderView(linhead);
		// BOTH enables pull-down to reload and pull-up to load more; the listener tells them apart
		// through getCurrentMode.
		mPullRefreshScrollView.setMode(Mode.BOTH);
		adapter = new MyAdapter();
		mPullRefreshScrollView.setAdapter(adapter);
		mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 更新
				String label = DateUtils.formatDateTime(
						CommentDetailActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down reloads page one without the loading dialog.
				if (mPullRefreshScrollView.getCurrentMode() == Mode.PULL_FROM_START) {
					getDataFromNetWork(false);
				} else if (mPullRefreshScrollView.getCurrentMode() == Mode.PULL_FROM_END) {
					// Load-more uses the last comment's id as the paging cursor. When the list is
					// empty, or its first entry is the placeholder, no request is made and message
					// 1 only stops the pull indicator, which would otherwise keep showing.
					if(list.size() > 0){
						if(!"哈".equals(list.get(0).getAdd())){
							getDataFromNetWorkMore(list.get(list.size()-1).getId());
						}else{
							handler.sendEmptyMessage(1);
						}
					}else{
						handler.sendEmptyMessage(1);
					}
				}
			}
		});
		// First load shows the loading dialog.
		getDataFromNetWork(true);
	}
	
	/**
	 * Handles only what == 1, which ends the refresh animation for the load-more cases that send
	 * no request.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				mPullRefreshScrollView.onRefreshComplete();
			}
		}
	};
	
	private LinearLayout linhead;
	
	private void setdata(View viewHead) {
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text = (TextView) findViewById(R.id.top_text);

		top_text.setText("详情");

		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);

		top_left_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txt_time = (TextView) viewHead.findViewById(R.id.txt_time);
		txt_title = (TextView) viewHead.findViewById(R.id.txtcontent);
		txtvoicetime = (TextView) viewHead.findViewById(R.id.txtvoicetime);
		linbigimg = (LinearLayout) viewHead.findViewById(R.id.linbigimg);
		linsmallimg = (LinearLayout) viewHead.findViewById(R.id.linsmallimg);
		linvideo = (LinearLayout) viewHead.findViewById(R.id.linvideo);
		linvoice = (LinearLayout) viewHead.findViewById(R.id.linvoice);
		//播放时显示的动画
		animationIV = (ImageView) viewHead.findViewById(R.id.animationIV);
		imgbig = (ImageView) viewHead.findViewById(R.id.imgbig);
		imgsmall1 = (ImageView) viewHead.findViewById(R.id.imgsmall1);
		imgsmall2 = (ImageView) viewHead.findViewById(R.id.imgsmall2);
		imgsmall3 = (ImageView) viewHead.findViewById(R.id.imgsmall3);
		btnvoice = (LinearLayout) viewHead.findViewById(R.id.btnvoice);
		imgvideo = (ImageView) viewHead.findViewById(R.id.imgvideo);
		imgface = (CircularImage) viewHead.findViewById(R.id.imgface);
		nickname = (TextView) viewHead.findViewById(R.id.nickname);
		career = (TextView) viewHead.findViewById(R.id.career);
		txtgoodnum = (TextView) viewHead.findViewById(R.id.txtgoodnum);
		txtcommentnum = (TextView) viewHead.findViewById(R.id.txtcommentnum);
		comment_layout = (LinearLayout) viewHead.findViewById(R.id.comment_layout);
		lingood = (LinearLayout) viewHead.findViewById(R.id.lingood);
		imggood = (ImageView) viewHead.findViewById(R.id.imggood);
		write_layout = (LinearLayout) viewHead.findViewById(R.id.write_layout);
		
		// Each header field falls back to a fixed label when the model value is null or empty.
		if (newmodel.getCareer() != null && !"".equals(newmodel.getCareer())) {
			career.setText(newmodel.getCareer());
		} else {
			career.setText("直播员");
		}
		
		// A praise count that is empty or "0" shows a text label instead of a number; the comment
		// count below works the same way, and onActivityResult reads the label to tell that the
		// count is zero.
		if (IntentUtil.isEmpty(newmodel.getRaisepNum())) {
			txtgoodnum.setText("赞");
		} else {
			if ("0".equals(newmodel.getRaisepNum())) {
				txtgoodnum.setText("赞");
			} else {
				txtgoodnum.setText(newmodel.getRaisepNum());
			}
		}

		if (IntentUtil.isEmpty(newmodel.getComment_count())) {
			txtcommentnum.setText("评论");
		} else {
			if ("0".equals(newmodel.getComment_count())) {
				txtcommentnum.setText("评论");
			} else {
				txtcommentnum.setText(newmodel.getComment_count());
			}
		}
		
		if (newmodel.getNickname() != null && !"".equals(newmodel.getNickname())) {
			nickname.setText(newmodel.getNickname());
		}else{
			nickname.setText("民航事");
		}

		if (newmodel.getHead_ico() != null && !"".equals(newmodel.getHead_ico())) {
			imageLoader.getInstance().displayImage(newmodel.getHead_ico(),
					imgface, CNApplication.options_wdl);
		}else{
			imgface.setImageResource(R.drawable.logo);
		}
		// The praised icon comes from the local praise cache keyed by the message id, not from the
		// server.
		if (CacheCommentPraise.iscommentPaise(this, newmodel.getId())) {
			imggood.setImageResource(R.drawable.icon_publish_good_click);
		} else {
			imggood.setImageResource(R.drawable.icon_publish_good);
		}

		txtvoicetime.setText(newmodel.getVoiceMsgPlayTime() + "''");
		// Appending "000" multiplies the seconds timestamp by 1000 before formatting, e.g.
		// "1500000000" becomes "1500000000000".
		txt_time.setText(DateOpt.friendly_time(newmodel.getSendtime()+ "000"));
		if (newmodel.getMsg() != null && newmodel.getMsg().length() > 0) {
			txt_title.setText(newmodel.getMsg());
			txt_title.setVisibility(View.VISIBLE);	
		} else {
			txt_title.setVisibility(View.GONE);
		}
		
		// The large image and each thumbnail open the viewer at their own position in the image
		// list.
		imgbig.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openImage(newmodel.getImgMsg().get(0), newmodel.getImgMsg());
			}
		});
		
		imgsmall1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openImage(newmodel.getImgMsg().get(0), newmodel.getImgMsg());
			}
		});
		imgsmall2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openImage(newmodel.getImgMsg().get(1), newmodel.getImgMsg());
			}
		});
		imgsmall3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openImage(newmodel.getImgMsg().get(2), newmodel.getImgMsg());
			}
		});

		// Images, then video, then voice are handled in that order, and each later section hides
		// the views of the ones before it, so when several are present voice wins over video and
		// video wins over images.
		if (newmodel.getImgMsg().size() > 0) {
			imgsmall1.setImageBitmap(null);
			imgsmall2.setImageBitmap(null);
			imgsmall3.setImageBitmap(null);
			imgbig.setImageBitmap(null);
			
			linvideo.setVisibility(View.GONE);
			linvoice.setVisibility(View.GONE);
			imgsmall1.setVisibility(View.GONE);
			imgsmall2.setVisibility(View.GONE);
			imgsmall3.setVisibility(View.GONE);
			imgbig.setVisibility(View.GONE);
			// One image fills the large view. Two or three images go into the thumbnail row in
			// order, e.g. two images show imgsmall1 and imgsmall2 and leave imgsmall3 hidden;
			// images past the third are not shown.
			if(newmodel.getImgMsg().size() ==  1){
				linbigimg.setVisibility(View.VISIBLE);
				linsmallimg.setVisibility(View.GONE);
				imgbig.setVisibility(View.VISIBLE);
				imageLoader.getInstance().displayImage(newmodel.getImgMsg().get(0),
						imgbig,CNApplication.options);
			}else{
				linbigimg.setVisibility(View.GONE);
				linsmallimg.setVisibility(View.VISIBLE);
				

				if (newmodel.getImgMsg().size() > 0) { 
					imgsmall1.setVisibility(View.VISIBLE);
					imageLoader.getInstance().displayImage(newmodel.getImgMsg().get(0),
							imgsmall1,CNApplication.options);
				}
				if (newmodel.getImgMsg().size() > 1) {
					imgsmall2.setVisibility(View.VISIBLE);
					imageLoader.getInstance().displayImage(newmodel.getImgMsg().get(1),
							imgsmall2,CNApplication.options);
				}
				if (newmodel.getImgMsg().size() > 2) {
					imgsmall3.setVisibility(View.VISIBLE);
					imageLoader.getInstance().displayImage(newmodel.getImgMsg().get(2),
							imgsmall3,CNApplication.options);
				}
			}
		} else {
			
			imgsmall1.setImageBitmap(null);
			imgsmall2.setImageBitmap(null);
			imgsmall3.setImageBitmap(null);
			imgbig.setImageBitmap(null);
			
			imgsmall1.setVisibility(View.GONE);
			imgsmall2.setVisibility(View.GONE);
			imgsmall3.setVisibility(View.GONE);
			imgbig.setVisibility(View.GONE);
			linbigimg.setVisibility(View.GONE);
			linsmallimg.setVisibility(View.GONE);
		}

		if (newmodel.getVideoMsg().getSrc() != null
				&& newmodel.getVideoMsg().getSrc().length() > 0) {
			
			imgsmall1.setImageBitmap(null);
			imgsmall2.setImageBitmap(null);
			imgsmall3.setImageBitmap(null);
			imgbig.setImageBitmap(null);
			
			imgsmall1.setVisibility(View.GONE);
			imgsmall2.setVisibility(View.GONE);
			imgsmall3.setVisibility(View.GONE);
			imgbig.setVisibility(View.GONE);
			linbigimg.setVisibility(View.GONE);
			linsmallimg.setVisibility(View.GONE);
			linvoice.setVisibility(View.GONE);
			
			linvideo.setVisibility(View.VISIBLE);
			if (newmodel.getVideoMsg().getSrc() != null
					&& newmodel.getVideoMsg().getSrc().length() > 0) {
				imageLoader.getInstance().displayImage(
						newmodel.getVideoMsg().getPoster(), imgvideo,CNApplication.options);
				// Opens NewVideoActivity with the video source as the "src" extra, checking again
				// that the source is non-empty.
				imgvideo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (newmodel.getVideoMsg().getSrc() != null
								&& newmodel.getVideoMsg().getSrc().length() > 0) {
							Intent intent = new Intent(
									CommentDetailActivity.this,
									NewVideoActivity.class);
							intent.putExtra("src", newmodel.getVideoMsg()
									.getSrc());
							startActivity(intent);
						}
					}
				});
			}
		} else {
			linvideo.setVisibility(View.GONE);
		}

		if (newmodel.getVoiceMsg() != null
				&& newmodel.getVoiceMsg().length() > 0) {
			
			imgsmall1.setImageBitmap(null);
			imgsmall2.setImageBitmap(null);
			imgsmall3.setImageBitmap(null);
			imgbig.setImageBitmap(null);
			
			imgsmall1.setVisibility(View.GONE);
			imgsmall2.setVisibility(View.GONE);
			imgsmall3.setVisibility(View.GONE);
			imgbig.setVisibility(View.GONE);
			linbigimg.setVisibility(View.GONE);
			linsmallimg.setVisibility(View.GONE);
			linvideo.setVisibility(View.GONE);
			
			linvoice.setVisibility(View.VISIBLE);
			btnvoice.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Acts as a toggle: a tap while anything is playing stops playback, otherwise
					// the voice URL starts playing.
					if(MediaPlayerUtil.isPlay()){
						MediaPlayerUtil.stop();
					}else{
						if (newmodel.getVoiceMsg() != null
								&& newmodel.getVoiceMsg().length() > 0) {
							String urlpath = newmodel.getVoiceMsg();
							MediaPlayerUtil.start(urlpath, CommentDetailActivity.this,animationIV);
						}
					}
				}
			});
		} else {
			linvoice.setVisibility(View.GONE);
		}

		comment_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UmengEventConstant.UmengClickLog(
						CommentDetailActivity.this,
						"livedetail_comment");
				StartTowriteActivity();
			}
		});
		write_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UmengEventConstant.UmengClickLog(
						CommentDetailActivity.this,
						"livedetail_comment");
				StartTowriteActivity();
			}
		});

		lingood.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UmengEventConstant.UmengClickLog(
						CommentDetailActivity.this,
						"livedetail_praise");
				// A praise request is sent only if the cache has no record for this message;
				// otherwise a toast says it was already praised.
				if (!CacheCommentPraise.iscommentPaise(CommentDetailActivity.this,
						newmodel.getId())) {
					getDataFromNetWork_Support(imggood);
				} else {
					Toast.makeText(CommentDetailActivity.this, "赞过啦", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

	}
	
	/**
	 * Sends a support request for the header message. On a code starting with "1" it sets the
	 * praised icon, stores the id in the praise cache so later taps are refused, and adds one to
	 * the count, e.g. "" or "0" becomes "1" and "7" becomes "8". The server code is toasted
	 * whenever a response arrives, and failures are ignored.
	 */
	private void getDataFromNetWork_Support(final ImageView img) {
		new CommnetSupportTask(this, newmodel.getId(),
				CNApplication.getUserID(), "1", "", "2",
				new ThreadBackListener<CodeMsg>() {

					@Override
					public void success(CodeMsg m) {
						if (m != null && m.getCode().startsWith("1")) {
							img.setImageResource(R.drawable.icon_publish_good_click);
							CacheCommentPraise.savecommentid(
									CommentDetailActivity.this, newmodel.getId());
							if (newmodel.getRaisepNum().equals("")
									|| newmodel.getRaisepNum().equals("0")) {
								newmodel.setRaisepNum("1");
							} else {
								newmodel.setRaisepNum(String.valueOf(Integer
										.valueOf(newmodel.getRaisepNum()) + 1));
							}
							txtgoodnum.setText(newmodel.getRaisepNum());
						}
						if (m != null)
							CodeToast.showToast(CommentDetailActivity.this,
									m.getCode());
					}

					@Override
					public void failure(int statusCode, String m) {
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 994 is the request code used by StartTowriteActivity. On RESULT_OK the shown count goes
		// up by one, parsed from the text: the label, empty text or "0" become "1", and "12"
		// becomes "13". The reload runs for any result code, including a cancelled one.
		if (requestCode == 994) {
			if (resultCode == RESULT_OK) {
				if (!IntentUtil.isEmpty(txtcommentnum.getText().toString())
						&& !"评论".equals(txtcommentnum.getText().toString())
						&& !"0".equals(txtcommentnum.getText().toString())) {
					txtcommentnum.setText(String.valueOf(Integer
							.valueOf(txtcommentnum.getText().toString().trim()) + 1));
				} else {
					txtcommentnum.setText("1");
				}
			}
			getDataFromNetWork(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Finds the position of src in the list and opens ImagesScanActivity with the whole list and
	 * that index, so the viewer can page through every image.
	 */
	public void openImage(String src, List<String> list) {
		 // 取出点击图片所在下标
		 for (int i = 0; i < list.size(); i++) {
			 if (list.get(i).equals(src)) {
				 Intent intent = new Intent();
				 intent.putExtra("imglist", (Serializable) list);
				 intent.putExtra("index", i);
				 intent.setClass(this, ImagesScanActivity.class);
				 startActivity(intent);
			 }
		 }
	}
	
	/**
	 * Opens the comment-writing activity for this message, naming this activity as the caller;
	 * request code 994 routes its result to onActivityResult.
	 */
	private void StartTowriteActivity() {
		Intent intentlive = NewsCommentActivity.getIntent(this, newid, null,
				oid, newmodel.getId(), "",
				"CommentDetailActivity");
		startActivityForResult(intentlive, 994);
	}
	
	/**
	 * Loads the first page of comments for the header message; status true first shows a
	 * cancelable loading dialog that touching outside does not close.
	 */
	private void getDataFromNetWork(boolean status) {
		if(status){
			m_Dialog = new LoadingDialog(this);
			m_Dialog.setCancelable(true);
			m_Dialog.setCanceledOnTouchOutside(false);
			m_Dialog.setMessage("请稍候");
			m_Dialog.show();
		}
		
		new ZhiBoMsgCommentTask(this, new AsyncTaskBackListener<CommentListModel>() {

			@Override
			public void onAsyncTaskCallBack(CommentListModel m) {
				if(m_Dialog != null){
					if(m_Dialog.isShowing()){
						m_Dialog.dismiss();
					}
				}
				mPullRefreshScrollView.onRefreshComplete();
				// The list is replaced only on a code starting with "1", so a failed reload keeps
				// the comments already shown.
				if(m != null && m.getCode().startsWith("1")){
					list.clear();
					list.addAll(m.getList());
				}
				if(m != null)
					CodeToast.showToast(CommentDetailActivity.this, m.getCode());
				
				// 没有评论时加入占位项，列表中显示空状态
				if (list.size()< 1) {
					CommentModel commentModel = new CommentModel();
					commentModel.setAdd("哈");
					list.add(commentModel);
				}
				adapter.notifyDataSetChanged();
			}
		}, newid, "id", "", "", newmodel.getId(), "").execute();
	}
	
	/**
	 * Fetches the comments after the given comment id for the same message and appends them.
	 * Unlike the first-page load, it adds no placeholder, and on failure the list is left
	 * unchanged.
	 */
	private void getDataFromNetWorkMore(String id) {
		new ZhiBoMsgCommentTask(this, new AsyncTaskBackListener<CommentListModel>() {

			@Override
			public void onAsyncTaskCallBack(CommentListModel m) {
				if(m_Dialog != null){
					if(m_Dialog.isShowing()){
						m_Dialog.dismiss();
					}
				}
				mPullRefreshScrollView.onRefreshComplete();
				if(m != null && m.getCode().startsWith("1")){
					// Appended after the rows already loaded, so the last element stays the cursor
					// for the next pull.
					list.addAll(m.getList());
				}
				if(m != null)
					CodeToast.showToast(CommentDetailActivity.this, m.getCode());
				adapter.notifyDataSetChanged();
			}
		}, newid, "id", id, "", newmodel.getId(), "").execute();
	}
	
	/**
	 * Assigned in getView whenever a new row is inflated and only used there.
	 */
	private LayoutInflater myInflater = null;

	/**
	 * Renders each list entry either as a comment row or as the empty-state placeholder.
	 */
	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the id, since comments carry no stable numeric id here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated and their child views cached in a ViewHolder tag; recycled
			// rows reuse that holder.
			if (convertView == null) {
				myInflater = LayoutInflater.from(CommentDetailActivity.this);
				convertView = myInflater.inflate(
						R.layout.activity_news_feedbacklist_item_two, null);
				holder = new ViewHolder();
				holder.imgface = (ImageView) convertView
						.findViewById(R.id.imgface);
				holder.imgtype = (ImageView) convertView
						.findViewById(R.id.imgtype);
				holder.txt_name = (TextView) convertView
						.findViewById(R.id.txt_name);
				holder.txt_time = (TextView) convertView
						.findViewById(R.id.txt_time);
				holder.txt_info = (TextView) convertView
						.findViewById(R.id.txt_info);
				holder.nul_img = (ImageView) convertView
						.findViewById(R.id.nul_img);
				holder.wu_layout = (LinearLayout) convertView
						.findViewById(R.id.wu_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Because rows are recycled, each branch sets the visibility of both the placeholder
			// image and the comment layout. Comment times get the same "000"
			// seconds-to-milliseconds step as the header.
			if("哈".equals(list.get(position).getAdd())){
				holder.nul_img.setVisibility(View.VISIBLE);
				holder.wu_layout.setVisibility(View.GONE);
			}else{
				holder.wu_layout.setVisibility(View.VISIBLE);
				holder.nul_img.setVisibility(View.GONE);
				imageLoader.getInstance().displayImage(
						list.get(position).getHead_icon(), holder.imgface,CNApplication.options_comment);
				holder.txt_name.setText(list.get(position).getNickname());
				holder.txt_time.setText(DateOpt.friendly_time(list.get(position).getCreate_time()+ "000"));
				holder.txt_info.setText(list.get(position).getContent());
			}
			return convertView;
		}

		/**
		 * Child views of one comment row, looked up once when the row is inflated.
		 */
		class ViewHolder {
			ImageView imgface;
			ImageView imgtype;
			TextView txt_name;
			TextView txt_time;
			TextView txt_info;
			ImageView nul_img;
			LinearLayout wu_layout;
		}

	}
}
