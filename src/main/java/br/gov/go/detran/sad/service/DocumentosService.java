package br.gov.go.detran.sad.service;

import br.gov.go.detran.core.bean.PaginatedListVHBean;
import br.gov.go.detran.core.bean.PaginationListFieldsBean;
import br.gov.go.detran.sad.bean.SalvarDocumentoBean;
import br.gov.go.detran.sad.enumerador.EnumSituacaoAssinaturaMultipla;
import br.gov.go.detran.sad.impl.DocumentosRepositoryImpl;
import br.gov.go.detran.sad.model.ClienteResponse;
import br.gov.go.detran.sad.model.Documentos;
import br.gov.go.detran.sad.model.PaginatedListVH;
import br.gov.go.detran.sad.model.ServicoSistema;
import br.gov.go.detran.sad.model.TipoDocumento;

import java.util.List;

/**
 * Serviço de Documentos
 * 
 *
 */
public class DocumentosService {

	/**
	 * Each service instance builds its own DocumentosRepositoryImpl. Every method below only
	 * delegates to it and adds no validation or conversion.
	 */
	private final DocumentosRepositoryImpl documentos = new DocumentosRepositoryImpl();

	/**
	 * Serviço de Listar Documentos com Paginação
	 * 
	 * @param listVH
	 * @return
	 */
	public PaginatedListVH<Documentos> listarDocumentos(PaginatedListVHBean<PaginationListFieldsBean> listVH) {
		return documentos.listarDocumentos(listVH);
	}

	/**
	 * Serviço de Salvar Múltiplos Arquivos
	 * de Documentos Digitalizados
	 * 
	 * @param bean
	 * @param dtPessoa
	 */
	public void salvarMultiplosArquivos(List<SalvarDocumentoBean> bean, String dtPessoa) {
		// The second argument is forwarded as the repository's nuCpf parameter.
		documentos.salvarMultiplosArquivos(bean, dtPessoa);
	}

	/**
	 * Serviço de Listar Tipos de Documentos
	 * 
	 * @return
	 */
	public List<TipoDocumento> listarTiposDocumento() {
		return documentos.listarTiposDocumento();
	}

	/**
	 * Serviço de Listar Sistemas de Documentos
	 * 
	 * @return
	 */
	public List<ServicoSistema> listarSistemas() {
		return documentos.listarSistemas();
	}

	/**
	 * Serviço de Download de Documentos DocFlow PDF
	 * 
	 * @param cdDocflow
	 * @return
	 */
	public ClienteResponse downloadPdfDocFlow(Long cdDocflow) {
		// The call goes through the concrete type, whose override declares no checked
		// ParseException. Calling through the DocumentosRepository interface would force this
		// method to handle or declare it.
		return documentos.downloadPdfDocFlow(cdDocflow);
	}

	/**
	 * Serviço que Atualiza Status de Assinatura
	 * 
	 * @param idDocumento
	 * @param enumSituacaoAssinaturaMultipla
	 */
	public void atualizarStatusAssinatura(Long idDocumento, EnumSituacaoAssinaturaMultipla enumSituacaoAssinaturaMultipla) {
		documentos.atualizarStatusAssinatura(idDocumento, enumSituacaoAssinaturaMultipla);
	}

	/**
	 * Serviço que Consulta o Documento Atualizado
	 * 
	 * @param idDocumento
	 * @return
	 */
	public Documentos consultarDocumentoAtualizado(Long idDocumento) {
		return documentos.consultarDocumentoAtualizado(idDocumento);
	}

}
