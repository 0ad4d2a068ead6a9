/*
 * Builds the application's side menu: a logo, a grid of six action buttons, a caption, a grid of
 * mutually exclusive application toggles, and a status panel that shows a device image. The
 * constructor runs initComponents to create every widget with a full-size GroupLayout. It then
 * calls updateLayout, which may replace that layout with a compact one. Last, updateLanguage fills
 * all visible texts from Messages, picking the connect or disconnect wording from
 * SerialController's current state. The switchTo methods only swap the image on hudPanel1.label.
 * Most widgets are public fields so that other classes can attach listeners and change their state
 * directly.
 */
package com.obterel.divelogger.view;

import com.obterel.divelogger.communication.protocol.SerialController;
import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.model.Preferences;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The panel's preferred size comes from its GroupLayout, and the size limits differ between the
 * full and compact layouts, so anything that depends on its width must allow for either.
 */
public class MainPanel extends javax.swing.JPanel {
    
    
    /**
     * The call order matters. Every widget field is null until initComponents runs. updateLayout
     * must come next so it can rebuild the grids and replace the layout. updateLanguage goes last
     * so its texts overwrite the Italian defaults hard-coded in initComponents.
     */
    public MainPanel() {
        initComponents();
        updateLayout();
        // In compact mode buttonApps has already been removed from gridApplicazioni, so making it
        // visible here does not put it on screen there.
        buttonApps.setVisible(true);
        // Sync starts disabled. Nothing in this class enables it again, so whatever enables it
        // must reach the public field.
        buttonSync.setEnabled(false);
        
        // This also sets buttonConnetti to the connect or disconnect text from the serial state at
        // the moment the panel is built.
        updateLanguage();
        
        
    }
    
    // Switches to a compact layout on small (800x600) screens.
    public void updateLayout() {
        // The property can be absent, hence the null check. Only the exact string "800x600"
        // selects compact mode, and any other value keeps the full layout built by initComponents.
        // Controller.debugSmallScreen forces compact mode whatever the preference says.
        String screen = Preferences.getInstance().getProperty("screen");
        if (Controller.debugSmallScreen || (screen != null && (screen.equals("800x600")))) {
            // The status panel is limited to 200 by 500. Its image is cleared at the end of this
            // branch anyway.
            hudPanel1.setMaximumSize(new Dimension(200, 500));
            hudPanel1.setMinimumSize(new Dimension(200, 500));
            hudPanel1.setPreferredSize(new Dimension(200, 500));
            // The panel itself is fixed at 220 wide. That is 20 pixels more than the 200-pixel
            // limit given to its children, leaving a margin.
            setMaximumSize(new Dimension(220, 712));
            setMinimumSize(new Dimension(220, 712));
            setPreferredSize(new Dimension(220, 712));
            
            // Labels ignore a maximum size for centring, so the logo is centred explicitly inside
            // the wider column.
            labelLogo.setHorizontalAlignment(SwingConstants.CENTER);
            labelLogo.setMaximumSize(new Dimension(200, 500));
            labelLogo.setMinimumSize(new Dimension(200, 500));
            
            gridMenu.setMaximumSize(new Dimension(200, 500));
            gridMenu.setMinimumSize(new Dimension(200, 500));
            // The preferred height of 721 is not what the menu gets, because the vertical group
            // below gives it a fixed 273.
            gridMenu.setPreferredSize(new Dimension(200, 721));
            // The same six buttons go from 2 rows of 3 to 3 rows of 2 so they fit the 200-pixel
            // width. For example, each cell becomes about 100 wide instead of about 66.
            gridMenu.setLayout(new GridLayout(3, 2));
            
            labelMenuApplicazioni.setHorizontalAlignment(SwingConstants.CENTER);
            labelMenuApplicazioni.setMaximumSize(new Dimension(200, 500));
            labelMenuApplicazioni.setMinimumSize(new Dimension(200, 500));
            
            gridApplicazioni.setMaximumSize(new Dimension(200, 500));
            gridApplicazioni.setMinimumSize(new Dimension(200, 500));
            gridApplicazioni.setPreferredSize(new Dimension(200, 500));
            // Only two toggles are put back below, so one row of two cells fills the width without
            // an empty third cell.
            gridApplicazioni.setLayout(new GridLayout(1, 2));
            
            // The panel is emptied and only LogBook and SetupManager are added again. buttonApps
            // stays in buttonGroup1, so selecting it through code still deselects the other two
            // even though it is not shown.
            gridApplicazioni.removeAll();
            gridApplicazioni.add(buttonLogBook);
            gridApplicazioni.add(buttonSetupManager);
            // A new GroupLayout replaces the one set by initComponents. The compact layout stacks
            // only the logo, the menu grid, the caption and the application grid.
            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);
            // All four components share one column, start at 220 wide and may stretch to
            // Short.MAX_VALUE. The panel's own 220 maximum is what actually caps the width.
            layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(gridMenu, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
            .addComponent(gridApplicazioni, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
            .addComponent(labelLogo, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
            .addComponent(labelMenuApplicazioni, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
            
            );
            // The heights are fixed from the top down: the logo at its natural height, a related
            // gap, the menu at 273, 12 pixels, the caption at 26, an unrelated gap, and the
            // application grid at 107. That makes 418 pixels plus the logo and two gaps, and a
            // trailing gap of at least 665 absorbs any extra height.
            layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addComponent(labelLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(gridMenu, GroupLayout.PREFERRED_SIZE, 273, GroupLayout.PREFERRED_SIZE)
            .addGap(12, 12, 12)
            .addComponent(labelMenuApplicazioni, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(gridApplicazioni, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(665, Short.MAX_VALUE))
            
            );
            // The status image is cleared in compact mode. updateComponentTreeUI then reapplies
            // the look and feel to the label so it lays itself out again without the icon.
            hudPanel1.label.setIcon(null);
            SwingUtilities.updateComponentTreeUI(hudPanel1.label);
        }
        
    }
    
    /**
     * Each switch method loads its image from the classpath at every call. If the resource is
     * missing, getResource returns null and the ImageIcon constructor then fails with a
     * NullPointerException.
     */
    public void switchToFull() {
        hudPanel1.label.setIcon(new ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/furyo.png")));
        SwingUtilities.updateComponentTreeUI(hudPanel1.label);
    }
    
    /**
     * Like switchToFull, this leaves the label's horizontal alignment alone. After any of the
     * device-mode methods below, the image therefore stays centred.
     */
    public void switchToCompact() {
        hudPanel1.label.setIcon(new ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/orca.png")));
        SwingUtilities.updateComponentTreeUI(hudPanel1.label);
    }
    
    /**
     * From here on, each method sets its own image and also centres the label. The pattern is
     * identical in every one, so a new mode only needs a new resource path.
     */
    public void switchToIX3mEasyMode() {
        hudPanel1.label.setIcon(new ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/ix3measy.png")));
        hudPanel1.label.setHorizontalAlignment(SwingConstants.CENTER);
        SwingUtilities.updateComponentTreeUI(hudPanel1.label);
    }
    
    /**
     * The icon and centring are applied before the UI refresh so that the label is measured once
     * with both changes.
     */
    public void switchToIX3mDeepMode() {
        hudPanel1.label.setIcon(new ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/ix3mdeep.png")));
        hudPanel1.label.setHorizontalAlignment(SwingConstants.CENTER);
        SwingUtilities.updateComponentTreeUI(hudPanel1.label);
    }
    
    public void switchToIX3mTechMode() {
        hudPanel1.label.setIcon(new ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/ix3mtech.png")));
        hudPanel1.label.setHorizontalAlignment(SwingConstants.CENTER);
        SwingUtilities.updateComponentTreeUI(hudPanel1.label);
    }
    
    /**
     * Calling any switch method in compact mode brings back an image that updateLayout had
     * cleared, inside a status panel limited to 200 by 500.
     */
    public void switchToIX3mRebMode() {
        hudPanel1.label.setIcon(new ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/ix3mreb.png")));
        hudPanel1.label.setHorizontalAlignment(SwingConstants.CENTER);
        SwingUtilities.updateComponentTreeUI(hudPanel1.label);
    }
    
    
    /**
     * This follows the same steps as the IX3m methods above, using a different resource path.
     */
    public void switchToIDiveProMode() {
        hudPanel1.label.setIcon(new ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/idivepro.png")));
        hudPanel1.label.setHorizontalAlignment(SwingConstants.CENTER);
        SwingUtilities.updateComponentTreeUI(hudPanel1.label);
    }
    
    public void switchToIDiveStealthMode() {
        hudPanel1.label.setIcon(new ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/idivestealth.png")));
        hudPanel1.label.setHorizontalAlignment(SwingConstants.CENTER);
        SwingUtilities.updateComponentTreeUI(hudPanel1.label);
    }
    
    public void switchToIDiveEasyMode() {
        hudPanel1.label.setIcon(new ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/idiveeasy.png")));
        hudPanel1.label.setHorizontalAlignment(SwingConstants.CENTER);
        SwingUtilities.updateComponentTreeUI(hudPanel1.label);
    }
    
    public void switchToIDiveTechMode() {
        hudPanel1.label.setIcon(new ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/idivetech.png")));
        hudPanel1.label.setHorizontalAlignment(SwingConstants.CENTER);
        SwingUtilities.updateComponentTreeUI(hudPanel1.label);
    }
    
    /**
     * Each call builds a new ImageIcon instead of reusing one, so switching back and forth reloads
     * the image every time.
     */
    public void switchToIDiveRebMode() {
        hudPanel1.label.setIcon(new ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/idivereb.png")));
        hudPanel1.label.setHorizontalAlignment(SwingConstants.CENTER);
        SwingUtilities.updateComponentTreeUI(hudPanel1.label);
    }
    
    public void switchToIDiveDeepMode() {
        hudPanel1.label.setIcon(new ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/idivedeep.png")));
        hudPanel1.label.setHorizontalAlignment(SwingConstants.CENTER);
        SwingUtilities.updateComponentTreeUI(hudPanel1.label);
    }
    
    public void switchToIDiveX3MMode() {
        hudPanel1.label.setIcon(new ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/idivex3m.png")));
        hudPanel1.label.setHorizontalAlignment(SwingConstants.CENTER);
        SwingUtilities.updateComponentTreeUI(hudPanel1.label);
    }
    
    public void switchToIDiveDanMode() {
        hudPanel1.label.setIcon(new ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/idivedan.png")));
        hudPanel1.label.setHorizontalAlignment(SwingConstants.CENTER);
        SwingUtilities.updateComponentTreeUI(hudPanel1.label);
    }
    
    /**
     * The last mode method has the same effect on alignment as the others. No method here resets
     * the alignment to its initial value.
     */
    public void switchToIDiveFreeMode() {
        hudPanel1.label.setIcon(new ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/idivefree.png")));
        hudPanel1.label.setHorizontalAlignment(SwingConstants.CENTER);
        SwingUtilities.updateComponentTreeUI(hudPanel1.label);
    }
    
    /**
     * The connect button's text is only chosen here, so this must be called again after connecting
     * or disconnecting or the button will show the old state. Every other text comes from a fixed
     * Messages key under Mainpanel.buttons.
     */
    public void updateLanguage() {
        if (SerialController.getInstance().isConnected()) {
            buttonConnetti.setText(Messages.getInstance().getProperty("Mainpanel.buttons.disconnetti"));
        } else {
            buttonConnetti.setText(Messages.getInstance().getProperty("Mainpanel.buttons.connetti"));
        }
        // The key for buttonApps below is the planner key, which matches the planner icons that
        // button is given.
        buttonSync.setText(Messages.getInstance().getProperty("Mainpanel.buttons.sync"));
        buttonImpostazioni.setText(Messages.getInstance().getProperty("Mainpanel.buttons.impostazioni"));
        buttonAggiorna.setText(Messages.getInstance().getProperty("Mainpanel.buttons.aggiorna"));
        buttonDan.setText(Messages.getInstance().getProperty("Mainpanel.buttons.dan"));
        buttonEsci.setText(Messages.getInstance().getProperty("Mainpanel.buttons.esci"));
        labelMenuApplicazioni.setText(Messages.getInstance().getProperty("Mainpanel.buttons.applicazioni"));
        buttonLogBook.setText(Messages.getInstance().getProperty("Mainpanel.buttons.logbook"));
        buttonSetupManager.setText(Messages.getInstance().getProperty("Mainpanel.buttons.setupManager"));
        buttonApps.setText(Messages.getInstance().getProperty("Mainpanel.buttons.planner"));

    }
    
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // The field declarations at the bottom hold these instances. Every field is created here
        // before any property is set, so later statements can refer to any widget.
        buttonGroup1 = new javax.swing.ButtonGroup();
        labelLogo = new javax.swing.JLabel();
        gridMenu = new javax.swing.JPanel();
        buttonConnetti = new javax.swing.JButton();
        buttonSync = new javax.swing.JButton();
        buttonImpostazioni = new javax.swing.JButton();
        buttonAggiorna = new javax.swing.JButton();
        buttonDan = new javax.swing.JButton();
        buttonEsci = new javax.swing.JButton();
        labelMenuApplicazioni = new javax.swing.JLabel();
        gridApplicazioni = new javax.swing.JPanel();
        buttonLogBook = new javax.swing.JToggleButton();
        buttonSetupManager = new javax.swing.JToggleButton();
        buttonApps = new javax.swing.JToggleButton();
        hudPanel1 = new com.obterel.divelogger.view.HudPanel();

        // The white background is set, but setOpaque(false) means the panel does not paint it, so
        // whatever is behind the panel shows through.
        setBackground(new java.awt.Color(255, 255, 255));
        // These 303 by 721 limits hold only for the full layout. updateLayout overwrites them with
        // 220 by 712 in compact mode.
        setMaximumSize(new java.awt.Dimension(303, 721));
        setMinimumSize(new java.awt.Dimension(303, 721));
        setOpaque(false);

        labelLogo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelLogo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/icons/logo.png"))); // NOI18N

        gridMenu.setMaximumSize(new java.awt.Dimension(303, 721));
        gridMenu.setMinimumSize(new java.awt.Dimension(303, 721));
        gridMenu.setOpaque(false);
        gridMenu.setPreferredSize(new java.awt.Dimension(303, 721));
        // Two rows of three hold the six action buttons in the order they are added below, which
        // is the order they appear row by row.
        gridMenu.setLayout(new java.awt.GridLayout(2, 3));

        // The white background has no visible effect, because the content area is not filled and
        // the border is not painted. Only the icon and text are drawn.
        buttonConnetti.setBackground(new java.awt.Color(255, 255, 255));
        buttonConnetti.setFont(new java.awt.Font("Tahoma", 0, 12));
        buttonConnetti.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/simple/connected.png"))); // NOI18N
        buttonConnetti.setText("Connetti");
        buttonConnetti.setBorderPainted(false);
        buttonConnetti.setContentAreaFilled(false);
        buttonConnetti.setDoubleBuffered(true);
        buttonConnetti.setFocusPainted(false);
        // The menu buttons cannot take focus, so clicking them leaves keyboard focus where it was.
        buttonConnetti.setFocusable(false);
        // The text is centred horizontally and placed under the icon by the vertical position set
        // below, which gives a tile look.
        buttonConnetti.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonConnetti.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // The connect button's hover image uses a different resource name from its normal image,
        // while the other menu buttons use the same name in both folders.
        buttonConnetti.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/rollover/disconnected.png"))); // NOI18N
        buttonConnetti.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        gridMenu.add(buttonConnetti);

        buttonSync.setBackground(new java.awt.Color(255, 255, 255));
        buttonSync.setFont(new java.awt.Font("Tahoma", 0, 12));
        buttonSync.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/simple/syncro.png"))); // NOI18N
        // Each of these hard-coded texts is only an initial value and is replaced by
        // updateLanguage during construction.
        buttonSync.setText("Sync");
        buttonSync.setBorderPainted(false);
        buttonSync.setContentAreaFilled(false);
        buttonSync.setDoubleBuffered(true);
        buttonSync.setFocusPainted(false);
        buttonSync.setFocusable(false);
        buttonSync.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonSync.setMargin(new java.awt.Insets(0, 0, 0, 0));
        buttonSync.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/rollover/syncro.png"))); // NOI18N
        buttonSync.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        gridMenu.add(buttonSync);

        buttonImpostazioni.setBackground(new java.awt.Color(255, 255, 255));
        buttonImpostazioni.setFont(new java.awt.Font("Tahoma", 0, 12));
        buttonImpostazioni.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/simple/settings.png"))); // NOI18N
        buttonImpostazioni.setText("Impostazioni");
        buttonImpostazioni.setBorderPainted(false);
        buttonImpostazioni.setContentAreaFilled(false);
        buttonImpostazioni.setDoubleBuffered(true);
        buttonImpostazioni.setFocusPainted(false);
        buttonImpostazioni.setFocusable(false);
        buttonImpostazioni.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonImpostazioni.setMargin(new java.awt.Insets(0, 0, 0, 0));
        buttonImpostazioni.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/rollover/settings.png"))); // NOI18N
        buttonImpostazioni.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        gridMenu.add(buttonImpostazioni);

        buttonAggiorna.setBackground(new java.awt.Color(255, 255, 255));
        buttonAggiorna.setFont(new java.awt.Font("Tahoma", 0, 12));
        buttonAggiorna.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/simple/update.png"))); // NOI18N
        buttonAggiorna.setText("Aggiorna");
        buttonAggiorna.setBorderPainted(false);
        buttonAggiorna.setContentAreaFilled(false);
        buttonAggiorna.setDoubleBuffered(true);
        buttonAggiorna.setFocusPainted(false);
        buttonAggiorna.setFocusable(false);
        buttonAggiorna.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonAggiorna.setMargin(new java.awt.Insets(0, 0, 0, 0));
        buttonAggiorna.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/rollover/update.png"))); // NOI18N
        buttonAggiorna.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        gridMenu.add(buttonAggiorna);

        buttonDan.setBackground(new java.awt.Color(255, 255, 255));
        buttonDan.setFont(new java.awt.Font("Tahoma", 0, 12));
        buttonDan.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/simple/dan.png"))); // NOI18N
        buttonDan.setText("DAN");
        buttonDan.setBorderPainted(false);
        buttonDan.setContentAreaFilled(false);
        buttonDan.setDoubleBuffered(true);
        buttonDan.setFocusPainted(false);
        buttonDan.setFocusable(false);
        buttonDan.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonDan.setMargin(new java.awt.Insets(0, 0, 0, 0));
        buttonDan.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/rollover/dan.png"))); // NOI18N
        buttonDan.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        gridMenu.add(buttonDan);

        buttonEsci.setBackground(new java.awt.Color(255, 255, 255));
        buttonEsci.setFont(new java.awt.Font("Tahoma", 0, 12));
        buttonEsci.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/simple/shutdown.png"))); // NOI18N
        buttonEsci.setText("Esci");
        buttonEsci.setBorderPainted(false);
        buttonEsci.setContentAreaFilled(false);
        buttonEsci.setDoubleBuffered(true);
        buttonEsci.setFocusPainted(false);
        buttonEsci.setFocusable(false);
        buttonEsci.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonEsci.setMargin(new java.awt.Insets(0, 0, 0, 0));
        buttonEsci.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/rollover/shutdown.png"))); // NOI18N
        buttonEsci.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        gridMenu.add(buttonEsci);

        labelMenuApplicazioni.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelMenuApplicazioni.setText("Applicazioni");

        gridApplicazioni.setMaximumSize(new java.awt.Dimension(303, 721));
        gridApplicazioni.setMinimumSize(new java.awt.Dimension(303, 721));
        gridApplicazioni.setOpaque(false);
        gridApplicazioni.setPreferredSize(new java.awt.Dimension(303, 721));
        // Three cells in one row hold LogBook, Setup Manager and Planner. Compact mode rebuilds
        // this grid with two cells.
        gridApplicazioni.setLayout(new java.awt.GridLayout(1, 3));

        // Adding the three toggles to one ButtonGroup makes them mutually exclusive, so selecting
        // one clears the others.
        buttonGroup1.add(buttonLogBook);
        buttonLogBook.setFont(new java.awt.Font("Tahoma", 0, 12));
        buttonLogBook.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/simple/logbook.png"))); // NOI18N
        // LogBook starts selected, so one application toggle is always marked as current from the
        // start.
        buttonLogBook.setSelected(true);
        buttonLogBook.setText("LogBook");
        buttonLogBook.setBorderPainted(false);
        buttonLogBook.setContentAreaFilled(false);
        buttonLogBook.setFocusPainted(false);
        buttonLogBook.setFocusable(false);
        buttonLogBook.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonLogBook.setMargin(new java.awt.Insets(0, 0, 0, 0));
        buttonLogBook.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/rollover/logbook.png"))); // NOI18N
        // Selected toggles show the image from the selected folder, both with and without hover,
        // so the current choice stays marked while the mouse is over it.
        buttonLogBook.setRolloverSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/selected/logbook.png"))); // NOI18N
        buttonLogBook.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/selected/logbook.png"))); // NOI18N
        buttonLogBook.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        gridApplicazioni.add(buttonLogBook);

        buttonGroup1.add(buttonSetupManager);
        buttonSetupManager.setFont(new java.awt.Font("Tahoma", 0, 12));
        buttonSetupManager.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/simple/setup.png"))); // NOI18N
        buttonSetupManager.setText("Setup Manager");
        buttonSetupManager.setBorderPainted(false);
        buttonSetupManager.setContentAreaFilled(false);
        buttonSetupManager.setFocusPainted(false);
        buttonSetupManager.setFocusable(false);
        buttonSetupManager.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonSetupManager.setMargin(new java.awt.Insets(0, 0, 0, 0));
        buttonSetupManager.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/rollover/setup.png"))); // NOI18N
        buttonSetupManager.setRolloverSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/selected/setup.png"))); // NOI18N
        buttonSetupManager.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/selected/setup.png"))); // NOI18N
        buttonSetupManager.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        gridApplicazioni.add(buttonSetupManager);

        buttonGroup1.add(buttonApps);
        buttonApps.setFont(new java.awt.Font("Tahoma", 0, 12));
        buttonApps.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/simple/planner.png"))); // NOI18N
        buttonApps.setText("Planner");
        buttonApps.setBorderPainted(false);
        buttonApps.setContentAreaFilled(false);
        buttonApps.setFocusPainted(false);
        buttonApps.setFocusable(false);
        buttonApps.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonApps.setMargin(new java.awt.Insets(0, 0, 0, 0));
        buttonApps.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/rollover/planner.png"))); // NOI18N
        buttonApps.setRolloverSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/selected/planner.png"))); // NOI18N
        buttonApps.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/main/selected/planner.png"))); // NOI18N
        buttonApps.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        gridApplicazioni.add(buttonApps);

        // The status panel is given the same 303 by 721 limits as the whole panel. The vertical
        // group below then lets it take all remaining height.
        hudPanel1.setMaximumSize(new java.awt.Dimension(303, 721));
        hudPanel1.setMinimumSize(new java.awt.Dimension(303, 721));
        hudPanel1.setPreferredSize(new java.awt.Dimension(303, 721));

        // The horizontal group puts every component in one column, stretching each from its
        // natural width to the panel's width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(gridMenu, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(labelMenuApplicazioni, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(gridApplicazioni, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(labelLogo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(hudPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // From the top: the logo at its natural height, the menu grid fixed at 199, the caption at
        // 19, the application grid at 130, then an unrelated gap. hudPanel1 takes all remaining
        // height because its maximum is Short.MAX_VALUE.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(labelLogo)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(gridMenu, GroupLayout.PREFERRED_SIZE, 199, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(labelMenuApplicazioni, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(gridApplicazioni, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(hudPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>
    
    
    // Variables declaration
    public javax.swing.JButton buttonAggiorna;
    /**
     * These widgets are public so that other classes can attach listeners and change their text or
     * enabled state. updateLanguage may later overwrite any text set that way.
     */
    public javax.swing.JToggleButton buttonApps;
    public javax.swing.JButton buttonConnetti;
    public javax.swing.JButton buttonDan;
    public javax.swing.JButton buttonEsci;
    /**
     * The group is private. Other classes can only change the exclusive selection through the
     * toggle buttons themselves.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    public javax.swing.JButton buttonImpostazioni;
    public javax.swing.JToggleButton buttonLogBook;
    public javax.swing.JToggleButton buttonSetupManager;
    public javax.swing.JButton buttonSync;
    /**
     * Both grids are private because updateLayout rebuilds their contents and layout, so outside
     * code should not add to them.
     */
    private javax.swing.JPanel gridApplicazioni;
    private javax.swing.JPanel gridMenu;
    /**
     * The switch methods reach into hudPanel1.label directly, so that field must stay accessible
     * from this class.
     */
    public com.obterel.divelogger.view.HudPanel hudPanel1;
    /**
     * The logo keeps the icon set in initComponents in both layouts. Only its size limits change
     * in compact mode.
     */
    private javax.swing.JLabel labelLogo;
    private javax.swing.JLabel labelMenuApplicazioni;
    // End of variables declaration

    
}
