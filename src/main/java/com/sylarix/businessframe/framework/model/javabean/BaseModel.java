package com.sylarix.businessframe.framework.model.javabean;

import java.io.Serializable;

/**
 * A picture entry (banner page, photo) identified by its URL.
 */
public class BaseModel implements Serializable {

    /**
     * Null until set; serialized with the entry.
     */
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
