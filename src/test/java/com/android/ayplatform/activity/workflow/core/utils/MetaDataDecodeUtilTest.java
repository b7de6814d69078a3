/*
 * These tests check MetaDataDecodeUtil's displayable, required and changeable rules against field
 * values held in the FlowCache singleton under "<id>_<table>" keys. Rules are parsed from JSON
 * into MetaDataMode with fastjson, and each check returns 1 or 0. The cache is cleared after every
 * test so values do not leak into later ones.
 */
package com.android.ayplatform.activity.workflow.core.utils;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.core.models.Value;
import com.android.ayplatform.activity.workflow.core.models.metadata.MetaDataMode;
import com.android.ayplatform.activity.workflow.models.FlowCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The display, required and change rules the field UIs apply: conditions on other fields' cached values. */
@RunWith(RobolectricTestRunner.class)
public class MetaDataDecodeUtilTest {

    @After
    public void clear() {
        // FlowCache is a process-wide singleton, so without this clear, fields cached by one test
        // would satisfy conditions in another.
        FlowCache.getInstance().clear();
    }

    @Test
    public void orRuleShowsTheFieldWhenOneConditionHolds() {
        // With leave_type 2 and days 3, "equal 1" fails and "greater 2" holds. OR gives 1, and AND
        // gives 0 on the same conditions.
        cache("leave_type", "radio", "2");
        cache("days", "number", "3");
        MetaDataMode mode = JSON.parseObject("{\"displayable_rule\":{\"type\":\"OR\",\"conditions\":["
                + "{\"field\":\"leave_type\",\"type\":\"equal\",\"value\":[{\"value\":\"1\"}]},"
                + "{\"field\":\"days\",\"type\":\"greater\",\"value\":[{\"value\":\"2\"}]}]}}", MetaDataMode.class);
        assertEquals(1, MetaDataDecodeUtil.isDisplayable(mode, "leave"));
        // The parsed rule is changed in place, so the second check reuses the same conditions with
        // only the combinator switched.
        mode.displayable_rule.type = "AND";
        assertEquals(0, MetaDataDecodeUtil.isDisplayable(mode, "leave"));
    }

    @Test
    public void requiredRuleOnAMissingFieldDoesNotHold() {
        // No field "nowhere" is cached. Although a missing value differs from 1, the condition is
        // treated as not holding, so the field is not required.
        MetaDataMode mode = JSON.parseObject("{\"required_rule\":{\"type\":\"AND\",\"conditions\":["
                + "{\"field\":\"nowhere\",\"type\":\"notequal\",\"value\":[{\"value\":\"1\"}]}]}}", MetaDataMode.class);
        assertEquals(0, MetaDataDecodeUtil.isRequired(mode, "leave"));
        // With no changeable_rule present, the field counts as changeable.
        assertEquals(1, MetaDataDecodeUtil.isChangeable(mode, "leave"));
    }

    private static void cache(String id, String type, String value) {
        Field field = new Field();
        Schema schema = new Schema();
        schema.setId(id);
        schema.setType(type);
        field.setSchema(schema);
        Value v = new Value();
        v.setValue(value);
        field.setValue(v);
        field.table_id = "leave";
        // The key suffix and table_id both use "leave", the table name the tests pass to the
        // checks.
        FlowCache.getInstance().putField(id + "_leave", field);
    }
}
