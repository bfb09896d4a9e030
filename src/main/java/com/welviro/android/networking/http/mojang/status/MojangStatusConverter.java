package com.welviro.android.networking.http.mojang.status;

import com.google.gson.Gson;
import com.welviro.android.models.rest.response.MojangStatusResponse;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Converts Mojang's garbage response
 */
public class MojangStatusConverter implements Converter<ResponseBody, MojangStatusResponse> {
    private Gson gson;

    public MojangStatusConverter(Gson gson) {
        this.gson = gson;
    }

    /**
     * Strips the response of invalid characters and makes it a valid JSON object
     *
     * @param badData The bad JSON data
     * @return JSON object
     */
    private String prepare(String badData) {
        //Strip any [ ] or { }
        StringBuilder json = new StringBuilder();
        // CHECKSTYLE:OFF
        json.append("{");

        // Every bracket and brace is dropped wherever it appears, and the remainder is wrapped in
        // one object. E.g. [{"a":"green"},{"b":"red"}] becomes {"a":"green","b":"red"}. Braces
        // inside string values are removed too.
        for (int i = 0; i < badData.length(); i++) {
            char c = badData.charAt(i);
            if (c == '{'
                    || c == '}'
                    || c == '['
                    || c == ']') {
                continue;
            }
            json.append(c);
        }

        json.append("}");
        // CHECKSTYLE:ON

        return json.toString();
    }

    @Override
    public MojangStatusResponse convert(ResponseBody value) throws IOException {
        // string() reads the whole body at once and closes it.
        String raw = value.string();
        return gson.fromJson(prepare(raw), MojangStatusResponse.class);
    }
}
