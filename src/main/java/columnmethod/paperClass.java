/*
 * Mutable string holder used two ways: getPapers fills id, title, remark count, hits and time for
 * each paper, and getRemarks fills only premark and pname for each remark, leaving the other
 * fields null.
 */
package columnmethod;

public class paperClass {
	String pid,ptitle,premarkcount,phit,ptime,premark,pname;
	public void setPremark(String remark){
		this.premark = remark;
	}
	public String getPremark(){
		return this.premark;
	}
	public void setPname(String name){
		this.pname = name;
	}
	public String getPname(){
		return this.pname;
	}
	public void setPaperid(String id){
		this.pid = id;
	}
	public String getpaperid(){
		return this.pid;
	}
	public void setPaperTitle(String title){
		this.ptitle = title;
	}
	public String getPaperTitle(){
		return this.ptitle;
	}
	public void setPaperRemarkCount(String count){
		this.premarkcount = count;
	}
	public String getPaperRemarkCount(){
		return this.premarkcount;
	}
	public void setPaperHit(String hit){
		this.phit = hit;
	}
	public String getPaperHit(){
		return this.phit;
	}
	public void setPaperTime(String time){
		this.ptime = time;
	}
	public String getPaperTime(){
		return this.ptime;
	}
}
