/*
 * Resumes an APK download through Retrofit and RxJava. The constructor builds an OkHttp client
 * whose interceptor reports body-read progress to the given listener. download() requests the
 * bytes not yet on disk, appends them to the target file on an IO thread, and delivers true to the
 * observer on the main thread.
 */
package com.valneria.igo.update;

import android.annotation.SuppressLint;

import com.valneria.igo.util.FileUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ApkDownloader {
  private Retrofit retrofit;

  public ApkDownloader(ProgressListener listener) {
    ProgressInterceptor interceptor = new ProgressInterceptor(listener);
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.addInterceptor(interceptor);
    builder.retryOnConnectionFailure(true);
    builder.connectTimeout(15, TimeUnit.SECONDS);
    OkHttpClient client = builder.build();
    Retrofit.Builder rb = new Retrofit.Builder();
    // The base URL can be overridden by the "igo.download.url" system property, but downloadApk
    // takes an absolute @Url, which Retrofit uses in place of the base.
    rb.baseUrl(System.getProperty("igo.download.url", "https://api.example/app/"));
    rb.client(client);
    rb.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    retrofit = rb.build();
  }

  @SuppressLint("CheckResult")
  public void download(String url, File toFile, Observer<Boolean> observer) {
    UpdateApi service = retrofit.create(UpdateApi.class);
    // The Range start is the current file length, so a missing or empty file asks for "bytes=0-"
    // and a 1000-byte partial file asks for "bytes=1000-".
    service.downloadApk("bytes=" + toFile.length() + "-", url)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .map(body -> {
          // This runs inside map on the IO scheduler, so any exception thrown while writing
          // reaches the observer's onError instead of onNext.
          FileUtils.appendStreamToFile(toFile, body);
          return true;
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer);
  }
}
