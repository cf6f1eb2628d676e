// Stand-in for the image loader's request manager: makes a request for a path or URL.
package com.bumptech.glide;

public class RequestManager {
    private final Glide glide;

    RequestManager(Glide glide) {
        this.glide = glide;
    }

    /** A request for the image at a file path or an http(s) URL. */
    public RequestBuilder load(String model) {
        // The builder here is not generic, unlike the library's RequestBuilder<Drawable>.
        return new RequestBuilder(glide, model);
    }
}
