/*
 * Sets up a test screen whose title bar reads a fixed caption, whose left arrow closes the
 * activity and whose right button is hidden, then looks up the nested custom layouts, scroll views
 * and text view from the layout. Touches are logged at two points on ACTION_DOWN:
 * dispatchTouchEvent logs as the event enters the activity, and onTouchEvent logs only if no view
 * in the window consumed it. Both return the superclass result, so logging never changes how
 * events are handled.
 */
package com.fenlalio.news.a_test;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlalio.news.activity.BaseActivity;
import com.fenlalio.news.R;
import com.fenlalio.news.a_test.view.MyLinearLayout;
import com.fenlalio.news.a_test.view.MyScrollView;
import com.fenlalio.news.a_test.view.MyTextView;

public class TestActivity extends BaseActivity {
	private MyLinearLayout lin1,lin2,lin3,lin4;
	private TextView txt,top_text,top_right_btn;//top_right_btn头部右边的按钮
	private ImageView top_left_btn;
	private MyScrollView sv;//sv1
	private ScrollView sv2;
	private final String TAG="TestActivity";
	private MyTextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_atest);
		// Must follow setContentView, because findViewById searches the inflated layout and would
		// return null before it.
		initview();
	}
	/**
	 * 初始化控件
	 */
	private void initview(){
		txt = (TextView) this.findViewById(R.id.txt);
		top_text=(TextView)this.findViewById(R.id.top_text);
		top_left_btn=(ImageView)this.findViewById(R.id.top_left_btn);
		top_right_btn=(TextView)this.findViewById(R.id.top_right_btn);
		top_text.setText("测试");
		
		top_left_btn.setImageResource(R.drawable.arrow_left);
		// GONE removes the button from layout entirely instead of leaving an empty gap.
		top_right_btn.setVisibility(View.GONE);
		//设置监听
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();				
			}
		});
		
		// Each cast assumes the layout declares that id with the matching view class; a mismatch
		// throws ClassCastException at startup.
		lin1=(MyLinearLayout)this.findViewById(R.id.lin1);
		lin2=(MyLinearLayout)this.findViewById(R.id.lin2);
		lin3=(MyLinearLayout)this.findViewById(R.id.lin3);
		lin4=(MyLinearLayout)this.findViewById(R.id.lin4);
		sv=(MyScrollView)this.findViewById(R.id.sv);
		sv2=(ScrollView)this.findViewById(R.id.sv2);
		tv=(MyTextView)this.findViewById(R.id.tv);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_DOWN carries no pointer index bits, so comparing the raw action works for it;
		// every other action goes to default.
		int act=event.getAction();
		switch (act) {
		case MotionEvent.ACTION_DOWN:
			Log.d(TAG, "---onTouchEvent action:ACTION_DOWN");
			break;

		default:
			break;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int act=ev.getAction();
		switch (act) {
		case MotionEvent.ACTION_DOWN:
			Log.d(TAG, "dispatchTouchEvent action:ACTION_DOWN");
			break;

		default:
			break;
		}
		// The log runs before super passes the event to the window, so for each press this line
		// appears before any view's log.
		return super.dispatchTouchEvent(ev);
	}
}
