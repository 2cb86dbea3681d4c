package com.alvatix.mis.net.callback;

/**
 * Callback for one request; T is the type of the server data that onNext receives.
 */
public interface IHttpResponse<T> {

    /**
     * Called when the request has completed.
     */
    void onCompleted();

    /**
     * Called when the request fails.
     *
     * @param e exceptions
     */
    void onError(Throwable e);

    /**
     * Called with the data returned by the server, used to process the corresponding business logic.
     *
     * @param t t
     */
    void onNext(T t);
}
