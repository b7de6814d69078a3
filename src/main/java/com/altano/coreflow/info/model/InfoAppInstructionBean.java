/*
 * Serializable bean for an app's instruction text and image list. Both fields start non-null, so a
 * fresh bean reads as no text and no images.
 */
package com.altano.coreflow.info.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An app's instructions: a description and its images.
 */
public class InfoAppInstructionBean implements Serializable {

    /**
     * Starts as "" rather than null, so it can be shown without a null check.
     */
    private String description = "";
    /**
     * Starts as an empty ArrayList, which is Serializable, so the bean can be serialized before
     * any images are set.
     */
    private List<AppInstructionImageBean> image = new ArrayList<>();

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<AppInstructionImageBean> getImage() {
        return image;
    }

    public void setImage(List<AppInstructionImageBean> image) {
        this.image = image;
    }

    /**
     * Must be Serializable too, because its items are written along with the outer bean's list.
     */
    public static class AppInstructionImageBean implements Serializable {
        private String src;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }
}
