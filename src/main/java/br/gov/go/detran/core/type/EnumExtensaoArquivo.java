/*
 * Maps file kinds to a MIME content type, a descriptive label and a dotted file extension, each
 * held by one enum constant. Callers read the three values through getters, take fixed Excel or
 * PDF/Excel subsets from the static helpers, or turn a content type back into a constant with
 * obterPorContentType. Several constants share one content type, so that reverse lookup depends on
 * the order in which the constants are declared. INDEFINIDO is its fallback when nothing matches.
 */
package br.gov.go.detran.core.type;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Each constant is built as (content type, label, extension). The extension keeps its leading dot,
 * ".pdf" rather than "pdf", so callers appending it to a base name add no separator.
 */
public enum EnumExtensaoArquivo {
	/**
	 * Content types repeat across constants: audio/x-mpeg is shared by ABS, MPL, MP2, MP3, MPA and
	 * MPEGA. Inserting, removing or moving a constant can change which one obterPorContentType
	 * returns for such a shared type.
	 */
	ABS("audio/x-mpeg","audio",".abs"),
	AI("application/postscript","postscript",".ai"),
	AIF("audio/x-aiff","audio",".aif"),
	AIFC("audio/x-aiff","audio",".aifc"),
	AIFF("audio/x-aiff","audio",".aiff"),
	AIM("application/x-aim","aim",".aim"),
	ART("image/x-jg","image",".art"),
	ASF("video/x-ms-asf","video",".asf"),
	ASX("video/x-ms-asf","video",".asx"),
	AU("audio/basic","audio",".au"),
	AVI("video/x-msvideo","video",".avi"),
	AVX("video/x-rad-screenplay","video",".avx"),
	BCPIO("application/x-bcpio","bcpio",".bcpio"),
	BIN("application/octet-stream","octet-stream",".bin"),
	BMP("image/bmp","image",".bmp"),
	BODY("text/html","text",".body"),
	CDF("application/x-cdf","cdf",".cdf"),
	CER("application/x-x509-ca-cert","cert",".cert"),
	CLASS("application/java","java",".class"),
	CPIO("application/x-cpio","cpio",".cpio"),
	CSH("application/x-csh","csh",".csh"),
	CSS("text/css","text",".css"),
	DIB("image/bmp","image",".dib"),
	DOC("application/msword","Word",".doc"),
	DTD("application/xml-dtd","dtd",".dtd"),
	DV("video/x-dv","video",".dv"),
	DVI("application/x-dvi","dvi",".dvi"),
	EPS("application/postscript","postscript",".eps"),
	ETX("text/x-setext","text",".etx"),
	EXE("application/octet-stream","octet-stream",".exe"),
	GIF("image/gif","image",".gif"),
	GTAR("application/x-gtar","gtar",".gtar"),
	GZ("application/x-gzip","gzip",".gz"),
	HDF("application/x-hdf","hdf",".hdf"),
	HQX("application/mac-binhex40","mac-binhex40",".hqx"),
	HTC("text/x-component","text",".htc"),
	HTM("text/html","text",".htm"),
	HTML("text/html","text",".html"),
	IEF("image/ief","image",".ief"),
	JAD("text/vnd.sun.j2me.app-descriptor","text",".jad"),
	JAR("application/java-archive","java-archive",".jar"),
	JAVA("text/plain","text",".java"),
	JNLP("application/x-java-jnlp-file","x-java-jnlp-file",".jnlp"),
	JPE("image/jpeg","image",".jpe"),
	JPEG("image/jpeg","image",".jpeg"),
	JPG("image/jpeg","image",".jpg"),
	JS("text/javascript","javascript",".js"),
	JSF("text/plain","text",".jsf"),
	JSPF("text/plain","text",".jspf"),
	KAR("audio/x-midi","audio",".kar"),
	LATEX("application/x-latex","latex",".latex"),
	M3U("audio/x-mpegurl","audio",".m3u"),
	MAC("image/x-macpaint","image",".mac"),
	MAN("application/x-troff-man","x-troff-man",".man"),
	MATHML("application/mathml+xml","mathml+xml",".mathml"),	
	ME("application/x-troff-me","x-troff-me",".me"),
	MID("audio/x-midi","audio",".mid"),
	MIDI("audio/x-midi","audio",".midi"),
	MIF("application/x-mif","x-mif",".mif"),
	MOV("video/quicktime","video",".mov"),
	MOVIE("video/x-sgi-movie","video",".movie"),
	MPL("audio/x-mpeg","audio",".mpl"),
	MP2("audio/x-mpeg","audio",".mp2"),	
	MP3("audio/x-mpeg","audio",".mp3"),
	MP4("video/mp4","video",".mp4"),
	MPA("audio/x-mpeg","audio",".mpa"),
	MPE("video/mpeg","video",".mpe"),
	MPEG("video/mpeg","video",".mpeg"),
	MPEGA("audio/x-mpeg","audio",".mpega"),
	MPG("video/mpeg","video",".mpg"),
	MPV2("video/mpeg2","video",".mpv2"),
	MS("application/x-wais-source","x-wais-source",".ms"),
	NC("application/x-netcdf","x-netcdf",".nc"),
	ODA("application/oda","oda",".oda"),
	ODB("application/vnd.oasis.opendocument.database","vnd.oasis.opendocument.database",".odb"),
	ODC("application/vnd.oasis.opendocument.chart","vnd.oasis.opendocument.chart",".odc"),
	ODF("application/vnd.oasis.opendocument.formula","vnd.oasis.opendocument.formula",".odf"),
	ODG("application/vnd.oasis.opendocument.graphics","vnd.oasis.opendocument.graphics",".odg"),
	ODI("application/vnd.oasis.opendocument.image","vnd.oasis.opendocument.image",".odi"),
	ODM("application/vnd.oasis.opendocument.text-master","vnd.oasis.opendocument.text-master",".odm"),
	ODP("application/vnd.oasis.opendocument.presentation","vnd.oasis.opendocument.presentation",".odp"),
	ODS("application/vnd.oasis.opendocument.spreadsheet","vnd.oasis.opendocument.spreadsheet",".ods"),
	ODT("application/vnd.oasis.opendocument.text","vnd.oasis.opendocument.text",".odt"),
	OGG("application/ogg","ogg",".ogg"),
	OTG("application/vnd.oasis.opendocument.graphics-template","vnd.oasis.opendocument.graphics-template",".otg"),
	OTH("application/vnd.oasis.opendocument.text-web","vnd.oasis.opendocument.text-web",".oth"),
	OTP("application/vnd.oasis.opendocument.presentation-template","vnd.oasis.opendocument.presentation-template",".otp"),
	OTS("application/vnd.oasis.opendocument.spreadsheet-template","vnd.oasis.opendocument.spreadsheet-template",".ots"),
	OTT("application/vnd.oasis.opendocument.text-template","vnd.oasis.opendocument.text-template",".ott"),
	PBM("image/x-portable-bitmap","image",".pbm"),
	PCT("image/pict","image",".pct"),
	PDF("application/pdf","PDF",".pdf"),
	PGM("image/x-portable-graymap","image",".pgm"),
	PIC("image/pict","image",".pic"),
	PICT("image/pict","image",".pict"),
	PLS("audio/x-scpls","audio",".pls"),
	PNG("image/png","image",".png"),
	PNM("image/x-portable-anymap","image",".pnm"),
	PNT("image/x-macpaint","image",".pnt"),
	PPM("image/x-portable-pixmap","image",".ppm"),	
	PPT("application/vnd.ms-powerpoint","vnd.ms-powerpoint",".ppt"),
	PPS("application/vnd.ms-powerpoint","vnd.ms-powerpoint",".pps"),	
	PS("application/postscript","postscript",".ps"),
	PSD("image/x-photoshop","image",".psd"),
	QT("video/quicktime","video",".qt"),
	QTI("image/x-quicktime","image",".qti"),
	QTIF("image/x-quicktime","image",".qtif"),
	RAS("image/x-cmu-raster","image",".ras"),
	RDF("application/rdf+xml","rdf+xml",".rdf"),
	RGB("image/x-rgb","image",".rgb"),
	RM("application/vnd.rn-realmedia","vnd.rn-realmedia",".rm"),
	ROFF("application/x-troff","x-troff",".roff"),
	RTF("application/rtf","rtf",".rtf"),
	RTX("text/richtext","text",".rtx"),
	SH("application/x-sh","x-sh",".sh"),
	SHAR("application/x-shar","x-shar",".shar"),
	SMF("audio/x-midi","audio",".smf"),
	SIT("application/x-stuffit","x-stuffit",".sit"),
	SND("audio/basic","audio",".snd"),
	SRC("application/x-wais-source","x-wais-source",".src"),
	SV4CPIO("application/x-sv4cpio","x-sv4cpio",".sv4cpio"),
	SV4CRC("application/x-sv4crc","x-sv4crc",".sv4crc"),
	SVG("image/svg+xml","image",".svg"),	
	SVGZ("image/svg+xml","image",".svgz"),
	SWF("application/x-shockwave-flash","x-shockwave-flash",".swf"),
	T("application/x-troff","x-troff",".t"),
	TAR("application/x-tar","x-tar",".tar"),
	TCL("application/x-tcl","x-tcl",".tcl"),
	TEX("application/x-tex","x-tex",".tex"),
	TEXI("application/x-texinfo","x-texinfo",".texi"),
	TEXINFO("application/x-texinfo","x-texinfo",".texinfo"),
	TIF("image/tiff","image",".tif"),
	TIFF("image/tiff","image",".tiff"),
	TR("application/x-troff","x-troff",".tr"),
	TSV("text/tab-separated-values","tab-separated-values",".tsv"),
	TXT("text/plain","Bloco de Notas",".txt"),
	ULW("audio/basic","audio",".ulw"),
	USTAR("application/x-ustar","x-ustar",".ustar"),
	VXML("application/voicexml+xml","voicexml+xml",".vxml"),
	XBM("image/x-xbitmap","image",".xbm"),
	XHT("application/xhtml+xml","xhtml+xml",".xht"),
	XHTML("application/xhtml+xml","xhtml+xml",".xhtml"),
	XLS("application/vnd.ms-excel","Excel",".xls"),
	XML("text/xml","Xml",".xml"),
	XPM("image/x-xpixmap","image",".xpm"),
	XSL("application/xml","Xml",".xsl"),
	XSLT("application/xslt+xml","xslt+xml",".xslt"),
	XUL("application/vnd.mozilla.xul+xml","vnd.mozilla.xul+xml",".xul"),
	XWD("image/x-xwindowdump","image",".xwd"),			
	VSD("application/x-visio","x-visio",".vsd"),
	WAV("audio/x-wav","x-wav",".wav"),
	WBMP("image/vnd.wap.wbmp","image",".wbmp"),
	WML("text/vnd.wap.wml","vnd.wap.wml",".wml"),
	WMLC("application/vnd.wap.wmlc","vnd.wap.wmlc",".wmlc"),
	WMLS("text/vnd.wap.wmlscript","vnd.wap.wmlscript",".wmls"),
	WMLSCRIPTC("application/vnd.wap.wmlscriptc","vnd.wap.wmlscriptc",".wmlscriptc"),
	WMV("video/x-ms-wmv","video",".wmv"),
	WRL("x-world/x-vrml","x-vrml",".wrl"),
	WSPOLICY("application/wspolicy+xml","wspolicy+xml",".wspolicy"),
	Z("application/x-compress","x-compress",".z"),
	ZIP("application/octet-stream","Zip",".zip"),
	DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document","Word",".docx"),
	DOCM("application/vnd.ms-word.document.macroEnabled.12","Word",".docm"),
	DOTX("application/vnd.openxmlformats-officedocument.wordprocessingml.template","Word",".dotx"),
	DOTM("application/vnd.ms-word.template.macroEnabled.12","vnd.ms-word.template.macroEnabled.12",".dotm"),	
	XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet","Excel",".xlsx"),
	XLSM("application/vnd.ms-excel.sheet.macroEnabled.12","Excel",".xlsm"),
	XLTX("application/vnd.openxmlformats-officedocument.spreadsheetml.template","Excel",".xltx"),
	XLTM("application/vnd.ms-excel.template.macroEnabled.12","Excel",".xltm"),
	XLSB("application/vnd.ms-excel.sheet.binary.macroEnabled.12","Excel",".xlsb"),
	XLAM("application/vnd.ms-excel.addin.macroEnabled.12","Excel",".xlam"),
	PPTX("application/vnd.openxmlformats-officedocument.presentationml.presentation","Powerpoint",".pptx"),	
	PPTM("application/vnd.ms-powerpoint.presentation.macroEnabled.12","Powerpoint",".pptm"),
	PPSX("application/vnd.openxmlformats-officedocument.presentationml.slideshow","Powerpoint",".ppsx"),
	PPSM("application/vnd.ms-powerpoint.slideshow.macroEnabled.12","Powerpoint",".ppsm"),
	POTX("application/vnd.openxmlformats-officedocument.presentationml.template","Powerpoint",".potx"),
	POTM("application/vnd.ms-powerpoint.template.macroEnabled.12","Powerpoint",".potm"),
	PPAM("application/vnd.ms-powerpoint.addin.macroEnabled.12","Powerpoint",".ppam"),
	SLDX("application/vnd.openxmlformats-officedocument.presentationml.slide","Powerpoint",".sldx"),
	SLDM("application/vnd.ms-powerpoint.slide.macroEnabled.12","Powerpoint",".sldm"),
	ONE("application/msonenote","msonenote",".one"),
	ONETOC2("application/msonenote","msonenote",".onetoc2"),
	ONETMP("application/msonenote","msonenote",".onetmp"),
	ONEPKG("application/msonenote","msonenote",".onepkg"),
	THMX("application/vnd.ms-officetheme","vnd.ms-officetheme",".thmx"),
	P7S("application/pkcs7-signature","pkcs7-signature",".p7s"),
	BITMAP("image/bitmap","image",".bitmap"),
	CSV("text/csv","Excel",".csv"),
	RAR("application/octet-stream","Rar",".rar"),
	SD1("text/plain","Arquivo Texto para correios",".sd1"),
	/**
	 * Fallback that obterPorContentType returns when no constant's content type equals its
	 * argument. Because it is declared last, it is also the last constant that lookup loop visits.
	 */
	INDEFINIDO("","Outros Documentos",""),
	
	;
	
	/**
	 * Set once in the constructor and read only through getters, since no method here assigns it
	 * afterwards.
	 */
	private String contentType;
	/**
	 * Label values are of mixed kinds: media groups such as "image" or "audio", program names such
	 * as "Word" or "Excel", subtype strings such as "x-troff", and phrases such as "Bloco de
	 * Notas". Code that groups or displays by it should not assume one kind of value.
	 */
	private String aplicativo;
	private String extensao;
	
	/**
	 * Stores the three arguments exactly as each constant declares them, with no checks or
	 * normalisation, so any case or spelling in a declaration reaches callers as written.
	 */
	private EnumExtensaoArquivo(String contentType,String aplicativo,String extensao){
		this.contentType = contentType;
		this.aplicativo = aplicativo;
		this.extensao = extensao;
	}
	
	/**
	 * Returns the MIME type as declared, e.g. "application/pdf" for PDF; this is the value
	 * obterPorContentType compares against.
	 */
	public String getContentType(){
		return this.contentType ;
	}

	/**
	 * Returns the label as declared, e.g. "Excel" for both XLS and CSV, so equal labels do not
	 * imply equal content types.
	 */
	public String getAplicativo(){
		return this.aplicativo;
	}
	
	/**
	 * Builds a new mutable list on each call holding only the XLS and XLSX content types, in that
	 * order. XLSM, XLSB, CSV and other constants labelled "Excel" are not included, so a
	 * membership test against this list accepts just those two types.
	 */
	public static Collection<String> contentTypesExcel(){
		
		Collection<String> retorno = new ArrayList<String>();
		
		retorno.add(EnumExtensaoArquivo.XLS.getContentType());
		retorno.add(EnumExtensaoArquivo.XLSX.getContentType());
		
		return retorno;
	}

	/**
	 * Same two-entry subset as contentTypesExcel, but it returns the constants so callers can also
	 * read labels and extensions. The list is new each call, so adding to or removing from it
	 * affects no other caller.
	 */
	public static Collection<EnumExtensaoArquivo> extensoesExcel(){
		
		Collection<EnumExtensaoArquivo> retorno = new ArrayList<EnumExtensaoArquivo>();
		
		retorno.add(EnumExtensaoArquivo.XLS);
		retorno.add(EnumExtensaoArquivo.XLSX);
		
		return retorno;
	}	
	/**
	 * Linear scan over every constant using String.equals, so matching is exact and
	 * case-sensitive. "IMAGE/PNG" or "text/plain; charset=UTF-8" fall through to INDEFINIDO, and a
	 * null argument matches nothing and also yields INDEFINIDO.
	 */
	public static EnumExtensaoArquivo obterPorContentType(String contentType){
		// Starting from the fallback means a miss still returns a constant and never null.
		EnumExtensaoArquivo retorno=EnumExtensaoArquivo.INDEFINIDO;
		for (EnumExtensaoArquivo result : EnumExtensaoArquivo.values()) {
			// There is no break, so each match overwrites the previous one and the last declared
			// constant wins. "application/octet-stream" matches BIN, EXE, ZIP and RAR in turn and
			// returns RAR. "text/plain" passes JAVA, JSF, JSPF and TXT and returns SD1.
			// "image/jpeg" returns JPG after JPE and JPEG.
			if(result.getContentType().equals(contentType))
				retorno=result;
		}
		// Holds either INDEFINIDO or the last matching constant. Every call costs one full pass
		// over all constants, even when an early one matches.
		return retorno;
	}
	
	

	/**
	 * Returns the extension with its leading dot, e.g. ".xlsx" for XLSX and ".jpg" for JPG. JPE,
	 * JPEG and JPG share a content type, so the extension is what tells them apart.
	 */
	public String getExtensao() {
		return extensao;
	}
	
	/**
	 * Returns a fresh two-element array with PDF at index 0 and XLS at index 1. Callers that rely
	 * on that order break if the two are swapped. Writing into the array does not affect later
	 * calls.
	 */
	public static EnumExtensaoArquivo[] valuesComOpcaoXLSPDF(){
		
		return new EnumExtensaoArquivo[]{PDF,XLS};
	}

}
