package com.altano.coreflow.workflow.core.models.colorvalue.symbol;

import com.altano.base.utils.StringUtil;
import com.altano.coreflow.workflow.core.models.colorvalue.ColorValue;

import java.util.ArrayList;
import java.util.List;

public class GreaterOrEqualSymbol implements Symbol {
    @Override
    public List<String> getSymbol() {
        List<String> strings = new ArrayList<>();
        strings.add("大于等于");
        return strings;
    }

    @Override
    public boolean match(ColorValue cv1, ColorValue cv2) {
        // Any exception from conversion or comparison is printed and reported as no match instead
        // of reaching the caller.
        try {
            return StringUtil.toDouble(cv1.getValue(),0.0) >= StringUtil.toDouble(cv2.getValue(),0.0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


}
