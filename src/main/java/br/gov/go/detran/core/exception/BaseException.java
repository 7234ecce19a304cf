/*
 * Checked base exception that pairs a message key with optional format parameters. Constructors
 * taking no params leave getParams() null; the varargs ones store the array as passed.
 */
package br.gov.go.detran.core.exception;

import java.io.Serializable;

public abstract class BaseException extends Exception implements Serializable {

	private static final long serialVersionUID = 1905122041950251207L;
	
	private Object[] params;

	public BaseException() {
        super();
    }
    
	public BaseException(String message, Throwable ex) {
		super(message, ex);
	}
	
    public BaseException(Throwable ex) {
        super(ex);
    }

    public BaseException(String messageKey, Object... params) {
        super(messageKey);
        this.params = params;
    }

    public BaseException(Throwable ex, String messageKey, Object... params) {
        super(messageKey, ex);
        this.params = params;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public Object[] getParams() {
		return params;
	}

	 
}
