// Stand-in for the maker's MyOkHttp library (not served): a multipart POST of params and files.
package news.carnoc.com.lib_myokhttp.builder;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import news.carnoc.com.lib_myokhttp.MyOkHttp;
import news.carnoc.com.lib_myokhttp.callback.MyCallback;
import news.carnoc.com.lib_myokhttp.response.IResponseHandler;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UploadBuilder extends OkHttpRequestBuilderHasParam<UploadBuilder> {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final Map<String, File> mFiles = new LinkedHashMap<>();

    public UploadBuilder(MyOkHttp myOkHttp) {
        super(myOkHttp);
    }

    public UploadBuilder files(Map<String, File> files) {
        if (files != null) {
            mFiles.putAll(files);
        }
        return this;
    }

    public void enqueue(IResponseHandler responseHandler) {
        HttpUrl httpUrl = mUrl == null ? null : HttpUrl.parse(mUrl);
        if (httpUrl == null) {
            new MyCallback(responseHandler).fail(0, "bad url: " + mUrl);
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, File> entry : mFiles.entrySet()) {
            File file = entry.getValue();
            if (file != null) {
                body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
            }
        }
        Request.Builder builder = new Request.Builder().url(httpUrl).post(body.build());
        appendHeaders(builder);
        if (mTag != null) {
            builder.tag(mTag);
        }
        mMyOkHttp.getOkHttpClient().newCall(builder.build()).enqueue(new MyCallback(responseHandler));
    }
}
