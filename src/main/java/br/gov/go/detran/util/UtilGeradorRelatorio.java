/*
 * Fills compiled JasperReports templates with data and exports the result as PDF. Data comes
 * either as a bean collection or as a JSON string. The path and byte-array overloads of
 * gerarArrayBytesJson funnel into the InputStream overload. gerarInputStream and
 * gerarInputStreamJson wrap the finished PDF bytes in a ByteArrayInputStream. geraRelatorio uses
 * the instance fields to write the PDF to a temporary file, then copies it into the output
 * directory through copiarArquivos. Fill and export failures are logged and rethrown as
 * IllegalArgumentException carrying the cause's message.
 */
package br.gov.go.detran.util;

import br.gov.go.detran.core.exception.InfraException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Collection;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JsonDataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Each instance holds its own configuration, set by the constructor or the setters. The static
 * methods take everything they need as arguments.
 */
public class UtilGeradorRelatorio {

	/**
	 * Used both as the temporary file suffix and as the extension of the final file in
	 * geraRelatorio.
	 */
	private static final String EXTENSAO_ARQUIVO = ".pdf";
	private String saida;
	private String diretorioSaida;
	private Collection<?> dados;
	private Map<String, Object> parametros;
	private InputStream inputStream;
	private OutputStream localoutput;
	private String arquivoJasper;
	private static final Log log = LogFactory.getLog(UtilGeradorRelatorio.class);


	public UtilGeradorRelatorio() {

	}

	/**
	 * saidaArquivo is the output base name without extension. geraRelatorio reads the template
	 * from inputStream.
	 */
	public UtilGeradorRelatorio(String arquivoJasper, Collection<?> dados, Map<String, Object> parametros, String diretorioSaida, String saidaArquivo, InputStream inputStream) throws IOException {

		setArquivoJasper(arquivoJasper);
		setDados(dados);
		setParametros(parametros);
		setDiretorioSaida(diretorioSaida);
		setSaida(saidaArquivo);
		setInputStream(inputStream);

	}

	public OutputStream getLocaloutput() throws FileNotFoundException {

		// Each call opens a new FileOutputStream on the path in saida, truncating any existing
		// file there, and the caller must close it.
		localoutput = new FileOutputStream(new File(getSaida()));
		return localoutput;

	}


	public void geraRelatorio() throws FileNotFoundException {


		try {
			// The template is read from the inputStream field, so a second call on the same
			// instance needs a new stream set through setInputStream.
			JasperPrint print = JasperFillManager.fillReport(getInputStream(), getParametros(), new JRBeanCollectionDataSource(getDados()));
			// File.createTempFile requires a prefix of at least three characters, so a shorter
			// saida raises IllegalArgumentException, which the catch below rewraps.
			File pdf = File.createTempFile(getSaida(), EXTENSAO_ARQUIVO);
			// try-with-resources closes the temporary file's stream before the copy starts, so the
			// whole PDF is on disk when copiarArquivos reads it.
			try (OutputStream fileOutputStream = new FileOutputStream(pdf)) {
				JasperExportManager.exportReportToPdfStream(print, fileOutputStream);
			}
			// The parts are joined with no separator, so diretorioSaida must end with one:
			// "saida/" plus "relatorio" gives "saida/relatorio.pdf".
			File arquivoDestino = new File(diretorioSaida.concat(saida).concat(EXTENSAO_ARQUIVO));
			copiarArquivos(pdf, arquivoDestino);
			// The temporary file is deleted only after a successful copy. If an earlier step
			// throws, it stays in the temporary directory.
			pdf.delete();
		} catch (Exception e) {
			log.error(e);
			// This catch also receives InfraException from copiarArquivos, so copy failures also
			// reach the caller as IllegalArgumentException.
			throw new IllegalArgumentException("Ocorreu um na montagem do relatorio de nome ." + e.getMessage());
		}


	}


	public static InputStream gerarInputStream(InputStream jasper, Map<String, Object> parametros, Collection<?> dados) throws IOException {

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {

			// The true flag makes JRBeanCollectionDataSource map report fields by their
			// description rather than their name, unlike the data sources built in geraRelatorio
			// and gerarArrayBytesDeUmPdfGerado.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasper, parametros, new JRBeanCollectionDataSource(dados, true));

			JasperExportManager.exportReportToPdfStream(jasperPrint, byteArrayOutputStream);

			// The PDF is fully written into memory before the stream is returned, so closing the
			// ByteArrayOutputStream in finally does not affect the result.
			return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());

		} catch (Exception e) {

			log.error(e);
			throw new IllegalArgumentException("Ocorreu um na montagem do relatorio de nome ." + e.getMessage());
		} finally {
			byteArrayOutputStream.close();
		}

	}


	/**
	 * Reads the compiled template from the file path jasper and returns the PDF as an in-memory
	 * stream.
	 */
	public static InputStream gerarInputStreamJson(String jasper, Map<String, Object> parametros, String dados) throws IOException {

		return new ByteArrayInputStream(gerarArrayBytesJson(jasper, parametros, dados));

	}


	public static InputStream gerarInputStreamJson(InputStream jasper, Map<String, Object> parametros, String dados) throws IOException {

		return new ByteArrayInputStream(gerarArrayBytesJson(jasper, parametros, dados));

	}


	/**
	 * 
	 * @param jasper
	 * @param parametros
	 * @param dados
	 * @return InputStream em byte do pdf, conteúdo se refere ao conteúdo passado como JSON
	 * @throws IOException
	 */
	public static byte[] gerarArrayBytesJson(String jasper, Map<String, Object> parametros, String dados) throws IOException {

		// The stream is opened outside the try, so a missing template file throws
		// FileNotFoundException directly rather than as IllegalArgumentException.
		FileInputStream fileInputStream = new FileInputStream(jasper);

		try {
			return gerarArrayBytesJson(fileInputStream, parametros, dados);
		} finally {
			fileInputStream.close();
		}

	}


	/**
	 * 
	 * @param jasper
	 * @param parametros
	 * @param dados
	 * @return InputStream em byte do pdf, conteúdo se refere ao conteúdo passado como JSON
	 * @throws IOException
	 */
	public static byte[] gerarArrayBytesJson(byte[] jasper, Map<String, Object> parametros, String dados) throws IOException {

		InputStream inputStream = new ByteArrayInputStream(jasper);

		try {
			return gerarArrayBytesJson(inputStream, parametros, dados);
		} finally {
			inputStream.close();
		}

	}

	/**
	 * Gera um PDF a partir de um formato jasper de acordo com os dados informados.
	 * 
	 * @param jasper
	 * @param parametros
	 * @param dados
	 * @return gera um array de bytes de um PDF
	 * 
	 * @throws IOException
	 */
	public static byte[] gerarArrayBytesDeUmPdfGerado(String jasper, Map<String, Object> parametros, Collection<?> dados) throws IOException {

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		try {

			JRDataSource jrDataSource = new JRBeanCollectionDataSource(dados);

			// The String overload of fillReport loads the compiled report from the file name in
			// jasper.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasper, parametros, jrDataSource);

			JasperExportManager.exportReportToPdfStream(jasperPrint, byteArrayOutputStream);

			return byteArrayOutputStream.toByteArray();

		} catch (Exception e) {

			log.error(e);
			throw new IllegalArgumentException("Ocorreu um na montagem do relatorio de nome ." + e.getMessage());

		} finally {

			byteArrayOutputStream.close();

		}

	}

	/**
	 * Shared implementation for gerarArrayBytesJson.
	 * 
	 * @param jasper
	 * @param parametros
	 * @param dados
	 * @return
	 * @throws IOException
	 */
	public static byte[] gerarArrayBytesJson(InputStream jasper, Map<String, Object> parametros, String dados) throws IOException {

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		try {

			// The JSON text is encoded as UTF-8 before parsing. A null dados throws
			// NullPointerException here, which the catch turns into IllegalArgumentException.
			JsonDataSource jsonDataSource = new JsonDataSource(new ByteArrayInputStream(dados.getBytes("UTF-8")));

			JasperPrint jasperPrint = JasperFillManager.fillReport(jasper, parametros, jsonDataSource);

			JasperExportManager.exportReportToPdfStream(jasperPrint, byteArrayOutputStream);

			return byteArrayOutputStream.toByteArray();

		} catch (Exception e) {

			log.error(e);
			throw new IllegalArgumentException("Ocorreu um na montagem do relatorio de nome ." + e.getMessage());

		} finally {

			byteArrayOutputStream.close();

		}

	}


	public static void copiarArquivos(File source, File destination) throws InfraException {

		// An existing destination is deleted first. If the delete fails, InfraException is thrown
		// before any file is opened.
		if (destination.exists() && !destination.delete()) {
			throw new InfraException("Não foi possível deletar o arquivo: " + destination.getAbsolutePath());
		}

		FileInputStream fileInputStreamSource = null;
		FileChannel fileChannelSource = null;
		FileOutputStream fileOutputStreamTarget = null;
		FileChannel fileChannelTarget = null;

		try {

			fileInputStreamSource = new FileInputStream(source);
			fileChannelSource = fileInputStreamSource.getChannel();

			fileOutputStreamTarget = new FileOutputStream(destination);
			fileChannelTarget = fileOutputStreamTarget.getChannel();

			// A single transferTo call copies from position 0 over the source's size at the time
			// of the call.
			fileChannelSource.transferTo(0, fileChannelSource.size(), fileChannelTarget);

		} catch (FileNotFoundException e) {
			throw new InfraException(e);
		} catch (IOException e) {
			throw new InfraException(e);
		} finally {

			try {

				// Each channel is closed before its stream, and nulls are skipped so a failure
				// partway through opening still closes what was opened.
				if (fileChannelSource != null && fileChannelSource.isOpen()) {
					fileChannelSource.close();
				}

				if (fileInputStreamSource != null) {
					fileInputStreamSource.close();
				}

				if (fileChannelTarget != null && fileChannelTarget.isOpen()) {
					fileChannelTarget.close();
				}

				if (fileOutputStreamTarget != null) {
					fileOutputStreamTarget.close();
				}

			} catch (IOException e) {
				throw new InfraException(e);
			}

		}

	}


	public Collection<?> getDados() {

		return dados;

	}


	public final void setDados(Collection<?> dados) {

		this.dados = dados;

	}


	public Map<String, Object> getParametros() {

		return parametros;

	}


	public final void setParametros(Map<String, Object> parametros) {

		this.parametros = parametros;

	}


	public void setLocaloutput(OutputStream localoutput) {

		this.localoutput = localoutput;

	}


	public String getSaida() {

		return saida;

	}


	public void setSaida(String saida) {

		this.saida = saida;

	}


	public InputStream getInputStream() {

		return inputStream;

	}


	public void setInputStream(InputStream inputStream) {

		this.inputStream = inputStream;

	}


	public String getArquivoJasper() {

		return arquivoJasper;

	}


	public void setArquivoJasper(String arquivoJasper) {

		this.arquivoJasper = arquivoJasper;

	}


	public String getDiretorioSaida() {

		return diretorioSaida;

	}


	public void setDiretorioSaida(String diretorioSaida) {

		this.diretorioSaida = diretorioSaida;

	}

	public static Log getLog() {
	
		return log;
	
	}

}
