/*
 * Maps a URL to an integer file-type code by its extension: getExtensionFromUrl takes the text
 * after the last dot, and getFileTypeFromUrl compares it with fixed lowercase lists, returning 0
 * for null or unmatched input.
 */
package com.telrivio.telrivio.utils;

public class FileTypeHelper {

    public static int getFileTypeFromUrl(String url) {
        int fileType = 0;
        String ext = getExtensionFromUrl(url);
        // Comparisons are case-sensitive, so an extension of "PDF" falls through to 0.
        if (ext.equals("htm") || ext.equals("html")) {
            fileType = 2;
        }
        else if (ext.equals("pdf")){
            fileType = 4;
        }
        else if (ext.equals("doc") || ext.equals("docx")) {
            fileType = 1;
        }
        else if (ext.equals("xls") || ext.equals("xlsx") || ext.equals("csv")) {
            fileType = 6;
        }
        else if (ext.equals("ppt") || ext.equals("pptx")) {
            fileType = 5;
        }
        else if (ext.equals("mov") || ext.equals("mp3") || ext.equals("mp4") || ext.equals("m4v")) {
            fileType = 3;
        }
        else if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("tiff")) {
            fileType = 7;
        }
        return fileType;
    }

    private static String getExtensionFromUrl(String url) {
        String ext = "";
        if (url != null) {
            // The lookahead splits only at the last dot, so "a/notes.v2.pdf" yields "pdf"; a query
            // string stays attached, as in "pdf?x=1", which matches nothing and gives 0.
            String[] urlElements = url.split("\\.(?=[^\\.]+$)"); //split file and file extension
            if (urlElements.length > 0) {
                ext = urlElements[urlElements.length - 1];
            }
        }
        return ext;
    }
}
