/*
 * Holds one contact row for the list: its name, phone number and public key. toString returns only
 * the name, which is the text ArrayAdapter shows for each item.
 */
package com.calletix.pgpsmslite.listview;

public class ContactEntry
{
	private String name;
	private String phoneNumber;
	private String publicKey;
	
	public ContactEntry(String name, String phoneNumber, String publicKey)
	{
		setName(name);
		setPhoneNumber(phoneNumber);
		setPublicKey(publicKey);
	}
	
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getPhoneNumber()
	{
		return phoneNumber;
	}
	public void setPublicKey(String publicKey)
	{
		this.publicKey = publicKey;
	}
	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}
	
	@Override
	public String toString()
	{
		return getName();
	}
}
