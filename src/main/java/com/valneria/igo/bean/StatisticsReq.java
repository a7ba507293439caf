package com.valneria.igo.bean;

/**
 * One usage record: the session's times, and for an operation its id, open count, whether it was
 * opened (0 or 1) and share count.
 */
public class StatisticsReq {
    private String uid;
    private String startTime;
    private String endTime;
    private long operationId;
    private int openTime;
    private int open;
    private int shareTime;

    public StatisticsReq(String uid, String startTime, String endTime, long operationId, int openTime, int open, int shareTime) {
        this.uid = uid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.operationId = operationId;
        this.openTime = openTime;
        this.open = open;
        this.shareTime = shareTime;
    }
}
