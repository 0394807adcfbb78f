/*
 * Plain holder for one letter and its reply: six string fields, each written and read only through
 * its own setter and getter, with no checks on the values.
 */
package com.valdetor;

public class Letter {
	   String submitTime;
	   String letterContent;
	   String replyTime;
	   String replyContent;
	   String ID;
	   String title;
	   /**
	    * The only constructor sets nothing, so every getter returns null until its setter has been
	    * called.
	    */
	   public Letter(){}
	   
	   public void setSubmitTime(String time)
	   {
		     submitTime=time;
	   }
	   
	   public String getSubmitTime()
	   {
		   return submitTime;
	   }
	    
	   public void setReplyTime(String time)
	   {
		   replyTime=time; 
	   }
	   
	   public String getReplyTime()
	   {
		   return replyTime;
	   }
	   
	   public void setLetterContent(String content)
	   {
		   letterContent=content;
	   }
	   
	   public String getLetterContent()
	   {
		   return letterContent;
	   }
	   
	   public void setReplyContent(String content)
	   {
		   replyContent=content;
	   }
	   
	   public String getReplyContent()
	   {
		   return replyContent;
	   }
	   
	   public void setID(String id)
	   {
		   ID=id;
	   }
	   
	   public String getID()
	   {
		   return ID;
	   }
	   
	   public void setTitle(String tle)
	   {
		   title=tle;
	   }
	   
	   public String getTitle()
	   {
		   return title;
	   }
}
