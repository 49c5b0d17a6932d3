/*
 * The subclass makes the presenter in onCreate; onDestroyView detaches its view, while the
 * presenter itself lives on with the fragment. Retrofit clients are built lazily and cached per
 * base URL in a map shared by every screen. Their callbacks are posted to the main thread, so
 * ApiCallback can touch views directly.
 */
package vcc.mobilenewsreader.mutilappnews.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import vcc.mobilenewsreader.mutilappnews.R;
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager;
import vcc.mobilenewsreader.mutilappnews.utils.NetworkUtils;
import vcc.mobilenewsreader.mutilappnews.view.activity.main.MainActivity;

/**
 * A screen of the app with its presenter, made in onCreate and detached with the view. The news
 * API's base URLs are the settings news_api_url, car_api_url and relation_api_url.
 */
public abstract class MvpFragment<P extends BasePresenter<?>> extends Fragment {
    /**
     * Keyed by the URL text, so settings with the same URL share one client; static, so it
     * outlives any one screen.
     */
    private static final Map<String, Retrofit> retrofits = new HashMap<>();
    public P mvpPresenter;

    /**
     * Called once per onCreate; mvpPresenter is null before that.
     */
    protected abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mvpPresenter = createPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears only the presenter's view reference, so replies arriving later see a null
        // mvpView.
        mvpPresenter.detachView();
    }

    public FragmentActivity getBaseActivity() {
        // Throws IllegalStateException when the fragment is not attached.
        return requireActivity();
    }

    public NavigationManager getNavigationManager() {
        // Assumes the host is MainActivity; any other host gives ClassCastException.
        return ((MainActivity) requireActivity()).navigationManager;
    }

    /**
     * True with a network; without one it says so and gives false.
     */
    public boolean checkNetwork() {
        boolean connected = NetworkUtils.INSTANCE.isNetworkConnected(requireContext());
        if (!connected) {
            // Shows the no_network text briefly.
            Toast.makeText(requireContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    public Retrofit getRetrofitNew() {
        return retrofit(R.string.news_api_url);
    }

    public Retrofit getRetrofitCar() {
        return retrofit(R.string.car_api_url);
    }

    public Retrofit getRetrofitRelation() {
        return retrofit(R.string.relation_api_url);
    }

    /**
     * Retrofit requires the base URL to end in "/", otherwise building throws
     * IllegalArgumentException.
     */
    private Retrofit retrofit(int setting) {
        String url = getString(setting);
        Retrofit retrofit = retrofits.get(url);
        if (retrofit == null) {
            // Posting each callback to a main-looper Handler runs onResponse and onFailure on the
            // main thread.
            retrofit = new Retrofit.Builder().baseUrl(url).callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create()).build();
            retrofits.put(url, retrofit);
        }
        return retrofit;
    }
}
