/*
 * Handles the button in column 0 of the single-row document table: depending on the document's
 * state it offers to undo the calculation or to delete the document, each after a confirmation.
 * Each action raises one flag on the shared CfgDataModel, clears the others, posts the model to
 * the server, drops the flag and then reports per-document errors, a server error, or reloads the
 * configuration. getTableCellEditorComponent records the pushed cell and both models, which
 * buttonPressed relies on, so it must run first.
 */
package com.gartavia.july.applets.config.docinfo;

import com.gartavia.july.applets.common.ButtonEditor;
import com.gartavia.july.applets.common.DataTransfer;
import com.gartavia.july.applets.config.RootWindow;
import com.gartavia.july.applets.config.dialogs.ErrorInfoDialog;
import com.gartavia.july.config.model.AppletPostResponse;
import com.gartavia.july.config.model.CfgDataModel;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class DocInfoButtonEditor extends ButtonEditor {
  /**
   * Row and column of the cell being edited, saved by getTableCellEditorComponent for
   * buttonPressed.
   */
  private int pushedrow;
  private int pushedcol;
  private DocInfoTableModel model;
  private CfgDataModel dataModel;
  private java.net.URL codebase;
  private RootWindow parent;
  private JApplet applet;

  public DocInfoButtonEditor(JCheckBox checkBox, ImageIcon buttonIcon, java.net.URL codebase, RootWindow parent, JApplet applet) {
    super(checkBox, buttonIcon);

    this.codebase = codebase;
    this.parent = parent;
    this.applet = applet;
  }

  public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    // The cell and both models are stored before the document check, so they are current even when
    // no editor is returned.
    pushedrow = row;
    pushedcol = column;
    model = (DocInfoTableModel) table.getModel();
    dataModel = model.getDataModel();

    // Если нет документа, редактор ячейки не предоставляем
    if (dataModel.getDocument().getCode() == 0) {
      return null;
    } else {
      return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
  }

  public void buttonPressed() {

    if (pushedcol == 0) {
      // Marks the configuration as changed first; each confirmed branch below resets this to false
      // before posting.
      dataModel.setConfigChanged(true);

      // ------------ Снимаем обсчет для введенного документа ----------------------

      if ("2".equals(dataModel.getDocument().getState())
          && JOptionPane.showConfirmDialog(button,
          "Выполняется процедура снятия обсчета\n документа №" + dataModel.getDocument().getDocnumber() + "" + " от " + dataModel.getDocument().getDocdate() + ". Подтверждаете?",
          "СНЯТИЕ ОБСЧЕТА ДОКУМЕНТА",
          JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
        // During the post exactly one action flag is on: undoCalc, with configChanged, doCalc,
        // doAutoCalc and deleteDocument off.
        dataModel.setUndoCalc(true);
        dataModel.setConfigChanged(false);

        dataModel.setDoCalc(false);
        dataModel.setDoAutoCalc(false);
        dataModel.setDeleteDocument(false);

        AppletPostResponse appletPostResponse = DataTransfer.saveDataWithDialog(dataModel, codebase, "Снятие обсчета документа");

        // Проверка того, что обсчет снят без ошибок
        dataModel.setUndoCalc(false);
        System.out.println("Uncalc errors size: " + dataModel.getUncalcErrors().size());
        // Per-document errors in the data model take priority over the response's error code; the
        // configuration is reloaded only when neither is present.
        if (dataModel.getUncalcErrors().size() > 0) {
          ErrorInfoDialog errdialog = new ErrorInfoDialog(applet);
          errdialog.showErrors(dataModel.getUncalcErrors());
        } else if (appletPostResponse.getErrorCode() != 0) {
          JOptionPane.showMessageDialog(parent, appletPostResponse.getErrorMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
        } else {
          // после снятия обсчета документа перечитываем данные конфигурации
          parent.loadConfigData();
        }
      }

      // ------------ Удаление документа ----------------------

      if ("1".equals(dataModel.getDocument().getState())
          && JOptionPane.showConfirmDialog(button,
          "Удаляется документ №" + dataModel.getDocument().getDocnumber() + "" + " от " + dataModel.getDocument().getDocdate() + ". Подтверждаете?",
          "УДАЛЕНИЕ ДОКУМЕНТА",
          JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
        // A document in state "1" may be deleted; as with the undo, only deleteDocument is true
        // during the post and it is cleared right after.
        dataModel.setDeleteDocument(true);

        dataModel.setConfigChanged(false);
        dataModel.setDoCalc(false);
        dataModel.setDoAutoCalc(false);
        dataModel.setUndoCalc(false);

        AppletPostResponse appletPostResponse = DataTransfer.saveDataWithDialog(dataModel, codebase, "Удаление документа");
        dataModel.setDeleteDocument(false);

        if (dataModel.getUncalcErrors().size() > 0) {
          ErrorInfoDialog errdialog = new ErrorInfoDialog(applet);
          errdialog.showErrors(dataModel.getUncalcErrors());
        } else if (appletPostResponse.getErrorCode() != 0) {
          JOptionPane.showMessageDialog(parent, appletPostResponse.getErrorMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
        } else {
          // Zeroing the code marks that no document is loaded, so the table model then returns
          // empty cells and this editor returns no component.
          dataModel.getDocument().setCode(0);
          parent.loadConfigData();
        }
      }


      // Runs whether or not either dialog was confirmed: editing ends, the table is refreshed, the
      // root window's selected base station is copied into the data model and the configuration is
      // reloaded, so a successful action reloads twice.
      stopCellEditing();
      // Уведомляет все слушателей о том, что данные в модели таблице изменились
      // и их нужно перечитать
      model.fireTableDataChanged();
      dataModel.setBasestation(parent.getViewBSFind().getSelectedBS());
      parent.loadConfigData();
      parent.doEnableDisableControls();
    } else {
      // Any other column only shows a message with the row and column, then ends editing.
      JOptionPane.showMessageDialog(button, "Row=" + pushedrow + ", col=" + pushedcol + ": Ouch!");
      stopCellEditing();
    }
  }
}
