/*
 * Builds and reads a Swing form for choosing who carries out an expedition: either a contractor
 * organization with a named representative, or an employee. getView builds the panel once and
 * creates all input fields, so it must run before setExpeditor, getExpeditor or doValidate, which
 * dereference those fields. Lookup buttons open reusable dialogs that fill a hidden numeric code
 * field and a read-only name field, and the two radio buttons switch which group is editable
 * through doEnableDisableInput. setExpeditor copies a value object into the fields, getExpeditor
 * writes the fields back into the held ExpeditionVO, and doValidate checks the contractor case.
 */
package com.gartavia.july.applets.config.views;

import com.gartavia.july.applets.config.dialogs.OrganizationLookupDialog;
import com.gartavia.july.applets.config.dialogs.WorkerLookupDialog;
import com.gartavia.july.config.model.ExpeditionVO;
import com.gartavia.july.config.model.OrganizationVO;
import com.gartavia.july.config.model.WorkerVO;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ViewExpeditor {
  
  private JApplet parent = null;
  /**
   * Held value object: replaced by setExpeditor, then mutated in place and returned by
   * getExpeditor, so after setExpeditor it is the caller's own instance that getExpeditor updates.
   */
  private ExpeditionVO expeditor = null;
  private String message = null;
  private JPanel vbox = null;
  private JButton orgLookupButton = null;
  private JButton manLookupButton = null;
  private JRadioButton orgSelector = null;
  private JRadioButton manSelector = null;
  private JFormattedTextField orgCode = null;
  private JTextField orgName = null;
  private JTextField orgManName = null;
  private JFormattedTextField manCode = null;
  private JTextField manName = null;

  /**
   * Each lookup dialog is created on first use by its getter and reused afterwards, so one view
   * keeps at most one dialog of each kind.
   */
  private OrganizationLookupDialog oldialog = null;
  private WorkerLookupDialog wldialog = null;
  
  /** 
   * Конструктор класса.
   */
  public ViewExpeditor(JApplet aparent, String amessage){
    super();
    expeditor = new ExpeditionVO();
    parent = aparent;
    message = amessage;
  }

  /**
   * Отрисовка представления.
   * 
   * @return javax.swing.JPanel
   */
  public JPanel getView(){
    if(vbox == null){
      
      vbox = new JPanel();
      // Four rows, one for each horizontal box added below: selector, contractor, representative,
      // employee.
      vbox.setLayout(new GridLayout(4,1));
      
      Box hbox1 = Box.createHorizontalBox();
      JLabel msgLabel = new JLabel(message);
      hbox1.add(msgLabel);
      
      hbox1.add(Box.createHorizontalStrut(20));
      // The group makes the two radio buttons mutually exclusive, and the employee option starts
      // selected; editable state is not set here, only when a radio button fires or setExpeditor
      // runs.
      ButtonGroup group = new ButtonGroup();
      orgSelector = new JRadioButton("Подрядчик", false);
      group.add(orgSelector);
      orgSelector.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent event){
          doEnableDisableInput();
        }//actionPerformed
      });
      hbox1.add(orgSelector);
      hbox1.add(Box.createHorizontalStrut(5));
      manSelector = new JRadioButton("Сотрудник", true);
      group.add(manSelector);
      manSelector.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent event){
          doEnableDisableInput(); 
        }//actionPerformed
      });
      hbox1.add(manSelector);
      hbox1.add(Box.createHorizontalStrut(5));
      vbox.add(hbox1);
      
      Box hbox2 = Box.createHorizontalBox();
      hbox2.add(new JLabel("Подрядчик"));
      // The code field stays hidden; it only carries the numeric id chosen through the lookup
      // dialog, while the visible name field shows the label.
      orgCode = new JFormattedTextField(NumberFormat.getIntegerInstance());
      orgCode.setColumns(5);
      setSize(orgCode, new Dimension(40, 20));
      orgCode.setVisible(false);
      // 0 (none chosen) until a lookup or setExpeditor sets it, so the readers never meet null.
      orgCode.setValue(new Integer(0));
      hbox2.add(orgCode);
      hbox2.add(Box.createHorizontalStrut(5));
      orgLookupButton = new JButton("i");
      orgLookupButton.setToolTipText("Выбрать организацию");
      setSize(orgLookupButton, new Dimension(20, 20));
      orgLookupButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent event){
          doSelectOrganization();
        }//actionPerformed
      });
      hbox2.add(orgLookupButton);
      hbox2.add(Box.createHorizontalStrut(5));
      orgName = new JTextField(20);
      setSize(orgName, new Dimension(300, 20));
      // Read-only so the name can change only together with its code, through the lookup dialog.
      orgName.setEditable(false);
      hbox2.add(orgName);
      vbox.add(hbox2);
      
      Box hbox3 = Box.createHorizontalBox();
      hbox3.add(new JLabel("ФИО представителя"));
      hbox3.add(Box.createHorizontalStrut(5));
      orgManName = new JTextField(20);
      setSize(orgManName, new Dimension(300, 20));
      // The representative's name is typed by hand and is the only free-text input; doValidate
      // requires it when the contractor option is selected.
      hbox3.add(orgManName);
      vbox.add(hbox3);
      
      Box hbox4 = Box.createHorizontalBox();
      hbox4.add(new JLabel("Сотрудник"));
      manCode = new JFormattedTextField(NumberFormat.getIntegerInstance());
      manCode.setColumns(5);
      setSize(manCode, new Dimension(40, 20));
      manCode.setVisible(false);
      // Same 0 sentinel as the contractor code; setExpeditor also resets it to 0 when a contractor
      // is loaded.
      manCode.setValue(new Integer(0));
      hbox4.add(manCode);
      hbox4.add(Box.createHorizontalStrut(5));
      manLookupButton = new JButton("i");
      manLookupButton.setToolTipText("Выбрать сотрудника"); 
      setSize(manLookupButton, new Dimension(20, 20));
      manLookupButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent event){
          doSelectWorker();  
        }//actionPerformed
      });  
      hbox4.add(manLookupButton);
      hbox4.add(Box.createHorizontalStrut(5));
      manName = new JTextField(20);
      setSize(manName, new Dimension(300, 20));
      manName.setEditable(false);
      hbox4.add(manName);
      vbox.add(hbox4);
      
    }//if

    return vbox;
  }//getView
  
  /**
   * Обработчик выбора работника.
   * 
   */
  private void doSelectWorker(){
    // The dialog fills this empty object; when selectWorker returns false the code and name fields
    // keep their previous values.
    WorkerVO worker = new WorkerVO();
    if(getWldialog().selectWorker(worker)){
      manCode.setValue(new Integer(worker.getCode()));
      manName.setText(worker.getName());
    }//if
  }//doSelectWorker
  
  /**
   * Геттер.
   * 
   * @return com.gartavia.july.applets.config.dialogs.WorkerLookupDialog
   */
  private WorkerLookupDialog getWldialog(){
    // Lazy creation ties the dialog to the applet passed to the constructor.
    if(wldialog == null){
      wldialog = new WorkerLookupDialog(parent);
    }
    return wldialog;
  }//getWldialog
  
  /**
   * Обработчик выбора организации.
   * 
   */
  private void doSelectOrganization(){
    OrganizationVO organization = new OrganizationVO();
    if(getOldialog().selectOrganization(organization)){
      orgCode.setValue(new Integer(organization.getCode()));
      orgName.setText(organization.getName());
    }//if
  }//doSelectOrganization
  
  /**
   * Геттер.
   * 
   * @return com.gartavia.july.applets.config.dialogs.OrganizationLookupDialog
   */
  private OrganizationLookupDialog getOldialog(){
    if(oldialog == null){
      oldialog = new OrganizationLookupDialog(parent);
    }
    return oldialog;
  }//getOldialog
  
  /**
   * В зависмости от выбора типа экспедитора, включаем/отключаем поля ввода 
   * данных об организации или ворнике.
   * 
   */
  private void doEnableDisableInput(){
    // Exactly one group is editable: contractor code, lookup and representative name for the
    // contractor choice, employee code and lookup otherwise; the read-only name fields are not
    // touched here.
    if(orgSelector.isSelected()){
      orgCode.setEditable(true);
      orgLookupButton.setEnabled(true);
      orgManName.setEditable(true);
      manCode.setEditable(false);
      manLookupButton.setEnabled(false);
    }//if
    else{
      orgCode.setEditable(false);
      orgLookupButton.setEnabled(false);
      orgManName.setEditable(false);
      manCode.setEditable(true);
      manLookupButton.setEnabled(true);
    }//else
  }//doEnableDisableInput
  
  /**
   * Установка соответсвующих ограничений контролю.
   * 
   * @param comp javax.swing.JComponent
   * @param size java.awt.Dimension
   */
  private void setSize(JComponent comp, Dimension size){
    // Pinning preferred, minimum and maximum to one size keeps the box layout from stretching or
    // shrinking the control.
    comp.setPreferredSize(size);
    comp.setMinimumSize(size);
    comp.setMaximumSize(size);
  }//setSize
  
  /**
   * Геттер.
   * 
   * @return com.gartavia.july.config.model.ExpeditionVO
   */
  public ExpeditionVO getExpeditor(){
    // Only the selected branch is written, so the other sub-object of the held ExpeditionVO stays
    // as it was; for example contractor code 17 yields an organization with code 17 and type 1.
    // The cast to Number accepts both the Integer set by this class and a Long the integer
    // formatter may commit.
    if(orgSelector.isSelected()){
      OrganizationVO org = new OrganizationVO();
      org.setCode(((Number)orgCode.getValue()).intValue());
      org.setName(orgName.getText());
      org.setRepresentfio(orgManName.getText());
      expeditor.setOrganization(org);
      expeditor.setType(1);
    }//if
    else{
      WorkerVO wrk = new WorkerVO();
      wrk.setCode(((Number)manCode.getValue()).intValue());
      wrk.setName(manName.getText());
      expeditor.setWorker(wrk);
      expeditor.setType(2);
    }//else
    // The expedition's own code is set to 0 on every call, whatever value setExpeditor received.
    expeditor.setCode(0);
    
    return expeditor;
  }//getExpeditor
  
  /**
   * Сеттер.
   * 
   * @param anExpeditionVO com.gartavia.july.config.model.ExpeditionVO
   */
  public void setExpeditor(ExpeditionVO anExpeditionVO){
    this.expeditor = anExpeditionVO;
    // Type 1 loads the contractor; any other type is treated as an employee, so getWorker() must
    // then be non-null, just as getOrganization() must be for type 1. The unused group is cleared
    // to code 0 and empty text.
    if(expeditor.getType() == 1){
      orgSelector.setSelected(true);
      orgCode.setValue(new Integer(expeditor.getOrganization().getCode()));
      orgName.setText(expeditor.getOrganization().getName());
      orgManName.setText(expeditor.getOrganization().getRepresentfio());
      manCode.setValue(new Integer(0));
      manName.setText("");
    }//if
    else{
      manSelector.setSelected(true);
      manCode.setValue(new Integer(expeditor.getWorker().getCode()));
      manName.setText(expeditor.getWorker().getName());
      orgCode.setValue(new Integer(0));
      orgName.setText("");
      orgManName.setText("");
    }//else
    // Called explicitly because setSelected does not fire the radio buttons' action listeners, so
    // the editable state would otherwise not follow the new selection.
    doEnableDisableInput();
  }//setExpeditor
  
  /**
   * Выполняет проверку корректности заполнения полей формы.
   * 
   * @return boolean
   */
  public boolean doValidate(){
    // Both checks run independently, so a contractor with code 0 and no representative shows two
    // error dialogs in turn; with the employee option selected nothing is checked and true is
    // returned.
    boolean result = true;
    
    if(orgSelector.isSelected() && ((Number)orgCode.getValue()).intValue() == 0){
      result = false;
      JOptionPane.showMessageDialog(
          parent,
          "Необходимо указать организацию",
          "Ошибка", JOptionPane.ERROR_MESSAGE);
    }//if
    if(orgSelector.isSelected() && 
        (orgManName.getText() == null || orgManName.getText().length() == 0)){
      result = false;
      JOptionPane.showMessageDialog(
          parent,
          "Необходимо указать представителя подрядчика",
          "Ошибка", JOptionPane.ERROR_MESSAGE);
    }//if
    
    return result;
  }//doValidate
  
}//ViewExpeditor
