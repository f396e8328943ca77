/*
 * Static logger writing to one file, opened in append mode by setDefaultLogFile. Until that is
 * called, or if opening fails in the constructor, every println writes nothing. Stamped lines are
 * prefixed with a running line count and the local time.
 */
package com.lx.util;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.GregorianCalendar;

public class Log {
	static Log log;
	FileOutputStream fos;
	PrintStream printStream;
	int count = 0;
	/**
	 * When true, all println variants are silenced.
	 */
	public static boolean outEnable = false;
	public Log(String filePath) {
		try {
			fos = new FileOutputStream(filePath, true);
			printStream = new PrintStream(fos);
		} catch (Exception e) {

		}
	}
	public static void setOutEnable(boolean enable){
		outEnable = enable;
	}
	public PrintStream getPrintStream() {
		return printStream;
	}

	public void close() {
		try {
			fos.close();
			printStream.close();
		} catch (Exception e) {

		}

	}

	public static Log getInstance() {
		return log;
	}

	public static void setDefaultLogFile(String filePath) {
		log = new Log(filePath);
	}

	public static void println(String msg) {
		if(!outEnable){
			println(msg, true);
		}
	}

	public static void println(Exception exp) {
		if (log == null || log.printStream == null || outEnable)
			return;
		exp.printStackTrace(log.printStream);
	}

	public static void println(String msg, boolean showTime) {
		if (log == null || log.printStream == null || outEnable)
			return;
		if (showTime) {
			StringBuffer sb = new StringBuffer();
			sb.append(log.count);
			sb.append(":");
			sb.append(new GregorianCalendar().getTime().toLocaleString());
			sb.append(":");
			sb.append(msg);
			msg = sb.toString();
		}
		log.printStream.println(msg);
		// The count starts at 0 and grows for every line written, stamped or not.
		log.count++;
	}
}
