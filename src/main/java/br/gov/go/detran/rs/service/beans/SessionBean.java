/*
 * Holds session identity fields for Gson mapping, with JSON keys equal to the field names; unlike
 * LogFuncionBean it is not Serializable.
 */
package br.gov.go.detran.rs.service.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Objeto de mapeamento dos dados de sessão.
 * 
 *
 */
public class SessionBean {


    @Expose
    @SerializedName("sistema")
    private String sistema;

    /**
     * Paired with codgTipoChave, as in LogFuncionBean; both are plain strings with no format
     * check.
     */
    @Expose
    @SerializedName("codgChave")
    private String codgChave;

    @Expose
    @SerializedName("codgTipoChave")
    private String codgTipoChave;

    /**
     * The service reference here is a history id, where LogFuncionBean carries idServico instead;
     * the two beans share sistema, codgChave, codgTipoChave, idSessao and ip.
     */
    @Expose
    @SerializedName("idHistServicoSistema")
    private String idHistServicoSistema;

    @Expose
    @SerializedName("idSessao")
    private String idSessao;

    @Expose
    @SerializedName("ip")
    private String ip;

	public String getSistema() {
		return sistema;
	}

	/**
	 * Setters store values as given; nothing is trimmed or validated.
	 */
	public void setSistema(String sistema) {
		this.sistema = sistema;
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

	public String getIdHistServicoSistema() {
		return idHistServicoSistema;
	}

	public void setIdHistServicoSistema(String idHistServicoSistema) {
		this.idHistServicoSistema = idHistServicoSistema;
	}

	public String getIdSessao() {
		return idSessao;
	}

	public void setIdSessao(String idSessao) {
		this.idSessao = idSessao;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}    


}
