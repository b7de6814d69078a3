/*
 * Names the schema type strings that Field and FieldEx compare with equals in getWorkProviderType,
 * so a schema's type must match one of them exactly, case included.
 */
package com.altano.coreflow.workflow.core.models;

public class FieldType {
  public static final String TYPE_STRING     = "string";
  public static final String TYPE_TEXT       = "text";
  public static final String TYPE_MULTIPLE   = "multiple";
  public static final String TYPE_RADIO      = "radio";
  public static final String TYPE_ZONE       = "zone";
  public static final String TYPE_NUMBER     = "number";
  public static final String TYPE_IDENTIFIER = "identifier";
  /**
   * No WORKTYPE branch tests this constant or TYPE_STRING; both fall through to STRING.
   */
  public static final String TYPE_SYSTEM     = "system";
  public static final String TYPE_ATTACHMENT = "attach";
  public static final String TYPE_DATETIME   = "datetime";
  public static final String TYPE_ORG        = "org";
  public static final String TYPE_LOC        = "loc";
  public static final String TYPE_USERINFO   = "userinfo";

}
