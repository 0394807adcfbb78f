package com.veldelor;

/**
 * A delivery address the user has ordered to before, with its phone number.
 */
public class historyAddress {
	private String address;
	private String phone;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
