/*
 * Logs an operator in by certificate against the SCA access-control service and reads the operator
 * behind a session token or a CPF. Each lookup traces its failure and, on a connection error,
 * retries up to five times. The count is kept in the instance field rechamar, which is set back to
 * 0 before returning. The three methods end failures differently: login returns marker strings,
 * consultarOperadorDaSessao throws InfraException and getSessaoAtiva returns null.
 */
package br.gov.go.detran.sad.impl;

import br.gov.go.detran.core.exception.InfraException;
import br.gov.go.detran.rs.wso2.OAuthUtils;
import br.gov.go.detran.sad.enumerador.EnumAPI;
import br.gov.go.detran.sad.model.ClienteResponse;
import br.gov.go.detran.sad.model.Login;
import br.gov.go.detran.sad.model.Operador;
import br.gov.go.detran.sad.repository.LoginRepository;
import br.gov.go.detran.sad.util.ClientRest;
import br.gov.go.detran.sad.util.ConexaoUtil;
import br.gov.go.detran.sad.util.Tracer;
import br.gov.go.detran.sad.util.Util;
import br.gov.go.detran.sad.util.Wso2Util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.map.HashedMap;
import org.json.JSONObject;

/** Classe que realiza a conexao com toda base do SCA WSO2 para validação de perfil do Operador.
 * 
 * */
public class LoginRepositoryImpl implements LoginRepository {
 
    private static final String SCA_URL_LOGIN_CERTIFICADO = "/auth/login/certificado";
	private static final String SCA_URL_GET_SESSAO = "/perfil/v2/consultarDadosSessaoSNA?cpf=";
	private static final String SCA_URL_OPERADOR_SESSAO = "/public/operadorLogado";

 private static final String LOCAL = LoginRepositoryImpl.class.getName();
 	
    private final ObjectMapper mapper = new ObjectMapper();
    
    /**
     * Retry counter shared by the three lookups of this instance. It is reset to 0 when a call
     * ends, in success after retries or in failure.
     */
    private int rechamar = 0; 

    @Override
    public String login(final Login login) throws JsonProcessingException, InterruptedException {
        // The Login bean becomes UTF-8 JSON bytes once, reused for every attempt.
        final String json = this.mapper.writeValueAsString(login);
        final byte[] outputInBytes = json.getBytes(StandardCharsets.UTF_8);
        
       final String url = Util.getUrlApi(EnumAPI.SCA) + SCA_URL_LOGIN_CERTIFICADO;
        
        try {
            final ClienteResponse object = ClientRest.post(url, outputInBytes, getHeaders());
            final JSONObject header = new JSONObject(object.getHeaders());
            // The token is read from the Authorization response header, not from the body.
            return header.getString("Authorization");
        } catch (Exception e) {
        	final String causa = ConexaoUtil.msgException(e);
        	Tracer.enviarTracerError(url, causa , LOCAL);
			
			// Known rejection texts map to fixed marker strings with no retry, so callers must
			// compare the result against these as well as treat it as a token.
			if (causa.contains("userPasswordInvalid")) {
				return "userPasswordInvalid";
			}
			if (causa.contains("Operador não registrado")) {
				return "operadorNaoRegistrado";
			}

			if(ConexaoUtil.isErrorConexao(causa)) {
				
				// rechamar counts 1 to 5, giving five retries with 5-second pauses. The sleep is
				// outside the try, so an interrupt leaves the method as the declared
				// InterruptedException.
				while(rechamar < 5) {
					rechamar++;
					TimeUnit.SECONDS.sleep(5);
					
					try {
						final ClienteResponse object2 = ClientRest.post(url, outputInBytes, getHeaders());
						final JSONObject header2 = new JSONObject(object2.getHeaders());
						final String authorization = header2.getString("Authorization");
						rechamar = 0;
						return authorization;

					} catch (Exception ex) {					
						Tracer.enviarTracerError(url, ConexaoUtil.msgException(ex), LOCAL);
					}
				}
			}
			rechamar = 0;
			// Unrecovered failures return the four-letter text null, not a null reference.
			return "null";
        }
    }

    @Override
    public Operador consultarOperadorDaSessao(final String authorization) {
        final Map<String, String> headers = new HashedMap();
        // Authorization_Login carries the operator's own token, while Authorization carries the
        // application token.
        headers.put("Authorization_Login", OAuthUtils.getAuthorizationHeaderForAccessToken(authorization));
        headers.put("Authorization", OAuthUtils.getAuthorizationHeaderForAccessToken(Wso2Util.token()));
        
        final String url = Util.getUrlApi(EnumAPI.SCA) + SCA_URL_OPERADOR_SESSAO;
        
        try {
        	final ClienteResponse operador = ClientRest.get(url, headers);
        	return mapper.readValue(operador.getContent(), Operador.class);
        } catch (Exception e) {
        	
        	final String causa = ConexaoUtil.msgException(e);
			Tracer.enviarTracerError(url, causa, LOCAL);
			
			if(ConexaoUtil.isErrorConexao(causa)) {
				
				while(rechamar < 5) {
					rechamar++;
					
					try {
						// Here the pause is 3 seconds and sits inside the try, so an interrupt is
						// traced and the loop goes on.
						TimeUnit.SECONDS.sleep(3);
						final ClienteResponse operador2 = ClientRest.get(url, headers);
						final Operador operador = mapper.readValue(operador2.getContent(), Operador.class);
						rechamar = 0;
						return operador;
						
					}catch (Exception ex) {						
						Tracer.enviarTracerError(url, ConexaoUtil.msgException(ex), LOCAL);						
					}
				}	
			}
			rechamar = 0;
			throw new InfraException(e);
		}
    }

	@Override
	public Operador getSessaoAtiva(final String cpf) {

		// Uses the SCA_20 address, and the shared headers from ConexaoUtil rather than
		// getHeaders().
		final String url = Util.getUrlApi(EnumAPI.SCA_20).concat(SCA_URL_GET_SESSAO).concat(cpf);
		
		try {

			final ClienteResponse response = ClientRest.get(url, ConexaoUtil.getHeaders());	
            return this.mapper.readValue(response.getContent(), Operador.class);
		} catch (Exception e) {
			
			// A message containing 204 means no active session: the method returns null at once,
			// with no trace or retry.
			if(!String.valueOf(e.getMessage()).contains(String.valueOf(204))) {
				final String causa = ConexaoUtil.msgException(e);
				
				Tracer.enviarTracerError(url, causa, LOCAL);
				
				if(ConexaoUtil.isErrorConexao(causa)) {			
					while(rechamar < 5) {
						rechamar++;
						try {
							TimeUnit.SECONDS.sleep(3);
							final ClienteResponse response = ClientRest.get(url, ConexaoUtil.getHeaders());	
							final Operador operador = this.mapper.readValue(response.getContent(), Operador.class);
							rechamar = 0;
							return operador;
						} catch (Exception e1) {								
							Tracer.enviarTracerError(url, ConexaoUtil.msgException(e1), LOCAL);						
						}
					}		
				}							
			}			
			rechamar = 0;
			return null;
		}	

	}
 
	/**
	 * Builds the certificate-login headers: a fixed device identifier, a JSON Content-Type and the
	 * application token.
	 */
	private Map<String, String> getHeaders() {
        final Map<String, String> headers = new HashedMap();
        headers.put("DEVICE_ACCESS_IDENTIFIER", "ASSINADOR");
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Authorization", OAuthUtils.getAuthorizationHeaderForAccessToken(Wso2Util.token()));

        return headers;
    }
 
 
}
