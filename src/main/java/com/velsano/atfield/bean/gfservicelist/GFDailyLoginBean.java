/*
 * Holds one daily check-in bonus tier as three ints: start, end and price. All three stay 0 until
 * they are set, and toString prints them together.
 */
package com.velsano.atfield.bean.gfservicelist;

import java.io.Serializable;

/**
 * Daily check-in bonus for the consecutive login days start to end, both inclusive.
 */
public class GFDailyLoginBean implements Serializable {
    public static final String TAG = "GFDailyLogin";

    /**
     * Fixed serialization version id. Changing it makes earlier serialized instances unreadable.
     */
    public static final long serialVersionUID = 20150830L;

    /**
     * start and end are the bounds of the tier's login-day range. Nothing here checks that start
     * is no greater than end.
     */
    private int start;
    private int end;
    private int price;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "GFDailyLoginBean{" +
                "start=" + start +
                ", end=" + end +
                ", price=" + price +
                '}';
    }
}
