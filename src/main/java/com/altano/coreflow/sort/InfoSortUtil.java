/*
 * Turns a list of sort rules into the flat list of rows the sort adapter shows, and works out
 * which row starts selected. The first rule in the input is the current sort. The rest are grouped
 * under header rows named after their slave tables.
 */
package com.altano.coreflow.sort;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.info.models.InfoSort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InfoSortUtil {

    /**
     * The input list must be non-empty, because element 0 is read without a check. The result
     * holds the List of beans at index 0 and the selected position, as an Integer, at index 1.
     * Example: with rules [(t1,f1), (t1,f1), (t2,f2)] and isDefaultSort true, the rows are
     * [default, header t1, (t1,f1), header t2, (t2,f2)], and position 2 is selected.
     */
    public static Object[] convertInfoData(List<InfoSort> data, JSONArray allSlave, boolean isDefaultSort){
        List<InfoSortBean> sortBeanList=new ArrayList<>();
        InfoSort infoSort=data.get(0);
        // A current sort on workflow.update_at is listed as it is. Otherwise a descending
        // workflow.update_at rule is made up only when isDefaultSort is true, and the current sort
        // itself is never added.
        if ("workflow".equals(infoSort.getRule().getTable())&&"update_at".equals(infoSort.getRule().getField())){
            sortBeanList.add(new InfoSortBean(infoSort.getRule().getTitle(),infoSort));
        }else if (isDefaultSort){
            InfoSort.Rule rule=new InfoSort.Rule();
            rule.setTable("workflow");
            rule.setField("update_at");
            rule.setTitle("最新修改时间");
            InfoSort sort=new InfoSort();
            sort.setType("DESC");
            sort.setRule(rule);
            InfoSort originSort = sort;
            sortBeanList.add(new InfoSortBean(originSort.getRule().getTitle(),originSort));
        }
        //转换表名称
        Map<String,String> tabNameMap=new HashMap<>();
        // Maps each slave table_id to its title for the header rows. A table id missing from this
        // map gets a header with a null name.
        for (int i = 0,size=allSlave.size(); i < size; i++) {
            JSONObject slaveObj=allSlave.getJSONObject(i);
            String tableId=slaveObj.getString("table_id");
            String title=slaveObj.getString("title");
            tabNameMap.put(tableId,title);
        }

        if (data.size()>1){
            Set<String> tableIdSet=new HashSet<>();
            for (int i=1,size=data.size();i<size;i++){
                InfoSort sort=data.get(i);
                String tableId=sort.getRule().getTable();
                // A header is added only the first time a table id appears. Later rules for the
                // same table are appended where they occur and get no new header.
                if(!tableIdSet.contains(tableId)){
                    tableIdSet.add(tableId);
                    String tableName=tabNameMap.get(tableId);
                    sortBeanList.add(new InfoSortBean(tableName));
                }
                sortBeanList.add(new InfoSortBean(sort.getRule().getTitle(),sort));
            }
        }

        int selectPosition=0;
        // When the current sort is workflow.update_at, position 0 stays selected. Otherwise the
        // first non-header row with the same table and field is selected, falling back to 0 if
        // none matches.
        if (!("workflow".equals(infoSort.getRule().getTable())&&"update_at".equals(infoSort.getRule().getField()))) {
            for (int i=0,size=sortBeanList.size();i<size;i++) {
                InfoSortBean bean = sortBeanList.get(i);
                if (!bean.isTitle()) {
                    InfoSort infoSort1 = bean.getInfoSort();
                    if (infoSort.getRule().getTable().equals(infoSort1.getRule().getTable()) &&
                            infoSort.getRule().getField().equals(infoSort1.getRule().getField())) {
                        selectPosition = i;
                        break;
                    }
                }
            }
        }
        return new Object[]{sortBeanList,selectPosition};
    }
}
