/*
 * Extends the shared field metadata with one text setting, is_preview, stored without parsing.
 */
package com.android.ayplatform.activity.workflow.core.models.metadata;

public class AttachmentMode extends MetaDataMode {
    public String getIs_preview() {
        return is_preview;
    }

    public void setIs_preview(String is_preview) {
        this.is_preview = is_preview;
    }

    public String is_preview;

}
