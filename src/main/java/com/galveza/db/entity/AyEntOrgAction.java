/*
 * Records one action code per entity id and reports through saveOrUpData whether the stored code
 * changed.
 */
package com.galveza.db.entity;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class AyEntOrgAction extends BaseModel {

    public long id;

    public String entId;

    public int actionCode;

    public AyEntOrgAction(){}

    public AyEntOrgAction(long id){
        this.id = id;
    }

    public AyEntOrgAction(String entId, int actionCode){
        this.entId = entId;
        this.actionCode = actionCode;
    }

    public static boolean saveOrUpData(AyEntOrgAction action){
        AyEntOrgAction dbEntAction = new Select().from(AyEntOrgAction.class).where(AyEntOrgAction_Table.entId.is(action.entId)).querySingle();
        if (dbEntAction != null){
            // When the code is the same there is nothing to write and false is returned. A
            // different code overwrites the stored row, and an unknown entId inserts the action;
            // both of these return true.
            if(dbEntAction.actionCode == action.actionCode)
                return false;
            else {
                dbEntAction.actionCode = action.actionCode;
                dbEntAction.update();
                return true;
            }
        }else{
            action.save();
            return true;
        }
    }
}
