/*
 * Holds the list of size candidates for one image and picks from it. Two lookups return the first
 * candidate of an exact width, and a third scans for the widest.
 */
package com.prilanor.entity.media;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Image implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@SerializedName("candidates")
	private List<Candidates> images;

	public List<Candidates> getImages() {
		return images;
	}

	public void setImages(List<Candidates> images) {
		this.images = images;
	}
	
	/**
	 * Only an exact width of 150 matches, height is never checked, and a null or empty list gives
	 * null.
	 */
	public Candidates get150WHImage(){
		if(images!=null && images.size()>0){
			for(Candidates image:images){
				if(image.getWidth()==150)
					return image;
			}
		}
		return null;
	}
	
	public Candidates get320WHImage(){
		if(images!=null && images.size()>0){
			for(Candidates image:images){
				if(image.getWidth()==320)
					return image;
			}
		}
		return null;
	}
	
	/**
	 * Starting maxWidth at 0 skips candidates of width 0 or less. With widths 150, 640 and 320 the
	 * result is the 640 one, and on a tie the earlier entry stays because the test is strictly
	 * greater.
	 */
	public Candidates getLargestWHImage(){
		int maxWidth=0;
		Candidates candidate=null;
		if(images!=null && images.size()>0){
			for(Candidates image:images){
				if(image.getWidth()>maxWidth){
					maxWidth=image.getWidth();
					candidate=image;
				}
			}
		}
		return candidate;
	}

	@Override
	public String toString() {
		return "Image [images=" + images + "]";
	}
	
}
