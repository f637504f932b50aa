/*
 * Pairs a code with its display label; CategorySpinnerAdapter shows the label and indexes
 * positions by the code.
 */
package com.talnelio.jzb.app.community.adapter;

public class SpinnerItem{
	
	String label;
	String code;
	
	public SpinnerItem(String code,String label){
		this.code = code;
		this.label = label;
	}
	
	public String getLabel(){
		return this.label;
	}
	
	public String getCode(){
		return this.code;
	}

}
