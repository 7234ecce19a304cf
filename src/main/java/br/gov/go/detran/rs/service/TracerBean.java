/*
 * Mutable holder for one trace event: timestamp text, device, location, numeric status, IP and a
 * free-form JSON payload. The Assinador's own TracerBean extends it without adding fields.
 */
package br.gov.go.detran.rs.service;

import java.io.Serializable;

import org.json.simple.JSONObject;

/**
 * Evento de rastreio enviado ao serviço de tracer.
 */
public class TracerBean implements Serializable {

	/**
	 * Plain text; nothing here checks its format.
	 */
	private String dataHora;
	private String dispositivo;
	private String local;
	/**
	 * Boxed, so an event can leave status unset as null.
	 */
	private Integer status;
	private String ip;
	/**
	 * This is json-simple's JSONObject, a different type from the org.json JSONObject used by
	 * OAuthUtils; the two cannot be passed to each other.
	 */
	private JSONObject data;

	public String getDataHora() {
		return dataHora;
	}

	public void setDataHora(String dataHora) {
		this.dataHora = dataHora;
	}

	public String getDispositivo() {
		return dispositivo;
	}

	public void setDispositivo(String dispositivo) {
		this.dispositivo = dispositivo;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}
}
