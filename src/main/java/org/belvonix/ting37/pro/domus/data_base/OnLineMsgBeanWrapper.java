/*
 * A LitePal-persisted record pairing a string key with a string payload. The key column is unique
 * and indexed, so one key identifies one stored row. Both fields default to empty and carry Gson
 * names for JSON mapping, and the setters return this for chaining.
 */
package org.belvonix.ting37.pro.domus.data_base;

import com.example.litepal.annotation.Column;
import com.example.litepal.crud.LitePalSupport;
import com.google.gson.annotations.SerializedName;

public class OnLineMsgBeanWrapper extends LitePalSupport {

    @Column(unique = true, index = true)
    @SerializedName("indexId")
    private String indexId="";

    @SerializedName("mData")
    private String mData="";

    public String getIndexId() {
        return indexId;
    }

    public String getData() {
        return mData;
    }

    public OnLineMsgBeanWrapper setIndexId(String indexId) {
        this.indexId = indexId;
        return this;
    }

    public OnLineMsgBeanWrapper setData(String data) {
        this.mData = data;
        return this;
    }
}
