/*
 * Keeps parameters as two parallel lists in insertion order, where index i of names and of values
 * forms one pair.
 */
package com.altano.base.httplib.param;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数：名称与取值按顺序成对保存，同名参数可以出现多次（add），put 则替换同名的第一个。
 */
public class RequestParams {

    private final List<String> names = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    public RequestParams add(String name, String value) {
        names.add(name);
        values.add(value);
        return this;
    }

    /** Each value under the same name, in order. */
    public RequestParams add(String name, List<String> list) {
        for (String value : list) {
            add(name, value);
        }
        return this;
    }

    public RequestParams put(String name, String value) {
        // Only the first match changes: add("a","1"), add("a","2"), put("a","3") gives a=3&a=2.
        int index = names.indexOf(name);
        if (index < 0) {
            return add(name, value);
        }
        values.set(index, value);
        return this;
    }

    public List<String> getNames() {
        // These are the internal lists, not copies. Changing them changes the parameters, and both
        // lists must keep the same length.
        return names;
    }

    public List<String> getValues() {
        return values;
    }

    public int size() {
        return names.size();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                sb.append('&');
            }
            // Names and values are appended as given, and an empty object yields an empty string.
            sb.append(names.get(i)).append('=').append(values.get(i));
        }
        return sb.toString();
    }
}
