/*
 * Holds the signed-in user's profile as plain strings plus one int flag, and is kept whole through
 * Java serialization. The raw result JSON sits in a public field beside the parsed values, so code
 * can still read by field name anything not mapped here. Two getters with different casing return
 * the same id field.
 */
package com.galveza.entity;

import java.io.Serializable;

/**
 * 当前登录用户：登录接口返回的 result，保存在 Cache 的 CacheKey_USER 下。
 */
public class User implements Serializable {

    /**
     * 服务器返回的原始 result JSON，按字段名取值时使用。
     */
    public String result;

    /**
     * Read through both getUserId and getUserid. setUserId is its only setter, so both getters
     * always agree.
     */
    private String userId;
    private String loginId;
    private String password;
    private String realName;
    private String entId;
    private String entName;
    private String avatar;
    private String sex;
    private String birthday;
    private String email;
    private String phone;
    private String sign;
    private String departmentName;
    private String roleName;
    private String mainjobshow;
    private String jobs;
    /**
     * An int rather than a boolean. It stays 0 until setVerifyTwo is called with another value.
     */
    private int verifyTwo;

    /**
     * The canonical accessor for the id. The lower-case getUserid below returns this same field.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Alias of getUserId spelled with a lower-case i. Both read userId, so renaming the field
     * means updating both.
     */
    public String getUserid() {
        return userId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getMainjobshow() {
        return mainjobshow;
    }

    public void setMainjobshow(String mainjobshow) {
        this.mainjobshow = mainjobshow;
    }

    public String getJobs() {
        return jobs;
    }

    public void setJobs(String jobs) {
        this.jobs = jobs;
    }

    public int getVerifyTwo() {
        return verifyTwo;
    }

    public void setVerifyTwo(int verifyTwo) {
        this.verifyTwo = verifyTwo;
    }
}
