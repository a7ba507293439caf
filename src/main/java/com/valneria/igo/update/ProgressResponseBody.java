/*
 * Forwards an OkHttp response body while counting the bytes read from it. source() wraps the
 * original source once, and every read reports the running total, the content length and whether
 * the end was reached to the listener.
 */
package com.valneria.igo.update;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

public class ProgressResponseBody extends ResponseBody {

  private ResponseBody responseBody;
  private ProgressListener listener;
  private BufferedSource bufferedSource;

  public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
    this.responseBody = responseBody;
    this.listener = listener;
  }

  @Override
  public MediaType contentType() {
    return responseBody.contentType();
  }

  @Override
  public long contentLength() {
    return responseBody.contentLength();
  }

  @Override
  public BufferedSource source() {
    if (bufferedSource == null) {
      // Cached so that every caller reads the same wrapped stream with one running count.
      bufferedSource = Okio.buffer(wrapSource(responseBody.source())); //包装
    }
    return bufferedSource;
  }

  private Source wrapSource(Source source) {
    return new ForwardingSource(source) { //包装原始Source，统计读取进度
      long totalBytesRead = 0L; //当前读取字节数

      @Override
      public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);
        //每次回调读取的字节数，如果读完，bytesRead = -1
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        if (listener != null) {
          listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
        }
        return bytesRead;
      }
    };
  }
}
