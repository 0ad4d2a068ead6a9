package com.obterel.divelogger.model;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the logbook tree: tipo 0 the root, 1 a computer's serial folder, 2 a dive file.
 */
public class TreeLeaf extends DefaultMutableTreeNode {

	private int tipo;
	private File file;

	public TreeLeaf(String label, int tipo, File file) {
		super(label);
		this.tipo = tipo;
		this.file = file;
	}

	public int getTipo() {
		return tipo;
	}

	public File getFile() {
		return file;
	}
}
