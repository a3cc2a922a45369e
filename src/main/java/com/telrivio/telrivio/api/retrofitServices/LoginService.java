/*
 * Retrofit interface with one GET to /v1/login, parsed into a LoginJson.
 */
package com.telrivio.telrivio.api.retrofitServices;

import com.telrivio.telrivio.api.jsonObjects.LoginJson;

import retrofit.Call;
import retrofit.http.GET;

public interface LoginService {

    @GET("/v1/login")
    Call<LoginJson> getLogin();

}
