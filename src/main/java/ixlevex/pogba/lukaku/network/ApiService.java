/*
 * Retrofit endpoint declarations under the server's api path, each choosing an action through the
 * act query parameter and returning the raw ResponseBody for JsonUtil to parse.
 */
package ixlevex.pogba.lukaku.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Interface to call to server.
 */

public interface ApiService {

    @GET("api/?act=sidebarcategory")
    Call<ResponseBody> getCategories();

    /**
     * Parameters are appended as query values, so cid 5, limit 20, page 2 requests
     * api/?act=posts&cid=5&limit=20&p=2.
     */
    @GET("api/?act=posts")
    Call<ResponseBody> getVideoList(@Query("cid") String cid,
                                    @Query("limit") int limit,
                                    @Query("p") int page);

    @GET("api/?act=post")
    Call<ResponseBody> getVideoDetails(@Query("id") String id);

    @GET("api/?act=search")
    Call<ResponseBody> search(@Query("q") String query,
                              @Query("cid") String cid,
                              @Query("limit") int limit,
                              @Query("p") int page);
}
