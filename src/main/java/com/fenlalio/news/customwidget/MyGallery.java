/*
 * Endless image carousel for news items, built on Gallery. start stores the data, installs an
 * adapter that reports Integer.MAX_VALUE items when there are two or more models and maps any
 * position back with position % size, builds one dot per item, and selects a middle position so
 * the user can scroll either way. A main-thread Handler reposts mSwitchRunnable every mSwitchTime
 * ms to move one page forward; touches pause it, and attach and detach start and stop it. The
 * selection and click callbacks convert the virtual position to the real index the same way.
 */
package com.fenlalio.news.customwidget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlalio.news.model.NewModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表顶部轮播图：定时翻页，圆点指示当前页，每次滑动只翻一页
 */
public class MyGallery extends Gallery {

	public interface MyOnItemClickListener {
		void onItemClick(int position);
	}

	private Context mContext;
	/**
	 * Starts as an empty list so the timer and adapter see size 0 before start runs.
	 */
	private List<NewModel> mList = new ArrayList<NewModel>();
	private ImageLoader mImageLoader;
	private int mSwitchTime;
	private LinearLayout mOvalLayout;
	/**
	 * Drawable resource ids for the focused and normal dot, applied by initOvalLayout and setOval.
	 */
	private int mFocusedId;
	private int mNormalId;
	/** "1"：图片下方显示标题 */
	private String mType = "1";
	/**
	 * Index of the dot currently drawn as focused; setOval sets it back to normal before focusing
	 * the new one.
	 */
	private int mCurIndex = 0;
	private MyOnItemClickListener mMyOnItemClickListener;
	/**
	 * Bound to the main looper, so timer-driven selection changes run on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mSwitchRunnable = new Runnable() {
		@Override
		public void run() {
			if (mList.size() > 1) {
				// 每页占满整个宽度，相邻页不在布局中，按键翻页找不到目标，故直接选中下一页
				setSelection(getSelectedItemPosition() + 1);
			}
			// Reposts itself even when there is nothing to page, so the loop runs until stopTimer
			// removes it.
			mHandler.postDelayed(this, mSwitchTime);
		}
	};

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start(Context context, List<NewModel> list, ImageLoader imageLoader, int switchTime,
			LinearLayout ovalLayout, int focusedId, int normalId) {
		start(context, list, imageLoader, switchTime, ovalLayout, focusedId, normalId, "1");
	}

	/**
	 * @param switchTime 自动翻页间隔（毫秒）
	 * @param ovalLayout 圆点容器
	 * @param focusedId 当前页圆点
	 * @param normalId 其他页圆点
	 */
	public void start(Context context, List<NewModel> list, ImageLoader imageLoader, int switchTime,
			LinearLayout ovalLayout, int focusedId, int normalId, String type) {
		mContext = context;
		// A null list is replaced by an empty one, so later size checks need no null test.
		mList = list == null ? new ArrayList<NewModel>() : list;
		// A null loader falls back to the ImageLoader singleton.
		mImageLoader = imageLoader == null ? ImageLoader.getInstance() : imageLoader;
		mSwitchTime = switchTime;
		mOvalLayout = ovalLayout;
		mFocusedId = focusedId;
		mNormalId = normalId;
		mType = type;
		// Zero spacing and full alpha make pages sit edge to edge, with unselected pages not
		// dimmed.
		setSpacing(0);
		setUnselectedAlpha(1f);
		setAdapter(new GalleryAdapter());
		initOvalLayout();
		if (mList.size() > 1) {
			// 从中间开始，左右都可以无限滑动
			int middle = Integer.MAX_VALUE / 2;
			// Rounds the middle down to a multiple of the size, so the first selection maps to
			// index 0 and matches the first focused dot. Example: middle 1073741823 with 4 items
			// gives remainder 3, so the start is 1073741820, and 1073741820 % 4 = 0.
			setSelection(middle - middle % mList.size());
		}
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (mList.size() > 0) {
					// Maps the virtual position to the dot index.
					setOval(position % mList.size());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mMyOnItemClickListener != null && mList.size() > 0) {
					mMyOnItemClickListener.onItemClick(position % mList.size());
				}
			}
		});
		// startTimer removes any pending post first, so calling start again does not stack two
		// timers.
		startTimer();
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		mMyOnItemClickListener = listener;
	}

	private void initOvalLayout() {
		if (mOvalLayout == null) {
			return;
		}
		mOvalLayout.removeAllViews();
		// No dots are built for zero or one item; setOval then returns early because the dot count
		// 0 is not above any index.
		if (mList.size() < 2) {
			return;
		}
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mList.size(); i++) {
			ImageView dot = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = size / 2;
			lp.rightMargin = size / 2;
			// The first dot starts focused, matching the initial selection at a multiple of the
			// size; mCurIndex is reset to match.
			dot.setImageResource(i == 0 ? mFocusedId : mNormalId);
			mOvalLayout.addView(dot, lp);
		}
		mCurIndex = 0;
	}

	private void setOval(int index) {
		// Ignores indexes that have no dot, for example when there are no dots at all.
		if (mOvalLayout == null || mOvalLayout.getChildCount() <= index) {
			return;
		}
		// Only clears the old dot if mCurIndex still points at an existing child.
		if (mCurIndex < mOvalLayout.getChildCount()) {
			((ImageView) mOvalLayout.getChildAt(mCurIndex)).setImageResource(mNormalId);
		}
		((ImageView) mOvalLayout.getChildAt(index)).setImageResource(mFocusedId);
		mCurIndex = index;
	}

	private void startTimer() {
		mHandler.removeCallbacks(mSwitchRunnable);
		// A non-positive interval or fewer than two items turns auto paging off.
		if (mSwitchTime > 0 && mList.size() > 1) {
			mHandler.postDelayed(mSwitchRunnable, mSwitchTime);
		}
	}

	private void stopTimer() {
		mHandler.removeCallbacks(mSwitchRunnable);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 未给定高度时按 75:35 的比例
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Integer arithmetic: width 750 gives height 750 * 35 / 75 = 350.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 35 / 75, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 每次滑动只翻一页
		if (mList.size() > 1) {
			// When the finger ends to the right of where it started (e2.x > e1.x), the previous
			// page is shown. Returning true skips Gallery's own fling, so a fast swipe still moves
			// exactly one page.
			setSelection(getSelectedItemPosition() + (e2.getX() > e1.getX() ? -1 : 1));
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 手指按住时暂停自动翻页
		int action = event.getAction();
		// DOWN stops the timer and UP or CANCEL restarts it, so paging resumes a full interval
		// after release.
		if (action == MotionEvent.ACTION_DOWN) {
			stopTimer();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			startTimer();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// mContext is set only by start, so a reattach restarts the timer only after start has
		// run.
		if (mContext != null) {
			startTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the callbacks before detach stops the Handler from paging a view that is no
		// longer shown.
		stopTimer();
		super.onDetachedFromWindow();
	}

	private class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The huge virtual count is what makes the loop endless; with 0 or 1 item the real
			// count is used and nothing wraps.
			return mList.size() > 1 ? Integer.MAX_VALUE : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position % mList.size());
		}

		@Override
		public long getItemId(int position) {
			// The virtual position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			TextView titleView;
			// A new item is a frame holding a full-size, centre-cropped image and a bottom title
			// bar. Both children are stored as a View[] in the tag, so recycled items skip the
			// lookup.
			if (convertView == null) {
				FrameLayout item = new FrameLayout(mContext);
				item.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
						Gallery.LayoutParams.MATCH_PARENT));
				imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				item.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				titleView = new TextView(mContext);
				titleView.setTextColor(Color.WHITE);
				titleView.setTextSize(15);
				titleView.setSingleLine(true);
				titleView.setEllipsize(TextUtils.TruncateAt.END);
				titleView.setBackgroundColor(0x66000000);
				int pad = (int) (8 * getResources().getDisplayMetrics().density);
				titleView.setPadding(pad, pad, pad, pad * 2);
				item.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
				convertView = item;
				convertView.setTag(new View[] { imageView, titleView });
			} else {
				View[] holder = (View[]) convertView.getTag();
				imageView = (ImageView) holder[0];
				titleView = (TextView) holder[1];
			}
			NewModel model = mList.get(position % mList.size());
			List<String> thumbs = model.getThumblist();
			// Clears the recycled image before the asynchronous load, so the previous page's
			// picture is not shown meanwhile. Models without thumbnails stay blank.
			imageView.setImageDrawable(null);
			if (thumbs != null && thumbs.size() > 0) {
				mImageLoader.displayImage(thumbs.get(0), imageView);
			}
			// A type of "1" shows the title; any other value, including null, hides it.
			if ("1".equals(mType)) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(model.getTitle());
			} else {
				titleView.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
