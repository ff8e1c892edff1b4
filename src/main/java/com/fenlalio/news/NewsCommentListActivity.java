/*
 * Shows one news item's header (title, source, time, counts, thumbnail) above its comment thread,
 * and lets the user like, reply to, copy or report comments. onCreate reads the launch extras;
 * when the item model arrives with them the header is filled at once and the first comment page is
 * requested, otherwise the item detail is fetched first and its callback does both. Pulling from
 * the top reloads the newest comments into `list`, pulling from the bottom appends older ones, and
 * setCommentView rebuilds every row from `list`. A tap records the target in `comment` and the two
 * indexes that the popup's reply action and onActivityResult read. Each successful post is
 * inserted locally and counted in `addnum`, which finish hands back to the caller.
 */
package com.fenlalio.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.CommentListModel;
import com.fenlalio.news.model.CommentModel;
import com.fenlalio.news.model.NewDetailModel;
import com.fenlalio.news.model.NewStatusModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.CommnetSupportTask;
import com.fenlalio.news.task.GetNewDetailTask;
import com.fenlalio.news.task.NewsCommentListTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewsCommentListActivity extends BaseActivity {
	private TextView top_text;
	private ImageView top_left_btn;
	private TextView top_right_btn;
	private TextView txt_title;
	private TextView txt_from;
	private TextView txt_time;
	private TextView txt_commentnum;
	private TextView txt_zannum;
	private ProgressDialog m_pDialog;
	private NewDetailModel model;
	private Button btn_speak;
	private ImageView img_speak;
	private PullToRefreshScrollView mPullRefreshScrollView;
	/**
	 * Shared by the header thumbnail and every avatar, so an image fades in only the first time
	 * its URI is shown.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageView imgbig, imgsmall, imgcommentnum, imgzan;
	/**
	 * Top-level comments in display order: replaced by a top refresh, appended to by a history
	 * load, prepended to by locally posted comments; setCommentView draws from it alone.
	 */
	private List<CommentModel> list = new ArrayList<CommentModel>();
	private LinearLayout lin;
	private int currentpage = 0;
	private PopupWindow popupWindow;
	/**
	 * Comment last tapped (row, nested reply or like icon), read later by the popup buttons, the
	 * like task and onActivityResult; null means the next post is a new top-level comment.
	 */
	private CommentModel comment;
	private View view;
	/**
	 * Position of the tapped nested reply inside its parent's reply list, or -1 when a top-level
	 * row was tapped.
	 */
	private int insideindex = -1;
	/**
	 * Position in `list` of the tapped comment's parent; onActivityResult reads it only when
	 * insideindex is 0 or more.
	 */
	private int outsideindex = -1;
	/**
	 * Number of successful returns from the comment editor during this screen's life.
	 */
	private int addnum = 0;
	private NewStatusModel modelstatue;
	private String typecode;
	private String id;
	private String oid;
	/**
	 * Every launch of the comment editor uses this code, so each RESULT_OK reaching
	 * onActivityResult is treated as a posted comment.
	 */
	private final int requestCode_comment = 10;
	private LinearLayout lin_null;
	/**
	 * Makes the editor open by itself only on the first render, and only when that render finds no
	 * comments.
	 */
	boolean isopenfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_feedbacklist);
		// Views are looked up before any task starts because every callback writes to them.
		initview();
		Intent in = getIntent();
		// A failing cast or deserialization of the extras closes the screen.
		try {
			if (in.hasExtra("model"))
				model = (NewDetailModel) in.getSerializableExtra("model");
			if (in.hasExtra("statue"))
				modelstatue = (NewStatusModel) in.getSerializableExtra("statue");
		} catch (Exception e) {
			finish();
		}
		typecode = in.getStringExtra("typecode");
		id = in.getStringExtra("id");
		oid = in.getStringExtra("oid");
		// With a model from the caller, the header shows at once and comments load without a
		// dialog; without one, the detail request's callback runs both steps.
		if (model != null) {
			setdata();
			getDataFromNetWork(false);
		} else {
			getDataFromNetWork();
		}
	}

	/**
	 * Builds the launch intent under the same keys onCreate reads; the model extra is only added
	 * when non-null, which sends onCreate down the detail-fetch path.
	 */
	public static Intent getIntent(Activity act, String mid,
			String mtypecode, NewDetailModel mmodel, NewStatusModel mstatue,
			String oid) {
		Intent intent = new Intent();
		intent.setClass(act, NewsCommentListActivity.class);
		intent.putExtra("id", mid);
		intent.putExtra("typecode", mtypecode);
		intent.putExtra("oid", oid);
		intent.putExtra("statue", mstatue);
		if (mmodel != null)
			intent.putExtra("model", mmodel);
		return intent;
	}

	private void initview() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		top_text.setText("评论页");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NewsCommentListActivity.this.finish();
			}
		});
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_from = (TextView) findViewById(R.id.txt_from);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_commentnum = (TextView) findViewById(R.id.txt_commentnum);
		txt_zannum = (TextView) findViewById(R.id.txt_goodnum);
		imgbig = (ImageView) findViewById(R.id.imgbig);
		imgsmall = (ImageView) findViewById(R.id.imgsmall);
		imgcommentnum = (ImageView) findViewById(R.id.imgfeedback);
		imgzan = (ImageView) findViewById(R.id.imgzan);
		lin_null = (LinearLayout) findViewById(R.id.lin_null);
		lin_null.setVisibility(View.GONE);
		imgcommentnum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		txt_commentnum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		imgzan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		txt_zannum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		btn_speak = (Button) findViewById(R.id.btn_speak);
		img_speak = (ImageView) findViewById(R.id.img_speak);
		btn_speak.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				comment = null;
				Intent intent = NewsCommentActivity.getIntent(
						NewsCommentListActivity.this, id, typecode, null, oid);
				startActivityForResult(intent, requestCode_comment);
			}
		});
		img_speak.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(NewsCommentListActivity.this,
						NewsComplaintActivity.class);
				if (model == null)
					return;
				intent.putExtra("id", model.getId());
				intent.putExtra("typeCode", model.getTypeCode());
				intent.putExtra("type", "1");
				NewsCommentListActivity.this.startActivity(intent);
			}
		});
		// The pull direction picks the request: from the start reloads and replaces the list, from
		// the end pages older comments onto it.
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						if (mPullRefreshScrollView.getCurrentMode() == Mode.PULL_FROM_START) {
							getDataFromNetWork(false);
						} else if (mPullRefreshScrollView.getCurrentMode() == Mode.PULL_FROM_END) {
							getDataFromNetWork_gethistory();
						}
					}
				});
		lin = (LinearLayout) findViewById(R.id.lin);
	}

	private void setdata() {
		// Scale "1" or "2" shows the first image as a small thumbnail, hidden again if the image
		// list is empty; any other scale hides both images, and the big one is hidden in either
		// case.
		if (model.getScale().equals("1") || model.getScale().equals("2")) {
			imgbig.setVisibility(View.GONE);
			imgsmall.setVisibility(View.VISIBLE);
			if (model.getImagelist().size() > 0)
				ImageLoader.getInstance().displayImage(
						model.getImagelist().get(0), imgsmall,
						CNApplication.options, animateFirstListener);
			else
				imgsmall.setVisibility(View.GONE);
		} else {
			imgbig.setVisibility(View.GONE);
			imgsmall.setVisibility(View.GONE);
		}
		txt_title.setText(model.getTitle());
		txt_from.setText(model.getOrigin());
		// sendtime must be a numeric string for Long.valueOf to parse.
		txt_time.setText(DateOpt.LongToStr(Long.valueOf(model.getSendtime())));
		txt_commentnum.setText(model.getComment_count());
		txt_zannum.setText(model.getRaisepNum());
		// Counts from the status extra, when given, replace the ones carried by the model.
		if (modelstatue != null) {
			txt_commentnum.setText(modelstatue.getComment_count());
			txt_zannum.setText(modelstatue.getRaisepNum());
		}
	}

	/**
	 * Fetches the item detail for the current user, typecode and id behind a cancelable dialog; a
	 * reply whose code starts with "1" becomes `model`, fills the header and starts the first
	 * comment load.
	 */
	private void getDataFromNetWork() {
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setMessage("");
		m_pDialog.show();
		GetNewDetailTask task = new GetNewDetailTask(this,
				new AsyncTaskBackListener<NewDetailModel>() {
					public void onAsyncTaskCallBack(final NewDetailModel m) {
						try {
							if (m_pDialog != null && m_pDialog.isShowing()) {
								m_pDialog.dismiss();
							}
							if (m != null) {
								if (m.getCode().startsWith("1")) {
									model = m;
									try {
										if (model != null) {
											setdata();
											getDataFromNetWork(false);
										}
									} catch (Exception e) {
									}
								}
							}
							// Any non-null reply shows a toast for its code, success included.
							if (m != null)
								CodeToast.showToast(
										NewsCommentListActivity.this,
										m.getCode());
						} catch (Exception e) {
						}
					}
				}, CNApplication.getUserID(), typecode, id);
		task.execute();
	}

	/**
	 * `b` only decides whether a progress dialog is shown; the request uses the same fixed query
	 * arguments as the history load but an empty last argument where that load passes a cursor id.
	 */
	private void getDataFromNetWork(Boolean b) {
		// Without a model there is no item id to query, so the pull indicator is released and the
		// detail fetch is started instead.
		if (model == null) {
			mPullRefreshScrollView.onRefreshComplete();
			getDataFromNetWork();
			return;
		}
		if (b) {
			m_pDialog = new ProgressDialog(this);
			m_pDialog.setCancelable(true);
			m_pDialog.setCanceledOnTouchOutside(false);
			m_pDialog.setMessage("");
			m_pDialog.show();
		}
		NewsCommentListTask task = new NewsCommentListTask(this,
				new AsyncTaskBackListener<CommentListModel>() {
					public void onAsyncTaskCallBack(final CommentListModel m) {
						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}
						if (m != null) {
							if (m.getCode().startsWith("1")) {
								// Success replaces the whole list rather than merging, so a top
								// refresh drops any older pages and local entries.
								list.clear();
								currentpage++;
								list.addAll(m.getList());
							}
						}
						if (m != null)
							CodeToast.showToast(NewsCommentListActivity.this,
									m.getCode());
						// Runs whether or not the load succeeded, so the rows always reflect the
						// current list and the first-render check is always made.
						setCommentView();
						mPullRefreshScrollView.onRefreshComplete();
					}
				}, "20", "desc", model.getId(), model.getTypeCode(),
				"create_time", "", "");
		task.execute();
	}

	/**
	 * Loads the page older than the last comment shown, passing that comment's id as the final
	 * request argument.
	 */
	private void getDataFromNetWork_gethistory() {
		// no comment loaded yet, so there is no last id to page from
		if (list.isEmpty()) {
			mPullRefreshScrollView.onRefreshComplete();
			return;
		}
		NewsCommentListTask task = new NewsCommentListTask(this,
				new AsyncTaskBackListener<CommentListModel>() {
					public void onAsyncTaskCallBack(final CommentListModel m) {
						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}
						if (m != null) {
							// Here success requires the code to equal "10000" exactly, while the
							// other callbacks accept any code starting with "1".
							if (m.getCode().equals("10000")) {
								currentpage++;
								list.addAll(m.getList());
								setCommentView();
							}
						}
						if (m != null)
							CodeToast.showToast(NewsCommentListActivity.this,
									m.getCode());
						mPullRefreshScrollView.onRefreshComplete();
					}
				}, "20", "desc", model.getId(), model.getTypeCode(),
				"create_time", "", list.get(list.size() - 1).getId());
		task.execute();
	}

	/**
	 * Sends a like for `comment`, which the like icon's click sets just before calling; on success
	 * the row's icon switches to the liked drawable and its count view is hidden.
	 */
	private void getDataFromNetWork_Support(final ImageView img,
			final TextView txt) {
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setMessage("");
		m_pDialog.show();
		CommnetSupportTask task = new CommnetSupportTask(this,
				new AsyncTaskBackListener<CodeMsg>() {
					public void onAsyncTaskCallBack(final CodeMsg m) {
						if (m_pDialog != null && m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}
						if (m != null) {
							if (m.getCode().startsWith("1")) {
								img.setImageResource(R.drawable.icon_ydz);
								txt.setVisibility(View.GONE);
							}
						}
						if (m != null)
							CodeToast.showToast(NewsCommentListActivity.this,
									m.getCode());
						mPullRefreshScrollView.onRefreshComplete();
					}
				}, comment.getId(), CNApplication.getUserID(), "1", "",
				comment.getTypeCode());
		task.execute();
	}

	private void setCommentView() {
		// On the first render with an empty list the editor opens at once.
		if (isopenfirst) {
			isopenfirst = false;
			if (list.size() == 0) {
				Intent intent = NewsCommentActivity.getIntent(
						NewsCommentListActivity.this, id, typecode, null, oid);
				startActivityForResult(intent, requestCode_comment);
			}
		}
		// Every call discards all rows and inflates them again from `list`, so cost grows with the
		// number of comments and nested replies.
		lin.removeAllViews();
		LayoutInflater myInflater = LayoutInflater.from(this);
		// With an empty list the count label keeps whatever it showed before.
		if (list != null && list.size() > 0) {
			txt_commentnum.setText(String.valueOf(list.size()));
		}
		for (int i = 0; i < list.size(); i++) {
			// Listeners capture the index, not the item, and look it up at click time; each change
			// to `list` is followed by a rebuild, which keeps indexes and rows aligned.
			final int indexi = i;
			LinearLayout view = (LinearLayout) myInflater.inflate(
					R.layout.activity_news_feedbacklist_item, null);
			ImageView imgface = (ImageView) view.findViewById(R.id.imgface);
			TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
			TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
			final ImageView img_good = (ImageView) view
					.findViewById(R.id.img_good);
			final TextView txt_num = (TextView) view.findViewById(R.id.txt_num);
			TextView txt_info = (TextView) view.findViewById(R.id.txt_info);
			LinearLayout linview = (LinearLayout) view.findViewById(R.id.lin);
			LinearLayout linpx = (LinearLayout) view.findViewById(R.id.linpx);
			ImageLoader.getInstance().displayImage(
					list.get(i).getHead_icon(), imgface,
					CNApplication.options_comment, animateFirstListener);
			txt_name.setText(list.get(i).getNickname());
			// create_time must be a numeric string; locally inserted comments store seconds since
			// the epoch here.
			txt_time.setText(DateOpt.LongToStr(Long.valueOf(list.get(i)
					.getCreate_time())));
			txt_num.setVisibility(View.GONE);
			txt_info.setText(list.get(i).getContent());
			imgface.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = UserCenter_MyPublishActivity.getIntent(
							NewsCommentListActivity.this,
							list.get(indexi).getUid(), list.get(indexi)
									.getHead_icon(), list.get(indexi)
									.getSignature(), list.get(indexi)
									.getNickname());
					startActivity(intent);
				}
			});
			txt_name.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = UserCenter_MyPublishActivity.getIntent(
							NewsCommentListActivity.this,
							list.get(indexi).getUid(), list.get(indexi)
									.getHead_icon(), list.get(indexi)
									.getSignature(), list.get(indexi)
									.getNickname());
					startActivity(intent);
				}
			});

			img_good.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					outsideindex = indexi;
					comment = list.get(indexi);
					getDataFromNetWork_Support(img_good, txt_num);
				}
			});
			// A row tap marks a top-level target by setting insideindex to -1, leaving
			// outsideindex as it was.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showWindow(v);
					comment = list.get(indexi);
					insideindex = -1;
				}
			});
			if (list != null && list.size() > 0) {
				lin_null.setVisibility(View.GONE);
			} else {
				lin_null.setVisibility(View.VISIBLE);
			}
			// Nested replies are numbered from 1: a comment with three replies shows labels 1, 2
			// and 3.
			if (list.get(i).getList().size() > 0) {
				for (int j = 0; j < list.get(i).getList().size(); j++) {
					final int indexj = j;
					LinearLayout view2 = (LinearLayout) myInflater.inflate(
							R.layout.activity_news_feedbacklist_item2, null);
					TextView txt_name2 = (TextView) view2
							.findViewById(R.id.txt_name);
					TextView txt_info2 = (TextView) view2
							.findViewById(R.id.txt_info);
					TextView txt_lnum = (TextView) view2
							.findViewById(R.id.txt_lnum);
					txt_name2.setText(list.get(i).getList().get(j)
							.getNickname());
					txt_info2
							.setText(list.get(i).getList().get(j).getContent());
					txt_lnum.setText(String.valueOf(j + 1));
					view2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							showWindow(v);
							comment = list.get(indexi).getList().get(indexj);
							insideindex = indexj;
							outsideindex = indexi;
						}
					});
					linview.addView(view2);
				}
				linpx.setVisibility(View.VISIBLE);
			} else {
				linview.setVisibility(View.VISIBLE);
				linpx.setVisibility(View.GONE);
			}
			lin.addView(view);
		}
		// The list container and the empty placeholder are always shown opposite each other.
		if (list.size() > 0)
			lin.setVisibility(View.VISIBLE);
		else
			lin.setVisibility(View.GONE);
		lin_null.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * The popup is built on first use and kept; its buttons read `comment` at click time, so one
	 * popup serves every row.
	 */
	private void showWindow(View parent) {
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.pop_comment, null);
			Button btn_reply = (Button) view.findViewById(R.id.btn_reply);
			Button btn_copy = (Button) view.findViewById(R.id.btn_copy);
			Button btn_report = (Button) view.findViewById(R.id.btn_report);
			btn_reply.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = NewsCommentActivity.getIntent(
							NewsCommentListActivity.this, id, typecode,
							comment, oid);
					startActivityForResult(intent, requestCode_comment);
					popupWindow.dismiss();
				}
			});
			btn_copy.setOnClickListener(new OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					// Above API level 11 the content ClipboardManager is used, otherwise the older
					// text one; both copy the selected comment's content.
					if (android.os.Build.VERSION.SDK_INT > 11) {
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(comment.getContent());
						Toast.makeText(NewsCommentListActivity.this, "已复制到粘贴板",
								Toast.LENGTH_SHORT).show();
					} else if (android.os.Build.VERSION.SDK_INT <= 11) {
						android.text.ClipboardManager copy = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						copy.setText(comment.getContent());
						Toast.makeText(NewsCommentListActivity.this, "已复制到粘贴板",
								Toast.LENGTH_SHORT).show();
					}
					popupWindow.dismiss();
				}
			});
			btn_report.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(NewsCommentListActivity.this,
							NewsComplaintActivity.class);
					// Reports pass the news item's id and typecode with type "2", where the header
					// report passes the model's id with type "1".
					intent.putExtra("id", id);
					intent.putExtra("typeCode", typecode);
					intent.putExtra("type", "2");
					NewsCommentListActivity.this.startActivity(intent);
					popupWindow.dismiss();
				}
			});
			// Fixed size in pixels: 550 wide, 150 high.
			popupWindow = new PopupWindow(view, 550, 150);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// A background drawable is set along with focus and outside-touch so that touching outside
		// dismisses the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Offset from the anchor's left edge: on a 1080-pixel-wide display, xPos = 540 - 275 =
		// 265.
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;
		// The drop-down normally sits below the anchor; shifting up by the anchor's height places
		// it over the tapped row.
		popupWindow.showAsDropDown(parent, xPos, -parent.getHeight());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The editor returns its text under "info", so a RESULT_OK result must carry data; the new
		// comment is inserted locally instead of reloading.
		if (resultCode == RESULT_OK) {
			addnum++;
			final String info = data.getStringExtra("info");
			// A reply keeps the conversation chain; a new comment (comment null after the speak
			// button) or an empty list gets a plain entry.
			if (list.size() > 0 && comment != null) {
				List<CommentModel> mylist = new ArrayList<CommentModel>();
				// Replying to a top-level comment: its existing replies plus a copy of its
				// nickname and content become the new entry's chain.
				if (insideindex < 0) {
					CommentModel model = new CommentModel();
					model.setNickname(comment.getNickname());
					model.setContent(comment.getContent());
					mylist.addAll(comment.getList());
					mylist.add(model);
				} else {
					// Replying to a nested reply copies the parent's replies up to and including
					// the one tapped: insideindex 1 copies entries 0 and 1.
					for (int i = 0; i < insideindex + 1; i++) {
						mylist.add(list.get(outsideindex).getList().get(i));
					}
				}
				CommentModel model = new CommentModel();
				model.setNickname(CNApplication.userModel.getNickname());
				model.setCreate_time(String.valueOf(System.currentTimeMillis() / 1000L));
				model.setContent(info);
				model.setHead_icon(CNApplication.userModel.getHead_ico());
				model.setList(mylist);
				// Position 0 puts the user's newest comment at the top.
				list.add(0, model);
			} else {
				CommentModel model = new CommentModel();
				model.setNickname(CNApplication.userModel.getNickname());
				model.setCreate_time(String.valueOf(System.currentTimeMillis() / 1000L));
				model.setContent(info);
				model.setHead_icon(CNApplication.userModel.getHead_ico());
				list.add(0, model);
			}
			setCommentView();
		}
	}

	/**
	 * The list of URIs already shown is static and synchronized, so it lasts across every instance
	 * of this screen and grows by one entry per distinct image.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the bitmap in over 500 milliseconds.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Every exit through finish, including the header back button and the default back key,
	 * returns RESULT_OK with the number of comments posted here as a string under "comment_num".
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("comment_num", String.valueOf(addnum));
		setResult(RESULT_OK, intent);
		super.finish();
	}
}
