/*
 * Shows a swipeable gallery of atlas images with captions. The images come from a serialized list
 * in the launching Intent, from a fetch by id over the network, or from both: the passed list is
 * shown first and then replaced by a non-empty fetched one. initview binds the views and the page
 * listener once, and setdata installs a fresh adapter each time modelAtlasList is replaced. The
 * adapter and the page listener both read that shared list. Tapping a photo slides the top bar and
 * caption panel out or in, and a quick rightward swipe on the first page closes the screen.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.customwidget.photoview.PhotoView;
import com.fenlalio.news.customwidget.photoview.PhotoViewAttacher;
import com.fenlalio.news.model.ModelAtlasContent;
import com.fenlalio.news.threadtask.GetAtlasByIdsThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewAtlasActivity extends BaseImageActivity {
	private ViewPager imagepager;
	/**
	 * Read by the adapter, the page listener and setdata. It is replaced as a whole, and setdata
	 * must run after each replacement so the pager sees the new list.
	 */
	private List<ModelAtlasContent> modelAtlasList = new ArrayList<ModelAtlasContent>();
	private LayoutInflater inflater;
	private ScrollView scrollview;
	private LinearLayout layouttxt;
	private TextView txtcontent;
	private TextView txtcontent1;
	private ImageView top_left_btn;
	private ImageView top_right_btn;
	private TextView top_text;
	private RelativeLayout layout_top;
	/**
	 * Flipped on every photo tap; true means the top bar and caption are hidden.
	 */
	private boolean isHide = false;// 当前是否全屏

	/**
	 * Start position and time of the current touch, set on ACTION_DOWN and compared on ACTION_UP
	 * to detect a quick swipe.
	 */
	private float touchx = 0;
	private float touchy = 0;
	private long touchxtime = 0;
	private LoadingDialog m_Dialog;
	private String newid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_atlas);
		// Views must be bound before setdata, which writes to txtcontent and imagepager.
		initview();
		Intent intent = getIntent();
		if (intent.hasExtra("modelAtlasList")) {
			modelAtlasList = (List<ModelAtlasContent>) intent.getSerializableExtra("modelAtlasList");
			// setdata reads element 0, so it is skipped for an empty list.
			if (modelAtlasList.size() > 0) {
				setdata();
			}
		}
		if (intent.hasExtra("newid")) {
			newid = intent.getStringExtra("newid");
			getDatafromNet();
		}
	}

	/**
	 * Shows a cancellable loading dialog, then asks GetAtlasByIdsThread for the atlas of newid.
	 * Both callbacks close the dialog. Only a non-null, non-empty result replaces the list and
	 * rebuilds the pager, so an empty or failed fetch leaves the current content as it is.
	 */
	private void getDatafromNet() {
		m_Dialog = new LoadingDialog(this);
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(true);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();
		GetAtlasByIdsThread getAtlasList = new GetAtlasByIdsThread();
		getAtlasList.GetAtlasByIds(this, newid, new ThreadBackListener<List<ModelAtlasContent>>() {
			@Override
			public void success(List<ModelAtlasContent> model) {
				if (m_Dialog != null && m_Dialog.isShowing()) {
					m_Dialog.dismiss();
				}
				if (model != null && model.size() > 0) {
					modelAtlasList = model;
					setdata();
				}
			}

			@Override
			public void failure(int retType, String ex) {
				if (m_Dialog != null && m_Dialog.isShowing()) {
					m_Dialog.dismiss();
				}
			}
		});

	}

	private void initview() {
		imagepager = (ViewPager) findViewById(R.id.imagepager);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (ImageView) findViewById(R.id.top_right_btn);
		top_text = (TextView) findViewById(R.id.top_text);
		top_text.setVisibility(View.VISIBLE);
		top_text.setText("民航事");
		top_left_btn.setVisibility(View.VISIBLE);
		top_left_btn.setImageResource(R.drawable.icon_left_white);

		layouttxt = (LinearLayout) findViewById(R.id.layouttxt);
		txtcontent = (TextView) findViewById(R.id.txtcontent);
		txtcontent1 = (TextView) findViewById(R.id.txtcontent1);
		layout_top = (RelativeLayout) findViewById(R.id.layout_top);

		top_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_right_btn.setVisibility(View.GONE);
		inflater = LayoutInflater.from(this);

		// Keeps the caption and the counter in step with the page; selecting index 2 of 5 shows
		// "3/5". The caption is scrolled back to the top first, so a long description starts at
		// its beginning.
		imagepager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				txtcontent.scrollTo(0, 0);
				txtcontent1.setText(
						String.valueOf(arg0 + 1) + "/" + String.valueOf(modelAtlasList.size()));
				txtcontent.setText(modelAtlasList.get(arg0).getDes());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * Requires a non-empty modelAtlasList, since element 0 is read. A new adapter is made on each
	 * call so the pager re-reads the count after the list is replaced.
	 */
	private void setdata() {
		// Lets a description longer than the panel scroll inside the caption view.
		txtcontent.setMovementMethod(ScrollingMovementMethod.getInstance());
		txtcontent1.setText(String.valueOf(1) + "/" + String.valueOf(modelAtlasList.size()));
		txtcontent.setText(modelAtlasList.get(0).getDes());
		MyPageAdapter adapter = new MyPageAdapter();
		imagepager.setAdapter(adapter);
	}

	class MyPageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return modelAtlasList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Because getCount equals the list size, position is always below the size and the
			// modulo leaves it unchanged; position 3 of 5 gives 3.
			int newPos = position % modelAtlasList.size();
			View convertView = new View(NewAtlasActivity.this);
			class ViewHolder {
				PhotoView image;
			}
			ViewHolder holder = new ViewHolder();
			// The view is inflated with no parent and is attached to the pager by the addView call
			// below.
			convertView = inflater.inflate(R.layout.item_new_atlas_viewpager,
					null);
			holder.image = (PhotoView) convertView.findViewById(R.id.image);
			ImageLoader.getInstance().displayImage(
					modelAtlasList.get(newPos).getSrc(), holder.image,
					CNApplication.options);
			// Each page gets its own listener, but all of them share isHide and the overlay
			// fields, so the shown or hidden state stays the same across pages.
			holder.image
					.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
						@Override
						public void onPhotoTap(View view, float x, float y) {
							Animation anim_top_in = AnimationUtils
									.loadAnimation(NewAtlasActivity.this,
											R.anim.top_in);
							// The overlays are made visible when the slide-in starts, so the
							// motion can be seen, and the controls are re-enabled only once it
							// ends.
							anim_top_in
									.setAnimationListener(new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(
												Animation animation) {
											layout_top
													.setVisibility(View.VISIBLE);
											layouttxt
													.setVisibility(View.VISIBLE);
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											layout_top.setEnabled(true);
											layouttxt.setEnabled(true);
											top_right_btn.setEnabled(true);
											top_left_btn.setEnabled(true);
										}
									});
							Animation anim_top_out = AnimationUtils
									.loadAnimation(NewAtlasActivity.this,
											R.anim.top_out);
							// Controls are disabled while sliding out so they cannot be tapped
							// mid-animation. They are set GONE only at the end so the out
							// animation stays visible.
							anim_top_out
									.setAnimationListener(new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(
												Animation animation) {
											layout_top.setEnabled(false);
											layouttxt.setEnabled(false);
											top_right_btn.setEnabled(false);
											top_left_btn.setEnabled(false);
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											layout_top.setVisibility(View.GONE);
											layouttxt.setVisibility(View.GONE);
										}
									});
							Animation anim_bottom_in = AnimationUtils
									.loadAnimation(NewAtlasActivity.this,
											R.anim.bottom_in);
							Animation anim_bottom_out = AnimationUtils
									.loadAnimation(NewAtlasActivity.this,
											R.anim.bottom_out);
							// The flag is flipped before the direction is chosen, so a tap while
							// the overlays are shown plays the out animations.
							isHide = !isHide;
							if (isHide) {
								layout_top.startAnimation(anim_top_out);
								layouttxt.startAnimation(anim_bottom_out);
							} else {
								layout_top.startAnimation(anim_top_in);
								layouttxt.startAnimation(anim_bottom_in);
							}
						}
					});

			container.addView(convertView);
			return convertView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			int newPos = position % modelAtlasList.size();
			// Removes the same view that instantiateItem returned, which matches the identity
			// check in isViewFromObject.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Watches every touch before the child views receive it, without consuming any. The call
	 * always ends in super, so the pager and photos still get each event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchx = ev.getX();
			touchy = ev.getY();
			touchxtime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_UP:
			long uptouchxtime = System.currentTimeMillis();
			// 在第一页快速向右滑动时关闭页面
			if ((ev.getX() - touchx) > 200 && uptouchxtime - touchxtime < 300
					&& Math.abs(ev.getY() - touchy) < 200) {
				// Example: a touch goes down at x=100 and up at x=350 within 250 ms with 50 px of
				// vertical drift. That is 250 px across (more than 200), under 300 ms and under
				// 200 px of drift, so on page 0 the activity finishes. On any other page the
				// gesture is left to the pager.
				if (imagepager.getCurrentItem() == 0) {
					finish();
				}
			} else if ((touchx - ev.getX()) > 200 && uptouchxtime - touchxtime < 300) {
				Math.abs(ev.getY() - touchy);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
