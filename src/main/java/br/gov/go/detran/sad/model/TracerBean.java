package br.gov.go.detran.sad.model;

/**
 * Evento de rastreio do Assinador; mesmos campos do tracer da biblioteca.
 */
public class TracerBean extends br.gov.go.detran.rs.service.TracerBean {
}
