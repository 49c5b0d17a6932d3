package vcc.mobilenewsreader.mutilappnews.base;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vcc.mobilenewsreader.mutilappnews.service.ApiCallback;

/**
 * Holds the view while it is attached and runs the news API calls for it.
 */
public class BasePresenter<V> {
    public V mvpView;

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    public void detachView() {
        mvpView = null;
    }

    /**
     * Sends the call; a reply other than 2xx counts as failure.
     */
    public <T> void addSubscription(Call<T> call, ApiCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure("Http " + response.code());
                }
                callback.onFinish();
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(String.valueOf(t.getMessage()));
                callback.onFinish();
            }
        });
    }
}
