/*
 * Holds attachment field metadata: it adds a single is_preview string flag to the settings
 * inherited from MetaDataMode.
 */
package com.altano.coreflow.workflow.core.models.metadata;

public class AttachmentMode extends MetaDataMode {
    public String is_preview;


    public String getIs_preview() {
        return is_preview;
    }

    public void setIs_preview(String is_preview) {
        this.is_preview = is_preview;
    }
}
