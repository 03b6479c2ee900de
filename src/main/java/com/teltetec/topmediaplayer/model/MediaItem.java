package com.teltetec.topmediaplayer.model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Mutable record for one media entry. Fields are package-private, and index and file have no
 * setters. Only code in this package can assign them, so until it does, getIndex returns 0 and
 * getFile returns null.
 */
public class MediaItem
{
	String name;
	String album;
	int duration;
	String mimeType;
	String path;
	String artist;
	String displayName;
	/**
	 * thumbnail and thumbnailPath are set independently, and neither is derived from the other
	 * here.
	 */
	Bitmap thumbnail;
	String thumbnailPath;
    File file;
    boolean checked;
	int index;

    public Bitmap getThumbnail() {
		return thumbnail;
	}
	public void setDuration(int d) 
	{
		duration = d;
	}
	public void setThumbnail(Bitmap b) 
	{
		thumbnail = b;
	}
	
    public void setName(String n)
    {
    	name = n;
    }

    public void setChecked(boolean b)
    {
    	checked = b;
    }
    
    public void setAlbum(String g) 
    {
    	album = g;
    }

    public boolean isChecked()
    {
    	return checked;
    }
    
    public String getName()
    {
    	return name;
    }
    
    public void setArtist(String a) 
        {
            artist = a;
        }
        
    public String getAlbum()
    {
    	return album;
    }

      public void setDisplayName(String d)
      {
       	displayName = d;
      }
    	    
    public int getDuration()
    {
    	return duration;
    }
    
    public void setMimeType(String m)
    {
    	mimeType = m;
    }
    
    public String getDisplayName()
    {
    	return displayName;
    }
    
      
    public void setThumbnailPath(String s)
    {
    	thumbnailPath = s;
    }
    
    public String getMimeType()
    {
    	return mimeType;
    }
    
    public void setPath(String s) 
    {
    	path = s;
    }
    
    public String getThumbnailPath()
    {
    	return thumbnailPath;
    }
    
    public int getIndex()
    {
    	return index;
    }

    public File getFile()
    {
    	return file;
    }
    
    public String getPath() 
    {
    	return path;
    }
    
}
