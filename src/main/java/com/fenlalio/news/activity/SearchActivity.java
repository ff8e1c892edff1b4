/*
 * Runs a search screen: hot words and saved search keys are shown first, and a submitted key
 * (typed, passed in, or tapped from history or hot words) goes to SearchNewsTask, whose result
 * fills five sections (sub, yp, recommend, all, sina) with freshly inflated rows. Hot words come
 * first from CacheSearchHot after a short delay and then from GetHotSearchTask, whose non-empty
 * list replaces them and is written back to that cache. The last result, searchKey, currentSub and
 * currentbtncheck are shared state: a row click or subscribe tap records which subscriber and
 * button are in play, and a later callback updates that same button. Subscribing needs a logged-in
 * user; otherwise login is started for a result and the sub rows are rebuilt on return.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.fragment.NewsTabAdapter;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.common.InputHide;
import com.fenlalio.news.common.UmengEventConstant;
import com.fenlalio.news.customwidget.CircularImage;
import com.fenlalio.news.customwidget.CustomEditText;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.customwidget.MultipleTextViewGroup;
import com.fenlalio.news.database.DBSubscription_my;
import com.fenlalio.news.localdata.CacheSearchHis;
import com.fenlalio.news.localdata.CacheSearchHot;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelSearchNews;
import com.fenlalio.news.model.ModelSearch_new;
import com.fenlalio.news.model.ModelSearch_subscriber;
import com.fenlalio.news.model.ModelSubscriber;
import com.fenlalio.news.model.NewModel;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.GetHotSearchTask;
import com.fenlalio.news.task.SearchNewsTask;
import com.fenlalio.news.task.TaskOperateSubscription;
import com.fenlalio.news.threadtask.ThreadBackListener;
import com.fenlalio.news.util.CenterAlignImageSpan;
import com.fenlalio.news.util.NewStartActivityUtil;
import com.fenlalio.news.util.Player;
import com.fenlalio.news.util.UtilSubscription;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Taps on hot words in txtgroup come back through onMultipleTVItemClick, which this class
 * implements.
 */
public class SearchActivity extends BaseActivity implements MultipleTextViewGroup.OnMultipleTVItemClickListener {
	private TextView txt,txtclearhis,quxiao;
	private Button btnsub;
	private Button btnrecomm;
	private Button btnsina;
	private Button btnyp;

	private Button btnall;

	

	private LinearLayout lin_sub;
	private LinearLayout lin_sub_lin;

	private LinearLayout lin_yp;
	private LinearLayout lin_yp_lin;

	private LinearLayout lin_recommend;
	private LinearLayout lin_recommend_lin;

	private LinearLayout lin_all;
	private LinearLayout lin_all_lin;

	private LinearLayout lin_sina;
	private LinearLayout lin_sina_lin;

	private MultipleTextViewGroup txtgroup;

	private TextView txt_subtitle;
	private TextView txt_yptitle;
	private TextView txt_recommendtitle;
	private TextView txt_alltitle;
	private TextView txt_sinatitle;
	
	
	
	
	/**
	 * Last non-null search result; onActivityResult rebuilds the sub rows from it, so it stays
	 * null until a search succeeds.
	 */
	ModelSearchNews model;

	/**
	 * Hot words in the order txtgroup shows them; onMultipleTVItemClick indexes it by the tapped
	 * position, so it must be replaced together with the views.
	 */
	private List<String> dataList = new ArrayList<String>();

	/**
	 * slhis holds history and hot words, slnow holds results; a search hides both while loading
	 * and shows slnow on success.
	 */
	ScrollView slhis,slnow;
	
	/**
	 * Replaced on every request; each callback dismisses whichever dialog this field holds at that
	 * moment.
	 */
	private LoadingDialog m_Dialog;

	/**
	 * Last submitted key; the section "more" buttons pass it on to the list screens.
	 */
	private String searchKey = "";

	private LinearLayout linsearchhis,linsearchhistory;

	/**
	 * The subscribe button of the row last clicked or tapped; the subscription callback and the
	 * requestCode_sub result change its label and background.
	 */
	private Button currentbtncheck;

	private CustomEditText edit;

	/**
	 * Entry matching currentbtncheck; its subscribed flag is set when a subscription succeeds so
	 * later taps skip the request.
	 */
	private ModelSearch_subscriber currentSub;
	/**
	 * The three request codes pick the branch taken in onActivityResult.
	 */
	private static final int requestCode_sub = 10;
	private static final int requestCode_login = 1;
	private static final int requestCode_submore = 11;
	
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		Intent intent = getIntent();
		// A "key" extra pre-fills the search, which runs at once below when it is non-empty.
		if(intent.hasExtra("key")){
			searchKey = intent.getStringExtra("key");
		}
		// Views must be bound before the history rows and the search below can use them.
		init();

		setSearchHisView();

		// Waits about 100 ms on a worker thread, then posts an empty message; the handler runs on
		// the main thread and fills the hot words from cache. An interrupt is ignored and the
		// message is still sent.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				Message message = new Message();
				handler.sendMessage(message);
			}
		}.start();

		// Runs beside the delayed cache read; the two can finish in either order, and both end by
		// filling txtgroup.
		getHotSearchDataFromNetWork();
		
		// getStringExtra may give null, so both null and empty skip the first search.
		if(searchKey!=null&&searchKey.length()>0){
			getSearchDataFromNetWork(searchKey);
		}
	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			setHotSearchView();
			super.handleMessage(msg);
		};
	};

	/**
	 * Binds every view, starts with history showing and results hidden, and wires the clear,
	 * cancel, search-key and section "more" listeners.
	 */
	private void init() {
		txtgroup = (MultipleTextViewGroup) findViewById(R.id.txtgroup);
		txtgroup.setOnMultipleTVItemClickListener(this);
		
		slhis = (ScrollView) findViewById(R.id.slhistory);
		slnow = (ScrollView) findViewById(R.id.slnow);
		
		slhis.setVisibility(View.VISIBLE);
		slnow.setVisibility(View.GONE);
		
		
		quxiao = (TextView) findViewById(R.id.quxiao);
		linsearchhis = (LinearLayout) findViewById(R.id.linsearchhis);
		linsearchhistory = (LinearLayout) findViewById(R.id.linsearchhistory);
		txt = (TextView) findViewById(R.id.txt);
		txtclearhis = (TextView) findViewById(R.id.txtclearhis);
		
		// Calls the cache clear, then rebuilds the rows from what the cache returns, which hides
		// the history block when it is empty.
		txtclearhis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CacheSearchHis.clear(SearchActivity.this);
				setSearchHisView();
			}
		});
		
		quxiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		edit = (CustomEditText) findViewById(R.id.edit);
		
		edit.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action with non-empty text starts a search; returning true
				// consumes every editor action, including the ignored ones.
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					
					if(edit.getText().toString().length()>0){
						getSearchDataFromNetWork(edit.getText().toString());
					}
				}
				return true;
			}
		});
		lin_sub = (LinearLayout) findViewById(R.id.lin_sub);
		lin_sub_lin = (LinearLayout) findViewById(R.id.lin_sub_lin);
		
		
		
		
		
		lin_recommend = (LinearLayout) findViewById(R.id.lin_recommend);
		lin_recommend_lin = (LinearLayout) findViewById(R.id.lin_recommend_lin);

		lin_yp = (LinearLayout) findViewById(R.id.lin_yp);
		lin_yp_lin = (LinearLayout) findViewById(R.id.lin_yp_lin);
		
		lin_all = (LinearLayout) findViewById(R.id.lin_all);
		lin_all_lin = (LinearLayout) findViewById(R.id.lin_all_lin);
		lin_sina = (LinearLayout) findViewById(R.id.lin_sina);
		lin_sina_lin = (LinearLayout) findViewById(R.id.lin_sina_lin);

		

		txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
		txt_recommendtitle = (TextView) findViewById(R.id.txt_recommendtitle);
		txt_yptitle = (TextView) findViewById(R.id.txt_yptitle);
		txt_alltitle = (TextView) findViewById(R.id.txt_alltitle);
		txt_sinatitle = (TextView) findViewById(R.id.txt_sinatitle);

		btnsub = (Button) findViewById(R.id.btnsub);
		btnrecomm = (Button) findViewById(R.id.btnrecomm);
		btnall = (Button) findViewById(R.id.btnall);
		btnsina = (Button) findViewById(R.id.btnsina);
		btnyp = (Button) findViewById(R.id.btnyp);
		
		
		
		

		// Only this button is started for a result, so changes made on the sub list screen come
		// back through requestCode_submore; the other buttons use plain startActivity and get
		// nothing back.
		btnsub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(SearchListSubActivity.getIntent(SearchActivity.this, "1", searchKey),requestCode_submore);
			}
		});

		btnrecomm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(SearchListActivity.getIntent(SearchActivity.this, "2", searchKey));
			}
		});

		btnyp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(SearchListActivity.getIntent(SearchActivity.this, "5", searchKey));
			}
		});

		

		
		
		btnall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(SearchListActivity.getIntent(SearchActivity.this, "3", searchKey));
			}
		});
		
		btnsina.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(SearchListWbActivity.getIntent(SearchActivity.this, "4", searchKey));
			}
		});
	}

	/**
	 * Receives bus events on the main thread and hands them straight to the base class.
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Object object) {
		super.onEventMainThread(object);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Fills txtgroup from the cached hot words; dataList is pointed at the list the cache returns,
	 * and an empty cache leaves the current views as they are.
	 */
	public void setHotSearchView() {
		dataList.clear();
		dataList = CacheSearchHot.getList(this);
		if (dataList.size() > 0) {
			txtgroup.removeAllViews();
			txtgroup.setTextViews(dataList);
		}
	}

	/**
	 * Rebuilds the history rows from CacheSearchHis; an empty list hides the whole block,
	 * otherwise each key gets a row that searches it and a delete icon, plus a trailing row that
	 * clears all keys.
	 */
	public void setSearchHisView() {
		final List<String> hislist = CacheSearchHis.getList(this);
		linsearchhis.removeAllViews();
		if (hislist.size() == 0) {
			linsearchhistory.setVisibility(View.GONE);
		} else {
			linsearchhistory.setVisibility(View.VISIBLE);
			LayoutInflater inflater = LayoutInflater.from(this);
			View row = null;
			for (int i = 0; i < hislist.size(); i++) {
				row = (LinearLayout) inflater.inflate(R.layout.item_searchactivity_historysearch, null);
				TextView txt = (TextView) row.findViewById(R.id.txt);
				txt.setText(hislist.get(i));
				// Copied into a final local so each listener reads its own entry rather than the
				// loop counter.
				final int position = i;
				ImageView delimg = (ImageView) row.findViewById(R.id.delete_item);

				row.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						getSearchDataFromNetWork(hislist.get(position));
					}
				});

				delimg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletes this key and rebuilds all rows, so the positions held by the
						// remaining listeners are refreshed with them.
						CacheSearchHis.DeleteKey(SearchActivity.this, hislist.get(position));
						setSearchHisView();
					}
				});

				linsearchhis.addView(row);
			}
			// Added after the key rows, so the clear-all row always sits last in the list.
			row = (LinearLayout) inflater.inflate(R.layout.search_delete, null);
			linsearchhis.addView(row);
			row.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CacheSearchHis.clear(SearchActivity.this);
					setSearchHisView();
				}
			});
		}
	}

	/**
	 * Called from the search success callback before the model is checked, so a key is stored even
	 * when the result is null.
	 */
	public void addHisSearchKey(String key) {
		CacheSearchHis.saveKey(this, key);
	}

	/**
	 * Returns true when a user model is set; otherwise starts LoginActivity under
	 * requestCode_login and returns false so the caller skips its action until the login branch of
	 * onActivityResult rebuilds the rows.
	 */
	private boolean JugeLogin() {
		if (CNApplication.userModel == null) {
			Intent intent = new Intent();
			intent.setClass(SearchActivity.this, LoginActivity.class);
			startActivityForResult(intent, requestCode_login);
			return false;
		}
		return true;
	}

	

	/**
	 * Clears all five containers first so repeated searches don't stack rows; each section is then
	 * shown with a count title from its num field, which can differ from the number of rows drawn,
	 * or hidden when its list is empty.
	 */
	public void setSearchData(final ModelSearchNews model) {
		lin_sub_lin.removeAllViews();
		lin_yp_lin.removeAllViews();
		lin_all_lin.removeAllViews();
		lin_recommend_lin.removeAllViews();
		lin_sina_lin.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(this);

		if (model.getListsub().size() > 0) {
			txt_subtitle.setText(model.getNumsub() + "条搜索结果");
			lin_sub.setVisibility(View.VISIBLE);
			lin_sub_lin.setVisibility(View.VISIBLE);
			for (int i = 0; i < model.getListsub().size(); i++) {
				LinearLayout row = (LinearLayout) inflater.inflate(R.layout.item_search_sub, null);
				ImageView imgicon = (ImageView) row.findViewById(R.id.imgicon);
				TextView txt_name = (TextView) row.findViewById(R.id.txt_name);
				final Button btncheck = (Button) row.findViewById(R.id.btncheck);

				final int position = i;

				// Builds a ModelSubscriber with HTML stripped from the name, opens the detail
				// screen for a result and records this entry and button, so a RESULT_OK under
				// requestCode_sub marks this row subscribed.
				row.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ModelSubscriber subscriber = new ModelSubscriber();

						subscriber.setOid(model.getListsub().get(position).getOid());
						subscriber.setSid(model.getListsub().get(position).getId());
						subscriber.setName(Html.fromHtml(model.getListsub().get(position).getName()).toString());
						subscriber.setIcon(model.getListsub().get(position).getIcon());

						Intent intent = new Intent();
						// The oid prefix picks the screen: an oid like "1500" opens
						// Subscriber_MediaWbActivity, while "2100" opens Subscriber_MediaActivity.
						if (model.getListsub().get(position).getOid().startsWith("15")) {
							intent.setClass(SearchActivity.this, Subscriber_MediaWbActivity.class);
						} else {
							intent.setClass(SearchActivity.this, Subscriber_MediaActivity.class);
						}

						intent.putExtra("model", subscriber);
						// The "ischeck" extra comes from NewsTabAdapter.titles, not from the
						// search entry's own flag.
						intent.putExtra("ischeck", UtilSubscription.isSub(NewsTabAdapter.titles, model.getListsub().get(position).getOid()));
						startActivityForResult(intent, requestCode_sub);

						currentSub = model.getListsub().get(position);
						currentbtncheck = btncheck;
					}
				});

				// Needs a login; an entry already marked subscribed does nothing, otherwise it
				// becomes currentSub and an operation "1" request is sent.
				btncheck.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (JugeLogin()) {

							currentSub = model.getListsub().get(position);
							if (!currentSub.isSubed()) {

								currentbtncheck = btncheck;
								getDataFromNetWork(currentSub.getOid(), "1");
							}
						}
					}
				});

				// ">>" is shown only when the entry is subscribed and a user is logged in, so
				// logging out shows the subscribe label even on subscribed entries.
				if (model.getListsub().get(i).isSubed() && CNApplication.userModel != null) {
					btncheck.setText(">>");
					btncheck.setBackground(null);
				} else {
					btncheck.setText("订阅");
					btncheck.setBackgroundResource(R.drawable.lin_onepx_border_blue_white);
				}

				ImageLoader.getInstance().displayImage(model.getListsub().get(i).getIcon(), imgicon, CNApplication.options);
				txt_name.setText(Html.fromHtml(model.getListsub().get(i).getName()));

				lin_sub_lin.addView(row);
			}
		} else {
			lin_sub.setVisibility(View.GONE);
			lin_sub_lin.setVisibility(View.GONE);
			lin_sub_lin.removeAllViews();
		}

		if (model.getListyp().size() > 0) {
			// The "more" button appears only with ten or more rows: nine rows hide it, ten show
			// it.
			if (model.getListyp().size() < 10) {
				btnyp.setVisibility(View.GONE);
			} else {
				btnyp.setVisibility(View.VISIBLE);
			}

			txt_yptitle.setText(model.getNumyp() + "条搜索结果");
			lin_yp.setVisibility(View.VISIBLE);
			lin_yp_lin.setVisibility(View.VISIBLE);
			for (int i = 0; i < model.getListyp().size(); i++) {
				LinearLayout row = (LinearLayout) inflater.inflate(R.layout.item_search_yp, null);

				final TextView txt_title = (TextView) row.findViewById(R.id.txttitle);
				TextView txt_time = (TextView) row.findViewById(R.id.txt_time);
				TextView txt_tag = (TextView) row.findViewById(R.id.txt_tag);
				
				// For paid items the title gets two leading spaces, and the first one is covered
				// by an image span, so the icon sits before the text without hiding any title
				// character.
				if("1".equals(model.getListyp().get(i).getIsPay())){
					//订阅
					SpannableString spannableString = new SpannableString("  "+Html.fromHtml(model.getListyp().get(i).getTitle()));
					Drawable drawable = getResources().getDrawable(R.drawable.video_zhuanxiang_icon);
					// An ImageSpan draws within the drawable's bounds, which start empty, so they
					// are set to its minimum size here.
					drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
					spannableString.setSpan(new CenterAlignImageSpan(drawable), 0, 1,
							1);
					txt_title.setText(spannableString);
				}else{
					//免费
					txt_title.setText(Html.fromHtml(model.getListyp().get(i).getTitle()));
				}
				
				// Appending "000" multiplies the time by 1000 as text, e.g. "123" becomes
				// "123000", before friendly_time formats it.
				txt_time.setText(DateOpt.friendly_time(model.getListyp().get(i).getSendtime() + "000"));
				txt_tag.setText(model.getListyp().get(i).getChannel());

				final int position = i;

				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Copies the search entry into a NewModel so the shared player can take it
						// as a one-item playlist.
						NewModel newmodel = new NewModel();
						newmodel.setId(model.getListyp().get(position).getId());
						newmodel.setContent(model.getListyp().get(position).getRecommend_title());
						newmodel.setCurtime(model.getListyp().get(position).getSendtime());
						newmodel.setTypeCode(model.getListyp().get(position).getPub_type());
						newmodel.setRecommend_title(model.getListyp().get(position).getRecommend_title());
						newmodel.setLink_signal(model.getListyp().get(position).getLink_signal());
						newmodel.setShare_url(model.getListyp().get(position).getShare_url());
						newmodel.setPub_type(model.getListyp().get(position).getPub_type());
						// Taken from the shown text, so a paid item's title keeps the two leading
						// spaces added above.
						newmodel.setTitle(txt_title.getText().toString());
						newmodel.setAuthor(model.getListyp().get(position).getAuthor());
						newmodel.setUrl(model.getListyp().get(position).getUrl());
						newmodel.setAudioId(model.getListyp().get(position).getAudioId());
						newmodel.setThumblist(model.getListyp().get(position).getThumblist());
						
						newmodel.setIsPay(model.getListyp().get(position).getIsPay());
						newmodel.setDuration(model.getListyp().get(position).getDuration());
						newmodel.setHasContent(model.getListyp().get(position).getHasContent());
						
						final List<NewModel> list = new ArrayList<NewModel>();
						list.add(newmodel);
						if (list != null && list.size() > 0) {
							// Playback starts only when both the shared player and
							// Player.mediaPlayer exist; otherwise the tap does nothing. The old
							// playlist is replaced, playSpecial is reset to -1 and index 0 is
							// played before the detail screen opens.
							if (MainNewActivity.player != null && Player.mediaPlayer != null) {
								if (MainNewActivity.player.isPlaying()) {
									MainNewActivity.player.pause();
								}
								MainNewActivity.player.playSpecial = -1;
								MainNewActivity.player.list.clear();
								MainNewActivity.player.list.addAll(list);
								Intent intent = new Intent(SearchActivity.this, AudioPlaybackDetails.class);
								MainNewActivity.player.playAppointForIndex(-1, 0);
								startActivity(intent);
							}
						}
					}
				});

				lin_yp_lin.addView(row);
			}
		} else {
			lin_yp.setVisibility(View.GONE);
			lin_yp_lin.setVisibility(View.GONE);
			lin_yp_lin.removeAllViews();
		}

		if (model.getListrecommend().size() > 0) {
			txt_recommendtitle.setText(model.getNumrecommend() + "条搜索结果");
			lin_recommend.setVisibility(View.VISIBLE);
			lin_recommend_lin.setVisibility(View.VISIBLE);
			for (int i = 0; i < model.getListrecommend().size(); i++) {
				LinearLayout row = (LinearLayout) inflater.inflate(R.layout.item_search_new, null);
				ImageView img = (ImageView) row.findViewById(R.id.img);
				TextView txt_type = (TextView) row.findViewById(R.id.txt_type);
				TextView txt_title = (TextView) row.findViewById(R.id.txt_title);
				TextView txt_subtitle = (TextView) row.findViewById(R.id.txt_subtitle);
				TextView txt_time = (TextView) row.findViewById(R.id.txt_time);
				TextView txt_from = (TextView) row.findViewById(R.id.txt_from);

				ImageView imgstate = (ImageView) row.findViewById(R.id.imgstate);
				imgstate.setVisibility(View.GONE);

				RelativeLayout rlimg = (RelativeLayout) row.findViewById(R.id.rlimg);

				// Only the first thumbnail is shown; an entry without any hides the whole image
				// block.
				if (model.getListrecommend().get(i).getThumblist().size() > 0) {
					ImageLoader.getInstance().displayImage(model.getListrecommend().get(i).getThumblist().get(0), img, CNApplication.options);
				} else {
					rlimg.setVisibility(View.GONE);
				}

				// Type labels exist only for pub_type "7", "8" and "13"; any other value, null
				// included, hides the label. The constant-first equals calls handle a null
				// pub_type, and the "13" test checks for null explicitly.
				if ("7".equals(model.getListrecommend().get(i).getPub_type())) {
					txt_type.setText("直播");
				} else if ("8".equals(model.getListrecommend().get(i).getPub_type())) {
					txt_type.setText("专题");
				} else {
					if (model.getListrecommend().get(i).getPub_type() != null && model.getListrecommend().get(i).getPub_type().equals("13")) {
						txt_type.setText("话题");
					}
					else{
						txt_type.setVisibility(View.GONE);
					}
				}

				txt_title.setText(Html.fromHtml(model.getListrecommend().get(i).getTitle()));
				txt_subtitle.setText(Html.fromHtml(model.getListrecommend().get(i).getRecommend_title()));
				txt_time.setText(DateOpt.friendly_time(model.getListrecommend().get(i).getSendtime() + "000"));
				txt_from.setText(model.getListrecommend().get(i).getOrigin());

				final int position = i;
				row.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Logs the result-click event, then lets NewStartActivityUtil pick the
						// screen from pub_type and id.
						UmengEventConstant.UmengClickLog(SearchActivity.this, "main_search_scan");//搜索结果页面的资讯点击数
						NewStartActivityUtil.turnActivity(SearchActivity.this, model.getListrecommend().get(position).getPub_type(), model.getListrecommend().get(position).getId());
					}
				});

				lin_recommend_lin.addView(row);
			}
		} else {
			lin_recommend.setVisibility(View.GONE);
			lin_recommend_lin.setVisibility(View.GONE);
			lin_recommend_lin.removeAllViews();
		}

		// Built like the recommend section from the same row layout, but its clicks log no event.
		if (model.getListall().size() > 0) {
			txt_alltitle.setText(model.getNumall() + "条搜索结果");
			lin_all.setVisibility(View.VISIBLE);
			lin_all_lin.setVisibility(View.VISIBLE);
			for (int i = 0; i < model.getListall().size(); i++) {
				LinearLayout row = (LinearLayout) inflater.inflate(R.layout.item_search_new, null);
				ImageView img = (ImageView) row.findViewById(R.id.img);
				TextView txt_type = (TextView) row.findViewById(R.id.txt_type);
				TextView txt_title = (TextView) row.findViewById(R.id.txt_title);
				TextView txt_subtitle = (TextView) row.findViewById(R.id.txt_subtitle);
				TextView txt_time = (TextView) row.findViewById(R.id.txt_time);
				TextView txt_from = (TextView) row.findViewById(R.id.txt_from);
				ImageView imgstate = (ImageView) row.findViewById(R.id.imgstate);
				RelativeLayout rlimg = (RelativeLayout) row.findViewById(R.id.rlimg);

				imgstate.setVisibility(View.GONE);

				if (model.getListall().get(i).getThumblist().size() > 0) {
					ImageLoader.getInstance().displayImage(model.getListall().get(i).getThumblist().get(0), img, CNApplication.options);
				} else {
					rlimg.setVisibility(View.GONE);
				}

				if ("7".equals(model.getListall().get(i).getPub_type())) {
					txt_type.setText("直播");
				} else if ("8".equals(model.getListall().get(i).getPub_type())) {
					txt_type.setText("专题");
				} else {
					if (model.getListall().get(i).getPub_type() != null && model.getListall().get(i).getPub_type().equals("13")) {
						txt_type.setText("话题");
					}
					else{
						txt_type.setVisibility(View.GONE);
					}
					
				}

				txt_title.setText(Html.fromHtml(model.getListall().get(i).getTitle()));
				txt_subtitle.setText(Html.fromHtml(model.getListall().get(i).getRecommend_title()));
				txt_time.setText(DateOpt.friendly_time(model.getListall().get(i).getSendtime() + "000"));
				txt_from.setText(model.getListall().get(i).getOrigin());

				final int position = i;
				row.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NewStartActivityUtil.turnActivity(SearchActivity.this, model.getListall().get(position).getPub_type(), model.getListall().get(position).getId());

					}
				});

				lin_all_lin.addView(row);
			}
		} else {
			lin_all.setVisibility(View.GONE);
			lin_all_lin.setVisibility(View.GONE);
			lin_all_lin.removeAllViews();
		}

		if (model.getListsina().size() > 0) {
			txt_sinatitle.setText(model.getNumsina() + "条搜索结果");
			lin_sina.setVisibility(View.VISIBLE);
			lin_sina_lin.setVisibility(View.VISIBLE);
			for (int i = 0; i < model.getListsina().size(); i++) {
				LinearLayout row = (LinearLayout) inflater.inflate(R.layout.item_search_sina, null);
				LinearLayout linuser  = (LinearLayout) row.findViewById(R.id.linuser);
				CircularImage imgface  = (CircularImage) row.findViewById(R.id.imgface);
				TextView txt_name  = (TextView) row.findViewById(R.id.txt_name);
				TextView txt_title  = (TextView) row.findViewById(R.id.txt_title);
				TextView txt_time  = (TextView) row.findViewById(R.id.txt_time);
				TextView txt_from  = (TextView) row.findViewById(R.id.txt_from);
				
				LinearLayout linbasewbimg  = (LinearLayout) row.findViewById(R.id.linbasewbimg);
				ImageView imgbasewb1  = (ImageView) row.findViewById(R.id.imgbasewb1);
				ImageView imgbasewb2  = (ImageView) row.findViewById(R.id.imgbasewb2);
				ImageView imgbasewb3  = (ImageView) row.findViewById(R.id.imgbasewb3);
				
				imgbasewb1.setVisibility(View.GONE);
				imgbasewb2.setVisibility(View.GONE);
				imgbasewb3.setVisibility(View.GONE);
				
				
				// The user strip needs both a retweeted item and its user; otherwise it is hidden
				// and only the item's own text is shown.
				if(model.getListsina().get(i).getRetweeted()!=null&&model.getListsina().get(i).getRetweeted().getUser()!=null){
					ImageLoader.getInstance().displayImage(model.getListsina().get(i).getRetweeted().getUser().getHead(), imgface, CNApplication.options);
					txt_name.setText(model.getListsina().get(i).getRetweeted().getUser().getNickname());
					linuser.setVisibility(View.VISIBLE);
				}
				else{
					linuser.setVisibility(View.GONE);
				}
				
				imgbasewb1.setVisibility(View.VISIBLE);
				// Up to three thumbnails fill fixed slots in order, and any beyond the third are
				// not shown; for example two thumbnails fill slots one and two while the third
				// stays hidden. With none, the image strip is hidden.
				if(model.getListsina().get(i).getThumblist().size()>0){
					
					if(model.getListsina().get(i).getThumblist().size()>0){
						ImageLoader.getInstance().displayImage(model.getListsina().get(i).getThumblist().get(0), imgbasewb1, CNApplication.options);
						imgbasewb1.setVisibility(View.VISIBLE);
					}
					
					if(model.getListsina().get(i).getThumblist().size()>1){
						ImageLoader.getInstance().displayImage(model.getListsina().get(i).getThumblist().get(1), imgbasewb2, CNApplication.options);
						imgbasewb2.setVisibility(View.VISIBLE);
					}
					
					if(model.getListsina().get(i).getThumblist().size()>2){
						ImageLoader.getInstance().displayImage(model.getListsina().get(i).getThumblist().get(2), imgbasewb3, CNApplication.options);
						imgbasewb3.setVisibility(View.VISIBLE);
					}
					
				}
				else{
					linbasewbimg.setVisibility(View.GONE);
				}
				
				
				txt_title.setText(Html.fromHtml(model.getListsina().get(i).getTitle()));
				txt_time.setText(DateOpt.friendly_time(model.getListsina().get(i).getSendtime()+"000"));
				txt_from.setText(model.getListsina().get(i).getOrigin());
				final int position = i;
				row.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens NewDetailActivity with only this item's id; nothing else from the
						// result is passed on.
						Intent intent = new Intent();
						intent.setClass(SearchActivity.this, NewDetailActivity.class);
						intent.putExtra("id", model.getListsina().get(position).getId());
						startActivity(intent);
					}
				});
				lin_sina_lin.addView(row);
			}
		} else {
			lin_sina.setVisibility(View.GONE);
			lin_sina_lin.setVisibility(View.GONE);
			lin_sina_lin.removeAllViews();
		}
	}

	/***
	 * 热门搜素
	 */
	@Override
	public void onMultipleTVItemClick(View view, int position) {
		// Logs the hot-word event and searches the word at the tapped position, which relies on
		// dataList matching txtgroup's order.
		UmengEventConstant.UmengClickLog(this, "main_search_hotword");
		getSearchDataFromNetWork(dataList.get(position));
	}

	/**
	 * A non-empty list replaces dataList and the views, then clears and rewrites the hot-word
	 * cache so later launches start from it; null, empty lists and failures leave the words
	 * already shown.
	 */
	private void getHotSearchDataFromNetWork() {
		new GetHotSearchTask(new ThreadBackListener<Object>() {

			@Override
			public void success(Object data) {
				if (data != null) {
					List<String> list = (List<String>) data;
					if (list.size() > 0) {
						dataList.clear();
						dataList.addAll(list);
						txtgroup.removeAllViews();
						txtgroup.setTextViews(dataList);
						
						CacheSearchHot.clear(SearchActivity.this);
						CacheSearchHot.savelist(SearchActivity.this, dataList);
					}
				}
			}

			@Override
			public void failure(int code, String msg) {
			}
		});
	}

	/**
	 * Hides both panes, shows the key in the box, stores it in searchKey, hides the keyboard and
	 * shows a dialog that the back key can cancel but an outside touch cannot.
	 */
	private void getSearchDataFromNetWork(final String key) {
		
		slhis.setVisibility(View.GONE);
		slnow.setVisibility(View.GONE);
		edit.setText(key);
		searchKey = key;
		
		
		
		// The keyboard is hidden for every search source, including history and hot-word taps that
		// never opened it.
		InputHide.setInputHide(SearchActivity.this, edit);
		
		m_Dialog = new LoadingDialog(SearchActivity.this);
		m_Dialog.setCancelable(true);
        m_Dialog.setCanceledOnTouchOutside(false);
		m_Dialog.show();
		// searchKey was just set to key, so the task and the "more" buttons use the same term.
		new SearchNewsTask(SearchActivity.this, searchKey, "", "", new ThreadBackListener<ModelSearchNews>() {

			@Override
			public void success(ModelSearchNews model) {
				if (m_Dialog != null && m_Dialog.isShowing()) {
					m_Dialog.dismiss();
				}
				
				addHisSearchKey(key);
				
				if (model != null) {
					
					slhis.setVisibility(View.GONE);
					slnow.setVisibility(View.VISIBLE);
					
					SearchActivity.this.model = model;
					
					// With all five lists empty a toast says nothing matched, but setSearchData
					// still runs so each old section is hidden.
					if (SearchActivity.this.model.getListall().size() > 0 || SearchActivity.this.model.getListrecommend().size() > 0 || SearchActivity.this.model.getListsina().size() > 0 || SearchActivity.this.model.getListsub().size() > 0 || SearchActivity.this.model.getListyp().size() > 0) {
						
					}
					else{
						Toast.makeText(SearchActivity.this, "未搜索到相关新闻", Toast.LENGTH_LONG).show();
					}
					setSearchData(SearchActivity.this.model);
				}
			}

			@Override
			public void failure(int code, String msg) {
				// Only the dialog is dismissed; both panes keep the hidden state set at the start
				// of the search.
				if (m_Dialog != null && m_Dialog.isShowing()) {
					m_Dialog.dismiss();
				}
			}
		});

	}

	/**
	 * The dialog cannot be cancelled, so the user waits for the callback. A non-null result whose
	 * code starts with "1", for operation "1", stores the subscriber in DBSubscription_my,
	 * refreshes the tab titles and flips the recorded button; any non-null result also shows a
	 * toast for its code.
	 */
	private void getDataFromNetWork(final String oid, final String operatetype) {
		m_Dialog = new LoadingDialog(SearchActivity.this);
		m_Dialog.setCancelable(false);
		m_Dialog.show();
		new TaskOperateSubscription(SearchActivity.this, new AsyncTaskBackListener<CodeMsg>() {
			@Override
			public void onAsyncTaskCallBack(CodeMsg result) {
				if (m_Dialog != null && m_Dialog.isShowing()) {
					m_Dialog.dismiss();
				}

				if (result != null && result.getCode().startsWith("1") && operatetype.equals("1")) {
					DBSubscription_my dbmy = new DBSubscription_my(SearchActivity.this);
					ModelSubscriber model = new ModelSubscriber();
					// Reads currentSub, which the subscribe tap set just before this request
					// started.
					model.setOid(currentSub.getOid());
					model.setSid(currentSub.getId());
					model.setName(Html.fromHtml(currentSub.getName()).toString());
					model.setIcon(currentSub.getIcon());
					dbmy.insertData(model);
					UtilSubscription.setNewsTabAdapterTitlesAndCheckStr(SearchActivity.this);

					currentSub.setSubed(true);
					currentbtncheck.setText(">>");
					currentbtncheck.setBackground(null);
				}

				if (result != null) {
					CodeToast.showToast(SearchActivity.this, result.getCode());
				}
			}
		}, CNApplication.getUserID(), oid, operatetype).execute();
	}

	/**
	 * requestCode_sub marks the recorded row subscribed; requestCode_submore updates each entry's
	 * flag from the returned list and redraws the sub rows; requestCode_login redraws them so
	 * labels reflect the new login. Results other than RESULT_OK change nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == requestCode_sub && resultCode == RESULT_OK) {
			currentSub.setSubed(true);
			currentbtncheck.setText(">>");
			currentbtncheck.setBackground(null);
		}
		else if(requestCode == requestCode_submore && resultCode == RESULT_OK){
			if (data.hasExtra("list")) {
				// The list holds entries from the sub list screen; without it the branch returns
				// and the current rows stay.
				final List<ModelSearch_subscriber> list = (List<ModelSearch_subscriber>) data.getSerializableExtra("list");
				if(list==null){
					return;
				}
				
				lin_sub_lin.removeAllViews();
				LayoutInflater inflater = LayoutInflater.from(this);

				if (model.getListsub().size() > 0) {
					txt_subtitle.setText(model.getNumsub() + "条搜索结果");
					lin_sub.setVisibility(View.VISIBLE);
					lin_sub_lin.setVisibility(View.VISIBLE);
					for (int i = 0; i < model.getListsub().size(); i++) {
						
						// An entry whose oid is missing from the returned list is set to not
						// subscribed.
						model.getListsub().get(i).setSubed(isSubed(model.getListsub().get(i).getOid(),list));
						
						LinearLayout row = (LinearLayout) inflater.inflate(R.layout.item_search_sub, null);
						ImageView imgicon = (ImageView) row.findViewById(R.id.imgicon);
						TextView txt_name = (TextView) row.findViewById(R.id.txt_name);
						final Button btncheck = (Button) row.findViewById(R.id.btncheck);

						final int position = i;

						row.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								ModelSubscriber subscriber = new ModelSubscriber();

								subscriber.setOid(model.getListsub().get(position).getOid());
								subscriber.setSid(model.getListsub().get(position).getId());
								subscriber.setName(Html.fromHtml(model.getListsub().get(position).getName()).toString());
								subscriber.setIcon(model.getListsub().get(position).getIcon());

								Intent intent = new Intent();
								if (model.getListsub().get(position).getOid().startsWith("15")) {
									intent.setClass(SearchActivity.this, Subscriber_MediaWbActivity.class);
								} else {
									intent.setClass(SearchActivity.this, Subscriber_MediaActivity.class);
								}

								intent.putExtra("model", subscriber);
								intent.putExtra("ischeck", UtilSubscription.isSub(NewsTabAdapter.titles, model.getListsub().get(position).getOid()));
								startActivityForResult(intent, requestCode_sub);

								currentSub = model.getListsub().get(position);
								currentbtncheck = btncheck;
							}
						});

						btncheck.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (JugeLogin()) {

									currentSub = model.getListsub().get(position);
									if (!currentSub.isSubed()) {

										currentbtncheck = btncheck;
										getDataFromNetWork(currentSub.getOid(), "1");
									}
								}
							}
						});

						// Unlike setSearchData, this label checks only the entry's flag, not
						// whether a user is logged in.
						if (model.getListsub().get(i).isSubed()) {
							btncheck.setText(">>");
							btncheck.setBackground(null);
						} else {
							btncheck.setText("订阅");
							btncheck.setBackgroundResource(R.drawable.lin_onepx_border_blue_white);
						}

						ImageLoader.getInstance().displayImage(model.getListsub().get(i).getIcon(), imgicon, CNApplication.options);
						txt_name.setText(Html.fromHtml(model.getListsub().get(i).getName()));

						lin_sub_lin.addView(row);
					}
				}
			}
		}
		else if (requestCode == requestCode_login && resultCode == RESULT_OK) {
			lin_sub_lin.removeAllViews();
			if (model.getListsub().size() > 0) {
				LayoutInflater inflater = LayoutInflater.from(this);
				txt_subtitle.setText(model.getNumsub() + "条搜索结果");
				lin_sub.setVisibility(View.VISIBLE);
				lin_sub_lin.setVisibility(View.VISIBLE);
				for (int i = 0; i < model.getListsub().size(); i++) {
					LinearLayout row = (LinearLayout) inflater.inflate(R.layout.item_search_sub, null);
					ImageView imgicon = (ImageView) row.findViewById(R.id.imgicon);
					TextView txt_name = (TextView) row.findViewById(R.id.txt_name);
					final Button btncheck = (Button) row.findViewById(R.id.btncheck);

					final int position = i;

					row.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ModelSubscriber subscriber = new ModelSubscriber();

							subscriber.setOid(model.getListsub().get(position).getOid());
							subscriber.setSid(model.getListsub().get(position).getId());
							subscriber.setName(Html.fromHtml(model.getListsub().get(position).getName()).toString());
							subscriber.setIcon(model.getListsub().get(position).getIcon());

							Intent intent = new Intent();
							if (model.getListsub().get(position).getOid().startsWith("15")) {
								intent.setClass(SearchActivity.this, Subscriber_MediaWbActivity.class);
							} else {
								intent.setClass(SearchActivity.this, Subscriber_MediaActivity.class);
							}

							intent.putExtra("model", subscriber);
							intent.putExtra("ischeck", UtilSubscription.isSub(NewsTabAdapter.titles, model.getListsub().get(position).getOid()));
							startActivityForResult(intent, requestCode_sub);

							currentSub = model.getListsub().get(position);
							currentbtncheck = btncheck;
						}
					});

					btncheck.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (JugeLogin()) {

								currentSub = model.getListsub().get(position);
								if (!currentSub.isSubed()) {

									currentbtncheck = btncheck;
									getDataFromNetWork(currentSub.getOid(), "1");
								}
							}
						}
					});

					// Same rule as in setSearchData, now run after login so subscribed entries can
					// show ">>".
					if (model.getListsub().get(i).isSubed() && CNApplication.userModel != null) {
						btncheck.setText(">>");
						btncheck.setBackground(null);
					} else {
						btncheck.setText("订阅");
						btncheck.setBackgroundResource(R.drawable.lin_onepx_border_blue_white);
					}

					ImageLoader.getInstance().displayImage(model.getListsub().get(i).getIcon(), imgicon, CNApplication.options);
					txt_name.setText(Html.fromHtml(model.getListsub().get(i).getName()));

					lin_sub_lin.addView(row);
				}
			} else {
				lin_sub.setVisibility(View.GONE);
				lin_sub_lin.setVisibility(View.GONE);
				lin_sub_lin.removeAllViews();
			}
		}
	}
	
	/**
	 * Scans in order and returns the flag of the first entry with a matching oid; no match or an
	 * empty list gives false. With entries A (not subscribed) and B (subscribed), asking for B
	 * gives true and asking for C gives false.
	 */
	private boolean isSubed(String oid,List<ModelSearch_subscriber> list){
		for(int i =0;i<list.size();i++){
			if(list.get(i).getOid().equals(oid)){
				return list.get(i).isSubed();
			}
		}
		return false;
	}
	
}
