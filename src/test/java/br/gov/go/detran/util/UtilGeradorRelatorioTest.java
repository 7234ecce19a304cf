package br.gov.go.detran.util;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Relatórios PDF a partir de um Jasper compilado, com beans e com JSON.
 */
public class UtilGeradorRelatorioTest {

	private static File pasta;
	private static String jasper;
	private static final Map<String, Object> PARAMETROS = new HashMap<>(Collections.singletonMap("TITULO", "Operadores"));

	/** Linha do relatório. */
	public static class Linha {
		private final String nome;

		public Linha(String nome) {
			this.nome = nome;
		}

		public String getNome() {
			return nome;
		}
	}

	private static final List<Linha> LINHAS = Arrays.asList(new Linha("Ana Souza"), new Linha("Bruno Lima"));

	@BeforeClass
	public static void compilar() throws Exception {
		pasta = Files.createTempDirectory("relatorio").toFile();
		jasper = new File(pasta, "operadores.jasper").getAbsolutePath();
		JasperCompileManager.compileReportToFile(
				UtilGeradorRelatorioTest.class.getResource("/relatorio/operadores.jrxml").getPath(), jasper);
	}

	private static String texto(byte[] pdf) throws Exception {
		try (PDDocument documento = PDDocument.load(pdf)) {
			return new PDFTextStripper().getText(documento);
		}
	}

	private static void confere(byte[] pdf) throws Exception {
		String texto = texto(pdf);
		assertTrue(texto, texto.contains("Operadores") && texto.contains("Ana Souza") && texto.contains("Bruno Lima"));
	}

	@Test
	public void geraPdfDeBeansEDeJson() throws Exception {
		confere(UtilGeradorRelatorio.gerarArrayBytesDeUmPdfGerado(jasper, PARAMETROS, LINHAS));
		try (FileInputStream in = new FileInputStream(jasper)) {
			confere(UtilGeradorRelatorio.gerarInputStream(in, PARAMETROS, LINHAS).readAllBytes());
		}
		confere(UtilGeradorRelatorio.gerarArrayBytesJson(jasper, PARAMETROS, "[{\"nome\":\"Ana Souza\"},{\"nome\":\"Bruno Lima\"}]"));
	}

	@Test
	public void geraArquivoNaPastaDeSaida() throws Exception {
		try (FileInputStream in = new FileInputStream(jasper); FileInputStream outro = new FileInputStream(jasper)) {
			UtilGeradorRelatorio gerador = new UtilGeradorRelatorio(jasper, LINHAS, PARAMETROS, pasta.getAbsolutePath() + File.separator, "operadores", in);
			// Um segundo gerador, de outro pedido, não muda a configuração do primeiro
			new UtilGeradorRelatorio(jasper, Arrays.asList(new Linha("Carla Dias")), PARAMETROS, pasta.getAbsolutePath() + File.separator, "outro", outro);
			gerador.geraRelatorio();
		}
		confere(Files.readAllBytes(new File(pasta, "operadores.pdf").toPath()));
	}

	@Test(expected = IllegalArgumentException.class)
	public void jsonNuloViraIllegalArgument() throws Exception {
		UtilGeradorRelatorio.gerarArrayBytesJson(jasper, PARAMETROS, null);
	}
}
