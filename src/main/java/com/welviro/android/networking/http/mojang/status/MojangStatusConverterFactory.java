/*
 * Retrofit converter factory that hands out one shared MojangStatusConverter for every response
 * type, ignoring the requested type and annotations.
 */
package com.welviro.android.networking.http.mojang.status;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Factory for mojang's parser
 */
public class MojangStatusConverterFactory extends Converter.Factory {
    MojangStatusConverter converter;

    public MojangStatusConverterFactory(Gson gson) {
        this.converter = new MojangStatusConverter(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Because this never returns null, Retrofit never consults factories registered after it
        // for response bodies.
        return this.converter;
    }
}
