package com.valneria.igo.glide;

import com.bumptech.glide.load.model.GlideUrl;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 进度监听管理类.
 *
 */
public class ProgressManager {

    /**
     * 创建一个Okhttp拦截器
     */
    private static Interceptor createInterceptor(final ProgressListener listener) {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Response originalResponse = chain.proceed(request);
                // 包装下响应体，使用自定义的ResponseBody
                Response.Builder builder = originalResponse.newBuilder();
                builder.body(new ProgressResponseBody(request.url(), originalResponse.body(), listener));
                return builder.build();
            }
        };
    }

    /**
     * The process listener
     */
    private interface ProgressListener {
        /**
         * Called when the progress is updated.
         *
         * @param url          the image URL for downloading
         * @param bytesRead    the bytes read
         * @param totalBytes   the total bytes of the image file
         */
        void onProgressUpdate(HttpUrl url, long bytesRead, long totalBytes);
    }

    /**
     * The progress callback
     */
    public interface ProgressCallback {

        /**
         * Called when a progress update occurs.
         */
        void onProgress(int progress);

        /**
         * Called when the progress is started.
         */
        void onStart();

        /**
         * Called when the download is finished.
         */
        void onFinish();
    }

    private static class ProgressResponseBody extends ResponseBody {

        //实际的待包装响应体
        private final ResponseBody delegate;
        //进度回调接口
        private final ProgressListener listener;
        //包装完成的BufferedSource
        private BufferedSource source;
        private final HttpUrl url;

        ProgressResponseBody(HttpUrl url, ResponseBody delegate, ProgressListener listener) {
            this.url = url;
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(wrapSource(delegate.source()));
            }
            return source;
        }

        // 包装原始Source，在读取时回调进度
        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                // 当前读取字节数
                private long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // 增加当前读取的字节数，如果读取完成了bytesRead返回-1，此时记为总长度
                    long tmpTotalBytes = delegate.contentLength();
                    if (bytesRead == -1L) {
                        totalBytesRead = tmpTotalBytes;
                    } else {
                        totalBytesRead += bytesRead;
                    }
                    listener.onProgressUpdate(url, totalBytesRead, tmpTotalBytes);
                    return bytesRead;
                }
            };
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }
    }

    /**
     * The process bar dispatching listener
     */
    private static class DispatchingListener implements ProgressListener {

        private static final Map<String, ProgressCallback> listeners = Collections.synchronizedMap(new HashMap<String, ProgressCallback>());

        // Use an HashMap to record the last progress of the process.
        // Because of this class is designed for dispatching the progress
        // to the different image view, we needs distinguish the image view
        // using images' uris.
        private static final Map<String, Integer> lastPercents = Collections.synchronizedMap(new HashMap<String, Integer>());

        /**
         * 注册一个进度监听
         */
        static void register(String url, ProgressCallback callback) {
            listeners.put(url, callback);
        }

        /**
         * 取消进度监听
         */
        static void unregister(String url) {
            listeners.remove(url);
            lastPercents.remove(url);
        }

        /**
         * Do the actual progress update
         */
        @Override
        public void onProgressUpdate(HttpUrl httpUrl, long bytesRead, long contentLength) {
            String url = httpUrl.toString();
            // Lookup the callback for the progress.
            final ProgressCallback callback = listeners.get(url);
            if (callback == null) return; // This progress has been finished.
            // Look up the last represent percent of the process and calculate
            // the progress.
            Integer lastPercent = lastPercents.get(url);
            // No percent recorded yet means the download has just started.
            if (lastPercent == null) {
                callback.onStart();
            }
            if (contentLength <= bytesRead && (contentLength != -1L || bytesRead == -1L)) {
                callback.onFinish();
                unregister(url);
                return; // The process has been finished.
            }
            // Calculate the progress
            int percent = (int) ((float) bytesRead / contentLength * 100);
            // Provide notification to the announcer if the progress is changed.
            if (lastPercent == null || percent != lastPercent) {
                lastPercents.put(url, percent);
                callback.onProgress(percent);
            }
        }
    }

    /**
     * 将带进度监听的OkHttpClient注册到Glide
     *
     */
    public static void registerWithGlide(com.bumptech.glide.Glide glide, OkHttpClient client) {
        OkHttpClient.Builder builder;
        if (client != null) {
            builder = client.newBuilder();
        } else {
            builder = new OkHttpClient.Builder();
        }
        builder.addNetworkInterceptor(createInterceptor(new DispatchingListener()));
        glide.getRegistry().replace(GlideUrl.class,
                InputStream.class, new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(builder.build()));
    }

    /**
     * 监听url下载的进度
     */
    public static void registerListener(String url, ProgressCallback callback) {
        DispatchingListener.register(url, callback);
    }

    /**
     * 取消监听进度
     */
    public static void unregisterListener(String url) {
        DispatchingListener.unregister(url);
    }

}
