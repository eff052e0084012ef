/*
 * Builds an HTML fragment with one link per entry in a directory, escaping each name before it
 * goes into both the href and the link text.
 */
package com.framework.util;

import java.io.File;

public class UrlLister
{

    String path;
    String urlPrefix;

    public UrlLister(String path, String urlPrefix)
    {
        this.path = path;
        this.urlPrefix = urlPrefix;
    }

	/**
	 * Returns an empty buffer if the path does not exist; entries, subdirectories included, follow
	 * listFiles order.
	 */
	public StringBuffer getList()
	{
       
		StringBuffer buffer = new StringBuffer();
		System.out.println("Leyendo archivos de: " + path);
		
		File dir = new File(path);
		if (!dir.exists())
			return buffer;
		File[] files = dir.listFiles();
		
		for (int i = 0; i < files.length; i++)
		{
			String name = escapeHtml(files[i].getName());
			// urlPrefix is prepended as-is, so prefix "/files/" and name "a.txt" give href
			// '/files/a.txt'; escaping the quote matters because single quotes wrap the href.
			buffer.append("<a href='" + urlPrefix + name + "' target='_blank'>" + name + "</a><br>");
		}

		return buffer;
	}

	// Escapa los caracteres especiales de HTML en el nombre del archivo
	private static String escapeHtml(String value)
	{
		// Example: a&b's.txt becomes a&amp;b&#39;s.txt.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '\'': sb.append("&#39;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
