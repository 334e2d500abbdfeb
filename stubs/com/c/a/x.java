package com.c.a;

import com.squareup.okhttp.Request;

/**
 * Stand-in for the outside HTTP client's request (see v): wraps an OkHttp 2.7.5 Request.
 */
public class x {
    final Request request;

    x(Request request) {
        this.request = request;
    }

    /** Builder: a(url) then b() */
    public static class a_2 {
        private final Request.Builder builder = new Request.Builder();

        public a_2 a(String url) {
            builder.url(url);
            return this;
        }

        public x b() {
            return new x(builder.build());
        }
    }
}
