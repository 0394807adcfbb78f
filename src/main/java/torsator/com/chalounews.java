/*
 * Holds one news item or one comment as plain strings: jalnetra_2 fills it through the setters
 * while it parses SOAP replies, and callers read it back through the getters.
 */
package torsator.com;

public class chalounews{
	    /**
	     * Every field starts as an empty string, so a getter returns "" rather than null for any
	     * field that was never set.
	     */
	    String id ="";
		String title ="";
		/**
		 * When getTitleList fills this, it is already display text: the 发布日： label plus a slice of
		 * the publish time, not the raw timestamp.
		 */
		String time ="";
		String hit = "";
		String remarkCount="";
		String remarkName="";
		/**
		 * getRemarks stores the comment text here with a newline appended.
		 */
		String remark="";
		String url ="";
		String nicheng ="";
		String content ="";
		String positive = "";
		public void setPositive(String positive) {
			this.positive = positive;
		}
		public String getPositive() {
			return positive;
		}
		public String getNicheng() {
			return nicheng;
		}
		public void setNicheng(String nicheng) {
			this.nicheng = nicheng;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void seturl(String url){
			this.url = url;
		}
		public String geturl(){
			return url;
		}
		public void setRemarkName(String name){
			this.remarkName = name;
		}
		public String getRemarkname(){
			return remarkName;
		}
		public void setRemark(String content){
			this.remark = content;
		}
		public String getRemark(){
			return remark;
		}
		public void setHit(String hit){
			this.hit = hit;
		}
		public String getHit(){
			return hit;
		}
		public void setRemarkCounts(String count){
			this.remarkCount = count;
		}
		public String getRemarkCount(){
			return remarkCount;
		}
		public void setid(String id){
			this.id = id;
		}
		public void setTitle(String title){
			this.title = title;
		}
		public void setTime(String time){
			this.time =time;
		}
		public String getid(){
			return id;
		}
		public String getTitle(){
			return title;
		}
		public String getTime(){
			return time;
		}
}
