// Stand-in for the outside core's HTTP callback (com.fineboost.utils.http.Callback).
package com.fineboost.utils.http;

import java.io.IOException;

public interface Callback {
    void onResponse(Response response);

    void onFailure(Request request, IOException e);
}
