/*
 * Shows full-screen intro pages in a ViewPager, with a row of dots marking the current page. When
 * the "key_isUpgrade" extra is false, initViews builds two image pages, and the last one has a
 * button that opens MainActivity. When the extra is true, no pages or dots are built. Reaching the
 * last page, or pressing its button, stores CNApplication.GuidePagesVersion through
 * CacheGuideShowed.
 */
package com.fenlalio.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.localdata.CacheGuideShowed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动引导页，介绍App功能特色和使用方法的多个画面
 */
public class GuidePagesActivity extends BaseActivity{
    /**
     * app版本升级时，显示更新内容的引导页，Key
     */
    public static String IS_UPGRADE = "key_isUpgrade";
    /**
     * Read from the IS_UPGRADE extra and false when that extra is absent.
     */
    private boolean isUpgrade;

    private List<Integer> ids;
    private List<View> views;

    private ViewPager viewPager;
    private ViewGroup main;
    /**
     * Points at the same R.id.lin_point view as lin_point: dots are added through group, and
     * visibility is toggled through lin_point.
     */
    private ViewGroup group;
    private GuideAdapter adapter;

    private LinearLayout lin_point;

    private ImageView imageView;
    private ImageView[] imageViews;
    
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
         super.onPause();
    } 
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is called inside initData.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        initData();
        // Runs after initData because it uses viewPager and imageViews, which initData creates.
        BindListener();
    }

    /**
     * 初始化数据
     */
    public void initData()
    {
        Intent intent = getIntent();
        isUpgrade = intent.getBooleanExtra(IS_UPGRADE, false);

        views = new ArrayList<View>();
        ids = new ArrayList<Integer>();

        // On an upgrade, views stays empty, so the pager has no pages and initPoints adds no dots.
        if (!isUpgrade) {	//当不是升级后展示时
        	initViews();
        }

        // Inflated by hand so its children can be looked up and filled before setContentView.
        main = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_guide_pages,null);
        viewPager = (ViewPager) main.findViewById(R.id.viewpager);
        group = (ViewGroup) main.findViewById(R.id.lin_point);
        lin_point = (LinearLayout) main.findViewById(R.id.lin_point);

        // Has to follow initViews, because it makes one dot for each entry in views.
        initPoints();
        setContentView(main);
        adapter = new GuideAdapter();
        viewPager.setAdapter(adapter);
        lin_point.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化页卡视图
     */
    public void initViews()
    {
        ids.add(R.drawable.bg_guide_pager1);
        ids.add(R.drawable.bg_guide_pager2);

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < ids.size(); i++)
        {
            View view = inflater.inflate(R.layout.list_item_guide, null);
            ImageView iv = (ImageView) view.findViewById(R.id.guide_pic);
            int id = ids.get(i);
            
            iv.setImageBitmap(readBitMap(GuidePagesActivity.this, id));

            Button start = (Button) view.findViewById(R.id.iv_start_fenlalio);
            // Only the last page shows the start button; with two images, that is index 1.
            if (i == ids.size() - 1)
            {
                start.setVisibility(View.VISIBLE);
            }
            else
            {
                start.setVisibility(View.GONE);
            }
            start.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                	
                	Intent intent = new Intent();
                    intent.setClass(GuidePagesActivity.this, MainActivity.class);
                    startActivity(intent);
                    GuidePagesActivity.this.finish();
                    // Runs after finish() is called, since finish only schedules the close; the
                    // stored version marks the guide as seen.
                    CacheGuideShowed.saveData(GuidePagesActivity.this, CNApplication.GuidePagesVersion);
                }
            });

            views.add(view);
        }
    }

    /**
     * 初始化小点点
     */
    public void initPoints()
    {
        imageViews = new ImageView[views.size()];

        int px = Common.dip2px(this,5);

        for (int i = 0; i < views.size(); i++)
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(px, 0, px, 0);
            imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            imageViews[i] = imageView;
            // The first dot starts out selected, matching page 0, which the pager shows first.
            if (i == 0)
            {
                imageViews[i].setBackgroundResource(R.drawable.ic_guide_pages_dot_select);

            }
            else
            {
                imageViews[i].setBackgroundResource(R.drawable.ic_guide_pages_dot_norm);
            } 
            group.addView(imageViews[i], params);
        }
    }
    /**
     * 绑定事件
     */
    public void BindListener()
    {

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int arg0)
            {
                // Repaints every dot, so exactly one, the selected page's dot, has the select
                // drawable.
                for (int i = 0; i < imageViews.length; i++)
                {
                    if (arg0 == i)
                    {
                        imageViews[arg0]
                                .setBackgroundResource(R.drawable.ic_guide_pages_dot_select);
                    }
                    else
                    {
                        imageViews[i].setBackgroundResource(R.drawable.ic_guide_pages_dot_norm);
                    }
                }

                // With two pages, arriving at index 1 saves the version and hides the dots, and
                // swiping back to index 0 shows them again.
                if (arg0 == imageViews.length - 1)
                {
                    CacheGuideShowed.saveData(GuidePagesActivity.this, CNApplication.GuidePagesVersion);
                    lin_point.setVisibility(View.GONE);
                }
                else
                {
                    lin_point.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Serves the prebuilt views kept in views instead of creating pages, so the same View objects
     * are reused.
     */
    public class GuideAdapter extends PagerAdapter
    {

        @Override
        public int getCount()
        {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            View v = views.get(position);
            // A view whose earlier parent still holds it would make addView throw, so that parent
            // is emptied first.
            ViewGroup vp = (ViewGroup) v.getParent();
            if (vp != null)
            {
                vp.removeAllViews();
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View v = views.get(position);

            ImageView iv = (ImageView) v.findViewById(R.id.guide_pic);
            if(iv != null && iv.getDrawable() != null)
            {
                // Unhooks the drawable from its view as the page leaves the pager; the view stays
                // in views for later reuse.
                iv.getDrawable().setCallback(null);
            }
            ((ViewPager) container).removeView(v);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return arg0 == arg1;
        }
    }
    
    public static Intent getIntent(Context context, boolean isUpgrade){
		Intent intent = new Intent(context, GuidePagesActivity.class);
		intent.putExtra(IS_UPGRADE, isUpgrade);
		return intent;
	}
    
    /** 
     * 读取本地资源的图片 
     */ 
    public static Bitmap readBitMap(Context context, int resId){ 
        InputStream is;
		is = context.getResources().openRawResource(resId); 
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // ignore close failure
            }
        }
    }  

}
