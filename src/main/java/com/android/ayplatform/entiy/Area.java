package com.android.ayplatform.entiy;

import java.util.List;

/**
 * A region (province, city or county) with the regions under it.
 */
public class Area {
    private String name;
    private List<Area> subArea;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Area> getSubArea() {
        return subArea;
    }

    public void setSubArea(List<Area> subArea) {
        this.subArea = subArea;
    }
}
