/*
 * Stamps a caller-filled log bean with the current time and an upper-cased environment name read
 * from rest.properties, then serialises it with Gson and posts it under the bean's sistema value.
 */
package br.gov.go.detran.rs.service;

import br.gov.go.detran.rs.service.beans.LogFuncionBean;
import br.gov.go.detran.util.DataUtil;
import br.gov.go.detran.util.UtilResource;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Date;

import org.json.simple.JSONObject;

/**
 * Utilitário para construção do Log.
 *
 */
public class LogFuncionBuilder implements Serializable {

	private static UtilResource resource = new UtilResource(LogFuncionBuilder.class, "rest.properties");
	
    private LogFuncionBean logFunction;

    public LogFuncionBuilder(LogFuncionBean logFunction) {
        this.logFunction = logFunction;
        // The timestamp is taken at construction, not at post(), and is stored as day-first text.
        this.logFunction.setDataOcorrencia(DataUtil.format(new Date(), "dd/MM/yyyy HH:mm:ss"));
        // Replaces any data object the caller already set on the bean, so earlier entries in it
        // are lost.
        this.logFunction.setData(new JSONObject());
        this.logFunction.getData().put("ambiente", getAmbiemte());
    }

    private static String getAmbiemte(){
    	return resource.getMensagens(ConfigType.AMBIENTE.val()).toUpperCase();
    }
    
    private String toJson() {
        return new Gson().toJson(logFunction);
    }

    public void post() {
    	LogFunctionService.post(logFunction.getSistema(), toJson());
        
    }
}
