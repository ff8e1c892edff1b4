/*
 * Shows one warning summary, passed in as a serialized ModelWarnInfo. The screen is a header of
 * totals, then for each category a clickable heading and at most three flight rows, each with a
 * collapsible list of package rows. Each package button moves through three states: sign, input,
 * then view. Signing asks for confirmation and then calls AB_CheckInThread in the background.
 * Input opens WarnInputActivity for a result. The current* fields record which row was acted on,
 * so the callback and onActivityResult can update that model entry and its button.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.BaseActivity;
import com.fenlalio.news.activity.MyWebView;
import com.fenlalio.news.activity.blurdialog.CKBlurDialog;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.CKMsgDialog.CKOnCancelListener;
import com.fenlalio.news.customwidget.CKMsgDialog.CKOnOKListener;
import com.fenlalio.news.customwidget.CircleImageView;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelABFlight;
import com.fenlalio.news.model.ModelABPackage;
import com.fenlalio.news.model.ModelWarnInfo;
import com.fenlalio.news.model.ModelWarnType;
import com.fenlalio.news.threadtask.AB_CheckInThread;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 预警信息详情
 */
public class WarnInfoActivity extends BaseActivity {
	// 顶部返回按钮
	private ImageView top_left_btn;
	// 顶部更多按钮
	private ImageView top_right_btn;
	// 标题栏文字
	private TextView top_text;
	/**
	 * Its pull mode is set in setdata from is_multi; the refresh listener below has no action in
	 * either direction.
	 */
	private PullToRefreshScrollView sv;
	/**
	 * All rows are appended here in display order: the totals header, then for each category its
	 * heading followed by its flight rows.
	 */
	private LinearLayout lin;
	private LoadingDialog m_Dialog;
	/**
	 * Read from the intent extra "model". Sign and input results are written back into this
	 * object, so it stays the source of truth for the button states.
	 */
	private ModelWarnInfo warninfo;
	/**
	 * Request code for WarnInputActivity in input mode; onActivityResult only acts on results
	 * carrying this code.
	 */
	private static final int requestCode_input = 10;
	/**
	 * Category, flight and package positions of the last package whose sign or input button was
	 * tapped. They stay -1 until then, and CheckIn and onActivityResult index warninfo with them.
	 */
	private int currenttype = -1;
	private int currentflight = -1;
	private int currentpackage = -1;
	/**
	 * Package row that refreshBtn restyles after a sign or input result comes back.
	 */
	private View currentpackageview = null;
	/**
	 * These three lists gain one entry per displayed flight row, in display order. A flight's
	 * indexinlist is therefore its position in each of them.
	 */
	private List<LinearLayout> linlist = new ArrayList<LinearLayout>();
	private List<TextView> txtlist = new ArrayList<TextView>();
	private List<ImageView> imglist = new ArrayList<ImageView>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warninfo);
		init();
		// init runs first so the views exist before setdata uses them.
		warninfo = (ModelWarnInfo) getIntent().getSerializableExtra("model");
		setdata();
	}

	private void init() {
		top_text = (TextView) findViewById(R.id.top_text);
		top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
		top_right_btn = (ImageView) findViewById(R.id.top_right_btn);
		top_text.setText("预警信息");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_left_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_right_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WarnInfoActivity.this, WarnSearchActivity.class);
				startActivity(intent);
			}
		});
		sv = (PullToRefreshScrollView) findViewById(R.id.sv);
		lin = (LinearLayout) findViewById(R.id.lin);
		sv.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (sv.getCurrentMode() == Mode.PULL_FROM_START) {

				} else {
					if (sv.getCurrentMode() == Mode.PULL_FROM_END) {
						// 底部可加载
					}
				}
			}
		});
	}

	/**
	 * An is_multi of "0" allows pulling from the bottom and "1" disables pulling. Any other value
	 * leaves the mode set by the layout. Nothing is built when no model was passed.
	 */
	private void setdata() {
		if (warninfo != null) {
			LayoutInflater inflater = LayoutInflater.from(WarnInfoActivity.this);
			if (warninfo.getIs_multi().equals("0")) {
				// 事主
				sv.setMode(Mode.PULL_FROM_END);
			} else {
				// 航班
				if (warninfo.getIs_multi().equals("1")) {
					sv.setMode(Mode.DISABLED);
				}
			}

			setScrollView();
		}
	}


	/**
	 * Appends rows to lin and the three lists without clearing them, so a second call would
	 * duplicate every row.
	 */
	public void setScrollView() {
		LayoutInflater inflater = LayoutInflater.from(WarnInfoActivity.this);
		// 标题
		View top = inflater.inflate(R.layout.activity_warninfo_top, null);
		LinearLayout lintotal = (LinearLayout) top.findViewById(R.id.lin_unsign);
		LinearLayout linnote = (LinearLayout) top.findViewById(R.id.lin_note);
		
		TextView txttotal = (TextView) top.findViewById(R.id.txt_total);
		TextView txtunsign = (TextView) top.findViewById(R.id.txt_unsign);
		TextView txtnote = (TextView) top.findViewById(R.id.txt_note);
		txttotal.setText(warninfo.getTotal_num());
		txtunsign.setText(warninfo.getUnsign_num());
		txtnote.setText(warninfo.getNote_num());
		lin.addView(top);
		// Running count across all categories, so each flight row gets a unique list position.
		// With two categories showing 3 and 2 flights, the rows get positions 0–2 and then 3–4.
		int flightnum = 0;
		for (int i = 0; i < warninfo.getList().size(); i++) {
			// 信息分类
			View type = inflater.inflate(R.layout.activity_warninfo_typename, null);
			TextView itemtype = (TextView) type.findViewById(R.id.txt_typename);
			TextView num = (TextView) type.findViewById(R.id.txt_num);
			itemtype.setText(warninfo.getList().get(i).getChannel());
			
							num.setText(warninfo.getList().get(i).getTotal_num()+"  >");
			// Final copy of the loop index for the click listener.
			final int categoryIndex = i;
			type.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Message type "3" opens a web page instead of the detail list. A random UUID
					// is appended so each open gets a distinct URL, and the category's channel is
					// used as the page title. Other types open WarnInfoMoreActicity with the type
					// and channel.
					if("3".equals(warninfo.getList().get(categoryIndex).getMsgType())){
						String url="https://warn.example/crime/index.html?r="+UUID.randomUUID().toString();
						Intent intent = MyWebView.getIntent(WarnInfoActivity.this, url,
								warninfo.getList().get(categoryIndex).getChannel(), "", "1");
						startActivity(intent);
					}else{
						Intent intent = new Intent();
						intent.setClass(WarnInfoActivity.this, WarnInfoMoreActicity.class);
						intent.putExtra("activitytype", warninfo.getList().get(categoryIndex).getMsgType());
						intent.putExtra("channel", warninfo.getList().get(categoryIndex).getChannel());
						startActivity(intent);
					}
				}
			});
			lin.addView(type);
			// 乘机人信息，每类最多显示3条
			int j = 0;
			// Shows at most three flights per category: a list of 5 shows 3, and a list of 2 shows
			// 2.
			if (warninfo.getList().get(i).getList().size() >= 3) {
				j = 3;
			} else {
				j = warninfo.getList().get(i).getList().size();
			}
			for (int k = 0; k < j; k++) {
				View vitem = inflater.inflate(R.layout.activity_warninfo_item, null);
				ModelABFlight flight = warninfo.getList().get(i).getList().get(k);
				// Stores this row's position so refreshBtn can find its count badge in txtlist
				// later.
				flight.setIndexinlist(flightnum);
				flightnum += 1;
				CircleImageView imgflight = (CircleImageView) vitem.findViewById(R.id.imgflight);
				TextView txtflight = (TextView) vitem.findViewById(R.id.txtflight);
				TextView txtflightdate = (TextView) vitem.findViewById(R.id.txtflightdate);
				TextView txtnum = (TextView) vitem.findViewById(R.id.txtnum);
				TextView txtstime = (TextView) vitem.findViewById(R.id.txtdeptime);
				TextView txtscity = (TextView) vitem.findViewById(R.id.txtdepcity);
				TextView txtsport = (TextView) vitem.findViewById(R.id.txtdepairport);
				TextView txtetime = (TextView) vitem.findViewById(R.id.txtarrtime);
				TextView txtecity = (TextView) vitem.findViewById(R.id.txtarrcity);
				TextView txteport = (TextView) vitem.findViewById(R.id.txtarrairport);
				ImageView img = (ImageView) vitem.findViewById(R.id.img);
				LinearLayout linuser = (LinearLayout) vitem.findViewById(R.id.lin);
				ImageLoader.getInstance().displayImage(flight.getLogo(), imgflight, CNApplication.options);
				txtflight.setText(flight.getFlight_num());
				txtflightdate.setText(flight.getFlight_sdate());
				txtnum.setText(flight.getNum());
				txtstime.setText(flight.getFlight_stime());
				txtscity.setText(flight.getFlight_scity());
				txtsport.setText(flight.getFlight_sport());
				txtetime.setText(flight.getFlight_etime());
				txtecity.setText(flight.getFlight_ecity());
				txteport.setText(flight.getFlight_eport());
				// 背景
				getflightBg(flight, txtnum);
				final int rowCategory = i;
				final int rowFlight = k;
				final LinearLayout linuser2 = linuser;
				final ImageView img2 = img;
				// Tapping a flight row expands or collapses its package list; see clickflightitem.
				vitem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						clickflightitem(rowCategory, rowFlight, linuser2, img2);
					}
				});
				//添加乘机人
				for (int p = 0; p < flight.getList().size(); p++) {
					final ModelABPackage packagemodel = flight.getList().get(p);
					final View packageview = inflater.inflate(R.layout.activity_warninfo_iten_user, null);
					TextView txtname = (TextView) packageview.findViewById(R.id.txtname);
					TextView txtid = (TextView) packageview.findViewById(R.id.txtid);
					Button btnleft = (Button) packageview.findViewById(R.id.btnleft);
					txtname.setText("");
					txtid.setText("");
					txtname.setText(changename(packagemodel.getPackage_name()));
					txtid.setText(changeid(packagemodel.getPackage_id()));
					// A value that cannot be parsed falls back to -1, which still passes the <= 24
					// test. For flights with message type "2", "12" or an unreadable value gives
					// red text, while "30" does not.
					double dpjg = -1;
					try {
						dpjg = Double.valueOf(packagemodel.getFlight_dpjg());
					} catch (Exception e) {
						dpjg = -1;
					}
					if (dpjg <= 24 && flight.getMsgType().equals("2")) {
						txtname.setTextColor(Color.parseColor("#ff0000"));
						txtid.setTextColor(Color.parseColor("#ff0000"));
					}
					// is_sign "0" shows orange 签收. Otherwise is_write "0" shows blue 录入, and
					// anything else shows gray 查看. refreshBtn repeats this mapping, so both must
					// change together.
					if (packagemodel.getIs_sign().equals("0")) {
						btnleft.setText("签收");
						btnleft.setTextColor(Color.parseColor("#F8A348"));
						btnleft.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_orange);
					} else {
						if (packagemodel.getIs_write().equals("0")) {
							btnleft.setText("录入");
							btnleft.setTextColor(Color.parseColor("#4B97E3"));
							btnleft.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_blue);
						} else {
							btnleft.setText("查看");
							btnleft.setTextColor(Color.parseColor("#525252"));
							btnleft.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_gray);
						}
					}
					// The row shows masked text. A tap shows the full value in a blur dialog, and
					// a long press copies the full value to the clipboard.
					txtname.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							new CKBlurDialog(packagemodel.getPackage_name()).show(getFragmentManager(), "");
						}
					});
					txtid.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							new CKBlurDialog(packagemodel.getPackage_id()).show(getFragmentManager(), "");
						}
					});

					txtname.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							clipboard.setText(packagemodel.getPackage_name());
							Toast.makeText(WarnInfoActivity.this, "已复制", Toast.LENGTH_SHORT).show();
							return true;
						}
					});

					txtid.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							clipboard.setText(packagemodel.getPackage_id());
							Toast.makeText(WarnInfoActivity.this, "已复制", Toast.LENGTH_SHORT).show();
							return true;
						}
					});
					
					// Final copies of the loop positions, stored into the current* fields when the
					// button is tapped.
					final int packageCategory = i;
					final int packageFlight = k;
					final int packageIndex = p;
					btnleft.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The positions are set before check so that the check-in callback
							// updates this package. In the input branch they are set just after
							// the launch, which is still before the result can be delivered on the
							// main thread. View mode, type "2", expects no result.
							if (packagemodel.getIs_sign().equals("0")) {
								currenttype = packageCategory;
								currentflight = packageFlight;
								currentpackage = packageIndex;
								currentpackageview = packageview;
								check(packagemodel);
							} else {
								if (packagemodel.getIs_write().equals("0")) {
									Intent intent = new Intent();
									intent.setClass(WarnInfoActivity.this, WarnInputActivity.class);
									intent.putExtra("model", packagemodel);
									intent.putExtra("type", "1");
									startActivityForResult(intent, requestCode_input);
									currenttype = packageCategory;
									currentflight = packageFlight;
									currentpackage = packageIndex;
									currentpackageview = packageview;
								} else {
									Intent intent = new Intent();
									intent.setClass(WarnInfoActivity.this, WarnInputActivity.class);
									intent.putExtra("model", packagemodel);
									intent.putExtra("type", "2");
									startActivity(intent);
								}
							}
						}
					});
					linuser.addView(packageview);
				}
				// Added to the lists immediately after the row is shown, in the same order
				// flightnum counts, so indexinlist stays aligned with txtlist.
				lin.setVisibility(LinearLayout.VISIBLE);
				lin.addView(vitem);
				linlist.add(linuser);
				txtlist.add(txtnum);
				imglist.add(img);
			}

		}
	}

	// 追加跨境犯罪预警
	private  void addCrossCrimeWarning() {
		LayoutInflater inflater = LayoutInflater.from(WarnInfoActivity.this);
		View type = inflater.inflate(R.layout.activity_warninfo_typename, null);
		TextView itemtype = (TextView) type.findViewById(R.id.txt_typename);
		TextView num = (TextView) type.findViewById(R.id.txt_num);
		itemtype.setText("跨境犯罪预警");
		num.setText("  >");
		type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String url="https://warn.example/crime/index.html?r="+UUID.randomUUID().toString();
				Intent intent = MyWebView.getIntent(WarnInfoActivity.this, url, "", "", "1");
				startActivity(intent);
			}
		});
		lin.addView(type);
	}
	/**
	 * Blue if any package has is_sign "0", otherwise gray. A flight with no packages gets gray.
	 */
	private void getflightBg(ModelABFlight flight, TextView txtnum) {
		// 背景
		boolean isunsign = false;
		for (int a = 0; a < flight.getList().size(); a++) {
			if (flight.getList().get(a).getIs_sign().equals("0")) {
				isunsign = true;
				break;
			}
		}
		if (isunsign) {
			txtnum.setBackgroundResource(R.drawable.icon_warn_blue);
		} else {
			txtnum.setBackgroundResource(R.drawable.icon_warn_gray);
		}
	}

	/**
	 * Works as an accordion. Tapping an expanded flight collapses it. Tapping a collapsed one
	 * first collapses every package list and resets every isvis flag, then expands this one with
	 * an animation, so at most one flight is open at a time.
	 */
	public void clickflightitem(int index, int index_flightitem, LinearLayout lin, ImageView img) {
		if (warninfo.getList().get(index).getList().get(index_flightitem).getIsvis()) {
			lin.setVisibility(LinearLayout.GONE);
			warninfo.getList().get(index).getList().get(index_flightitem).setIsvis(false);
			img.setImageResource(R.drawable.icon_channel_down);
		} else {
			for (LinearLayout item : linlist) {
				item.setVisibility(LinearLayout.GONE);
			}
			for (ImageView item : imglist) {
				item.setImageResource(R.drawable.icon_channel_down);
			}
			for (int i = 0; i < warninfo.getList().size(); i++) {
				for (int j = 0; j < warninfo.getList().get(i).getList().size(); j++) {
					warninfo.getList().get(i).getList().get(j).setIsvis(false);
				}
			}
			img.setImageResource(R.drawable.icon_channel_up);
			lin.setVisibility(LinearLayout.VISIBLE);
			lin.startAnimation(Common.getTranslateAnimationUptoDown());
			warninfo.getList().get(index).getList().get(index_flightitem).setIsvis(true);
		}
	}

	/**
	 * Cancel does nothing; OK starts the check-in for this package.
	 */
	public void check(final ModelABPackage pk) {
		CKMsgDialog dialogmsg = new CKMsgDialog(WarnInfoActivity.this);
		dialogmsg.setCancelButtonVisible(View.VISIBLE);
		dialogmsg.setMessageGravity(Gravity.CENTER);
		dialogmsg.show("取消", "确定", "确认签收此条信息吗？", "提示", new CKOnCancelListener() {
			@Override
			public void onCancel() {
			}
		}, new CKOnOKListener() {
			@Override
			public void onOk() {
				CheckIn(pk);
			}
		});
	}

	/**
	 * Keeps only the first character: "Zhang" becomes "Z**". Null or a single character gives the
	 * no-name placeholder.
	 */
	public String changename(String s) {
		if (s != null && s.length() > 1) {
			return s.substring(0, 1) + "**";
		} else {
			return "（无姓名）";
		}
	}

	/**
	 * Keeps only the last four characters: "123456789" becomes "****6789". Null or a value of four
	 * characters or fewer is returned unchanged.
	 */
	public String changeid(String s) {
		if (s != null && s.length() > 4) {
			return "****" + s.substring(s.length() - 4, s.length());
		} else {
			return s;
		}
	}

	/**
	 * The loading dialog is shown before the user check. Without a logged-in user it is dismissed
	 * and "失败" is shown. The request sends the user id, the cached session id, the message type of
	 * the currenttype category, and the package hash.
	 */
	public void CheckIn(ModelABPackage mabp) {
		m_Dialog = new LoadingDialog(this);
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.setMessage("请稍候");
		m_Dialog.show();
		if (CNApplication.userModel != null) {
			new AB_CheckInThread().CheckIn(WarnInfoActivity.this, CNApplication.getUserID(), CacheSessionId.getData(WarnInfoActivity.this),
					warninfo.getList().get(currenttype).getMsgType(), mabp.getPackage_hash(), new ThreadBackListener<CodeMsg>() {
						@Override
						public void success(CodeMsg msg) {
							// Code "10000" marks the package signed at the current* positions and
							// restyles its button. Code "20005" opens WarnPwdLockActivity with
							// type "2" and closes this screen. In every non-null case the server
							// message is shown; a null response shows "失败".
							if (m_Dialog != null) {
								if (m_Dialog.isShowing()) {
									// 关闭请稍候对话框
									m_Dialog.dismiss();
								}
							}
							if (msg != null) {
								// 更新btn
								// 10000 成功
								if (msg.getCode().equals("10000")) {
									warninfo.getList().get(currenttype).getList().get(currentflight).getList().get(currentpackage).setIs_sign("1");
									refreashBtn(warninfo.getList().get(currenttype).getList().get(currentflight).getList().get(currentpackage));
								} else if(msg.getCode().equals("20005")){
									Intent intent = new Intent();
									intent.setClass(WarnInfoActivity.this, WarnPwdLockActivity.class);
									intent.putExtra("type", "2");
									startActivity(intent);
									WarnInfoActivity.this.finish();
								}
								Toast.makeText(WarnInfoActivity.this, msg.getMsg(), Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(WarnInfoActivity.this, "失败", Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void failure(int code, String msg) {
							if (m_Dialog != null) {
								if (m_Dialog.isShowing()) {
									// 关闭请稍候对话框
									m_Dialog.dismiss();
								}
							}
						}
					});
		} else {
			m_Dialog.dismiss();
			Toast.makeText(WarnInfoActivity.this, "失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on an OK result for the input request that carries both statusname and info.
		// The package gets the note and result name and is marked written, so refreshBtn switches
		// its button to 查看.
		if (requestCode == requestCode_input && resultCode == RESULT_OK) {
			if (data.hasExtra("statusname") && data.hasExtra("info")) {
				String Result_id = data.getStringExtra("statusid");
				String Result_name = data.getStringExtra("statusname");
				String Comment = data.getStringExtra("info");
				ModelABPackage mabp = warninfo.getList().get(currenttype).getList().get(currentflight).getList().get(currentpackage);
				mabp.setNote(Comment);
				mabp.setResult(Result_name);
				mabp.setIs_write("1");
				refreashBtn(mabp);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Restyles the button inside currentpackageview using the same mapping as setScrollView, so
	 * currentpackageview must point at the row just acted on.
	 */
	private void refreashBtn(ModelABPackage mabp) {
		Button btnleft = (Button) currentpackageview.findViewById(R.id.btnleft);
		if (mabp.getIs_sign().equals("0")) {
			btnleft.setText("签收");
			btnleft.setTextColor(Color.parseColor("#F8A348"));
			btnleft.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_orange);
		} else {
			if (mabp.getIs_write().equals("0")) {
				btnleft.setText("录入");
				btnleft.setTextColor(Color.parseColor("#4B97E3"));
				btnleft.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_blue);
			} else {
				btnleft.setText("查看");
				btnleft.setTextColor(Color.parseColor("#525252"));
				btnleft.setBackgroundResource(R.drawable.lin_onepx_corner_to_gray_bg_gray);
			}
		}
		// Recomputes the flight's badge colour. The flight's indexinlist selects its count view in
		// txtlist, so signing the last unsigned package turns the badge gray.
		getflightBg(warninfo.getList().get(currenttype).getList().get(currentflight), txtlist.get((warninfo.getList().get(currenttype).getList().get(currentflight).getIndexinlist())));
	}

}
