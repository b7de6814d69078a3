/*
 * DBFlow model that keeps one action code per entId. saveOrUpData looks the entId up, rewrites the
 * row only when its code differs, and inserts the given object when no row exists. It returns true
 * exactly when a write happened. Example: a stored code of 2 and an incoming 2 give false with no
 * write, while an incoming 3 updates the row and gives true.
 */
package com.galveza.work_world.entity;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class AyEntOrgAction extends BaseModel {

    /**
     * action任务
     * 公司成员架构
     */
    public long id;
    public String entId;
    public int actionCode;

    public AyEntOrgAction() {
    }

    public AyEntOrgAction(long id) {
        this.id = id;
    }

    public AyEntOrgAction(String entId, int actionCode) {
        this.entId = entId;
        this.actionCode = actionCode;
    }

    public static boolean saveOrUpData(AyEntOrgAction tempEntInstance) {
        boolean needUpdate = false;
        AyEntOrgAction entOrgAction = new Select()
                .from(AyEntOrgAction.class)
                .where(AyEntOrgAction_Table.entId.is(tempEntInstance.entId))
                .querySingle();
        if (entOrgAction != null) {
            if (entOrgAction.actionCode != tempEntInstance.actionCode) {
                entOrgAction.actionCode = tempEntInstance.actionCode;
                entOrgAction.update();
                needUpdate = true;
            }
        } else {
            entOrgAction = tempEntInstance;
            entOrgAction.save();
            needUpdate = true;
        }
        return needUpdate;
    }
}
