/*
 * Holds one process-wide OkHttp setup and a cache of request processors built on it. init must run
 * first to supply the interceptor, a cookie jar persisted through SharedPreferences, and the
 * domain used for cookie lookups; getInstance then lazily builds the single instance with
 * 30-second timeouts. getProcessor creates each IProcessor type reflectively around the shared
 * WrapHttpClient and stores it for reuse, and the cookie helpers read or clear the same static
 * jar.
 */
package com.galveza.corelibs.http;

import android.content.Context;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.galveza.corelibs.http.processor.IProcessor;
import com.galveza.corelibs.http.ssl.SslFactory;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;


import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class ProcessorManager {
	
	public static ProcessorManager manager = null;
	
	/**
	 * Processor cache keyed by fully qualified class name, so a later getProcessor call for the
	 * same type returns the stored instance.
	 */
	public Map<String, Object> map = null;

	private static ClearableCookieJar cookieStore = null;
	
	private static String domainUrL = null;

	private static Interceptor customInterceptor = null;

	private WrapHttpClient wrapHttpClient;

	private ProcessorManager() {
		this.map = Collections.synchronizedMap(new HashMap<String, Object>());
		// The client captures the cookie jar and interceptor present at construction; calling init
		// again later replaces the static fields but not this client.
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.readTimeout(30, TimeUnit.SECONDS)
				.connectTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS)
				.cookieJar(cookieStore)
				.sslSocketFactory(SslFactory.getHttpsSSL())
				.addInterceptor(customInterceptor)
				.build();

		this.wrapHttpClient = new WrapHttpClient(okHttpClient);
	}

	public static final synchronized ProcessorManager getInstance() {
		// Throws unless init has run, since both the interceptor and the cookie jar must exist
		// before the client is built.
		if (customInterceptor == null || cookieStore == null)
			throw new RuntimeException("customInterceptor can not null");
		if (ProcessorManager.manager == null)
			ProcessorManager.manager = new ProcessorManager();
		return ProcessorManager.manager;
	}

	public static void init(Interceptor customInterceptor, Context context, String domainUrl){
		ProcessorManager.customInterceptor = customInterceptor;
		ProcessorManager.cookieStore = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
		ProcessorManager.domainUrL = domainUrl;
	}

	public WrapHttpClient getWrapHttpClient(){
		return this.wrapHttpClient;
	}

	@SuppressWarnings("unchecked")
	public <T extends IProcessor> T getProcessor(Class<T> ip) {
		IProcessor processor = null;
		try {
			if (this.map.containsKey(ip.getName()))
				processor = (IProcessor) this.map.get(ip.getName());
			else {
				Constructor<?> constructor = ip.getConstructor(new Class[] { WrapHttpClient.class });
				processor = (IProcessor) constructor.newInstance(this.wrapHttpClient);
				this.map.put(ip.getName(), processor);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return (T) processor;
	}

	public void clear() {
		if (this.map != null)
			this.map.clear();
		clearCookie();
	}

	public void clearMap(){
		if (this.map != null)
			this.map.clear();
	}

	public void clearCookie(){
		cookieStore.clear();
		cookieStore.clearSession();
	}

	/**
	 * Returns the value of the first cookie for domainUrL whose name contains PHPSESSID, or an
	 * empty string when none matches.
	 */
	public String getPHPSessionId() {
		String sessionId = "";
		List<Cookie> cookies = getCookie();
		if (cookies != null) {
			Iterator<Cookie> iterator = cookies.iterator();
			while (iterator.hasNext()) {
				Cookie cookie = iterator.next();
				if (cookie.name().contains("PHPSESSID"))
					return cookie.value();
			}
		}
		return sessionId;
	}

	public boolean isCookieEmpty(){
		return getCookie().isEmpty();
	}

	public List<Cookie> getCookie(){
		return cookieStore.loadForRequest(HttpUrl.parse(domainUrL));
	}

	public List<Cookie> getCookie(String url){
		return cookieStore.loadForRequest(HttpUrl.parse(url));
	}


}
