/*
 * Static helpers with no shared state: null-aware UTF string I/O, a digit-wise int encoding pair,
 * hex conversion of bytes, left padding, calendar comparisons, duration parsing and a chunked file
 * copy. Each write or encode method has a read or decode partner that undoes it, and
 * stringToTimePeriod builds on stringToLong.
 */
package com.lx.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Tools
{
	/**
	 * Empty becomes null, so a null written by writeUTF reads back as null; an empty string
	 * written there also comes back as null.
	 */
	public static String readUTF(DataInputStream dis) throws Exception
	{
		String str = dis.readUTF();
		if(str.equals(""))
			return null;
		return str;
	}

	/**
	 * A zero length short is what writeUTF emits for an empty string, which readUTF then maps to
	 * null.
	 */
	public static void writeUTF(DataOutputStream dos,String str) throws Exception
	{
		if(str==null)
			dos.writeShort(0);
		else
			dos.writeUTF(str);
	}

	public static String readUTF(RandomAccessFile ra) throws Exception
	{
		String str = ra.readUTF();
		if(str.equals(""))
			return null;
		return str;
	}

	public static void writeUTF(RandomAccessFile ra,String str) throws Exception
	{
		if(str==null)
			ra.writeShort(0);
		else
			ra.writeUTF(str);
	}

	/**
	 * Adds each key digit to the matching srcId digit modulo 10, lowest digit first, appending the
	 * sums in that order until both numbers run out. Example: srcId 123, key 45 gives 3+5=8,
	 * 2+4=6, 1+0=1, so "861".
	 */
	public static String encodeInt(int srcId,int key)
	{
		int id = srcId;
		int keyRest = key;
		StringBuffer sb = new StringBuffer();
		do
		{
			int digit = id%10;
			int keyDigit = keyRest%10;
			int sum = (digit+keyDigit)%10;
			sb.append(sum);
			id /= 10;
			keyRest /= 10;
		}while(id!=0 || keyRest!=0);
		return sb.toString();
	}

	/**
	 * Undoes encodeInt, subtracting key digits with a borrow of 10 and weighting the i-th
	 * character by 10^i: "861" with key 45 gives 3 + 2*10 + 1*100 = 123.
	 */
	public static int decodeInt(String srcId,int key)
	{
		int keyRest = key;
		int result = 0;
		int factor = 1;
		int n = srcId.length();
		for (int i=0;i<n;i++)
		{
			int digit = (srcId.charAt(i)-48)%10;
			int keyDigit = keyRest%10;
			int diff = digit - keyDigit;
			if(diff<0) diff += 10;
			result += diff*factor;
			factor *= 10;
			keyRest /= 10;
		}
		return result;
	}

	/**
	 * Left-pads to n with c; a longer src is returned unchanged, and a null src gives n copies of
	 * c, e.g. ("42",5,'0') gives "00042".
	 */
	public static String formatString(String src,int n,char c)
	{
		int len = (src==null)? 0 : src.length();
		StringBuffer sb = new StringBuffer();
		try
		{
			for (int i=len;i<n;i++)
				sb.append(c);
		}
		catch (Exception exp){}
		if(src!=null)sb.append(src);
		return sb.toString();
	}
	//bytes与string之间的转换
	public static String bytesToString(byte[] bs)
	{
		// Two uppercase hex digits per byte, high nibble first; bytes are signed, so -1 is lifted
		// to 255, and {15, -1} gives "0FFF".
		try
		{
			if(bs==null)return null;
			int len = bs.length;
			StringBuffer sb = new StringBuffer();
			for (int i=0;i<len;i++)
			{
				int value = bs[i];
				if (value<0)
					value += 256;
				int high = value >> 4;
				int low = value&0xf;
				char highChar = '0';
				if(high<10)
					highChar += high;
				else
					highChar = (char)('A'+high-10);
				sb.append(highChar);
				char lowChar = '0';
				if(low<10)
					lowChar += low;
				else
					lowChar = (char)('A'+low-10);
				sb.append(lowChar);
			}
			return sb.toString();
		}
		catch (Exception exp)
		{
			return null;
		}
	}

	/**
	 * Reverses bytesToString on the trimmed text using digits and uppercase A to F; blank input
	 * gives null and an odd last character is dropped since len is n/2.
	 */
	public static byte[] stringToBytes(String str)
	{
		try
		{
			if(str==null)return null;
			str = str.trim();
			if(str.equals(""))return null;
			int n = str.length();
			int len = n/2;
			byte[] bs = new byte[len];
			for (int i=0;i<len;i++)
			{
				int h = str.charAt(2*i);
				if(h>='0' && h<='9')
					h -= '0';
				else
					h -= 'A'-10;
				int l = str.charAt(2*i+1);
				if(l>='0' && l<='9')
					l -= '0';
				else
					l -= 'A'-10;
				bs[i] = (byte)((h<<4) + l);
			}
			return bs;
		}
		catch (Exception exp)
		{
			return null;
		}
	}

	/**
	 * Fields are read in the default time zone, so the answer depends on that zone.
	 */
	public final static boolean isSameDay(long time1,long time2)
	{
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(time1);
		int y1 = gc.get(Calendar.YEAR);
		int m1 = gc.get(Calendar.MONTH);
		int d1 = gc.get(Calendar.DAY_OF_MONTH);
		gc.setTimeInMillis(time2);
		int y2 = gc.get(Calendar.YEAR);
		int m2 = gc.get(Calendar.MONTH);
		int d2 = gc.get(Calendar.DAY_OF_MONTH);
		boolean isSame = (y1==y2) && (m1==m2) && (d1==d2);
		return isSame;
	}

	public final static boolean isSameMoth(long time1,long time2)
	{
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(time1);
		int y1 = gc.get(Calendar.YEAR);
		int m1 = gc.get(Calendar.MONTH);
		gc.setTimeInMillis(time2);
		int y2 = gc.get(Calendar.YEAR);
		int m2 = gc.get(Calendar.MONTH);
		boolean isSame = (y1==y2) && (m1==m2);
		return isSame;
	}
	//stringToLong
	public static long stringToLong(String str,int rate)
	{
		// A dot after the first character selects float parsing, so "1.5" with rate 3600000 gives
		// 5400000; otherwise the whole text is parsed as a long.
		int pos = str.indexOf('.');
		if(pos>0)
			return (long)(Float.parseFloat(str)*rate);
		else
			return (Long.parseLong(str))*rate;
	}
	//stringToTimePeriod
	public static long stringToTimePeriod(String timeStr)
	{
		// Units are cut off the front in the order days, hours, minutes, seconds, with Chinese or
		// letter markers, each needing a number before it. Example: "1d2h30m15" gives 86400000 +
		// 7200000 + 1800000 + 15000 = 95415000, the bare "15" counting as seconds.
		String str = timeStr;

		long day = 0;
		int pos = str.indexOf("天");
		if(pos>0)
		{
			day = stringToLong(str.substring(0, pos).trim(),86400000);
			str = str.substring(pos+1);
		}
		else
		{
			pos = str.indexOf("d");
			if(pos>0)
			{
				day = stringToLong(str.substring(0, pos).trim(), 86400000);
				str = str.substring(pos+1);
			}
		}

		long hour = 0;
		pos = str.indexOf("小时");
		if(pos>0)
		{
			hour = stringToLong(str.substring(0, pos).trim(), 3600000);
			str = str.substring(pos+2);
		}
		else
		{
			pos = str.indexOf("h");
			if(pos>0)
			{
				hour = stringToLong(str.substring(0, pos).trim(), 3600000);
				str = str.substring(pos+1);
			}
		}

		long minute = 0;
		// The two-character minute marker is tried first because the one-character marker is its
		// first character.
		pos = str.indexOf("分钟");
		if(pos>0)
		{
			minute = stringToLong(str.substring(0, pos).trim(), 60000);
			str = str.substring(pos+2);
		}
		else
		{
			pos = str.indexOf("m");
			if(pos>0)
			{
				minute = stringToLong(str.substring(0, pos).trim(), 60000);
				str = str.substring(pos+1);
			}
			else
			{
				pos = str.indexOf("分");
				if(pos>0)
				{
					minute = stringToLong(str.substring(0, pos).trim(), 60000);
					str = str.substring(pos+1);
				}
			}
		}


		long second = 0;
		pos = str.indexOf("秒");
		if(pos>0)
		{
			second = stringToLong(str.substring(0, pos).trim(), 1000);
			str = str.substring(pos+1);
		}
		else
		{
			pos = str.indexOf("s");
			if(pos>0)
			{
				second = stringToLong(str.substring(0, pos).trim(), 1000);
				str = str.substring(pos+1);
			}
			else
			{
				str = str.trim();
				if(!str.equals(""))
					second = stringToLong(str,1000);
			}
		}

		return day+hour+minute+second;
	}

	/**
	 * Copies in chunks of at most 2 MiB, a new direct buffer each, forcing every chunk to storage;
	 * a 5 MiB file moves as 2, 2 and 1 MiB, and an empty source leaves des empty.
	 */
	public static void copy(File res,File des) throws Exception
	{

	  int length = 0x200000; // 2M缓冲区
	  FileInputStream in = new FileInputStream(res);
	  FileOutputStream out = new FileOutputStream(des);
	  FileChannel inC = in.getChannel();
	  FileChannel outC = out.getChannel();
	  ByteBuffer b = null;
	  while(true)
	  {
		if(inC.position() == inC.size())
		{
			inC.close();
			outC.close();
			return;
		}
		if((inC.size()-inC.position()) < length)
			length = (int)(inC.size()-inC.position());
		else
			length = 0x200000;
		b = ByteBuffer.allocateDirect(length);
		inC.read(b);
		b.flip();
		outC.write(b);
		outC.force(false);
	  }

	}
}
