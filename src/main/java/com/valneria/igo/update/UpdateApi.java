/*
 * Retrofit interface for the update server. checkUpdate posts the app key and the current version
 * name and code as form fields and yields an UpdateRsp. downloadApk fetches an APK from an
 * absolute URL, starting at the byte offset given in a Range header.
 */
package com.valneria.igo.update;

import com.valneria.igo.bean.UpdateRsp;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface UpdateApi {
  /**
   * 检查更新
   */
  @FormUrlEncoded
  @POST("apiv2/app/check")
  Observable<UpdateRsp> checkUpdate(@Field("_api_key") String apiKey,

                                    // 检查更新使用的appKey
                                    @Field("appKey") String appKey,

                                    // 当前版本名称
                                    @Field("buildVersion") String buildVersion,

                                    // 当前版本code
                                    @Field("buildBuildVersion") long buildBuildVersion
  );

  /**
   * 下载APK
   * 通过Range请求头实现断点续传
   *
   * @param range       断点续传的头
   * @param downloadUrl 下载连接
   */
  @GET
  @Streaming
  Observable<ResponseBody> downloadApk(@Header("Range") String range, @Url String downloadUrl);
}
