package com.android.ayplatform.activity.portal.data;

public class MessageNoticeResult {
}
