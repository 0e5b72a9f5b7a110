/*
 * Declares a path check and a path-to-stream lookup used for local request interception.
 */
package com.getcapacitor;

import java.io.InputStream;

public interface IGTWebViewLocalServer {

    boolean igtShouldInterceptRequest(String path);

    InputStream igtIntercept(String path);
}
