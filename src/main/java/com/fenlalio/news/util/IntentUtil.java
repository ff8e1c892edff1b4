/*
 * Collects unrelated helpers for Android screens. It starts the login screen and shows a
 * resume-creation prompt. It reads option lists from JSON asset files and maps ids to their
 * labels. It scrolls pull-to-refresh lists to the top and checks whether the active network is
 * Wi-Fi. getsalaryname depends on getxinzi, which depends on readAssetsFileString; the others
 * stand alone.
 */
package com.fenlalio.news.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.activity.UserCenter_ResumeFillActivity;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.model.SeleteMsg;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntentUtil {
	public static void startLogin(Context context) {
		Toast.makeText(context, "您的账号异常，请重新登录！", 1000).show();
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	public static String readAssetsFileString(String fileName, Context context) {
		try {
			// The buffer is sized from available() and filled with one read, and the bytes are
			// decoded with the platform default charset. Any IOException makes the method return
			// null.
			InputStream is = context.getAssets().open(fileName);
			int lenght = is.available();
			byte[] buffer = new byte[lenght];
			is.read(buffer);
			is.close();
			return new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 根据id获取薪资或学历 名字
	 */
	public static String getsalaryname(String id,Context context,int type){
		// The result stays empty when no entry's id matches; the first match wins.
		String id_value = "";
		List<SeleteMsg> list = getxinzi(context,type);
		for (int i = 0; i < list.size(); i++) {
			if (id.equals(list.get(i).getId())) {
				id_value = list.get(i).getSalary();
				break;
			}
		}
		return id_value;
	}
	/**
	 * 获取薪资或学历的值
	 */
	public static List<SeleteMsg> getxinzi(Context context,int type){
		List<SeleteMsg> list = new ArrayList<SeleteMsg>();
		String josnstring = "";
		// The type picks the asset: 1 reads salary.txt, 2 reads xueli.txt and 3 reads
		// workyears.txt. Any other type leaves the string empty, so the method returns null.
		if (type == 1) {// 薪资
			josnstring = readAssetsFileString("salary.txt", context);
		} else if (type == 2) {// 学历
			josnstring = readAssetsFileString("xueli.txt", context);
		} else if (type == 3) {// 工作年限
			josnstring = readAssetsFileString("workyears.txt", context);
		}
		if (josnstring == null || "".equals(josnstring)) {
			return null;
		}
		try {
			// The expected shape is an object holding a "list" array. Each element has an "id"
			// plus a label under "salary", "education" or "workyears" depending on type, and every
			// label is stored through setSalary. A JSONException ends parsing early and returns
			// the entries read so far.
			JSONObject root = new JSONObject(josnstring);
			JSONArray json = root.getJSONArray("list");
			for (int i = 0; i < json.length(); i++) {
				SeleteMsg sm = new SeleteMsg();
				if (type == 1) {	//薪资
					sm.setSalary(json.getJSONObject(i).getString("salary"));
				} else if (type == 2) {	//学历
					sm.setSalary(json.getJSONObject(i).getString("education"));
				} else if (type == 3) {//工作年限
					sm.setSalary(json.getJSONObject(i).getString("workyears"));
				}
				sm.setId(json.getJSONObject(i).getString("id"));
				list.add(sm);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 创建简历
	 */
	public static void NoResumeCreate(final Context context,String message) {
		// Cancel only closes the prompt. OK opens the resume fill screen with the extras type "1"
		// and type_down "2".
		CKMsgDialog ckmsgdialog = new CKMsgDialog(context);
		ckmsgdialog.setCancelButtonVisible(View.VISIBLE);
		ckmsgdialog.setMessageGravity(Gravity.CENTER);
		ckmsgdialog.show("等等再说", "马上创建 ", message, "提示",
				new CKMsgDialog.CKOnCancelListener() {
					@Override
					public void onCancel() {
					}

				}, new CKMsgDialog.CKOnOKListener() {
					@Override
					public void onOk() {
						Intent inte = new Intent(context,
								UserCenter_ResumeFillActivity.class);
						inte.putExtra("type", "1");
						inte.putExtra("type_down", "2");
						context.startActivity(inte);
					}
		});
	}

	/**
	 * 判断字符串为空
	 */
	public static boolean isEmpty(String str) {
		return null == str || "".equals(str);
	}
	
	/**
	 * 将ListView滑动到页首
	 */
	public static void scrollToListviewTop(final com.handmark.pulltorefresh.library.PullToRefreshListView listView)
	{
		// The selection is set at once, then rechecked every 100 ms and set again while the first
		// visible row is still past 0. Polling stops as soon as the list reports it is at the top.
		listView.getRefreshableView().setSelection(0);
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
		    if (listView.getRefreshableView().getFirstVisiblePosition() > 0) {
		    	listView.getRefreshableView().setSelection(0);
		    handler.postDelayed(this, 100);
		    }
		  }
		}, 100);
	}
	
	/**
	 * Does the same top-scrolling retry as the PullToRefreshListView overload, applied to the
	 * expandable list's inner view.
	 */
	public static void scrollToListviewTop(final com.handmark.pulltorefresh.library.PullToRefreshExpandableListView listView)
	{
		listView.getRefreshableView().setSelection(0);
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
		    if (listView.getRefreshableView().getFirstVisiblePosition() > 0) {
		    	listView.getRefreshableView().setSelection(0);
		    handler.postDelayed(this, 100);
		    }
		  }
		}, 100);
	}
	
	/**
	 * Has an empty body, so calling it has no effect.
	 */
	public static void showdialog(final Context context){
	}
	
	/**
	 * 判断是否有wifi网络
	 */
	public static boolean isWifi(Context context) {		
		// Returns true only when there is an active network and its type is TYPE_WIFI; with no
		// active network it returns false.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo(); 
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {        
		    return true;
		} 
		return false;  
	}
}
