/*
 * Supplies a read-only table model with one column. Each row is an OrganizationVO from a shared
 * OrganizationDataModel, and the model shows its name. The list is fetched again on every call, so
 * the owner must fire a data-changed event after the list is reloaded.
 */
package com.gartavia.july.applets.config.dialogs;

import com.gartavia.july.config.model.OrganizationDataModel;
import com.gartavia.july.config.model.OrganizationVO;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class OrganizationTableModel extends AbstractTableModel {
	private OrganizationDataModel organizationDataModel;
	private static final String[] columnNames = { "Наименование организации" };

/**
 * OrganizationTableModel constructor comment.
 */
public OrganizationTableModel(OrganizationDataModel dm) {
	super();

	setDataModel(dm);
}
public void setDataModel(OrganizationDataModel dm) {
	organizationDataModel = dm;
}
public int getRowCount() {
	return organizationDataModel.getOrganizations().size();
}
public int getColumnCount() {
	return columnNames.length;
}
/**
 * The column index is ignored, so every column returns the name. Each list element must be an
 * OrganizationVO, or this cast throws.
 */
public Object getValueAt(int r, int c) {
	List organizations = organizationDataModel.getOrganizations();
	OrganizationVO vo = (OrganizationVO)organizations.get(r);
	return vo.getName();
}
/**
 * The argument is a row index. The int code is boxed here.
 */
public Integer getOrganizationCode(int row) {
	return new Integer( ((OrganizationVO)organizationDataModel.getOrganizations().get(row)).getCode() );
}
/**
 * Nothing is stored here; the cell is only reported as updated, and isCellEditable returns false
 * for every cell.
 */
public void setValueAt(Object value, int row, int col) {
	this.fireTableCellUpdated(row, col);
}
public String getColumnName(int c) {
	return columnNames[c];
}
public boolean isCellEditable(int row, int col) {
	return false;
}
}
