/*
 * Holds one junk entry's name, path, icon and size. The cache row reads name and size to log it.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.bean.cleanup;

import android.graphics.drawable.Drawable;

public class JunkItem {
	public String name;
	public String path;
	public long size;
	public Drawable icon;
    public JunkItem(String name,String path,Drawable icon,long size){
		this.size=size;
		this.name=name;
		this.path=path;
		this.icon=icon;
	}
	
	
}
