package com.server.unode;

import com.server.center.Centers;

/**
 * The centers' stand-in and the node, started once for the whole run as main starts them.
 */
final class Running {
	static Centers centers;
	
	static synchronized UserNode node() throws Exception {
		if(centers == null) {
			centers = Centers.start("stubs");
			UserNode.startUserNode("unode");
		}
		return UserNode.getInstance();
	}
}
