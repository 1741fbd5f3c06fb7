/*
 * Slip data record whose fields are package-private with no accessors, so only classes in this
 * package can read or set them; amount and commission are floats.
 */
package ru.elsatra.PMCore.Network.Rest.Models;

public class SlipCheque {
    String terminal;
    String operatorName;
    String card;
    String rrn;
    String approvalNumber;
    String appVersion;
    String clientName;
    CardType cardType;
    String applicationName;
    float amount;
    float commission;
    String cardholder;
    String date;
    String actionName;
    String description;
    String address;
    AuthType authType;
    String aid;
    String id;
}
