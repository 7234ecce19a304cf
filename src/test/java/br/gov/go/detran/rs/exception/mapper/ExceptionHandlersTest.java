/*
 * Calls each JAX-RS exception mapper's toResponse directly, with no container. Each check reads
 * the status, the codigoErro and the stack field of the ErrorInfoBean entity. It also covers
 * DefaultExceptionHandler searching the cause chain, and ResponseBuilder's fluent error response.
 */
package br.gov.go.detran.rs.exception.mapper;

import static org.junit.Assert.assertEquals;

import br.gov.go.detran.core.bean.ErrorInfoBean;
import br.gov.go.detran.core.builder.ResponseBuilder;
import br.gov.go.detran.core.exception.AccessForbiddenException;
import br.gov.go.detran.core.exception.BusinessException;
import br.gov.go.detran.core.exception.DocFlowException;
import br.gov.go.detran.core.exception.NoContentException;
import br.gov.go.detran.core.exception.NotFoundException;
import br.gov.go.detran.core.exception.PreConditionException;
import br.gov.go.detran.core.exception.ValidationException;

import javax.ws.rs.core.Response;

import org.codehaus.jackson.map.JsonMappingException;
import org.junit.Test;

/**
 * Respostas de erro JAX-RS de cada mapper e do ResponseBuilder.
 */
public class ExceptionHandlersTest {

	/**
	 * codigo is an Integer so it can be compared with the boxed getCodigoErro; the message is
	 * compared with getStack, which holds the exception message in these responses.
	 */
	private static void confere(Response resposta, int status, Integer codigo, String mensagem) {
		assertEquals(status, resposta.getStatus());
		ErrorInfoBean erro = (ErrorInfoBean) resposta.getEntity();
		assertEquals(codigo, erro.getCodigoErro());
		assertEquals(mensagem, erro.getStack());
	}

	@Test
	public void cadaMapperDaOStatusEOCodigoDaExcecao() {
		confere(new AccessForbidenExceptionHandler().toResponse(new AccessForbiddenException("negado")), 403, 403, "negado");
		confere(new BusinessExceptionHandler().toResponse(new BusinessException("regra")), 400, 400, "regra");
		confere(new DocFlowExceptionHandler().toResponse(new DocFlowException("docflow fora", new RuntimeException())), 503, 503, "docflow fora");
		confere(new NoContentExceptionHandler().toResponse(new NoContentException("vazio")), 204, 204, "vazio");
		confere(new NotFoundExceptionHandler().toResponse(new NotFoundException("sumiu")), 404, 404, "sumiu");
		// The 99 passed to the exception does not appear in the result: this mapper always answers
		// 412 with code 412.
		confere(new PreConditionExceptionHandler().toResponse(new PreConditionException("pre", 99)), 412, 412, "pre");
		confere(new ValidationExceptionHandler().toResponse(new ValidationException("campo")), 400, 400, "campo");
		// ValidationExceptionHandler given a PreConditionException keeps status 400 but uses 700,
		// the exception's own code, as codigoErro.
		confere(new ValidationExceptionHandler().toResponse(new PreConditionException("campo", 700, "detalhe")), 400, 700, "campo");
		// A JSON mapping failure gives HTTP 400 but codigoErro 500.
		confere(new JsonMappingExceptionHandler().toResponse(new JsonMappingException("json ruim")), 400, 500, "json ruim");
	}

	@Test
	public void defaultPercorreAsCausas() {
		DefaultExceptionHandler handler = new DefaultExceptionHandler();
		// The NotFoundException sits two causes deep and is still found, giving 404.
		confere(handler.toResponse(new Exception(new RuntimeException(new NotFoundException("fundo")))), 404, 404, "fundo");
		confere(handler.toResponse(new Exception(new ValidationException("invalido"))), 400, 400, "invalido");
		Exception negado = new Exception("topo", new AccessForbiddenException("negado"));
		confere(handler.toResponse(negado), 403, 403, "negado");
		// When no cause in the chain is a known type, the answer is 500 with the innermost
		// message, "raiz", not the top-level "topo".
		confere(handler.toResponse(new Exception("topo", new IllegalStateException("raiz"))), 500, 500, "raiz");
		confere(handler.toResponse(new IllegalStateException("sozinha")), 500, 500, "sozinha");
	}

	@Test
	public void responseBuilderMontaOErro() {
		// msg lands in the stack field checked by confere, and stack lands in printStackTrace;
		// CONFLICT gives 409 for both status and code.
		Response resposta = ResponseBuilder.error().status(Response.Status.CONFLICT).msg("conflito").stack("pilha").uri("/svd").get();
		confere(resposta, 409, 409, "conflito");
		assertEquals("pilha", ((ErrorInfoBean) resposta.getEntity()).getPrintStackTrace());
		assertEquals("/svd", ((ErrorInfoBean) resposta.getEntity()).getUri());
	}
}
