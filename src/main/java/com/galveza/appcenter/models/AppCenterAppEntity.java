package com.galveza.appcenter.models;

public class AppCenterAppEntity {
}
