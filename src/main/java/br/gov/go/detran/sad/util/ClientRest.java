/*
 * Sends HTTP requests through HttpURLConnection and turns the replies into ClienteResponse objects
 * or raw byte arrays. The public get, getFile, post, postLote, postFile, put and getAsArrayByte
 * methods take a full URL or build one by prefixing a base address looked up for an EnumAPI. Most
 * then delegate to private senders that configure the connection, apply caller headers and write
 * any body through setBody. The connection is then handed to one of the carregarRetorno readers,
 * which trigger the exchange by asking for the status code, copy status and headers, and either
 * store the body or throw. Most public methods log a GET or POST banner, the URL and an end banner
 * around the call, and wrap failures in InfraException.
 */
package br.gov.go.detran.sad.util;

import br.gov.go.detran.core.exception.InfraException;
import br.gov.go.detran.core.exception.NotFoundException;
import br.gov.go.detran.sad.enumerador.EnumAPI;
import br.gov.go.detran.sad.impl.LoginRepositoryImpl;
import br.gov.go.detran.sad.model.ClienteResponse;
import br.gov.go.detran.util.LogDetranUtil;
import br.gov.go.detran.util.ObjetoUtil;
import br.gov.go.detran.util.UtilResource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.ws.rs.BadRequestException;

import org.apache.commons.codec.binary.Base64;

/**
 * Classe utilitaria para requisições.
 */
public class ClientRest {
	
	/**
	 * Construtor.
	 */
	ClientRest() {
		
	}

	/**
	 * Loaded once when the class initialises; getUrlApi looks up base addresses in it by the key
	 * each EnumAPI supplies.
	 */
	private static final UtilResource resourceWs = new UtilResource(LoginRepositoryImpl.class, "config.properties");

	/**
	 * Banner lines written to the log around each logged request, so one call's URL, status and
	 * stack entries sit between a GET or POST banner and FIM.
	 */
	private static final String FIM = "############## FIM ##############";
	private static final String GET = "############## GET ##############";
	private static final String POST = "############## POST ##############";
	
	/**
	 * Prefixes for the status code, stack trace and URL log entries.
	 */
	private static final String STATUS = "STATUS : ";
	private static final String STACK = "STACK : ";
	private static final String URL = "URL : ";
		
	/**
	 * Consumir web service.
	 * 
	 * @param urlFull url
	 * @param headers header
	 * @return ClienteResponse
	 */
	public static ClienteResponse get(final String urlFull, final Map<String, String> headers ){
		// Catching Exception rather than only IOException means the InfraException or
		// NotFoundException thrown by carregarRetorno for a non-success reply is also logged here
		// and wrapped again in a new InfraException, so callers see the original only as the
		// cause.
		try {
			LogDetranUtil.info(GET);
			LogDetranUtil.info(URL + urlFull);
			ClienteResponse response = sendGet(headers, urlFull);
			LogDetranUtil.info(FIM);
			return response;
		} catch (Exception exception) {
			// The stack is logged before the closing banner so the failure appears inside this
			// request's frame.
			Util.log(STACK,exception);
			LogDetranUtil.info(FIM);
			throw new InfraException(exception);
		}
	}	
	
	/**
	 * Consumir web service.
	 * 
	 * @param url url
	 * @param headers header
	 * @return ClienteResponse
	 */
	public static ClienteResponse get(final EnumAPI api, final String url, final Map<String, String> headers) {
		try {
			// No banners are logged on this path, and only IOException is wrapped; the unchecked
			// InfraException thrown for a failed status leaves this method as thrown.
			return sendGet(headers, getUrlApi(api, url));
		} catch (IOException exception) {
			throw new InfraException(exception);
		}
	}
	
	/**
	 * Consumir web service que retorna como resposta um file em Base64.
	 * 
	 * @param url url
	 * @param headers header
	 * @return ClienteResponse
	 */
	public static ClienteResponse getFile(final EnumAPI api, final String url, final Map<String, String> headers) {
		try {
			LogDetranUtil.info(GET);
			LogDetranUtil.info(URL + url);
			// The reply body is treated as a single Base64 line and decoded into the response's
			// file field rather than stored as text.
			ClienteResponse response = sendGetFile(headers, getUrlApi(api, url));
			LogDetranUtil.info(FIM);
			return response;
		} catch (Exception exception) {
			Util.log(STACK,exception);
			LogDetranUtil.info(FIM);
			throw new InfraException(exception);
		}
	}
	
	/**
	 * Consumir web service com parâmetro byte[].
	 * 
	 * @param api nome
	 * @param url url
	 * @param dados dados
	 * @param headers header
	 * @return ClienteResponse
	 */
	public static  ClienteResponse post(final EnumAPI api, final String url, final byte[] dados, final Map<String, String> headers) {
		try {
			LogDetranUtil.info(POST);
			// The URL logged is the relative one passed in, not the full address built by
			// getUrlApi.
			LogDetranUtil.info(URL + url);
			ClienteResponse response = sendPost(getUrlApi(api, url), dados, headers);
			LogDetranUtil.info(FIM);
			return response;
		} catch (Exception exception) {
			Util.log(STACK,exception);
			LogDetranUtil.info(FIM);
			throw new InfraException(exception);
		}
	}
	
	/**
	 * Consumir web service com parâmetro byte[].
	 * 
	 * @param url url
	 * @param dados dados
	 * @param headers header
	 * @return ClienteResponse
	 */
	public static  ClienteResponse post(final String url, final byte[] dados, final Map<String, String> headers) {
		try {
			LogDetranUtil.info(POST);
			LogDetranUtil.info(URL + url);
			// The byte array is sent as given, with 25 s connect and read timeouts.
			ClienteResponse response = sendPost(url, dados, headers);
			LogDetranUtil.info(FIM);
			return response;
		} catch (Exception exception) {
			Util.log(STACK,exception);
			LogDetranUtil.info(FIM);
			throw new InfraException(exception);
		}
	}
	
	/**
	 * Consumir web service com parâmetro String. 
	 * 
	 * @param url url
	 * @param dados dados
	 * @param headers header
	 * @return ClienteResponse
	 */
	public static ClienteResponse postLote(final String url, final String dados, final Map<String, String> headers) {
		try {
			LogDetranUtil.info(POST);
			LogDetranUtil.info(URL + url);
			// Differs from post(String, String, Map) only in the sender: sendPostLote waits up to
			// two minutes and maps a 400 reply to a BadRequestException.
			ClienteResponse response = sendPostLote(url, dados, headers);
			LogDetranUtil.info(FIM);
			return response;
		} catch (Exception exception) {
			Util.log(STACK,exception);
			LogDetranUtil.info(FIM);
			throw new InfraException(exception);
		}
	}
	
	/**
	 * Consumir web service com parâmetro String. 
	 * 
	 * @param url url
	 * @param dados dados
	 * @param headers header
	 * @return ClienteResponse
	 */
	public static ClienteResponse post(final String url, final String dados, final Map<String, String> headers) {
		try {
			LogDetranUtil.info(POST);
			LogDetranUtil.info(URL + url );
			// A null dados fails with NullPointerException inside sendPost when it is encoded, and
			// is then logged and wrapped like any other failure.
			ClienteResponse response = sendPost(url, dados, headers);
			LogDetranUtil.info(FIM);
			return response;
		} catch (Exception exception) {
			Util.log(STACK,exception);
			LogDetranUtil.info(FIM);
			throw new InfraException(exception);
		}
	}

	/**
	 * Plain concatenation with no separator added, so the configured base and url must supply the
	 * slash between them; for example, base "B/" and url "x" give "B/x", while base "B" and url
	 * "x" give "Bx".
	 */
	private static String getUrlApi(final EnumAPI api, final String url){
		return resourceWs.getMensagens(api.getUrlKey()).concat(url);
	}

	/*
	 * Serviços
	 */
	/**
	 * Getter.
	 *  
	 * @param headers header
	 * @param url url
	 * @return ClienteResponse 
	 * @throws IOException caso ocorra IOException
	 */
	private static ClienteResponse sendGet(final Map<String, String> headers, final String url) throws IOException {
		// Opening and configuring the connection does not contact the server; the request only
		// goes out when carregarRetorno asks for the response code.
		HttpURLConnection httpURLConnection = getHttpURLConnection(headers, url);
		return carregarRetorno(httpURLConnection);
   	}
	
	/**
	 * Getter que retorna um file em Base64.
	 *  
	 * @param headers headers
	 * @param url url
	 * @return ClienteResponse 
	 * @throws IOException caso ocorra IOException
	 */
	private static ClienteResponse sendGetFile(final Map<String, String> headers, final String url) throws IOException {
		HttpURLConnection httpURLConnection = getHttpURLConnection(headers, url);
		return carregarRetornoFile(httpURLConnection);
	}
	
	/**
	 * Getter da URL de conexão
	 *
	 * @param headers header
	 * @param url url
	 * @return HttpURLConnection
	 * @throws IOException caso ocorra IOException
	 */
	private static HttpURLConnection getHttpURLConnection(Map<String, String> headers, String url)
			throws IOException {
		// Timeouts are in milliseconds, so the connect and read phases each wait up to 25 s.
		// Caller headers are applied last and may add or replace any request property; a null map
		// leaves the request with no custom headers.
		HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
		
		httpURLConnection.setRequestMethod("GET");
		httpURLConnection.setDoInput(true);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setUseCaches(false);
		httpURLConnection.setReadTimeout(25000);
		httpURLConnection.setConnectTimeout(25000);
		httpURLConnection.setAllowUserInteraction(false);
		if(headers != null){
			for (Entry<String, String> entry : headers.entrySet()) {
				httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		return httpURLConnection;
	}
	
	/**
	 * Consome web service com parâmetro byte[].
	 * 
	 * @param url url
	 * @param dados dados
	 * @param headers header
	 * @return ClienteResponse
	 * @throws IOException caso ocorra IOException
	 */
	private static ClienteResponse sendPost(final String url, final byte[] dados, final Map<String, String> headers) throws IOException {
		HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setDoInput(true);
    	httpURLConnection.setDoOutput(true);
    	httpURLConnection.setUseCaches(false);
    	httpURLConnection.setReadTimeout(25000);
    	httpURLConnection.setConnectTimeout(25000);
        httpURLConnection.setAllowUserInteraction(false);
        if(headers != null){
			for (Entry<String, String> entry : headers.entrySet()) {
				httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
        // Headers must be set before setBody: once the output stream is opened the connection is
        // connected, and a later setRequestProperty call throws IllegalStateException.
        setBody(dados, httpURLConnection);
		return carregarRetorno(httpURLConnection);
   	}

	/**
	 * Consome web service com parâmetro String.
	 * 
	 * @param url url
	 * @param dados dados
	 * @param headers header
	 * @return ClienteResponse
	 * @throws IOException caso ocorra IOException
	 */
	private static ClienteResponse sendPostLote(final String url, final String dados, final Map<String, String> headers) throws IOException {
		HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setDoInput(true);
    	httpURLConnection.setDoOutput(true);
    	httpURLConnection.setUseCaches(false);
    	// 120000 ms gives this batch upload two minutes to connect and two minutes to read,
    	// against 25 s in the other POST senders.
    	httpURLConnection.setReadTimeout(120000);
    	httpURLConnection.setConnectTimeout(120000);
        httpURLConnection.setAllowUserInteraction(false);
        if(headers != null){
			for (Entry<String, String> entry : headers.entrySet()) {
				httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
        // A null dados throws NullPointerException here, before any byte is written.
        setBody(dados.getBytes(StandardCharsets.UTF_8), httpURLConnection);
		// The reply goes to carregarRetornoLote, which adds a dedicated branch for status 400.
		return carregarRetornoLote(httpURLConnection);
   	}
	
	/**
	 * Consome web service com parâmetro String.
	 * 
	 * @param url url
	 * @param dados dados
	 * @param headers header
	 * @return ClienteResponse
	 * @throws IOException caso ocorra IOException
	 */
	private static ClienteResponse sendPost(final String url, final String dados, final Map<String, String> headers) throws IOException {
		HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setDoInput(true);
    	httpURLConnection.setDoOutput(true);
    	httpURLConnection.setUseCaches(false);
    	httpURLConnection.setReadTimeout(25000);
    	httpURLConnection.setConnectTimeout(25000);
        httpURLConnection.setAllowUserInteraction(false);
        if(headers != null){
			for (Entry<String, String> entry : headers.entrySet()) {
				httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
        setBody(dados.getBytes(StandardCharsets.UTF_8), httpURLConnection);
		return carregarRetorno(httpURLConnection);
   	}
	
	/**
     * Send a file to web service or any other url (using POST).
     *
     * @param api name do serviço
     * @param uri URI do serviço
     * @param pdf file pdf
     * @param header header
     * @param boundary boundary do multipart
     * @return ClienteResponse
     */
	public static ClienteResponse postFile(EnumAPI api, String uri, File pdf, Map<String, String> header, String boundary) {
		try {
			String res = getUrlApi(api, uri);
			HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(res).openConnection();
			
    		httpURLConnection.setRequestMethod("POST");
    		httpURLConnection.setReadTimeout(25000);
    		httpURLConnection.setConnectTimeout(25000);
    		httpURLConnection.setAllowUserInteraction(false);
    		httpURLConnection.setUseCaches(false);
    		httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            
            // Unlike the other senders, header is not null-checked, so callers must pass a map,
            // even an empty one.
            for (Entry<String, String> entry : header.entrySet()) {
            	httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            
            String LINE_FEED = "\r\n";

            // Set after the caller's headers so that this multipart type, with the given boundary,
            // replaces any Content-Type the caller passed.
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            
            OutputStream outputStream = httpURLConnection.getOutputStream();
            
            // Text parts go through this writer into the same stream that later receives the raw
            // file bytes. Autoflush is on, but append does not trigger it, hence the explicit
            // flush calls.
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream, "UTF-8"), true);

            // First part: a text field named after the file, whose value is the literal PDF.
            writer.append("--" + boundary).append(LINE_FEED);
            writer.append("Content-Disposition: form-data; name=\"" + pdf.getName() + "\"").append(LINE_FEED);
            writer.append("Content-Type: text/plain; charset=UTF-8").append(LINE_FEED);
            writer.append(LINE_FEED);
            writer.append("PDF").append(LINE_FEED);
            writer.flush();
            
            writer.append("--" + boundary).append(LINE_FEED);
            // Second part: the file itself under field name file, with a content type guessed from
            // the file name's extension.
            writer.append("Content-Disposition: form-data; name=file; filename=\"" + pdf.getName() + "\"").append(LINE_FEED);
            writer.append("Content-Type: " + URLConnection.guessContentTypeFromName(pdf.getName())).append(LINE_FEED);
            writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
            writer.append(LINE_FEED);
            // This flush is required: the file bytes below go straight to outputStream and bypass
            // the writer, so any text still buffered in it would otherwise land after the file
            // content.
            writer.flush();
            
            // Copies the file in 4 KB chunks. A file that cannot be opened raises
            // FileNotFoundException, an IOException, which is wrapped in InfraException.
            try (FileInputStream inputStream = new FileInputStream(pdf)) {
                byte[] buffer = new byte[4096];
                int bytesRead = -1;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }
            outputStream.flush();
            // A CRLF ends the file part, then one more blank line follows, and finally the
            // boundary with trailing dashes marks the end of the multipart body.
            writer.append(LINE_FEED);
            writer.flush();
            writer.append(LINE_FEED).flush();
            writer.append("--" + boundary + "--").append(LINE_FEED);
            // Closing the writer also closes outputStream, completing the body before
            // carregarRetorno reads the reply.
            writer.close();
            
    		return carregarRetorno(httpURLConnection);
    	} catch (IOException exception) {
    		throw new InfraException(exception);
    	}
	}

	/*
	 * Serviços de criação de atualização 
	 */
	public static ClienteResponse put(final String url, final byte[] dados, final Map<String, String> headers) {
		// Not logged and uses 15 s timeouts. Only IOException is wrapped, so the unchecked
		// exceptions thrown by carregarRetorno reach the caller unchanged.
		try {
			HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
			
	        httpURLConnection.setRequestMethod("PUT");
	        httpURLConnection.setDoInput(true);
	    	httpURLConnection.setDoOutput(true);
	    	httpURLConnection.setUseCaches(false);
	    	httpURLConnection.setReadTimeout(15000);
	    	httpURLConnection.setConnectTimeout(15000);
	        httpURLConnection.setAllowUserInteraction(false);
	        if(headers != null){
				for (Entry<String, String> entry : headers.entrySet()) {
					httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
	        setBody(dados, httpURLConnection);
			return carregarRetorno(httpURLConnection);
		} catch (IOException exception) {
			throw new InfraException(exception);
    	}
   	}
	
	/*
	 * Utilitários
	 */
	/**
	 * Setter do body dos dados da requisição.
	 * 
	 * @param dados dados
	 * @param httpURLConnection HttpURLConnection
	 * @throws IOException IOException
	 */
	private static void setBody(final byte[] dados, final HttpURLConnection httpURLConnection) throws IOException {
		// When ObjetoUtil.isReferencia rejects dados, no body is written and no Content-Length is
		// set.
		if (ObjetoUtil.isReferencia(dados)) {
			httpURLConnection.setRequestProperty("Content-Length", Integer.toString(dados.length));
			// Resources close in reverse order: the buffered stream is flushed and closed first,
			// which closes the connection's output stream and finishes the request body before the
			// response is read.
			try (OutputStream outputStream = httpURLConnection.getOutputStream();
					BufferedOutputStream buffer = new BufferedOutputStream(outputStream);) {
				buffer.write(dados);
				outputStream.flush();
				buffer.flush();
			} 
		}
	}
	
	/**
	 * Getter do conteúdo da requisição.
	 * 
	 * @param httpURLConnection HttpURLConnection
	 * @return ClienteResponse
	 * @throws IOException IOException
	 */
	private static ClienteResponse carregarRetornoLote(final HttpURLConnection httpURLConnection) throws IOException {
		// Asking for the status code sends the request and waits for the reply; everything below
		// reads from that finished exchange.
		int responseCode = httpURLConnection.getResponseCode();
		
		ClienteResponse cliente = new ClienteResponse();
		cliente.setResponseCode(responseCode);
		cliente.setResponseMessage(httpURLConnection.getResponseMessage());
		// Content-Type is stored first, then each named header's first value. The null key that
		// HttpURLConnection uses for the status line is skipped, and a header arriving under the
		// same key overwrites the earlier entry.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", httpURLConnection.getContentType());
		if(httpURLConnection.getHeaderFields() != null){
			for (Entry<String, List<String>> entry : httpURLConnection.getHeaderFields().entrySet()) {
				if (entry.getKey() != null) {
					headers.put(entry.getKey(), entry.getValue().get(0));
				}
			}
		}
		cliente.setHeaders(headers);

		LogDetranUtil.info(STATUS + responseCode);

		// Only 200 and 201 count as success; other 2xx codes such as 204 fall to the generic
		// failure branch.
		if (responseCode == 200
				|| responseCode == 201) {
			try (InputStream inputStream = httpURLConnection.getInputStream()) {
				String dados = ClientRest.read(inputStream);
				cliente.setContent(dados);
			} catch (IOException e) {
				throw e;
			}
		} else if(responseCode == 400) {
			try (InputStream inputStream = httpURLConnection.getErrorStream()) {
				String dados = "Erro ao enviar documento: O tipo do arquivo não corresponde ao formato pdf.";
				cliente.setContent(dados);
				throw new BadRequestException(dados, new BadRequestException(ClientRest.read(inputStream)));
			} catch (IOException e) {
				throw e;
			}
		}else if(responseCode == 404) {
			// getErrorStream may return null when the server sends no body. try-with-resources
			// skips closing a null resource, and the null is passed on to read.
			try (InputStream inputStream = httpURLConnection.getErrorStream()) {
				throw new NotFoundException(ClientRest.read(inputStream));
			} catch (IOException e) {
				throw e;
			}
		} else {
			try (InputStream inputStream = httpURLConnection.getErrorStream()) {
				// For example, a 503 Service Unavailable reply gives the message "Falha
				// 503(Service Unavailable) ao acessar url: " followed by the full request URL.
				String dados = "Falha " + responseCode + "(" + httpURLConnection.getResponseMessage() + ") ao acessar url: " + httpURLConnection.getURL().toString(); 
				cliente.setContent(dados);
				throw new InfraException(dados, new InfraException(ClientRest.read(inputStream)));
			} catch (IOException e) {
				throw e;
			}
		}
		// Reached only after a 200 or 201 reply; every other code leaves by an exception.
		return cliente;
   	}
	
	/**
	 * Getter do conteúdo da requisição.
	 * 
	 * @param httpURLConnection HttpURLConnection
	 * @return ClienteResponse
	 * @throws IOException IOException
	 */
	private static ClienteResponse carregarRetorno(final HttpURLConnection httpURLConnection) throws IOException {
		// Captures status and headers the same way as carregarRetornoLote, but has no 400 branch,
		// so a 400 here becomes a generic InfraException with the formatted failure message.
		int responseCode = httpURLConnection.getResponseCode();
		
		ClienteResponse cliente = new ClienteResponse();
		cliente.setResponseCode(responseCode);
		cliente.setResponseMessage(httpURLConnection.getResponseMessage());
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", httpURLConnection.getContentType());
		if(httpURLConnection.getHeaderFields() != null){
			for (Entry<String, List<String>> entry : httpURLConnection.getHeaderFields().entrySet()) {
				if (entry.getKey() != null) {
					headers.put(entry.getKey(), entry.getValue().get(0));
				}
			}
		}
		cliente.setHeaders(headers);

		LogDetranUtil.info(STATUS + responseCode);

		if (responseCode == 200
				|| responseCode == 201) {
			try (InputStream inputStream = httpURLConnection.getInputStream()) {
				String dados = ClientRest.read(inputStream);
				cliente.setContent(dados);
			} catch (IOException e) {
				throw e;
			}
		} else if(responseCode == 404) {
			try (InputStream inputStream = httpURLConnection.getErrorStream()) {
				throw new NotFoundException(ClientRest.read(inputStream));
			} catch (IOException e) {
				throw e;
			}
		} else {
			try (InputStream inputStream = httpURLConnection.getErrorStream()) {
				String dados = "Falha " + responseCode + "(" + httpURLConnection.getResponseMessage() + ") ao acessar url: " + httpURLConnection.getURL().toString(); 
				cliente.setContent(dados);
				throw new InfraException(dados, new InfraException(ClientRest.read(inputStream)));
			} catch (IOException e) {
				throw e;
			}
		}
		return cliente;
	}
	
	/**
	 * Getter do conteúdo da requisição que retorna um file em Base64.
	 * 
	 * @param httpURLConnection HttpURLConnection
	 * @return ClienteResponse
	 * @throws IOException IOException
	 */
	private static ClienteResponse carregarRetornoFile(final HttpURLConnection httpURLConnection) throws IOException {
		int responseCode = httpURLConnection.getResponseCode();

		ClienteResponse cliente = new ClienteResponse();
		cliente.setResponseCode(responseCode);
		cliente.setResponseMessage(httpURLConnection.getResponseMessage());
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", httpURLConnection.getContentType());
		if (httpURLConnection.getHeaderFields() != null) {
			for (Entry<String, List<String>> entry : httpURLConnection.getHeaderFields().entrySet()) {
				if (entry.getKey() != null) {
					headers.put(entry.getKey(), entry.getValue().get(0));
				}
			}
		}
		cliente.setHeaders(headers);

		LogDetranUtil.info(STATUS + responseCode);

		// Only 200 and 201 are decoded; content stays unset on success because the bytes go to the
		// file field instead.
		if (responseCode == 200 || responseCode == 201) {
			try (BufferedInputStream bis = new BufferedInputStream(httpURLConnection.getInputStream());
					BufferedReader reader = new BufferedReader(new InputStreamReader(bis, StandardCharsets.UTF_8))) {
				// Only the first line of the body is decoded, so the Base64 text must arrive on a
				// single line; anything after the first line break is ignored.
				cliente.setFile(Base64.decodeBase64(reader.readLine()));
			}
		} else if (responseCode == 404) {
			try (InputStream inputStream = httpURLConnection.getErrorStream()) {
				// getResponseCode returns the cached value, so this repeats the code already set
				// above.
				cliente.setResponseCode(httpURLConnection.getResponseCode());
				throw new NotFoundException(ClientRest.read(inputStream));
			} catch (IOException e) {
				throw e;
			}
		} else {
			try (InputStream inputStream = httpURLConnection.getErrorStream()) {
				cliente.setResponseCode(httpURLConnection.getResponseCode());
				String dados = "Falha " + responseCode + "(" + httpURLConnection.getResponseMessage() + ") ao acessar url: " + httpURLConnection.getURL().toString(); 
				cliente.setContent(dados);
				throw new InfraException(dados, new InfraException(ClientRest.read(inputStream)));
			} catch (IOException e) {
				throw e;
			}
		}
		return cliente;
	}

	/**
	 * Funcão utilizada para converter o inputStream em String quando o dado da requisição não é muito grande.
	 * 
	 * @param inputStream InputStream
	 * @return String
	 */
	private static String read(final InputStream inputStream) throws IOException {
		// Copies the stream in 1 KB chunks into memory and decodes the whole as UTF-8, so the
		// entire body is held at once.
		if (ObjetoUtil.isReferencia(inputStream)) {
			try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();) {
				final byte[] buffer = new byte[1024];
				for (int r; (r = inputStream.read(buffer)) != -1;) {
					byteArrayOutputStream.write(buffer, 0, r);
				}

				return byteArrayOutputStream.toString("UTF-8");
			} 
		}else {
			// Otherwise returns the string of a new, empty buffer.
			return new ByteArrayOutputStream().toString();
		}
	}
	
	/**
	 * Unlike the other GET path, doOutput stays false and timeouts are 15 s. The body is returned
	 * as raw bytes, with no ClienteResponse, logging or header capture.
	 */
	public static byte[] getAsArrayByte(final String url, final Map<String, String> headers ){
		try {
			HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
			
	        httpURLConnection.setRequestMethod("GET");
	        httpURLConnection.setDoInput(true);
	    	httpURLConnection.setUseCaches(false);
	    	httpURLConnection.setReadTimeout(15000);
	    	httpURLConnection.setConnectTimeout(15000);
	        httpURLConnection.setAllowUserInteraction(false);
	        if(headers != null){
				for (Entry<String, String> entry : headers.entrySet()) {
					httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}	        
			return carregarRetornoTipoByte(httpURLConnection);
		} catch (IOException exception) {
			throw new InfraException(exception);
		}
	}
   	
   	private static byte[] carregarRetornoTipoByte(final HttpURLConnection httpURLConnection) throws IOException {
		int responseCode = httpURLConnection.getResponseCode();
		
		// Only 200 counts as success here; a 201 reply takes the generic failure branch and throws
		// InfraException.
		if (responseCode == 200) {
			try (InputStream inputStream = httpURLConnection.getInputStream()) {
				return readByte(inputStream);
			}
		}else if(responseCode == 404) {
			try (InputStream inputStream = httpURLConnection.getErrorStream()) {
				String dados = ClientRest.read(inputStream);
				throw new NotFoundException(dados);
			}
		}else{
			try (InputStream inputStream = httpURLConnection.getErrorStream()) {
				String dados = ClientRest.read(inputStream);
				String stack = "Falha " + responseCode + "(" + httpURLConnection.getResponseMessage() + ") ao acessar url: " + httpURLConnection.getURL().toString(); 
				// The formatted status message is the outer message, and the server's error body
				// becomes the inner cause.
				throw new InfraException(stack, new InfraException(dados));
			}
		}
	}
   	
   	/**
   	 * Same 1 KB copy loop as read, but returns the bytes without decoding them; the caller closes
   	 * the input stream.
   	 */
   	private static byte[] readByte(final InputStream inputStream) throws IOException {
		try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();) {
			final byte[] buffer = new byte[1024];
			for (int r; (r = inputStream.read(buffer)) != -1;) {
				byteArrayOutputStream.write(buffer, 0, r);
			}
			return byteArrayOutputStream.toByteArray();
		} 
	}

}
