// Stand-in for the maker's MyOkHttp library (not served): receives the body as a string.
package news.carnoc.com.lib_myokhttp.response;

public abstract class StringResponseHandler implements IResponseHandler {

    @Override
    public abstract void onSuccess(int statusCode, String response);

    @Override
    public abstract void onFailure(int statusCode, String error_msg);
}
