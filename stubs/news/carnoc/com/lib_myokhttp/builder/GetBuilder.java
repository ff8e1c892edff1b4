// Stand-in for the maker's MyOkHttp library (not served): a GET request, params go in the query.
package news.carnoc.com.lib_myokhttp.builder;

import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.callback.MyCallback;
import news.carnoc.com.lib_myokhttp.response.IResponseHandler;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilderHasParam<GetBuilder> {

    public GetBuilder(MyOkHttp myOkHttp) {
        super(myOkHttp);
    }

    public void enqueue(IResponseHandler responseHandler) {
        HttpUrl httpUrl = mUrl == null ? null : HttpUrl.parse(mUrl);
        if (httpUrl == null) {
            new MyCallback(responseHandler).fail(0, "bad url: " + mUrl);
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if ("".equals(httpUrl.encodedQuery())) {
            urlBuilder.query(null);
        }
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
        appendHeaders(builder);
        if (mTag != null) {
            builder.tag(mTag);
        }
        mMyOkHttp.getOkHttpClient().newCall(builder.build()).enqueue(new MyCallback(responseHandler));
    }
}
