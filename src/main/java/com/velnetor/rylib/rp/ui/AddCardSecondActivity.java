package com.velnetor.rylib.rp.ui;

/**
 * 绑卡第二步（已实名的用户）：与 AddCardFirsstActivity 同一表单，姓名和身份证号由卡号查询结果带入
 */
public class AddCardSecondActivity extends AddCardFirsstActivity {
}
