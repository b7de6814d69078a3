/*
 * Static helpers that fetch account data through AccountInfoService and pass the raw response text
 * to Rx.req together with a conversion function. getUserInfo wraps the text in an AYResponseEntiy
 * without checking a status. getUserBaseInfo accepts only status 200 and turns the result field
 * into a User. The callback overload simply subscribes the callback to the Observable that the
 * other overload returns.
 */
package com.galveza.work_world.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.entity.User;
import com.galveza.work_world.entity.AYResponseEntiy;
import com.galveza.work_world.http.AyResponseCode;
import com.galveza.work_world.proce.interf.AccountInfoService;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class AccountInfoServieImpl {

    public static void getUserInfo(AyResponseCallback<AYResponseEntiy> callback) {
        Function<String, AYResponseEntiy> function = new Function<String, AYResponseEntiy>() {
            @Override
            public AYResponseEntiy apply(@NonNull String s) throws Exception {
                return new AYResponseEntiy(s);
            }
        };
        Rx.req(RetrofitManager.create(AccountInfoService.class).getUserInfo(), function).subscribe(callback);
    }

    public static void getUserBaseInfo(String userId, AyResponseCallback<User> callback) {
        getUserBaseInfo(userId).subscribe(callback);
    }

    public static Observable<User> getUserBaseInfo(String userId) {
        return Rx.req(RetrofitManager.create(AccountInfoService.class).getUserBaseInfo(userId),
                new Function<String, User>() {
                    @Override
                    public User apply(@NonNull String s) throws Exception {
                        JSONObject jsonObject = JSON.parseObject(s);
                        // This endpoint signals success with CODE_SUCCESS1 (200), not the 1200
                        // that the post endpoints use; any other status becomes an ApiException.
                        if (jsonObject.getIntValue("status") == AyResponseCode.CODE_SUCCESS1) {
                            String result = jsonObject.getString("result");
                            User user = JSON.parseObject(result, User.class);
                            // Keeps the unparsed result JSON on the User next to the parsed
                            // fields.
                            user.result = result;
                            return user;
                        }
                        throw new ApiException();
                    }
                });
    }

}
