/*
 * Holds the column indices that Patient uses to split a tab-separated record and its
 * slash-separated date, starting from defaults that load can overwrite from a properties file.
 */
package NorroRen;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class DataFormat {
	/**
	 * Default layout: patient id, date-time, variable name, type and value in columns 0 to 4, with
	 * day, month and year as parts 0, 1 and 2 of the date.
	 */
	private int varName=2;
	private int dayInDate=0;
	private int monthInDate=1;
	private int yearInDate=2;
	private int dateTime=1;
	private int value=4;
	private int type=3;
	private int patId=0;
	
	/**
	 * Each key must be present: a missing one gives parseInt a null and throws
	 * NumberFormatException, and fields read before it stay changed.
	 */
	public void load(String fName) throws IOException{
		
		Properties prop=new Properties();
		
		try(FileInputStream in=new FileInputStream(new File(fName))){
			prop.load(in);
		}
		varName=Integer.parseInt(prop.getProperty("varName"));
		dayInDate=Integer.parseInt(prop.getProperty("dayInDate"));
		monthInDate=Integer.parseInt(prop.getProperty("monthInDate"));
		yearInDate=Integer.parseInt(prop.getProperty("yearInDate"));
		dateTime=Integer.parseInt(prop.getProperty("dateTime"));
		value=Integer.parseInt(prop.getProperty("value"));
		type=Integer.parseInt(prop.getProperty("type"));
		patId=Integer.parseInt(prop.getProperty("patId"));
	}

	public int getVarName() {
		return varName;
	}

	public int getDayInDate() {
		return dayInDate;
	}

	public int getMonthInDate() {
		return monthInDate;
	}

	public int getYearInDate() {
		return yearInDate;
	}

	public int getDateTime() {
		return dateTime;
	}

	public int getValue() {
		return value;
	}

	public int getType() {
		return type;
	}

	public int getPatId() {
		return patId;
	}

	

}
