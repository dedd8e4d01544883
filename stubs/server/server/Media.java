// Stands in for the app's backend: the placeholder media of the backend replacement. The element
// images and the renderer's results are small generated files: a solid-colour PNG (or a coloured
// ellipse on a transparent ground, for parts laid over each other), a one-pixel GIF, and a short
// MP4-typed file that carries the name of the request it answers.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {

    /** A colour picked from a name, so that different files look different. */
    static int colorOf(String name) {
        int h = name.hashCode();
        return 0x404040 | (h & 0xBFBFBF);
    }

    /** RGBA PNG of w x h: filled with rgb, or only an ellipse of rgb on transparent when ellipse. */
    static byte[] png(int w, int h, int rgb, boolean ellipse) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                double dx = (x + 0.5) / w * 2 - 1, dy = (y + 0.5) / h * 2 - 1;
                boolean on = !ellipse || dx * dx + dy * dy <= 0.8;
                raw.write(rgb >> 16 & 255);
                raw.write(rgb >> 8 & 255);
                raw.write(rgb & 255);
                raw.write(on ? 255 : 0);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(ihdr);
            o.writeInt(w);
            o.writeInt(h);
            o.write(new byte[]{8, 6, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        o.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }

    /** A one-pixel GIF89a of the given colour. */
    static byte[] gif(int rgb) {
        return new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
                (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, 0, 0, 0,
                0x21, (byte) 0xF9, 4, 0, 0, 0, 0, 0,
                0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};
    }

    /** An MP4-typed placeholder: an ftyp box, then a free box holding the label (the request). */
    static byte[] mp4(String label) {
        byte[] text = label.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        try {
            o.writeInt(24);
            o.writeBytes("ftypisom");
            o.writeInt(0x200);
            o.writeBytes("isommp41");
            o.writeInt(8 + text.length);
            o.writeBytes("free");
            o.write(text);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A placeholder of the kind the name's extension asks for. */
    static byte[] forName(String name, String label) {
        if (name.endsWith(".png")) {
            return png(96, 72, colorOf(name), false);
        }
        if (name.endsWith(".gif")) {
            return gif(colorOf(name));
        }
        return mp4(label);
    }

    static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".gif")) {
            return "image/gif";
        }
        if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }
}
