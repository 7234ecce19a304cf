/*
 * Moves files between this process and an FTPS server, using connection settings held in the
 * fields, which must be set through the constructor or setters before any transfer. Each public
 * operation opens its own session through definirEstruturaFtps (connect, login, reply check,
 * passive mode), does its work, then logs out and disconnects in a finally block, so no connection
 * is kept between calls. Failures are mostly logged and turned into false or null results rather
 * than thrown. Every send overload ends in sendFilex, which backupFileReading also uses to copy
 * files between two sessions.
 */
package br.gov.go.detran.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.SocketException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

/**
 * 
 * @category Classe responsável pela controle/configuração de FTP
 *
 */

public class FTPUtil implements Serializable {

	private static final long	serialVersionUID	= -4602522893699882889L;
	
	private String serverAddress;
	private String userId;
	private String password;
	private String remoteDirectory;
	private String localDirectory;
	/**
	 * Passed to the FTPSClient constructor as the security protocol name, for example TLS.
	 */
	private String protocol;
	/**
	 * Suffix that a remote name must end with to be listed or read. It has no default: left null,
	 * the endsWith call throws, and readFile and readNamesFilesReadeLine return null.
	 */
	private String extensao;
	
	public FTPUtil() {
		
	}
	
	/**
	 * Sets every setting except extensao, which stays null until setExtensao is called.
	 */
	public FTPUtil(String serverAddress, String userId, String password, String remoteDirectory,
			String localDirectory, String protocol) {
		
		this.serverAddress = serverAddress;
		this.userId = userId;
		this.password = password;
		this.remoteDirectory = remoteDirectory;
		this.localDirectory = localDirectory;
		this.protocol = protocol;
	}

	/**
	 * 
	 * Envio de arquivo por local
	 * 
	 * @param pathFileLocal
	 * @param pathFileRemote
	 * @return
	 */
	public boolean sendFile(String pathFileLocal, String pathFileRemote) {

		File firstLocalFile = null;
		InputStream inputStream = null;

		// Opens the local file and delegates to the stream overload; any failure, including a
		// missing file, is logged and yields false.
		try {
			firstLocalFile = new File(pathFileLocal);
			inputStream = new FileInputStream(firstLocalFile);
			return sendFile(inputStream, pathFileRemote);
		} catch (Exception exception) {
			LogDetranUtil.error(exception.getMessage());
			return false;
		} finally {

			// Closed here whether or not the upload succeeded; a close error is only logged and
			// does not change the result.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception exception) {
					LogDetranUtil.error(exception.getMessage());
				}
			}
		}
	}

	/**
	 * 
	 * Envia arquivo por fluxo de dados
	 * 
	 * @param inputStream
	 * @param pathFileRemote
	 * @return
	 * @throws IOException
	 */
	public boolean sendFile(InputStream inputStream, String pathFileRemote) throws IOException {

		FTPSClient ftpsClient = null;

		try {
			ftpsClient = definirEstruturaFtps();
			// pathFileRemote is resolved against remoteDirectory because the session changes into
			// it first; the boolean result of the change is ignored, so the upload proceeds from
			// whatever directory the session is in.
			ftpsClient.changeWorkingDirectory(getRemoteDirectory());
			return sendFilex(ftpsClient, inputStream, pathFileRemote, FTP.BINARY_FILE_TYPE);
		} catch (Exception exception) {	
			LogDetranUtil.error(exception.getMessage());
			return false;
		} finally {
			// Logout and disconnect errors here are not caught, so unlike upload errors they reach
			// the caller as IOException.
			if (ftpsClient != null) {			
				ftpsClient.logout();
				ftpsClient.disconnect();
			}

		}
	}
	
	/**
	 * 
	 * Envia arquivo por byte
	 * 
	 * @param bytes
	 * @param fileNameRemote
	 * @return
	 * @throws IOException
	 */
	public boolean sendFile(byte[] bytes, String fileNameRemote) throws IOException {
		// Wraps the bytes so the upload goes through the stream overload; an IOException from that
		// session's cleanup passes through to the caller.
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
		try {
			return sendFile(byteArrayInputStream, fileNameRemote);
		} finally {
			try {
				byteArrayInputStream.close();
			} catch (Exception exception) {
				LogDetranUtil.error(exception.getMessage());
			}
		}
	}	

	/**
	 * 
	 * Fazer leitura de um arquivo do servidor de FTP
	 * 
	 * @param directoryFiles
	 * @param nameFiles
	 * @return fluxo de dados do arquivo
	 */
	public InputStream readFile(String directoryFiles,String nameFiles) {
		FTPSClient ftpsClient = null;
		InputStream input = null;

		try {

			ftpsClient = definirEstruturaFtps();
			ftpsClient.setFileType(FTP.BINARY_FILE_TYPE);
			ftpsClient.changeWorkingDirectory(directoryFiles);
			String[] files = ftpsClient.listNames();

			// A name matches only if it is non-empty, ends with extensao and equals nameFiles
			// exactly. The first match ends the loop. With extensao ".txt", a request for "a.txt"
			// can succeed, but one for "a.csv" returns null even if that file exists.
			for (String file : files) {
				if (!"".equals(file) && file.endsWith(getExtensao()) && file.equals(nameFiles)) {
					// Read whole before the logout below, which waits for the transfer to end.
					// A refused download opens no transfer, so there is nothing to complete.
					InputStream download = ftpsClient.retrieveFileStream(file);
					if (download != null) {
						try (download) {
							input = new ByteArrayInputStream(download.readAllBytes());
						}
						ftpsClient.completePendingCommand();
					}
					break;
				}
			}

			// input stays null when no name matched or the server refused the download, and the
			// method then returns null.
			if (input != null) {
				LogDetranUtil.debug("Download efetuado com sucesso!");
			} else {
				LogDetranUtil.error("Erro ao efetuar download do arquivo.");
			}

		} catch (Exception ex) {
			// Any exception, including one from a null extensao, yields null; the finally block
			// still closes the session.
			LogDetranUtil.error(ex.getMessage());
			return null;
		} finally {
			if (ftpsClient != null) {
				try {
					ftpsClient.logout();
					ftpsClient.disconnect();
				} catch (IOException e) {
					LogDetranUtil.error(e.getMessage());
				}
			}
		}

		return input;
	}

	/**
	 * 
	 * Fazer leitura de arquivos do servidor de FTP
	 * 
	 * @param directoryFiles
	 * @return lista de arquivos
	 */
	public List<String> readNamesFilesReadeLine(String directoryFiles) {
		FTPSClient ftpsClient = null;
		// Returns names only, not contents, filtered by the extensao suffix. An empty list means
		// no name matched, while null means an exception occurred.
		List<String> arquivos = new ArrayList<>();

		try {

			ftpsClient = definirEstruturaFtps();
			ftpsClient.changeWorkingDirectory(directoryFiles);
			String[] files = ftpsClient.listNames();

			for (String file : files) {
				if (!"".equals(file) && file.endsWith(getExtensao())) {
					arquivos.add(file);
				}
			}

			if (!arquivos.isEmpty()) {
				LogDetranUtil.debug("Download efetuado com sucesso!");
			} else {
				LogDetranUtil.error("Erro ao efetuar download do arquivo.");
			}

		} catch (Exception ex) {
			LogDetranUtil.error(ex.getMessage());
			return null;
		} finally {
			if (ftpsClient != null) {
				try {
					ftpsClient.logout();
					ftpsClient.disconnect();
				} catch (IOException e) {
					LogDetranUtil.error(e.getMessage());
				}
			}
		}

		return arquivos;
	}
	
	/**
	 * 
	 * Deletar arquivo
	 * 
	 * @param nameFile
	 * @param directoryFile
	 * @return True para sucesso e False para falha
	 */
	public boolean deletar(String nameFile,String directoryFile) {
		FTPSClient ftpsClientReceive = null;
		boolean isRetornoOk = Boolean.TRUE;
		try {
			ftpsClientReceive = definirEstruturaFtps();
			ftpsClientReceive.changeWorkingDirectory(directoryFile);
			FTPFile[] files = ftpsClientReceive.listFiles();

			// Every plain file whose name equals nameFile is deleted and directories are skipped.
			// The result of deleteFile is ignored, so true is returned even when nothing matched
			// or the server refused the deletion.
			for (FTPFile file : files) {
				if (file.isFile() && file.getName().equals(nameFile)) {
					ftpsClientReceive.deleteFile(file.getName());
				}
			}
		} catch (Exception exception) {
			LogDetranUtil.error(exception.getMessage());
			isRetornoOk = Boolean.FALSE;
		} finally {
			try {
				if (ObjetoUtil.isReferencia(ftpsClientReceive)) {
					ftpsClientReceive.logout();
					ftpsClientReceive.disconnect();
				}				
			} catch (IOException e) {
				// A logout or disconnect failure also makes the result false, even after a
				// successful deletion.
				isRetornoOk = Boolean.FALSE;
                LogDetranUtil.error(e.getMessage());
			} 			
		}
		return isRetornoOk;
	}

	/**
	 * 
	 * Efetua o backup dos arquivos lidos, copiando-os para o diretório de destino.
	 * Deleta o arquivo de origem quando isDeleteFile for verdadeiro.
	 * 
	 * @param directoryFiles
	 * @param destiny
	 * @param isDeleteFile
	 * @return True para sucesso e False para falha
	 */
	public boolean backupFileReading(String directoryFiles, String destiny, boolean isDeleteFile) {
		
		// Two sessions are used so that the download on the receive session can be piped straight
		// into the upload on the send session, without holding the whole file in memory.
		FTPSClient ftpsClientSend = null;
		FTPSClient ftpsClientReceive = null;
		boolean isRetornoOk = Boolean.TRUE;		

		try {
			ftpsClientSend = definirEstruturaFtps();
			ftpsClientSend.changeWorkingDirectory(destiny);

			ftpsClientReceive = definirEstruturaFtps();
			ftpsClientReceive.setFileType(FTP.BINARY_FILE_TYPE);
			ftpsClientReceive.changeWorkingDirectory(directoryFiles);
			FTPFile[] files = ftpsClientReceive.listFiles();

			// Only plain files are copied, each under its own name into destiny. The result of
			// sendFilex is not checked, so when isDeleteFile is true the source is deleted whether
			// or not the copy was stored.
			for (FTPFile file : files) {
				if (file.isFile()) {
					InputStream inputStream = ftpsClientReceive.retrieveFileStream(file.getName());
					String nomeArquivo = file.getName();
					sendFilex(ftpsClientSend, inputStream, nomeArquivo, FTP.BINARY_FILE_TYPE);
					// The download must be closed and completed before the next command on this
					// session.
					inputStream.close();
					ftpsClientReceive.completePendingCommand();
					if (isDeleteFile) {
						ftpsClientReceive.deleteFile(file.getName());
					}
				}
			}

		} catch (Exception exception) {
			// The first exception stops the loop; files already copied, and deleted, stay that
			// way.
			LogDetranUtil.error(exception.getMessage());
			isRetornoOk = Boolean.FALSE;
		} finally {
			// Each session is closed in its own try, so a failure closing one still lets the other
			// close; either failure makes the result false.
			if (ftpsClientSend != null) {
				try {
					ftpsClientSend.logout();
					ftpsClientSend.disconnect();
				} catch (IOException e) {
					isRetornoOk = Boolean.FALSE;
					LogDetranUtil.error(e.getMessage());
				}
			}
			if (ftpsClientReceive != null) {
				try {
					ftpsClientReceive.logout();
					ftpsClientReceive.disconnect();
				} catch (IOException e) {
					isRetornoOk = Boolean.FALSE;
					LogDetranUtil.error(e.getMessage());
				}
			}
		}
		return isRetornoOk;
	}	

	/**
	 * The order is needed: connect, then login, then the reply-code check, which therefore
	 * inspects the reply to the login. Passive mode is set last so later data transfers run with
	 * the client opening the data connection. A refused login or a non-positive reply disconnects
	 * and throws, so callers get either a logged-in client or an exception.
	 */
	private FTPSClient definirEstruturaFtps() throws NoSuchAlgorithmException, IOException, SocketException {
		FTPSClient ftp = new FTPSClient(getProtocol());
		ftp.connect(getServerAddress());
		definirAcesso(ftp, getUserId(), getPassword());
		int reply = ftp.getReplyCode();
		definirReplayFTP(ftp, reply);
		ftp.enterLocalPassiveMode();
		return ftp;
	}

	/**
	 * 
	 * Método auxiliar para o envio de arquivos	 
	 * 
	 * @param ftpClient
	 * @param inputStream
	 * @param pathFileRemote
	 * @return
	 */
	private boolean sendFilex(FTPClient ftpClient,InputStream inputStream, String pathFileRemote, int tipoFile) {
		// Sets the transfer type before every store. A server refusal and any exception both come
		// back as false, and only success is logged.
		boolean done;
		try {
			ftpClient.setFileType(tipoFile);
			done = ftpClient.storeFile(pathFileRemote, inputStream);
			if (done) {
				LogDetranUtil.debug("Arquivo: " + pathFileRemote + " enviado com sucesso.");
			}
			return done;
		} catch (Exception exception) {
			LogDetranUtil.error(exception.getMessage());
			return false;
		}
	}
	
	/**
	 * 
	 * Verificar código de retorno
	 * 
	 * @param ftp
	 * @param reply
	 * @throws IOException
	 */
	private void definirReplayFTP(FTPClient ftp, int reply)throws IOException {
		// Any reply outside the 2xx completion range disconnects and throws.
		if (!FTPReply.isPositiveCompletion(reply)) {
			ftp.disconnect();
			throw new IOException("Erro na definição do FTPReply");
		}
	}

	/**
	 * 
	 * Configurar acesso
	 * 
	 * @param ftp
	 * @param userId
	 * @param password
	 * @throws IOException
	 */
	private void definirAcesso(FTPClient ftp, String userId, String password) throws IOException {
		// A false login disconnects the client and throws, so definirEstruturaFtps never returns
		// an unauthenticated client.
		if (!ftp.login(userId, password)) {
			ftp.logout();
			ftp.disconnect();
			throw new IOException("Erro na definição do login");
		}
	}	

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRemoteDirectory() {
		return remoteDirectory;
	}

	public void setRemoteDirectory(String remoteDirectory) {
		this.remoteDirectory = remoteDirectory;
	}

	public String getLocalDirectory() {
		return localDirectory;
	}

	public void setLocalDirectory(String localDirectory) {
		this.localDirectory = localDirectory;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}	

	public String getExtensao() {
		return extensao;
	}

	public void setExtensao(String extensao) {
		this.extensao = extensao;
	}
}
