/*
 * Shows a background image in a label and paints the current dive sample's readings over it.
 * updateSample stores the segment, sample and index, then asks for a repaint. paint draws depth in
 * a large bold font, then runtime and temperature, and, outside gauge mode, NDL or TTS and CNS.
 * Each line sits one font height below the last, and nothing is drawn until a sample is set.
 */
package com.obterel.divelogger.view;

import com.obterel.divelogger.model.DiveSegment;
import com.obterel.divelogger.model.Sample;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 *
 * @class HudPanel - heads-up display panel holding the currently observed log sample
 */
public class HudPanel extends JPanel {

    private Sample sample;
    private DiveSegment segment;
    private int index;
    
    private Font fontBig;
    private Font font;

    public HudPanel() {
        initComponents();
    }
    
    /**
     *  Sets "current" (observed) log sample;
     */
    public void updateSample(DiveSegment segment, Sample sample, int index) {
        this.segment = segment;
        this.sample = sample;
        this.index = index;
        repaint();
    }
    
    @Override
    public void paint(Graphics g) {
        // Painting the children first puts the icon label underneath, so the text drawn afterwards
        // lands on top of it.
        super.paint(g);
        int xoffset = 45;
        int yoffset = 110;
        if (sample == null) {
            return;
        }
        g.setColor(Color.BLACK);
        g.setFont(fontBig);
        // The line height comes from the big font, so the gap after the depth line is larger than
        // the later gaps.
        int line = g.getFontMetrics().getHeight();
        // Depth is held in decimetres, so 123 becomes "12.3 m"; Locale.US keeps the decimal point
        // a dot.
        g.drawString(String.format(java.util.Locale.US, "%.1f m", sample.getDepthDm() / 10.0), xoffset, yoffset);
        yoffset += line;
        g.setFont(font);
        line = g.getFontMetrics().getHeight();
        // Runtime is in seconds, so 125 splits into 2 minutes and 5 seconds and prints "2:05".
        g.drawString(String.format("%d:%02d", sample.getRuntimeS() / 60, sample.getRuntimeS() % 60), xoffset, yoffset);
        yoffset += line;
        g.drawString(String.format(java.util.Locale.US, "%.1f \u00b0C", sample.getTemperatureDc() / 10.0), xoffset, yoffset);
        // Gauge mode (4) has no decompression data.
        if (sample.getModeOCSCRCCRGauge() != 4) {
            yoffset += line;
            // A positive first-stop depth means a decompression stop is pending, so the value is
            // shown as TTS; otherwise it is shown as NDL.
            g.drawString((sample.getFirstStopDepth() > 0 ? "TTS " : "NDL ") + sample.getNDLOrTTS() + " min", xoffset, yoffset);
            yoffset += line;
            g.drawString("CNS " + sample.getCNS() + " %", xoffset, yoffset);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Netbeans' init code">
    private void initComponents() {

        label = new JLabel();
        fontBig = new Font("Tahoma", Font.BOLD, 26);
        font = new Font("Tahoma", Font.PLAIN, 14);

        setLayout(new AbsoluteLayout());

        label.setBackground(new Color(255, 255, 255));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setIcon(new ImageIcon(getClass().getResource("/com/obterel/divelogger/icons/hud.png"))); // NOI18N
        label.setVerticalAlignment(SwingConstants.TOP);
        add(label, new AbsoluteConstraints(0, 0, -1, -1));

    }// </editor-fold>

    public JLabel label;

}
