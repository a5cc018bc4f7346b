package com.sylarix.module.common;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns JSON text into beans and back (fastjson: properties by getter/setter, names matched
 * loosely, "" read as 0/null for numbers).
 */
public class JsonBeanParser<T> {

    public static <E> E parse(String json, Class<E> clazz) {
        // Blank or whitespace-only text gives null without calling fastjson.
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        // Text that is not valid JSON throws fastjson's unchecked JSONException.
        return JSON.parseObject(json, clazz);
    }

    public static <E> E fromJson(String json, Class<E> clazz) {
        return parse(json, clazz);
    }

    public static <E> E parseObject(String json, Class<E> clazz) {
        return parse(json, clazz);
    }

    /** A JSON array as a list; an empty list for empty text. */
    public static <E> List<E> parseList(String json, Class<E> clazz) {
        if (json == null || json.trim().length() == 0) {
            // Blank text gives an empty list rather than null; other text must be a JSON array.
            return new ArrayList<E>();
        }
        return JSON.parseArray(json, clazz);
    }

    public static <E> List<E> fromJsonList(String json, Class<E> clazz) {
        return parseList(json, clazz);
    }

    public static <E> List<E> fromJsonArray(String json, Class<E> clazz) {
        return parseList(json, clazz);
    }

    public static <E> List<E> parseArray(String json, Class<E> clazz) {
        return parseList(json, clazz);
    }

    public static String toJson(Object bean) {
        return JSON.toJSONString(bean);
    }
}
