/*
 * Serialisable holder pairing a URI with a stack text; it has only getters and setters and no
 * logic.
 */
package br.gov.go.detran.rs.service;

import java.io.Serializable;

public class ResponseBean implements Serializable {

	private String uri;
	
	private String stack;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getStack() {
		return stack;
	}

	public void setStack(String stack) {
		this.stack = stack;
	}
	
	
}
