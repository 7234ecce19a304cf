/*
 * Parses a multipart servlet request and returns the uploaded file parts whose content type is in
 * the allowed list, each copied with its name, field, size, type and bytes into a FileUploadBean.
 * Form fields are skipped. Every failure, including a request that is not multipart, reaches the
 * caller as InfraException.
 */
package br.gov.go.detran.util;

import br.gov.go.detran.core.bean.FileUploadBean;
import br.gov.go.detran.core.exception.InfraException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public final class FilesUtil {

	public static List<FileUploadBean> getFilesUpload(HttpServletRequest request, int maxFileSize, String... contentTypes) throws InfraException{
		try {
			boolean isMultipart = ServletFileUpload.isMultipartContent( request );
			if ( !isMultipart ) {
				throw new InfraException( "Não foram enviados nenhum arquivo" );
			}
			List<FileUploadBean> list = new ArrayList<FileUploadBean>();
			DiskFileItemFactory factory = new DiskFileItemFactory();
			// Parts up to 4096 bytes stay in memory; larger ones go to temporary files before
			// fi.get() reads them back.
			factory.setSizeThreshold( 1024 * 4 );
			ServletFileUpload upload = new ServletFileUpload( factory );
			// The limit applies to the whole request, not to each file; a request over maxFileSize
			// fails parsing and becomes InfraException.
			upload.setSizeMax( maxFileSize );
			List fileItems = upload.parseRequest(request);
			Iterator i = fileItems.iterator();
			while ( i.hasNext() ) {
				FileItem fi = (FileItem)i.next();
				if ( !fi.isFormField() && checkContentType(fi.getContentType(), contentTypes)) {
					list.add( new FileUploadBean( fi.getName(), fi.getFieldName(), fi.getSize(), fi.getContentType(), fi.get()) );
				}
			}
			return list;
		} catch (Exception e) {
			throw new InfraException(e);
		}
	}
	
	/**
	 * The match is exact and case-sensitive. With no types passed nothing is accepted, and when
	 * types are listed, a part with no content type throws and is wrapped as InfraException.
	 */
	private static boolean checkContentType(String contentType, String...ext){
		for (String i :  ext){
			if (contentType.equals(i)) return true;
		}
    return false;
	}
}
