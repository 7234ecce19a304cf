/*
 * Fluent builder for one TracerBean. The constructor fills the timestamp, the device name and a
 * data map of environment facts. Each chained call then sets one more field or map entry, and
 * toJson serializes the bean with Gson.
 */
package br.gov.go.detran.sad.util;

import br.gov.go.detran.sad.enumerador.EnumAPI;
import br.gov.go.detran.sad.model.TracerBean;
import br.gov.go.detran.util.DataUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Date;

import org.apache.http.impl.cookie.DateUtils;
import org.json.simple.JSONObject;

/**
 * Criador de {@link TracerBean}
 * 
 *
 */
public class TracerBuilder implements Serializable {
	private final TracerBean tracer = new TracerBean();

	public TracerBuilder() {
		// The pattern gives the date, a literal T and the time, followed by a numeric zone offset
		// such as -0300.
		tracer.setDataHora(DateUtils.formatDate(new Date(), "yyyy-MM-dd'T'HH:mm:ssZ"));
		tracer.setDispositivo(MensagensUtil.ASSINADOR);
		tracer.setData(new JSONObject());
		tracer.getData().put("AMBIENTE", Util.getUrlApi(EnumAPI.LOCAL));
		tracer.getData().put("JAVA-VERSION", System.getProperty("java.specification.version"));
		tracer.getData().put("VERSAO", Util.getUrlApi(EnumAPI.VERSION));
		tracer.getData().put("DATA_FORMATADA", DataUtil.data(DataUtil.dataHora()));
		// The CPF is read from the shared EtapasUtil certificate when the builder is created, so
		// later changes to that certificate do not reach it.
		tracer.getData().put("CPF", EtapasUtil.getCertificadoDigital().getCpf());
		tracer.getData().put("SO", System.getProperty("os.name").toUpperCase());
	}

	public TracerBuilder local(String local) {
		tracer.setLocal(local);
		return this;
	}

	/**
	 * The status setters overwrite each other, and the last one called wins.
	 */
	public TracerBuilder ok() {
		tracer.setStatus(200);
		return this;
	}

	public TracerBuilder internalServerError() {
		tracer.setStatus(500);
		return this;
	}

	public TracerBuilder validationException() {
		tracer.setStatus(400);
		return this;
	}

	/**
	 * Can overwrite built-in keys such as STACK or path, because they all share one map.
	 */
	public TracerBuilder addParametro(String chave, String valor) {
		tracer.getData().put(chave, valor);
		return this;
	}

	public TracerBuilder stack(String stack) {
		tracer.getData().put("STACK", stack);
		return this;
	}

	public TracerBuilder path(String path) {
		tracer.getData().put("path", path);
		return this;
	}

	public TracerBuilder ip(String ip) {
		tracer.setIp(ip);
		return this;
	}

	public String toJson() {
		return new Gson().toJson(tracer);
	}
}
