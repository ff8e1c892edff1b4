/*
 * Lets the user pick a nearby place to attach, or choose to show no location. onCreate shows a
 * loading dialog and starts an AMap location request. onLocationChanged turns the fix into a
 * reverse-geocode query, and onRegeocodeSearched stores the answer and binds MyAdapter. The list
 * shows a "no location" row followed by the nearby points of interest. Tapping a row returns city,
 * place name, longitude and latitude as strings in a RESULT_OK Intent and finishes the activity.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.fenlalio.news.R;
import com.fenlalio.news.customwidget.LoadingDialog;

public class LocationActivity extends BaseActivity implements AMapLocationListener,OnGeocodeSearchListener {
	private TextView top_text;
	private ImageView top_left_btn;
	private LoadingDialog m_Dialog;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	private LatLonPoint latLonPoint;
	private GeocodeSearch geocoderSearch;
	private ListView location_list;
	MyAdapter myAdapter;
	/**
	 * Shared with MyAdapter, whose every method reads it, so it must be assigned before the
	 * adapter is attached.
	 */
	RegeocodeResult regeocodeResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		location_list=(ListView)findViewById(R.id.location_list);
		
		top_left_btn=(ImageView)findViewById(R.id.top_left_btn);
        top_left_btn.setImageResource(R.drawable.arrow_left);
        top_text=(TextView) findViewById(R.id.top_text);
        top_text.setText("位置");
		m_Dialog = new LoadingDialog(this);
		// The user can cancel the dialog with the back key but not by touching outside it.
		m_Dialog.setCancelable(true);
		m_Dialog.setCanceledOnTouchOutside(false);

		
		top_left_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
		
		// 初始化定位
	    locationClient = new AMapLocationClient(getApplicationContext());
        // 初始化定位参数
	    locationOption = new AMapLocationClientOption();
        // 设置定位模式为低功耗模式
	    locationOption.setLocationMode(AMapLocationMode.Battery_Saving);
        // 设置定位监听
	    locationClient.setLocationListener(this);
	    locationClient.setLocationOption(locationOption);
	    locationOption.setOnceLocation(true);  
	    locationClient.startLocation();
	    // The dialog stays up until a null fix or the reverse-geocode callback dismisses it.
	    m_Dialog.show();
	    geocoderSearch = new GeocodeSearch(this);
		// onLocationChanged uses this search object to send its query.
		geocoderSearch.setOnGeocodeSearchListener(this);
	}


	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		  if(aMapLocation != null){
	            latLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
	            
	            // The query asks for addresses and points of interest within a 5000 radius of the
	            // fix. The result arrives asynchronously in onRegeocodeSearched.
	            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 5000f,
						GeocodeSearch.AMAP);
	            geocoderSearch.getFromLocationAsyn(query);
	    	    // Location updates stop after the first usable fix, so only one query is sent.
	    	    locationClient.stopLocation();
	          
	     }else{
               // A null fix ends the flow here, so the spinner is closed instead of waiting for a
               // geocode that never comes.
               if(m_Dialog!=null&&m_Dialog.isShowing()){
    	 		   m_Dialog.dismiss();
     	       }
	     }  
	}
	@Override
	protected void onDestroy() {
	    super.onDestroy();
		// The client is released and the fields are nulled, so a second pass through this block
		// does nothing.
		if (locationClient != null) {
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
	}
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// The dialog is closed before the code is checked, so it disappears on success and on
		// failure.
		if(m_Dialog!=null&&m_Dialog.isShowing()){
	 		   m_Dialog.dismiss();
	   }	 	
		// 1000 is the AMap search success code. Any other code is shown raw in a toast.
		if (rCode == 1000) {
			if (result!=null&&result.getRegeocodeAddress()!=null
					&&result.getRegeocodeAddress().getFormatAddress()!=null) {
				// The result must be stored before the adapter is created, because getCount reads
				// it as soon as the list binds.
				regeocodeResult=result;
				myAdapter=new MyAdapter();
				location_list.setAdapter(myAdapter);
			} else {
				Toast.makeText(LocationActivity.this, "对不起，没有搜索到相关数据！",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			    Toast.makeText(LocationActivity.this, String.valueOf(rCode),
						Toast.LENGTH_SHORT).show();
		}

	}
	
	
	
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// One extra row sits in front of the POIs. For example, 3 POIs give 4 rows, and row 2
			// shows POI index 1.
			return regeocodeResult.getRegeocodeAddress().getPois().size()+1;
		}

		@Override
		public Object getItem(int position) {
			// Row 0 is the "no location" entry and has no backing POI, so it yields null.
			return position==0 ? null : regeocodeResult.getRegeocodeAddress().getPois().get(position-1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (null == convertView) {
				convertView = LayoutInflater.from(LocationActivity.this).inflate(R.layout.location_item, null);
				vh = new ViewHolder();
				vh.adress=(TextView) convertView.findViewById(R.id.adress);
				vh.name=(TextView) convertView.findViewById(R.id.name);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Text and colour are set in both branches because a recycled row may still carry the
			// other branch's values.
			if (position==0) {
				vh.adress.setText("");
				vh.name.setText("不显示位置");
				vh.name.setTextColor(getResources().getColor(R.color.topbar_bg));
			}else {
				vh.adress.setText(regeocodeResult.getRegeocodeAddress().getPois().get(position-1).getSnippet());
				vh.name.setText(regeocodeResult.getRegeocodeAddress().getPois().get(position-1).getTitle());
				vh.name.setTextColor(getResources().getColor(R.color.activity_order_value_txt));
			}
			
			
			
			// The listener is replaced on every bind so a recycled view reports its current
			// position, not the one it was created for.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (position==0) {
						Intent intent = new Intent();
						// Choosing "no location" returns empty strings for city and coordinates,
						// with the label as the position.
						intent.putExtra("city", "");
						intent.putExtra("position","不显示位置");
						intent.putExtra("longitude", "");
						intent.putExtra("latitude","");
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Intent intent = new Intent();
						intent.putExtra("city", regeocodeResult.getRegeocodeAddress().getCity());
						intent.putExtra("position", regeocodeResult.getRegeocodeAddress().getPois().get(position-1).getTitle());
						// The coordinates are converted to strings by concatenation, so the caller
						// must parse them back into numbers.
						intent.putExtra("longitude", ""+regeocodeResult.getRegeocodeAddress().getPois().get(position-1).getLatLonPoint().getLongitude());
						intent.putExtra("latitude", ""+regeocodeResult.getRegeocodeAddress().getPois().get(position-1).getLatLonPoint().getLatitude());
						setResult(RESULT_OK, intent);
						finish();
					}
					
				}
			});

			return convertView;
		}
		private class ViewHolder {
			TextView adress,name;
		}
	}

}
