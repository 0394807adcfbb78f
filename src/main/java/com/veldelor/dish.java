/*
 * Holds one dish's id, name, price, description, discount, url and ordered amount, all as strings,
 * with a plain getter and setter for each and no checks or conversion.
 */
package com.veldelor;

public class dish 
{
	private String dID;
	private String dname;
	private String dprice;
	private String ddescription;
	private String ddiscount;
	private String durl;
	/**
	 * Read and written through setAmount and getAmount, whose names do not follow the field name
	 * the way the other accessors do.
	 */
	private String dorderAmount;
	public void setAmount(String amount)
	{
		dorderAmount=amount;
	}
	public String getAmount()
	{
		return dorderAmount;
	}
	public void setdID(String id)
	{
		dID=id;
	}
	public String getdID()
	{
		return dID;
	}
	public void setDname(String name)
	{
		dname = name;
	}
	public String getDname()
	{
		return dname;
	}
	public void setDprice(String price)
	{
		dprice = price;
	}	
    public String getDprice()
    {
		return dprice;
	}
    public void setDdescription(String description)
    {
    	ddescription = description;
	}
    public String getDdescription()
    {
		return ddescription;
	}public void setDdiscount(String discount)
    {
    	ddiscount = discount;
	}
    public String getDdiscount()
    {
		return ddiscount;
	}public void setDurl(String url)
    {
   	durl = url;
	}
    public String getDurl()
    {
		return durl;
	}
}
