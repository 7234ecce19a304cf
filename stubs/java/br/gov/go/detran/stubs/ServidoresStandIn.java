/*
 * STAND-IN: este arquivo não é o serviço real. Substitui, nesta máquina, os servidores do Detran que
 * o Assinador chama e que não estão disponíveis: o token OAuth2 do WSO2 e o login do SCA (serviços
 * de autenticação: respostas simples), e o SVD, o DocFlow e o PSW (substitutos pequenos que
 * trabalham de verdade sobre os dados de stubs/dados/standin.json). Uma porta, um servidor HTTP do
 * JDK; as URLs de config.properties e wso2.properties apontam para ele.
 */
package br.gov.go.detran.stubs;

import br.gov.go.detran.core.bean.PaginatedListVHBean;
import br.gov.go.detran.core.bean.PaginationListFieldsBean;
import br.gov.go.detran.sad.bean.SalvarDocumentoBean;
import br.gov.go.detran.sad.model.Documentos;
import br.gov.go.detran.sad.model.Login;
import br.gov.go.detran.sad.model.Operador;
import br.gov.go.detran.sad.model.PaginatedListVH;
import br.gov.go.detran.sad.model.ServicoSistema;
import br.gov.go.detran.sad.model.TipoDocumento;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class ServidoresStandIn {

	public static final int PORTA = 18080;

	/** Dados de partida lidos de standin.json. */
	static class Dados {
		String clientId;
		String clientSecret;
		String versaoMinima;
		String rotaDownload;
		List<Operador> operadores;
		List<TipoDocumento> tiposDocumento;
		List<ServicoSistema> sistemas;
		List<Documentos> documentos;
	}

	private final Gson gson = new Gson();
	private final Dados dados;
	private final HttpServer servidor;
	private volatile String versaoMinima;

	/** Tokens do WSO2 emitidos e seus vencimentos; tokens de operador e o CPF de cada um. */
	private final Map<String, Long> tokensWso2 = new ConcurrentHashMap<>();
	private final Map<String, String> tokensOperador = new ConcurrentHashMap<>();
	/** Sessões ativas por CPF. */
	private final Map<String, Operador> sessoes = new ConcurrentHashMap<>();
	/** Conteúdo atual (PDF) de cada documento, por id do DocFlow. */
	private final Map<Long, byte[]> pdfs = new ConcurrentHashMap<>();

	public ServidoresStandIn(int porta) throws Exception {
		try (InputStreamReader in = new InputStreamReader(
				ServidoresStandIn.class.getResourceAsStream("/standin.json"), StandardCharsets.UTF_8)) {
			dados = gson.fromJson(in, Dados.class);
		}
		versaoMinima = dados.versaoMinima;
		for (Documentos documento : dados.documentos) {
			pdfs.put(documento.getDocFlow(), gerarPdf(documento.getDescNome()));
		}
		servidor = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
		servidor.createContext("/", this::atender);
	}

	public static void main(String[] args) throws Exception {
		int porta = args.length > 0 ? Integer.parseInt(args[0]) : PORTA;
		new ServidoresStandIn(porta).iniciar();
		System.out.println("Stand-in dos servidores em http://localhost:" + porta);
	}

	public void iniciar() {
		servidor.start();
	}

	public void parar() {
		servidor.stop(0);
	}

	/** Versão mínima exigida do Assinador; abaixo dela a verificação responde REQUIRIDA. */
	public void setVersaoMinima(String versaoMinima) {
		this.versaoMinima = versaoMinima;
	}

	/** Documento como está agora, com o PDF atual. */
	public Documentos documento(long idDocumento) {
		return buscarDocumento(idDocumento);
	}

	public byte[] pdfAtual(long idDocumento) {
		return pdfs.get(buscarDocumento(idDocumento).getDocFlow());
	}

	private static byte[] gerarPdf(String texto) throws Exception {
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		Document documento = new Document();
		PdfWriter.getInstance(documento, saida);
		documento.open();
		documento.add(new Paragraph(texto));
		documento.close();
		return saida.toByteArray();
	}

	private void atender(HttpExchange troca) throws IOException {
		try {
			String caminho = troca.getRequestURI().getPath();
			if (caminho.equals("/token")) {
				token(troca);
			} else if (!tokenValido(troca.getRequestHeaders().getFirst("Authorization"))) {
				responder(troca, 401, "Token inválido");
			} else if (caminho.startsWith("/sca/") || caminho.startsWith("/sca2/") || caminho.startsWith("/psw/")) {
				sca(troca, caminho);
			} else if (caminho.startsWith("/svd/v1/sad/")) {
				svd(troca, caminho.substring("/svd/v1/sad/".length()));
			} else if (caminho.equals("/docflow")) {
				docflow(troca);
			} else {
				responder(troca, 404, "Não encontrado");
			}
		} catch (Exception e) {
			responder(troca, 500, String.valueOf(e));
		} finally {
			troca.close();
		}
	}

	// WSO2: client credentials com Basic
	private void token(HttpExchange troca) throws IOException {
		String esperado = "Basic " + Base64.getEncoder().encodeToString(
				(dados.clientId + ":" + dados.clientSecret).getBytes(StandardCharsets.UTF_8));
		Map<String, String> form = parametros(new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		if (!esperado.equals(troca.getRequestHeaders().getFirst("Authorization"))
				|| !"client_credentials".equals(form.get("grant_type"))) {
			responder(troca, 401, "{\"error\":\"invalid_client\"}");
			return;
		}
		String token = UUID.randomUUID().toString();
		tokensWso2.put(token, System.currentTimeMillis() + 3600_000L);
		Map<String, Object> resposta = new HashMap<>();
		resposta.put("access_token", token);
		resposta.put("token_type", "Bearer");
		resposta.put("expires_in", 3600);
		responder(troca, 200, gson.toJson(resposta));
	}

	private boolean tokenValido(String autorizacao) {
		if (autorizacao == null || !autorizacao.startsWith("Bearer ")) {
			return false;
		}
		Long vence = tokensWso2.get(autorizacao.substring(7));
		return vence != null && vence > System.currentTimeMillis();
	}

	// SCA e PSW: versão, login por certificado, sessão, sistemas, rota de download
	private void sca(HttpExchange troca, String caminho) throws IOException {
		if (caminho.startsWith("/sca/servico/verificarVersao/")) {
			String versao = caminho.split("/")[4];
			responder(troca, 200, comparar(versao, versaoMinima) < 0 ? "ATUALIZACAO REQUIRIDA" : "VERSAO ATUALIZADA");
		} else if (caminho.equals("/sca/auth/login/certificado")) {
			Login login = gson.fromJson(new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Login.class);
			Operador operador = operador(login.getCpf());
			if (operador == null) {
				responder(troca, 400, "Operador não registrado");
				return;
			}
			String token = UUID.randomUUID().toString();
			tokensOperador.put(token, login.getCpf());
			sessoes.put(login.getCpf(), operador);
			troca.getResponseHeaders().add("Authorization", token);
			responder(troca, 200, "");
		} else if (caminho.equals("/sca/public/operadorLogado")) {
			String login = troca.getRequestHeaders().getFirst("Authorization_Login");
			String cpf = login == null ? null : tokensOperador.get(login.replace("Bearer ", ""));
			if (cpf == null || !sessoes.containsKey(cpf)) {
				responder(troca, 401, "Sessão inválida");
				return;
			}
			responder(troca, 200, gson.toJson(sessoes.get(cpf)));
		} else if (caminho.equals("/sca2/perfil/v2/consultarDadosSessaoSNA")) {
			Operador sessao = sessoes.get(String.valueOf(parametros(troca.getRequestURI().getRawQuery()).get("cpf")));
			if (sessao == null) {
				troca.sendResponseHeaders(204, -1);
				return;
			}
			responder(troca, 200, gson.toJson(sessao));
		} else if (caminho.equals("/sca/sistema/listarSistemas")) {
			responder(troca, 200, gson.toJson(dados.sistemas));
		} else if (caminho.equals("/psw/menu/codigo/SAD")) {
			responder(troca, 200, "{\"servico\":{\"rota\":\"" + dados.rotaDownload + "\"}}");
		} else {
			responder(troca, 404, "Não encontrado");
		}
	}

	private Operador operador(String cpf) {
		return dados.operadores.stream().filter(o -> o.getDtPessoa().equals(cpf)).findFirst().orElse(null);
	}

	private static int comparar(String versao, String minima) {
		String[] a = versao.split("\\.");
		String[] b = minima.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return Integer.compare(x, y);
			}
		}
		return 0;
	}

	// SVD: documentos a assinar, tipos, consulta, status e gravação dos assinados
	private void svd(HttpExchange troca, String recurso) throws Exception {
		Map<String, String> query = parametros(troca.getRequestURI().getRawQuery());
		if (recurso.equals("listarDocumentos")) {
			responder(troca, 200, gson.toJson(listar(troca.getRequestBody().readAllBytes())));
		} else if (recurso.equals("listarTiposDocumentos")) {
			responder(troca, 200, gson.toJson(dados.tiposDocumento));
		} else if (recurso.equals("consultarDocumento")) {
			Documentos documento = buscarDocumento(Long.parseLong(query.get("identificacaoDocumento")));
			long origem = Long.parseLong(query.getOrDefault("servicoOrigem", "0"));
			boolean existe = documento != null && (origem == 0 || origem == documento.getServicoOrigem());
			responder(troca, existe ? 200 : 404, existe ? gson.toJson(documento) : "Documento não encontrado");
		} else if (recurso.startsWith("consultarDocumento/")) {
			Documentos documento = buscarDocumento(Long.parseLong(recurso.split("/")[1]));
			responder(troca, documento != null ? 200 : 404, documento != null ? gson.toJson(documento) : "Documento não encontrado");
		} else if (recurso.startsWith("atualizarStatusAssinatura/")) {
			String[] partes = recurso.split("/");
			Documentos documento = buscarDocumento(Long.parseLong(partes[1]));
			if (documento == null) {
				responder(troca, 404, "Documento não encontrado");
				return;
			}
			documento.setSituacaoAssinatura(Long.parseLong(partes[2]));
			responder(troca, 200, "");
		} else if (recurso.equals("documentos")) {
			salvar(troca, query.get("dtPessoa"));
		} else {
			responder(troca, 404, "Não encontrado");
		}
	}

	private PaginatedListVH<Documentos> listar(byte[] corpo) throws Exception {
		PaginatedListVHBean<PaginationListFieldsBean> pedido;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(corpo))) {
			in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("br.gov.go.detran.core.bean.*;java.lang.*;!*"));
			@SuppressWarnings("unchecked")
			PaginatedListVHBean<PaginationListFieldsBean> lido = (PaginatedListVHBean<PaginationListFieldsBean>) in.readObject();
			pedido = lido;
		}
		PaginationListFieldsBean filtro = pedido.getFiltro();
		List<Documentos> pendentes = dados.documentos.stream()
				.filter(d -> d.getListaAssinantes().stream().anyMatch(
						a -> a.getDtPessoa().equals(filtro.getDtPessoa()) && a.getDataAssinatura() == null))
				.filter(d -> filtro.getIdTipoDocumento() == null || filtro.getIdTipoDocumento().equals(d.getIdTipoDocumento()))
				.filter(d -> filtro.getIdServicoSistema() == null || filtro.getIdServicoSistema().equals(d.getServicoOrigem()))
				.collect(Collectors.toList());
		PaginatedListVH<Documentos> pagina = new PaginatedListVH<>();
		int inicio = pedido.getPagina() * pedido.getTamanhoPagina();
		pagina.setLista(pendentes.stream().skip(inicio).limit(pedido.getTamanhoPagina()).collect(Collectors.toList()));
		pagina.setTotalRegistros(pendentes.size());
		return pagina;
	}

	private synchronized void salvar(HttpExchange troca, String dtPessoa) throws IOException {
		List<SalvarDocumentoBean> lote = gson.fromJson(new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
				new TypeToken<List<SalvarDocumentoBean>>() {}.getType());
		List<byte[]> conteudos = new ArrayList<>();
		// Confere o lote inteiro antes de gravar
		for (SalvarDocumentoBean bean : lote) {
			byte[] pdf = Base64.getMimeDecoder().decode(bean.getDocumento());
			if (pdf.length < 5 || !new String(pdf, 0, 5, StandardCharsets.ISO_8859_1).equals("%PDF-")) {
				responder(troca, 400, "O arquivo do documento " + bean.getIdDocumento() + " não é PDF");
				return;
			}
			Documentos documento = buscarDocumento(bean.getIdDocumento());
			Documentos.Assinantes assinante = documento == null ? null : assinante(documento, dtPessoa);
			if (assinante == null) {
				responder(troca, 403, "CPF " + dtPessoa + " não é assinante do documento " + bean.getIdDocumento());
				return;
			}
			if (assinante.getDataAssinatura() != null) {
				responder(troca, 409, "Documento " + bean.getIdDocumento() + " já assinado pelo CPF " + dtPessoa);
				return;
			}
			conteudos.add(pdf);
		}
		String agora = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
		for (int i = 0; i < lote.size(); i++) {
			Documentos documento = buscarDocumento(lote.get(i).getIdDocumento());
			pdfs.put(documento.getDocFlow(), conteudos.get(i));
			assinante(documento, dtPessoa).setDataAssinatura(agora);
			documento.setQtsPessoasAssinados(documento.getQtsPessoasAssinados() + 1);
		}
		responder(troca, 200, "");
	}

	private static Documentos.Assinantes assinante(Documentos documento, String dtPessoa) {
		return documento.getListaAssinantes().stream().filter(a -> a.getDtPessoa().equals(dtPessoa)).findFirst().orElse(null);
	}

	private Documentos buscarDocumento(long idDocumento) {
		return dados.documentos.stream().filter(d -> d.getIdDocumento() == idDocumento).findFirst().orElse(null);
	}

	// DocFlow: o PDF atual em Base64, numa linha
	private void docflow(HttpExchange troca) throws IOException {
		String id = parametros(troca.getRequestURI().getRawQuery()).get("idDocflow");
		byte[] pdf = id == null ? null : pdfs.get(Long.parseLong(id));
		if (pdf == null) {
			responder(troca, 406, "Documento não disponível no DocFlow");
			return;
		}
		responder(troca, 200, Base64.getEncoder().encodeToString(pdf));
	}

	private static Map<String, String> parametros(String texto) {
		Map<String, String> mapa = new HashMap<>();
		if (texto != null && !texto.isEmpty()) {
			for (String par : texto.split("&")) {
				String[] kv = par.split("=", 2);
				mapa.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return mapa;
	}

	private static void responder(HttpExchange troca, int status, String corpo) throws IOException {
		byte[] bytes = Objects.toString(corpo, "").getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		troca.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = troca.getResponseBody()) {
				out.write(bytes);
			}
		}
	}
}
