/*
 * Adds its own gzip request header and unpacks the gzip response itself within an OkHttp
 * interceptor chain. The request is sent with "Accept-Encoding: gzip" only when it carried neither
 * Accept-Encoding nor Range, and gzipSign remembers that choice. After proceed returns, the
 * response is rebuilt around the original request. Only when this interceptor added the header and
 * the response is gzip with a body does it swap in the decompressed bytes and drop the
 * Content-Encoding and Content-Length headers.
 */
package com.mivaro.mobile.mp.snmodule.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

/**
 * 拦截 gzip 响应体，自行做解压
 */
public final class GzipInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 8937, new Class[]{Chain.class}, Response.class);
        if (proxyResult.isSupported) {
            return (Response) proxyResult.result;
        }
        Request request = chain.request();
        Request.Builder headerBuilder = request.newBuilder();
        // 保证只有本人添加了 accept-encoding head, 才本人自行解码，否则交给应用层
        boolean gzipSign = false;
        // Requests that set Accept-Encoding or Range pass through unchanged, and their responses
        // are left for the application layer to decode.
        if (request.header("Accept-Encoding") == null && request.header("Range") == null) {
            headerBuilder.header("Accept-Encoding", "gzip");
            gzipSign = true;
        }

        Response response = chain.proceed(headerBuilder.build());

        // Resetting the request hides the added Accept-Encoding header from callers, who see their
        // own request on the response.
        Response.Builder responseBuilder = response.newBuilder().request(request);

        // All three conditions must hold; for example, a gzip response to a request that set its
        // own Accept-Encoding keeps its compressed body.
        if (gzipSign && "gzip".equalsIgnoreCase(response.header("Content-Encoding"))
                && HttpHeaders.hasBody(response)) {
            // 已自行解压，移除压缩相关头
            Headers headers = response.headers().newBuilder().removeAll("Content-Encoding").removeAll("Content-Length").build();
            responseBuilder.headers(headers);
            // The whole decompressed body is held in memory before the new ResponseBody is
            // created.
            responseBuilder.body(ResponseBody.create(contentType(response.header("Content-Type")), readGzipBody(response)));
        }
        return responseBuilder.build();
    }

    private MediaType contentType(String mediaType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mediaType}, this, changeQuickRedirect, false, 8938, new Class[]{String.class}, MediaType.class);
        if (proxyResult.isSupported) {
            return (MediaType) proxyResult.result;
        }
        // A missing Content-Type header gives a null media type for the new body.
        return mediaType != null ? MediaType.parse(mediaType) : null;
    }

    private byte[] readGzipBody(Response response) throws IOException {
        ResponseBody body = response.body();
        try {
            // Reads 8192-byte chunks until end of stream; data that is not valid gzip throws
            // IOException out of intercept, and the finally block closes the body in either case.
            GZIPInputStream in = new GZIPInputStream(body.byteStream());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toByteArray();
        } finally {
            body.close();
        }
    }
}
