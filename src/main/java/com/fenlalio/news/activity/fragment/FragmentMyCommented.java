/*
 * Shows a pull-to-refresh list of comment records, each loaded as a ModelCommentToMy by
 * GetCommentToMyTask using the user id and session id. Pulling from the top reloads the list and
 * replaces listnews. Pulling from the bottom appends the next batch, using the last loaded item's
 * id as the cursor. Each row can open a detail screen for its source item, open the author's user
 * center, send a like with an optimistic count change, or open a popup to reply, copy or report.
 * The shared field comment carries the tapped record from the row to the popup buttons and to the
 * like request.
 */
package com.fenlalio.news.activity.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.AudioPlaybackDetails;
import com.fenlalio.news.activity.LiveActivity;
import com.fenlalio.news.activity.MainNewActivity;
import com.fenlalio.news.activity.NewDetailActivity;
import com.fenlalio.news.activity.NewsCommentActivity;
import com.fenlalio.news.activity.NewsComplaintActivity;
import com.fenlalio.news.activity.TopicActivity;
import com.fenlalio.news.activity.UserCenter_MyPublishDetailActivity;
import com.fenlalio.news.activity.UserCenter_OtherPublishActivity;
import com.fenlalio.news.activity.VideoDetailActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.localdata.CacheCommentPraise;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.CommentModel;
import com.fenlalio.news.model.ModelCommentToMy;
import com.fenlalio.news.model.ModelCommentToMyList;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.PageModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.CommnetSupportTask;
import com.fenlalio.news.task.GetCommentToMyTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose rows are all drawn from listnews, which is filled only by the two network
 * callbacks further down.
 */
public class FragmentMyCommented extends Fragment {
	private PageModel page;
	private LinearLayout lin_null;
	private Handler HD;
	private PullToRefreshListView lv;
	private LinearLayout linpro;
	private MyAdapter adapter;
	private View view;
	private int index = 0;
	// 滚动状态
	private int mscrollState = 0;
	private int insideindex = -1;
	/**
	 * Holds the position of the most recently liked row; it is written in the like handler.
	 */
	private int outsideindex = -1;
	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;

	Button btn_reply, btn_copy, btn_share;
	private PopupWindow popupWindow;
    private Bitmap bitmap;
	/**
	 * The single data source for the adapter; because it is a field, it outlives view re-creation,
	 * which onCreateView checks.
	 */
	private List<ModelCommentToMy> listnews = new ArrayList<ModelCommentToMy>();
	private int currentpage = 0;
	/**
	 * Record the popup buttons and the like request act on; it must be assigned before showWindow
	 * or getDataFromNetWork_Support is called.
	 */
	private ModelCommentToMy comment;
	private String userid = "";
	public FragmentMyCommented() {

	}
	public FragmentMyCommented(int index) {
		this.index = index;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_mycomment, null);
		lin_null = (LinearLayout) v.findViewById(R.id.lin_null);
		linpro = (LinearLayout) v.findViewById(R.id.linpro);
		lv = (PullToRefreshListView) v.findViewById(R.id.listview);
		// BOTH allows pulling from either end; the refresh listener tells the two gestures apart
		// by the list's current mode.
		lv.setMode(Mode.BOTH);
		lv.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// Formats the current time as an abbreviated date plus time for the "last updated"
				// label of whichever end is being pulled.
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A top pull reloads the first batch, replacing the list; any other mode is a
				// bottom pull and appends older items.
				if (lv.getCurrentMode() == Mode.PULL_FROM_START)// 刷新
				{
					getDataFromNetWork();
				} else// 加载更多
				{
					getDataFromNetWork_history();
				}
			}
		});
		lv.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {

			}
		});
		// On first creation listnews is empty, so the progress layout shows until a network
		// callback hides it; when the view is re-created with data already loaded, the list shows
		// at once.
		if (listnews.size() == 0) {
			linpro.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		} else {
			linpro.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		}
		// Puts the list into its refreshing state without scrolling, which runs the listener above
		// in the start mode, so the first batch is fetched without a user gesture.
		lv.setRefreshing(false);
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		return v;
	}

	/**
	 * Reads listnews by position on every call, so changes to the list show only after
	 * notifyDataSetChanged.
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater myInflater = null;

		@Override
		public int getCount() {
			return listnews.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position boxed as an Integer rather than the record itself.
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
			// Inflates and caches the child views only for a new row; a recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				myInflater = LayoutInflater.from(getActivity());
				convertView = myInflater.inflate(
						R.layout.activity_usercenter_notice_item, null);
				holder = new ViewHolder();
				holder.imgface = (CircularImage) convertView
						.findViewById(R.id.imgface);
				holder.txt_name = (TextView) convertView
						.findViewById(R.id.txt_name);
				holder.txt_time = (TextView) convertView
						.findViewById(R.id.txt_time);
				holder.txt_info = (TextView) convertView
						.findViewById(R.id.txt_info);
				holder.txt_myname = (TextView) convertView
						.findViewById(R.id.txt_myname);
				holder.txt_reply = (TextView) convertView
						.findViewById(R.id.txt_reply);
				holder.txt_new = (TextView) convertView
						.findViewById(R.id.txt_new);
				holder.txt_goodnum = (TextView) convertView
						.findViewById(R.id.txt_goodnum);
				holder.img_good = (ImageView) convertView
						.findViewById(R.id.img_good);
				holder.lin_new = (LinearLayout) convertView
						.findViewById(R.id.lin_new);
				holder.lin_good = (LinearLayout) convertView
						.findViewById(R.id.lin_good);
				holder.lin = (LinearLayout) convertView.findViewById(R.id.lin);
				holder.img_original1 = (ImageView) convertView
						.findViewById(R.id.img_original1);
				holder.tocommentlay = (LinearLayout) convertView.findViewById(R.id.tocommentlay);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled rows keep the previous row's state, so every view touched below is reset or
			// set explicitly for this position.
			holder.img_original1.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(
					listnews.get(position).getHead_ico(),
					holder.imgface, CNApplication.options);
			holder.txt_name.setText(listnews.get(position).getNickname());
			// create_time must be a decimal string of a long; Long.valueOf throws
			// NumberFormatException on anything else before DateOpt formats it.
			holder.txt_time.setText(DateOpt.LongToStr(Long.valueOf(listnews
					.get(position).getCreate_time())));
			holder.txt_info.setText(listnews.get(position).getContent());
			// The quoted parent comment is shown only when to_comment_uid is non-null and neither
			// "0" nor empty. In the else branch tocommentlay keeps whatever visibility the
			// recycled row had; only its background is cleared.
			if(listnews.get(position).getTo_comment_uid()!=null&&!listnews.get(position).getTo_comment_uid().equals("0")&&!listnews.get(position).getTo_comment_uid().equals("")){
			    // The parent's nickname is wrapped in a font tag so that Html.fromHtml draws it in
			    // blue ahead of the quoted content.
			    String name ="<font color='#0472cc'>"+ listnews.get(position).getTo_comment_nickname()+":  </font>";
				holder.txt_reply.setText(Html.fromHtml(name+listnews.get(position).getTo_comment_content()));
				holder.txt_reply.setVisibility(View.VISIBLE);
				holder.tocommentlay.setVisibility(View.VISIBLE);
				holder.tocommentlay.setBackground(getResources().getDrawable(R.drawable.lin_corner_bg_gray));
			} else {
				holder.txt_reply.setVisibility(View.GONE);
				holder.tocommentlay.setBackground(null);
			}
			holder.txt_myname.setVisibility(View.GONE);
			if (listnews.get(position).getNews_title() != null
					&& !listnews.get(position).getNews_title().equals("")) {
				holder.txt_new.setText(listnews.get(position).getNews_title());
			} else {
				// Placeholder title used when the record carries no source-item title.
				holder.txt_new.setText("原文审核不通过!");
			}
			if (listnews.get(position).getNews_thumbList() != null
					&& listnews.get(position).getNews_thumbList().size() > 0) {
				holder.img_original1.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(listnews.get(position).getNews_thumbList().get(0),
                        holder.img_original1 , CNApplication.options);
			} else {
				holder.img_original1.setVisibility(View.GONE);
			}
			// A count of "0" is shown as an empty label rather than a zero.
			if (listnews.get(position).getRaisepNum().equals("0")) {
				holder.txt_goodnum.setText("");
			} else {
				holder.txt_goodnum.setText(listnews.get(position)
						.getRaisepNum());
			}
			// The filled icon depends only on the local like cache keyed by comment id, not on the
			// count, so it survives list reloads.
			if (CacheCommentPraise.iscommentPaise(getActivity(), listnews.get(
					position).getId())) {
				holder.img_good
						.setImageResource(R.drawable.icon_publish_good_click);
			} else {
				holder.img_good.setImageResource(R.drawable.icon_publish_good);
			}

			// 点击原文列表进入原文详情界面
			holder.lin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Routing order matters: the two news_oid values are checked before any
					// pub_type, then pub_type "7", "13" and "16", and anything else opens
					// NewDetailActivity. For example, a record with oid "2000000" and pub_type "7"
					// opens VideoDetailActivity, not LiveActivity.
					if (listnews.get(position).getNews_oid() != null
						&& listnews.get(position).getNews_oid().equals("9900200")) {//发布详情页面
					Intent	intent = new Intent();
					intent.setClass(getActivity(),UserCenter_MyPublishDetailActivity.class);
					intent.putExtra("id", listnews.get(position).getNews_id());
					intent.putExtra("typecode", "2");
					startActivity(intent);
					} else if(listnews.get(position).getNews_oid() != null
							&& listnews.get(position).getNews_oid().equals("2000000")){//视听精灵详情页面传递参数
						Intent intent = new Intent();
						intent.setClass(getActivity(),VideoDetailActivity.class);
			         	intent.putExtra("src",listnews.get(position).getNews_url());
						 intent.putExtra("oid", listnews.get(position).getNews_id());
						intent.putExtra("shareUrl", listnews.get(position).getShare_url());
						intent.putExtra("shareTitle", listnews.get(position).getNews_title());
					        intent.putExtra("newid", listnews.get(position).getNews_id());
					        intent.putExtra("channelId", "");
							// The cast requires the thumbnail list's runtime type to be
							// Serializable; otherwise a ClassCastException is thrown before the
							// intent is sent.
							intent.putExtra("thumblist", (Serializable) listnews.get(position).getNews_thumbList());
					        intent.putExtra("sendtime", listnews.get(position).getCreate_time());
					        intent.putExtra("channel", "");
					        intent.putExtra("title", listnews.get(position).getNews_title());
						startActivity(intent);
					} else if(listnews.get(position).getPub_type() != null
							&& listnews.get(position).getPub_type().equals("7")){//直播
						 Intent intent = new Intent();
				         intent.setClass(getActivity(),LiveActivity.class);
				         intent.putExtra("id",listnews.get(position).getNews_id());
				         startActivity(intent);
			        } else if(listnews.get(position).getPub_type() != null
			        		&& listnews.get(position).getPub_type().equals("13")){  //专题
						 Intent intent = new Intent();
				         intent.setClass(getActivity(),TopicActivity.class);
				         intent.putExtra("id",listnews.get(position).getNews_id());
				         startActivity(intent);
					}else if(listnews.get(position).getPub_type() != null
					&& listnews.get(position).getPub_type().equals("16")) {
						//音频点击 调用音频

					NewModel news = new NewModel();

				    // Copies the record's fields into a NewModel, because the shared player in
				    // MainNewActivity queues NewModel items.
				    news.setId(listnews.get(position).getId());
						news.setUid(listnews.get(position).getUid());
					news.setContent(listnews.get(position).getContent());
					      news.setCurtime(listnews.get(position).getCreate_time());


			            news.setStatus(listnews.get(position).getStatus());
					news.setTypeCode(listnews.get(position).getTypeCode());
					      news.setRecommend_title(listnews.get(position).getRecommend_title());
					news.setLink_signal(listnews.get(position).getLink_signal());
					news.setShare_url(listnews.get(position).getShare_url());


					      news.setPub_type(listnews.get(position).getPub_type());
					news.setTitle(listnews.get(position).getTitle());
					      news.setUrl(listnews.get(position).getUrl());
	              news.setAudioId(listnews.get(position).getAudioId());
			            news.setThumblist(listnews.get(position).getNews_thumbList());
						news.setIsPay(listnews.get(position).getIsPay());
	              news.setDuration(listnews.get(position).getDuration());


					news.setHasContent(listnews.get(position).getHasContent());
					news.setShare_url(listnews.get(position).getShare_url());

					List<NewModel> newList = new ArrayList<NewModel>();

					newList.add(news);

	                if (newList.size() > 0) {
				         // Everything here runs only when the player's mediaPlayer exists;
				         // otherwise the tap does nothing. The current track is paused, the queue
				         // is replaced by this single item, playback of index 0 is requested, and
				         // the audio details screen is opened.
				         if (MainNewActivity.player.mediaPlayer != null) {
				               if (MainNewActivity.player.mediaPlayer.isPlaying()) {
				               if (MainNewActivity.player.isPlaying()) {
				                    MainNewActivity.player.pause();
                                    }
                                   }
	                             MainNewActivity.player.playSpecial = -1;
						                 MainNewActivity.player.list.clear();
				                  MainNewActivity.player.list.addAll(newList);
		                     Intent intent = new Intent(getActivity(),AudioPlaybackDetails.class);
				             MainNewActivity.player.playAppointForIndex(-1, 0);
				                startActivity(intent);
	                      }
			             }
				        } else{//原文详情
							Intent intent = new Intent();
							intent.setClass(getActivity(),NewDetailActivity.class);
							intent.putExtra("id", listnews.get(position).getNews_id());
							intent.putExtra("typecode", listnews.get(position).getTypeCode());
							getActivity().startActivity(intent);
					}

				}
			});
			// 点赞
			holder.lin_good.setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!CacheCommentPraise
									.iscommentPaise(getActivity(),
											(listnews.get(position).getId()))) {
								// Optimistic like: the model and the row are updated before the
								// request goes out. For example, a count of "" or "0" becomes "1"
								// and "4" becomes "5". The cache is written only on success, and
								// the count is undone only in failure().
								outsideindex = position;
								comment = listnews.get(position);
								holder.img_good
										.setImageResource(R.drawable.icon_publish_good_click);
								if (comment.getRaisepNum().equals("")
										|| comment.getRaisepNum().equals("0")) {
									comment.setRaisepNum("1");
									holder.txt_goodnum.setText("1");
								} else {
									// Integer.valueOf needs a decimal count here; a non-numeric
									// value throws NumberFormatException inside the click handler.
									comment.setRaisepNum(String.valueOf((Integer
											.valueOf(comment.getRaisepNum()) + 1)));
									holder.txt_goodnum.setText(comment
											.getRaisepNum());
								}
								getDataFromNetWork_Support(holder.img_good,
										holder.txt_goodnum);
							} else {
								// Shown when the local cache already records this comment as
								// liked, so no request is sent.
								Toast.makeText(getActivity(), "赞过啦",
										Toast.LENGTH_LONG).show();
							}

						}

					});
			// 跳转至别人的个人中心
			holder.imgface.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The avatar and the nickname open the same screen, the author's user center,
					// identified by uid and nickname.
					Intent intent = UserCenter_OtherPublishActivity.getIntent(
							getActivity(), listnews.get(position).getUid(),
							listnews.get(position).getNickname());
					startActivity(intent);
				}
			});
			holder.txt_name.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = UserCenter_OtherPublishActivity.getIntent(
							getActivity(), listnews.get(position).getUid(),
							listnews.get(position).getNickname());
					startActivity(intent);
				}
			});
			holder.txt_info.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stores the tapped record so that the reply, copy and report buttons of the
					// shared popup act on this row.
					comment = listnews.get(position);
					showWindow(v);
				}
			});
			return convertView;
		}

		class ViewHolder {
			CircularImage imgface;
			TextView txt_name;
			TextView txt_time;
			TextView txt_info;
			TextView txt_myname;
			TextView txt_reply;
			TextView txt_new, txt_goodnum;
			ImageView img_good;
			ImageView img_original1;

			LinearLayout lin_new, lin_good;
			LinearLayout lin,tocommentlay;
		}

	}

	private void getDataFromNetWork_Support(final ImageView img,
			final TextView num) {
		// The record is captured in a local so that the callback adjusts the comment liked now,
		// even if another tap reassigns the comment field before the response arrives.
		final ModelCommentToMy praised = comment;
		new CommnetSupportTask(getActivity(), praised.getId(),
				CNApplication.getUserID(), "1", "", "1",
				new ThreadBackListener<CodeMsg>() {

					@Override
					public void success(CodeMsg response) {
						// Only a code starting with "1" counts as success; only then is the id
						// cached, which keeps the filled icon on later redraws.
						if (response != null
								&& response.getCode().startsWith("1")) {
							CacheCommentPraise.savecommentid(getActivity(),
									praised.getId());
							Toast.makeText(getActivity(), "点赞成功！",
									Toast.LENGTH_SHORT).show();
						}

						// Any non-null response, successful or not, also gets the toast that
						// CodeToast picks for its code.
						if (response != null) {
							CodeToast.showToast(getActivity(),
									response.getCode());
						}
					}

					@Override
					public void failure(int statusCode, String error) {
						// Reverses the optimistic increment, e.g. "5" back to "4". Because the id
						// was never cached, the redraw also restores the empty icon.
						praised.setRaisepNum(String.valueOf(Integer
								.valueOf(praised.getRaisepNum()) - 1));
						adapter.notifyDataSetChanged();
					}
				});
	}

	// 弹出评论
	private void showWindow(View parent) {
		// The popup and its listeners are built only once. The listeners read the comment field at
		// click time, so later rows reuse the same window.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.pop_livecomment, null);

			btn_reply = (Button) view.findViewById(R.id.btn_reply);
			btn_copy = (Button) view.findViewById(R.id.btn_copy);
			btn_share = (Button) view.findViewById(R.id.btn_share);
			// The third button is relabelled and opens the complaint screen for the comment, with
			// type "2".
			btn_share.setText("举报");
			btn_reply.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The reply target is a CommentModel that carries only the nickname, id and
					// uid of the tapped comment.
					CommentModel comments = new CommentModel();
					comments.setNickname(comment.getNickname());
					comments.setId(comment.getId());
					comments.setUid(comment.getUid());
					Intent intent= NewsCommentActivity.getIntent(getActivity(),comment.getNews_id(), comments,"",
					                "","","FragmentMyCommented");
					startActivity(intent);
					popupWindow.dismiss();
				}
			});
			btn_copy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The two branches cover every API level: above HONEYCOMB the android.content
					// clipboard is used, and at or below it the android.text one.
					int currentapiVersion = Build.VERSION.SDK_INT;
					if (currentapiVersion > Build.VERSION_CODES.HONEYCOMB) {
						ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(comment.getContent());
						Toast.makeText(getActivity(), "已复制到粘贴板",Toast.LENGTH_SHORT).show();
					} else if (currentapiVersion <= Build.VERSION_CODES.HONEYCOMB) {
						android.text.ClipboardManager cmb = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(comment.getContent());
						Toast.makeText(getActivity(), "已复制到粘贴板",Toast.LENGTH_SHORT).show();
					}
					    popupWindow.dismiss();
				}
			});

			btn_share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), NewsComplaintActivity.class);
					intent.putExtra("id", comment.getId());
					intent.putExtra("typeCode", comment.getTypeCode());
					intent.putExtra("type", "2");
					startActivity(intent);
					popupWindow.dismiss();
				}
			});
			// Fixed size in pixels, 550 wide and 150 high, regardless of screen density.
			popupWindow = new PopupWindow(view, 550, 150);
		}
		popupWindow.setFocusable(true);// 允许绑定时获取焦点
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// For example, a 1080-pixel-wide screen gives 540 - 275 = 265. showAsDropDown adds this to
		// the anchor's left edge, so the popup is centred on screen only when the anchor starts at
		// x = 0.
		int xPos = ((WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()/2 - popupWindow.getWidth()/2;
		int offsetY = parent.getHeight();

		// The anchor's bottom plus -height-80 puts the popup's top 80 pixels above the tapped
		// text's top edge.
		popupWindow.showAsDropDown(parent, xPos, -offsetY - 80);

	}

	/*
	 *
	 *
	 * 赋值
	 */

	private void setdata() {
		// The list and the empty-state layout are swapped so that exactly one is visible, based on
		// whether listnews is empty.
		adapter.notifyDataSetChanged();
		if (listnews.size() == 0) {
			lin_null.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		} else {
			lin_null.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		}

	}

	private void getDataFromNetWork() {

		// First-batch request. The third argument, empty here, is where the history load passes
		// its cursor. A null response leaves the old items in place, yet the spinner and the
		// refresh state are still cleared.
		new GetCommentToMyTask(getActivity(),
				new AsyncTaskBackListener<ModelCommentToMyList>() {

					@Override
					public void onAsyncTaskCallBack(
							ModelCommentToMyList response) {
						linpro.setVisibility(View.GONE);
						if (response != null) {
							listnews.clear();
							listnews.addAll(response.getList());
						}
						setdata();
						lv.onRefreshComplete();
						adapter.notifyDataSetChanged();
					}
				}, CNApplication.getUserID(), "", "", CacheSessionId.getData(getActivity())).execute();
	}

	public long hispulltime = 0;

	/**
	 * Ends the pull-to-refresh state on any message it receives.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			lv.onRefreshComplete();
			super.handleMessage(msg);
		};
	};

	private void getDataFromNetWork_history() {

		// Requests items after the last loaded one by passing its id. listnews must hold at least
		// one item; with none, get(-1) throws IndexOutOfBoundsException before the task is
		// created.
		new GetCommentToMyTask(getActivity(),
				new AsyncTaskBackListener<ModelCommentToMyList>() {

					@Override
					public void onAsyncTaskCallBack(
							ModelCommentToMyList response) {
						linpro.setVisibility(View.GONE);
						if (response != null) {
							// Appends without clearing, so repeated bottom pulls build up the list
							// in arrival order.
							listnews.addAll(response.getList());
						}
						setdata();
						lv.onRefreshComplete();
						adapter.notifyDataSetChanged();
						// The server message is shown only when the code is absent or does not
						// start with "1" and a message is present. A successful append stays
						// silent.
						if (response != null
								&& (response.getCode() == null || !response.getCode().startsWith("1"))
								&& response.getMsg() != null) {
							Toast.makeText(getActivity(), response.getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, CNApplication.getUserID(), "",
				listnews.get(listnews.size() - 1).getId(), CacheSessionId.getData(getActivity())).execute();
	}
}
