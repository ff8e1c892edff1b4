// Stand-in for the maker's MyOkHttp library (not served): the members every request builder shares.
package news.carnoc.com.lib_myokhttp.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

    protected String mUrl;
    protected Object mTag;
    protected Map<String, String> mHeaders = new LinkedHashMap<>();
    protected MyOkHttp mMyOkHttp;

    public OkHttpRequestBuilder(MyOkHttp myOkHttp) {
        mMyOkHttp = myOkHttp;
    }

    @SuppressWarnings("unchecked")
    public T url(String url) {
        mUrl = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        mTag = tag;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        if (headers != null) {
            mHeaders.putAll(headers);
        }
        return (T) this;
    }

    protected void appendHeaders(Request.Builder builder) {
        for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }
}
