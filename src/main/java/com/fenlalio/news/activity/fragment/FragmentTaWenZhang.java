/*
 * Shows one user's articles in a pull-to-refresh list, fetched with GetAnchorWenZhangTask for the
 * userid carried in the fragment arguments. Pulling from the top reloads the first page and
 * replaces listnews2. Pulling from the bottom asks for the page after the last loaded item's id
 * and appends it. MyAdapter reads listnews2 on every call, so each change is followed by setdata()
 * to rebind. Tapping a row records its id in CacheScanHis, which greys that title, and opens a
 * screen chosen by the item's pub_type.
 */
package com.fenlalio.news.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.AnchorCenterActivity;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

//v4包下的fragment
public class FragmentTaWenZhang extends Fragment {

	/**
	 * Pull-to-refresh wrapper in BOTH mode; the real ListView is reached through
	 * getRefreshableView().
	 */
	private PullToRefreshListView lv;

	/**
	 * Loading indicator, hidden once the first fetch answers.
	 */
	private LinearLayout linpro;

	/**
	 * Empty-state view, shown instead of the list when the first-page fetch leaves no rows.
	 */
	private LinearLayout lin_null;

	/**
	 * Backing data for MyAdapter; a refresh replaces the whole reference and load-more appends to
	 * it.
	 */
	private List<NewModel> listnews2 = new ArrayList<NewModel>();
	public ImageLoader imageLoader;
	/**
	 * Author whose articles are listed; it is filled in onCreate from the "userid" argument.
	 */
	private String userid = "";

	/**
	 * The system re-creates the fragment with this constructor; userid comes back from the
	 * arguments.
	 */
	public FragmentTaWenZhang() {
		super();
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Stores userid in the arguments instead of a field, so onCreate can read it back after the
	 * system re-creates the fragment with the empty constructor.
	 */
	public FragmentTaWenZhang(String userid) {
		this();
		Bundle args = new Bundle();
		args.putString("userid", userid);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects arguments holding "userid", as the one-argument constructor sets them.
		this.userid = getArguments().getString("userid");
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout mMainView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_tawenzhang, container, false);
		lv = (PullToRefreshListView) mMainView.findViewById(R.id.listview);
		lin_null = (LinearLayout) mMainView.findViewById(R.id.lin_null);
		lin_null.setVisibility(View.GONE);
		linpro = (LinearLayout) mMainView.findViewById(R.id.linpro);
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 显示上次下拉刷新的更新时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// getCurrentMode() tells which edge was pulled: the start reloads the first page,
				// the end loads the next page.
				if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START
						) {
					getdata();
				}
				else if (lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					getdatamore();
				}
			}
		});

		// The fetch is asynchronous, so setdata() attaches the adapter to the still-empty list at
		// once, and the callback fills it in later.
		getdata();
		setdata();
		lv.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Publishes through a static flag on AnchorCenterActivity whether the list is
				// scrolled to its first row.
				if (firstVisibleItem == 0) {
					AnchorCenterActivity.is_dingbu = true;
				} else {
					AnchorCenterActivity.is_dingbu = false;
				}
			}
		});

		return mMainView;
	}

	private MyAdapter adapter;

	/**
	 * Creates and attaches the adapter only once; later calls just notify it, which is enough
	 * because the adapter reads listnews2 fresh each time.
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
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	public void onDestroy() {
		// displayedImages is static and so outlives this fragment; clearing it lets images fade in
		// again next time.
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onDestroy();
	}

	/**
	 * 获取数据
	 */
	public void getdata() {
		getDataFromNetWork();
	}

	/**
	 * 加载更多数据
	 */
	private void getdatamore() {
		getDataFromNetWorkMore();
	}

	/**
	 * 加载更多数据
	 */
	private void getDataFromNetWorkMore() {
		// Load-more needs a last item to page from; with an empty list it only closes the refresh
		// header.
		if (listnews2.size() != 0) {
			new GetAnchorWenZhangTask(getActivity(),
					new AsyncTaskBackListener<List<NewModel>>() {
						@Override
						public void onAsyncTaskCallBack(List<NewModel> result) {
							// Closes the pull-from-end spinner whatever the result was; an empty
							// or null page only shows a "no more" toast.
							lv.onRefreshComplete();
							if (result != null && result.size() > 0) {
								listnews2.addAll(result);
								setdata();
							} else {
								Toast.makeText(getActivity(), "没有更多了...",
										Toast.LENGTH_SHORT).show();
							}
						}
					}, "", userid,
					listnews2.get(listnews2.size() - 1).getId(), "")
					.execute();
		} else {
			lv.onRefreshComplete();
		}
	}

	/**
	 * 从网络上获取数据, 下拉刷新的时候出发这个方法
	 */
	private void getDataFromNetWork() {
		new GetAnchorWenZhangTask(getActivity(),
				new AsyncTaskBackListener<List<NewModel>>() {
					@Override
					public void onAsyncTaskCallBack(List<NewModel> result) {
						// Ends both the pull header and the initial spinner, whether this was the
						// first load or a later pull from the top.
						lv.onRefreshComplete();
						linpro.setVisibility(View.GONE);
						// Replaces rather than appends, so a refresh drops any pages loaded
						// before. A failed request (null) keeps the rows shown.
						if (result != null) {
							listnews2 = result;
						}
						setdata();
						// The empty state depends on the final list, so a failed request with
						// nothing loaded also shows it.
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

	/**
	 * Binds listnews2 rows to the fragment_news_channel_item layout, reusing each row's views
	 * through a ViewHolder.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater myInflater = null;
		private Context mContext;

		public MyAdapter() {

		}

		public MyAdapter(Context context) {

			mContext = context;
		}

		@Override
		public int getCount() {
			return listnews2.size();
		}

		class ViewHolder {
			TextView txttitle;
			TextView txt_tag;
			TextView txt_time;
			TextView txt_pubtype;
			ImageView imgvideostate;
			TextView txt_commentnum;

			ImageView imgsmall1, imgsmall2, imgsmall3;
			ImageView imgbig;
			ImageView imgright;
			LinearLayout linsmallimg;

		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself rather than the NewModel; callers use listnews2
			// directly.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				myInflater = LayoutInflater.from(mContext);
				convertView = myInflater.inflate(
						R.layout.fragment_news_channel_item, null);

				holder = new ViewHolder();
				holder.txttitle = (TextView) convertView
						.findViewById(R.id.txttitle);
				holder.txt_tag = (TextView) convertView
						.findViewById(R.id.txt_tag);

				holder.txt_time = (TextView) convertView
						.findViewById(R.id.txt_time);

				holder.txt_pubtype = (TextView) convertView
						.findViewById(R.id.txt_pubtype);
				holder.imgvideostate = (ImageView) convertView
						.findViewById(R.id.imgvideostate);
				holder.txt_commentnum = (TextView) convertView
						.findViewById(R.id.txt_commentnum);

				holder.imgsmall1 = (ImageView) convertView
						.findViewById(R.id.imgsmall1);
				holder.imgsmall2 = (ImageView) convertView
						.findViewById(R.id.imgsmall2);
				holder.imgsmall3 = (ImageView) convertView
						.findViewById(R.id.imgsmall3);
				holder.imgbig = (ImageView) convertView
						.findViewById(R.id.imgbig);

				holder.imgbig = (ImageView) convertView
						.findViewById(R.id.imgbig);
				holder.imgright = (ImageView) convertView
						.findViewById(R.id.imgright);
				holder.linsmallimg = (LinearLayout) convertView
						.findViewById(R.id.linsmallimg);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows are recycled, so every image area and bitmap is reset first; otherwise a row
			// would keep the previous item's images.
			holder.imgbig.setVisibility(View.GONE);
			holder.linsmallimg.setVisibility(View.GONE);
			holder.imgright.setVisibility(View.GONE);

			holder.imgbig.setImageBitmap(null);
			holder.imgright.setImageBitmap(null);
			holder.imgsmall1.setImageBitmap(null);
			holder.imgsmall2.setImageBitmap(null);
			holder.imgsmall3.setImageBitmap(null);

			// Titles of articles whose ids are already in the read history show grey (#888888),
			// unread ones black.
			if (!CacheScanHis.isexist(getActivity(), listnews2.get(position)
					.getId())) {
				holder.txttitle.setTextColor(Color.parseColor("#000000"));
			}else{
				holder.txttitle.setTextColor(Color.parseColor("#888888"));
			}
			holder.txttitle.setText(listnews2.get(position).getTitle());

			// isMoreThumb "0" shows one image on the right and "1" shows three small ones; any
			// other value shows no image. Each slot uses its thumb only if the list is long enough
			// and otherwise passes "", so two thumbs fill imgsmall1 and imgsmall2 only.
			if (listnews2.get(position).getIsMoreThumb().equals("0")) {
				imageLoader
						.getInstance()
						.displayImage(
								listnews2.get(position).getThumblist().size() > 0 ? listnews2
										.get(position).getThumblist().get(0)
										: "", holder.imgright,
								CNApplication.options);
				holder.imgright.setVisibility(View.VISIBLE);
			} else if (listnews2.get(position).getIsMoreThumb().equals("1")) {
				imageLoader
						.getInstance()
						.displayImage(
								listnews2.get(position).getThumblist().size() > 0 ? listnews2
										.get(position).getThumblist().get(0)
										: "", holder.imgsmall1,
								CNApplication.options);
				imageLoader
						.getInstance()
						.displayImage(
								listnews2.get(position).getThumblist().size() > 1 ? listnews2
										.get(position).getThumblist().get(1)
										: "", holder.imgsmall2,
								CNApplication.options);
				imageLoader
						.getInstance()
						.displayImage(
								listnews2.get(position).getThumblist().size() > 2 ? listnews2
										.get(position).getThumblist().get(2)
										: "", holder.imgsmall3,
								CNApplication.options);
				holder.linsmallimg.setVisibility(View.VISIBLE);
			}

			// Appending "000" to the text multiplies the value by 1000 before friendly_time2
			// formats it; for example "1500" becomes "1500000".
			holder.txt_time.setText(DateOpt
					.friendly_time2(listnews2.get(position).getSendtime()
							+ "000"));

			if (listnews2.get(position).getChannel() != null
					&& listnews2.get(position).getChannel().length() > 0) {
				holder.txt_tag.setText(listnews2.get(position).getChannel());
				holder.txt_tag.setVisibility(View.VISIBLE);
			} else {
				holder.txt_tag.setText("");
				holder.txt_tag.setVisibility(View.GONE);
			}

			setPubTypeState(listnews2.get(position), holder.txt_pubtype);

			// Hides the count when it is "0" or empty; otherwise, for example, "12" is shown as
			// "12评".
			if (listnews2.get(position).getComment_count().equals("0")
					|| listnews2.get(position).getComment_count().length() == 0) {
				holder.txt_commentnum.setText("");
				holder.txt_commentnum.setVisibility(View.GONE);
			} else {
				holder.txt_commentnum.setText(listnews2.get(position)
						.getComment_count() + "评");
				holder.txt_commentnum.setVisibility(View.VISIBLE);
			}

			// A final copy is needed so the click listener can grey this row's title.
			final ViewHolder holderfinal = holder;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivtiyToDetail(listnews2.get(position),holderfinal.txttitle);
				}
			});

			return convertView;
		}

		/**
		 * Saves the id as read before leaving, so the title is grey when the list is rebound.
		 * pub_type "7", "8" and "13" open the live, special and topic screens, and everything else
		 * opens NewDetailActivity.
		 */
		private void startActivtiyToDetail(NewModel newsmodel,TextView tv) {
			CacheScanHis.saveid(getActivity(),newsmodel.getId());
			
			Intent intent = new Intent();

			if (newsmodel.getPub_type().equals("7")) {
				intent.setClass(getActivity(), LiveActivity.class);
			} else if (newsmodel.getPub_type().equals("8")) {
				intent.setClass(getActivity(), SpecialActivity.class);
			} else if (newsmodel.getPub_type().equals("13")) {
				intent.setClass(getActivity(), TopicActivity.class);
			} else {
				intent.setClass(getActivity(), NewDetailActivity.class);
			}
			intent.putExtra("model", newsmodel);

			intent.putExtra("id", newsmodel.getId());
			intent.putExtra("typecode", newsmodel.getTypeCode());
			startActivity(intent);
			// Greys the tapped title at once, since the row is not rebound until the list next
			// refreshes.
			if(tv!=null){
				tv.setTextColor(Color.parseColor("#888888"));
			}
		}

		public void setVideoVis(String isVideo, ImageView mimageView) {
			if (isVideo.equals("1")) {
				mimageView.setVisibility(View.VISIBLE);
			} else {
				mimageView.setVisibility(View.GONE);
			}
		}

		/**
		 * pub_type 7, 8 and 13 get their own labels, checked before isVideo; only other items can
		 * get the video label "视频", and otherwise the label is hidden.
		 */
		public void setPubTypeState(NewModel model, TextView pubtype) {
			if (model.getPub_type() != null && model.getPub_type().equals("7")) {
				pubtype.setVisibility(View.VISIBLE);
				pubtype.setText("直播");
			} else if (model.getPub_type() != null
					&& model.getPub_type().equals("8")) {
				pubtype.setVisibility(View.VISIBLE);
				pubtype.setText("专题");
			} else if (model.getPub_type() != null
					&& model.getPub_type().equals("13")) {
				pubtype.setVisibility(View.VISIBLE);
				pubtype.setText("话题");
			} else {
				if (model.getIsVideo().equals("1")) {
					pubtype.setVisibility(View.VISIBLE);
					pubtype.setText("视频");
				} else {
					pubtype.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 图片加载的辅助类
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Synchronized, static list of image URIs that have already faded in; each URI is animated
		 * only on its first load.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed load (null bitmap) changes nothing on the view.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}

			}
		}
	}

}
