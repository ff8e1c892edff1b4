// Stand-in for the maker's MyOkHttp library (not served): a POST request with a form body.
package news.carnoc.com.lib_myokhttp.builder;

import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.callback.MyCallback;
import news.carnoc.com.lib_myokhttp.response.IResponseHandler;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class PostBuilder extends OkHttpRequestBuilderHasParam<PostBuilder> {

    public PostBuilder(MyOkHttp myOkHttp) {
        super(myOkHttp);
    }

    public void enqueue(IResponseHandler responseHandler) {
        HttpUrl httpUrl = mUrl == null ? null : HttpUrl.parse(mUrl);
        if (httpUrl == null) {
            new MyCallback(responseHandler).fail(0, "bad url: " + mUrl);
            return;
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = new Request.Builder().url(httpUrl).post(body.build());
        appendHeaders(builder);
        if (mTag != null) {
            builder.tag(mTag);
        }
        mMyOkHttp.getOkHttpClient().newCall(builder.build()).enqueue(new MyCallback(responseHandler));
    }
}
