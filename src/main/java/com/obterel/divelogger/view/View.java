/*
 * Builds the main window and sizes it from the stored "screen" preference or a debug flag. The
 * constructor lays out the components, chooses compact or full size, centres the window, shows the
 * logbook card and sets the menu texts. The right-hand area is a CardLayout holding the logbook
 * and the setup manager, switched by setLogBook and setSetupManager. The switchTo...Mode methods
 * only forward to the left-hand MainPanel. Menu items are public fields so that the controller can
 * attach its actions to them.
 */
package com.obterel.divelogger.view;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.model.Preferences;

/**
 * The main window: MainPanel at the left, the logbook or the setup manager at the right, and the
 * menu bar. Controller adds every handler.
 */
public class View extends javax.swing.JFrame {

    /**
     * These card names are used both when the two panels are added to panelContenuto and when one
     * is shown. Showing a name that was never added leaves the current card in place, so both
     * places must use these constants.
     */
    private static final String CARD_LOGBOOK = "logbook";
    private static final String CARD_SETUP = "setup";

    public View() {
        // Must run first, because every field used below stays null until initComponents creates
        // it.
        initComponents();
        String screen = Preferences.getInstance().getProperty("screen");
        // equals is called on the literal, so a missing "screen" preference (null) gives false and
        // the full size. For example, "800x600" gives compact panels and an 800 by 600 window,
        // while "1024x768" or no value gives 1270 by 760.
        if (Controller.debugSmallScreen || "800x600".equals(screen)) {
            logBook.switchToCompact();
            setupManager.switchToCompact();
            setSize(800, 600);
        } else {
            setSize(1270, 760);
        }
        // Centred on the screen after the size is set, so the centring uses the final width and
        // height.
        setLocationRelativeTo(null);
        setLogBook();
        // Replaces the texts set in initComponents with texts from Messages for the current
        // language.
        updateLanguage();
    }

    /**
     * Shows the logbook at the right.
     */
    public void setLogBook() {
        ((java.awt.CardLayout) panelContenuto.getLayout()).show(panelContenuto, CARD_LOGBOOK);
    }

    /**
     * Shows the setup manager at the right.
     */
    public void setSetupManager() {
        ((java.awt.CardLayout) panelContenuto.getLayout()).show(panelContenuto, CARD_SETUP);
    }

    /**
     * Reads each label from Messages under a "View.menu." key. It sets only the menu bar, so call
     * it again after a language change to refresh the menus.
     */
    public void updateLanguage() {
        Messages m = Messages.getInstance();
        menuFile.setText(m.getProperty("View.menu.file"));
        menuImport.setText(m.getProperty("View.menu.import"));
        menuExport.setText(m.getProperty("View.menu.export"));
        menuExit.setText(m.getProperty("View.menu.exit"));
        menuLingua.setText(m.getProperty("View.menu.lingua"));
        langIta.setText(m.getProperty("View.menu.ita"));
        langEng.setText(m.getProperty("View.menu.eng"));
        menuAiuto.setText(m.getProperty("View.menu.aiuto"));
        menuInfo.setText(m.getProperty("View.menu.info"));
        menuHomePage.setText(m.getProperty("View.menu.homePage"));
        menuSoftwareUpdate.setText(m.getProperty("View.menu.softwareUpdate"));
    }

    /**
     * Like each switchTo...Mode method below, this forwards to mainPanel only. The right-hand card
     * and the window size stay as they are.
     */
    public void switchToFullMode() {
        mainPanel.switchToFull();
    }

    public void switchToCompactMode() {
        mainPanel.switchToCompact();
    }

    public void switchToIX3mEasyMode() {
        mainPanel.switchToIX3mEasyMode();
    }

    public void switchToIX3mDeepMode() {
        mainPanel.switchToIX3mDeepMode();
    }

    public void switchToIX3mTechMode() {
        mainPanel.switchToIX3mTechMode();
    }

    public void switchToIX3mRebMode() {
        mainPanel.switchToIX3mRebMode();
    }

    public void switchToIDiveProMode() {
        mainPanel.switchToIDiveProMode();
    }

    public void switchToIDiveStealthMode() {
        mainPanel.switchToIDiveStealthMode();
    }

    public void switchToIDiveEasyMode() {
        mainPanel.switchToIDiveEasyMode();
    }

    public void switchToIDiveTechMode() {
        mainPanel.switchToIDiveTechMode();
    }

    public void switchToIDiveRebMode() {
        mainPanel.switchToIDiveRebMode();
    }

    public void switchToIDiveDeepMode() {
        mainPanel.switchToIDiveDeepMode();
    }

    public void switchToIDiveX3MMode() {
        mainPanel.switchToIDiveX3MMode();
    }

    public void switchToIDiveDanMode() {
        mainPanel.switchToIDiveDanMode();
    }

    public void switchToIDiveFreeMode() {
        mainPanel.switchToIDiveFreeMode();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // groupLingua makes langIta and langEng mutually exclusive. Nothing in this class selects
        // either one, so both start unselected.
        groupLingua = new javax.swing.ButtonGroup();
        mainPanel = new com.obterel.divelogger.view.MainPanel();
        panelContenuto = new javax.swing.JPanel();
        logBook = new com.obterel.divelogger.view.LogBook();
        setupManager = new com.obterel.divelogger.view.SetupManager();
        menuBar = new javax.swing.JMenuBar();
        menuFile = new javax.swing.JMenu();
        menuImport = new javax.swing.JMenuItem();
        menuExport = new javax.swing.JMenuItem();
        separatorFile = new javax.swing.JPopupMenu.Separator();
        menuExit = new javax.swing.JMenuItem();
        menuLingua = new javax.swing.JMenu();
        langIta = new javax.swing.JRadioButtonMenuItem();
        langEng = new javax.swing.JRadioButtonMenuItem();
        menuAiuto = new javax.swing.JMenu();
        menuInfo = new javax.swing.JMenuItem();
        menuHomePage = new javax.swing.JMenuItem();
        menuSoftwareUpdate = new javax.swing.JMenuItem();

        // Controller adds its own windowClosing: the window's X alone does not close the program.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("DiveLogger");
        getContentPane().setBackground(new java.awt.Color(255, 255, 255));
        // BorderLayout gives mainPanel in WEST its preferred width. panelContenuto in CENTER takes
        // all the remaining space when the window is resized.
        getContentPane().setLayout(new java.awt.BorderLayout());

        getContentPane().add(mainPanel, java.awt.BorderLayout.WEST);

        // The CardLayout shows one added panel at a time. The names passed to add here are the
        // ones that setLogBook and setSetupManager look up.
        panelContenuto.setLayout(new java.awt.CardLayout());
        panelContenuto.add(logBook, CARD_LOGBOOK);
        panelContenuto.add(setupManager, CARD_SETUP);
        getContentPane().add(panelContenuto, java.awt.BorderLayout.CENTER);

        // These texts last only until the constructor's updateLanguage call replaces them with
        // texts from Messages.
        menuFile.setText("File");

        menuImport.setText("Importa logbook...");
        menuFile.add(menuImport);

        menuExport.setText("Esporta logbook...");
        menuFile.add(menuExport);
        menuFile.add(separatorFile);

        menuExit.setText("Esci");
        menuFile.add(menuExit);

        menuBar.add(menuFile);

        menuLingua.setText("Lingua");

        groupLingua.add(langIta);
        langIta.setText("Italiano");
        menuLingua.add(langIta);

        groupLingua.add(langEng);
        langEng.setText("Inglese");
        menuLingua.add(langEng);

        menuBar.add(menuLingua);

        menuAiuto.setText("Aiuto");

        menuInfo.setText("Informazioni");
        menuAiuto.add(menuInfo);

        menuHomePage.setText("Sito web");
        menuAiuto.add(menuHomePage);

        menuSoftwareUpdate.setText("Aggiornamento software");
        menuAiuto.add(menuSoftwareUpdate);

        menuBar.add(menuAiuto);

        setJMenuBar(menuBar);
    }// </editor-fold>

    // Variables declaration
    private javax.swing.ButtonGroup groupLingua;
    /**
     * Public so that the controller can register listeners and read the selection directly.
     */
    public javax.swing.JRadioButtonMenuItem langEng;
    public javax.swing.JRadioButtonMenuItem langIta;
    public com.obterel.divelogger.view.LogBook logBook;
    public com.obterel.divelogger.view.MainPanel mainPanel;
    private javax.swing.JMenu menuAiuto;
    private javax.swing.JMenuBar menuBar;
    public javax.swing.JMenuItem menuExit;
    public javax.swing.JMenuItem menuExport;
    private javax.swing.JMenu menuFile;
    public javax.swing.JMenuItem menuHomePage;
    public javax.swing.JMenuItem menuImport;
    public javax.swing.JMenuItem menuInfo;
    private javax.swing.JMenu menuLingua;
    public javax.swing.JMenuItem menuSoftwareUpdate;
    private javax.swing.JPanel panelContenuto;
    private javax.swing.JPopupMenu.Separator separatorFile;
    public com.obterel.divelogger.view.SetupManager setupManager;
    // End of variables declaration
}
