/*
 * Image helpers: setOpenActivityImg fills the startup screen's top image, optionally replacing the
 * bundled drawable with one loaded by Universal Image Loader. getImage decodes a local file into a
 * Bitmap after reading it fully through getBytes.
 */
package com.fenlalio.news.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.fenlalio.news.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class UtilDownLoadImg {
    /**
     * 设置启动页面的背景图片
     * @param img_url
     * @param imageLoader
     * @param open_top_image
     * @param imgbottom
     */
    public static void setOpenActivityImg(String img_url,ImageLoader imageLoader,final ImageView open_top_image,final ImageView imgbottom){
        // 加载启动页面的背景图片
        if (img_url.length()==0){
            // With an empty URL no request is made; the bundled drawable and the bottom view stay
            // shown.
            open_top_image.setImageResource(R.drawable.open_top);
            imgbottom.setVisibility(View.VISIBLE);
        }else{
            imgbottom.setVisibility(View.VISIBLE);
            // The bundled drawable is set first so something is visible while the remote image
            // loads.
            open_top_image.setImageResource(R.drawable.open_top);
            ImageLoader.getInstance().displayImage(img_url, open_top_image, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }
                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                }
                @Override
                public void onLoadingComplete(String arg0, View view, Bitmap loadedImage) {
                    // Only a successful load swaps the image and hides the bottom view; after a
                    // failure or cancel the bundled drawable and bottom view remain.
                    if (loadedImage!=null){
                        ((ImageView) view).setImageBitmap(loadedImage);
                        imgbottom.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                }
            });
        }

    }

    /**
     * 根据路径读取图片
     * @param path
     * @return
     * @throws Exception
     */
    public static Bitmap getImage(String path) throws Exception {
        File file = new File(path);
        byte[] data = getBytes(new FileInputStream(file));
        BitmapFactory.Options o = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4, so a 1080x1920 image takes about 4 MB
        // rather than 8 MB, at the cost of any transparency.
        o.inPreferredConfig = Bitmap.Config.RGB_565;
        o.inInputShareable = true;
        o.inPurgeable = true;
        // decodeByteArray returns null when the bytes are not a decodable image; a missing file
        // instead throws from the FileInputStream constructor.
        return BitmapFactory.decodeByteArray(data, 0, data.length,o);
    }

    /**
     * 读取一个输入流 并且将它装换为字节数组
     * @param inputStream
     * @return
     */
    public static byte[] getBytes(InputStream inputStream) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int len = 0;
        byte[] buf = new byte[1024];
        while ((len = inputStream.read(buf)) != -1) {
            byteArrayOutputStream.write(buf, 0, len);
        }
        inputStream.close();
        byteArrayOutputStream.flush();
        return byteArrayOutputStream.toByteArray();
    }
}
