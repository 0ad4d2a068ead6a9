package com.obterel.divelogger.view.dialog;

// SKELETON: to be written
public class DanDL7DialogError extends javax.swing.JDialog {
}
