/*
 * Builds a two-level equipment editor. The upper table holds top-level equipment objects, and the
 * lower table holds objects attached to the row selected above; each table has a category combo
 * box and an add button over it. Choosing an upper category stores it in the CfgDataModel,
 * rebuilds the upper table model and its columns, refills the lower combo with that category's
 * child categories and then updates the lower side. Selecting an upper row records it as the
 * parent equipment object, which the lower table and the lower add button read. Both tables use
 * OtherEquipTableModel over the same CfgDataModel, so adding a row appends to its lists and fires
 * a data-changed event, and the category list is loaded through DataTransfer when the lower combo
 * is first built.
 */
package com.gartavia.july.applets.config.otherequip;

import com.gartavia.july.applets.common.ButtonRenderer;
import com.gartavia.july.applets.common.DataTransfer;
import com.gartavia.july.applets.common.ImageHelper;
import com.gartavia.july.applets.config.RootWindow;
import com.gartavia.july.config.model.AppletPostResponse;
import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.EquipCategoryDataModel;
import com.gartavia.july.config.model.EquipCategoryVO;
import com.gartavia.july.config.model.EquipObjectKeyVO;
import com.gartavia.july.config.model.EquipObjectVO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ViewOtherEquip {
  /**
   * Each component field is created by its getter on first use and kept afterwards; null means it
   * has not been built yet.
   */
  private JPanel jPanelOtherEquip = null;
  private JTable jTableOtherEquip = null;
  private JTable jTableOtherEquipChild = null;
  private Box jPanelOtherEquipAdd = null;
  private JButton jButtonAddOtherEquip = null;
  private JLabel jLabelEquipCategory = null; 
  private JComboBox jComboBoxEquipCategory = null;
  private Box jPanelOtherEquipChildAdd = null;
  private JButton jButtonAddOtherEquipChild = null;
  private JLabel jLabelEquipCategoryChild = null; 
  private JComboBox jComboBoxEquipCategoryChild = null;
  /**
   * Shared configuration data: it holds the chosen upper and lower categories, the parent
   * equipment object and the equipment lists both tables show.
   */
  private CfgDataModel dataModel = null;
  /**
   * Source of the upper category list and of the child category lists keyed by upper category
   * code.
   */
  private EquipCategoryDataModel categoryDataModel = null;
  private JApplet parent = null;
  private RootWindow rootWindow = null;

  public ViewOtherEquip(final JApplet parentApplet, 
        final RootWindow rootWindow,
        final CfgDataModel model,
        final EquipCategoryDataModel categoryModel) {
    super();
    parent = parentApplet;
    dataModel = model;
    categoryDataModel = categoryModel;
    this.rootWindow = rootWindow;
  }

  /**
   * GridLayout(2, 1) gives the upper and lower halves equal height. The upper half is built first,
   * so the upper combo and table already exist when building the lower combo loads the categories
   * and fills the upper combo.
   */
  public JPanel getJPanelOtherEquip() {
    if (jPanelOtherEquip == null) {
      final GridLayout layout = new GridLayout(2, 1);
      jPanelOtherEquip = new JPanel(layout);
      final Dimension size = jPanelOtherEquip.getSize();
      size.setSize(size.getWidth(), size.getHeight()/2);
      final JPanel topPanel = new JPanel(new BorderLayout());
      topPanel.add(getJPanelOtherEquipAdd(), BorderLayout.NORTH);
      topPanel.add(new JScrollPane(getJTableOtherEquip()), BorderLayout.CENTER);
      final JPanel bottomPanel = new JPanel(new BorderLayout());
      bottomPanel.add(getJPanelOtherEquipChildAdd(), BorderLayout.NORTH);
      bottomPanel.add(new JScrollPane(getJTableOtherEquipChild()), BorderLayout.CENTER);
      jPanelOtherEquip.add(topPanel);
      jPanelOtherEquip.add(bottomPanel);
    }
    return jPanelOtherEquip;
  }

  /**
   * From left to right: label, 5-pixel gap, combo, 5-pixel gap, add button; the trailing glue
   * takes the spare width so the controls stay packed on the left.
   */
  private Box getJPanelOtherEquipAdd() {
    if (jPanelOtherEquipAdd == null) {
      jPanelOtherEquipAdd = Box.createHorizontalBox();
      jPanelOtherEquipAdd.add(getJLabelEquipCategory());                                                  
      jPanelOtherEquipAdd.add(Box.createHorizontalStrut(5));
      jPanelOtherEquipAdd.add(getJComboBoxEquipCategory());                                                  
      jPanelOtherEquipAdd.add(Box.createHorizontalStrut(5));
      jPanelOtherEquipAdd.add(getJButtonAddOtherEquip());
      jPanelOtherEquipAdd.add(Box.createHorizontalGlue());
    }
    return jPanelOtherEquipAdd;
  }

  private JButton getJButtonAddOtherEquip() {
    if (jButtonAddOtherEquip == null) {
      final ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(getClass(), 
              "/images/plus.gif", "Добавить");
      jButtonAddOtherEquip = new JButton(buttonIcon);
      jButtonAddOtherEquip.addFocusListener(new FocusListener() {
        public void focusGained(final FocusEvent e) {
          // Focus reaches the button on mouse press, before its action fires, so any open cell
          // edit is ended before addOtherEquip changes the rows.
          rootWindow.stopEditing();
        }
        public void focusLost(final FocusEvent e) {
        }
      });
      jButtonAddOtherEquip.setToolTipText("Добавить строку");
      jButtonAddOtherEquip.addActionListener(new ActionListener() {
        public void actionPerformed(final java.awt.event.ActionEvent event) {
          addOtherEquip();
        }
      });
    }
    return jButtonAddOtherEquip;
  }
  
  /**
   * Passing null as the parent to getEquipList selects the top-level list for the category code.
   * If no category is chosen or no list comes back, nothing is added and the configuration is not
   * marked changed. The new object takes its id from the model's shared counter, and the table is
   * told that all data changed so it rereads the list.
   */
  private void addOtherEquip() {
    final EquipCategoryVO curCategory = dataModel.getEquipCategory();
    if (curCategory != null) { 
          ArrayList otherequips = 
              EquipObjectKeyVO.getEquipList(dataModel.getOtherequip(), curCategory.getCode(), null);
      if (otherequips != null) {
        EquipObjectVO eovo = new EquipObjectVO();
        eovo.setIdequipobject(dataModel.generateEquipidcounter());
        eovo.setIdequipcategory(curCategory.getCode());
        otherequips.add(eovo);
        ((OtherEquipTableModel)jTableOtherEquip
             .getModel()).fireTableDataChanged();
        dataModel.setConfigChanged(true);
        parent.repaint();
      }
    }
  }
  
  /**
   * The upper combo must hold at least one item, since JComboBox rejects index 0 on an empty list.
   * setSelectedIndex fires the combo's action listener, which runs handleSelection, and the direct
   * call runs it a second time.
   */
  public void reselectCategory() {
    jComboBoxEquipCategory.setSelectedIndex(0);
    handleSelection();
  }

  private JLabel getJLabelEquipCategory() {
    // A new label is made on each call; the box getter calls it only once.
    return new JLabel("Оборудование");
  }
  
  /**
   * The category must be stored first, because setParentModel reads it back to decide how many
   * sector columns the upper table gets.
   */
  private void handleSelection() {
    if (jComboBoxEquipCategory.getSelectedItem() != null)
      dataModel.setEquipCategory((EquipCategoryVO)
          jComboBoxEquipCategory.getSelectedItem());
    else dataModel.setEquipCategory(null);
    setParentModel();
    ((OtherEquipTableModel)jTableOtherEquip
        .getModel()).fireTableDataChanged();
    jTableOtherEquip.repaint();
    // Setting a new model on the lower combo fires no action event, so handleSelectionChild is
    // called explicitly to store the lower category and refresh the lower table and button.
    fillJComboBoxEquipCategoriesChild();
    handleSelectionChild();
  }

  /**
   * Created empty. Its items arrive through fillJComboBoxEquipCategories, which replaces the model
   * without firing this listener, so handleSelection first runs when the user picks an entry or
   * reselectCategory is called.
   */
  private JComboBox getJComboBoxEquipCategory() {
    if (jComboBoxEquipCategory == null) {
      jComboBoxEquipCategory = new JComboBox();
      jComboBoxEquipCategory.addActionListener(new ActionListener() {
        public void actionPerformed(final java.awt.event.ActionEvent event) {
          handleSelection();
        }
      });
    }
    return jComboBoxEquipCategory;
  }

  /**
   * Builds a fresh model on each call from categoryDataModel, which must return a non-null list.
   * DefaultComboBoxModel selects the first element added, so a non-empty list leaves the first
   * category selected. If the combo does not exist yet, the model is built and then dropped.
   */
  public void fillJComboBoxEquipCategories() {
    final DefaultComboBoxModel cbmodel = new DefaultComboBoxModel();
    final ArrayList res = categoryDataModel.getEquipcategories();
    for (Iterator it = res.iterator(); it.hasNext();) {
      cbmodel.addElement(it.next());
    }
    if (jComboBoxEquipCategory != null)
      jComboBoxEquipCategory.setModel(cbmodel);
  }
  
  /**
   * Replacing the model makes JTable rebuild its columns from it, which drops earlier renderers,
   * editors and widths, so every column setting is applied again here. The model must expose at
   * least 10 + delta columns for these getColumn calls.
   */
  private void setParentModel() {
    boolean isChild = false;
    final TableModel tmodel = new OtherEquipTableModel(dataModel, isChild);
    jTableOtherEquip.setModel(tmodel);
    // Columns 0 and 1 are fixed 25-pixel delete and copy buttons; column 2 is pinned at 20 pixels.
    setButtonWithImage(jTableOtherEquip.getColumnModel().getColumn(0), 
                       "del2.gif", "Удалить строку", isChild);
    setButtonWithImage(jTableOtherEquip.getColumnModel().getColumn(1), 
                       "copybtn.gif", "Копировать строку", isChild);
        setColumnWidth(jTableOtherEquip.getColumnModel().getColumn(2), 20);
        // Column 3 gets both an empty and a filled icon, and column 4 gets three icons for its
        // serial-tracking button.
        setCommentButtonWithImage(jTableOtherEquip.getColumnModel().getColumn(3), 
          "info_empty.gif", "lookup.gif", "Информация", isChild);
        setSerialButtonWithImage(jTableOtherEquip.getColumnModel().getColumn(4), 
          "ser_calc.gif", "ser_calc_saved.gif", "qty_calc_saved.gif",
          "Серийный учет", "Количественный учет", isChild);
    final OtherEquipColorRenderer crenderer = new OtherEquipColorRenderer(isChild);

    jTableOtherEquip.getColumnModel().getColumn(5).setPreferredWidth(130);
    jTableOtherEquip.getColumnModel().getColumn(6).setPreferredWidth(120);
    
    final OtherEquipResourceEditor othereqreseditor = 
      new OtherEquipResourceEditor(parent, isChild);
    jTableOtherEquip.getColumnModel().getColumn(5).setCellRenderer(othereqreseditor);
    jTableOtherEquip.getColumnModel().getColumn(5).setCellEditor(othereqreseditor);
    
    final OtherEquipRepairCheckEditor oerche = new 
        OtherEquipRepairCheckEditor(parent, isChild);
    jTableOtherEquip.getColumnModel().getColumn(2).setCellEditor(oerche);
    jTableOtherEquip.getColumnModel().getColumn(2).setCellRenderer(oerche);
    
    // number of sector columns shown before the colored columns
    int delta = 0;
    final EquipCategoryVO curCategory = dataModel.getCurCategory(isChild);
    final OtherEquipSectorsEditor sectrend900 = 
      new OtherEquipSectorsEditor((short)900, isChild);
    final OtherEquipSectorsEditor sectrend1800 = 
      new OtherEquipSectorsEditor((short)1800, isChild);
      // TWOLINK and ONELINK both add a 900 and an 1800 sector column at 7 and 8, and 900ONLY adds
      // only the 900 column at 7. With no category or any other link value, delta stays 0.
      // Example: TWOLINK gives delta 2, so the colored columns are 9, 10 and 11; 900ONLY gives 8,
      // 9 and 10.
      if (curCategory != null) {  
      	  if (EquipCategoryVO.SECTLINK_TWOLINK
      	          .equals(curCategory.getSectlink()))
      	    delta = 2;
          if (EquipCategoryVO.SECTLINK_ONELINK
                  .equals(curCategory.getSectlink()))
            delta = 2;
          if (EquipCategoryVO.SECTLINK_900ONLY
              .equals(curCategory.getSectlink()))
              delta = 1;
      }
    jTableOtherEquip.getColumnModel().getColumn(7+delta).setPreferredWidth(110);
    jTableOtherEquip.getColumnModel().getColumn(8+delta).setPreferredWidth(110);
    jTableOtherEquip.getColumnModel().getColumn(9+delta).setPreferredWidth(110);
    if (delta > 0) {
      // Each sector column is pinned at 165 pixels and uses one object as both renderer and
      // editor.
      setColumnWidth(jTableOtherEquip.getColumnModel().getColumn(7), 165);
      jTableOtherEquip.getColumnModel().getColumn(7)
          .setCellRenderer(sectrend900);
      jTableOtherEquip.getColumnModel().getColumn(7)
          .setCellEditor(sectrend900);
    }
    if (delta > 1) {
      setColumnWidth(jTableOtherEquip.getColumnModel().getColumn(8), 165);
      jTableOtherEquip.getColumnModel().getColumn(8)
          .setCellRenderer(sectrend1800);
      jTableOtherEquip.getColumnModel().getColumn(8)
          .setCellEditor(sectrend1800);
    }
    
    // The three columns after the sector block share one color renderer.
    jTableOtherEquip.getColumnModel().getColumn(7+delta).setCellRenderer(crenderer);
    jTableOtherEquip.getColumnModel().getColumn(8+delta).setCellRenderer(crenderer);
    jTableOtherEquip.getColumnModel().getColumn(9+delta).setCellRenderer(crenderer);
  }
  
  /**
   * A viewport of 800 by 88 pixels with 22-pixel rows shows four rows before scrolling. Single
   * selection keeps exactly one parent row for the lower table to follow.
   */
  public JTable getJTableOtherEquip() {
    boolean isChild = false;
    if (jTableOtherEquip == null) {
      jTableOtherEquip = new JTable();
      jTableOtherEquip.setPreferredScrollableViewportSize(new Dimension(800, 88));
      jTableOtherEquip.setRowSelectionAllowed(true);
      jTableOtherEquip.getSelectionModel().
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Runs on every selection change, including when the selection is cleared; getSelectedRow
      // then returns -1, and that index is passed to getObjectId. The resulting id becomes the
      // parent equipment object that the lower table model and addOtherEquipChild read, so the
      // lower table is refreshed and its add button is checked again. The lower table must already
      // exist, and getJPanelOtherEquip builds it before any row can be selected.
      jTableOtherEquip.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
        public void valueChanged(final ListSelectionEvent event) {
          final int index = jTableOtherEquip.getSelectedRow();
          dataModel.setParentEquipObject(((OtherEquipTableModel)jTableOtherEquip
               .getModel()).getObjectId(index));
          ((OtherEquipTableModel)jTableOtherEquipChild
              .getModel()).fireTableDataChanged();
          doEnableDisableChild();
        }
      });
      jTableOtherEquip.getTableHeader().setPreferredSize(new Dimension(800, 22));
      jTableOtherEquip.setRowHeight(22);
      
      // Installs the first model and column setup; handleSelection repeats this for each category
      // change.
      setParentModel();
    }
    return jTableOtherEquip;
  }

  /**
   * Same layout as the upper box: label, gaps, combo and add button, packed left by the trailing
   * glue.
   */
  private Box getJPanelOtherEquipChildAdd() {
    if (jPanelOtherEquipChildAdd == null) {
      jPanelOtherEquipChildAdd = Box.createHorizontalBox();
      jPanelOtherEquipChildAdd.add(getJLabelEquipCategoryChild());                                                  
      jPanelOtherEquipChildAdd.add(Box.createHorizontalStrut(5));
      jPanelOtherEquipChildAdd.add(getJComboBoxEquipCategoryChild());                                                  
      jPanelOtherEquipChildAdd.add(Box.createHorizontalStrut(5));
      jPanelOtherEquipChildAdd.add(getJButtonAddOtherEquipChild());
      jPanelOtherEquipChildAdd.add(Box.createHorizontalGlue());
    }
    return jPanelOtherEquipChildAdd;
  }

  private JButton getJButtonAddOtherEquipChild() {
    if (jButtonAddOtherEquipChild == null) {
      final ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(getClass(), 
              "/images/plus.gif", "Добавить");
      jButtonAddOtherEquipChild = new JButton(buttonIcon);
      jButtonAddOtherEquipChild.addFocusListener(new FocusListener() {
        public void focusGained(final FocusEvent e) {
          // As for the parent add button: any cell edit in progress is stopped first.
          rootWindow.stopEditing();
        }
        public void focusLost(final FocusEvent e) {
        }
      });
      jButtonAddOtherEquipChild.setToolTipText("Добавить строку");
      jButtonAddOtherEquipChild.addActionListener(new ActionListener() {
        public void actionPerformed(final java.awt.event.ActionEvent event) {
          addOtherEquipChild();
        }
      });
    }
    return jButtonAddOtherEquipChild;
  }
  
  /**
   * Works like addOtherEquip, except that the list is looked up under the selected parent
   * equipment object, so the new object is attached to the row selected above. Unlike the upper
   * add, the configuration is marked changed as soon as a lower category exists, even when
   * getEquipList returns null and nothing is appended.
   */
  private void addOtherEquipChild() {
    final EquipCategoryVO curCategory = dataModel.getEquipCategoryChild();
    if (curCategory != null) { 
      dataModel.setConfigChanged(true);
          ArrayList otherequips = 
              EquipObjectKeyVO.getEquipList(dataModel.getOtherequip(), curCategory.getCode(), dataModel.getParentEquipObject());
      if (otherequips != null) {
        EquipObjectVO eovo = new EquipObjectVO();
        eovo.setIdequipobject(dataModel.generateEquipidcounter());
        eovo.setIdequipcategory(curCategory.getCode());
        otherequips.add(eovo);
        ((OtherEquipTableModel)jTableOtherEquipChild
             .getModel()).fireTableDataChanged();
        dataModel.setConfigChanged(true);
        parent.repaint();
      }
    }
  }

  /**
   * Needs at least one lower category. An empty lower combo, as left by
   * fillJComboBoxEquipCategoriesChild when the upper category has no children, makes
   * setSelectedIndex(0) throw IllegalArgumentException. As with the upper combo,
   * handleSelectionChild runs once from the listener and once directly.
   */
  public void reselectCategoryChild() {
    jComboBoxEquipCategoryChild.setSelectedIndex(0);
    handleSelectionChild();
  }

  private JLabel getJLabelEquipCategoryChild() {
    return new JLabel("Оборудование");
  }
  
  /**
   * A null selection, as from an empty lower combo, clears the lower category in the data model.
   */
  private void handleSelectionChild() {
    if (jComboBoxEquipCategoryChild.getSelectedItem() != null)
      dataModel.setEquipCategoryChild((EquipCategoryVO)
          jComboBoxEquipCategoryChild.getSelectedItem());
    else dataModel.setEquipCategoryChild(null);
    doEnableDisableChild();
    ((OtherEquipTableModel)jTableOtherEquipChild
        .getModel()).fireTableDataChanged();
    jTableOtherEquipChild.repaint();
  }

  /**
   * Building the lower combo is what starts the category load, so the first call loads the data
   * and fills the upper combo; later calls return the stored combo.
   */
  private JComboBox getJComboBoxEquipCategoryChild() {
    if (jComboBoxEquipCategoryChild == null) {
      jComboBoxEquipCategoryChild = new JComboBox();
      jComboBoxEquipCategoryChild.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent event) {
          handleSelectionChild();
        }
      });
      loadEquipCategories();
    }
    return jComboBoxEquipCategoryChild;
  }

  /**
   * The lower list comes from the child-category map keyed by the upper category code boxed as an
   * Integer; for example, upper code 12 reads the entry under Integer 12. With no upper category
   * or no entry, the combo gets an empty model, so its selection is null and handleSelectionChild
   * clears the lower category.
   */
  public void fillJComboBoxEquipCategoriesChild() {
    final DefaultComboBoxModel cbmodel = new DefaultComboBoxModel();
    if (dataModel.getEquipCategory() != null) {
      final ArrayList res = (ArrayList)categoryDataModel.getChildequipcategories()
        .get(new Integer(dataModel.getEquipCategory().getCode()));
      if (res != null) {
        for (Iterator it = res.iterator(); it.hasNext();) {
          cbmodel.addElement(it.next());
        }
      }
    }
    if (jComboBoxEquipCategoryChild != null)
      jComboBoxEquipCategoryChild.setModel(cbmodel);
  }
  
  /**
   * Unlike the upper table, this model is set once and never replaced, and the colored columns
   * stay at 7 to 9 with no sector columns. Row selection is off; the header and row heights match
   * the upper table.
   */
  public JTable getJTableOtherEquipChild() {
    boolean isChild = true;
    if (jTableOtherEquipChild == null) {
      final TableModel tmodel = new OtherEquipTableModel(dataModel, isChild);
      tmodel.addTableModelListener(new TableModelListener() {
        public void tableChanged(final TableModelEvent event) {
        }
      });
      jTableOtherEquipChild = new JTable(tmodel);
      jTableOtherEquipChild.setPreferredScrollableViewportSize(new Dimension(800, 88));
      
      setButtonWithImage(jTableOtherEquipChild.getColumnModel().getColumn(0), 
          "del2.gif", "Удалить строку", isChild);
      setButtonWithImage(jTableOtherEquipChild.getColumnModel().getColumn(1), 
          "copybtn.gif", "Копировать строку", isChild);
      setColumnWidth(jTableOtherEquipChild.getColumnModel().getColumn(2), 20);
    	setCommentButtonWithImage(jTableOtherEquipChild.getColumnModel().getColumn(3), 
          "info_empty.gif", "lookup.gif", "Информация", isChild);
    	setSerialButtonWithImage(jTableOtherEquipChild.getColumnModel().getColumn(4), 
        "ser_calc.gif", "ser_calc_saved.gif", "qty_calc_saved.gif",
        "Серийный учет", "Количественный учет", isChild);
    
      final OtherEquipColorRenderer crenderer = new OtherEquipColorRenderer(isChild);
      jTableOtherEquipChild.getColumnModel().getColumn(5).setPreferredWidth(130);
      jTableOtherEquipChild.getColumnModel().getColumn(6).setPreferredWidth(120);
      jTableOtherEquipChild.getColumnModel().getColumn(7).setPreferredWidth(110);
      jTableOtherEquipChild.getColumnModel().getColumn(8).setPreferredWidth(110);
      jTableOtherEquipChild.getColumnModel().getColumn(9).setPreferredWidth(110);
      jTableOtherEquipChild.getColumnModel().getColumn(7).setCellRenderer(crenderer);
      jTableOtherEquipChild.getColumnModel().getColumn(8).setCellRenderer(crenderer);
      jTableOtherEquipChild.getColumnModel().getColumn(9).setCellRenderer(crenderer);
      jTableOtherEquipChild.setRowHeight(22);
      final OtherEquipResourceEditor othereqreseditor = 
        new OtherEquipResourceEditor(parent, isChild);
      jTableOtherEquipChild.getColumnModel().getColumn(5).setCellRenderer(othereqreseditor);
      jTableOtherEquipChild.getColumnModel().getColumn(5).setCellEditor(othereqreseditor);
      final OtherEquipRepairCheckEditor oerche = new 
        OtherEquipRepairCheckEditor(parent, isChild);
      jTableOtherEquipChild.getColumnModel().getColumn(2).setCellEditor(oerche);
      jTableOtherEquipChild.getColumnModel().getColumn(2).setCellRenderer(oerche);
      jTableOtherEquipChild.setRowSelectionAllowed(false);
      
      jTableOtherEquipChild.getTableHeader().setPreferredSize(new Dimension(800, 22));
      jTableOtherEquipChild.setRowHeight(22);
    }
    return jTableOtherEquipChild;
  }

  /**
   * Setting the preferred, minimum and maximum widths to one value pins the column, so neither the
   * user nor the layout can resize it.
   */
  private void setColumnWidth(final TableColumn col, final int width) {
    col.setPreferredWidth(width);
  	col.setMinWidth(width);
  	col.setMaxWidth(width);
  }
  
  /**
   * Icon paths are built as /images/ plus the file name; for example, del2.gif gives
   * /images/del2.gif. The same icon goes to both the renderer and the editor.
   */
  private void setButtonWithImage(final TableColumn col, 
                                  final String filename,
                                  final String hintText,
                                  final boolean isChild) {
    final ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(getClass(), 
        new StringBuffer("/images/").append(filename).toString(), hintText);
    col.setPreferredWidth(25);
  	col.setMinWidth(25);
  	col.setMaxWidth(25);
    col.setCellRenderer(new ButtonRenderer(buttonIcon, hintText));
    col.setCellEditor(new OtherEquipButtonEditor(new JCheckBox(), buttonIcon, isChild));
  }

  /**
   * The renderer receives both the empty and the filled icon, while the editor receives only the
   * filled one.
   */
  private void setCommentButtonWithImage(final TableColumn col, 
                                         final String filenameEmpty, 
                                         final String filename,
                                         final String hintText,
                                         final boolean isChild) {
    final ImageIcon buttonIconEmpty = ImageHelper.createAppletImageIcon(getClass(), 
            new StringBuffer("/images/").append(filenameEmpty).toString(), hintText);
    final ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(getClass(), 
            new StringBuffer("/images/").append(filename).toString(), hintText);
    col.setPreferredWidth(25);
    col.setMinWidth(25);
    col.setMaxWidth(25);

    col.setCellRenderer(new OtherCommentButtonRenderer(buttonIconEmpty, buttonIcon, hintText, isChild));
    col.setCellEditor(new OtherEquipButtonEditor(new JCheckBox(), buttonIcon, isChild));
  }

  /**
   * Three icons are loaded: one for the empty state, one for serial tracking and one for quantity
   * tracking, and only the quantity icon has its own hint. As in the other button columns, the
   * editor gets only the second icon.
   */
  private void setSerialButtonWithImage(final TableColumn col, 
                                         final String filenameEmpty, 
                                         final String filename,
                                         final String filenameQty,
                                         final String hintTextEmpty,
                                         final String hintTextQty,
                                         final boolean isChild) {
    final ImageIcon buttonIconEmpty = ImageHelper.createAppletImageIcon(getClass(), 
            new StringBuffer("/images/").append(filenameEmpty).toString(), hintTextEmpty);
    final ImageIcon buttonIcon = ImageHelper.createAppletImageIcon(getClass(), 
            new StringBuffer("/images/").append(filename).toString(), hintTextEmpty);
    final ImageIcon buttonIconQty = ImageHelper.createAppletImageIcon(getClass(), 
            new StringBuffer("/images/").append(filenameQty).toString(), hintTextQty);
    col.setPreferredWidth(25);
    col.setMinWidth(25);
    col.setMaxWidth(25);
    col.setCellRenderer(new OtherEquipSerialButtonRenderer(buttonIconEmpty, 
        buttonIcon, buttonIconQty, hintTextEmpty, hintTextQty, isChild));
    col.setCellEditor(new OtherEquipButtonEditor(new JCheckBox(), buttonIcon, isChild));
  }
  
  /**
   * Any Throwable from getCodeBase is printed, codebase stays null, and loadData is still called
   * with it. A non-zero error code shows the response's error message in a dialog, but the upper
   * combo is filled either way from whatever categoryDataModel then holds.
   */
  private void loadEquipCategories() {
    URL codebase = null;
    try {
      codebase = parent.getCodeBase();
    } catch (Throwable e) {
      e.printStackTrace(System.out);
    }
    final AppletPostResponse apresp = 
      DataTransfer.loadData(categoryDataModel, codebase);
    if (apresp.getErrorCode() != 0) {
      JOptionPane.showMessageDialog(parent, apresp.getErrorMessage(), 
          "Ошибка", JOptionPane.ERROR_MESSAGE);
    }
    fillJComboBoxEquipCategories();
  }

  /**
   * The lower add button is enabled only when the lower combo exists and has a selected category,
   * and an upper row has set the parent equipment object.
   */
  private void doEnableDisableChild() {
	  if ((jComboBoxEquipCategoryChild != null)
			  && (jComboBoxEquipCategoryChild.getSelectedItem() != null)
			  && (dataModel.getParentEquipObject() != null) ) {
		  getJButtonAddOtherEquipChild().setEnabled(true);
	  } else {
		  getJButtonAddOtherEquipChild().setEnabled(false);
	  }
  }
  
  /**
   * Must be called after the panel is built, because both combos are used directly. With editing
   * on, the upper add button and the lower combo depend on whether an upper category is selected,
   * and the lower add button is left to doEnableDisableChild. With editing off, both add buttons
   * and both tables are disabled, but both combos stay enabled so the categories can still be
   * browsed.
   */
  public void doEnableDisableControls(final boolean isEditingEnabled) {
    if (isEditingEnabled) {
      jComboBoxEquipCategory.setEnabled(true);
      if ((jComboBoxEquipCategory != null)
              && (jComboBoxEquipCategory.getSelectedItem() != null)) {
        getJButtonAddOtherEquip().setEnabled(true);
        if (jComboBoxEquipCategoryChild != null)
          jComboBoxEquipCategoryChild.setEnabled(true);
      } else {
        getJButtonAddOtherEquip().setEnabled(false);
        if (jComboBoxEquipCategoryChild != null)
          jComboBoxEquipCategoryChild.setEnabled(false);
      }
  	  getJTableOtherEquip().setEnabled(true);
  	  getJTableOtherEquipChild().setEnabled(true);
    } else {
	  getJButtonAddOtherEquip().setEnabled(false);
	  jComboBoxEquipCategory.setEnabled(true);
	  jComboBoxEquipCategoryChild.setEnabled(true);
	  getJButtonAddOtherEquipChild().setEnabled(false);
	  getJTableOtherEquip().setEnabled(false);
	  getJTableOtherEquipChild().setEnabled(false);
    }
  }
}
