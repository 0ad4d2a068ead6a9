package com.obterel.divelogger.controller;

import com.obterel.divelogger.model.DanEventInfo;
import com.obterel.divelogger.model.DiveInfo;
import com.obterel.divelogger.model.DiveSegment;
import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.model.Sample;
import com.obterel.divelogger.model.UserInfo;
import com.obterel.divelogger.view.dialog.DanDL7DialogError;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Writes dives in DAN's DL7 format (HL7-style segments, fields split by '|', components by '^'):
 * FSH file header (the receiving DAN organisation as its last field), ZRH record header (computer
 * and units), a ZAR{ } application block with the diver (ZPD), then per dive ZDH header, a ZAR{ }
 * block with the dive details (ZDI) and the DAN event (ZEV), ZDP{ } profile (one line per sample)
 * and ZDT trailer. Dates are the header's UTCStartingTimeS, written as UTC.
 */
public class DanDL7Exporter {

    private static Log log = LogFactory.getLog(DanDL7Exporter.class);
    private static final String ENCODING = "^~<>{}";
    private static final String EOL = "\r\n";

    /**
     * Null when a DL7 file can be written, else the dialog naming what is missing: the diver's
     * name, surname and birth date (dd/MM/yyyy), and at least one dive with samples.
     */
    public DanDL7DialogError verify(ArrayList<DiveSegment> segments, UserInfo user) {
        ArrayList<String> mancanti = new ArrayList<String>();
        if (clean(user.getNome()).trim().isEmpty()) {
            mancanti.add(Messages.getInstance().getProperty("DanDL7Exporter.mancante.nome"));
        }
        if (clean(user.getCognome()).trim().isEmpty()) {
            mancanti.add(Messages.getInstance().getProperty("DanDL7Exporter.mancante.cognome"));
        }
        if (parseBirthDate(user.getDataNascita()) == null) {
            mancanti.add(Messages.getInstance().getProperty("DanDL7Exporter.mancante.dataNascita"));
        }
        boolean samples = false;
        for (DiveSegment ds : segments) {
            samples |= !ds.getSamples().isEmpty();
        }
        if (!samples) {
            mancanti.add(Messages.getInstance().getProperty("DanDL7Exporter.mancante.immersione"));
        }
        if (mancanti.isEmpty()) {
            return null;
        }
        DanDL7DialogError dialog = new DanDL7DialogError(Controller.view, true);
        dialog.setMancanti(mancanti);
        return dialog;
    }

    /**
     * prefix + organisation_serial_start of the first dive + ".zxu", e.g. DANEurope_012345_20240501_100000.zxu
     */
    public String getDANFileName(boolean danEurope, ArrayList<DiveSegment> segments, String prefix) {
        DiveSegment first = segments.get(0);
        return prefix + (danEurope ? "DANEurope" : "DANAmerica") + "_" + serial(first) + "_"
                + format(first.getSegmentHeader().getUTCStartingTimeS(), "yyyyMMdd_HHmmss") + ".zxu";
    }

    public void writeDANFile(boolean danEurope, ArrayList<DiveSegment> segments, String path, UserInfo user) {
        DiveSegment first = segments.get(0);
        StringBuilder sb = new StringBuilder();
        sb.append("FSH|").append(ENCODING).append("|DiveLogger^").append(Controller.versione).append("|ZXU|")
                .append(format(System.currentTimeMillis() / 1000, "yyyyMMddHHmmss")).append("|")
                .append(danEurope ? "DAN Europe" : "DAN America").append("|").append(EOL);
        sb.append("ZRH|").append(ENCODING).append("|").append(first.getEquipmentType()).append("|").append(serial(first))
                .append("|MSWG|ThM|C|bar|L|").append(EOL);
        sb.append("ZAR{").append(EOL);
        Date birth = parseBirthDate(user.getDataNascita());
        sb.append("ZPD|").append(clean(user.getDanMemberId())).append("|").append(clean(user.getCognome())).append("^")
                .append(clean(user.getNome())).append("|").append(birth == null ? "" : new SimpleDateFormat("yyyyMMdd").format(birth))
                .append("|").append(user.getSesso() == 0 ? "M" : "F").append("|").append(clean(user.getIndirizzo())).append("^")
                .append(clean(user.getCitta())).append("^").append(clean(user.getNazione())).append("|")
                .append(clean(user.getTelefono())).append("|").append(clean(user.getEmail())).append("|")
                .append(clean(user.getCondiziniMedicheAltro())).append("|").append(clean(user.getFarmaciAltro())).append("|").append(EOL);
        sb.append("ZAR}").append(EOL);
        int seq = 1;
        for (DiveSegment ds : segments) {
            ds.initialize();
            long start = ds.getSegmentHeader().getUTCStartingTimeS();
            DiveInfo info = Controller.loadDiveInfoFromFileForDan(ds);
            DanEventInfo event = Controller.loadDanEventInfoFromFileForDan(ds);
            // ZDH: export sequence, dive id, record type, sample interval, leaving the surface,
            // air temperature, tank volume, O2 mode
            sb.append("ZDH|").append(seq).append("|").append(ds.getId()).append("|M|Q5S|").append(format(start, "yyyyMMddHHmmss"))
                    .append("|").append(clean(info.getTemperaturaAria())).append("|").append(clean(info.getBombola())).append("|FO2|").append(EOL);
            sb.append("ZAR{").append(EOL);
            StringBuilder compagni = new StringBuilder();
            for (String[] row : info.getCompagni()) {
                compagni.append(compagni.length() > 0 ? "~" : "").append(clean(row[0])).append("^").append(clean(row[1]));
            }
            // ZDI: place, latitude^longitude, buddies (name^e-mail, repeated with ~), suit, ballast,
            // dive type, environment, physical condition (the DiveInfo codes), notes
            sb.append("ZDI|").append(clean(info.getLocalita())).append("|").append(clean(info.getLatitudine())).append("^")
                    .append(clean(info.getLongitudine())).append("|").append(compagni).append("|").append(clean(info.getMuta()))
                    .append("|").append(clean(info.getZavorra())).append("|").append(info.getTipoImmersione()).append("|")
                    .append(info.getAmbiente()).append("|").append(info.getCondizioniFisiche()).append("|")
                    .append(clean(info.getNote())).append("|").append(EOL);
            // ZEV: event date, symptoms, treatment, oxygen given, recompression, notes
            sb.append("ZEV|").append(clean(event.getDataEvento())).append("|").append(clean(event.getSintomi())).append("|")
                    .append(clean(event.getTrattamento())).append("|").append(event.isOssigeno() ? "Y" : "N").append("|")
                    .append(event.isRicompressione() ? "Y" : "N").append("|").append(clean(event.getNote())).append("|").append(EOL);
            sb.append("ZAR}").append(EOL);
            // ZDP: minutes, depth m, gas switch (O2^He %), ppO2, ascent and deco violation,
            // ceiling, water temperature, warning, cylinder, diluent, O2 flow, CNS, OTU, ascent rate
            sb.append("ZDP{").append(EOL);
            String mix = "";
            for (Sample s : ds.getSamples()) {
                String sampleMix = s.getActiveMixO2Percent() + "^" + s.getActiveMixHePercent();
                sb.append(String.format(Locale.US, "|%.2f|%.1f|%s|%.2f||||%.1f||||||%d|%d||", s.getRuntimeS() / 60.0, s.getDepthDm() / 10.0,
                        sampleMix.equals(mix) ? "" : sampleMix, s.getDepthAta() * s.getActiveMixO2Percent() / 100.0,
                        s.getTemperatureDc() / 10.0, s.getCNS(), s.getOTU())).append(EOL);
                mix = sampleMix;
            }
            sb.append("ZDP}").append(EOL);
            // ZDT: export sequence, dive id, maximum depth, reaching the surface, lowest temperature
            sb.append("ZDT|").append(seq).append("|").append(ds.getId()).append("|")
                    .append(String.format(Locale.US, "%.1f", ds.getMaxDepthDm() / 10.0)).append("|")
                    .append(format(start + ds.getDurationS(), "yyyyMMddHHmmss")).append("|")
                    .append(String.format(Locale.US, "%.1f", ds.getMinTemperatureDc() / 10.0)).append("|").append(EOL);
            seq++;
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(path), "UTF-8")) {
            out.write(sb.toString());
        } catch (IOException e) {
            log.error(e);
        }
    }

    private static Date parseBirthDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        sdf.setLenient(false);
        try {
            return sdf.parse(clean(date).trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(long seconds, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(seconds * 1000L));
    }

    private static String serial(DiveSegment ds) {
        return String.format("%06d", ds.getEquipmentId());
    }

    /**
     * The text with the format's separators and line breaks made blanks.
     */
    private static String clean(String text) {
        return text == null ? "" : text.replaceAll("[|^~<>{}\\\\\\r\\n]", " ");
    }
}
