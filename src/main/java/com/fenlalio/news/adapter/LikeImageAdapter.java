/*
 * Feeds an endlessly scrolling strip of news cards: the reported count is Integer.MAX_VALUE, and
 * every position wraps onto the list with i % size, so the same items repeat. Each card shows its
 * first thumbnail through the shared Universal Image Loader instance, or a stub drawable when
 * there is none, below the item's title. The card background, image and title layer are all sized
 * from the screen width in CNApplication so they overlap exactly. getScale gives a factor that
 * halves with each step of offset.
 */
package com.fenlalio.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlalio.news.R;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.model.NewModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class LikeImageAdapter extends BaseAdapter {
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private Context mContext;
    private List<NewModel> mImageIds;

    public LikeImageAdapter(Context context, List<NewModel> list) {
        mContext = context;
        mImageIds = list;
        // Initializes the ImageLoader singleton with default settings for this context before any
        // image is displayed.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    /**
     * Works with the modulo in getView to make the strip look endless; the list must hold at least
     * one item, since i % 0 throws ArithmeticException.
     */
    @Override
    public int getCount() {
        //返回的整数最大值
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {

        // 重写getView()方法用自定义的布局文件样式返回列表项
        if (view == null) {
            // No holder is kept, so the child views are looked up again on every bind.
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.list_item_layout, null);
        }

        TextView item_title = (TextView) view
                .findViewById(R.id.id_index_gallery_item_text);
        ImageView image = (ImageView) view
                .findViewById(R.id.id_index_gallery_item_image);
        RelativeLayout tv_layout = (RelativeLayout) view
                .findViewById(R.id.tv_layout);
        RelativeLayout rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        RelativeLayout.LayoutParams params_bg = (RelativeLayout.LayoutParams) rl_bg
                .getLayoutParams();
        // Integer math multiplies before it divides: a screen 750 px wide gives 750*14/25 = 420 px
        // wide and 750*248/750 = 248 px high.
        params_bg.width = CNApplication.mScreenWidth * 14 / 25;
        params_bg.height = CNApplication.mScreenWidth * 248 / 750;
        rl_bg.setLayoutParams(params_bg);

        // An alpha of 150 out of 255 makes the card background partly see-through.
        rl_bg.getBackground().setAlpha(150);
        // The position wraps: with 3 items, position 7 shows item 7 % 3 = 1.
        if (mImageIds.get(i % mImageIds.size()).getThumblist().size() > 0) {
            imageLoader.displayImage(mImageIds.get(i % mImageIds.size())
                    .getThumblist().get(0), image, CNApplication.options);
        } else {
            image.setImageResource(R.drawable.ic_stub_maxfont);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image
                .getLayoutParams();
        params.width = CNApplication.mScreenWidth * 14 / 25;
        params.height = CNApplication.mScreenWidth * 248 / 750;
        image.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tv_layout
                .getLayoutParams();
        params2.width = CNApplication.mScreenWidth * 14 / 25;
        params2.height = CNApplication.mScreenWidth * 248 / 750;
        tv_layout.setLayoutParams(params2);

        item_title.setText(mImageIds.get(i % mImageIds.size()).getTitle());

        return view;
    }

    /**
     * Returns 1/2^|offset|: an offset of 0 gives 1, ±1 gives 0.5 and ±2 gives 0.25; focused has no
     * effect on the result.
     */
    public float getScale(boolean focused, int offset) {
        return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
    }

}
