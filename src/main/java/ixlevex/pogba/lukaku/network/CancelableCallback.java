/*
 * Adapts Retrofit's Callback to two abstract hooks. Retrofit calls onResponse for any HTTP reply,
 * including error statuses, so onSuccess receives those too and must check the response itself;
 * only a failed call reaches the one-argument onFailure.
 */
package ixlevex.pogba.lukaku.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that hands a response to onSuccess and an error to onFailure.
 */

public abstract class CancelableCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onSuccess(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure(t);
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onFailure(Throwable error);
}
