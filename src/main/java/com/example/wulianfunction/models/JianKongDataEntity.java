/*
 * Plain bean of eight String fields with matching getters and setters and no logic; each field
 * stays null until it is set.
 */
package com.example.wulianfunction.models;

/**
 * A video camera of the monitoring list, with the total row count of the list.
 */
public class JianKongDataEntity {

    private String title;
    private String name;
    private String addr;
    /**
     * qiyemingcheng, camera_code and camera_name match by name the intent extras that
     * JianKongVideoActivity reads for its title and info text, while created_at differs from that
     * activity's create_time extra.
     */
    private String qiyemingcheng;
    private String created_at;
    private String camera_code;
    private String camera_name;
    /**
     * count is a String, so a caller must parse it before using it as a number, and a null or
     * non-numeric value fails at that point.
     */
    private String count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getQiyemingcheng() {
        return qiyemingcheng;
    }

    public void setQiyemingcheng(String qiyemingcheng) {
        this.qiyemingcheng = qiyemingcheng;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCamera_code() {
        return camera_code;
    }

    public void setCamera_code(String camera_code) {
        this.camera_code = camera_code;
    }

    public String getCamera_name() {
        return camera_name;
    }

    public void setCamera_name(String camera_name) {
        this.camera_name = camera_name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
