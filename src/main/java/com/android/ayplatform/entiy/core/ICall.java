/*
 * Empty marker type; IProvider registers instances of it and looks them up by class.
 */
package com.android.ayplatform.entiy.core;

public interface ICall {

}
