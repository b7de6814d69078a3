package com.android.ayplatform.activity.workflow.core.models.metadata;

/**
 * Metadata of an identifier (serial number) field: the common rules.
 */
public class IdentifierMode extends MetaDataMode {
}
