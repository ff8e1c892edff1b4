/*
 * Shows an author's profile page: a header with name, intro and article and fan counts, a
 * three-tab pager, a follow button and a push-notification switch. onCreate reads the author from
 * the "model" extra into string fields. Then init binds views and listeners, getisattentiondata
 * asks the server for the follow and push state, and setdata fills the header. Follow taps and
 * switch changes both run GetAttentionTask; follow results update the shared isFollow, push_show
 * and guanzhu_num fields, the local followed-author cache and the header. dispatchTouchEvent
 * collapses or expands the header on long vertical swipes.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.adapter.TabAdapterAnchorCenter;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.CircleImageView;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.customwidget.SwitchView;
import com.fenlalio.news.localdata.CacheMyConcernAuthor;
import com.fenlalio.news.model.ModelAuthor;
import com.fenlalio.news.model.UserInfoModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.threadtask.GetAttentionTask;
import com.fenlalio.news.threadtask.GetIsAttentionTask;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.IntentUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.TabPageIndicator;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorCenterActivity extends BaseFragmentActivity {

	private LinearLayout linmain;
	private ImageView top_left_btn;
	private TextView toptxt;
	private ImageView top_right_btn;
	private SwitchView slipBtntuisong;
	private LinearLayout lin_pushinfo;
	public TextView txt_name;
	public TextView txt_content;
	public TextView txt_info;
	public TextView txt_wz;//文章 10 | 粉丝 10;
	private TabPageIndicator mIndicator;
	public ViewPager mViewPager;
	private TabAdapterAnchorCenter mAdapter;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private LoadingDialog m_Dialog;
	/**
	 * Never assigned in this class; a downward swipe re-expands the header only while it is true.
	 */
	public static boolean is_dingbu;
	public static View topview;
	private View top_layout;
	private LinearLayout anchor_top_msg;
	private LinearLayout layout_top;
	private CircleImageView imghead;
	private CircularImage img;
	private String userid = "";
	private String anchor_name = "";
	private String wenzhang_num = "";
	private String guanzhu_num = "";
	private String icon = "";
	private String content = "";
	/**
	 * "1" while the author is followed, "0" otherwise; decides whether lin_pushinfo comes back
	 * when the header expands.
	 */
	private String push_show = "0";
	/**
	 * Chooses what the follow button sends: "0" (unfollow) when this is "1", else "1" (follow).
	 */
	private String isFollow = "0";//是否关注
	private String isReceivePush = "1";//是否接受消息推送
	private TextView txttab1;
	private TextView txttab2;
	private TextView txttab3;
	private View viewtab1;
	private View viewtab2;
	private View viewtab3;
	private LinearLayout lintab1;
	private LinearLayout lintab2;
	private LinearLayout lintab3;
	private ModelAuthor modelAuthor;
	private View ta_wenzhang;
	private View ta_fabu;
	private View ta_pinlun;
    Handler myHandlerVis = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserInfoModel temp = (UserInfoModel) msg.obj;
        }
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anchorcenter);
		Intent intent = getIntent();
		// If the extra is missing, every author field keeps its "" default, so the tasks below
		// receive an empty author id.
		modelAuthor = (ModelAuthor)intent.getSerializableExtra("model");
		if(modelAuthor != null){
			userid = modelAuthor.getUid();
			wenzhang_num = modelAuthor.getMatchNum();
			guanzhu_num = modelAuthor.getFansNum();
			icon = modelAuthor.getHeadIco();
			content = modelAuthor.getIntr();
			anchor_name = modelAuthor.getRealname();
		}
		// Order matters: the fields must be filled before init hands userid, name and icon to the
		// adapter, and init must bind the views before the attention callback or setdata write
		// into them.
		init();
		getisattentiondata();
		setdata();
		
	}
	
	private void init(){
		linmain = (LinearLayout)findViewById(R.id.linmain);
		top_left_btn = (ImageView)findViewById(R.id.top_left_btn);
		toptxt = (TextView)findViewById(R.id.top_text);
		top_left_btn.setImageResource(R.drawable.ic_left_arrow_white);
		top_right_btn = (ImageView)findViewById(R.id.top_right_btn);
		lin_pushinfo = (LinearLayout)findViewById(R.id.lin_pushinfo);
		txt_name = (TextView)findViewById(R.id.txt_name);
		txt_content = (TextView)findViewById(R.id.txtcontent);
		txt_wz = (TextView)findViewById(R.id.txt_wz);
		top_layout = findViewById(R.id.top_layout);
		anchor_top_msg = (LinearLayout) findViewById(R.id.anchor_top_msg);
		layout_top = (LinearLayout) findViewById(R.id.layout_top);
		imghead =(CircleImageView) findViewById(R.id.imghead);
		
		txttab1 = (TextView)findViewById(R.id.txttab1);
		txttab2 = (TextView)findViewById(R.id.txttab2);
		txttab3 = (TextView)findViewById(R.id.txttab3);
		viewtab1 = findViewById(R.id.viewtab1);
		viewtab2 = findViewById(R.id.viewtab2);
		viewtab3 = findViewById(R.id.viewtab3);
	
		lintab1 = (LinearLayout)findViewById(R.id.lintab1);
		lintab2 = (LinearLayout)findViewById(R.id.lintab2);
		lintab3 = (LinearLayout)findViewById(R.id.lintab3);
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_right_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A null userModel counts as logged out, so the tap opens login instead of sending
				// a request.
				if(CNApplication.userModel == null){
					Intent it = new Intent(); 
					it.putExtra("mustLogin", true);
					it.setClass(AnchorCenterActivity.this, LoginActivity.class);
					startActivity(it);
				}else{
					if("1".equals(isFollow)){
						guanzhu("0");
					}else{
						guanzhu("1");
					}
				}
			}
		});
		mIndicator = (TabPageIndicator)findViewById(R.id.indicator);
        mViewPager = (ViewPager)findViewById(R.id.pager);
        mAdapter = new TabAdapterAnchorCenter(getSupportFragmentManager(),this,myHandlerVis,userid,anchor_name,icon);
        mViewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching among these
        // tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        mIndicator.setViewPager(mViewPager, 0);
        
        ta_wenzhang =  findViewById(R.id.ta_wenzhang);
        ta_fabu = findViewById(R.id.ta_fabu);
        ta_pinlun =  findViewById(R.id.ta_pinlun);
        // Registered on the indicator rather than the pager, because the indicator takes over the
        // pager's page listener after setViewPager.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageSelected(int pos) {
				// Each branch highlights the chosen tab's text and underline in blue, dims the
				// other two, and marks one of the three strips with the accent background.
				if(pos == 0){
					txttab1.setTextColor(Color.parseColor("#1a84d5"));
					viewtab1.setBackgroundColor(Color.parseColor("#1a84d5"));
					viewtab1.setVisibility(View.VISIBLE);
					viewtab2.setVisibility(View.INVISIBLE);
					txttab2.setTextColor(Color.parseColor("#888888"));
					viewtab2.setBackgroundColor(Color.parseColor("#dbecfc"));
					
					viewtab3.setVisibility(View.INVISIBLE);
					txttab3.setTextColor(Color.parseColor("#888888"));
					viewtab3.setBackgroundColor(Color.parseColor("#dbecfc"));
					
					 ta_wenzhang.setBackgroundColor(Color.parseColor("#168eff"));
				     ta_fabu.setBackgroundColor(Color.parseColor("#f3f3f3"));
				     ta_pinlun.setBackgroundColor(Color.parseColor("#f3f3f3"));
				}else if(pos == 1){
					viewtab1.setVisibility(View.INVISIBLE);
					txttab1.setTextColor(Color.parseColor("#888888"));
					viewtab1.setBackgroundColor(Color.parseColor("#dbecfc"));
					txttab2.setTextColor(Color.parseColor("#1a84d5"));
					viewtab2.setBackgroundColor(Color.parseColor("#1a84d5"));
					viewtab2.setVisibility(View.VISIBLE);
						
					viewtab3.setVisibility(View.INVISIBLE);
					txttab3.setTextColor(Color.parseColor("#888888"));
					viewtab3.setBackgroundColor(Color.parseColor("#dbecfc"));
					
					 ta_wenzhang.setBackgroundColor(Color.parseColor("#f3f3f3"));
				     ta_fabu.setBackgroundColor(Color.parseColor("#168eff"));
				     ta_pinlun.setBackgroundColor(Color.parseColor("#f3f3f3"));
				}else if(pos == 2){
					viewtab1.setVisibility(View.INVISIBLE);
					txttab1.setTextColor(Color.parseColor("#888888"));
					viewtab1.setBackgroundColor(Color.parseColor("#dbecfc"));
					
					viewtab2.setVisibility(View.INVISIBLE);
					txttab2.setTextColor(Color.parseColor("#888888"));
					viewtab2.setBackgroundColor(Color.parseColor("#dbecfc"));
					txttab3.setTextColor(Color.parseColor("#1a84d5"));
					viewtab3.setBackgroundColor(Color.parseColor("#1a84d5"));
					viewtab3.setVisibility(View.VISIBLE);
					
					 ta_wenzhang.setBackgroundColor(Color.parseColor("#f3f3f3"));
				     ta_fabu.setBackgroundColor(Color.parseColor("#f3f3f3"));
				     ta_pinlun.setBackgroundColor(Color.parseColor("#168eff"));
				}
			}
		});
        lintab1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes through the indicator so that its page listener fires and restyles the tab
				// headers.
				mIndicator.setCurrentItem(0);
				
			}
		});
        lintab2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mIndicator.setCurrentItem(1);
			}
		});
        lintab3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mIndicator.setCurrentItem(2);
			}
		});
		
		slipBtntuisong = (SwitchView)this.findViewById(R.id.slipBtn);
		slipBtntuisong.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(boolean isChecked) {
				// Switching on sends type "2" at once; switching off first asks for confirmation,
				// and only OK sends "3".
				if(isChecked){
					GetPush("2");
				}else{
					final CKMsgDialog ckdialog = new CKMsgDialog(AnchorCenterActivity.this);
					ckdialog.setCancelButtonVisible(View.VISIBLE);
					ckdialog.setMessageGravity(Gravity.CENTER);
					ckdialog.show("取消", "确定", "确定关闭吗？", "提示", new CKMsgDialog.CKOnCancelListener(){
						@Override
						public void onCancel() {
							// Cancel turns the switch back on and sends "2" again, so the server
							// ends up with the push state the switch shows.
							slipBtntuisong.setChecked(true);
							GetPush("2");
						}
						
					}, new CKMsgDialog.CKOnOKListener(){
						@Override
						public void onOk() {
							GetPush("3");
							slipBtntuisong.setChecked(false);
						}
						
					});
				}
			}
		});
	}
	/**
	 * Asks the server whether the current user follows this author and gets push; the reply goes
	 * to setisauthor_attentiondata.
	 */
	private void getisattentiondata(){
		GetIsAttentionTask asyncTask = new GetIsAttentionTask(AnchorCenterActivity.this, new AsyncTaskBackListener<String>() {
			@Override
			public void onAsyncTaskCallBack(String result) {
				setisauthor_attentiondata(result);
			}
		}, CNApplication.getUserID(), userid);
		asyncTask.execute();
	}
	/**
	 * Sends a follow or unfollow request behind a modal loading dialog; on success it updates the
	 * local cache and then the header through setguanzhudata, and on failure it only closes the
	 * dialog.
	 */
	public void guanzhu(final String type){
		m_Dialog = new LoadingDialog(AnchorCenterActivity.this);
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();
		// type: 0取关 1关注
		new GetAttentionTask(this, CNApplication.getUserID(),
				userid ,type , new ThreadBackListener<String>() {

					@Override
					public void success(String result) {
						if(m_Dialog!=null&&m_Dialog.isShowing()){
							m_Dialog.dismiss();
						}
						// The local cache keeps followed ids as one string, each id followed by
						// "_". For example "12_34_" becomes "12_" when 34 is unfollowed. The cache
						// is updated only when the response code confirms the change.
						String resCode = responseCode(result);
						if(type.equals("0") && "10107".equals(resCode)){
							String tmp =  CacheMyConcernAuthor.getData(AnchorCenterActivity.this);
							// The leading "_" lets the first id match too: with "34_12_",
							// unfollowing 34 gives "_34_12_", then "_12_", then "12_" after
							// substring(1).
							tmp = ("_"+tmp).replace("_"+userid+"_","_").substring(1);
							CacheMyConcernAuthor.saveData(AnchorCenterActivity.this, tmp);
						}
						if(type.equals("1") && "10106".equals(resCode)){
							String tmp = CacheMyConcernAuthor.getData(AnchorCenterActivity.this);
							tmp = tmp+userid+"_";
							CacheMyConcernAuthor.saveData(AnchorCenterActivity.this, tmp);
						}
						setguanzhudata(result);
					}

					@Override
					public void failure(int code, String msg) {
						if(m_Dialog!=null&&m_Dialog.isShowing()){
							m_Dialog.dismiss();
						}
					}

				});
	}
	/**
	 * Returns the reply's "code" string, or "" when the reply is empty, not JSON, or has no "code"
	 * key, because getString throws in that case.
	 */
	private String responseCode(String result){
		if(IntentUtil.isEmpty(result)){
			return "";
		}
		try {
			return new JSONObject(result).getString("code");
		} catch (JSONException e) {
			return "";
		}
	}
	/**
	 * Push on/off goes through the same GetAttentionTask as follow/unfollow, told apart only by
	 * type ("2"/"3" here, "0"/"1" there). On failure the switch is set back and a message is shown.
	 */
	public void GetPush(final String type){
		m_Dialog = new LoadingDialog(AnchorCenterActivity.this);
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();
		new GetAttentionTask(this, CNApplication.getUserID(),
				userid , type, new ThreadBackListener<String>() {
					@Override
					public void success(String result) {
						if(m_Dialog!=null&&m_Dialog.isShowing()){
							m_Dialog.dismiss();
						}
						try {
							JSONObject object = new JSONObject(result);
							String code = object.getString("code");
							if("10107".equals(code)){//操作取关
								
							}else if("10106".equals(code)){//操作关注成功
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void failure(int code, String msg) {
						if(m_Dialog!=null&&m_Dialog.isShowing()){
							m_Dialog.dismiss();
						}
						// Puts the switch back where it was before the failed call: a failed "2"
						// (on) leaves it off, and a failed "3" (off) leaves it on.
						slipBtntuisong.setChecked(!"2".equals(type));
						Toast.makeText(AnchorCenterActivity.this, "设置失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
			});
	}
	/**
	 * Applies the initial follow and push state, but only when the reply has an "isFollow" key.
	 */
	private void setisauthor_attentiondata(String result){//设置关注属性数据
		if (!IntentUtil.isEmpty(result)) {
			try {
				JSONObject object = new JSONObject(result);
				if(object.has("isFollow")){
					isFollow = object.getString("isFollow");
					// If "isReceivePush" is missing, getString throws here, after isFollow has
					// been stored but before any view changes.
					isReceivePush = object.getString("isReceivePush");
					if("1".equals(isFollow)){
						push_show = "1";
						lin_pushinfo.setVisibility(View.VISIBLE);
						top_right_btn.setImageResource(R.drawable.attention_icon_on);
					}else{
						push_show = "0";
						lin_pushinfo.setVisibility(View.GONE);
						top_right_btn.setImageResource(R.drawable.attention_icon);
					}
					if("1".equals(isReceivePush)){
						slipBtntuisong.setChecked(true);
					}else{
						slipBtntuisong.setChecked(false);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Handles a follow or unfollow reply; every reply that parses shows its "msg" as a toast, and
	 * the code then picks the header update.
	 */
	private void setguanzhudata(String result){//设置关注属性数据
		if (IntentUtil.isEmpty(result)) {
			Toast.makeText(this, "接口异常", Toast.LENGTH_SHORT).show();
		} else {
			try {
				JSONObject object = new JSONObject(result);
				String code = object.getString("code");
				// Runs before the code checks, so the server's message shows even for codes
				// handled nowhere below.
				Toast.makeText(this, object.getString("msg"), Toast.LENGTH_SHORT).show();
				if("10106".equals(code)){//操作关注成功
					top_right_btn.setImageResource(R.drawable.attention_icon_on);
					lin_pushinfo.setVisibility(View.VISIBLE);
					push_show = "1";
					isFollow = "1";
					// guanzhu_num must hold a decimal integer here; for example, "9" becomes 10
					// and the line reads 文章 … | 粉丝 10.
					if(!IntentUtil.isEmpty(guanzhu_num)){
						if("0".equals(guanzhu_num)){
							guanzhu_num = "1";
							txt_wz.setText("文章   "+wenzhang_num+"   |   粉丝   1");
						}else{
							int num = Integer.parseInt(guanzhu_num)+1;
							guanzhu_num = String.valueOf(num);
							txt_wz.setText("文章   "+wenzhang_num+"   |   粉丝   "+num);
						}
					}
				}else if("10108".equals(code)){//已经关注成功并且没有取关
					top_right_btn.setImageResource(R.drawable.attention_icon_on);
				}else if("10107".equals(code)){//操作取关
					top_right_btn.setImageResource(R.drawable.attention_icon);
					lin_pushinfo.setVisibility(View.GONE);
					push_show = "0";
					isFollow = "0";
					if(!IntentUtil.isEmpty(guanzhu_num)){
						// A count of "0" stays 0 on unfollow, so the shown fan count never drops
						// below zero from that value.
						if("0".equals(guanzhu_num)){
							guanzhu_num = "0";
							txt_wz.setText("文章   "+wenzhang_num+"   |   粉丝   0");
						}else{
							int num = Integer.parseInt(guanzhu_num)-1;
							guanzhu_num = String.valueOf(num);
							txt_wz.setText("文章   "+wenzhang_num+"   |   粉丝   "+num);
						}
					}
				}else if(result!=null&&code!=null&&code.equals("20000")){
					Intent it = new Intent(); 
					it.putExtra("mustLogin", true);
					it.setClass(AnchorCenterActivity.this, LoginActivity.class);
					startActivity(it);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Fills the header from the intent fields; an empty intro shows placeholder text, and empty
	 * counts become "0", so guanzhu_num is numeric text unless the extra held something else.
	 */
	private void setdata(){
		if(!IntentUtil.isEmpty(anchor_name)){
			txt_name.setText(anchor_name);
		}
		if(!IntentUtil.isEmpty(content)){
			txt_content.setText(content);
		}else{
			txt_content.setText("还没有简介~");
		}
		if(IntentUtil.isEmpty(wenzhang_num)){
			wenzhang_num = "0";
		}
		if(IntentUtil.isEmpty(guanzhu_num)){
			guanzhu_num = "0";
		}
		txt_wz.setText("文章   "+wenzhang_num+"   |   粉丝   "+guanzhu_num);
		if(!IntentUtil.isEmpty(icon)){
			ImageLoader.getInstance().displayImage(icon, imghead,CNApplication.options_comment);
		}
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			
			}
		};
	};

	/**
	 * Where the current gesture started; each ACTION_DOWN resets them, and ACTION_MOVE measures
	 * against them.
	 */
	private float touchy = 0.0f;
	private float touchx = 0.0f;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchx = event.getX();
			touchy = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Collapses only on a drag more than 200 px upward that drifts under 200 px sideways,
			// and only while top_layout is visible.
			if (touchy - event.getY() > 200
					&& Math.abs(event.getX()-touchx) < 200 && top_layout.getVisibility()==View.VISIBLE) {
				android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) layout_top.getLayoutParams();
				// Converts 50 dp to pixels for this screen, for example 150 px at density 3.0; the
				// expand branch below uses 220 dp the same way.
				layoutParams.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
				layout_top.setLayoutParams(layoutParams);
				layout_top.setBackgroundResource(R.drawable.anchor_top_bg);
				anchor_top_msg.setVisibility(View.GONE);
				lin_pushinfo.setVisibility(View.GONE);
				toptxt.setText(anchor_name);
			}
			// Expands on a drag more than 200 px downward, but only while is_dingbu is true; the
			// push panel returns only if push_show is "1".
			if (event.getY() - touchy > 200
					&& Math.abs(event.getX()-touchx) < 200 &&  is_dingbu) {
				android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) layout_top.getLayoutParams();
				layoutParams.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics());
				layout_top.setLayoutParams(layoutParams);
				layout_top.setBackgroundResource(R.drawable.icon_usercenter_topbg);
				anchor_top_msg.setVisibility(View.VISIBLE);
				if("1".equals(push_show)){
					lin_pushinfo.setVisibility(View.VISIBLE);
				}
				toptxt.setText("");
			}
			break;
		}
		// The event always goes on to the normal dispatch, so the pager and tabs still get every
		// touch.
		return super.dispatchTouchEvent(event);
	}
}
