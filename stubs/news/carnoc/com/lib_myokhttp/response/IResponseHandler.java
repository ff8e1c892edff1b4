// Stand-in for the maker's MyOkHttp library (not served): what a request's handler is told.
package news.carnoc.com.lib_myokhttp.response;

public interface IResponseHandler {

    void onSuccess(int statusCode, String response);

    void onFailure(int statusCode, String error_msg);
}
