/*
 * Extends PaymentContext with the fields of a repeat rule, each reached through a plain public
 * getter and setter. No setter checks its value or relates it to the others. So setHour(25) or a
 * month of 0 is stored as given, and an end date can sit beside a repeat count.
 */
package ibox.pro.sdk.external;

import java.util.Date;
import java.util.List;

/**
 * A recurring payment: the payment data with its repeat rule (type, time, dates, count or end).
 */
public class RegularPaymentContext extends PaymentContext {

    /**
     * This is this class's own stream version, separate from the one in PaymentContext; keep it
     * fixed so stored instances still deserialize.
     */
    private static final long serialVersionUID = 1L;

    private PaymentController.RegularRepeatType repeatType;
    /**
     * month, day, hour, minute and dayOfWeek are ints that default to 0, so an unset value cannot
     * be told apart from an explicit 0.
     */
    private int month;
    private int day;
    private int hour;
    private int minute;
    private Date startDate;
    private Date endDate;
    private int dayOfWeek;
    /**
     * Stored by reference as passed, and the getter returns that same list, so a change made
     * through either side shows in both.
     */
    private List<Date> arbitraryDays;
    private int repeatCount;
    /**
     * endType starts null and repeatCount starts at 0; nothing here requires one when the other is
     * given.
     */
    private PaymentController.RegularEndType endType;
    /**
     * False unless setManaged(true) is called.
     */
    private boolean managed;

    public PaymentController.RegularRepeatType getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(PaymentController.RegularRepeatType repeatType) {
        this.repeatType = repeatType;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public List<Date> getArbitraryDays() {
        return arbitraryDays;
    }

    public void setArbitraryDays(List<Date> arbitraryDays) {
        this.arbitraryDays = arbitraryDays;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public PaymentController.RegularEndType getEndType() {
        return endType;
    }

    public void setEndType(PaymentController.RegularEndType endType) {
        this.endType = endType;
    }

    public boolean isManaged() {
        return managed;
    }

    public void setManaged(boolean managed) {
        this.managed = managed;
    }
}
