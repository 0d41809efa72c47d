/*
 * Declares the Retrofit endpoint that fetches one category by path, sending the caller's value as
 * a Last-Modified request header.
 */
package com.solvovik.Network;

import android.support.annotation.Keep;

import com.solvovik.entity.CategoryResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

@Keep
public interface INetworkService {
    @GET("/category/{path}")
    Call<CategoryResponse> getCategory(@Header("Last-Modified") String lastModified, @Path("path") String path);
}
