package com.gartavia.july.applets.config.bsstands;

import com.gartavia.july.config.model.BSStandVO;
import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.ResourceVO;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Type: BSStandsTableModel <br>
 * Description: Реализация модели данных GUI стоек БС. <br>
 */
public class BSStandsTableModel extends AbstractTableModel
{
    /**
     * These must match the positions of the resource and "P" columns in columnNames,
     * getColumnClass and getValueAt.
     */
    public static final int RESOURCE_COLUMN = 5;
    public static final int REPAIR_COLUMN = 2;
    private CfgDataModel dataModel;

    /**
     * This order defines column indices 0 to 7, which every switch below and isCellEditable rely
     * on.
     */
    private final static String[] columnNames = {
                                                    "",
                                                    "",
                                                    "P",
                                                    "",
                                                    "Учет",
                                                    "Тип шкафа",
                                                    "Номер шкафа",
                                                    "Кол-во трансиверов"
                                                };

    public BSStandsTableModel(CfgDataModel dm){setDataModel(dm);}
    public void setDataModel(CfgDataModel dm){dataModel=dm;}
    public CfgDataModel getDataModel(){return dataModel;}

    /** Returns the number of rows in the model. A
    *  <code>JTable</code> uses this method to determine how many rows it
    *  should display.  This method should be quick, as it
    *  is called frequently during rendering.
    *
    * @return the number of rows in the model
    * @see #getColumnCount
    */
    public int getRowCount()
    {
        return dataModel.getBSStands().size();
    }
    /**
     * Returns the number of columns in the model. A
     * <code>JTable</code> uses this method to determine how many columns it
     * should create and display by default.
     *
     * @return the number of columns in the model
     * @see #getRowCount
     */
    public int getColumnCount(){return columnNames.length;}
    /**
     * Returns the most specific superclass for all the cell values
     * in the column.  This is used by the <code>JTable</code> to set up a
     * default renderer and editor for the column.
     *
     * @param column  the index of the column
     * @return the common ancestor class of the object values in the model.
     */
    public Class getColumnClass(int column)
    {
        switch(column)
        {
            case 0:{return String.class;}
            case 1:{return String.class;}
            // Boolean makes JTable render and edit the repair flag as a check box.
            case 2:{return Boolean.class;}
            case 3:{return String.class;}
            case 4:{return String.class;}
            case 5:{return ResourceVO.class;}
            case 6:{return String.class;}
            // Integer gives the transceiver count JTable's numeric default renderer.
            case 7:{return Integer.class;}
            default:{return String.class;}
        }
    }

    /**
     * Returns the value for the cell at <code>columnIndex</code> and
     * <code>rowIndex</code>.
     *
     * @param rowIndex  the row whose value is to be queried
     * @param columnIndex the column whose value is to be queried
     * @return the value Object at the specified cell
     */

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        ArrayList bsstands=dataModel.getBSStands();
        BSStandVO vo=(BSStandVO)bsstands.get(rowIndex);

        switch(columnIndex)
        {
            // Columns 0, 1, 3 and 4 carry no data and show as empty strings.
            case 0:{return "";}
            case 1:{return "";}
            case 2:{return new Boolean(vo.isBroken());}
            case 3:{return "";}
            case 4:{return "";}
            case 5:{return vo.getResource();}
            case 6:{return vo.getStandno();}
            // The count is looked up with the stand object itself as the key.
            case 7:{return dataModel.getTrxCntInStands().get(vo);}
            default:{return null;}
        }
    }
    /**
     * Sets the value in the cell at <code>columnIndex</code> and
     * <code>rowIndex</code> to <code>aValue</code>.
     *
     * @param   aValue          the new value
     * @param   rowIndex     the row whose value is to be changed
     * @param   columnIndex  the column whose value is to be changed
     * @see #getValueAt
     * @see #isCellEditable
     */

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        // Only columns 5 and 6 are written here. Values for other columns are dropped, but the
        // table is still refreshed.
        switch(columnIndex)
        {
            case 5:
            {
                // Если не изменилось, то не трогаем
                //
                List bsstands=dataModel.getBSStands();
                BSStandVO vo=(BSStandVO)bsstands.get(rowIndex);

                if(vo!=null)
                {
                    // An equal resource leaves the record status and the change flag untouched.
                    if(vo.getResource().equals(aValue))
                        break;
                    else
                    {
                        // A kept row becomes U so the change is saved. Rows with status A or any
                        // other status keep it.
                        dataModel.setConfigChanged(true);
                        if("K".equals(vo.getRecordStatus()))  // KEEP
                            vo.setRecordStatus("U");  // UPDATE
                        vo.setResource((ResourceVO)aValue);
                        break;
                    }
                }
            }
            case 6:
            {
                // Если не изменилось, то не трогаем
                //
                List bsstands=dataModel.getBSStands();
                BSStandVO vo=(BSStandVO)bsstands.get(rowIndex);

                if(vo!=null)
                {
                    // A null number always counts as changed. An equal number falls through to
                    // default and changes nothing.
                    if((vo.getStandno()==null) || !vo.getStandno().equals(aValue))
                    {
                        dataModel.setConfigChanged(true);
                        if("K".equals(vo.getRecordStatus()))  // KEEP
                            vo.setRecordStatus("U");  // UPDATE
                        vo.setStandno((String)aValue);
                        break;
                    }
                }
            }
            default:{break;}
        }
        // The whole table is refreshed, so the renderer re-colours a row whose status just became
        // U.
        fireTableDataChanged();
    }

    /**
     * Returns the name of the column at <code>columnIndex</code>.  This is used
     * to initialize the table's column header name.  Note: this name does
     * not need to be unique; two columns in a table can have the same name.
     *
     * @param   columnIndex     the index of the column
     * @return  the name of the column
     */
    public String getColumnName(int columnIndex)
    {
        return columnNames[columnIndex];
    }
    /**
     * Returns true if the cell at <code>rowIndex</code> and
     * <code>columnIndex</code>
     * is editable.  Otherwise, <code>setValueAt</code> on the cell will not
     * change the value of that cell.
     *
     * @param   rowIndex        the row whose value to be queried
     * @param   columnIndex     the column whose value to be queried
     * @return  true if the cell is editable
     * @see #setValueAt
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Column 0 stays editable on every row, deleted rows included.
        if(columnIndex==0)
            return true;

        String recordStatus=((BSStandVO)dataModel.getBSStands().get(rowIndex)).getRecordStatus();

        // Deleted rows allow only column 0 and the repair flag. Column 7 is a derived count and is
        // never editable.
        if("D".equals(recordStatus) || columnIndex==7)
        {
            if(columnIndex==REPAIR_COLUMN)
                return true;
            return false;
        }
        return true;
    }
}
