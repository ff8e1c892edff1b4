/*
 * Shows a paged list of flights built from ModelWarnInfo responses, where each flight expands to
 * show its packages, each with a sign, input or view button. The first page arrives as an Intent
 * extra and later pages come from ABWarn_GetInfoThread. Each page is flattened and sorted by
 * TurnDataToList, appended to datalist, and drawn by setScrollView into the shared container lin.
 * Each flight's row views are kept in linlist, imglist and txtlist in the same order as datalist,
 * so a flight's indexinlist addresses all four lists. A button tap records currentflight,
 * currentpackage and currentpackageview, then signs through AB_CheckInThread or opens
 * WarnInputActivity, and the replies use those fields to update the model and redraw that one
 * button.
 */
package com.fenlalio.news.activity.warn;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.BaseActivity;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.activity.blurdialog.CKBlurDialog;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.CircleImageView;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelABFlight;
import com.fenlalio.news.model.ModelABPackage;
import com.fenlalio.news.model.ModelWarnInfo;
import com.fenlalio.news.threadtask.ABWarn_GetInfoThread;
import com.fenlalio.news.threadtask.AB_CheckInThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarnInfoListViewActivity extends BaseActivity{
	private TextView top_text;
	private ImageView top_left_btn;
	private ImageView top_right_btn;
	private PullToRefreshScrollView sv;
	private LinearLayout lin;
	private TextView txt_null;
	
	/**
	 * Latest response. It is replaced on each page load and read by setTopView and setdata to
	 * decide whether anything came back.
	 */
	private ModelWarnInfo warninfo;

	/**
	 * Position of the flight and package, and the package's row view, behind the last sign or
	 * input tap. They stay -1 or null until such a tap, and CheckIn, onActivityResult and
	 * refreashBtn read them, so they must be set before those run.
	 */
	private int currentflight=-1;
	private int currentpackage=-1;
	private View currentpackageview=null;
	private LoadingDialog m_Dialog ;
	private String activitytype="";
	/**
	 * Next page to request. It starts at 1, goes up by one after each page that holds a flight,
	 * and becomes -1 once a page comes back empty, which stops further pull-up loads.
	 */
	private int pagenum=1;
	private String searchStr="";
	
	/**
	 * Per-flight package container, arrow icon and count badge, appended in render order so index
	 * i matches datalist.get(i).
	 */
	private List<LinearLayout> linlist=new ArrayList<LinearLayout>();
	private List<ImageView> imglist=new ArrayList<ImageView>();
	private List<TextView> txtlist=new ArrayList<TextView>();
	/**
	 * datalist gathers every loaded flight, while relist holds only the most recent page, which is
	 * what setdata draws.
	 */
	private List<ModelABFlight> datalist=new ArrayList<ModelABFlight>();
	private List<ModelABFlight> relist=new ArrayList<ModelABFlight>();
	
	/**
	 * Running count of drawn flights, stamped onto each flight as its indexinlist.
	 */
	private int indexflight=0;
	
	/**
	 * A requestCode_vailpas result reloads the current page; a requestCode_input result carries
	 * the note entered for one package.
	 */
	private static final int requestCode_vailpas = 1;
	private static final int requestCode_input = 10;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warninfo);
		
		Intent intent=this.getIntent();
		// Extras are read before init because init picks the title from activitytype.
		if(intent.hasExtra("model")){
			warninfo=(ModelWarnInfo) intent.getSerializableExtra("model");
		}
		if(intent.hasExtra("activitytype")){
			activitytype=intent.getStringExtra("activitytype");
		}
		if(intent.hasExtra("searchStr")){
			searchStr=intent.getStringExtra("searchStr");
		}
		
		// Same page bookkeeping as GetMemberInfoTask: a page holding at least one flight moves
		// pagenum to 2, otherwise loading stops at -1. The toast applies only past the first page.
		if(isHasValue(warninfo)){
			relist=TurnDataToList(warninfo);
			datalist.addAll(relist);
			pagenum++;
		}else{
			if(pagenum>1)
				Toast.makeText(WarnInfoListViewActivity.this, "无数据", Toast.LENGTH_LONG).show();
			pagenum=-1;
		}
		
		// init must run before setTopView and setdata, since both add views to the lin it finds.
		// The header is added first so the flights appear below it.
		init();
		setTopView();
		
		if(relist.size()>0){
			setdata(relist);
		}
	}
	/**
	 * Reads warninfo, so it is expected to be present. It adds the totals header and then, when the
	 * group list has an entry, the first group's channel name and count.
	 */
	private void setTopView() {
		LayoutInflater inflater=LayoutInflater.from(WarnInfoListViewActivity.this);
		View topview=inflater.inflate(R.layout.activity_warninfo_top, null);
		TextView txt_total=(TextView) topview.findViewById(R.id.txt_total);
		TextView txt_unsign=(TextView) topview.findViewById(R.id.txt_unsign);
		TextView txt_note=(TextView) topview.findViewById(R.id.txt_note);
		txt_total.setText(warninfo.getTotal_num());
		txt_unsign.setText(warninfo.getUnsign_num());
		txt_note.setText(warninfo.getNote_num());
		lin.addView(topview);
		
		if(warninfo.getList().size()==0){
			return;
		}
		View typenameview=inflater.inflate(R.layout.activity_warninfo_typename, null);
		TextView txttype=(TextView) typenameview.findViewById(R.id.txt_typename);
		TextView txtnum=(TextView) typenameview.findViewById(R.id.txt_num);
		txttype.setText(warninfo.getList().get(0).getChannel());
		txtnum.setText(warninfo.getList().get(0).getTotal_num()+"   ");
		lin.addView(typenameview);
	}
	/**
	 * Binds the title bar and scroll views, sets the title from activitytype (unknown values get
	 * the same title as "0"), and wires pull-up paging.
	 */
	private void init(){
		top_text=(TextView) this.findViewById(R.id.top_text);
		top_left_btn=(ImageView) this.findViewById(R.id.top_left_btn);
		top_right_btn=(ImageView) this.findViewById(R.id.top_right_btn);
		top_right_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(WarnInfoListViewActivity.this, WarnSearchActivity.class);
				startActivity(intent);
			}
		});
		if(activitytype.equals("0")){
			top_text.setText("预警信息");
		}else if(activitytype.equals("1")){
			top_text.setText("机盗信息");
		}else if(activitytype.equals("2")){
			top_text.setText("禁毒信息");
		}else if(activitytype.equals("99")){
			top_text.setText("待签入信息");
		}else if(activitytype.equals("100")){
			top_text.setText("已录入信息");
		}else{
			top_text.setText("预警信息");
		}
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WarnInfoListViewActivity.this.finish();
			}
		});
		
		sv=(PullToRefreshScrollView) this.findViewById(R.id.sv);
		// Only pulling from the bottom is enabled, so a refresh always means loading the next
		// page.
		sv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lin=(LinearLayout) this.findViewById(R.id.lin);
		txt_null=(TextView) this.findViewById(R.id.txt_null);
		txt_null.setVisibility(View.GONE);
		
		sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// With pagenum at -1 the spinner is stopped here at once, because otherwise
				// onRefreshComplete is called only from the load callbacks.
				if (sv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				//----上拉翻页
					if(pagenum==-1){
						sv.onRefreshComplete();
						Toast.makeText(WarnInfoListViewActivity.this, "无数据", Toast.LENGTH_LONG).show();
					}else{
						GetMemberInfoTask();
					}
				} 
			}
		});
	
	}															   
	/**
	 * Appends the given page when the latest response has at least one group. With no groups it
	 * shows the empty text only during a search, and otherwise leaves earlier rows as they are.
	 */
	private void setdata(List<ModelABFlight> relist){
		if(warninfo!=null){
			if(warninfo.getList().size()>0){
				sv.setVisibility(View.VISIBLE);
				txt_null.setVisibility(View.GONE);	
				//----动态生成航班
				LayoutInflater inflater=LayoutInflater.from(WarnInfoListViewActivity.this); 
				sv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				setScrollView(relist);
			}else{
				if(searchStr.length()>0){
					sv.setVisibility(View.GONE);
					txt_null.setVisibility(View.VISIBLE);	
				}
			}
		}else{
			if(searchStr.length()>0){
				sv.setVisibility(View.GONE);
				txt_null.setVisibility(View.VISIBLE);	
			}
		}
	}
	
	/**
	 * Inflates one row per flight into the field lin. Each row has its own package container
	 * holding one sub-row per package, and the row's views are recorded in the parallel lists.
	 */
	public void setScrollView(List<ModelABFlight> modellist){
		LayoutInflater inflater=LayoutInflater.from(WarnInfoListViewActivity.this); 
		View flightview=null;
		for(int i=0;i<modellist.size();i++)
		{
			flightview=inflater.inflate(R.layout.activity_warninfo_item, null);
			// indexflight keeps counting across pages, so the index equals the flight's position
			// in datalist as long as pages are appended to both in the same order.
			modellist.get(i).setIndexinlist(indexflight);
			indexflight++;
			final ModelABFlight modelflight=modellist.get(i);
			final CircleImageView imgflight=(CircleImageView) flightview.findViewById(R.id.imgflight);
			ImageLoader.getInstance().displayImage(modelflight.getLogo(),imgflight,CNApplication.options);
			final TextView txtflight=(TextView) flightview.findViewById(R.id.txtflight);
			txtflight.setText(modelflight.getFlight_num());
			final TextView txtflightdate=(TextView) flightview.findViewById(R.id.txtflightdate);
			txtflightdate.setText(modelflight.getFlight_sdate());
			final TextView txtnum=(TextView) flightview.findViewById(R.id.txtnum);
			txtnum.setText(modelflight.getNum());
			final TextView txtdeptime=(TextView) flightview.findViewById(R.id.txtdeptime);
			txtdeptime.setText(modelflight.getFlight_stime());
			final TextView txtdepcity=(TextView) flightview.findViewById(R.id.txtdepcity);
			txtdepcity.setText(modelflight.getFlight_scity());
			final TextView txtdepairport=(TextView) flightview.findViewById(R.id.txtdepairport);
			txtdepairport.setText(modelflight.getFlight_sport());
			final TextView txtarrtime=(TextView) flightview.findViewById(R.id.txtarrtime);
			txtarrtime.setText(modelflight.getFlight_etime());
			final TextView txtarrcity=(TextView) flightview.findViewById(R.id.txtarrcity);
			txtarrcity.setText(modelflight.getFlight_ecity());
		 	final TextView txtarrairport=(TextView) flightview.findViewById(R.id.txtarrairport);
			txtarrairport.setText(modelflight.getFlight_eport());
			final TextView txtmsgtype=(TextView) flightview.findViewById(R.id.txt_msgtype);
			txtmsgtype.setText(modelflight.getChannel());
			
			final ImageView img=(ImageView) flightview.findViewById(R.id.img);
			
			//----包裹
			final LinearLayout lin=(LinearLayout) flightview.findViewById(R.id.lin); 
			
			getflightBg(modelflight , txtnum);
			
			//展开+收起
			flightview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The flight is found by indexinlist, so its open state is read from datalist
					// rather than captured in this closure.
					clickflightitem(modelflight.getIndexinlist() , lin , img);
				}
			});
			
			for(int j=0;j<modelflight.getList().size();j++)
			{
				final ModelABPackage modelpackage= modelflight.getList().get(j);
				final View packageview=inflater.inflate(R.layout.activity_warninfo_iten_user, null);
				final TextView txtname=(TextView) packageview.findViewById(R.id.txtname);
				final TextView txtid=(TextView) packageview.findViewById(R.id.txtid);
				final Button btnleft=(Button) packageview.findViewById(R.id.btnleft);
				txtname.setText("");
				txtid.setText("");
				txtname.setText(changename(modelpackage.getPackage_name()));
				txtid.setText(changeid(modelpackage.getPackage_id()));
				
				//类型为2且数值不大于24时标红
				double jg=-1;
				// A missing or non-numeric value throws, and the exception is swallowed, leaving
				// jg at -1, which also passes the <=24 test. For msgType "2", "30" stays black,
				// while "12" or an unparsable value turns red.
				try{jg=Double.valueOf(modelpackage.getFlight_dpjg());}catch(Exception e){}
				if(jg<=24&&modelflight.getMsgType().equals("2")){
					txtname.setTextColor(Color.parseColor("#ff0000"));
					txtid.setTextColor(Color.parseColor("#ff0000"));
				}
				//--------状态判断
				if(modelpackage.getIs_sign().equals("0")){
					// The button follows the package: unsigned gets sign (orange), signed but not
					// written gets input (blue), anything else gets view (gray). refreashBtn
					// repeats this mapping, so the two must change together.
					btnleft.setText("签收");
					btnleft.setTextColor(Color.parseColor("#F8A348"));
					btnleft.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_orange);
				}else{
					if(modelpackage.getIs_write().equals("0")){
						btnleft.setText("录入");
						btnleft.setTextColor(Color.parseColor("#4B97E3"));
						btnleft.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_blue);
					}else{
						btnleft.setText("查看");
						btnleft.setTextColor(Color.parseColor("#525252"));
						btnleft.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_gray);
					}
				}
				
				/**------------------------长按/单击文本 相关----------------------------------**/
				txtname.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap shows the full, unmasked value in a dialog, while the row itself
						// shows only the masked text from changename and changeid.
						new CKBlurDialog(modelpackage.getPackage_name()).show(getFragmentManager(), "");
					}
				});
				txtid.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new CKBlurDialog(modelpackage.getPackage_id()).show(getFragmentManager(), "");
					}
				});
				
				txtname.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); // 获取系统剪贴板
						// A long press copies the full unmasked value, not the masked text on
						// screen.
						clip.setText(modelpackage.getPackage_name());
						Toast.makeText(WarnInfoListViewActivity.this, "已复制", Toast.LENGTH_SHORT).show();
						return true;
					}
				});
			

				txtid.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); // 获取系统剪贴板
						clip.setText(modelpackage.getPackage_id());
						Toast.makeText(WarnInfoListViewActivity.this, "已复制", Toast.LENGTH_SHORT).show();
						return true;
					}
				});
				
				// j is copied into a final local so the click handler can record which package of
				// this flight was tapped.
				final int intpackage=j;
				btnleft.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The sign path stores the positions before the confirmation dialog,
						// because CheckIn reads currentflight for the message type and its reply
						// updates that package.
						if(modelpackage.getIs_sign().equals("0")){
							currentflight=modelflight.getIndexinlist();
							currentpackage=intpackage;
							currentpackageview=packageview;
							check(modelpackage);
						}else{
							if(modelpackage.getIs_write().equals("0")){
								Intent intent=new Intent();
								intent.setClass(WarnInfoListViewActivity.this, WarnInputActivity.class);
								intent.putExtra("model", modelpackage);
								intent.putExtra("type", "1");
								
								// The screen is opened for a result so onActivityResult can mark
								// the package written. The positions are stored in this same click
								// handler, before control returns.
								startActivityForResult(intent,requestCode_input);
								currentflight=modelflight.getIndexinlist();
								currentpackage=intpackage;
								currentpackageview=packageview;
							}else{
								// Packages that are already written open the same screen with type
								// "2" and expect no result.
								Intent intent=new Intent();
								intent.setClass(WarnInfoListViewActivity.this, WarnInputActivity.class);
								intent.putExtra("model", modelpackage);
								intent.putExtra("type", "2");
								startActivity(intent);
							}
						}
					}
				
					
				});
				lin.addView(packageview);
			}
			
			// this.lin is the page-wide container, so each flight row lands after the header and
			// any earlier pages.
			this.lin.setVisibility(View.VISIBLE);
			this.lin.addView(flightview);
			
			linlist.add(lin);
			imglist.add(img);	
			txtlist.add(txtnum);
		}
		
	}
	
	/**
	 * Sets the badge blue if any package still has is_sign "0", and gray otherwise, including a
	 * flight with no packages. For example, signs ["1","0"] give blue.
	 */
	private void getflightBg(ModelABFlight modelflight, TextView txtnum){
		boolean isrelease=false;
		for(int j=0;j<modelflight.getList().size();j++)
		{
			ModelABPackage modelpack=modelflight.getList().get(j);
			if(modelpack.getIs_sign().equals("0")){
				isrelease=true;
				break;
			}
		}
		if(isrelease){//待签收
			txtnum.setBackgroundResource(R.drawable.icon_warn_blue);
		}
		else						   {//已全部签收
			txtnum.setBackgroundResource(R.drawable.icon_warn_gray);
		}
	}
	
	/**
	 * Works as an accordion. Tapping an open flight closes it. Tapping a closed one first closes
	 * every flight and resets all arrows, then opens this one with a slide-in animation, so isvis
	 * is true for at most one flight.
	 */
	public void clickflightitem(int indexflt ,final LinearLayout lin,final ImageView img){
		if(datalist.get(indexflt).getIsvis()){
			lin.setVisibility(View.GONE);
			datalist.get(indexflt).setIsvis(false);
			img.setImageResource(R.drawable.icon_channel_down);
		}else{
			for(LinearLayout lin2:linlist){
				lin2.setVisibility(View.GONE);
			}
			for(ImageView img2:imglist){
				img2.setImageResource(R.drawable.icon_channel_down);
			}
			for(int i=0;i<datalist.size();i++){
				datalist.get(i).setIsvis(false);
			}
			img.setImageResource(R.drawable.icon_channel_up);
			lin.setVisibility(View.VISIBLE);
			lin.startAnimation(Common.getTranslateAnimationUptoDown());
			datalist.get(indexflt).setIsvis(true);
		}
	}
	
	/**
	 * Asks for confirmation: only OK calls CheckIn, and cancelling does nothing.
	 */
	public void check(final ModelABPackage modelpackage){
		CKMsgDialog cdialog=new CKMsgDialog(WarnInfoListViewActivity.this);
		cdialog.setCancelButtonVisible(View.VISIBLE);
		cdialog.setMessageGravity(Gravity.CENTER);
		cdialog.show("取消", "确定","确认签收此条信息吗？", "提示",new CKMsgDialog.CKOnCancelListener() {
			@Override
			public void onCancel() {
				
			}
		}, new CKMsgDialog.CKOnOKListener() {
			@Override
			public void onOk() {
			 	CheckIn(modelpackage);
			}
		});
	}

	/**
	 * Masks a name to its first character plus "**", so "Alice" becomes "A**". Null and
	 * one-character names get the no-name placeholder.
	 */
	public String changename( String name){
		String re="";
		if(name!=null&&name.length()>1){
			re=name.substring(0, 1)+"**";
		}else{
			return "（无姓名）";
		}
		return re;
	}
	/**
	 * Keeps only the last four characters behind "****", so "AB123456" becomes "****3456". Ids of
	 * four characters or fewer, and null, are returned unchanged.
	 */
	public String changeid( String id){
		String rid="";
		if(id!=null&&id.length()>4){
			rid="****"+id.substring(id.length()-4, id.length());
		}else{
			return id;
		}
		return rid;
	}
	
	/**
	 * Shows a loading dialog and signs the package by its hash, using the message type of the
	 * flight at currentflight.
	 */
	public void CheckIn(final ModelABPackage mabp){
		m_Dialog=new LoadingDialog(WarnInfoListViewActivity.this);
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false); 
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();
		
		if(CNApplication.userModel != null){
			new AB_CheckInThread().CheckIn(WarnInfoListViewActivity.this, CNApplication.getUserID(), CacheSessionId.getData(WarnInfoListViewActivity.this), datalist.get(currentflight).getMsgType(), mabp.getPackage_hash(), new ThreadBackListener<CodeMsg>() {
				
				@Override
				public void success(CodeMsg model) {
					if(m_Dialog != null && m_Dialog.isShowing()){
						m_Dialog.dismiss();
					}
					if(model!=null){
						// On success the model and button are updated in place rather than
						// reloading the page, so currentpackage must still point at the signed
						// package.
						if(model.getCode().equals("10000")){
							datalist.get(currentflight).getList().get(currentpackage).setIs_sign("1");
							refreashBtn(datalist.get(currentflight).getList().get(currentpackage));
						}
						else if(model.getCode().equals("20005")){
							Intent intent=new Intent();
							intent.setClass(WarnInfoListViewActivity.this, WarnPwdLockActivity.class);
							intent.putExtra("type", "2");
							startActivity(intent);
							WarnInfoListViewActivity.this.finish();
						}
						// The server message is shown for every non-null reply, including a
						// success.
						Toast.makeText(WarnInfoListViewActivity.this, model.getMsg(), Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(WarnInfoListViewActivity.this, "失败", Toast.LENGTH_LONG).show();
					}
				}
				
				@Override
				public void failure(int type, String msg) {
					// Failure only closes the dialog, and the button stays on sign.
					if(m_Dialog != null && m_Dialog.isShowing()){
						m_Dialog.dismiss();
					}
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An input result needs both statusname and info. The package at currentflight and
		// currentpackage gets the note and result and is marked written, which turns its button to
		// view.
		if(requestCode==requestCode_input&&resultCode==RESULT_OK){
			if(data.hasExtra("statusname")&&data.hasExtra("info")){
				String statusid=data.getStringExtra("statusid");
				String statusname=data.getStringExtra("statusname");
				String info=data.getStringExtra("info");
				
				ModelABPackage mabp=datalist.get(currentflight).getList().get(currentpackage);
				mabp.setNote(info);
				mabp.setResult(statusname);
				mabp.setIs_write("1");
			
				refreashBtn(mabp);
			}
		}else if(requestCode==requestCode_vailpas&&resultCode==RESULT_OK){
			// Returning from the password check reloads with the current pagenum.
			GetMemberInfoTask();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Redraws only the button in currentpackageview, then recomputes that flight's badge through
	 * txtlist at the same index, so signing the last unsigned package turns the badge gray.
	 */
	private void refreashBtn(ModelABPackage mabp){
		Button btnleft=(Button) currentpackageview.findViewById(R.id.btnleft);
		if(mabp.getIs_sign().equals("0")){
			btnleft.setText("签收");
			btnleft.setTextColor(Color.parseColor("#F8A348"));
			btnleft.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_orange);
		}else{
			if(mabp.getIs_write().equals("0")){
				btnleft.setText("录入");
				btnleft.setTextColor(Color.parseColor("#4B97E3"));
				btnleft.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_blue);
			}else{
				btnleft.setText("查看");
				btnleft.setTextColor(Color.parseColor("#525252"));
				btnleft.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_gray);
			}
		}
		getflightBg(datalist.get(currentflight) , txtlist.get(currentflight));
	}
	
	/**
	 * Requests page pagenum for the current search and activitytype. Nothing is requested when
	 * CNApplication.userModel is null.
	 */
	private void GetMemberInfoTask() {
		if(CNApplication.userModel != null){
			m_Dialog=new LoadingDialog(WarnInfoListViewActivity.this);
			m_Dialog.setCancelable(true);
			m_Dialog.setCanceledOnTouchOutside(false); 
			m_Dialog.setMessage("请稍候");
			m_Dialog.show();
 			new ABWarn_GetInfoThread().GetInfo(WarnInfoListViewActivity.this, CNApplication.getUserID(), CacheSessionId.getData(WarnInfoListViewActivity.this), searchStr,String.valueOf(pagenum), activitytype, new ThreadBackListener<ModelWarnInfo>() {
				
				@Override
				public void success(ModelWarnInfo model) {
					// The spinner is stopped first in both callbacks, so the pull-up ends however
					// the request finishes.
					sv.onRefreshComplete();
					if(m_Dialog != null && m_Dialog.isShowing()){
						m_Dialog.dismiss();
					}
 					// warninfo is replaced even for an empty page, so setdata sees the new
 					// response.
 					warninfo=model;
					if(isHasValue(model)){
						relist=TurnDataToList(model);
						datalist.addAll(relist);
						pagenum++;
					}else{
						if(pagenum>1)
							Toast.makeText(WarnInfoListViewActivity.this, "无数据", Toast.LENGTH_LONG).show();
						pagenum=-1;
					}
					// ABInfoTipBycode decides from the response code whether relist is drawn or
					// the user is sent elsewhere.
					if(model!=null){
						ABInfoTipBycode(model);
					}else{
						try {
  							Toast.makeText(WarnInfoListViewActivity.this, "失败", Toast.LENGTH_LONG).show();
						} catch (Exception e) {}
					}
				}
				
				@Override
				public void failure(int type, String msg) {
					sv.onRefreshComplete();
					if(m_Dialog != null && m_Dialog.isShowing()){
						m_Dialog.dismiss();
					}
					Toast.makeText(WarnInfoListViewActivity.this, "失败", Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	/**
	 * Returns true when the response is non-null and at least one group holds a flight. Groups
	 * that are all empty count as no data.
	 */
	private boolean isHasValue(ModelWarnInfo model){
		boolean is=false;
		if(model==null){
			return is;
		}
		if(model.getList().size()>0){
			for(int i=0;i<model.getList().size();i++){
				if(model.getList().get(i).getList().size()>0){
					is=true;
					break;
				}
			}
		}
		return is;
	}
	
	/**
	 * Flattens the flights of every group in the response into one list. Each flight is keyed by
	 * its timestamp followed by its flight number and its place in the response (so two flights of
	 * equal time and number in two groups keep a key each), and keys are compared as strings. For
	 * example, "1700000001CA100#0" sorts after "1700000000CA123#1", whatever the flight numbers are.
	 */
	private List<ModelABFlight> TurnDataToList(ModelWarnInfo model){
		Map<String , ModelABFlight> map=new HashMap<String, ModelABFlight>();
		List<ModelABFlight> list=new ArrayList<ModelABFlight>();
		String[] ary=null;
		
		// The first pass counts flights across all groups to size the key array.
		int count=0;
		for(int i=0;i<model.getList().size();i++){
			for(int j=0;j<model.getList().get(i).getList().size();j++){
				count++;
			}
		}
		//计算总数
		ary=new String[count];
		
		int k=0;
		for(int i=0;i<model.getList().size();i++){
			for(int j=0;j<model.getList().get(i).getList().size();j++){
				// k runs across all groups, so every key is distinct and the map ends with exactly
				// count entries.
				String 信息唯一标识= model.getList().get(i).getList().get(j).getTimeStamp()+model.getList().get(i).getList().get(j).getFlight_num()+"#"+k;
				ary[k]=信息唯一标识;
				map.put(信息唯一标识, model.getList().get(i).getList().get(j));
				k++;
			}
		}
		//排序
 		Arrays.sort(ary);

		//装入list
		for(int i=map.size()-1;i>=0;i--){
			list.add(map.get(ary[i]));
		}
		
		return list;
	}
	
	/**
	 * Dispatches on the response code. "10000" draws the page when CNApplication.isChecked is set
	 * and sends the user to the lock screen otherwise. Other codes either toast a message or open
	 * another screen.
	 */
	public void ABInfoTipBycode(ModelWarnInfo warninfo) {
		String stateCode = warninfo.getCode();
		String stateMsg = warninfo.getMsg();
		this.warninfo=warninfo;
		
		// pagenum of -1 here means the page held no flights, so nothing is appended.
		if(stateCode.equals("10000") && CNApplication.isChecked){
			if(pagenum!=-1)
				setdata(relist);
			return;
		}else if(stateCode.equals("10000") && !CNApplication.isChecked){
			// The lock screen is started for requestCode_vailpas, and this activity finishes right
			// after.
			Intent intent=new Intent();
			intent.setClass(this,WarnPwdLockActivity.class);
			intent.putExtra("type", "2");
			startActivityForResult(intent, requestCode_vailpas);
			this.finish();
			return;
		}else if(stateCode.equals("20001")){
			if(stateMsg.length()>0){
				Toast.makeText(this, stateMsg, Toast.LENGTH_LONG).show();
			}
		}else if(stateCode.equals("20002")){
			// 20002 opens the login screen but keeps this activity open.
			Toast.makeText(WarnInfoListViewActivity.this, "需要重新登录验证", Toast.LENGTH_LONG).show();
			Intent intent=new Intent();
			intent.setClass(WarnInfoListViewActivity.this, LoginActivity.class);//跳转到登录页面
			startActivity(intent);
		}else if(stateCode.equals("20003")){
			if(stateMsg.length()>0){
				Toast.makeText(this, stateMsg, Toast.LENGTH_LONG).show();
			}
		}else if(stateCode.equals("20004")){
			if(stateMsg.length()>0){
				Toast.makeText(this, stateMsg, Toast.LENGTH_LONG).show();
			}
		}else if(stateCode.equals("20005")){
			// 20005 and 20009 open WarnAuthActivity, while 20006 and 20010 open the lock screen
			// with type "1" and "2". Each of these four finishes this list.
			Intent intent=new Intent();
			intent.setClass(this, WarnAuthActivity.class);
			startActivity(intent);
			finish();
		}else if(stateCode.equals("20006")){
			Intent intent=new Intent();
			intent.setClass(this, WarnPwdLockActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
			finish();
		}else if(stateCode.equals("20007")){
			if(stateMsg.length()>0){
				Toast.makeText(this, stateMsg, Toast.LENGTH_LONG).show();
			}
		}else if(stateCode.equals("20008")){
			if(stateMsg.length()>0){
				Toast.makeText(this, stateMsg, Toast.LENGTH_LONG).show();
			}
		}else if(stateCode.equals("20009")){
			Intent intent=new Intent();
			intent.setClass(this, WarnAuthActivity.class);
			startActivity(intent);
			finish();
		}else if(stateCode.equals("20010")){
			Intent intent=new Intent();
			intent.setClass(this, WarnPwdLockActivity.class );
			intent.putExtra("type", "2");
			startActivity(intent);
			finish();
		}else if(stateCode.equals("20011")){
			// 20011 shows a fixed message instead of the server's.
			Toast.makeText(this, "您的账号已在其他设备提交认证，更换设备请联系管理人员", Toast.LENGTH_LONG).show();
		}
		else if(stateCode.equals("20012")){
			if(stateMsg.length()>0){
				Toast.makeText(this, stateMsg, Toast.LENGTH_LONG).show();
			}
		}
		else if(stateCode.equals("20013")){
			if(stateMsg.length()>0){
				Toast.makeText(this, stateMsg, Toast.LENGTH_LONG).show();
			}
		}else{
			// Unlisted codes, like the listed message-only ones, toast the server message only
			// when it is non-empty.
			if(stateMsg.length()>0){
				Toast.makeText(this, stateMsg, Toast.LENGTH_LONG).show();
			}
		}
	}
}
