package com.c.a;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Stand-in for the outside HTTP client the theme screen calls as com.c.a.*: the client. Each call
 * is handed on to OkHttp 2.7.5.
 */
public class v {
    private final OkHttpClient client = new OkHttpClient();

    public Call a(final x request) {
        return new Call(request);
    }

    public class Call {
        private final x request;

        Call(x request) {
            this.request = request;
        }

        /** Runs the request in the background and reports to the callback on that thread. */
        public void a(final f callback) {
            client.newCall(request.request).enqueue(new Callback() {
                @Override
                public void onFailure(Request r, IOException e) {
                    callback.onFailure(request, e);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    callback.onResponse(new z(response));
                }
            });
        }
    }
}
