package br.gov.go.detran.sad.repository;

import br.gov.go.detran.core.bean.PaginatedListVHBean;
import br.gov.go.detran.core.bean.PaginationListFieldsBean;
import br.gov.go.detran.sad.bean.SalvarDocumentoBean;
import br.gov.go.detran.sad.enumerador.EnumSituacaoAssinaturaMultipla;
import br.gov.go.detran.sad.model.ClienteResponse;
import br.gov.go.detran.sad.model.Documentos;
import br.gov.go.detran.sad.model.PaginatedListVH;
import br.gov.go.detran.sad.model.ServicoSistema;
import br.gov.go.detran.sad.model.TipoDocumento;

import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * Contrato de Interface para Documentos no Sistema
 * Carregar e Pagnar lista de documentos disponíveis ou não para Assinatura
 * 
 *
 */
public interface DocumentosRepository {
	/**
	 * Método que Salva Múltiplos Arquivos
	 * de Documentos Digitalizados.
	 * 
	 * @param salvarDocumentos
	 * @param nuCpf
	 */
	void salvarMultiplosArquivos(List<SalvarDocumentoBean> salvarDocumentos, String nuCpf);
	
	/**
	 * Método que Lista documentos com paginação
	 * 
	 * @param listVH
	 * @return
	 */
	PaginatedListVH<Documentos> listarDocumentos(PaginatedListVHBean<PaginationListFieldsBean> listVH);
	
	/**
	 * Método que lista tipos de documentos
	 * 
	 * @return
	 */
	List<TipoDocumento> listarTiposDocumento();
	
	/**
	 * Método que faz download de Documento buscando o ID do Doc
	 * 
	 * @param cdDocFlow
	 * @return
	 * @throws ParseException 
	 */
	ClienteResponse downloadPdfDocFlow(Long cdDocFlow) throws ParseException;
	
	/**
	 * Método que lista sistemas de Documentos
	 * 
	 * @return
	 */
	List<ServicoSistema> listarSistemas();
	
	/**
	 * Método que atualiza status de Assinatura
	 * 
	 * @param idDocumento Identificador de Documento único
	 * @param status Status de Assinatura do Documento
	 */
	void atualizarStatusAssinatura(Long idDocumento, EnumSituacaoAssinaturaMultipla status);
	
	/**
	 * Método que consulta o documento atualizado
	 * 
	 * @param idDocumento
	 * @return
	 */
	Documentos consultarDocumentoAtualizado(Long idDocumento);
}
