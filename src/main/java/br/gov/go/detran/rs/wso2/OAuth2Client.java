/*
 * Supplies a WSO2 OAuth2 token from a JVM-wide cache, refetching it through OAuthUtils when it is
 * absent or expired, from config properties (the caller's, or /wso2.config when null). Both
 * getToken overloads funnel into one synchronized method, so concurrent callers wait for a single
 * fetch.
 */
package br.gov.go.detran.rs.wso2;

import br.gov.go.detran.core.exception.InfraException;
import br.gov.go.detran.util.LogDetranUtil;
import br.gov.go.detran.util.ObjetoUtil;

import java.util.Properties;

public class OAuth2Client {

    /**
     * Static cache shared by every caller in the JVM; resetToken makes the next call fetch again.
     * Only a valid token is cached, and the cache is read and written under the class lock.
     */
    private static TokenBean tokenBean;

    /**
     * Private constructor: only the static methods are used.
     */
    private OAuth2Client() {
    }

    public static synchronized void resetToken() {
        tokenBean = null;
    }

    public static String getToken() {
        return createToken(null);
    }

    public static String getToken(Properties properties) {
        return createToken(properties);
    }

    private static synchronized String createToken(Properties properties) {

        if (!ObjetoUtil.isReferencia(tokenBean) || tokenBean.isExpire()) {

            Properties configProps = defineProperty(properties);
            OAuth2Details oAuth2Details = OAuthUtils.createOAuthDetails(configProps);

            if ((OAuthUtils.isValidInput(oAuth2Details))) {
                if (oAuth2Details.isAccessTokenRequest()) {
                    TokenBean novoToken = OAuthUtils.getAccessToken(oAuth2Details);
                    // A null or invalid token throws InfraException and keeps the previous cached
                    // bean, even if expired, so the next call tries again.
                    if (ObjetoUtil.isReferencia(novoToken) && OAuthUtils.isValid(novoToken.getToken())) {
                        tokenBean = novoToken;
                        return tokenBean.getToken();
                    } else {
                        throw new InfraException("Erro ao obter token de requisição no WSO2");
                    }
                } else {
                    LogDetranUtil.info("isAccessTokenRequest: " + oAuth2Details.getResourceServerUrl());
                    // When the details are not an access-token request, the protected-resource
                    // result is cached as returned and its token is read below.
                    tokenBean = OAuthUtils.getProtectedResource(oAuth2Details);
                }
            } else {
                throw new InfraException("Por favor configure seu arquivo wso2.config corretamente.");
            }
        }

        // Reached with a current cached token, or after the branch above.
        return tokenBean.getToken();
    }

    private static Properties defineProperty(Properties properties) {
        return ObjetoUtil.isReferencia(properties) ? properties : OAuthUtils.getClientConfigProps("/wso2.config");
    }
}
