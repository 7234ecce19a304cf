/*
 * Formats a postal code value with a Swing MaskFormatter, using either a caller's pattern or the
 * fixed #####-### pattern; both methods treat the value as digits without the mask's literals and
 * return null after logging a ParseException.
 */
package br.gov.go.detran.util;

import java.text.ParseException;
import java.util.logging.Logger;

import javax.swing.text.MaskFormatter;

public class CepUtil {
	
	private static String MASCARA_PADRAO_CEP = "#####-###";
	
	private static final Logger logger = Logger.getLogger(CepUtil.class.getName());

	public static String formataCepComMascara( String pattern, Object value ) {
		
		try {
				
			MaskFormatter mask = new MaskFormatter( pattern );
			// With literals excluded, the raw value 74000000 under #####-### comes out as
			// 74000-000.
			mask.setValueContainsLiteralCharacters( false );
			return mask.valueToString( value );
		
		} catch ( ParseException e ) {
			logger.severe("---------- [ERROR AO FORMATAR CEP COM MASCARA: " + pattern + "] " + e.getMessage());
		}
		
		return null;
	}
	
	public static String formataCepComMascaraPadrao( Object value ) {
		
		try {
				
			MaskFormatter maskDefault = new MaskFormatter( MASCARA_PADRAO_CEP );
			maskDefault.setValueContainsLiteralCharacters( false );
			return maskDefault.valueToString( value );
		
		} catch ( ParseException e ) {
			logger.severe("---------- [ERROR AO FORMATAR CEP COM MASCARA PADRAO] " + e.getMessage());
		}
		
		return null;
	}
}
