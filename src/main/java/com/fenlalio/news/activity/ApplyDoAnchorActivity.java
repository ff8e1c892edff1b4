/*
 * Screen with a back button and a tappable row that copies a fixed contact string to the clipboard
 * and shows a toast confirming the copy.
 */
package com.fenlalio.news.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenlalio.news.R;

public class ApplyDoAnchorActivity extends BaseActivity {

	private ImageView top_left_btn;
	private LinearLayout click_copy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applydoanchor);
		init();
	}
	
	private void init(){
		top_left_btn = (ImageView)findViewById(R.id.top_left_btn);
		click_copy = (LinearLayout)findViewById(R.id.click_copy);
		
		top_left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		click_copy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int currentapiVersion = Build.VERSION.SDK_INT;
				// Above Honeycomb (API 11) it uses android.content.ClipboardManager; API 11 and
				// lower fall to the older android.text.ClipboardManager, which also offers
				// setText.
				if(currentapiVersion>Build.VERSION_CODES.HONEYCOMB){
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText("demo_contact01");
					 Toast.makeText(ApplyDoAnchorActivity.this, "复制成功，欢迎到微信app搜索添加微信号联系我们，谢谢！", Toast.LENGTH_SHORT).show();
				}else if(currentapiVersion<=Build.VERSION_CODES.HONEYCOMB){
					android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				    cmb.setText("demo_contact01"); 
				    Toast.makeText(ApplyDoAnchorActivity.this, "复制成功，欢迎到微信app搜索添加微信号联系我们，谢谢！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
}
