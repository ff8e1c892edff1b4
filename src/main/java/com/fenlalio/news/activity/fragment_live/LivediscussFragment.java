/*
 * Shows the discussion thread of a live broadcast as a pull-to-refresh list of top-level comments,
 * each with its chain of quoted replies drawn underneath. Pulling down reloads the first page
 * through ZhiBoCommentTask and replaces the shared list; pulling up asks for the entries after the
 * last loaded id and appends them. Tapping a comment or a reply opens a reusable popup with reply,
 * copy and share buttons, and the tapped model and its positions are kept in fields. When the
 * reply screen returns, addComment reads those fields to build the new entry and its quoted chain.
 * Praise taps go through CommnetSupportTask and are remembered in CacheCommentPraise so the thumb
 * icon stays lit on later binds.
 */
package com.fenlalio.news.activity.fragment_live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.ImagesScanActivity;
import com.fenlalio.news.activity.LiveActivity;
import com.fenlalio.news.activity.NewsCommentActivity;
import com.fenlalio.news.activity.UserCenter_OtherPublishActivity;
import com.fenlalio.news.activity.fragment.BaseNewsFragment;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.localdata.CacheCommentPraise;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.CommentListModel;
import com.fenlalio.news.model.CommentModel;
import com.fenlalio.news.model.ModelLiveList;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.CommnetSupportTask;
import com.fenlalio.news.task.ZhiBoCommentTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.IntentUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 直播间讨论页面
 */
public class LivediscussFragment extends BaseNewsFragment {

    /**
     * Pull-to-refresh wrapper around the ListView; the adapter is set on it and its current mode
     * tells onRefresh which end the user pulled.
     */
    private PullToRefreshListView listview;
    /**
     * Position in list of the top-level comment whose reply was tapped or praised, or -1 until one
     * is; addComment reads it together with insideindex to copy part of that comment's chain.
     */
    private int outsideindex = -1;
    private MyAdapter adapter;
    private View view;
    private PopupWindow popupWindow;
    private SsoHandler mSsoHandler;
    /**
     * Model the popup buttons and the praise task act on. The click handlers set it after showing
     * the popup, and addComment sets it back to null, so the next added comment without a new tap
     * becomes a plain top-level entry.
     */
    private CommentModel comment;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Copied from the "index" argument in onCreate.
     */
    private int index = 0;
    private ModelLiveList modellivelist;
    /**
     * Backing data for MyAdapter: replaced on pull-down, appended on pull-up, prepended by
     * addComment. Each entry's getList() is its chain of earlier replies, shown in order as floors
     * 1, 2, 3 and so on.
     */
    private List<CommentModel> list = new ArrayList<CommentModel>();
    private TextView txt;
    private String id;//直播id
    private String typecode; //直播typecode
    private String oid;  //直播oid

    /**
     * No-argument form, as Android uses when it recreates a fragment; it leaves id, typecode and
     * oid null, and only the three-argument constructor sets them.
     */
    public LivediscussFragment() {
        super();
    }

    /**
     * The live id is sent with every comment request and passed to the reply screen together with
     * oid.
     */
    public LivediscussFragment(String id, String typecode, String oid) {
        super();
        this.id=id;
        this.typecode=typecode;
        this.oid=oid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when no Bundle was set, so the fragment must be given
        // arguments holding "index" before it is created.
        index = getArguments().getInt("index");
    }
    /**
     * Supplies the live model whose first thumbnail the share button loads; when it is null or has
     * no thumbnails, that button decodes the bundled logo instead.
     */
    public void setdiscussFragment(ModelLiveList modellivelist) {
        this.modellivelist = modellivelist;
    }

    /**
     * Left empty: nothing here scrolls back to the top.
     */
    @Override
    public void Returntop() {
    }
    /**
     * Left empty; loading starts from the refresh listener set up in onCreateView.
     */
    @Override
    protected void loadData() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ImageLoader is a process-wide singleton, so this configures the same instance that every
        // displayImage call in this fragment goes through.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live_live, container, false);
        txt = (TextView) layout.findViewById(R.id.txt);
        // The layout's text view is hidden; only the list is shown in this tab.
        txt.setVisibility(View.GONE);
        listview = (PullToRefreshListView) layout.findViewById(R.id.listview);
        // BOTH lets the user pull at either end; onRefresh then reads getCurrentMode to decide
        // between reloading and appending.
        listview.setMode(Mode.BOTH);
        listview.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Current time formatted with abbreviated date and time, shown as the pull
                // header's last-updated text.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);


                // Pull from the start reloads the first page and replaces the list; pull from the
                // end fetches the entries after the last loaded one and appends them.
                if (listview.getCurrentMode() == Mode.PULL_FROM_START) { //下拉
                    getDataFromNetWork();

                } else if (listview.getCurrentMode() == Mode.PULL_FROM_END) { //上拉
                    getDataFromNetWork_gethistory();
                }
            }
        });
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        listview.getRefreshableView().setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Publishes into the static LiveActivity.is_dingbu whether the list's first row is
                // visible, that is whether the list is at its top; it is updated on every scroll
                // callback.
                if (firstVisibleItem == 0) {
                    LiveActivity.is_dingbu = true;
                } else {
                    LiveActivity.is_dingbu = false;
                }
            }
        });
        // Starts the refresh without a pull gesture, so the list loads as soon as the view is
        // built; false means the list is not scrolled to show the header.
        listview.setRefreshing(false);


        return layout;
    }
    /**
     * Created on the main thread, so handleMessage runs there and may touch the list view; every
     * message only ends the refresh indicator.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listview.onRefreshComplete();
        }
    };
    private void getHistory() {
        // Waits three seconds on a background thread, then posts an empty message so the handler
        // ends the refresh animation on the main thread.
        new Thread() {
            public void run() {
                super.run();
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                handler.sendMessage(message);
            }
        }.start();
    }

    @Override
    public void refreshData() {
        // Runs the same refresh that onCreateView starts, which goes back through onRefresh.
        listview.setRefreshing(false);
    }

    @Override
    public void refreshData_fromNetWork() {
    }

    //加载更多评论
    public void setCommentViewMore(final int position, LinearLayout linview) {
        // Expands a collapsed reply chain: clears the container and draws every reply of
        // list[position], numbered 1 to n. The "more" link in getView calls it with the row's own
        // container, so the two rows and the last reply drawn there are replaced by the full
        // chain.
        linview.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < list.get(position).getList().size(); i++) {
            LinearLayout lin = (LinearLayout) mInflater.inflate(R.layout.activity_news_feedbacklist_item2_addpic, null);
            final TextView txt_name = (TextView) lin.findViewById(R.id.txt_name);
            final TextView txt_info = (TextView) lin.findViewById(R.id.txt_info);
            TextView txt_lnum = (TextView) lin.findViewById(R.id.txt_lnum);
            TextView txt_time = (TextView) lin.findViewById(R.id.txt_time);
            final ImageView big_pic = (ImageView) lin.findViewById(R.id.big_pic_2);

            // A reply is shown as anonymous when isAnonymous is "1" or uid is "0"; the literal
            // comes first, so a null field falls through to the nickname.
            if ("1".equals(list.get(position).getList().get(i).getIsAnonymous()) || "0".equals(list.get(position).getList().get(i).getUid())) {
                txt_name.setText("匿名用户");
            } else {
                txt_name.setText(list.get(position).getList().get(i).getNickname());
            }
            txt_info.setText(list.get(position).getList().get(i).getContent());
            // create_time holds whole seconds, and appending "000" turns it into milliseconds text
            // for friendly_time; for example "12" becomes "12000".
            txt_time.setText(DateOpt.friendly_time(list.get(position).getList().get(i).getCreate_time() + "000"));
            // Floor numbers are 1-based: the reply at index 0 is labelled floor 1.
            txt_lnum.setText(String.valueOf((i + 1)) + "楼");
            big_pic.setVisibility(View.GONE);
            final List<String> imageUrls = new ArrayList<String>();
            // images holds a JSON array string; only its first URL is shown and handed to the
            // image viewer.
            if (list.get(position).getList().get(i).getImages() != null && !"".equals(list.get(position).getList().get(i).getImages())) {
                big_pic.setVisibility(View.VISIBLE);
                try {
                    JSONArray array = new JSONArray(list.get(position).getList().get(i).getImages());

                    String onUrl = array.getString(0);
                    imageUrls.add(array.getString(0));
                    ImageLoader.getInstance().displayImage(onUrl, big_pic, CNApplication.options);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            big_pic.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    openImage(imageUrls.get(0), imageUrls);
                }
            });

            // Copies the loop index into a final local so each listener keeps the index of its own
            // reply.
            final int j = i;
            lin.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The popup is shown first, then the tapped reply and both indexes are stored;
                    // the popup buttons and addComment read these fields only later, when the user
                    // acts.
                    showWindow(v);
                    comment = list.get(position).getList().get(j);
                    insideindex = j;
                    outsideindex = position;
                }
            });
            linview.addView(lin);
        }
    }

    /**
     * Index of the tapped reply inside the chain of list[outsideindex], or -1 when a top-level
     * comment was tapped; addComment branches on it.
     */
    private int insideindex = -1;
    /**
     * The popup is built once and then reused; its buttons read the comment field when clicked, so
     * they act on whichever comment or reply was tapped last.
     */
    private void showWindow(View p) {
        // 一个自定义的布局，作为显示的内容
        if (null == popupWindow) {
            view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_comment, null);
            Button reply = (Button) view.findViewById(R.id.btn_reply);
            Button copy = (Button) view.findViewById(R.id.btn_copy);
            Button report = (Button) view.findViewById(R.id.btn_report);
            // The third button is relabelled as a share action.
            report.setText("分享");
            reply.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                	UmengEventConstant.UmengClickLog(getActivity(), "live_discuss_reply");
                    // Opens the reply screen with the live id, the tapped comment and oid; its
                    // result comes back to onActivityResult, where addComment adds the reply to
                    // the list.
                    Intent intent = NewsCommentActivity.getIntent(getActivity(), id, comment, oid, "", "", "LivediscussFragment");
                    startActivityForResult(intent, requestCode_comment);
                    popupWindow.dismiss();
                }
            });

            copy.setOnClickListener(new OnClickListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {

                    // API level 11 is the boundary: above it the android.content ClipboardManager
                    // is used, and at 11 or below the older android.text one. For example, level
                    // 11 itself takes the second branch; both branches copy the comment text and
                    // show the same toast.
                    if (Build.VERSION.SDK_INT > 11) {
                        android.content.ClipboardManager c = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        c.setText(comment.getContent());
                        Toast.makeText(getActivity(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                    } else if (Build.VERSION.SDK_INT <= 11) {
                        android.text.ClipboardManager c = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        c.setText(comment.getContent());
                        Toast.makeText(getActivity(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                    }

                    popupWindow.dismiss();
                }
            });

            report.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                	
                	// Picks the image for sharing: the live model's first thumbnail, which
                	// loadImageSync fetches on the calling thread, or the bundled logo when no
                	// thumbnail is available; the popup is dismissed after either.
                	Bitmap bitmap = null;
                	if (modellivelist != null && modellivelist.getThumblist().size() > 0) {
                		
                		bitmap = ImageLoader.getInstance().loadImageSync(modellivelist.getThumblist().get(0));
                	} else {
                		
                		bitmap = BitmapFactory.decodeStream(getActivity().getResources().openRawResource(R.mipmap.logo_bgwhite));
                		
                	}
                	
                    popupWindow.dismiss();
                }
            });

            // 创建一个PopuWidow对象
            popupWindow = new PopupWindow(view, 550, 150);

        }
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        // A background drawable must be set for outside touches and the back key to dismiss a
        // PopupWindow on older Android versions, so the empty BitmapDrawable is needed even though
        // it draws nothing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Horizontal offset that centres the popup: half the screen width minus half the popup
        // width. For example, a 1080-pixel screen and the 550-pixel popup give 540 - 275 = 265.
        // The offset is measured from the anchor's left edge.
        @SuppressWarnings("deprecation")
        int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        // A y offset of minus the anchor's height places the popup over the tapped row instead of
        // below it.
        popupWindow.showAsDropDown(p, xPos, -p.getHeight());

    }
    /**
     * Adapter over list; getItem and getItemId both return the position itself, not the model.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        @Override
        public int getCount() {
            return list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New row views are inflated only when no recycled view is given; otherwise the
            // ViewHolder saved in the tag is reused. mInflater is also set here, and the reply
            // rows below use it.
            if (convertView == null) {
                mInflater = LayoutInflater.from(getActivity());
                convertView = mInflater.inflate(R.layout.activity_news_feedbacklist_item_addpic, null);
                holder = new ViewHolder();
                holder.lingood = (LinearLayout) convertView.findViewById(R.id.lingood);
                holder.imgface = (ImageView) convertView.findViewById(R.id.imgface);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                holder.img_good = (ImageView) convertView.findViewById(R.id.img_good);
                holder.imgtype = (ImageView) convertView.findViewById(R.id.imgtype);
                holder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
                holder.txt_info = (TextView) convertView.findViewById(R.id.txt_info);
                holder.linview = (LinearLayout) convertView.findViewById(R.id.lin);
                holder.linpx = convertView.findViewById(R.id.linpx);
                holder.big_pic = (ImageView) convertView.findViewById(R.id.big_pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // The listener is replaced on every bind so it captures the current position. A tap on
            // a top-level row sets insideindex to -1, which makes addComment quote that comment's
            // whole chain. outsideindex is not updated on this path.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showWindow(v);
                    comment = list.get(position);
                    insideindex = -1;
                }
            });

            // Recycled rows may still show a previous row's picture, so it is hidden first and
            // made visible again only when this row's images parse.
            holder.big_pic.setVisibility(View.GONE);
            final List<String> imageUrls = new ArrayList<String>();
            // images holds a JSON array string, and only its first URL is shown. If parsing fails,
            // imageUrls stays empty and the picture stays hidden.
            if (!"".equals(list.get(position).getImages()) && list.get(position).getImages() != null) {

                String onUrl = "";
                try {
                    JSONArray array = new JSONArray(list.get(position).getImages());
                    imageUrls.add(array.getString(0));
                    onUrl = array.getString(0);
                    holder.big_pic.setVisibility(View.VISIBLE);
                    imageLoader.getInstance().displayImage(onUrl, holder.big_pic, CNApplication.options);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            holder.big_pic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    openImage(imageUrls.get(0), imageUrls);
                }
            });

            // The name and avatar are replaced for anonymous posts, marked by isAnonymous "1" or
            // uid "0"; otherwise the nickname and head icon come from the model.
            if (!IntentUtil.isEmpty(list.get(position).getIsAnonymous()) && "1".equals(list.get(position).getIsAnonymous())) {
                holder.txt_name.setText("匿名用户");
                holder.imgface.setImageResource(R.drawable.anonymous);
            } else if (!IntentUtil.isEmpty(list.get(position).getUid()) && "0".equals(list.get(position).getUid())) {
                holder.txt_name.setText("匿名用户");
                holder.imgface.setImageResource(R.drawable.anonymous);

            } else {
                holder.txt_name.setText(list.get(position).getNickname());
                imageLoader.getInstance().displayImage(list.get(position).getHead_icon(), holder.imgface, CNApplication.options);
            }

            holder.txt_time.setText(DateOpt.friendly_time(list.get(position).getCreate_time() + "000"));
            holder.txt_info.setText(list.get(position).getContent());

            // Tapping the avatar or the name opens that user's publish page with their uid and
            // nickname.
            holder.imgface.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = UserCenter_OtherPublishActivity.getIntent(getActivity(), list.get(position).getUid(), list.get(position).getNickname());
                    startActivity(intent);
                }
            });

            // Praise state comes from the local CacheCommentPraise cache, keyed by comment id, not
            // from the model's israisep field.
            if (CacheCommentPraise.iscommentPaise(getActivity(), list.get(position).getId())) {
                holder.img_good.setImageResource(R.drawable.icon_publish_good_click);
            } else {
                holder.img_good.setImageResource(R.drawable.icon_publish_good);
            }
            // The add field picks a source badge: "2" and "4" each show their own icon, and any
            // other value, including null, hides the badge.
            if (list.get(position).getAdd() != null && list.get(position).getAdd().equals("2")) {
                holder.imgtype.setImageResource(R.drawable.umeng_socialize_sina_on);
                holder.imgtype.setVisibility(View.VISIBLE);
            } else if (list.get(position).getAdd() != null && list.get(position).getAdd().equals("4")) {

                holder.imgtype.setImageResource(R.drawable.umeng_socialize_wechat);
                holder.imgtype.setVisibility(View.VISIBLE);
            } else {

                holder.imgtype.setVisibility(View.GONE);
            }

            // An empty or "0" praise count hides the number; getRaisepNum is called without a null
            // check, so the model must always carry a string here.
            if (list.get(position).getRaisepNum().equals("") || list.get(position).getRaisepNum().equals("0")) {
                holder.txt_num.setVisibility(View.GONE);
            } else {
                holder.txt_num.setText(list.get(position).getRaisepNum());
                holder.txt_num.setVisibility(View.VISIBLE);
            }

            holder.txt_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = UserCenter_OtherPublishActivity.getIntent(getActivity(), list.get(position).getUid(), list.get(position).getNickname());
                    startActivity(intent);
                }
            });

            // Final copy of the holder so the listeners below can reach this row's views.
            final ViewHolder holdnew = holder;

            holder.lingood.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                	UmengEventConstant.UmengClickLog(getActivity(), "live_discuss_praise");
                    // Only a comment not yet praised on this device is sent. comment and
                    // outsideindex are set before the task starts, because the task and its
                    // callback read comment.
                    if (!CacheCommentPraise.iscommentPaise(getActivity(), list.get(position).getId())) {
                        outsideindex = position;
                        comment = list.get(position);
                        getDataFromNetWork_Support(holdnew.img_good, holdnew.txt_num);

                    } else {
                        Toast.makeText(getActivity(), "赞过啦", Toast.LENGTH_LONG).show();
                    }
                }
            });


            // Chains of up to three replies are drawn in full; longer ones are collapsed as
            // described below.
            if (list.get(position).getList().size() > 0) {
                // A recycled container may hold another row's replies, so it is emptied before new
                // ones are added.
                holder.linview.removeAllViews();

                if (list.get(position).getList().size() <= 3) {
                    for (int i = 0; i < list.get(position).getList().size(); i++) {

                        LinearLayout lin = (LinearLayout) mInflater.inflate(R.layout.activity_news_feedbacklist_item2_addpic, null);
                        final TextView txt_name = (TextView) lin.findViewById(R.id.txt_name);
                        final TextView txt_info = (TextView) lin.findViewById(R.id.txt_info);
                        TextView txt_lnum = (TextView) lin.findViewById(R.id.txt_lnum);
                        TextView txt_time = (TextView) lin.findViewById(R.id.txt_time);
                        final ImageView big_pic = (ImageView) lin.findViewById(R.id.big_pic_2);

                        big_pic.setVisibility(View.GONE);
                        final List<String> imageUrls1 = new ArrayList<String>();
                        if (list.get(position).getList().get(i).getImages() != null && !"".equals(list.get(position).getList().get(i).getImages())) {
                            try {
                                JSONArray array1 = new JSONArray(list.get(position).getList().get(i).getImages());

                                String onUrl = array1.getString(0);
                                imageUrls1.add(array1.getString(0));
                                big_pic.setVisibility(View.VISIBLE);
                                imageLoader.getInstance().displayImage(onUrl, big_pic, CNApplication.options);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        big_pic.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                openImage(imageUrls1.get(0), imageUrls1);
                            }
                        });

                        if (!IntentUtil.isEmpty(list.get(position).getList().get(i).getIsAnonymous()) && "1".equals(list.get(position).getList().get(i).getIsAnonymous())) {
                            txt_name.setText("匿名用户");
                        } else if (!IntentUtil.isEmpty(list.get(position).getList().get(i).getUid()) && "0".equals(list.get(position).getList().get(i).getUid())) {
                            txt_name.setText("匿名用户");
                        } else {
                            txt_name.setText(list.get(position).getList().get(i).getNickname());
                        }
                        txt_info.setText(list.get(position).getList().get(i).getContent());
                        txt_time.setText(DateOpt.friendly_time(list.get(position).getList().get(i).getCreate_time() + "000"));
                        txt_lnum.setText(String.valueOf((i + 1)) + "楼");

                        final int j = i;
                        lin.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                showWindow(v);
                                comment = list.get(position).getList().get(j);
                                insideindex = j;
                                outsideindex = position;
                            }
                        });
                        holder.linview.addView(lin);
                    }
                } else {
                    // 超过三条时只显示第1、2条和最后一条，中间放"更多"入口
                    for (int i = 0; i < list.get(position).getList().size(); i++) {

                        // With more than three replies, the loop draws index 0, index 1, then at i
                        // == 2 a "more" link, and at i == 3 the last reply, using k = size - 1.
                        // Later values of i draw nothing. For example, a chain of 7 shows floors
                        // 1, 2, the link and floor 7.
                        if (i == 0 || i == 1 || i == 3) {
                            int k = i;
                            if (i == 3) {
                                k = list.get(position).getList().size() - 1;
                            }
                            LinearLayout lin = (LinearLayout) mInflater.inflate(R.layout.activity_news_feedbacklist_item2_addpic, null);
                            final TextView txt_name = (TextView) lin.findViewById(R.id.txt_name);
                            final TextView txt_info = (TextView) lin.findViewById(R.id.txt_info);
                            TextView txt_lnum = (TextView) lin.findViewById(R.id.txt_lnum);
                            TextView txt_time = (TextView) lin.findViewById(R.id.txt_time);
                            ImageView big_pic = (ImageView) lin.findViewById(R.id.big_pic_2);

                            if ("1".equals(list.get(position).getList().get(k).getIsAnonymous()) || "0".equals(list.get(position).getList().get(k).getUid())) {
                                txt_name.setText("匿名用户");
                            } else {
                                txt_name.setText(list.get(position).getList().get(k).getNickname());
                            }
                            txt_info.setText(list.get(position).getList().get(k).getContent());
                            txt_time.setText(DateOpt.friendly_time(list.get(position).getList().get(k).getCreate_time() + "000"));
                            // The last reply's label uses the real chain length, so a chain of 7
                            // shows floor 7, not floor 4.
                            txt_lnum.setText(String.valueOf(i == 3 ? list.get(position).getList().size() : (i + 1)) + "楼");


                            big_pic.setVisibility(View.GONE);
                            final List<String> imageUrls2 = new ArrayList<String>();
                            if (list.get(position).getList().get(k).getImages() != null && !"".equals(list.get(position).getList().get(k).getImages())) {
                                big_pic.setVisibility(View.VISIBLE);
                                try {
                                    JSONArray array2 = new JSONArray(list.get(position).getList().get(k).getImages());

                                    String onUrl = array2.getString(0);
                                    imageUrls2.add(array2.getString(0));
                                    imageLoader.getInstance().displayImage(onUrl, big_pic, CNApplication.options);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            big_pic.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    openImage(imageUrls2.get(0), imageUrls2);
                                }
                            });

                            // j holds the real chain index k, so tapping the last row records size
                            // - 1 as insideindex.
                            final int j = k;
                            lin.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showWindow(v);
                                    comment = list.get(position).getList().get(j);
                                    insideindex = j;
                                    outsideindex = position;
                                }
                            });
                            holder.linview.addView(lin);
                        }

                        // The "more" link sits between the second and the last reply; tapping it
                        // redraws this same container with the full chain through
                        // setCommentViewMore.
                        if (i == 2) {
                            LinearLayout linmore = (LinearLayout) mInflater.inflate(R.layout.view_live_comment_more, null);
                            TextView txtmore = (TextView) linmore.findViewById(R.id.txtmore);
                            txtmore.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    setCommentViewMore(position, holdnew.linview);
                                }
                            });

                            holder.linview.addView(linmore);
                        }

                    }
                }
            } else {
                // With no replies, the container is emptied so no rows are left from a recycled
                // view.
                holder.linview.removeAllViews();
                holder.linview.setVisibility(View.VISIBLE);
            }

            return convertView;

        }

        /**
         * Caches the row's view lookups so rebinding a recycled view does not search the layout
         * again.
         */
        class ViewHolder {
            ImageView img_good;
            TextView txt_name, txt_time, txt_num, txt_info;
            View linpx;
            LinearLayout linview, lingood;
            ImageView imgface, imgtype, big_pic;
        }
    }

    @Override
    public void addComment(String info, String cid, String image) {
        // A quoted chain is built only when the list has items and a comment was tapped. With
        // insideindex < 0, the chain is the tapped comment's own replies followed by a trimmed
        // copy of that comment holding its nickname, time, id and content. Otherwise it is the
        // replies of list[outsideindex] up to and including the tapped one.
        if (list.size() > 0 && null != comment) {
            List<CommentModel> ltlist = new ArrayList<CommentModel>();
            if (insideindex < 0) {
                CommentModel ltcm = new CommentModel();
                ltcm.setNickname(comment.getNickname());
                ltcm.setCreate_time(comment.getCreate_time());
                ltcm.setId(comment.getId());
                ltcm.setContent(comment.getContent());
                ltlist.addAll(comment.getList());
                ltlist.add(ltcm);

            } else {
                // Copies indexes 0 to insideindex; for example, with insideindex 2 the new chain
                // holds replies 0, 1 and 2.
                for (int j = 0; j < insideindex + 1; j++) {
                    ltlist.add(list.get(outsideindex).getList().get(j));
                }
            }

            CommentModel cm = new CommentModel();
            cm.setId(cid);
            cm.setNickname(CNApplication.userModel.getNickname());
            // Stored as seconds text to match server data, which getView turns back into
            // milliseconds by appending "000".
            long second = (System.currentTimeMillis() / 1000);
            cm.setCreate_time(String.valueOf(second));
            cm.setContent(info);
            cm.setHead_icon(CNApplication.userModel.getHead_ico());
            cm.setList(ltlist);
            if (null != image && !"".equals(image)) {
                // The single image reference is wrapped as a one-element JSON array string so
                // getView parses it the same way as server data.
                cm.setImages("[\"" + image + "\"]");
            }
            // Inserted at position 0 so the new comment appears at the top of the list.
            list.add(0, cm);
        } else {

            CommentModel cm = new CommentModel();
            cm.setId(cid);
            cm.setNickname(CNApplication.userModel.getNickname());
            long second = (System.currentTimeMillis() / 1000);
            cm.setCreate_time(String.valueOf(second));
            cm.setContent(info);
            cm.setHead_icon(CNApplication.userModel.getHead_ico());
            if (null != image && !"".equals(image)) {
                cm.setImages("[\"" + image + "\"]");
            }
            list.add(0, cm);

        }
        adapter.notifyDataSetChanged();
        // Clearing comment means a later call without a new tap takes the plain top-level branch.
        comment = null;

    }

    /**
     * Request code for the reply screen started from the popup.
     */
    private final int requestCode_comment = 10;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        if (mSsoHandler != null && data != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // Any RESULT_OK result is treated as a new comment. Its extras carry the text ("info"),
        // the new comment id ("cid") and an image reference ("bitmap"), which may be absent.
        if (resultCode == Activity.RESULT_OK) {
            addComment(data.getStringExtra("info"), data.getStringExtra("cid"), data.getStringExtra("bitmap"));
        }
        adapter.notifyDataSetChanged();
    }

    //点赞
    @SuppressWarnings("unchecked")
    private void getDataFromNetWork_Support(final ImageView img, final TextView txt) {
        // Sends a praise for comment's id with the current user id. The callback updates whichever
        // model comment points to when the response arrives, along with the views passed in.
        new CommnetSupportTask(getActivity(), comment.getId(), CNApplication.getUserID(), "1", "", comment.getTypeCode(), new ThreadBackListener<CodeMsg>() {
            @Override
            public void success(CodeMsg t) {
                // A code starting with "1" counts as success. The icon lights up, the id is
                // cached, and the count goes up, for example "5" to "6", or "" to "1". The count
                // text is hidden here, but notifyDataSetChanged rebinds the row, which shows the
                // new number from the model.
                if (t != null && t.getCode().startsWith("1")) {
                    img.setImageResource(R.drawable.icon_publish_good_click);
                    txt.setVisibility(View.GONE);

                    comment.setIsraisep("1");
                    CacheCommentPraise.savecommentid(getActivity(), comment.getId());
                    if (comment.getRaisepNum().equals("") || comment.getRaisepNum().equals("0")) {
                        comment.setRaisepNum("1");
                    } else {
                        comment.setRaisepNum(String.valueOf((Integer.valueOf(comment.getRaisepNum()) + 1)));
                    }
                    adapter.notifyDataSetChanged();
                }

                if (t != null) {
                    // Any non-null response shows the toast CodeToast picks for its code, whether
                    // it succeeded or not.
                    CodeToast.showToast(getActivity(), t.getCode());
                }
                // Ends the list's refresh indicator on both success and failure.
                listview.onRefreshComplete();
            }

            @Override
            public void failure(int flag, String msg) {
                listview.onRefreshComplete();
            }
        });
    }


    // 在线获取评论列表 下拉刷新
    @SuppressWarnings("unchecked")
    private void getDataFromNetWork() {
        // Pull-down load: an empty last argument asks for the first page. The list is replaced
        // only on a success code, so a failed or null response keeps what was shown.
        new ZhiBoCommentTask(getActivity(), new AsyncTaskBackListener<CommentListModel>() {
            @Override
            public void onAsyncTaskCallBack(CommentListModel model) {
                // The refresh indicator is stopped first, whatever the result.
                listview.onRefreshComplete();
                if (model != null && model.getCode().startsWith("1")) {
                	list.clear();
                    list.addAll(model.getList());

                }
                if (model != null){
                    CodeToast.showToast(getActivity(),model.getCode());
                }
                adapter.notifyDataSetChanged();
            }
        }, id, "id", "", "").execute();
    }
    // 在线获取评论列表 上拉加载
    @SuppressWarnings("unchecked")
    private void getDataFromNetWork_gethistory() {
        // Pull-up load: the last argument is the id of the last loaded comment, or empty when the
        // list is empty, which asks for the first page. Results are appended after the current
        // entries.
        new ZhiBoCommentTask(getActivity(), new AsyncTaskBackListener<CommentListModel>() {
            @Override
            public void onAsyncTaskCallBack(CommentListModel model) {
                listview.onRefreshComplete();
                if (model != null && model.getCode().startsWith("1")) {
                    list.addAll(model.getList());
                    adapter.notifyDataSetChanged();
                }
                if (model != null)
                CodeToast.showToast(getActivity(), model.getCode());
            }
        }, id, "id", "", list.size() == 0 ? "" : list.get(list.size() - 1).getId()).execute();
    }

    /**
     * Opens ImagesScanActivity with the whole URL list and the index of the entry equal to img. It
     * launches once for each matching entry; the one-URL lists built in this fragment give a
     * single launch.
     */
    public void openImage(String img, List<String> imglist) {
        for (int i = 0; i < imglist.size(); i++) {
            if (imglist.get(i).equals(img)) {

                Intent intent = new Intent();
                intent.putExtra("imglist", (Serializable) imglist);
                intent.putExtra("index", i);
                intent.setClass(getActivity(), ImagesScanActivity.class);
                startActivity(intent);

            }
        }

    }
}
