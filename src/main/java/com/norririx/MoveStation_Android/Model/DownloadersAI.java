/*
 * Builds lists of FileState entries from one of two data sources. The constructor chosen decides
 * which source exists. The Context-only constructor creates a Dao, which getFileStatesList uses.
 * The constructor taking a FileDao serves the two video methods. Calling a method whose source was
 * not set throws a NullPointerException, and each call replaces fileStateList with a new list.
 */
package com.norririx.MoveStation_Android.Model;

import android.content.Context;

import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Download.FileDao;

import java.util.ArrayList;

public class DownloadersAI {
	
	
	private Context context;
	private Dao dao;
	private FileDao fileDao;
	private ArrayList<FileState> fileStateList;
	
	public DownloadersAI(Context aContext){
		this.context = aContext;
		dao = new Dao(context);
	}
	
	public DownloadersAI(Context aContext,FileDao filedao){
		this.context = aContext;
		fileDao = filedao;
	}
	/**
	 * The given entry comes first in the list, followed by the Dao results.
	 */
	public ArrayList<FileState> getFileStatesList(FileState aFileState) {
		
		this.fileStateList = new ArrayList<FileState>();
		try {
			fileStateList.clear();

		} catch (Exception e) {
			e.printStackTrace();
		}

		fileStateList.add(aFileState);
		fileStateList.addAll(dao.NewgetFileState(0,4,4));
		return fileStateList; 
	}
	
	public ArrayList<FileState> getFileStatesListVeido(FileState aFileState) {
		
		this.fileStateList = new ArrayList<FileState>();
		try {
			fileStateList.clear();

		} catch (Exception e) {
			e.printStackTrace();
		}

		fileStateList.addAll(fileDao.NewgetFileState(0,2,4));
		return fileStateList; 
	}
	
	public ArrayList<FileState> getFileStatesListVeidoHistory(FileState aFileState) {
		
		this.fileStateList = new ArrayList<FileState>();
		try {
			fileStateList.clear();

		} catch (Exception e) {
			e.printStackTrace();
		}

		fileStateList.addAll(fileDao.NewgetFileState(0,4));
		return fileStateList; 
	}

}
