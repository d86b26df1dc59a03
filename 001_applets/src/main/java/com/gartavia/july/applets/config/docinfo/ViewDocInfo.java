/*
 * Builds the document-info area of an applet: a panel that shows either a one-row table describing
 * the configuration's document or a centred label, switched by doShowConfigDoc. The panel and
 * table are built once, on first request, and then cached. getJPanelDoc must run before
 * doShowConfigDoc, because only getJPanelDoc creates the label and scroll pane that
 * doShowConfigDoc shows and hides. When the user may write, column 0 becomes an image button whose
 * editor needs the applet to be a ConfigForm, and a date chooser edits column 4.
 */
package com.gartavia.july.applets.config.docinfo;

import com.gartavia.july.applets.common.ButtonRenderer;
import com.gartavia.july.applets.common.ColorRenderer;
import com.gartavia.july.applets.common.ImageHelper;
import com.gartavia.july.applets.common.InterfaceColors;
import com.gartavia.july.applets.config.ConfigForm;
import com.gartavia.july.config.model.CfgDataModel;
import com.toedter.calendar.JDateChooserCellEditor;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ViewDocInfo {

    private CfgDataModel dataModel;
    
    private JApplet parent;

    private JPanel jPanelDoc = null;
    private JTable jTableDoc = null;
    private JScrollPane scrollPane = null;
    private JLabel curconfigLabel = null;
    /**
     * Decides whether column 0 gets the delete button, and stays fixed for the lifetime of the
     * view.
     */
    private boolean canWrite;

    public ViewDocInfo(JApplet parent, CfgDataModel dataModel, boolean canWrite) {
      super();
      this.parent = parent;
      this.dataModel = dataModel;
      this.canWrite = canWrite;
    }

    /**
     * This method initializes jPanelDoc
     *
     * @return javax.swing.JPanel
     */
    public JPanel getJPanelDoc() {

        if(jPanelDoc == null)
        {
            jPanelDoc = new JPanel();
            jPanelDoc.setMinimumSize(new java.awt.Dimension(485,44));
            jPanelDoc.setPreferredSize(new java.awt.Dimension(485,44));

            // The table comes from getJTableDoc, so the cached table is reused. It starts hidden,
            // leaving the label visible until doShowConfigDoc reports that a document exists.
            scrollPane = new JScrollPane(getJTableDoc());
            jPanelDoc.add(scrollPane, null);
            scrollPane.setVisible(false);
            
            curconfigLabel = new JLabel();
            curconfigLabel.setText("");
            curconfigLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            curconfigLabel.setMinimumSize(new java.awt.Dimension(485,20));
            curconfigLabel.setPreferredSize(new java.awt.Dimension(485,20));
            jPanelDoc.add(curconfigLabel, null);
        }
        return jPanelDoc;
    }

    /**
     * This method initializes jTableDoc
     *
     * @return javax.swing.JTable
     */
    public JTable getJTableDoc() {
       if(jTableDoc == null)
       {
          TableModel tmodel = new DocInfoTableModel(dataModel);

          jTableDoc = new JTable(tmodel);
  
          // A viewport height of 20 matches the 20-pixel row height set below, so one row is
          // visible without scrolling.
          jTableDoc.setPreferredScrollableViewportSize(new java.awt.Dimension(475,20));
          // Without write rights, column 0 keeps the default renderer and editor. That is why
          // doShowConfigDoc casts the column 0 renderer only when canWrite is set.
          if(canWrite)
            setButtonWithImage(jTableDoc.getColumnModel().getColumn(0), "del2.gif", 
                        "Удалить документ");
          jTableDoc.getColumnModel().getColumn(1).setPreferredWidth(20);
          jTableDoc.getColumnModel().getColumn(2).setPreferredWidth(20);
          jTableDoc.getColumnModel().getColumn(3).setPreferredWidth(20);
          jTableDoc.getColumnModel().getColumn(4).setPreferredWidth(80);
          jTableDoc.getColumnModel().getColumn(5).setPreferredWidth(75);
          jTableDoc.getColumnModel().getColumn(6).setPreferredWidth(80);
          jTableDoc.getColumnModel().getColumn(7).setPreferredWidth(160);
          jTableDoc.setRowHeight(20);
          JTableHeader th = jTableDoc.getTableHeader();
          th.setPreferredSize(new java.awt.Dimension(475,16));

          // Columns 1 to 3 are coloured by ColorRenderer, each pairing a change colour (update,
          // insert or delete) with the keep colour.
          jTableDoc.getColumnModel().getColumn(1).setCellRenderer(new ColorRenderer(InterfaceColors.UPDATE_COLOR, InterfaceColors.KEEP_COLOR));
          jTableDoc.getColumnModel().getColumn(2).setCellRenderer(new ColorRenderer(InterfaceColors.INSERT_COLOR, InterfaceColors.KEEP_COLOR));
          jTableDoc.getColumnModel().getColumn(3).setCellRenderer(new ColorRenderer(InterfaceColors.DELETE_COLOR, InterfaceColors.KEEP_COLOR));
          
JDateChooserCellEditor dpce = new JDateChooserCellEditor()
      {
        // Always lets the table select the cell being edited.
        public boolean shouldSelectCell(EventObject event) {
            return true;
        }
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            Component result = super.getTableCellEditorComponent(table, value, isSelected, row, column);
System.out.println(result.getClass().getName());
            // finish editing as soon as the date editor loses focus
            result.addFocusListener(
                new java.awt.event.FocusListener() {
                    public void focusGained(java.awt.event.FocusEvent e)
                    {
                    }
                    public void focusLost(java.awt.event.FocusEvent e)
                    {
                        // stopCellEditing hands the editor's value to the table, which writes it
                        // into the model through setValueAt.
                        stopCellEditing();
                    }
                }
            );
            return result;
        }
      };
          
jTableDoc.getColumnModel().getColumn(4).setCellEditor(dpce);

          // Turns off row selection, so clicking a cell does not highlight its row.
          jTableDoc.setRowSelectionAllowed(false);
       }
       return jTableDoc;
    }

   /**
    * Fixes the column at 25 pixels and pairs a ButtonRenderer showing the icon with a
    * DocInfoButtonEditor, which receives the applet's code base and root window. The cast requires
    * the parent applet to be a ConfigForm and otherwise throws a ClassCastException.
    */
   private void setButtonWithImage(TableColumn col, String filename, String hintText)
   {
        ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(getClass(), "/images/"+filename, hintText);
        col.setPreferredWidth(25);
        col.setMinWidth(25);
        col.setMaxWidth(25);
        col.setCellRenderer(new ButtonRenderer(buttonIcon, hintText));
        col.setCellEditor(new DocInfoButtonEditor(new JCheckBox(), buttonIcon, parent.getCodeBase(), ((ConfigForm) parent).getRootWindow(), parent));
   }

   /**
    * haveDoc selects table or label. With haveDoc true and canWrite, column 0's renderer (set only
    * then) is cast to ButtonRenderer.
    */
   public void doShowConfigDoc(boolean haveDoc, String state) {
        if(haveDoc)
        {
        curconfigLabel.setVisible(false);
        scrollPane.setVisible(true);
        // State "2" switches the button hint to the alternative text, and any other state with
        // write rights restores the delete hint. Without write rights the renderer is left
        // untouched.
        if(canWrite && "2".equals(state))
            ((ButtonRenderer) jTableDoc.getColumnModel().getColumn(0).getCellRenderer()).setToolTipText("Снять обсчет");
        else if(canWrite)
            ((ButtonRenderer) jTableDoc.getColumnModel().getColumn(0).getCellRenderer()).setToolTipText("Удалить документ");
        }
        else
        {
            // Hiding the table and showing the label with its fixed text marks the view as the
            // current configuration rather than a document.
            scrollPane.setVisible(false);
            curconfigLabel.setVisible(true);
            curconfigLabel.setText("ТЕКУЩАЯ КОНФИГУРАЦИЯ");
        }
    }
}
