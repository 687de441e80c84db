/*
 * Static helpers that read a whole stream as UTF-8 text and apply DES encryption and decryption
 * with a key taken from a string. All three cipher methods share one scheme. The UTF-8 bytes of
 * the key string feed DESKeySpec, and data passes through DES in ECB mode with PKCS5 padding.
 * Output of encryptDes therefore decrypts with decryptDes, and its Base64 form decrypts with
 * decryptBase64Des.
 */
package com.sec.voiceservice.translatelib;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Constants {
	private static String logTag = "TransLib";
	private static int timeoutMillis = 30000;
	private static int maxRetries = 7;
	private static int maxThreads = 9;
	private static int maxChars = 1600;
	private static boolean enabled = false;
	private static String version = "3.0.01";

	/**
	 * Appends "\n" after every line read, so a non-empty result always ends with a newline and
	 * original line endings are normalised; a read error returns what was read before it.
	 */
	public static String readStream(InputStream is) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is,
					"UTF8"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		StringBuilder sb = new StringBuilder();
		try {
			String line;
			while (true) {
				line = reader.readLine();
				if (line == null)
					break;
				sb.append(String.valueOf(line) + "\n");
			}
		} catch (IOException readException) {
			readException.printStackTrace();
		} finally {
			try {
				// The stream is closed whether reading succeeded or failed.
				is.close();
			} catch (IOException closeException) {
				closeException.printStackTrace();
			}
		}
		String result = sb.toString();
		return result;
	}
	
	public static String decryptDes(String key, byte[] encData)
		      throws Exception {
		    String charset = "UTF-8";
		    try {
		      byte[] keyBytes = key.getBytes(charset);
		      // DESKeySpec uses only the first 8 key bytes and throws if fewer than 8 are given.
		      DESKeySpec keySpec = new DESKeySpec(keyBytes);
		      SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
		      Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		      // Mode 2 is Cipher.DECRYPT_MODE.
		      cipher.init(2, secretKey);
		      byte[] plainBytes = cipher.doFinal(encData);
		      return new String(plainBytes, charset);
		    } catch (Exception e) {
		      e.printStackTrace();
		      // Any failure is logged and rethrown as a plain Exception carrying only the message,
		      // so the original type and cause are dropped.
		      throw new Exception(e.getMessage());
		    }
		  }

		  public static byte[] encryptDes(String key, String targetTxt)
		      throws Exception {
		    String charset = "UTF-8";
		    try {
		      byte[] keyBytes = key.getBytes(charset);
		      DESKeySpec keySpec = new DESKeySpec(keyBytes);
		      SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
		      Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		      // Mode 1 is Cipher.ENCRYPT_MODE; output is padded up to the next multiple of 8
		      // bytes, e.g. 5 input bytes give 8 and 8 give 16.
		      cipher.init(1, secretKey);
		      return cipher.doFinal(targetTxt.getBytes(charset));
		    } catch (Exception e) {
		      e.printStackTrace();
		      throw new Exception(e.getMessage());
		    }
		  }

		  public static String decryptBase64Des(String key, String encData)
		      throws Exception {
		    String charset = "UTF-8";
		    try {
		      byte[] keyBytes = key.getBytes(charset);
		      DESKeySpec keySpec = new DESKeySpec(keyBytes);
		      SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
		      Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		      cipher.init(2, secretKey);
		      // Flag 2 is Base64.NO_WRAP; the decoded bytes then go through the same decryption as
		      // decryptDes.
		      byte[] plainBytes = cipher.doFinal(Base64.decode(encData, 2));
		      String plain = new String(plainBytes, charset);
		      return plain;
		    } catch (Exception e) {
		      e.printStackTrace();
		      throw new Exception(e.getMessage());
		    }
		  }

}
