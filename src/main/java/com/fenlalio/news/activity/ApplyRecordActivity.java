/*
 * Shows the user's job-application records in a pull-to-refresh list and lets the user tick
 * records and withdraw them in one request. Pulling from the top reloads page 1 and replaces the
 * list. Pulling from the bottom appends the page held in pagenum. Both go through
 * GetApplyRecordTask with the user id and the cached session id. The adapter reads the shared list
 * field on every call, and its tick handler keeps deletelists in step with each record's choose
 * flag. The header's right button joins those ids for DeleteApplyRecordTask, and server code
 * "30000" in any callback opens login and closes this screen.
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
import com.fenlalio.news.model.ModelApplyRecord;
import com.fenlalio.news.model.ModelApplyRecordList;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.DeleteApplyRecordTask;
import com.fenlalio.news.task.GetApplyRecordTask;
import com.fenlalio.news.util.IntentUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

//投递记录
public class ApplyRecordActivity extends BaseActivity {

    //对应控件变量

    private ImageView top_left_btn;
    private TextView top_text;
    private TextView top_right_btn;

    /**
     * Builds an explicit intent for this screen; it adds no "type" extra, so onCreate reads null
     * for type and the list loads normally.
     */
    public static Intent getIntent(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, ApplyRecordActivity.class);
        return intent;
    }


    /**
     * Records behind the adapter. A top refresh replaces this whole and a bottom load extends it,
     * so the adapter must read the field each time rather than keep its own copy.
     */
    private List<ModelApplyRecord> list = new ArrayList<ModelApplyRecord>();
    /**
     * Next page for a bottom load. A top refresh asks for page "1" and resets this to 2, and each
     * non-empty bottom load increments it; after two such loads the next request asks for page 4.
     */
    private int pagenum = 2;

    /**
     * Records the user has ticked, in tick order. They are the same objects held in list, and this
     * is cleared after a top refresh or a successful withdrawal.
     */
    private List<ModelApplyRecord> deletelists = new ArrayList<ModelApplyRecord>();

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_applyrecord);
        // Replaces the default "1" with the extra, which is null when the starter gives none; only
        // the value "0" changes behaviour, in the refresh listener.
        type = getIntent().getStringExtra("type");

        initview();
    }

    private PullToRefreshListView lv;
    private LinearLayout lin_null, linpro;
    private LoadingDialog m_Dialog;

    String type = "1";

    private MyAdapter adapter;

    private void initview() {
        // 绑定对应控件变量
        top_text = (TextView) findViewById(R.id.top_text);
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_right_btn = (TextView) findViewById(R.id.top_right_btn);


        top_text.setText("投递记录");  //主标题
        top_left_btn.setImageResource(R.drawable.arrow_left);  //左按钮

        top_right_btn.setText("取消投递");


        top_left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        top_right_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing ticked, the user gets a prompt and no request is sent.
                if (deletelists.size() == 0) {
                    Toast.makeText(ApplyRecordActivity.this, "请选择", Toast.LENGTH_SHORT).show();
                } else {
                    //提交
                    String delstr = "";

                    // Joins ids with a trailing comma, so ids 5 and 9 give "5,9,", and the next
                    // step trims the last comma to "5,9". The list is non-empty here, so there is
                    // always a comma to trim.
                    for (int i = 0; i < deletelists.size(); i++) {
                        delstr += deletelists.get(i).getId() + ",";
                    }

                    delstr = delstr.substring(0, delstr.length() - 1);

                    // Passes the field itself, so the callback's clear empties the same list the
                    // adapter adds to.
                    getDataFromNetWork_del(delstr, deletelists);
                }
            }
        });
        lin_null = (LinearLayout) findViewById(R.id.lin_null);

        linpro = (LinearLayout) findViewById(R.id.linpro);
        lv = (PullToRefreshListView) findViewById(R.id.listview);
        // BOTH enables pulling at either end; the listener tells the two apart with
        // getCurrentMode.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(
                        ApplyRecordActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // With type "0" no request is made: the empty layout is shown and the refresh
                    // ends at once so the spinner does not hang.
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

        // Puts the list into the refreshing state without scrolling; the library then calls the
        // listener above in start mode, which performs the first load.
        lv.setRefreshing(false);

        // The load above returns asynchronously, so this adapter is in place before any callback
        // calls notifyDataSetChanged.
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
    }

    private void getDataFromNetWork_history() {

        GetApplyRecordTask task = new GetApplyRecordTask(this, new AsyncTaskBackListener<ModelApplyRecordList>() {

            @Override
            public void onAsyncTaskCallBack(ModelApplyRecordList result) {

                linpro.setVisibility(View.GONE);
                // Ends the refresh before branching, so the spinner stops on success, error or
                // redirect alike.
                lv.onRefreshComplete();
                // Only "10000" counts as success here; unlike the top refresh, "10002" falls
                // through to the message toast.
                if ("10000".equals(result.getCode())) {
                    if (result.getList().size() > 0) {
                        list.addAll(result.getList());
                        // Advances only when the page had rows, so an empty page means the same
                        // page number is asked for again next time.
                        pagenum++;
                    } else {
                        Toast.makeText(ApplyRecordActivity.this, "没有了", Toast.LENGTH_SHORT).show();
                    }

                    adapter.notifyDataSetChanged();
                } else if ("30000".equals(result.getCode())) {
                    IntentUtil.startLogin(ApplyRecordActivity.this);
                    finish();
                } else {
                    Toast.makeText(ApplyRecordActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }


            }
        }, CNApplication.getUserID(), CacheSessionId.getData(this), String.valueOf(pagenum));
        task.execute();
    }

    private void getDataFromNetWork() {
        // Reset before the request so the next bottom load follows page 1 with page 2.
        pagenum = 2;
        GetApplyRecordTask task = new GetApplyRecordTask(this, new AsyncTaskBackListener<ModelApplyRecordList>() {

            @Override
            public void onAsyncTaskCallBack(ModelApplyRecordList result) {
                linpro.setVisibility(View.GONE);
                lv.onRefreshComplete();
                // Both "10000" and "10002" are handled as success.
                if ("10000".equals(result.getCode()) || "10002".equals(result.getCode())) {
                    // The fetched records are new objects, so earlier ticks would no longer match
                    // anything shown; they are dropped.
                    deletelists.clear();


                    if (result.getList().size() > 0) {
                        lin_null.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        // Swaps the reference rather than copying; the adapter sees the new rows
                        // because getCount and getView read this field.
                        list = result.getList();
                    } else {
                        lin_null.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                        Toast.makeText(ApplyRecordActivity.this, "您还没有投递过简历", Toast.LENGTH_SHORT).show();
                    }

                    adapter.notifyDataSetChanged();
                } else if ("30000".equals(result.getCode())) {
                    IntentUtil.startLogin(ApplyRecordActivity.this);
                    finish();
                } else {
                    Toast.makeText(ApplyRecordActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }


            }
        }, CNApplication.getUserID(), CacheSessionId.getData(this), "1");
        task.execute();
    }


    private void getDataFromNetWork_del(String delstr, final List<ModelApplyRecord> deletelists) {

        m_Dialog = new LoadingDialog(this);
        // The back key may close the dialog but touches outside do not; the request runs on either
        // way, and the callback dismisses the dialog only if it is still showing.
        m_Dialog.setCancelable(true);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.show();

        DeleteApplyRecordTask task = new DeleteApplyRecordTask(this, new AsyncTaskBackListener<CodeMsg>() {

            @Override
            public void onAsyncTaskCallBack(CodeMsg result) {
                if (m_Dialog != null && m_Dialog.isShowing()) {
                    m_Dialog.dismiss();
                }
                // A null result only closes the dialog; the list and ticks stay as they were.
                if (result != null) {
                    if ("10000".equals(result.getCode())) {
                        // Takes the withdrawn records out of the shown list with List.removeAll,
                        // then redraws.
                        list.removeAll(deletelists);
                        adapter.notifyDataSetChanged();

                        // Withdrawing every record switches to the empty layout.
                        if (list.size() == 0) {
                            lin_null.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                        }

                        deletelists.clear();
                        Toast.makeText(ApplyRecordActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    } else if ("30000".equals(result.getCode())) {
                        IntentUtil.startLogin(ApplyRecordActivity.this);
                        finish();
                    } else {
                        Toast.makeText(ApplyRecordActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, CNApplication.getUserID(), CacheSessionId.getData(this), delstr);
        task.execute();
    }


    /**
     * Inner class so it can read the activity's list and deletelists fields directly.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater myInflater = null;


        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself, not the record, so getItem yields an Integer.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            // The holder is stored as the row's tag so a recycled row skips findViewById.
            final ViewHolder holder;


            if (convertView == null) {
                myInflater = LayoutInflater.from(ApplyRecordActivity.this);
                convertView = myInflater.inflate(R.layout.item_activity_applyrecord, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_state = (TextView) convertView.findViewById(R.id.txt_state);
                holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                holder.txt_complay = (TextView) convertView.findViewById(R.id.txt_complay);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.txt_name.setText(list.get(position).getJobname());
            holder.txt_complay.setText(list.get(position).getCorpname());
            holder.txt_time.setText(list.get(position).getPosttime());
            //0代表未读 其余代表已读
            if (list.get(position).getStatus().equals("0")) {
                // The unread text is set but the label is hidden, so only read records show a
                // state.
                holder.txt_state.setText("未读");
                holder.txt_state.setVisibility(View.GONE);
            } else {
                holder.txt_state.setText("已读");
                holder.txt_state.setVisibility(View.VISIBLE);
            }


            // The icon follows each record's own choose flag, so ticks survive scrolling and row
            // recycling.
            if (list.get(position).isIschoose()) {
                holder.img.setImageResource(R.drawable.icon_choosed);
            } else {
                holder.img.setImageResource(R.drawable.icon_choose);
            }

            //isexpire 如果是1 代表过期了
            if (list.get(position).getIsexpire().equals("1")) {
                //文字设置灰色
                holder.txt_name.setTextColor(Color.parseColor("#9f9f9f"));
            } else {
                holder.txt_name.setTextColor(Color.parseColor("#000000"));
            }


            // Listeners are rebound on every getView so a recycled row acts on its current
            // position, not the one it was first built for.
            holder.img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Flips the flag and swaps the icon in place without notifyDataSetChanged,
                    // then adds or removes the record in deletelists to match the flag.
                    list.get(position).setIschoose(!list.get(position).isIschoose());
                    holder.img.setImageResource(list.get(position).isIschoose() ? R.drawable.icon_choosed : R.drawable.icon_choose);

                    if (list.get(position).isIschoose()) {
                        deletelists.add(list.get(position));
                    } else {
                        deletelists.remove(list.get(position));
                    }

                }
            });


            // Both branches open the job detail with the record's job id, so expired and current
            // records act the same on click.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (list.get(position).getIsexpire().equals("1")) {
                        startActivity(JobDetailActivity.getIntent(ApplyRecordActivity.this, list.get(position).getJobid()));
                    } else {
                        startActivity(JobDetailActivity.getIntent(ApplyRecordActivity.this, list.get(position).getJobid()));
                    }
                }

            });

            return convertView;
        }

        class ViewHolder {

            TextView txt_name, txt_state, txt_time, txt_complay;
            ImageView img;
        }
    }
}
