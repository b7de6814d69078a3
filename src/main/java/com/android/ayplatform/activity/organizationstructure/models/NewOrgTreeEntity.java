package com.android.ayplatform.activity.organizationstructure.models;

public class NewOrgTreeEntity {
}
