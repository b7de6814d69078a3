/*
 * Matches a color rule by substring: the result is true when the first value's text contains the
 * second's, so "abc" against "b" matches. Unlike the numeric symbols, no exception is caught here.
 */
package com.altano.coreflow.workflow.core.models.colorvalue.symbol;

import com.altano.coreflow.workflow.core.models.colorvalue.ColorValue;

import java.util.ArrayList;
import java.util.List;

public class ContainSymbol implements Symbol {
    @Override
    public List<String> getSymbol() {
        List<String> strings = new ArrayList<>();
        strings.add("包含");
        return strings;
    }

    @Override
    public boolean match(ColorValue cv1, ColorValue cv2) {
        return cv1.getValue().contains(cv2.getValue());
    }


}
