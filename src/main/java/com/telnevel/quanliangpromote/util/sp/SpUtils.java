/*
 * Static helpers over Android SharedPreferences. Each call opens the named file in MODE_PRIVATE
 * from the given Context. Plain values go through typed getters and putters. Objects are stored as
 * JSON strings in two ways: under a caller-given key, read with fastjson, or under a key derived
 * from a Class or Type, written and read with Gson. All writes use apply(). deleteSpAllFile clears
 * four named files and then removes the preferences directory.
 */
package com.telnevel.quanliangpromote.util.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

public class SpUtils {

    /**
     * Reads the key's string and maps it with fastjson. A missing key, an empty string or a parse
     * failure all return null.
     */
    public static <T> T getObject(Context context, String fileName, String key, final Class<T> clsT) {
        String json = getString(context, fileName, key, null);
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JSON.parseObject(json, clsT);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gson variant whose key comes from getKey(Type). It pairs with putObject(context, spName,
     * object, type) when given the same Type.
     */
    public static <T> T getObject(Context context, String spName, final Type typeOfT) {
        String json = getString(context, spName, getKey(typeOfT), null);
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json, typeOfT);
        } catch (Exception e) {
            return null;
        }
    }

    public static Set<String> getSet(Context context, String fileName, String key){
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The new HashSet is returned only when the key is absent. A stored set must not be
        // modified by callers, per the SharedPreferences contract, so copy it before editing.
        return sp.getStringSet(key, new HashSet<>());
    }

    public static void putObject(Context context, String spName, Object object) {
        // The key is the runtime class's binary name from getKey(Class), for example
        // com.example.Foo, or com.example.Outer$Inner for a nested class. The value is Gson JSON.
        putString(context, spName, getKey(object.getClass()), new Gson().toJson(object));
    }

    public static void putJsonObject(Context context, String fileName, String key, JSONObject jsonObject) {
        // The write is skipped for a null context or a null or empty JSONObject.
        if (ObjectUtils.isEmpty(context) || ObjectUtils.isEmpty(jsonObject)) return;
        putString(context, fileName, key, jsonObject.toJSONString());
    }

    public static void putObject(Context context, String spName, Object object, Type type) {
        // The key is the Type's string form, so a generic type such as a list of strings gets a
        // key of its own.
        putString(context, spName, getKey(type), new Gson().toJson(object));
    }

    public static String getKey(Class<?> objClass) {
        return objClass.getName();
    }

    public static String getKey(Type type) {
        return type.toString();
    }

    public static void remove(Context context, String fileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }


    /**
     * 添加String到SharedPreferences
     *
     * @param fileName      存储库名字
     * @param key           存储键值
     * @param value         存储值
     */
    public static void putString(Context context, String fileName, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // apply() makes the value visible to readers in this process at once and writes the file
        // asynchronously. A later put to the same key wins.
        editor.apply();
    }

    public static void putInt(Context context, String fileName, String key, int value){
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putBoolean(Context context, String fileName, String key, boolean value){
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 添加Set到SharedPreferences
     *
     * @param fileName      存储库名字
     * @param key           存储键值
     * @param values        存储值
     */
    public static void putSet(Context context, String fileName, String key, Set<String> values) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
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
    public static String getString(Context context, String fileName, String key, String defaultObject) {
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
    public static int getInt(Context context, String fileName, String key, int defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultObject);
    }

    public static boolean getBoolean(Context context, String fileName, String key,boolean defaultValue){
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // defaultValue is returned when the key is absent. A stored value of another type throws
        // ClassCastException.
        return sp.getBoolean(key,defaultValue);
    }

    public static void deleteSpAllFile(Context context){
        // If any step throws, the exception is logged and swallowed, and the steps already done
        // stay done.
        try {
            //删除用户的sp登录信息
            String prefsDir = "/data/data/"+ context.getPackageName()+"/shared_prefs";
            // Clearing through the editor also empties the in-memory copies this process caches,
            // which deleting the files alone would not do.
            context.getSharedPreferences("USER_PF", Context.MODE_PRIVATE).edit().clear().apply();
            context.getSharedPreferences("NODE_NAME", Context.MODE_PRIVATE).edit().clear().apply();
            context.getSharedPreferences("main_sp", Context.MODE_PRIVATE).edit().clear().apply();
            context.getSharedPreferences("speed_mode_config_sp", Context.MODE_PRIVATE).edit().clear().apply();

            // Runs after the clears and passes the preferences directory to
            // FileUtils.deleteAllFile.
            FileUtils.deleteAllFile(new File(prefsDir));
        }catch (Exception e){
            // The first argument is used as the log tag, and only the exception message is logged.
            Log.w("SpUtils ... error:{}",e.getMessage());
        }
    }


}
