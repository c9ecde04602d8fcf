/*
 * Instance form of the SharedPreferences helpers. It holds one Context and opens the named file in
 * MODE_PRIVATE on every call. Strings, ints and string sets are stored directly. Objects are
 * stored as fastjson strings and read back into a given class. Writes use apply().
 */
package com.telnevel.quanliangpromote.util.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;

import java.util.Set;

public class SpInstanceUtils {

    private Context context;

    public SpInstanceUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns null for a missing key, an empty string, or JSON that fastjson cannot map to clsT,
     * so callers cannot tell these cases apart.
     */
    public <T> T getObject(String fileName, String key, final Class<T> clsT) {
        String json = getString( fileName, key, null);
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JSON.parseObject(json, clsT);
        } catch (Exception e) {
            return null;
        }
    }

    public void putJsonObject(String fileName, String key, JSONObject jsonObject) {
        // Nothing is written when the context or the JSONObject is null or, by ObjectUtils' rules,
        // empty, so the old value stays.
        if (ObjectUtils.isEmpty(context) || ObjectUtils.isEmpty(jsonObject)) return;
        putString( fileName, key, jsonObject.toJSONString());
    }

    public void remove(String fileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        // apply() updates this process's in-memory copy at once and writes the file in the
        // background, so a read right after sees the change.
        editor.apply();
    }


    /**
     * 添加String到SharedPreferences
     *
     * @param fileName      存储库名字
     * @param key           存储键值
     * @param value         存储值
     */
    public void putString(String fileName, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 添加Set到SharedPreferences
     *
     * @param fileName      存储库名字
     * @param key           存储键值
     * @param values        存储值
     */
    public void putSet(String fileName, String key, Set<String> values) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Per the SharedPreferences contract, the stored set should not be modified after this
        // call.
        editor.putStringSet(key, values);
        editor.apply();
    }

    /**
     * 获取sp
     *
     * @param fileName      存储库名字
     * @param key           存储键值
     * @param defaultObject 无值时的默认值
     * @return String
     */
    public String getString(String fileName, String key, String defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getString(key, defaultObject);
    }

    /**
     * 获取sp
     *
     * @param fileName      存储库名字
     * @param key           存储键值
     * @param defaultObject 无值时的默认值
     * @return integer
     */
    public int getInt(String fileName, String key, int defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultObject);
    }

    public void putInt(String fileName, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Reading this key later with a getter of another type throws ClassCastException.
        sp.edit().putInt(key, value).apply();
    }

}
