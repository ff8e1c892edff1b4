/*
 * Shows the signed-in user's collected news items in a pull-to-refresh list. On create it loads a
 * first batch and shows a progress dialog while it waits. Pulling up at the list end loads more,
 * using the last loaded item's id, and appends the results. Both load callbacks end in setdata,
 * which switches between the list and the empty layout. Tapping a row stores its position and
 * opens the detail screen, and the next onResume removes that row if its id has left the local
 * collect cache. The nested adapter reads listnews on every call, so changing that list and then
 * calling notifyDataSetChanged is how the rows change.
 */
package com.fenlalio.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.CustomProgressDialog;
import com.fenlalio.news.localdata.CacheCollect;
import com.fenlalio.news.model.NewFragmentModel;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.model.PageModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetMyCollectTask;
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

public class UserCenter_MyCollectActivity extends BaseActivity{
    private TextView top_right_btn,top_text;
    private ImageView top_left_btn;
    private CustomProgressDialog m_pDialog;
    /**
     * The value -1 means no row is waiting to be checked. onResume resets it to -1 after each
     * check.
     */
    private int currentindex = -1;//存储点击Item的位置，点击后，再次进入，判断是否还在收藏里
    private LinearLayout lin_null;
    private PullToRefreshListView lv ;
    private int currentpage = 0;
    private List<NewModel> listnews = new ArrayList<NewModel>();
    private PageModel page;
    private MyAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_collect);
        initview();
    }

    private void initview() {
        top_text=(TextView) findViewById(R.id.top_text);
        top_left_btn=(ImageView) findViewById(R.id.top_left_btn);
        top_right_btn=(TextView) findViewById(R.id.top_right_btn);
        top_text.setText("我的收藏");
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_right_btn.setVisibility(View.GONE);
        top_left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lin_null=(LinearLayout) findViewById(R.id.lin_null);

        // The list starts in PULL_FROM_END mode, so pulling up past the last row is the gesture
        // that fires onRefresh.
        lv = (PullToRefreshListView)findViewById(R.id.listview);
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Builds the last-updated text from the current moment, with date and time in
                // abbreviated form, and shows it in the loading header before any request starts.
                String label = DateUtils.formatDateTime(
                        UserCenter_MyCollectActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);

                if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    ///下拉刷新
                    getDataFromNetWork(false);
                } else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    //加载更多
                    if (listnews.size() > 0) {
                        // Loading more needs the last element's id as a cursor, so it runs only
                        // when at least one item is loaded.
                        getDataFromNetWork_his();

                    } else {
                        // With nothing loaded there is no cursor to send, so the header is closed
                        // at once; otherwise the spinner would stay visible.
                        lv.onRefreshComplete();
                    }

                }
            }
        });
        lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {


            }
        });
        // The first load starts before the adapter exists; the adapter is attached just after and
        // reads listnews when it draws.
        getDataFromNetWork(true);
        // Puts the view into its refreshing state without scrolling the header into view; the load
        // callback's onRefreshComplete ends that state.
        lv.setRefreshing(false);
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
    }

    /**
     * 数据绑定
     */
    private void setdata() {

        // Shows the list and refreshes it only when items exist. With zero items the list is
        // hidden and lin_null is shown instead, and the adapter is not notified.
        if (listnews.size() > 0)
        {

            adapter.notifyDataSetChanged();

            lv.setVisibility(View.VISIBLE);
            lin_null.setVisibility(View.GONE);

        }
        else {

            lv.setVisibility(View.GONE);
            lin_null.setVisibility(View.VISIBLE);

        }
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() 
    {
        super.onResume();
        // Runs after returning from the detail screen opened by a row tap. If the tapped item's id
        // is no longer in CacheCollect, that row is removed by index. Example: tap row 3, remove
        // it from the collection there, come back, and listnews.remove(3) shifts later rows up by
        // one.
        if(listnews.size() > 0 && currentindex > -1){
            boolean isCollect =  CacheCollect.getData(this).contains(listnews.get(currentindex).getId()) ;
            if(!isCollect){
                listnews.remove(currentindex);
                adapter.notifyDataSetChanged();
            }
        }
        // The index is cleared on every resume, so a later resume with no row tapped in between
        // skips the check.
        currentindex = -1;
    }
    /**
     * 从网络获取数据
     */
    private void getDataFromNetWork(boolean isshow){
        // Only the first load on create passes true; other callers rely on the pull-to-refresh
        // header and show no dialog.
        if (isshow) {
            m_pDialog = new CustomProgressDialog(this,"我的收藏");
            // The back key can cancel the dialog, but a touch outside it cannot.
            m_pDialog.setCancelable(true);
            m_pDialog.setCanceledOnTouchOutside(false);
            m_pDialog.show();
        }

        GetMyCollectTask task = new GetMyCollectTask(this, new AsyncTaskBackListener<NewFragmentModel>() {

            @Override
            public void onAsyncTaskCallBack(NewFragmentModel result) {
                // m_pDialog stays null if no call has created it yet, hence the null check before
                // dismissing.
                if (m_pDialog != null && m_pDialog.isShowing()) {
                    m_pDialog.dismiss();
                }
                // The refresh header is closed for every result, including null.
                lv.onRefreshComplete();
                // On success (a code starting with "1") the whole list is replaced, not appended.
                // On failure or a null result the old items stay.
                if (result != null && result.getCode().startsWith("1")) {
                    listnews = result.getList();
                    currentpage = 1;
                }

                if (result != null) {
                    // A toast is shown for every non-null result, with its text chosen from the
                    // result code, whether or not the load succeeded.
                    CodeToast.showToast(UserCenter_MyCollectActivity.this, result.getCode());
                }
                setdata();
            }
        },CNApplication.getUserID(),"20","","");
        task.execute();
    }
    /**
     * 从网络获取数据，加载更多
     */
    private void getDataFromNetWork_his(){

        // Precondition: listnews must not be empty, because the task arguments read its last
        // element when the task is built. The onRefresh guard ensures this.
        GetMyCollectTask task = new GetMyCollectTask(this, new AsyncTaskBackListener<NewFragmentModel>() {

            @Override
            public void onAsyncTaskCallBack(NewFragmentModel result) {
                lv.onRefreshComplete();
                // New items are appended whenever the returned list is non-empty, without the "1"
                // code check the first load uses. getList() must not return null here.
                if (result != null && result.getList().size() > 0) {
                    listnews.addAll(result.getList());

                }
                if (result != null) {
                    CodeToast.showToast(UserCenter_MyCollectActivity.this, result.getCode());
                }
                setdata();
            }
        },CNApplication.getUserID(),"20","",listnews.get(listnews.size() - 1).getId());
        task.execute();

    }

    /**
     * Fades in a loaded image over 500 ms only the first time its URI appears. displayedImages is
     * static, so it is shared by every instance of the listener and kept for the life of the
     * process. It is never cleared, so later loads of the same URI appear without animation.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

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

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater myInflater = null;
        /**
         * One listener is shared by every image this adapter loads, so the fade-once record covers
         * all rows.
         */
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

        @Override
        public int getCount(){
            // The count is read from the activity's current listnews, so it follows both
            // replacement and appends.
            return listnews.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the NewModel at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Standard view recycling: a new row view is inflated once and its child views are
            // stored in a ViewHolder tag; reused rows fetch the holder from the tag.
            ViewHolder holder = null;

            if (convertView == null) {
                myInflater = LayoutInflater.from(UserCenter_MyCollectActivity.this);
                convertView = myInflater.inflate(R.layout.activity_news_type_info, null);

                holder = new ViewHolder();
                holder.txt_title = (TextView)convertView.findViewById(R.id.txt_title);
                holder.txt_from = (TextView)convertView.findViewById(R.id.txt_from);
                holder.txt_time = (TextView)convertView.findViewById(R.id.txt_time);
                holder.txt_commentnum = (TextView)convertView.findViewById(R.id.txt_commentnum);
                holder.txt_zannum = (TextView)convertView.findViewById(R.id.txt_goodnum);

                holder.imgbig = (ImageView)convertView.findViewById(R.id.imgbig);
                holder.imgsmall = (ImageView)convertView.findViewById(R.id.imgsmall);
                holder.imgcommentnum = (ImageView)convertView.findViewById(R.id.imgfeedback);
                holder.imgzan = (ImageView)convertView.findViewById(R.id.imgzan);

                holder.lin_wb = (LinearLayout)convertView.findViewById(R.id.lin_wb);
                holder.txt_wb_from = (TextView)convertView.findViewById(R.id.txt_wb_form);
                holder.txt_wb_time = (TextView)convertView.findViewById(R.id.txt_wb_time);
                holder.txt_wb_title = (TextView)convertView.findViewById(R.id.txt_wb_title);

                holder.imgbasewb1 = (ImageView)convertView.findViewById(R.id.imgbasewb1);
                holder.imgbasewb2 = (ImageView)convertView.findViewById(R.id.imgbasewb2);
                holder.imgbasewb3 = (ImageView)convertView.findViewById(R.id.imgbasewb3);
                holder.linbasewbimg = (LinearLayout)convertView.findViewById(R.id.linbasewbimg);

                holder.imgwb1 = (ImageView)convertView.findViewById(R.id.imgwb1);
                holder.imgwb2 = (ImageView)convertView.findViewById(R.id.imgwb2);
                holder.imgwb3 = (ImageView)convertView.findViewById(R.id.imgwb3);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Because row views are reused, each branch below sets the visibility of every view it
            // relies on, so nothing is left over from the item the view showed before.
            if (listnews.get(position).getTypeCode().equals("5")) {
                //微博
                if (listnews.get(position).getRetweetend() != null) {
                    holder.imgbig.setVisibility(View.GONE);
                    holder.imgsmall.setVisibility(View.GONE);
                    holder.lin_wb.setVisibility(View.VISIBLE);
                    holder.txt_wb_from.setText("@" + listnews.get(position).getRetweetend().getUser().getNickname());
                    // The send time is stored as a string and parsed with Long.valueOf. A value
                    // that is not numeric throws NumberFormatException while the row is drawn.
                    holder.txt_wb_time.setText(DateOpt.LongToStr(Long.valueOf(listnews.get(position).getRetweetend().getSendtime())));
                    holder.txt_wb_title.setText(listnews.get(position).getRetweetend().getText());

                    holder.linbasewbimg.setVisibility(View.GONE);
                    holder.imgwb1.setVisibility(View.GONE);
                    holder.imgwb2.setVisibility(View.GONE);
                    holder.imgwb3.setVisibility(View.GONE);
                    // Only the first three pictures are shown, one per slot. Example: with 5
                    // pictures, imgwb1 to imgwb3 are shown and the other two are ignored; with 1
                    // picture only imgwb1 is shown.
                    for (int i = 0; i < listnews.get(position).getRetweetend().getPiclist().size(); i++) {
                        if (i == 0) {
                            holder.imgwb1.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(listnews.get(position).getRetweetend().getPiclist().get(i), holder.imgwb1,CNApplication.options, animateFirstListener);

                        } else if (i == 1) {
                            holder.imgwb2.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(listnews.get(position).getRetweetend().getPiclist().get(i), holder.imgwb2,CNApplication.options, animateFirstListener);
                        } else if (i == 2) {
                            holder.imgwb3.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(listnews.get(position).getRetweetend().getPiclist().get(i), holder.imgwb3,CNApplication.options, animateFirstListener);
                        }
                    }
                } else {
                    // A type "5" item without a retweet shows up to three of its own thumbnails in
                    // linbasewbimg, or hides that strip when there are none.
                    holder.imgbig.setVisibility(View.GONE);
                    holder.imgsmall.setVisibility(View.GONE);
                    holder.lin_wb.setVisibility(View.GONE);
                    if (listnews.get(position).getThumblist().size() > 0) {
                        holder.linbasewbimg.setVisibility(View.VISIBLE);

                        holder.imgbasewb1.setVisibility(View.GONE);
                        holder.imgbasewb2.setVisibility(View.GONE);
                        holder.imgbasewb3.setVisibility(View.GONE);
                        for (int i = 0; i < listnews.get(position).getThumblist().size(); i++) {
                            if (i == 0) {
                                ImageLoader.getInstance().displayImage(listnews.get(position).getThumblist().get(i), holder.imgbasewb1,CNApplication.options, animateFirstListener);
                                holder.imgbasewb1.setVisibility(View.VISIBLE);

                            } else if (i == 1) {
                                ImageLoader.getInstance().displayImage(listnews.get(position).getThumblist().get(i), holder.imgbasewb2,CNApplication.options, animateFirstListener);
                                holder.imgbasewb2.setVisibility(View.VISIBLE);
                            } else if (i == 2) {
                                ImageLoader.getInstance().displayImage(listnews.get(position).getThumblist().get(i), holder.imgbasewb3,CNApplication.options, animateFirstListener);
                                holder.imgbasewb3.setVisibility(View.VISIBLE);
                            }
                        }
                    }else{
                        holder.linbasewbimg.setVisibility(View.GONE);
                    }

                }

            } else {
                // Every item that is not type "5" clears and hides all the retweet views first,
                // then picks one image layout from getScale().
                holder.imgbig.setVisibility(View.VISIBLE);
                holder.imgsmall.setVisibility(View.VISIBLE);
                holder.lin_wb.setVisibility(View.GONE);
                holder.txt_wb_from.setText("");
                holder.txt_wb_time.setText("");
                holder.txt_wb_title.setText("");
                holder.linbasewbimg.setVisibility(View.GONE);

                holder.imgwb1.setVisibility(View.GONE);
                holder.imgwb2.setVisibility(View.GONE);
                holder.imgwb3.setVisibility(View.GONE);
                // Scale "1" shows the first thumbnail large and scale "2" shows it small. Any
                // other value shows no image. Either image view is also hidden when the thumbnail
                // list is empty.
                if (listnews.get(position).getScale().equals("1")) {
                    //大图
                    holder.imgbig.setVisibility(View.VISIBLE);
                    holder.imgsmall.setVisibility(View.GONE);
                    if (listnews.get(position).getThumblist().size() > 0) {
                        ImageLoader.getInstance().displayImage(listnews.get(position).getThumblist().get(0), holder.imgbig,CNApplication.options,
                                animateFirstListener);
                    } else {
                        holder.imgbig.setVisibility(View.GONE);
                    }
                } else if (listnews.get(position).getScale().equals("2")) {
                    //小图
                    holder.imgbig.setVisibility(View.GONE);
                    holder.imgsmall.setVisibility(View.VISIBLE);
                    if (listnews.get(position).getThumblist().size() > 0) {
                        ImageLoader.getInstance().displayImage(listnews.get(position).getThumblist().get(0), holder.imgsmall, CNApplication.options,
                                animateFirstListener);
                    } else {
                        holder.imgsmall.setVisibility(View.GONE);
                    }
                } else {
                    //无图
                    holder.imgbig.setVisibility(View.GONE);
                    holder.imgsmall.setVisibility(View.GONE);

                }
            }

            // Type "1" items take their title from getRecommend_title; every other type uses
            // getTitle.
            if (listnews.get(position).getTypeCode().equals("1")) {
                //类型1使用推荐标题
                holder.txt_title.setText(listnews.get(position).getRecommend_title());
            } else {
                holder.txt_title.setText(listnews.get(position).getTitle());
            }
            // An empty origin hides the source label, so no blank gap is left.
            if (listnews.get(position).getOrigin().length() == 0) {
                holder.txt_from.setVisibility(View.GONE);
            } else {
                holder.txt_from.setVisibility(View.VISIBLE);
                holder.txt_from.setText(listnews.get(position).getOrigin());
            }
            holder.txt_time.setText(DateOpt.LongToStr(Long.valueOf(listnews.get(position).getSendtime())));
            holder.txt_commentnum.setText(listnews.get(position).getComment_count());
            holder.txt_zannum.setText(listnews.get(position).getRaisepNum());

            // A new listener is set on each bind, capturing this row's final position. The tap
            // stores that position in currentindex for the onResume check. It then passes the
            // whole model as a Serializable, plus its newid, type code and oid, to
            // NewsDetailActivity.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentindex = position;
                    Intent intent = new Intent();
                    intent.setClass(
                            UserCenter_MyCollectActivity.this,
                            NewsDetailActivity.class);
                    intent.putExtra("model", (Serializable) listnews.get(position));
                    intent.putExtra("id", listnews.get(position).getNewid());
                    intent.putExtra("typecode", listnews.get(position).getTypeCode());
                    intent.putExtra("oid",listnews.get(position).getOid());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Holds the child views of one row so getView does not repeat findViewById calls when the
         * view is reused.
         */
        class ViewHolder {
            TextView txt_title,txt_from,txt_time,txt_commentnum,txt_zannum;
            ImageView imgbig,imgsmall,imgcommentnum,imgzan;
            LinearLayout linbasewbimg;
            ImageView imgbasewb1,imgbasewb2,imgbasewb3;

            LinearLayout lin_wb;
            TextView txt_wb_from,txt_wb_time,txt_wb_title;
            ImageView imgwb1,imgwb2,imgwb3;
        }
    }

}
