/*
 * Holds one promotion's id, retailer name, title, content, and start and end times as strings, set
 * and read through paired accessors.
 */
package torsator.com;

public class promotion {
  /**
   * Unlike the fields in chalounews, these have no initial value, so each getter returns null
   * until its setter runs.
   */
  String pid;
  String pretailName;
  String pTitle;
  String pContent;
  String pEndtime;
  String pStartTime;
  
  public void setpid(String id){
	  this.pid = id;
  }
  public String getpid(){
	  return pid;
  }
  public void setpretailname(String retailname){
	  this.pretailName = retailname;
  }
  public String getretailname(){
	  return pretailName;
  }
  public void setpTitle(String title){
	  this.pTitle = title;
  }
  public String getptitle(){
	 return  pTitle;
  }
  public void setpcontent(String pcontent){
	  this.pContent = pcontent;
  }
  public String getpcontent(){
	  return pContent;
  }
  public void setStartTime(String time){
	  this.pStartTime = time;
  }
  public String getStartTime(){
	  return pStartTime;
  }
  public void setEndTime(String time){
	  this.pEndtime = time;
  }
  public String getEndTime(){
	  return pEndtime;
  }
}
