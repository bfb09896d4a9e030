/*
 * Logs each outgoing HTTP request through Timber, passes it on unchanged, then logs the response
 * with the elapsed time. The request log shows the URL, the connection and the headers, plus a
 * one-line summary of the body. The response log shows the URL, the time in milliseconds and the
 * headers.
 */
package com.welviro.android.networking.http;

import timber.log.Timber;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    /**
     * Summarises the body as its length and content type rather than its contents; OkHttp reports
     * a length of -1 when it is unknown.
     */
    private static String bodyToString(final Request request){

        if(request == null) {
            return null;
        }

        try {
            final RequestBody body = request.body();
            if(body != null) {
                return body.contentLength() + " bytes of " + body.contentType();
            }
            else {
                return "No body";
            }
        } catch (final IOException e) {
            return "did not work";
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.nanoTime();
        Timber.d("Sending request %s on %s%n%s",
                request.url(), chain.connection(), request.headers());

        Timber.d("HTTP Body: %s", bodyToString(request));

        Response response = chain.proceed(request);

        long t2 = System.nanoTime();
        // Divides nanoseconds by a million to get milliseconds, so 2,500,000 ns prints as "2.5ms".
        Timber.d("Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers());
        return response;
    }
}
