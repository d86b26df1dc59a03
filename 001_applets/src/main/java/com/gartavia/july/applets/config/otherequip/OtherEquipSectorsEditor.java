/*
 * Builds one table cell holding five checkboxes, one per sector number 0 to 4 of band diap, and
 * serves as both renderer and editor for it. Both entry points read the current category and
 * equipment list from the table's model, take the row's equipment object and hand it to
 * prepareCellComponent. That method colours the panel by record status and calls createSector once
 * per sector. Each checkbox's listener writes or clears the sector on the equipment object, stops
 * editing, flags the data model as changed and fires table events. The model field is shared: each
 * render or edit call sets it, and later listener calls read it.
 */
package com.gartavia.july.applets.config.otherequip;

import com.gartavia.july.applets.common.InterfaceColors;
import com.gartavia.july.config.model.EquipCategoryVO;
import com.gartavia.july.config.model.EquipObjectKeyVO;
import com.gartavia.july.config.model.EquipObjectVO;
import com.gartavia.july.config.model.SectorVO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer and editor for the sectors of an equipment row: one checkbox per sector of the band.
 */
public class OtherEquipSectorsEditor extends DefaultCellEditor implements TableCellRenderer
{

	
	/**
	 * Band number passed to every SectorVO lookup, so one editor instance serves a single band.
	 */
	private short diap = 0;
	/**
	 * Replaced on every render or edit call; the checkbox listeners read it when clicked, not when
	 * they were built.
	 */
	private OtherEquipTableModel model;
	/**
	 * Chooses whether the data model's child or parent category and parent are used.
	 */
	private boolean isChild;

public OtherEquipSectorsEditor(short adiap,boolean aischild) {
	super(new JCheckBox());
	diap = adiap;
	isChild = aischild;
}

public Component getTableCellRendererComponent(JTable table, Object value,
                                               boolean isSelected, boolean hasFocus, int row, int column)
{
	model = (OtherEquipTableModel)table.getModel();

	EquipCategoryVO curCategory = model.getDataModel().getCurCategory(isChild);
	
	if( curCategory != null ) {
		List otherequipes = EquipObjectKeyVO.getEquipList(model.getDataModel().getOtherequip(), curCategory.getCode(), model.getDataModel().getCurParent(isChild) );
		if( otherequipes != null ) {
			EquipObjectVO vo = (EquipObjectVO)otherequipes.get(row);
			return prepareCellComponent(vo,curCategory,row,column);
		}
	}

	// Returns null when there is no current category or no equipment list for it.
	return null;
}
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {


	model = (OtherEquipTableModel)table.getModel();

	EquipCategoryVO curCategory = model.getDataModel().getCurCategory(isChild);
	
	if( curCategory != null ) {
		List otherequipes = EquipObjectKeyVO.getEquipList(model.getDataModel().getOtherequip(), curCategory.getCode(), model.getDataModel().getCurParent(isChild) );
		if( otherequipes != null ) {
			EquipObjectVO vo = (EquipObjectVO)otherequipes.get(row);
			return prepareCellComponent(vo,curCategory,row,column);
		}
	}
   
    return null;

	}
    
	private void createSector(final int sectnum, final EquipObjectVO objvo,final String sectlink,Box hbox, Color color,final int row,final int column )
	{
	String sectletter = SectorVO.getSectorLetter(sectnum,diap);
	
	SectorVO svo = objvo.getSectorInDiap(diap,sectnum);

	// Starts ticked only when the object has a sector at this slot and its name equals the letter
	// computed for this band and number.
	final JCheckBox sect = new JCheckBox(sectletter, svo != null && sectletter.equals(svo.getNamesect()));
	sect.setBackground(color);

	sect.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent event) {
			
			// Chosen from the category's sector link at click time; only SECTLINK_TWOLINK goes
			// through setSectorInDiapAllowTwo.
			final boolean allow2sectors = EquipCategoryVO.SECTLINK_TWOLINK.equals(sectlink);
		
			if( ((JCheckBox)event.getSource()).isSelected() ) {
				String sectletter = SectorVO.getSectorLetter(sectnum,diap);
				SectorVO svo = new SectorVO();
				svo.setBand(diap);
				svo.setNamesect(sectletter);
				// Looks up the configured sector using a probe keyed by band and name; whatever
				// comes back, including null, is what gets stored on the object.
				SectorVO svoEx = (SectorVO)model.getDataModel().getSectors().get(svo);
				
							   
				if( allow2sectors ) {
					objvo.setSectorInDiapAllowTwo(diap, sectnum, svoEx);
				} else {
					objvo.setSectorInDiap(diap, sectnum, svoEx);
				}
			} else { // снимают галочку
				if( allow2sectors ) {
					objvo.setSectorInDiapAllowTwo(diap, sectnum, null);
				} else {
					objvo.setSectorInDiap(diap, sectnum, null);
				}
			}

			// Only "U" and "K" objects are moved to "U"; any other status is left as it was.
			if( "U".equals(objvo.getRecordStatus()) || "K".equals(objvo.getRecordStatus()) ) {
				// если оборудование не новое, то перегрузка секторов это ИЗМЕНЕНИЕ.
				objvo.setRecordStatus("U");
				}
			// Editing is stopped before the change flags are set and the model events are fired.
			stopCellEditing();
			model.getDataModel().setConfigChanged(true);
			model.getDataModel().setTrxesChanged(true);
			model.fireTableCellUpdated(row, column);
			model.fireTableDataChanged();
		}
	});

	// сектор доступен, только если он есть в конфигурации и не удален
	SectorVO findSector = new SectorVO();
	findSector.setBand(diap);
	findSector.setNamesect(sectletter);

	// The checkbox is enabled only when the model holds a sector map, the object is not "D", and
	// the matching sector exists and is not itself "D".
	SectorVO sectVO = null;
	if( model != null && model.getDataModel() != null
		&& model.getDataModel().getSectors() != null
		&& !"D".equals(objvo.getRecordStatus()) )
		sectVO = (SectorVO)model.getDataModel().getSectors().get(findSector);
		
	if( sectVO != null  && !"D".equals(sectVO.getRecordStatus()) )
		sect.setEnabled(true);
	else 
		sect.setEnabled(false);
						
	hbox.add(sect);
	
	}

	private JPanel prepareCellComponent(final EquipObjectVO objvo, final EquipCategoryVO curCategory, final int row, final int column ) {
		JPanel panel = new JPanel(new BorderLayout());
		Box hbox = Box.createHorizontalBox();

		Color color = null;

		// Any status other than these four leaves color null, so the checkboxes get a null
		// background.
		if( "A".equals(objvo.getRecordStatus()) )
			color = InterfaceColors.INSERT_COLOR;
		else if( "U".equals(objvo.getRecordStatus()) )
			color = InterfaceColors.UPDATE_COLOR;
		else if( "D".equals(objvo.getRecordStatus()) )
			color = InterfaceColors.DELETE_COLOR;
		else if( "K".equals(objvo.getRecordStatus()) )
			color = InterfaceColors.KEEP_COLOR;

		// The five sector numbers are fixed at 0 through 4 and share the category's sector link.
		createSector(0,objvo,curCategory.getSectlink(),hbox,color,row,column);
		createSector(1,objvo,curCategory.getSectlink(),hbox,color,row,column);
		createSector(2,objvo,curCategory.getSectlink(),hbox,color,row,column);
		createSector(3,objvo,curCategory.getSectlink(),hbox,color,row,column);
		createSector(4,objvo,curCategory.getSectlink(),hbox,color,row,column);

		panel.add(hbox,BorderLayout.CENTER);
		
		return panel;
	}

	
}
