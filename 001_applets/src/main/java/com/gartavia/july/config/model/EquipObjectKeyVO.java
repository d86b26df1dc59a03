package com.gartavia.july.config.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Key of the other-equipment map (CfgDataModel.getOtherequip()): the category and the
 * idequipobject of the parent equipment (null for top-level equipment). The map holds an
 * ArrayList of EquipObjectVO per key.
 */
public class EquipObjectKeyVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int idequipcategory;
    private Integer parent;

    public EquipObjectKeyVO(int idequipcategory, Integer parent) {
        this.idequipcategory = idequipcategory;
        this.parent = parent;
    }

    public int getIdequipcategory() {
        return idequipcategory;
    }

    public Integer getParent() {
        return parent;
    }

    /**
     * The list of a category under a parent; an empty one is put into the map when there is none.
     */
    public static ArrayList getEquipList(Map map, int idequipcategory, Integer parent) {
        EquipObjectKeyVO key = new EquipObjectKeyVO(idequipcategory, parent);
        ArrayList list = (ArrayList) map.get(key);
        if (list == null) {
            list = new ArrayList();
            map.put(key, list);
        }
        return list;
    }

    /**
     * Drops the child lists of a removed parent.
     */
    public static void deleteChilds(Map map, Integer parent) {
        for (Iterator it = map.keySet().iterator(); it.hasNext();) {
            if (parent.equals(((EquipObjectKeyVO) it.next()).parent)) it.remove();
        }
    }

    /**
     * Marks the children of a parent deleted ("D"), keeping their status to restore.
     */
    public static void deleteChildsMark(Map map, Integer parent) {
        for (Iterator it = getChilds(map, parent).iterator(); it.hasNext();) {
            EquipObjectVO vo = (EquipObjectVO) it.next();
            if (!"D".equals(vo.getRecordStatus())) {
                vo.setPreviousRecordStatus(vo.getRecordStatus());
                vo.setRecordStatus("D");
            }
        }
    }

    /**
     * Gives the children of a restored parent their status back.
     */
    public static void restoreChildsMark(Map map, Integer parent) {
        for (Iterator it = getChilds(map, parent).iterator(); it.hasNext();) {
            EquipObjectVO vo = (EquipObjectVO) it.next();
            if ("D".equals(vo.getRecordStatus()) && vo.getPreviousRecordStatus() != null) {
                vo.setRecordStatus(vo.getPreviousRecordStatus());
            }
        }
    }

    private static ArrayList getChilds(Map map, Integer parent) {
        ArrayList childs = new ArrayList();
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (parent.equals(((EquipObjectKeyVO) entry.getKey()).parent)) {
                childs.addAll((ArrayList) entry.getValue());
            }
        }
        return childs;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof EquipObjectKeyVO)) return false;
        EquipObjectKeyVO other = (EquipObjectKeyVO) obj;
        return idequipcategory == other.idequipcategory
            && (parent == null ? other.parent == null : parent.equals(other.parent));
    }

    public int hashCode() {
        return idequipcategory * 31 + (parent == null ? 0 : parent.hashCode());
    }
}
