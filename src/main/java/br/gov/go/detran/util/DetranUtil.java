/*
 * Gathers small helpers for a list of past years, left padding, digit stripping and applying a
 * digit mask, alongside mask pattern constants. listarExerciciosStrings turns the years from
 * listarExercicios into text, and CpfCnpjUtil pads CNPJ numbers through alinhaD.
 */
package br.gov.go.detran.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.logging.Logger;

public class DetranUtil {

	public static final int ULTIMOS_EXERCICIOS = 5;
	public static final String CPF = "000.000.000-00";
	public static final String PIS_PASEP = "000.00000.00-0";
	public static final String CEP = "00000-000";
	public static final String CNPJ = "00.000.000/0000-00";	
	public static final String TELEFONE = "(000)0000-0000";
	
	
	
	
	private static final Logger logger = Logger.getLogger(DetranUtil.class.getName());

	public static ArrayList<String> listarExerciciosStrings(int quantidadeAnos) {
		
		
		if(quantidadeAnos == 0 ) {
			quantidadeAnos = ULTIMOS_EXERCICIOS; 
		}
		ArrayList<Integer> listadeAno = listarExercicios( quantidadeAnos );
		ArrayList<String> listadeAnoStr = new ArrayList<String>();
		
		for ( Integer valor : listadeAno ) {
			listadeAnoStr.add( String.valueOf( valor ) );
		}
		
		return listadeAnoStr;
	}
	

	/**
	 * Starts at the current year minus the count and stops once the previous year is in the list,
	 * so the current year is never included. With count 3 in year Y it returns Y-3, Y-2, Y-1. Zero
	 * means 5, and a negative count yields an empty list.
	 */
	public static ArrayList<Integer> listarExercicios( int quantidadeAnos ) {
		ArrayList<Integer> listadeAno = new ArrayList<Integer>();
		int anoAtual = Calendar.getInstance().get( Calendar.YEAR );
		if(quantidadeAnos == 0 ) {
			quantidadeAnos = ULTIMOS_EXERCICIOS; 
		}
		
		int anoInicioComparacao = anoAtual - quantidadeAnos;
		
		for ( int i = 0; anoInicioComparacao + i < anoAtual + quantidadeAnos; i++ ) {
			if( i == 0) {
				listadeAno.add( anoInicioComparacao );
			} else {
				if( listadeAno.contains( anoAtual - 1 ) ) {
					break;
				}
				listadeAno.add( anoInicioComparacao + i   );	
			}
		}
		
		return listadeAno;
	}

	/**
	 * Inserts caracter at the front once per missing position, so ("123", 5, "0") gives 00123; a
	 * value already that long is returned as is.
	 */
	public static final String alinhaD(String valor, int tamanho, String caracter) {
		
		StringBuilder auxValor = new StringBuilder(valor);
		
		for (int i = valor.length(); i < tamanho; i++) {
			auxValor.insert(0, caracter);
		}
		
		return auxValor.toString() ;
		
	}
	
	
	
	public static String removeFormacao(String value) {
		if(value == null || "".equals(value)) {
			return value;
		}
		return value.replaceAll("[^0-9]", "");
	}
	
	/**
	 * Truncates the value to the mask's count of digit and # characters, then walks the mask right
	 * to left taking value characters from the end. A # takes one character, or is dropped once
	 * the value runs out; a 0 takes one or pads a literal 0; any other character is copied. Value
	 * 7400000 with mask 00000-000 gives 07400-000.
	 */
	public static String generic(String value, String mask) {
		if(value == null) {
			return null;
		}
		String patern = "[^\\d#]";
		String result = "";
		if("".equals(value.replaceAll(patern, ""))) {
			return "";
		}
		
		
		if(mask == null || "".equals(mask)) {
			return value;
		}
		
		if(mask != null) {
			int notMaskLenght = mask.replaceAll(patern, "").length();
			if(value.length() > notMaskLenght) {
				value = value.substring(0, notMaskLenght);
			}
			
			for (int i = mask.length() - 1, j = value.length()-1; i >= 0; i--) {
				char cMasc = mask.charAt(i);
				char cNum = j >= 0 ? value.charAt(j) : 0;
				
				
				switch (cMasc) {
				case '#':
					result = cNum == 0 ? result : cNum + result;
					
					j--;
					break;
				case '0':
					result = j >= 0 ? cNum + result : '0' + result;
					j--;
					break;
				default:
					result = cMasc + result;
					break;
				}
			}	
		}
		
		
		return result;
		
	}
	
	
}
