/*
 * Holds a bitmap together with its display size and anchor offset, both stored as XYInteger. The
 * single-argument constructor uses size 20x30 and offset 10x15. equals compares the bitmap by
 * reference and size and offset by value, and hashCode combines the same three fields, so icons
 * that share a Bitmap object and have equal geometry match in hash collections.
 */
package com.mirora;

import android.graphics.Bitmap;

import com.mirora.support.XYInteger;

public class Icon {
	
	private Bitmap image;
	private XYInteger size;
	private XYInteger offset;
	
	public Icon(Bitmap image){
		this(image,new XYInteger(20,30),new XYInteger(10,15));
	}
	
	public Icon(Bitmap image,XYInteger size,XYInteger offset){
		setImage(image);
		this.size = size;
		this.offset = offset;
	}
	
	@Override
	public Icon clone() {
		// The clone shares the same Bitmap object but gets new XYInteger instances; size and
		// offset must be non-null here.
		return new Icon(image, new XYInteger(size.x, size.y), new XYInteger(offset.x, offset.y));
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == null){
			return false;
		}else if(!(obj instanceof Icon)){
			return false;
		}else{
			Icon thatIcon = (Icon)obj;
			if(this.image == thatIcon.image
					&& this.size.equals(thatIcon.size)
					&& this.offset.equals(thatIcon.offset)){
				return true;
			}
			return false;
		}	
	}
	
	public Bitmap getImage() {
		return image;
	}

	public XYInteger getOffset() {
		return offset;
	}

	public XYInteger getSize() {
		return size;
	}

	@Override
	public int hashCode() {
		int result = 5;
		result = 53*result +((size != null)?size.hashCode():0);
		result = 53*result +((offset != null)?offset.hashCode():0);
		result = 53*result +((image != null)?image.hashCode():0);
		return result;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setOffset(XYInteger offset) {
		this.offset = offset;
	}

	public void setSize(XYInteger size) {
		this.size = size;
	}
}
