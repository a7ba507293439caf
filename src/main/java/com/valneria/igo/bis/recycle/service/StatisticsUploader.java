/*
 * Collects usage statistics in UserPrefs and reports them. It stores a start and end timestamp
 * plus an operation string of "id,opens,shares;" entries that recordOpen and recordShare update
 * for the id set by setOperationId. buildUploadJson turns the current interval into StatisticsReq
 * records, appends them to the list stored under s_json and writes the merged list back. upload
 * posts that JSON through ApiClient and removes s_json only when a response arrives, so a failed
 * send is merged into the next build. All state is static.
 */
package com.valneria.igo.bis.recycle.service;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valneria.igo.GsonUtils;
import com.valneria.igo.bean.StatisticsReq;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.util.ClientPersistence;
import com.valneria.igo.util.TimeUtils;
import com.valneria.igo.util.NetworkUtils;
import com.valneria.igo.util.UserPrefs;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatisticsUploader {

    /**
     * Holds the request in flight; each upload disposes the previous one before starting another.
     */
    private static Disposable uploadDisposable;


    private static void clearStatsTimes() {
        // Removing s_operation_id as well makes recordOpen and recordShare no-ops until
        // setOperationId is called again.
        UserPrefs.remove2("s_s_time");
        UserPrefs.remove2("s_e_time");
        UserPrefs.remove2("s_operation");
        UserPrefs.remove2("s_operation_id");
    }

    private static List<StatisticsReq> buildStatsList() {
        long sTime = UserPrefs.getLong2("s_s_time", 0);
        long eTime = UserPrefs.getLong2("s_e_time", 0);
        String operation = UserPrefs.getString2("s_operation", "");
        // The keys are cleared before the check below, so an incomplete pair, such as a start time
        // with no end, is dropped together with its operation counts.
        clearStatsTimes();

        if (sTime == 0 || eTime == 0) return Collections.emptyList();

        String uid = ClientPersistence.getClientId();
        String startTime = TimeUtils.formatTime(sTime, "yyyy-MM-dd HH:mm:ss");
        String endTime = TimeUtils.formatTime(eTime, "yyyy-MM-dd HH:mm:ss");

        List<StatisticsReq> list = new ArrayList<>();

        // With no operations, one record with id 0 and zero counts is produced; otherwise there is
        // one per entry. For example, "12,3,0;7,0,2;" gives id 12 with 3 opens, flag 1 and 0
        // shares, and id 7 with 0 opens, flag 0 and 2 shares.
        if (TextUtils.isEmpty(operation)) {
            list.add(new StatisticsReq(uid, startTime, endTime, 0L, 0, 0, 0));
        } else {
            String[] ops = operation.split(";");
            for (String op : ops) {
                if (!TextUtils.isEmpty(op)) {
                    String[] ss = op.split(",");

                    long id = Long.parseLong(ss[0]);
                    int openTime = Integer.parseInt(ss[1]);
                    int shareTime = Integer.parseInt(ss[2]);

                    list.add(new StatisticsReq(uid, startTime, endTime, id, openTime,
                            openTime == 0 ? 0 : 1, shareTime));
                }
            }
        }
        return list;
    }

    public static String buildUploadJson(boolean needFailed) {
        List<StatisticsReq> nowList = buildStatsList();
        String json = UserPrefs.getString2("s_json", "[]");

        Type type = new TypeToken<List<StatisticsReq>>() {}.getType();
        // The default "[]" parses to an empty list, so a first run merges only the new records.
        List<StatisticsReq> list = GsonUtils.GSON.fromJson(json, type);
        list.addAll(nowList);

        // When both lists are empty, the key is removed and null is returned, which callers treat
        // as nothing to send.
        if (list.isEmpty()) {
            UserPrefs.remove2("s_json");
            return null;
        }

        json = GsonUtils.GSON.toJson(list);
        // 保存合并后的数据, 上传成功后再清除
        UserPrefs.put("s_json", json);

        return json;
    }

    public static void markEndTime() {
        UserPrefs.put("s_e_time", System.currentTimeMillis());
    }

    public static void setOperationId(long id) {
        UserPrefs.put("s_operation_id", id);
    }

    /**
     * Increments the open count of the current id's entry, or appends "id,1,0;" if none exists;
     * "5,1,0;" becomes "5,2,0;" for id 5, or "5,1,0;8,1,0;" for id 8. Empty pieces from the split
     * are dropped.
     */
    public static void recordOpen() {
        long id = UserPrefs.getLong2("s_operation_id", 0);
        if (id == 0) return;

        String operation = UserPrefs.getString2("s_operation", "");

        String[] ops = operation.split(";");
        StringBuilder sb = new StringBuilder();
        boolean change = false;

        for (String op : ops) {
            if (!TextUtils.isEmpty(op)) {
                String[] ss = op.split(",");
                if (TextUtils.equals(ss[0], id + "")) {
                    int times = Integer.parseInt(ss[1]);
                    times++;
                    ss[1] = times + "";

                    sb.append(ss[0]).append(",").append(ss[1]).append(",").append(ss[2]).append(";");
                    change = true;
                } else {
                    sb.append(op).append(";");
                }
            }
        }

        if (!change) {
            sb.append(id).append(",").append("1,0;");
        }

        UserPrefs.put("s_operation", sb.toString());

        String str = "打开次数: \noldOP: " + operation + "\nnewOP: " + sb;
    }

    /**
     * Same as recordOpen but on the third field, appending "id,0,1;" for a new id.
     */
    public static void recordShare() {
        long id = UserPrefs.getLong2("s_operation_id", 0);
        if (id == 0) return;

        String operation = UserPrefs.getString2("s_operation", "");

        String[] ops = operation.split(";");
        StringBuilder sb = new StringBuilder();
        boolean change = false;

        for (String op : ops) {
            if (!TextUtils.isEmpty(op)) {
                String[] ss = op.split(",");
                if (TextUtils.equals(ss[0], id + "")) {
                    int times = Integer.parseInt(ss[2]);
                    times++;
                    ss[2] = times + "";

                    sb.append(ss[0]).append(",").append(ss[1]).append(",").append(ss[2]).append(";");
                    change = true;
                } else {
                    sb.append(op).append(";");
                }
            }
        }

        if (!change) {
            sb.append(id).append(",").append("0,1;");
        }

        UserPrefs.put("s_operation", sb.toString());

        String str = "分享次数: \noldOP: " + operation + "\nnewOP: " + sb;
    }

    /**
     * refresh=false keeps a stored start time; both paths remove the end time, so the interval
     * counts as open again.
     */
    public static void markStartTime(boolean refresh) {
        long sTime = UserPrefs.getLong2("s_s_time", 0);
        if (!refresh && sTime != 0) return;
        UserPrefs.remove2("s_e_time");
        UserPrefs.put("s_s_time", System.currentTimeMillis());
    }

    /**
     * isBuilt=true sends s_json as it is; false first merges the current interval through
     * buildUploadJson. Empty JSON or no network sends nothing and leaves the stored JSON for
     * later.
     */
    public static void upload(boolean isBuilt) {
        String json;
        if (isBuilt) json = UserPrefs.getString2("s_json", null);
        else json = buildUploadJson(false);
        if (TextUtils.isEmpty(json)) return;

        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            // The earlier request is disposed even when the network check below then returns
            // without sending.
            uploadDisposable.dispose();
        }
        if (!NetworkUtils.isNetworkAvailable()) return;

        ApiClient.getInstance().getService().reportOperation(json).compose(RxSchedulers.ioToMain())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String s) {
                        // Only a response clears s_json; onError leaves it in place, so the next
                        // build merges those records again.
                        UserPrefs.remove2("s_json");
                        String str = "上传成功: " + s;
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        uploadDisposable = d;
                    }
                });
    }
}
