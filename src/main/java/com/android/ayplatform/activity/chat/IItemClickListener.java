/*
 * Callback that receives the member bean of a clicked item.
 */
package com.android.ayplatform.activity.chat;

import com.android.ayplatform.activity.chat.models.AtMemberBean;

public interface IItemClickListener {
    void onClick(AtMemberBean.MemberBean memberBean);
}
