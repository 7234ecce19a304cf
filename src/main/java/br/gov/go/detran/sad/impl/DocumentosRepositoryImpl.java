/*
 * Wraps the signer's document-related REST calls to the SVD, SCA and DocFlow services: reading
 * document lists, types and systems, reading one document, downloading a PDF, updating a signature
 * status and saving signed files. Each call builds its URL from Util.getUrlApi plus a path
 * constant, and its headers from header(). The list and download calls share the instance field
 * count as a retry budget. On a connection error they retry after 2-second pauses until count
 * reaches zero, then reset it to 5. Saving a batch follows its own path: one delayed signature
 * check and at most one resend.
 */
package br.gov.go.detran.sad.impl;

import br.gov.go.detran.core.bean.PaginatedListVHBean;
import br.gov.go.detran.core.bean.PaginationListFieldsBean;
import br.gov.go.detran.core.exception.InfraException;
import br.gov.go.detran.rs.wso2.OAuthUtils;
import br.gov.go.detran.sad.bean.SalvarDocumentoBean;
import br.gov.go.detran.sad.enumerador.EnumAPI;
import br.gov.go.detran.sad.enumerador.EnumSituacaoAssinaturaMultipla;
import br.gov.go.detran.sad.model.ClienteResponse;
import br.gov.go.detran.sad.model.Documentos;
import br.gov.go.detran.sad.model.PaginatedListVH;
import br.gov.go.detran.sad.model.ServicoSistema;
import br.gov.go.detran.sad.model.TipoDocumento;
import br.gov.go.detran.sad.repository.DocumentosRepository;
import br.gov.go.detran.sad.util.ClientRest;
import br.gov.go.detran.sad.util.ConexaoUtil;
import br.gov.go.detran.sad.util.EtapasUtil;
import br.gov.go.detran.sad.util.Tracer;
import br.gov.go.detran.sad.util.Util;
import br.gov.go.detran.sad.util.Wso2Util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.SerializationUtils;

/** 
 * Camada de Implementacao do repository documentos.
 * 
 * */
public class DocumentosRepositoryImpl extends EtapasUtil implements DocumentosRepository{


		/**
		 * dtPessoa is appended to this query string as is, with no encoding.
		 */
		private static final String SALVAR_MULTIPLOS_DOCUMENTOS = "/v1/sad/documentos?dtPessoa=";
		private static final String LISTAR_DOCUMENTOS_PAGINADO = "/v1/sad/listarDocumentos";
		private static final String LISTAR_TIPOS_DOCUMENTOS = "/v1/sad/listarTiposDocumentos";
		/**
		 * Filled by String.format with the document id and the origin service; isDocumentoAssinado
		 * passes 0 as the origin.
		 */
		private static final String CONSULTAR_DOCUMENTO = "/v1/sad/consultarDocumento?identificacaoDocumento=%s&servicoOrigem=%s";		
	    /**
	     * Holds only a query string, with the DocFlow id appended after it; the base address comes
	     * from EnumAPI.DOCFLOW.
	     */
	    private static final String DOCFLOW = "?userLogin=getran&idDocflow=";
	    
	    private static final String SISTEMAS = "/sistema/listarSistemas";
	    /**
	     * The document id and then the enum ordinal follow this path, separated by a slash.
	     */
	    private static final String ATUALIZAR_STATUS_ASSINATURA = "/v1/sad/atualizarStatusAssinatura/";
	    private static final String CONSULTAR_DOCUMENTO_SAD = "/v1/sad/consultarDocumento/";
	    private static final String LOCAL = DocumentosRepositoryImpl.class.getName();
	    /**
	     * Retry budget shared by every method of this instance. It is set back to 5 when a call
	     * ends, in success after retries or in failure.
	     */
	    private long count = 5L;
		/**
		 * Shared for parsing every response; salvarMultiplosArquivos builds its own Gson for the
		 * request body.
		 */
		private final Gson builder = new Gson();


		
		/**
		 * The page request is sent as Java-serialized bytes with a multipart Content-Type. The
		 * JSON reply is parsed with a TypeToken so the Documentos element type survives erasure.
		 * Failures end in an empty PaginatedListVH once the alert has been shown, not in an
		 * exception.
		 */
		@Override
		public PaginatedListVH<Documentos> listarDocumentos(PaginatedListVHBean<PaginationListFieldsBean> vH) {
			
			Type type = new TypeToken<PaginatedListVH<Documentos>>() {}.getType();
			final String url = Util.getUrlApi(EnumAPI.SVD) + LISTAR_DOCUMENTOS_PAGINADO;
			
			try {
				
				final ClienteResponse clienteResponse = ClientRest.post(url, SerializationUtils.serialize(vH), header(false, true, false));

				return builder.fromJson(clienteResponse.getContent(), type);
				
			} catch (Exception e) {
		    
				final String causa = ConexaoUtil.msgException(e);
				
				Tracer.enviarTracerError(url, causa, LOCAL);
				
				// Only connection failures are retried; any other error goes straight to the alert
				// and the empty result.
				if(ConexaoUtil.isErrorConexao(causa)) {
		 
					// With count at 5, attempts run as count drops to 4, 3, 2, 1 and 0. That gives
					// at most five retries and about 10 seconds of pauses. A success resets count
					// to 5 and returns.
					while(count > 0) {
						
						--count;
						
						try {
							
							TimeUnit.SECONDS.sleep(2);
							
							// The retry uses the ClientRest.post overload that takes EnumAPI.SVD
							// and the path rather than the full url built above.
							final ClienteResponse clienteResponse2 = ClientRest.post(EnumAPI.SVD, LISTAR_DOCUMENTOS_PAGINADO, 
									SerializationUtils.serialize(vH), header(false, true, false));
							
							final PaginatedListVH<Documentos> lista = builder.fromJson(clienteResponse2.getContent(), type);
							count = 5;
				    		return lista;
							
						}catch (Exception ex) {
							
							Tracer.enviarTracerError(url, ConexaoUtil.msgException(ex), LOCAL);
							
						}
						
					}				
				}
				
				// Reached for non-connection errors or after the budget runs out; count is reset
				// so the next call starts with the full budget.
				getAlertaException().mostrarException(e,"Assinador Digital - Detran GO");
	    		
				count = 5;
			}
			
			return new PaginatedListVH<>();	
		}
		   
		/**
		 * Same retry pattern as listarDocumentos, with a GET and JSON headers. The array reply
		 * becomes a fixed-size list through Arrays.asList, and failures return an immutable empty
		 * list.
		 */
		@Override
		public List<TipoDocumento> listarTiposDocumento() {
			
			final String url = Util.getUrlApi(EnumAPI.SVD) + LISTAR_TIPOS_DOCUMENTOS;
						
			try {

				final ClienteResponse clienteResponse = ClientRest.get(url, header(false, false, true));

				return Arrays.asList(this.builder.fromJson(clienteResponse.getContent(), TipoDocumento[].class));

			} catch (Exception e) {

				final String causa = ConexaoUtil.msgException(e);

				Tracer.enviarTracerError(url, causa, LOCAL);
				
				if(ConexaoUtil.isErrorConexao(causa)) {
					
					while( count > 0) {
						
						--count;
						
						try {
							
							TimeUnit.SECONDS.sleep(2);
							
							final ClienteResponse clienteResp = ClientRest.get(url, header(false, false, true));
							
							final List<TipoDocumento> tipos = Arrays.asList(this.builder.fromJson(clienteResp.getContent(), TipoDocumento[].class));
							count = 5;
							return tipos;
							
						}catch(Exception ex) {
							
							Tracer.enviarTracerError(url, ConexaoUtil.msgException(ex), LOCAL);
							
						}
						
					}
					
				}
				
				getAlertaException().mostrarException(e,"Assinador Digital - Detran GO");
	    		
				count = 5;
				
			}
			
			return Collections.emptyList();
		}
		
		@Override
		public ClienteResponse downloadPdfDocFlow(Long paramIdDocflow) {
			// A failure whose message contains 406 is answered with a 400 ClienteResponse instead
			// of a retry or an exception, so callers must check the status.
			final String NOT_FOUND = "406";
			
			final String url = DOCFLOW + paramIdDocflow;
			try {
				return ClientRest.getFile(EnumAPI.DOCFLOW, url, header(true, false, false));
			} catch (final Exception e) {
				final String causa = ConexaoUtil.msgException(e);
				Tracer.enviarTracerError(Util.getUrlApi(EnumAPI.DOCFLOW) + url, causa, LOCAL);
				
				// String.valueOf turns a null message into the text null, so this check cannot
				// throw.
				if (String.valueOf(e.getMessage()).contains(NOT_FOUND)) {
					return new ClienteResponse(400, "Não foi possível carregar o Documento");
				}
				
				if (ConexaoUtil.isErrorConexao(causa)) {
			
					while (count > 0) {
						
						--count;
						
						try {							
							TimeUnit.SECONDS.sleep(2);
							final ClienteResponse pdf = ClientRest.getFile(EnumAPI.DOCFLOW, url, header(true, false, false));
							count = 5;
							return pdf;
						} catch (final Exception ex) {
							Tracer.enviarTracerError(Util.getUrlApi(EnumAPI.DOCFLOW) + url, ConexaoUtil.msgException(ex), LOCAL);
						}
					}
				}
				
				// Unlike the list calls, this method shows no alert; once retries are exhausted it
				// resets the budget and rethrows as InfraException.
				count = 5;
				throw new InfraException(e);
			}
		}
		
		@Override
		public List<ServicoSistema> listarSistemas() {
			
			final String url = Util.getUrlApi(EnumAPI.SCA) + SISTEMAS;
						
			try {
				final ClienteResponse resp = ClientRest.get(url, header(false, false, true));
				return Arrays.asList(this.builder.fromJson(resp.getContent(), ServicoSistema[].class));
			} catch (Exception e) {
			final String error =  ConexaoUtil.msgException(e);
			Tracer.enviarTracerError(url, error, LOCAL);				
				if(ConexaoUtil.isErrorConexao(error)) {	
					while(count > 0) {
						--count;
						try {
							TimeUnit.SECONDS.sleep(2);
							final ClienteResponse clienteResp = ClientRest.get(url, header(false, false, true));
							final List<ServicoSistema> sistemas = Arrays.asList(this.builder.fromJson(clienteResp.getContent(), ServicoSistema[].class));
							count = 5;
							return sistemas;
						}catch(Exception ex) {
							Tracer.enviarTracerError(url, ConexaoUtil.msgException(ex), LOCAL);
						}
					}	
				}
				
				getAlertaException().mostrarException(e,"Assinador Digital - Detran GO");
	    		
				count = 5;
				
			}
			
			return Collections.emptyList();
			
		}
		
		@Override
		public void atualizarStatusAssinatura(Long idDocumento, EnumSituacaoAssinaturaMultipla enumSituacaoAssinaturaMultipla) {
			
			// The status travels as the enum ordinal, so reordering EnumSituacaoAssinaturaMultipla
			// constants changes the number sent. With id 10 and a constant at position 2, the path
			// ends in /10/2.
			final String url = Util.getUrlApi(EnumAPI.SVD) + ATUALIZAR_STATUS_ASSINATURA + idDocumento + "/" + enumSituacaoAssinaturaMultipla.ordinal();
			try {
				
				// The reply is ignored; any error is wrapped in InfraException, with no retry.
				ClientRest.get(url, header(false, false, false));
				
			}catch (Exception e) {				
				throw new InfraException(e);
			}

		}
		
		@Override
		public Documentos consultarDocumentoAtualizado(Long idDocumento) {
			
			final String url = Util.getUrlApi(EnumAPI.SVD) + CONSULTAR_DOCUMENTO_SAD + idDocumento;
			
			try {
				final Type type = new TypeToken<Documentos>() {}.getType();
				final ClienteResponse clienteResp = ClientRest.get(url, header(false, false, false));
				// Any failure, including a JSON parse error, surfaces as InfraException; there is
				// no retry.
				return builder.fromJson(clienteResp.getContent(), type);
			}catch (Exception  e) {				
				throw new InfraException(e);
			}
		}
				  
		/**
		 * The bean list must not be empty, because bean.get(0) is read in the failure path.
		 */
		@Override
		public void salvarMultiplosArquivos(List<SalvarDocumentoBean> bean, String dtPessoa) {
			
			// An InfraException from the resend whose message contains this text counts as already
			// signed, and the method returns quietly.
			final String DOCUMENTO_JA_ASSINADO = "CPF";
			final String url = Util.getUrlApi(EnumAPI.SVD) + SALVAR_MULTIPLOS_DOCUMENTOS + dtPessoa;
			
			try {
				
				ClientRest.postLote(url, new Gson().toJson(bean), header(false, false, true));
				
			}catch (Exception ex) {
				
				timerSleep();
				// Only the first document is checked, so the whole batch is judged saved or not by
				// that one document.
				boolean assinado = isDocumentoAssinado(bean.get(0).getIdDocumento(),dtPessoa);
				
				// If that document is already signed, the first failure is dropped without a
				// trace.
				if(!assinado) {
					try {
						
						timerSleep();
						ClientRest.postLote(url, new Gson().toJson(bean), header(false, false, true));
					
					}catch (InfraException e) {		
						
						final String causa = ConexaoUtil.msgException(e);
						
						if(causa.contains(DOCUMENTO_JA_ASSINADO)) {
							return;
						}
						
						Tracer.enviarTracerError(url, causa, LOCAL);
						
						// Errors other than InfraException from the resend are not caught here and
						// propagate unchanged.
						throw new InfraException(e);
						
					}
				}				
			}	
		}
		
		/**
		 * On interruption it restores the thread's interrupt flag and returns early, so the next
		 * request still runs.
		 */
		private void timerSleep() {
			
            try {
            	
                TimeUnit.SECONDS.sleep(5);
                
            } catch (InterruptedException e) {
            	
                Thread.currentThread().interrupt();
                
            }
        }
		
		/**
		 * A signer listed without a signing date counts as unsigned. An InfraException from the
		 * lookup is logged and read as false, which makes salvarMultiplosArquivos resend.
		 */
		public boolean isDocumentoAssinado(Long idDocumento, String dtPessoa) {
			try {
				final ClienteResponse clienteResponse = ClientRest.get(EnumAPI.SVD,
		                String.format(CONSULTAR_DOCUMENTO, idDocumento, 0L), header(false, false, true));

				Documentos documentos = this.builder.fromJson(clienteResponse.getContent(), Documentos.class);
				Optional<Documentos.Assinantes> first = documentos.getListaAssinantes()
						.stream()
						.filter(assinantes -> assinantes.getDtPessoa().equals(dtPessoa) && Objects.nonNull(assinantes.getDataAssinatura()))
						.findFirst();
				return first.isPresent();
			} catch (InfraException e) {
				Util.log("IS_DOCUMENTO_ASSINADO : " + idDocumento, e);
				return false;
			}
		}

		 /**
		  * Authorization comes from a fresh Wso2Util.token() on each call. The json flag is
		  * applied last and overwrites both earlier values, so header(true, true, true) ends with
		  * Accept and Content-Type both set to application/json; charset=utf-8.
		  */
		 public Map<String, String> header(boolean pdf, boolean serialize, boolean json) {
		        final Map<String, String> header = new HashMap<>();
		        header.put("Authorization", OAuthUtils.getAuthorizationHeaderForAccessToken(Wso2Util.token()));
		        if (pdf) {
		            header.put("Accept", "text/plain");
		        }
		        if (serialize) {
		            header.put("Content-Type", "multipart/form-data");
		        }
		        if (json) {
		            header.put("Accept", "application/json; charset=utf-8");
		            header.put("Content-Type", "application/json; charset=utf-8");
		        }

		        return header;
		    }

}
