/*
 * Describes one mission: its uid, transport type and name, a base profit and base duration
 * alongside separately stored modified values, and the start time of its running instance.
 * Durations are kept in seconds. clone returns a field-by-field copy through Object.clone; since
 * every field is a primitive or a String, the copy shares no mutable data with the original.
 */
package de.norlefen.android.logisticboss.datamodel;

import de.norlefen.android.logisticboss.utils.TimeFormatter;

public class Mission implements Cloneable
{
	// # Parameters
	int uid;
	int transportType;
	String name;
	long missionProfitBaseValue;
	
	long missionProfitModified;
	
	// missionduration in seconds
	long duratinInSecondsBaseValue;
	/**
	 * Modified values are set independently of the base values; nothing in this class derives one
	 * from the other.
	 */
	long duratinInSecondsModified;

	
	/**
	 * Stays 0 until setMissionInstanceStartTimer is called.
	 */
	long missionInstanceStartTimer;
	
	// # Getter & Setter
	public long getDuratinInSecondsBaseValue()
	{
		return duratinInSecondsBaseValue;
	}
	public void setDuratinInSecondsBaseValue(long duratinInSecondsBaseValue)
	{
		this.duratinInSecondsBaseValue = duratinInSecondsBaseValue;
	}
	
	@Override
	public Mission clone() throws CloneNotSupportedException
	{
		return (Mission)super.clone();
	}	
	
	public int getUid()
	{
		return uid;
	}
	public void setUid(int uid)
	{
		this.uid = uid;
	}
	
	public int getTransportType()
	{
		return transportType;
	}
	public void setTransportType(int transportType)
	{
		this.transportType = transportType;
	}
	
	public String getName()
	{
		return name;
	}
	public long getMissionInstanceStartTimer()
	{
		return missionInstanceStartTimer;
	}
	public void setMissionInstanceStartTimer(long missionInstanceStartTimer)
	{
		this.missionInstanceStartTimer = missionInstanceStartTimer;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setDuratinInMinutesBaseValue(int duratinInMinutesBaseValue)
	{
		// Converts minutes to seconds. Example: 90 minutes stores 5400.
		this.duratinInSecondsBaseValue = duratinInMinutesBaseValue*60;
	}
	
	public String getDurationLabel()
	{
		// The label is produced by TimeFormatter from the whole mission, so it depends on whatever
		// mission fields that formatter reads.
		return TimeFormatter.getRemainingTimeFormatted(this);
		
	}
	public long getMissionProfitBaseValue()
	{
		return missionProfitBaseValue;
	}
	public void setMissionProfitBaseValue(long missionProfitBaseValue)
	{
		this.missionProfitBaseValue = missionProfitBaseValue;
	}
	
	public long getDuratinInSecondsModified()
	{
		return duratinInSecondsModified;
	}
	public void setDuratinInSecondsModified(long duratinInSecondsModified)
	{
		this.duratinInSecondsModified = duratinInSecondsModified;
	}
	public long getMissionProfitModified()
	{
		return missionProfitModified;
	}
	public void setMissionProfitModified(long missionProfitModified)
	{
		this.missionProfitModified = missionProfitModified;
	}
	
	
	
}
