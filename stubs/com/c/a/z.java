package com.c.a;

import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Stand-in for the outside HTTP client's response (see v): f() is the body, whose f() is its
 * text.
 */
public class z {
    private final Response response;

    z(Response response) {
        this.response = response;
    }

    public Body f() {
        return new Body();
    }

    public class Body {
        public String f() throws IOException {
            return response.body().string();
        }
    }
}
