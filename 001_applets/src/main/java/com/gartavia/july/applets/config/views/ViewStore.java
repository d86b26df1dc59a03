/*
 * Builds a one-row Swing control for optionally attaching a warehouse: a label, a checkbox that
 * turns the choice on, a hidden code field, a lookup button and a read-only name. getView must run
 * first, since it creates the controls that setStore, getStore and doValidate use. The lookup
 * dialog fills the code and name; getStore writes them into the held StoreVO, or zero and an empty
 * name when the checkbox is clear, and setStore does the reverse, with code 0 meaning no
 * warehouse.
 */
package com.gartavia.july.applets.config.views;

import com.gartavia.july.applets.config.dialogs.StoreLookupDialog;
import com.gartavia.july.config.model.StoreVO;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ViewStore {
  
  private JApplet parent = null;
  private StoreVO store = null;
  private String message = null;
  /**
   * Built once in getView and null until then; the other controls are created at the same time.
   */
  private Box hbox = null;
  private JFormattedTextField storeCode = null;
  private JTextField storeName = null;
  private JCheckBox storeSelected = null;
  private JButton lookupButton = null;
  
  /** 
   * Конструктор класса.
   */
  public ViewStore(JApplet aparent, String amessage){
    super();
    store = new StoreVO();
    parent = aparent;
    message = amessage;
  }

  /**
   * Отрисовка представления.
   * 
   * @return javax.swing.Box
   */
  public Box getView(){
    if(hbox == null){
      hbox = Box.createHorizontalBox();

      JLabel msgLabel = new JLabel(message);
      setSize(msgLabel, new Dimension(200, 30));
      hbox.add(msgLabel);
      
      hbox.add(Box.createHorizontalStrut(20));      
      // Toggling the checkbox updates the lookup button; before the first toggle or setStore call
      // the button keeps its default enabled state.
      storeSelected = new JCheckBox();
      storeSelected.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent event){
          doEnableDisableInput(); 
        }//actionPerformed
      });
      hbox.add(storeSelected);
      hbox.add(Box.createHorizontalStrut(5));
      
      storeCode = new JFormattedTextField(NumberFormat.getIntegerInstance());
      storeCode.setColumns(5);
      setSize(storeCode, new Dimension(40, 20));
      storeCode.setVisible(false);
      // 0 (no warehouse) until a lookup or setStore sets it, so the readers never meet null.
      storeCode.setValue(new Integer(0));
      hbox.add(storeCode);
      hbox.add(Box.createHorizontalStrut(5));
      
      lookupButton = new JButton("i");
      lookupButton.setToolTipText("Выбрать склад");
      setSize(lookupButton, new Dimension(20, 20));
      lookupButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent event){
          doSelectStore();  
        }//actionPerformed
      });  
      hbox.add(lookupButton);
      hbox.add(Box.createHorizontalStrut(5));
      
      storeName = new JTextField(20);
      setSize(storeName, new Dimension(200, 20));
      // Read-only so the name changes only through the lookup dialog, together with its code.
      storeName.setEditable(false);
      hbox.add(storeName);
    }//if
    return hbox;
  }//getView
  
  /**
   * Обработчик выбора склада.
   * 
   */
  private void doSelectStore(){
    // This local object shadows the field, so the held store is untouched until getStore copies
    // the fields into it; a new dialog is created on each click, and on cancel the fields keep
    // their values.
    StoreVO store = new StoreVO();
    StoreLookupDialog sldialog = new StoreLookupDialog(parent);
    if(sldialog.selectStore(store)){
      storeCode.setValue(new Integer(store.getCode()));
      storeName.setText(store.getName());
    }//if
  }//doSelectStore
  
  /**
   * В зависимости от состояния чекбокса storeSelected, включаем или 
   * выключаем поля ввода данных о складе.
   * 
   */
  private void doEnableDisableInput(){
    if(storeSelected.isSelected()){
      storeCode.setEditable(true);
      lookupButton.setEnabled(true);
    }//if
    else{
      storeCode.setEditable(false);
      lookupButton.setEnabled(false);
    }//else
  }//doEnableDisableInput
  
  /**
   * Установка соответсвующих ограничений контролю.
   * 
   * @param comp javax.swing.JComponent
   * @param size java.awt.Dimension
   */
  private void setSize(JComponent comp, Dimension size){
    comp.setPreferredSize(size);
    comp.setMinimumSize(size);
    comp.setMaximumSize(size);
  }//setSize
  
  /**
   * Геттер.
   * 
   * @return com.gartavia.july.config.model.StoreVO
   */
  public StoreVO getStore(){
    // With the box checked and code 42 chosen, the held store gets 42 and the shown name;
    // unchecked, it gets 0 and an empty name even if a warehouse is still displayed.
    if(storeSelected.isSelected()){
      store.setCode(((Number)storeCode.getValue()).intValue());
      store.setName(storeName.getText());
    }//if
    else{
      store.setCode(0);
      store.setName("");
    }//else
    return store;
  }//getStore
  
  /**
   * Сеттер.
   * 
   * @param aStoreVO com.gartavia.july.config.model.StoreVO
   */
  public void setStore(StoreVO aStoreVO){
    this.store = aStoreVO;
    // Code 0 means no warehouse, so the checkbox is cleared; any other code checks it and shows
    // the stored name.
    if(store.getCode() == 0){
      storeSelected.setSelected(false);
      storeCode.setValue(new Integer(0));
      storeName.setText("");
    }//if
    else{
      storeSelected.setSelected(true);
      storeCode.setValue(new Integer(store.getCode()));
      storeName.setText(store.getName());
    }//else
    // Needed because setSelected does not fire the checkbox's action listener.
    doEnableDisableInput();
  }//setStore
  
  /**
   * Проверяет, что при отмеченном чекбоксе склад выбран.
   * 
   * @return boolean
   */
  public boolean doValidate(){
    boolean result = true;
    
    // Only a checked box with code 0 fails; the error text appends this view's label, so each
    // instance reports its own field.
    if(storeSelected.isSelected() && ((Number)storeCode.getValue()).intValue() == 0){
      result = false;
      JOptionPane.showMessageDialog(
          parent,
          new StringBuffer("Необходимо указать ")
            .append(message)
            .toString(),
          "Ошибка", JOptionPane.ERROR_MESSAGE);
    }//if

    return result;
  }//doValidate
}//ViewStore
