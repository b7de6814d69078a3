/*
 * Holds the string codes for the four post kinds and has each provider report its own kind.
 */
package com.galveza.db.provider;

public interface IPostProvider extends IProvider {

    public static final String TEXT_POST  = "0";
    public static final String IMAGE_POST =  "1";
    public static final String TEXT_IMAGE_POST=  "2";
    public static final String URL_POST=  "3";

    public String getPosterType();
}
