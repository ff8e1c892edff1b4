/*
 * Lets the user pick a country from the list that UtilCountry.getCountryList supplies. Text in the
 * search box filters the list, and the letter bar jumps to the position the adapter's letter map
 * gives. Tapping an item returns its code, name and preg to the caller with RESULT_OK.
 */
package com.fenlalio.news.activity;

import com.fenlalio.news.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.adapter.Adapter_Country;
import com.fenlalio.news.customwidget.QuicLocationBar;
import com.fenlalio.news.model.ModelCountry;
import com.fenlalio.news.util.UtilCountry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CountryCodeActivity extends BaseActivity
{
    private ListView mCityLit;

    private QuicLocationBar mQuicLocationBar;

    private Adapter_Country adapter;

    /**
     * Letter-to-position map taken once from the adapter built on the full list, so its positions
     * follow the full list's order.
     */
    private HashMap<String, Integer> alphaIndexer;
    
    private List<ModelCountry> listdata;

    private EditText mSearchInput;
    
    private TextView top_text,top_right_btn;
	private ImageView top_left_btn;

    /**
     * Holds whatever list the adapter is showing, so a tapped position is looked up in the same
     * list that was drawn.
     */
    private List<ModelCountry> listdataCurrent = new ArrayList<ModelCountry>();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_countrycode);
		initview();
		initList();
		setdata();
	}
	
	public static Intent getIntent(Context con){
		Intent in = new Intent();
		in.setClass(con, CountryCodeActivity.class);
		return in;
	}
	
	private void initview(){
		top_text = (TextView)findViewById(R.id.top_text);
		top_left_btn = (ImageView)findViewById(R.id.top_left_btn);
		top_right_btn = (TextView)findViewById(R.id.top_right_btn);
		top_text.setText("选择国家和地区");
		top_left_btn.setImageResource(R.drawable.arrow_left);
		top_right_btn.setVisibility(View.GONE);
		top_left_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
		mCityLit = (ListView) findViewById(R.id.lv);
        mQuicLocationBar = (QuicLocationBar) findViewById(R.id.city_loactionbar);
        
        mQuicLocationBar.setOnTouchLitterChangedListener(new LetterListViewListener());
        
        mSearchInput = (EditText) findViewById(R.id.edit);
        
        mSearchInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0)
                {
                    // A non-empty query replaces the shown list with the search result, and both
                    // the adapter and the click lookup switch to it.
                    listdataCurrent = UtilCountry.getSearchList(s.toString(),listdata);
                    adapter.setdata(listdataCurrent);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    // keep the click lookup in step with the full list shown again
                    listdataCurrent = listdata;
                	adapter.setdata(listdata);
                    adapter.notifyDataSetChanged();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
	}
	private void initList() {
		listdata = UtilCountry.getCountryList(this);
		// Starts as a copy of the full list, so the adapter holds a list separate from listdata.
		listdataCurrent.addAll(listdata);
		
		adapter = new Adapter_Country(this, listdataCurrent);
		
		mCityLit.setAdapter(adapter);
		
		alphaIndexer = adapter.getCityMap();
		
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
	}
	private void setdata(){
		
	}
	
	private class CityListOnItemClick implements AdapterView.OnItemClickListener
    {
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3)
        {
            Intent intent = new Intent();
            // pos indexes listdataCurrent, which always matches the data last given to the
            // adapter, so the filtered view returns the item the user saw.
            intent.putExtra("countrycode", listdataCurrent.get(pos).getCode());
            intent.putExtra("countryname", listdataCurrent.get(pos).getName());
            intent.putExtra("preg", listdataCurrent.get(pos).getPreg());
            CountryCodeActivity.this.setResult(RESULT_OK, intent);
            CountryCodeActivity.this.finish();
        }
    }
	
	private class LetterListViewListener implements QuicLocationBar.OnTouchLetterChangedListener
    {

        @Override
        public void touchLetterChanged(String s)
        {
            // Letters that have no entry in the map are ignored, and the list does not move.
            if (alphaIndexer.get(s) != null)
            {
                int position = alphaIndexer.get(s);
                mCityLit.setSelection(position);            
            }
        }
    }
}
