/*
 * Carries one uploaded file: its name, form field name, size, content type and raw bytes, all set
 * once in the constructor and then exposed only through getters.
 */
package br.gov.go.detran.core.bean;

import java.io.Serializable;

public class FileUploadBean implements Serializable {

    private static final long serialVersionUID = -8788093265755449244L;

    private String name;
    private String fieldName;
    /**
     * Stored as passed; it is not derived from or checked against buffer.length.
     */
    private long size;
    private String contentType;
    private byte[] buffer;

    public FileUploadBean(String name, String fieldName, long size, String contentType, byte[] buffer) {
        this.name = name;
        this.fieldName = fieldName;
        this.size = size;
        this.contentType = contentType;
        this.buffer = buffer;
    }

    public String getName() {
        return name;
    }

    public String getFieldName() {
        return fieldName;
    }

    public long getSize() {
        return size;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Returns the same array given to the constructor, so changes made by a caller show through
     * the bean.
     */
    public byte[] getBuffer() {
        return buffer;
    }

    @Override
    public String toString() {
        return "FileUploadBean{" +
                "name='" + name + '\'' +
                ", fieldName='" + fieldName + '\'' +
                ", size=" + size +
                ", contentType='" + contentType + '\'' +
                '}';
    }
}
