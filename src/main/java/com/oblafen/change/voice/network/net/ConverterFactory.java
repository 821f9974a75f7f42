/*
 * Retrofit converter factory that answers every response type with a ResponseConverter built on
 * one shared Gson. Request bodies are not handled here, so Retrofit falls back to its other
 * factories for them.
 */
package com.oblafen.change.voice.network.net;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ConverterFactory extends Converter.Factory {
    // FYI 创建一个转换工厂，转换为 gson 转换器
    private final Gson gson;


    /**
     * Private, so instances come only from create; a null Gson is refused up front.
     */
    private ConverterFactory(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("ConverterFactory:gson == null");
        }

        this.gson = gson;
    }

    public static ConverterFactory create(Gson gson) {
        return new ConverterFactory(gson);
    }

    public static ConverterFactory create() {
        return create(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new ResponseConverter<>(gson, type);
    }
}
