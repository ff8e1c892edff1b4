// Stand-in for the maker's MyOkHttp library (news.carnoc.com.lib_myokhttp, not served): request
// builders over OkHttp 3 whose callbacks come back on the main thread.
package news.carnoc.com.lib_myokhttp;

import news.carnoc.com.lib_myokhttp.builder.DownloadBuilder;
import news.carnoc.com.lib_myokhttp.builder.GetBuilder;
import news.carnoc.com.lib_myokhttp.builder.PostBuilder;
import news.carnoc.com.lib_myokhttp.builder.UploadBuilder;
import okhttp3.OkHttpClient;

public class MyOkHttp {

    private static OkHttpClient sClient;

    private final OkHttpClient mOkHttpClient;

    public MyOkHttp() {
        synchronized (MyOkHttp.class) {
            if (sClient == null) {
                sClient = new OkHttpClient();
            }
            mOkHttpClient = sClient;
        }
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public GetBuilder get() {
        return new GetBuilder(this);
    }

    public PostBuilder post() {
        return new PostBuilder(this);
    }

    public UploadBuilder upload() {
        return new UploadBuilder(this);
    }

    public DownloadBuilder download() {
        return new DownloadBuilder(this);
    }
}
