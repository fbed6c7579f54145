package com.solvovio.happlibrary.hcommon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the example: packs an app file in the format that
 * ScreenManager.loadFile reads, and starts HPlayer on it. Runs inside Robolectric,
 * where the AES key is derived as AppUtils derives it.
 */
public final class TestApps {

	// The XML of an app file around its components
	public static String app(String code, String components) {
		return "<App Version=\"1.0\" Code=\"" + code + "\" Name=\"Test\" Description=\"\">" + components + "</App>";
	}

	// Packs the XML, the images and the media (name to data) into an app file
	public static File pack(File file, String xml, Map<String, byte[]> images, Map<String, byte[]> media) throws Exception {
		KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
		// The generator is seeded before its first use, so the same key comes out on every run; it
		// must be derived just as AppUtils derives it, or the reader cannot decrypt.
		SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
		secureRandom.setSeed(new byte[16]);
		keyGenerator.init(128, secureRandom);
		// "AES" alone takes the provider's default mode and padding, which the reader has to use
		// as well.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyGenerator.generateKey().getEncoded(), "AES"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Layout: the encrypted XML block, then for images and then media a count and, per entry,
		// a name block, a data block and a digest.
		writeBlock(out, cipher.doFinal(xml.getBytes(StandardCharsets.UTF_8)));
		for (Map<String, byte[]> files : Arrays.asList(images, media)) {
			// The count is written even for an empty map, so the reader always finds it.
			writeInt(out, files.size());
			for (Map.Entry<String, byte[]> entry : files.entrySet()) {
				writeBlock(out, entry.getKey().getBytes(StandardCharsets.UTF_8));
				writeBlock(out, entry.getValue());
				// the key ScreenManager looks the item up by: an image's decoded pixels, a media file's bytes
				out.write((files == images ? new ImageHash(new ImageFile(entry.getValue(), entry.getKey()))
						: new ImageHash(entry.getValue())).getDigest());
			}
		}
		Files.write(file.toPath(), out.toByteArray());
		return file;
	}

	private static void writeBlock(ByteArrayOutputStream out, byte[] data) {
		writeInt(out, data.length);
		out.write(data, 0, data.length);
	}

	private static void writeInt(ByteArrayOutputStream out, int value) {
		// Low byte first; write keeps only the low 8 bits, so 16 goes out as 10 00 00 00.
		for (int i = 0; i < 4; i++)
			out.write(value >> (8 * i));
	}

	// A PNG of one colour
	public static byte[] png(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	// Starts HPlayer on the app file, as a host app does, and runs the main looper until it has started or given up
	public static HPlayer start(File app) throws InterruptedException {
		Intent intent = new Intent().putExtra("PATH", app.getAbsolutePath());
		HPlayer player = Robolectric.buildActivity(HPlayer.class, intent).setup().get();
		// Up to 1000 rounds of 10 ms, stopping once the player has exited or built its container.
		for (int i = 0; i < 1000 && player.state != PlayerState.EXIT
				&& (player.controller == null || player.controller.container == null); i++) {
			Thread.sleep(10);
			idle();
		}
		// One more idle runs what the last round posted.
		idle();
		return player;
	}

	// The player's screen manager, for the example's report
	public static ScreenManager screen(HPlayer player) {
		return player.controller;
	}

	// Runs what the main looper has queued
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
