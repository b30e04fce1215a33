/*
 * A Retrofit interface for one GET request to the relative path tracks/?. Each of the six string
 * arguments is sent as the query parameter named in its annotation. The returned Call runs only
 * when it is executed or enqueued.
 */
package com.example.asp_win_7.mp3musicdownloader.Model;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MusicService {

    @GET("tracks/?")
    public Call<Example> getResponssong(
                                   @Query("client_id") String client_id,
                                   @Query("format") String format,
                                   @Query("limit") String limit,
                                   @Query("fuzzytags") String fuzzytags,
                                   @Query("speed") String speed,
                                   @Query("include") String include);

}
