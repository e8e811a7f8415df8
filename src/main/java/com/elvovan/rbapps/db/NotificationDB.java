package com.elvovan.rbapps.db;

import com.orm.SugarRecord;

/**
 * A received push notification, kept by Sugar ORM. date is in epoch milliseconds; payLoad is the
 * URL that EpodView opens, or "" when there is none.
 */
public class NotificationDB extends SugarRecord {

    String title;
    String meta;
    String payLoad;
    String msg;
    long date;

    /**
     * Sugar builds records read from the database through this constructor.
     */
    public NotificationDB() {
    }

    public NotificationDB(String title, String meta, String payLoad, String msg, long date) {
        this.title = title;
        this.meta = meta;
        this.payLoad = payLoad;
        this.msg = msg;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public long getDate() {
        return date;
    }

    public String getPayLoad() {
        return payLoad;
    }
}
