/*
 * Entry of the payments list; amount is a String, reversaled an int, date a java.util.Date.
 */
package ru.elsatra.PMCore.Network.Rest.Models;

import java.util.Date;

public class Transaction {

    public String amount;
    public String _id;
    public Date date;
    public String pan;
    public int reversaled;
    public boolean can_reversal;
    public boolean isExpanded;
}
