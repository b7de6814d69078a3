/*
 * Builds the form UI object for a provider by matching its work type against a fixed set of types,
 * each mapped to a new UI subclass instance, with StringUI as the fallback.
 */
package com.android.ayplatform.activity.workflow.core.provider;

public class WorkFlowFactory {
    public  static AbstractWorkUI createPosterUI(IWorkProvider provider){

        AbstractWorkUI UI = null;

        // The checks are separate ifs rather than else-ifs. getWorkProviderType is called once per
        // branch, and the last matching branch decides the result.
        if(provider.getWorkProviderType() == IWorkProvider.WORKTYPE.STRING){
            UI = new StringUI();
        }

        if(provider.getWorkProviderType() == IWorkProvider.WORKTYPE.NUMBER){
            UI = new NumberUI();
        }

        if(provider.getWorkProviderType() == IWorkProvider.WORKTYPE.ATTACH){
            UI = new AttachmentUI();
        }

        if(provider.getWorkProviderType() == IWorkProvider.WORKTYPE.DATETIME){
            UI = new DateTimeUI();
        }

        if(provider.getWorkProviderType() == IWorkProvider.WORKTYPE.IDENTIFIER){
            UI = new IdentifierUI();
        }

        if(provider.getWorkProviderType() == IWorkProvider.WORKTYPE.MULTIPLE){
            UI = new MultipleUI();
        }

        if(provider.getWorkProviderType() == IWorkProvider.WORKTYPE.ORG){
            UI = new OrgUI();
        }

        if(provider.getWorkProviderType() == IWorkProvider.WORKTYPE.RADIO){
            UI = new RadioUI();
        }

        if(provider.getWorkProviderType() == IWorkProvider.WORKTYPE.TEXT){
            UI = new TextUI();
        }

        if(provider.getWorkProviderType() == IWorkProvider.WORKTYPE.ZONE){
            UI = new ZoneUI();
        }

        if(provider.getWorkProviderType() == IWorkProvider.WORKTYPE.LOC){
            UI = new LocUI();
        }

        if(provider.getWorkProviderType() == IWorkProvider.WORKTYPE.USERINFO){
            UI = new UserInfoUI();
        }

        // Any type without a branch, including TEXT's neighbours not listed here, falls back to
        // StringUI, so the method never returns null.
        if(UI == null){
            UI = new StringUI();
        }

        return UI;
    }
}
