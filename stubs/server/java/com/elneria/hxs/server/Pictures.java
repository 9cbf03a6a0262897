/*
 * Part of the stand-in for the school video platform's HTTP server (which can't be had): the
 * generated images it serves - a solid placeholder PNG for every image path and a QR-like PNG
 * for a gift.
 */
package com.elneria.hxs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.imageio.ImageIO;

/** PNG images drawn with javax.imageio; the same input always gives the same bytes. */
final class Pictures {

    private static final int MODULES = 21;
    private static final int SCALE = 8;
    private static final int QUIET = 4;

    private Pictures() {
    }

    /** A 64x64 PNG of one colour picked from the path, so different images look different. */
    static byte[] placeholder(String path) throws IOException {
        int h = path.hashCode();
        Color c = Color.getHSBColor((h & 0xff) / 255f, 0.45f, 0.9f);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        return png(img);
    }

    /**
     * A QR-like code: a 21x21 module grid with the three corner finder squares, the other
     * modules black or white from the bits of SHA-256(text) and SHA-256(text + "#").
     */
    static byte[] qrCode(String text) throws IOException {
        byte[] bits = concat(sha256(text), sha256(text + "#"));
        int size = (MODULES + 2 * QUIET) * SCALE;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size, size);
        g.setColor(Color.BLACK);
        for (int r = 0; r < MODULES; r++) {
            for (int c = 0; c < MODULES; c++) {
                Boolean finder = finderModule(r, c);
                boolean dark;
                if (finder != null) {
                    dark = finder;
                } else {
                    int bit = r * MODULES + c;
                    dark = ((bits[bit >> 3] >> (bit & 7)) & 1) == 1;
                }
                if (dark) {
                    g.fillRect((c + QUIET) * SCALE, (r + QUIET) * SCALE, SCALE, SCALE);
                }
            }
        }
        g.dispose();
        return png(img);
    }

    /** The finder pattern's module at (r, c), or null when (r, c) is outside the three corners. */
    private static Boolean finderModule(int r, int c) {
        int fr = r < 8 ? r : (r >= MODULES - 8 ? r - (MODULES - 7) : -99);
        int fc = c < 8 ? c : (c >= MODULES - 8 ? c - (MODULES - 7) : -99);
        if (fr == -99 || fc == -99 || (r >= MODULES - 8 && c >= MODULES - 8)) {
            return null;
        }
        if (fr < 0 || fr > 6 || fc < 0 || fc > 6) {
            return Boolean.FALSE; // the white separator around a finder square
        }
        boolean ring = fr == 0 || fr == 6 || fc == 0 || fc == 6;
        boolean core = fr >= 2 && fr <= 4 && fc >= 2 && fc <= 4;
        return ring || core;
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
