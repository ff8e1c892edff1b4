// Stand-in for the maker's MyOkHttp library (not served): what a file download's handler is told.
package news.carnoc.com.lib_myokhttp.response;

import java.io.File;

public abstract class DownloadResponseHandler {

    public abstract void onStart(long totalBytes);

    public abstract void onFinish(File response);

    public abstract void onProgress(long currentBytes, long totalBytes);

    public abstract void onFailure(String error_msg);
}
