package com.server.center;

import com.lx.pio.Protocol;
import com.lx.pio.Session;
import com.lx.pio.pipe.SocketPipeServer;
import com.lx.service.node.DomainNode;
import com.lx.util.Chain;
import com.lx.util.Listener;
import com.lx.util.Node;
import com.lx.util.TextConfig;
import com.server.SPtlConfig;

/**
 * Stand-in (stubs/, see README) of the user center and the score center, which are other
 * servers of the larger system: two DomainNodes on the project's own framework, configured by
 * usercenter.cfg and scorecenter.cfg, sharing one store that lives only in memory.
 * Start: Centers [folder of the two cfg files, default stubs]
 */
public class Centers {
	public DomainNode userCenter, scoreCenter;
	Chain ucHandlers = new Chain();
	Chain scHandlers = new Chain();
	
	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : "stubs");
		System.out.println("centers started");
	}
	
	public static Centers start(String folder) throws Exception {
		Centers centers = new Centers();
		centers.install();
		centers.userCenter = centers.startCenter(folder + "/usercenter.cfg", centers.ucHandlers);
		centers.scoreCenter = centers.startCenter(folder + "/scorecenter.cfg", centers.scHandlers);
		return centers;
	}
	
	DomainNode startCenter(String cfgFile, final Chain handlers) throws Exception {
		TextConfig cfg = new TextConfig(cfgFile);
		DomainNode center = new DomainNode(cfg.getValue("node", "name"),
				new SocketPipeServer(Integer.parseInt(cfg.getValue("root", "port"))));
		center.setConfig(cfg);
		center.setName(cfg.getValue("node", "name"));
		// a node that logged in with its key gets the handlers of this center
		center.setRebindNodePipeListener(new Listener() {
			public void onEvent(int status, Object data) {
				if(status != 0) return;
				for(Node node = handlers.getFirst(); node != null; node = node.next) {
					((Session)data).install((Protocol)node.data);
				}
			}
		});
		center.start();
		return center;
	}
	
	void handle(Chain center, int id, CenterReq.Handler handler) {
		center.add(new Node(new CenterReq(id, this, handler)), false);
	}
	
	void install() {
		CenterReq.Handler connectTest = (dis, dos) -> 0;
		handle(ucHandlers, SPtlConfig.REQ_CONNECT_TEST_SERVER, connectTest);
		handle(scHandlers, SPtlConfig.REQ_CONNECT_TEST_SERVER, connectTest);
	}
}
