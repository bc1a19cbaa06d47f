/*
 * Each saved record is the package name, a comma, the mark, a semicolon and the current date,
 * encrypted with AESUtils under a fixed key. Reading returns the decrypted text, or an empty
 * string when the file is missing or cannot be read. A single instance keeps the first context it
 * is given.
 */
package com.telreto.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.Date;

/**
 * Stores one encrypted file per channel mark under "com.telreto" on external storage.
 */
public class ChannelMarkManager {
	String cacheDirName = "com.telreto";
	Context context;
	String encryptionKey = "ads8";

	public void saveChannelMark(String channelMark) {
		File file = new File(getCacheFile().getPath() + "/" + channelMark);
		String value = new StringBuilder().append(context.getPackageName())
				.append(",").append(channelMark).append(";").append(new Date())
				.toString();
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			// The stream truncates earlier content, so each save replaces the previous record.
			FileOutputStream fout = new FileOutputStream(file);
			value = AESUtils.encrypt(encryptionKey, value);
			fout.write(value.getBytes());
			fout.flush();
			fout.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String readChannelMark(String channelMark) {
		File file = new File(getCacheFile().getPath() + "/" + channelMark);
		if (file.exists()) {
			try (FileInputStream fin = new FileInputStream(file)) {
				byte[] data = new byte[(int) file.length()];
				fin.read(data);
				channelMark = new String(data);
				System.out.println(channelMark);
				// The decrypted text is returned as is; I/O errors fall through to the empty
				// string below.
				return AESUtils.decrypt(encryptionKey, channelMark);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();

			}
		}
		return "";
	}

	private File getCacheFile() {
		// Created on first use so the file paths built from it can be written.
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ cacheDirName);

		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	private ChannelMarkManager(Context context) {
		this.context = context;
	}

	static ChannelMarkManager instance;

	public static ChannelMarkManager getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelMarkManager(context);
		}
		return instance;
	}
}
