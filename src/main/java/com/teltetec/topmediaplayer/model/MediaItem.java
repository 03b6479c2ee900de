/*
 * Mutable record for one media entry, filled field by field through setters. Each getter returns
 * the last value set, or Java's default (null, 0 or false) if nothing was set.
 */
package com.teltetec.topmediaplayer.model;

import android.graphics.Bitmap;

import java.io.File;

public class MediaItem
{
	/**
	 * The fields have no access modifier, so classes in this model package can read and write them
	 * without the accessors.
	 */
	String path;
	String fileName;
	int albumId;
	String folderName;
	String dateModified;
	String title;
	String artist;
	Bitmap thumbnail;
	String folderPath;
    /**
     * file and index have getters but no setters, so code outside this package always reads null
     * and 0 for them.
     */
    File file;
    boolean checked;
	int index;

    public Bitmap getThumbnail() {
		return thumbnail;
	}
	public void setAlbumId(int d) 
	{
		albumId = d;
	}
	public void setThumbnail(Bitmap b) 
	{
		thumbnail = b;
	}
	
    public void setPath(String n)
    {
    	path = n;
    }

    public void setChecked(boolean b)
    {
    	checked = b;
    }
    
    public void setFileName(String g) 
    {
    	fileName = g;
    }

    public boolean isChecked()
    {
    	return checked;
    }
    
    public String getPath()
    {
    	return path;
    }
    
    /**
     * DbManager.getTables sets title, fileName and path to the same table name.
     */
    public void setTitle(String a) 
        {
            title = a;
        }
        
    public String getFileName()
    {
    	return fileName;
    }

      public void setArtist(String d)
      {
       	artist = d;
      }
    	    
    public int getAlbumId()
    {
    	return albumId;
    }
    
    public void setFolderName(String m)
    {
    	folderName = m;
    }
    
    public String getArtist()
    {
    	return artist;
    }
    
      
    public void setFolderPath(String s)
    {
    	folderPath = s;
    }
    
    public String getFolderName()
    {
    	return folderName;
    }
    
    public void setDateModified(String s) 
    {
    	dateModified = s;
    }
    
    public String getFolderPath()
    {
    	return folderPath;
    }
    
    public int getIndex()
    {
    	return index;
    }

    public File getFile()
    {
    	return file;
    }
    
    public String getDateModified() 
    {
    	return dateModified;
    }
    
}
