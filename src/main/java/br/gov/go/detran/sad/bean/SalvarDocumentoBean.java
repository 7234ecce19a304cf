/*
 * Holds a document string and its numeric id, plus session data built from an operator, as one
 * serializable object. The full constructor fills in the session, while the no-argument
 * constructor and the setters leave it to the caller.
 */
package br.gov.go.detran.sad.bean;

import br.gov.go.detran.core.bean.DadosSessaoBean;
import br.gov.go.detran.sad.enumerador.EnumAPI;
import br.gov.go.detran.sad.model.Operador;
import br.gov.go.detran.sad.util.Util;

import java.io.Serializable;

public class SalvarDocumentoBean implements Serializable {

    private DadosSessaoBean sessao;
	private String documento;
	private long idDocumento;

    public SalvarDocumentoBean() {
        super();
    }

    public SalvarDocumentoBean(Operador operador, String bytes, long idDocumento) {
        super();
        this.sessao = new DadosSessaoBean();
        // The service id comes from parsing the configured SAD API value with Integer.valueOf. A
        // non-numeric value throws NumberFormatException, and then no object is built.
        this.sessao.setIdServico(Integer.valueOf(Util.getUrlApi(EnumAPI.SAD)));
        this.sessao.setIdOperador(operador.getIdHistOperador().intValue());
        this.sessao.setIdSessao(operador.getId().intValue());
        this.documento = bytes;
        this.idDocumento = idDocumento;
    }

    public DadosSessaoBean getSessao() {
        return this.sessao;
    }

    public void setIdDocumento(long idDocumento) {
        this.idDocumento = idDocumento;
    }

    public long getIdDocumento(){
        return this.idDocumento;
    }

    public void setSessao(DadosSessaoBean sessao) {
        this.sessao = sessao;
    }

    public String getDocumento() {
        return this.documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }
    
}
