package com.gartavia.july.applets.config.antennes;

import com.gartavia.july.applets.common.InterfaceColors;
import com.gartavia.july.config.model.AntennaVO;
import com.gartavia.july.config.model.SectorVO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Реализация ячейки для отображения и выбора секторов.
 */
public class AntennaSectorsEditor extends DefaultCellEditor implements TableCellRenderer {
    /**
     * Band passed to every SectorVO lookup. It is fixed at construction, so each band column needs
     * its own editor instance.
     */
    private short diap = 0;
    private AntennaTableModel model;
/**
 * Конструктор редактора секторов для заданного диапазона.
 * @param adiap short
 */
public AntennaSectorsEditor(short adiap) {
	// The check box only satisfies the superclass constructor. Both overridden component methods
	// return a freshly built panel instead.
	super(new JCheckBox());
	diap = adiap;
}
/**
 * Метод отвечает за отображение ячейки.
 * @return java.awt.Component
 * @param table javax.swing.JTable
 * @param value java.lang.Object
 * @param isSelected boolean
 * @param row int
 * @param column int
 */
public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	// The row index goes straight into the antenna list, so table rows must stay in list order.
	ArrayList antennes = ((AntennaTableModel)table.getModel()).getDataModel().getAntennes();
	AntennaVO ant = (AntennaVO)antennes.get(row);
	// Kept in a field because the button listeners read it at click time. Each render or edit call
	// overwrites it.
	model = (AntennaTableModel)table.getModel();
	return prepareCellComponent(ant, row, column);
}
/**
 * Метод отвечает за создание ячейки для редактирования.
 * @return java.awt.Component
 * @param table javax.swing.JTable
 * @param value java.lang.Object
 * @param isSelected boolean
 * @param row int
 * @param column int
 */
public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
	ArrayList antennes = ((AntennaTableModel)table.getModel()).getDataModel().getAntennes();
	AntennaVO ant = (AntennaVO)antennes.get(row);
	model = (AntennaTableModel)table.getModel();
	return prepareCellComponent(ant, row, column);
}
/**
 * Метод создает кнопку сектора и добавляет ее в группу и в панель.
 * @param sectnum int
 * @param ant com.gartavia.july.config.model.AntennaVO
 * @param grp javax.swing.ButtonGroup
 * @param hbox javax.swing.Box
 * @param color java.awt.Color
 * @param row int
 * @param column int
 */
private void createSector(final int sectnum, final AntennaVO ant, ButtonGroup grp, Box hbox, Color color, final int row, final int column) {
	//Создаем секторную кнопку
    final String sectletter = SectorVO.getSectorLetter(sectnum, diap);
    SectorVO svo = ant.getSectorInDiap(diap);
    // Starts selected only when the antenna already holds a sector of this band with the same
    // letter. A null sector leaves every button clear.
    JRadioButton sect = new JRadioButton(sectletter, (svo!=null && sectletter.equals(svo.getNamesect())));
    // Probe carrying only band and letter, used as the key into the sectors map.
    SectorVO findSector = new SectorVO();
    findSector.setBand(diap);
    findSector.setNamesect(sectletter);
    SectorVO sectVO = null;
    // A deleted antenna skips the lookup, so all its buttons end up disabled.
    if(model != null && model.getDataModel() != null && model.getDataModel().getSectors() != null && !"D".equals(ant.getRecordStatus())) {
    	sectVO = (SectorVO)model.getDataModel().getSectors().get(findSector);
    }
    // Enabled only when the band has a sector with this letter that is not itself marked deleted.
    if(sectVO != null && !"D".equals(sectVO.getRecordStatus())) {
    	sect.setEnabled(true);
    } else {
    	sect.setEnabled(false);
    }
	sect.setBackground(color);
	//Заводим обработку нажатия
	sect.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			String sectletter = SectorVO.getSectorLetter(sectnum, diap);
			SectorVO svo = new SectorVO();
			svo.setBand(diap);
			svo.setNamesect(sectletter);
			SectorVO svoEx = (SectorVO)model.getDataModel().getSectors().get(svo);
			// If the map holds no matching sector, get returns null and that null is stored as the
			// antenna's sector.
			ant.setSectorInDiap(diap, svoEx);
			// Only K and U rows become U; an A row keeps its status.
			if( "U".equals(ant.getRecordStatus()) || "K".equals(ant.getRecordStatus()) ) {
				ant.setRecordStatus("U");
			}
			// Ends editing before the model events below, so the table drops this editor before it
			// redraws.
			stopCellEditing();
			model.fireTableCellUpdated(row, column);
			model.getDataModel().setConfigChanged(true);
			model.getDataModel().setAntennesChanged(true);
			// The full refresh also repaints the rest of the row, whose colours depend on a status
			// that may just have changed.
			model.fireTableDataChanged();
		}
	});
	grp.add(sect);
	hbox.add(sect);
}
/**
 * Метод отвечает за подготовку ячейки перед ее выводом на экран.
 * @return javax.swing.JPanel
 * @param ant com.gartavia.july.config.model.AntennaVO
 * @param row int
 * @param column int
 */
private JPanel prepareCellComponent(AntennaVO ant, int row, int column) {
	//Создаем компоненты
	JPanel panel = new JPanel(new BorderLayout());
	// A new panel and new buttons are built on every call, so each listener holds the antenna and
	// cell of that call.
	Box hbox = Box.createHorizontalBox();
	// The shared group keeps the five sector buttons, numbers 0 to 4, mutually exclusive.
	ButtonGroup grp = new ButtonGroup();
	// Any status other than A, U, D or K leaves the colour null, so the buttons take their
	// container's background.
	Color color = null;
	//Выбираем фоновый цвет для кнопки
	if("A".equals(ant.getRecordStatus())) {
		color = InterfaceColors.INSERT_COLOR;
	} else if("U".equals(ant.getRecordStatus())) {
		color = InterfaceColors.UPDATE_COLOR;
	} else if("D".equals(ant.getRecordStatus())) {
		color = InterfaceColors.DELETE_COLOR;
	} else if("K".equals(ant.getRecordStatus())) {
		color = InterfaceColors.KEEP_COLOR;
	}
	//Создаем секторные кнопочки
	createSector(0, ant, grp, hbox, color, row, column);
	createSector(1, ant, grp, hbox, color, row, column);
	createSector(2, ant, grp, hbox, color, row, column);
	createSector(3, ant, grp, hbox, color, row, column);
	createSector(4, ant, grp, hbox, color, row, column);
	//Объединяем все в cell panel
	panel.add(hbox, BorderLayout.CENTER);
	//Выводим
	return panel;
}
}
