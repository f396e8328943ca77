/*
 * Joins values into one delimited string and splits such strings back; the delimiter is matched as
 * plain text, not as a regular expression.
 */
package com.lx.util;

public class StringSpliter {
	public static final String DEfAULT_SPLIT_STR = ",";
	String split = DEfAULT_SPLIT_STR;
	String data;

	public void setSplitStr(String split) {
		this.split = split;
	}

	public String getSplitStr() {
		return this.split;
	}

	public void append(String part) {
		String temp = part;
		// Null parts become empty text, so the number of delimiters still matches the number of
		// appends.
		if (temp == null)
			temp = "";
		if (data == null)
			data = temp;
		else
			data = data + split + temp;
	}

	public void append(int v) {
		append(Integer.toString(v));
	}

	public void append(double v) {
		append(Double.toString(v));
	}

	public void append(long v) {
		append(Long.toString(v));
	}

	/**
	 * Null until the first append.
	 */
	public String toString() {
		return data;
	}
	public static String[] split(String src, String split){
		return split(src, split, true);
	}
	public static String[] split(String src, String split, boolean trim) {
		String temp = src;
		if (temp == null)
			return null;
		Chain chain = new Chain();
		while (true) {
			int pos = temp.indexOf(split);
			if (pos < 0) {
				chain.add(new Node(temp), false);
				break;
			}
			chain.add(new Node(temp.substring(0, pos)), false);
			temp = temp.substring(pos + split.length());
		}
		int n = chain.getCount();
		if (n == 0)
			return null;
		String[] rs = new String[n];
		Node node = chain.getFirst();
		int i = 0;
		for (; node != null; node = node.next) {
			String s = (String) node.data;
			if(trim)
				s = s.trim();
			// Empty pieces become null: "a, ,b" split on "," gives a, null, b, and a trailing
			// delimiter yields a final null.
			rs[i] = (s.equals("") ? null : s);
			i++;
		}
		return rs;
	}
}
