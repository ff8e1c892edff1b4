/*
 * Shows the comments for the item whose id arrives in the "newid" intent extra. It fetches them
 * through GetApiEditorCommentTask and renders them with the inner MyAdapter. onCreate reads the
 * extras, init binds the title bar, and setdata attaches the adapter, wires pull-to-refresh and
 * load-more, then starts the first fetch. commentList is the one store shared by the adapter and
 * both network callbacks: a refresh replaces its contents, a load-more appends to it, and each
 * change is followed by notifyDataSetChanged. Each request shows a LoadingDialog that its success
 * or failure callback dismisses.
 */
package com.fenlalio.news.activity.hotspecialnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.BaseActivity;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.model.ApiCommentIndexModel;
import com.fenlalio.news.model.Comment;
import com.fenlalio.news.task.GetApiEditorCommentTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MultidimensionalActivity extends BaseActivity {


    private ImageView top_left_btn;
    private TextView top_text;
    private ListView listView;
    private MyAdapter adapter;
    private MaterialRefreshLayout mRefreshLayout;
    private List<Comment> commentList = new ArrayList<Comment>();
    private String newid;
    private boolean isLoadMore = true;
    private LoadingDialog m_Dialog;
    private String name;

    /**
     * Both extras are optional. A missing "newid" leaves newid null, and it is passed to the task
     * as it is. A missing "name" makes init fall back to the default title. init must run before
     * setdata, because setdata uses listView and mRefreshLayout, which init looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multidimensional);
        Intent intent = getIntent();
        if (intent.hasExtra("newid")) {
            newid = intent.getStringExtra("newid");
        }
        if (intent.hasExtra("name")) {
            name = intent.getStringExtra("name");
        }
        this.init();
        this.setdata();
    }

    private void init() {
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_left_btn.setImageResource(R.drawable.icon_back_gray);
        top_text = (TextView) findViewById(R.id.top_text);
        top_text.setText(name == null ? "更多信息" : name);
        mRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        listView = (ListView) findViewById(R.id.listview);

        top_left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Sets up the list once. The adapter reads commentList directly, so later fetches only need to
     * change that list and notify. Load-more is enabled from isLoadMore, which is still true here
     * because setdata runs once from onCreate. The first fetch starts only after the listener is
     * attached.
     */
    private void setdata() {

        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        mRefreshLayout.setLoadMore(isLoadMore);
        mRefreshLayout.finishRefreshLoadMore();
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onfinish() {
            }

            // Closes the pull-to-refresh indicator before paging. The load-more indicator is
            // closed later, either by getDataByNetWorkMore's callbacks or by its early return on
            // an empty list.
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isLoadMore = false;
                mRefreshLayout.finishRefresh();
                getDataByNetWorkMore();
            }

            // A pull-to-refresh closes any pending load-more indicator and fetches the first page
            // again, which replaces the list on success.
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mRefreshLayout.finishRefreshLoadMore();
                getDataByNetWork();
            }
        });

        getDataByNetWork();

    }

    /**
     * Fetches the first page with empty cursor and count arguments. The dialog cannot be
     * cancelled, so the screen waits for a callback, and both callbacks dismiss it and close the
     * refresh indicator. A result with no comments leaves the current list on screen and shows no
     * message. A failure also keeps the list and only shows a toast.
     */
    public void getDataByNetWork() {
        m_Dialog = new LoadingDialog(this);
        m_Dialog.setCancelable(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();
        new GetApiEditorCommentTask(newid, "", "", "", this, new ThreadBackListener<ApiCommentIndexModel>() {
            @Override
            public void success(ApiCommentIndexModel result) {
                mRefreshLayout.finishRefresh();
                if (m_Dialog != null && m_Dialog.isShowing())
                    m_Dialog.dismiss();
                if (result != null && result.getCommentList().size() > 0) {
                    commentList.clear();
                    commentList.addAll(result.getCommentList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                mRefreshLayout.finishRefresh();
                if (m_Dialog != null && m_Dialog.isShowing())
                    m_Dialog.dismiss();
                Toast.makeText(MultidimensionalActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends the next page. With an empty commentList it only closes the load-more indicator;
     * otherwise the request reads the last comment's sendtime as the paging cursor and asks for "10" more.
     */
    public void getDataByNetWorkMore() {
        if (commentList.isEmpty()) {
            mRefreshLayout.finishRefreshLoadMore();
            return;
        }
        m_Dialog = new LoadingDialog(this);
        m_Dialog.setCancelable(false);
        m_Dialog.setMessage("请稍候");
        m_Dialog.show();
        // 以最后一条评论的发送时间作为分页起点
        new GetApiEditorCommentTask(newid, commentList.get(commentList.size() - 1).getSendtime(), "10", "", this, new ThreadBackListener<ApiCommentIndexModel>() {
            @Override
            public void success(ApiCommentIndexModel result) {
                mRefreshLayout.finishRefreshLoadMore();
                if (m_Dialog != null && m_Dialog.isShowing())
                    m_Dialog.dismiss();
                // New comments go after the existing ones, so the next load-more takes its cursor
                // from the last of them. An empty page shows the no-more toast and leaves the
                // cursor unchanged, so loading more again sends the same request.
                if (result != null && result.getCommentList().size() > 0) {
                    commentList.addAll(result.getCommentList());
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(MultidimensionalActivity.this, "无更多信息", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                mRefreshLayout.finishRefreshLoadMore();
                if (m_Dialog != null && m_Dialog.isShowing())
                    m_Dialog.dismiss();
                Toast.makeText(MultidimensionalActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adapter over the activity's commentList field. It keeps no list of its own, so getCount
     * reflects the latest refresh or append.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater myInflater = null;

        class ViewHolder {
            TextView txt_name;
            TextView txt_info;
            TextView txt_time;
        }

        public MyAdapter() {

        }

        public MyAdapter(Context context) {

        }

        @Override
        public int getCount() {
            return commentList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given and reads its cached ViewHolder from the tag. A new
         * row is inflated only when convertView is null, so findViewById runs once per row view
         * rather than once per bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder v = null;
            if (convertView == null) {
                myInflater = LayoutInflater.from(MultidimensionalActivity.this);
                convertView = myInflater.inflate(R.layout.activity_hotspecial_item_multidimensional, null);
                v = new ViewHolder();
                v.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                v.txt_info = (TextView) convertView.findViewById(R.id.txt_info);
                v.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                convertView.setTag(v);
            } else {
                v = (ViewHolder) convertView.getTag();
            }

            v.txt_name.setText(commentList.get(position).getName());
            v.txt_info.setText(commentList.get(position).getContent());
            // Appending "000" multiplies the numeric sendtime text by 1000 before friendly_time2
            // reads it; for example, "12" becomes "12000".
            v.txt_time.setText(DateOpt.friendly_time2(commentList.get(position).getSendtime() + "000"));

            return convertView;
        }

    }

}
