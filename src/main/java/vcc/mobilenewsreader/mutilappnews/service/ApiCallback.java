package vcc.mobilenewsreader.mutilappnews.service;

/**
 * The outcome of one news API call, on the main thread: onSuccess with the body or onFailure
 * with the reason, then onFinish.
 */
public abstract class ApiCallback<T> {
    public abstract void onSuccess(T model);

    public abstract void onFailure(String msg);

    public abstract void onFinish();
}
