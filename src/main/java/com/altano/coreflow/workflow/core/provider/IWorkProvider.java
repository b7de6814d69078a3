/*
 * Defines the contract for a provider that reports which kind of form field it handles, chosen
 * from the WORKTYPE enum.
 */
package com.altano.coreflow.workflow.core.provider;

import com.android.ayplatform.entiy.core.IProvider;

public interface IWorkProvider extends IProvider {

    enum WORKTYPE {
        STRING, NUMBER, IDENTIFIER, TEXT, RICHTEXT, ZONE, RADIO, MULTIPLE, ATTACH, DATETIME, ORG, LOC, USERINFO;
    }

    WORKTYPE getWorkProviderType();
}
