package com.c.a;

import java.io.IOException;

/**
 * Stand-in for the outside HTTP client's callback (see v).
 */
public interface f {
    void onFailure(x call, IOException e);

    void onResponse(z response) throws IOException;
}
