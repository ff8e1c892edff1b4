package com.fenlalio.news.forum.model.http;

import com.fenlalio.news.common.HttpUrl;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the forum Retrofit service on BBS_BASE_URL, moved by the host setting of
 * HttpUrl.server, with Gson bodies and RxJava2 Observables.
 */
public class ServiceFactory {

    public static Service getService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpUrl.server(Service.BBS_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(Service.class);
    }
}
