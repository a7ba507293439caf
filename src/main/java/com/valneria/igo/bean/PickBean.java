package com.valneria.igo.bean;

/**
 * One self pick-up order at a cabinet. takeType is not in the JSON: the list screen sets it from
 * isNext, toCabinet and cabinet. time is the whole wait in ms, etime the end on the server's clock.
 */
public class PickBean {
    private String assignId;
    private String cabinet;
    private String code;
    private String content;
    private int operation;
    private int station;
    private long time;
    private long etime;
    private int isNext;
    private int toCabinet;
    private int takeType;

    public String getAssignId() {
        return assignId;
    }

    public String getCabinet() {
        return cabinet;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public int getOperation() {
        return operation;
    }

    public int getStation() {
        return station;
    }

    public long getTime() {
        return time;
    }

    public long getEtime() {
        return etime;
    }

    public int getIsNext() {
        return isNext;
    }

    public int getToCabinet() {
        return toCabinet;
    }

    public int getTakeType() {
        return takeType;
    }

    public void setTakeType(int takeType) {
        this.takeType = takeType;
    }
}
