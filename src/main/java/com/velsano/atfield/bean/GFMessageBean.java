package com.velsano.atfield.bean;

/**
 * One message of the activities screen, from the server's message list, from Parse, or a local
 * punishment notice. Stored as a row (id is the row's key); the other field names are the JSON keys.
 */
public class GFMessageBean {
    private int id;
    private String title;
    private String content;
    private int coins;
    private long timestamp;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "GFMessageBean{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", coins=" + coins +
                ", timestamp=" + timestamp +
                ", type='" + type + '\'' +
                '}';
    }
}
