package com.ralbemex.data;

/**
 * One app element of the version check: the newest version code, the upgrade type
 * ("1" forces the upgrade), the notice text and the download url.
 */
public class AppVersion {
    private String type;
    private String content;
    private String url;
    private int aversion;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAversion() {
        return aversion;
    }

    public void setAversion(int aversion) {
        this.aversion = aversion;
    }
}
