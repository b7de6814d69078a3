/*
 * Static helpers that open a local file in an external viewer, download a URL into a fixed folder
 * on external storage, copy files, build an Apache HTTP client and query installed packages. A
 * download runs on a new worker thread. It sends a GET that carries a session cookie and streams
 * the body into a temp_ file while a progress dialog shows the percentage. Once the temp file's
 * length reaches the reported content length, it renames the file and posts the success toast and
 * openFile to a handler created on the calling thread.
 */
package com.altano.appresource.util;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.altano.appresource.config.BaseInfo;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.utils.FileUtil;
import com.altano.base.utils.MimeTypeUtil;
import com.galveza.util.ToastUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

public class Utils {
	public static String fileName;
	
	// 调用系统开打文件
	public static void openFile(Context context, File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = MimeTypeUtil.getMIMEType(file);
		if (type == null) {
			type = "*/*";
		}
		if (context != null) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7Android系统
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					Uri uri = getFileProviderUri(context, file);
					intent.setDataAndType(uri, type);

				} else {
					intent.setDataAndType(Uri.fromFile(file), type);
				}
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				ToastUtil.getInstance().showLongToast("没有适合的软件打开该文件");
			}
		}
	}

	
	public static void getDownloadFile(final Context context,final String url, final String name) {
		// Passes a null handler, so no completion message is sent anywhere.
		getDownloadFile(context,url, name, null);
	}
	// 下载文件
	public static void getDownloadFile(final Context context,final String url, final String name, final Handler downloadHandler) {
		// The range 0..100 matches the percentage computed in the read loop; cancelling, by the
		// button or the back key, fires the cancel listener below.
		final ProgressDialog PD = new ProgressDialog(context);
		PD.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		PD.setTitle("提示");
		PD.setMax(100);
		PD.setIndeterminate(false);
		PD.setCancelable(true);
		PD.setButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		// Written by the cancel listener on the UI thread and read by the worker after each write;
		// the atomic makes that cross-thread change visible.
		final AtomicBoolean intercepted = new AtomicBoolean(false);
		PD.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				intercepted.set(true);
			}
		});
		PD.show();
		// Created on the calling thread, so that thread must have a Looper, and every runnable the
		// worker posts here runs on it.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				// Spaces in the URL become '+' before the request is built.
				String downloadurl = url.replace(" ", "+");
				String sdCard = Environment.getExternalStorageDirectory() + "";
				String mSavePath = sdCard + "/AY_Platform/fujian/";
				boolean completed = false;
				InputStream ipstream = null;
				FileOutputStream fileOutputStream = null;
				try {
					HttpGet get = new HttpGet(downloadurl);
					get.setHeader("Cookie", "PHPSESSID=" + CookieUtil.getPHPSessionId(BaseInfo.URL));
					HttpResponse response = getNewHttpClient().execute(get);
					ipstream = response.getEntity().getContent();
					// HttpEntity reports -1 when the length is unknown; this value is both the
					// progress divisor and the size the temp file must reach.
					final long total = response.getEntity().getContentLength();
					File dir = new File(mSavePath);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					int statusCode = response.getStatusLine().getStatusCode();
					// Only 2xx responses are written to disk; anything else takes the not-found
					// branch.
					if (statusCode >= 200 && statusCode < 300) {
						File tempFile = new File(mSavePath + "temp_" + name);
						// Canonical resolution rejects a name such as "../x" that would land
						// outside the save folder; the thrown IOException ends in the catch
						// block's failure toast.
						if (!isInsideDir(dir, tempFile) || !isInsideDir(dir, new File(mSavePath + name))) {
							ipstream.close();
							throw new IOException("Invalid file name: " + name);
						}
						fileOutputStream = new FileOutputStream(tempFile);
						byte[] buffer = new byte[1024];
						long count = 0;
						int size = 0;
						while (true) {
							size = ipstream.read(buffer);
							count += size;
							// With total 2048 and count 1024, 1024*100/2048 gives 50; the product
							// is taken as a long before the int cast.
							int p = (int) (count * 100 / total);
							PD.setProgress(p);
							handler.sendEmptyMessage(1);
							if (size <= 0) {
								// 读取结束，文件完整才改为正式文件名
								if (tempFile.length() >= total) {
									File file = new File(mSavePath + name);
									tempFile.renameTo(file);
									completed = true;
								}
								PD.dismiss();
								break;
							}
							fileOutputStream.write(buffer, 0, size);
							fileOutputStream.flush();
							// Cancel is checked after each written chunk, so at most one more
							// buffer is written, and the partial temp file is left in place.
							if (intercepted.get()) {
								break;
							}
						}
						ipstream.close();
						fileOutputStream.close();
						if (intercepted.get()) {
							intercepted.set(false);
						}
					} else {
						// Posts the not-found toast to the caller's handler, cancels the dialog
						// and returns without writing a file.
						Looper.prepare();
						handler.post(new Runnable() {
							public void run() {
								ToastUtil.getInstance().showLongToast("文件不存在！");
							}
						});
						PD.cancel();
						Looper.myLooper().quit();
						return;
					}
					if (completed) {
						// The caller's handler gets what=1 before the success toast and the open
						// request are posted.
						if(downloadHandler!=null) {
							downloadHandler.sendEmptyMessage(1);
						}
						// The worker's own looper is quit after the toast is posted, so this
						// thread ends; the file is opened on the handler's thread.
						Looper.prepare();
						handler.post(new Runnable() {
							public void run() {
								ToastUtil.getInstance().showToast("文件已保存到文件夹：AY_Platform/fujian", ToastUtil.TOAST_TYPE.SUCCESS);
							}
						});
						// Same path as mSavePath + name, the file the rename above produced.
						String filePath = Environment.getExternalStorageDirectory() + "/AY_Platform/fujian/" + name;
						final File file = new File(filePath);
						handler.post(new Runnable() {
							public void run() {
								openFile(context, file);
							}
						});
						PD.cancel();
						Looper.myLooper().quit();
						return;
					}
				} catch (Exception e) {
					// Any failure, including a rejected name or a network error, ends here with an
					// error toast and a cancelled dialog.
					handler.post(new Runnable() {
						public void run() {
							ToastUtil.getInstance().showToast("未能完成下载！", ToastUtil.TOAST_TYPE.ERROR);
						}
					});
					PD.cancel();
					e.printStackTrace();
				} finally {
					// closeQuietly skips null, so a failure before either stream was opened is
					// handled.
					closeQuietly(ipstream);
					closeQuietly(fileOutputStream);
				}
			}
		}).start();
	}


	/**
	 * 异步复制文件
	 * 
	 */
	public static void copyFileByasync(final String oldPath, final String newPath) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs on a new thread with no callback; the caller cannot learn when the copy
				// ends or whether it failed.
				copyFile(oldPath, newPath);

			}
		}).start();

	}

	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径
	 * @param newPath
	 *            String 复制后路径
	 */
	public static void copyFile(String oldPath, String newPath) {
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			// A missing source returns without creating anything.
			if (!FileUtil.isFileExists(oldPath)) {
				return;
			}
			File newFile = new File(newPath);
			// Asks FileUtil for the target's parent directory before the output stream is opened.
			FileUtil.createDir(newFile.getParent());
			inStream = new FileInputStream(oldPath); // 读入原文件
			fs = new FileOutputStream(newPath);
			byte[] buffer = new byte[1024];
			int byteread = 0; // 读取的字节数
			// Copies in 1024-byte chunks until read returns -1.
			while ((byteread = inStream.read(buffer)) != -1) {
				fs.write(buffer, 0, byteread);
				fs.flush();
			}
			fs.flush();
			inStream.close();
			fs.close();
		} catch (Exception e) {
			// Errors are only printed, not rethrown, so the caller sees a normal return.
			e.printStackTrace();

		} finally {
			closeQuietly(inStream);
			closeQuietly(fs);
		}
	}

	private static void closeQuietly(Closeable c) {
		// Null is skipped and close errors are printed, so callers can call this in finally
		// blocks.
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		// The trailing separator keeps a sibling such as /a/fujian2/x from passing as inside
		// /a/fujian; the folder itself also does not count as inside.
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	public static HttpClient getNewHttpClient() {
		try {
			// Gives HTTP on port 80 and HTTPS on 443, HTTP/1.1, UTF-8 and the system http.agent
			// user agent, with pooled connections; if setup throws, a plain DefaultHttpClient is
			// returned instead.
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUserAgent(params, System.getProperty("http.agent"));

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}

	// 适配7.0
	public static Uri getFileProviderUri(Context context, File file) {
		// The authority is the package name plus ".FileProvider"; it must match a provider
		// declared in the manifest, or getUriForFile throws IllegalArgumentException.
		return FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
	}
	public static boolean isAvailable(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		// Scans every installed package and compares names ignoring case.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
				return true;
			}
		}
		return false;
	}
	public static PackageInfo getPackage(Context context) {
		// Lookup failure returns this empty PackageInfo, so callers get a non-null object with
		// default fields.
		PackageInfo packageInfo = new PackageInfo();
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageInfo;
	}

}
