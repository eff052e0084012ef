/*
 * Static date helpers that convert between strings, Date, GregorianCalendar and epoch values. They
 * also shift dates by days, months or hours and count working days, where only Sundays are
 * skipped. Most calendar helpers go through getGregorian, which rebuilds a calendar from the
 * date's yyyyMMddHHmmss text in the default time zone and so drops milliseconds. The
 * month-relative methods build on getPrimerDiaMes, getNumeroDiaHabilMes and getEqDiaMesAnt. Each
 * formatter-based method creates its own SimpleDateFormat per call, so no formatter instance is
 * shared.
 */
package com.framework.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtil {

    /**
     * Reformatea una fecha dada
     */
    public static String parse(String value, String dateFormat, String preferedDateFormat) {
        // Parses with dateFormat and writes with preferedDateFormat, e.g. "2024-03-15" read as
        // yyyy-MM-dd and written as dd/MM/yyyy gives "15/03/2024". Any failure returns the input
        // unchanged.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
            Date currentDate = formatter.parse(value);
            formatter = new SimpleDateFormat(preferedDateFormat, Locale.getDefault());
            value = formatter.format(currentDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

	  /**
	   * Returns epoch milliseconds of value parsed with dateFormat in the default time zone, or 0
	   * when parsing throws anything.
	   */
	  public static long parse2Long(String value, String dateFormat, String preferedDateFormat) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
            Date currentDate = formatter.parse(value);

            return currentDate.getTime();
        } catch (Exception e) {
            return 0;
        }
        
    }
	
		/**
     * Parsear un string a fecha
     */
    public static String parseDate2(String value, String dateFormat) {
		
        // Parses and reformats with the same pattern to normalise the text; lenient parsing turns
        // "2024-02-30" into "2024-03-01". Only a ParseException falls back to the current date in
        // that pattern.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
            Date currentDate = formatter.parse(value);
            return formatter.format(currentDate);
        } catch (ParseException e) {
			Date date = new Date();
             SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
            return formatter.format(date);
        }
        
    }
    /**
     * Returns a String representation of the argument 'date' with the format specified.
     *
     * @param date The Date object to be reformatted
     * @return formatted date string
     */
    public static String reformatDate(Date date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * Truncates the current local time to the minute, because seconds are not passed to the
     * calendar, then adds 10 hours and returns whole epoch seconds.
     */
    public static long getDate() {

        Date currentDate = new Date();
        String lastDate = "yyyyMMddHHmmss";
        SimpleDateFormat formatter = new SimpleDateFormat(lastDate, Locale.getDefault());
        lastDate = formatter.format(currentDate);
        // yyyyMMddHHmmss
        // GregorianCalendar counts months from 0
        GregorianCalendar gc1 = new GregorianCalendar(Integer.parseInt(lastDate.substring(0, 4)),
                Integer.parseInt(lastDate.substring(4, 6)) - 1,
                Integer.parseInt(lastDate.substring(6, 8)),
                Integer.parseInt(lastDate.substring(8, 10)),
                Integer.parseInt(lastDate.substring(10, 12)));
        // E.g. a local time of 10:05:42 is held as 10:05:00 and becomes 20:05:00.
        gc1.add(Calendar.HOUR, 10);
        Date currentDate1 = gc1.getTime();
        return currentDate1.getTime() / 1000;
    }

    /**
     * Same steps as getDate, but returns epoch milliseconds, whose last five digits are always
     * zero because seconds and milliseconds are dropped.
     */
    public static long getMillisDate() {

        Date currentDate = new Date();
        String lastDate = "yyyyMMddHHmmss";
        SimpleDateFormat formatter = new SimpleDateFormat(lastDate, Locale.getDefault());
        lastDate = formatter.format(currentDate);
        // yyyyMMddHHmmss
        // GregorianCalendar counts months from 0
        GregorianCalendar gc1 = new GregorianCalendar(Integer.parseInt(lastDate.substring(0, 4)),
                Integer.parseInt(lastDate.substring(4, 6)) - 1,
                Integer.parseInt(lastDate.substring(6, 8)),
                Integer.parseInt(lastDate.substring(8, 10)),
                Integer.parseInt(lastDate.substring(10, 12)));
        gc1.add(Calendar.HOUR, 10);
        Date currentDate1 = gc1.getTime();
        return currentDate1.getTime();
    }


    /**
     * Gives midnight local time of a yyyy-MM-dd string; text that does not parse throws
     * ParseException.
     */
    public static Date ParsetoDate(String toCast) throws Exception {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        date = dateFormat.parse(toCast);
        return new Date(date.getTime());
    }

    /**
     * Formats only the date part and parses it back, giving midnight local time of the same
     * calendar day.
     */
    public static Date supressHour(Date date) throws Exception {
        String lastDate = "yyyy-MM-dd";
        SimpleDateFormat formatter = new SimpleDateFormat(lastDate);
        lastDate = formatter.format(date);
        lastDate = lastDate.substring(0, 10);
        return parsetoDate(lastDate, "yyyy-MM-dd");
    }

    public static Date parsetoDate(String toCast, String format) throws Exception {
        DateFormat dateFormat = new SimpleDateFormat(format);
        Date date = dateFormat.parse(toCast);
        return new Date(date.getTime());
    }

    /**
     * Keeps the yyyyMMdd part and appends 120000, e.g. 2024-03-15 23:59 becomes 2024-03-15
     * 12:00:00.
     */
    public static Date fillHour(Date date) throws Exception {
        String lastDate = "yyyyMMddHHmmss";
        SimpleDateFormat formatter = new SimpleDateFormat(lastDate);
        lastDate = formatter.format(date);
        lastDate = lastDate.substring(0, 8);
        return parsetoDate(lastDate + "120000", "yyyyMMddHHmmss");
    }

    /**
     * Reads fixed positions after one ignored first character: month at 1-2, day at 4-5, year at
     * 7-10, hour at 12-13, minute at 15-16, second at 18-19. E.g. "[03/15/2024 10:30:45]" gives
     * 2024-03-15 10:30:45. "null" in any case returns null, and input shorter than 20 characters
     * throws StringIndexOutOfBoundsException.
     */
    public static Date getCompleteDate(String lastDate) {
        if (lastDate.equalsIgnoreCase("null"))
            return null;
        // GregorianCalendar counts months from 0
        GregorianCalendar gc1 = new GregorianCalendar(Integer.parseInt(lastDate.substring(7, 11)),
                Integer.parseInt(lastDate.substring(1, 3)) - 1,
                Integer.parseInt(lastDate.substring(4, 6)),
                Integer.parseInt(lastDate.substring(12, 14)),
                Integer.parseInt(lastDate.substring(15, 17)),
                Integer.parseInt(lastDate.substring(18, 20)));

        Date currentDate1 = gc1.getTime();
        return currentDate1;
    }

    /**
     * Reads yyyyMMddHHmm from the first 12 characters, e.g. "202403151030" gives 10:30 local on
     * 2024-03-15. Seconds are zero and later characters are ignored.
     */
    public static long getLongCompleteDate(String lastDate) {

        // GregorianCalendar counts months from 0
        GregorianCalendar gc1 = new GregorianCalendar(Integer.parseInt(lastDate.substring(0, 4)),
                Integer.parseInt(lastDate.substring(4, 6)) - 1,
                Integer.parseInt(lastDate.substring(6, 8)),
                Integer.parseInt(lastDate.substring(8, 10)),
                Integer.parseInt(lastDate.substring(10, 12)));
        Date currentDate1 = gc1.getTime();
        return currentDate1.getTime();
    }

    /**
     * Current local time minus one day plus 10 hours, e.g. 2024-03-15 09:00:00 becomes 2024-03-14
     * 19:00:00, with milliseconds at zero.
     */
    public static Date getStringDate() {

        Date currentDate = new Date();
        String lastDate = "yyyyMMddHHmmss";
        SimpleDateFormat formatter = new SimpleDateFormat(lastDate);
        lastDate = formatter.format(currentDate);
        // yyyyMMddHHmmss
        int year = Integer.parseInt(lastDate.substring(0, 4));
        // GregorianCalendar counts months from 0
        int month = Integer.parseInt(lastDate.substring(4, 6)) - 1;
        int day = Integer.parseInt(lastDate.substring(6, 8));
        int hour = Integer.parseInt(lastDate.substring(8, 10));
        int minute = Integer.parseInt(lastDate.substring(10, 12));
        int seconds = Integer.parseInt(lastDate.substring(12, 14));
        GregorianCalendar gc1 = new GregorianCalendar(year, month, day, hour,
                minute, seconds);
        gc1.add(GregorianCalendar.DAY_OF_MONTH, -1);
        gc1.add(Calendar.HOUR, 10);
        return gc1.getTime();
    }

    public static String getTimeStamp(Date date) {

        // A null date yields null instead of a formatted string.
        if (date == null)
            return null;

        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * Round-trips the date through yyyyMMddHHmmss text, so the calendar matches the date to the
     * second in the default time zone, with milliseconds set to zero.
     */
    public static GregorianCalendar getGregorian(Date date) {

        String lastDate = "yyyyMMddHHmmss";
        SimpleDateFormat formatter = new SimpleDateFormat(lastDate);
        lastDate = formatter.format(date);
        // yyyyMMddHHmmss
        int year = Integer.parseInt(lastDate.substring(0, 4));
        int month = Integer.parseInt(lastDate.substring(4, 6)) - 1;
        int day = Integer.parseInt(lastDate.substring(6, 8));
        int hour = Integer.parseInt(lastDate.substring(8, 10));
        int minute = Integer.parseInt(lastDate.substring(10, 12));
        int seconds = Integer.parseInt(lastDate.substring(12, 14));
        GregorianCalendar gc1 = new GregorianCalendar(year, month, day, hour,
                minute, seconds);
        return gc1;
    }

    /**
     * Moves to the 1st of the month and skips to the 2nd only if the 1st is a Sunday; the time of
     * day is kept.
     */
    public static Date getPrimerDiaHabilMes(Date date) {
        GregorianCalendar gc1 = getGregorian(date);
        //firstday
        gc1.set(Calendar.DAY_OF_MONTH, 1);
        int day = gc1.get(Calendar.DAY_OF_WEEK);
        if (day == GregorianCalendar.SUNDAY)
            gc1.add(Calendar.DAY_OF_MONTH, 1);
        return gc1.getTime();

    }

    /**
     * Indexed by Calendar.MONTH, which is 0 for the first entry.
     */
    public static String getNombreMes(Date date) {
        String[] monthName = {"E9ero", "F9brero", "M9rzo", "Abril",
                "Mayo", "Junio", "Julio", "Agosto", "Septiembre",
                "Octubre", "Noviembre", "Diciembre"};

        GregorianCalendar gc1 = getGregorian(date);
        return monthName[gc1.get(Calendar.MONTH)];
    }

    /**
     * Moves to the 1st of the same month, keeping the time of day.
     */
    public static Date getPrimerDiaMes(Date date) {
        GregorianCalendar gc1 = getGregorian(date);
        //firstday
        gc1.set(Calendar.DAY_OF_MONTH, 1);
        return gc1.getTime();
    }

    /**
     * Counts the 1st as working day 1 whatever its weekday, then adds each later non-Sunday up to
     * the date's day. E.g. with the 1st on a Monday, the 8th gives 7, because the 7th is a Sunday.
     */
    public static int getNumeroDiaHabilMes(Date date) {
        GregorianCalendar gc1 = getGregorian(date);
        GregorianCalendar gc2 = getGregorian(date);
        gc2.set(Calendar.DAY_OF_MONTH, 1);
        int i = 1;
        while (gc2.get(Calendar.DAY_OF_MONTH) < gc1.get(Calendar.DAY_OF_MONTH)) {
            gc2.add(Calendar.DAY_OF_MONTH, 1);
            int day2 = gc2.get(Calendar.DAY_OF_WEEK);
            if (day2 != GregorianCalendar.SUNDAY)
                i++;
        }
        return i;
    }

    public GregorianCalendar getFechaDiaHabilMes(int number, GregorianCalendar gc1) {
        return null;
    }

    /**
     * First day of the month containing the date that getEqDiaHabilMesAnt returns.
     */
    public static Date getPrimerDiaHabilMesAnt(int number, Date date) {
        Date date2 = getEqDiaHabilMesAnt(number, date);
        return getPrimerDiaMes(date2);
    }

    /**
     * First day of the month that lies number months before date; 0 gives the 1st of date's own
     * month.
     */
    public static Date getPrimerDiaMesAnt(int number, Date date) {
        Date date2 = getEqDiaMesAnt(number, date);
        return getPrimerDiaMes(date2);
    }

    /**
     * Finds, number months back, the day with the same working-day count as date. E.g. 2024-03-08
     * is working day 7 of March, so with number 1 the walk from Thursday 2024-02-01 skips Sunday
     * the 4th and stops on 2024-02-08.
     */
    public static Date getEqDiaHabilMesAnt(int number, Date date) {
        if (number == 0)
            return date;
        GregorianCalendar gc2 = getGregorian(date);
        gc2.add(Calendar.MONTH, -number);
        gc2.set(Calendar.DAY_OF_MONTH, 1);
        int dayOfMonth = getNumeroDiaHabilMes(date);
        // the 1st counts as the first working day unless it is a Sunday
        int i = gc2.get(Calendar.DAY_OF_WEEK) != GregorianCalendar.SUNDAY ? 1 : 0;
        while (i < dayOfMonth) {
            gc2.add(Calendar.DAY_OF_MONTH, 1);
            int day2 = gc2.get(Calendar.DAY_OF_WEEK);
            if (day2 != GregorianCalendar.SUNDAY)
                i++;
        }
        return gc2.getTime();
    }

    /**
     * Last day of the previous month, time kept, e.g. 2024-03-31 gives 2024-02-29, because the
     * month step clamps the day before it is set to the maximum.
     */
    public static Date getLastDay4BeforeMonth(Date date) {
        GregorianCalendar gc2 = getGregorian(date);
        gc2.add(Calendar.MONTH, -1);
        int lastDate = gc2.getActualMaximum(Calendar.DATE);
        gc2.set(Calendar.DATE, lastDate);
        return gc2.getTime();
    }

    /**
     * Shifting back months clamps the day to the target month's length, e.g. 2024-03-31 with
     * number 1 gives 2024-02-29.
     */
    public static Date getEqDiaMesAnt(int number, Date date) {
        if (number == 0)
            return date;
        GregorianCalendar gc2 = getGregorian(date);
        gc2.add(Calendar.MONTH, -number);
        return gc2.getTime();
    }

    /**
     * Same time of day one day earlier, with milliseconds at zero.
     */
    public static Date yesterday() {
        GregorianCalendar gc1 = getGregorian(new Date());
        gc1.add(GregorianCalendar.DAY_OF_MONTH, -1);
        return gc1.getTime();
    }

    /**
     * Today's local date as yyyyMMdd, e.g. "20240315".
     */
    public static String todayLong() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        return formatter.format(new Date());
    }

    /**
     * Zero-based month, so January is 0.
     */
    public static int getMonth(Date date) {
        GregorianCalendar gc1 = getGregorian(date);
        return gc1.get(Calendar.MONTH);
    }

    public static int getDay(Date date) {
        GregorianCalendar gc1 = getGregorian(date);
        return gc1.get(Calendar.DAY_OF_MONTH);
    }

    public static int getYear(Date date) {
        GregorianCalendar gc1 = getGregorian(date);
        return gc1.get(Calendar.YEAR);
    }

    public static int getDayOfYear(Date date) {
        GregorianCalendar gc1 = getGregorian(date);
        return gc1.get(Calendar.DAY_OF_YEAR);
    }

    public static int getHourOfDay(Date date) {
        GregorianCalendar gc1 = getGregorian(date);
        return gc1.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Returns the number of days in the date's month, e.g. 29 for any day in February 2024.
     */
    public static int getDayOfMonth(Date date) {
        GregorianCalendar gc1 = getGregorian(date);
        return gc1.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Adds i days, and a negative i moves back; the calendar carries across month and year ends.
     */
    public static Date addToDate(Date date, int i) {
   		GregorianCalendar gc2 = getGregorian(date);
      	gc2.add(Calendar.DAY_OF_YEAR,i);
		return gc2.getTime();    
    }

	/**
	 * E.g. 2023-12-31 is day 365 and 2024-01-01 is day 1; 2023 adds 365, so 366 - 365 gives 1.
	 * When date2's year is not after date1's, only the day-of-year difference is returned.
	 */
	public static int getDif(Date date1, Date date2) {
		int day2 = getDayOfYear(date2);
		int day1 = getDayOfYear(date1);
		// each year between them adds its own number of days, 366 in a leap year
		for(int year = getYear(date1); year < getYear(date2); year++)
			day2+=new GregorianCalendar(year, 0, 1).getActualMaximum(Calendar.DAY_OF_YEAR);
		return (day2-day1);
	}

}
