/*
 * Lists three time units, ordered from hours down to seconds by ordinal.
 */
package br.gov.go.detran.util.enums;

/**
 * Unidade de tempo informada ao StringTimeFormatter.
 */
public enum TimeFormatTypeEnum {
	Horas, Minutos, Segundos
}
