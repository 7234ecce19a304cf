/*
 * Carries one usage-log entry; LogFuncionBuilder fills dataOcorrencia and data, serialises every
 * field with Gson and uses sistema as the endpoint path segment.
 */
package br.gov.go.detran.rs.service.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.simple.JSONObject;

/**
 * Objeto de mapeamento dos dados de  LOG do Sistema  enviados como conteúdo de uma requisição para a API de Infraestrutura de Serviços do Detran;
 * 
 *
 */
public class LogFuncionBean implements Serializable  {


    /**
     * Each SerializedName repeats its field name, so JSON keys equal field names; Expose takes
     * effect only with a Gson built to require it, and the builder's plain Gson serialises every
     * field regardless.
     */
    @Expose
    @SerializedName("idServico")
    private String idServico;

    @Expose
    @SerializedName("idSessao")
    private String idSessao;

    @Expose
    @SerializedName("infoMotivo")
    private String infoMotivo;

    /**
     * Stored as text; the builder sets it to the creation time in dd/MM/yyyy HH:mm:ss.
     */
    @Expose
    @SerializedName("dataOcorrencia")
    private String dataOcorrencia;
    
    @Expose
    @SerializedName("codgChave")
    private String codgChave;

    @Expose
    @SerializedName("codgTipoChave")
    private String codgTipoChave;

    @Expose
    @SerializedName("ip")
    private String ip;

    /**
     * Appended unencoded to the log service URL as its last path segment.
     */
    @Expose
    @SerializedName("sistema")
    private String sistema;

    /**
     * Free-form map; the builder replaces it with a new object holding only ambiente, so entries
     * must be added after construction through getData.
     */
    @Expose
    @SerializedName("data")
    private JSONObject data;

	public String getIdServico() {
		return idServico;
	}

	public void setIdServico(String idServico) {
		this.idServico = idServico;
	}

	public String getIdSessao() {
		return idSessao;
	}

	public void setIdSessao(String idSessao) {
		this.idSessao = idSessao;
	}

	public String getInfoMotivo() {
		return infoMotivo;
	}

	public void setInfoMotivo(String infoMotivo) {
		this.infoMotivo = infoMotivo;
	}

	public String getDataOcorrencia() {
		return dataOcorrencia;
	}

	public void setDataOcorrencia(String dataOcorrencia) {
		this.dataOcorrencia = dataOcorrencia;
	}

	public String getCodgChave() {
		return codgChave;
	}

	public void setCodgChave(String codgChave) {
		this.codgChave = codgChave;
	}

	public String getCodgTipoChave() {
		return codgTipoChave;
	}

	public void setCodgTipoChave(String codgTipoChave) {
		this.codgTipoChave = codgTipoChave;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getSistema() {
		return sistema;
	}

	public void setSistema(String sistema) {
		this.sistema = sistema;
	}

	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

    
}
