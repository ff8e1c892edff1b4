/*
 * Shows the user's current subscriptions in a list and lets the user cancel one, or toggle one
 * after opening its detail screen. The list comes from UtilSubscription on create and after every
 * change. MyAdapter reads the list field directly, so replacing the field and calling
 * notifyDataSetChanged is enough to redraw. A tap stores the row's position in listindex, which
 * onActivityResult and the network callback read later. After a successful change the local
 * subscription table is updated, the list is reloaded and the Handler given by the tab adapter is
 * messaged.
 */
package com.fenlalio.news.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.Subscriber_MediaActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.BitmapOpt;
import com.fenlalio.news.common.CodeToast;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.db.DBSubscription_my;
import com.fenlalio.news.localdata.CacheTuijianSub_Del;
import com.fenlalio.news.model.CodeMsg;
import com.fenlalio.news.model.ModelSubscriber;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.TaskOperateSubscription;
import com.fenlalio.news.util.UtilSubscription;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("ValidFragment") 
public class SubscriberMyFragment extends Fragment{
	private int index;
	private ListView lv;
	private  MyAdapter  adapter;
	private List<ModelSubscriber> list=new ArrayList<ModelSubscriber>();
	private ProgressDialog m_pDialog;
	private final int requestCode_detail=10001;
	/**
	 * Position of the row tapped last; -1 until the first tap. onActivityResult and the network
	 * callback both index list with it.
	 */
	private int listindex =-1;
	/**
	 * Gets an empty message from notiHD after each change. It is null when the no-argument
	 * constructor was used, and then no message is sent.
	 */
	private Handler HD;

	/**
	 * Public no-argument constructor used when the framework re-creates the fragment; index then
	 * comes only from the arguments and HD stays null.
	 */
	public SubscriberMyFragment(){
		
	}

	@SuppressLint({ "Assert", "ValidFragment" }) 
	public SubscriberMyFragment(int position,Handler HD) {
		super();
		index=position;
		this.HD=HD;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the constructor's position with the "index" argument, so setArguments must run
		// before onCreate; null arguments would throw here.
		index = getArguments().getInt("index");
		list = UtilSubscription.getSubscriberMyFragmentList(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_subscribe_my, null);
		lv = (ListView) view.findViewById(R.id.listview);
		adapter=new MyAdapter();
		lv.setAdapter(adapter);
		return view;
		
	}
	/**
	 * 刷新
	 */
	public void RefreashData(){
		// Reloads the list and the tab titles and check string; the tab adapter calls this when
		// the other page changes a subscription.
		list = UtilSubscription.getSubscriberMyFragmentList(getActivity());
		UtilSubscription.setNewsTabAdapterTitlesAndCheckStr(getActivity());
		adapter.notifyDataSetChanged();
	
	}
	/**
	 * Posts an empty message to HD; in the tab adapter that handler refreshes the add page.
	 */
	public void notiHD(){
		Message m=new Message();
		m.obj="";
		if(HD!=null){
			HD.sendMessage(m);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the detail screen sends a request. The current state picks
		// the type: an oid already in NewsTabAdapter.titles sends "0" (delete), any other sends
		// "1" (insert).
		if(resultCode==getActivity().RESULT_OK){
		if(requestCode==requestCode_detail){
			boolean isSub=UtilSubscription.isSub(NewsTabAdapter.titles, list.get(listindex).getOid());
			getDataFromNetWork(list.get(listindex).getOid(), isSub ?"0" : "1");;
		}
		}
	}
	/**
	 * 从网络获取数据
	 */
	private void getDataFromNetWork(final String OID,final String Type){
		// The dialog cannot be cancelled and blocks the screen until the callback dismisses it.
		m_pDialog = new ProgressDialog(getActivity());
		m_pDialog.setCancelable(false);
		m_pDialog.setMessage("");
		m_pDialog.show();
		TaskOperateSubscription task=new TaskOperateSubscription(getActivity(), new AsyncTaskBackListener<CodeMsg>() {
			
			@Override
			public void onAsyncTaskCallBack(CodeMsg m) {
				if(null!=m_pDialog && m_pDialog.isShowing())
					m_pDialog.dismiss();
				if(m!=null){
					// A reply code starting with "1" counts as success. Type "1" inserts
					// list[listindex] into the local table; type "0" deletes it by oid and also
					// records the oid in CacheTuijianSub_Del.
					if(m.getCode().startsWith("1")){
						if(Type.equals("1")){
							DBSubscription_my db=new DBSubscription_my(getActivity());
							db.insertData(list.get(listindex));
							}else if(Type.equals("0")){
							DBSubscription_my db=new DBSubscription_my(getActivity());
							db.deletebyoid(list.get(listindex).getOid());
							CacheTuijianSub_Del.savemodel(getActivity(), list.get(listindex).getOid());
						}
						// Reloads after the table change so the added or removed entry shows up;
						// the adapter picks up the new list field.
						UtilSubscription.setNewsTabAdapterTitlesAndCheckStr(getActivity());
						list = UtilSubscription.getSubscriberMyFragmentList(getActivity());
						adapter.notifyDataSetChanged();
						notiHD();
					}
				}
				// The toast shows for every non-null reply, whether it succeeded or not. A null
				// reply only closes the dialog.
				if(m!=null){
					CodeToast.showToast(getActivity(), m.getCode());
				}
			}
		}, CNApplication.getUserID(), OID, Type);
		task.execute();
	}
	
	
	public class MyAdapter extends BaseAdapter{
		private LayoutInflater myInflater = null;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the model; code that needs the entry reads list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only new rows are inflated and searched for their children; recycled rows reuse the
			// holder stored in their tag.
			if(convertView==null){
				myInflater = LayoutInflater.from(getActivity());
				convertView = myInflater.inflate(R.layout.activity_subscribe_add_item, null);
				holder=new ViewHolder();
				holder.txt_name=(TextView)convertView.findViewById(R.id.txt_name);
				holder.imgcheck=(ImageView)convertView.findViewById(R.id.imgcheck);
				holder.imgicon=(ImageView)convertView.findViewById(R.id.imgicon);
				holder.imgcheck.setClickable(true);//设置ImageView可点击
				holder.imglx = (ImageView)convertView.findViewById(R.id.imglx);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag(); 
			}
			holder.txt_name.setText(list.get(position).getName());
			// Icons are cached on disk as the MD5 of their URL plus ".png". The loader callback
			// below writes the same name, so the next draw of the row reads the file.
			String filepath= CNApplication.SaveFilePath_IMG + MD5.md5(list.get(position).getIcon()) + ".png";
			// The badge follows the oid prefix: "15..." gets one drawable and "16..." another. Any
			// other oid clears the badge, so a recycled row shows none.
			if(list.get(position).getOid().startsWith("15")){
				holder.imglx.setImageResource(R.drawable.umeng_socialize_sina_on);
			}else if (list.get(position).getOid().startsWith("16")) {
				holder.imglx.setImageResource(R.drawable.umeng_socialize_wechat);
			}else {
				holder.imglx.setImageBitmap(null);
			}
			if(FileOpt.FileIsexit(filepath)){

				Bitmap bit=BitmapFactory.decodeFile(filepath);
				Bitmap bit2=BitmapOpt.small(bit);
				holder.imgicon.setImageBitmap(bit2);
			}else{
				// The icon is not on disk yet, so it is loaded from the URL and saved. Later draws
				// then take the file branch.
				ImageLoader.getInstance().displayImage(list.get(position).getIcon(),holder.imgicon, CNApplication.options,new SimpleImageLoadingListener(){
					 @Override
				        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					        if (loadedImage != null) {
					            ImageView imageView = (ImageView) view;
					            imageView.setImageBitmap(loadedImage);
					            FileOpt.saveImage(loadedImage, CNApplication.SaveFilePath_IMG, MD5.md5(imageUri) + ".png");
					        }
					        }
				});
			}
			
		// Every entry here is subscribed, so the check icon always shows the subscribed drawable.
		holder.imgcheck.setImageResource(R.drawable.icon_ydy);
		holder.imgcheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listindex = position;
				// Entries that UtilSubscription.isexsitHot accepts are removed only locally, by
				// recording the oid in CacheTuijianSub_Del, with no network call. All other
				// entries send a type "0" request.
				if(UtilSubscription.isexsitHot(getActivity(), list.get(position).getOid())){
					CacheTuijianSub_Del.savemodel(getActivity(), list.get(position).getOid());
					UtilSubscription.setNewsTabAdapterTitlesAndCheckStr(getActivity());
					list = UtilSubscription.getSubscriberMyFragmentList(getActivity());
					adapter.notifyDataSetChanged();
					notiHD();
				}else{
				getDataFromNetWork(list.get(position).getOid(), "0" );			
				}
			}
		});
		// Opens the detail screen for the row; its result returns through onActivityResult with
		// requestCode_detail.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listindex = position;
				Intent intent =new Intent();
				intent.setClass(getActivity(), Subscriber_MediaActivity.class);
				intent.putExtra("model", (Serializable)list.get(position));
				intent.putExtra("ischeck", true);
				startActivityForResult(intent, requestCode_detail);
			}
		});
			return convertView;
		
			}
		 class ViewHolder{
			TextView txt_name;
			ImageView imgcheck;
			ImageView imgicon;
			ImageView imglx;
		}
	}

	/**
	 * 加载动画
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * The list is static and synchronized, so it is shared by every instance. Each URI fades
		 * in only the first time it is shown in the process. The list grows by one per new URI and
		 * is never cleared here.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
