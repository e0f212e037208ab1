package com.wu.simon.zhongke.utils;

import retrofit.RestAdapter;

/**
 * Holds the RestAdapter every screen creates its Retrofit interfaces from. The server address is
 * read from the system property "zhongke.server" (default http://127.0.0.1:8080, where the
 * replacement server in stubs/server listens).
 */
public class NetUtils {

    public static final String SERVER_PROPERTY = "zhongke.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    public static RestAdapter restAdapter = new RestAdapter.Builder()
            .setEndpoint(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER))
            .build();
}
