package com.android.ayplatform.activity.dashboard.models;

public class DashBoardClassificationEntity {
}
