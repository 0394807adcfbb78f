/*
 * Holds one user's profile as plain string fields with a setter and a getter for each. No value is
 * checked, and each field stays null until its setter is called.
 */
package com.evviria;

public class student {

    String phone;
	String nicheng ;   
    String realname;   
    
    String username;     
    String signature;   
    String picUrl;
    	
	
	public void setPhone(String phone){
		this.phone=phone;
	}
	public String getphone(){
		return phone;
	}
	
	/**
	 * Stores the argument in nicheng even though the parameter is called name.
	 */
	public void setnicheng(String name){
		nicheng=name;
	}
	public String getnicheng(){
		return nicheng;
	}
    
    public void setRealname(String real){
    	realname=real;
    }
    public String getRealName(){
	   return realname;
    }
    
    
    public void setuserName(String userName){
    	username=userName;
    }
    public String getUsername(){
    	return username;
    }
     
    public void setSignature(String signa){
    	signature=signa;
    }
    public String getSignature(){
    	return signature;
    }
    public void setpicUrl(String url){
    	picUrl=url;
    }
    public String getpicUrl(){
    	return picUrl;
    }
    
}
