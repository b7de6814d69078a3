/*
 * One type serves two roles: a colour rule read from the app settings, with symbol and color set,
 * and a value built by the four-argument constructor from a field's table, id, type and value,
 * which leaves symbol and color null. symbolList holds one instance each of the equal, not equal,
 * contain and not contain symbols; Arrays.asList makes it fixed-size, so adding or removing
 * throws. Being static, it is not part of the serialized state.
 */
package com.android.ayplatform.activity.workflow.core.models.colorvalue;

import com.android.ayplatform.activity.workflow.core.models.colorvalue.symbol.ContainSymbol;
import com.android.ayplatform.activity.workflow.core.models.colorvalue.symbol.EqualSymbol;
import com.android.ayplatform.activity.workflow.core.models.colorvalue.symbol.NoContainSymbol;
import com.android.ayplatform.activity.workflow.core.models.colorvalue.symbol.NoEqualSymbol;
import com.android.ayplatform.activity.workflow.core.models.colorvalue.symbol.Symbol;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * A value colour rule of the app ("column_color": table, field, symbol, value, color), or, built from a field, the
 * field's value to compare with those rules.
 */
public class ColorValue implements Serializable {
    /** Every symbol a rule may use. */
    public static final List<Symbol> symbolList = Arrays.asList(new EqualSymbol(), new NoEqualSymbol(),
            new ContainSymbol(), new NoContainSymbol());

    private String table;
    private String field;
    private String type;
    private String symbol;
    private String value;
    /**
     * The colour a matching rule applies, as given by the rule; null on a value built from a
     * field.
     */
    private String color;

    public ColorValue() {
    }

    /**
     * Leaves symbol and color null; these objects carry a field's current value, not a rule.
     */
    public ColorValue(String table, String field, String type, String value) {
        this.table = table;
        this.field = field;
        this.type = type;
        this.value = value;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
