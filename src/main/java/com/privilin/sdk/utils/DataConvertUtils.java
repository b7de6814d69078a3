/*
 * Static helpers that convert between byte arrays and hex text, in plain, colon-separated MAC and
 * dashed 8-4-4-4-12 UUID forms. They also convert big-endian 2- and 4-byte integers and render the
 * current clock as BCD bytes or formatted strings. Parsing strips separators at fixed positions
 * and then uses hexStringToByte, which pairs characters into bytes through hexCharToNibble.
 * Formatting builds on bytesToHexString, which emits uppercase, zero-padded pairs.
 */
package com.privilin.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataConvertUtils
{
	/**
	 * Puts the tens digit in the high nibble and the units digit in the low one; for example 59
	 * gives 5<<4 | 9 = 0x59. Only 0 to 99 fit.
	 */
	private static byte toBcd(byte value)
	{
		byte buffer = (byte) (value / 10 << 4);

		buffer = (byte) (buffer | (byte) ((value & 0xFF) % 10));

		return buffer;
	}

	/**
	 * Tries uppercase digits first and then lowercase, giving 0 to 15; a character in neither
	 * string gives -1.
	 */
	private static byte hexCharToNibble(char ch)
	{
		byte buffer = (byte) "0123456789ABCDEF".indexOf(ch);

		if (buffer == -1) {
			buffer = (byte) "0123456789abcdef".indexOf(ch);
		}
		return buffer;
	}

	public static String byte16ToProximityUuidStr(byte[] bytes)
	{
		String str = bytesToHexString(bytes);

		// Expects 16 bytes, that is 32 hex characters, sliced 8-4-4-4-12.
		str = str.substring(0, 8) + "-" + str.substring(8, 12) + "-" + str.substring(12, 16) + "-" + str.substring(16, 20) + "-" + str.substring(20, 32);

		return str;
	}

	/**
	 * Big-endian, reading only the first two bytes: {0x01, 0x02} gives 256 + 2 = 258.
	 */
	public static int byte2ToInt(byte[] bytes)
	{
		int buffer = 0;

		for (int i = 0; i < 2; i++)
		{
			int shift = (2 - 1 - i) * 8;

			buffer += (bytes[i] & 0xFF) << shift;
		}

		return buffer;
	}

	/**
	 * The first byte is shifted by 24 into the sign bit, so a first byte of 0x80 or more yields a
	 * negative int.
	 */
	public static int byte4ToInt(byte[] bytes)
	{
		int buffer = 0;

		for (int i = 0; i < 4; i++)
		{
			int shift = (4 - 1 - i) * 8;

			buffer += (bytes[i] & 0xFF) << shift;
		}

		return buffer;
	}

	public static String bytesToHexString(byte[] bytes)
	{
		StringBuilder stringBuilder = new StringBuilder("");

		// Returns null, not an empty string, for null or empty input.
		if ((bytes == null) || (bytes.length <= 0)) {
			return null;
		}

		for (int i = 0; i < bytes.length; i++)
		{
			// Masking maps negative bytes to 0 to 255: -1 becomes 255 and then "FF", and 10
			// becomes "a", then "A", padded to "0A".
			int v = bytes[i] & 0xFF;

			String hex = Integer.toHexString(v);

			hex = hex.toUpperCase();

			if (hex.length() < 2) {
				stringBuilder.append(0);
			}

			stringBuilder.append(hex);
		}

		return stringBuilder.toString();
	}

	public static String bytesToMacString(byte[] bytes)
	{
		String str = bytesToHexString(bytes);

		// Needs at least 6 bytes, that is 12 hex characters.
		str = str.substring(0, 2) + ":" + str.substring(2, 4) + ":" + str.substring(4, 6) + ":" + str.substring(6, 8) + ":" + str.substring(8, 10) + ":" + str.substring(10, 12);

		return str;
	}

	public static byte[] getCurrentTimeBytes()
	{
		Calendar calendar = Calendar.getInstance();

		int year = calendar.get(Calendar.YEAR);

		// Two-digit year so it fits a single BCD byte; Calendar.MONTH is zero-based, hence the
		// increment below.
		year -= 2000;

		int month = calendar.get(Calendar.MONTH);

		month++;

		int day = calendar.get(Calendar.DATE);
		// Calendar numbers days of the week from 1 (Sunday) to 7 (Saturday).
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		// BCD-encoded, seconds first
		byte[] bytes = new byte[7];
		bytes[6] = toBcd((byte) year);
		bytes[5] = toBcd((byte) month);
		bytes[4] = toBcd((byte) day);
		bytes[3] = toBcd((byte) week);
		bytes[2] = toBcd((byte) hour);
		bytes[1] = toBcd((byte) minute);
		bytes[0] = toBcd((byte) second);

		return bytes;
	}

	public static String getCurrentTimestampDay()
	{
		// Creates a new formatter on each call using the default time zone and locale, so no
		// SimpleDateFormat instance is shared between calls.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

		String timestamp = simpleDateFormat.format(new Date());

		return timestamp;
	}

	public static long getCurrentTimestampMillisecond()
	{
		return System.currentTimeMillis();
	}

	public static String getCurrentTimestampSecond()
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String timestamp = simpleDateFormat.format(new Date());

		return timestamp;
	}

	public static byte[] hexStringToByte(String str)
	{
		// Integer division drops a trailing odd character, so "ABC" yields one byte.
		byte[] bytes = new byte[str.length() / 2];
		char[] hexchar = str.toCharArray();

		for (int i = 0; i < bytes.length; i++) {
			// Characters 2i and 2i+1 form the high and low nibbles, so "3F" becomes 0x3F.
			bytes[i] = ((byte) ((hexCharToNibble(hexchar[(i << 1)]) << 4) | hexCharToNibble(hexchar[((i << 1) + 1)])));
		}

		return bytes;
	}

	/**
	 * Keeps the low 16 bits, big-endian: 258 gives {0x01, 0x02}.
	 */
	public static byte[] intToByteArrayTwo(int value) {
		byte[] bytes = new byte[2];
		bytes[0] = ((byte) (value >> 8));
		bytes[1] = ((byte) value);
		return bytes;
	}

	public static byte[] macStringToBytes(String macStr)
	{
		// 12 hex digits yield 6 bytes.
		byte[] bytes = new byte[6];
		byte[] data = new byte[12];
		try
		{
			byte[] temp = macStr.getBytes("ISO-8859-1");
			int index = 0;

			// Skip the separator positions of "XX:XX:XX:XX:XX:XX"
			for (int i = 0; i < temp.length; i++) {
				// The index cap of 12 ignores any characters past the twelfth hex digit.
				if ((i != 2) && (i != 5) && (i != 8) && (i != 11) && (i != 14) && (index < 12))
				{
					data[index] = temp[i];

					index++;
				}
			}

			String str = new String(data, "ISO-8859-1");

			bytes = hexStringToByte(str);
		}
		catch (UnsupportedEncodingException e) {
			// ISO-8859-1 is a charset every Java platform must support; if this catch is reached,
			// the six zero bytes allocated above are returned.
			e.printStackTrace();
		}

		return bytes;
	}

	public static byte[] proximityUuidToBytes(String proximityUuidStr) {
		byte[] bytes = new byte[16];

		byte[] data = new byte[32];
		try {
			byte[] temp = proximityUuidStr.getBytes("ISO-8859-1");
			int index = 0;

			// Skip the dash positions of the 8-4-4-4-12 UUID form
			for (int i = 0; i < temp.length; i++) {
				// Positions are fixed, so whatever character sits at index 8, 13, 18 or 23 is
				// dropped, and digits beyond the 32nd are ignored.
				if ((i != 8) && (i != 13) && (i != 18) && (i != 23) && (index < 32))
				{
					data[index] = temp[i];

					index++;
				}
			}

			String str = new String(data, "ISO-8859-1");

			bytes = hexStringToByte(str);
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return bytes;
	}
}
