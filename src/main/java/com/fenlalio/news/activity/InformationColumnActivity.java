/*
 * Shows a scrollable news list for one column, chosen by the "cat_id" extra, with a header image,
 * a title bar that fades in and a follow button. onCreate reads the extras. findView then binds
 * views and adds the header, and initData sets the initial title and follow icon, starts the first
 * refresh and installs the listeners. Pull-to-refresh reloads the first page and replaces the list
 * and header from the response, while pull-up appends the next page keyed by the last row's news
 * id. The list field data is shared by the adapter and both network callbacks. Follow state lives
 * in followState and, once a response has loaded, also in mHotColumnInfoModel; follow taps post a
 * PostApiFollowTask, and logged-out users are sent to LoginActivity.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheScanHis;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.HotColumnInfoModel;
import com.fenlalio.news.model.HotColumnModel;
import com.fenlalio.news.task.GetColumnListTask;
import com.fenlalio.news.task.PostApiFollowTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.AudioUtil;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息栏目
 */
public class InformationColumnActivity extends AppCompatActivity{

    private ListView listView;
    private MyAdapter adapter;
    /**
     * Backing list for MyAdapter; refreshNewData replaces its contents and loadMoreData appends,
     * both in place so the adapter keeps reading the same instance.
     */
    private List<HotColumnModel> data = new ArrayList<>();
    private MaterialRefreshLayout mRefreshLayout;
    /**
     * Starts true and is passed to setLoadMore in initData; onRefreshLoadMore sets it to false.
     */
    private boolean isLoadMore = true;
    private ImageView top_left_btn;
    private TextView top_text;
    private RelativeLayout laytop;
    private ImageLoader loader;
    private String title = "";
    /**
     * Initial follow state from the intent extra, overwritten by each successful follow response;
     * the icon logic falls back to it while mHotColumnInfoModel is still null.
     */
    private boolean followState = false;
    /**
     * Column id sent with every list and follow request; it stays empty if the extra is absent.
     */
    private String cat_id = "";
    private ImageView headImgBg;
    private ImageView imgAttention;
    private LayoutInflater myInflater;
    /**
     * View type ids returned by getItemViewType; they must stay 0 and 1 because getViewTypeCount
     * returns 2 and getView switches on the literal values.
     */
    private int TYPE_ONEIMG = 0, TYPE_MOREIMG = 1;
    /**
     * Header background URL from the intent, replaced in setTopData only by a non-empty server
     * value.
     */
    private String headImgBgUrl = "";
    private final int mColumnType = 0;
    /**
     * Version tag saved from the last refresh that returned items and sent with the next refresh;
     * load-more requests send an empty tag instead.
     */
    private String etag = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_column);
        Intent intent = getIntent();
        // Each extra is read only when present, so the field defaults above remain otherwise.
        if (intent.hasExtra("cat_id")) {
            cat_id = intent.getStringExtra("cat_id");
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
        }
        if (intent.hasExtra("headImgBgUrl")) {
            headImgBgUrl = intent.getStringExtra("headImgBgUrl");
        }
        if (intent.hasExtra("followState")) {
            followState = intent.getBooleanExtra("followState", false);
        }
        // Views must be bound before initData, which sets their content and starts the first
        // refresh.
        findView();
        initData();
        // Logs one column-browse analytics event per creation of this screen.
        UmengEventConstant.UmengClickLog(InformationColumnActivity.this, "column_browsing_count");
    }

    public void findView() {
        myInflater = LayoutInflater.from(this);
        mRefreshLayout = findViewById(R.id.refresh);
        listView = findViewById(R.id.listview);
        // Added as a list header, so it takes list position 0 and scrolls with the rows; the
        // scroll listener in initData relies on this position.
        RelativeLayout lay = (RelativeLayout) myInflater.inflate(R.layout.item_headview_hotcolumn, null);
        listView.addHeaderView(lay);
        headImgBg = lay.findViewById(R.id.img_head_bg);
        imgAttention = lay.findViewById(R.id.img_attention);
        top_left_btn = findViewById(R.id.top_left_btn);
        top_text = findViewById(R.id.top_text);
        laytop = findViewById(R.id.laytop);
        loader = ImageLoader.getInstance();
    }

    /**
     * <p>设置top_layout的内容方法</>
     * @param hotColumnInfoModel  要显示得内容
     */
    public void setTopData(HotColumnInfoModel hotColumnInfoModel) {
        // A null or empty background from the server keeps the URL that came with the intent.
        if(hotColumnInfoModel.getBackgroud_img() !=null && !hotColumnInfoModel.getBackgroud_img().equals("")){
            headImgBgUrl = hotColumnInfoModel.getBackgroud_img();
        }
        // The bitmap arrives through the callback; a null bitmap leaves the current image in
        // place.
        AudioUtil.setImageView(headImgBg,this, headImgBgUrl, new AudioUtil.InterfaceAudioImg() {
            @Override
            public void getBitmapByUrl(Bitmap bit) {
                if (bit != null) {
                    headImgBg.setImageBitmap(bit);
                }
            }
        });
        // The server name overrides the intent title only when it is non-null.
        if(hotColumnInfoModel.getName()!=null){
            title = hotColumnInfoModel.getName();
        }
        top_text.setText(title);
        // The replacement listener set below reads mHotColumnInfoModel without a null check, which
        // holds because refreshNewData assigns it before calling here; unlike the initData
        // listener it also logs analytics events.
        if(hotColumnInfoModel.isIs_follow()){
            imgAttention.setImageResource(R.drawable.icon_hot_column_attened);
        }else{
            imgAttention.setImageResource(R.drawable.icon_hot_column_atten);
            imgAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CNApplication.userModel == null) {
                        Intent intent = new Intent();
                        intent.setClass(InformationColumnActivity.this, LoginActivity.class);
                        intent.putExtra("mustLogin", true);
                        startActivity(intent);
                    } else {
                        //已关注
                        String followFlag = "";
                        // The icon flips before the request so the tap shows at once; flag "0"
                        // asks to unfollow and "1" to follow.
                        if(mHotColumnInfoModel.isIs_follow()){
                            imgAttention.setImageResource(R.drawable.icon_hot_column_atten);
                            followFlag = "0";
                            UmengEventConstant.UmengClickLog(InformationColumnActivity.this, "column_cancel_atten");  //取消关注
                        }else{
                            imgAttention.setImageResource(R.drawable.icon_hot_column_attened);
                            followFlag = "1";
                            UmengEventConstant.UmengClickLog(InformationColumnActivity.this, "column_atten_click");  //去关注
                        }
                        new PostApiFollowTask(InformationColumnActivity.this, CacheSessionId.getData(InformationColumnActivity.this), CNApplication.getUserID(), cat_id, "3", followFlag, "1", new ThreadBackListener<CodeMsg>() {
                            @Override
                            public void success(CodeMsg data) {
                                // A code starting with "1" counts as success; a returned value of
                                // "0" means the column is now unfollowed, and any other value
                                // means followed.
                                if (data != null && data.getCode().startsWith("1")) {
                                    if (data.getValue().equals("0")) {
                                        followState = false;
                                        Toast.makeText(InformationColumnActivity.this, "取消成功！", Toast.LENGTH_SHORT).show();
                                        mHotColumnInfoModel.setIs_follow(false);
                                    } else {
                                        followState = true;
                                        Toast.makeText(InformationColumnActivity.this, "关注成功！", Toast.LENGTH_SHORT).show();
                                        mHotColumnInfoModel.setIs_follow(true);
                                    }
                                } else {
                                    if (data != null)
                                        Toast.makeText(InformationColumnActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            @Override
                            public void failure(int errcode, String msg) {
                                // On a failed request the icon is restored from the model's state,
                                // which only a successful response changes.
                                imgAttention.setImageResource(mHotColumnInfoModel.isIs_follow() ? R.drawable.icon_hot_column_attened : R.drawable.icon_hot_column_atten);
                                Toast.makeText(InformationColumnActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Last refresh response that carried items; it is null until one arrives, so code outside
     * setTopData checks it before use.
     */
    HotColumnInfoModel mHotColumnInfoModel;

    public void refreshNewData() {
        // When offline, stop the refresh spinner and return without sending a request.
        if (!CNApplication.isOnline) {
            mRefreshLayout.finishRefresh();
            Toast.makeText(this, "您的网络好像出现了问题", Toast.LENGTH_SHORT).show();
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(this);
        // The blocking dialog appears only while the list is empty, as on the first load; later
        // pulls rely on the refresh spinner alone.
        if (data == null || data.size() == 0) {
            dialog.show();
        }
        // The callback parameter named data shadows the list field, which is why the list is
        // reached below as InformationColumnActivity.this.data.
        new GetColumnListTask(CNApplication.getUserID(), etag, InformationColumnActivity.this, cat_id, "", "0", new ThreadBackListener<HotColumnInfoModel>() {
            @Override
            public void success(HotColumnInfoModel data) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                // A null or empty list leaves the header, the rows and etag untouched.
                if (data != null && data.getList() != null) {
                    if (data.getList().size() > 0) {
                        mHotColumnInfoModel = data;
                        setTopData(mHotColumnInfoModel);
                    }
                }
                if (data != null && data.getList() != null) {
                    if (data.getList().size() > 0) {
                        // Clearing and refilling, rather than reassigning the field, keeps the
                        // list instance the adapter reads.
                        InformationColumnActivity.this.data.clear();
                        InformationColumnActivity.this.data.addAll(data.getList());
                        adapter.notifyDataSetChanged();
                        etag = data.getEtag();
                    }
                }
                // The spinner is stopped on every success path, including an empty response.
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void failure(int errcode, String msg) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                mRefreshLayout.finishRefresh();
            }
        });
    }

    public void loadMoreData() {
        if (!CNApplication.isOnline) {
            mRefreshLayout.finishRefreshLoadMore();
            Toast.makeText(this, "您的网络好像出现了问题", Toast.LENGTH_SHORT).show();
            return;
        }
        // The cursor for the next page is the news id of the last row; for example, with 20 rows
        // it is data.get(19).getNews_id(), and with no rows it stays empty.
        String newsId = "";
        if (data != null && data.size() > 0) {
            newsId = data.get(data.size() - 1).getNews_id();
        }
        // Unlike refreshNewData, the user id is sent only when a user is logged in.
        String userID = "";
        if (CNApplication.userModel != null) {
            userID = CNApplication.getUserID();
        }
        // Load-more sends an empty etag and never updates etag, the header or mHotColumnInfoModel.
        new GetColumnListTask(userID, "", InformationColumnActivity.this, cat_id, "0", newsId, new ThreadBackListener<HotColumnInfoModel>() {
            @Override
            public void success(HotColumnInfoModel data) {
                if (data != null && data.getList() != null) {
                    if (data.getList().size() > 0) {
                        // The new page is appended after the existing rows in response order; an
                        // empty page adds nothing.
                        InformationColumnActivity.this.data.addAll(data.getList());
                        adapter.notifyDataSetChanged();
                    }
                }
                mRefreshLayout.finishRefreshLoadMore();
            }

            @Override
            public void failure(int errcode, String msg) {
                mRefreshLayout.finishRefreshLoadMore();
            }
        });
    }

    public void initData() {
        // The intent title is shown at once, and setTopData later replaces it with the server
        // name.
        if (title != null && !title.equals("")) {  //初始显示的标题
            top_text.setText(title);
        }

        // The icon starts from the intent's follow state until a response arrives.
        if(followState){
            imgAttention.setImageResource(R.drawable.icon_hot_column_attened);
        }else{
            imgAttention.setImageResource(R.drawable.icon_hot_column_atten);
        }
        refreshNewData();
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        //listview滑动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position 0 is the header, so firstVisibleItem of 1 or more means the header has
                // scrolled out and the top bar becomes fully opaque.
                if (firstVisibleItem >= 1) {
                    top_text.setTextColor(getResources().getColor(R.color.color_top_text));
                    top_text.setVisibility(View.VISIBLE);
                    laytop.setAlpha(1f);
                } else {
                    View itemView = view.getChildAt(0);
                    if (itemView != null) {
                        // Alpha grows with how far the header has scrolled up: a top of 0 gives 0,
                        // a top of -175 gives 0.5 and a top of -350 gives 1.
                        float alpha =-itemView.getTop() / 350f;
                        laytop.setAlpha(alpha);
                    }
                    top_left_btn.setVisibility(View.VISIBLE);
                }
            }
        });
        // Enables pull-up loading, then clears any load-more indicator state.
        mRefreshLayout.setLoadMore(isLoadMore);
        mRefreshLayout.finishRefreshLoadMore();
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Each gesture first stops the other gesture's indicator, so only one spinner
                // shows at a time.
                mRefreshLayout.finishRefreshLoadMore();
                refreshNewData();
            }
            @Override
            public void onfinish() {
            }
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isLoadMore = false;
                mRefreshLayout.finishRefresh();
                loadMoreData();
            }

        });
        //back
        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InformationColumnActivity.this.finish();
            }
        });
        // This listener toggles the icon, posts the request and on success records the new state in
        // followState and, once loaded, mHotColumnInfoModel. setTopData() replaces it only when the
        // column is not followed.
        imgAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users are sent to LoginActivity with mustLogin set, and no request is
                // made.
                if (CNApplication.userModel == null) {
                    Intent intent = new Intent();
                    intent.setClass(InformationColumnActivity.this, LoginActivity.class);
                    intent.putExtra("mustLogin", true);
                    startActivity(intent);
                } else {
                    //已关注
                    String followFlag = "";
                    // The current state comes from the loaded model if there is one, else from
                    // followState, so the button works before the first refresh returns.
                    if(mHotColumnInfoModel != null ? mHotColumnInfoModel.isIs_follow() : followState){
                        imgAttention.setImageResource(R.drawable.icon_hot_column_atten);
                        followFlag = "0";
                    }else{
                        imgAttention.setImageResource(R.drawable.icon_hot_column_attened);
                        followFlag = "1";
                    }
                    new PostApiFollowTask(InformationColumnActivity.this, CacheSessionId.getData(InformationColumnActivity.this), CNApplication.getUserID(), cat_id, "3", followFlag, "1", new ThreadBackListener<CodeMsg>() {
                        @Override
                        public void success(CodeMsg data) {
                            if (data != null && data.getCode().startsWith("1")) {
                                if (data.getValue().equals("0")) {
                                    followState = false;
                                    Toast.makeText(InformationColumnActivity.this, "取消成功！", Toast.LENGTH_SHORT).show();
                                    // The model is updated only once loaded, but followState is
                                    // always updated, so the next tap reads the new state either
                                    // way.
                                    if (mHotColumnInfoModel != null) mHotColumnInfoModel.setIs_follow(false);
                                } else {
                                    followState = true;
                                    Toast.makeText(InformationColumnActivity.this, "关注成功！", Toast.LENGTH_SHORT).show();
                                    if (mHotColumnInfoModel != null) mHotColumnInfoModel.setIs_follow(true);
                                }
                            } else {
                                if (data != null)
                                    Toast.makeText(InformationColumnActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void failure(int errcode, String msg) {
                            // Failure restores the icon from the same source the tap read, undoing
                            // the optimistic flip.
                            imgAttention.setImageResource((mHotColumnInfoModel != null ? mHotColumnInfoModel.isIs_follow() : followState) ? R.drawable.icon_hot_column_attened : R.drawable.icon_hot_column_atten);
                            Toast.makeText(InformationColumnActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }


      /**
       * Binds rows to one of two layouts chosen by thumbnail count; it reads data directly, so
       * every change to data must be followed by notifyDataSetChanged.
       */
      class MyAdapter extends BaseAdapter {

          @Override
          public int getItemViewType(int position) {
              // A position past the end of data falls back to the multi-picture type.
              if(data.size()>position) {
                  // One or two thumbnails use the single-picture row, which shows only the first. A
                  // null or empty thumb list goes to the multi-picture row, where all three images are
                  // hidden.
                  if (data.get(position).getThumbList() != null && data.get(position).getThumbList().size() > 0 && data.get(position).getThumbList().size() <= 2) {
                      return TYPE_ONEIMG;
                  }
                  return TYPE_MOREIMG;
              }
              return TYPE_MOREIMG;
          }

          @Override
        public int getViewTypeCount() {return 2;}


          @Override
          public int getCount() {
              // Counts only news rows; ListView adds the header outside this adapter.
              return data.size();
          }

          @Override
          public Object getItem(int position) {
              return data.get(position);
          }

          @Override
          public long getItemId(int position) {
              // The item id is simply the position.
              return position;
          }

          @Override
          public View getView(final int position, View convertView, ViewGroup parent) {


                  // Both holders are created on each call, but only the one matching mType is
                  // filled or replaced from the tag.
                  ViewHolderMorePic holderMorePic = new ViewHolderMorePic();
                  ViewHolderOnePic holderOnePic = new ViewHolderOnePic();

              int mType = getItemViewType(position);
              // ListView recycles views per view type, so a non-null convertView carries the
              // holder type matching mType.
              if (convertView == null) {
                  switch (mType) {
                      case 0:
                          convertView = myInflater.inflate(R.layout.item_info_column_singlepic, null);
                          holderOnePic.imgRight=convertView.findViewById(R.id.imgright);
                          holderOnePic.txtCommentNum=convertView.findViewById(R.id.txt_commentnum);
                          holderOnePic.txtTag=convertView.findViewById(R.id.txt_tag);
                          holderOnePic.txtTitle=convertView.findViewById(R.id.txttitle);
                          convertView.setTag(holderOnePic);
                          break;
                      case 1:
                          convertView = myInflater.inflate(R.layout.item_info_column_multipic, null);
                          holderMorePic.imgSmall1=convertView.findViewById(R.id.imgsmall1);
                          holderMorePic.imgSmall2=convertView.findViewById(R.id.imgsmall2);
                          holderMorePic.imgSmall3=convertView.findViewById(R.id.imgsmall3);
                          holderMorePic.txtCommentNum=convertView.findViewById(R.id.txt_commentnum);
                          holderMorePic.txtTag=convertView.findViewById(R.id.txt_tag);
                          holderMorePic.txtTitle=convertView.findViewById(R.id.txttitle);
                          convertView.setTag(holderMorePic);
                          break;
                  }
              } else {
                  switch (mType) {
                      case 0:
                          holderOnePic = (ViewHolderOnePic)convertView.getTag();
                          break;
                      case 1:
                          holderMorePic = (ViewHolderMorePic)convertView.getTag();
                          break;
                  }

              }

              switch (mType) {
                  case 0:
                      holderOnePic.txtTitle.setText(data.get(position).getTitle());
                      // Rows whose news id is in the browse history get the grey title and all
                      // others the dark one; recycled rows need both branches.
                      if (CacheScanHis.isexist(InformationColumnActivity.this, data.get(position).getNews_id())) {
                          holderOnePic.txtTitle.setTextColor(Color.parseColor("#888888"));
                      } else
                          holderOnePic.txtTitle.setTextColor(Color.parseColor("#333333"));
                      holderOnePic.txtTag.setText(data.get(position).getOrigin());
                      // A count such as "12" shows as "12评"; a null, empty or "0" count is hidden
                      // with INVISIBLE, which keeps its space in the row.
                      if (data.get(position).getCommnent_count() != null && !data.get(position).getCommnent_count().equals("") && !data.get(position).getCommnent_count().equals("0"))  {
                          holderOnePic.txtCommentNum.setText(data.get(position).getCommnent_count() + "评");
                          holderOnePic.txtCommentNum.setVisibility(View.VISIBLE);
                      }else{
                          holderOnePic.txtCommentNum.setVisibility(View.INVISIBLE);
                      }
                      // Type 0 guarantees one or two thumbnails, so index 0 exists; only the first
                      // is shown.
                      loader.displayImage(data.get(position).getThumbList().get(0), holderOnePic.imgRight, CNApplication.options);
                      break;
                  case 1:
                      holderMorePic.txtTitle.setText(data.get(position).getTitle());
                      if (CacheScanHis.isexist(InformationColumnActivity.this, data.get(position).getNews_id())) {
                          holderMorePic.txtTitle.setTextColor(Color.parseColor("#888888"));
                      } else
                          holderMorePic.txtTitle.setTextColor(Color.parseColor("#333333"));
                      holderMorePic.txtTag.setText(data.get(position).getOrigin());
                      if (data.get(position).getCommnent_count() != null && !data.get(position).getCommnent_count().equals("") && !data.get(position).getCommnent_count().equals("0"))  {
                          holderMorePic.txtCommentNum.setText(data.get(position).getCommnent_count() + "评");
                          holderMorePic.txtCommentNum.setVisibility(View.VISIBLE);
                      }else{
                          holderMorePic.txtCommentNum.setVisibility(View.INVISIBLE);
                      }
                      // In type 1 the thumbnail list is null, empty or holds three or more
                      // entries, since one or two go to type 0; a non-empty list therefore shows
                      // all three images, and five thumbnails show the first three.
                      if(data.get(position).getThumbList()==null || data.get(position).getThumbList().size()==0){
                          holderMorePic.imgSmall1.setVisibility(View.GONE);
                          holderMorePic.imgSmall2.setVisibility(View.GONE);
                          holderMorePic.imgSmall3.setVisibility(View.GONE);
                      } else {
                          if(data.get(position).getThumbList().size()>0){
                              holderMorePic.imgSmall1.setVisibility(View.VISIBLE);
                              loader.displayImage(data.get(position).getThumbList().get(0), holderMorePic.imgSmall1, CNApplication.options);
                          }
                          if(data.get(position).getThumbList().size()>1){
                              holderMorePic.imgSmall2.setVisibility(View.VISIBLE);
                              loader.displayImage(data.get(position).getThumbList().get(1), holderMorePic.imgSmall2, CNApplication.options);
                          }
                          if(data.get(position).getThumbList().size()>2){
                              holderMorePic.imgSmall3.setVisibility(View.VISIBLE);
                              loader.displayImage(data.get(position).getThumbList().get(2), holderMorePic.imgSmall3, CNApplication.options);
                          }
                      }

                      break;
              }

              // The listener is set again on every bind so it captures this position rather than
              // the one the recycled row last showed.
              convertView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      TextView titleView = view.findViewById(R.id.txttitle);
                      // The title turns grey at once, and saving the id keeps it grey on later
                      // binds.
                      titleView.setTextColor(Color.parseColor("#888888"));
                      CacheScanHis.saveid(InformationColumnActivity.this, data.get(position).getNews_id());
                      Intent it = new Intent();
                      it.setClass(InformationColumnActivity.this, NewDetailActivity.class);
                      it.putExtra("id", data.get(position).getNews_id());
                      startActivity(it);
                  }
              });
              return convertView;
      }
    }


      /**
       * Holds the multi-picture row's views, found once when the row is inflated and then reused
       * through the view tag.
       */
      class ViewHolderMorePic {
          private  TextView txtTitle,txtTag,txtCommentNum;
          private  ImageView imgSmall1,imgSmall2,imgSmall3;
      }


    /**
     * Holds the single-picture row's views, found once when the row is inflated and then reused
     * through the view tag.
     */
    class ViewHolderOnePic{
        private  TextView txtTitle,txtTag,txtCommentNum;
        private  ImageView imgRight;
    }


}
