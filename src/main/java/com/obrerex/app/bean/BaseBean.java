package com.obrerex.app.bean;

import com.google.gson.JsonElement;

/**
 * The envelope of every server answer: {"status": ..., "info": ..., "data": ...}.
 * status "1" (or true) is success, "-2" means the session is out (forced logout), anything else is a
 * failure. data is kept as raw JSON so numbers and nesting pass on unchanged; a JSON null counts as
 * no data.
 */
public class BaseBean {

    private String status;
    private String info;
    private JsonElement data;

    public boolean isOK() {
        return "1".equals(status) || "true".equals(status);
    }

    public boolean isOut() {
        return "-2".equals(status);
    }

    public String getInfo() {
        return info;
    }

    public Object getData() {
        return data == null || data.isJsonNull() ? null : data;
    }
}
