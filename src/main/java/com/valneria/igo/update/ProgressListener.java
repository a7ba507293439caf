package com.valneria.igo.update;

public interface ProgressListener {
  /**
   * 更新下载进度
   *
   * @param bytesRead     此次下载的字节数
   * @param contentLength 总字节数
   * @param done          是否下载完
   */
  void onProgress(long bytesRead, long contentLength, boolean done);
}
