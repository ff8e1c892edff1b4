// Stand-in for the maker's MyOkHttp library (not served): receives the raw body text.
package news.carnoc.com.lib_myokhttp.response;

public abstract class RawResponseHandler implements IResponseHandler {

    @Override
    public abstract void onSuccess(int statusCode, String response);

    @Override
    public abstract void onFailure(int statusCode, String error_msg);
}
