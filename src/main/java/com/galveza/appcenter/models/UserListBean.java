package com.galveza.appcenter.models;

public class UserListBean {
}
