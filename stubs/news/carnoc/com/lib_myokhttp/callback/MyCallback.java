// Stand-in for the maker's MyOkHttp library (not served): reads the answer off the network thread
// and hands it to the response handler on the main thread.
package news.carnoc.com.lib_myokhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import news.carnoc.com.lib_myokhttp.response.IResponseHandler;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MyCallback implements Callback {

    private final IResponseHandler mResponseHandler;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public MyCallback(IResponseHandler responseHandler) {
        mResponseHandler = responseHandler;
    }

    public void fail(final int statusCode, final String errorMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mResponseHandler.onFailure(statusCode, errorMsg);
            }
        });
    }

    @Override
    public void onFailure(Call call, IOException e) {
        fail(0, e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        final int code = response.code();
        ResponseBody body = response.body();
        final String text;
        try {
            text = body == null ? "" : body.string();
        } catch (IOException e) {
            fail(code, e.toString());
            return;
        } finally {
            response.close();
        }
        if (!response.isSuccessful()) {
            fail(code, "fail status=" + code);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mResponseHandler.onSuccess(code, text);
            }
        });
    }
}
