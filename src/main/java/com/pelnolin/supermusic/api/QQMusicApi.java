/*
 * Retrofit interface for QQ's song search, with a static refresh that rebuilds the service into
 * ApiServices.
 */
package com.pelnolin.supermusic.api;

import com.pelnolin.supermusic.ApiServices;
import com.pelnolin.supermusic.bean.QQApiModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** QQ's public JSON song search. */
public interface QQMusicApi {
    /**
     * The keyword goes out as w, num as n and page as p, and the path fixes format=json.
     */
    @GET("soso/fcgi-bin/client_search_cp?format=json")
    Call<QQApiModel> searchSongs(@Query("w") String keyword, @Query("n") int num, @Query("p") int page);

    /** Builds the service afresh into ApiServices.QQMusicApi. */
    static void refresh() {
        // Each call replaces the field, so a caller that kept the earlier reference still holds
        // the old service.
        ApiServices.QQMusicApi = ApiServices.create("https://c.y.qq.com/", QQMusicApi.class);
    }
}
