/*
 * Tests RestService and FilesUtil against an HttpServletRequest built with a dynamic Proxy. The
 * proxy answers only headers, remote address, method, content type and length, and the input
 * stream; every other method returns null. servico injects the request into RestService's private
 * httpRequest field by reflection. Tests then check the caller's IP, the decoding of the Base64
 * session header, and multipart parsing with a size limit and an accepted content type.
 */
package br.gov.go.detran.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import br.gov.go.detran.core.bean.FileUploadBean;
import br.gov.go.detran.core.exception.InfraException;
import br.gov.go.detran.rs.service.beans.LogFuncionBean;
import br.gov.go.detran.util.FilesUtil;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileUploadBase;

import org.junit.Test;

/**
 * IP e sessão do chamador (RestService) e arquivos de um multipart (FilesUtil).
 */
public class RestServiceFilesUtilTest {

	/** Requisição do contêiner: cabeçalhos, endereço e corpo. */
	private static HttpServletRequest requisicao(Map<String, String> headers, String contentType, byte[] corpo) {
		// The fixed byte array backs the servlet stream; isFinished turns true once every byte has
		// been read.
		ByteArrayInputStream entrada = new ByteArrayInputStream(corpo);
		ServletInputStream stream = new ServletInputStream() {
			@Override
			public int read() {
				return entrada.read();
			}

			@Override
			public boolean isFinished() {
				return entrada.available() == 0;
			}

			@Override
			public boolean isReady() {
				return true;
			}

			@Override
			public void setReadListener(ReadListener listener) {
			}
		};
		// The handler dispatches on the method name alone. A listed method with a primitive return
		// type must return a matching wrapper, because a null returned for a primitive makes the
		// proxy throw NullPointerException.
		return (HttpServletRequest) Proxy.newProxyInstance(RestServiceFilesUtilTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, metodo, args) -> {
					switch (metodo.getName()) {
					case "getHeader":
						return headers.get(args[0]);
					case "getRemoteAddr":
						return "10.1.2.3";
					case "getMethod":
						return "POST";
					case "getContentType":
						return contentType;
					case "getContentLength":
						return corpo.length;
					case "getContentLengthLong":
						// getContentLengthLong returns long, so the value is cast; an Integer
						// returned here would make the proxy throw ClassCastException.
						return (long) corpo.length;
					case "getInputStream":
						return stream;
					default:
						return null;
					}
				});
	}

	private static RestService servico(HttpServletRequest requisicao) throws Exception {
		RestService servico = new RestService() {
		};
		// The field is looked up on RestService itself, because getDeclaredField on the anonymous
		// subclass would not see fields declared in the parent.
		Field campo = RestService.class.getDeclaredField("httpRequest");
		campo.setAccessible(true);
		campo.set(servico, requisicao);
		return servico;
	}

	@Test
	public void ipDoChamadorESessao() throws Exception {
		assertEquals("10.1.2.3", servico(requisicao(Map.of(), null, new byte[0])).findIpRequest());
		// An X-FORWARDED-FOR header takes precedence over getRemoteAddr.
		assertEquals("200.1.1.1", servico(requisicao(Map.of("X-FORWARDED-FOR", "200.1.1.1"), null, new byte[0])).findIpRequest());

		// The session header carries Base64-encoded JSON, which getSession decodes into a
		// LogFuncionBean; without the header it returns null.
		String sessao = Base64.getEncoder().encodeToString(
				"{\"idServico\":\"37\",\"idSessao\":\"501\",\"sistema\":\"SAD\"}".getBytes(StandardCharsets.UTF_8));
		LogFuncionBean bean = servico(requisicao(Map.of("session", sessao), null, new byte[0])).getSession();
		assertEquals("501", bean.getIdSessao());
		assertEquals("SAD", bean.getSistema());
		assertNull(servico(requisicao(Map.of(), null, new byte[0])).getSession());
	}

	private static byte[] multipart() {
		// Three parts share the boundary "limite" named in the content type: a plain field, a PDF
		// file and a PNG file.
		String corpo = "--limite\r\n"
				+ "Content-Disposition: form-data; name=\"descricao\"\r\n\r\nofício\r\n"
				+ "--limite\r\n"
				+ "Content-Disposition: form-data; name=\"doc\"; filename=\"oficio.pdf\"\r\nContent-Type: application/pdf\r\n\r\n%PDF-1.4\r\n"
				+ "--limite\r\n"
				+ "Content-Disposition: form-data; name=\"foto\"; filename=\"foto.png\"\r\nContent-Type: image/png\r\n\r\nPNG\r\n"
				+ "--limite--\r\n";
		return corpo.getBytes(StandardCharsets.UTF_8);
	}

	@Test
	public void arquivosDoMultipartComTipoAceito() {
		// With a 10,000-byte limit and only application/pdf accepted, the plain field and the PNG
		// are dropped, leaving just the "doc" part.
		List<FileUploadBean> arquivos = FilesUtil.getFilesUpload(requisicao(Map.of(), "multipart/form-data; boundary=limite", multipart()),
				10_000, "application/pdf");
		assertEquals(1, arquivos.size());
		assertEquals("oficio.pdf", arquivos.get(0).getName());
		assertEquals("doc", arquivos.get(0).getFieldName());
		assertEquals("%PDF-1.4", new String(arquivos.get(0).getBuffer(), StandardCharsets.US_ASCII));
	}

	@Test
	public void naoMultipartOuGrandeDemaisLancaInfra() {
		try {
			// A body that is not multipart makes getFilesUpload throw InfraException, whose cause
			// carries the message checked below.
			FilesUtil.getFilesUpload(requisicao(Map.of(), "application/json", "{}".getBytes(StandardCharsets.UTF_8)), 100, "application/pdf");
			fail();
		} catch (InfraException e) {
			assertEquals("Não foram enviados nenhum arquivo", e.getCause().getMessage());
		}
		try {
			// The multipart body is larger than 100 bytes, so Commons FileUpload throws
			// SizeLimitExceededException, which arrives wrapped as the cause.
			FilesUtil.getFilesUpload(requisicao(Map.of(), "multipart/form-data; boundary=limite", multipart()), 100, "application/pdf");
			fail();
		} catch (InfraException e) {
			assertEquals(FileUploadBase.SizeLimitExceededException.class, e.getCause().getClass());
		}
	}
}
