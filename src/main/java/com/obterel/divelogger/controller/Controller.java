package com.obterel.divelogger.controller;

import com.obterel.divelogger.charts.ChartProducer;
import com.obterel.divelogger.communication.protocol.GetAlgorithmSettimgs;
import com.obterel.divelogger.communication.protocol.GetApplicationRegister;
import com.obterel.divelogger.communication.protocol.GetDiveSettings;
import com.obterel.divelogger.communication.protocol.GetEquipmentVersion;
import com.obterel.divelogger.communication.protocol.GetMixTable;
import com.obterel.divelogger.communication.protocol.GetRangeFM;
import com.obterel.divelogger.communication.protocol.GetSample;
import com.obterel.divelogger.communication.protocol.GetSegmentHeader;
import com.obterel.divelogger.communication.protocol.SerialController;
import com.obterel.divelogger.communication.protocol.SetActivateBootloader;
import com.obterel.divelogger.communication.protocol.SetAlgorithmSettimgs;
import com.obterel.divelogger.communication.protocol.SetApplicationRegister;
import com.obterel.divelogger.communication.protocol.SetDiveSettings;
import com.obterel.divelogger.communication.protocol.SetMixTable;
import com.obterel.divelogger.communication.protocol.uploadfw.UploadFw;
import com.obterel.divelogger.model.AlgorithmSettings;
import com.obterel.divelogger.model.ApplicationRegister;
import com.obterel.divelogger.model.DanEventInfo;
import com.obterel.divelogger.model.DiveInfo;
import com.obterel.divelogger.model.DiveSegment;
import com.obterel.divelogger.model.DiveSettings;
import com.obterel.divelogger.model.Equipment;
import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.model.MixTable;
import com.obterel.divelogger.model.Modello;
import com.obterel.divelogger.model.Preferences;
import com.obterel.divelogger.model.RangeFM;
import com.obterel.divelogger.model.Sample;
import com.obterel.divelogger.model.SegmentHeader;
import com.obterel.divelogger.model.TreeLeaf;
import com.obterel.divelogger.model.UserInfo;
import com.obterel.divelogger.view.View;
import com.obterel.divelogger.view.dialog.AboutDialog;
import com.obterel.divelogger.view.dialog.ApplicationCenterDialog;
import com.obterel.divelogger.view.dialog.ApplicationCenterDialogRatio;
import com.obterel.divelogger.view.dialog.CommuncationDialog;
import com.obterel.divelogger.view.dialog.CommunicationInProgressDialog;
import com.obterel.divelogger.view.dialog.ConnectionPreferences;
import com.obterel.divelogger.view.dialog.DanDL7DialogError;
import com.obterel.divelogger.view.dialog.DanDialog;
import com.obterel.divelogger.view.dialog.DownloadDialog;
import com.obterel.divelogger.view.dialog.DownloadFirmwareDialog;
import com.obterel.divelogger.view.dialog.DownloadQuestionDialog;
import com.obterel.divelogger.view.dialog.DownloadQuestionDialogProcedi;
import com.obterel.divelogger.view.dialog.ErrorDialog;
import com.obterel.divelogger.view.dialog.ExitDialog;
import com.obterel.divelogger.view.dialog.ImportDialog;
import com.obterel.divelogger.view.dialog.SelectModelDialog;
import com.obterel.divelogger.view.dialog.SplahScreenDialog;
import com.obterel.divelogger.view.dialog.dan.DanEventDialog;
import com.obterel.divelogger.view.dialog.details.DialogDetails;
import com.obterel.divelogger.view.dialog.user.DialogUser;
import com.thoughtworks.xstream.XStream;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleEdge;

import utils.graphics.FileChooser;

/**
 * The Class Controller.
 */
public class Controller implements Observer {

    /**
     * Set from the first program argument in main and used only while mac is true, as the folder
     * that receives myLog.txt. If it is left empty, the log path becomes "/myLog.txt" at the
     * filesystem root.
     */
    static public String macAbsolutePath = "";
    /**
     * The Constant versione.
     */
    public static final String versione = "3.2.3";
    /**
     * The mac flag.
     */
    public static boolean mac = true;
    /**
     * The Constant allDevices.
     */
    public static final boolean allDevices = true;
    /**
     * The Constant writeLogOnFile.
     */
    public static final boolean writeLogOnFile = true;
    /**
     * The view.
     */
    public static View view;
    /**
     * The log.
     */
    private static Log log = LogFactory.getLog(Controller.class);
    /**
     * The splash screen dialog.
     */
    private static SplahScreenDialog splashScreenDialog;
    /**
     * The select dialog.
     */
    private static SelectModelDialog selectDialog;
    /**
     * The dialog preferences.
     */
    private static ConnectionPreferences dialogPreferences;
    /**
     * The error dialog.
     */
    private static ErrorDialog errorDialog;
    /**
     * The exit dialog.
     */
    private static ExitDialog exitDialog;
    /**
     * The dialog user.
     */
    private static DialogUser dialogUser;
    /**
     * The dialog details.
     */
    private static DialogDetails dialogDetails;
    /**
     * The dan event details.
     */
    private static DanEventDialog danEventDetails;
    /**
     * The communication in progress.
     */
    private static CommunicationInProgressDialog communicationInProgress;
    /**
     * The import dialog.
     */
    private static ImportDialog importDialog;
    /**
     * The dd.
     */
    private static DownloadDialog dd;
    /**
     * The dfd.
     */
    public static DownloadFirmwareDialog dfd;
    /**
     * The dan.
     */
    private static DanDialog dan;
    /**
     * The application center.
     */
    private static ApplicationCenterDialog applicationCenter;
    /**
     * The application center ratio.
     */
    private static ApplicationCenterDialogRatio applicationCenterRatio;
    /**
     * The device model.
     */
    private static int deviceModel = 0;
    /**
     * The stato.
     */
    private static int stato = 0;
    /**
     * The STATO_LETTURA_SERIALE.
     */
    private static int STATO_LETTURA_SERIALE = 0;
    /**
     * The STATO_LETTURA_SYNC.
     */
    private static int STATO_LETTURA_SYNC = 1;
    /**
     * The segment.
     */
    private static DiveSegment segment = new DiveSegment();
    /**
     * The verify update.
     */
    private static boolean verifyUpdate = false;
    /**
     * The path separator.
     */
    private static String pathSeparator;
    /**
     * The last updated segment.
     */
    private static int lastUpdatedSegment;
    /**
     * The current segment in view.
     */
    private static DiveSegment currentSegmentInView;
    /**
     * The mix table.
     */
    private static MixTable mixTable = new MixTable();
    /**
     * The dive settings.
     */
    private static DiveSettings diveSettings = new DiveSettings();
    /**
     * The equipment.
     */
    public static Equipment equipment = new Equipment();
    /**
     * The EQUIPMENT_TYPE_FURYO.
     */
    public static final int EQUIPMENT_TYPE_FURYO = 1;
    /**
     * The EQUIPMENT_TYPE_ORCA.
     */
    public static final int EQUIPMENT_TYPE_ORCA = 2;
    /**
     * The EQUIPMENT_TYPE_IDIVE_PRO.
     */
    public static final int EQUIPMENT_TYPE_IDIVE_PRO = 3;
    /**
     * The EQUIPMENT_TYPE_IDIVE_DAN.
     */
    public static final int EQUIPMENT_TYPE_IDIVE_DAN = 4;
    /**
     * The EQUIPMENT_TYPE_IDIVE_TECH.
     */
    public static final int EQUIPMENT_TYPE_IDIVE_TECH = 5;
    /**
     * The EQUIPMENT_TYPE_IDIVE_REBEL.
     */
    public static final int EQUIPMENT_TYPE_IDIVE_REBEL = 6;
    /**
     * The EQUIPMENT_TYPE_IDIVE_STEALTH.
     */
    public static final int EQUIPMENT_TYPE_IDIVE_STEALTH = 7;
    /**
     * The EQUIPMENT_TYPE_IDIVE_FREE.
     */
    public static final int EQUIPMENT_TYPE_IDIVE_FREE = 8;
    /**
     * The EQUIPMENT_TYPE_IDIVE_EASY.
     */
    public static final int EQUIPMENT_TYPE_IDIVE_EASY = 9;
    /**
     * The EQUIPMENT_TYPE_IDIVE_X3M.
     */
    public static final int EQUIPMENT_TYPE_IDIVE_X3M = 10;
    /**
     * The EQUIPMENT_TYPE_IDIVE_DEEP.
     */
    public static final int EQUIPMENT_TYPE_IDIVE_DEEP = 11;
    /**
     * The EQUIPMENT_TYPE_IX3M_EASY.
     */
    public static final int EQUIPMENT_TYPE_IX3M_EASY = 34;
    /**
     * The EQUIPMENT_TYPE_IX3M_DEEP.
     */
    public static final int EQUIPMENT_TYPE_IX3M_DEEP = 35;
    /**
     * The EQUIPMENT_TYPE_IX3M_TECH.
     */
    public static final int EQUIPMENT_TYPE_IX3M_TECH = 36;
    /**
     * The EQUIPMENT_TYPE_IX3M_REB.
     */
    public static final int EQUIPMENT_TYPE_IX3M_REB = 37;
    /**
     * The user equipment selection.
     */
    public static int userEquipmentSelection = -1;
    /**
     * The algorithm settings.
     */
    private static AlgorithmSettings algorithmSettings = new AlgorithmSettings();
    /**
     * The range FM.
     */
    private static RangeFM range = new RangeFM();
    /**
     * The current mix gases.
     */
    private static ArrayList<String[]> currentMixGases;
    /**
     * The userinfo.
     */
    private static UserInfo userinfo = new UserInfo();
    /**
     * The diveinfo.
     */
    private static DiveInfo diveinfo = new DiveInfo();
    /**
     * The dan event info.
     */
    private static DanEventInfo danEventInfo = new DanEventInfo();
    /**
     * The valuemarker1 S2.
     */
    private static ValueMarker valuemarker1S2;
    /**
     * The pannello profilo.
     */
    private static ChartPanel pannelloProfilo;
    /**
     * The start date.
     */
    public static Date startDate = new Date(1199142000000l);
    /**
     * The download.
     */
    private static Download download;
    /**
     * The download firmware.
     */
    private static DownloadFirmware downloadFirmware;
    /**
     * The dan selected.
     */
    private static DiveSegment danSelected;
    /**
     * The aggiornamento firmware.
     */
    public static FirmwareUpdate firmwareUpdate = new FirmwareUpdate();
    /**
     * The progressive range.
     */
    public static int progressiveRange = 0;
    /**
     * The total number of segment to download.
     */
    public static int totalRange = 0;
    /**
     * The initial segment number to download.
     */
    public static int startRange = 0;
    
    /**
     * The dan event segments.
     */
    public static ArrayList<DiveSegment> danEventSegments;

    /**
     * The new version flag.
     */
    public static boolean newVersion = true;

    /**
     * The debug small screen flag.
     */
    public static boolean debugSmallScreen = false;

    /**
     * Gets the dan event info.
     *
     * @return the dan event info
     */
    public static DanEventInfo getDanEventInfo() {
        // Returns the object last assigned by loadDanEventInfoFromFile. That method replaces the
        // field with a new instance instead of filling the old one, so a reference taken before a
        // later load keeps the earlier data.
        return danEventInfo;
    }

    /**
     * Gets the user info.
     *
     * @return the user info
     */
    public static UserInfo getUserInfo() {
        // Returns the shared UserInfo. loadUserInfoFromFile and the DAN tree listener in main both
        // swap it for a new object. The user-detail dialog edits this object and
        // saveToFileUserInfo writes it back, so the load has to run before the dialog reads it.
        return userinfo;
    }

    /**
     * Gets the dive info.
     *
     * @return the dive info
     */
    public static DiveInfo getDiveInfo() {
        // Returns the shared DiveInfo, which loadDiveInfoFromFile replaces for each dive. The
        // companion add and remove handlers call this getter on every click, so they change
        // whichever instance is loaded at that moment rather than one cached when the dialog
        // opened.
        return diveinfo;
    }

    /**
     * The main method.
     *
     * @param args the arguments
     */
    public static void main(String[] args) throws FileNotFoundException {
        // The first argument, when present, becomes the folder for the log file. With no arguments
        // macAbsolutePath stays empty.
        if (args != null && args.length > 0) {
            macAbsolutePath = args[0];
        }
        // The log file is opened before anything else, so every later print, stack trace and log
        // call goes into it. With mac false the file is myLog.txt in the working directory. If the
        // folder is missing, the constructor throws FileNotFoundException, which main declares,
        // and the program ends before any window appears.
        FileOutputStream os = new FileOutputStream(((mac) ? macAbsolutePath + "/" : "") + "myLog.txt");
        PrintStream ps = new PrintStream(os);
        // Standard error and standard output both point at the same PrintStream. printStackTrace
        // calls, such as the one in the connect handler, therefore also end up in myLog.txt.
        System.setErr(ps);
        System.setOut(ps);
        // The language is set before any window exists because the View and dialog constructors
        // read their labels from Messages.
        Messages.getInstance().setLanguage(Preferences.getInstance().getProperty("lang"));
        log.info(macAbsolutePath);
        // pathSeparator is read once here and then joined into every path built by the load, save,
        // export, verifyDirectory and getUserDirectory methods. It must be set before any of them
        // run. That holds because the view, the only source of calls to them, is built later on
        // the event thread.
        pathSeparator = Preferences.getInstance().getProperty("pathSeparator");
        /**
         * Setting initial screen size
         */
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // The "800x600" preference needs both a width under 1270 pixels and a height of at most
        // 600. A 1024x600 screen gets "800x600", while 1280x600 (too wide) and 1024x768 (too tall)
        // both get "large".
        if (screen.getWidth() < 1270 && screen.getHeight() <= 600) {
            Preferences.getInstance().setProperty("screen", "800x600");
        } else {
            Preferences.getInstance().setProperty("screen", "large");
        }
        // All view construction and listener wiring is queued to the event thread. main itself
        // returns right after this call, and the program keeps running on the Swing threads.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                // The View goes into the static field that nearly every method here reads, so none
                // of them may run before this assignment.
                view = new View();
                view.setTitle("DiveLogger " + versione);
                // Each click builds a fresh DanDialog and attaches its listeners to that new
                // instance, so listeners never pile up across openings. The shared danSelected and
                // userinfo fields, however, keep the values from the last selection made in an
                // earlier dialog.
                Controller.view.mainPanel.buttonDan.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        Controller.dan = new DanDialog(view, true);
                        if (Controller.userinfo != null) {
                            Controller.dan.setSelection(Controller.userinfo.getDanOrganizzazione());
                        }
                        // Selecting a node in the DAN tree loads that dive and enables the three
                        // export buttons. Selecting any other kind of node disables them.
                        Controller.dan.jTree1.addTreeSelectionListener(new TreeSelectionListener() {

                            public void valueChanged(TreeSelectionEvent e) {
                                final TreeSelectionEvent obj = e;
                                EventQueue.invokeLater(new Runnable() {

                                    public void run() {
                                        TreeLeaf tl = (TreeLeaf) obj.getNewLeadSelectionPath().getLastPathComponent();
                                        // Only type 2 leaves that carry a file are treated as dive
                                        // segments. Folder nodes and the rest fall to the else
                                        // branch and leave danSelected as it was.
                                        if (tl.getTipo() == 2 && tl.getFile() != null) {
                                            danSelected = new DiveSegmentParser().parseFile(tl.getFile());
                                            // Segment files sit at
                                            // <divesPath>/<serial>/000/<id>.xml, so the
                                            // grandparent folder name is the zero-padded serial. A
                                            // file under 000123/000 yields equipment id 123. If
                                            // the folder name is not a number, the error is logged
                                            // and the id set by the parser is kept.
                                            String path = tl.getFile().getParentFile().getParentFile().getName();
                                            try {
                                                danSelected.setEquipmentId(Integer.parseInt(path));
                                            } catch (Throwable t) {
                                                log.error(t);
                                            }
                                            // initialize runs before getDanInfo so that the
                                            // summary text is built from the prepared segment.
                                            danSelected.initialize();
                                            String info = danSelected.getDanInfo();
                                            // Overwrites the shared userinfo with the userInfo.xml
                                            // from the selected dive's serial folder. From then
                                            // on, the user-detail and DAN paths both see this
                                            // device's user.
                                            userinfo = loadUserInfoFromFileDAN();
                                            // Organisation value 0 selects radioDanEurope. Any
                                            // other value selects the second radio button.
                                            if (userinfo.getDanOrganizzazione() == 0) {
                                                Controller.dan.radioDanEurope.setSelected(true);
                                            } else {
                                                Controller.dan.jRadioButton2.setSelected(true);
                                            }
                                            Controller.dan.updateInfo(info);
                                            Controller.dan.buttonExportForm.setEnabled(true);
                                            Controller.dan.buttonExportEnrollment.setEnabled(true);
                                            Controller.dan.buttonExportDL7.setEnabled(true);
                                        } else {
                                            Controller.dan.buttonExportForm.setEnabled(false);
                                            Controller.dan.buttonExportEnrollment.setEnabled(false);
                                            Controller.dan.buttonExportDL7.setEnabled(false);
                                        }
                                    }
                                });
                            }
                        });
                        Controller.dan.buttonExportDL7.addActionListener(new ActionListener() {

                            public void actionPerformed(ActionEvent e) {
                                if (danSelected != null) {
                                    // The export covers the whole chain of dives linked to the
                                    // selected one by gaps under 48 hours, as built by
                                    // getSegmentsWithinTimeSlot, not just the selected dive.
                                    ArrayList<DiveSegment> array = getSegmentsWithinTimeSlot(danSelected);
                                    DanDL7Exporter exporter = new DanDL7Exporter();
                                    boolean danEurope = Controller.dan.radioDanEurope.isSelected();
                                    // verify returns null when the segments and user data pass its
                                    // checks. Otherwise it returns a ready error dialog, which is
                                    // shown instead of asking for a file.
                                    DanDL7DialogError dialog = exporter.verify(array, userinfo);
                                    if (dialog == null) {
                                        // The chooser is prefilled with the name the exporter
                                        // derives from the organisation choice and the segments. A
                                        // cancelled chooser returns null, and nothing is written.
                                        String path = FileChooser.saveFileChooser(view, "", new File(exporter.getDANFileName(danEurope, array, "")));
                                        if (path != null) {
                                            // User data is read from disk again at write time
                                            // instead of being taken from the userinfo field, so
                                            // edits saved since the selection are included.
                                            exporter.writeDANFile(danEurope, array, path, loadUserInfoFromFileDAN());
                                        }
                                    } else {
                                        dialog.setVisible(true);
                                    }
                                }
                            }
                        });
                        Controller.dan.setVisible(true);
                    }
                });

                view.logBook.initGraphics();

                // Only the exact value "eng" selects English. Any other stored language leaves
                // Italian selected.
                String lang = Preferences.getInstance().getProperty("lang");
                if (lang.equals("eng")) {
                    view.langIta.setSelected(false);
                    view.langEng.setSelected(true);
                } else {
                    view.langIta.setSelected(true);
                    view.langEng.setSelected(false);
                }
                view.mainPanel.buttonSetupManager.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        view.setSetupManager();
                    }
                });
                view.mainPanel.buttonLogBook.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        view.setLogBook();
                    }
                });
                // The dive-details handler first loads the diveInfo file for the dive shown in the
                // logbook. It then wires one save handler per tab and finally shows the modal
                // dialog.
                view.logBook.buttonDettagliImmersione.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                // Must run before DialogDetails.loadInfo, which fills its fields
                                // from the DiveInfo returned by getDiveInfo.
                                loadDiveInfoFromFile();
                                dialogDetails = new DialogDetails(view, true);
                                dialogDetails.loadInfo();
                                dialogDetails.detailsGps.salva.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        // Each tab's salva checks and copies its fields into the
                                        // shared DiveInfo. A false result means a required field
                                        // is empty: nothing is written, and the shared
                                        // required-field message is shown. The same pattern
                                        // repeats for the equipment, type and physical-condition
                                        // tabs below.
                                        if (dialogDetails.detailsGps.salva()) {
                                            saveToFileDiveInfo();
                                        } else {
                                            errorDialog = new ErrorDialog(view, true);
                                            errorDialog.setErrorText(Messages.getInstance().getProperty("UserAnagrafica.obbligatorio"));
                                            errorDialog.setVisible(true);
                                        }
                                    }
                                });
                                dialogDetails.detailsCompagni.buttonSalva.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        // The companions tab saves without any validation step and
                                        // writes whatever rows the model currently holds.
                                        saveToFileDiveInfo();
                                    }
                                });
                                dialogDetails.detailsCompagni.buttonAggiungi.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        // Rows live in the DiveInfo model. The table is refreshed
                                        // from it after every add or remove so the view keeps
                                        // following the model.
                                        getDiveInfo().addCompagnoRow();
                                        dialogDetails.detailsCompagni.updateTable();
                                    }
                                });
                                dialogDetails.detailsCompagni.buttonElimina.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        getDiveInfo().removeCompagnoRow(dialogDetails.detailsCompagni.jTable1.getSelectedRow());
                                        dialogDetails.detailsCompagni.updateTable();
                                    }
                                });
                                dialogDetails.detailsAttrezzatura.salva.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        if (dialogDetails.detailsAttrezzatura.salva()) {
                                            saveToFileDiveInfo();
                                        } else {
                                            errorDialog = new ErrorDialog(view, true);
                                            errorDialog.setErrorText(Messages.getInstance().getProperty("UserAnagrafica.obbligatorio"));
                                            errorDialog.setVisible(true);
                                        }
                                    }
                                });
                                dialogDetails.detailsTipologia.salva.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        if (dialogDetails.detailsTipologia.salva()) {
                                            saveToFileDiveInfo();
                                        } else {
                                            errorDialog = new ErrorDialog(view, true);
                                            errorDialog.setErrorText(Messages.getInstance().getProperty("UserAnagrafica.obbligatorio"));
                                            errorDialog.setVisible(true);
                                        }
                                    }
                                });
                                dialogDetails.detailsCondizioniFisiche.salva.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        if (dialogDetails.detailsCondizioniFisiche.salva()) {
                                            saveToFileDiveInfo();
                                        } else {
                                            errorDialog = new ErrorDialog(view, true);
                                            errorDialog.setErrorText(Messages.getInstance().getProperty("UserAnagrafica.obbligatorio"));
                                            errorDialog.setVisible(true);
                                        }
                                    }
                                });
                                dialogDetails.setVisible(true);
                            }
                        });
                    }
                });
                view.logBook.buttonDettagliUtente.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                // Loads userInfo.xml from the serial folder of the dive in view.
                                // All dives of one device share that single file, so an edit here
                                // changes the user shown for every dive of that device.
                                loadUserInfoFromFile();
                                dialogUser = new DialogUser(view, true);
                                dialogUser.loadInfo();
                                dialogUser.detailsAnagrafica.buttonSalva.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        if (dialogUser.detailsAnagrafica.salva()) {
                                            saveToFileUserInfo();
                                        } else {
                                            errorDialog = new ErrorDialog(view, true);
                                            errorDialog.setErrorText(Messages.getInstance().getProperty("UserAnagrafica.obbligatorio"));
                                            errorDialog.setVisible(true);
                                        }
                                    }
                                });
                                dialogUser.detailsCondizioniMediche.salva.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        // This handler copies the free-text field into the model
                                        // itself before writing the whole UserInfo. The medication
                                        // tab below does the same with its own field.
                                        getUserInfo().setCondiziniMedicheAltro(dialogUser.detailsCondizioniMediche.altroText.getText());
                                        saveToFileUserInfo();
                                    }
                                });
                                dialogUser.detailsFarmaci.salva.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        getUserInfo().setFarmaciAltro(dialogUser.detailsFarmaci.altroText.getText());
                                        saveToFileUserInfo();
                                    }
                                });
                                dialogUser.loadInfo();
                                dialogUser.setVisible(true);
                            }
                        });
                    }
                });
                view.logBook.buttonDettagliEventoDan.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                // Loads the event file keyed by the first dive of the current
                                // 48-hour chain, before the dialog reads it through
                                // getDanEventInfo.
                                loadDanEventInfoFromFile();
                                danEventDetails = new DanEventDialog(view, true);
                                danEventDetails.loadInfo();
                                danEventDetails.salva.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        // Event details are written only when salva accepts the
                                        // input. A refusal here shows no error dialog.
                                        if (danEventDetails.salva()) {
                                            saveToFileDanEventInfo();
                                        }
                                    }
                                });
                                danEventDetails.chiudi.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        danEventDetails.dispose();
                                    }
                                });
                                danEventDetails.setVisible(true);
                            }
                        });
                    }
                });
                // The closing event has an empty body. Leaving the program with a port disconnect
                // goes through exit, which buttonEsci and menuExit reach.
                view.addWindowListener(new WindowAdapter() {

                    public void windowClosing(WindowEvent e) {
                    }
                });
                view.mainPanel.buttonImpostazioni.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                dialogPreferences = new ConnectionPreferences(view, true);
                                dialogPreferences.buttonChiudi.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        dialogPreferences.dispose();
                                    }
                                });
                                dialogPreferences.buttonConferma.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        // The chosen port is stored in the "port" preference. The
                                        // connect, apps and firmware-flash code read that
                                        // preference each time they need the port.
                                        Preferences.getInstance().setProperty("port", dialogPreferences.getSelectedPort());
                                        dialogPreferences.dispose();
                                    }
                                });
                                // The port list is queried when the dialog opens, so a port
                                // plugged in later appears the next time the dialog is opened.
                                dialogPreferences.setComboPorts(SerialController.getInstance().getAvailableSerialPorts());
                                dialogPreferences.setVisible(true);
                            }
                        });
                    }
                });
                view.mainPanel.buttonConnetti.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                // The button toggles. When no port is open it connects; otherwise
                                // it disconnects.
                                if (!SerialController.getInstance().isConnected()) {
                                    try {
                                        // connect returns false when the port cannot be opened.
                                        // That case and any thrown error both show the port-in-use
                                        // message.
                                        if (SerialController.getInstance().connect(Preferences.getInstance().getProperty("port"))) {
                                            setConnected();
                                            communicationInProgress = new CommunicationInProgressDialog(view, true);
                                            // The command is queued before the modal progress
                                            // dialog is shown, because setVisible blocks this
                                            // handler until the dialog is disposed. The Equipment
                                            // reply reaches updateGraphics outside the sync state,
                                            // and that branch disposes the dialog once it has
                                            // checked the model and prepared the folders.
                                            SerialController.getInstance().addCommand(new GetEquipmentVersion());
                                            communicationInProgress.setVisible(true);
                                        } else {
                                            errorDialog = new ErrorDialog(view, true);
                                            errorDialog.setErrorText(Messages.getInstance().getProperty("SerialController.portUsed"));
                                            errorDialog.setVisible(true);
                                            // Resets the button icon, text and enabled states,
                                            // since setConnected has not run on this path.
                                            setDisconnected();
                                        }
                                    } catch (Throwable ex) {
                                        ex.printStackTrace();
                                        errorDialog = new ErrorDialog(view, true);
                                        errorDialog.setErrorText(Messages.getInstance().getProperty("SerialController.portUsed"));
                                        errorDialog.setVisible(true);
                                        // On an exception, the port settings button is enabled
                                        // again so another port can be chosen. The other controls
                                        // keep whatever state they had.
                                        view.mainPanel.buttonImpostazioni.setEnabled(true);
                                    }
                                } else {
                                    try {
                                        // Even a failing disconnect ends in setDisconnected, so
                                        // the controls always return to the disconnected layout.
                                        SerialController.getInstance().disconnect();
                                        setDisconnected();
                                    } catch (Throwable ex) {
                                        errorDialog = new ErrorDialog(view, true);
                                        errorDialog.setErrorText(Messages.getInstance().getProperty("SerialController.portUsed"));
                                        errorDialog.setVisible(true);
                                        setDisconnected();
                                    }
                                }
                            }
                        });
                    }
                });
                view.mainPanel.buttonApps.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                if (!SerialController.getInstance().isConnected()) {
                                    try {
                                        if (SerialController.getInstance().connect(Preferences.getInstance().getProperty("port"))) {
                                            setConnected();
                                            communicationInProgress = new CommunicationInProgressDialog(view, true);
                                            // The version request carries GetApplicationRegister
                                            // as its follow-up. updateGraphics sends that
                                            // follow-up only after the reported firmware string
                                            // passes its minimum-version check.
                                            GetEquipmentVersion gev = new GetEquipmentVersion();
                                            GetApplicationRegister gar = new GetApplicationRegister();
                                            gev.setNextCommand(gar);
                                            SerialController.getInstance().addCommand(gev);
                                            communicationInProgress.setVisible(true);
                                        } else {
                                            errorDialog = new ErrorDialog(view, true);
                                            errorDialog.setErrorText(Messages.getInstance().getProperty("SerialController.portUsed"));
                                            errorDialog.setVisible(true);
                                            setDisconnected();
                                        }
                                    } catch (Throwable ex) {
                                        errorDialog = new ErrorDialog(view, true);
                                        errorDialog.setErrorText(Messages.getInstance().getProperty("SerialController.portUsed"));
                                        errorDialog.setVisible(true);
                                        view.mainPanel.buttonImpostazioni.setEnabled(true);
                                    }
                                } else {
                                    // When the port is already open, the same two-step chain is
                                    // queued without connecting again.
                                    try {
                                        communicationInProgress = new CommunicationInProgressDialog(view, true);
                                        GetEquipmentVersion gev = new GetEquipmentVersion();
                                        GetApplicationRegister gar = new GetApplicationRegister();
                                        gev.setNextCommand(gar);
                                        SerialController.getInstance().addCommand(gev);
                                        communicationInProgress.setVisible(true);
                                    } catch (Throwable ex) {
                                        errorDialog = new ErrorDialog(view, true);
                                        errorDialog.setErrorText(Messages.getInstance().getProperty("SerialController.portUsed"));
                                        errorDialog.setVisible(true);
                                        view.mainPanel.buttonImpostazioni.setEnabled(true);
                                    }
                                }
                            }
                        });
                    }
                });
                view.mainPanel.buttonEsci.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                exit();
                            }
                        });
                    }
                });
                // The splash is non-modal, so setVisible in the next runnable returns at once and
                // the nested runnable after it can perform the timed handover.
                splashScreenDialog = new SplahScreenDialog(view, false);
                EventQueue.invokeLater(new Runnable() {

                    public void run() {
                        splashScreenDialog.setVisible(true);
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                try {
                                    // The pause keeps the splash visible for three seconds before
                                    // it is replaced by the model-selection dialog. An interrupt
                                    // jumps to the log call, and the selection dialog is then
                                    // never created.
                                    Thread.sleep(3000);
                                    splashScreenDialog.dispose();
                                    selectDialog = new SelectModelDialog(view, false);
                                    selectDialog.go.addActionListener(new ActionListener() {

                                        public void actionPerformed(ActionEvent e) {
                                            // The chosen label is compared, lower-cased, against
                                            // each supported model name in turn. An item that
                                            // matches none of them leaves the dialog open and sets
                                            // nothing.
                                            JComboBox src = selectDialog.comboSelection;
                                            if (src.getSelectedItem().toString().toLowerCase().equals("Orca".toLowerCase())) {
                                                // Every branch does the same things for its own
                                                // model. It stores modelSelection, sets
                                                // userEquipmentSelection, pauses, disposes the
                                                // selection dialog, switches the View to the model's
                                                // layout and shows it, then starts UpdateSwThread.
                                                Preferences.getInstance().setProperty("modelSelection", "Orca");
                                                // userEquipmentSelection is the model chosen at
                                                // start-up. updateGraphics compares each Equipment
                                                // reply with it and rejects a device of another
                                                // type. The firmware-flash thread and the
                                                // application-center dialogs also branch on this
                                                // value.
                                                userEquipmentSelection = EQUIPMENT_TYPE_ORCA;
                                                try {
                                                    // The short pause comes before the dialog is
                                                    // disposed. An interrupt here skips the rest of the
                                                    // branch, which leaves the main window hidden.
                                                    Thread.sleep(100);
                                                    selectDialog.dispose();
                                                    view.switchToCompactMode();
                                                    view.setVisible(true);
                                                    // In every branch, the update thread starts only
                                                    // after the main window has been made visible.
                                                    UpdateSwThread ust = new UpdateSwThread();
                                                    ust.start();
                                                } catch (InterruptedException ex) {
                                                    Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                            } else if (src.getSelectedItem().toString().toLowerCase().equals("Furyo".toLowerCase())) {
                                                Preferences.getInstance().setProperty("modelSelection", "Furyo");
                                                userEquipmentSelection = EQUIPMENT_TYPE_FURYO;
                                                try {
                                                    Thread.sleep(100);
                                                    selectDialog.dispose();
                                                    view.switchToFullMode();
                                                    view.setVisible(true);
                                                    UpdateSwThread ust = new UpdateSwThread();
                                                    ust.start();
                                                } catch (InterruptedException ex) {
                                                    Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                            } else if (src.getSelectedItem().toString().toLowerCase().equals("iDive Free".toLowerCase())) {
                                                Preferences.getInstance().setProperty("modelSelection", "iDive Free");
                                                userEquipmentSelection = EQUIPMENT_TYPE_IDIVE_FREE;
                                                try {
                                                    Thread.sleep(100);
                                                    selectDialog.dispose();
                                                    view.switchToIDiveFreeMode();
                                                    view.setVisible(true);
                                                    UpdateSwThread ust = new UpdateSwThread();
                                                    ust.start();
                                                } catch (InterruptedException ex) {
                                                    Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                            } else if (src.getSelectedItem().toString().toLowerCase().equals("iDive Pro".toLowerCase())) {
                                                Preferences.getInstance().setProperty("modelSelection", "iDive Pro");
                                                userEquipmentSelection = EQUIPMENT_TYPE_IDIVE_PRO;
                                                try {
                                                    Thread.sleep(100);
                                                    selectDialog.dispose();
                                                    view.switchToIDiveProMode();
                                                    view.setVisible(true);
                                                    UpdateSwThread ust = new UpdateSwThread();
                                                    ust.start();
                                                } catch (InterruptedException ex) {
                                                    Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                            } else if (src.getSelectedItem().toString().toLowerCase().equals("iDive Stealth".toLowerCase())) {
                                                Preferences.getInstance().setProperty("modelSelection", "iDive Stealth");
                                                userEquipmentSelection = EQUIPMENT_TYPE_IDIVE_STEALTH;
                                                try {
                                                    Thread.sleep(100);
                                                    selectDialog.dispose();
                                                    view.switchToIDiveStealthMode();
                                                    view.setVisible(true);
                                                    UpdateSwThread ust = new UpdateSwThread();
                                                    ust.start();
                                                } catch (InterruptedException ex) {
                                                    Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                            } else if (src.getSelectedItem().toString().toLowerCase().equals("iDive Easy".toLowerCase())) {
                                                Preferences.getInstance().setProperty("modelSelection", "iDive Easy");
                                                userEquipmentSelection = EQUIPMENT_TYPE_IDIVE_EASY;
                                                try {
                                                    Thread.sleep(100);
                                                    selectDialog.dispose();
                                                    view.switchToIDiveEasyMode();
                                                    view.setVisible(true);
                                                    UpdateSwThread ust = new UpdateSwThread();
                                                    ust.start();
                                                } catch (InterruptedException ex) {
                                                    Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                            } else if (src.getSelectedItem().toString().toLowerCase().equals("iDive DAN".toLowerCase())) {
                                                Preferences.getInstance().setProperty("modelSelection", "iDive DAN");
                                                userEquipmentSelection = EQUIPMENT_TYPE_IDIVE_DAN;
                                                try {
                                                    Thread.sleep(100);
                                                    selectDialog.dispose();
                                                    view.switchToIDiveDanMode();
                                                    view.setVisible(true);
                                                    UpdateSwThread ust = new UpdateSwThread();
                                                    ust.start();
                                                } catch (InterruptedException ex) {
                                                    Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                            } else if (src.getSelectedItem().toString().toLowerCase().equals("iDive Reb".toLowerCase())) {
                                                Preferences.getInstance().setProperty("modelSelection", "iDive Reb");
                                                userEquipmentSelection = EQUIPMENT_TYPE_IDIVE_REBEL;
                                                try {
                                                    Thread.sleep(100);
                                                    selectDialog.dispose();
                                                    view.switchToIDiveRebMode();
                                                    view.setVisible(true);
                                                    UpdateSwThread ust = new UpdateSwThread();
                                                    ust.start();
                                                } catch (InterruptedException ex) {
                                                    Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                            } else if (src.getSelectedItem().toString().toLowerCase().equals("iDive Tech".toLowerCase())) {
                                                Preferences.getInstance().setProperty("modelSelection", "iDive Tech");
                                                userEquipmentSelection = EQUIPMENT_TYPE_IDIVE_TECH;
                                                try {
                                                    Thread.sleep(100);
                                                    selectDialog.dispose();
                                                    view.switchToIDiveTechMode();
                                                    view.setVisible(true);
                                                    UpdateSwThread ust = new UpdateSwThread();
                                                    ust.start();
                                                } catch (InterruptedException ex) {
                                                    Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                            } else if (src.getSelectedItem().toString().toLowerCase().equals("iDive X3M".toLowerCase())) {
                                                Preferences.getInstance().setProperty("modelSelection", "iDive X3M");
                                                userEquipmentSelection = EQUIPMENT_TYPE_IDIVE_X3M;
                                                try {
                                                    Thread.sleep(100);
                                                    selectDialog.dispose();
                                                    view.switchToIDiveX3MMode();
                                                    view.setVisible(true);
                                                    UpdateSwThread ust = new UpdateSwThread();
                                                    ust.start();
                                                } catch (InterruptedException ex) {
                                                    Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                            } else if (src.getSelectedItem().toString().toLowerCase().equals("iDive Deep".toLowerCase())) {
                                                Preferences.getInstance().setProperty("modelSelection", "iDive Deep");
                                                userEquipmentSelection = EQUIPMENT_TYPE_IDIVE_DEEP;
                                                try {
                                                    Thread.sleep(100);
                                                    selectDialog.dispose();
                                                    view.switchToIDiveDeepMode();
                                                    view.setVisible(true);
                                                    UpdateSwThread ust = new UpdateSwThread();
                                                    ust.start();
                                                } catch (InterruptedException ex) {
                                                    Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                            } else if (src.getSelectedItem().toString().toLowerCase().equals("IX3M Easy".toLowerCase())) {
                                                // The preference is stored with a lower-case "iX3M"
                                                // while the match above uses the combo label. Only
                                                // the stored text differs; matching is unaffected.
                                                Preferences.getInstance().setProperty("modelSelection", "iX3M Easy");
                                                userEquipmentSelection = EQUIPMENT_TYPE_IX3M_EASY;
                                                try {
                                                    Thread.sleep(100);
                                                    selectDialog.dispose();
                                                    view.switchToIX3mEasyMode();
                                                    view.setVisible(true);
                                                    UpdateSwThread ust = new UpdateSwThread();
                                                    ust.start();
                                                } catch (InterruptedException ex) {
                                                    Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                            } else if (src.getSelectedItem().toString().toLowerCase().equals("IX3M Deep".toLowerCase())) {
                                                Preferences.getInstance().setProperty("modelSelection", "iX3M Deep");
                                                userEquipmentSelection = EQUIPMENT_TYPE_IX3M_DEEP;
                                                try {
                                                    Thread.sleep(100);
                                                    selectDialog.dispose();
                                                    view.switchToIX3mDeepMode();
                                                    view.setVisible(true);
                                                    UpdateSwThread ust = new UpdateSwThread();
                                                    ust.start();
                                                } catch (InterruptedException ex) {
                                                    Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                            } else if (src.getSelectedItem().toString().toLowerCase().equals("IX3M Tech+".toLowerCase())) {
                                                Preferences.getInstance().setProperty("modelSelection", "iX3M Tech+");
                                                userEquipmentSelection = EQUIPMENT_TYPE_IX3M_TECH;
                                                try {
                                                    Thread.sleep(100);
                                                    selectDialog.dispose();
                                                    view.switchToIX3mTechMode();
                                                    view.setVisible(true);
                                                    UpdateSwThread ust = new UpdateSwThread();
                                                    ust.start();
                                                } catch (InterruptedException ex) {
                                                    Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                            } else if (src.getSelectedItem().toString().toLowerCase().equals("IX3M Reb".toLowerCase())) {
                                                Preferences.getInstance().setProperty("modelSelection", "iX3M Reb");
                                                userEquipmentSelection = EQUIPMENT_TYPE_IX3M_REB;
                                                try {
                                                    Thread.sleep(100);
                                                    selectDialog.dispose();
                                                    view.switchToIX3mRebMode();
                                                    view.setVisible(true);
                                                    UpdateSwThread ust = new UpdateSwThread();
                                                    ust.start();
                                                } catch (InterruptedException ex) {
                                                    Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                                                }
                                            }
                                        }
                                    });
                                    // The selection dialog is non-modal, so this call returns and
                                    // the go button's handler does all further work.
                                    selectDialog.setVisible(true);
                                } catch (InterruptedException ex) {
                                    Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                        });
                    }
                });
                // Reading settings starts a chain in updateGraphics. The MixTable reply queues
                // GetAlgorithmSettimgs, that reply queues GetDiveSettings, and the DiveSettings
                // reply disposes the progress dialog.
                view.setupManager.buttonDownload.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                communicationInProgress = new CommunicationInProgressDialog(view, true);
                                // Queued before the modal dialog is shown, because setVisible
                                // blocks until a reply disposes the dialog.
                                SerialController.getInstance().addCommand(new GetMixTable());
                                communicationInProgress.setVisible(true);
                            }
                        });
                    }
                });
                view.setupManager.buttonUpload.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                // The three models are checked in a fixed order: dive settings,
                                // algorithm settings, then the mix table. An empty string means a
                                // model passed. The first non-empty message is shown alone, and
                                // nothing is sent.
                                String validation = diveSettings.validate();
                                if (!validation.equals("")) {
                                    errorDialog = new ErrorDialog(view, true);
                                    errorDialog.setErrorText(validation);
                                    errorDialog.setVisible(true);
                                    return;
                                }
                                validation = algorithmSettings.validate();
                                if (!validation.equals("")) {
                                    errorDialog = new ErrorDialog(view, true);
                                    errorDialog.setErrorText(validation);
                                    errorDialog.setVisible(true);
                                    return;
                                }
                                validation = mixTable.validate();
                                if (!validation.equals("")) {
                                    errorDialog = new ErrorDialog(view, true);
                                    errorDialog.setErrorText(validation);
                                    errorDialog.setVisible(true);
                                    return;
                                }
                                // Upload starts with the mix table. Each acknowledgement in
                                // updateGraphics queues the next setter: algorithm settings, then
                                // dive settings. The last acknowledgement disposes the dialog. The
                                // objects sent are the same static instances validated above.
                                SetMixTable command = new SetMixTable(mixTable);
                                SerialController.getInstance().addCommand(command);
                                communicationInProgress = new CommunicationInProgressDialog(view, true);
                                communicationInProgress.setVisible(true);
                            }
                        });
                    }
                });
                view.mainPanel.buttonSync.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                // Switching stato to sync routes the coming Equipment reply
                                // through the download branch of updateGraphics. That branch
                                // checks the model, prepares the folders and asks for the segment
                                // range. stato returns to serial reading once the range is
                                // finished or found to be already on disk.
                                stato = STATO_LETTURA_SYNC;
                                GetEquipmentVersion gev = new GetEquipmentVersion();
                                SerialController.getInstance().addCommand(gev);
                                // As elsewhere, the command is queued first, because the modal
                                // setVisible call does not return until a reply closes the dialog.
                                communicationInProgress = new CommunicationInProgressDialog(Controller.view, true);
                                communicationInProgress.setVisible(true);
                            }
                        });
                    }
                });
                view.logBook.treeLogbook.addTreeSelectionListener(new TreeSelectionListener() {

                    public void valueChanged(TreeSelectionEvent e) {
                        final TreeSelectionEvent obj = e;
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                // A deselection or a programmatic clear can fire with no new lead
                                // path. Such events are ignored.
                                if (obj != null && obj.getNewLeadSelectionPath() != null) {
                                    TreeLeaf tl = (TreeLeaf) obj.getNewLeadSelectionPath().getLastPathComponent();
                                    if (tl.getTipo() == 2 && tl.getFile() != null) {
                                        // The parsed segment becomes currentSegmentInView, the
                                        // field that the chart, details, load and save methods all
                                        // read.
                                        currentSegmentInView = new DiveSegmentParser().parseFile(tl.getFile());
                                        String path = tl.getFile().getParentFile().getParentFile().getName();
                                        try {
                                            currentSegmentInView.setEquipmentId(Integer.parseInt(path));
                                        } catch (Throwable t) {
                                            log.error(t);
                                        }
                                        // An EQUIPMENT_TYPE_IDIVE_FREE dive whose first sample has
                                        // mode value 4 gets a blank second chart and an empty gas
                                        // list. Its profile chart and details are still drawn.
                                        // Every other dive takes the else branch and gets both
                                        // charts built from its samples.
                                        if (currentSegmentInView.getEquipmentType() == EQUIPMENT_TYPE_IDIVE_FREE &&
                                                currentSegmentInView.getSamples() != null && 
                                                currentSegmentInView.getSamples().size() > 0 && 
                                                currentSegmentInView.getSamples().get(0).getModeOCSCRCCRGauge() == 4) {
                                            updateChartTessutiEmpty();
                                            updateChartImmersione();
                                            // In both branches, initialize runs after the profile
                                            // chart is built and before the gas list and details
                                            // are filled.
                                            currentSegmentInView.initialize();
                                            updateMixGasesEmpty();
                                            updateDiveDetails();
                                            updateChartSequence();
                                            view.logBook.buttonDettagliImmersione.setEnabled(true);
                                            view.logBook.buttonDettagliUtente.setEnabled(true);
                                        } else {
                                            ArrayList<Sample> samples = currentSegmentInView.getSamples();
                                            // The second chart is first drawn from the last sample
                                            // of the dive. Clicking on the profile later redraws
                                            // it for the clicked sample.
                                            updateChartTessuti(samples.get(samples.size() - 1), currentSegmentInView);
                                            updateChartImmersione();
                                            currentSegmentInView.initialize();
                                            updateMixGases();
                                            updateDiveDetails();
                                            updateChartSequence();
                                            view.logBook.buttonDettagliImmersione.setEnabled(true);
                                            view.logBook.buttonDettagliUtente.setEnabled(true);
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
                // All seven checkboxes redraw the same way. updateChartImmersione reads every
                // checkbox state and rebuilds the whole profile panel, so one handler per box is
                // enough.
                view.logBook.checkGrafici1.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                updateChartImmersione();
                            }
                        });
                    }
                });
                view.logBook.checkGrafici2.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                updateChartImmersione();
                            }
                        });
                    }
                });
                view.logBook.checkGrafici3.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                updateChartImmersione();
                            }
                        });
                    }
                });
                view.logBook.checkGrafici4.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                updateChartImmersione();
                            }
                        });
                    }
                });
                view.logBook.checkGrafici5.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                updateChartImmersione();
                            }
                        });
                    }
                });
                view.logBook.checkGrafici6.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                updateChartImmersione();
                            }
                        });
                    }
                });
                view.logBook.checkGrafici7.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                updateChartImmersione();
                            }
                        });
                    }
                });
                view.langEng.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                // The language is saved to preferences and switched in Messages
                                // before the panels refresh, because each updateLanguage call
                                // reads its text from Messages.
                                Preferences.getInstance().setProperty("lang", "eng");
                                Messages.getInstance().setLanguage("eng");
                                view.updateLanguage();
                                view.mainPanel.updateLanguage();
                                view.logBook.updateLanguage();
                                view.setupManager.updateLanguage();
                                // The dive details contain translated labels, so they are rebuilt
                                // for the dive in view. With no dive selected there is nothing to
                                // redraw.
                                if (currentSegmentInView != null) {
                                    view.logBook.updateDiveDetails(currentSegmentInView);
                                }
                            }
                        });
                    }
                });
                view.langIta.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                Preferences.getInstance().setProperty("lang", "ita");
                                Messages.getInstance().setLanguage("ita");
                                view.updateLanguage();
                                view.mainPanel.updateLanguage();
                                view.logBook.updateLanguage();
                                view.setupManager.updateLanguage();
                                if (currentSegmentInView != null) {
                                    view.logBook.updateDiveDetails(currentSegmentInView);
                                }
                            }
                        });
                    }
                });
                view.menuExit.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                exit();
                            }
                        });
                    }
                });
                view.menuHomePage.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        try {
                            // Opens the home page by running a Windows shell command. A failure to
                            // start the process is silently ignored.
                            Runtime.getRuntime().exec("cmd.exe /C start http://www.vendor.example/");
                        } catch (IOException e1) {
                        }
                    }
                });
                view.menuInfo.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                AboutDialog sb = new AboutDialog(view, true);
                                sb.setVisible(true);
                            }
                        });
                    }
                });
                view.menuImport.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                importDialog = new ImportDialog(view, true);
                                importDialog.buttonSfoglia.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        // Despite its name, saveFileChooser is the chooser titled
                                        // for import, with an open button and a .dsa filter. It
                                        // returns null on cancel, and otherwise the chosen path
                                        // with .dsa appended when missing.
                                        String file = saveFileChooser(view);
                                        if (file != null) {
                                            importDialog.textDir.setText(file);
                                            importDialog.textDir.setBackground(Color.white);
                                        }
                                    }
                                });
                                importDialog.textDir.addKeyListener(new KeyAdapter() {

                                    @Override
                                    public void keyReleased(KeyEvent e) {
                                        // The field turns red while its text does not name an
                                        // existing regular file, and white as soon as it does.
                                        if (new File(importDialog.textDir.getText()).exists() &&
                                                new File(importDialog.textDir.getText()).isFile()) {
                                            importDialog.textDir.setBackground(Color.white);
                                        } else {
                                            importDialog.textDir.setBackground(Color.red);
                                        }
                                    }
                                });
                                importDialog.buttonImporta.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e) {
                                        // The same existence check guards the import itself. A
                                        // missing path or a directory only turns the field red,
                                        // and the dialog stays open.
                                        if (new File(importDialog.textDir.getText()).exists() &&
                                                new File(importDialog.textDir.getText()).isFile()) {
                                            importDialog.textDir.setBackground(Color.white);
                                            // The file stream is closed by the try block. The zip
                                            // reader wrapping it is also closed explicitly after
                                            // the loop.
                                            try (FileInputStream fis = new FileInputStream(importDialog.textDir.getText())) {
                                                File temp = new File("tmp");
                                                temp.mkdir();
                                                BufferedOutputStream dest = null;
                                                ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
                                                ZipEntry entry;
                                                int buffer = 1024;
                                                // Archive entries begin with the dives folder name,
                                                // so the extraction base is divesPath with its
                                                // trailing "dives" removed. "data/dives" gives
                                                // "data/", and entries are written under data/dives.
                                                // A divesPath of exactly "dives" gives an empty
                                                // base, which means the working directory.
                                                String basePath = Preferences.getInstance().getProperty("divesPath");
                                                if (!basePath.equals("dives") &&
                                                        basePath.length() > "dives".length()) {
                                                    basePath = basePath.substring(0, basePath.length() - "dives".length());
                                                } else {
                                                    basePath = "";
                                                }
                                                while ((entry = zis.getNextEntry()) != null) {
                                                    // isInsideFolder must approve each entry before
                                                    // anything is created. Entries that resolve outside
                                                    // the dives or dives-ix3m folder under the base are
                                                    // logged and skipped. An IOException from the check
                                                    // ends the whole import in the catch below.
                                                    if (!Controller.isInsideFolder(basePath, entry.getName())) {
                                                        log.error("Skipping zip entry outside of the dives folder: " + entry.getName());
                                                        continue;
                                                    }
                                                    if (entry.isDirectory()) {
                                                        // Directory entries are created as they are. File
                                                        // entries get their parent folders through
                                                        // verifyDirectory, which splits on pathSeparator,
                                                        // the same separator export used to build entry
                                                        // names.
                                                        new File(basePath + entry.getName()).mkdirs();
                                                    } else {
                                                        Controller.verifyDirectory(basePath + entry.getName());
                                                        byte[] data = new byte[buffer];
                                                        // Each file entry overwrites any existing file of
                                                        // the same path, so importing an archive replaces
                                                        // dives and detail files already on disk.
                                                        FileOutputStream fos = new FileOutputStream(basePath + entry.getName());
                                                        dest = new BufferedOutputStream(fos, buffer);
                                                        int count;
                                                        // read returns -1 at the end of the current entry,
                                                        // not at the end of the archive, so each file
                                                        // receives exactly its own bytes.
                                                        while ((count = zis.read(data, 0, buffer)) != -1) {
                                                            dest.write(data, 0, count);
                                                        }
                                                        dest.flush();
                                                        dest.close();
                                                    }
                                                }
                                                zis.close();
                                            } catch (Exception t) {
                                                log.error("Error extracting files from zip", t);
                                            }
                                            // The dialog closes and the tree reloads even if
                                            // extraction failed part-way, so files written before
                                            // the failure do appear.
                                            importDialog.dispose();
                                            updateLogbook();
                                        } else {
                                            importDialog.textDir.setBackground(Color.red);
                                        }
                                    }
                                });
                                importDialog.setVisible(true);
                            }
                        });
                    }
                });
                view.menuExport.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        // openFileChooser returns the chosen archive path with .dsa appended, or
                        // null on cancel. Choosing an existing directory also leads to nothing
                        // being written.
                        String filePath = openFileChooser(view);
                        if (filePath != null && !new File(filePath).isDirectory()) {
                            ArrayList<File> files = new ArrayList<File>();
                            File[] serialFiles;
                            File[] userFiles;
                            File[] diveFiles;
                            // The walk goes exactly three levels down: serial folders, then user
                            // folders under them, then the files in each user folder. Names
                            // starting with a dot are skipped at every level, and folders deeper
                            // than that are not visited.
                            File directory = new File(Preferences.getInstance().getProperty("divesPath"));
                            if (directory.exists()) {
                                // Folders are added to the list along with files, but the zip loop
                                // below skips directories, so only dive and detail files become
                                // entries.
                                serialFiles = directory.listFiles();
                                //Level 1
                                if (serialFiles != null) {
                                    //Add serial files
                                    for (int i = 0; i < serialFiles.length; i++) {
                                        if (serialFiles[i].isDirectory() && !serialFiles[i].getName().startsWith(".")) {
                                            files.add(serialFiles[i]);
                                        }
                                    }
                                    //Level 2
                                    for (int i = 0; i < serialFiles.length; i++) {
                                        if (serialFiles[i].isDirectory() && !serialFiles[i].getName().startsWith(".")) {
                                            userFiles = serialFiles[i].listFiles();
                                            if (userFiles != null) {
                                                //Add user files
                                                for (int j = 0; j < userFiles.length; j++) {
                                                    if (userFiles[j].isDirectory() && !userFiles[j].getName().startsWith(".")) {
                                                        files.add(userFiles[j]);
                                                    }
                                                }
                                                //Level 3
                                                for (int j = 0; j < userFiles.length; j++) {
                                                    if (userFiles[j].isDirectory() && !userFiles[j].getName().startsWith(".")) {
                                                        diveFiles = userFiles[j].listFiles();
                                                        if (diveFiles != null) {
                                                            //add dive files
                                                            for (int m = 0; m < diveFiles.length; m++) {
                                                                if (diveFiles[m].isFile() && !diveFiles[m].getName().startsWith(".")) {
                                                                    files.add(diveFiles[m]);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            //Managing IX3M Segment
                            directory = new File(Preferences.getInstance().getProperty("divesPath") + "-ix3m");
                            // The second tree, divesPath with -ix3m appended, is walked the same
                            // way so both device families end up in one archive.
                            if (directory.exists()) {
                                serialFiles = directory.listFiles();
                                //Level 1
                                if (serialFiles != null) {
                                    //Add serial files
                                    for (int i = 0; i < serialFiles.length; i++) {
                                        if (serialFiles[i].isDirectory() && !serialFiles[i].getName().startsWith(".")) {
                                            files.add(serialFiles[i]);
                                        }
                                    }
                                    //Level 2
                                    for (int i = 0; i < serialFiles.length; i++) {
                                        if (serialFiles[i].isDirectory() && !serialFiles[i].getName().startsWith(".")) {
                                            userFiles = serialFiles[i].listFiles();
                                            if (userFiles != null) {
                                                //Add user files
                                                for (int j = 0; j < userFiles.length; j++) {
                                                    if (userFiles[j].isDirectory() && !userFiles[j].getName().startsWith(".")) {
                                                        files.add(userFiles[j]);
                                                    }
                                                }
                                                //Level 3
                                                for (int j = 0; j < userFiles.length; j++) {
                                                    if (userFiles[j].isDirectory() && !userFiles[j].getName().startsWith(".")) {
                                                        diveFiles = userFiles[j].listFiles();
                                                        if (diveFiles != null) {
                                                            //add dive files
                                                            for (int m = 0; m < diveFiles.length; m++) {
                                                                if (diveFiles[m].isFile() && !diveFiles[m].getName().startsWith(".")) {
                                                                    files.add(diveFiles[m]);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // A failure anywhere while zipping is logged and leaves a partial
                            // archive at the chosen path.
                            try (FileOutputStream dest = new FileOutputStream(filePath)) {
                                BufferedInputStream origin;
                                ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
                                // Every entry is written with maximum deflate compression.
                                out.setLevel(Deflater.BEST_COMPRESSION);
                                ZipEntry entry;
                                int buffer = 1024;
                                byte data[] = new byte[buffer];
                                for (int i = 0; i < files.size(); i++) {
                                    if (!files.get(i).isDirectory()) {
                                        FileInputStream fi = new FileInputStream(files.get(i).getAbsoluteFile());
                                        origin = new BufferedInputStream(fi, buffer);
                                        String path = null;
                                        // basePath is the divesPath preference as stored, which
                                        // may be relative. It is made absolute through new File
                                        // before being cut from the file's absolute path.
                                        String basePath = Preferences.getInstance().getProperty("divesPath");
                                        // Entry names are made relative to the dives tree and
                                        // prefixed with its folder name, which is what the
                                        // import's base calculation expects. With divesPath
                                        // "dives" and pathSeparator "/", the file
                                        // /work/dives/000123/000/000005.xml becomes entry
                                        // "dives/000123/000/000005.xml", and the matching file
                                        // under /work/dives-ix3m becomes
                                        // "dives-ix3m/000123/000/000005.xml".
                                        if (files.get(i).getAbsolutePath().contains(basePath + "-ix3m")) {
                                            path = basePath + "-ix3m" + pathSeparator + files.get(i).getAbsolutePath().replace(new File(basePath).getAbsolutePath() + "-ix3m" + pathSeparator, "");
                                        } else {
                                            path = basePath + pathSeparator + files.get(i).getAbsolutePath().replace(new File(basePath).getAbsolutePath() + pathSeparator, "");
                                        }
                                        entry = new ZipEntry(path);
                                        out.putNextEntry(entry);
                                        int count;
                                        while ((count = origin.read(data, 0, buffer)) != -1) {
                                            out.write(data, 0, count);
                                        }
                                        // Closing the buffered stream also closes the
                                        // FileInputStream under it, so only one input file is open
                                        // at a time.
                                        origin.close();
                                    }
                                }
                                out.close();
                            } catch (Exception t) {
                                log.error("Error while zipping file", t);
                            }
                        }
                    }
                });
                view.menuSoftwareUpdate.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        launchDownload();
                    }
                });
                // On the mac build, the home-page and software-update menu items are hidden and
                // the update button uses the mac launcher. Both launchers run identical steps;
                // update checks the mac flag again to decide how the downloaded firmware is
                // flashed.
                if (mac) {
                    view.menuHomePage.setVisible(false);
                    view.menuSoftwareUpdate.setVisible(false);
                    view.mainPanel.buttonAggiorna.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            launchDownloadFirmwareMac();
                        }
                    });
                } else {
                    view.mainPanel.buttonAggiorna.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            launchDownloadFirmware();
                        }
                    });
                }
            }
        });
    }

    /**
     * Launch download question.
     */
    public static void launchDownloadQuestion() {
        // Shows the modal question dialog in text variant 0. Yes closes it and starts
        // launchDownload in a later event; no only closes it.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                final DownloadQuestionDialog dqd = new DownloadQuestionDialog(view, true);
                dqd.setText(0);
                dqd.si.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        dqd.dispose();
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                launchDownload();
                            }
                        });
                    }
                });
                dqd.no.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        dqd.dispose();
                    }
                });
                dqd.setVisible(true);
            }
        });
    }

    /**
     * Launch download mac question.
     */
    public static void launchDownloadMacQuestion() {
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                final DownloadQuestionDialog dqd = new DownloadQuestionDialog(view, true);
                // In text variant 3, both buttons only close the dialog, so it informs the user
                // and starts nothing.
                dqd.setText(3);
                dqd.si.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        dqd.dispose();
                    }
                });
                dqd.no.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        dqd.dispose();
                    }
                });
                dqd.setVisible(true);
            }
        });
    }

    /**
     * Launch download firmware question.
     */
    public static void launchDownloadFirmwareQuestion() {
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                final DownloadQuestionDialog dqd = new DownloadQuestionDialog(view, true);
                // In variant 1, yes leads to launchDownloadFirmware. The update check in
                // updateGraphics raises this question when verificaVersione reports a different
                // firmware version.
                dqd.setText(1);
                dqd.si.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        dqd.dispose();
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                launchDownloadFirmware();
                            }
                        });
                    }
                });
                dqd.no.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        dqd.dispose();
                    }
                });
                dqd.setVisible(true);
            }
        });
    }

    /**
     * Launch download.
     */
    public static void launchDownload() {
        try {
            // A running download is cancelled and its dialog closed first, so at most one software
            // download and one such dialog exist at a time.
            if (download != null) {
                download.cancel();
            }
            if (dd != null && dd.isShowing()) {
                dd.dispose();
            }
            // The package is saved into the tmp/ folder. If the address is malformed, the
            // exception is logged before any dialog is created.
            download = new Download(new URL("http://www.builder.example/documenti/DiveLogger0.12.rar"), "tmp/");
            dd = new DownloadDialog(view, false);
            // A new Controller serves only as the Observer. update is its one instance method, and
            // everything that method touches is static, so any instance behaves the same.
            download.addObserver(new Controller());
            // Cancel stops the download and closes the dialog. On completion, error or no-update,
            // update relabels this button as close.
            dd.cancella.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    download.cancel();
                    dd.dispose();
                }
            });
            dd.setVisible(true);
            // The download runs on its own thread. Its notifications reach update, which moves
            // every dialog change onto the event thread.
            Thread t = new Thread(download);
            t.start();
        } catch (MalformedURLException ex) {
            Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Update firmware update.
     *
     * @param result the result
     */
    public static void updateFirmwareUpdate(final boolean result) {
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                // State 2 marks the flash as finished, showing "Complete" and turning the cancel
                // button into close. In every state the bar shows getPercentuale. dfd must already
                // exist, which holds once a firmware download has been launched.
                if (firmwareUpdate.state == 2) {
                    dfd.status.setText("Complete");
                    dfd.cancella.setText(Messages.getInstance().getProperty("DownloadFirmwareDialog.chiudi"));
                }
                dfd.progress.setValue(firmwareUpdate.getPercentuale());
            }
        });
    }

    /**
     * Launch download firmware.
     */
    public static void launchDownloadFirmware() {
        // Same single-instance handling as launchDownload: the previous firmware download is
        // cancelled and its dialog closed before a new download into tmp/ starts.
        if (downloadFirmware != null) {
            downloadFirmware.cancel();
        }
        if (dfd != null && dfd.isShowing()) {
            dfd.dispose();
        }
        downloadFirmware = new DownloadFirmware("tmp/");
        dfd = new DownloadFirmwareDialog(view, false);
        downloadFirmware.addObserver(new Controller());
        dfd.cancella.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                downloadFirmware.cancel();
                dfd.dispose();
            }
        });
        dfd.setVisible(true);
        Thread t = new Thread(downloadFirmware);
        t.start();
    }

    /**
     * Launch download firmware mac.
     */
    public static void launchDownloadFirmwareMac() {
        // Identical steps to launchDownloadFirmware; only the button handler that calls it
        // differs.
        if (downloadFirmware != null) {
            downloadFirmware.cancel();
        }
        if (dfd != null && dfd.isShowing()) {
            dfd.dispose();
        }
        downloadFirmware = new DownloadFirmware("tmp/");
        dfd = new DownloadFirmwareDialog(view, false);
        downloadFirmware.addObserver(new Controller());
        dfd.cancella.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                downloadFirmware.cancel();
                dfd.dispose();
            }
        });
        dfd.setVisible(true);
        Thread t = new Thread(downloadFirmware);
        t.start();
    }

    /**
     * Flashes firmware on the non-mac build. It closes the port, waits, runs an external batch
     * script with the firmware file and the port, and reads the script's output until the process
     * ends. update starts this thread after the user agrees, right after queuing
     * SetActivateBootloader if a port is open.
     */
    class FirmwareFlashThread extends Thread {

        public void run() {
            try {
                try {
                    // The bootloader command is queued just before this thread starts, so the
                    // two-second pause gives the serial queue that long to send it before the port
                    // is closed.
                    Thread.sleep(2000);
                    SerialController.getInstance().disconnect();
                    setDisconnected();
                } catch (InterruptedException ex) {
                    Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                }
                //Bisogna attendere ulteriori n secondi prima di aggiornare il software.
                //Il valore e' configurabile tramite la preferenza fwDelay
                try {
                    String time = Preferences.getInstance().getProperty("fwDelay");
                    long timer = 10000;
                    try {
                        if (time != null) {
                            // fwDelay is read as whole seconds: "15" gives 15000 ms. A missing key
                            // keeps the 10000 ms default, and a value that fails to parse is
                            // logged and also keeps that default.
                            timer = Integer.parseInt(time) * 1000;
                        }
                    } catch (Throwable t) {
                        Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, t);
                    }
                    Thread.sleep(timer);
                } catch (InterruptedException ex) {
                    Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                }

                ProcessBuilder pb = null;
                // A new FirmwareUpdate replaces the shared one before the script starts, so
                // updateFirmwareUpdate reports this run's state and percentage.
                firmwareUpdate = new FirmwareUpdate();
                // Types below 34 use firmware.bat, and the IX3M types use firmware_APOS3.bat. The
                // choice follows the model picked at start-up, not the type reported by the
                // device.
                if (userEquipmentSelection < EQUIPMENT_TYPE_IX3M_EASY) {
                    pb = new ProcessBuilder(new File("ext/firmware.bat").getAbsolutePath());
                } else {
                    pb = new ProcessBuilder(new File("ext/firmware_APOS3.bat").getAbsolutePath());
                }
                // Standard error is merged into standard output so that the single Receiver thread
                // reads everything the script prints from one stream.
                pb.redirectErrorStream(true);
                // The script receives two arguments in this order: the downloaded firmware file
                // name, then the port from preferences.
                pb.command().add(DownloadFirmware.fileName);
                pb.command().add(Preferences.getInstance().getProperty("port"));
                Process p = pb.start();
                InputStream is = p.getInputStream();
                Thread tt = new Thread(new Receiver(is));
                tt.start();
                try {
                    // If this thread is interrupted while waiting, the interrupt flag is set
                    // again. The join below then throws InterruptedException at once, the outer
                    // catch logs it, and the reader thread is not awaited.
                    p.waitFor();
                } catch (InterruptedException e) {
                    // Interrupted before the process exited
                    Thread.currentThread().interrupt();
                }
                p.getErrorStream().close();
                // Waits for the reader to consume the remaining script output after the process
                // has exited.
                tt.join();
            } catch (InterruptedException ex) {
                Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Flashing path for the mac build. It resets the connection controls and passes the port and
     * the tmp/ firmware path to UploadFw.
     */
    class FirmwareFlashMacThread extends Thread {

        public void run() {
            setDisconnected();
            String property = Preferences.getInstance().getProperty("port");
            StringBuilder builder = new StringBuilder();
            builder.append("tmp/");
            builder.append(DownloadFirmware.fileName);
            // Unlike the batch-script path, the file is given with its tmp/ prefix, the folder
            // passed to the DownloadFirmware constructor.
            UploadFw.executeUpload(false, property, builder.toString());
        }
    }

    /**
     * Observer callback for both download kinds, called on their worker threads. The whole body is
     * moved to the event thread because it edits dialogs. By the message keys used, arg 0 reports
     * progress, 2 completion, 4 an error and 5 that no update exists. The bar is set from
     * getProgress on every notification.
     */
    public void update(Observable o, final Object arg) {
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                if (o instanceof DownloadFirmware) {
                    DownloadFirmware d = (DownloadFirmware) o;
                    // On completion, a non-modal question asks whether to flash now. The mac flag
                    // decides once which yes handler is attached.
                    if ((Integer) arg == 2) {
                        dfd.status.setText(Messages.getInstance().getProperty("DownloadFirmwareDialog.completato"));
                        final DownloadQuestionDialogProcedi dqd = new DownloadQuestionDialogProcedi(view, false);
                        if (mac) {
                            dqd.si.addActionListener(new ActionListener() {

                                public void actionPerformed(ActionEvent e) {
                                    dqd.dispose();
                                    EventQueue.invokeLater(new Runnable() {

                                        public void run() {
                                            FirmwareFlashMacThread fft = new FirmwareFlashMacThread();
                                            fft.start();
                                        }
                                    });
                                }
                            });
                        } else {
                            dqd.si.addActionListener(new ActionListener() {

                                public void actionPerformed(ActionEvent e) {
                                    dqd.dispose();
                                    EventQueue.invokeLater(new Runnable() {

                                        public void run() {
                                            // The bootloader command is sent only if a port is
                                            // open. The flash thread starts either way.
                                            if (SerialController.getInstance().isConnected()) {
                                                SetActivateBootloader sab = new SetActivateBootloader();
                                                SerialController.getInstance().addCommand(sab);
                                            }
                                            FirmwareFlashThread fft = new FirmwareFlashThread();
                                            fft.start();
                                        }
                                    });
                                }
                            });
                        }
                        // Declining closes both the question and the progress dialog.
                        dqd.no.addActionListener(new ActionListener() {

                            public void actionPerformed(ActionEvent e) {
                                dqd.dispose();
                                if (dfd != null && dfd.isShowing()) {
                                    dfd.dispose();
                                }
                            }
                        });
                        dqd.setVisible(true);
                    }
                    if ((Integer) arg == 0) {
                        // The size is shown in whole megabytes through integer division. 3,500,000
                        // bytes gives 3417 after the first division and 3 after the second,
                        // displayed as "3 Mbyte".
                        dfd.status.setText(Messages.getInstance().getProperty("DownloadFirmwareDialog.avanzamento") + " " + d.getSize() / 1024 / 1024
                                + " Mbyte");
                    }
                    if ((Integer) arg == 4) {
                        dfd.status.setText(Messages.getInstance().getProperty("DownloadFirmwareDialog.errore"));
                        dfd.cancella.setText(Messages.getInstance().getProperty("DownloadFirmwareDialog.chiudi"));
                    }
                    if ((Integer) arg == 5) {
                        dfd.status.setText(Messages.getInstance().getProperty("DownloadFirmwareDialog.noupdate"));
                        dfd.cancella.setText(Messages.getInstance().getProperty("DownloadFirmwareDialog.chiudi"));
                    }
                    dfd.progress.setValue((int) d.getProgress());
                }
                // For the software-package download, the same codes drive the dd dialog.
                if (o instanceof Download) {
                    Download d = (Download) o;
                    if ((Integer) arg == 2) {
                        dd.status.setText(Messages.getInstance().getProperty("DownloadDialog.completato"));
                        dd.cancella.setText(Messages.getInstance().getProperty("DownloadDialog.chiudi"));
                        // On completion, a separate thread starts cmd.exe with the root folder as
                        // working directory and no command arguments, and a Receiver drains its
                        // output.
                        Thread t = new Thread() {

                            public void run() {
                                try {
                                    ProcessBuilder pb = null;
                                    pb = new ProcessBuilder("cmd.exe");
                                    pb.directory(new File("/"));
                                    pb.redirectErrorStream(true);
                                    Process p = pb.start();
                                    Thread t3 = new Thread(new Receiver(p.getInputStream()));
                                    t3.start();
                                } catch (IOException ex) {
                                    Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                        };
                        t.start();
                    }
                    if ((Integer) arg == 0) {
                        // The same whole-megabyte figure as for firmware.
                        dd.status.setText(Messages.getInstance().getProperty("DownloadDialog.avanzamento") + " " + d.getSize() / 1024 / 1024 + " Mbyte");
                    }
                    if ((Integer) arg == 4) {
                        dd.status.setText(Messages.getInstance().getProperty("DownloadDialog.errore"));
                        dd.cancella.setText(Messages.getInstance().getProperty("DownloadDialog.chiudi"));
                    }
                    if ((Integer) arg == 5) {
                        dd.status.setText(Messages.getInstance().getProperty("DownloadDialog.noupdate"));
                        dd.cancella.setText(Messages.getInstance().getProperty("DownloadDialog.chiudi"));
                    }
                    dd.progress.setValue((int) d.getProgress());
                }
            }
        });
    }

    public static void handleProcessInput(String line) {
    }

    /**
     * Open file chooser.
     *
     * @param c the c
     *
     * @return the string
     */
    public static String openFileChooser(Component c) {
        // Used by the export menu. The dialog has the export title, an approve button labelled for
        // saving, and a filter that shows folders and .dsa files.
        String risultato = null;
        String file_salvataggio = "./";
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle(Messages.getInstance().getProperty("Export.title"));
        fc.setFileFilter(new FileFilter() {

            public boolean accept(File f) {
                if (f.isDirectory()) {
                    return true;
                }
                if (f.getName().endsWith(".dsa")) {
                    return true;
                }
                return false;
            }

            public String getDescription() {
                return Messages.getInstance().getProperty("Export.fileType");
            }
        });
        fc.setApproveButtonText(Messages.getInstance().getProperty("Export.save"));
        fc.setDialogType(JFileChooser.OPEN_DIALOG);
        int returnVal = fc.showOpenDialog(c);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            file_salvataggio = fc.getSelectedFile().getAbsolutePath();
            risultato = file_salvataggio;
            // The suffix check is case-sensitive: "backup" becomes "backup.dsa", and "backup.DSA"
            // becomes "backup.DSA.dsa". Cancel returns null.
            if (!risultato.endsWith(".dsa")) {
                risultato += ".dsa";
            }
        } else {
            risultato = null;
        }
        return risultato;
    }

    /**
     * Save file chooser.
     *
     * @param c the c
     *
     * @return the string
     */
    public static String saveFileChooser(Component c) {
        // Used by the import dialog despite its name: it shows the import title, the open button
        // text and the same .dsa filter.
        String risultato = null;
        String file_salvataggio = "./";
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle(Messages.getInstance().getProperty("Import.title"));
        fc.setFileFilter(new FileFilter() {

            public boolean accept(File f) {
                if (f.isDirectory()) {
                    return true;
                }
                if (f.getName().endsWith(".dsa")) {
                    return true;
                }
                return false;
            }

            public String getDescription() {
                return Messages.getInstance().getProperty("Import.fileType");
            }
        });
        fc.setApproveButtonText(Messages.getInstance().getProperty("Import.open"));
        fc.setDialogType(JFileChooser.SAVE_DIALOG);
        // showOpenDialog decides what is displayed, whatever dialog type was set above.
        int returnVal = fc.showOpenDialog(c);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            file_salvataggio = fc.getSelectedFile().getAbsolutePath();
            risultato = file_salvataggio;
            // A chosen file that does not end in .dsa gets that ending appended; cancel returns
            // null.
            if (!risultato.endsWith(".dsa")) {
                risultato += ".dsa";
            }
        } else {
            risultato = null;
        }
        return risultato;
    }

    /**
     * Verify directory.
     *
     * @param dirPath the dir path
     */
    public static void verifyDirectory(String dirPath) {
        // Creates every missing folder above a file path, splitting on pathSeparator.
        // "dives/000123/000/000005.xml" creates dives/000123/000. A path without the separator
        // creates nothing.
        int index = dirPath.lastIndexOf(pathSeparator);
        if (index != -1) {
            new File(dirPath.substring(0, index)).mkdirs();
        }
    }

    private static boolean isInsideFolder(String basePath, String name) throws IOException {
        // An empty base stands for the working directory. Both paths are made canonical, which
        // resolves ".." segments and symbolic links before they are compared.
        File base = new File(basePath.length() == 0 ? "." : basePath).getCanonicalFile();
        File target = new File(basePath + name).getCanonicalFile();
        String prefix = base.getPath();
        // The separator is appended so that a sibling folder whose name only starts with the base
        // name does not count as inside it.
        if (!prefix.endsWith(File.separator)) {
            prefix += File.separator;
        }
        // Only paths under dives/ or dives-ix3m/ below the base pass. With base "", the entry
        // "dives/000123/000/000005.xml" passes, while "dives/../x.xml" resolves to ./x.xml and
        // fails. The bare folder entry "dives/" also fails because nothing follows the separator,
        // so import skips it; the folder is still created for the files below it.
        return target.getPath().startsWith(prefix + "dives" + File.separator)
                || target.getPath().startsWith(prefix + "dives-ix3m" + File.separator);
    }

    /**
     * Load dan event info from file.
     */
    public static void loadDanEventInfoFromFile() {
        // With no dive in view, a fresh empty DanEventInfo is used.
        if (currentSegmentInView != null) {
            // Serials are left-padded with zeros to six digits to match the folder names: 123
            // becomes "000123". A longer number is left as it is.
            String seriale = "" + currentSegmentInView.getEquipmentId();
            while (seriale.length() < 6) {
                seriale = "0" + seriale;
            }
            String path = Preferences.getInstance().getProperty("divesPath") + ((currentSegmentInView.isIsRatio()) ? "-ix3m" : "") + pathSeparator + seriale + pathSeparator + "000";
            // The event file is keyed by the first dive of the 48-hour chain, so every dive in one
            // chain shares one danEvent file; the chain is also kept in danEventSegments. The id
            // is not padded: a first dive with id 5 gives danEvent-5.xml.
            danEventSegments = getSegmentsWithinTimeSlot(currentSegmentInView);
            path += pathSeparator + "danEvent-" + danEventSegments.get(0).getId() + ".xml";
            if (new File(path).exists()) {
                try {
                    XStream xstream = new XStream();
                    xstream.alias("danEvent", DanEventInfo.class);
                    // XStream needs the same alias used when saving so the root element maps back
                    // to DanEventInfo. If the file vanishes between the exists check and opening
                    // it, an empty object is used instead.
                    danEventInfo = (DanEventInfo) xstream.fromXML(new FileInputStream(new File(path)));
                } catch (FileNotFoundException ex) {
                    danEventInfo = new DanEventInfo();
                }
            } else {
                danEventInfo = new DanEventInfo();
            }
        } else {
            danEventInfo = new DanEventInfo();
        }
    }

    /**
     * Load dive info from file.
     */
    public static void loadDiveInfoFromFile() {
        if (currentSegmentInView != null) {
            String seriale = "" + currentSegmentInView.getEquipmentId();
            while (seriale.length() < 6) {
                seriale = "0" + seriale;
            }
            String path = Preferences.getInstance().getProperty("divesPath") + ((currentSegmentInView.isIsRatio()) ? "-ix3m" : "") + pathSeparator + seriale + pathSeparator + "000";
            // Dive info files use the six-digit padded id, unlike event files: dive 5 maps to
            // diveInfo-000005.xml.
            String id = (currentSegmentInView.getId() + "");
            while (id.length() < 6) {
                id = "0" + id;
            }
            path += pathSeparator + "diveInfo-" + id + ".xml";
            if (new File(path).exists()) {
                try {
                    XStream xstream = new XStream();
                    xstream.alias("diveInfo", DiveInfo.class);
                    diveinfo = (DiveInfo) xstream.fromXML(new FileInputStream(new File(path)));
                } catch (FileNotFoundException ex) {
                    diveinfo = new DiveInfo();
                }
            } else {
                diveinfo = new DiveInfo();
            }
        } else {
            diveinfo = new DiveInfo();
        }
    }

    /**
     * Load dive info from file for dan.
     *
     * @param segment the dive segment
     *
     * @return the dive info
     */
    public static DiveInfo loadDiveInfoFromFileForDan(DiveSegment segment) {
        // Same lookup as loadDiveInfoFromFile for any given segment, but the result is returned
        // and the shared diveinfo field is left untouched.
        DiveInfo ds = null;
        if (segment != null) {
            String seriale = "" + segment.getEquipmentId();
            while (seriale.length() < 6) {
                seriale = "0" + seriale;
            }
            String path = Preferences.getInstance().getProperty("divesPath") + ((segment.isIsRatio()) ? "-ix3m" : "") + pathSeparator + seriale + pathSeparator + "000";
            String id = (segment.getId() + "");
            while (id.length() < 6) {
                id = "0" + id;
            }
            path += pathSeparator + "diveInfo-" + id + ".xml";
            if (new File(path).exists()) {
                try {
                    XStream xstream = new XStream();
                    xstream.alias("diveInfo", DiveInfo.class);
                    ds = (DiveInfo) xstream.fromXML(new FileInputStream(new File(path)));
                } catch (FileNotFoundException ex) {
                    ds = new DiveInfo();
                }
            } else {
                ds = new DiveInfo();
            }
        } else {
            ds = new DiveInfo();
        }
        return ds;
    }

    /**
     * Load dan event info from file for dan.
     *
     * @param segment the segment
     *
     * @return the dan event info
     */
    public static DanEventInfo loadDanEventInfoFromFileForDan(DiveSegment segment) {
        DanEventInfo result = null;
        if (segment != null) {
            String seriale = "" + segment.getEquipmentId();
            while (seriale.length() < 6) {
                seriale = "0" + seriale;
            }
            String path = Preferences.getInstance().getProperty("divesPath") + ((segment.isIsRatio()) ? "-ix3m" : "") + pathSeparator + seriale + pathSeparator + "000";
            // A local list is used so the shared danEventSegments field is not replaced.
            ArrayList<DiveSegment> danEventSegments2 = getSegmentsWithinTimeSlot(segment);
            path += pathSeparator + "danEvent-" + danEventSegments2.get(0).getId() + ".xml";
            if (new File(path).exists()) {
                try {
                    XStream xstream = new XStream();
                    xstream.alias("danEvent", DanEventInfo.class);
                    result = (DanEventInfo) xstream.fromXML(new FileInputStream(new File(path)));
                } catch (FileNotFoundException ex) {
                    result = new DanEventInfo();
                }
            } else {
                result = new DanEventInfo();
            }
        } else {
            result = new DanEventInfo();
        }
        return result;
    }

    /**
     * Exit.
     */
    public static void exit() {
        // Only the confirm button is wired here. It closes an open port, logs a failure to do so
        // instead of stopping, and ends the program with status 0.
        exitDialog = new ExitDialog(view, true);
        exitDialog.buttonConferma.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    if (SerialController.getInstance().isConnected()) {
                        SerialController.getInstance().disconnect();
                    }
                } catch (Throwable ex) {
                    log.error(Messages.getInstance().getProperty("Exit.errorOnExit"));
                }
                System.exit(0);
            }
        });
        exitDialog.setVisible(true);
    }

    /**
     * Load user info from file.
     */
    public static void loadUserInfoFromFile() {
        // All dives of one device share one userInfo.xml in the device's 000 folder. Without a
        // dive in view, an empty UserInfo is used.
        if (currentSegmentInView != null) {
            String seriale = "" + currentSegmentInView.getEquipmentId();
            while (seriale.length() < 6) {
                seriale = "0" + seriale;
            }
            String path = Preferences.getInstance().getProperty("divesPath") + ((currentSegmentInView.isIsRatio()) ? "-ix3m" : "") + pathSeparator + seriale + pathSeparator + "000";
            path += pathSeparator + "userInfo.xml";
            if (new File(path).exists()) {
                try {
                    XStream xstream = new XStream();
                    xstream.alias("userInfo", UserInfo.class);
                    userinfo = (UserInfo) xstream.fromXML(new FileInputStream(new File(path)));
                } catch (FileNotFoundException ex) {
                    userinfo = new UserInfo();
                }
            } else {
                userinfo = new UserInfo();
            }
        } else {
            userinfo = new UserInfo();
        }
    }

    /**
     * Load user info from file dan.
     *
     * @return the user info
     */
    public static UserInfo loadUserInfoFromFileDAN() {
        // Reads the user file for danSelected, the dive picked in the DAN dialog, and returns it
        // without setting the shared field; each caller decides whether to assign it.
        UserInfo u2 = null;
        if (danSelected != null) {
            String seriale = "" + danSelected.getEquipmentId();
            while (seriale.length() < 6) {
                seriale = "0" + seriale;
            }
            String path = Preferences.getInstance().getProperty("divesPath") + ((danSelected.isIsRatio()) ? "-ix3m" : "") + pathSeparator + seriale + pathSeparator + "000";
            path += pathSeparator + "userInfo.xml";
            if (new File(path).exists()) {
                try {
                    XStream xstream = new XStream();
                    xstream.alias("userInfo", UserInfo.class);
                    u2 = (UserInfo) xstream.fromXML(new FileInputStream(new File(path)));
                } catch (FileNotFoundException ex) {
                    u2 = new UserInfo();
                }
            } else {
                u2 = new UserInfo();
            }
        } else {
            u2 = new UserInfo();
        }
        return u2;
    }

    /**
     * Load user info from file for dan.
     *
     * @param dive the dive
     *
     * @return the user info
     */
    public static UserInfo loadUserInfoFromFileForDan(DiveSegment dive) {
        // Same lookup for any segment passed in. A null segment or a missing file yields an empty
        // UserInfo.
        UserInfo useri = null;
        if (dive != null) {
            String seriale = "" + dive.getEquipmentId();
            while (seriale.length() < 6) {
                seriale = "0" + seriale;
            }
            String path = Preferences.getInstance().getProperty("divesPath") + ((dive.isIsRatio()) ? "-ix3m" : "") + pathSeparator + seriale + pathSeparator + "000";
            path += pathSeparator + "userInfo.xml";
            if (new File(path).exists()) {
                try {
                    XStream xstream = new XStream();
                    xstream.alias("userInfo", UserInfo.class);
                    useri = (UserInfo) xstream.fromXML(new FileInputStream(new File(path)));
                } catch (FileNotFoundException ex) {
                    useri = new UserInfo();
                }
            } else {
                useri = new UserInfo();
            }
        } else {
            useri = new UserInfo();
        }
        return useri;
    }

    /**
     * Save to file user info.
     */
    public static void saveToFileUserInfo() {
        // Writes the shared userinfo to the device's userInfo.xml, replacing the file. With no
        // dive in view nothing is written. The folder must already exist; otherwise the
        // FileNotFoundException is logged and nothing is saved.
        if (currentSegmentInView != null) {
            FileOutputStream fos = null;
            try {
                String seriale = "" + currentSegmentInView.getEquipmentId();
                while (seriale.length() < 6) {
                    seriale = "0" + seriale;
                }
                String path = Preferences.getInstance().getProperty("divesPath") + ((currentSegmentInView.isIsRatio()) ? "-ix3m" : "") + pathSeparator + seriale + pathSeparator + "000";
                path += pathSeparator + "userInfo.xml";
                XStream xstream = new XStream();
                xstream.alias("userInfo", UserInfo.class);
                fos = new FileOutputStream(new File(path));
                xstream.toXML(userinfo, fos);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ex) {
                        Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
    }

    /**
     * Save to file dan event info.
     */
    public static void saveToFileDanEventInfo() {
        if (currentSegmentInView != null) {
            try {
                FileOutputStream fos = null;
                String seriale = "" + currentSegmentInView.getEquipmentId();
                while (seriale.length() < 6) {
                    seriale = "0" + seriale;
                }
                String path = Preferences.getInstance().getProperty("divesPath") + ((currentSegmentInView.isIsRatio()) ? "-ix3m" : "") + pathSeparator + seriale + pathSeparator + "000";
                // The chain is recomputed at save time, so the file name follows the first dive of
                // the chain as it stands now, and the shared danEventSegments is refreshed as
                // well.
                danEventSegments = getSegmentsWithinTimeSlot(currentSegmentInView);
                path += pathSeparator + "danEvent-" + danEventSegments.get(0).getId() + ".xml";
                XStream xstream = new XStream();
                xstream.alias("danEvent", DanEventInfo.class);
                fos = new FileOutputStream(new File(path));
                xstream.toXML(danEventInfo, fos);
                fos.close();
            } catch (IOException ex) {
                Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Save to file dive info.
     */
    public static void saveToFileDiveInfo() {
        // Writes the shared diveinfo to diveInfo-<padded id>.xml of the dive in view, the same
        // name loadDiveInfoFromFile reads.
        if (currentSegmentInView != null) {
            try {
                FileOutputStream fos = null;
                String seriale = "" + currentSegmentInView.getEquipmentId();
                while (seriale.length() < 6) {
                    seriale = "0" + seriale;
                }
                String path = Preferences.getInstance().getProperty("divesPath") + ((currentSegmentInView.isIsRatio()) ? "-ix3m" : "") + pathSeparator + seriale + pathSeparator + "000";
                String id = (currentSegmentInView.getId() + "");
                while (id.length() < 6) {
                    id = "0" + id;
                }
                path += pathSeparator + "diveInfo-" + id + ".xml";
                XStream xstream = new XStream();
                xstream.alias("diveInfo", DiveInfo.class);
                fos = new FileOutputStream(new File(path));
                xstream.toXML(diveinfo, fos);
                fos.close();
            } catch (IOException ex) {
                Logger.getLogger(Controller.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Gets the segments within time slot.
     *
     * @param segment the segment
     *
     * @return the segments within time slot
     */
    public static synchronized ArrayList<DiveSegment> getSegmentsWithinTimeSlot(DiveSegment segment) {
        // Collects the dive and its neighbours, ordered by id, where consecutive start times are
        // under 48 hours apart; each neighbour found extends the window from its own start.
        // Example: dive 10 starts at 1,000,000 s. Dive 9, at 900,000, is after 827,200, so it
        // joins and the limit moves to 727,200. Dive 8, at 700,000, is not after that, so the
        // backward walk stops. Forward, dive 11 at 1,100,000 is before 1,172,800 and joins; dive
        // 12 at 1,300,000 stops the walk. Result: 9, 10, 11.
        int id = segment.getId();
        ArrayList<DiveSegment> segments = new ArrayList<DiveSegment>();
        long time = segment.getSegmentHeader().getUTCStartingTimeS();
        // 172,800 seconds: the 48-hour gap, applied in both directions.
        long previousTime = time - (60 * 60 * 24 * 2); //48 hours before dive
        long nextTime = time + (60 * 60 * 24 * 2);   //48 hours after dive
        String dir = getUserDirectory(segment);
        File[] lista = new File(dir).listFiles(new java.io.FileFilter() {

            public boolean accept(File pathname) {
                if (pathname != null && pathname.getName().endsWith(".xml")) {
                    return true;
                }
                return false;
            }
        });
        // totalFiles counts every .xml file in the folder, detail files included. It only bounds
        // the forward scan to ids below the segment id plus twice that count.
        int totalFiles = lista.length;
        for (int i = id - 1; i >= 0; i--) {
            String fileName = i + "";
            while (fileName.length() < 6) {
                fileName = "0" + fileName;
            }
            fileName += ".xml";
            String path = getUserDirectory(segment) + pathSeparator + fileName;
            File file = new File(path);
            // A missing id is skipped without ending the walk; only a dive outside the window
            // stops it.
            if (file.exists()) {
                DiveSegment ds = new DiveSegmentParser().parseFile(file);
                // Neighbours take the equipment id of the starting segment, since they are read
                // from the same folder.
                ds.setEquipmentId(segment.getEquipmentId());
                if (ds.getSegmentHeader().getUTCStartingTimeS() > previousTime) {
                    previousTime = ds.getSegmentHeader().getUTCStartingTimeS() - (60 * 60 * 24 * 2);
                    segments.add(0, ds);
                } else {
                    break;
                }
            }
        }
        // Backward finds were inserted at the front, so after this add the list is in ascending id
        // order with the given segment in its place.
        segments.add(segment);
        for (int i = id + 1; i < segment.getId() + (totalFiles * 2); i++) {
            String fileName = i + "";
            while (fileName.length() < 6) {
                fileName = "0" + fileName;
            }
            fileName += ".xml";
            String path = getUserDirectory(segment) + pathSeparator + fileName;
            File file = new File(path);
            if (file.exists()) {
                DiveSegment ds = new DiveSegmentParser().parseFile(file);
                ds.setEquipmentId(segment.getEquipmentId());
                if (ds.getSegmentHeader().getUTCStartingTimeS() < nextTime) {
                    nextTime = ds.getSegmentHeader().getUTCStartingTimeS() + (60 * 60 * 24 * 2);
                    segments.add(ds);
                } else {
                    break;
                }
            }
        }
        return segments;
    }

    /**
     * Update chart immersione.
     */
    public static synchronized void updateChartImmersione() {
        // Builds a new profile panel on each call from the seven checkbox states, passing a fixed
        // false as the seventh flag and checkGrafici7 as the eighth. With no dive in view nothing
        // changes.
        if (currentSegmentInView != null) {
            pannelloProfilo = (ChartPanel) ChartProducer.getChartProfiloGrafico(currentSegmentInView, view.logBook.checkGrafici1.isSelected(),
                    view.logBook.checkGrafici2.isSelected(), view.logBook.checkGrafici3.isSelected(), view.logBook.checkGrafici4.isSelected(),
                    view.logBook.checkGrafici5.isSelected(), view.logBook.checkGrafici6.isSelected(), false, view.logBook.checkGrafici7.isSelected());
            pannelloProfilo.addChartMouseListener(new ChartMouseListener() {

                public void chartMouseClicked(ChartMouseEvent chartMouseEvent) {
                    int x = chartMouseEvent.getTrigger().getX();
                    int y = chartMouseEvent.getTrigger().getY();
                    Point2D p = pannelloProfilo.translateScreenToJava2D(new Point(x, y));
                    XYPlot plot = (XYPlot) pannelloProfilo.getChart().getPlot();
                    ChartRenderingInfo renderingInfo = pannelloProfilo.getChartRenderingInfo();
                    Rectangle2D dataArea = renderingInfo.getPlotInfo().getDataArea();
                    ValueAxis domainAxis = plot.getDomainAxis();
                    RectangleEdge domainAxisEdge = plot.getDomainAxisEdge();
                    // The mouse x is converted to a domain value in milliseconds. Subtracting the
                    // time ChartProducer uses for second 0, then dividing by 1000, gives seconds
                    // from the start of the dive.
                    double domainValue = domainAxis.java2DToValue(p.getX(), dataArea, domainAxisEdge);
                    final long seconds = (long) ((domainValue - ChartProducer.getRuntimeSecond(0L).getFirstMillisecond()) / (1000.0d));
                    EventQueue.invokeLater(new Runnable() {

                        public void run() {
                            XYPlot plot = (XYPlot) pannelloProfilo.getChart().getPlot();
                            // The previous marker is removed first, so only one red line is ever
                            // shown.
                            if (valuemarker1S2 != null) {
                                plot.removeDomainMarker(valuemarker1S2);
                            }
                            valuemarker1S2 = new ValueMarker(ChartProducer.getRuntimeSecond((int) seconds).getFirstMillisecond(), Color.red, new BasicStroke(2));
                            plot.addDomainMarker(0, valuemarker1S2, Layer.FOREGROUND, true);
                            SwingUtilities.updateComponentTreeUI(pannelloProfilo);
                            // Samples are mapped at one per 5 seconds, so a click at 137 s selects
                            // index 27. Indexes outside the sample list, such as clicks left of
                            // the start, are ignored.
                            int index = (int) (seconds / 5);
                            if (index < currentSegmentInView.getSamples().size() && index >= 0) {
                                // A click redraws the second chart for the clicked sample; mouse
                                // movement, below, updates the HUD panel instead.
                                updateChartTessuti(currentSegmentInView.getSamples().get(index), currentSegmentInView);
                            }
                        }
                    });
                }

                public void chartMouseMoved(ChartMouseEvent chartMouseEvent) {
                    int x = chartMouseEvent.getTrigger().getX();
                    int y = chartMouseEvent.getTrigger().getY();
                    Point2D p = pannelloProfilo.translateScreenToJava2D(new Point(x, y));
                    XYPlot plot = (XYPlot) pannelloProfilo.getChart().getPlot();
                    ChartRenderingInfo renderingInfo = pannelloProfilo.getChartRenderingInfo();
                    Rectangle2D dataArea = renderingInfo.getPlotInfo().getDataArea();
                    ValueAxis domainAxis = plot.getDomainAxis();
                    RectangleEdge domainAxisEdge = plot.getDomainAxisEdge();
                    double domainValue = domainAxis.java2DToValue(p.getX(), dataArea, domainAxisEdge);
                    final long seconds = (long) ((domainValue - ChartProducer.getRuntimeSecond(0L).getFirstMillisecond()) / (1000.0d));
                    EventQueue.invokeLater(new Runnable() {

                        public void run() {
                            XYPlot plot = (XYPlot) pannelloProfilo.getChart().getPlot();
                            if (valuemarker1S2 != null) {
                                plot.removeDomainMarker(valuemarker1S2);
                            }
                            valuemarker1S2 = new ValueMarker(ChartProducer.getRuntimeSecond((int) seconds).getFirstMillisecond(), Color.red, new BasicStroke(2));
                            plot.addDomainMarker(0, valuemarker1S2, Layer.FOREGROUND, true);
                            SwingUtilities.updateComponentTreeUI(pannelloProfilo);
                            int index = (int) (seconds / 5);
                            if (index < currentSegmentInView.getSamples().size() && index >= 0) {
                                // Hovering passes the segment, the sample and its index to the HUD
                                // panel. The marker follows the mouse in the same way as for
                                // clicks.
                                view.mainPanel.hudPanel1.updateSample(currentSegmentInView, currentSegmentInView.getSamples().get(index), index);
                            }
                        }
                    });
                }
            });
            // The logbook replaces its profile area with this new panel.
            view.logBook.updateProfiloGrafico(pannelloProfilo);
        }
    }

    /**
     * Update chart sequence.
     */
    public static synchronized void updateChartSequence() {
    }

    /**
     * Update dive details.
     */
    public static synchronized void updateDiveDetails() {
        if (currentSegmentInView != null) {
            view.logBook.updateDiveDetails(currentSegmentInView);
        }
    }

    /**
     * Update logbook.
     */
    public static synchronized void updateLogbook() {
        view.logBook.updateTree();
    }

    /**
     * Update mix gases.
     */
    public static synchronized void updateMixGases() {
        if (currentSegmentInView != null) {
            // Shows the gas list stored in the dive in view.
            view.logBook.updateMixGases(currentSegmentInView.getMixes());
        }
    }

    /**
     * Update mix gases empty.
     */
    public static synchronized void updateMixGasesEmpty() {
        // Clears the gas list by passing an empty list.
        view.logBook.updateMixGases(new ArrayList<String[]>());
    }

    /**
     * Update chart tessuti.
     *
     * @param sample the sample
     * @param segment the segment
     */
    public static synchronized void updateChartTessuti(Sample sample, DiveSegment segment) {
        // ChartProducer builds the chart for one sample, and the logbook swaps it in.
        JPanel pannello = ChartProducer.getChartTessuti(sample, segment);
        view.logBook.updateGraficoTessuti(pannello);
    }

    /**
     * Update chart tessuti empty.
     */
    public static synchronized void updateChartTessutiEmpty() {
        // A blank panel replaces the chart.
        JPanel pannello = new JPanel();
        view.logBook.updateGraficoTessuti(pannello);
    }

    /**
     * Sets the connected.
     */
    public static void setConnected() {
        // The button shows the action it will perform: while connected it gets the disconnect text
        // and the disconnected.png icon. The settings button is disabled so the port cannot change
        // while open, and the download, upload and sync buttons become usable. buttonApps is left
        // for updateGraphics to enable after the version check.
        view.mainPanel.buttonConnetti.setIcon(new ImageIcon(Controller.class.getResource("/com/obterel/divelogger/icons/main/simple/disconnected.png")));
        view.mainPanel.buttonConnetti.setRolloverIcon(new ImageIcon(Controller.class.getResource("/com/obterel/divelogger/icons/main/rollover/connected.png")));
        view.mainPanel.buttonConnetti.setText(Messages.getInstance().getProperty("view.mainPanel.buttonConnetti.disconnetti"));
        view.mainPanel.buttonImpostazioni.setEnabled(false);
        view.setupManager.buttonDownload.setEnabled(true);
        view.setupManager.buttonUpload.setEnabled(true);
        view.mainPanel.buttonSync.setEnabled(true);
    }

    /**
     * Sets the disconnected.
     */
    public static void setDisconnected() {
        // Mirror of setConnected, and it also disables buttonApps. It only changes controls and
        // never closes the port itself.
        view.mainPanel.buttonConnetti.setIcon(new ImageIcon(Controller.class.getResource("/com/obterel/divelogger/icons/main/simple/connected.png")));
        view.mainPanel.buttonConnetti.setRolloverIcon(new ImageIcon(Controller.class.getResource("/com/obterel/divelogger/icons/main/rollover/disconnected.png")));
        view.mainPanel.buttonConnetti.setText(Messages.getInstance().getProperty("view.mainPanel.buttonConnetti.connetti"));
        view.mainPanel.buttonApps.setEnabled(false);
        view.mainPanel.buttonImpostazioni.setEnabled(true);
        view.setupManager.buttonDownload.setEnabled(false);
        view.setupManager.buttonUpload.setEnabled(false);
        view.mainPanel.buttonSync.setEnabled(false);
    }

    /**
     * Gets the mix table rows.
     *
     * @return the mix table rows
     */
    public static int getMixTableRows() {
        // The mix accessors read the shared mixTable, which a download replaces and an upload
        // sends. Edits made through them in the setup manager are therefore exactly what gets
        // uploaded.
        return mixTable.getSize();
    }

    /**
     * Gets the mix table o2.
     *
     * @param row the row
     *
     * @return the mix table o2
     */
    public static int getMixTableO2(int row) {
        return mixTable.getMix(row).getO2Percent();
    }

    /**
     * Gets the mix table he.
     *
     * @param row the row
     *
     * @return the mix table he
     */
    public static int getMixTableHe(int row) {
        return mixTable.getMix(row).getHePercent();
    }

    /**
     * Gets the mix table n2.
     *
     * @param row the row
     *
     * @return the mix table n2
     */
    public static int getMixTableN2(int row) {
        // Nitrogen is what remains of 100 percent: O2 21 and He 35 give 44.
        return (100 - mixTable.getMix(row).getHePercent() - mixTable.getMix(row).getO2Percent());
    }

    /**
     * Gets the mix table status.
     *
     * @param row the row
     *
     * @return the mix table status
     */
    public static int getMixTableStatus(int row) {
        return mixTable.getMix(row).getStatus();
    }

    /**
     * Sets the mix table o2.
     *
     * @param row the row
     * @param value the value
     */
    public static void setMixTableO2(int row, int value) {
        // Writes straight into the shared table. Nothing reaches the device until the upload
        // button runs its chain.
        mixTable.getMix(row).setO2Percent(value);
    }

    /**
     * Sets the mix table he.
     *
     * @param row the row
     * @param value the value
     */
    public static void setMixTableHe(int row, int value) {
        mixTable.getMix(row).setHePercent(value);
    }

    /**
     * Gets the algorithm settings.
     *
     * @return the algorithm settings
     */
    public static AlgorithmSettings getAlgorithmSettings() {
        return algorithmSettings;
    }

    /**
     * Gets the dive settings.
     *
     * @return the dive settings
     */
    public static DiveSettings getDiveSettings() {
        return diveSettings;
    }

    /**
     * Sets the mix table status.
     *
     * @param row the row
     * @param value the value
     */
    public static void setMixTableStatus(int row, int value) {
        // At most one mix may hold status -1. Every mix already at -1 is reset to 1 before the
        // requested row is set. Example: statuses 1, -1, 1 with row 2 set to -1 become 1, 1, -1.
        if (value == -1) {
            /**
             * L'unica miscela può essere impostata come diagnostica.
             */
            for (int i = 0; i < mixTable.getSize(); i++) {
                if (mixTable.getMix(i).getStatus() == -1) {
                    mixTable.getMix(i).setStatus(1);
                }
            }
        }
        mixTable.getMix(row).setStatus(value);
        // The setup table is refreshed on the event thread, and any open progress dialog is closed
        // there too.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                view.setupManager.updateModel();
                if (communicationInProgress != null && communicationInProgress.isShowing()) {
                    communicationInProgress.dispose();
                }
            }
        });
    }

    /**
     * Update dive directory.
     */
    public static void updateDiveDirectory() {

        //Level 1
        String divePath = Preferences.getInstance().getProperty("divesPath");
        // Makes sure the device folders exist before a sync, and records the highest segment id
        // already on disk.
        File root = new File(divePath);
        if (!root.exists()) {
            root.mkdirs();
        }
        //Level 2
        String seriale = "" + equipment.getSerialNumber();
        while (seriale.length() < 6) {
            seriale = "0" + seriale;
        }
        // The ix3m tree is chosen when the connected device's type is 34 or above. With divesPath
        // "dives" and serial 123, this gives "dives/000123" or "dives-ix3m/000123".
        String serialPath = root.getName() + ((equipment.getEquipType() >= EQUIPMENT_TYPE_IX3M_EASY) ? "-ix3m" : "") + pathSeparator + seriale;
        File directory = new File(serialPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        //Level 3
        File directoryUser = new File(getUserDirectory());
        if (!directoryUser.exists()) {
            directoryUser.mkdirs();
        }
        File[] list;
        File f;
        list = directoryUser.listFiles();
        int i, value;
        String nome;
        // Names are stripped of .xml and parsed: "000042.xml" gives 42. Detail files such as
        // userInfo.xml or diveInfo-000005.xml fail to parse and are skipped, so only segment files
        // count. An empty folder leaves 0. The RangeFM branch of updateGraphics resumes from this
        // value.
        lastUpdatedSegment = 0;
        for (i = 0; i < list.length; i++) {
            f = list[i];
            nome = f.getName();
            try {
                nome = nome.replace(".xml", "");
                value = Integer.parseInt(nome);
                if (value > lastUpdatedSegment) {
                    lastUpdatedSegment = value;
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Gets the tree roots.
     *
     * @return the tree roots
     */
    public static File[] getTreeRoots() {
        //Level 1
        String divePath = Preferences.getInstance().getProperty("divesPath");
        // Both roots are created when absent, so each listing has a folder to read. The result
        // holds the plain tree's serial folders followed by the ix3m tree's, with hidden names
        // excluded.
        File root = new File(divePath);
        if (!root.exists()) {
            root.mkdirs();
        }
        File[] list = root.listFiles(new java.io.FileFilter() {

            public boolean accept(File pathname) {
                if (pathname.getName().startsWith(".")) {
                    return false;
                }
                return pathname.isDirectory();
            }
        });
        divePath += "-ix3m";
        root = new File(divePath);
        if (!root.exists()) {
            root.mkdirs();
        }
        File[] list2 = root.listFiles(new java.io.FileFilter() {

            public boolean accept(File pathname) {
                if (pathname.getName().startsWith(".")) {
                    return false;
                }
                return pathname.isDirectory();
            }
        });
        File[] output = new File[list.length + list2.length];
        System.arraycopy(list, 0, output, 0, list.length);
        System.arraycopy(list2, 0, output, list.length, list2.length);
        return output;
    }

    /**
     * Gets the user directory.
     *
     * @return the user directory
     */
    public static String getUserDirectory() {
        //Level 2
        String seriale = "" + equipment.getSerialNumber();
        // Folder of the connected device, taken from the shared equipment: six-digit serial, the
        // ix3m tree for types 34 and above, then the 000 folder, for example
        // dives-ix3m/000123/000.
        while (seriale.length() < 6) {
            seriale = "0" + seriale;
        }
        String serialPath = Preferences.getInstance().getProperty("divesPath") + ((equipment.getEquipType() >= EQUIPMENT_TYPE_IX3M_EASY) ? "-ix3m" : "") + pathSeparator + seriale + pathSeparator + "000";
        return serialPath;
    }

    /**
     * Gets the user directory.
     *
     * @param ix3mSeries whether the iX3M directory is used
     *
     * @return the user directory
     */
    public static String getUserDirectory(boolean ix3mSeries) {
        //Level 2
        String seriale = "" + equipment.getSerialNumber();
        // Same folder for the connected serial, but the caller picks the tree.
        // saveDiveSegmentToFile passes the result of testing the segment's own type.
        while (seriale.length() < 6) {
            seriale = "0" + seriale;
        }
        String serialPath = Preferences.getInstance().getProperty("divesPath") + ((ix3mSeries == true) ? "-ix3m" : "") + pathSeparator + seriale + pathSeparator + "000";
        return serialPath;
    }

    /**
     * Gets the user directory.
     *
     * @param segment the segment
     *
     * @return the user directory
     */
    public static String getUserDirectory(DiveSegment segment) {
        //Level 2
        String seriale = "" + segment.getEquipmentId();
        // Folder for a stored segment. Its own equipment id and its isIsRatio flag choose the
        // serial and the tree, not the connected device.
        while (seriale.length() < 6) {
            seriale = "0" + seriale;
        }
        String serialPath = Preferences.getInstance().getProperty("divesPath") + ((segment.isIsRatio()) ? "-ix3m" : "") + pathSeparator + seriale + pathSeparator + "000";
        return serialPath;
    }

    /**
     * Save dive segment to file.
     *
     * @param ds the dive segment
     */
    public static void saveDiveSegmentToFile(DiveSegment ds) {
        try {
            // Segment files are named by the six-digit padded id, for example 000005.xml, and
            // overwrite any existing file with that id. The folder comes from the segment's type,
            // while the XML format argument comes from the connected device: 0 when its type is 0
            // or EQUIPMENT_TYPE_FURYO, 1 otherwise. The folder must exist; the sync ensures this
            // by calling updateDiveDirectory when the Equipment reply arrives.
            String id = ds.getId() + "";
            while (id.length() < 6) {
                id = "0" + id;
            }
            log.info("Writing to file:" + getUserDirectory(ds.getEquipmentType() >= EQUIPMENT_TYPE_IX3M_EASY) + pathSeparator + id + ".xml");
            BufferedWriter bf = new BufferedWriter(new FileWriter(new File(getUserDirectory(ds.getEquipmentType() >= EQUIPMENT_TYPE_IX3M_EASY) + pathSeparator + id + ".xml")));
            bf.append(ds.toXML((equipment.getEquipType() == 0 || equipment.getEquipType() == EQUIPMENT_TYPE_FURYO) ? 0 : 1));
            bf.flush();
            bf.close();
        } catch (IOException ex) {
            log.error(ex);
        }
    }

    /**
     * Gets the current mix gases.
     *
     * @return the current mix gases
     */
    public static ArrayList<String[]> getCurrentMixGases() {
        // Never returns null. Without a stored list, a new empty one is returned each time, and it
        // is not kept.
        if (currentMixGases == null) {
            return new ArrayList<String[]>();
        }
        return currentMixGases;
    }

    /**
     * Sets the current mix gases.
     *
     * @param aCurrentMixGases the new current mix gases
     */
    public static void setCurrentMixGases(ArrayList<String[]> aCurrentMixGases) {
        currentMixGases = aCurrentMixGases;
    }

    /**
     * Update graphics.
     *
     * @param modello the model
     */
    public static void updateGraphics(final Modello modello) {
        // Entry point for every reply from the device. A null model means the exchange failed and
        // leads to the disconnect branch at the end.
        if (modello != null) {
            if (!modello.isError()) {
                // Getter replies carry data read from the device. The else branch further down
                // handles the acknowledgements of setter commands.
                if (modello.isGetter()) {
                    if (stato == STATO_LETTURA_SYNC) {
                        // During sync, the device must match the model picked at start-up. A
                        // mismatch closes the progress dialog and shows the model error, and
                        // nothing further is requested.
                        if (modello instanceof Equipment) {
                            equipment = (Equipment) modello;
                            if (equipment.getEquipType() != userEquipmentSelection) {
                                communicationInProgress.dispose();
                                errorDialog = new ErrorDialog(view, true);
                                errorDialog.setErrorText(Messages.getInstance().getProperty("SerialController.error.modelError"));
                                errorDialog.setVisible(true);
                            } else {
                                // Creates the folders and sets lastUpdatedSegment before the range
                                // arrives, because the RangeFM branch compares against it.
                                updateDiveDirectory();
                                // A version reply with no chained command goes on to request the
                                // segment range; if a command is chained, that command is sent
                                // instead.
                                if (equipment.getNextCommand() == null) {
                                    GetRangeFM command = new GetRangeFM();
                                    SerialController.getInstance().addCommand(command);
                                } else {
                                    SerialController.getInstance().addCommand(equipment.getNextCommand());
                                }
                            }
                        }
                        if (modello instanceof RangeFM) {
                            range = (RangeFM) modello;
                            log.info("Received range:" + range.getSegment_start() + " to "
                                    + range.getSegment_end());
                            range.setCurrent(range.getSegment_start());
                            // Nothing is fetched when the highest segment on disk already reaches
                            // the device's last segment. With range 1 to 40 and 42 already saved,
                            // sync ends at once.
                            if (lastUpdatedSegment >= (range.getSegment_end())) {
                                log.info("Already synchronized");
                                stato = STATO_LETTURA_SERIALE;
                                EventQueue.invokeLater(new Runnable() {

                                    public void run() {
                                        communicationInProgress.dispose();
                                    }
                                });
                            } else {
                                // Download resumes at the highest saved id, or at the range start
                                // if that is higher. Range 1 to 40 with 37 saved gives current 37,
                                // totalRange 40 - 37 + 1 = 4 and progress "1/4". Segment 37 is
                                // fetched again and its file rewritten.
                                range.setCurrent(Math.max(range.getSegment_start(), lastUpdatedSegment));
                                // A new DiveSegment is created for every id, so samples never
                                // carry over from one segment to the next.
                                segment = new DiveSegment();
                                segment.setId(range.getCurrent());
                                segment.setEquipmentType(equipment.getEquipType());
                                Controller.startRange = range.getCurrent();
                                Controller.totalRange = (range.getSegment_end() - range.getCurrent() + 1);
                                final String avanzamento = "1/" + Controller.totalRange;
                                EventQueue.invokeLater(new Runnable() {

                                    public void run() {
                                        communicationInProgress.setProgress(avanzamento);
                                    }
                                });
                                log.info("Requesting segment:" + range.getCurrent());
                                GetSegmentHeader command = new GetSegmentHeader(range.getCurrent());
                                SerialController.getInstance().addCommand(command);
                            }
                        }
                        if (modello instanceof SegmentHeader) {
                            log.info("Received segment Header");
                            segment.setSegmentHeader((SegmentHeader) modello);
                            // A header with samples leads to sample requests, starting at the
                            // segment's current sample. A header with none skips to the next id
                            // without writing any file, because files are saved only in the Sample
                            // branch.
                            if (segment.getSegmentHeader().getDiveSamples() > 0 &&
                                    segment.getCurrentSample() <= segment.getSegmentHeader().getDiveSamples()) {
                                log.info("Requesting start sample:" + segment.getCurrentSample());
                                GetSample command = new GetSample(segment.getCurrentSample());
                                SerialController.getInstance().addCommand(command);
                            } else {
                                log.info("Requesting next range");
                                // Past the last id, sync ends on the event thread: stato returns
                                // to serial reading, the dialog closes and the logbook tree
                                // reloads.
                                if ((range.getCurrent() + 1) > range.getSegment_end()) {
                                    log.info("No next range available");
                                    EventQueue.invokeLater(new Runnable() {

                                        public void run() {
                                            stato = STATO_LETTURA_SERIALE;
                                            communicationInProgress.dispose();
                                            updateLogbook();
                                        }
                                    });
                                } else {
                                    range.setCurrent(range.getCurrent() + 1);
                                    segment = new DiveSegment();
                                    segment.setEquipmentType(equipment.getEquipType());
                                    segment.setId(range.getCurrent());
                                    // Progress counts from startRange. With startRange 37, current
                                    // 39 and totalRange 4, the label reads "3/4".
                                    final String avanzamento = (range.getCurrent() - Controller.startRange + 1) + "/" + Controller.totalRange;
                                    EventQueue.invokeLater(new Runnable() {

                                        public void run() {
                                            communicationInProgress.setProgress(avanzamento);
                                        }
                                    });
                                    GetSegmentHeader command = new GetSegmentHeader(range.getCurrent());
                                    SerialController.getInstance().addCommand(command);
                                }
                            }
                        }
                        if (modello instanceof Sample) {
                            // Each sample is appended and the counter moves on. Once the counter
                            // passes the header's sample count, the segment is written and the
                            // next id is requested. With getDiveSamples() equal to 3, the save
                            // happens when the counter reaches 4.
                            segment.addSample((Sample) modello);
                            segment.setCurrentSample(segment.getCurrentSample() + 1);
                            if (segment.getCurrentSample() > segment.getSegmentHeader().getDiveSamples()) {
                                saveDiveSegmentToFile(segment);
                                if ((range.getCurrent() + 1) > range.getSegment_end()) {
                                    log.info("No next range available");
                                    EventQueue.invokeLater(new Runnable() {

                                        public void run() {
                                            stato = STATO_LETTURA_SERIALE;
                                            communicationInProgress.dispose();
                                            updateLogbook();
                                        }
                                    });
                                } else {
                                    
                                    range.setCurrent(range.getCurrent() + 1);
                                    segment = new DiveSegment();
                                    segment.setEquipmentType(equipment.getEquipType());
                                    segment.setId(range.getCurrent());
                                    final String avanzamento = (range.getCurrent() - Controller.startRange + 1) + "/" + Controller.totalRange;
                                    EventQueue.invokeLater(new Runnable() {

                                        public void run() {
                                            communicationInProgress.setProgress(avanzamento);
                                        }
                                    });
                                    GetSegmentHeader command = new GetSegmentHeader(range.getCurrent());
                                    SerialController.getInstance().addCommand(command);
                                }
                            } else {
                                // Otherwise the next sample is requested: one command per sample.
                                log.info("Requesting sample:" + segment.getCurrentSample());
                                GetSample command = new GetSample(segment.getCurrentSample());
                                SerialController.getInstance().addCommand(command);
                            }
                        }
                    } else {
                        /**
                         * Ottenuta la risposta con i dati di configurazione, devo richiedere la versione
                         * del software. Questo mi permette di capire se il sistema è compatibile con il central
                         * device.
                         */
                        if (modello instanceof ApplicationRegister) {
                            // The application flags read from the device are logged. The matching
                            // dialog then opens on the event thread, after the progress dialog has
                            // closed.
                            final ApplicationRegister ar = (ApplicationRegister) modello;
                            log.info("Response ApplicationRegister");
                            log.info("Chrono:" + ar.isChrono());
                            log.info("MixAnalyzer:" + ar.isMixAnalyzer());
                            log.info("PitchAndRoll:" + ar.isPitchAndRoll());
                            log.info("Moon:" + ar.isMoon());
                            log.info("Magnetometer:" + ar.isMagnetometer());
                            log.info("Fitness:" + ar.isFitness());
                            EventQueue.invokeLater(new Runnable() {

                                public void run() {
                                    if (communicationInProgress != null && communicationInProgress.isShowing()) {
                                        communicationInProgress.dispose();
                                    }
                                    // The four IX3M types, 34 to 37, get the dialog with luxmeter,
                                    // GPS and gas-blender options. Every other model gets the
                                    // dialog with the fitness option.
                                    if (userEquipmentSelection >= EQUIPMENT_TYPE_IX3M_EASY && userEquipmentSelection <= EQUIPMENT_TYPE_IX3M_REB) {
                                        applicationCenterRatio = new ApplicationCenterDialogRatio(Controller.view, false);
                                        applicationCenterRatio.setModel(modello);
                                        applicationCenterRatio.setVisible(true);
                                        // The dialog is non-modal, so setVisible returns and
                                        // listeners attached afterwards still receive clicks.
                                        applicationCenterRatio.applicationCancel.addActionListener(new ActionListener() {

                                            public void actionPerformed(ActionEvent e) {
                                                EventQueue.invokeLater(new Runnable() {

                                                    public void run() {
                                                        if (applicationCenterRatio != null && applicationCenterRatio.isShowing()) {
                                                            applicationCenterRatio.dispose();
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                        applicationCenterRatio.applicationConfirm.addActionListener(new ActionListener() {

                                            public void actionPerformed(ActionEvent e) {
                                                // Confirm builds a new register from the checkboxes.
                                                // Options not copied here keep the
                                                // ApplicationRegister defaults.
                                                ApplicationRegister ar = new ApplicationRegister();
                                                ar.setChrono(Controller.applicationCenterRatio.applicationChrono.isSelected());
                                                ar.setMixAnalyzer(Controller.applicationCenterRatio.applicationMix.isSelected());
                                                ar.setPitchAndRoll(Controller.applicationCenterRatio.applicationPitch.isSelected());
                                                ar.setMoon(Controller.applicationCenterRatio.applicationMoon.isSelected());
                                                ar.setMagnetometer(Controller.applicationCenterRatio.applicationMagnet.isSelected());
                                                ar.setLuxMeter(Controller.applicationCenterRatio.applicationLuxmeter.isSelected());
                                                ar.setGps(Controller.applicationCenterRatio.applicationGps.isSelected());
                                                // The gas-blender choice is sent only when
                                                // getLongVersion reaches 30012008. Below that, the
                                                // field is not set.
                                                if (equipment.getLongVersion() >= 30012008) {
                                                    ar.setGasBlender(Controller.applicationCenterRatio.applicationGasBlender.isSelected());
                                                }
                                                // The write is chained behind a fresh version
                                                // request, so the firmware check in the non-sync
                                                // Equipment branch runs again before
                                                // SetApplicationRegister goes out. Its
                                                // acknowledgement opens the completion dialog.
                                                SetApplicationRegister sar = new SetApplicationRegister(ar);
                                                GetEquipmentVersion gev = new GetEquipmentVersion();
                                                gev.setNextCommand(sar);
                                                SerialController.getInstance().addCommand(gev);
                                            }
                                        });
                                    } else {
                                        applicationCenter = new ApplicationCenterDialog(Controller.view, false);
                                        applicationCenter.setModel(modello);
                                        applicationCenter.setVisible(true);
                                        applicationCenter.applicationCancel.addActionListener(new ActionListener() {

                                            public void actionPerformed(ActionEvent e) {
                                                EventQueue.invokeLater(new Runnable() {

                                                    public void run() {
                                                        if (applicationCenter != null && applicationCenter.isShowing()) {
                                                            applicationCenter.dispose();
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                        applicationCenter.applicationConfirm.addActionListener(new ActionListener() {

                                            public void actionPerformed(ActionEvent e) {
                                                ApplicationRegister ar = new ApplicationRegister();
                                                ar.setChrono(Controller.applicationCenter.applicationChrono.isSelected());
                                                ar.setMixAnalyzer(Controller.applicationCenter.applicationMix.isSelected());
                                                ar.setPitchAndRoll(Controller.applicationCenter.applicationPitch.isSelected());
                                                ar.setMoon(Controller.applicationCenter.applicationMoon.isSelected());
                                                ar.setMagnetometer(Controller.applicationCenter.applicationMagnet.isSelected());
                                                ar.setFitness(Controller.applicationCenter.applicationFitness.isSelected());
                                                SetApplicationRegister sar = new SetApplicationRegister(ar);
                                                GetEquipmentVersion gev = new GetEquipmentVersion();
                                                gev.setNextCommand(sar);
                                                SerialController.getInstance().addCommand(gev);
                                            }
                                        });
                                    }
                                }
                            });
                        
                        }
                        if (modello instanceof Equipment) {
                            equipment = (Equipment) modello;
                            // Outside sync, a model mismatch closes the progress dialog, shows the
                            // model error, closes the port and resets the controls.
                            if (equipment.getEquipType() != userEquipmentSelection) {
                                EventQueue.invokeLater(new Runnable() {

                                    public void run() {
                                        communicationInProgress.dispose();
                                        errorDialog = new ErrorDialog(view, true);
                                        errorDialog.setErrorText(Messages.getInstance().getProperty("SerialController.error.modelError"));
                                        errorDialog.setVisible(true);
                                        SerialController.getInstance().disconnect();
                                        setDisconnected();
                                    }
                                });
                            } else {
                                Equipment eq = (Equipment) modello;
                                if (eq.getNextCommand() != null) {
                                    // The firmware string is compared as an integer. "10100000"
                                    // and above lets the chained command through; "10099999" is
                                    // rejected with the application-center error, and the port is
                                    // closed.
                                    if (Integer.parseInt(eq.getSoftwareString()) >= 10100000) {
                                        log.info("Versione firmare valida");
                                        SerialController.getInstance().addCommand(eq.getNextCommand());
                                    } else {
                                        log.info("Versione firmare non valida");
                                        EventQueue.invokeLater(new Runnable() {

                                            public void run() {
                                                if (communicationInProgress != null && communicationInProgress.isShowing()) {
                                                    communicationInProgress.dispose();
                                                }
                                                errorDialog = new ErrorDialog(view, true);
                                                errorDialog.setErrorText(Messages.getInstance().getProperty("ApplicationCenter.error"));
                                                errorDialog.setVisible(true);
                                                SerialController.getInstance().disconnect();
                                                setDisconnected();
                                            }
                                        });
                                    }
                                } else {

                                    EventQueue.invokeLater(new Runnable() {

                                        public void run() {
                                            /**
                                             * Check solo per i computer diversi da Furyo e Orca.
                                             */
                                            Equipment eq = (Equipment) modello;
                                            // The apps button is shown for every type except
                                            // EQUIPMENT_TYPE_FURYO and EQUIPMENT_TYPE_ORCA. It is
                                            // enabled only when the firmware passes the same
                                            // threshold, and otherwise disabled with a tooltip.
                                            if (eq.getEquipType() != Controller.EQUIPMENT_TYPE_FURYO &&
                                                    eq.getEquipType() != Controller.EQUIPMENT_TYPE_ORCA) {
                                                if (Integer.parseInt(eq.getSoftwareString()) >= 10100000) {
                                                    view.mainPanel.buttonApps.setVisible(true);
                                                    view.mainPanel.buttonApps.setEnabled(true);
                                                } else {
                                                    view.mainPanel.buttonApps.setVisible(true);
                                                    view.mainPanel.buttonApps.setEnabled(false);
                                                    view.mainPanel.buttonApps.setToolTipText(Messages.getInstance().getProperty("ApplicationCenter.button.tooltip"));
                                                }
                                            }
                                            // A plain connect also prepares the device folders and
                                            // lastUpdatedSegment before the progress dialog
                                            // closes.
                                            updateDiveDirectory();
                                            communicationInProgress.dispose();
                                            if (!verifyUpdate) {
                                                verifyUpdate = true;
                                            }
                                            // These two types switch layouts here and put their
                                            // model in the window title. Other types keep the
                                            // layout chosen at start-up.
                                            if (equipment.getEquipType() == EQUIPMENT_TYPE_FURYO) {
                                                view.mainPanel.switchToFull();
                                                view.setupManager.switchToFull();
                                                view.logBook.switchToFull();
                                                SwingUtilities.updateComponentTreeUI(view.logBook);
                                                view.setTitle("DiveLogger " + versione + " - Furyo");
                                            }
                                            if (equipment.getEquipType() == EQUIPMENT_TYPE_ORCA) {
                                                view.mainPanel.switchToCompact();
                                                view.setupManager.switchToCompact();
                                                view.logBook.switchToCompact();
                                                view.setTitle("DiveLogger " + versione + " - Orca");
                                            }

                                            // The list covers all fifteen declared type constants,
                                            // so any recognised device triggers a background
                                            // update check.
                                            if (equipment.getEquipType() == EQUIPMENT_TYPE_FURYO ||
                                                    equipment.getEquipType() == EQUIPMENT_TYPE_ORCA ||
                                                    equipment.getEquipType() == EQUIPMENT_TYPE_IDIVE_PRO || equipment.getEquipType() == EQUIPMENT_TYPE_IDIVE_TECH || equipment.getEquipType() == EQUIPMENT_TYPE_IDIVE_REBEL || equipment.getEquipType() == EQUIPMENT_TYPE_IDIVE_DEEP || equipment.getEquipType() == EQUIPMENT_TYPE_IDIVE_DAN || equipment.getEquipType() == EQUIPMENT_TYPE_IDIVE_FREE || equipment.getEquipType() == EQUIPMENT_TYPE_IDIVE_STEALTH || equipment.getEquipType() == EQUIPMENT_TYPE_IDIVE_EASY || equipment.getEquipType() == EQUIPMENT_TYPE_IDIVE_X3M || equipment.getEquipType() == EQUIPMENT_TYPE_IX3M_EASY || equipment.getEquipType() == EQUIPMENT_TYPE_IX3M_DEEP || equipment.getEquipType() == EQUIPMENT_TYPE_IX3M_TECH || equipment.getEquipType() == EQUIPMENT_TYPE_IX3M_REB) {
                                                Thread t = new Thread() {

                                                    public void run() {
                                                        try {
                                                            // The update list is fetched over HTTP on its own
                                                            // thread. A non-2xx status ends the check silently,
                                                            // and any exception, including having no network, is
                                                            // only logged.
                                                            HttpURLConnection connectionVerifica = (HttpURLConnection) new URL("http://www.vendor.example/divelogger/update.txt").openConnection();
                                                            connectionVerifica.connect();
                                                            if (connectionVerifica.getResponseCode() / 100 != 2) {
                                                                return;
                                                            }
                                                            InputStream stream = connectionVerifica.getInputStream();
                                                            // The response is copied byte by byte to
                                                            // tmp/update.txt, which verificaVersione then reads
                                                            // as a properties file.
                                                            new File("tmp").mkdirs();
                                                            FileOutputStream fos = new FileOutputStream(new File("tmp/update.txt"));
                                                            int i;
                                                            while (true) {
                                                                i = stream.read();
                                                                if (i == -1) {
                                                                    break;
                                                                } else {
                                                                    fos.write(i);
                                                                }
                                                            }
                                                            fos.close();
                                                            stream.close();
                                                            // A differing version opens the question dialog that
                                                            // can start the firmware download.
                                                            if (verificaVersione()) {
                                                                launchDownloadFirmwareQuestion();
                                                            }
                                                        } catch (Throwable t) {
                                                            Logger.getLogger(DownloadFirmware.class.getName()).log(Level.SEVERE, "No connection available", t);
                                                        }
                                                    }

                                                    // Picks the url and version keys for the connected
                                                    // type from the downloaded properties. A type not
                                                    // listed keeps the EQUIPMENT_TYPE_ORCA keys.
                                                    private boolean verificaVersione() {
                                                        boolean esito = false;
                                                        try (FileInputStream in = new FileInputStream(new File("tmp/update.txt"))) {
                                                            Properties p = new Properties();
                                                            p.load(in);
                                                            String keyUrl = "firmware.orca.url";
                                                            String keyVersion = "firmware.orca.version";
                                                            switch (equipment.getEquipType()) {
                                                                case EQUIPMENT_TYPE_FURYO:
                                                                    keyUrl = "firmware.furyo.url";
                                                                    keyVersion = "firmware.furyo.version";
                                                                    break;
                                                                case EQUIPMENT_TYPE_ORCA:
                                                                    keyUrl = "firmware.orca.url";
                                                                    keyVersion = "firmware.orca.version";
                                                                    break;
                                                                case EQUIPMENT_TYPE_IDIVE_PRO:
                                                                    keyUrl = "firmware.idivepro.url";
                                                                    keyVersion = "firmware.idivepro.version";
                                                                    break;
                                                                case EQUIPMENT_TYPE_IDIVE_DAN:
                                                                    keyUrl = "firmware.idivedan.url";
                                                                    keyVersion = "firmware.idivedan.version";
                                                                    break;
                                                                case EQUIPMENT_TYPE_IDIVE_TECH:
                                                                    keyUrl = "firmware.idivetech.url";
                                                                    keyVersion = "firmware.idivetech.version";
                                                                    break;
                                                                case EQUIPMENT_TYPE_IDIVE_REBEL:
                                                                    keyUrl = "firmware.idivereb.url";
                                                                    keyVersion = "firmware.idivereb.version";
                                                                    break;
                                                                case EQUIPMENT_TYPE_IDIVE_STEALTH:
                                                                    keyUrl = "firmware.idivestealth.url";
                                                                    keyVersion = "firmware.idivestealth.version";
                                                                    break;
                                                                case EQUIPMENT_TYPE_IDIVE_FREE:
                                                                    keyUrl = "firmware.idivefree.url";
                                                                    keyVersion = "firmware.idivefree.version";
                                                                    break;
                                                                case EQUIPMENT_TYPE_IDIVE_EASY:
                                                                    keyUrl = "firmware.idiveeasy.url";
                                                                    keyVersion = "firmware.idiveeasy.version";
                                                                    break;
                                                                case EQUIPMENT_TYPE_IDIVE_X3M:
                                                                    keyUrl = "firmware.idivex3m.url";
                                                                    keyVersion = "firmware.idivex3m.version";
                                                                    break;
                                                                case EQUIPMENT_TYPE_IDIVE_DEEP:
                                                                    keyUrl = "firmware.idivedeep.url";
                                                                    keyVersion = "firmware.idivedeep.version";
                                                                    break;
                                                                case EQUIPMENT_TYPE_IX3M_EASY:
                                                                    keyUrl = "firmware.ix3measy.url";
                                                                    keyVersion = "firmware.ix3measy.version";
                                                                    break;
                                                                case EQUIPMENT_TYPE_IX3M_DEEP:
                                                                    keyUrl = "firmware.ix3mdeep.url";
                                                                    keyVersion = "firmware.ix3mdeep.version";
                                                                    break;
                                                                case EQUIPMENT_TYPE_IX3M_TECH:
                                                                    keyUrl = "firmware.ix3mtech.url";
                                                                    keyVersion = "firmware.ix3mtech.version";
                                                                    break;
                                                                case EQUIPMENT_TYPE_IX3M_REB:
                                                                    keyUrl = "firmware.ix3mreb.url";
                                                                    keyVersion = "firmware.ix3mreb.version";
                                                                    break;
                                                            }
                                                            String versione = p.getProperty(keyVersion);
                                                            // A missing version key or url key returns false, so
                                                            // no question is shown.
                                                            if (versione == null) {
                                                                return false;
                                                            }
                                                            // With the key present, this returns the same value
                                                            // as versione. The default applies only when the key
                                                            // is absent, a case the check above already
                                                            // excludes.
                                                            String s = p.getProperty(keyVersion.trim(), equipment.getSoftwareString().trim());
                                                            String url = p.getProperty(keyUrl);
                                                            if (url == null) {
                                                                return false;
                                                            }
                                                            Logger.getLogger(DownloadFirmware.class.getName()).log(Level.INFO, "Current Firmware version:" + equipment.getSoftwareString().trim());
                                                            Logger.getLogger(DownloadFirmware.class.getName()).log(Level.INFO, "New Firmware version:" + versione);
                                                            // Any difference after trimming counts as an update,
                                                            // whether older or newer. "10200000" against a
                                                            // device on "10100000" returns true; equal strings
                                                            // return false. A read failure is logged, and esito
                                                            // stays false.
                                                            if (!s.trim().equals(equipment.getSoftwareString().trim())) {
                                                                return true;
                                                            } else {
                                                                return false;
                                                            }
                                                        } catch (IOException ex) {
                                                            Logger.getLogger(DownloadFirmware.class.getName()).log(Level.SEVERE, null, ex);
                                                        }
                                                        return esito;
                                                    }
                                                };
                                                t.start();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        // Reading settings advances one step per reply: mix table, then algorithm
                        // settings, then dive settings. Each reply is stored in its shared field
                        // before the setup view refreshes.
                        if (modello instanceof MixTable) {
                            mixTable = (MixTable) modello;
                            EventQueue.invokeLater(new Runnable() {

                                public void run() {
                                    view.setupManager.updateModel();
                                }
                            });
                            SerialController.getInstance().addCommand(new GetAlgorithmSettimgs());
                        }
                        if (modello instanceof AlgorithmSettings) {
                            algorithmSettings = (AlgorithmSettings) modello;
                            EventQueue.invokeLater(new Runnable() {

                                public void run() {
                                    view.setupManager.updateModel();
                                }
                            });
                            SerialController.getInstance().addCommand(new GetDiveSettings());
                        }
                        if (modello instanceof DiveSettings) {
                            diveSettings = (DiveSettings) modello;
                            EventQueue.invokeLater(new Runnable() {

                                public void run() {
                                    view.setupManager.updateModel();
                                    // The last reply of the read chain closes the progress dialog
                                    // opened by the download button.
                                    communicationInProgress.dispose();
                                }
                            });
                        }
                    }
                } else {
                    /**
                     * Devo inviare i dati di configurazione alla suola.
                     */
                    if (modello instanceof ApplicationRegister) {
                        // Acknowledgement of SetApplicationRegister: a modal message confirms the
                        // write.
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                CommuncationDialog comm = new CommuncationDialog(view, true);
                                comm.setErrorText(Messages.getInstance().getProperty("ApplicationCenter.completed"));
                                comm.setVisible(true);
                            }
                        });
                    }
                    if (modello instanceof MixTable) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                view.setupManager.updateModel();
                            }
                        });
                        // Once the mix table is accepted, the algorithm settings held in the
                        // shared field are sent next.
                        SetAlgorithmSettimgs command = new SetAlgorithmSettimgs(algorithmSettings);
                        SerialController.getInstance().addCommand(command);
                    }
                    if (modello instanceof AlgorithmSettings) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                view.setupManager.updateModel();
                            }
                        });
                        // Then the dive settings are sent. Their acknowledgement, handled below,
                        // closes the progress dialog.
                        SetDiveSettings diveSettingsCommand = new SetDiveSettings(diveSettings);
                        SerialController.getInstance().addCommand(diveSettingsCommand);
                    }
                    if (modello instanceof DiveSettings) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                view.setupManager.updateModel();
                                communicationInProgress.dispose();
                            }
                        });
                    }
                }
            } else {
                // A failed mix-table exchange, read or write, closes the progress dialog and shows
                // the error with the device's code appended.
                if (modello instanceof MixTable) {
                    EventQueue.invokeLater(new Runnable() {

                        public void run() {
                            communicationInProgress.dispose();
                            errorDialog = new ErrorDialog(view, true);
                            errorDialog.setErrorText(Messages.getInstance().getProperty("SerialController.error.getMixTable") + modello.getErrorCode());
                            errorDialog.setVisible(true);
                        }
                    });
                }
                // During sync, only error 95 on a segment header is handled. Any other error
                // queues no further command here, so the progress dialog stays open.
                if (modello.isGetter() && stato == STATO_LETTURA_SYNC) {
                    /**
                     * Su errore 95 si passa al segmento successivo
                     */
                    if (modello instanceof SegmentHeader && modello.getErrorCode().equals(String.valueOf(95))) {
                        // The skip moves to the next id without saving anything for the failed
                        // one, or ends sync past the last id, just as the header branch does.
                        if ((range.getCurrent() + 1) > range.getSegment_end()) {
                            log.info("No next range available");
                            EventQueue.invokeLater(new Runnable() {

                                public void run() {
                                    stato = STATO_LETTURA_SERIALE;
                                    communicationInProgress.dispose();
                                    updateLogbook();
                                }
                            });
                        } else {
                            // This path queues the next header without updating the progress
                            // label.
                            range.setCurrent(range.getCurrent() + 1);
                            segment = new DiveSegment();
                            segment.setEquipmentType(equipment.getEquipType());
                            segment.setId(range.getCurrent());
                            GetSegmentHeader command = new GetSegmentHeader(range.getCurrent());
                            SerialController.getInstance().addCommand(command);
                        }
                    }
                }
            }
        } else {
            // A null reply is treated as a lost connection: the progress dialog closes, the port
            // is closed, the controls reset and the connection error is shown.
            EventQueue.invokeLater(new Runnable() {

                public void run() {
                    if (communicationInProgress != null && communicationInProgress.isShowing()) {
                        communicationInProgress.dispose();
                    }
                    SerialController.getInstance().disconnect();
                    setDisconnected();
                    errorDialog = new ErrorDialog(view, true);
                    errorDialog.setErrorText(Messages.getInstance().getProperty("SerialController.error.connection"));
                    errorDialog.setVisible(true);
                }
            });
        }
    }
}
