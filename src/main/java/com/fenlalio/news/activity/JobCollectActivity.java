/*
 * Lists the user's saved jobs with pull-to-refresh paging and lets the user tick entries and
 * delete them in one request. Pulling from the top reloads page 1 and resets paging; pulling from
 * the bottom appends the page numbered by pagenum. Ticking an item flips its ischoose flag and
 * adds it to or removes it from deletelists; the top-right button joins the selected ids and sends
 * them to DeleteCollectRecordTask, and on success those items are removed locally. Each server
 * reply is branched on its code, and 30000 opens login and closes this screen.
 */
package com.fenlalio.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelJobCollect;
import com.fenlalio.news.model.ModelJobCollectList;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.DeleteCollectRecordTask;
import com.fenlalio.news.task.GetJobCollectTask;
import com.fenlalio.news.util.IntentUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class JobCollectActivity extends BaseActivity{
    /**
     * Rows shown by MyAdapter: a refresh replaces this list, older pages append to it and a delete
     * removes items from it.
     */
    private List<ModelJobCollect> list = new ArrayList<ModelJobCollect>();
    /**
     * Items the user has ticked, in tick order; this same list object is handed to the delete call
     * and cleared there on success.
     */
    private List<ModelJobCollect> deletelists = new ArrayList<ModelJobCollect>();
    private TextView top_text, top_right_btn;
    private ImageView top_left_btn;
    private PullToRefreshListView lv;
    private MyAdapter adapter;
    /**
     * Next page to request when pulling from the bottom. Page 1 comes from a refresh, so this
     * starts at 2 and grows only when a page returns items.
     */
    private int pagenum = 2;
    /**
     * Overwritten in onCreate by the "type" extra, and "0" makes a refresh show the empty view
     * without calling the server. getIntent below sets no such extra, so type is then null and
     * refreshes load normally.
     */
    private String type = "1";
    private LinearLayout linpro, lin_null;
    private LoadingDialog m_Dialog;


    /**
     * Builds an explicit intent for this screen with no extras.
     */
    public static Intent getIntent(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, JobCollectActivity.class);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobcollect);
        type = getIntent().getStringExtra("type");
        initview();

    }


    private void initview() {
        top_text = (TextView) findViewById(R.id.top_text);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_right_btn = (TextView) findViewById(R.id.top_right_btn);

        top_text.setText("职位收藏记录");
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_right_btn.setText("删除");
        top_right_btn.setVisibility(View.VISIBLE);

        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        top_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deletelists.size()==0){
                    Toast.makeText(JobCollectActivity.this,"请选择",Toast.LENGTH_SHORT).show();
                }else{
                    // Builds a comma-separated id string: ids 3 and 7 give "3,7," and the
                    // substring drops the trailing comma to leave "3,7". The size check above
                    // keeps this from running on an empty selection, where substring(0, -1) would
                    // throw.
                    String ids="";
                    for(int i=0;i<deletelists.size();i++){
                        ids=ids+deletelists.get(i).getId()+",";
                    }
                    ids=ids.substring(0,ids.length()-1);
                    getDataFromNetWork_del(ids,deletelists);

                }

            }
        });

        lin_null = (LinearLayout) findViewById(R.id.lin_null);
        linpro = (LinearLayout) findViewById(R.id.linpro);


        lv = (PullToRefreshListView) findViewById(R.id.listview);
        // BOTH allows a pull from the top to reload and a pull from the bottom to load more; the
        // listener tells them apart with getCurrentMode.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(JobCollectActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Labels the pull indicator with the current date and time in abbreviated form.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // "0" skips the request and shows the empty view; onRefreshComplete is still
                    // called so that the pull indicator stops.
                    if ("0".equals(type)) {
                        lin_null.setVisibility(View.VISIBLE);
                        linpro.setVisibility(View.GONE);
                        lv.onRefreshComplete();
                        lv.setVisibility(View.GONE);
                    } else {
                        getDataFromNetWork();
                    }

                } else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getDataFromNetWork_history();
                }
            }
        });


        // Puts the list into its refreshing state without scrolling; onCreate makes no other call
        // that loads the first page.
        lv.setRefreshing(false);

        adapter = new MyAdapter();
        this.lv.setAdapter(adapter);
    }


    /**
     * Requests page pagenum and appends it. A non-empty page raises pagenum, for example from 2 to
     * 3, so the next pull asks for page 3; an empty page leaves pagenum unchanged and shows a
     * toast, so pulling again repeats the same page.
     */
    private void getDataFromNetWork_history() {
        new GetJobCollectTask(this, new AsyncTaskBackListener<ModelJobCollectList>() {
            @Override
            public void onAsyncTaskCallBack(ModelJobCollectList obj) {
                linpro.setVisibility(View.GONE);
                lv.onRefreshComplete();
                // Both 10000 and 10002 take the success branch; any code other than these and
                // 30000 shows the server's message.
                if ("10000".equals(obj.getCode()) || "10002".equals(obj.getCode())) {
                    if (obj.getList().size() > 0) {
                        list.addAll(obj.getList());
                        pagenum++;
                    } else {
                        Toast.makeText(JobCollectActivity.this, "没有了", Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataSetChanged();
                } else if ("30000".equals(obj.getCode())) {
                    IntentUtil.startLogin(JobCollectActivity.this);
                    finish();
                } else {
                    Toast.makeText(JobCollectActivity.this, obj.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        }, CNApplication.getUserID(), CacheSessionId.getData(this), String.valueOf(pagenum)).execute();

    }

    /**
     * Reloads from page 1 and resets pagenum to 2 so that the next bottom pull continues after it.
     */
    private void getDataFromNetWork() {
        pagenum = 2;

        new GetJobCollectTask(this, new AsyncTaskBackListener<ModelJobCollectList>() {
            @Override
            public void onAsyncTaskCallBack(ModelJobCollectList obj) {
                linpro.setVisibility(View.GONE);
                lv.onRefreshComplete();
                if ("10000".equals(obj.getCode()) || "10002".equals(obj.getCode())) {
                    // Selections are dropped on reload, because the rows they referred to are
                    // replaced.
                    deletelists.clear();
                    if (obj.getList().size() > 0) {
                        lin_null.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        list.clear();
                        // The field now points at the reply's own list, so later appends and
                        // deletes act on that object.
                        list = obj.getList();
                    } else {
                        lin_null.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                        Toast.makeText(JobCollectActivity.this, "您还没有收藏过职位", Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataSetChanged();
                } else if ("30000".equals(obj.getCode())) {
                    IntentUtil.startLogin(JobCollectActivity.this);
                    finish();
                } else {
                    Toast.makeText(JobCollectActivity.this, obj.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        }, CNApplication.getUserID(), CacheSessionId.getData(this), "1").execute();
    }


    /**
     * Shows a loading dialog, posts the joined ids and, on success, removes the deleted items from
     * list, shows the empty view if nothing is left and empties the selection. A null reply only
     * dismisses the dialog.
     */
    private void getDataFromNetWork_del(String jobId,final List<ModelJobCollect> deletelist) {
        m_Dialog  = new LoadingDialog(JobCollectActivity.this);
        // Back can dismiss the dialog but a touch outside cannot; nothing here cancels the request
        // when the dialog is dismissed.
        m_Dialog.setCancelable(true);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.setMessage("正在删除");
        m_Dialog.show();
        new DeleteCollectRecordTask(this, new AsyncTaskBackListener<CodeMsg>() {
            @Override
            public void onAsyncTaskCallBack(CodeMsg obj) {
                if (m_Dialog != null && m_Dialog.isShowing())
                    m_Dialog.dismiss();

                if (obj != null) {

                    if ("10000".equals(obj.getCode())) {
                        // removeAll matches using the items' equals, and deletelist holds the same
                        // objects that were taken from list.
                        list.removeAll(deletelist);
                        adapter.notifyDataSetChanged();
                        if (list.size()==0) {
                            lin_null.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                        }
                        deletelist.clear();
                        Toast.makeText(JobCollectActivity.this,obj.getMsg(),Toast.LENGTH_SHORT).show();
                    } else if ("30000".equals(obj.getCode())) {
                        IntentUtil.startLogin(JobCollectActivity.this);
                        finish();
                    }else{
                        Toast.makeText(JobCollectActivity.this, obj.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }, CNApplication.getUserID(), CacheSessionId.getData(this), jobId).execute();
    }


    /**
     * Adapter over list; each row shows the job name, company and post time, plus a tick box for
     * deletion, and opens the job when tapped.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater myInflater = null;

        class ViewHolder {
            TextView txt_complay;
            TextView txt_time;
            TextView txt_name;
            ImageView img;
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            final ViewHolder holder;
            if (convertView == null) {
                myInflater = LayoutInflater.from(JobCollectActivity.this);
                convertView = myInflater.inflate(R.layout.item_activity_jobcollect, null);
                holder = new ViewHolder();

                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                holder.txt_complay = (TextView) convertView.findViewById(R.id.txt_complay);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txt_name.setText(list.get(position).getJobname());
            holder.txt_complay.setText(list.get(position).getCorpname());
            holder.txt_time.setText(list.get(position).getPosttime());

            // The tick icon is set from the model, because a recycled row may have shown another
            // item's state.
            if(list.get(position).isIschoose()){
                holder.img.setImageResource(R.drawable.icon_choosed);
            }else{
                holder.img.setImageResource(R.drawable.icon_choose);
            }

            // An isexpire value of "1" greys the name and any other value shows it in black; the
            // row click below uses the same test to block opening expired jobs.
            if (list.get(position).getIsexpire().equals("1")) {
                holder.txt_name.setTextColor(Color.parseColor("#9f9f9f"));
            } else {
                holder.txt_name.setTextColor(Color.parseColor("#000000"));
            }

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag and keeps deletelists in step with it: ticking adds the item
                    // and unticking removes it.
                    list.get(position).setIschoose(!list.get(position).isIschoose());
                    holder.img.setImageResource(list.get(position).isIschoose()?R.drawable.icon_choosed:R.drawable.icon_choose);
                    if(list.get(position).isIschoose()){
                        deletelists.add(list.get(position));
                    }else{
                        deletelists.remove(list.get(position));
                    }

                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only rows that are not expired open JobDetailActivity, which receives the
                    // saved item's job id.
                    if (!list.get(position).getIsexpire().equals("1")) {
                        startActivity(JobDetailActivity.getIntent(JobCollectActivity.this, list.get(position).getJobid()));
                    }
                }
            });

            return convertView;
        }
    }


}
