/*
 * Calls two remote services over GET, using ConexaoUtil headers: a version check for the given API
 * and a lookup of a download route. Each failure is sent to Tracer. When ConexaoUtil classifies
 * the cause as a connection error, the call is retried up to five times, two seconds apart. Both
 * methods return null when every attempt fails. The retry counter is an instance field shared by
 * both methods and reset on every exit from the retry path, so concurrent calls on one instance
 * would share it.
 */
package br.gov.go.detran.sad.impl;

import br.gov.go.detran.sad.enumerador.EnumAPI;
import br.gov.go.detran.sad.model.ClienteResponse;
import br.gov.go.detran.sad.repository.VerificaVersaoRepository;
import br.gov.go.detran.sad.util.ClientRest;
import br.gov.go.detran.sad.util.ConexaoUtil;
import br.gov.go.detran.sad.util.Tracer;
import br.gov.go.detran.sad.util.Util;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VerificaVersaoImpl implements VerificaVersaoRepository {

    private static Logger logger = LoggerFactory.getLogger(VerificaVersaoImpl.class);
    private static final String VERIFICAR_VERSAO = "/servico/verificarVersao/";
    private static final String ASSINADOR = "/Assinador";
    private static final String PSW       = "/menu/codigo/SAD";
    private static final String LOCAL     = VerificaVersaoImpl.class.getName();
    /**
     * Counts retries after a first failure. It is 0 between calls because every exit from the
     * retry path resets it.
     */
    private int rechamar = 0;

    @Override
    public String verificaVersao(EnumAPI versao) {
        // Built from the SCA base URL, then "/servico/verificarVersao/", then the base URL that
        // Util gives for versao, then "/Assinador".
        String url = Util.getUrlApi(EnumAPI.SCA) + VERIFICAR_VERSAO + Util.getUrlApi(versao) + ASSINADOR;
        logger.info(url);
        try {
            ClienteResponse clienteResponse = ClientRest.get(url, ConexaoUtil.getHeaders());
            return clienteResponse.getContent();
        } catch (Exception ex) {
            String causa = ConexaoUtil.msgException(ex);
            Tracer.enviarTracerError(url, causa, LOCAL);
            if (ConexaoUtil.isErrorConexao(causa)) {
                // Worst case is one first call plus five retries, with about ten seconds spent
                // sleeping.
                while (rechamar < 5) {
                    rechamar++;
                    try {
                        // An interruption of this sleep is caught below and counted as one failed
                        // attempt.
                        TimeUnit.SECONDS.sleep(2);
                        ClienteResponse clienteResponse = ClientRest.get(url, ConexaoUtil.getHeaders());
                        rechamar = 0;
                        return clienteResponse.getContent();
                    } catch (Exception e) {
                        Tracer.enviarTracerError(url, ConexaoUtil.msgException(e), LOCAL);
                    }
                }
            }
            // Reached when the cause is not a connection error or when all five retries failed.
            rechamar = 0;
            return null;
        }
    }

    @Override
    public String urlDownload() {
        String url = Util.getUrlApi(EnumAPI.PSW) + PSW;
        try {
            ClienteResponse clienteResponse = ClientRest.get(url, ConexaoUtil.getHeaders());
            // Expects a body of the form {"servico": {"rota": ...}}. A missing key or a non-object
            // value throws, is traced, and is retried only if classified as a connection error.
            JSONObject object = (JSONObject) new JSONObject(clienteResponse.getContent()).get("servico");
            return object.get("rota").toString();
        } catch (Exception ex) {
            String causa = ConexaoUtil.msgException(ex);
            Tracer.enviarTracerError(url, causa, LOCAL);
            if (ConexaoUtil.isErrorConexao(causa)) {
                while (rechamar < 5) {
                    rechamar++;
                    try {
                        TimeUnit.SECONDS.sleep(2);
                        ClienteResponse clienteResponse = ClientRest.get(url, ConexaoUtil.getHeaders());
                        // Parse failures inside the retry count as failed attempts, exactly like
                        // network failures.
                        JSONObject object = (JSONObject) new JSONObject(clienteResponse.getContent()).get("servico");
                        String rota = object.get("rota").toString();
                        rechamar = 0;
                        return rota;
                    } catch (Exception e) {
                        Tracer.enviarTracerError(url, ConexaoUtil.msgException(e), LOCAL);
                    }
                }
            }
            rechamar = 0;
            return null;
        }
    }
}
