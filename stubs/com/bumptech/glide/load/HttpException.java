// Stand-in for the image loader's (Glide) HttpException: a load failed with an HTTP status.
package com.bumptech.glide.load;

import java.io.IOException;

public class HttpException extends IOException {
    public HttpException(int statusCode, String message, Throwable cause) {
        super(message + ", status code: " + statusCode, cause);
    }
}
