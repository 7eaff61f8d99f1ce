/*
 * Part of the replacement of the app's server (see StubServer): the pictures it serves (start
 * image, banners, card faces, avatars) are plain PNGs drawn here, a colour fading to white.
 */
package com.ralbemex.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Png {

	/** A w x h RGB picture that fades from rgb at the top to a light tint at the bottom. */
	public static byte[] draw(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
		byte[] row = new byte[1 + w * 3];
		for (int y = 0; y < h; y++) {
			int f = h > 1 ? y * 160 / (h - 1) : 0;
			row[0] = 0;
			for (int x = 0; x < w; x++) {
				row[1 + x * 3] = (byte) (r + (255 - r) * f / 255);
				row[2 + x * 3] = (byte) (g + (255 - g) * f / 255);
				row[3 + x * 3] = (byte) (b + (255 - b) * f / 255);
			}
			z.write(row);
		}
		z.close();

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream hd = new DataOutputStream(ihdr);
		hd.writeInt(w);
		hd.writeInt(h);
		hd.write(new byte[] {8, 2, 0, 0, 0});
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes("US-ASCII");
		out.writeInt(data.length);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}
}
