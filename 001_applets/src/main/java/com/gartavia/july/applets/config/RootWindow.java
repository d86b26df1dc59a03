/*
 * Builds and runs the main dialog for viewing and editing a base station's equipment
 * configuration. init creates one shared CfgDataModel and several lookup models, hands them to
 * each sub-view, and lays the views out around a tabbed pane. Selecting a station in the search
 * view, or pressing the current-configuration or document-history button, puts the station or
 * document on the shared model and calls loadConfigData, which fetches data from the applet's code
 * base and refreshes the table models. Save runs a document dialog and a calc-mode choice, and
 * saveConfigData then posts the model and reloads on success. After each load or save,
 * doEnableDisableControls recomputes one editing flag and pushes it to the sub-views, while the
 * report buttons pass the document code and config source and destination to page scripts through
 * the applet context.
 */
package com.gartavia.july.applets.config;

import com.gartavia.july.applets.bsfind.ViewBSFind;
import com.gartavia.july.applets.common.DataTransfer;
import com.gartavia.july.applets.common.ImageHelper;
import com.gartavia.july.applets.config.antennes.AntennaTableModel;
import com.gartavia.july.applets.config.antennes.ViewAntennes;
import com.gartavia.july.applets.config.bsinfo.BSTableModel;
import com.gartavia.july.applets.config.bsinfo.ViewBSInfo;
import com.gartavia.july.applets.config.bsstands.BSStandsTableModel;
import com.gartavia.july.applets.config.bsstands.ViewBSStands;
import com.gartavia.july.applets.config.controller.ViewController;
import com.gartavia.july.applets.config.dialogs.CalcConfirmDialog;
import com.gartavia.july.applets.config.dialogs.DocumentDialog;
import com.gartavia.july.applets.config.dialogs.ErrorInfoDialog;
import com.gartavia.july.applets.config.docinfo.DocInfoTableModel;
import com.gartavia.july.applets.config.docinfo.DocumentLookupDialog;
import com.gartavia.july.applets.config.docinfo.ViewDocInfo;
import com.gartavia.july.applets.config.otherequip.ViewOtherEquip;
import com.gartavia.july.applets.config.sectors.EditSectorsTableModel;
import com.gartavia.july.applets.config.sectors.SectorsTableModel;
import com.gartavia.july.applets.config.sectors.ViewEditSectors;
import com.gartavia.july.applets.config.sectors.ViewSectors;
import com.gartavia.july.applets.config.trx.TRXTableModel;
import com.gartavia.july.applets.config.trx.ViewTRX;
import com.gartavia.july.applets.config.views.RepitersTableModel;
import com.gartavia.july.applets.config.views.ViewBSEdit;
import com.gartavia.july.applets.config.views.ViewRepiters;
import com.gartavia.july.config.model.AntPlaceDataModel;
import com.gartavia.july.config.model.ApartmentDataModel;
import com.gartavia.july.config.model.AppletPostResponse;
import com.gartavia.july.config.model.BSStandManufDataModel;
import com.gartavia.july.config.model.BSStandResourceDataModel;
import com.gartavia.july.config.model.CableManufDataModel;
import com.gartavia.july.config.model.CableResourceDataModel;
import com.gartavia.july.config.model.CfgDataModel;
import com.gartavia.july.config.model.EquipCategoryDataModel;
import com.gartavia.july.config.model.FindBaseStationDataModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.Border;

/**
 * The caller chooses whether the dialog is modal. The constructor only stores its arguments, so
 * init must be called before the dialog is shown or used; until then every view and model field is
 * null.
 */
public class RootWindow extends JDialog {

	/**
	 * The shared configuration model. Every view built in init gets this same instance, so an edit
	 * made in one tab reaches the others once their tables are refreshed.
	 */
	private CfgDataModel dataModel = null;
	/**
	 * Each lookup model here goes only to the view that needs it: for example, stand manufacturers
	 * and resources go to the stands view, and cable models go to the antennas view.
	 */
	private BSStandManufDataModel manufDataModel = null;
	private BSStandResourceDataModel resourceDataModel = null;
	private AntPlaceDataModel antplaceDataModel = null;
	private ApartmentDataModel apartmentDataModel = null;
	private CableManufDataModel cabmanufDataModel = null;
	private EquipCategoryDataModel categoryDataModel = null;
	private CableResourceDataModel cabresourceDataModel = null;
	/**
	 * Backs only the station search view; the selected station is copied into dataModel when the
	 * selection changes.
	 */
	private FindBaseStationDataModel findBSDataModel = null;
	
	private ViewBSFind viewBSFind = null;
	private ViewBSEdit viewBSEdit = null;
	
	private ViewBSInfo viewBSInfo = null;
	private ViewDocInfo viewDocInfo = null;
	private ViewRepiters viewRepiters = null;
	
	private ViewSectors viewSectors = null;
	private ViewEditSectors viewEditSectors = null;
	private ViewBSStands viewBSStands = null;
	private ViewTRX viewTRX = null;
	private ViewAntennes viewAntennes = null;
	private ViewOtherEquip viewOtherEquip = null;
	
	/**
	 * Built with a fixed title and the shared model; loadConfigData reinitialises it after each
	 * successful load.
	 */
	private ViewController viewController = null;
	
	/**
	 * These panels and buttons are created lazily by their getters on the first call and reused
	 * after that.
	 */
	private JPanel jContentPane = null;
	private JPanel titlePanel = null;

	private JPanel jPanelTop = null;
	private JPanel jPanelBottom = null;
	private JPanel jPanelButtons = null;
	private JPanel jPanelSectors = null;
	
	private JPanel jPanelTopButtons = null;
	private JPanel jPanelBottomButtons = null;
	
	private JButton jButtonBack = null;
	private JButton jButtonSave = null;
	private JButton jButtonCurrentConfig = null;
	private JButton jButtonDocHistory = null;
	 
	private JTabbedPane tabbedPane = null;
	private JButton jButtonReportChanges;
	private JButton jButtonReportConfig;
	private JButton jButtonReportBTSMountAct;
	private JButton jButtonReportAFSMountAct;
	
	/**
	 * Set once in the constructor. The applet supplies the code base for data transfer and the
	 * context for opening browser pages.
	 */
	private JApplet applet;
	/**
	 * One of the three conditions in doEnableDisableControls; it is also passed to the search and
	 * document views.
	 */
	private boolean canWrite;
	private String operator;

	/**
	 * Only stores state. Calling loadConfigData or doEnableDisableControls before init would
	 * dereference null views.
	 */
	public RootWindow(JApplet applet, Frame parent, boolean modal, boolean canWrite, String operator) {
		super(parent,modal);
		this.applet = applet;
		this.canWrite = canWrite;
		this.operator = operator;
	}

	/**
	 * This method initializes this
	 * 
	 */
	public void init() {
        // Places the dialog at the top-left corner with the full screen width and 30 pixels less
        // than the screen height; for example, a 1920x1080 screen gives a 1920x1050 dialog.
        this.setLocation(0,0);
        Dimension d = getToolkit().getScreenSize();
        d.setSize(d.getWidth(),d.getHeight() - 30.0D);
        this.setSize(d);

		this.setResizable(true);
		
		// The models must exist before the views, because each view constructor receives them.
		dataModel = new CfgDataModel();
		manufDataModel = new BSStandManufDataModel();
		resourceDataModel = new BSStandResourceDataModel();
		cabmanufDataModel = new CableManufDataModel();
		cabresourceDataModel = new CableResourceDataModel();
		findBSDataModel = new FindBaseStationDataModel();
		categoryDataModel = new EquipCategoryDataModel();
		antplaceDataModel = new AntPlaceDataModel();
		apartmentDataModel = new ApartmentDataModel();
		
		viewBSFind = new ViewBSFind(applet, this, findBSDataModel, canWrite, operator);
		viewBSInfo = new ViewBSInfo(applet, dataModel);
		viewBSEdit = new ViewBSEdit(applet, this, dataModel, antplaceDataModel, apartmentDataModel);
		viewDocInfo = new ViewDocInfo(applet, dataModel, canWrite);
		viewRepiters = new ViewRepiters(applet, dataModel);
		viewController = new ViewController(applet, this, dataModel, "Контроллер");
		viewSectors = new ViewSectors(applet, dataModel);
		viewEditSectors = new ViewEditSectors(applet, this, dataModel);
		viewTRX = new ViewTRX(applet, this, dataModel);
		// viewTRX is built first because the stands view takes it as an argument.
		viewBSStands = new ViewBSStands(applet, this, dataModel, manufDataModel, resourceDataModel, viewTRX);
		
		viewAntennes = new ViewAntennes(applet, this, dataModel, cabmanufDataModel, cabresourceDataModel);
		viewOtherEquip = new ViewOtherEquip(applet, this, dataModel, categoryDataModel);
		
		// The scroll pane keeps the whole layout reachable when the screen is smaller than the
		// stacked panels.
		JScrollPane scroll = new JScrollPane(getJContentPane());

		this.setContentPane(scroll);
		
		// Reacts to any property change from the search view without checking the event name. It
		// loads the current configuration of the selected station and then re-evaluates editing
		// rights.
		viewBSFind.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent e) {
				dataModel.setBasestation(viewBSFind.getSelectedBS());
				// Code 0 selects the station's current configuration instead of a saved document;
				// loadConfigData also tests code != 0 to decide how the document panel is shown.
				dataModel.getDocument().setCode(0);
				loadConfigData();
				
				doEnableDisableControls();
			}
		});
		
		// Any change in the stands view refills the stand combo box in the transceivers tab, so
		// that combo lists the stands as they are now.
		viewBSStands.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent e) {
				viewTRX.fillJComboBoxBSStands();
			}
		});
		
		// Sector edits refresh the summary sectors table and also every table covered by
		// notifyChanges; other property names are ignored.
		viewEditSectors.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent e) {
				if ("model".equals(e.getPropertyName())) {
					notifySectorsChanges();
					notifyChanges();
					repaint();
				}
			}
		});

		// Antenna changes named "model" refresh only the summary sectors table, not the full set
		// of tables.
		viewAntennes.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent e) {
				if ("model".equals(e.getPropertyName())) {
					notifySectorsChanges();
					repaint();
				}
			}
		});

		// Transceiver changes are treated the same way as antenna changes: only the summary
		// sectors table is refreshed.
		viewTRX.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent e) {
				if ("model".equals(e.getPropertyName())) {
					notifySectorsChanges();
					repaint();
				}
			}
		});
		
		
		// Sets the initial enabled state, so Save stays disabled unless the search view already
		// reports a selected station.
		doEnableDisableControls();
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Stacks, from top to bottom: the title, the search and edit row, the document buttons,
		// the station info table, and the repeaters, controller and sectors row. The tabs fill the
		// centre and the report buttons sit at the bottom. The views must already exist, which
		// init guarantees.
		if (jContentPane == null) {
			jContentPane = new JPanel(new BorderLayout());
			
			Box vbox = Box.createVerticalBox();
			vbox.add(getTitlePanel(), null);
			
			vbox.add(getJPanelTop(), null);
			vbox.add(getJPanelButtons(), null);
			vbox.add(viewBSInfo.getJPanelBS(), null);
			vbox.add(getJPanelSectors(), null);
			
			jContentPane.add(vbox, BorderLayout.NORTH);
			jContentPane.add(getTabbedPane(), BorderLayout.CENTER);
			jContentPane.add(getJPanelBottom(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes the title panel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getTitlePanel() {
		if (titlePanel == null) {
			titlePanel = new JPanel();
			titlePanel.setBackground(new Color(214, 235, 255));
			titlePanel.setLayout(new BorderLayout());
			
			
			// Both icons are loaded through ImageHelper relative to this class.
			ImageIcon logoIcon = ImageHelper.createAppletImageIcon(getClass(), "/images/beeline.gif", "");
			JLabel logoLabel = new JLabel("",logoIcon,JLabel.LEFT);

			ImageIcon helpIcon = ImageHelper.createAppletImageIcon(getClass(), "/images/helph.gif", "Просмотреть справку");
			JButton helpButton = new JButton(helpIcon);
			helpButton.setPreferredSize(new Dimension(20,17));
			helpButton.setToolTipText("Помощь");
			helpButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// Opens the help document in a new browser window by passing a javascript:
						// URL to the applet context. A MalformedURLException is rethrown as an
						// unchecked exception.
						applet.getAppletContext().showDocument(new URL("javascript:var a=window.open('/inventoryhelp/inventoryFKBS.doc')"));
					} catch (MalformedURLException e1) {
						throw new RuntimeException("wrong URL"+e1.getMessage());
					}
				}
			});
			
			// An HTML label with two coloured, bold title parts. The setForeground call after it
			// does not affect text whose colour the font tags already set.
			JLabel title = new JLabel("<html>"
					+ "<font color='1D449B' style='font-size=10pt;'>"
					+"<B>СИСТЕМА УЧЕТА СЕТЕВЫХ РЕСУРСОВ</B>"
					+ "</font>"
					+ "&nbsp;&nbsp;<font color='F7454A' style='font-size=10pt;'>"
					+ "<I><B>Конфигурация оборудования ФК БС</B></I>"
					+ "</font>"
					, JLabel.CENTER);
			title.setForeground(Color.RED);
			
			titlePanel.add(logoLabel,BorderLayout.WEST);
			titlePanel.add(title,BorderLayout.CENTER);
			titlePanel.add(helpButton,BorderLayout.EAST);
			
		}
		return titlePanel;
	}
	
	/**
	 * This method initializes tabbedPane	
	 * 	
	 * @return javax.swing.JTabbedPane	
	 */
	private JTabbedPane getTabbedPane() {
		// The tab order fixes the tab indexes: stands 0, sectors 1, transceivers 2, antennas 3,
		// other 4.
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane();
			tabbedPane.addTab("Стойки БС", viewBSStands.getJPanelBSStands());
			tabbedPane.addTab("Сектора", viewEditSectors.getJPanelSectors());
			tabbedPane.addTab("Трансиверы", viewTRX.getJPanelTRX());
			tabbedPane.addTab("Антенны и фидеры", viewAntennes.getJPanelAntennes());
			tabbedPane.addTab("Прочее", viewOtherEquip.getJPanelOtherEquip());
		}
		return tabbedPane;
	}

	

	/**
	 * Puts the search panel above the Back and Save buttons, and places that column to the left of
	 * the station edit panel.
	 */
	private JPanel getJPanelTop() {
		if (jPanelTop == null) {
			jPanelTop = new JPanel();
			Box hbox = Box.createHorizontalBox();
			Box vbox = Box.createVerticalBox();
			vbox.add(viewBSFind.getJPanelFindBS());
			vbox.add(this.getJPanelTopButtons());
			hbox.add(vbox);
			hbox.add(viewBSEdit.getJPanelEditBS());
			jPanelTop.add(hbox);
			
			jPanelTop.setName("");
		}
		return jPanelTop;
	}
	
	private JPanel getJPanelBottom() {
		if (jPanelBottom == null) {
			jPanelBottom = new JPanel();
			Box hbox = Box.createHorizontalBox();
			hbox.add(this.getJPanelBottomButtons());
			jPanelBottom.add(hbox);			
			jPanelBottom.setName("");
		}
		return jPanelBottom;
	}
	
	/**
	 * A single row of the four report buttons inside an etched border.
	 */
	private JPanel getJPanelBottomButtons() {
		if (jPanelBottomButtons == null) {
			jPanelBottomButtons = new JPanel();
			Box vbox = Box.createVerticalBox();
			
			Box hbox1 = Box.createHorizontalBox();
			hbox1.add(getJButtonReportChanges(), null);
			hbox1.add(getJButtonReportConfig(), null);
			hbox1.add(getJButtonReportBTSMountAct(), null);
			hbox1.add(getJButtonReportAFSMountAct(), null);
			vbox.add(hbox1);
			
			jPanelBottomButtons.add(vbox);
			Border etchedBorder = BorderFactory.createEtchedBorder();
			jPanelBottomButtons.setBorder(etchedBorder);
		}
		return jPanelBottomButtons;
	}

	/**
	 * This method initializes jButtonReportChanges	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonReportChanges() {
		// Opens the report only when the model reports a changed configuration; otherwise it shows
		// a notice and opens nothing.
		if (jButtonReportChanges == null) {
			jButtonReportChanges = new JButton();
			jButtonReportChanges.setText("Отчет по изменениям");
			jButtonReportChanges.setEnabled(true);
			jButtonReportChanges.setToolTipText("Выдать отчет по изменениям конфигурации");
			jButtonReportChanges.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (dataModel.isConfigChanged()) {
						try {
							// For document code 15 this runs
							// reportChanges_addtourl('15&configsrc=S&configdest=D'), where S and D
							// are the document's source and destination, and then calls
							// reportChanges_call() on the page.
							applet.getAppletContext().showDocument(new URL("javascript:" 
									+ "reportChanges_addtourl('"+dataModel.getDocument().getCode()+"&configsrc="
									+ dataModel.getDocument().getConfigSource()+"&configdest="+dataModel.getDocument().getConfigDest()+"');" 
									+"var a=reportChanges_call()"));
						} catch (MalformedURLException e1) {
							e1.printStackTrace();
						}
					}
					else
						JOptionPane.showMessageDialog(RootWindow.this, "Конфигурация оборудования не изменялась.");
						
				}
			});
		}
		return jButtonReportChanges;
	}

	/**
	 * This method initializes jButtonReportConfig	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonReportConfig() {
		if (jButtonReportConfig == null) {
			jButtonReportConfig = new JButton();
			jButtonReportConfig.setText("Отчет по текущей конфигурации");
			jButtonReportConfig.setEnabled(true);
			jButtonReportConfig.setToolTipText("Выдать отчет по текущей конфигурации");
			jButtonReportConfig.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// YES selects the reportConfig2 scripts, which show equipment
						// characteristics. NO, or closing the dialog, returns a value other than
						// YES_OPTION and so takes the reportConfig1 branch.
						int opt = JOptionPane.showConfirmDialog(RootWindow.this, "Показывать характеристики оборудования ?", "ОТЧЕТ ПО ТЕКУЩЕЙ КОНФИГУРАЦИИ", JOptionPane.YES_NO_OPTION);
						if (opt == JOptionPane.YES_OPTION) {
							applet.getAppletContext().showDocument(new URL("javascript:" 
								+ "reportConfig2_addtourl('"+dataModel.getDocument().getCode()+"&configsrc="
								+ dataModel.getDocument().getConfigSource()+"&configdest="+dataModel.getDocument().getConfigDest()+"');" 
								+"var b=reportConfig2_call()"));
						}
						else {
							applet.getAppletContext().showDocument(new URL("javascript:" 
								+ "reportConfig1_addtourl('"+dataModel.getDocument().getCode()+"&configsrc="
								+ dataModel.getDocument().getConfigSource()+"&configdest="+dataModel.getDocument().getConfigDest()+"');" 
								+"var b=reportConfig1_call()"));
						}
					} catch (MalformedURLException e1) {
						e1.printStackTrace();
					}
						
				}
			});
		}
		return jButtonReportConfig;
	}

	/**
	 * This method initializes jButtonReportBTSMountAct	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonReportBTSMountAct() {
		if (jButtonReportBTSMountAct == null) {
			jButtonReportBTSMountAct = new JButton();
			jButtonReportBTSMountAct.setText("Акт монтажа БС");
			jButtonReportBTSMountAct.setEnabled(true);
			jButtonReportBTSMountAct.setToolTipText("Выдать акт монтажа БС");
			jButtonReportBTSMountAct.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Gated on a changed configuration, the same way as the changes report.
					if (dataModel.isConfigChanged()) {
						try {
							applet.getAppletContext().showDocument(new URL("javascript:" 
									+ "reportBTSMountAct_addtourl('"+dataModel.getDocument().getCode()+"&configsrc="
									+ dataModel.getDocument().getConfigSource()+"&configdest="+dataModel.getDocument().getConfigDest()+"');" 
									+"var c=reportBTSMountAct_call()"));
						} catch (MalformedURLException e1) {
							e1.printStackTrace();
						}
					}
					else
						JOptionPane.showMessageDialog(RootWindow.this, "Конфигурация оборудования не изменялась.");
						
				}
			});
		}
		return jButtonReportBTSMountAct;
	}

	/**
	 * This method initializes jButtonReportAFSMountAct	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonReportAFSMountAct() {
		if (jButtonReportAFSMountAct == null) {
			jButtonReportAFSMountAct = new JButton();
			jButtonReportAFSMountAct.setText("Акт монтажа АФС");
			jButtonReportAFSMountAct.setEnabled(true);
			jButtonReportAFSMountAct.setToolTipText("Выдать акт монтажа АФС");
			jButtonReportAFSMountAct.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Unlike the BTS act and changes reports, this one opens without checking
					// whether the configuration changed.
					try {
						applet.getAppletContext().showDocument(new URL("javascript:" 
								+ "reportAFSMountAct_addtourl('"+dataModel.getDocument().getCode()+"&configsrc="
								+ dataModel.getDocument().getConfigSource()+"&configdest="+dataModel.getDocument().getConfigDest()+"');" 
								+"var d=reportAFSMountAct_call()"));
					} catch (MalformedURLException e1) {
						e1.printStackTrace();
					}
				}
			});
		}
		return jButtonReportAFSMountAct;
	}

	/**
	 * This method initializes jPanelSectors
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelSectors() {
		// Puts the repeaters panel to the left of a column that holds the controller view above
		// the summary sectors panel.
		if (jPanelSectors == null) {
			jPanelSectors = new JPanel();
			Box hbox = Box.createHorizontalBox();
			hbox.add(viewRepiters.getJPanelRepiters(),null);
			Box vbox = Box.createVerticalBox();
			vbox.add(viewController.getView());
			vbox.add(viewSectors.getJPanelSectors(),null);
			hbox.add(vbox);
			jPanelSectors.add(hbox);
		}
		return jPanelSectors;
	}

	/**
	 * Holds the current-configuration and history buttons next to the document info panel from
	 * viewDocInfo.
	 */
	private JPanel getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new JPanel();
			Box hbox = Box.createHorizontalBox();
			hbox.add(getJButtonCurrentConfig(), null);
			hbox.add(getJButtonDocHistory(), null);
			hbox.add(viewDocInfo.getJPanelDoc());
			jPanelButtons.add(hbox);
		}
		return jPanelButtons;
	}
	
	private JPanel getJPanelTopButtons() {
		if (jPanelTopButtons == null) {
			jPanelTopButtons = new JPanel();
			Box vbox = Box.createVerticalBox();
			Box hbox1 = Box.createHorizontalBox();
			hbox1.add(getJButtonBack(), null);
			hbox1.add(getJButtonSave(), null);
			vbox.add(hbox1);
			jPanelTopButtons.add(vbox);
			Border etchedBorder = BorderFactory.createEtchedBorder();
			jPanelTopButtons.setBorder(etchedBorder);
		}
		return jPanelTopButtons;
	}

	/**
	 * This method initializes jButtonBack
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonBack() {
		if (jButtonBack == null) {
			jButtonBack = new JButton();
			jButtonBack.setText("<");
			// Created disabled and given no listener, so it never acts.
			jButtonBack.setEnabled(false);
		}
		return jButtonBack;
	}

	/**
	 * This method initializes jButtonSave
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonSave() {
		if (jButtonSave == null) {
			jButtonSave = new JButton();
			jButtonSave.setText("Сохранить");
			jButtonSave.setToolTipText("Сохранить документ с возможностью провести обсчет");
			// Gaining focus calls RootWindow.stopEditing, which commits any open cell edit before
			// the click's action runs, so the model holds the last typed value.
			jButtonSave.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent ev) {
					stopEditing();
				}

				public void focusLost(FocusEvent ev) {
				}
			});
			jButtonSave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Without a changed configuration no document is created; the user only gets a
					// notice.
					if (dataModel.isConfigChanged()) {
                        DocumentDialog docDialog = new DocumentDialog(applet);
                        docDialog.setDocument(dataModel.getDocument());
                        // Reset so that only an explicit confirmation inside the dialog makes isOk
                        // true.
                        docDialog.setOk(false);
                        docDialog.setVisible(true);
						if (docDialog.isOk()) {
							docDialog.getDocument();
							dataModel.setDocument(docDialog.getDocument());
							// confirmCalc's result picks the calc flags. Any value that matches no
							// constant, such as a cancelled choice, skips the save and only
							// repaints.
							int res = CalcConfirmDialog.confirmCalc();
							// 1 - save only, 2 - save and calc, 3 - save and auto calc
							switch (res) {
								case CalcConfirmDialog.SAVE:
									dataModel.setDoCalc(false);
									dataModel.setDoAutoCalc(false);
									saveConfigData();
									// Re-evaluated after the save because the saved document's
									// state may now disable editing.
									doEnableDisableControls();
									break;
								case CalcConfirmDialog.CALC:
									dataModel.setDoCalc(true);
									dataModel.setDoAutoCalc(false);
									saveConfigData();
									doEnableDisableControls();
									break;
								case CalcConfirmDialog.AUTOCALC:
									dataModel.setDoCalc(true);
									dataModel.setDoAutoCalc(true);
									saveConfigData();
									doEnableDisableControls();
									break;
								default:
									break;
							}
							
							repaint();
						}
					}
					else
						JOptionPane.showMessageDialog(RootWindow.this, "Конфигурация оборудования не изменялась.\n Создание документа невозможно.");
				}

				private void stopEditing() {
					
				}
			});
		}
		return jButtonSave;
	}
	
	/**
	 * This method initializes jButtonCurrentConfig	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonCurrentConfig() {
		if (jButtonCurrentConfig == null) {
			jButtonCurrentConfig = new JButton();
			jButtonCurrentConfig.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent ev) {
					stopEditing();
				}

				public void focusLost(FocusEvent ev) {
				}
			});
			jButtonCurrentConfig.setText("Текущая конфигурация");
			jButtonCurrentConfig.setToolTipText("Загрузить текущую конфигурацию выбранной БС");
			jButtonCurrentConfig.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Without a selected station nothing is loaded and an error message is shown.
					if(viewBSFind.getSelectedBS() == null) {
						JOptionPane.showMessageDialog(RootWindow.this, "Необходимо предварительно выбрать базовую станцию", "Ошибка", JOptionPane.ERROR_MESSAGE);
					} else {
						dataModel.setBasestation(viewBSFind.getSelectedBS());
						dataModel.getDocument().setCode(0);
						loadConfigData();
						doEnableDisableControls();
					}
				}
			});
		}
		return jButtonCurrentConfig;
	}
	
	/**
	 * Rebinds the station table to the current model and fires a full data-changed event on each
	 * listed table model. The summary sectors table is refreshed separately by
	 * notifySectorsChanges. Each cast expects that view's table to use the named model class.
	 */
	private void notifyChanges() {
		((BSTableModel)viewBSInfo.getJTableBS().getModel()).setDataModel(dataModel);
		((BSTableModel)viewBSInfo.getJTableBS().getModel()).fireTableDataChanged();
		
		((DocInfoTableModel)viewDocInfo.getJTableDoc().getModel()).fireTableDataChanged();
		
		((RepitersTableModel)viewRepiters.getJTableRepiters().getModel()).fireTableDataChanged();
		
		((BSStandsTableModel)viewBSStands.getJTableBSStands().getModel()).fireTableDataChanged();
		((EditSectorsTableModel)viewEditSectors.getJTableSectors().getModel()).fireTableDataChanged();
		((TRXTableModel)viewTRX.getJTableTRX().getModel()).fireTableDataChanged();
		((AntennaTableModel)viewAntennes.getJTableAntennes().getModel()).fireTableDataChanged();
	}

	/**
	 * Refreshes only the read-only summary of sectors; it is called whenever sectors, antennas or
	 * transceivers change.
	 */
	private void notifySectorsChanges() {
		((SectorsTableModel)viewSectors.getJTableSectors().getModel()).fireTableDataChanged();
	}
	
	/**
	 * Loads data for the station and document code currently set on dataModel. On error code 0 it
	 * refreshes the tables and reinitialises the views that fill combos or controls from the
	 * model; any other code shows the server's message and leaves the views unchanged.
	 */
	public void loadConfigData() {
		AppletPostResponse apresp = DataTransfer.loadData(dataModel, applet.getCodeBase());
		if (apresp.getErrorCode() == 0) {
			notifyChanges();
			
			// These view refreshes run only on a successful load, so the views are never rebuilt
			// from a failed response.
			viewBSEdit.initData();
			viewController.initController();
			viewBSStands.fillJComboBoxBSStandResource();
			viewTRX.fillJComboBoxBSStands();
			viewAntennes.fillJComboBoxCableResource();
			viewOtherEquip.reselectCategory();
		}
		else {
			JOptionPane.showMessageDialog(this, apresp.getErrorMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
		}
		

		
		// Runs on both paths. It passes true when a saved document is loaded (code != 0) and false
		// for the current configuration, along with the document's state.
		viewDocInfo.doShowConfigDoc(dataModel.getDocument().getCode() != 0, dataModel.getDocument().getState());
		
		repaint();
	}

	/**
	 * Posts the model with a progress dialog titled "saving configuration". With code 0 and no
	 * error lists it reloads; with code -2 or -4 and a non-empty list it shows that list; with any
	 * other code it shows only the message.
	 */
	private void saveConfigData() {
		AppletPostResponse apresp = DataTransfer.saveDataWithDialog(dataModel, applet.getCodeBase(), "Сохранение конфигурации");
        // Read from the model after the post, so they hold what the save produced; size() is
        // called on both lists without null checks.
        ArrayList saveErrors = dataModel.getSaveErrors();
        ArrayList calcErrors = dataModel.getCalcErrors();
        System.out.println("Save result=" + apresp.getErrorCode() + ", saveerrors=" + saveErrors.size() + "calcerrors=" + calcErrors.size());
		// codes -2 and -4 are handled here too, their error lists are shown below
		if (apresp.getErrorCode() == 0 || apresp.getErrorCode() == -2 || apresp.getErrorCode() == -4) { 
			((BSTableModel)viewBSInfo.getJTableBS().getModel()).setDataModel(dataModel);
            repaint();
            // Save errors take priority, and calc errors are shown only when there are no save
            // errors. In both cases no reload happens.
            if (saveErrors.size() > 0) {
                ErrorInfoDialog errdialog = new ErrorInfoDialog(applet);
                errdialog.showErrors(saveErrors);
            }
            else if (calcErrors.size() > 0) {
                ErrorInfoDialog errdialog = new ErrorInfoDialog(applet);
                errdialog.showErrors(calcErrors);
            }
            else {
                // Codes -2 and -4 with both lists empty end here with just the message.
                if (apresp.getErrorCode() != 0)
                    JOptionPane.showMessageDialog(this, apresp.getErrorMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
                else {
                    // After a calc, or when the model reports an undo calc, the code is reset to 0
                    // so the reload shows the current configuration; otherwise the saved document
                    // is reloaded by its code.
                    if (dataModel.isDoCalc() || dataModel.getUndoCalc())
                        dataModel.getDocument().setCode(0); 
                    loadConfigData();
                    doEnableDisableControls();
                }
            }
		} 
        else {
			JOptionPane.showMessageDialog(this, apresp.getErrorMessage(), "Ошибка", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * This method initializes jButtonDocHistory	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonDocHistory() {
		if (jButtonDocHistory == null) {
			jButtonDocHistory = new JButton();
			jButtonDocHistory.setText("История документов");
			jButtonDocHistory.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent ev) {
					stopEditing();
				}

				public void focusLost(FocusEvent ev) {
				}
			});
			jButtonDocHistory.setToolTipText("Загрузить сохраненный документ изменения конфигурации БС");
			jButtonDocHistory.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					if(viewBSFind.getSelectedBS() == null) {
						JOptionPane.showMessageDialog(RootWindow.this, "Необходимо предварительно выбрать базовую станцию", "Ошибка", JOptionPane.ERROR_MESSAGE);
					} else {
						DocumentLookupDialog dld = new DocumentLookupDialog(applet);
						// Reloads only when selectDocument returns true. The model's own document
						// object and the selected station's code are passed in, and loadConfigData
						// then reads the code from that same document object.
						if (dld.selectDocument(dataModel.getDocument(), viewBSFind.getSelectedBS().getCode())) {
							loadConfigData();
							doEnableDisableControls();
						}
					}
				}
			});
		}
		return jButtonDocHistory;
	}

	/**
	 * Editing is allowed only when a station is selected, the document state is not "2" and
	 * canWrite is true. The one flag drives the Save button and nine sub-views; the search,
	 * document and repeaters views are not included.
	 */
	public void doEnableDisableControls() {
		// editing needs a selected station, a document not in state "2" and write access
		boolean isEditingEnabled = ((viewBSFind.getSelectedBS() != null) && (!"2".equals(dataModel.getDocument().getState())) && canWrite);
		if (!isEditingEnabled){
			getJButtonSave().setEnabled(false);
		} else {
			getJButtonSave().setEnabled(true);
		}

		viewBSInfo.doEnableDisableControls(isEditingEnabled);		
		viewBSEdit.doEnableDisableControls(isEditingEnabled);
		viewController.doEnableDisableControls(isEditingEnabled);
		viewSectors.doEnableDisableControls(isEditingEnabled);
		viewBSStands.doEnableDisableControls(isEditingEnabled);
		viewEditSectors.doEnableDisableControls(isEditingEnabled);
		viewTRX.doEnableDisableControls(isEditingEnabled);
		viewAntennes.doEnableDisableControls(isEditingEnabled);
		viewOtherEquip.doEnableDisableControls(isEditingEnabled);

	}
	public ViewBSFind getViewBSFind() {
		return viewBSFind;
	}
	
	/**
	 * Ends open cell edits in the eight listed tables so that typed but uncommitted values reach
	 * their models. It runs when the Save, current-configuration or history button gains focus.
	 */
	public void stopEditing() 
	{
		stopEditingTable(viewBSInfo.getJTableBS(), "viewBSInfo");
		stopEditingTable(viewRepiters.getJTableRepiters(), "viewRepiters");
		stopEditingTable(viewBSStands.getJTableBSStands(), "viewBSStands");
		stopEditingTable(viewEditSectors.getJTableSectors(), "viewEditSectors");
		stopEditingTable(viewTRX.getJTableTRX(), "viewTRX");
		stopEditingTable(viewAntennes.getJTableAntennes(), "viewAntennes");
		stopEditingTable(viewOtherEquip.getJTableOtherEquip(), "viewOtherEquip");
		stopEditingTable(viewOtherEquip.getJTableOtherEquipChild(), "viewOtherEquipChild");
	}

	/**
	 * Tries to commit the edit first. If the editor rejects the value, so that stopCellEditing
	 * returns false, the edit is cancelled and the typed value is lost, which means the table
	 * never stays in edit mode.
	 */
	private void stopEditingTable(JTable table, String name) {
		if (table.isEditing()) {
			System.out.println("table " + name + " stop editing");
			if (!table.getCellEditor(table.getEditingRow(),table.getEditingColumn()).stopCellEditing())
				table.getCellEditor(table.getEditingRow(),table.getEditingColumn()).cancelCellEditing();
		}
	}
}
