package callback;

/**
 * Receives a request's reply on the main thread.
 */
public interface ResponseCallback {
    /** code 0: data is the reply's data as DataItems, ArrayLists and plain values. */
    void onSuccess(Object data);

    /** Any other code, or no reply: the message to show. */
    void onFailure(String message);
}
