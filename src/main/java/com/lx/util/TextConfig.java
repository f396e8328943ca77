/*
 * Reads, edits and writes an INI-style text of [block] headers and name = value lines, kept as a
 * Hashtable of blocks that each map names to string values. The file constructor loads the bytes,
 * decodes them and hands the text to unpack. pack rebuilds text from the tables and save writes it
 * as UTF-8. Comments and layout are not kept, and output follows Hashtable order rather than file
 * order.
 */
package com.lx.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class TextConfig {
	Hashtable blocks = new Hashtable();

	public TextConfig() {
	}

	public TextConfig(String filename) throws Exception {
		String name = filename;
		// The name may carry a suffix such as "app.cfg;charset=utf-16", which reads app.cfg in
		// that charset; without it the text is read as utf-8.
		int pos = filename.indexOf(';');
		String charset = "utf-8";
		if (pos > 0) {
			name = filename.substring(0, pos);
			String settings = filename.substring(pos + 1);
			String[] parts = StringSpliter.split(settings, "=");
			if (parts != null && parts.length == 2) {
				if (parts[0].trim().equals("charset")) {
					charset = parts[1].trim();
				}
			}
		}
		FileInputStream fis = new FileInputStream(name);
		int len = fis.available();
		byte[] bs = new byte[len];
		fis.read(bs);
		fis.close();
		String configStr;
		// A leading UTF-8 byte order mark overrides the charset and is dropped.
		if (len > 3 && bs[0] == (byte) 0xEF && bs[1] == (byte) 0xBB && bs[2] == (byte) 0xBF)
			configStr = new String(bs, 3, len - 3, "utf-8");
		else
			configStr = new String(bs, charset);
		unpack(configStr);
	}

	public void save(String filename) throws Exception {
		String text = pack();
		FileOutputStream fos = new FileOutputStream(filename);
		byte[] bs = text.getBytes("UTF-8");
		fos.write(bs);
		fos.close();
	}

	public void unpack(String src) {
		blocks.clear();
		String[] lines = StringSpliter.split(src, "\n");
		int n = lines == null ? 0 : lines.length;
		Chain cLines = new Chain();
		for (int i = 0; i < n; i++) {
			if (lines[i] == null)
				continue;
			// trim also removes the carriage return left by \r\n line ends.
			String line = lines[i].trim();
			if (line.equals(""))
				continue;
			// A line starting with + continues the previous kept line: "a = 1" followed by "+2"
			// gives "a = 12"; with no previous line it stands alone.
			int pos = line.indexOf("+");
			if (pos == 0) {
				Node node = cLines.getEnd();
				line = line.substring(pos + 1).trim();
				if (node == null)
					cLines.add(new Node(line), false);
				else {
					node.data = ((String) node.data) + line;
				}
			} else {
				cLines.add(new Node(line), false);
			}
		}

		Node node = cLines.getFirst();
		// Entries before any header go to the block named by the empty string, which pack writes
		// as "[]" and unpack reads back to the same block.
		String curBlockName = "";
		for (; node != null; node = node.next) {
			String line = (String) node.data;
			int pos = line.indexOf("[");
			if (pos == 0) {
				int pos1 = line.indexOf("]");
				if (pos1 > 0) {
					curBlockName = line.substring(pos + 1, pos1).trim();
				} else {
					curBlockName = line.substring(pos + 1).trim();
				}
				continue;
			}
			pos = line.indexOf("//");
			// Lines beginning with // are skipped, but only after continuation joining, so a +
			// line after a comment joins the comment.
			if (pos == 0)
				continue;
			pos = line.indexOf("=");
			// A name is required before =, and the value keeps any later = signs: "url = a=b"
			// stores "a=b" under url.
			if (pos > 0) {
				String param = line.substring(0, pos).trim();
				String value = line.substring(pos + 1).trim();
				setParam(curBlockName, param, value);
			}
		}
	}

	public String pack() {
		StringBuffer text = new StringBuffer();
		String[] blockNames = getBlockNames();
		int n = blockNames == null ? 0 : blockNames.length;
		for (int i = 0; i < n; i++) {
			text.append("[");
			text.append(blockNames[i]);
			text.append("]\n");
			String[][] param = getBlockParams(blockNames[i]);
			int m = param == null ? 0 : param.length;
			for (int j = 0; j < m; j++) {
				text.append(param[j][0]);
				text.append(" = ");
				text.append(param[j][1]);
				text.append("\n");
			}
			text.append("\n");
		}
		return text.toString();
	}

	public int getBlockSize() {
		return blocks.size();
	}

	public String[] getBlockNames() {
		int size = getBlockSize();
		if (size <= 0)
			return null;
		String[] keys = new String[size];
		Enumeration e = blocks.keys();
		int i = 0;
		while (e.hasMoreElements()) {
			keys[i] = (String) e.nextElement();
			i++;
		}
		return keys;
	}

	public Hashtable getBlock(String blockName) {
		return (Hashtable) blocks.get(blockName);
	}

	/**
	 * Returns name/value pairs in Hashtable order, or null for a missing or empty block.
	 */
	public String[][] getBlockParams(String blockName) {
		Hashtable block = (Hashtable) blocks.get(blockName);
		if (block == null || block.size() <= 0)
			return null;
		int size = block.size();
		String[][] ps = new String[size][2];
		Enumeration e = block.keys();
		int i = 0;
		while (e.hasMoreElements()) {
			ps[i][0] = (String) e.nextElement();
			ps[i][1] = (String) block.get(ps[i][0]);
			i++;
		}
		return ps;
	}

	public String getValue(String blockName, String param) {
		Hashtable block = (Hashtable) blocks.get(blockName);
		if (block == null)
			return null;
		return (String) block.get(param);
	}

	/**
	 * Creates the block on first use and overwrites an existing value.
	 */
	public void setParam(String blockName, String param, String value) {
		Hashtable block = (Hashtable) blocks.get(blockName);
		if (block == null) {
			block = new Hashtable();
			blocks.put(blockName, block);
		}
		block.put(param, value);
	}

	public void removeParam(String blockName, String param) {
		Hashtable block = (Hashtable) blocks.get(blockName);
		if (block == null)
			return;
		block.remove(param);
	}
}
