/*
 * Builds the Swing panel for editing the transceiver list held in a CfgDataModel: a toolbar with
 * an add button and a read-only count, above a scrolling table backed by TRXTableModel. Components
 * are created lazily by their getters, so the first getJPanelTRX call builds the toolbar and the
 * table. Adding a row, or any event from the table model, runs updateCount. updateCount recounts
 * the records not marked "D" and has the model recompute its counters. When the model's
 * trxes-changed flag is set, it clears the flag and fires a "model" PropertyChangeEvent to
 * listeners registered here.
 */
package com.gartavia.july.applets.config.trx;

import com.gartavia.july.applets.common.ImageHelper;
import com.gartavia.july.applets.config.RootWindow;
import com.gartavia.july.config.model.BSStandVO;
import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.TrxVO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ViewTRX {

    private JPanel jPanelTRX = null;
    private JTable jTableTRX = null;
	private Box jPanelTRXAdd = null;
	private JButton jButtonAddTRX = null;
	private JLabel jLabelBSStandManuf = null;
	private JComboBox jComboBoxBSStandManuf = null; 
	
	private JLabel jLabelTRXTotal = null;
	private JTextField jTextFieldTRXTotal = null;
	private JLabel jLabelTRXUnits = null;
	
    private JComboBox bsstandsBox = null;
	
    private CfgDataModel dataModel = null;
    private JApplet parent; 
    private RootWindow rootWindow  = null;
    
    /**
     * Holds the PropertyChangeListeners added through addPropertyChangeListener, keyed by the
     * listener Class object.
     */
    private javax.swing.event.EventListenerList listenerList;

    /**
     * parent is handed to the resource and repair cell editors; rootWindow is used to stop editing
     * and to repaint after count changes.
     */
    public ViewTRX(JApplet parent, RootWindow rootWindow, CfgDataModel dataModel ) {
        this.parent = parent;
        this.dataModel = dataModel; 
        this.rootWindow = rootWindow;
        listenerList =  new javax.swing.event.EventListenerList();
    }	
    
    /**
     * Cached Class object for PropertyChangeListener. It is resolved on first use by classForName.
     */
    static Class propertyChangeListenerClass;

    public void addPropertyChangeListener( PropertyChangeListener listener ) {
        // The ternary resolves and caches the Class object on first use, so add, remove and fire
        // all use the same key.
        listenerList.add( propertyChangeListenerClass == null ? ( propertyChangeListenerClass = classForName("java.beans.PropertyChangeListener") ) : propertyChangeListenerClass, listener);
    }

    public void removePropertyChangeListener( PropertyChangeListener listener ) {
        listenerList.remove( propertyChangeListenerClass == null ? ( propertyChangeListenerClass = classForName("java.beans.PropertyChangeListener") ) : propertyChangeListenerClass, listener );
    }

    public void firePropertyChangeEvent(PropertyChangeEvent evt) {
        // Each registered listener is called directly on the calling thread; no equality check
        // between old and new value is made here.
        Object[] listeners = listenerList.getListeners( propertyChangeListenerClass == null ? ( propertyChangeListenerClass = classForName("java.beans.PropertyChangeListener") ) : propertyChangeListenerClass );
        for (int i=0; i < listeners.length; i++) {
            ((PropertyChangeListener)listeners[i]).propertyChange(evt);
        }
    }	
	

	/**
	 * Stand counts are recalculated before the overall total. The event is sent only when some
	 * code has set the trxes-changed flag.
	 */
	private void updateDependants(){
		//обновим счетчики
		dataModel.recalcTrxCntInStands();
		dataModel.recalcTrxCount(); // считаем кол-во всех транксиверов-не удаленных		
        // сообщим слушателям об изменении модели
        if(dataModel.isTrxesChanged()){
            // The flag is cleared before firing, so a listener that leads back into this method
            // does not fire again unless the flag is set anew.
            dataModel.setTrxesChanged(false);
            // Old and new values are the same model object; listeners get the event anyway because
            // firePropertyChangeEvent calls them without comparing values.
            firePropertyChangeEvent(new PropertyChangeEvent(this, "model", dataModel, dataModel ));
        }
	}
	

    public  JPanel getJPanelTRX() {
        if (jPanelTRX == null) {
            jPanelTRX = new JPanel(new java.awt.BorderLayout());		
            // The toolbar sits at the top and the table fills the rest, inside a scroll pane so
            // its header and rows scroll.
            jPanelTRX.add(getJPanelTRXAdd(), BorderLayout.NORTH);
            jPanelTRX.add(new JScrollPane(getJTableTRX()), BorderLayout.CENTER);		
        }
        return jPanelTRX;
    }

	private Box getJPanelTRXAdd(){
		if(jPanelTRXAdd == null) {
            jPanelTRXAdd = Box.createHorizontalBox();
			jPanelTRXAdd.add(getJButtonAddTRX());
            // The glue pushes the total label, field and unit label to the right end of the box.
            jPanelTRXAdd.add(Box.createHorizontalGlue());
			jPanelTRXAdd.add(getJLabelTRXTotal());
			jPanelTRXAdd.add(Box.createHorizontalStrut(5));
			jPanelTRXAdd.add(getJTextFieldTRXTotal());
			jPanelTRXAdd.add(Box.createHorizontalStrut(5));
			jPanelTRXAdd.add(getJLabelTRXUnits());
		}
		return jPanelTRXAdd;
	}
	
/**
 * This method initializes jButtonAddTRX	
 * 	
 * @return javax.swing.JButton	
 */    
	private JButton getJButtonAddTRX() {
		if (jButtonAddTRX == null) {
			ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(
							getClass(), "/images/plus.gif",
							"Добавить");
			jButtonAddTRX = new JButton( buttonIcon);						
			jButtonAddTRX.addFocusListener(new java.awt.event.FocusListener() {
				public void focusGained(java.awt.event.FocusEvent e) {
					// Asks the root window to stop editing when the add button takes focus.
					rootWindow.stopEditing();	
				}
				public void focusLost(java.awt.event.FocusEvent e) {					
				}
			});			
			jButtonAddTRX.setToolTipText("Добавить строку");
			jButtonAddTRX.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					addTRX();
				}
			});
			
		}
		return jButtonAddTRX;
	}

	/**
	 * Relies on jTableTRX already being built, which happens when getJPanelTRX creates the panel
	 * that holds this button.
	 */
	private void addTRX() {
		// Вначале добавляем запись, заполненную по умолчанию
        ArrayList trxes = dataModel.getTrxes();
        TrxVO trx = new TrxVO();
		// The new default TrxVO is appended to the list the model returns, so it becomes the last
		// table row.
		trxes.add( trx );
        // Добавить строку в JTable с одновременной загрузкой данных
		((TRXTableModel) jTableTRX.getModel()).fireTableDataChanged();
		dataModel.setConfigChanged(true);
		dataModel.setTrxesChanged(true); 
		updateCount();
	}

	// этот набор стендов надо наполнять
	public void fillJComboBoxBSStands(){
		// сначала обновим модель
		DefaultComboBoxModel cbmodel = new DefaultComboBoxModel();
	    // The list is cloned so that sorting by BSStandVO's natural order does not reorder the
	    // model's own list. Stands with record status "D" are left out of the choices.
	    java.util.ArrayList res= (java.util.ArrayList)dataModel.getBSStands().clone();
	    java.util.Collections.sort(res);
	    for(java.util.Iterator it= res.iterator();it.hasNext();){
	    	BSStandVO standVO = (BSStandVO)it.next();
            if( "D".equals(standVO.getRecordStatus() ) ) continue;
	    	cbmodel.addElement(standVO);
	    }
		// А затем и View
		if(bsstandsBox != null ) bsstandsBox.setModel(cbmodel);
	}
	
	private JLabel getJLabelTRXTotal() {
		if (jLabelTRXTotal == null) {
			jLabelTRXTotal = new JLabel();
			jLabelTRXTotal.setText("ТРАНСИВЕРЫ: общее количество ");
		}
		return jLabelTRXTotal;
	}

	private JTextField getJTextFieldTRXTotal() {
		if (jTextFieldTRXTotal == null) {
			jTextFieldTRXTotal = new JTextField(3);
			jTextFieldTRXTotal.setEditable(false);
			// Caps the field at 20x20 pixels so the horizontal box does not stretch it.
			jTextFieldTRXTotal.setMaximumSize( new Dimension( 20, 20 ) );
			// The field is assigned before this call because updateCount writes the count into it.
			updateCount();
		}
		return jTextFieldTRXTotal;
	}
	
	/**
	 * Изменение в количестве транксиверов на данной позиции
	 */
	private void updateCount() {
		// Entries with status "D" are skipped. For example, 5 entries with 2 marked "D" show 3.
		int count = 0;
        java.util.List trxes = dataModel.getTrxes();
        for(int i=0; i < trxes.size(); i++ ){
            if( "D".equals(((TrxVO)trxes.get(i)).getRecordStatus() ) ) continue;
            count++;
        }
        jTextFieldTRXTotal.setText("" + count);
		// Runs after the text is set, so the model's counters and any fired event follow the same
		// pass over the list.
		updateDependants(); // обновление/пересчет всех зависимостей после актуализации состояния
		rootWindow.repaint();
	}

	private JLabel getJLabelTRXUnits() {
		if (jLabelTRXUnits == null) {
			jLabelTRXUnits = new JLabel();
			jLabelTRXUnits.setText("шт");
		}
		return jLabelTRXUnits;
	}

    /**
     * This method initializes jTableTRX
     *
     * @return javax.swing.JTable
     */
    public  JTable getJTableTRX() {
    	if (jTableTRX == null) {    	    	    	
            TableModel tmodel = new TRXTableModel( dataModel ); 
            // Any table-model event, including edits and the delete or copy buttons acting through
            // the model, refreshes the count and dependants.
            tmodel.addTableModelListener( new TableModelListener(){
                public void tableChanged(TableModelEvent e){
                    updateCount();
                }
            } );
            jTableTRX = new javax.swing.JTable(tmodel);
            jTableTRX.setPreferredScrollableViewportSize(new java.awt.Dimension(800, 176));
            // Columns 0, 1, 3 and 4 become fixed 25-pixel icon buttons. Column 2 is pinned at 20
            // pixels and later gets the repair check editor.
            setButtonWithImage( jTableTRX.getColumnModel().getColumn(0),
			                    "del2.gif", "Удалить строку" );
            setButtonWithImage( jTableTRX.getColumnModel().getColumn(1),
                                "copybtn.gif", "Копировать строку" );
			setColumnWidth( jTableTRX.getColumnModel().getColumn(2), 20);//Ремонт
            setCommentButtonWithImage( jTableTRX.getColumnModel().getColumn(3),
                                "info_empty.gif", "lookup.gif", "Информация" );
            setSerialButtonWithImage( jTableTRX.getColumnModel().getColumn(4),
                                "ser_calc.gif", "ser_calc_saved.gif", "Серийный учет" );

			TRXColorRenderer crenderer = new TRXColorRenderer();
			
            jTableTRX.getColumnModel().getColumn(5).setPreferredWidth( 130 );
            jTableTRX.getColumnModel().getColumn(6).setPreferredWidth( 120 ); 
            jTableTRX.getColumnModel().getColumn(7).setPreferredWidth( 110 );
            jTableTRX.getColumnModel().getColumn(8).setPreferredWidth( 110 );
            // The color renderer is applied to column 6 only, the stand column.
            jTableTRX.getColumnModel().getColumn(6).setCellRenderer( crenderer );

            jTableTRX.setRowHeight(22);
			
            TRXResourceEditor trxreseditor = new TRXResourceEditor( parent );
            // One TRXResourceEditor instance serves as both renderer and editor for column 5.
            jTableTRX.getColumnModel().getColumn(5).setCellRenderer( trxreseditor );
            jTableTRX.getColumnModel().getColumn(5).setCellEditor( trxreseditor );
            
			// Columns 7 and 8 get separate instances, built with 900 and 1800, and each one both
			// renders and edits its column.
			TRXSectorsEditor sectrend900 = new TRXSectorsEditor( (short)900 );
			TRXSectorsEditor sectrend1800 = new TRXSectorsEditor( (short)1800 );			
            jTableTRX.getColumnModel().getColumn(7).setCellRenderer( sectrend900 );			
            jTableTRX.getColumnModel().getColumn(8).setCellRenderer( sectrend1800 );
            jTableTRX.getColumnModel().getColumn(7).setCellEditor( sectrend900 );			
            jTableTRX.getColumnModel().getColumn(8).setCellEditor( sectrend1800 );	
			// Редактор стенда - комбобокс со списком стендов
			jTableTRX.getColumnModel().getColumn(6).setCellEditor( 
				new DefaultCellEditor(getBSStandsBox())
			);			
			TRXRepairCheckEditor trxrche = new TRXRepairCheckEditor( parent );
            // The same repair editor instance both renders and edits column 2.
            jTableTRX.getColumnModel().getColumn(2).setCellEditor( trxrche );
            jTableTRX.getColumnModel().getColumn(2).setCellRenderer( trxrche );			
						
            jTableTRX.getTableHeader().setPreferredSize(new Dimension(800, 22));
            jTableTRX.setRowHeight(22);
			// With row selection off, clicks act on single cells such as the button columns rather
			// than highlighting whole rows.
			jTableTRX.setRowSelectionAllowed( false );
		}
        return jTableTRX;
    }		
	
	/**
	 * Setting equal preferred, minimum and maximum widths stops the user from resizing the column.
	 */
	private void setColumnWidth( javax.swing.table.TableColumn col, int width ) {
		col.setPreferredWidth( width ); 
		col.setMinWidth( width );
		col.setMaxWidth( width );
	}
	
	private void setButtonWithImage( javax.swing.table.TableColumn col, String filename, String hintText ) {
		ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(
							getClass(), 
							"/images/"+filename,
							hintText);

		col.setPreferredWidth( 25 );
		col.setMinWidth( 25 );
		col.setMaxWidth( 25 );
		// The renderer draws the icon with the hint. The editor is a TRXButtonEditor built on a
		// JCheckBox with the same icon.
		col.setCellRenderer( new com.gartavia.july.applets.common.ButtonRenderer( buttonIcon, hintText) );
		col.setCellEditor( new TRXButtonEditor( new JCheckBox(), buttonIcon) );
	}
	
	private void setCommentButtonWithImage( javax.swing.table.TableColumn col, String filenameEmpty, String filename, String hintText ) {
		ImageIcon buttonIconEmpty = ImageHelper.createAppletImageIcon(
							getClass(), 
							"/images/"+filenameEmpty,
							hintText);
		ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(
							getClass(), 
							"/images/"+filename,
							hintText);
		col.setPreferredWidth( 25 );
		col.setMinWidth( 25 );
		col.setMaxWidth( 25 );
		// The renderer receives both icons, while the editor receives only the second one.
		col.setCellRenderer( new com.gartavia.july.applets.config.trx.TRXCommentButtonRenderer( buttonIconEmpty, buttonIcon, hintText) );
		col.setCellEditor( new TRXButtonEditor( new JCheckBox(), buttonIcon) );     									
	}
	
    private void setSerialButtonWithImage(javax.swing.table.TableColumn col,
            String filenameEmpty, String filename, String hintText) {

        ImageIcon buttonIconEmpty = ImageHelper.createAppletImageIcon(
                getClass(), 
                "/images/" + filenameEmpty, 
                hintText);
		ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(
		        getClass(), 
		        "/images/" + filename, hintText);
		
		col.setPreferredWidth( 25 );
		col.setMinWidth( 25 );
		col.setMaxWidth( 25 );
		// Same pattern as the comment column: two icons go to the renderer, one to the editor.
		col.setCellRenderer( new com.gartavia.july.applets.config.trx.TRXSerialButtonRenderer( 
				buttonIconEmpty, buttonIcon, hintText) );
		col.setCellEditor( new TRXButtonEditor( new JCheckBox(), buttonIcon) );     			
	}	
	
	private JComboBox getBSStandsBox() {
		if (bsstandsBox == null) {
			bsstandsBox = new JComboBox();
			fillJComboBoxBSStands();
     	}
		return bsstandsBox;
	}   

	static Class classForName( String s ) {
		try {
			// A missing class turns the checked ClassNotFoundException into a
			// NoClassDefFoundError, so the listener methods need no throws clause.
			return Class.forName( s );
		}
		catch ( ClassNotFoundException cnfex ) {
			throw new NoClassDefFoundError( cnfex.getMessage() );
		}
	}

	/**
	 * Активация/деактивация кнопки "Добавить строку" и таблицы
	 * @param isEditingEnabled
	 */
	public void doEnableDisableControls( boolean isEditingEnabled ){
		// The getters build the button and the table if they don't exist yet, so this can be
		// called before the panel is shown.
		if( isEditingEnabled ){
			getJButtonAddTRX().setEnabled( Boolean.TRUE.booleanValue() );
			getJTableTRX().setEnabled( Boolean.TRUE.booleanValue() );
		}else{
			getJButtonAddTRX().setEnabled( Boolean.FALSE.booleanValue() );
			getJTableTRX().setEnabled( Boolean.FALSE.booleanValue() );			
		}
	}
	

}
