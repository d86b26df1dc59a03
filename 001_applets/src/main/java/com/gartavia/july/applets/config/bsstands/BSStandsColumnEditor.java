package com.gartavia.july.applets.config.bsstands;

import com.gartavia.july.config.model.BSStandVO;
import com.gartavia.july.config.model.CfgDataModel;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Type: BSStandsColumnEditor <br>
 * Description: Editor of BS stand numbers in the form BTS_&lt;number&gt;. <br>
 */
public class BSStandsColumnEditor extends DefaultCellEditor
{
    /**
     * The stand list of this model is scanned for the duplicate-number check.
     */
    private CfgDataModel dataModel;
    private JTextField textField;
    /**
     * Holds the cell text from when editing started. An unchanged number skips the duplicate
     * check.
     */
    private String was="";
    private String was2="";

    public BSStandsColumnEditor(CfgDataModel dm)
    {
        // This JTextField becomes editorComponent and is reused for every cell this editor opens.
        super(new JTextField());

        dataModel=dm;
    }
    /**
     * Always returns <code>true</code>: the cell is ready for editing
     * on any event.
     *
     * @param   anEvent         the event
     * @return  true
     * @see #shouldSelectCell
     */
    public boolean isCellEditable(EventObject anEvent)
    {
        // Any event, including a single click, starts editing.
        return true;
    }
    /**
     * Asks the editor if it can start editing using <code>anEvent</code>.
     * <code>anEvent</code> is in the invoking component coordinate system.
     * Returns true if the editor can start editing
     *
     * @param   anEvent         the event
     * @return  true if the editor can start editing, false otherwise
     */
    public boolean shouldSelectCell(EventObject anEvent){return true;}
    /**
     * Tells the editor to stop editing and accept any partially edited
     * value as the value of the editor.  The editor returns false if
     * editing was not stopped; this is useful for editors that validate
     * and can only accept valid entries.
     *
     * @return  true if editing was stopped; false otherwise
     */
    public boolean stopCellEditing()
    {
        System.out.println("stopCellEditing");

        // Returning false keeps the editor open so the user can correct the entry. textField is
        // only set in getTableCellEditorComponent, so that method must have run first.
        if(!textField.getText().startsWith("BTS_"))
        {
            JOptionPane.showMessageDialog(textField, "Введенный номер не соответствует шаблону - BTS_<НОМЕР СТОЙКИ БС>", "Ошибка", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The text after the four-character "BTS_" prefix must parse as an int. "BTS_12" passes.
        // "BTS_", "BTS_12a" and numbers beyond int range fail.
        String number=textField.getText().substring(4);
        try
        {
            Integer.valueOf(number);
        }
        catch(NumberFormatException ex)
        {
            JOptionPane.showMessageDialog(textField, "Введенный номер не соответствует шаблону - BTS_<НОМЕР СТОЙКИ БС>", "Ошибка", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // An unchanged number would match this row's own entry, so without this check it would be
        // rejected as a duplicate.
        if(!was.equals(textField.getText()))
        {
            for (int i = 0; i < dataModel.getBSStands().size() ; i++)
            {
                BSStandVO standVO = (BSStandVO) dataModel.getBSStands().get(i);
                if(standVO!=null && standVO.getStandno()!=null)
                {
                    if(standVO.getStandno().equals(textField.getText()))
                    {
                        JOptionPane.showMessageDialog(textField, "Стойка с таким номером уже определена в БС", "Ошибка", JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }
        }
        if(!was2.equals("")) {was=was2;was2="";}

        // Tells the table to commit the text through the model's setValueAt.
        fireEditingStopped();
        return true;
    }
    /**
     * Sets an initial value for the editor.  This will cause the editor to
     * <b>stopEditing</b> and lose any partially edited value if the editor is
     * editing when this method is called. <p>
     *
     * Returns the component that should be added to the client's
     * <code>Component</code> hierarchy.  Once installed in the client's
     * hierarchy this component will then be able to draw and receive
     * user input.
     *
     * @param   table           the <code>JTable</code> that is asking the
     *                          editor to edit
     * @param   value           the value of the cell to be edited
     * @param   isSelected      true if the cell is to be rendered with
     *                          highlighting
     * @param   row             the row of the cell being edited
     * @param   column          the column of the cell being edited
     * @return  the component for editing
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row , int column)
    {
        System.out.println("getTableCellEditorComponent");

        textField=(JTextField)editorComponent;

        Object wasObj=table.getValueAt(row,column);
        was=((wasObj==null)?"":wasObj.toString());

        // An empty cell starts with the "BTS_" prefix, so only the digits need typing.
        if(wasObj==null || "".equals(was))
            textField.setText("BTS_");
        else
            textField.setText(was);
        return textField;
    }
}
