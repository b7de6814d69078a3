/*
 * Describes a beacon region by identifier, device address, proximity UUID, major and minor. Unset
 * values fall back to placeholder strings and -1. The five-argument constructor and clone replace
 * null or empty strings and null numbers with those defaults, while the setters and the copy
 * constructor store values as given, including null. equals and hashCode both use all five fields,
 * so equal regions produce equal hashes.
 */
package com.privilin.sdk.locate;

import java.util.Arrays;

public class SKYRegion
{
	private String identifier = "com.privilin.sdk.monitor";
	private String deviceAddress = "FALSE_DEVICE_ADDRESS";
	private String proximityUUID = "FALSE_PROXIMITY_UUID";
	private int major = -1;
	private int minor = -1;

	/**
	 * Copies fields directly without default substitution; a null argument throws
	 * NullPointerException.
	 */
	public SKYRegion(SKYRegion priviLinRegion)
	{
		this.identifier = priviLinRegion.identifier;
		this.deviceAddress = priviLinRegion.deviceAddress;
		this.proximityUUID = priviLinRegion.proximityUUID;
		this.major = priviLinRegion.major;
		this.minor = priviLinRegion.minor;
	}

	/**
	 * Example: ("", null, uuid, 3, null) keeps the default identifier and device address, stores
	 * uuid, and sets major 3 and minor -1.
	 */
	public SKYRegion(String identifier, String deviceAddress, String proximityUUID, Integer major, Integer minor)
	{
		if ((identifier != null) && (!identifier.equals(""))) {
			this.identifier = identifier;
		}

		if ((deviceAddress != null) && (!deviceAddress.equals(""))) {
			this.deviceAddress = deviceAddress;
		}

		if ((proximityUUID != null) && (!proximityUUID.equals(""))) {
			this.proximityUUID = proximityUUID;
		}

		if (major != null) {
			this.major = major.intValue();
		}

		if (minor != null) {
			this.minor = minor.intValue();
		}
	}

	/**
	 * Goes through the field constructor, so null or empty fields come back as defaults. A null
	 * identifier, for example, returns as "com.privilin.sdk.monitor".
	 */
	protected Object clone()
	{
		SKYRegion region = new SKYRegion(this.identifier, this.deviceAddress, this.proximityUUID, Integer.valueOf(this.major), Integer.valueOf(this.minor));

		return region;
	}

	public boolean equals(Object o)
	{
		// instanceof is false for null, so a null argument returns false here.
		if (!(o instanceof SKYRegion)) {
			return false;
		}

		SKYRegion other = (SKYRegion)o;

		if (other == null) {
			return false;
		}

		boolean result = true;

		// Two null values count as equal; otherwise both must be non-null and equal
		if (((other.getIdentifier() != null) || (getIdentifier() != null)) && ((other.getIdentifier() == null) || (getIdentifier() == null) || (!other.getIdentifier().equals(getIdentifier()))))
		{
			result = false;
		}

		if (((other.getDeviceAddress() != null) || (getDeviceAddress() != null)) && ((other.getDeviceAddress() == null) || (getDeviceAddress() == null) || (!other.getDeviceAddress().equals(getDeviceAddress()))))
		{
			result = false;
		}

		if (((other.getProximityUUID() != null) || (getProximityUUID() != null)) && ((other.getProximityUUID() == null) || (getProximityUUID() == null) || (!other.getProximityUUID().equals(getProximityUUID()))))
		{
			result = false;
		}

		// Defaults compare as equal ints, so two regions that both left major unset (-1) match on
		// major.
		if (other.getMajor() != getMajor()) {
			result = false;
		}

		if (other.getMinor() != getMinor()) {
			return false;
		}

		return result;
	}

	public String getDeviceAddress()
	{
		return this.deviceAddress;
	}

	public String getIdentifier()
	{
		return this.identifier;
	}

	public int getMajor()
	{
		return this.major;
	}

	public int getMinor()
	{
		return this.minor;
	}

	public String getProximityUUID()
	{
		return this.proximityUUID;
	}

	public int hashCode()
	{
		// Arrays.hashCode hashes null elements as 0, so regions given null fields through setters
		// still hash without error.
		return Arrays.hashCode(new Object[] { this.identifier, this.deviceAddress, this.proximityUUID, Integer.valueOf(this.major), Integer.valueOf(this.minor) });
	}

	public void setDeviceAddress(String deviceAddress)
	{
		this.deviceAddress = deviceAddress;
	}

	public void setIdentifier(String identifier)
	{
		this.identifier = identifier;
	}

	public void setMajor(int major)
	{
		this.major = major;
	}

	public void setMinor(int minor)
	{
		this.minor = minor;
	}

	public void setProximityUUID(String proximityUUID)
	{
		this.proximityUUID = proximityUUID;
	}
}
