/*
 * Walks a directory tree to rename entries and rewrite file contents for each search and replace
 * pair of a map. Name passes rename through UtilString.replaceFirstMatch; content passes replace
 * every literal occurrence and rewrite the file in place. main runs the name pass over a folder
 * before the content pass, so the second walk sees the renamed paths.
 */
package com.framework.util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ReplaceFiles {

	/**
	 * Entries run in map iteration order; a failing entry is printed and the next one still runs,
	 * but a non-String key or value throws ClassCastException before the try.
	 */
	public void replaceInNameFiles(String path, Map replacer){
		for (Iterator iterator = replacer.keySet().iterator(); iterator.hasNext();) {
			String search = (String) iterator.next();
			String replace = (String) replacer.get(search);
			try {
				replaceInNameFiles(path, search, replace);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void replaceInContentFiles(String path, Map replacer){
		for (Iterator iterator = replacer.keySet().iterator(); iterator.hasNext();) {
			String search = (String) iterator.next();
			String replace = (String) replacer.get(search);
			try {
				replaceInContentFiles(path, search, replace);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A path that is not a directory does nothing.
	 */
	public void replaceInNameFiles(String path, String search, String replace) throws IOException {
		
		File projectDir = new File(path);
		
		if(projectDir.isDirectory()){
			String []listFiles = projectDir.list();
			for (int i = 0; i < listFiles.length; i++) {
				String nameFile = listFiles[i];
				
				File fileSub = new File(path+"/"+nameFile);
				if(fileSub.isDirectory()){
					String newPath = path+"/"+fileSub.getName();
					System.out.println("searching in "+newPath);
					// Children are processed first, while the directory still has its old name, so
					// the paths built from path stay valid.
					replaceInNameFiles(newPath, search, replace);
					// Directories go through the rename on every pass, while files are renamed
					// only when their name contains search.
					String newName = UtilString.replaceFirstMatch(fileSub.getName(), search, replace);
					File newFile = new File(path+"/"+newName);
					fileSub.renameTo(newFile);
				}
				else {
					if(fileSub.getName().indexOf(search)>-1){
						System.out.println("replacing name in "+path+"/"+fileSub.getName());
						String newName = UtilString.replaceFirstMatch(fileSub.getName(), search, replace);
						File newFile = new File(path+"/"+newName);
						fileSub.renameTo(newFile);
					}
				}
			}	
		}
	}
	
	/**
	 * search and replace are both literal text.
	 */
	public void replaceInContentFiles(String path, String search, String replace) throws Exception {
		
		File projectDir = new File(path);
		
		if(projectDir.isDirectory()){
			String []listFiles = projectDir.list();
			for (int i = 0; i < listFiles.length; i++) {
				String nameFile = listFiles[i];
				
				File fileSub = new File(path+"/"+nameFile);
				if(fileSub.isDirectory()){
					String newPath = path+"/"+fileSub.getName();
					System.out.println("searching in "+newPath);
					replaceInContentFiles(newPath, search, replace);
				}
				else {
					// UtilFile.readFile returns the whole file decoded with the platform default
					// charset.
					String content = UtilFile.readFile(path+"/"+fileSub.getName());
					if(content.indexOf(search)>-1){
						System.out.println("replacing content in "+path+"/"+fileSub.getName());
						// Replaces every literal occurrence; for example, search "-web" and
						// replace "" turn "app-web app-web" into "app app".
						String newContent = content.replace(search, replace);
						// false means the file is overwritten with newContent rather than appended
						// to.
						UtilFile.writeFile(path+"/"+fileSub.getName(), newContent, false);
					}
				}
			}	
		}
	}

	public static void main(String[] args) {
		HashMap replacerMap = new HashMap();
		replacerMap.put("WsMgwAgendaRest-web", "WsMgwAgendaRest");
		
		String path = "C:/tmp";
		
		ReplaceFiles replacer = new ReplaceFiles();
		try {
			replacer.replaceInNameFiles(path, replacerMap);
			replacer.replaceInContentFiles(path, replacerMap);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
