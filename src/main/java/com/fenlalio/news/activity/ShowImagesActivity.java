/*
 * Shows a list of image paths in a full-screen pager, one per page, and can delete the current
 * image from storage. Callers fill the static imglist before starting the activity and pass the
 * start page as "index" and the delete-button flag as "isVisDelBtn". onCreate configures the
 * shared ImageLoader, then init wires up the pager, the counter label and both buttons.
 * ImageAdapter reads imglist directly, so each removal from the list is followed by
 * notifyDataSetChanged, and the counter is rebuilt from the list size on each page change or
 * deletion.
 */
package com.fenlalio.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.CKFile;
import com.fenlalio.news.customwidget.CKMsgDialog;
import com.fenlalio.news.customwidget.LoadingDialog;
import com.fenlalio.news.customwidget.MatrixImageView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowImagesActivity extends BaseActivity {
    private ViewPager pager;
    private int currentindex;
    private ImageView top_left_btn, top_right_btn;
    private TextView txt_num;
    /**
     * This list is shared across instances and read by the adapter each time it builds a page, so
     * it must hold the paths before the activity is created.
     */
    public static List<String> imglist = new ArrayList<String>();
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public ImageAdapter adapter = null;
    public boolean isVisDelBtn = true;
    private LoadingDialog m_Dialog;

    public static List<String> getImgList() {
        return imglist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showimages);
        // Uses one loader thread and a weakly referenced memory cache, so decoded bitmaps can be
        // reclaimed when memory runs short.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(1)
                .writeDebugLogs()
                .memoryCache(new WeakMemoryCache()).build();
        imageLoader.init(config);

        Intent intent = getIntent();
        // When the extras are absent, the delete button is shown and the pager starts on the first
        // page.
        isVisDelBtn = intent.getBooleanExtra("isVisDelBtn", true);
        currentindex = intent.getIntExtra("index", 0);
        init();
    }

    private void init() {
        top_left_btn = (ImageView) findViewById(R.id.top_left_btn);
        top_right_btn = (ImageView) findViewById(R.id.top_right_btn);
        if (!isVisDelBtn) {
            top_right_btn.setVisibility(View.GONE);
        }
        txt_num = (TextView) findViewById(R.id.txt_num);
        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new ImageAdapter(imglist.size());
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentindex);
        // The counter is one-based: start index 2 with 5 paths shows "3/5".
        txt_num.setText(String.valueOf(currentindex + 1) + "/"
                + String.valueOf(imglist.size()));
        top_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowImagesActivity.this.finish();
            }
        });
        top_right_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CKMsgDialog m_Dialog = new CKMsgDialog(ShowImagesActivity.this);
                m_Dialog.setCancelButtonVisible(View.VISIBLE);
                m_Dialog.show("取消", "确定", "确定删除吗？", "提示", new CKMsgDialog.CKOnCancelListener() {

                    @Override
                    public void onCancel() {

                    }
                }, new CKMsgDialog.CKOnOKListener() {

                    @Override
                    public void onOk() {
                        // The file is removed from disk first, using the path at the current page;
                        // the list entry is then dropped so the pager and counter match what
                        // remains.
                        CKFile.delete(new File(imglist.get(pager.getCurrentItem())));
                        // With more than one path the screen stays open and the counter recounts;
                        // for example, deleting page 2 of 4 shows "2/3".
                        if (imglist.size() > 1) {
                            imglist.remove(pager.getCurrentItem());
                            adapter.notifyDataSetChanged();
                            txt_num.setText(String.valueOf(pager.getCurrentItem() + 1) + "/"
                                    + String.valueOf(imglist.size()));
                        } else if (imglist.size() == 1) {
                            imglist.remove(pager.getCurrentItem());
                            imglist.clear();
                            ShowImagesActivity.this.finish();
                        }
                    }
                });
            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                txt_num.setText(String.valueOf(arg0 + 1) + "/"
                        + String.valueOf(imglist.size()));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Shows a cancelable loading dialog when a message with what 0 arrives; other message codes do
     * nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0) {
                m_Dialog = new LoadingDialog(ShowImagesActivity.this);
                m_Dialog.setCancelable(true);
                m_Dialog.setCanceledOnTouchOutside(false);
                m_Dialog.setMessage("请稍候");
                m_Dialog.show();
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
    }


    /**
     * count is not the page total but a countdown of pages still to rebuild after a data change;
     * getCount always reads imglist directly.
     */
    private class ImageAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private int count;

        public ImageAdapter() {
        }

        public ImageAdapter(int count) {
            inflater = LayoutInflater.from(ShowImagesActivity.this);
            this.count = count;
        }

        @Override
        public int getCount() {
            return imglist.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View viewLayout = inflater.inflate(R.layout.item_pager_image, view,
                    false);
            MatrixImageView imageView = ((MatrixImageView)viewLayout.findViewById(R.id.image));
            ProgressBar ImageProgressBar = ((ProgressBar)viewLayout.findViewById(R.id.loading));
            String imgUrl = imglist.get(position);
            //加载sdcard图片
            String imgUri = imgUrl.replace("/storage/emulated/0", "file:///mnt/sdcard");
            if (imgUri.startsWith("/")) {
                imgUri = "file://" + imgUri;
            }
            ImageLoader.getInstance().displayImage(imgUri, imageView, CNApplication.options);
            view.addView(viewLayout, 0);
            return viewLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void notifyDataSetChanged() {
            // Resets the countdown to the new list size, so the next round of getItemPosition
            // calls forces that many pages to rebuild.
            count = getCount();
            super.notifyDataSetChanged();
        }

        // Forces every page to be recreated once after a data change
        @Override
        public int getItemPosition(Object object) {
            // Each call uses up one unit of the countdown: after one of three images is deleted,
            // count is 2, so the two pages the pager still holds return POSITION_NONE and are
            // re-instantiated from the shortened list; later calls fall back to the default.
            if (count > 0) {
                count--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }
}
