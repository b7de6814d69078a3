package com.android.ayplatform.activity.workbench.models;

public class WorkBenchWorkListModuleItemEntity {
}
