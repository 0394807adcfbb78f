/*
 * Plain holder for one official item, with six string fields filled and read through setters and
 * getters, without any conversion or checks. Some getter names differ from their setters:
 * getRemark pairs with setOffRemark, and getOffhits pairs with setOffHit.
 */
package com.syrafen;

public class syrafen
{
	/**
	 * Every field stays null until its setter runs; counts and hits are held as strings.
	 */
	String offname,offRemark,offid,offtime,offiRemarkcou,offhit;

	public void setOffRemark(String offRemark)
	{
		this.offRemark=offRemark;
	}
	public String getRemark()
	{
		return offRemark;
	}
	public void setOffname(String name)
	{
		this.offname=name;
	}
	public String getOffname()
	{
		return offname;
	}
	public void setOffid(String id)
	{
		this.offid=id;
	}
	public String getOffid()
	{
		return offid;
	}
	//获取时间
	public void setOffTime(String time)
	{
		this.offtime=time;
	}
	public String getOffTime()
	{
		return offtime;
	}
	//获取的remarkcount
	public void setOffRemCoun(String remarkcount)
	{
		this.offiRemarkcou=remarkcount;
	}
	public String getOffRemCoun()
	{
		return offiRemarkcou;
	}
	//获得hit
	public void setOffHit(String hits)
	{
		this.offhit=hits;
	}
	public String getOffhits()
	{
		return offhit;
	}
}
