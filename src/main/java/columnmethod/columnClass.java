/*
 * Plain holder for one column row, filled field by field by ColumnMethod.getColumns; every value,
 * including the like and dislike counts, stays the raw string the service sent.
 */
package columnmethod;

public class columnClass {
	String columnID,columnTitle,columnRemark,columnUrl,columnzan,columnCai;
	public void setColumnID(String coluID){
		this.columnID = coluID;
	}
	public String getColumnID(){
		return this.columnID;
	}
	public void setColumnTitle(String title){
		this.columnTitle = title;
	}
	public String getColumnTitle(){
		return this.columnTitle;
	}
	public void setColumnRemark(String remark){
		this.columnRemark = remark;
	}
	public String getColumnRemark(){
		return this.columnRemark;
	}
	public void setColumnUrl(String url){
		this.columnUrl = url;
	}
	public String getColumnUrl(){
		return this.columnUrl;
	}
	public void setColumnzan(String hit){
		this.columnzan = hit;
	}
	/**
	 * The getter names for the like and dislike counts differ from their setters (getzan pairs
	 * with setColumnzan).
	 */
	public String getzan(){
		return this.columnzan;
	}
	public void setColumnCai(String cai){
		this.columnCai = cai;
	}
	public String getCai(){
		return this.columnCai;
	}
}
