/*
 * Part of the backend stand-in server (see BackendServer): writes RGB pixels as a PNG file by
 * hand (no AWT/ImageIO, so it runs the same on any JVM), and draws digits from a 5x7 dot font.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Png {

    public final int width;
    public final int height;
    public final int[] rgb;

    public Png(int width, int height, int background) {
        this.width = width;
        this.height = height;
        rgb = new int[width * height];
        Arrays.fill(rgb, background);
    }

    public void set(int x, int y, int color) {
        if (x >= 0 && y >= 0 && x < width && y < height) {
            rgb[y * width + x] = color;
        }
    }

    public void fill(int x, int y, int w, int h, int color) {
        for (int j = y; j < y + h; j++) {
            for (int i = x; i < x + w; i++) {
                set(i, j, color);
            }
        }
    }

    /** The digits 0-9, 7 rows of 5 dots each ('#' = dot), rows split by '|'. */
    private static final String[] DIGITS = {
        " ### |#   #|#  ##|# # #|##  #|#   #| ### ",
        "  #  | ##  |  #  |  #  |  #  |  #  | ### ",
        " ### |#   #|    #|   # |  #  | #   |#####",
        "#####|   # |  #  |   # |    #|#   #| ### ",
        "   # |  ## | # # |#  # |#####|   # |   # ",
        "#####|#    |#### |    #|    #|#   #| ### ",
        "  ## | #   |#    |#### |#   #|#   #| ### ",
        "#####|    #|   # |  #  | #   | #   | #   ",
        " ### |#   #|#   #| ### |#   #|#   #| ### ",
        " ### |#   #|#   #| ####|    #|   # | ##  "};

    /** Draws digit d with its top left corner at (x, y), each dot scale x scale pixels. */
    public void digit(int d, int x, int y, int scale, int color) {
        String[] rows = DIGITS[d].split("\\|");
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length(); c++) {
                if (rows[r].charAt(c) == '#') {
                    fill(x + c * scale, y + r * scale, scale, scale, color);
                }
            }
        }
    }

    public byte[] bytes() {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < height; y++) {
                z.write(0);                                         // filter: none
                for (int x = 0; x < width; x++) {
                    int p = rgb[y * width + x];
                    z.write(p >> 16 & 0xff);
                    z.write(p >> 8 & 0xff);
                    z.write(p & 0xff);
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(head);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[] {8, 2, 0, 0, 0});                    // 8 bit, RGB
            chunk(data, "IHDR", head.toByteArray());
            chunk(data, "IDAT", raw.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
