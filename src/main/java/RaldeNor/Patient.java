/*
 * Represents one patient. It parses record fields into named input concepts holding typed,
 * timestamped values, tracks the earliest and latest timestamps seen, and keeps the patterns
 * extracted for it. setData needs df set first, since every column index and date part is read
 * from it.
 */
package RaldeNor;

import NorroRen.DataFormat;

import it.bmi.jtsa.data.temporal.implementation.TimeseriesDot;
import it.bmi.jtsa.data.temporal.implementation.TimeseriesDotTypeException;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

public class Patient {
    private DataFormat df;
    private String id;
    private InputDataSet data;
    private OutputPatternSet abstractions;
    /**
     * tMin starts at Long.MAX_VALUE and tMax at 0, so a patient with no records keeps these
     * values.
     */
    private long tMin;
    private long tMax;

    public Patient(String id) {
        this.id = id;
        this.data = new InputDataSet(); //initialize empty list
        this.abstractions = new OutputPatternSet();//initialize empty list
        this.tMax = 0;
        this.tMin = Long.MAX_VALUE;
    }

    /**
     * Sorts the concept's series on every fetch, so callers get it in time order even when records
     * arrived unsorted.
     */
    public InputData getConcept(String id) {
    	InputData dataConc=data.getConcept(id);
    	if(dataConc!=null) dataConc.getList().sortTimeseries();
		return dataConc;
    }
    
    public OutputPatternSet getAbstractions() {
        return abstractions;
    }

    /**
     * Exact id match, unlike OutputPatternSet.getPatternById, which matches by prefix.
     */
    public OutputPattern getAbstraction(String id) {
        for (OutputPattern ca:abstractions.getAbstractionsSet())
            if(ca.getId().equals(id))
                return ca;
        return null;
    }

    public OutputPattern addAbstraction(OutputPattern c) {
        abstractions.add(c);
        return c;
    }

    /*Allow the search and/or the insertion of an OutputPattern specifying its identifier
     * this method is called to access a particular pattern when the identifier is known
     */
    public OutputPattern addAbstraction(String id) {
        for (OutputPattern s:abstractions.getAbstractionsSet())
            if(s.getId().equals(id))
                return s;
        OutputPattern c = new OutputPattern(id);
        abstractions.add(c);
        return c;
    }

    public String getId() {
        return id;
    }

    /**
     * Converts the value by its type column and parses the date-time, then widens the time range.
     * It appends the dot to the concept with exactly this variable name and creates that concept
     * the first time the name appears.
     */
    public void setData(String[] fields) throws TimeseriesDotTypeException{
        Object o = getObject(fields);
        long time = getTime(fields[df.getDateTime()]);
        if (tMin > time)
            tMin = time;
        if (tMax < time)
            tMax = time;
        InputData c=data.search(fields[df.getVarName()]);
        c.add(new TimeseriesDot(o,time, fields[df.getType()]));
    }

    public void setData(InputDataSet data) {
        this.data = data;
    }

    public String toString() {
        String s = "";
        s += this.id + "\n[" + this.data + "]";
        return s;
    }

    public void setDf(DataFormat df) {
        this.df = df;
    }

    /**
     * Expects day/month/year with an optional hh:mm or hh:mm:ss part after one space. A two-digit
     * year gets 2000 added, and the month is lowered by one because GregorianCalendar months start
     * at zero. Example with the default layout: 03/04/21 10:15:30.5 gives 3 April 2021 10:15:30 in
     * the default time zone, with the fractional second truncated.
     */
    private long getTime(String timeField) {

        int min = 0, hh = 0;
        double sec = 0;

        String[] date = timeField.split(" ");
        String[] day = date[0].split("[/]");
        int dd = Integer.parseInt(day[df.getDayInDate()]);
        int mm = Integer.parseInt(day[df.getMonthInDate()]);
        int offset = 0;
        if (day[df.getYearInDate()].length() == 2)
            offset = 2000;
        int yy = offset + Integer.parseInt(day[df.getYearInDate()]);

        if (date.length > 1) {
            String[] ora = date[1].split("[:]");
            hh = Integer.parseInt(ora[0]);
            min = Integer.parseInt(ora[1]);
            if (ora.length > 2) {
                sec = Double.parseDouble(ora[2]);
            }
            return new GregorianCalendar(yy, mm - 1, dd, hh, min, (int) sec)
                    .getTimeInMillis();
        }
        return new GregorianCalendar(yy, mm - 1, dd).getTimeInMillis();
    }

    @SuppressWarnings("deprecation")
    private Object getObject(String[] fields) {

        Object o = null;
        switch (fields[df.getType()]) {
            case "Boolean":
                o = new Boolean(fields[df.getValue()]);
                break;
            case "Integer":
                o = new Integer(fields[df.getValue()]);
                break;
            case "Double":
                o = new Double(fields[df.getValue()]);
                break;
            case "String":
                o = new String(fields[df.getValue()]);
                break;
        }
        return o;
    }

    public long gettMin() {
        return tMin;
    }

    public long gettMax() {
        return tMax;
    }

    public void sortPatientData() {
        data.sortDataSet();
    }

    /**
     * Keeps only the concepts whose id is exactly in cName, preserving their order.
     */
    public void cleanUnusedData(Set<String> cName) {
        List<InputData> cd = data.getDataSet();
        List<InputData> cdNew = new ArrayList<InputData>();
        for (InputData c : cd)
            if (cName.contains(c.getId()))
                cdNew.add(c);
        data.setDataSet(cdNew);
    }
}
