/*
 * Shows one news item's comments in a pull-to-refresh scroll view and rebuilds every row from the
 * in-memory `list` whenever that list changes. onCreate reads the extras written by getIntent,
 * asks the server for the item's collect state, and the refresh listener either reloads the newest
 * page (pull from start, replacing `list`) or fetches older comments after the last loaded id
 * (pull from end, appending). A click on a comment or reply records it in `comment`,
 * `outsideindex` and `insideindex`, and the shared popup's reply, copy and share buttons act on
 * that record when pressed. Praise taps update the count at once and use a local cache plus
 * in-flight ids to block repeats, and finish hands the number of locally added comments back to
 * the caller.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import com.fenlalio.news.customwidget.CommentDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.localdata.CacheCommentPraise;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.CommentListModel;
import com.fenlalio.news.model.CommentModel;
import com.fenlalio.news.model.NewStatusModel;
import com.fenlalio.news.task.CommnetSupportTask;
import com.fenlalio.news.task.NewsCollectTask;
import com.fenlalio.news.task.NewsCommentListTask;
import com.fenlalio.news.task.NewsStatusTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.UtilShare;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 新闻评论列表
 */
public class NewsCommentListActivity extends BaseActivity {
	private ImageView top_left_btn;
	private TextView top_text;
	private TextView top_right_btn;

	/**
	 * Target of the last row click or praise tap; null means a new top-level comment. The popup
	 * buttons, AddComment and the praise task all read it when they run, not when the row was
	 * drawn.
	 */
	private CommentModel comment;
	private Button imgback;
	private ImageView imgcollect;
	private RelativeLayout rlback;
	private RelativeLayout rlcollect;
	private RelativeLayout rlshare;
	private TextView edit;
	/**
	 * Created only by getDataFromNetWork(true); every network callback dismisses it if it exists
	 * and is showing, so a callback that arrives without a dialog does nothing here.
	 */
	private LoadingDialog m_Dialog;

	private PullToRefreshScrollView mPullRefreshScrollView;
	private LinearLayout lin;
	private LinearLayout lin_null;
	private PopupWindow popupWindow;
	private String newid;
	private String oid;
	private String channelId;
	private String typeCode;
	private String shareUrl;
	private String shareTitle;
	private NewStatusModel modelstatue;
	private Bitmap bitmap;
	private View view;
	/**
	 * Decides whether the collect request sends "0" (currently collected) or "1". It is set from
	 * the status response and, after a collect call succeeds, re-read from CacheCollect.
	 */
	private boolean isCollect = false;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Top-level comments with the newest first; each one carries its replies in getList(). Row
	 * listeners index into this list by position, so each change is followed by setCommentView,
	 * which rewires them.
	 */
	private List<CommentModel> list = new ArrayList<CommentModel>();

	// 当前点击的评论
	private int insideindex = -1;
	// 当前点击的评论所属主楼索引
	private int outsideindex = -1;
	/**
	 * Incremented once per AddComment call and returned as "comment_num" when the page finishes.
	 */
	private int addnum = 0;
	private final int requestCode_comment = 10;
	private boolean isCanShare = true;
	/**
	 * Position and time of the last ACTION_DOWN on the scroll view, used by the swipe-to-close
	 * check on ACTION_UP.
	 */
	private float touchx = 0;
	private float touchy = 0;
	private long touchxtime = 0;
	/**
	 * Result intent filled over the page's lifetime and set with RESULT_OK in finish.
	 */
	private Intent intentForResult = new Intent();
	/**
	 * The first entry, when present, is the image passed to the share calls; onCreate replaces
	 * this list with the "thumblist" extra.
	 */
	private List<String> thumblist = new ArrayList<String>();
	boolean isopenfirst = true;
	// 正在提交点赞的评论id
	private List<String> praisingIds = new ArrayList<String>();

	//新浪微博
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view lookups in initview need this layout, so setContentView must come before
		// initview.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_feedbacklist);

		//新浪微博
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mAuthInfo);

		// These keys must match the ones written by the static getIntent factory below.
		Intent intent = getIntent();
		typeCode = intent.getStringExtra("typecode");
		oid = intent.getStringExtra("oid");
		shareUrl = intent.getStringExtra("shareUrl");
		shareTitle = intent.getStringExtra("shareTitle");
		newid = intent.getStringExtra("newid");
		channelId = intent.getStringExtra("channelId");
		thumblist = (List<String>) intent
				.getSerializableExtra("thumblist");
		// Views are bound before any request starts because every callback writes to them.
		initview();

		// Only the collect state comes from this request; the first comment page is started by the
		// setRefreshing call at the end of initview.
		getDataFromNetWork_NewStatus();
	}
	/**
	 * Every result is also passed to the share SDK, which needs it to finish share flows started
	 * through UtilShare and to report them to shareListener.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Builds the launch intent, using the keys that onCreate reads. The thumbnail list is stored
	 * as a Serializable extra, so the List passed in must be serializable, for example an
	 * ArrayList.
	 */
	public static Intent getIntent(Activity activity, String newid,
			String typecode, String oid, String shareUrl, String shareTitle,
			List<String> thumblist, String channelId) {
		Intent intent = new Intent();
		intent.setClass(activity, NewsCommentListActivity.class);
		intent.putExtra("newid", newid);
		intent.putExtra("shareUrl", shareUrl);
		intent.putExtra("shareTitle", shareTitle);
		intent.putExtra("thumblist", (Serializable) thumblist);
		intent.putExtra("typecode", typecode);
		intent.putExtra("oid", oid);
		intent.putExtra("channelId", channelId);
		return intent;
	}

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);

		top_text.setText("评论页");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		// Both this button and the bottom back controls go through the overridden finish, so each
		// exit path returns the comment count.
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		lin_null = (LinearLayout) findViewById(R.id.lin_null);
		lin_null.setVisibility(View.GONE);

		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						// The pull direction chooses the request: pulling from the top reloads the
						// newest page with a loading dialog, and pulling from the bottom appends
						// older comments.
						if (mPullRefreshScrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							getDataFromNetWork(true);

						} else if (mPullRefreshScrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							getDataFromNetWork_gethistory();
						}
					}
				});
		// Detects a quick rightward swipe over the list. Example: down at x=100, up at x=350 after
		// 250 ms with 50 px of vertical drift gives 250 > 200, 250 < 300 and 50 < 200, so the page
		// closes. Returning false leaves the event to the scroll view, so normal scrolling and
		// pulling still work.
		mPullRefreshScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchx = event.getX();
					touchy = event.getY();
					touchxtime = System.currentTimeMillis();
					break;
				case MotionEvent.ACTION_UP:
					// 快速向右滑动时关闭页面
					if (event.getX() - touchx > 200
							&& System.currentTimeMillis() - touchxtime < 300) {
						if (Math.abs(event.getY() - touchy) < 200) {
							finish();
						}
					}
					break;
				}

				return false;
			}
		});

		lin = (LinearLayout) findViewById(R.id.lin);

		edit = (TextView) findViewById(R.id.edit);
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing the target sends the dialog no reply target and makes AddComment take
				// its plain top-level branch.
				comment = null;
				new CommentDialog(NewsCommentListActivity.this, newid, null,
						oid, "", channelId, "15",
						new CommentDialog.InterfaceComment() {

							@Override
							public void addcomment(String conment, String id) {
								AddComment(conment, id);
								// Only this top-level path stores the posted text and id in the
								// result intent; replies posted through the popup add to the count
								// but not to these extras.
								intentForResult.putExtra("info", conment);
								intentForResult.putExtra("cid", id);
							}
						}, "NewsCommentListActivity", false).show();
			}
		});

		imgback = (Button) findViewById(R.id.imgback);
		imgcollect = (ImageView) findViewById(R.id.imgcollect);

		rlback = (RelativeLayout) findViewById(R.id.rlback);
		rlcollect = (RelativeLayout) findViewById(R.id.rlcollect);
		rlshare = (RelativeLayout) findViewById(R.id.rlshare);

		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		rlback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		rlcollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getDataFromNetWork_Collect();
			}
		});
		rlshare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				share();
			}
		});

		// Starts a refresh without scrolling. The library routes it through the refresh listener
		// above, so the first comment page is loaded the same way as a pull from the top.
		mPullRefreshScrollView.setRefreshing(false);
	}

	/**
	 * Shares the item with its title as both title and text; the first thumbnail is the image, or
	 * an empty string when there are none.
	 */
	private void share() {

		if (thumblist.size()>0){

			UtilShare.newshare(NewsCommentListActivity.this,shareTitle,shareTitle,shareUrl,thumblist.get(0),shareListener);
		} else {
			UtilShare.newshare(NewsCommentListActivity.this,shareTitle,shareTitle,shareUrl,"",shareListener);
		}
	}

	/**
	 * Toggles the collect state on the server. On success the icon follows CacheCollect's contents
	 * instead of flipping the flag locally, and on failure the icon and flag are left as they
	 * were.
	 */
	private void getDataFromNetWork_Collect() {
		new NewsCollectTask(this, newid, typeCode,
				CNApplication.getUserID(), isCollect ? "0" : "1", "",
				new ThreadBackListener<CodeMsg>() {
					@Override
					public void success(CodeMsg result) {
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
						// isCollect becomes true only if the cached collection holds this item's
						// id.
						isCollect = CacheCollect
								.getData(NewsCommentListActivity.this)
								.contains(newid);
						imgcollect
								.setImageResource(isCollect ? R.drawable.icon_tool_collected
										: R.drawable.icon_tool_collect);
						if (result != null) {
							CodeToast.showToast(NewsCommentListActivity.this,
									result.getCode());
						}
					}
					@Override
					public void failure(int error, String msg) {
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
					}
				});
	}

	/**
	 * Fills `bitmap` with the first thumbnail, loaded synchronously through the image loader so
	 * the calling thread blocks, or with the logo resource decoded from raw bytes when no
	 * thumbnail exists.
	 */
	private void setdata() {

		if (thumblist.size() > 0) {
			bitmap = ImageLoader.getInstance().loadImageSync(thumblist.get(0));
		} else {
			bitmap = BitmapFactory.decodeStream(getResources()
					.openRawResource(R.drawable.logo_bgwhite));

		}
	}

	/**
	 * Requests the newest page of comments with an empty last-id cursor. isDialog shows a
	 * cancellable loading dialog first.
	 */
	private void getDataFromNetWork(Boolean isDialog) {

		if (isDialog) {
			m_Dialog = new LoadingDialog(this);
			m_Dialog.setCancelable(true);
			m_Dialog.setCanceledOnTouchOutside(true);
			m_Dialog.setMessage("请稍候");
			m_Dialog.show();
		}

		new NewsCommentListTask(this, "20", "desc",
				newid, typeCode, "create_time", "", "",
				new ThreadBackListener<CommentListModel>() {

					@Override
					public void success(CommentListModel result) {

						// Any code starting with "1" replaces the whole list. For other codes the
						// old list is kept, but it is still rerendered below.
						if (result != null && result.getCode().startsWith("1")) {
							list.clear();
							list.addAll(result.getList());
						}

						if (result != null) {
							CodeToast.showToast(NewsCommentListActivity.this,
									result.getCode());
						}

						setCommentView();

						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}

						// Called on both success and failure so the pull header leaves its
						// refreshing state.
						mPullRefreshScrollView.onRefreshComplete();
					}

					@Override
					public void failure(int error, String msg) {
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}
						mPullRefreshScrollView.onRefreshComplete();
					}
				});
	}

	/**
	 * Asks for the item's status for the current user; on a code starting with "1" it stores the
	 * model and updates the collect icon.
	 */
	private void getDataFromNetWork_NewStatus() {
		new NewsStatusTask(this,
				CNApplication.getUserID(), newid,
				new ThreadBackListener<NewStatusModel>() {

					@Override
					public void success(NewStatusModel result) {
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}

						if (result != null && result.getCode().startsWith("1")) {
							modelstatue = result;
							setbottomdata();
						}

						if (result != null) {
							CodeToast.showToast(NewsCommentListActivity.this,
									result.getCode());
						}

					}

					@Override
					public void failure(int error, String msg) {
						if (m_Dialog != null && m_Dialog.isShowing()) {
							m_Dialog.dismiss();
						}

					}
				});
	}

	/**
	 * An Iscollect value of exactly "1" shows the collected icon and sets isCollect; any other
	 * value shows the plain icon and clears the flag.
	 */
	private void setbottomdata() {

		if (modelstatue.getIscollect().equals("1")) {
			imgcollect.setImageResource(R.drawable.icon_tool_collected);
		} else {
			imgcollect.setImageResource(R.drawable.icon_tool_collect);
		}
		isCollect = modelstatue.getIscollect().equals("1") ? true : false;
	}

	/**
	 * Loads older comments, using the id of the last loaded comment as the cursor. With an empty
	 * list the cursor is "", the same request as a fresh load, but its result is appended instead
	 * of replacing the list.
	 */
	private void getDataFromNetWork_gethistory() {

		String last_id = "";
		if (list.size() == 0) {
			last_id = "";
		} else {
			last_id = list.get(list.size() - 1).getId();
		}

		ThreadBackListener<CommentListModel> listener = new ThreadBackListener<CommentListModel>() {
			@Override
			public void success(CommentListModel result) {

				// Unlike the other callbacks, which accept any code starting with "1", appending
				// here needs the exact code "10000".
				if (result != null && result.getCode().equals("10000")) {
					list.addAll(result.getList());

					setCommentView();
				}
				if (result != null) {
					CodeToast.showToast(NewsCommentListActivity.this,
							result.getCode());
				}

				if (m_Dialog != null && m_Dialog.isShowing()) {
					m_Dialog.dismiss();
				}

				mPullRefreshScrollView.onRefreshComplete();
			}

			@Override
			public void failure(int error, String msg) {
				if (m_Dialog != null && m_Dialog.isShowing()) {
					m_Dialog.dismiss();
				}

				mPullRefreshScrollView.onRefreshComplete();
			}
		};

		new NewsCommentListTask(this, "20", "desc",
				newid, typeCode, "create_time", "", last_id, listener);

	}

	/**
	 * 评论点赞
	 */
	private void getDataFromNetWork_Support(final ImageView img_good,
			final TextView txtnum) {

		// The target is captured in a final local because `comment` can be reassigned by another
		// click before the server answers. Adding its id to praisingIds makes further taps on that
		// row show the already-praised toast while the request is in flight.
		final CommentModel liked = comment;
		praisingIds.add(liked.getId());
		new CommnetSupportTask(this, liked.getId(),
				CNApplication.getUserID(), "1", "", "1",
				new ThreadBackListener<CodeMsg>() {
					@Override
					public void success(CodeMsg result) {
						// The in-flight mark is cleared first on both paths. Only a success code
						// records the praise in CacheCommentPraise, and only that cache decides
						// the praised icon when rows are rebuilt later.
						praisingIds.remove(liked.getId());
						if (result != null && result.getCode().startsWith("1")) {
							txtnum.setVisibility(View.VISIBLE);
							liked.setIsraisep("1");

							CacheCommentPraise.savecommentid(NewsCommentListActivity.this, liked.getId());
						}
						if (result != null) {
							CodeToast.showToast(NewsCommentListActivity.this,
									result.getCode());
						}
						mPullRefreshScrollView.onRefreshComplete();
					}

					@Override
					public void failure(int error, String msg) {
						praisingIds.remove(liked.getId());
						mPullRefreshScrollView.onRefreshComplete();
					}
				});

	}

	/**
	 * Clears and re-inflates every comment row, binding each row's listeners to its index in
	 * `list`. With three or fewer replies, all of them are shown as floors 1..n. With more, only
	 * indices 0 and 1, a "more" row and the last reply appear; for 7 replies that is 1楼, 2楼, more,
	 * 7楼 (index 6).
	 */
	private void setCommentView() {
		if (isopenfirst) {
			isopenfirst = false;
		}

		// All old rows are removed first, so rendering twice never duplicates rows.
		lin.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);

		if (list != null && list.size() > 0) {
			lin_null.setVisibility(View.GONE);
		} else {
			lin_null.setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < list.size(); i++) {
			final View convertView = (LinearLayout) inflater.inflate(
					R.layout.activity_news_feedbacklist_item, null);
			final ImageView imgface = (ImageView) convertView
					.findViewById(R.id.imgface);

			final ImageView imgtype = (ImageView) convertView
					.findViewById(R.id.imgtype);
			TextView txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			TextView txt_time = (TextView) convertView
					.findViewById(R.id.txt_time);
			LinearLayout lingood = (LinearLayout) convertView
					.findViewById(R.id.lingood);
			final ImageView img_good = (ImageView) convertView
					.findViewById(R.id.img_good);
			final TextView txt_num = (TextView) convertView
					.findViewById(R.id.txt_num);
			TextView txt_info = (TextView) convertView
					.findViewById(R.id.txt_info);
			final LinearLayout linview = (LinearLayout) convertView
					.findViewById(R.id.lin);
			final LinearLayout linpx = (LinearLayout) convertView
					.findViewById(R.id.linpx);

			ImageLoader.getInstance().displayImage(
					list.get(i).getHead_icon(),
					imgface, CNApplication.options_comment,
					animateFirstListener);

			txt_name.setText(list.get(i).getNickname());
			// Creation times are seconds; appending "000" turns the string into milliseconds for
			// friendly_time, for example "12" becomes "12000".
			txt_time.setText(DateOpt.friendly_time(list.get(i).getCreate_time() + "000"));
			txt_info.setText(list.get(i).getContent());

			// Add values "2" and "4" each show their own source icon, and any other value or null
			// hides it. Value "2" also stops the avatar and name clicks below from opening a
			// profile.
			if (list.get(i).getAdd() != null
					&& list.get(i).getAdd().equals("2")) {
				imgtype.setImageResource(R.drawable.umeng_socialize_sina_on);
				imgtype.setVisibility(View.VISIBLE);
			} else if (list.get(i).getAdd() != null
					&& list.get(i).getAdd().equals("4")) {
				imgtype.setImageResource(R.drawable.umeng_socialize_wechat);
				imgtype.setVisibility(View.VISIBLE);
			} else {
				imgtype.setVisibility(View.GONE);
			}

			// The praised icon depends only on the local praise cache, not on the comment's own
			// israisep field.
			if (CacheCommentPraise.iscommentPaise(NewsCommentListActivity.this,list.get(i).getId())) {
				img_good.setImageResource(R.drawable.icon_publish_good_click);
			} else {
				img_good.setImageResource(R.drawable.icon_publish_good);
			}

			// A count of "" or "0" hides the number entirely, so the first praise both shows it
			// and sets it to "1".
			if (list.get(i).getRaisepNum().equals("")
					|| list.get(i).getRaisepNum().equals("0")) {
				txt_num.setVisibility(View.GONE);
			} else {
				txt_num.setText(list.get(i).getRaisepNum());
				txt_num.setVisibility(View.VISIBLE);
			}

			// Captured index for this row's listeners; it stays valid because any later change to
			// `list` is followed by a full rebuild.
			final int itemindex = i;
			imgface.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (list.get(itemindex).getAdd() != null
							&& list.get(itemindex).getAdd().equals("2")) {
						return;
					} else {
						Intent intent = UserCenter_OtherPublishActivity.getIntent(NewsCommentListActivity.this, list.get(itemindex).getUid(), list.get(itemindex).getNickname());
						startActivity(intent);
					}
				}
			});
			txt_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (list.get(itemindex).getAdd() != null
							&& list.get(itemindex).getAdd().equals("2")) {
						return;
					} else {
						Intent intent = UserCenter_OtherPublishActivity.getIntent(NewsCommentListActivity.this, list.get(itemindex).getUid(), list.get(itemindex).getNickname());
						startActivity(intent);
					}
				}
			});

			// Praise is shown optimistically: the icon turns on and the count goes up, for example
			// "4" becomes "5", before the server replies. The cache and in-flight checks stop a
			// second request for the same comment. This block and the lingood handler below do the
			// same thing.
			txt_num.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (CacheCommentPraise.iscommentPaise(NewsCommentListActivity.this,list.get(itemindex).getId())
							|| praisingIds.contains(list.get(itemindex).getId())) {
						Toast.makeText(NewsCommentListActivity.this, "您已赞过",
								Toast.LENGTH_SHORT).show();
					} else {
						outsideindex = itemindex;
						comment = list.get(itemindex);
						getDataFromNetWork_Support(img_good, txt_num);
						img_good.setImageResource(R.drawable.icon_publish_good_click);
						if (comment.getRaisepNum().equals("") || comment.getRaisepNum().equals("0")) {
							comment.setRaisepNum("1");
							txt_num.setText(comment.getRaisepNum());
						} else {
							comment.setRaisepNum(String.valueOf(Integer.valueOf(comment.getRaisepNum()) + 1));
							txt_num.setText(comment.getRaisepNum());
						}
					}
				}
			});

			lingood.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (CacheCommentPraise.iscommentPaise(NewsCommentListActivity.this,list.get(itemindex).getId())
							|| praisingIds.contains(list.get(itemindex).getId())) {
						Toast.makeText(NewsCommentListActivity.this, "您已赞过",Toast.LENGTH_SHORT).show();
					} else {
						outsideindex = itemindex;
						comment = list.get(itemindex);
						getDataFromNetWork_Support(img_good, txt_num);
						img_good.setImageResource(R.drawable.icon_publish_good_click);
						if (comment.getRaisepNum().equals("") || comment.getRaisepNum().equals("0")) {
							comment.setRaisepNum("1");
							txt_num.setText(comment.getRaisepNum());
						} else {
							comment.setRaisepNum(String.valueOf(Integer.valueOf(comment.getRaisepNum()) + 1));
							txt_num.setText(comment.getRaisepNum());
						}
					}
				}
			});

			// A click on the main row targets the top-level comment; insideindex -1 tells
			// AddComment it is not a reply inside the thread.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showWindow(v);

					comment = list.get(itemindex);
					insideindex = -1;
				}
			});

			if (list != null && list.size() > 0) {
				lin_null.setVisibility(View.GONE);
			} else {
				lin_null.setVisibility(View.VISIBLE);
			}
			// 评论回复

			if (list.get(i).getList().size() > 0) {
				// Replies are only shown once the outer row has been re-inflated, so the
				// removeAllViews here acts on a fresh layout.
				linview.removeAllViews();

				if (list.get(i).getList().size() <= 3) {
					for (int n = 0; n < list.get(i).getList().size(); n++) {
						final View convertView2 = (LinearLayout) inflater.inflate(
										R.layout.activity_news_feedbacklist_item2, null);

						final TextView txt2_name = (TextView) convertView2
								.findViewById(R.id.txt_name);
						final TextView txt2_info = (TextView) convertView2
								.findViewById(R.id.txt_info);
						final TextView txt2_lnum = (TextView) convertView2
								.findViewById(R.id.txt_lnum);
						final TextView txt2_time = (TextView) convertView2
								.findViewById(R.id.txt_time);
						try {

							txt2_name.setText(list.get(i).getList().get(n)
									.getNickname());
							txt2_info.setText(list.get(i).getList().get(n)
									.getContent());
							txt2_time
									.setText(DateOpt.friendly_time(list.get(i).getList()
											.get(n).getCreate_time()
											+ "000"));
							// Floor labels start at 1 from each reply's position in the thread.
							txt2_lnum.setText(String.valueOf(n + 1) + "楼");

							final int itemindex2 = n;
							final int itemindex_out = i;
							convertView2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showWindow(v);
									comment = list.get(itemindex_out).getList()
											.get(itemindex2);

									insideindex = itemindex2;
									outsideindex = itemindex_out;
								}
							});

							linview.addView(convertView2);
						} catch (Exception e) {
						}
					}
				} else {
					// 回复较多时只显示第1、2楼和最后一楼，中间插入“更多”
					for (int n = 0;n < list.get(i).getList().size(); n++) {
						// With more than three replies the loop still visits every index, but only
						// n = 0, 1 and 3 add reply rows and n = 2 adds the "more" row. The n = 3
						// slot shows the last reply.
						if (n == 0||n==1||n==3){

							final int replyindex = (n == 3 ? list.get(i)
									.getList().size() - 1 : n);

							final View convertView2 = (LinearLayout) inflater
									.inflate(
											R.layout.activity_news_feedbacklist_item2,null);

							final TextView txt2_name = (TextView) convertView2
									.findViewById(R.id.txt_name);
							final TextView txt2_info = (TextView) convertView2
									.findViewById(R.id.txt_info);
							final TextView txt2_lnum = (TextView) convertView2
									.findViewById(R.id.txt_lnum);
							final TextView txt2_time = (TextView) convertView2
									.findViewById(R.id.txt_time);
							txt2_name.setText(list.get(i).getList()
									.get(replyindex).getNickname());
							txt2_info.setText(list.get(i).getList()
									.get(replyindex).getContent());
							txt2_time.setText(DateOpt
									.friendly_time(list.get(i).getList()
											.get(replyindex).getCreate_time()
											+ "000"));

							// The last reply's floor is the thread size, not n+1, so the label
							// matches its real position.
							txt2_lnum
									.setText((n == 3 ? list.get(i).getList()
											.size() : n + 1)
											+ "楼");

							final int itemindex2 = replyindex;
							final int itemindex_out = i;

							convertView2.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showWindow(v);
									comment = list.get(itemindex_out).getList().get(itemindex2);
									insideindex = itemindex2;
									outsideindex = itemindex_out;
								}
							});

							linview.addView(convertView2);
						}
						 // Placed at n = 2 so it sits between floor 2 and the last floor.
						 if (n == 2) {
							final View convertView2 = (LinearLayout) inflater.inflate(
											R.layout.view_live_comment_more, null);

							final int itemindexout = i;
							TextView txtmore = (TextView) convertView2
									.findViewById(R.id.txtmore);

							txtmore.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Expanding replaces the collapsed rows in this one row's
									// layout; the next setCommentView collapses it again.
									setCommentViewMore(itemindexout, linview);
								}
							});

							linview.addView(convertView2);
						}
					}
				}

			} else {
				// A comment with no replies leaves its reply container visible but empty.
				linview.setVisibility(View.VISIBLE);
			}
			lin.addView(convertView);

		}

		if (list.size() > 0) {
			lin.setVisibility(View.VISIBLE);
		} else {
			lin.setVisibility(View.GONE);
		}
	}

	// 展开显示全部评论回复
	public void setCommentViewMore(int j, LinearLayout layout) {

		layout.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < list.get(j).getList().size(); i++) {
			final View convertView2 = (LinearLayout) inflater.inflate(
					R.layout.activity_news_feedbacklist_item2, null);
			final TextView txt2_name = (TextView) convertView2
					.findViewById(R.id.txt_name);
			final TextView txt2_info = (TextView) convertView2
					.findViewById(R.id.txt_info);
			final TextView txt2_lnum = (TextView) convertView2
					.findViewById(R.id.txt_lnum);
			final TextView txt2_time = (TextView) convertView2
					.findViewById(R.id.txt_time);
			txt2_name.setText(list.get(j).getList().get(i).getNickname());
			txt2_info.setText(list.get(j).getList().get(i).getContent());
			txt2_time.setText(DateOpt.friendly_time(list.get(j).getList().get(i).getCreate_time() + "000"));
			txt2_lnum.setText(String.valueOf(i + 1) + "楼");

			final int itemindex2 = i;
			final int itemindex_out = j;
			convertView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showWindow(v);
					comment = list.get(itemindex_out).getList().get(itemindex2);
					insideindex = itemindex2;
					outsideindex = itemindex_out;
				}
			});
			layout.addView(convertView2);
		}

	}

	/**
	 * The popup and its three buttons are built once and reused. Because the buttons read
	 * `comment` when pressed, they always act on the last clicked row, which the caller sets right
	 * after this returns.
	 */
	private void showWindow(View v) {

		if (popupWindow == null) {

			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.pop_comment, null);

			Button btn_reply = (Button) view.findViewById(R.id.btn_reply);
			Button btn_copy = (Button) view.findViewById(R.id.btn_copy);
			Button btn_report = (Button) view.findViewById(R.id.btn_report);

			btn_report.setText("分享");
			btn_reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					UmengEventConstant.UmengClickLog(NewsCommentListActivity.this, "newdetail_comment_reply");
					new CommentDialog(NewsCommentListActivity.this, newid, comment,
							oid, "", channelId, "15",
							new CommentDialog.InterfaceComment() {
								@Override
								public void addcomment(String conment, String id) {
									AddComment(conment, id);
								}
							}, "NewsCommentListActivity", false).show();
					popupWindow.dismiss();
				}
			});

			btn_copy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Above Honeycomb the android.content clipboard is used, otherwise the older
					// android.text one; both copy the target comment's text.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
						ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clip.setText(comment.getContent());
						Toast.makeText(NewsCommentListActivity.this, "已复制到粘贴板",
								Toast.LENGTH_SHORT).show();
					} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB){
						android.text.ClipboardManager clip = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clip.setText(comment.getContent());
						Toast.makeText(NewsCommentListActivity.this, "已复制到粘贴板",
								Toast.LENGTH_SHORT).show();
					}
					popupWindow.dismiss();
				}
			});

			// The third button is relabelled as share and shares the chosen comment's text under
			// the item's title and link.
			btn_report.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (thumblist.size()>0){
						UtilShare.newshare(NewsCommentListActivity.this,shareTitle,comment.getContent(),shareUrl,thumblist.get(0),shareListener);
					} else {
						UtilShare.newshare(NewsCommentListActivity.this,shareTitle,comment.getContent(),shareUrl,"",shareListener);
					}
					popupWindow.dismiss();
				}
			});

			// Fixed size of 550 by 150 px regardless of the screen.
			popupWindow = new PopupWindow(view, 550, 150);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that, together with outside touchability, touching
		// outside the popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 获取窗口管理器
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display defaultDisplay = windowManager.getDefaultDisplay();
		// 根据屏幕宽度让PopWindow水平居中
		int xPos = defaultDisplay.getWidth() / 2 - popupWindow.getWidth() / 2;
		// 显示在所点位置之上
		popupWindow.showAsDropDown(v, xPos, -v.getHeight());
	}

	/**
	 * Inserts a newly posted comment at the top of the list from the user's profile and the
	 * current time in seconds, then rerenders. With a target and a non-empty list, the new comment
	 * carries a reply thread built from that target.
	 */
	public void AddComment(String conment, String id) {
		addnum++;
		if (list.size() > 0 && comment != null) {
			List<CommentModel> addlist = new ArrayList<>();
			// Top-level target: the thread is the target's replies plus a copy of the target
			// itself at the end. Reply target: the first insideindex+1 replies of thread
			// outsideindex are copied, for example insideindex 1 copies replies 0 and 1.
			if (insideindex < 0) {
				CommentModel model = new CommentModel();
				model.setNickname(comment.getNickname());
				model.setContent(comment.getContent());
				model.setCreate_time(String.valueOf(System.currentTimeMillis() / 1000));
				addlist.addAll(comment.getList());
				addlist.add(model);
			} else {
				for (int i = 0; i < (insideindex + 1); i++) {
					addlist.add(list.get(outsideindex).getList().get(i));
				}
			}

			CommentModel model = new CommentModel();
			model.setId(id);
			model.setNickname(CNApplication.userModel.getNickname());
			model.setCreate_time(String.valueOf(System.currentTimeMillis() / 1000));
			model.setContent(conment);
			model.setHead_icon(CNApplication.userModel.getHead_ico());
			model.setList(addlist);
			list.add(0, model);

		} else {
			// No target or an empty list gives a plain comment with no reply thread.
			CommentModel model = new CommentModel();
			model.setId(id);
			model.setNickname(CNApplication.userModel.getNickname());
			model.setCreate_time(String.valueOf(System.currentTimeMillis() / 1000));
			model.setContent(conment);
			model.setHead_icon(CNApplication.userModel.getHead_ico());
			list.add(0, model);
		}

		setCommentView();
	}

	/**
	 * Each close path runs through here, so the caller always gets RESULT_OK with the added count
	 * as a string, for example "0" when nothing was posted.
	 */
	@Override
	public void finish() {
		intentForResult.putExtra("comment_num", String.valueOf(addnum));
		setResult(RESULT_OK, intentForResult);
		super.finish();
	}

	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading. The set of seen URIs
	 * is static and synchronized, so it is shared by every instance of this listener and by the
	 * loader's callback threads.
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
	 * Reports the share outcome with a toast; the failure toast appends the throwable's message,
	 * and nothing is shown when a share starts.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(NewsCommentListActivity.this, "成功了", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(NewsCommentListActivity.this,"失败" + t.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(NewsCommentListActivity.this, "取消了", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}
	};
}
