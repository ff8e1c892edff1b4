/*
 * Builds a vertical panel that sits mostly below its parent's bottom edge, leaving only a 51dp
 * handle strip visible, and slides up to reveal a content container. Position is kept entirely in
 * the layout's bottom margin: 0 means open and -mbottomMargin means closed. Touches on the handle
 * and its collect button feed a GestureDetector, whose onScroll drags the margin, while taps and
 * touch-up logic snap it fully open or closed through AsynMove. Listeners set through the two
 * setters are told whenever the margin lands on either end.
 */
package com.fenlalio.news;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenlalio.news.common.ViewTools;

public class NewsDetailToolsPanel extends LinearLayout implements GestureDetector.OnGestureListener {

	private Context mContext;
	private LinearLayout panelContainer;
	/**
	 * Height in pixels of the always-visible handle strip, set to 51dp in the constructor.
	 */
	private int HANDLE_HEIGHT = 0;
	/**
	 * Only the sign of this value is read by AsynMove: positive snaps open, negative snaps closed.
	 */
	private int MOVE_HEIGHT = 1;
	/**
	 * Magnitude of the closed margin, the panel height minus the handle; e.g. height 400px with a
	 * 150px handle gives 250.
	 */
	private int mbottomMargin = 0;
	private GestureDetector mGestureDetector;
	private float mScrollY;
	/**
	 * Set by onScroll and cleared by onDown so the touch-up handler can tell a drag from a tap.
	 */
	private boolean mIsScrolling = false;
	private PanelClosedEvent panelClosedEvent = null;
	private PanelOpenedEvent panelOpenedEvent = null;

	public interface PanelClosedEvent {
		void onPanelClosed(View panel);
	}

	public interface PanelOpenedEvent {
		void onPanelOpened(View panel);
	}

	public void setPanelClosedEvent(PanelClosedEvent event) {
		this.panelClosedEvent = event;
	}

	public void setPanelOpenedEvent(PanelOpenedEvent event) {
		this.panelOpenedEvent = event;
	}

	public NewsDetailToolsPanel(Context context, int HEIGHT, int height) {
		super(context);
		this.mContext = context;
		this.HANDLE_HEIGHT = ViewTools.dip2px(mContext, 51);
		mGestureDetector = new GestureDetector(mContext, this);
		mGestureDetector.setIsLongpressEnabled(false);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		// A negative bottom margin pushes all but the handle below the parent's edge, so the panel
		// starts closed.
		lp.bottomMargin = -lp.height + HANDLE_HEIGHT;
		mbottomMargin = Math.abs(lp.bottomMargin);
		this.setLayoutParams(lp);
		this.setOrientation(LinearLayout.VERTICAL);

		View view = LayoutInflater.from(mContext).inflate(R.layout.activity_news_detail_tools, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HANDLE_HEIGHT));
		Button btn=(Button)view.findViewById(R.id.btn_collect);
		btn.setOnTouchListener(handlerTouchEvent);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		view.setOnTouchListener(handlerTouchEvent);
		this.addView(view);

		// Sits below the handle; views passed to fillPanelContainer land here and come into view
		// as the panel opens.
		panelContainer = new LinearLayout(context);
		panelContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		panelContainer.setOrientation(LinearLayout.VERTICAL);
		panelContainer.setBackgroundResource(R.color.activitybgcolor);
		this.addView(panelContainer);
	}

	public void fillPanelContainer(View v) {
		panelContainer.addView(v);
	}

	/**
	 * One listener instance serves both the collect button and the handle, so they share
	 * touchDownY.
	 */
	private OnTouchListener handlerTouchEvent = new OnTouchListener() {
		private float touchDownY = 0;

		public boolean onTouch(View v, MotionEvent event) {
			boolean result = false;
			if(v.getId()==R.id.btn_collect){
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					touchDownY=event.getY();
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
					// Vertical movement under 0.1px counts as a plain tap: it shows a toast and
					// returns before the gesture detector sees the up event.
					if(Math.abs(touchDownY-event.getY())<0.1){
						Toast.makeText(mContext, "aaaaaaa", Toast.LENGTH_SHORT).show();
						return result;
					}
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
					// After a drag the panel snaps open if it is within a third of the travel from
					// fully open; e.g. with 250 the threshold is -83, so -50 opens and -100
					// closes.
					if (lp.bottomMargin >= -mbottomMargin / 3) {
						new AsynMove().execute(MOVE_HEIGHT);
					} else if (lp.bottomMargin < -mbottomMargin / 3) {
						new AsynMove().execute(-MOVE_HEIGHT);
					}
				}
			}else{
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					touchDownY=event.getY();
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
					// On the handle only a drag snaps, and direction decides: ending above the
					// touch-down point opens, below closes, and the same height leaves the margin
					// where onScroll put it.
					if(mIsScrolling){
						LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) getLayoutParams();
						if(event.getY()<touchDownY){
							new AsynMove().execute(MOVE_HEIGHT);
						}else  if(event.getY()>touchDownY){
							new AsynMove().execute(-MOVE_HEIGHT);
						}
					}
				}
			}
			// Apart from the tap-up return above, every event reaches the detector so onDown,
			// onScroll and onSingleTapUp run.
			result = mGestureDetector.onTouchEvent(event);
			return result;
		}
	};

	/**
	 * Resets drag state at the start of every gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		mScrollY = 0;
		mIsScrolling = false;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		mIsScrolling = true;
		mScrollY = distanceY;
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) getLayoutParams();
		// distanceY is positive when the finger moves up; the margin then rises toward 0 and is
		// clamped there, e.g. -250 with distanceY 30 becomes -220.
		if(lp.bottomMargin<-1 && mScrollY>0){
			lp.bottomMargin = Math.min(lp.bottomMargin+(int)mScrollY, 0);
			setLayoutParams(lp);
			Log.e("onScroll", String.valueOf(lp.bottomMargin));
		}else if(lp.bottomMargin>-mbottomMargin && mScrollY <0 ){
			lp.bottomMargin = Math.max(lp.bottomMargin+(int)mScrollY, -mbottomMargin);
			setLayoutParams(lp);
		}
		// Callbacks fire on every scroll event that leaves the margin at an end, so they can run
		// several times in one drag.
		if(lp.bottomMargin == 0 && panelOpenedEvent!=null){
			panelOpenedEvent.onPanelOpened(this);
		}else if(lp.bottomMargin == -mbottomMargin && panelClosedEvent!=null){
			panelClosedEvent.onPanelClosed(this);
		}
		Log.e("onScroll", String.valueOf(lp.bottomMargin));
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) getLayoutParams();
		// A tap toggles: any negative margin opens the panel, zero or above closes it.
		if(lp.bottomMargin<0){
			new AsynMove().execute(MOVE_HEIGHT);
		}else  if(lp.bottomMargin>=0){
			new AsynMove().execute(-MOVE_HEIGHT);
		}
		return false;
	}

	/**
	 * Snaps the panel closed without a touch, through the same path as a downward release.
	 */
	public void setShrinkage(){
		new AsynMove().execute(-MOVE_HEIGHT);
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * doInBackground only republishes its argument so that onProgressUpdate applies the snap on
	 * the UI thread, where layout params may be changed.
	 */
	class AsynMove extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			publishProgress(params);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... params) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
			if (params[0] < 0) {
				lp.bottomMargin = -mbottomMargin;
			} else {
				lp.bottomMargin = 0;
			}
			// The callback runs before setLayoutParams requests the new layout.
			if(lp.bottomMargin == 0 && panelOpenedEvent!=null){
				panelOpenedEvent.onPanelOpened(NewsDetailToolsPanel.this);
			}else if(lp.bottomMargin == -mbottomMargin && panelClosedEvent!=null){
				panelClosedEvent.onPanelClosed(NewsDetailToolsPanel.this);
			}
			NewsDetailToolsPanel.this.setLayoutParams(lp);
		}
	}
}
