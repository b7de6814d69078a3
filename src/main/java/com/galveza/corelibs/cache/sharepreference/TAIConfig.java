/*
 * Declares a key-value persistence contract: typed setters and getters for String and int keys,
 * where each getter takes a default value, plus removal, clearing, config loading, whole-object
 * storage and an open/close lifecycle; implementations decide where the data is kept.
 */
package com.galveza.corelibs.cache.sharepreference;

/**
 * 本地持久化封装的配置接口，实现此接口即可以实现本地持久化
 */
public interface TAIConfig {

	void setString(String key, String value);
	void setInt(String key, int value);
	void setBoolean(String key, Boolean value);
	void setFloat(String key, float value);
	void setDouble(String key, double value);
	void setLong(String key, long value);
	void setByte(String key, byte[] value);
	void setShort(String key, short value);
	
	String getString(String key, String defvalue);
	int getInt(String key, int defvalue);
	float getFloat(String key, Float defvalue);
	boolean getBoolean(String key, Boolean defvalue);
	double getDouble(String key, Double defvalue);
	long getLong(String key, Long defvalue);
	short getShort(String key, Short defvalue);
	byte[] getByte(String key, byte[] defvalue);
	
	/**
	 * Removes every key passed; the single-key overload below covers the one-key case.
	 */
	void remove(String... key);
	void remove(String key);
	Boolean isLoadConfig();
	void loadConfig();
	void clear();
	
	// 获取用户的基本信息
	<T> T getEntity(Class<T> clazz);
	void setEntity(Object userEntity);
	
	
    boolean isClosed();
    public void close();
    public void open();
    
	
	/**
	 * The same typed operations as above, keyed by an int instead of a String.
	 */
	void setInt(int key, int value);
	void setString(int key, String value);
	void setBoolean(int key, Boolean value);
	void setFloat(int key, float value);
	void setDouble(int key, double value);
	void setLong(int key, long value);
	void setByte(int key, byte[] value);
	void setShort(int key, short value);
	
	String getString(int key, String defvalue);
	int getInt(int key, int defvalue);
	float getFloat(int key, Float defvalue);
	boolean getBoolean(int key, Boolean defvalue);
	double getDouble(int key, Double defvalue);
	long getLong(int key, Long defvalue);
	short getShort(int key, Short defvalue);
	byte[] getByte(int key, byte[] defvalue);
	
}
