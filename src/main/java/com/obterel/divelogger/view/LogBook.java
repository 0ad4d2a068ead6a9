package com.obterel.divelogger.view;

import com.obterel.divelogger.model.DiveSegment;

// SKELETON: to be written
public class LogBook extends javax.swing.JPanel {
    public javax.swing.JTree treeLogbook = new javax.swing.JTree();
    public javax.swing.JButton buttonDettagliImmersione = new javax.swing.JButton();
    public javax.swing.JButton buttonDettagliUtente = new javax.swing.JButton();
    public javax.swing.JButton buttonDettagliEventoDan = new javax.swing.JButton();
    public javax.swing.JCheckBox checkGrafici1 = new javax.swing.JCheckBox();
    public javax.swing.JCheckBox checkGrafici2 = new javax.swing.JCheckBox();
    public javax.swing.JCheckBox checkGrafici3 = new javax.swing.JCheckBox();
    public javax.swing.JCheckBox checkGrafici4 = new javax.swing.JCheckBox();
    public javax.swing.JCheckBox checkGrafici5 = new javax.swing.JCheckBox();
    public javax.swing.JCheckBox checkGrafici6 = new javax.swing.JCheckBox();
    public javax.swing.JCheckBox checkGrafici7 = new javax.swing.JCheckBox();
    public void initGraphics() {
    }
    public void updateTree() {
    }
    public void updateDiveDetails(DiveSegment segment) {
    }
    public void updateProfiloGrafico(org.jfree.chart.ChartPanel panel) {
    }
    public void updateGraficoTessuti(javax.swing.JPanel panel) {
    }
    public void updateMixGases(java.util.ArrayList<String[]> mixes) {
    }
    public void updateLanguage() {
    }
    public void switchToFull() {
    }
    public void switchToCompact() {
    }
}
