/*
 * Retrofit interface that GETs /v1/domainuri/{id}, putting the given string into the path and
 * parsing a DomainUriJson.
 */
package com.telrivio.telrivio.api.retrofitServices;

import com.telrivio.telrivio.api.jsonObjects.DomainUriJson;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;

public interface DomainUriService {

    @GET("/v1/domainuri/{id}")
    Call<DomainUriJson> getDomainURIs( @Path("id") String id);

}
