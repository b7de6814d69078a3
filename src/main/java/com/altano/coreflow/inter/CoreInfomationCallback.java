package com.altano.coreflow.inter;

import java.util.HashMap;
import java.util.Map;

/**
 * Implemented by the form screens: gives the field controls the master table's information and
 * the default values of the current record.
 */
public interface CoreInfomationCallback {
    HashMap<String, String> masterTableInfo();

    Map<String, Object> getDefaultValueInfo();
}
