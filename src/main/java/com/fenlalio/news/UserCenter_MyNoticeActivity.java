/*
 * Shows the user's reply notices as a list of tappable rows, built from a local cache first and
 * then refreshed from the server. onCreate loads the cached list into the shared list field and
 * renders it with setdata. It then starts a network fetch with a progress dialog, and later
 * pull-to-refresh repeats that fetch without the dialog. The fetch callback replaces list only on
 * a successful, non-empty reply, and every path that changes list (fetch, row tap, clear) ends by
 * calling setdata so the rows and their captured indices match the data.
 */
package com.fenlalio.news;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.localdata.CacheNotice;
import com.fenlalio.news.localdata.CacheNoticeHaveNew;
import com.fenlalio.news.model.NoticeListModel;
import com.fenlalio.news.model.NoticeModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetMyNoticeTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UserCenter_MyNoticeActivity extends BaseActivity {
    private ProgressDialog m_pDialog;
    private LinearLayout lin;
    private LinearLayout lin_null;
    /**
     * Notices currently on screen; the cached copy until a successful fetch swaps in the server
     * list. Row listeners read it by captured index, so each change must be followed by setdata.
     */
    private List<NoticeModel> list;
    private TextView top_text;
    private ImageView top_left_btn;
    private TextView top_right_btn;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private PullToRefreshScrollView mPullRefreshScrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_notice);

        initview();
        // The cached notices are drawn before the request is sent, so the screen has content while
        // the network reply is pending.
        list = CacheNotice.strtoobj(this, CacheNotice.getData(this));
        setdata();
        // true shows the progress dialog for this first load only; pull-to-refresh passes false.
        getDataFromNetWork(true);

        // Resets the stored has-new flag to false as soon as the list is opened.
        CacheNoticeHaveNew.saveData(this, false);
    }

    private void initview() {
        top_text = (TextView) findViewById(R.id.top_text);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_right_btn = (TextView) findViewById(R.id.top_right_btn);
        top_text.setText("我的通知");
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_right_btn.setText("清空");

        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UserCenter_MyNoticeActivity.this);
                builder.setMessage("确定清空当前所有消息？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cache and in-memory list are both emptied so the notices do not return
                        // on the next open; setdata then finds size 0 and shows the lin_null
                        // placeholder.
                        CacheNotice.clear(UserCenter_MyNoticeActivity.this);
                        list.clear();
                        lin.removeAllViews();
                        setdata();
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        lin = (LinearLayout) findViewById(R.id.lin);
        lin_null = (LinearLayout) findViewById(R.id.lin_null);

        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // Only pulling down from the top triggers a refresh, and that refresh reloads the whole
        // list.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if(mPullRefreshScrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
                    getDataFromNetWork(false);
                }
            }
        });

    }
    /**
     * Rebuilds every row from list: one inflated item per notice, with its own click handlers. It
     * then switches between the list and the empty placeholder.
     */
    private void setdata() {
        // Rows from the previous render must go first, or each rebuild would append a second copy.
        lin.removeAllViews();

        LayoutInflater myInflater = LayoutInflater.from(this);
        for (int i = 0; i < list.size(); i++) {
            // Captures the row's index for the listeners below; it stays valid only until list
            // changes, which is why each change redraws.
            final int aa = i;
            LinearLayout view = (LinearLayout) myInflater.inflate(R.layout.activity_usercenter_notice_item, null);

            ImageView imgface = (ImageView) view.findViewById(R.id.imgface);
            TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
            TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
            TextView txt_info = (TextView) view.findViewById(R.id.txt_info);
            TextView txt_myname = (TextView) view.findViewById(R.id.txt_myname);
            TextView txt_reply = (TextView) view.findViewById(R.id.txt_reply);
            TextView txt_new = (TextView) view.findViewById(R.id.txt_new);

            // 头像
            ImageLoader.getInstance().displayImage(list.get(i).getHead_ico(), imgface, CNApplication.options, animateFirstListener);
            // 用户昵称
            txt_name.setText(list.get(i).getNickname());
            // 时间
            txt_time.setText(DateOpt.LongToStr(Long.valueOf(list.get(i).getCreate_time())) );
            // 通知内容
            txt_info.setText(list.get(i).getContent());
            // 被回复人昵称
            txt_myname.setText(list.get(i).getTo_nickname()+"：");
            // 被回复的评论
            txt_reply.setText(list.get(i).getTo_comment());
            // 文章标题
            txt_new.setText(list.get(i).getTo_title());


            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(UserCenter_MyNoticeActivity.this, NewsDetailActivity.class);
                    // The article number is sent as id, together with the notice's type code.
                    intent.putExtra("id", list.get(aa).getTo_row());// 评论消息通知，传递的是文章编号
                    intent.putExtra("typecode", list.get(aa).getTypeCode());

                    startActivity(intent);
                    // Tapping marks the notice as read by removing it. For example, with three
                    // notices, tapping index 1 leaves two, and the redraw renumbers them 0 and 1.
                    list.remove(aa);
                    // Persisting the shortened list keeps the tapped notice gone after the screen
                    // is reopened.
                    CacheNotice.saveData(UserCenter_MyNoticeActivity.this, CacheNotice.objtostr(list));
                    // 重建列表，使其余条目的位置与数据保持一致
                    setdata();
                }
            });

            imgface.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Opens the sender's profile, passing from_uid, avatar, signature and
                    // nickname. The nickname handler below opens the same screen.
                    Intent intent = UserCenter_MyPublishActivity.getIntent(UserCenter_MyNoticeActivity.this,
                            list.get(aa).getFrom_uid(),
                            list.get(aa).getHead_ico(),
                            list.get(aa).getSignature(),
                            list.get(aa).getNickname()
                            );
                    startActivity(intent);
                }
            });

            txt_name.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = UserCenter_MyPublishActivity.getIntent(UserCenter_MyNoticeActivity.this,
                            list.get(aa).getFrom_uid(),
                            list.get(aa).getHead_ico(),
                            list.get(aa).getSignature(),
                            list.get(aa).getNickname()
                            );
                    startActivity(intent);
                }
            });

            lin.addView(view);
        }


        // An empty list hides the row container and shows the placeholder view instead.
        if(list.size()>0){
            lin.setVisibility(View.VISIBLE);
            lin_null.setVisibility(View.GONE);
        }else{
            lin.setVisibility(View.GONE);
            lin_null.setVisibility(View.VISIBLE);
        }

    }
    /**
     * 获取网络数据
     *
     * @param isShow true：请求时显示进度条；false：请求时不显示进度条
     */
    private void getDataFromNetWork(boolean isShow) {

        if (isShow) {
            // A new dialog is created on each call with isShow; it can be cancelled with the back
            // key but not by touching outside it.
            m_pDialog = new ProgressDialog(this);
            m_pDialog.setCancelable(true);
            m_pDialog.setCanceledOnTouchOutside(false);
            m_pDialog.setMessage("");
            m_pDialog.show();
        }

        GetMyNoticeTask task = new GetMyNoticeTask(this, new AsyncTaskBackListener<NoticeListModel>() {

            @Override
            public void onAsyncTaskCallBack(NoticeListModel model) {

                // 隐藏进度条
                if (m_pDialog != null && m_pDialog.isShowing())
                    m_pDialog.dismiss();

                // Called for both the first load and a pull refresh, so the pull indicator is
                // always released.
                mPullRefreshScrollView.onRefreshComplete();

                // The list is replaced only when the reply exists, its code starts with "1" and it
                // has at least one item. For example, a success code with zero items keeps the
                // list already shown.
                if (model != null && model.getCode().startsWith("1") && model.getList().size() > 0) {
                    list = model.getList();
                }

                // The toast is shown for every non-null reply, whether it succeeded or not;
                // CodeToast maps the code to the message.
                if(model!=null)CodeToast.showToast(UserCenter_MyNoticeActivity.this, model.getCode());

                // Runs on every outcome; when the reply was rejected it just redraws the current
                // list.
                setdata();
            }
        }, CNApplication.getUserID());
        task.execute();

    }

    /**
     * Fades in an avatar the first time its URI finishes loading; later loads of the same URI
     * appear without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so it is shared by every instance and kept across screen openings for the life
         * of the process; the synchronized wrapper lets several threads access it.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // 500 ms fade-in applied to the ImageView.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
