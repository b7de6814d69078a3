/*
 * Builds filter rules through CustomFilterRuleUtil.getRule and checks the parameter string that
 * toParamsString makes from them and a label, as well as the bounds that formatRuleValue reads
 * back from a saved range. In the parsed output the label sits under name and the rules under
 * condition, joined with type AND. Each kept rule gives one entry with its table, symbol and
 * value.
 */
package com.android.ayplatform.activity.customfilter.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.customfilter.models.FilterField;
import com.android.ayplatform.activity.customfilter.models.FilterRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The custom filter's rules as the label is saved with them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomFilterRuleUtilTest {

    /**
     * Each field gets table customer and its own id as its title; the rule comes from getRule for
     * that field's type and then takes the given symbol and value.
     */
    private static FilterRule rule(String field, String type, String symbol, String value) {
        FilterField f = new FilterField();
        f.setId(field);
        f.setTableId("customer");
        f.setType(type);
        f.setTitle(field);
        FilterRule r = CustomFilterRuleUtil.getRule(f);
        r.setSymbol(symbol);
        r.setValue(value);
        return r;
    }

    @Test
    public void rulesWithAValueOrARangeAreSavedAndEmptyOnesLeftOut() {
        FilterRule city = rule("city", "string", "like", "上");
        // A range keeps its value empty and carries its bounds in getValueX(), where only the
        // minimum is set.
        FilterRule amount = rule("amount", "number", "scope", "");
        amount.getValueX().setMin("50000");
        FilterRule empty = rule("name", "string", "equal", "");

        // Three rules go in: the city rule with a value and the range with a minimum are kept, in
        // order, while the equal rule with an empty value is dropped, which gives 2 entries.
        JSONObject params = JSON.parseObject(CustomFilterRuleUtil.toParamsString(Arrays.asList(city, amount, empty), "大客户"));

        assertEquals("大客户", params.getString("name"));
        JSONObject condition = params.getJSONObject("condition");
        assertEquals("AND", condition.getString("type"));
        JSONArray values = condition.getJSONArray("value");
        assertEquals(2, values.size());
        assertEquals("上", values.getJSONObject(0).getString("value"));
        assertEquals("customer", values.getJSONObject(0).getString("table"));
        assertEquals("like", values.getJSONObject(0).getString("symbol"));
        assertEquals("50000", values.getJSONObject(1).getJSONObject("value").getString("min"));
        // The unset maximum is written as an empty string rather than left out.
        assertEquals("", values.getJSONObject(1).getJSONObject("value").getString("max"));
    }

    @Test
    public void aDateScopeIsSavedWithoutAValue() {
        // A date symbol such as today carries no value, yet the rule is still kept, with an empty
        // value.
        JSONObject params = JSON.parseObject(CustomFilterRuleUtil.toParamsString(
                Arrays.asList(rule("created", "datetime", "today", "")), "今天"));
        JSONObject value = params.getJSONObject("condition").getJSONArray("value").getJSONObject(0);
        assertEquals("today", value.getString("symbol"));
        assertEquals("", value.getString("value"));
    }

    @Test
    public void aSavedRangeIsReadBackIntoItsBounds() {
        List<FilterRule> rules = new ArrayList<>();
        // The saved form of a range: a JSON object string held in the value.
        rules.add(rule("amount", "number", "scope", "{\"min\":\"10\",\"max\":\"20\"}"));
        FilterRule read = CustomFilterRuleUtil.formatRuleValue(rules).get(0);
        // Read back, the JSON is moved into min 10 and max 20, and the value is cleared.
        assertEquals("", read.getValue());
        assertEquals("10", read.getValueX().getMin());
        assertEquals("20", read.getValueX().getMax());
    }

    @Test
    public void noRulesGiveNoParams() {
        // An empty rule list yields an empty string rather than JSON with an empty condition.
        assertEquals("", CustomFilterRuleUtil.toParamsString(new ArrayList<FilterRule>(), "x"));
    }
}
