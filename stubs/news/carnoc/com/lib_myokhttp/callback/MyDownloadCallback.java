// Stand-in for the maker's MyOkHttp library (not served): writes a download to its file, telling
// the handler of start, progress, end or failure on the main thread. A call cancelled (paused) ends in failure.
// The transfer goes to a file of its own that replaces the named file only once complete.
package news.carnoc.com.lib_myokhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import news.carnoc.com.lib_myokhttp.response.DownloadResponseHandler;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MyDownloadCallback implements Callback {

    private final DownloadResponseHandler mDownloadResponseHandler;
    private final String mFilePath;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public MyDownloadCallback(DownloadResponseHandler downloadResponseHandler, String filePath) {
        mDownloadResponseHandler = downloadResponseHandler;
        mFilePath = filePath;
    }

    private void fail(final String errorMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDownloadResponseHandler.onFailure(errorMsg);
            }
        });
    }

    @Override
    public void onFailure(Call call, IOException e) {
        fail(e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!response.isSuccessful() || response.body() == null || call.isCanceled()) {
            fail(call.isCanceled() ? "Canceled" : "fail status=" + response.code());
            response.close();
            return;
        }
        final long total = response.body().contentLength();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDownloadResponseHandler.onStart(total);
            }
        });
        final File file = new File(mFilePath);
        final File part = new File(mFilePath + "." + hashCode() + ".part");
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = response.body().byteStream();
            out = new FileOutputStream(part);
            byte[] buf = new byte[8192];
            long current = 0;
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                current += len;
                final long progress = current;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDownloadResponseHandler.onProgress(progress, total);
                    }
                });
            }
            if (call.isCanceled()) {
                throw new IOException("Canceled");
            }
            out.flush();
        } catch (IOException e) {
            part.delete();
            fail(e.toString());
            return;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
            response.close();
        }
        if (!part.renameTo(file)) {
            fail("rename failed");
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDownloadResponseHandler.onFinish(file);
            }
        });
    }
}
