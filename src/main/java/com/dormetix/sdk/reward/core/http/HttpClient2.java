package com.dormetix.sdk.reward.core.http;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient2 {

    public static final String METHOD_POST = "POST";

    private static final HttpClient2 instance = new HttpClient2();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpClient2 getInstance() {
        return instance;
    }

    public static Builder create() {
        return new Builder();
    }

    public Builder newRequest(String url) {
        return create().url(url);
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String body = "";

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        /**
         * Blocks until the server answers; any status code is returned, not thrown.
         */
        public HttpResponse2 execute() throws IOException {
            Request.Builder request = new Request.Builder().url(url);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                request.header(h.getKey(), h.getValue());
            }
            if (METHOD_POST.equals(method)) {
                request.post(RequestBody.create(MediaType.parse(headers.containsKey("Content-Type")
                        ? headers.get("Content-Type") : "text/plain; charset=utf-8"), body));
            }
            try (Response response = instance.client.newCall(request.build()).execute()) {
                return new HttpResponse2(response.code(), response.body().string());
            }
        }
    }
}
