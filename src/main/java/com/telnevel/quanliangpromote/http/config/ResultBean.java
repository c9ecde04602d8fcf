package com.telnevel.quanliangpromote.http.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonElement;

/**
 * 接口统一返回结果, decoded by Gson (RetrofitIns):
 * {"status":true,"httpCode":200,"msg":"...","description":"...","data":{...} or [...]}
 * <p>
 * data is kept as the JSON it came in (object or array), and handed out as fastjson types.
 */
public class ResultBean {

    /**
     * 请求是否成功
     */
    private boolean status;

    /**
     * 状态码, 401 认证失败
     */
    private int httpCode;

    /**
     * 提示信息
     */
    private String msg;

    /**
     * 描述: the token after a login, the order id of a WeChat order
     */
    private String description;

    /**
     * 数据: an object or an array
     */
    private JsonElement data;

    public boolean isStatus() {
        return status;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getDescription() {
        return description;
    }

    /**
     * data as a fastjson JSONObject; null when data is missing or not an object.
     */
    public JSONObject getData() {
        if (data == null || !data.isJsonObject()) {
            return null;
        }
        return JSON.parseObject(data.toString());
    }

    /**
     * data as a fastjson JSONArray; null when data is missing or not an array.
     */
    public JSONArray getDataArray() {
        if (data == null || !data.isJsonArray()) {
            return null;
        }
        return JSON.parseArray(data.toString());
    }
}
