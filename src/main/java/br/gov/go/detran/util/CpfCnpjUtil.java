/*
 * Checks and formats Brazilian CPF (11-digit) and CNPJ (14-digit) taxpayer numbers. Both
 * validators compute two mod-11 check digits from weighted sums and compare them with the last two
 * characters. validaCNPJ pads its input with leading zeros through DetranUtil.alinhaD and skips
 * separators while weighting. formatar picks the CPF or CNPJ layout by trimmed length alone.
 */
package br.gov.go.detran.util;

import java.util.logging.Logger;

public class CpfCnpjUtil {
	
	public static final String BARRA 				= "/";
	public static final String HIFFEN 				= "-";
	public static final String PONTO 				= ".";
	public static final int TAMANHO_CPF_SEM_FORMATACAO = 11;
	public static final int TAMANHO_CNPJ_SEM_FORMATACAO = 14;
	public static final int TAMANHO_CPF_COM_FORMATACAO = 14;
	public static final int TAMANHO_CNPJ_COM_FORMATACAO = 18;
	
	private static final Logger logger = Logger.getLogger(CpfCnpjUtil.class.getName());
	
	
	/**
	 * A null or empty argument skips every check and returns false, since isValido starts false;
	 * the regex strips dots, hyphens and backslashes before any test.
	 */
	public static boolean validaCPF(String strCpf){
		
		boolean isValido = false;		
		if (strCpf != null && !"".equals(strCpf)) {
			strCpf =  strCpf.replaceAll("[\\.\\-\\\\]", "");
			// Compared after separators are stripped. Such numbers pass the check-digit
			// arithmetic, so they are refused explicitly.
			if (strCpf.equals("00000000000") ||
			    strCpf.equals("11111111111") ||
			    strCpf.equals("22222222222") ||
			    strCpf.equals("33333333333") ||
		        strCpf.equals("44444444444") ||
		        strCpf.equals("55555555555") ||
		        strCpf.equals("66666666666") ||
		        strCpf.equals("77777777777") ||
		        strCpf.equals("88888888888") ||
		        strCpf.equals("99999999999"))
		    return false;	
			try{
				int d1, d2;
				int digito1, digito2, resto;
				int nCount;			
				digito1 = 0;
				d1 = 0;
				d2 = 0;
				digito2 = 0;
				resto = 0;
				// Any character left that is not a digit makes parseInt throw, and the catch below
				// turns that into false.
				if (strCpf.length() != TAMANHO_CPF_SEM_FORMATACAO)						
					return false;
					// Digit n weighs 11-n in d1 and 12-n in d2. For 111.444.777-35, d1 is 162,
					// remainder 8, so the first digit is 3; d2 is 198 plus 2×3 = 204, remainder 6,
					// so the second digit is 5, giving 35.
					for (nCount = 1; nCount < 10; nCount++) {
						int digCPF = Integer.parseInt(strCpf.substring(nCount-1,nCount));
						d1 = d1 + (11 - nCount) * digCPF;
						d2 = d2 + (12 - nCount) * digCPF;
					}
					// A remainder of 0 or 1 yields check digit 0; otherwise the digit is 11 minus
					// the remainder.
					resto = (d1 % 11);
					if (resto < 2)
						digito1 = 0;
					else
						digito1 = 11 - resto;
					d2 += 2 * digito1;
					resto = (d2 % 11);
					if (resto < 2)
						digito2 = 0;
					else
						digito2 = 11 - resto;
					String nDigVerific = strCpf.substring (9, 11);
					String nDigResult = String.valueOf(digito1) + String.valueOf(digito2);
					isValido = nDigVerific.equals(nDigResult);
			}
			catch (RuntimeException e){
				logger.severe(e.getMessage());
				return false;
			}
		}
	    return isValido;
	}
	
	public static boolean validaCNPJ(String strCnpj) {
		
		// Padding to 14 lets input shorter than 14 characters line up with the weights;
		// 18-character formatted input passes through unchanged.
		strCnpj =  DetranUtil.alinhaD(strCnpj, TAMANHO_CNPJ_SEM_FORMATACAO, "0");
		
		if("00000000000000".equals(strCnpj)){
			return false;
		}
		
		// The four digits after the first eight, separators aside, may not all be zero.
		if("0000".equals(DetranUtil.alinhaD(strCnpj.replaceAll("[/\\-.]", ""), TAMANHO_CNPJ_SEM_FORMATACAO, "0").substring(8,12))) {
			return false;
		}
		
		if (strCnpj.equals("00000000000000") ||
			strCnpj.equals("11111111111111") ||
		    strCnpj.equals("22222222222222") ||
		    strCnpj.equals("33333333333333") ||
		    strCnpj.equals("44444444444444") ||
		    strCnpj.equals("55555555555555") ||
		    strCnpj.equals("66666666666666") ||
		    strCnpj.equals("77777777777777") ||
		    strCnpj.equals("88888888888888") ||
			strCnpj.equals("99999999999999")) {
			return false;
		}
		try{
			String Separadores = "/-.";
			
			String s_aux;
			int d1,d4,xx,nCount,fator,resto,digito1,digito2;
			String Check;
			d1 = 0;
			d4 = 0;
			xx = 0;
			// Only the characters before the last two count, and xx indexes digits only, so
			// separators do not shift the weights: d1 uses 5,4,3,2 then 9 down to 2, and d4 uses 6
			// down to 2 then 9 down to 3. For 11.222.333/0001-81, d1 is 102, remainder 3, so the
			// first digit is 8; d4 is 104 plus 2×8 = 120, remainder 10, so the second digit is 1.
			for (nCount = 0; nCount < strCnpj.length() - 2; nCount++) {
				s_aux = strCnpj.substring(nCount, nCount+1);
				if (Separadores.indexOf(s_aux) == -1) {
					if (xx < 4) {fator = (5 - xx);}
					else        {fator = (13 - xx);}
					d1 += Integer.parseInt(s_aux) * fator;
					if (xx < 5) {fator = (6 - xx);}
					else        {fator = (14 - xx);}
					d4 += Integer.parseInt(s_aux) * fator;
					xx++;
				}
			}
			
			
			resto = (d1 % 11);
			if (resto < 2) {digito1 = 0;}
			else           {digito1 = 11 - resto;}
			d4 += 2 * digito1;
			resto = (d4 % 11);
			if (resto < 2) {digito2 = 0;}
			else           {digito2 = 11 - resto;}
			Check = String.valueOf(digito1) + String.valueOf(digito2);
			if (Check.compareTo(strCnpj.substring(strCnpj.length() - 2, strCnpj.length())) == 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			logger.severe(e.getMessage());
			return false;
		}
	}
	
	/**
	 * A value that ObjetoUtil.isReferencia refuses raises NullPointerException; any length other
	 * than 11 or 14 returns the value untouched, untrimmed and unvalidated.
	 */
	public static String formatar(String valor){
		if(!ObjetoUtil.isReferencia(valor)){
			throw new NullPointerException();
		}		
		
		if(valor.trim().length() == TAMANHO_CPF_SEM_FORMATACAO){
			return formatarCPF(valor.trim());
		}		
		if(valor.trim().length() == TAMANHO_CNPJ_SEM_FORMATACAO){
			return formatarCNPJ(valor.trim());
		}		
		
		return valor;
	}
	
	/**
	 * Assumes 11 bare digits: 11144477735 becomes 111.444.777-35.
	 */
	private static String formatarCPF(String valor) {
		if(StringUtil.isNullOrEmpty(valor) || valor.trim().length() != TAMANHO_CPF_SEM_FORMATACAO ){
			throw new IllegalArgumentException("CPF Inválido.");
		}
		
		StringBuilder cpfFormatado = new StringBuilder();
		
		cpfFormatado.append(valor.substring(0, 3));
		cpfFormatado.append(PONTO);
		
		cpfFormatado.append(valor.substring(3, 6));
		cpfFormatado.append(PONTO);
		
		cpfFormatado.append(valor.substring(6, 9));
		cpfFormatado.append(HIFFEN);
		
		cpfFormatado.append(valor.substring(9, 11));		
		
		return cpfFormatado.toString();
	}
	
	/**
	 * Assumes 14 bare digits: 11222333000181 becomes 11.222.333/0001-81.
	 */
	private static String formatarCNPJ(String valor) {
		if(StringUtil.isNullOrEmpty(valor) || valor.trim().length() != TAMANHO_CNPJ_SEM_FORMATACAO ){
			throw new IllegalArgumentException("CNPJ Inválido.");
		}
		
		StringBuilder cpfFormatado = new StringBuilder();
		
		cpfFormatado.append(valor.substring(0, 2));
		cpfFormatado.append(PONTO);
		
		cpfFormatado.append(valor.substring(2, 5));
		cpfFormatado.append(PONTO);
		
		cpfFormatado.append(valor.substring(5, 8));
		cpfFormatado.append(BARRA);
		
		cpfFormatado.append(valor.substring(8, 12));
		cpfFormatado.append(HIFFEN);
		
		cpfFormatado.append(valor.substring(12, 14));
		
		return cpfFormatado.toString();
	}
	
  
}
