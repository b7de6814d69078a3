/*
 * Carries one portal's description fields and its ordered list of component data, with no
 * behaviour of its own. The list entries are typed as the abstract BaseComponentData, so each one
 * is an instance of some concrete subclass.
 */
package com.android.ayplatform.activity.portal.data;

import java.util.List;
import com.android.ayplatform.activity.portal.basecomponent.BaseComponentData;

/**
 * A portal: its title, background image (img) and thumbnail, who made it and when, how many use it,
 * and its components (built one by one by ComponentManager from componentList).
 */
public class PortalData {
    /**
     * A text identifier, reached through get_id and set_id.
     */
    private String _id;
    private String title;
    private String img;
    private String thumb;
    private String desc;
    private String author;
    /**
     * Kept as a long, while the other data classes here keep their times as text.
     */
    private long createTime;
    private int usage;
    /**
     * Stored and returned by reference, so later changes the caller makes to the list show here.
     * It is null until set.
     */
    private List<BaseComponentData> componentList;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getUsage() {
        return usage;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    public List<BaseComponentData> getComponentList() {
        return componentList;
    }

    public void setComponentList(List<BaseComponentData> componentList) {
        this.componentList = componentList;
    }
}
