/*
 * Extends Service with a record of a parent domain's name and id; the named constructors also set
 * the node's own domain name and a domain id of 0.
 */
package com.lx.service.node;

import com.lx.pio.pipe.PipeServer;
import com.lx.service.Service;

public class DomainNode extends Service {
	String parentDomainName;
	/**
	 * Stays -1 until setParentId is called.
	 */
	int parentDomainId = -1;
	public DomainNode() {
	}

	public DomainNode(String domainName) {
		super();
		setDomainName(domainName);
		setDomainId(0);
	}

	public DomainNode(String domainName, PipeServer pipeServer) {
		super(pipeServer);
		setDomainName(domainName);
		setDomainId(0);
	}

	public void setParentName(String domainName) {
		this.parentDomainName = domainName;
	}

	public String getParentName() {
		return this.parentDomainName;
	}

	public void setParentId(int domainId) {
		this.parentDomainId = domainId;
	}

	public int getParentId() {
		return this.parentDomainId;
	}
}
