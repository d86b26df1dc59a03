/*
 * Adapts the document list held by a DocumentDataModel to a read-only Swing table of seven
 * columns. Each call to getRowCount or getValueAt asks the data model for its current document
 * list, so the table shows whatever that list holds when it is repainted. The three flag columns
 * come out as the strings "true" or "false", column 3 as the raw date and the rest as text.
 */
package com.gartavia.july.applets.config.docinfo;

import com.gartavia.july.config.model.DocumentDataModel;
import com.gartavia.july.config.model.DocumentVO;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class DocumentTableModel  extends AbstractTableModel {

    private DocumentDataModel dataModel;
    public static final int STATE_COLUMN = 1;
    
    private final static String[] columnNames = {"И", "Д", "У", "Дата", "№ док", "Статус", "Подрядчик/Сотрудник"};
    /**
     * Both fields are filled lazily by getColumnClass and shared by every instance of the model.
     */
    static Class dateClass;
    static Class stringClass;
    
    public DocumentTableModel(DocumentDataModel dm) {
        super();
        setDataModel(dm);
    }
    
    /** Метод, необходимый для хранения ссылки на DataModel. */
    public void setDataModel(DocumentDataModel dm)
    {
        this.dataModel = dm;
    }

    /** Метод, необходимый для хранения ссылки на DataModel. */
    public DocumentDataModel getDataModel()
    {
        return this.dataModel;
    }
  
    public int getRowCount() {
        return dataModel.getDocuments().size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Column 3 reports Date so that JTable picks a date renderer, and every other column reports
     * String. Each Class object is looked up by name once and then reused.
     */
    public Class getColumnClass(int columnIndex) {
        switch(columnIndex)
        {
        case 3 :
            if (dateClass == null)
                try {
                    dateClass = Class.forName("java.util.Date");
                } catch(java.lang.ClassNotFoundException e) {
                    throw new java.lang.NoClassDefFoundError(e.getMessage());
                }
            return dateClass;
        default :
            if (stringClass == null)
                try {
                    stringClass = Class.forName("java.lang.String");
                } catch(java.lang.ClassNotFoundException e) {
                    throw new java.lang.NoClassDefFoundError(e.getMessage());
                }
            return stringClass;
        }
        
    }
    
    public Object getValueAt(int row, int col) {
        ArrayList alDoc = dataModel.getDocuments();
        // The row index goes straight into the list, so it must be below getRowCount. The cast
        // assumes every element is a DocumentVO.
        DocumentVO dvo = (DocumentVO) alDoc.get(row);

        switch (col) {
        // Columns 0 to 2 turn the change, insert and delete flags into text. For example, a
        // document with inserts shows "true" in column 1.
        case  0 : return new StringBuffer("").append(dvo.isHaveChanges()).toString();
        case  1 : return new StringBuffer("").append(dvo.isHaveInserts()).toString();
        case  2 : return new StringBuffer("").append(dvo.isHaveDeletes()).toString();
        case  3 : return dvo.getDocdate();
        case  4 : return (dvo.getDocnumber());
        case  5 : return DocumentVO.getStateName(dvo.getState());
        case  6 : return dvo.getExpeditor().toString();
        }


        // Reached only for a column index outside 0 to 6.
        return null;
    }
 
    
    public void setValueAt(Object aValue, int row, int col) {
           fireTableCellUpdated(row, col);
    }
  
    public String getColumnName(int column) {
        return columnNames[column];
    }

    public boolean isCellEditable(int row, int col) { 
        return false;
    }


}
