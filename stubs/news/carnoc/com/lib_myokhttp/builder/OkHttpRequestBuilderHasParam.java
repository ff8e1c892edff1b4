// Stand-in for the maker's MyOkHttp library (not served): builders that carry request parameters.
package news.carnoc.com.lib_myokhttp.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;

public abstract class OkHttpRequestBuilderHasParam<T extends OkHttpRequestBuilderHasParam> extends OkHttpRequestBuilder<T> {

    protected Map<String, String> mParams = new LinkedHashMap<>();

    public OkHttpRequestBuilderHasParam(MyOkHttp myOkHttp) {
        super(myOkHttp);
    }

    @SuppressWarnings("unchecked")
    public T params(Map<String, ?> params) {
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    mParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return (T) this;
    }
}
