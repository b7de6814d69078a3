/*
 * Submits a sign-in record as form fields posted to the sign-in data path under the Retrofit base
 * URL. The time is stamped in GMT+8 and the attachment name is trimmed. The callback receives an
 * empty string when the server reports status 200; any other status is thrown as an ApiException
 * inside the mapping function.
 */
package com.galveza.appcenter.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.galveza.appcenter.config.BaseInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SignServiceImpl {
	public static void sign(String name, String address, String filename, AyResponseCallback<String> callback) {

		try {
			Date currentTime = new Date();
			// The time is formatted in GMT+8 whatever the device zone is; for example, an instant
			// at 02:30 UTC becomes 10:30:00 that day.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			TimeZone timeZoneSh = TimeZone.getTimeZone("GMT+8");
			formatter.setTimeZone(timeZoneSh);
			String dateString = formatter.format(currentTime);
			String  fileName;
			// 去掉第一个下划线及其之前的部分
			if (getFileName(filename).contains("_")){
				// Keeps only the text after the first underscore. For abc_photo.jpg, position 3 is
				// advanced to 4 and substring yields photo.jpg; a name with no underscore is used
				// whole.
				int position = getFileName(filename).indexOf("_");
				 fileName = getFileName(filename).substring(++position);
			}else {
				fileName = getFileName(filename);
			}

			RequestParams entity = new RequestParams();
			entity.add("params[appId]", "QianDaoc9d");
			entity.add("params[data][0][name]", "yonghuqiandao_yonghuming");
			entity.add("params[data][0][value]", name);
			entity.add("params[data][3][name]", "yonghuqiandao_qiandaoshijian");
			entity.add("params[data][3][value]", dateString);
			entity.add("params[data][4][name]", "yonghuqiandao_diliweizhi");
			entity.add("params[data][4][value]", address);
			entity.add("params[data][5][name]", "yonghuqiandao_fujian");
			// The untrimmed name goes in the attachment slot, while the trimmed one goes in slot
			// 6.
			entity.add("params[data][5][value][]", getFileName(filename));
			entity.add("params[data][6][name]", "yonghuqiandao_filename");
			entity.add("params[data][6][value]", fileName);

			String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + BaseInfo.SIGNIN1;
			Rx.req(RxHttpManager.post(url, entity), new Function<String, String>() {

				@Override
				public String apply(@NonNull String s) throws Exception {

					JSONObject jsonObject = JSON.parseObject(s);
					int statusCode = jsonObject.getIntValue("status");

					if (statusCode != 200) {
						throw new ApiException("签到失败");
					}

					return "";
				}
			}).subscribe(callback);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static String getFileName(String pathandname) {
		return pathandname;
	}
}
