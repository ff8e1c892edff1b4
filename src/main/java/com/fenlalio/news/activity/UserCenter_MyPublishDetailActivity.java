/*
 * Shows one user publication in full: the author, the text and images, a linked original item, the
 * collect and like state with a grid of liker avatars, and a comment thread with nested replies.
 * onCreate either takes a NewModel passed under "publishModel" or fetches one by id. Both paths
 * then load comments through getDataFromNetWork and bind the views through setdata. The fields
 * newModel, list (comments), upDownModelList (likers, backing MyAdapter) and isCollect are shared
 * by the binding code, the click handlers and the network callbacks. Tapping a comment stores it
 * in comment, insideindex and outsideindex for the popup actions to read. Likes, comment likes and
 * collects change the UI and the local caches first and then send a request, and finish hands the
 * possibly updated newModel back to the caller.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CKAlertMenuDialog;
import com.fenlalio.news.customwidget.CKAlertMenuDialog.CKAlertMenuItem;
import com.fenlalio.news.customwidget.CKAlertMenuDialog.CKOnAlertMenuItemClickListener;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.customwidget.CommentDialog;
import com.fenlalio.news.customwidget.CommentDialog.InterfaceComment;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.localdata.CacheCommentPraise;
import com.fenlalio.news.localdata.CachePublishPraiseHis;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.CommentListModel;
import com.fenlalio.news.model.CommentModel;
import com.fenlalio.news.model.MyPublishModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.NewStatusModel;
import com.fenlalio.news.model.UpDownModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.CommnetSupportTask;
import com.fenlalio.news.task.DoUpDownTask;
import com.fenlalio.news.task.GetPublishDetailTask;
import com.fenlalio.news.task.GetPublishDetailUpModelsTask;
import com.fenlalio.news.task.NewsCollectTask;
import com.fenlalio.news.task.NewsCommentListTask;
import com.fenlalio.news.task.NewsComplaintTask;
import com.fenlalio.news.task.NewsStatusTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.UtilLogPv;
import com.fenlalio.news.util.UtilShare;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Collect state lives in CacheCollect, the publication like history in CachePublishPraiseHis and
 * comment likes in CacheCommentPraise; this activity reads those caches again each time it binds.
 */
public class UserCenter_MyPublishDetailActivity extends BaseActivity {
	/**
	 * Shows a cancellable loading dialog and runs NewsComplaintTask with the item id, the current
	 * user id, the check type and the reason text. The callback always dismisses the dialog. It
	 * shows a toast only when the code starts with "1"; a null model or any other code just closes
	 * the dialog without a message.
	 */
	private void getDataFromNetWork_Complaint(final String newid,
			String checktype, String content) {

		// m_Dialog is shared with the other loading requests, so this replaces whatever dialog
		// reference was stored before.
		m_Dialog = new LoadingDialog(this);
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();

		NewsComplaintTask task = new NewsComplaintTask(
				UserCenter_MyPublishDetailActivity.this,
				new AsyncTaskBackListener<CodeMsg>() {
					@Override
					public void onAsyncTaskCallBack(CodeMsg model) {

						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
						// A code starting with "1" counts as success here, the same test the other
						// callbacks in this activity use.
						if (model != null && model.getCode().startsWith("1")) {
							Toast.makeText(UserCenter_MyPublishDetailActivity.this,"举报成功", Toast.LENGTH_LONG).show();
						}
					}

				}, newid, CNApplication.getUserID(), checktype, content);
		task.execute();
	}

	/**
	 * Builds a menu of six reasons with ids 0 to 5 and both text colours set. Picking one sends a
	 * complaint for newid with check type "2", passing the item's label text and not its id.
	 */
	private void Complaint(final String newid) {

		CKAlertMenuDialog alertMenu = new CKAlertMenuDialog(this);
		alertMenu.addMenuItem(0, "色情");
		alertMenu.addMenuItem(1, "广告");
		alertMenu.addMenuItem(2, "政治");
		alertMenu.addMenuItem(3, "抄袭");
		alertMenu.addMenuItem(4, "虚假");
		alertMenu.addMenuItem(5, "其他");

		alertMenu.setCancelButtonTextColor("#30a1ff");
		alertMenu.setMenuItemTextColor("#30a1ff");

		alertMenu
				.setOnAlertMenuItemClickListener(new CKOnAlertMenuItemClickListener() {
					@Override
					public void onAlertMenuItemClick(int id, CKAlertMenuItem item) {

						// The label text itself is the content sent, so renaming a menu entry
						// changes what the server receives.
						getDataFromNetWork_Complaint(newid, "2", item.getText());
					}
				});

		alertMenu.show();

	}

	/**
	 * Holds the loading dialog of the most recent request that showed one; each callback dismisses
	 * whatever dialog is stored here when it fires.
	 */
	private LoadingDialog m_Dialog;

	TextView addone;
	private ImageView img_original;
	LinearLayout lin_original;
	TextView txt_original;
	private GridView gridview_upheadico;
	/**
	 * True when this item counts as collected. setdata and onCreate set it from CacheCollect,
	 * setbottomdata sets it from the server status, and getDataFromNetWork_Collect reads it to
	 * choose between "0" and "1".
	 */
	private boolean isCollect = false;

	ImageView img1;
	ImageView img2;
	ImageView img3;
	LinearLayout linimg;
	ImageView imgbig;
	TextView txtreport;
	View viewbig;

	/**
	 * Top-level comments rendered by setCommentView; each entry can carry nested replies through
	 * getList().
	 */
	private List<CommentModel> list = new ArrayList<CommentModel>();
	private RelativeLayout rlcollect;
	private RelativeLayout rlcomment;
	private RelativeLayout rlshare;
	private Button txtcomment;
	private LinearLayout lleditcomment;
	/**
	 * Assigned only by a NewsStatusTask success whose code starts with "1", and read by
	 * setbottomdata.
	 */
	private NewStatusModel modelstatue;// 收藏赞等数据
	private CommentDialog dialog;
	private PopupWindow popupWindow;
	/**
	 * The comment most recently tapped or liked. The popup's reply and copy buttons and
	 * getDataFromNetWork_Support read it, so it has to be set before those actions run.
	 */
	private CommentModel comment;
	private LinearLayout lin;
	private LinearLayout lin_null;
	private String typecode;
	/**
	 * Passed unchanged to CommentDialog, NewsCommentListActivity and NewsCommentActivity; onCreate
	 * does not replace it from the intent.
	 */
	private String oid = "9900200";
	/**
	 * Users who liked this item, backing MyAdapter. It is filled from the passed model, from
	 * getUpHeadIconFromNet and from a local like; nothing in this class clears it.
	 */
	List<UpDownModel> upDownModelList = new ArrayList<>();
	/**
	 * Created with the activity as an inner-class instance and attached to the avatar grid in
	 * setdata.
	 */
	private MyAdapter upAdapter = new MyAdapter();

	private PullToRefreshScrollView mPullRefreshScrollView;

	private LinearLayout lin_allup;
	private LinearLayout lin_loading;
	private ImageView img_loading;
	private LinearLayout layout_all;
	private Animation animation;
	private Animation loadAnimation;

	/**
	 * Set when collect is tapped while logged out, so onResume can repeat the collect once login
	 * has produced a userModel.
	 */
	private boolean reCollect = false;

	LinearLayout layoutposition;
	private ImageView imgcomment;
	TextView txt_position;
	TextView txtmore;
	// 点赞和标记
	ImageView imgbad;

	TextView txtlikenum;

	TextView txtbadnum;
	TextView txtcommentnum;
	private ImageView imgcollect;
	LinearLayout linshare;

	private int addnum = 0;
	NewModel newModel;
	private View view;

	/**
	 * Finds the views, hides every optional section until setdata decides what to show, and wires
	 * the header, comment input, share, collect, comment icon and "more" listeners. It must run
	 * after setContentView and before setdata, which uses these fields. The listeners read
	 * newModel when clicked, not when wired, so they see whichever model is current at that
	 * moment.
	 */
	private void initview() {
		lin_loading = (LinearLayout) findViewById(R.id.lin_loading);
		img_loading = (ImageView) findViewById(R.id.img_loading);
		lin_allup = (LinearLayout) findViewById(R.id.lin_allup);
		layout_all = (LinearLayout) findViewById(R.id.layout_all);
		gridview_upheadico = (GridView) findViewById(R.id.gridview_upheadico);
		// The liker avatar row stays hidden until setUpIconDataRefresh finds at least one liker.
		lin_allup.setVisibility(View.GONE);

		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("详情");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);

		top_left_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		txt_original = (TextView) findViewById(R.id.txt_original);	
		txt_original.setVisibility(View.GONE);

		layoutposition = (LinearLayout) findViewById(R.id.layoutposition);
		lin_original = (LinearLayout) findViewById(R.id.lin_original);
		txt_position = (TextView) findViewById(R.id.txt_position);
		imgcomment = (ImageView) findViewById(R.id.imgcomment);
		img_original = (ImageView) findViewById(R.id.img_original);
		imgface = (ImageView) findViewById(R.id.imgface);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_info = (TextView) findViewById(R.id.txt_info);
		txt_job = (TextView) findViewById(R.id.txt_job);
		txtmore = (TextView) findViewById(R.id.txtmore);
		txtreport = (TextView) findViewById(R.id.btnreport);
		imgbig = (ImageView) findViewById(R.id.imgbig);
		viewbig = findViewById(R.id.viewbig);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		linimg = (LinearLayout) findViewById(R.id.linimg);
		// The single large image, the portrait spacer and the three thumbnails all start hidden;
		// setdata shows imgbig for exactly one image or linimg for more than one.
		imgbig.setVisibility(View.GONE);
		viewbig.setVisibility(View.GONE);
		img1.setVisibility(View.GONE);
		img2.setVisibility(View.GONE);
		img3.setVisibility(View.GONE);
		linimg.setVisibility(View.GONE);
		lin_original.setVisibility(View.GONE);

		imgbad = (ImageView) findViewById(R.id.imgbad);

		imglike = (RelativeLayout) findViewById(R.id.imglike);
		txtgoodnum = (TextView) findViewById(R.id.txtgoodnum);
		txtbadnum = (TextView) findViewById(R.id.txtbadnum);
		txtcommentnum = (TextView) findViewById(R.id.txtcommentnum);
		linshare = (LinearLayout) findViewById(R.id.linshare);
		txtlikenum = (TextView) findViewById(R.id.txtlikenum);
		addone = (TextView) findViewById(R.id.addone);
		txtcomment = (Button) findViewById(R.id.txtcomment);
		// The comment count badge stays hidden until a non-zero count is known.
		txtcomment.setVisibility(View.GONE);

		lin_null = (LinearLayout) findViewById(R.id.lin_null);
		lin_null.setVisibility(View.GONE);
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// Pulling in either direction only ends the refresh indicator; no data is reloaded from
		// here.
		mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
						if (mPullRefreshScrollView.getCurrentMode() == Mode.PULL_FROM_START) {
							mPullRefreshScrollView.onRefreshComplete();

						} else if (mPullRefreshScrollView.getCurrentMode() == Mode.PULL_FROM_END) {
							mPullRefreshScrollView.onRefreshComplete();
						}
					}
				});

		lin = (LinearLayout) findViewById(R.id.lin);

		lin.setVisibility(View.GONE);
		lleditcomment = (LinearLayout) findViewById(R.id.lleditcomment);
		// Opens CommentDialog for this item. Its addcomment callback appends a local CommentModel,
		// re-renders the thread and adds one to comment_count. Integer.parseInt throws if the
		// count is null or not numeric. Example: a count of "4" becomes "5", and the badge shows
		// 5.
		lleditcomment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// 友盟事件统计
				UmengEventConstant.UmengClickLog(UserCenter_MyPublishDetailActivity.this, "publishdetail_input");

				dialog = new CommentDialog(UserCenter_MyPublishDetailActivity.this,
						UserCenter_MyPublishDetailActivity.this.newModel.getId(),
						null, oid, "", "", "15",
						new InterfaceComment() {
							@Override
							public void addcomment(String content, String id) {
								CommentModel model = new CommentModel();
								model.setId(id);
								model.setHead_icon(CNApplication.userModel
										.getHead_ico());
								model.setNickname(CNApplication.userModel
										.getNickname());
								model.setContent(content);
								Date d = new Date();
								// Stored in seconds because the display code appends "000" before
								// calling DateOpt.friendly_time; a time of t seconds becomes t
								// followed by three zeros, which is t milliseconds.
								model.setCreate_time(String.valueOf(d.getTime() / 1000));
								// Marks the comment as locally added, which makes setCommentView
								// hide the type icon on its row; it starts with zero likes.
								model.setAdd("1");
								model.setRaisepNum("0");
								list.add(model);
								setCommentView();
								int num = Integer
										.parseInt(UserCenter_MyPublishDetailActivity.this.newModel
												.getComment_count()) + 1;
								UserCenter_MyPublishDetailActivity.this.newModel
										.setComment_count(String.valueOf(num));
								if (UserCenter_MyPublishDetailActivity.this.newModel
										.getComment_count() != null
										&& UserCenter_MyPublishDetailActivity.this.newModel
												.getComment_count() != ""
										&& !UserCenter_MyPublishDetailActivity.this.newModel
												.getComment_count().equals("0")) {
									txtcomment
											.setText(UserCenter_MyPublishDetailActivity.this.newModel
													.getComment_count());
									txtcomment
											.setVisibility(View.VISIBLE);
								} else {
									txtcomment.setVisibility(View.GONE);
								}
							}

						}, "UserCenter_MyPublishDetailActivity", false);
				dialog.show();
			}
		});
		
		
		rlcollect = (RelativeLayout) findViewById(R.id.rlcollect);
		rlcomment = (RelativeLayout) findViewById(R.id.rlcomment);
		rlshare = (RelativeLayout) findViewById(R.id.rlshare);


		// Passes the title, recommend title, share URL and the shared shareListener to
		// UtilShare.newshare. When the image list is non-empty the first thumbnail is passed as
		// the image; otherwise an empty image string is passed.
		rlshare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// 友盟事件统计
				UmengEventConstant.UmengClickLog(UserCenter_MyPublishDetailActivity.this, "publishdetail_share");
				
				// Stops before any newModel field is read.
				if(newModel == null){
					return;
				}
				
				if (newModel != null && newModel.getImglist().size() > 0) {	
					UtilShare.newshare(UserCenter_MyPublishDetailActivity.this,
							newModel.getTitle(), newModel.getRecommend_title(), 
							newModel.getShare_url(), newModel.getThumblist().get(0),shareListener);
				} else {
					UtilShare.newshare(UserCenter_MyPublishDetailActivity.this,
							newModel.getTitle(), newModel.getRecommend_title(), 
							newModel.getShare_url(), "",shareListener);
				}

			}
		});

		imgcollect = (ImageView) findViewById(R.id.imgcollect);
		// A logged-out user is sent to LoginActivity with mustLogin, and reCollect is set so
		// onResume can finish the action. A logged-in user gets the icon flipped at once, and then
		// the request is sent; its callback sets the icon again from the real state.
		imgcollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// 友盟事件统计
				UmengEventConstant.UmengClickLog(UserCenter_MyPublishDetailActivity.this, "publishdetail_collect");

				if (CNApplication.userModel == null) {
					reCollect = true;
					// 登录
					Intent intent = new Intent();
					intent.putExtra("mustLogin", true);
					intent.setClass(UserCenter_MyPublishDetailActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					// The icon shows the state after the toggle: a collected item switches to the
					// uncollected icon, and an uncollected one to the collected icon.
					if (isCollect) {
						imgcollect
								.setImageResource(R.drawable.publish_detail_collect);
					} else {
						imgcollect
								.setImageResource(R.drawable.publish_detail_collected);
					}
					getDataFromNetWork_Collect();
				}
			}
		});
		
		txtcomment = (Button) findViewById(R.id.txtcomment);
		
		 // Opens the full comment list for a result under REQUEST_CODE; onActivityResult reloads
		 // comments here when it comes back with RESULT_OK and a non-empty "cid".
		 imgcomment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// 友盟事件统计
				UmengEventConstant.UmengClickLog(UserCenter_MyPublishDetailActivity.this, "publishdetail_commenticon");
				
				Intent intent = NewsCommentListActivity
					.getIntent(UserCenter_MyPublishDetailActivity.this,
							newModel.getId(), typecode,
							oid,newModel.getShare_url(),newModel.getTitle(), newModel.getImglist(),"");
			
			    startActivityForResult(intent, REQUEST_CODE);

			}
		});
		
		

		// Opens the same comment list, but with startActivity, so comments added there do not
		// trigger a reload on return.
		txtmore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = NewsCommentListActivity
						.getIntent(UserCenter_MyPublishDetailActivity.this, newModel.getId(), typecode,
								oid, newModel.getShare_url(),
								newModel.getTitle(), newModel.getImglist(),"");

				startActivity(intent);
			}
		});
		
	}
	
	
	
	
	
	/**
	 * onActivityResult forwards results to this handler only when both it and comment are
	 * non-null.
	 */
	private SsoHandler mSsoHandler;
    /**
     * Receives the outcome of UtilShare.newshare and shows a toast for success, error (with the
     * throwable's message appended) or cancel; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享结果的监听
            Toast.makeText(UserCenter_MyPublishDetailActivity.this , "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(UserCenter_MyPublishDetailActivity.this , "失败"+t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(UserCenter_MyPublishDetailActivity.this , "取消了", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };
	
	/**
	 * Shows the empty-state view when list is empty and the "more" link once there are at least
	 * three comments. Example: 2 comments hide both views, and 3 comments show "more" and hide the
	 * empty view.
	 */
	public void setnullandmore() {
		if (list != null && list.size() > 0) {
			lin_null.setVisibility(View.GONE);
		} else {
			lin_null.setVisibility(View.VISIBLE);
		}

		if (list != null && list.size() >= 3) {
			txtmore.setVisibility(View.VISIBLE);
		} else {
			txtmore.setVisibility(View.GONE);
		}
	}

	private TextView top_text;
	private ImageView top_left_btn;
	private TextView top_right_btn;
	TextView txt_info;

	RelativeLayout imglike;

	TextView txtgoodnum;
	private String id;
	
	private Bitmap bitmap;

	/**
	 * Loads the share bitmap only once and keeps it in bitmap. loadImageSync blocks the calling
	 * thread until the first image is loaded; without images it decodes a bundled drawable
	 * instead.
	 */
	public void setshareBitmap() {

		if (bitmap != null)
			return;
		if (newModel != null && newModel.getImglist().size() > 0) {
			bitmap = ImageLoader.getInstance().loadImageSync(newModel.getImglist().get(0));
					
		} else {
			bitmap = BitmapFactory.decodeStream(getResources()
					.openRawResource(R.drawable.logo_bgwhite));
		}
	}
	
	
	

	/**
	 * Binds newModel to the views and does nothing when newModel is null. It needs initview to
	 * have run and loadAnimation to be loaded, which onCreate does before either path reaches
	 * here. It starts the comment loading spinner, which getDataFromNetWork's success callback
	 * stops, and it reads the collect and praise caches to set the collect and like icons.
	 */
	public void setdata() {

		if (newModel != null) {
			gridview_upheadico.setAdapter(upAdapter);
			lin_loading.setVisibility(View.VISIBLE);
			img_loading.startAnimation(loadAnimation);

			lin_allup.setVisibility(View.GONE);
			lin_null.setVisibility(View.GONE);
			txtmore.setVisibility(View.GONE);

			// A publication without a user gets an empty avatar URL and the placeholder name.
			ImageLoader.getInstance().displayImage(
					newModel.getUser() != null ? newModel.getUser()
							.getHead_ico() : "", imgface,
					CNApplication.options_publish_list);
			txt_name.setText(newModel.getUser() != null ? newModel.getUser()
					.getNickname() : "匿名用户");
			// The job line is shown only when the career is neither empty nor "0"; getJobStr joins
			// it with the work years.
			if (newModel.getUser() != null
					&& !newModel.getUser().getCareer().equals("")
					&& !newModel.getUser().getCareer().equals("0")) {
				txt_job.setText(newModel.getUser() != null ? getJobStr(newModel
						.getUser().getWorkyears(), newModel.getUser()
						.getCareer()) : "");
			} else {
				txt_job.setVisibility(View.GONE);
			}

			// Avatar and name taps open the author's page only when isAnonymous is "0" and a uid
			// exists; for anonymous posts the tap does nothing.
			imgface.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (newModel.getIsAnonymous() != null
							&& newModel.getIsAnonymous().equals("0")
							&& newModel.getUser() != null
							&& newModel.getUser().getUid() != null) {

						Intent intent = UserCenter_OtherPublishActivity
								.getIntent(UserCenter_MyPublishDetailActivity.this,
										newModel.getUser().getUid(), newModel
												.getUser().getNickname());

						startActivity(intent);
					}
				}
			});
			txt_name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (newModel.getIsAnonymous() != null
							&& newModel.getIsAnonymous().equals("0")
							&& newModel.getUser() != null
							&& newModel.getUser().getUid() != null) {

						Intent intent = UserCenter_OtherPublishActivity
								.getIntent(UserCenter_MyPublishDetailActivity.this,
										newModel.getUser().getUid(), newModel
												.getUser().getNickname());

						startActivity(intent);
					}
				}
			});

			// sendtime is in seconds, and appending "000" as text turns it into milliseconds for
			// friendly_time.
			txt_time.setText(DateOpt.friendly_time(newModel.getSendtime()
					+ "000"));
			// Read once here and used as the last fallback when the like icon is chosen below.
			String globalisPraise = CachePublishPraiseHis.getPraiseHis(
					UserCenter_MyPublishDetailActivity.this, newModel.getId());

			// The original-item block shows the first news thumbnail when there is one. The title
			// gets the original author as a coloured HTML prefix when news_oid equals the same
			// constant held in oid, and is shown plain otherwise.
			if (newModel.getNews_thumbList() != null
					&& newModel.getNews_thumbList().size() > 0) {
				img_original.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(newModel.getNews_thumbList().get(0),
						img_original, CNApplication.options);
			} else
				img_original.setVisibility(View.GONE);
			if (newModel.getNews_title() != null && newModel.getNews_title().length() > 0) {						
				if (newModel.getNews_oid() != null
						&& newModel.getNews_oid()
								.equals("9900200")) {					
					String htmlfont = "<font color='#0472cc'>" + newModel.getOringin_author() + ":  " +"</font>";
					txt_original.setText(Html.fromHtml(htmlfont + newModel.getNews_title()));
				} else {				
					txt_original.setText(newModel.getNews_title());
				}
				lin_original.setVisibility(View.VISIBLE);
				txt_original.setVisibility(View.VISIBLE);
			}

			// pub_type "11", "12" and "15" each get a coloured hashtag prefix before the content,
			// and "15" picks between two prefixes by news_oid. Any other type shows the plain
			// content, or hides the text view when the content is empty.
			if (newModel.getPub_type().equals("11")) {
				txt_info.setText(Html
						.fromHtml("<font color=\"#34A9DA\">#我在现场#</font>"
								+ newModel.getContent()));
			} else if (newModel.getPub_type().equals("12")) {
				txt_info.setText(Html
						.fromHtml("<font color=\"#34A9DA\">#话题参与#</font>"
								+ newModel.getContent()));
			} else if(newModel.getPub_type().equals("15")) {			
				if(newModel.getNews_oid() != null && newModel.getNews_oid().equals("9900200")){
					txt_info.setText(Html.fromHtml("<font color=\"#34A9DA\">#航话评论#</font>"+ newModel.getContent()));		
				}else{
					txt_info.setText(Html.fromHtml("<font color=\"#34A9DA\">#新闻评论#</font>"+ newModel.getContent()));
				}
			}else if (newModel.getContent() != null && newModel.getContent().length() > 0) {
				txt_info.setText(newModel.getContent());	
				txt_info.setVisibility(View.VISIBLE);
			}else{
				txt_info.setVisibility(View.GONE);
			}		
			
			// Routes a tap on the original item only when newid is non-empty and not "0". Type
			// "11" opens LiveActivity and "12" opens TopicActivity. Type "15" opens another
			// instance of this activity with typecode "2" for the oid constant,
			// VideoDetailActivity for "2000000", and NewDetailActivity otherwise. Other types do
			// nothing, and an invalid newid falls through to a toast.
			txt_original.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (newModel.getNewid() != null
							&& newModel.getNewid().length() != 0
							&& !newModel.getNewid().equals("0")) {

						// 如果type是现场
						if (newModel.getPub_type().equals("11")) {
							Intent intent = new Intent();
							intent.setClass(UserCenter_MyPublishDetailActivity.this,
									LiveActivity.class);
							intent.putExtra("id", newModel.getNewid());

							startActivity(intent);
						} else if (newModel.getPub_type().equals("12")) {

							Intent intent = new Intent();
							intent.setClass(UserCenter_MyPublishDetailActivity.this,
									TopicActivity.class);
							intent.putExtra("id", newModel.getNewid());

							startActivity(intent);
						} else if (newModel.getPub_type().equals("15")) {							
							if(newModel.getNews_oid() != null && newModel.getNews_oid().equals("9900200")){
								Intent intent = new Intent();
								intent.setClass(UserCenter_MyPublishDetailActivity.this,UserCenter_MyPublishDetailActivity.class);
								intent.putExtra("id", newModel.getNewid());
								intent.putExtra("typecode", "2");

								startActivity(intent);
							} else if (newModel.getNews_oid() != null && newModel.getNews_oid().equals("2000000")) { // 视频
								Intent intent = new Intent();
								intent.setClass(
										UserCenter_MyPublishDetailActivity.this,
										VideoDetailActivity.class);
								intent.putExtra("src",
										newModel.getNews_url());
								intent.putExtra("oid",
										newModel.getId());
								intent.putExtra("shareUrl",
										newModel.getShare_url());
								intent.putExtra("shareTitle",
										newModel.getNews_title());
								intent.putExtra("newid",
										newModel.getId());
								intent.putExtra("channelId", "");
								intent.putExtra("thumblist",
										(Serializable) newModel
												.getThumblist());
								intent.putExtra("sendtime",
										newModel.getSendtime());
								intent.putExtra("channel", "");
								intent.putExtra("title",
										newModel.getNews_title());
								intent.putExtra("id",
										newModel.getNewid());
								startActivity(intent);
							} else {
								Intent intent = new Intent();
								intent.setClass(
										UserCenter_MyPublishDetailActivity.this,
										NewDetailActivity.class);
								intent.putExtra("id",
										newModel.getNewid());
								startActivity(intent);
							}
						}
					} else {
						Toast.makeText(UserCenter_MyPublishDetailActivity.this,
								"", Toast.LENGTH_LONG).show();
					}

				}
			});

			// The location row is hidden when the position is null or empty.
			if (newModel.getPosition() == null
					|| newModel.getPosition().equals("")) {
				layoutposition.setVisibility(View.GONE);
			} else {
				layoutposition.setVisibility(View.VISIBLE);
				txt_position.setText(newModel.getPosition());
			}
			
			// The collect cache holds ids each followed by "_". Prefixing "_" lets the first id
			// match, and wrapping the id in underscores stops partial matches. Example: cache
			// "12_345_" becomes "_12_345_", which contains "_345_" but not "_34_".
			isCollect = ("_" + CacheCollect.getData(
					UserCenter_MyPublishDetailActivity.this)).contains("_" + newModel.getId() + "_");
			
			if (isCollect) {
				imgcollect.setImageResource(R.drawable.publish_detail_collected);
			} else {
				imgcollect.setImageResource(R.drawable.publish_detail_collect);
			}			
			String yetlike=CachePublishPraiseHis.getPraiseHis(UserCenter_MyPublishDetailActivity.this,newModel.getId());
	    	   
	    	// The liked icon is used when the server flag is "1", when the local history says "1",
	    	// or when the current user is in the liker list; otherwise the history value read
	    	// earlier decides.
	    	if(newModel.getIsraisep().equals("1")||yetlike.equals("1") || ifHasUp(upDownModelList)){	    			    		
	    		imglike.setBackgroundResource(R.drawable.clickedlike);
	    	} else{
	    		if(globalisPraise.equals("1")){
	    			imglike.setBackgroundResource(R.drawable.clickedlike);
	    		} else {
		    		imglike.setBackgroundResource(R.drawable.clicklike);
	    		}
	    	}		
			
			// Shows the number, or the placeholder word when the count is missing, empty or "0";
			// the like handler later parses this label.
			if (newModel.getUpNum() != null && !newModel.getUpNum().equals("") && !newModel.getUpNum().equals("0")) {
				txtlikenum.setText(newModel.getUpNum());
			} else {
				txtlikenum.setText("赞");
			}

			if (newModel.getComment_count() != null
					&& newModel.getComment_count() != ""
					&& !newModel.getComment_count().equals("0")) {
				txtcomment.setText(newModel.getComment_count());
				txtcomment.setVisibility(View.VISIBLE);
			} else {
				txtcomment.setVisibility(View.GONE);
			}
			txtgoodnum.setText(newModel.getUpNum());
			// One image goes into imgbig, and once it has loaded, viewbig is shown only for
			// portrait images. More than one image fills up to three thumbnails, each
			// (mScreenWidth - 24) / 3 tall. No images leaves both areas hidden, as initview set
			// them.
			if (newModel.getImglist().size() == 1) {
				imgbig.setVisibility(View.VISIBLE);
				linimg.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(newModel.getImglist().get(0), imgbig,
						CNApplication.options, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String arg0, View arg1) {
							}

							@Override
							public void onLoadingFailed(String arg0,
									View arg1, FailReason arg2) {
							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap loadedImage) {
								// A landscape or square image hides the spacer; only an image
								// taller than it is wide shows it.
								if (loadedImage.getWidth() >= loadedImage
										.getHeight()) {
									viewbig.setVisibility(View.GONE);
								} else {
									viewbig.setVisibility(View.VISIBLE);
								}
							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {

							}
						});
			} else if (newModel.getImglist().size() > 1) {
				imgbig.setVisibility(View.GONE);
				viewbig.setVisibility(View.GONE);
				linimg.setVisibility(View.VISIBLE);
				// Example: a screen width of 1080 gives (1080 - 24) / 3 = 352 for each thumbnail
				// height.
				int height = (CNApplication.mScreenWidth - 24) / 3;
				if (newModel.getImglist().size() > 0) {
					ImageLoader.getInstance().displayImage(newModel.getImglist().get(0),
							img1, CNApplication.options);
					img1.setVisibility(View.VISIBLE);
					LayoutParams params = img1.getLayoutParams();
					params.height = height;
					img1.setLayoutParams(params);
				}
				if (newModel.getImglist().size() > 1) {
					ImageLoader.getInstance().displayImage(newModel.getImglist().get(1),
							img2, CNApplication.options);
					img2.setVisibility(View.VISIBLE);
					LayoutParams params = img2.getLayoutParams();
					params.height = height;
					img2.setLayoutParams(params);
				}
				if (newModel.getImglist().size() > 2) {
					ImageLoader.getInstance().displayImage(newModel.getImglist().get(2),
							img3, CNApplication.options);
					img3.setVisibility(View.VISIBLE);
					LayoutParams params = img3.getLayoutParams();
					params.height = height;
					img3.setLayoutParams(params);
				}
			}

			// Opens the complaint reason menu for this item's id.
			txtreport.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// 友盟事件统计
					UmengEventConstant.UmengClickLog(UserCenter_MyPublishDetailActivity.this, "publishdetail_report");

					Complaint(newModel.getId());
				}
			});

			// Acts only the first time: it saves "1" to the praise history before anything else,
			// so later taps are ignored. It updates the icon and the count, adds the current user
			// to both liker lists when logged in, plays a "+1" animation for 1000 ms and then
			// sends DoUpDownTask. The local change stays in place whatever the server replies.
			imglike.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// 友盟事件统计
					UmengEventConstant.UmengClickLog(UserCenter_MyPublishDetailActivity.this, "publishdetail_praise");
					
					
					final String globalisPraise = CachePublishPraiseHis
							.getPraiseHis(UserCenter_MyPublishDetailActivity.this,
									newModel.getId());

					// Any stored value of "1" or "0" blocks the like; only a value that is neither
					// lets it through.
					if(!globalisPraise.equals("1")&&!globalisPraise.equals("0")){			
						CachePublishPraiseHis.savecommentid(
								UserCenter_MyPublishDetailActivity.this,
								newModel.getId(), "1");
						imglike.setBackgroundResource(R.drawable.clickedlike);					
						newModel.setIsraisep("1");
					

						// Parses the visible label. Example: "7" becomes "8"; the placeholder word
						// throws, and the catch sets the count to 1.
						try {
							int likenum = Integer
									.valueOf(txtlikenum.getText().toString());
							likenum = likenum + 1;
							txtlikenum.setText(String.valueOf(likenum));
							newModel.setUpNum(String.valueOf(likenum));

						} catch (Exception e) {
							txtlikenum.setText(String.valueOf(1));
							newModel.setUpNum(String.valueOf(1));
						}
						if (CNApplication.userModel != null) {
							UpDownModel model = new UpDownModel();
							model.setUid(CNApplication.getUserID());
							model.setHead_ico(CNApplication.userModel
									.getHead_ico());

							upDownModelList.add(model);

							// The user is also added to newModel's own list, so the model returned
							// by finish carries the new liker.
							newModel.getUpDownModelList().add(model);

							setUpIconDataRefresh();

						}
						addone.setVisibility(View.VISIBLE);
						addone.startAnimation(animation);

						// This Handler is created inside a click callback on the main thread, so
						// the hide runs there 1000 ms later.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								addone.setVisibility(View.GONE);
							}
						}, 1000);
						getDataFromNetWork_DoUpDown();

					}
				}
			});

			// Each image tap opens the viewer at its own index in the image list: img1 and imgbig
			// at 0, img2 at 1, img3 at 2.
			img1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openImage(newModel.getImglist().get(0),newModel.getImglist());
				}
			});
			imgbig.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openImage(newModel.getImglist().get(0),newModel.getImglist());
				}
			});
			img2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openImage(newModel.getImglist().get(1),newModel.getImglist());
				}
			});
			img3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openImage(newModel.getImglist().get(2),newModel.getImglist());
				}
			});
		}

	}
	
	/**
	 * 打开图片浏览器
	 * @param defaultUrl
	 * @param imageUrlList
	 */
	public void openImage(String defaultUrl,List<String> imageUrlList) {
		// Scans the list for entries equal to defaultUrl and starts ImagesScanActivity with the
		// whole list and the matching index, once for each match.
		for(int i=0;i<imageUrlList.size();i++){
			if(imageUrlList.get(i).equals(defaultUrl)){
				Intent mIntent = new Intent();
				mIntent.putExtra("imglist",  (Serializable) imageUrlList);
				mIntent.putExtra("index", i);
				mIntent.setClass(this, ImagesScanActivity.class);
				startActivity(mIntent);
			}
		}
	}

	/**
	 * Shows a loading dialog only when isdialog is true, then builds NewsCommentListTask for this
	 * item and typecode with "desc" and "create_time" arguments. Success stops the spinner. It
	 * replaces list only when the code starts with "1", and otherwise keeps the old comments but
	 * still re-renders them. It then shows the code toast, re-renders, dismisses the dialog and
	 * ends the pull refresh. Failure only dismisses the dialog and ends the refresh.
	 */
	private void getDataFromNetWork(final Boolean isdialog) {
		if (isdialog) {
			m_Dialog = new LoadingDialog(this);
			m_Dialog.setCancelable(true);
			m_Dialog.setCanceledOnTouchOutside(false);
			m_Dialog.setMessage("请稍候");
			m_Dialog.show();
		}

		NewsCommentListTask task = new NewsCommentListTask(UserCenter_MyPublishDetailActivity.this, "3", "desc", newModel.getId(), typecode, "create_time", "", "", new ThreadBackListener<CommentListModel>() {
				@Override
				public void success(CommentListModel model) {
					img_loading.clearAnimation();
					lin_loading.setVisibility(View.GONE);
					if (model != null && model.getCode().startsWith("1")) {
						// Clearing first makes a reload replace the comments instead of appending
						// duplicates.
						list.clear();
						list.addAll(model.getList());						
					}
					if (model != null) {
						CodeToast.showToast(UserCenter_MyPublishDetailActivity.this,model.getCode());
					}
					setCommentView();
					if (m_Dialog != null && m_Dialog.isShowing()) {
						m_Dialog.dismiss();
					}
					
					mPullRefreshScrollView.onRefreshComplete();
				}

				@Override
				public void failure(int errType, String msg) {
					if (m_Dialog != null && m_Dialog.isShowing()) {
						m_Dialog.dismiss();
					}
					mPullRefreshScrollView.onRefreshComplete();
				}
			});
	}

	/**
	 * Asks the server for the collect status of id for the current user. On a code starting with
	 * "1" it stores the model, appends the id to CacheCollect when the item is collected so later
	 * cache checks find it, and updates the icon through setbottomdata. onCreate calls it only
	 * when the cache does not already list the id.
	 */
	private void getDataFromNetWork_NewStatus() {
		
		NewsStatusTask taskstatus = new NewsStatusTask(UserCenter_MyPublishDetailActivity.this,CNApplication.getUserID(),id,
				new ThreadBackListener<NewStatusModel>() {
							@Override
							public void success(NewStatusModel model) {
								if (m_Dialog != null && m_Dialog.isShowing()) {
									m_Dialog.dismiss();
								}
								if (model != null && model.getCode().startsWith("1")) {
									modelstatue = model;
									// kept in the collect cache, which the detail (setdata) reads
									if ("1".equals(model.getIscollect())) {
										// Appends id plus "_", keeping the underscore format that
										// the contains checks rely on. Example: "12_" with id
										// "345" becomes "12_345_".
										CacheCollect.saveData(UserCenter_MyPublishDetailActivity.this, CacheCollect.getData(UserCenter_MyPublishDetailActivity.this) + id + "_");
									}
									setbottomdata();
								} 
								
								if(model != null){  
									CodeToast.showToast(UserCenter_MyPublishDetailActivity.this,model.getCode());
								}
							}

							@Override
							public void failure(int errType, String msg) {
								if (m_Dialog != null && m_Dialog.isShowing()) {
									m_Dialog.dismiss();
								}
							}
						});
	}

	/**
	 * Copies the server's collect flag into both the icon and isCollect; it does nothing before a
	 * status model has arrived.
	 */
	private void setbottomdata() {
		if (modelstatue != null) {
			if (modelstatue.getIscollect().equals("1")) {
				imgcollect
						.setImageResource(R.drawable.publish_detail_collected);
			} else {
				imgcollect.setImageResource(R.drawable.publish_detail_collect);
			}
			isCollect = modelstatue.getIscollect().equals("1");
		}
	}

	/**
	 * Rebuilds the whole comment area from list on every call: it removes the old rows and
	 * inflates one row per comment with avatar, name, time, text and like state, followed by its
	 * replies. Up to three replies are all shown, numbered 1 to n. With more than three, it shows
	 * the first two, a "more" row, and the last reply with its real floor number.
	 */
	private void setCommentView() {

		lin.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);

		setnullandmore();

		for (int i = 0; i < list.size(); i++) {
			LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.activity_news_feedbacklist_item, null);
			final ImageView faceImg = (ImageView) itemView.findViewById(R.id.imgface);
			// 添加一个图标
			ImageView img_add_icon = (ImageView) itemView.findViewById(R.id.imgtype);
			
			TextView nameTxt = (TextView) itemView.findViewById(R.id.txt_name);
			TextView timeTxt = (TextView) itemView.findViewById(R.id.txt_time);
			LinearLayout lingoodlayout = (LinearLayout) itemView.findViewById(R.id.lingood);
			ImageView img_goodImg = (ImageView) itemView.findViewById(R.id.img_good);
			TextView txt_goodNum = (TextView) itemView.findViewById(R.id.txt_num);
			TextView infoTxt = (TextView) itemView.findViewById(R.id.txt_info);
			final LinearLayout linview = (LinearLayout) itemView.findViewById(R.id.lin);
			LinearLayout linpx = (LinearLayout) itemView.findViewById(R.id.linpx);
			
			ImageLoader.getInstance().displayImage(list.get(i).getHead_icon(), faceImg,CNApplication.options_comment);
			nameTxt.setText(list.get(i).getNickname());
			// Creation times are stored in seconds; "000" makes them milliseconds for
			// friendly_time.
			timeTxt.setText(DateOpt.friendly_time(list.get(i).getCreate_time() + "000"));
			infoTxt.setText(list.get(i).getContent());		
			
			// Locally added comments (add "1") hide the type icon.
			if(list.get(i).getAdd().equals("1")){
				if(img_add_icon!= null){
					img_add_icon.setVisibility(View.GONE);
				}
			}
			
			// The liked state comes from the local CacheCommentPraise, not from the comment's
			// server flag.
			if(CacheCommentPraise.iscommentPaise(UserCenter_MyPublishDetailActivity.this, list.get(i).getId())){
				img_goodImg.setImageResource(R.drawable.icon_publish_good_click);
			} else {
				img_goodImg.setImageResource(R.drawable.icon_publish_good);
			}
			
			// 当不为0时展示数字
			if (!(list.get(i).getRaisepNum().equals("") || list.get(i).getRaisepNum().equals("0"))) {
				txt_goodNum.setText(list.get(i).getRaisepNum());
				txt_goodNum.setVisibility(View.VISIBLE);
			} else {
				txt_goodNum.setVisibility(View.GONE);
			}
			// Listeners capture this index and read list at click time, so list must not be
			// reordered between rendering and the click.
			final int indexi = i;
			faceImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					Intent intent = UserCenter_OtherPublishActivity.getIntent(
							UserCenter_MyPublishDetailActivity.this, list.get(indexi)
									.getUid(), list.get(indexi).getNickname());
					startActivity(intent);
				}
			});
			nameTxt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					Intent intent = UserCenter_OtherPublishActivity.getIntent(
							UserCenter_MyPublishDetailActivity.this, list.get(indexi)
									.getUid(), list.get(indexi).getNickname());
					startActivity(intent);
				}
			});
			// A comment already in the like cache only shows a toast. Otherwise it records the
			// comment and its index, updates the icon and count at once and sets israisep, then
			// sends the like. Example: "3" becomes "4", and "" or "0" becomes "1". The cache is
			// written only on server success, and the displayed count stays raised whatever the
			// outcome.
			lingoodlayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(CacheCommentPraise.iscommentPaise(UserCenter_MyPublishDetailActivity.this, list.get(indexi).getId())){
						Toast.makeText(UserCenter_MyPublishDetailActivity.this,"您已赞过", Toast.LENGTH_SHORT).show();
					} else {
						outsideindex = indexi;
						comment = list.get(indexi);

						img_goodImg.setImageResource(R.drawable.icon_publish_good_click);
						txt_goodNum.setVisibility(View.VISIBLE);

						if (!(comment.getRaisepNum().equals("") || comment.getRaisepNum().equals("0"))) {
							comment.setRaisepNum(String.valueOf(Integer.valueOf(comment.getRaisepNum()) + 1));
							txt_goodNum.setText(comment.getRaisepNum());
						} else {
							comment.setRaisepNum("1");
							txt_goodNum.setText(comment.getRaisepNum());
						}

						comment.setIsraisep("1");

						getDataFromNetWork_Support(img_goodImg, txt_goodNum);
					}
				}
			});

			// A row tap opens the popup and sets comment with insideindex -1, meaning a top-level
			// comment.
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showWindow(v);
					comment = list.get(indexi);
					insideindex = -1;
				}
			});

			setnullandmore();
			// 添加内层
			if (list.get(i).getList().size() > 0) {
				linview.removeAllViews();
				if (list.get(i).getList().size() <= 3) {
					for (int j = 0; j < list.get(i).getList().size(); j++) {
						LinearLayout view = (LinearLayout) inflater.inflate(R.layout.activity_news_feedbacklist_item2, null);

						TextView nameTxt2 = (TextView) view.findViewById(R.id.txt_name);
						TextView infoTxt2 = (TextView) view.findViewById(R.id.txt_info);
						TextView numTxt2 = (TextView) view.findViewById(R.id.txt_lnum);
						TextView timeTxt2 = (TextView) view.findViewById(R.id.txt_time);
						nameTxt2.setText(list.get(i).getList().get(j).getNickname());
						infoTxt2.setText(list.get(i).getList().get(j).getContent());

						try {
							timeTxt2.setText(DateOpt.LongToStr(Long.valueOf(list
									.get(i).getList().get(j).getCreate_time())));
						} catch (Exception e) {
							timeTxt2.setText("");
						}
						numTxt2.setText(String.valueOf(j + 1) + "楼");

						final int indexj = j;
						view.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showWindow(v);
								comment = list.get(indexi).getList().get(indexj);
								insideindex = indexj;
								outsideindex = indexi;
							}
						});
						linview.addView(view);
					}
				} else {
					for (int j = 0; j < list.get(i).getList().size(); j++) {
						// Example with 5 replies: j=0 and j=1 show replies 0 and 1 as floors 1 and
						// 2, j=2 adds the "more" row, j=3 shows reply 4 labelled floor 5, and j=4
						// is skipped.
						if (j == 0 || j == 1 || j == 3) {
							int index = 0;
							if (j == 3) {
								index = list.get(i).getList().size() - 1;
							} else
								index = j;
							LinearLayout view = (LinearLayout) inflater.inflate(R.layout.activity_news_feedbacklist_item2, null);
							TextView nameTxt2 = (TextView) view.findViewById(R.id.txt_name);
							TextView infoTxt2 = (TextView) view.findViewById(R.id.txt_info);
							TextView numTxt2 = (TextView) view.findViewById(R.id.txt_lnum);
							TextView timeTxt2 = (TextView) view.findViewById(R.id.txt_time);
							nameTxt2.setText(list.get(i).getList().get(index).getNickname());
							infoTxt2.setText(list.get(i).getList().get(index).getContent());
							// In this branch the creation time goes straight through Long.valueOf
							// and then DateOpt.LongToStr, with no fallback.
							timeTxt2.setText(DateOpt.LongToStr(Long.valueOf(list
									.get(i).getList().get(index).getCreate_time())));
							if (j == 3 ) {
								numTxt2.setText(String.valueOf(list.get(i).getList().size()) + "楼");
							} else {
								numTxt2.setText(String.valueOf(j+1) + "楼");
							}
							final int indexj = index;
							view.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									showWindow(v);
									comment = list.get(indexi).getList().get(indexj);
									insideindex = indexj;
									outsideindex = indexi;
								}
							});
							linview.addView(view);
						}
						// The "more" row's tap replaces this comment's shortened reply list with
						// the full list through setCommentViewMore.
						if (j == 2) {
							LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_live_comment_more,null);	
							TextView txtMore = (TextView)view.findViewById(R.id.txtmore);
							 txtMore.setOnClickListener(new OnClickListener() {
								 
								@Override
								public void onClick(View v) {
									setCommentViewMore(indexi,linview);
								}
							});
							 linview.addView(view);						
						}
					}
				}

			} else
				linview.setVisibility(View.VISIBLE);
			lin.addView(itemView);
		}

		// The whole comment container is shown only when list has at least one comment.
		if (list.size() > 0) {
			lin.setVisibility(View.VISIBLE);
		} else {
			lin.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载更多评论
	 * @param index
	 * @param linview
	 */
	public void setCommentViewMore(int index,LinearLayout linview) {
		
		// Clears the given container and inflates every reply of the comment at index, numbered 1
		// to n. "1".equals hides the type icon for local replies and tolerates a null flag. Each
		// reply's tap sets comment, insideindex and outsideindex for the popup.
		linview.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
	

					for (int j = 0; j < list.get(index).getList().size(); j++) {							
							LinearLayout view = (LinearLayout) inflater.inflate(R.layout.activity_news_feedbacklist_item2, null);
							TextView nameTxt2 = (TextView) view.findViewById(R.id.txt_name);
							TextView infoTxt2 = (TextView) view.findViewById(R.id.txt_info);
							TextView numTxt2 = (TextView) view.findViewById(R.id.txt_lnum);
							TextView timeTxt2 = (TextView) view.findViewById(R.id.txt_time);
							nameTxt2.setText(list.get(index).getList().get(j).getNickname());
							infoTxt2.setText(list.get(index).getList().get(j).getContent());
							timeTxt2.setText(DateOpt.LongToStr(Long.valueOf(list
									.get(index).getList().get(j).getCreate_time())));							
							numTxt2.setText(String.valueOf(j + 1) + "楼");
							// 添加一个图标
							ImageView img_add_icon = (ImageView) view.findViewById(R.id.imgtype);
							
							
							if("1".equals(list.get(index).getList().get(j).getAdd())){
								if(img_add_icon!= null){
									img_add_icon.setVisibility(View.GONE);
								}
							}
							
							final int indexi = index;
							final int indexj = j;
							view.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									showWindow(v);
									comment = list.get(indexi).getList().get(indexj);
									insideindex = indexj;
									outsideindex = indexi;
								}
							});
							linview.addView(view);						
					}
	}
	
	/**
	 * Sends "0" to uncollect when isCollect is true and "1" to collect otherwise. Success re-reads
	 * CacheCollect instead of flipping the flag, so the icon follows whatever the cache holds
	 * after the task. Failure sets the icon from the unchanged isCollect, undoing the click
	 * handler's early flip.
	 */
	private void getDataFromNetWork_Collect() {
		NewsCollectTask taskdetailnew = new NewsCollectTask(UserCenter_MyPublishDetailActivity.this, newModel.getId(),
						typecode, CNApplication.getUserID(),isCollect ? "0" : "1",//是否收藏1是0否
						"",
						new ThreadBackListener<CodeMsg>() {
							@Override
							public void success(CodeMsg msg) {

								isCollect = ("_" + CacheCollect.getData(UserCenter_MyPublishDetailActivity.this)).contains("_" + newModel.getId() + "_");
								if (isCollect) {
									imgcollect.setImageResource(R.drawable.publish_detail_collected);

								} else {
									imgcollect.setImageResource(R.drawable.publish_detail_collect);
								}
								if(msg != null){
									CodeToast.showToast(UserCenter_MyPublishDetailActivity.this,msg.getCode());
								}
								
							}

							@Override
							public void failure(int errType, String msg) {
								if (isCollect) {
									imgcollect.setImageResource(R.drawable.publish_detail_collected);
								} else {
									imgcollect.setImageResource(R.drawable.publish_detail_collect);
								}
							}
						});
	}


	/**
	 * Every exit, including the back arrow, returns RESULT_OK with newModel under "publishModel",
	 * so the caller receives any like and comment count changes made here.
	 */
	@Override
	public void finish() {
		Intent i = new Intent();
		i.putExtra("publishModel", newModel);
		this.setResult(RESULT_OK, i);
		super.finish();
	}

	/**
	 * Reads the comment id before the request because comment can be reassigned while it runs.
	 * Only a code starting with "1" records the like in CacheCommentPraise, and the pull refresh
	 * is ended on both success and failure.
	 */
	private void getDataFromNetWork_Support(final ImageView img_goodImg,
			final TextView txt_goodNum) {
		final String commentId = comment.getId();
		CommnetSupportTask task = new CommnetSupportTask(UserCenter_MyPublishDetailActivity.this,
				commentId, CNApplication.getUserID(), "1",// 评论操作：1，赞，2踩
				"", "1", new ThreadBackListener<CodeMsg>() {
					@Override
					public void success(CodeMsg model) {
						if (model != null && model.getCode().startsWith("1")) {
							CacheCommentPraise.savecommentid(UserCenter_MyPublishDetailActivity.this,
									commentId);
						}
						if(model != null){
 							CodeToast.showToast(UserCenter_MyPublishDetailActivity.this,model.getCode());
						}
						mPullRefreshScrollView.onRefreshComplete();
					}

					@Override
					public void failure(int errType, String msg) {
						mPullRefreshScrollView.onRefreshComplete();
					}
				});
	}

	/**
	 * Builds the popup once and reuses it; its buttons read comment when clicked. Reply opens
	 * NewsCommentActivity for a result under requestCode_comment. Copy picks the clipboard class
	 * by SDK level, and the button relabelled as share only dismisses the popup.
	 */
	private void showWindow(View parent) {
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.pop_comment, null);
			Button btnreply = (Button) view.findViewById(R.id.btn_reply);
			Button btncopy = (Button) view.findViewById(R.id.btn_copy);
			Button btnreport = (Button) view.findViewById(R.id.btn_report);
			btnreport.setText("分享");
			
			btnreply.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = NewsCommentActivity.getIntent(UserCenter_MyPublishDetailActivity.this, 
							id,comment,oid,"","","UserCenter_MyPublishDetailActivity");
               	 	startActivityForResult(intent, requestCode_comment);   
					popupWindow.dismiss();
				}
			});
			btncopy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					int currentapiVersion = android.os.Build.VERSION.SDK_INT;
					if (currentapiVersion > Build.VERSION_CODES.HONEYCOMB) {
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(UserCenter_MyPublishDetailActivity.this.CLIPBOARD_SERVICE);
						// 将文本内容放到系统剪贴板里。
						clipboard.setText(comment.getContent());
						Toast.makeText(UserCenter_MyPublishDetailActivity.this,
								"已复制到粘贴板", Toast.LENGTH_SHORT).show();
					} else if (currentapiVersion <= Build.VERSION_CODES.HONEYCOMB) {
						android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(UserCenter_MyPublishDetailActivity.this.CLIPBOARD_SERVICE);
						// 将文本内容放到系统剪贴板里。
						clipboard.setText(comment.getContent());
						Toast.makeText(UserCenter_MyPublishDetailActivity.this,
								"已复制到粘贴板", Toast.LENGTH_SHORT).show();
					}

					popupWindow.dismiss();
				}
			});

			btnreport.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			popupWindow = new PopupWindow(view, 550, 150);
		}
		// A background drawable is set together with outside-touchable and focusable so that
		// touching outside can dismiss the window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Centres the popup horizontally, and the negative y offset of the anchor's height places
		// it over the tapped row. Example: a display width of 1080 and a popup width of 550 give
		// an x offset of 540 - 275 = 265.
		int xpos = manager.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;
		popupWindow.showAsDropDown(parent, xpos, -parent.getHeight());
	}


	/**
	 * Request code for the comment list screen, matched in onActivityResult.
	 */
	private static int REQUEST_CODE = 308;
	private final int requestCode_comment = 10;
	/**
	 * -1 marks a top-level comment; otherwise it is the reply index within the comment at
	 * outsideindex.
	 */
	private int insideindex = -1;
	private int outsideindex=-1;

	/**
	 * Builds a launch intent carrying id, typecode and oid, and adds the model under "model" only
	 * when it is non-null. onCreate reads id and typecode and looks for a model under
	 * "publishModel".
	 */
	public static Intent getIntent(Activity activity, String newid,
			String type, String oid,MyPublishModel newModel) {
		Intent intent = new Intent();
		intent.setClass(activity, UserCenter_MyPublishDetailActivity.class);
		intent.putExtra("id", newid);
		intent.putExtra("typecode", type);
		intent.putExtra("oid", oid);
		if(newModel != null)
			intent.putExtra("model", newModel);
		return intent;
	}

	/**
	 * Logs the view, sets the layout and runs initview before the extras are read. It loads both
	 * animations before either path can call setdata. Then it uses the passed model or fetches
	 * one, sets the collect state from the cache or asks the server, and logs a page view for id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 友盟事件统计
		UmengEventConstant.UmengClickLog(UserCenter_MyPublishDetailActivity.this, "publishdetail_scan");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter_mypublish_detail);

		// 初始化控件
		initview();
		// 得到新闻ID
		Intent intent = getIntent();
		typecode = intent.getStringExtra("typecode");
		id = intent.getStringExtra("id");
		// A placeholder model, so newModel is non-null until a fetch result replaces it.
		newModel = new NewModel();

		// 动画
		animation = AnimationUtils.loadAnimation(this, R.anim.dianzang);
		loadAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);

		if (intent.hasExtra("publishModel")) {

			// With a passed model, id comes from the model, and comments, view binding and likers
			// all use it directly; getUpHeadIconFromNet is not called on this path.
			this.newModel = (NewModel) intent.getSerializableExtra("publishModel");
			id = newModel.getId();		
			getDataFromNetWork(false);
			setdata();
			upDownModelList.addAll(newModel.getUpDownModelList());
    		if(ifHasUp(upDownModelList)){    			    		
    			imglike.setBackgroundResource(R.drawable.clickedlike);
    		} 	
			setUpIconDataRefresh();
		} else {
			getModelFromNetWork();
		}

		// Uses the same underscore match as setdata; only when the id is missing from the cache is
		// the server asked for the status.
		if (("_" + CacheCollect.getData(UserCenter_MyPublishDetailActivity.this)).contains("_" + id + "_")) {
			imgcollect.setImageResource(R.drawable.publish_detail_collected);
			isCollect = true;
		} else {
			getDataFromNetWork_NewStatus();
		}
		
		// 增加详情页浏览量
		UtilLogPv.dologpv(this,id);
	}

	/**
	 * Passes EventBus events, delivered on the main thread, straight to BaseActivity's handler.
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Object obj) {
		super.onEventMainThread(obj);
	}

	/**
	 * After a collect tap forced a login, and once a user exists, clears the flag, flips the icon
	 * early and sends the collect, mirroring the logged-in click path.
	 */
	@Override
	protected void onResume() {
		if (reCollect && CNApplication.userModel != null) {
			reCollect = false;

			if (isCollect) {
				imgcollect
						.setImageResource(R.drawable.publish_detail_collect);
			} else {
				imgcollect
						.setImageResource(R.drawable.publish_detail_collected);
			}
			getDataFromNetWork_Collect();
		}

		super.onResume();
	}

	ImageView imgface;
	TextView txt_name;
	TextView txt_job;
	TextView txt_time;

	/**
	 * Shows the liker row and refreshes the grid when there is at least one liker, and hides the
	 * row otherwise.
	 */
	private void setUpIconDataRefresh() {

		if (upDownModelList.size() > 0) {
			lin_allup.setVisibility(View.VISIBLE);
			upAdapter.notifyDataSetChanged();
		} else {
			lin_allup.setVisibility(View.GONE);
		}
	}

	private void getUpHeadIconFromNet() {

		// Prefers the id from the intent and falls back to the model's id.
		String id1 = id != null ? id : newModel.getId();

		GetPublishDetailUpModelsTask getPublishDetailUpModelsTask = new GetPublishDetailUpModelsTask(
				UserCenter_MyPublishDetailActivity.this, id1,
				new ThreadBackListener<List<UpDownModel>>() {

					@Override
					public void success(List<UpDownModel> upHeadIconModelList) {
						
						if (upHeadIconModelList != null
								&& upHeadIconModelList.size() > 0) {
							// Appends without checking for duplicates, then marks the like icon if
							// the current user is among the likers; an empty or null result and a
							// failure leave everything unchanged.
							upDownModelList.addAll(upHeadIconModelList);
							if(ifHasUp(upDownModelList)){    			    		
				    			imglike.setBackgroundResource(R.drawable.clickedlike);
				    		}     
							setUpIconDataRefresh();
						}

					}

					@Override
					public void failure(int errType, String msg) {

					}
				});
	}

	/**
	 * Shows a non-cancellable loading dialog and hides the whole layout until the model arrives.
	 * It requests the detail with id, session id and user id. On a non-null model it shows the
	 * layout, loads comments, binds the views and fetches likers. A null model or a failure only
	 * dismisses the dialog, so the layout stays hidden.
	 */
	private void getModelFromNetWork() {

		m_Dialog = new LoadingDialog(UserCenter_MyPublishDetailActivity.this, false,
				false);
		m_Dialog.show();
		layout_all.setVisibility(View.GONE);

		// 根据id 查找 需要的参数
		new GetPublishDetailTask(
				UserCenter_MyPublishDetailActivity.this, id, CacheSessionId
						.getData(UserCenter_MyPublishDetailActivity.this),
				CNApplication.getUserID(), new ThreadBackListener<NewModel>() {

					@Override
					public void success(NewModel newModelvalue) {
						
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}						
						
						newModel = newModelvalue;
						
						if (newModel != null) {
							layout_all.setVisibility(View.VISIBLE);
							// 判断有无评论
							setnullandmore();
							getDataFromNetWork(false);
							setdata();
							getUpHeadIconFromNet();
						}
					}

					@Override
					public void failure(int errType, String msg) {
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
					}
				});
	}
	
	
	/**
	 * Joins the work years and job. Examples: ("3", "") gives "3年", ("", "x") gives "x", ("3",
	 * "x") gives "3年-x", and both empty or null give "".
	 */
	public String getJobStr(String year, String job) {
		if (year != null && year.length() > 0 && 
				(job == null || job.length()==0))
			return year + "年";


		if (job != null && job.length() > 0 && 
				(year == null || year.length()==0))
			return job;

		if (job != null && job.length() > 0 && 
				year != null && year.length() > 0)
			return year + "年-" + job;

		return "";
	}
	
	
	/**
	 * Returns num unchanged when it parses as a non-zero int, and "" for null, empty, non-numeric
	 * or zero input. Example: "05" returns "05" as given, and "abc" returns "".
	 */
	public String getNumByValue(String num) {
		if (num == null || num.length() == 0)
			return "";

		int numI = 0;
		try {
			numI = Integer.valueOf(num);
		} catch (Exception e) {
			return "";
		}

		if (numI == 0)
			return "";

		return num;
	}
	
	/**
	 * Grid adapter over upDownModelList that shows each liker's avatar; a tap opens that user's
	 * page.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater myInflater = null;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// The last position always inflates a fresh cell instead of reusing convertView.
			if (position == upDownModelList.size() - 1) {
				convertView = null;
			}
			ViewHolder holder = null;
			if (convertView == null) {
				myInflater = LayoutInflater.from(UserCenter_MyPublishDetailActivity.this);

				convertView = myInflater.inflate(
						R.layout.publishdetailimageviewcell, null);

				holder = new ViewHolder();
				holder.headView = (CircularImage) convertView
						.findViewById(R.id.imgupheadico);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// Any exception while binding is swallowed, so the cell is still returned without its
			// image or listener.
			try {

				ImageLoader.getInstance().displayImage(
						upDownModelList.get(position).getHead_ico(),
						holder.headView, CNApplication.options);
				holder.headView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Reads the list by position at click time, passing the uid and an empty
						// nickname.
						Intent intent = UserCenter_OtherPublishActivity
								.getIntent(UserCenter_MyPublishDetailActivity.this,
										upDownModelList.get(position).getUid(),
										"");
						startActivity(intent);
					}
				});

			} catch (Exception e) {
			}

			return convertView;
		}

		@Override
		public Object getItem(int position) {

			return upDownModelList.get(position);
		}
		
		@Override
		public int getCount() {
			return upDownModelList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			CircularImage headView;
		}
	}

	/**
	 * Sends the like with "1" for this item, the user id and the session id. The branches for
	 * codes starting with "10000" and "10001" have empty bodies, so the reply does not change the
	 * UI.
	 */
	private void getDataFromNetWork_DoUpDown() {

		String id1 = id != null ? id : newModel.getId();

		DoUpDownTask doUpDownTask = new DoUpDownTask(
				UserCenter_MyPublishDetailActivity.this,
				new AsyncTaskBackListener<CodeMsg>() {
					@Override
					public void onAsyncTaskCallBack(CodeMsg msg) {

						if (msg != null && msg.getCode().startsWith("10000")) {

						} else if (msg != null && msg.getCode().startsWith("10001")) {

						}

					}
				}, id1, CNApplication.getUserID(), "1", CacheSessionId
						.getData(UserCenter_MyPublishDetailActivity.this));
		doUpDownTask.execute();
	}
	
	/**
	 * Does the same work as the CommentDialog callback in initview. It dereferences
	 * CNApplication.userModel, so it needs a logged-in user, and parseInt needs a numeric
	 * comment_count.
	 */
	public void addcommentView(String content,
			String id) {

		CommentModel model = new CommentModel();
		model.setId(id);
		model.setHead_icon(CNApplication.userModel.getHead_ico());
		model.setNickname(CNApplication.userModel.getNickname());
		model.setContent(content);

		model.setCreate_time(String.valueOf(new Date().getTime() / 1000));
		model.setAdd("1");
		model.setRaisepNum("0");
		list.add(model);
		setCommentView();

		int num = Integer.parseInt(newModel.getComment_count()) + 1;
		newModel.setComment_count(String.valueOf(num));

		if (newModel.getComment_count() != null
				&& newModel.getComment_count() != ""
				&& !newModel.getComment_count().equals("0")) {
			txtcomment.setText(newModel.getComment_count());
			txtcomment.setVisibility(View.VISIBLE);
		} else {
			txtcomment.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Forwards every result to UMShareAPI for share sign-in before handling its own codes. A
	 * comment-list return with RESULT_OK and a non-empty "cid" clears the thread area, restarts
	 * the spinner and reloads the comments.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 使用SSO授权必须添加如下代码 */
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

		if (mSsoHandler != null && comment != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {// 返回成功
			if (newModel != null) {
			    if (data.hasExtra("cid")) { //接收到一个评论信息
					String cid = data.getStringExtra("cid");
					if (cid != null && cid != "") {// 添加评论成功
						txtmore.setVisibility(View.GONE);
						lin.removeAllViews();
						// Reloads the animation and starts it on the spinner; the comment list
						// callback clears it when loading ends.
						loadAnimation = AnimationUtils.loadAnimation(UserCenter_MyPublishDetailActivity.this, R.anim.loading_animation);
						lin_loading.setVisibility(View.VISIBLE);
						img_loading.startAnimation(loadAnimation);
						
						getDataFromNetWork(false);
					}
				}			 
			}
		}
	}
    
    
    /**
     * Returns true when any entry's uid equals the logged-in user's id. It returns false for a
     * null list, a logged-out user or no match, and skips entries with a null uid.
     */
    protected boolean ifHasUp(List<UpDownModel> list) {
    	 
        if (list == null || CNApplication.userModel == null)
            return false;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUid() != null && CNApplication.userModel.getId() != null) {
                if (list.get(i).getUid().equals(CNApplication.userModel.getId()))
                    return true;
            }
        }

        return false;
    }
	
}
