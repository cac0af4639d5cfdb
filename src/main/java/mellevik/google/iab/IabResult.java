/*
 * Pairs a response code with a message. Only 0 counts as success, so the helper's negative codes
 * and any non-zero store code are all failures.
 */
package mellevik.google.iab;

/** 一次iab操作的结果：响应码（0为成功）和说明。 */
public class IabResult
{
    int mResponse;
    String mMessage;

    public IabResult(int response, String message)
    {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse()
    {
        return mResponse;
    }

    public String getMessage()
    {
        return mMessage;
    }

    public boolean isSuccess()
    {
        return mResponse == 0;
    }

    public boolean isFailure()
    {
        return !isSuccess();
    }

    public String toString()
    {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
