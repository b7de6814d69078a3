package com.android.ayplatform.activity.workflow.core.provider;

import com.android.ayplatform.entiy.core.IProvider;

public interface IWorkProvider extends IProvider {
    /**
     * Field kinds that a work provider reports through getWorkProviderType.
     */
    enum WORKTYPE {
        STRING, // 文本框
        NUMBER, // 数字框
        IDENTIFIER, // 文本框，带输入规则
        TEXT,//长文本框
        RICHTEXT,//富文本
        ZONE,//Zone控件
        RADIO,//单选
        MULTIPLE,//多选
        ATTACH,//附件
        DATETIME,//时间
        ORG,//组织
        LOC,//地点
        USERINFO,
    }
    WORKTYPE getWorkProviderType();
}
