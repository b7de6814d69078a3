/*
 * Adapter whose hooks all do nothing, so subclasses override only what they need. doInBackground
 * returns null unless overridden.
 */
package com.velnetor.rylib.common.http.callback;

/**
 * INetCallback 的空实现，按需覆盖
 */
public class INetCallbackImpl implements INetCallback {
    @Override
    public void onPreExecute(int reqCode) {
    }

    @Override
    public Object doInBackground(int reqCode, Object... params) {
        return null;
    }

    @Override
    public void onProgressUpdate(int reqCode, Object... values) {
    }

    @Override
    public void onPostExecute(int reqCode, Object result) {
    }

    @Override
    public void onRespCancel(int reqCode) {
    }
}
