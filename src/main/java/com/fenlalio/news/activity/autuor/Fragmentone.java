/*
 * Shows one user's articles in a pull-to-refresh list, loaded page by page through
 * GetAnchorWenZhangTask. The user id is stored in the fragment arguments and read back in
 * onCreate, so it is set before any request runs. Pulling from the top reloads the first page, and
 * pulling from the bottom appends the next page, using the last loaded item's id as the cursor.
 * Both callbacks change the shared listnews2 and call setdata, and the inner adapter reads that
 * list on every call. Tapping a row records its id in CacheScanHis and opens a screen chosen by
 * publication type; rows already in that history get grey titles.
 */
package com.fenlalio.news.activity.autuor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.LiveActivity;
import com.fenlalio.news.activity.NewDetailActivity;
import com.fenlalio.news.activity.SpecialActivity;
import com.fenlalio.news.activity.TopicActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.localdata.CacheScanHis;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetAnchorWenZhangTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Fragmentone extends BaseFragment {
 static final String TAG = "tawenzhangFragment";
 private PullToRefreshListView lv;
 private MyAdapter adapter;
 /**
  * The only list the adapter indexes: a refresh replaces it and paging appends to it, and its last
  * element's id is the paging cursor.
  */
 private List<NewModel> listnews2 = new ArrayList<NewModel>();
 public ImageLoader imageLoader = ImageLoader.getInstance();
 /**
  * Shown in place of the list when a refresh leaves listnews2 empty.
  */
 private LinearLayout lin_null;
 /**
  * This code only hides it, in the first-page callback.
  */
 private LinearLayout linpro;
 /**
  * Stays "" until onCreate reads it from the arguments.
  */
 private String userid = "";

 /**
  * The system re-creates the fragment with this constructor; userid comes back from the arguments.
  */
 public Fragmentone() {
 }

 /**
  * Putting the id in the arguments bundle, rather than a field, lets it survive when the system
  * re-creates the fragment through the no-argument constructor.
  */
 public Fragmentone(String user) {
  Bundle args = new Bundle();
  args.putString("userid", user);
  setArguments(args);
 }

 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  // The arguments must already be set, as the one-argument constructor does; if the "userid" key
  // is absent, getString yields null.
  this.userid = getArguments().getString("userid");
 }

 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

  LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tawenzhang, container, false);

  lv = (PullToRefreshListView) layout.findViewById(R.id.listview);
  lin_null = (LinearLayout) layout.findViewById(R.id.lin_null);
  lin_null.setVisibility(View.GONE);
  linpro = (LinearLayout) layout.findViewById(R.id.linpro);

  // BOTH enables pulling from either end; onRefresh then tells the two apart by the current mode.
  lv.setMode(Mode.BOTH);
  lv.setOnRefreshListener(new OnRefreshListener<ListView>() {

   @Override
   public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
    // Update the LastUpdatedLabel
    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    if (lv.getCurrentMode() == Mode.PULL_FROM_START) {
     getdata();
    } else if (lv.getCurrentMode() == Mode.PULL_FROM_END) {
     getdatamore();
    }
   }

  });

  // The request runs asynchronously, so setdata installs the adapter over whatever listnews2 holds
  // right now, which is empty on a first creation; the callback later fills the list and notifies
  // the adapter.
  getdata();
  setdata();
  return layout;
 }

 /**
  * The first call creates the adapter and binds it to lv; every later call only notifies it, which
  * works because the adapter reads listnews2 directly.
  */
 private void setdata() {
  if (adapter != null) {
   adapter.notifyDataSetChanged();
  } else {
   adapter = new MyAdapter(getActivity());
   lv.setAdapter(adapter);
  }
 }

 @Override
 public void onActivityResult(int requestCode, int resultCode, Intent data) {
  super.onActivityResult(requestCode, resultCode, data);
 }

 @Override
 public void onDestroy() {
  // The record of faded-in URIs is static and shared by all instances; clearing it lets images
  // fade in again the next time they load.
  AnimateFirstDisplayListener.displayedImages.clear();
  super.onDestroy();
 }

 public void getdata() {

  getDataFromNetWork();

 }

 private void getdatamore() {

  getDataFromNetWorkMore();

 }

 /**
  * Paging needs a cursor, so it only runs when the list is non-empty. For example, with 20 items
  * loaded it sends the id of the item at index 19, and any rows returned are appended after it.
  * With an empty list it only ends the refresh spinner.
  */
 private void getDataFromNetWorkMore() {
  if (listnews2.size() != 0) {
   new GetAnchorWenZhangTask(getActivity(), new AsyncTaskBackListener<List<NewModel>>() {

    @Override
    public void onAsyncTaskCallBack(List<NewModel> result) {
     lv.onRefreshComplete();

     // A null or empty page is treated as the end of the data: nothing is appended and a "no more"
     // toast is shown.
     if (result != null && result.size() > 0) {
      listnews2.addAll(result);
      setdata();
     } else {
      Toast.makeText(getActivity(), "没有更多了...", 1000).show();
     }

    }
   }, "", userid, listnews2.get(listnews2.size() - 1).getId(), "").execute();

  } else {

   lv.onRefreshComplete();// 当刷新过程完成,记得在主线程更新UI
  }

 }

 /**
  * Requests the first page with an empty cursor argument.
  */
 private void getDataFromNetWork() {

  new GetAnchorWenZhangTask(getActivity(), new AsyncTaskBackListener<List<NewModel>>() {

   @Override
   public void onAsyncTaskCallBack(List<NewModel> result) {
    lv.onRefreshComplete();// 当刷新过程完成,记得在主线程更新UI
    linpro.setVisibility(View.GONE);
    // The adapter reads listnews2 on every call, so pointing the field at the new result and then
    // notifying is enough to show it. A pull-down replaces everything loaded so far, including any
    // pages added by paging. A failed request (null) keeps the rows shown.
    if (result != null) {
     listnews2 = result;
    }
    setdata();
    // Checks the list after the update, so a failed first load with nothing shown still switches
    // to the empty view.
    if (listnews2.size() == 0) {
     lin_null.setVisibility(View.VISIBLE);
     lv.setVisibility(View.GONE);
    } else {
     lin_null.setVisibility(View.GONE);
     lv.setVisibility(View.VISIBLE);
    }

   }
  }, "", userid, "", "").execute();

 }

 @Override
 public boolean canScrollVertically(int direction) {
  // Reports whether the inner ListView can scroll in the given direction, and false while that
  // view does not exist.
  return lv.getRefreshableView() != null && lv.getRefreshableView().canScrollVertically(direction);
 }

 @Override
 public String getSelfTag() {
  return TAG;
 }

 @Override
 public CharSequence getTitle(Resources resources) {
  return "他的文章";
 }

 /**
  * Holds no copy of the data; every count and bind reads the outer listnews2 at call time.
  */
 public class MyAdapter extends BaseAdapter {

  @Override
  public int getCount() {
   return listnews2.size();
  }

  @Override
  public Object getItem(int position) {
   return position;
  }

  private Context mContext;
  private LayoutInflater myInflater = null;

  public MyAdapter() {
   super();
  }

  public MyAdapter(Context mContext) {
   this.mContext = mContext;
  }

  @Override
  public long getItemId(int position) {
   return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
   ViewHolder holder;
   // Inflates a row and looks up its views only once; recycled rows get their cached holder back
   // from the tag.
   if (convertView == null) {
    myInflater = LayoutInflater.from(mContext);
    convertView = myInflater.inflate(R.layout.fragment_news_channel_item, null);

    holder = new ViewHolder();
    holder.txttitle = (TextView) convertView.findViewById(R.id.txttitle);
    holder.txt_tag = (TextView) convertView.findViewById(R.id.txt_tag);
    holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
    holder.txt_pubtype = (TextView) convertView.findViewById(R.id.txt_pubtype);
    holder.imgvideostate = (ImageView) convertView.findViewById(R.id.imgvideostate);
    holder.txt_commentnum = (TextView) convertView.findViewById(R.id.txt_commentnum);
    holder.imgsmall1 = (ImageView) convertView.findViewById(R.id.imgsmall1);
    holder.imgsmall2 = (ImageView) convertView.findViewById(R.id.imgsmall2);
    holder.imgsmall3 = (ImageView) convertView.findViewById(R.id.imgsmall3);
    holder.imgbig = (ImageView) convertView.findViewById(R.id.imgbig);
    holder.imgbig = (ImageView) convertView.findViewById(R.id.imgbig);
    holder.imgright = (ImageView) convertView.findViewById(R.id.imgright);
    holder.linsmallimg = (LinearLayout) convertView.findViewById(R.id.linsmallimg);
    convertView.setTag(holder);
   } else {
    holder = (ViewHolder) convertView.getTag();
   }
   // A recycled row may still show the previous item's layout and bitmaps, so everything is hidden
   // and cleared first; otherwise an old thumbnail would show until the new load finishes.
   holder.imgbig.setVisibility(View.GONE);
   holder.linsmallimg.setVisibility(View.GONE);
   holder.imgright.setVisibility(View.GONE);

   holder.imgbig.setImageBitmap(null);
   holder.imgright.setImageBitmap(null);
   holder.imgsmall1.setImageBitmap(null);
   holder.imgsmall2.setImageBitmap(null);
   holder.imgsmall3.setImageBitmap(null);

   // Titles of items already opened, whose ids are in the scan history, are drawn grey; all others
   // are black.
   if (CacheScanHis.isexist(getActivity(), listnews2.get(position).getId())) {
    holder.txttitle.setTextColor(Color.parseColor("#888888"));
   } else {
    holder.txttitle.setTextColor(Color.parseColor("#000000"));
   }

   holder.txttitle.setText(listnews2.get(position).getTitle());

   // "0" shows one thumbnail on the right, and "1" shows up to three small ones; any other value
   // shows no image. Missing slots get "": for example, a "1" item with two thumbnails passes ""
   // for imgsmall3.
   if (listnews2.get(position).getIsMoreThumb().equals("0")) {
    imageLoader.displayImage(listnews2.get(position).getThumblist().size() > 0 ? listnews2.get(position).getThumblist().get(0) : "", holder.imgright, CNApplication.options);
    holder.imgright.setVisibility(View.VISIBLE);
   } else if (listnews2.get(position).getIsMoreThumb().equals("1")) {
    imageLoader.displayImage(listnews2.get(position).getThumblist().size() > 0 ? listnews2.get(position).getThumblist().get(0) : "", holder.imgsmall1, CNApplication.options);
    imageLoader.displayImage(listnews2.get(position).getThumblist().size() > 1 ? listnews2.get(position).getThumblist().get(1) : "", holder.imgsmall2, CNApplication.options);
    imageLoader.displayImage(listnews2.get(position).getThumblist().size() > 2 ? listnews2.get(position).getThumblist().get(2) : "", holder.imgsmall3, CNApplication.options);
    holder.linsmallimg.setVisibility(View.VISIBLE);
   }

   // send time is in seconds; append "000" for milliseconds
   holder.txt_time.setText(DateOpt.friendly_time2(listnews2.get(position).getSendtime() + "000"));

   // A null or empty channel hides the tag instead of leaving it blank.
   if (listnews2.get(position).getChannel() != null && listnews2.get(position).getChannel().length() > 0) {
    holder.txt_tag.setText(listnews2.get(position).getChannel());
    holder.txt_tag.setVisibility(View.VISIBLE);
   } else {
    holder.txt_tag.setText("");
    holder.txt_tag.setVisibility(View.GONE);
   }

   setPubTypeState(listnews2.get(position), holder.txt_pubtype);

   // A count of "0" or an empty count hides the label; for example, "12" shows "12评".
   if (listnews2.get(position).getComment_count().equals("0") || listnews2.get(position).getComment_count().length() == 0) {
    holder.txt_commentnum.setText("");
    holder.txt_commentnum.setVisibility(View.GONE);
   } else {
    holder.txt_commentnum.setText(listnews2.get(position).getComment_count() + "评");
    holder.txt_commentnum.setVisibility(View.VISIBLE);
   }
   // The listener is set again on each bind, so a recycled row always opens the item at its
   // current position.
   final ViewHolder h = holder;
   convertView.setOnClickListener(new OnClickListener() {

    @Override
    public void onClick(View v) {
     startActivtiyToDetail(listnews2.get(position), h.txttitle);
    }
   });

   return convertView;
  }

  /**
   * Saves the id first, so that the next bind draws the row grey. Type "7" opens LiveActivity, "8"
   * SpecialActivity, "13" TopicActivity, and any other type NewDetailActivity. Each gets the
   * model, its id and its type code as extras. The tapped title turns grey at once, without
   * waiting for a rebind.
   */
  private void startActivtiyToDetail(NewModel item, TextView view) {

   CacheScanHis.saveid(getActivity(), item.getId());

   Intent it = new Intent();
   if (item.getPub_type().equals("7")) {
    it.setClass(getActivity(), LiveActivity.class);
   } else if (item.getPub_type().equals("8")) {
    it.setClass(getActivity(), SpecialActivity.class);
   } else if (item.getPub_type().equals("13")) {
    it.setClass(getActivity(), TopicActivity.class);
   } else {
    it.setClass(getActivity(), NewDetailActivity.class);
   }
   it.putExtra("model", item);
   it.putExtra("id", item.getId());
   it.putExtra("typecode", item.getTypeCode());
   startActivity(it);
   if (view != null) {
    view.setTextColor(Color.parseColor("#888888"));
   }
  }

  /**
   * Caches one row's child views so that binding skips repeated findViewById calls.
   */
  class ViewHolder {
   TextView txttitle;
   TextView txt_tag;
   TextView txt_time;
   TextView txt_pubtype;
   ImageView imgvideostate;
   TextView txt_commentnum;
   ImageView imgsmall1;
   ImageView imgsmall2;
   ImageView imgsmall3;
   ImageView imgbig;
   ImageView imgright;
   LinearLayout linsmallimg;
  }

  /**
   * Shows the view only when the state is "1".
   */
  public void setVideoVis(String state, ImageView view) {
   if (state.equals("1")) {
    view.setVisibility(View.VISIBLE);
   } else {
    view.setVisibility(View.GONE);
   }
  }

  /**
   * Checks the publication types before the video flag, so a live, special or topic item is
   * labelled by its type even when its video flag is "1". The codes match those used for routing
   * in startActivtiyToDetail.
   */
  public void setPubTypeState(NewModel model, TextView state) {
   if (model.getPub_type() != null && model.getPub_type().equals("7")) {
    state.setVisibility(View.VISIBLE);
    state.setText("直播");
   } else if (model.getPub_type() != null && model.getPub_type().equals("8")) {
    state.setVisibility(View.VISIBLE);
    state.setText("专题");
   } else if (model.getPub_type() != null && model.getPub_type().equals("13")) {
    state.setVisibility(View.VISIBLE);
    state.setText("话题");
   } else if (model.getIsVideo().equals("1")) {
    // 1表示有视频，0表示没有视频
    state.setVisibility(View.VISIBLE);
    state.setText("视频");
   } else {
    state.setVisibility(View.GONE);
   }
  }

 }

 /**
  * On each successful load it sets center-crop scaling, and it fades the image in over 500 ms only
  * the first time a URI completes. The URIs are kept in a static synchronized list that onDestroy
  * clears.
  */
 private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

  static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
   if (loadedImage != null) {
    ImageView imageView = (ImageView) view;
    imageView.setScaleType(ScaleType.CENTER_CROP);
    boolean firstDisplay = !displayedImages.contains(imageUri);
    if (firstDisplay) {
     FadeInBitmapDisplayer.animate(imageView, 500);
     displayedImages.add(imageUri);
    }
   }
  }
 }

}
