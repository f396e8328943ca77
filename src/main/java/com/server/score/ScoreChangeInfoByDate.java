/*
 * Holds one day's score-change totals, keyed by an int date in yyyyMMdd form. The totals sit in a
 * Chain of ScoreTypeCountInfo entries, one per score type when filled through addScoreData. The
 * ScoreType overload of addScoreData marks the day dirty in runFlags; needUpdate reads that bit
 * and clearRunFlags resets it. The int overload leaves the bit alone. The get*Count methods sum
 * over all entries, and write/read or saveData/loadData move the entries through a data stream.
 */
package com.server.score;

import com.lx.util.Chain;
import com.lx.util.Log;
import com.lx.util.Node;
import com.server.ServerConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ScoreChangeInfoByDate {
	/**
	 * The date must be in yyyyMMdd form for the getters to split it: /10000 gives the year, %10000
	 * then /100 gives the month, and %100 gives the day.
	 */
	public int date; // yyyyMMdd
	public Chain stCountInfo = new Chain();

	int runFlags;
	public final static int RUN_FLAG_NEED_UPDATE = 0x01;
	
	public ScoreChangeInfoByDate() {
	}
	
	public int getYear() {
		return date / 10000;
	}
	
	public int getMonth() {
		return (date % 10000) / 100;
	}
	
	public int getDay() {
		return date % 100;
	}
	
	public void clearRunFlags(int flags) {
		runFlags &= ~flags;
	}
	
	public void update() {
		runFlags |= RUN_FLAG_NEED_UPDATE;
	}
	
	public boolean needUpdate() {
		if((runFlags & RUN_FLAG_NEED_UPDATE) != 0)
			return true;
		
		return false;
	}
	
	/**
	 * Scans for the entry with st.spType and appends a new one if none exists, then adds score to
	 * the gain or consume side according to st.mode. For an unknown mode it returns
	 * ERROR_SCORE_MODE without marking the day dirty. Any entry just created stays in the chain
	 * with zero counts.
	 */
	public int addScoreData(ScoreType st, int score) {
		Node node = stCountInfo.getFirst();
		Node n = null;
		ScoreTypeCountInfo stci = null;
		while(node != null) {
			n = node.next;
			ScoreTypeCountInfo temp = (ScoreTypeCountInfo)node.data;
			if(temp.spType == st.spType) {
				stci = temp;
				break;
			}
			
			node = n;
		}
		
		// no entry for this score type yet
		if(stci == null) {
			stci = new ScoreTypeCountInfo();
			stci.spType = st.spType;
			stCountInfo.add(new Node(stci), false);
		}

		switch (st.mode) {
		case ScoreType.MODE_GAIN://增加
			stci.userAddCount += score;
			stci.userAddTimeCount += 1;
			break;
		case ScoreType.MODE_CONSUME://消费
			stci.userConsumeCount += score;
			stci.userConsumeTimeCount += 1;
			break;
		default:
			return ServerConfig.ERROR_SCORE_MODE;
		}

		update();
		
		return ServerConfig.OK;
	}
	
	/**
	 * Uses the same lookup-or-create as above but never sets the dirty bit. A score of zero
	 * returns before any entry is made. A negative score is added as it is, so -5 leaves
	 * userConsumeCount at -5 and userConsumeTimeCount at 1.
	 */
	public void addScoreData(int spType, int score) {
		if(score == 0)
			return;
		
		Node node = stCountInfo.getFirst();
		Node n = null;
		ScoreTypeCountInfo stci = null;
		while(node != null) {
			n = node.next;
			ScoreTypeCountInfo temp = (ScoreTypeCountInfo)node.data;
			if(temp.spType == spType) {
				stci = temp;
				break;
			}
			
			node = n;
		}
		
		// no entry for this score type yet
		if(stci == null) {
			stci = new ScoreTypeCountInfo();
			stci.spType = spType;
			stCountInfo.add(new Node(stci), false);
		}
		
		// the sign of the score decides between gain and consume
		if(score > 0) {
			stci.userAddCount += score;
			stci.userAddTimeCount += 1;
		}
		else {
			stci.userConsumeCount += score;
			stci.userConsumeTimeCount += 1;
		}
	}
	
	/**
	 * Sums userAddCount over all entries and skips null data, so an empty chain gives 0. The three
	 * getters below work the same way.
	 */
	public long getUserAddCount() {
		Node node = stCountInfo.getFirst();
		Node n = null;
		long count = 0;
		while(node != null) {
			n = node.next;
			ScoreTypeCountInfo stci = (ScoreTypeCountInfo)node.data;
			if(stci != null)
				count += stci.userAddCount;
			
			node = n;
		}
		
		return count;
	}
	
	public long getUserAddTimeCount() {
		Node node = stCountInfo.getFirst();
		Node n = null;
		int count = 0;
		while(node != null) {
			n = node.next;
			ScoreTypeCountInfo stci = (ScoreTypeCountInfo)node.data;
			if(stci != null)
				count += stci.userAddTimeCount;
			
			node = n;
		}
		
		return count;
	}
	
	public long getUserConsumeCount() {
		Node node = stCountInfo.getFirst();
		Node n = null;
		long count = 0;
		while(node != null) {
			n = node.next;
			ScoreTypeCountInfo stci = (ScoreTypeCountInfo)node.data;
			if(stci != null)
				count += stci.userConsumeCount;
			
			node = n;
		}
		
		return count;
	}
	
	public long getUserConsumeTimeCount() {
		Node node = stCountInfo.getFirst();
		Node n = null;
		int count = 0;
		while(node != null) {
			n = node.next;
			ScoreTypeCountInfo stci = (ScoreTypeCountInfo)node.data;
			if(stci != null)
				count += stci.userConsumeTimeCount;
			
			node = n;
		}
		
		return count;
	}
	
	
	/**
	 * Writes the date, the entry count, then for each entry: spType, add total, add times, consume
	 * total, consume times and flags. read expects exactly this order.
	 */
	public void write(DataOutputStream dos) throws Exception {
		dos.writeInt(date);
		int n = stCountInfo.getCount();
		dos.writeInt(n);
		Node node = stCountInfo.getFirst();
		Node nn = null;
		while(node != null) {
			nn = node.next;
			ScoreTypeCountInfo stci = (ScoreTypeCountInfo)node.data;
			dos.writeInt(stci.spType);
			dos.writeLong(stci.userAddCount);
			dos.writeInt(stci.userAddTimeCount);
			dos.writeLong(stci.userConsumeCount);
			dos.writeInt(stci.userConsumeTimeCount);
			dos.writeInt(stci.flags);
			
			node = nn;
		}
	}
	
	public static ScoreChangeInfoByDate read(DataInputStream dis) throws Exception {
		ScoreChangeInfoByDate sci = new ScoreChangeInfoByDate();
		sci.date =  dis.readInt();
		sci.loadData(dis);
		return sci;
	}
	
	/**
	 * Clears the entries, then reads n records in the write layout, starting at the count. Any
	 * date or leading value must already have been read off the stream. Records are appended as
	 * they come, so a repeated spType in the stream stays repeated.
	 */
	public void loadData(DataInputStream dis) throws Exception {
		int n = dis.readInt();
		stCountInfo.removeAll();
		for(int i = 0 ; i < n ; i++) {
			ScoreTypeCountInfo stci = new ScoreTypeCountInfo();
			stci.spType = dis.readInt();
			stci.userAddCount = dis.readLong();
			stci.userAddTimeCount = dis.readInt();
			stci.userConsumeCount = dis.readLong();
			stci.userConsumeTimeCount = dis.readInt();
			stci.flags = dis.readInt();
			stCountInfo.add(new Node(stci), false);
		}
	}
	
	/**
	 * Writes like write but without the date, and puts 0x10000 before the count. loadData does not
	 * read that leading value. The method also logs the entry count.
	 */
	public void saveData(DataOutputStream dos) throws Exception {
		int n = stCountInfo.getCount();

		dos.writeInt(0x10000);
		dos.writeInt(n);
		Log.println("ScoreChangeInfoByDate saveData n:" + n);
		Node node = stCountInfo.getFirst();
		Node nn = null;
		while(node != null) {
			nn = node.next;
			ScoreTypeCountInfo stci = (ScoreTypeCountInfo)node.data;
			dos.writeInt(stci.spType);
			dos.writeLong(stci.userAddCount);
			dos.writeInt(stci.userAddTimeCount);
			dos.writeLong(stci.userConsumeCount);
			dos.writeInt(stci.userConsumeTimeCount);
			dos.writeInt(stci.flags);
			
			node = nn;
		}
	}

}
