/*
 * Builds the user-centre screen: a header with avatar, name, signature and counts, and a column of
 * entries that open other activities. Most entries send the user to LoginActivity with mustLogin
 * set when CNApplication.userModel is null. onCreateView wires the views through initview,
 * onResume repaints them from the shared userModel through setdata, and loadData fetches fresh
 * publish, collect and comment counts and writes them back into that model. For users whose isGa
 * flag is "1", the lin_police entry gets a status label on resume and an info request on click,
 * and the returned code picks a label, a toast or the next activity. A password screen feeds back
 * through onActivityResult, and cacheRedData decides the follow red dot and stores push records.
 */
package com.fenlalio.news.activity.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.activity.OAWebView;
import com.fenlalio.news.activity.RecruitmentCenterActivity;
import com.fenlalio.news.activity.SystemMessageActivity;
import com.fenlalio.news.activity.TuijianActivity;
import com.fenlalio.news.activity.UserCenter_HistoricalPushActivity;
import com.fenlalio.news.activity.UserCenter_MyArticleActivity;
import com.fenlalio.news.activity.UserCenter_MyCollectActivity;
import com.fenlalio.news.activity.UserCenter_MyCommentActivity;
import com.fenlalio.news.activity.UserCenter_MyConcernActivity;
import com.fenlalio.news.activity.UserCenter_MyPublishActivity;
import com.fenlalio.news.activity.UserCenter_SettingActivity;
import com.fenlalio.news.activity.UserCenter_SettingSuggestActivity;
import com.fenlalio.news.activity.UserCenter_SettingUserInfoActivity;
import com.fenlalio.news.activity.UsercenterLatelyActivity;
import com.fenlalio.news.activity.warn.WarnAuthActivity;
import com.fenlalio.news.activity.warn.WarnInfoActivity;
import com.fenlalio.news.activity.warn.WarnInfoListViewActivity;
import com.fenlalio.news.activity.warn.WarnPwdLockActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.AppConfig;
import com.fenlalio.news.common.BitmapOpt;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.common.ViewTools;
import com.fenlalio.news.customwidget.CircleImageView;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheIfHasNewMessage;
import com.fenlalio.news.localdata.CacheJIaoxue;
import com.fenlalio.news.localdata.CacheLastFollowNew;
import com.fenlalio.news.localdata.CacheLastFollowWD;
import com.fenlalio.news.localdata.CachePushDataWD;
import com.fenlalio.news.localdata.CachePushRed;
import com.fenlalio.news.localdata.CacheResumeon_off;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelWarnInfo;
import com.fenlalio.news.model.MyFollowModel;
import com.fenlalio.news.model.PushDataModel;
import com.fenlalio.news.model.UserInfoModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetPushRecordTask;
import com.fenlalio.news.task.GetUserInfoTask;
import com.fenlalio.news.task.PostApiFollowListTask;
import com.fenlalio.news.threadtask.ABWarn_GetInfoThread;
import com.fenlalio.news.threadtask.AB_GetStatusThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.OAworkUtil;
import com.fenlalio.news.util.PermissionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps no login state of its own beyond views and the last two service results. Login state is
 * read from CNApplication.userModel each time, so a login or logout made in another activity shows
 * up at the next resume.
 */
public class Fragment_usercenter extends BaseNewsFragment {

	/**
	 * Request code for the WarnPwdLockActivity launches in ABInfoTipBycode. onActivityResult
	 * reruns the info request only when this code comes back with RESULT_OK.
	 */
	private static final int requestCode_vailpas = 1;

	/**
	 * Entry rows of the menu. Most are wired in initview, but lin_getcardrecord gets its listener
	 * only in setdata, and only when the user's isAcc flag is "1".
	 */
	private LinearLayout lin_police,
	lin_setting,
	lin_userinfo,
	lin_myarticle,
	lin_myconcern,
	lin_resume,
	lin_notice,
	lin_suggest,
	lin_invite,
	lin_collect,
	lin_publish,
	lin_comment,
	lin_lately,
	lin_mark,
	lin_tuisong,
	lin_getcardrecord;
	private ImageView top_left_btn;
	private ImageView top_right_btn;
	private TextView top_text;
	private RelativeLayout top_right_btn_rl,rljiaoxue;
	private CircleImageView imghead;
	private TextView txt_police_state;
	private ProgressBar progressBar_police;
	private TextView txt_name;
	private ImageView is_vip_img;
	private TextView txt_publish;
	private TextView txt_collect;
	private TextView txt_comment;
	private TextView txt_article;
	private TextView txt_signature;
	private ImageView imgnotice;
	private ImageView imgconcern;
	private ImageView imgtuisong;
	private ImageView imgset;
	private ImageView imgcollect;
	private ImageView imgcomment; 
	private ImageView imgpublish; 
	private View view_resume;
	private TextView txt_notice;
	/**
	 * A new dialog is created on each GetMemberInfoTask call, and that call's success or failure
	 * callback dismisses it if it is still showing.
	 */
	private LoadingDialog m_Dialog;

	/**
	 * Last status passed to GetMemberStatusTask's success callback. It is null until a response
	 * arrives, or when the response itself is null.
	 */
	private CodeMsg policecode_status_msg = null;
	/**
	 * Last info model passed to GetMemberInfoTask's success callback, null until then.
	 */
	private ModelWarnInfo policecode_info_msg = null;

	/**
	 * One listener instance serves every avatar load in setdata, so each avatar it loads is also
	 * written to the image cache folder.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflates without a parent, so the container argument is not used and the root element's
		// layout_ attributes are not applied from a parent.
		LayoutInflater f = LayoutInflater.from(getActivity());
		final View view = f.inflate(R.layout.activity_usercenter, null);
		// initview must run before loadData, because loadData's callback writes into the count
		// views that initview looks up.
		initview(view);
		// loadData reads userModel.getId() without a check, so it is only called when a user is
		// logged in.
		if (CNApplication.userModel != null)
			loadData();
		return view;
	}

	@Override
	public void onStart() {
		// Runs on every start, so the counts are fetched again each time the fragment starts, not
		// only when its view is created.
		if (CNApplication.userModel != null)
			loadData();
		super.onStart();
	}

	/**
	 * Storage permissions that setdata requires before decoding a cached avatar file from disk.
	 * Without them it always goes through ImageLoader instead.
	 */
	private static String[] PERMISSIONS_STORAGE = {
		"android.permission.READ_EXTERNAL_STORAGE",
		"android.permission.WRITE_EXTERNAL_STORAGE" };
	/** 
	 * 初始化控件 
	 */
	private void initview(View view) {
		lin_getcardrecord = view.findViewById(R.id.lin_getcardrecord);

		// The teaching overlay starts hidden. Tapping it stores "1" through CacheJIaoxue and hides
		// it again.
		rljiaoxue = view.findViewById(R.id.rljiaoxue);
		rljiaoxue.setVisibility(View.GONE);
		rljiaoxue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CacheJIaoxue.saveUserCenterTeach(getActivity(), "1");
				rljiaoxue.setVisibility(View.GONE);
			}
		});

		top_text = view.findViewById(R.id.top_text);
		top_left_btn = view.findViewById(R.id.top_left_btn);
		top_left_btn.setVisibility(View.GONE); 
		imghead = view.findViewById(R.id.imghead);
		imghead.setBorderWidth(3);
		imghead.setBorderColor(Color.parseColor("#ffffff"));
		txt_police_state = view.findViewById(R.id.txt_police_state);
		txt_police_state.setText("");
		txt_publish = view.findViewById(R.id.txt_publish);
		txt_collect = view.findViewById(R.id.txt_collect);
		txt_comment = view.findViewById(R.id.txt_comment);
		txt_article = view.findViewById(R.id.txt_article);

		is_vip_img = view.findViewById(R.id.is_vip_img); 
		// Hidden until setdata finds the user's isService flag equal to "1".
		is_vip_img.setVisibility(View.GONE);

		txt_notice = view.findViewById(R.id.txt_notice);

		// vip 点击显示到期时间
		is_vip_img.setOnClickListener(new View.OnClickListener() {

			// Reachable only after setdata has shown the icon for a logged-in user. getEnd_date is
			// treated as seconds, and appending "000" turns it into milliseconds for getStrTime;
			// for example "1700000000" becomes "1700000000000".
			@Override
			public void onClick(View v) { 
				// 到期时间
				Toast.makeText(getActivity(), "到期时间：" + getStrTime(CNApplication.userModel.getEnd_date()+"000"), Toast.LENGTH_LONG).show();
			}
		});

		// Fills the counts from the cached model right away, so the header is not blank while
		// loadData's request is pending. The callback then overwrites them.
		if (CNApplication.userModel != null) {

			txt_publish.setText(CNApplication.userModel.getPublishNum());
			txt_collect.setText(CNApplication.userModel.getCollectNum());
			txt_comment.setText(CNApplication.userModel.getCommentNum());

		}

		// Avatar tap opens the login screen when logged out and profile editing when logged in.
		// Neither intent carries the mustLogin extra.
		imghead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengEventConstant.UmengClickLog(getActivity(), "my_head_click");
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							UserCenter_SettingUserInfoActivity.class);
					startActivity(intent);
				}

			}

		});
		// Starts the follow and push checks once per view creation, not on each resume.
		cacheRedData();
		progressBar_police = view.findViewById(R.id.progressBar_police);
		progressBar_police.setVisibility(View.GONE);
		txt_name = view.findViewById(R.id.txt_name);
		txt_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		txt_signature = view.findViewById(R.id.txt_signature);

		imgnotice = view.findViewById(R.id.imgnotice);
		imgconcern = view.findViewById(R.id.imgconcern);
		imgtuisong = view.findViewById(R.id.imgtuisong);
		imgset = view.findViewById(R.id.imgset);
		lin_police = view.findViewById(R.id.lin_police);
		// Hidden until setdata sees isGa equal to "1".
		lin_police.setVisibility(View.GONE);
		lin_mark=view.findViewById(R.id.lin_mark);
		lin_setting = view.findViewById(R.id.lin_setting);
		lin_lately = view.findViewById(R.id.lin_lately);
		lin_collect = view.findViewById(R.id.lin_collect);
		lin_publish = view.findViewById(R.id.lin_publish);
		lin_notice = view.findViewById(R.id.lin_notice);
		lin_suggest = view.findViewById(R.id.lin_suggest);
		lin_comment = view.findViewById(R.id.lin_comment);
		lin_userinfo = view.findViewById(R.id.lin_userinfo);
		lin_resume = view.findViewById(R.id.lin_resume);
		lin_myarticle = view.findViewById(R.id.lin_myarticle);
		lin_myconcern = view.findViewById(R.id.lin_myconcern);

		view_resume = view.findViewById(R.id.view_resume);
		lin_invite = view.findViewById(R.id.lin_invite);
		lin_tuisong = view.findViewById(R.id.lin_tuisong);

		imgcollect = view.findViewById(R.id.imgcollect);
		imgcomment = view.findViewById(R.id.imgcomment);
		imgpublish = view.findViewById(R.id.imgpublish);
		txt_publish = view.findViewById(R.id.txt_publish);
		txt_collect = view.findViewById(R.id.txt_collect);
		txt_comment = view.findViewById(R.id.txt_comment);

		// Author-only entry. onResume repeats this same block, so a change to isAuthor or matchNum
		// shows up on each resume.
		if (CNApplication.userModel != null
				&& CNApplication.userModel.getIsAuthor() != null
				&& CNApplication.userModel.getIsAuthor().equals("1")) {
			lin_myarticle.setVisibility(View.VISIBLE);
			// The badge is shown only for a non-empty count other than "0". For example "3" is
			// shown, while null, "" and "0" hide it and leave the text at "0".
			if (CNApplication.userModel.getMatchNum() != null
					&& !CNApplication.userModel.getMatchNum().equals("")
					&& !CNApplication.userModel.getMatchNum().equals("0")) {
				txt_article.setText(CNApplication.userModel.getMatchNum());
				txt_article.setVisibility(View.VISIBLE);
			} else {
				txt_article.setText("0");
				txt_article.setVisibility(View.GONE);
			}

			lin_myarticle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UmengEventConstant.UmengClickLog(getActivity(), "myArticle_Entrance");// 社区--我的文章入口
					if (CNApplication.userModel == null) {
						Intent intent = new Intent();
						intent.putExtra("mustLogin", true);
						intent.setClass(getActivity(), LoginActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();

						intent.setClass(getActivity(),
								UserCenter_MyArticleActivity.class);
						startActivity(intent);
					}

				}
			});

		} else { 
			lin_myarticle.setVisibility(View.GONE);
		}
		// The follow dot starts hidden; only cacheRedData's callback shows it.
		imgconcern.setVisibility(View.GONE);
		// The push dot is shown for any cached value except "0".
		if (CachePushRed.getData(getActivity()).equals("0")) {
			imgtuisong.setVisibility(View.GONE);
		} else {
			imgtuisong.setVisibility(View.VISIBLE);
		}

		// 登录点击事件
		txt_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the name does nothing when logged in; only the logged-out case opens
				// LoginActivity.
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			}
		});

		// 我的警务
		lin_police.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Fetches the member info first. ABInfoTipBycode then decides from the returned
				// code where the user goes next.
				GetMemberInfoTask();
			}
		});
		// Sends logged-out users to login without the mustLogin extra, unlike most of the personal
		// entries below.
		lin_resume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengEventConstant.UmengClickLog(getActivity(), "RecruitmentCenterClick");
				if (CNApplication.userModel != null) {
					Intent intent = new Intent(getActivity(),
							RecruitmentCenterActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					startActivity(intent);
				}
			}
		});

		lin_mark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UmengEventConstant.UmengClickLog(getActivity(), "my_praise_view");
				try {
					Uri uri = Uri.parse("market://details?id="+getActivity().getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent); 
				} catch (ActivityNotFoundException e) { 
					Toast.makeText(getActivity(), "没找到应用市场", Toast.LENGTH_SHORT).show();
				} 
				 
			}
		});
		// 设置
		lin_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Settings opens whether or not a user is logged in.
				Intent intent = new Intent();
				intent.setClass(getActivity(), UserCenter_SettingActivity.class);
				startActivity(intent);
			}
		});

		// 最近浏览
		lin_lately.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengEventConstant.UmengClickLog(getActivity(), "my_scan_histroy");//社区--浏览记录入口
				Intent intent = new Intent();
				intent.setClass(getActivity(), UsercenterLatelyActivity.class);
				startActivity(intent);
			}
		});

		// 我的收藏
		lin_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengEventConstant.UmengClickLog(getActivity(), "my_collect_view");//社区--我的收藏
				// The same login gate as the other personal lists: a logged-out tap goes to
				// LoginActivity with mustLogin set to true.
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.putExtra("mustLogin", true);
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							UserCenter_MyCollectActivity.class);
					startActivity(intent);
				}
			}
		});
		// 我发布的
		lin_publish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengEventConstant.UmengClickLog(getActivity(), "my_publish_view");//社区--我的发布
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.putExtra("mustLogin", true);
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							UserCenter_MyPublishActivity.class);
					startActivity(intent);
				}

			}
		});
		// 系统消息
		lin_notice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengEventConstant.UmengClickLog(getActivity(), "my_myinfo_view");//社区--我的消息
				// The new-message flag and its dot are cleared before the login check, so they
				// clear even when the tap leads to the login screen.
				CacheIfHasNewMessage.clear(getActivity());
				txt_notice.setVisibility(View.GONE);
				imgnotice.setVisibility(View.GONE);
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.putExtra("mustLogin", true);
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), SystemMessageActivity.class);
					startActivity(intent);
				}
			}
		});

		// 我的建议
		lin_suggest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengEventConstant.UmengClickLog(getActivity(), "my_speak_view");//社区--我要吐槽
				Intent intent = new Intent();
				intent.setClass(getActivity(), UserCenter_SettingSuggestActivity.class);
				startActivity(intent);
			}
		});

		// 我的评论
		lin_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengEventConstant.UmengClickLog(getActivity(), "my_comment_view");//社区--我的评论入口
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.putExtra("mustLogin", true);
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), UserCenter_MyCommentActivity.class);
					startActivity(intent);
				}
			}
		});

		// 个人信息
		lin_userinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengEventConstant.UmengClickLog(getActivity(), "my_updateinfo_view");//社区--我的个人信息

				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.putExtra("mustLogin", true);
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), UserCenter_SettingUserInfoActivity.class);
					startActivity(intent);
				}
			}
		});

		// 邀请朋友
		lin_invite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengEventConstant.UmengClickLog(getActivity(), "my_invitation_view");//我--邀请好友入口
				Intent intent = new Intent();
				intent.setClass(getActivity(), TuijianActivity.class);
				startActivity(intent);
			}
		});

		// 推送历史
		lin_tuisong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengEventConstant.UmengClickLog(getActivity(), "my_push_histroy");//社区--推送历史入口
				// Hides the push dot on this view only. CachePushRed is not changed here, so a
				// rebuilt view shows the dot again unless that cache reads "0".
				imgtuisong.setVisibility(View.GONE);
				Intent intent = new Intent();
				intent.setClass(getActivity(), UserCenter_HistoricalPushActivity.class);
				startActivity(intent);
			}
		});

		lin_myconcern.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UmengEventConstant.UmengClickLog(getActivity(), "myfollow_Entrance");
				// Hides the follow dot on this view whether or not the user is logged in.
				imgconcern.setVisibility(View.GONE);
				if (CNApplication.userModel == null) {
					Intent intent = new Intent();
					intent.putExtra("mustLogin", true);
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							UserCenter_MyConcernActivity.class);
					startActivity(intent);
				}

			}
		});

	}

	/** 
	 * 控件赋值 
	 */
	private void setdata() {

		// Both branches give lin_setting a top margin of 10dp and a bottom margin of 50dp,
		// converted to pixels for the device density.
		if (CNApplication.userModel != null) {
			/* 底边为50dp */
			((LinearLayout.LayoutParams)lin_setting.getLayoutParams()).setMargins(0, ViewTools.dip2px(getActivity(), 10), 0, ViewTools.dip2px(getActivity(), 50));

			// The OA entry appears only when isAcc is "1". Its listener opens OAWebView at the
			// address that OAworkUtil.getOAurl supplies.
			if (CNApplication.userModel.getIsAcc() != null&&  CNApplication.userModel.getIsAcc().equals("1")) {
				lin_getcardrecord.setVisibility(View.VISIBLE);   
				lin_getcardrecord.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent=OAWebView.getIntent(getActivity(), OAworkUtil.getOAurl(getActivity()), "OA办公", "", "");
						startActivity(intent);
					}
				});

			}else {
				lin_getcardrecord.setVisibility(View.GONE);  
			}
			// When logged in, the numeric counts replace the placeholder icons; the logged-out
			// branch does the reverse.
			txt_collect.setVisibility(View.VISIBLE);
			txt_comment.setVisibility(View.VISIBLE);
			txt_publish.setVisibility(View.VISIBLE);

			imgcollect.setVisibility(View.GONE);
			imgcomment.setVisibility(View.GONE);
			imgpublish.setVisibility(View.GONE);
			// Every branch here makes lin_resume and view_resume visible, so the outcome does not
			// depend on getSrc or CacheResumeon_off.
			if(CNApplication.userModel.getSrc()!=null){ 
				if(CacheResumeon_off.getData(getActivity()).equals("1")){
					lin_resume.setVisibility(View.VISIBLE);
					view_resume.setVisibility(View.VISIBLE);
				}else{
					lin_resume.setVisibility(View.VISIBLE);
					view_resume.setVisibility(View.VISIBLE);
				}
			}else{
				lin_resume.setVisibility(View.VISIBLE);
				view_resume.setVisibility(View.VISIBLE);
			} 

			txt_name.setText(CNApplication.userModel.getNickname());
			// A null or whitespace-only signature is replaced by a fixed placeholder text.
			if (CNApplication.userModel.getSignature() != null
					&& !"".equals(CNApplication.userModel.getSignature().trim()))
				txt_signature.setText(CNApplication.userModel.getSignature());
			else
				txt_signature.setText("此人很懒，什么也没留下~");




			// The cache file name is the MD5 of the avatar URL plus ".png".
			// AnimateFirstDisplayListener writes files under the same kind of name, so an avatar
			// downloaded earlier is found here.
			String picpath = CNApplication.SaveFilePath_IMG+ MD5.md5(CNApplication.userModel.getHead_ico()) + ".png";
			//对android6.0的权限申请的判断 
			if(FileOpt.FileIsexit(picpath)&&!CNApplication.userModel.getHead_ico().equals("")&&PermissionUtil.hasPermission(getActivity(), PERMISSIONS_STORAGE)){ 
				// The disk path needs the file to exist, a non-empty head_ico and storage
				// permission. The decoded bitmap is reduced by BitmapOpt.small before it is
				// displayed.
				Bitmap bitmap = BitmapFactory.decodeFile(picpath);
				bitmap=BitmapOpt.small(bitmap);
				imghead.setImageBitmap(bitmap); 
			}else{
				// Otherwise the URL goes to ImageLoader, using options_wdl for a non-empty
				// head_ico and options_comment for an empty one.
				ImageLoader.getInstance()
				.displayImage(CNApplication.userModel.getHead_ico(), imghead, 
						!CNApplication.userModel.getHead_ico().equals("")?CNApplication.options_wdl:CNApplication.options_comment, animateFirstListener);
			}

			// An isGa of "1" shows the entry, and onResume then also requests its status label.
			if (CNApplication.userModel.getIsGa() != null
					&& CNApplication.userModel.getIsGa().equals("1")) {
				lin_police.setVisibility(View.VISIBLE);
			} else {
				lin_police.setVisibility(View.GONE);
			}

			// Comparing from the literal side means a null isService simply hides the icon.
			if ("1".equals(CNApplication.userModel.getIsService())) {
				is_vip_img.setVisibility(View.VISIBLE);
			}else{
				is_vip_img.setVisibility(View.GONE);
			} 

		} else { 
			is_vip_img.setVisibility(View.GONE);
			lin_police.setVisibility(View.GONE);
			/* 底边为50dp */
			((LinearLayout.LayoutParams)lin_setting.getLayoutParams()).setMargins(0, ViewTools.dip2px(getActivity(), 10), 0, ViewTools.dip2px(getActivity(), 50));
			lin_resume.setVisibility(View.VISIBLE);
			view_resume.setVisibility(View.VISIBLE);
			lin_getcardrecord.setVisibility(View.GONE); 
			txt_name.setText("请登录");
			txt_signature.setText("");
			// userModel is null in this branch, so the condition always picks options_wdl. With an
			// empty URI, what appears depends on those options' handling of empty URIs.
			ImageLoader.getInstance().displayImage(
					"",
					imghead,
					(CNApplication.userModel==null)?CNApplication.options_wdl:CNApplication.options_comment, animateFirstListener);

			imgcollect.setVisibility(View.VISIBLE);
			imgcomment.setVisibility(View.VISIBLE);
			imgpublish.setVisibility(View.VISIBLE);

			txt_collect.setVisibility(View.GONE);
			txt_comment.setVisibility(View.GONE);
			txt_publish.setVisibility(View.GONE);

		}
		//设置界面只有是新包才显示
		imgset.setVisibility(AppConfig.isnewApp(getActivity())?View.VISIBLE:View.GONE);
		// The message dot and text follow the CacheIfHasNewMessage flag for logged-in and
		// logged-out users alike.
		if(CacheIfHasNewMessage.getData(getActivity().getApplicationContext())){
			imgnotice.setVisibility(View.VISIBLE);
			txt_notice.setVisibility(View.VISIBLE);
		}else{
			imgnotice.setVisibility(View.GONE);
			txt_notice.setVisibility(View.GONE);
		}

	}

	/**
	 * Public no-argument constructor, which the framework needs to recreate the fragment after a
	 * configuration change or process restart.
	 */
	public Fragment_usercenter() {

	}

	/**
	 * 开始网络请求
	 */
	@Override
	protected void loadData() { 
		// Precondition: CNApplication.userModel is non-null, since getId is called on it
		// unchecked; each caller in this class tests that first.
		String uid= CNApplication.userModel.getId();
		GetUserInfoTask task = new GetUserInfoTask(getActivity(), new AsyncTaskBackListener<UserInfoModel>() {

			@Override
			public void onAsyncTaskCallBack(UserInfoModel model) {
				// A null model resets all three counts to "0". A non-null one shows the new counts
				// and copies them into the shared userModel, so initview's next pass starts from
				// them.
				if (model != null) {

					txt_publish.setText(model.getPublishNum());
					txt_collect.setText(model.getCollectNum());
					txt_comment.setText(model.getCommentNum()); 

					if (CNApplication.userModel !=null ) {
						CNApplication.userModel.setPublishNum(model.getPublishNum());
						CNApplication.userModel.setCollectNum(model.getCollectNum());
						CNApplication.userModel.setCommentNum(model.getCommentNum());
					}
				}else{
					txt_publish.setText("0");
					txt_collect.setText("0");
					txt_comment.setText("0"); 
				}

			}
		}, uid, CNApplication.userModel.getId(), CacheSessionId.getData(getActivity()));
		// Runs asynchronously. The callback touches views assigned in initview, which is why
		// onCreateView calls initview first.
		task.execute();
	}

	/**
	 * These BaseNewsFragment hooks are no-ops here; this screen refreshes through onStart,
	 * onResume and loadData instead.
	 */
	@Override
	public void refreshData_fromNetWork() {

	}

	@Override
	public void refreshData() {

	}

	@Override
	public void addComment(String detailTitle, String detailContent,
			String newsTitle) {

	}

	@Override
	public void Returntop() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		// setdata runs on each resume, so logins, logouts and profile edits made in other
		// activities appear when the user returns.
		setdata();
		// 接受个人信息状态
		if (CNApplication.userModel != null) {

			// The status label is requested only for isGa "1", the same flag setdata uses to show
			// the entry.
			if ("1".equals(CNApplication.userModel.getIsGa()))
				GetMemberStatusTask();

		}

		if (CNApplication.userModel != null
				&& CNApplication.userModel.getIsAuthor() != null
				&& CNApplication.userModel.getIsAuthor().equals("1")) {
			lin_myarticle.setVisibility(View.VISIBLE);

			if (CNApplication.userModel.getMatchNum() != null
					&& !CNApplication.userModel.getMatchNum().equals("")
					&& !CNApplication.userModel.getMatchNum().equals("0")) {
				txt_article.setText(CNApplication.userModel.getMatchNum());
				txt_article.setVisibility(View.VISIBLE);
			} else {
				txt_article.setText("0");
				txt_article.setVisibility(View.GONE);
			}

			// Replaces the listener set in initview. From the first resume on, clicks go through
			// this one, which also logs the "myArticle_Entrance" event.
			lin_myarticle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UmengEventConstant.UmengClickLog(getActivity(), "myArticle_Entrance");// 社区--我的文章入口
					if (CNApplication.userModel == null) {
						Intent intent = new Intent();
						intent.putExtra("mustLogin", true);
						intent.setClass(getActivity(), LoginActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								UserCenter_MyArticleActivity.class);
						startActivity(intent);
					}

				}
			});

		} else {
			lin_myarticle.setVisibility(View.GONE);
		}

	}

	// 接受个人信息状态
	private void GetMemberStatusTask() {

		// Needs a logged-in user. The request goes to AB_GetStatusThread with the user ID and the
		// cached session ID.
		if (CNApplication.userModel != null) {
			AB_GetStatusThread ab=new AB_GetStatusThread();

			ab.GetStatus(
					getActivity(),
					CNApplication.getUserID(),
					CacheSessionId.getData(getActivity()), new ThreadBackListener<CodeMsg>() {

						@Override
						public void success(CodeMsg code_msg) {
							// The status is stored even when null, but only a non-null one updates
							// the label. A failure leaves the previous label in place.
							policecode_status_msg = code_msg;
							if (code_msg != null)
								ABStatusByCode(code_msg);
						}

						@Override
						public void failure(int errorno, String strMsg) {

						} 
					});
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		// Only the password screen started with requestCode_vailpas and confirmed with RESULT_OK
		// triggers a fresh info request. Any other result, such as a cancelled check, does
		// nothing.
		if (requestCode == requestCode_vailpas
				&& resultCode == Activity.RESULT_OK) {
			// 接受个人信息
			GetMemberInfoTask();
			return;
		}

	}

	private void GetMemberInfoTask() {

		if (CNApplication.userModel != null) {
			// The dialog can be dismissed with back but not by touching outside it.
			m_Dialog = new LoadingDialog(getActivity());
			m_Dialog.setCancelable(true);
			m_Dialog.setCanceledOnTouchOutside(false);
			m_Dialog.setMessage("请稍候");
			m_Dialog.show();
			ABWarn_GetInfoThread ab=new ABWarn_GetInfoThread();
			ab.GetInfo(getActivity(),CNApplication.getUserID(), CacheSessionId.getData(getActivity()), "", "", "", new ThreadBackListener<ModelWarnInfo>(){

				@Override
				public void success(ModelWarnInfo model) {

					if (m_Dialog != null && m_Dialog.isShowing()) {
						m_Dialog.dismiss();
					}

					policecode_info_msg = model;
					// A non-null model is routed by its code. A null one only shows a failure
					// toast, wrapped in try/catch so any exception from showing it is swallowed.
					if (model != null) {

						ABInfoTipBycode(model);

					} else{

						try {
							Toast.makeText(
									getActivity(),
									"失败",
									Toast.LENGTH_LONG).show();
						} catch (Exception e) {
						}
					}

				}

				@Override
				public void failure(int errorno, String strMsg) {

					if (m_Dialog != null && m_Dialog.isShowing()) {
						m_Dialog.dismiss();
					}

					Toast.makeText(
							getActivity(),
							"失败",
							Toast.LENGTH_LONG).show();
				} 
			});
		}
	}

	/**
	 * Clears the label first, so any code not listed below leaves it empty, and "20011" blanks it
	 * explicitly. "20006" and "10000" produce the same label. code must be non-null, since equals
	 * is called on it.
	 */
	public void ABStatusByCode(CodeMsg code_msg) {
		String code = code_msg.getCode();
		txt_police_state.setText("");
		if (code.equals("20009")) {
			txt_police_state.setText("认证后使用");

		} else if (code.equals("20003")) {
			txt_police_state.setText("审核中");

		} else if (code.equals("20006")) {
			txt_police_state.setText("认证成功");

		} else if (code.equals("20005")) {
			txt_police_state.setText("认证失败");

		} else if (code.equals("10000")) {
			txt_police_state.setText("认证成功");

		} else if (code.equals("20011")) {
			txt_police_state.setText("");

		}

	}

	/**
	 * Maps the info response code to the next step. Both code and msg must be non-null, since each
	 * is dereferenced on some branch.
	 */
	public void ABInfoTipBycode(ModelWarnInfo warnInfo) {

		String code = warnInfo.getCode();
		String Msg = warnInfo.getMsg();
		// "10000" with CNApplication.isChecked set opens an info screen chosen by is_multi: "0"
		// opens WarnInfoListViewActivity, "1" opens WarnInfoActivity, and any other value does
		// nothing. The model travels as the "model" extra.
		if (code.equals("10000") && CNApplication.isChecked) {
			if (warnInfo.getIs_multi().equals("0")) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WarnInfoListViewActivity.class);
				intent.putExtra("model", warnInfo);
				startActivity(intent);
			} else if (warnInfo.getIs_multi().equals("1")) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WarnInfoActivity.class);
				intent.putExtra("model", warnInfo);
				startActivity(intent);
			}

		} else if (code.equals("10000") && !CNApplication.isChecked) {
			// When not yet checked, the password screen with type "2" opens for a result. After
			// RESULT_OK, onActivityResult repeats the info request, whose answer comes back
			// through this method again.
			Intent intent = new Intent();
			intent.setClass(getActivity(), WarnPwdLockActivity.class);
			intent.putExtra("type", "2");
			startActivityForResult(intent, requestCode_vailpas);
		} else if (code.equals("20001")) {

			// Codes that only report something show the server message, and only when it is
			// non-empty.
			if (Msg.length() > 0)
				Toast.makeText(getActivity(), Msg, Toast.LENGTH_LONG).show();

		} else if (code.equals("20002")) {
			// "20002" shows a fixed toast, then sends the user back to LoginActivity.
			Toast.makeText(getActivity(), "需要重新登录验证", Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
		} else if (code.equals("20003")) {

			if (Msg.length() > 0)
				Toast.makeText(getActivity(), Msg, Toast.LENGTH_LONG).show();

		} else if (code.equals("20004")) {

			if (Msg.length() > 0)
				Toast.makeText(getActivity(), Msg, Toast.LENGTH_LONG).show();

		} else if (code.equals("20005")) {

			// "20005" and "20009" both open WarnAuthActivity.
			Intent intent = new Intent();
			intent.setClass(getActivity(), WarnAuthActivity.class);
			startActivity(intent);

		} else if (code.equals("20006")) {

			// "20006" opens the password screen with type "1" as a plain start, so its result
			// never reaches onActivityResult here.
			Intent intent = new Intent();
			intent.setClass(getActivity(), WarnPwdLockActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
		} else if (code.equals("20007")) {

			if (Msg.length() > 0)
				Toast.makeText(getActivity(), Msg, Toast.LENGTH_LONG).show();

		} else if (code.equals("20008")) {

			if (Msg.length() > 0)
				Toast.makeText(getActivity(), Msg, Toast.LENGTH_LONG).show();

		} else if (code.equals("20009")) {

			Intent intent = new Intent();
			intent.setClass(getActivity(), WarnAuthActivity.class);
			startActivity(intent);

		} else if (code.equals("20010")) {

			// "20010" follows the same for-result path as "10000" when isChecked is not set.
			Intent intent = new Intent();
			intent.setClass(getActivity(), WarnPwdLockActivity.class);
			intent.putExtra("type", "2");
			startActivityForResult(intent, requestCode_vailpas);

		} else if (code.equals("20011")) {

			// "20011" shows a fixed message instead of the server's msg.
			Toast.makeText(getActivity(), "您的账号已在其他设备提交认证，更换设备请联系管理人员",
					Toast.LENGTH_LONG).show();

		} else if (code.equals("20012")) {

			if (Msg.length() > 0)
				Toast.makeText(getActivity(), Msg, Toast.LENGTH_LONG).show();

		} else if (code.equals("20013")) {

			if (Msg.length() > 0)
				Toast.makeText(getActivity(), Msg, Toast.LENGTH_LONG).show();

		} else {
			// Any other code falls back to the server message when it has one.
			if (Msg.length() > 0)
				Toast.makeText(getActivity(), Msg, Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * Shows each loaded bitmap and saves it under SaveFilePath_IMG. A later setdata can then
	 * decode the avatar from disk instead of downloading it.
	 */
	private static class AnimateFirstDisplayListener extends
	SimpleImageLoadingListener {
		final static List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			// A null bitmap leaves the view as the loader set it and writes nothing to disk.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				imageView.setImageBitmap(loadedImage);
				// The file name comes from imageUri, the head_ico that was requested, so it matches
				// setdata's lookup for that avatar.
				FileOpt.saveImage(loadedImage, CNApplication.SaveFilePath_IMG,
						MD5.md5(imageUri) + ".png");
			}

		}
	}


	/**
	 * 关注和推送红点
	 */
	public void cacheRedData() { 
		// The follow check needs a logged-in user; the push-record part below is built whether or
		// not anyone is logged in.
		if (CNApplication.userModel != null) {
			PostApiFollowListTask task = new PostApiFollowListTask(
					getActivity(), CNApplication.getUserID(), "", "",
					new ThreadBackListener<List<MyFollowModel>>() {

						@Override
						public void success(List<MyFollowModel> listModelNet) {
							CacheLastFollowNew
									.getData(Fragment_usercenter.this.getContext());
							// The comparison runs only when the network list is non-empty and
							// CacheLastFollowNew holds a non-empty string. That string is parsed
							// back into a MyFollowModel list with Gson.
							if (listModelNet != null && listModelNet.size() > 0
									&& !CacheLastFollowNew.getData(getActivity())
									.equals("")) {
								Type listType = new TypeToken<List<MyFollowModel>>() {
								}.getType();
								Gson gson = new Gson();
								List<MyFollowModel> lis = gson
										.fromJson(
												CacheLastFollowNew
												.getData(Fragment_usercenter.this.getActivity()),
												listType);

								// Only the first entries are compared: the same fol_uuid and the
								// same newLastId mean nothing new, so the dot is hidden and
								// nothing is saved. For example, cached "a"/"5" against network
								// "a"/"5" hides it, while network "a"/"6" falls through.
								if (lis != null
										&& lis.size() > 0
										&& lis.get(0).getFol_uuid() != null
										&& lis.get(0).getNewLastId() != null
										&& lis.get(0).getFol_uuid()
										.equals(listModelNet.get(0).getFol_uuid())
										&& lis.get(0).getNewLastId()
										.equals(listModelNet.get(0)
												.getNewLastId())) {
									imgconcern.setVisibility(View.GONE);
									return;

								}

							}
							// Otherwise a non-empty network list is saved as JSON through
							// CacheLastFollowWD. The dot is shown on every path that reaches the
							// end, including a null or empty network list.
							if (listModelNet != null && listModelNet.size() > 0) { 
								Gson gson = new Gson();
								String json = gson.toJson(listModelNet);
								CacheLastFollowWD.saveData(getActivity(),
										json);
							}
							imgconcern.setVisibility(View.VISIBLE);

						}

						@Override
						public void failure(int errorno, String strMsg) {

						}
					});

		} 


		// Push records are handed to CachePushDataWD as received, a null list included. Failures
		// are ignored.
		GetPushRecordTask task2 = new GetPushRecordTask(getActivity(),
				new ThreadBackListener<List<PushDataModel>>() {

			@Override
			public void success(List<PushDataModel> listModelNet) {
				CachePushDataWD.savelist(getActivity(),
						listModelNet);

			}

			@Override
			public void failure(int errorno, String strMsg) {

			}
		});

	}

	/*
	 * 毫秒转化为年月日
	 */
	public static String getStrTime(String cc_time) {  
		String re_StrTime = null;    
		// Formats in the device's default time zone as year, month and day with Chinese unit
		// labels.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日"); 
		// Expects a millisecond count as decimal text. Non-numeric or null input makes
		// Long.valueOf throw NumberFormatException, which the VIP click handler does not catch.
		long lcc_time = Long.valueOf(cc_time);  
		re_StrTime = sdf.format(new Date(lcc_time)); 
		return re_StrTime;
	}


}
