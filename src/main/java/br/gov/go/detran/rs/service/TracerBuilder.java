/*
 * Builds one trace record fluently: the constructor stamps time, device and environment, chained
 * calls set location, status, IP and extra data entries, and post() serialises the bean with Gson
 * and sends it through TracerService under the device name.
 */
package br.gov.go.detran.rs.service;

import br.gov.go.detran.util.DataUtil;
import br.gov.go.detran.util.ObjetoUtil;
import br.gov.go.detran.util.UtilResource;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

import org.json.simple.JSONObject;

/**
 * Utilitário para construção do Tracer.
 *
 */
public class TracerBuilder implements Serializable {

	private TracerBean tracer;

	private static UtilResource resource = new UtilResource(TracerBuilder.class, "rest.properties");

	public TracerBuilder(String sistema) {
		tracer = new TracerBean();
		// The time text carries a numeric zone offset and is taken when the builder is created.
		tracer.setDataHora(DataUtil.data("yyyy-MM-dd'T'HH:mm:ssZ"));
		tracer.setDispositivo(sistema);
		tracer.setData(new JSONObject());
		// Data is a json-simple map, so a later addParametro or addParametros with key ambiente
		// overwrites this value.
		tracer.getData().put("ambiente", getAmbiemte());
	}

	public TracerBuilder local(String local) {
		tracer.setLocal(local);
		return this;
	}

	public TracerBuilder ok() {
		tracer.setStatus(200);
		return this;
	}

	public TracerBuilder internalServerError() {
		tracer.setStatus(500);
		return this;
	}

	public TracerBuilder notFound() {
		tracer.setStatus(404);
		return this;
	}

	public TracerBuilder status(int httpStatus) {
		tracer.setStatus(httpStatus);
		return this;
	}

	public TracerBuilder addParametro(String chave, String valor) {

		// Values that ObjetoUtil.isReferencia rejects are skipped silently, and the chain
		// continues.
		if (!ObjetoUtil.isReferencia(valor)) {
			return this;
		}

		tracer.getData().put(chave, valor);
		return this;
	}

	public TracerBuilder addParametros(Map<String, String> parametros) {
		if (!ObjetoUtil.isReferencia(parametros)) {
			return this;
		}
		tracer.getData().putAll(parametros);
		return this;
	}

	public TracerBuilder path(String path) {
		// Path goes into the data map, not a bean field, so whichever later put uses the key path
		// wins.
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

	public static String getAmbiemte() {
		return resource.getMensagens(ConfigType.AMBIENTE.val()).toUpperCase();
	}

	public void post() {
		TracerService.send(tracer.getDispositivo(), toJson());
	}
}
