package com.ralbemex.data;

import org.xmlpull.v1.XmlPullParser;

/**
 * An XML reply as HttpManager hands it to the callbacks: the code and desc attributes of the
 * Resp element, and the parser, still positioned at Resp, to read the rest of the body from.
 */
public class XmlHelperData {

    private String code;
    private String desc;
    private XmlPullParser parser;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public XmlPullParser getParser() {
        return parser;
    }

    public void setParser(XmlPullParser parser) {
        this.parser = parser;
    }
}
