/*
 * Builds one trace for an outcome: success 200, error 500 or validation 400. Each trace carries
 * location, path and machine IP and is posted through TracerService, which ignores the response.
 */
package br.gov.go.detran.sad.util;

import br.gov.go.detran.sad.service.TracerService;

import com.google.gson.Gson;

/**
 * Utilidade Trace log Detran
 * 
 *
 */
public class Tracer {

	/**
	 * Construtor restrito ao pacote.
	 * Esta classe não deve ser instanciada.
	 */
	Tracer() {

	}

	public static void enviarTracerOK(String path, String local) {
		String json = new TracerBuilder().local(local).path(path).ip(Util.getIpMaquina()).ok().toJson();
		TracerService.send(json);
	}

	public static void enviarTracerError(String path, String causa, String local) {
		// The cause goes through Gson, so STACK holds it as a quoted, escaped JSON string: boom
		// becomes "boom" with the quotes.
		String json = new TracerBuilder().local(local).stack(new Gson().toJson(causa)).path(path).ip(Util.getIpMaquina()).internalServerError().toJson();
		TracerService.send(json);
	}

	public static void enviarTracerValidacao(String path, String causa, String local) {
		String json = new TracerBuilder().local(local).stack(new Gson().toJson(causa)).path(path).ip(Util.getIpMaquina()).validationException().toJson();
		TracerService.send(json);
	}

}
