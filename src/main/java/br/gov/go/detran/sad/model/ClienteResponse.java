/*
 * Holds the result of one HTTP call: status code, message, headers and a body as text or as bytes.
 * The no-argument constructor leaves responseCode at 0 and every other field null.
 */
package br.gov.go.detran.sad.model;

import java.util.Map;

/**
 * Resposta de uma requisição do ClientRest.
 */
public class ClienteResponse {

	/**
	 * The signing screen stops its batch when this is 400.
	 */
	private int responseCode;
	private String responseMessage;
	private Map<String, String> headers;
	/**
	 * Text body, kept separate from file.
	 */
	private String content;
	/**
	 * Binary body; the signing screen passes it to PdfReader as the downloaded PDF.
	 */
	private byte[] file;

	public ClienteResponse() {
	}

	public ClienteResponse(int responseCode, String responseMessage) {
		this.responseCode = responseCode;
		this.responseMessage = responseMessage;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public byte[] getFile() {
		return file;
	}

	public void setFile(byte[] file) {
		this.file = file;
	}
}
