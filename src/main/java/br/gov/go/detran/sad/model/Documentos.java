/*
 * Holds one document's data and its list of signers as a plain Serializable bean with no checks or
 * logic. Dates are kept as strings and are never parsed. Numeric fields use wrapper types, so null
 * means a value was not given. The nested Assinantes type records one signer per entry.
 */
package br.gov.go.detran.sad.model;

import java.io.Serializable;
import java.util.List;

/**
 * Pojo dos documentos
 *
 */
public class Documentos implements Serializable {

    /**
     * Attributes
     */
    private Long idDocumento;
    /**
     * Origin service id, kept apart from descServicoOrigem, and nothing here keeps the two
     * consistent.
     */
    private Long servicoOrigem;
    private String descServicoOrigem;
    private String descNome;
    /**
     * Only held here; no size limit is enforced against any file bytes.
     */
    private Long tamanhoMaximoArquivo;
    private Long situacaoDocumento;
    private Long idTipoDocumento;
    /**
     * Stored as the text it was given, so format and validity depend on whoever fills it.
     */
    private String dataFinalAssinatura;
    private String dataInclusao;
    private Long docFlow;
    /**
     * Nothing ties this count to the size of listaAssinantes, so the two can disagree.
     */
    private Integer qtsPessoasAssinados;
    /**
     * Integer code for the stamp position; no range is checked here.
     */
    private Integer posicaoCarimbo;
    /**
     * Stored as the same list passed in, and may be null when never set.
     */
    private List<Assinantes> listaAssinantes;
    /**
     * Kept apart from situacaoDocumento, and nothing here relates the two states.
     */
    private Long situacaoAssinatura;

    public Integer getPosicaoCarimbo() {
        return posicaoCarimbo;
    }

    public void setPosicaoCarimbo(Integer posicaoCarimbo) {
        this.posicaoCarimbo = posicaoCarimbo;
    }

    /**
     * Getters and Setters
     */
    public Long getIdDocumento() {
        return idDocumento;
    }

    public void setIdDocumento(Long idDocumento) {
        this.idDocumento = idDocumento;
    }

    public Long getServicoOrigem() {
        return servicoOrigem;
    }

    public void setServicoOrigem(Long servicoOrigem) {
        this.servicoOrigem = servicoOrigem;
    }

    public String getDescServicoOrigem() {
        return descServicoOrigem;
    }

    public void setDescServicoOrigem(String descServicoOrigem) {
        this.descServicoOrigem = descServicoOrigem;
    }

    public String getDescNome() {
        return descNome;
    }

    public void setDescNome(String descNome) {
        this.descNome = descNome;
    }

    public Long getTamanhoMaximoArquivo() {
        return tamanhoMaximoArquivo;
    }

    public void setTamanhoMaximoArquivo(Long tamanhoMaximoArquivo) {
        this.tamanhoMaximoArquivo = tamanhoMaximoArquivo;
    }

    public Long getSituacaoDocumento() {
        return situacaoDocumento;
    }

    public void setSituacaoDocumento(Long situacaoDocumento) {
        this.situacaoDocumento = situacaoDocumento;
    }

    public Long getIdTipoDocumento() {
        return idTipoDocumento;
    }

    public void setIdTipoDocumento(Long idTipoDocumento) {
        this.idTipoDocumento = idTipoDocumento;
    }

    public String getDataFinalAssinatura() {
        return dataFinalAssinatura;
    }

    public void setDataFinalAssinatura(String dataFinalAssinatura) {
        this.dataFinalAssinatura = dataFinalAssinatura;
    }

    public String getDataInclusao() {
        return dataInclusao;
    }

    public void setDataInclusao(String dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    public Long getDocFlow() {
        return docFlow;
    }

    public void setDocFlow(Long docFlow) {
        this.docFlow = docFlow;
    }

    public List<Assinantes> getListaAssinantes() {
        return listaAssinantes;
    }

    public void setListaAssinantes(List<Assinantes> listaAssinantes) {
        this.listaAssinantes = listaAssinantes;
    }

    public Integer getQtsPessoasAssinados() {
        return qtsPessoasAssinados;
    }

    public void setQtsPessoasAssinados(Integer qtsPessoasAssinados) {
        this.qtsPessoasAssinados = qtsPessoasAssinados;
    }

    public Long getSituacaoAssinatura() {
        return situacaoAssinatura;
    }

    public void setSituacaoAssinatura(Long situacaoAssinatura) {
        this.situacaoAssinatura = situacaoAssinatura;
    }

    /**
     * Inner class
     */
    public static class Assinantes implements Serializable {

        /**
         * ID: idAssinatura.
         */
        private Long idAssinante;

        /**
         * Cpf do assinantes
         */
        private String dtPessoa;

        /**
         * Data de assinatura
         */
        private String dataAssinatura;

        /**
         * Because a three-argument constructor is declared, Java adds no implicit default, so this
         * no-argument one is what allows an empty instance to be filled by setters.
         */
        public Assinantes(){
        }

        public Assinantes(Long idAssinante, String dtPessoa, String dataAssinatura){
            this.idAssinante    = idAssinante;
            this.dtPessoa       = dtPessoa;
            this.dataAssinatura = dataAssinatura;
        }

        /**
         * The accessor pair is named idAssinatura while the field is idAssinante, so bean-style
         * tools see a property called idAssinatura.
         */
        public Long getIdAssinatura() {
            return idAssinante;
        }

        public void setIdAssinatura(Long idAssinatura) {
            this.idAssinante = idAssinatura;
        }

        public String getDtPessoa() {
            return dtPessoa;
        }

        public void setDtPessoa(String dtPessoa) {
            this.dtPessoa = dtPessoa;
        }

        public String getDataAssinatura() {
            return dataAssinatura;
        }

        public void setDataAssinatura(String dataAssinatura) {
            this.dataAssinatura = dataAssinatura;
        }

    }

}
