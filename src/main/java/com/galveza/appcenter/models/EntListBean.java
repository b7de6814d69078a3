package com.galveza.appcenter.models;

public class EntListBean {
}
