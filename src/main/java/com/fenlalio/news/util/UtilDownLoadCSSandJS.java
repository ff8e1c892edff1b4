/*
 * Supplies the CSS and JS text used by pages, caching it in CNApplication.SaveFilePath_File under
 * the MD5 of the source URL plus ".txt". getCSS and getJS return the cached file when it exists.
 * Otherwise they start an asynchronous TaskGetTxtFile download whose callback stores the text
 * through save, and meanwhile return the copy bundled in the app assets. checkCSSandJSIsexist
 * starts the same downloads ahead of time for given URLs, so the cache can be filled before getCSS
 * or getJS need it. Cached files are written and read as UTF-8.
 */
package com.fenlalio.news.util;

import android.app.Activity;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.FileOpt;
import com.fenlalio.news.common.MD5;
import com.fenlalio.news.task.AsyncTaskBackListener;
import com.fenlalio.news.task.TaskGetTxtFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.apache.http.util.EncodingUtils;

/**
 * 下载css和js文件
 *
 */
public class UtilDownLoadCSSandJS {
    /**
     * The URL comes from CNApplication.getAppDayShow("a29"). On a cache miss the first call
     * returns the asset text, and only a later call made after the download was saved returns the
     * downloaded text.
     */
    public static String getCSS(Activity activity) {
        final String url = CNApplication.getAppDayShow("a29");
        final String filepath = CNApplication.SaveFilePath_File + MD5.md5(url)
                + ".txt";
        if (FileOpt.FileIsexit(filepath)){
            return readFileSdcard(filepath);
        }else{
            TaskGetTxtFile task = new TaskGetTxtFile(activity,
                    new AsyncTaskBackListener<String>() {
                        @Override
                        public void onAsyncTaskCallBack(String str) {
                            // An empty download is not saved, so the file stays missing and the
                            // next call tries the download again.
                            if (str.length()>0){
                                save(str, filepath);
                            }
                        }
                    }, url);
            // execute returns at once; the callback runs after this method has already returned
            // the asset copy below.
            task.execute();
        }
        // Reached only on a cache miss; if the asset cannot be opened the stream stays null and
        // readTextFromStream returns an empty string.
        InputStream inputStream = null;
        try {
            inputStream = activity.getAssets().open("config/css.txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return readTextFromStream(inputStream);
    }

    /**
     * Same flow as getCSS, with the URL from getAppDayShow("a30") and config/js.txt as the bundled
     * fallback.
     */
    public static String getJS(Activity activity) {
        final String url = CNApplication.getAppDayShow("a30");
        final String filepath = CNApplication.SaveFilePath_File + MD5.md5(url)
                + ".txt";
        if (FileOpt.FileIsexit(filepath)){
            return readFileSdcard(filepath);
        }else{
            TaskGetTxtFile task = new TaskGetTxtFile(activity,
                    new AsyncTaskBackListener<String>() {
                        @Override
                        public void onAsyncTaskCallBack(String str) {
                            if (str.length()>0){
                                save(str, filepath);
                            }
                        }
                    }, url);
            task.execute();
        }
        InputStream inputStream = null;
        try {
            inputStream = activity.getAssets().open("config/js.txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return readTextFromStream(inputStream);
    }

    /**
     * 保存字符串到文件
     *
     * @param string
     * @param path
     */
    public static void save(String string, String path) {
        try {
            // Opened in overwrite mode, so saving to a path that already exists replaces its content.
            // On any error the partly written file is removed.
            FileOutputStream out = new FileOutputStream(path, false);
            // UTF-8 here matches the decoding in readFileSdcard.
            OutputStreamWriter dataOut = new OutputStreamWriter(out, "UTF-8");
            dataOut.write(string);
            dataOut.flush();
            dataOut.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Removing the file matters because getCSS, getJS and checkCSSandJSIsexist treat any
            // existing file as a complete cache entry and would not download it again.
            new File(path).delete();
        }
    }

    /**
     * 读取文件
     *
     * @param path
     * @return
     */
    private static String readFileSdcard(String path) {
        // Returns an empty string when the file cannot be opened or read; the bytes read are
        // decoded as UTF-8 in one piece.
        String res = "";
        try {
            FileInputStream fin = new FileInputStream(path);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    private static String readTextFromStream(InputStream is) {
        try {
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuffer buffer = new StringBuffer("");
            String str;
            // readLine strips line terminators, so lines are joined with nothing between them: the
            // text "a {\n color: red }" becomes "a { color: red }".
            while ((str = bufferedReader.readLine()) != null) {
                buffer.append(str);
            }
            return buffer.toString();
        } catch (Exception e) {
            return "";
        } finally {
            // The stream is closed here in every case, so the caller hands over ownership of it.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检测css和js是否存在
     */
    public static void checkCSSandJSIsexist(Activity activity,String css_url,String js_url){
        // Paths use the same MD5 naming as getCSS and getJS, so a file saved here is what they
        // find when getAppDayShow yields the same URL.
        final String filepath_css = CNApplication.SaveFilePath_File + MD5.md5(css_url)+ ".txt";
        final String filepath_js = CNApplication.SaveFilePath_File + MD5.md5(js_url)+ ".txt";

        // Each file is checked and downloaded on its own; a file that already exists is never
        // refreshed.
        if (!FileOpt.FileIsexit(filepath_css)) {
            TaskGetTxtFile task = new TaskGetTxtFile(activity,
                    new AsyncTaskBackListener<String>() {
                        @Override
                        public void onAsyncTaskCallBack(String str) {
                            if (str.length()>0) {
                                save(str, filepath_css);
                            }
                        }
                    }, css_url);
            task.execute();
        }

        if (!FileOpt.FileIsexit(filepath_js)) {
            TaskGetTxtFile task2 = new TaskGetTxtFile(activity,
                    new AsyncTaskBackListener<String>() {
                        @Override
                        public void onAsyncTaskCallBack(String str) {
                            if (str.length()>0) {
                                save(str, filepath_js);
                            }
                        }
                    }, js_url);
            task2.execute();
        }
    }

}
