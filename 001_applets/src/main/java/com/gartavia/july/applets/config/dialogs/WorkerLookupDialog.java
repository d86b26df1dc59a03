/*
 * Offers a modal dialog for searching workers by surname and picking one. Text typed in the field,
 * confirmed by Enter or the search button, is trimmed and, if at least three characters long, set
 * on the shared WorkerDataModel before a server round trip refills it. The table model reads that
 * same data model, so firing a data-changed event is enough to refresh the view. selectWorker
 * loads, blocks while the dialog is shown, then copies the selected row into the caller's
 * WorkerVO.
 */
package com.gartavia.july.applets.config.dialogs;

import com.gartavia.july.applets.common.DataTransfer;
import com.gartavia.july.config.model.AppletPostResponse;
import com.gartavia.july.config.model.WorkerDataModel;
import com.gartavia.july.config.model.WorkerVO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class WorkerLookupDialog extends JDialog {
	private JPanel buttonPanel = null;
	/**
	 * Only the select button sets this; selectWorker resets it before each showing so an earlier
	 * choice cannot carry into the next call.
	 */
	private boolean ok = false;
	private JApplet parent;
	private WorkerDataModel workerDataModel;
	private JTable workerTable;
	private WorkerTableModel workerTableModel;
	private JTextField workerName;
	private Box vbox = null;

	public WorkerLookupDialog(JApplet aparent) {
		// A null owner frame is passed because the applet is not a Frame; the applet is kept only
		// for its code base.
		super((Frame)null, "Выбор работника", true);
		parent = aparent;
		workerDataModel = new WorkerDataModel();
		initialize();
	}
	
	private void initialize() {
		setSize(600, 300);
		setLocation(250,150);
		getContentPane().add(getJPanelTop(), BorderLayout.NORTH);
		getContentPane().add(getJTableWorkers(), BorderLayout.CENTER);
		getContentPane().add(getJPanelButtons(), BorderLayout.SOUTH);
		this.pack();
	}
	
	private Box getJPanelTop() {
	  if (vbox == null) {
	    vbox = Box.createVerticalBox();
	    vbox.add(new JLabel("Выбор работника"));
	    Box hbox = Box.createHorizontalBox();
	    hbox.add(new JLabel("Фамилия"));
	    hbox.add(Box.createHorizontalStrut(5));
	    
	    workerName = new JTextField(10);
	    workerName.addKeyListener(new KeyAdapter() {
	      public void keyPressed(KeyEvent event) {
	        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
	          doWorkerSearch();
	        }
	      }
	    });
	    hbox.add(workerName);
	    JButton btnSearch = new JButton("Найти");
	    btnSearch.setToolTipText("Найти работника");
	    btnSearch.setMaximumSize(new Dimension(40,20));
	    btnSearch.setPreferredSize(new Dimension(40,20));
	    btnSearch.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent event) {
	        doWorkerSearch();
	      }
	    });
	    hbox.add(btnSearch);
	    vbox.add(hbox);
	  }
	  return vbox;
	}
	
	/**
	 * Null or blank input is ignored without a message; input such as "ab " trims to two
	 * characters and gives an error with no server call.
	 */
	private void doWorkerSearch() {
	  String s = workerName.getText();
	  if (s != null && s.trim().length() > 0) {
	    if (s.trim().length() < 3) {
	      JOptionPane.showMessageDialog(this,
	          "Строка поиска должна содержать не менее 3-х символов", "Ошибка", JOptionPane.ERROR_MESSAGE);
	    } else {
        workerDataModel.setSearchParam(s.trim());
	      loadWorkers();
	    }
	  }
	}
	
	private JScrollPane getJTableWorkers() {
		workerTableModel = new WorkerTableModel(workerDataModel);
		workerTable = new JTable(workerTableModel);
		workerTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		return new JScrollPane(workerTable);
	}
	
	private JPanel getJPanelButtons() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			
			JButton saveButton = new JButton("Выбрать");
			saveButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					setOk(true);
					setVisible(false);
				}
			});
			
			JButton cancelButton = new JButton("Отмена");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					setVisible(false);
				}
			});
			
			
			buttonPanel.add(saveButton);
			buttonPanel.add(cancelButton);
		}
		
		return buttonPanel;
	}
	
	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean b) {
		ok = b;
	}
  
  /**
   * Because the dialog is modal, setVisible(true) blocks until either button hides it. Returns
   * true and fills worker only when the select button was pressed with a row selected; otherwise
   * worker is left untouched. The first load uses whatever search parameter the data model already
   * holds.
   */
  public boolean selectWorker(WorkerVO worker) {
    boolean result = false;
  
    loadWorkers();
    setOk(false);
    setVisible(true);
    if (this.isOk()) {
      int i = workerTable.getSelectedRow();
      if (i >= 0) {
      
        // The code comes from the table model's helper because the table shows only the name,
        // which sits in column 0.
        worker.setCode(workerTableModel.getWorkerCode(i));
        worker.setName((String) workerTableModel.getValueAt(i,0));
      
        result = true;
      }
    }
  
    return result;
  }
	
	private void loadWorkers(){
		// The data model is sent to the applet's code base; on error code zero the table is told
		// its rows changed, otherwise only the server's message is shown.
		AppletPostResponse apresp = DataTransfer.readWriteData(workerDataModel, parent.getCodeBase());
		if (apresp.getErrorCode() == 0) {
	  	workerTableModel.fireTableDataChanged();
		} else {
			JOptionPane.showMessageDialog(this, apresp.getErrorMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
		}
		this.repaint();
	}
}
