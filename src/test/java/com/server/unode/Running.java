package com.server.unode;

import com.server.center.Centers;
import com.server.score.ScoreType;

/**
 * The centers' stand-in and the node, started once for the whole run as main starts them.
 */
final class Running {
	static Centers centers;
	
	static synchronized UserNode node() throws Exception {
		// The centers and the node start once per JVM; synchronized so that two tests cannot start
		// them twice.
		if(centers == null) {
			centers = Centers.start("stubs");
			UserNode.startUserNode("unode");
		}
		return UserNode.getInstance();
	}
	
	/** a user logged in on the node by phone, signed up if new */
	static NSUser phoneUser(String phone) throws Exception {
		// true signs an unknown phone up.
		return (NSUser)node().loginByPhone(UserNode.USER_FROM_APP, 0, phone, null, true).data;
	}
	
	/** a new score type at the score center, its id */
	static int scoreType(String name, int mode) throws Exception {
		ScoreType st = new ScoreType();
		st.name = name;
		st.mode = mode;
		return ((ScoreType)node().addSpType(st).data).spType;
	}
}
