// Stand-in for the maker's MyOkHttp library (not served): a GET whose body is saved to a file.
package news.carnoc.com.lib_myokhttp.builder;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.callback.MyDownloadCallback;
import news.carnoc.com.lib_myokhttp.response.DownloadResponseHandler;
import okhttp3.Call;
import okhttp3.Request;

public class DownloadBuilder extends OkHttpRequestBuilder<DownloadBuilder> {

    private String mFilePath;

    public DownloadBuilder(MyOkHttp myOkHttp) {
        super(myOkHttp);
    }

    public DownloadBuilder filePath(String filePath) {
        mFilePath = filePath;
        return this;
    }

    public Call enqueue(DownloadResponseHandler downloadResponseHandler) {
        Request.Builder builder = new Request.Builder().url(mUrl).get();
        appendHeaders(builder);
        if (mTag != null) {
            builder.tag(mTag);
        }
        Call call = mMyOkHttp.getOkHttpClient().newCall(builder.build());
        call.enqueue(new MyDownloadCallback(downloadResponseHandler, mFilePath));
        return call;
    }
}
