/*
 * Shows the current user's notices as a vertical list of inflated rows. The list is filled first
 * from a local cache and then refreshed from the network. onCreate loads the cached notices into
 * the shared `list` field, renders them with setdata, starts GetMyNoticeTask behind a loading
 * dialog, and resets the stored has-new flag. Clearing, tapping a row and network results all
 * change `list` and then either re-render it or remove the matching view, so the order of `list`
 * must match the children of `lin`. Pulling down from the top reruns the request without the
 * dialog.
 */
package com.fenlalio.news.activity;

import android.app.AlertDialog;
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

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.customwidget.SpecialScrollView;
import com.fenlalio.news.localdata.CacheNotice;
import com.fenlalio.news.localdata.CacheNoticeHaveNew;
import com.fenlalio.news.model.NoticeListModel;
import com.fenlalio.news.model.NoticeModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetMyNoticeTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UserCenter_MyNoticeActivity extends BaseActivity {
    private ImageView top_left_btn;
    private TextView top_text;
    private LinearLayout lin,lin_null;
    private TextView top_right_btn;
    /**
     * Created only for the first, blocking load; on a pull refresh it can be null or already
     * dismissed, which the callback checks for.
     */
    private  LoadingDialog m_Dialog;
    /**
     * Data behind the rows; position i in this list is the row at child index i of `lin`, which
     * the row click handler relies on.
     */
    private List<NoticeModel> list;
    /**
     * A single listener instance serves every row's avatar, so the first-display memory is shared
     * across rows.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private SpecialScrollView mPullRefreshScrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_notice);
        initview();
        // Cached notices are rendered at once, so the screen shows the last known data while the
        // request runs.
        list = CacheNotice.strtoobj(this,CacheNotice.getData(this));//从本地缓存读取
        setdata();
        // true shows the blocking loading dialog; a pull refresh passes false.
        getDataFromNetWork(true);
        // The has-new flag is reset as soon as the screen opens, before the request finishes.
        CacheNoticeHaveNew.saveData(this,false);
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
                    public void onClick(DialogInterface dialog, int i) {
                        // Clears both the cache file and the in-memory list; setdata then finds
                        // zero items and shows the empty view.
                        dialog.dismiss();
                        //清空缓存文件
                        CacheNotice.clear(UserCenter_MyNoticeActivity.this);
                        //清空列表
                        list.clear();
                        setdata();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        lin = (LinearLayout) findViewById(R.id.lin);
        lin_null = (LinearLayout) findViewById(R.id.lin_null);
        // 下拉刷新
        mPullRefreshScrollView = (SpecialScrollView) findViewById(R.id.pull_refresh_scrollview);
        // Only pull-from-top is enabled, so a refresh always means reloading the whole list.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // 判断是否为开始滑动（置于最顶部）
                if (mPullRefreshScrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // false skips the dialog; the pull indicator is ended by onRefreshComplete in
                    // the callback.
                    getDataFromNetWork(false);
                }
            }
        });

    }

    /**
     * Rebuilds all rows from `list`. Removing the old views first means repeated calls never
     * duplicate rows, and at the end the list or the empty view is shown depending on the item
     * count.
     */
    private void setdata() {
        lin.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout linitem=null;
        for(int i=0;i<list.size();i++) {
            linitem = (LinearLayout) inflater.inflate(R.layout.activity_usercenter_notice_item, null);
            ImageView imgFace = (ImageView)linitem.findViewById(R.id.imgface);
            TextView txtname= (TextView) linitem.findViewById(R.id.txt_name);
            TextView txtTime = (TextView) linitem.findViewById(R.id.txt_time);
            TextView txtInfo = (TextView) linitem.findViewById(R.id.txt_info);
            TextView txtMyName = (TextView) linitem.findViewById(R.id.txt_myname);
            TextView txtReply = (TextView) linitem.findViewById(R.id.txt_reply);
            TextView txtNew = (TextView) linitem.findViewById(R.id.txt_new);
            //头像
            ImageLoader.getInstance().displayImage(list.get(i).getHead_ico(), imgFace, CNApplication.options, animateFirstListener);
            //昵称
            txtname.setText(list.get(i).getNickname());
            //时间
            txtTime.setText(DateOpt.LongToStr(Long.valueOf(list.get(i).getCreate_time())));
            //评论内容
            txtInfo.setText(list.get(i).getContent());
            //昵称
            txtMyName.setText(list.get(i).getTo_nickname()+"：");
            //留言
            txtReply.setText(list.get(i).getTo_comment());
            //标题
            txtNew.setText(list.get(i).getTo_title());
            //点击item跳转至详情并移除该通知
            final NoticeModel notice = list.get(i);
            // `notice` is captured per row, but the list position is not, because earlier taps can
            // shift it.
            linitem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.setClass(UserCenter_MyNoticeActivity.this, NewDetailActivity.class);
                    intent.putExtra("id", notice.getTo_row());
                    intent.putExtra("typecode", notice.getTypeCode());
                    startActivity(intent);
                    // 位置可能因之前的移除而变化，按当前视图位置移除
                    int index = lin.indexOfChild(v);
                    // For example, with rows A, B, C, tapping A removes index 0, and B moves to
                    // child 0. A later tap on B then looks up 0 rather than its original 1, which
                    // keeps `list` and `lin` in step.
                    list.remove(index);
                    //重新存文件
                    CacheNotice.saveData(UserCenter_MyNoticeActivity.this, CacheNotice.objtostr(list));
                    // The view is removed after the list entry so that both shrink by one at the
                    // same index.
                    lin.removeViewAt(index);
                }
            });
            //头像点击
            imgFace.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The avatar and the nickname open the same profile screen, passing the
                    // sender's uid and nickname.
                    Intent intent = UserCenter_OtherPublishActivity.getIntent(UserCenter_MyNoticeActivity.this,notice.getFrom_uid(),notice.getNickname());
                    startActivity(intent);
                }
            });
            //昵称点击
            txtname.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = UserCenter_OtherPublishActivity.getIntent(UserCenter_MyNoticeActivity.this,notice.getFrom_uid(),notice.getNickname());
                    startActivity(intent);
                }
            });
            lin.addView(linitem);
        }
        // The list and the empty-view layout are mutually exclusive: exactly one is visible.
        if (list.size()>0){
            lin.setVisibility(View.VISIBLE);
            lin_null.setVisibility(View.GONE);
        }else {
            lin.setVisibility(View.GONE);
            lin_null.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 网络请求数据
     */
    private void getDataFromNetWork(boolean isLoading) {

        if (isLoading){

            m_Dialog = new LoadingDialog(this);
            // The dialog can be dismissed with back but not by touching outside it.
            m_Dialog.setCancelable(true);
            m_Dialog.setCanceledOnTouchOutside(false);
            m_Dialog.setMessage("请稍候");
            m_Dialog.show();
        }
        GetMyNoticeTask getMyNoticeTask = new GetMyNoticeTask(UserCenter_MyNoticeActivity.this, new AsyncTaskBackListener<NoticeListModel>() {
            @Override
            public void onAsyncTaskCallBack(NoticeListModel result) {

                // Guarded because a pull refresh never creates the dialog, and a cancelled one is
                // no longer showing.
                if (m_Dialog!=null&&m_Dialog.isShowing()){
                    m_Dialog.dismiss();
                }

                // Runs on every callback, including a null result, so the pull indicator never
                // stays stuck.
                mPullRefreshScrollView.onRefreshComplete();

                // The list is replaced only when the code starts with "1" and there is at least
                // one item. A failed, null or empty response keeps the current, cached list, for
                // example code "100" with zero items.
                if (result != null && result.getCode().startsWith("1")&&result.getList().size()>0){//成功

                    list=result.getList();
                }
                if (result!=null){
                    // Any non-null result shows a toast for its code, whether it succeeded or not.
                    CodeToast.showToast(UserCenter_MyNoticeActivity.this,result.getCode());
                }
                // Always re-renders, even if `list` was not replaced.
                setdata();
            }
        }, CNApplication.getUserID());

        getMyNoticeTask.execute();

    }
    /**
     * Fades an avatar in only the first time its URI finishes loading; later loads of the same URI
     * appear without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the set of seen URIs is shared by every instance and survives across screens
         * in the same process.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fade duration is 500 ms.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
