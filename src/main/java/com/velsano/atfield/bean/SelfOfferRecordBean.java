package com.velsano.atfield.bean;

/**
 * Stored row for a self offer the user clicked: the (encrypted) package name, the status
 * ("pending" or "complete"), and click and pay times in milliseconds. id is the row's key.
 */
public class SelfOfferRecordBean {
    private int id;
    private String packageName;
    private String status;
    private long clickTime;
    private long payTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }
}
