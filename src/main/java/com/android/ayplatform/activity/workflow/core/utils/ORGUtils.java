/*
 * Turns lists of selected organisation members and departments into display text and into the JSON
 * value saved for an organisation field, and attaches excluded entries to the departments that
 * hold them. A member is shown by the last element of its name list and a department by its name,
 * each followed by a space. A department's excluded entries follow it inside brackets.
 * putIntoWhiteList fills each displayed department's blackList and blackNames, which toORGString
 * and getDisplayValue then read when building their text.
 */
package com.android.ayplatform.activity.workflow.core.utils;

import android.text.TextUtils;

import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ORGUtils {

    /**
     * Builds {"real":{"orgs":{...},"blacklist":{...}},"displayValue":...}, plus "appointId" when
     * that is non-empty. "orgs" maps each entry's id to its id, parent_id and Type, and
     * "blacklist" maps a department id to its excluded entries in the same shape. Returns "" for a
     * null or empty list. A thrown exception leaves the JSON as built so far.
     */
    public static String toORGString(List list, String displayValue,String appointId) {

        if (list != null && list.size() > 0) {

            JSONObject object = new JSONObject();
            try {
                StringBuffer sb = new StringBuffer();
                JSONObject real = new JSONObject();
                object.put("real", real);
                JSONObject org=new JSONObject();
                JSONObject blacklist=new JSONObject();
                real.put("orgs",org);
                real.put("blacklist",blacklist);

                for (Object ob : list) {
                    if (ob instanceof OrgColleaguesEntity) {
                        OrgColleaguesEntity orgColleaguesEntity = (OrgColleaguesEntity) ob;
                        List<String> name = orgColleaguesEntity.getName();
                        if (name != null && name.size() > 0) {
                            sb.append(name.get(name.size() - 1)).append(" ");
                        }
                        JSONObject temp=new JSONObject();
                        // Entries are keyed by id, so a repeated id replaces the earlier JSON
                        // entry, while its name still appears twice in the text.
                        org.put(orgColleaguesEntity.getId(),temp);
                        temp.put("id",orgColleaguesEntity.getId());
                        temp.put("parent_id",orgColleaguesEntity.getParentId());
                        // Members always get Type "member"; departments take their Type from
                        // getType().
                        temp.put("Type","member");
                    }else if (ob instanceof OrganizationStructureEntity) {
                        OrganizationStructureEntity structureEntity = (OrganizationStructureEntity) ob;
						sb.append(structureEntity.getName()).append(" ");
                        JSONObject tempOrg=new JSONObject();
                        // Numeric department ids and parents are turned into strings by
                        // concatenating them with "".
                        org.put(structureEntity.getId()+"",tempOrg);
                        tempOrg.put("id",structureEntity.getId()+"");
                        tempOrg.put("parent_id",structureEntity.getParent()+"");
                        tempOrg.put("Type",structureEntity.getType());

						List blackList = structureEntity.getBlackList();
						if (blackList != null && blackList.size() > 0) {
							// Only departments with a non-empty blacklist get a "blacklist" entry
							// and a bracketed exclusion section in the text.
							sb.append(" 除：[");
                            JSONObject tempBack=new JSONObject();
                            blacklist.put(structureEntity.getId()+"",tempBack);
							for (Object b : blackList) {
								if (b instanceof OrgColleaguesEntity) {
									OrgColleaguesEntity colleaguesEntity = (OrgColleaguesEntity) b;
									List<String> name = colleaguesEntity.getName();
									if (name != null && name.size() > 0) {
										sb.append(name.get(name.size() - 1)).append(" ");
									}
                                    JSONObject backTempOrg=new JSONObject();
                                    tempBack.put(colleaguesEntity.getId(),backTempOrg);
                                    backTempOrg.put("id",colleaguesEntity.getId());
                                    backTempOrg.put("parent_id",colleaguesEntity.getParentId());
                                    backTempOrg.put("Type","member");
								} else if (b instanceof OrganizationStructureEntity) {
									OrganizationStructureEntity s = (OrganizationStructureEntity) b;
									sb.append(s.getName()).append(" ");
                                    JSONObject backTempColleagues=new JSONObject();
                                    tempBack.put(s.getId()+"",backTempColleagues);
                                    backTempColleagues.put("id",s.getId()+"");
                                    backTempColleagues.put("parent_id",s.getParent()+"");
                                    backTempColleagues.put("Type",s.getType());
								}
							}
							sb.append("] ");
						}
					}
				}
				// When no names were collected, for example when every member has an empty name
				// list, the caller's displayValue is used instead of an empty string.
				if(TextUtils.isEmpty(sb.toString().trim())){
				    object.put("displayValue",displayValue);
                }else {
                    object.put("displayValue",sb.toString().trim());
                }
                if(!TextUtils.isEmpty(appointId)) {
                    object.put("appointId", appointId);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
			return object.toString();
		}
		return "";
	}
	
	/**
	 * Called by putIntoWhiteList when an excluded entry has no usable name. It receives the
	 * displayed department the entry was attached to and the excluded entry itself.
	 */
	public interface OrgDataChangeListener {
		void getDepartmentName(OrganizationStructureEntity organizationStructureEntity, OrganizationStructureEntity organizationStructureEntity2);
		void getColleagueName(OrganizationStructureEntity organizationStructureEntity, OrgColleaguesEntity colleaguesEntity);
	}
	
	
	
	/**
	 * Each department in displayList has its blackList and blackNames cleared first, so calling
	 * again replaces the previous results rather than appending to them. Both lists must be
	 * non-null, and so must each displayed department's blackList and blackNames. The listener may
	 * be null.
	 */
	public static void putIntoWhiteList(OrgDataChangeListener listener,List displayList,List blackList){
		
		Map<String,OrganizationStructureEntity> map=new HashMap<>();
		for(Object object:displayList){

            if (object instanceof OrganizationStructureEntity) {
                OrganizationStructureEntity entity = (OrganizationStructureEntity) object;
                // Keys are the department id as a string so that they can match the string ids in
                // getAllParents.
                map.put(entity.getId()+"",entity);
                entity.getBlackList().clear();
                entity.getBlackNames().clear();
            }

        }
		
		// attach each excluded entry to the first of its parents that is in the display list
		for(Object object:blackList){
			
			
			  if (object instanceof OrganizationStructureEntity) {
				  OrganizationStructureEntity osEntity = (OrganizationStructureEntity) object;
				  List<String> allParents = osEntity.getAllParents();
				  if(allParents!=null&&allParents.size()>0){

                      // Parents are checked in list order, and the entry goes only to the first
                      // one that is displayed. Example: with allParents ["7","3"] and departments
                      // 3 and 7 both displayed, the entry attaches to 7 only.
                      for (int i = 0; i < allParents.size(); i++) {
                          if (map != null && map.containsKey(allParents.get(i))) {
                              map.get(allParents.get(i)).getBlackList().add(osEntity);
                              if (!TextUtils.isEmpty(osEntity.getName())) {
                                  map.get(allParents.get(i)).getBlackNames().add(osEntity.getName());
                              } else if (listener != null) {
                                  listener.getDepartmentName(map.get(allParents.get(i)), osEntity);
                              }
                              break;
                          }
                      }
                  }
              } else if (object instanceof OrgColleaguesEntity) {
				  OrgColleaguesEntity colleaguesEntity = (OrgColleaguesEntity) object;
				  List<String> allParents = colleaguesEntity.getAllParents();
				  if(allParents!=null&&allParents.size()>0){

                      for (int i = 0; i < allParents.size(); i++) {
                          if (map != null && map.containsKey(allParents.get(i))) {
                              map.get(allParents.get(i)).getBlackList().add(colleaguesEntity);
                              List<String> name = colleaguesEntity.getName();
                              if (name != null && name.size() > 0) {
                                  map.get(allParents.get(i)).getBlackNames().add(name.get(name.size() - 1));
                                  // A named colleague stops here once its name is recorded, so
                                  // only an unnamed one reaches the listener.
                                  break;
                              }
                              if (listener != null) {
                                  listener.getColleagueName(map.get(allParents.get(i)), colleaguesEntity);
                              }
                              break;
                          }
                      }
                  }
              }
		}
	}
	
	/**
	 * Produces the same text as toORGString's displayValue but untrimmed, so it ends with a space:
	 * a member named ["A","B"] gives "B ". Returns "" for a null or empty list.
	 */
	public static String getDisplayValue(List displayList) {
	    if(displayList!=null&&displayList.size()>0){

            StringBuffer stringBuffer = new StringBuffer();
            try {
                for(Object object: displayList){
                    if (object instanceof OrgColleaguesEntity) {
                        OrgColleaguesEntity colleaguesEntity = (OrgColleaguesEntity) object;
					List<String> name = colleaguesEntity.getName();
                        if (name != null && name.size() > 0) {
                            stringBuffer.append(name.get(name.size() - 1)).append(" ");
                        }
                    }else if (object instanceof OrganizationStructureEntity) {

                        OrganizationStructureEntity structureEntity = (OrganizationStructureEntity) object;
					stringBuffer.append(structureEntity.getName()).append(" ");

					List blackList = structureEntity.getBlackList();
					if (blackList != null && blackList.size() > 0) {
						stringBuffer.append(" 除：[");
						for (Object b : blackList) {
							if (b instanceof OrgColleaguesEntity) {
								OrgColleaguesEntity colleaguesEntity = (OrgColleaguesEntity) b;
								List<String> name = colleaguesEntity.getName();
								if (name != null && name.size() > 0) {
									stringBuffer.append(name.get(name.size() - 1)).append(" ");
								}
							} else if (b instanceof OrganizationStructureEntity) {
								OrganizationStructureEntity s = (OrganizationStructureEntity) b;
								stringBuffer.append(s.getName()).append(" ");
							}
						}
						stringBuffer.append("] ");
					}
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return stringBuffer.toString();

	}
	return "";
	}

	
}
