/*
 * Provides a modal dialog for finding and choosing a resource type. The user enters text and a
 * criterion, the results come from the server through DataTransfer into a TrxResourceDataModel,
 * and they appear in a read-only single-selection table. selectTrxResource pre-fills the search,
 * runs it, and then blocks on setVisible(true) until a button or the window close hides the
 * dialog. It then copies the chosen row into the caller's ResourceVO. The search code and the
 * table model share one data model instance, so a successful load needs only fireTableDataChanged
 * to show new rows.
 */
package com.gartavia.july.applets.config.trx;

import com.gartavia.july.applets.common.DataTransfer;
import com.gartavia.july.config.model.AppletPostResponse;
import com.gartavia.july.config.model.ResourceVO;
import com.gartavia.july.config.model.StringSelectorVO;
import com.gartavia.july.config.model.TrxResourceDataModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class TrxResourceLookupDialog extends JDialog
{
	private JPanel buttonPanel = null;
	private boolean ok = false;
  private JApplet parent;
	private TrxResourceDataModel trxresDataModel;
  private JTable trxresTable;
  private TrxResourceTableModel trxresTableModel;
  private JComboBox searchby;
  private JTextField searchparam;  
  private Box vbox = null;

public TrxResourceLookupDialog(JApplet aparent) {
	// Has no owner frame. Because the dialog is modal, setVisible(true) does not return until the
	// dialog is hidden.
	super((Frame)null, "Выбор типа ресурса", true);
  parent = aparent;
  trxresDataModel = new TrxResourceDataModel();
	initialize();
}

private void initialize()
{
  setSize(600,300);
  setLocation(250,150);
    
  getContentPane().add(getJPanelTop(),BorderLayout.NORTH);
  getContentPane().add(getJTableTrxRes(),BorderLayout.CENTER);
	getContentPane().add(getJPanelButtons(), BorderLayout.SOUTH);
	pack();
}

/**
 * Built once. Each item pairs a code with its label, and the selected StringSelectorVO is handed
 * to the data model as the search criterion.
 */
private JComboBox getJComboSearchby() 
{
	if(searchby == null ) 
  {
		// создаем компонент
		searchby = new JComboBox();
    searchby.addItem(new StringSelectorVO("T", "Типу ресурса"));
    searchby.addItem(new StringSelectorVO("M", "Коду производителя"));
    searchby.addItem(new StringSelectorVO("C", "Коду в системе НФС"));
  }
	return searchby;
}

private Box getJPanelTop() {
	if(vbox == null) {
		vbox=Box.createVerticalBox();
		
		vbox.add(new JLabel("Выбор типа ресурса"));	

    Box hbox = Box.createHorizontalBox();

    hbox.add(new JLabel("Поиск ресурса по:"));
    hbox.add(Box.createHorizontalStrut(5));
    hbox.add(getJComboSearchby());
    hbox.add(Box.createHorizontalStrut(5));

    // Created only when the top box is first built. doSearch and selectTrxResource both read it,
    // so initialize must have run before either is called.
    searchparam = new JTextField(10);
    searchparam.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.VK_ENTER) {
          doSearch();
        }
      }
    });
    hbox.add(searchparam);
    hbox.add(Box.createHorizontalStrut(15));

    JButton btnSearch = new JButton("Найти");
    btnSearch.setMaximumSize(new Dimension(40,20));
    btnSearch.setPreferredSize(new Dimension(40,20));
    btnSearch.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent event) {
        doSearch();
      }
    });

    hbox.add(btnSearch);

    vbox.add(hbox);
	}
	return vbox;
}

/**
 * Searches resources by the entered text; at least 3 characters are required.
 */
private void doSearch() {

  String s = searchparam.getText();
  // Blank input does nothing. Text is trimmed before the length check, so "  ab " has length 2 and
  // shows an error, while "abc" starts a search.
  if(s != null  &&  s.trim().length() > 0) {
    if(s.trim().length() < 3) {
      JOptionPane.showMessageDialog(this, "Строка поиска должна содержать не менее 3-х символов", "Ошибка", JOptionPane.ERROR_MESSAGE);
    }
    else {
      trxresDataModel.setSearchparam(s.trim());
      // The criterion is read from the combo box at search time, so changing it affects only later
      // searches.
      trxresDataModel.setSearchby((StringSelectorVO)searchby.getSelectedItem());
      loadTrxResources();
    }
  }

}

private JScrollPane getJTableTrxRes() {

  // This table model wraps the same trxresDataModel that searches fill, which lets
  // loadTrxResources refresh the table by firing an event. Preferred widths are set only for the
  // first five of the six columns.
  trxresTableModel = new TrxResourceTableModel(trxresDataModel);
	trxresTable = new JTable(trxresTableModel);
	trxresTable.getColumnModel().getColumn(0).setPreferredWidth(40);
  trxresTable.getColumnModel().getColumn(1).setPreferredWidth(160);
  trxresTable.getColumnModel().getColumn(2).setPreferredWidth(100);
  trxresTable.getColumnModel().getColumn(3).setPreferredWidth(80);
  trxresTable.getColumnModel().getColumn(4).setPreferredWidth(80);

  javax.swing.ListSelectionModel rowSM = trxresTable.getSelectionModel();
  // Limits selection to one row, so selectTrxResource reads a single selected index.
  rowSM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	return new JScrollPane( trxresTable );
}

private JPanel getJPanelButtons()
{
	if(buttonPanel == null)
	{
		// создаем панель кнопок
		buttonPanel = new JPanel();
		JButton saveButton = new JButton("Выбрать");
		saveButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent event)
			{
				// ok is set before the dialog is hidden, so selectTrxResource sees true once
				// setVisible returns. Cancel and closing the window leave ok false.
				setOk(true);
				setVisible(false);
			}
		});
		JButton cancelButton = new JButton("Отмена");
		cancelButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent event)
			{
        setVisible(false);
			}
		});
		buttonPanel.add(saveButton);
		buttonPanel.add(cancelButton);
	}
	return buttonPanel;
}

public boolean isOk()
{
	return ok;
}

public void setOk(boolean newOk)
{
	ok = newOk;
}

/**
 * Shows the dialog and copies the selected resource into trxres.
 * @return true if a row was selected and confirmed
 */
public boolean selectTrxResource( ResourceVO trxres)
{
  // The name is used only when it is non-blank. Otherwise the field keeps its earlier text, and
  // doSearch runs with that, possibly showing an error before the dialog appears.
  if(trxres != null && trxres.getName() != null && trxres.getName().trim().length() > 0) {
    searchparam.setText(trxres.getName());
  }
  doSearch();
  // Reset so that a confirmation from an earlier showing cannot carry over to this one.
  setOk(false);
  this.setVisible(true);
	
	boolean result = false;
	if(isOk())	
	{
    // If the user confirms with no row selected, the result stays false. Column 0 holds the
    // Integer code and column 2 holds the value returned by getName().
    int i = trxresTable.getSelectedRow();
		if(i >= 0) {
      Integer code = (Integer)trxresTableModel.getValueAt(i, 0);
      if(code != null) {
        trxres.setCode(code.intValue());
        trxres.setName((String)trxresTableModel.getValueAt(i, 2));
      }
      else
      {
        // A row with a null code still counts as a selection but clears the caller's code to 0 and
        // its name to "".
        trxres.setCode(0);
        trxres.setName("");
      }
			result = true;
    }  
	}  
	return result;
}

private void loadTrxResources() {

  AppletPostResponse apresp = null;

  // Passes the data model to DataTransfer together with the applet's code base.
  apresp = DataTransfer.readWriteData(trxresDataModel, parent.getCodeBase());

  // если ошибок нет, обновляем таблицу
  if(apresp.getErrorCode() == 0)
  {
    // Only on error code 0 is the table told to re-read the model. On any other code the error
    // message is shown and the table keeps its earlier rows.
    trxresTableModel.fireTableDataChanged();
  }
  else
  {
    JOptionPane.showMessageDialog(this, apresp.getErrorMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
  }
  repaint();
}

}
